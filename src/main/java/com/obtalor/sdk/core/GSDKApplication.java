/*
 * Sets up the SDK for the app, with different work depending on the process. In the process whose
 * name equals the package name, it starts crash handling, loads the modules, reports a startup
 * event and initialises OAID, and it later forwards onCreate and onLowMemory to ModuleManager. In
 * any other process it only passes the attach call to an IApp created by reflection. SDKConfig
 * receives the application before anything else, because later lookups through SDKConfig.getApp()
 * depend on it.
 */
package com.obtalor.sdk.core;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.inf.IApp;
import com.obtalor.sdk.base.utils.OaidUtils;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.module.ModuleManager;

public class GSDKApplication extends MultiDexApplication {
    public GSDKApplication() {
        super();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run first, because onCreate and onLowMemory find the process name through
        // SDKConfig.getApp().
        SDKConfig.setApplication(this);
        String currProcess = Utils.getProcessName(base, android.os.Process.myPid());
        String gameProcess = getPackageName();
        // The main process is the one named after the package, and only that process runs SDK
        // start-up here.
        if (currProcess.equals(gameProcess)) {
            CrashHandler.getInstance().init();
            Log.i("GSDK", "APPLICATION START");
            // Modules are loaded before the attach call is passed to them, so keep these two calls
            // in this order.
            ModuleManager.getInstance().doLoadModule(this);
            ModuleManager.getInstance().onAppAttachBaseContext(this);

            AppLog.reportSDKEvents("_startup", "");

            OaidUtils.init(this);

        } else {
            try {
                // If this class cannot be found, created or cast, the catch swallows the failure
                // and only the log line below runs.
                Class cls = Class.forName("com.obtalor.PaymentSdkV2.model.PlatformPPS");
                IApp app = (IApp) cls.newInstance();
                app.onAppAttachBaseContext(this);
            } catch (Exception e) {

            }
            Log.e("GSDK", "GamePlatform  onAppAttachBaseContext " + currProcess + " <---HH--> " + gameProcess);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String currProcess = Utils.getProcessName(SDKConfig.getApp(), android.os.Process.myPid());
        String tarProcess = getPackageName();
        // This uses the same process check as attachBaseContext, so other processes get no module
        // callbacks.
        if (currProcess.equals(tarProcess)) {
            ModuleManager.getInstance().onAppCreate(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        String currProcess = Utils.getProcessName(SDKConfig.getApp(), android.os.Process.myPid());
        String tarProcess = getPackageName();
        if (currProcess.equals(tarProcess)) {
            ModuleManager.getInstance().onAppLowMemory(this);
        }

    }

}
