/*
 * Hands the widget host a ListRemoteViewsFactory built from the intent that carries the widget id.
 */
package com.obbelix.widget.stickynotesfull;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new ListRemoteViewsFactory(
                getApplicationContext(),
                intent);

    }


}
