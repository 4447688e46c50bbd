/*
 * IAccount implementation that runs a channel login through ChannelManager one second after
 * showLogin is called, on GHandler's thread. A successful result is handled in one of three ways.
 * In an online game, the "lt" platform hands its msg back already parsed as JSON. Other online
 * platforms post the token to the server on the thread pool and return the server's JSON. An
 * offline game builds the JSON locally. A failed login either shows the login again, when the
 * DLcontrol param is "1", or answers (null, null).
 */
package com.obtalor.sdk.account.impl;

import android.app.Application;
import android.content.Context;

import com.obtalor.PaymentSdkV2.ChannelManager;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class ChannelLoginImpl implements IAccount {
    private GAction2<String, JSONObject> mcallback;

    @Override
    public String getPlat() {
        // Returns "" when no channel login adapter is registered, rather than null.
        IChannelLogin adapter = ChannelManager.getChannelLoginImpl();
        if (adapter == null) {
            return "";
        }
        return adapter.getPlatName();
    }

    @Override
    public void showLogin(final Context context, final GAction2<String, JSONObject> callback) {
        GLog.i("调用账号登录");
        // Kept so the forced re-login below reuses the callback from the most recent showLogin
        // call.
        mcallback = callback;
        // The channel login starts 1000 ms later, on the thread whose Looper GHandler was
        // initialised with.
        GHandler.waitForSecondMillis(new Runnable() {
            public void run() {
                ChannelManager.showChannelLogin(new GAction<IChannelLoginResult>() {
                    @Override
                    public void onResult(final IChannelLoginResult data) {
                        if (data.isSuccess) {
                            if (GameBaseConfig.getInstance().isOnlineGame()) {
                                // 调用服务器登录接口
                                if ("lt".equals(data.platname)) {
                                    try {
                                        // For this platform data.msg is parsed and passed on as
                                        // the result itself; no server request is made.
                                        callback.onResult(data.username, new JSONObject(data.msg));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    // The HTTP post runs on a pool thread, so in this branch the
                                    // callback is also invoked on that background thread, not the
                                    // handler thread.
                                    ThreadPool.getThreadPool().execute(new Runnable() {
                                        public void run() {
                                            try {
                                                JSONObject param = new JSONObject();
                                                param.put("access_token", data.msg);
                                                param.put("plat", data.platname);

                                                // Sends access_token and plat; a network or parse
                                                // error answers the login as failed.
                                                String resStr = HttpClientSupport.post4(CUrls.URL_BIND_CHANNEL_LOGIN, param);
                                                JSONObject mobj = new JSONObject(resStr);
                                                callback.onResult(data.username, mobj);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                // Any failure in the request or in parsing the
                                                // response is reported as (null, null), the same as
                                                // a failed login.
                                                callback.onResult(null, null);
                                            }
                                        }
                                    });

                                }
                            } else {
                                // 单机游戏, 直接返回
                                try {
                                    JSONObject mjson = new JSONObject();
                                    mjson.put("username", data.username);
                                    mjson.put("platname", data.msg);
                                    // Stored as 1 or 0; AccountAPI reports the login only when
                                    // this is 1.
                                    mjson.put("impl", data.hasImpl ? 1 : 0);
                                    callback.onResult(data.username, mjson);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            // With DLcontrol "1" the login is shown again after every failure,
                            // each time after another 1000 ms delay, until a success arrives.
                            if ("1".equals(ParamManager.getParamsKey("DLcontrol", "0"))) {
                                // 强登
                                GLog.i("渠道强制登录");
                                showLogin(context, mcallback);
                            } else {
                                callback.onResult(null, null);
                            }
                        }
                    }
                });


            }
        }, 1000);

    }

    /**
     * Only logs that the module loaded; the arguments are not used.
     */
    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("渠道登录模块记载成功");
    }
}
