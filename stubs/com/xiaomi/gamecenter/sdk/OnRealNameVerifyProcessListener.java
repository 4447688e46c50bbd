package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the channel SDK (sign-in, billing and real-name service; not served here), written
 * from its callers in PlatformMI.
 */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
