/*
 * Crash report of type "crash" that carries the exception text and its printed stack trace.
 */
package com.obtalor.sdk.applog;

/**
 * 崩溃日志: 原因和堆栈.
 */
public class CrashLog extends BaseLog {
    public CrashLog(String cause, String stack) {
        super("crash");
        put("cause", cause);
        put("stack", stack);
    }
}
