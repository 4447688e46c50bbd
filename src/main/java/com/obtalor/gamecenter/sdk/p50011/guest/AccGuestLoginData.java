/*
 * Keeps guest-login state in one lazily created shared instance. The guest flag, server ID and
 * platform user fields live only in memory. The guest GUID and the per-member flag are read from
 * and written to shared-preference storage through the SDK activity, so they outlast the process.
 */
package com.obtalor.gamecenter.sdk.p50011.guest;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

public class AccGuestLoginData {

    private static AccGuestLoginData instance = null;

    private String mServerID;
    private String mGuid;
    private String mPlatUserName;
    private String mPlatUserId;

    private boolean isGuestLogin;
    private boolean isBdSuc;

    private AccGuestLoginData() {
        mServerID = "";
        mGuid = "";
        mPlatUserName = "";
        mPlatUserId = "";
        isGuestLogin = false;
        isBdSuc = false;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AccGuestLoginData Instance() {
        if (instance == null) {
            instance = new AccGuestLoginData();
        }
        return instance;
    }

    public boolean getGuestLogin() {
        return isGuestLogin;
    }

    public void setGuestLogin(boolean bool) {
        this.isGuestLogin = bool;
    }

    public boolean isBdSuc(String mem_id) {
        // Key is mem_id plus "_bdsuc", so "42" reads "42_bdsuc"; an absent key yields the default
        // 0, giving false.
        return SharePreSaver.get(SDKConfig.getActivity(), mem_id + "_bdsuc", 0) == 1;
    }

    public void setisBdSuc(String mem_id, boolean bool) {
        SharePreSaver.set(SDKConfig.getActivity(), mem_id + "_bdsuc", bool ? 1 : 0);
    }

    public String getServerID() {
        return mServerID;
    }

    public void setServerID(String serverId) {
        this.mServerID = serverId;
    }

    public String getGuid() {
        // Reloads from storage on every call, replacing the cached field; gives "" when nothing
        // was saved.
        mGuid = SharePreSaver.get(SDKConfig.getActivity(), "guest_guid" , "");
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
        // Writes through to storage so a later getGuid returns this value.
        SharePreSaver.set(SDKConfig.getActivity(), "guest_guid" , guid);
    }

    public void setPlatUserName(String platUserName) {
        this.mPlatUserName = platUserName;
    }

    public void setPlatUserId(String platUserId) {
        this.mPlatUserId = platUserId;
    }
}
