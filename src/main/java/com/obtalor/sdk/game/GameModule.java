/*
 * Loaded by ModuleManager from the modules list; its only work is calling _Internal.initAPI on
 * each load.
 */
package com.obtalor.sdk.game;

import android.app.Application;

import com.obtalor.sdk.base.inf.IModule;

/**
 * 模块列表(assets/modules)中的游戏模块: 加载时开始 _Internal 的监听
 */
public class GameModule implements IModule {
    @Override
    public void onLoad(Application application, String moduleName, String jarPath) {
        _Internal.initAPI();
    }
}
