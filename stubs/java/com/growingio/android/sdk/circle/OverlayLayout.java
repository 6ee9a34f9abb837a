/*
 * Stand-in for GrowingIO's OverlayLayout (that SDK is not served here): a plain FrameLayout that
 * overlays the screen and holds the views placed on it. It also hands its application context
 * to the collection manager stand-in, which the heat map asks for a context.
 */
package com.growingio.android.sdk.circle;

import android.content.Context;
import android.widget.FrameLayout;

import com.growingio.android.sdk.collection.CollectionManager;

public class OverlayLayout extends FrameLayout {

    public OverlayLayout(Context context) {
        super(context);
        CollectionManager.getInstance().setContext(context);
    }
}
