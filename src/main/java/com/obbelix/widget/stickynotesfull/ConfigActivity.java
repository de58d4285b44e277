/*
 * Edits one widget instance. It is opened by the host when the widget is placed, or by tapping the
 * note, through the template that buildRemoteViews installs. onCreate loads the stored text, size,
 * colour, background and holder into a preview and keeps the editor's alignment in step with the
 * text's writing direction. Three buttons start sub-activities with request codes 1, 2 and 3; they
 * write preferences, and onActivityResult then refreshes the preview from them. OK saves the text,
 * line count, holder and top margin, rebuilds and pushes the widget's RemoteViews, and returns
 * RESULT_OK.
 */
package com.obbelix.widget.stickynotesfull;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;

import java.text.Bidi;

public class ConfigActivity extends Activity {

    /**
     * Preferences file shared by every class here. Each key below is joined to the widget id by
     * string concatenation, so "widget_text" with id 42 becomes "widget_text42".
     */
    public static final String WIDGET_PREF = "widget_pref";
    public static final String WIDGET_COLOR = "widget_color";
    public static final String WIDGET_TEXT = "widget_text";
    /**
     * Holds 0 or 30. buildRemoteViews treats exactly 30 as the sign to use the layout that has
     * room for a holder.
     */
    public static final String WIDGET_MARGIN_TOP = "widget_margin_top";
    /**
     * Line count of the editor at save time. ListRemoteViewsFactory fixes the text height when it
     * is below 3.
     */
    public static final String WIDGET_LINES = "widget_lines";

    SharedPreferences sp;

    /**
     * Carries the widget id. The same object is returned with RESULT_CANCELED now and with
     * RESULT_OK in onClickOk.
     */
    Intent resultValue;

    EditText et;

    RadioGroup rgHolders;
    HorizontalScrollView hsvHolders;
    RadioButton rb;

    int widgetId;

