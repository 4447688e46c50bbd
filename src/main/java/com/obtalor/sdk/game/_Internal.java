/*
 * Starts login when the SDK's game activity is created. initAPI registers a listener on
 * "GGameActivity_EVENT" that reacts only to events whose data name is onCreate. For online games
 * it just waits for the login result. For other games it runs doLogin and then doUIDLogin, which
 * keeps waiting until a user with a non-empty id is returned and shows a tips dialog between
 * attempts. doLogin uses the stored account and the auto-login setting to decide whether to skip
 * or show the account login screen.
 */
package com.obtalor.sdk.game;

import android.text.TextUtils;

import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;

import org.json.JSONObject;

public class _Internal {
    static void initAPI() {
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(String eventType, JSONObject data) {
                if (data == null) {
                    return;
                }
                // The name is matched without regard to case, and events with null data or any
                // other name are ignored.
                String name = data.optString("name", "");
                if ("onCreate".equalsIgnoreCase(name)) {
                    if (GameBaseConfig.getInstance().isOnlineGame()) {
                        UserAPI.waitForLoginResult(true, -1L, null);
                    } else {
                        // The callback ignores the value it receives, whether a username, "" or
                        // null, so doUIDLogin runs in every case.
                        doLogin(new GAction<String>() {
                            @Override
                            public void onResult(String value) {
                                doUIDLogin();
                            }
                        }, true);
                    }

                }
            }
        });
    }

    private static void doUIDLogin() {
        UserAPI.waitForLoginResult(true, -1L, new GAction<UserModel>() {
            @Override
            public void onResult(UserModel value) {
                // A null model or an empty user id counts as a failed login. Dismissing the dialog
                // retries through doUIDLogin whatever Boolean it gives, so this repeats until an
                // id arrives.
                if(value == null || TextUtils.isEmpty(value.getUserId()) ){
                    TipsDialog.show(new GAction<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            doUIDLogin();
                        }
                    });
                }
            }
        });
    }

    private static void doLogin(final GAction<String> callback, boolean isCheckAutoAccount) {
        boolean hasAccount = AccountAPI.checkHasAccount(SDKConfig.getApp());
        if (hasAccount) {
            boolean autoAccount = GameBaseConfig.getInstance().isAccountAutoLogin();
            // When isCheckAutoAccount is true and auto-login is off, the login screen is not shown
            // for an existing account. The callback then gets "", exactly as when no account
            // exists.
            if (isCheckAutoAccount && !autoAccount) {
                callback.onResult("");
            } else {
                AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
                    @Override
                    public void onResult(String username, JSONObject extraData) {
                        // An empty or null username from the login screen is passed on as null,
                        // which callers can tell apart from the "" used when the screen was
                        // skipped.
                        if (!TextUtils.isEmpty(username)) {
                            if (callback != null) {
                                callback.onResult(username);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }
                });
            }
        } else {
            callback.onResult("");
        }
    }
}
