/*
 * Load hook that ModuleManager calls once per module right after creating it; jarPath is passed as
 * null there.
 */
package com.obtalor.sdk.base.inf;

import android.app.Application;

public interface IModule {
    void onLoad(Application application, String moduleName, String jarPath);
}
