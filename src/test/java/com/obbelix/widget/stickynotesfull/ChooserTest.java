/*
 * Each test drives a chooser end to end. It opens ConfigActivity for a widget id through
 * HomeScreen, then choose clicks a config button, launches the activity that click asked for,
 * clicks one option there and feeds the chooser's result back. The test then checks the
 * widget_pref keys suffixed with the widget id and what the config screen now shows. Preferences
 * written within a test persist across widget ids and reopened screens, which the cross-widget
 * checks rely on.
 */
package com.obbelix.widget.stickynotesfull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The colour, text size and theme screens, opened from the config screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /**
     * Its context is the Robolectric application, so sp reads the same widget_pref file that the
     * screens under test write.
     */
    final HomeScreen home = new HomeScreen();
    final SharedPreferences sp = home.context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

    /** Clicks the config screen's button, opens the screen it asks for and hands its result back. */
    static <T extends Activity> T choose(ConfigActivity config, int button, Class<T> screen, int choice) {
        // The click must start the chooser for a result; getNextStartedActivityForResult pops that
        // start, so each call of choose consumes exactly one, and if the click started nothing,
        // started is null and the next line fails.
        config.findViewById(button).performClick();
        IntentForResult started = shadowOf(config).getNextStartedActivityForResult();
        // Comparing class names makes a button wired to the wrong screen fail here rather than at
        // a later assertion.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The chooser is built from the very intent the config screen sent, so whatever extras the
        // config screen put in it reach the chooser as in a real launch.
        T chooser = Robolectric.buildActivity(screen, started.intent).setup().get();
        chooser.findViewById(choice).performClick();
        // The result is handed over by hand, so the config screen can react to the pick; the
        // editor-background checks below depend on this step.
        shadowOf(config).receiveResult(started.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /**
     * Works on any activity, config screen or chooser, and returns the drawable resource id behind
     * the view's background.
     */
    static int background(Activity activity, int view) {
        return HomeScreen.background(activity.findViewById(view));
    }

    @Test
    public void colourPickFollowsTheTheme() throws Exception {
        ConfigActivity config = home.configure(7);
        // Widget 7 has no theme stored, so the chooser offers the post-it set: button 03 stores
        // note_postit_03 as the widget colour and its _stack variant for the editor, while button
        // 06 shows note_postit_06.
        ColorChanger colours = choose(config, R.id.btnBgColor, ColorChanger.class, R.id.btnColor03);
        assertEquals(R.drawable.note_postit_06, background(colours, R.id.btnColor06));
        assertEquals(R.drawable.note_postit_03, sp.getInt("widget_color7", 0));
        assertEquals(R.drawable.note_postit_03_stack, sp.getInt("et_color7", 0));
        assertEquals(R.drawable.note_postit_03_stack, background(config, R.id.etText));

        // Storing School for widget 8 before its screen opens switches the chooser's buttons and
        // stored drawables to the school set.
        sp.edit().putString("selected_theme8", "School").commit();
        config = home.configure(8);
        colours = choose(config, R.id.btnBgColor, ColorChanger.class, R.id.btnColor05);
        assertEquals(R.drawable.note_school_01, background(colours, R.id.btnColor01));
        assertEquals(R.drawable.note_school_05, sp.getInt("widget_color8", 0));
        assertEquals(R.drawable.note_school_05_stack, background(config, R.id.etText));
        // Widget 7's colour is untouched by widget 8's pick, so settings are kept per widget id.
        assertEquals(R.drawable.note_postit_03, sp.getInt("widget_color7", 0));
    }

    @Test
    public void textSizePickIsStoredAndShown() throws Exception {
        sp.edit().putInt("widget_color7", R.drawable.note_school_02).commit();
        ConfigActivity config = home.configure(7);
        TextSizeChanger sizes = choose(config, R.id.btnTextSize, TextSizeChanger.class, R.id.btnSizeLarge);
        // The size chooser's buttons show the note's stored school colour, so the chooser reads
        // the widget's colour setting.
        assertEquals(R.drawable.note_school_02, background(sizes, R.id.btnSizeHuge));
        assertEquals(24, sp.getInt("text_size7", 0));
        // getTextSize is in pixels, so the exact 24f match relies on a scaled density of 1.
        assertEquals(24f, HomeScreen.editor(config).getTextSize(), 0f);
    }

    @Test
    public void themePickResetsTheNoteToItsFirstColour() throws Exception {
        ConfigActivity config = home.configure(7);
        // Picking School resets text colour, empty-list text colour and note colour to the theme's
        // first entries, even though no colour was chosen.
        choose(config, R.id.btnTheme, ThemeChanger.class, R.id.btnSchool);
        int blue = home.context.getColor(R.color.widget_txt_color_blue);
        assertEquals("School", sp.getString("selected_theme7", null));
        assertEquals(blue, sp.getInt("text_color7", 0));
        assertEquals(home.context.getColor(R.color.empty_list_txt_color_blue), sp.getInt("empty_text_color7", 0));
        assertEquals(R.drawable.note_school_01, sp.getInt("widget_color7", 0));
        assertEquals(R.drawable.note_school_01_stack, background(config, R.id.etText));
        // The editor's text colour changes at once, not only the stored value.
        assertEquals(blue, HomeScreen.editor(config).getCurrentTextColor());

        // Switching back to post-it on the same screen shows the reset runs on every theme pick:
        // black text, the dark empty-list colour and the post-it 01 pair.
        choose(config, R.id.btnTheme, ThemeChanger.class, R.id.btnPostIt);
        assertEquals(Color.BLACK, sp.getInt("text_color7", 0));
        assertEquals(home.context.getColor(R.color.empty_list_txt_color_dark), sp.getInt("empty_text_color7", 0));
        assertEquals(R.drawable.note_postit_01, sp.getInt("widget_color7", 0));
        assertEquals(R.drawable.note_postit_01_stack, sp.getInt("et_color7", 0));
    }
}
