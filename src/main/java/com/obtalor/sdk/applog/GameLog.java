package com.obtalor.sdk.applog;

/**
 * 事件日志: SDK 事件 (_startup, _paySuccess ...) 和游戏事件.
 */
public class GameLog extends BaseLog {
    /**
     * Group and action are sent as given; the type is always event.
     */
    public GameLog(String group, String action) {
        super("event");
        put("group", group);
        put("action", action);
    }
}
