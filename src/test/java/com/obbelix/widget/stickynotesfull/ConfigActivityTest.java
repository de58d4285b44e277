/*
 * Exercises ConfigActivity as the widget's configure screen. Each test places or configures a
 * widget id through HomeScreen and works the screen's views. It then checks the id-suffixed
 * widget_pref entries, the views AppWidgetManager received for the widget and the result the
 * activity returns. The tests cover the defaults a fresh widget starts with, how OK both stores
 * settings and pushes new views, and how the stored holder picks between two widget layouts.
 */
package com.obbelix.widget.stickynotesfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    final HomeScreen home = new HomeScreen();
    final SharedPreferences sp = home.context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

    /**
     * Masks off the vertical bits so only LEFT or RIGHT remains; for example TOP|RIGHT, 0x35,
     * gives 0x05.
     */
    static int side(EditText et) {
        return et.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void placedWidgetOpensEditorWithDefaults() throws Exception {
        home.place(7);
        // The provider's metadata must name ConfigActivity as its configure activity; the screen
        // is then opened through that same intent.
        assertEquals(ConfigActivity.class.getName(), home.configureIntent(7).getComponent().getClassName());
        ConfigActivity config = home.configure(7);
        EditText et = HomeScreen.editor(config);
        assertEquals("", et.getText().toString());
        // With nothing stored the editor shows 18 px black text on the post-it 01 stack drawable.
        assertEquals(18f, et.getTextSize(), 0f);
        assertEquals(Color.BLACK, et.getCurrentTextColor());
        assertEquals(R.drawable.note_postit_01_stack, HomeScreen.background(et));
        // Until OK is pressed the result stays RESULT_CANCELED, which tells the home screen to
        // drop a widget whose setup was abandoned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    }

    @Test
    public void okSavesNoteAndPushesWidget() throws Exception {
        home.place(7);
        ConfigActivity config = home.configure(7);
        HomeScreen.editor(config).setText("Buy milk");
        config.findViewById(R.id.btnOk).performClick();

        assertEquals("Buy milk", sp.getString("widget_text7", null));
        // Only the presence of widget_lines is checked, not its value.
        assertTrue(sp.contains("widget_lines7"));
        // With no holder picked, OK stores the no-holder radio id and a top margin of 0; the -1
        // default makes a missing key fail.
        assertEquals(R.id.rbNoHolder, sp.getInt("selected_holder_rb7", 0));
        assertEquals(0, sp.getInt("widget_margin_top7", -1));
        // OK also pushes views to AppWidgetManager: the widget's list carries the post-it 01
        // background.
        assertEquals(R.drawable.note_postit_01,
                HomeScreen.background(home.widget(7).findViewById(R.id.lvLayout)));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // The result intent must carry the widget id back, and the screen must finish.
        assertEquals(7, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(config.isFinishing());
    }

    @Test
    public void holderIsStoredPickedByLayoutAndCheckedOnReopen() throws Exception {
        home.place(7);
        ConfigActivity config = home.configure(7);
        // The second magnet button stores holder_pin and a top margin of 30, and with a holder
        // stored the provider builds widget_layout_holder.
        config.findViewById(R.id.rbMagnet02).performClick();
        config.findViewById(R.id.btnOk).performClick();

        assertEquals(R.drawable.holder_pin, sp.getInt("selected_holder7", 0));
        assertEquals(30, sp.getInt("widget_margin_top7", 0));
        assertEquals(R.layout.widget_layout_holder, MyWidgetProvider.buildRemoteViews(home.context, 7).getLayoutId());
        assertEquals(R.drawable.holder_pin,
                HomeScreen.background(home.widget(7).findViewById(R.id.btnHolder)));
        // Reopening must bring the same radio button back checked from the stored id.
        RadioGroup holders = home.configure(7).findViewById(R.id.rgHolders);
        assertEquals(R.id.rbMagnet02, holders.getCheckedRadioButtonId());

        // Going back to no holder restores margin 0 and the plain widget_layout, so a holder can
        // be removed again.
        config = home.configure(7);
        config.findViewById(R.id.rbNoHolder).performClick();
        config.findViewById(R.id.btnOk).performClick();
        assertEquals(0, sp.getInt("widget_margin_top7", -1));
        assertEquals(R.layout.widget_layout, MyWidgetProvider.buildRemoteViews(home.context, 7).getLayoutId());
    }

    @Test
    public void editorAlignsRightToLeftText() throws Exception {
        // Stored text decides alignment when the screen opens: the right-to-left note gets RIGHT,
        // the Latin one LEFT.
        sp.edit().putString("widget_text7", "שלום").putString("widget_text8", "Hello").commit();
        assertEquals(Gravity.RIGHT, side(HomeScreen.editor(home.configure(7))));
        assertEquals(Gravity.LEFT, side(HomeScreen.editor(home.configure(8))));

        // Widget 9 has no stored text, and alignment follows the editor's text as it changes, in
        // both directions.
        EditText empty = HomeScreen.editor(home.configure(9));
        empty.setText("مرحبا");
        assertEquals(Gravity.RIGHT, side(empty));
        empty.setText("Hi");
        assertEquals(Gravity.LEFT, side(empty));
    }

    @Test
    public void withoutWidgetIdTheScreenFinishes() {
        // An intent without a widget id makes the screen finish during setup.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, new Intent()).setup().get();
        assertTrue(config.isFinishing());
    }
}
