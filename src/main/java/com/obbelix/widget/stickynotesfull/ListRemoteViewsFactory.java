/*
 * Supplies the single row shown in a widget's list. Every getViewAt call reads the preferences
 * afresh, so the row reflects whatever ConfigActivity last committed for this widget id. The
 * factory is created per request by MyRemoteViewsService.
 */
package com.obbelix.widget.stickynotesfull;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * The list always holds exactly one item, the note.
     */
    private static final int mCount = 1;
    private List<ImageView> mWidgetItems = new ArrayList<ImageView>();
    private Context mContext;
    private int mAppWidgetId;

    public ListRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        // The id arrives as an extra on the adapter intent built in buildRemoteViews.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate() {

    }

    public void onDataSetChanged() {

    }

    public void onDestroy() {
        mWidgetItems.clear();
    }

    public int getCount() {
        return mCount;
    }

    public RemoteViews getViewAt(int position) {

        SharedPreferences sp = mContext.getSharedPreferences(ConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);

        String widgetText = sp.getString(ConfigActivity.WIDGET_TEXT + mAppWidgetId, null);




        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);

        // Null or empty text shows a placeholder string at 16sp in the empty-text colour, with a
        // fixed height.
        if (widgetText != null && !widgetText.isEmpty()) {
            rv.setTextColor(R.id.tvText, sp.getInt(ConfigActivity.TEXT_COLOR + mAppWidgetId, Color.BLACK));
            rv.setTextViewText(R.id.tvText, widgetText);
            rv.setTextViewTextSize(R.id.tvText, TypedValue.COMPLEX_UNIT_SP, sp.getInt(ConfigActivity.TEXT_SIZE + mAppWidgetId, 18));

            // Fewer than 3 saved lines, including the default of 0, pins the height to tv_height.
            // Otherwise the height is left to the layout.
            if (sp.getInt(ConfigActivity.WIDGET_LINES + mAppWidgetId, 0)<3){
                rv.setInt(R.id.tvText,"setHeight",(int)mContext.getResources().getDimension(R.dimen.tv_height));
            }

        } else {
            rv.setTextColor(R.id.tvText, sp.getInt(ConfigActivity.EMPTY_TEXT_COLOR + mAppWidgetId, mContext.getResources().getColor(R.color.empty_list_txt_color_dark)));
            rv.setTextViewText(R.id.tvText, mContext.getString(R.string.emty_note_text));
            rv.setTextViewTextSize(R.id.tvText, TypedValue.COMPLEX_UNIT_SP, 16);
            rv.setInt(R.id.tvText, "setHeight", (int)mContext.getResources().getDimension(R.dimen.tv_height));

        }
        // An empty fill-in intent merges with the template from buildRemoteViews, so a tap on the
        // text opens ConfigActivity for this widget.
        Intent fillInIntent = new Intent();
        rv.setOnClickFillInIntent(R.id.tvText,fillInIntent);
        return rv;


    }

    /**
     * Returning null lets the host show its default loading view.
     */
    public RemoteViews getLoadingView() {
        return null;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Ids equal positions and the count is fixed, so they cannot change between loads.
     */
    public boolean hasStableIds() {
        return true;
    }

}
