/*
 * Plays the home screen's side of the widget lifecycle under Robolectric, sharing one application
 * context and its shadowed AppWidgetManager across calls. place binds an id to MyWidgetProvider,
 * and configureIntent reads the configure class from the provider's metadata as a launcher does.
 * configure builds ConfigActivity from that intent. widget returns whatever views were last pushed
 * for an id, so it reflects state only after an update or a save. row and tap both start from
 * those views and force the list to produce its note row.
 */
package com.obbelix.widget.stickynotesfull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Does the home screen's part for the tests and HomeScreenExample: places a widget, opens the
 * configure activity that its metadata names, shows its views and list, and taps its note.
 */
final class HomeScreen {

    final Context context = RuntimeEnvironment.getApplication();
    final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * The component that place binds, that configureIntent reads metadata for, and that
     * MyWidgetProviderTest aims its broadcasts at.
     */
    final ComponentName provider = new ComponentName(context, MyWidgetProvider.class);

    void place(int widgetId) {
        // Binding gives the id to the provider in the shadow manager, so views pushed for it can
        // later be read back through widget.
        shadowOf(manager).bindAppWidgetId(widgetId, provider);
    }

    Intent configureIntent(int widgetId) throws Exception {
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is needed; without it the receiver info carries no metadata for
        // loadXmlMetaData to open.
        ActivityInfo receiver = pm.getReceiverInfo(provider, PackageManager.GET_META_DATA);
        XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips the prolog to the first start tag, the root element whose attributes hold the
        // configure class.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // The attribute is read by the Android namespace and local name, and the component takes
        // it as a full class name in this package.
        String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context.getPackageName(), configure))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    ConfigActivity configure(int widgetId) throws Exception {
        // setup runs create, start and resume, so on return the screen has read the intent and
        // either shown its views or finished.
        return Robolectric.buildActivity(ConfigActivity.class, configureIntent(widgetId)).setup().get();
    }

    /** The views that the provider handed to AppWidgetManager, as the home screen shows them. */
    View widget(int widgetId) {
        return shadowOf(manager).getViewFor(widgetId);
    }

    /** The config screen's note editor. */
    static EditText editor(Activity config) {
        return config.findViewById(R.id.etText);
    }

    /** The drawable resource that the view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Lays out the widget's list, whose adapter Robolectric fills from MyRemoteViewsService. */
    static void layout(ListView list) {
        // Idling the main looper first lets queued main-thread work run, so the adapter has its
        // rows before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // A list creates child views only when laid out, so an exact 400 by 400 pass is forced;
        // without it getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
    }

    TextView row(int widgetId) {
        ListView list = widget(widgetId).findViewById(R.id.lvLayout);
        layout(list);
        // Only the first child is read, the note row.
        return (TextView) list.getChildAt(0);
    }

    /**
     * Clicks the note row and returns the intent of what that starts. Robolectric's list adapter
     * drops the row's fill-in intent, so the row is taken from the service's factory and flagged as
     * a collection item, as the service's binder does, and shown in the list.
     */
    Intent tap(int widgetId) {
        ListView list = widget(widgetId).findViewById(R.id.lvLayout);
        // The adapter's service intent is the one the provider set, carrying the widget id, so the
        // factory built from it serves the same widget.
        Intent adapterIntent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        RemoteViews views = Robolectric.buildService(MyRemoteViewsService.class, adapterIntent).create().get()
                .onGetViewFactory(adapterIntent).getViewAt(0);
        // Applying with this flag set makes the row's fill-in click setup take effect, which
        // performItemClick below relies on.
        views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // Inflated against the list as parent, so its layout params suit a list item.
        View row = views.apply(context, list);
        // A one-item adapter that always returns the prepared row replaces the RemoteViewsAdapter,
        // so the list shows exactly that view.
        list.setAdapter(new ArrayAdapter<Object>(context, 0, new Object[] {""}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        layout(list);
        // The click reaches the item click listener that the provider's views installed on the
        // list, and the started intent is then read from the application shadow, null if nothing
        // started.
        list.performItemClick(row, 0, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
