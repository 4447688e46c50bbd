/*
 * Finds the first registered platform that offers channel login and runs its login, wrapping the
 * platform's answer in the result type the caller expects. getChannelLoginImpl walks
 * PlatformManager's platforms in config order and stops at the first one that says yes.
 * showChannelLogin reports a freshly made result when there is none. Otherwise it sets hasImpl and
 * the platform name and copies the platform's fields when it returned any.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.PaymentSdkV2.model.PlatformManager.PlatformCallback;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;

/**
 * 渠道登录：找到有渠道登录的平台并调用它的登录
 */
public class ChannelManager {

    /**
     * 第一个有渠道登录的平台，没有时返回 null
     */
    public static PlatformAdapter getChannelLoginImpl() {
        // A one-slot array lets the anonymous callback hand the adapter back to this method.
        final PlatformAdapter[] found = new PlatformAdapter[1];
        PlatformManager.forEach(new PlatformCallback() {
            @Override
            public boolean onResult(String platform, PlatformAdapter adapter) {
                if (adapter.hasChannelLogin()) {
                    found[0] = adapter;
                    // Returning true stops the walk, so later platforms are not asked.
                    return true;
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * 渠道登录，结果里 msg 为渠道返回的信息（token），platname 为平台名；没有渠道登录时 isSuccess 为 false
     */
    public static void showChannelLogin(final GAction<IChannelLoginResult> callback) {
        final PlatformAdapter adapter = getChannelLoginImpl();
        if (adapter == null) {
            GLog.i("没有渠道登录");
            callback.onResult(new IChannelLoginResult());
            return;
        }
        adapter.showChannelLogin(new GAction<ChannelLoginResult>() {
            @Override
            public void onResult(ChannelLoginResult data) {
                IChannelLoginResult result = new IChannelLoginResult();
                result.hasImpl = true;
                result.platname = adapter.getPlatName();
                // A null answer, which the base adapter gives, keeps the fresh result's defaults
                // but still reports hasImpl and the platform name.
                if (data != null) {
                    result.isSuccess = data.isSuccess;
                    result.username = data.username;
                    result.msg = data.msg;
                }
                GLog.i("渠道登录结果 " + result.platname + ":" + result.isSuccess);
                callback.onResult(result);
            }
        });
    }
}
