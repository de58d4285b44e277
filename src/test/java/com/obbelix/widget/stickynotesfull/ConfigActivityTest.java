package com.obbelix.widget.stickynotesfull;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Test
    public void placedWidgetOpensEditorWithDefaults() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<ConfigActivity> c = Robolectric.buildActivity(ConfigActivity.class, intent).setup();
        EditText et = c.get().findViewById(R.id.etText);
        assertEquals("", et.getText().toString());
        assertEquals(Color.BLACK, et.getCurrentTextColor());
        assertEquals(R.drawable.note_postit_01_stack, shadowOf(et.getBackground()).getCreatedFromResId());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
    }
}
