package android.support.multidex;

import android.app.Application;

/**
 * Stand-in for the support library's MultiDexApplication (not served here): the platform loads
 * every dex itself, so it is a plain Application.
 */
public class MultiDexApplication extends Application {
}
