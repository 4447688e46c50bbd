package com.obtalor.sdk.base;

import android.app.Activity;
import android.app.Application;

/**
 * The SDK's context: the application, and the current activity (the launcher's, then the game's).
 */
public class SDKConfig {
    /**
     * Both stay null until set.
     */
    private static Application mApp = null;
    private static Activity mActivity = null;

    public static void setApplication(Application app) {
        mApp = app;
    }

    public static Application getApp() {
        return mApp;
    }

    /**
     * GGameActivity calls this in onCreate, replacing the launcher activity.
     */
    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Called on the main thread by the launcher activity before the SDK's work starts; the launcher
     * is the current activity (for the splash's dialogs) until the game activity registers itself.
     */
    public static void doModuleInit(Activity activity) {
        // Set before GHandler.doInit so its work sees the launcher as the current activity.
        mActivity = activity;
        GHandler.doInit();
    }
}
