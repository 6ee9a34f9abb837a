/*
 * Stand-in for GrowingIO's CollectionManager (that SDK is not served here): a singleton that only
 * keeps the application context, which the overlay stand-in gives it.
 */
package com.growingio.android.sdk.collection;

import android.content.Context;

public class CollectionManager {

    private static final CollectionManager INSTANCE = new CollectionManager();

    private volatile Context context;

    private CollectionManager() {
    }

    public static CollectionManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
    }
}
