/*
 * Lets the user pick one of six note colours for a single widget instance. The widget id comes
 * from the launching intent, and the widget's stored theme decides which six swatches paint the
 * buttons. A tap stores two drawable ids under keys that end in that widget id, commits them, and
 * closes with RESULT_OK. One id is the flat background that MyWidgetProvider.buildRemoteViews
 * reads for the home-screen note. The other is the "_stack" drawable that ConfigActivity shows
 * behind its editor after request code 1 returns.
 */
package com.obbelix.widget.stickynotesfull;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ColorChanger extends Activity implements View.OnClickListener {

    /**
     * Opens the same "widget_pref" file that ConfigActivity names WIDGET_PREF, so the keys written
     * here are the ones the preview and the widget read.
     */
    SharedPreferences sp;
    Button btnColor01, btnColor02, btnColor03, btnColor04, btnColor05, btnColor06;

    /**
     * Suffix for every preference key. If the intent lacks the extra, INVALID_APPWIDGET_ID is used
     * and keys are written under that id.
     */
    int widgetId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_changer);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        widgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        sp = getSharedPreferences("widget_pref", MODE_PRIVATE);

        btnColor01 = findViewById(R.id.btnColor01);
        btnColor02 = findViewById(R.id.btnColor02);
        btnColor03 = findViewById(R.id.btnColor03);
        btnColor04 = findViewById(R.id.btnColor04);
        btnColor05 = findViewById(R.id.btnColor05);
        btnColor06 = findViewById(R.id.btnColor06);

        // The theme is read with a default of "PostIt", so a widget that has no stored theme shows
        // the PostIt swatches. Any other stored value leaves the buttons with their layout
        // backgrounds.
        if (sp.getString("selected_theme"+widgetId,"PostIt").equals("School")){
            btnColor01.setBackgroundResource(R.drawable.note_school_01);
            btnColor02.setBackgroundResource(R.drawable.note_school_02);
            btnColor03.setBackgroundResource(R.drawable.note_school_03);
            btnColor04.setBackgroundResource(R.drawable.note_school_04);
            btnColor05.setBackgroundResource(R.drawable.note_school_05);
            btnColor06.setBackgroundResource(R.drawable.note_school_06);

        }else if(sp.getString("selected_theme"+widgetId,"PostIt").equals("PostIt")){
            btnColor01.setBackgroundResource(R.drawable.note_postit_01);
            btnColor02.setBackgroundResource(R.drawable.note_postit_02);
            btnColor03.setBackgroundResource(R.drawable.note_postit_03);
            btnColor04.setBackgroundResource(R.drawable.note_postit_04);
            btnColor05.setBackgroundResource(R.drawable.note_postit_05);
            btnColor06.setBackgroundResource(R.drawable.note_postit_06);
        }

        // All six buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        btnColor01.setOnClickListener(this);
        btnColor02.setOnClickListener(this);
        btnColor03.setOnClickListener(this);
        btnColor04.setOnClickListener(this);
        btnColor05.setOnClickListener(this);
        btnColor06.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One editor collects both puts for the chosen swatch so they are written together at
        // commit.
        SharedPreferences.Editor editor = sp.edit();

        // Each case stores a matched pair for the current theme. For example, with theme "School"
        // and btnColor03, WIDGET_COLOR gets note_school_03 and ET_COLOR gets note_school_03_stack.
        switch (v.getId()) {
            case R.id.btnColor01:
                // If the theme is neither "School" nor "PostIt", nothing is put, yet the activity
                // still commits and returns RESULT_OK.
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_01);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_01_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_01);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_01_stack);
                }
                break;
            case R.id.btnColor02:
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_02);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_02_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_02);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_02_stack);
                }

                break;
            case R.id.btnColor03:
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_03);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_03_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_03);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_03_stack);
                }
                break;
            case R.id.btnColor04:
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_04);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_04_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_04);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_04_stack);
                }
                break;
            case R.id.btnColor05:
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_05);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_05_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_05);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_05_stack);
                }
                break;
            case R.id.btnColor06:
                if (sp.getString("selected_theme" + widgetId, "PostIt").equals("School")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_06);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_06_stack);
                } else if (sp.getString("selected_theme" + widgetId, "PostIt").equals("PostIt")) {
                    editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_06);
                    editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_06_stack);
                }
                break;
        }
        // commit writes synchronously, so the new ET_COLOR is in place when ConfigActivity's
        // onActivityResult reads it back.
        editor.commit();
        Intent returnIntent = new Intent();
        // ConfigActivity only checks the request code, so neither this extra nor the result code
        // changes what it does.
        returnIntent.putExtra("result", 1);
        setResult(RESULT_OK, returnIntent);
        // The widget itself is not redrawn here. The new WIDGET_COLOR appears once
        // ConfigActivity's OK handler rebuilds the RemoteViews.
        finish();

    }
}
