/*
 * Hands out increasing log ids from one lazily created AtomicLong. nextId creates it on first use,
 * so callers need no set-up call.
 */
package com.obtalor.sdk.applog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 日志编号: 每条日志一个编号, 未发出的日志按编号缓存, 发出后按编号删除.
 * 编号从启动时刻起算, 不与上次启动留下的日志重复.
 */
public class IDCreator {
    private static AtomicLong sId = null;

    public synchronized static void initCreator() {
        if (sId == null) {
            // The start time in ms times 1000 seeds the counter; for example, a start at 5 ms
            // seeds 5000, so the first id is 5001.
            sId = new AtomicLong(System.currentTimeMillis() * 1000);
        }
    }

    static long nextId() {
        initCreator();
        return sId.incrementAndGet();
    }
}
