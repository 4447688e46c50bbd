/*
 * Facade over the "account" module loaded through ModuleManager. The module is looked up once and
 * cached as an IAccount. showLogin wraps the caller's callback so that each login result gets a
 * "plat" key and a non-empty username is recorded before the caller sees it. That recorded name,
 * or one set through setUserId, is what getLoginResultInfo returns.
 */
package com.obtalor.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.module.ModuleManager;

import org.json.JSONObject;

public class AccountAPI {
    private final static String MODULE_NAME = "account";

    private static IAccount mAccountImpl = null;

    private static String login_username = "";

    /**
     * Caches the module once it resolves; while the lookup returns null it is retried on every
     * call. The cast throws ClassCastException if the registered module is not an IAccount.
     */
    private static IAccount getAccountImpl() {
        if (mAccountImpl == null) {
            Object o = ModuleManager.getInstance().getModule(MODULE_NAME);
            mAccountImpl = (IAccount) o;
        }
        return mAccountImpl;
    }

    public static void setUserId(String username) {
        login_username = username;
    }

    /**
     * True only when the account module resolved; the context is not used.
     */
    public static boolean checkHasAccount(Context context) {
        IAccount impl = getAccountImpl();
        return impl != null;
    }

    public static void showLogin(Context context, final GAction2<String, JSONObject> callback) {
        GLog.i("AccountAPI showLogin");
        final IAccount impl = getAccountImpl();
        // With no module, the caller is answered at once with (null, null), so it never waits for
        // a login.
        if (impl == null) {
            if (callback != null) {
                callback.onResult(null, null);
            }
            return;
        }

        GAction2<String, JSONObject> cbWrapper = new GAction2<String, JSONObject>() {
            @Override
            public void onResult(String uname, JSONObject data) {
                GLog.d("渠道登录回调处理");
                if (data != null) {
                    try {
                        // Adds the platform name from the implementation before the caller sees
                        // the data; any exception from put is only printed.
                        data.put("plat", impl.getPlat());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Only a non-empty username replaces the stored name, so a failed login keeps the
                // previous one.
                if (!TextUtils.isEmpty(uname)) {
                    login_username = uname;
                    if (data.optInt("impl", 0) == 1) {
                        AppLog.reportAccountLoginLog(uname, impl.getPlat());
                    }
                }

                if (callback != null) {
                    callback.onResult(uname, data);
                }
            }
        };
        impl.showLogin(context, cbWrapper);
    }

    /**
     * Returns "" until setUserId or a successful login stores a name.
     */
    public static String getLoginResultInfo() {
        return login_username;
    }
}
