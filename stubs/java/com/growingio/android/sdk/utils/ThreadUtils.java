/*
 * Stand-in for GrowingIO's ThreadUtils (that SDK is not served here): runs tasks later on the
 * main thread through a Handler on the main looper.
 */
package com.growingio.android.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static Handler mainHandler;

    private ThreadUtils() {
    }

    private static synchronized Handler mainHandler() {
        Looper main = Looper.getMainLooper();
        if (mainHandler == null || mainHandler.getLooper() != main) {
            mainHandler = new Handler(main);
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        mainHandler().removeCallbacks(task);
    }
}