    public static final String TEXT_COLOR = "text_color";
    public static final String EMPTY_TEXT_COLOR = "empty_text_color";
    public static final String TEXT_SIZE = "text_size";
    public static final String ET_COLOR = "et_color";
    public static final String SELECTED_THEME = "selected_theme";
    public static final String SELECTED_THEME_WIDGET_COLOR = "selected_theme_widget_color";
    public static final String SELECTED_THEME_ET_COLOR = "selected_theme_et_color";
    public static final String SELECTED_THEME_STACK = "selected_theme_stack";
    public static final String SELECTED_HOLDER = "selected_holder";
    public static final String SELECTED_HOLDER_RB = "selected_holder_rb";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras, widgetId keeps the int field default of 0, which equals
        // INVALID_APPWIDGET_ID and leads to finish().
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }


        // Return intent before OK pressed
        // used to cancel configuration!!!
        resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetId);
        setResult(RESULT_CANCELED, resultValue);

        setContentView(R.layout.config);

        sp = getSharedPreferences(WIDGET_PREF, MODE_PRIVATE);

        et = findViewById(R.id.etText);
        // A null default leaves the editor empty for a widget that has never been saved.
        et.setText(sp.getString(WIDGET_TEXT + widgetId, null));
        // The float overload of setTextSize uses sp units. The default of 18 matches the one
        // ListRemoteViewsFactory uses.
        et.setTextSize(sp.getInt(TEXT_SIZE + widgetId, 18));
        et.setTextColor(sp.getInt(TEXT_COLOR + widgetId, Color.BLACK));
        // This default pairs with the note_postit_01 default that buildRemoteViews uses for
        // WIDGET_COLOR.
        et.setBackgroundResource(sp.getInt(ET_COLOR + widgetId, R.drawable.note_postit_01_stack));

        // Align the text to the side matching its base writing direction
        Bidi bidi = new Bidi(et.getText().toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        // Base level 0 means a left-to-right paragraph. With DIRECTION_DEFAULT_LEFT_TO_RIGHT, text
        // with no strong-direction characters, such as empty text or digits, also yields 0 and
        // aligns left.
        if (bidi.getBaseLevel() == 0){
            et.setGravity(Gravity.LEFT);
        }
        else {
            et.setGravity(Gravity.RIGHT);
        }


            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recomputes the direction over the whole text on every change, by the same
                    // rule used in onCreate.
                    Bidi bidi = new Bidi(et.getText().toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                    if (bidi.getBaseLevel() == 0){
                        et.setGravity(Gravity.LEFT);
                    }
                    else {
                        et.setGravity(Gravity.RIGHT);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // The watcher keeps the alignment in step with the text as it is edited.
            et.addTextChangedListener(watcher);


        rgHolders = findViewById(R.id.rgHolders);
        // Looks up the previously saved radio button, defaulting to rbNoHolder. It is used only to
        // scroll the holder strip to it.
        rb = findViewById(sp.getInt(SELECTED_HOLDER_RB + widgetId, R.id.rbNoHolder));
        rgHolders.check(sp.getInt(SELECTED_HOLDER_RB + widgetId, R.id.rbNoHolder));

        hsvHolders = findViewById(R.id.hsvHolders);
        // Posting defers the scroll until after layout, when rb.getLeft() holds the button's real
        // position instead of 0.
        hsvHolders.post(new Runnable() {
            @Override
            public void run() {
                hsvHolders.smoothScrollTo(rb.getLeft(),0);
            }
        });


    }

    public void onClickOk(View v) {
        // write widget text in preferences
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(WIDGET_TEXT + widgetId, et.getText().toString());
        // getLineCount counts lines as laid out in the editor, so wrapped lines count and the
        // result depends on the editor's width and text size.
        editor.putInt(WIDGET_LINES + widgetId, et.getLineCount());

        editor.putInt(SELECTED_HOLDER_RB + widgetId, rgHolders.getCheckedRadioButtonId());

        // Each holder stores its drawable and a top margin of 30. "No holder" stores
        // Color.TRANSPARENT, which is 0 and which setBackgroundResource treats as no background,
        // with a margin of 0. If no button is checked (-1), neither key is written.
        switch (rgHolders.getCheckedRadioButtonId()) {
            case R.id.rbNoHolder:
                editor.putInt(SELECTED_HOLDER + widgetId, Color.TRANSPARENT);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 0);
                break;
            case R.id.rbMagnet01:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_clip);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
            case R.id.rbMagnet02:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_pin);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
            case R.id.rbMagnet03:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_attension);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
            case R.id.rbMagnet04:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_knife);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
            case R.id.rbMagnet05:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_button);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
            case R.id.rbMagnet06:
                editor.putInt(SELECTED_HOLDER + widgetId, R.drawable.holder_tape);
                editor.putInt(WIDGET_MARGIN_TOP + widgetId, 30);
                break;
        }
        // Commit must come before buildRemoteViews, because that method reads these keys back from
        // preferences.
        editor.commit();

        // Update the widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // buildRemoteViews chooses the layout and backgrounds. notifyAppWidgetViewDataChanged
        // makes the list factory run getViewAt again so the new text appears.
        RemoteViews widgetView = MyWidgetProvider.buildRemoteViews(getApplicationContext(),widgetId);
        appWidgetManager.updateAppWidget(widgetId,widgetView);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId,R.id.lvLayout);
        setResult(RESULT_OK, resultValue);
        finish();

    }

    /**
     * Request codes 3, 1 and 2 from these three launchers are what onActivityResult branches on.
     */
    public void onClickTheme(View v) {
        Intent intent = new Intent(this, ThemeChanger.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        startActivityForResult(intent, 3);
    }

    public void onClickBgColor(View v) {
        Intent intent = new Intent(this, ColorChanger.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        startActivityForResult(intent, 1);
    }

    public void onClickTextSize(View v){
        Intent intent = new Intent(this, TextSizeChanger.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        startActivityForResult(intent,2);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // resultCode and data are ignored, so the preview is refreshed from preferences however
        // the sub-activity ended.
        if (requestCode == 1) {
            et.setBackgroundResource(sp.getInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_01_stack));
        }else if (requestCode == 2){
            // The unit is stated explicitly here, but it gives the same sp sizing as the float
            // overload used in onCreate.
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.getInt(ConfigActivity.TEXT_SIZE + widgetId, 18));
        }else if (requestCode == 3){
            // After a theme change, the note resets to the first swatch of the new theme. Both
            // ET_COLOR and WIDGET_COLOR are written so the preview and the widget agree. With no
            // stored TEXT_COLOR, the text colour falls back to blue for School and black for
            // PostIt.
            SharedPreferences.Editor editor = sp.edit();
            if (sp.getString(ConfigActivity.SELECTED_THEME + widgetId, "PostIt").equals("School")) {
                et.setBackgroundResource(R.drawable.note_school_01_stack);
                et.setTextColor(sp.getInt(ConfigActivity.TEXT_COLOR + widgetId, getResources().getColor(R.color.widget_txt_color_blue)));
                editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_school_01_stack);
                editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_school_01);
            } else if (sp.getString(ConfigActivity.SELECTED_THEME + widgetId, "PostIt").equals("PostIt")) {
                et.setBackgroundResource(R.drawable.note_postit_01_stack);
                et.setTextColor(sp.getInt(ConfigActivity.TEXT_COLOR + widgetId, Color.BLACK));
                editor.putInt(ConfigActivity.ET_COLOR + widgetId, R.drawable.note_postit_01_stack);
                editor.putInt(ConfigActivity.WIDGET_COLOR + widgetId, R.drawable.note_postit_01);
            }
            editor.commit();
        }

    }
}
