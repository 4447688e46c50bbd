/*
 * Base for payment channels. A subclass gives the order URL and the channel's pay step and may
 * override the optional hooks; by default those report no capability or answer null.
 * onCreate(Context, callback) runs the app-level hook and then the channel init, which by default
 * reports 100 at once. doPay places the order on a pool thread with a form POST carrying game,
 * channel and charge details, and stores the order id in the shared PayResult. It then calls pay
 * on the main thread; failing to get an order ends with code 101.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fxlib.util.FJHttp;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付平台(渠道)的基类: 平台实现下单地址和渠道支付, 其余能力默认没有
 */
public abstract class PlatformAdapter implements IChannelLogin {

    public void onAppCreate(Application app) {
    }

    /**
     * 平台启动(游戏Activity创建时): 先做应用级的初始化, 再初始化渠道
     */
    public void onCreate(Context context, PaymentCallback callback) {
        // The application object comes from the context, so any Activity or Context of the app
        // will do.
        onAppCreate((Application) context.getApplicationContext());
        onCreate(callback);
    }

    public void onCreate(PaymentCallback callback) {
        // The default init succeeds at once with 100.
        callback.onCallback(100, "初始化成功", null);
    }

    /**
     * 渠道接口需要的界面: 游戏的Activity
     */
    public Activity getActivity() {
        return SDKConfig.getActivity();
    }

    /**
     * 下单地址
     */
    public abstract String getOrderUrl(PayParam param);

    /**
     * 渠道支付: 100 成功, 101 失败, 102 取消
     */
    protected abstract void pay(PayParam param, OrderItem item, PaymentCallback callback);

    /**
     * 先向平台的下单地址下单, 订单号写入 result, 再在主线程调渠道支付; 下单失败回调 101
     */
    public void doPay(final PayParam param, final PayResult result, final PaymentCallback callback) {
        // The order request is network work, so it runs off the main thread.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final OrderItem item = getOrder(param);
                if (item == null) {
                    // This 101 is delivered on the pool thread, while pay's own callbacks come
                    // from the main-thread call below.
                    callback.onCallback(101, "下单失败", null);
                    return;
                }
                // Set before pay so that finish can log the order id whatever the channel answers.
                result.orderId = item.orderId;
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pay(param, item, callback);
                    }
                });
            }
        });
    }

    private OrderItem getOrder(PayParam param) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The server receives game id, channel id, charge index, product code and price as text,
        // e.g. price 6.0 is sent as "6.0".
        params.put("gameId", "" + GameBaseConfig.getInstance().getAppId());
        params.put("channelId", GameBaseConfig.getInstance().getChannelId());
        params.put("chargeIndex", "" + param.chargeIndex);
        params.put("productCode", param.platId);
        params.put("price", "" + param.price);
        try {
            String info = FJHttp.request(getOrderUrl(param), params, "post");
            GLog.i("order info=" + info);
            JSONObject json = new JSONObject(info);
            // Both status 1 and a non-empty orderId are needed, e.g. {"status":1,"orderId":""}
            // counts as a failed order.
            if (json.optInt("status") != 1 || json.optString("orderId").isEmpty()) {
                return null;
            }
            OrderItem item = new OrderItem();
            item.orderId = json.optString("orderId");
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 支付结果告诉渠道
     */
    public void onPayResult(boolean success, PayResult result) {
    }

    /**
     * 渠道退出: 100 渠道已确认直接退出, 103 由SDK弹框询问; 默认渠道没有退出界面
     */
    public void exitGame(PaymentCallback callback) {
        // By default the SDK's own exit box is shown, because the channel has none.
        callback.onCallback(103, "渠道没有退出界面", null);
    }

    public boolean hasChannelLogin() {
        return false;
    }

    public void showChannelLogin(GAction<ChannelLoginResult> action) {
        // A null answer means no login; ChannelManager then reports it as not successful.
        action.onResult(null);
    }

    public String getChannelUserName() {
        return "";
    }

    public boolean hasChannelCertification() {
        return false;
    }

    public boolean hasChannelPreventAddition() {
        return false;
    }

    public boolean canShowChannelRealName() {
        return false;
    }

    /**
     * 支付时渠道自己弹实名
     */
    public boolean hasShowChannelRealNamePay() {
        return false;
    }

    public void getRealNameResult(String username, GAction<ChannelRealNameResult> callback) {
        callback.onResult(null);
    }

    public void showChannelRealName(String username, GAction<ChannelRealNameResult> callback) {
        callback.onResult(null);
    }
}
