/*
 * Stores a theme for one widget in the shared "widget_pref" file. The launching intent supplies
 * the widget id. Each of the two buttons writes a text colour, an empty-list text colour and a
 * theme name under keys suffixed with that id. The activity then commits, sets its result and
 * closes.
 */
package com.obbelix.widget.stickynotesfull;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * Lets the user pick the PostIt or School theme for one widget and returns 3 in the "result"
 * extra, distinct from the text size screen's 2.
 */
public class ThemeChanger extends Activity implements OnClickListener{

	Button btnPostIt;
	Button btnSchool;
	
	int widgetId;
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_changer);

		Intent intent = getIntent();
		widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		sp = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		
		btnPostIt = findViewById(R.id.btnPostIt);
		btnSchool = findViewById(R.id.btnSchool);
		
		btnPostIt.setOnClickListener(this);
		btnSchool.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = sp.edit();
		
		// Both branches write the same three keys, so picking a theme overwrites every value the
		// other theme set; for example School on widget 3 sets "selected_theme3" to "School" and
		// "text_color3" to the blue colour.
		switch(v.getId()){
		case R.id.btnPostIt:
			editor.putInt("text_color" + widgetId, Color.BLACK);
			editor.putInt("empty_text_color" + widgetId, getResources().getColor(R.color.empty_list_txt_color_dark));			
			editor.putString("selected_theme" + widgetId, "PostIt");
			break;
		case R.id.btnSchool:
			editor.putInt("text_color" + widgetId, getResources().getColor(R.color.widget_txt_color_blue));
			editor.putInt("empty_text_color" + widgetId, getResources().getColor(R.color.empty_list_txt_color_blue));
			editor.putString("selected_theme" + widgetId, "School");
			break;
		}
		
		// commit writes synchronously, so all three values are stored together before the result
		// is set and finish runs.
		editor.commit();
		
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", 3);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
