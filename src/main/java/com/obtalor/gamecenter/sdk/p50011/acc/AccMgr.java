/*
 * Keeps the current logged-in AccUser in a lazily created singleton and reacts to each new login.
 * onLoginSuccess shows a toast, records the uid as guid, and compares it with the previous user's
 * uid. On a change it sets a flag and notifies SDKLinkUI. It also saves account-type users so that
 * getLastLoginLTAccount can restore the last one.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p50011.AccUser;
import com.obtalor.gamecenter.sdk.p50011.AccUserLoginData;

import org.json.JSONObject;

public class AccMgr {
    private static AccMgr instance = null;
    /**
     * Null until the first onLoginSuccess, then replaced by each later one.
     */
    private AccUser mLoginUser;

    private AccMgr() {
    }

    public static AccMgr getInstance() {
        if (instance == null)
            instance = new AccMgr();
        return instance;
    }

    public AccUser getLoginedUser() {
        return this.mLoginUser;
    }

    public boolean isAccountLogin() {
        if (this.mLoginUser == null) {
            return false;
        }
        if ("".equals(this.mLoginUser.username)) {
            return false;
        }
        return true;
    }

    public void onLoginSuccess(final AccUser user) {
        if (user == null) {
            Utils.tryShowToast("登录失败");
            return;
        }
        Utils.tryShowToast("当前登录账号[" + user.getUid() + ", " + (user.userType == AccUser.USER_GUEST ? "游客登录" : user.username) + "]");
        AccUserLoginData.Instance().setGuid(user.getUid());
        // The flag is reset first and set to 1 below only when the uid differs from the previous
        // user's.
        user.isLoginUIDChanged = 0;
        // With no previous user the old uid is "", so a first login with a non-empty uid always
        // counts as a change.
        String oldUID = mLoginUser != null ? mLoginUser.getUid() : "";
        String newUID = user != null ? user.getUid() : "";
        if (oldUID.equals(newUID) == false) {
            // In test mode a dialog is posted to the UI thread; nothing is shown if no activity is
            // available.
            if (Utils.isTestMode()) {
                final String oldUidText = oldUID;
                final String newUidText = newUID;
                Activity act = SdkAPI.getActivity();
                if (act != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SdkAPI.showDialog("UID切换了:" + oldUidText + " ==> " + newUidText);
                        }
                    });
                }
            }
            user.isLoginUIDChanged = 1;
            sendUidMsgUnity(mLoginUser, user);
        }

        if (user.userType == AccUser.USER_ACCOUNT) {
            // Only account users are saved, so a guest login never replaces the stored last
            // account.
            AccRecord.saveString("last_account_login_user", user.toJson().toString());
        }

        // Assigned last so that the comparison above still sees the previous user.
        this.mLoginUser = user;
    }

    public AccUser getLastLoginLTAccount() {
        String userJsonText = AccRecord.getString("last_account_login_user", "");
        // Returns null when nothing has been stored yet.
        if (TextUtils.isEmpty(userJsonText) == false) {
            AccUser user = AccUser.Parse(userJsonText, false);
            return user;
        }
        return null;
    }

    private void sendUidMsgUnity(AccUser oldUser, AccUser newUser) {
        // Skipped entirely when Global.isTest is set; otherwise a missing side is sent as an empty
        // string, e.g. "old" is "" on the first login.
        if (Global.isTest) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("old", oldUser == null ? "" : oldUser.toJson().toString());
            json.put("new", newUser == null ? "" : newUser.toJson().toString());
            SingleAPI.sendMessageToUnity("SDKLinkUI", "OnUIDChanged", json.toString());
        } catch (Exception e) {
            Log.i("Unity", "send error " + e.toString());
            e.printStackTrace();
        }
    }
}
