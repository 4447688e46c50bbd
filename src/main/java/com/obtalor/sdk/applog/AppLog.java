/*
 * Entry points for sending SDK, game and crash log events through AppLogReport. Each report wraps
 * its data in a log object and hands it to sendLog. Some event kinds are gated first, either by a
 * server param or by GameEventsSwichManager.
 */
package com.obtalor.sdk.applog;

import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;

public class AppLog {

    static void initLog(Context context) {
        // The ID creator is initialised before cached logs are flushed.
        IDCreator.initCreator();
        AppLogCache.flushLog(context);
    }

    public static void reportSDKEvents(String group, String action) {
        // A "sys_events" param of "1" turns SDK events off; the default "0" sends them.
        if ("1".equals(ParamManager.getParamsKey("sys_events", "0"))) {
            /// 系统事件关闭
            return;
        }
        GameLog log = new GameLog(group, action);
        AppLogReport.sendLog(log);
    }

    public static void reportGameLog(String group, String action) {
        // Game events are sent only for groups that GameEventsSwichManager allows.
        if (!GameEventsSwichManager.checkCanUpload(group)) {
            GLog.i("事件(" + group + ")不需要发送， 服务器未开启");
            return;
        }
        GameLog log = new GameLog(group, action);
        AppLogReport.sendLog(log);
    }

    private static final boolean isOpen = false;

    private static void reportActiveLog() {
    }

    public static void reportAccountLoginLog(String uname, String plat) {
    }

    public static void reportCrashLog(String cause, String stack) {
        // Keeps at most the first 6 * 1024 = 6144 characters of the stack; a null stack throws
        // here.
        stack = stack.length() > 6 * 1024 ? stack.substring(0, 6 * 1024) : stack;
        CrashLog log = new CrashLog(cause, stack);
        AppLogReport.sendLog(log);
    }

    public static void reportAccountRegisterLog(String uname, String plat) {
    }


}
