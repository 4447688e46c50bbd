/*
 * Builds the three work endpoint URLs from baseUrl and fixed relative paths.
 */
package com.obtalor.sdk.net.work;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class WorkUrlConfig extends BaseUrlConfig {

    protected static final String workInfo = baseUrl + Path.workInfo;
    protected static final String startWorkFriend = baseUrl + Path.startWorkFriend;
    protected static final String endWorkFriend = baseUrl + Path.endWorkFriend;

    /**
     * These are compile-time constants, which an inner class may declare static, and the outer
     * fields inline them at initialization.
     */
    class Path {
        static final String workInfo = "dreammarket/workInfo";
        static final String startWorkFriend = "dreammarket/startWorkFriend";
        static final String endWorkFriend = "dreammarket/endWorkFriend";
    }
}
