/*
 * Lets the user choose one of six text sizes for a single widget and stores it in the shared
 * "widget_pref" file under "text_size" plus the widget id. onCreate reads the id from the
 * launching intent, routes all six buttons to onClick and paints them with the widget's stored
 * background. onClick writes the chosen size, commits it and returns RESULT_OK with a "result" of
 * 2 before closing.
 */
package com.obbelix.widget.stickynotesfull;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class TextSizeChanger extends Activity implements OnClickListener{

	Button btnTiny;
	Button btnSmall;
	Button btnNormal;
	Button btnLarge;
	Button btnXLarge;
	Button btnHuge;
	
	int widgetId; 
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_size_changer);
		
		Intent intent = getIntent();
		// Every preference key is suffixed with this id, so each widget keeps its own settings;
		// INVALID_APPWIDGET_ID is used when the extra is absent.
		widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		// ThemeChanger uses the same "widget_pref" file, so both screens keep their per-widget
		// keys in one store.
		sp = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
		
		btnTiny = findViewById(R.id.btnSizeTiny);
		btnSmall = findViewById(R.id.btnSizeSmall);
		btnNormal = findViewById(R.id.btnSizeNormal);
		btnLarge = findViewById(R.id.btnSizeLarge);
		btnXLarge = findViewById(R.id.btnSizeXLarge);
		btnHuge = findViewById(R.id.btnSizeHuge);
		
		btnTiny.setOnClickListener(this);
		btnSmall.setOnClickListener(this);
		btnNormal.setOnClickListener(this);
		btnLarge.setOnClickListener(this);
		btnXLarge.setOnClickListener(this);
		btnHuge.setOnClickListener(this);
		
		// The stored "widget_color" value is used as a drawable resource id, so every button
		// matches the note's current background; with no stored value the buttons fall back to
		// note_postit_01.
		btnTiny.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
		btnSmall.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
		btnNormal.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
		btnLarge.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
		btnXLarge.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
		btnHuge.setBackgroundResource(sp.getInt("widget_color" + widgetId, R.drawable.note_postit_01));
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = sp.edit();
		
		// Buttons map to sizes 12, 14, 18, 24, 30 and 48; for example btnSizeLarge on widget 7
		// stores 24 under "text_size7". An id matching no case writes nothing but still returns
		// RESULT_OK.
		switch(v.getId()){
		case R.id.btnSizeTiny:
			editor.putInt("text_size" + widgetId, 12);
			break;
		case R.id.btnSizeSmall:
			editor.putInt("text_size" + widgetId, 14);
			break;
		case R.id.btnSizeNormal:
			editor.putInt("text_size" + widgetId, 18);
			break;
		case R.id.btnSizeLarge:
			editor.putInt("text_size" + widgetId, 24);
			break;
		case R.id.btnSizeXLarge:
			editor.putInt("text_size" + widgetId, 30);
			break;
		case R.id.btnSizeHuge:
			editor.putInt("text_size" + widgetId, 48);
			break;
		}
		
		// commit writes synchronously, so the size is stored before finish runs.
		editor.commit();
		
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", 2);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
