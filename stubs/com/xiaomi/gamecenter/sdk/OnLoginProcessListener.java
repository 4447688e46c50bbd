package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for the channel SDK (sign-in, billing and real-name service; not served here), written
 * from its callers in PlatformMI.
 */
public interface OnLoginProcessListener {
    /** code 0: signed in; -12: cancelled; other: failed. */
    void finishLoginProcess(int code, MiAccountInfo miAccountInfo);
}
