/*
 * Builds and pushes the home-screen views for each widget instance and clears a widget's
 * preferences when it is removed. buildRemoteViews is static so that ConfigActivity can call it
 * after saving, and onUpdate uses it for host-driven refreshes. Both read the same per-widget keys
 * that ConfigActivity and ColorChanger write.
 */
package com.obbelix.widget.stickynotesfull;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences sp = context.getSharedPreferences(ConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every per-widget key by id. Any key added elsewhere must be added here too, or
        // it stays in the file after the widget is deleted.
        for (int widgetID : appWidgetIds) {
            edit.remove(ConfigActivity.WIDGET_TEXT + widgetID);
            edit.remove(ConfigActivity.WIDGET_COLOR + widgetID);
            edit.remove(ConfigActivity.ET_COLOR + widgetID);
            edit.remove(ConfigActivity.TEXT_SIZE + widgetID);
            edit.remove(ConfigActivity.TEXT_COLOR + widgetID);
            edit.remove(ConfigActivity.EMPTY_TEXT_COLOR + widgetID);
            edit.remove(ConfigActivity.SELECTED_THEME_WIDGET_COLOR + widgetID);
            edit.remove(ConfigActivity.SELECTED_THEME_STACK + widgetID);
            edit.remove(ConfigActivity.SELECTED_THEME_ET_COLOR + widgetID);
            edit.remove(ConfigActivity.SELECTED_THEME + widgetID);
            edit.remove(ConfigActivity.SELECTED_HOLDER + widgetID);
            edit.remove(ConfigActivity.SELECTED_HOLDER_RB + widgetID);
            edit.remove(ConfigActivity.WIDGET_MARGIN_TOP + widgetID);
            edit.remove(ConfigActivity.WIDGET_LINES + widgetID);
        }
        edit.commit();
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id is rebuilt wholly from preferences, so host updates show the last committed
        // settings.
        for (int i = 0; i < appWidgetIds.length; i++) {

            RemoteViews updateView = buildRemoteViews(context, appWidgetIds[i]);
            appWidgetManager.updateAppWidget(appWidgetIds[i], updateView);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }

    public static RemoteViews buildRemoteViews(Context context, int widgetID) {
        SharedPreferences sp = context.getSharedPreferences(ConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
        // service binding for the widget list
        Intent adapterIntent = new Intent(context, MyRemoteViewsService.class);
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        // Putting the intent's own URI in its data makes each widget's adapter intent distinct.
        // Without it, intents that differ only in extras compare equal, and one factory could
        // serve several widgets.
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // UI update holder views
        RemoteViews updateView;
        // Only a margin of exactly 30, which ConfigActivity writes for every holder, selects the
        // holder layout. 0 or a missing key selects the plain layout.
        if (sp.getInt(ConfigActivity.WIDGET_MARGIN_TOP + widgetID, 0) == 30) {
            updateView = new RemoteViews(context.getPackageName(), R.layout.widget_layout_holder);
        } else {
            updateView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        }

        // This default matches ConfigActivity's default for ET_COLOR.
        updateView.setInt(R.id.lvLayout, "setBackgroundResource", sp.getInt(ConfigActivity.WIDGET_COLOR + widgetID, R.drawable.note_postit_01));
        // ic_holder_no_holder is used only when no holder was ever saved. After "no holder" is
        // saved, the stored 0 removes the background.
        updateView.setInt(R.id.btnHolder, "setBackgroundResource", sp.getInt(ConfigActivity.SELECTED_HOLDER + widgetID, R.drawable.ic_holder_no_holder));


        updateView.setRemoteAdapter(R.id.lvLayout, adapterIntent);

        // Send explicit intent to config activity with widgetId's
        Intent intent = new Intent(context, ConfigActivity.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        // Using widgetID as the request code keeps each widget's pending intent separate.
        PendingIntent pIntent = PendingIntent.getActivity(context, widgetID, intent, 0);
        // The template is completed by the fill-in intent that ListRemoteViewsFactory sets on the
        // row's text.
        updateView.setPendingIntentTemplate(R.id.lvLayout, pIntent);

        return updateView;
    }

}
