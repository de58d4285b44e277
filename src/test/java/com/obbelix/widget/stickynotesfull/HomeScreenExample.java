/*
 * Runs the same place, configure and OK path as the tests, but prints the outcome instead of
 * asserting it: the layout name, the background drawable, the holder drawable or none, and the
 * note row's text, size and colour.
 */
package com.obbelix.widget.stickynotesfull;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the home screen: places one widget, types the note given as -Dnote into its
 * configure screen, presses OK and prints what the home screen then shows. Run it with
 * mvn -q test -Dtest=HomeScreenExample -Dnote="Buy milk"
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void placeWidgetAndShowIt() throws Exception {
        HomeScreen home = new HomeScreen();
        Resources res = home.context.getResources();
        // This home screen holds no other widget, so the first id is free.
        int widgetId = 1;
        home.place(widgetId);
        ConfigActivity config = home.configure(widgetId);
        // Without -Dnote the note defaults to Buy milk.
        HomeScreen.editor(config).setText(System.getProperty("note", "Buy milk"));
        config.findViewById(R.id.btnOk).performClick();

        View widget = home.widget(widgetId);
        View holder = widget.findViewById(R.id.btnHolder);
        TextView row = home.row(widgetId);
        System.out.println("widget " + widgetId + ":");
        // The widget frame's tag holds the layout resource id the views came from; it is unboxed
        // and then named through Resources.
        int layout = (Integer) widget.getTag(com.android.internal.R.id.widget_frame);
        System.out.println("  layout:     " + res.getResourceEntryName(layout));
        System.out.println("  background: " + res.getResourceEntryName(
                HomeScreen.background(widget.findViewById(R.id.lvLayout))));
        // A null holder background means no holder is shown, printed as none.
        System.out.println("  holder:     " + (holder.getBackground() == null ? "none"
                : res.getResourceEntryName(HomeScreen.background(holder))));
        // getTextSize is in pixels, so dividing by scaledDensity gives sp; the colour prints as
        // hex ARGB, for example black as ff000000.
        System.out.println("  note:       \"" + row.getText() + "\", "
                + row.getTextSize() / res.getDisplayMetrics().scaledDensity + "sp, #"
                + Integer.toHexString(row.getCurrentTextColor()));
    }
}
