/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler it
 * replaced. On a crash it logs and reports the exception, then passes it on to that earlier
 * handler.
 */
package com.obtalor.sdk.core;

import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理: 未捕获的异常先上报 (AppLog.reportCrashLog), 再交给原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler mInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init returns here, so the handler never stores itself as its own predecessor
        // and calls itself in a loop.
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Catching Throwable means a failure while reporting still lets the earlier handler run.
        try {
            StringWriter stack = new StringWriter();
            ex.printStackTrace(new PrintWriter(stack));
            GLog.e("崩溃: " + ex);
            AppLog.reportCrashLog(ex.toString(), stack.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When no handler was installed before, the exception ends here after reporting.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
