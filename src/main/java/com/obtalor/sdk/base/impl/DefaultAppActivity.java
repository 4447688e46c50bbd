package com.obtalor.sdk.base.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the modules that follow the game activity: ModuleManager hands its creation on to them.
 */
public class DefaultAppActivity {
    /**
     * Empty here; subclasses override it to act on the game activity's creation.
     */
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
    }
}
