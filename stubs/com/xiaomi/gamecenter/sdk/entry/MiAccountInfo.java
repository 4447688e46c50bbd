package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the channel SDK (sign-in, billing and real-name service; not served here), written
 * from its callers in PlatformMI.
 */
public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ",session=" + sessionId;
    }
}
