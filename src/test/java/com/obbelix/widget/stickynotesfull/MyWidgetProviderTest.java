/*
 * Checks MyWidgetProvider the way the system drives it. broadcast sends an explicit intent to the
 * provider and idles the main looper, so onReceive has run before anything is asserted. update
 * binds ids and sends one update for all of them, and the tests inspect the views AppWidgetManager
 * holds per id. Settings are seeded into widget_pref with id-suffixed keys, while the second id in
 * each test stays unset to show defaults and that ids share nothing.
 */
package com.obbelix.widget.stickynotesfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system's broadcasts to the provider, and the note row that the widget's list shows. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    /**
     * Every per-widget key the delete test seeds; each is stored as the key plus the id, for
     * example widget_text7.
     */
    static final String[] KEYS = {"widget_text", "widget_color", "et_color", "text_size", "text_color",
            "empty_text_color", "selected_theme_widget_color", "selected_theme_stack", "selected_theme_et_color",
            "selected_theme", "selected_holder", "selected_holder_rb", "widget_margin_top", "widget_lines"};

    final HomeScreen home = new HomeScreen();
    final SharedPreferences sp = home.context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

    /** Sends the broadcast to the provider, as the system does. */
    void broadcast(Intent intent) {
        // Setting the component makes the broadcast explicit, so only the provider receives it.
        home.context.sendBroadcast(intent.setComponent(home.provider));
        // Idling delivers the queued broadcast before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void update(int... ids) {
        // Ids are bound before the broadcast so the views pushed for them can be read back with
        // home.widget.
        for (int id : ids) home.place(id);
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }

    @Test
    public void updateRebuildsEachWidgetFromItsSettings() {
        // Widget 7 gets a school colour, a top margin of 30 and the clip holder; widget 8 keeps
        // every default.
        sp.edit().putInt("widget_color7", R.drawable.note_school_02).putInt("widget_margin_top7", 30)
                .putInt("selected_holder7", R.drawable.holder_clip).commit();
        update(7, 8);
        View widget = home.widget(7);
        ListView list = widget.findViewById(R.id.lvLayout);
        assertEquals(30, ((FrameLayout.LayoutParams) list.getLayoutParams()).topMargin);
        assertEquals(R.drawable.note_school_02, HomeScreen.background(list));
        assertEquals(R.drawable.holder_clip, HomeScreen.background(widget.findViewById(R.id.btnHolder)));
        // The adapter's service intent must carry the widget id so the row factory serves this
        // widget's note, and a click listener must be set for taps to work.
        assertEquals(7, ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertNotNull(list.getOnItemClickListener());

        widget = home.widget(8);
        list = widget.findViewById(R.id.lvLayout);
        // Defaults for widget 8: no margin, the post-it 01 background and the no-holder icon.
        assertEquals(0, ((FrameLayout.LayoutParams) list.getLayoutParams()).topMargin);
        assertEquals(R.drawable.note_postit_01, HomeScreen.background(list));
        assertEquals(R.drawable.ic_holder_no_holder, HomeScreen.background(widget.findViewById(R.id.btnHolder)));
    }

    @Test
    public void rowShowsTheNoteOrThePlaceholder() {
        // The stored size and colour reach the row as given: 30 stored shows as 30 px, compared
        // exactly.
        sp.edit().putString("widget_text7", "Buy milk").putInt("text_size7", 30)
                .putInt("text_color7", Color.BLUE).commit();
        update(7, 8);
        TextView row = home.row(7);
        assertEquals("Buy milk", row.getText().toString());
        assertEquals(30f, row.getTextSize(), 0f);
        assertEquals(Color.BLUE, row.getCurrentTextColor());

        row = home.row(8);
        // An empty note shows the placeholder string at 16 and the dark empty-list colour.
        assertEquals(home.context.getString(R.string.emty_note_text), row.getText().toString());
        assertEquals(16f, row.getTextSize(), 0f);
        assertEquals(home.context.getColor(R.color.empty_list_txt_color_dark), row.getCurrentTextColor());
    }

    @Test
    public void tapOnTheNoteOpensItsConfigScreen() {
        update(7, 8);
        // Tapping widget 8's row must open ConfigActivity for 8, not 7, so the row's fill-in
        // intent carries its own id.
        Intent started = home.tap(8);
        assertEquals(ConfigActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(8, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void deleteRemovesOnlyThatWidgetsSettings() {
        SharedPreferences.Editor editor = sp.edit();
        // Every key is written as int 1 for both widgets, since contains checks presence whatever
        // the type.
        for (String key : KEYS) editor.putInt(key + 7, 1).putInt(key + 8, 1);
        editor.commit();
        // Deleting 7 must clear all of widget 7's keys and leave every key of widget 8 at 1.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        for (String key : KEYS) {
            assertFalse(key, sp.contains(key + 7));
            assertEquals(key, 1, sp.getInt(key + 8, 0));
        }
    }
}
