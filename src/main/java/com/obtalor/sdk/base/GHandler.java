/*
 * Static wrapper around a single Android Handler, used to run work on one thread either at once or
 * after a delay. doInit must run before any other method, because each of them calls the handler.
 */
package com.obtalor.sdk.base;

import android.os.Handler;
import android.widget.Toast;

public class GHandler {

    private static Handler mHandler = null;

    static void doInit() {
        // The no-argument Handler binds to the Looper of the thread that calls doInit, so every
        // posted runnable runs on that thread.
        mHandler = new Handler();
    }

    public static void showToast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SDKConfig.getApp(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void waitForSecondMillis(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance.
     */
    public static void cancel(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
