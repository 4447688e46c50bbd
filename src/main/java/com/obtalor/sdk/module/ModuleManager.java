/*
 * Holds the loaded modules in one singleton map keyed by their names in the list. doLoadModule
 * must run before getModule or any hand-off, since those only see the map it fills. Each hand-off
 * checks a module's type and skips modules that don't match it.
 */
package com.obtalor.sdk.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IApp;
import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.base.utils.FileUtil;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the modules that the asset "modules" names (one "name = class" a line) and hands the
 * application's and the game activity's life on to them.
 */
public class ModuleManager {
    private static final ModuleManager mInstance = new ModuleManager();
    /**
     * LinkedHashMap keeps the load order for the hand-offs, but that order follows
     * stringPropertyNames, which sets no order.
     */
    private final Map<String, Object> mModules = new LinkedHashMap<>();

    public static ModuleManager getInstance() {
        return mInstance;
    }

    public void doLoadModule(Application app) {
        Properties list = new Properties();
        try {
            list.load(new StringReader(FileUtil.readAssets(app, "modules")));
        } catch (Exception e) {
            // An unreadable list is logged and leaves the map empty, so getModule returns null and
            // the managers fall back to their defaults.
            GLog.ex(e);
        }
        // A name listed twice keeps only its last class, because Properties holds one value per
        // key.
        for (String name : list.stringPropertyNames()) {
            try {
                // Each value is trimmed and then created through the class's no-argument
                // constructor.
                Object module = Class.forName(list.getProperty(name).trim()).newInstance();
                // Stored before onLoad runs, so a module's onLoad can already find itself through
                // getModule.
                mModules.put(name, module);
                if (module instanceof IModule) {
                    ((IModule) module).onLoad(app, name, null);
                }
            } catch (Throwable t) {
                // Catching Throwable means a missing class or a failing onLoad skips only that
                // module; a module whose onLoad threw stays in the map.
                GLog.e("module " + name + " not loaded: " + t);
            }
        }
    }

    public Object getModule(String name) {
        return mModules.get(name);
    }

    public void onAppAttachBaseContext(Application app) {
        for (Object module : mModules.values()) {
            if (module instanceof IApp) {
                ((IApp) module).onAppAttachBaseContext(app);
            }
        }
    }

    /**
     * Empty, so no module receives the application's create or low-memory calls.
     */
    public void onAppCreate(Application app) {
    }

    public void onAppLowMemory(Application app) {
    }

    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
        for (Object module : mModules.values()) {
            if (module instanceof DefaultAppActivity) {
                ((DefaultAppActivity) module).onCreateActivity(activity, savedInstanceState);
            }
        }
    }
}
