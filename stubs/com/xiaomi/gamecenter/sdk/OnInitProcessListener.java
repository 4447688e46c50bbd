package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the channel SDK (sign-in, billing and real-name service; not served here), written
 * from its callers in PlatformMI.
 */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
