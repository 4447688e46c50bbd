/*
 * Hook that ModuleManager.onAppAttachBaseContext calls, with the application, on each loaded
 * module that implements it.
 */
package com.obtalor.sdk.base.inf;

import android.app.Application;

public interface IApp {
    void onAppAttachBaseContext(Application app);
}
