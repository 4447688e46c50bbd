/*
 * Module entry that, when ModuleManager loads it, starts the log system by calling AppLog.initLog
 * with the application.
 */
package com.obtalor.sdk.applog;

import android.app.Application;

import com.obtalor.sdk.base.inf.IModule;

/**
 * 日志模块: 启动时初始化日志 (编号, 重发上次没发出的日志).
 */
public class AppLogModule implements IModule {
    @Override
    public void onLoad(Application application, String moduleName, String jarPath) {
        AppLog.initLog(application);
    }
}
