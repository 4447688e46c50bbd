/*
 * Decides a user's real-name verification state and reports it as a RealNameResult, either from
 * flags cached per username in RealNameSaver or by querying the server through
 * CertificationHelper, and can also open the verification dialog. getRealNameResult sends every
 * outcome through one GAction2 adapter, which fires the caller's callback and then copies the
 * result into CertifiactionConfig. showRealName skips the dialog while a local verification is in
 * progress and otherwise shows the dialog on the main thread.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.preventaddition.PreventAddiction;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.inf.IRealName;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

public class RealNameImpl implements IRealName {
    /**
     * Overwritten by both getRealNameResult and showRealName, so it holds whichever username was
     * handled last, shared across all instances.
     */
    public static String musername = "";
    /**
     * Set once the first server query has been issued; only after that can an in-progress local
     * verification short-circuit getRealNameResult to a failure.
     */
    private boolean isSecond = false;

    @Override
    public void getRealNameResult(final Activity activity, final LoginResult result, final Params params,
            final GAction<RealNameResult> callback) {
        GLog.i("去获取实名状态11111");
        GLog.i("强制实名开启控制参数=" + params.isForceCertifiction);
        GLog.i("游客时间控制参数=" + params.guestTime);
        GLog.i("防沉迷控制参数=" + params.openPreventAddiction);
        GLog.i("实名用户=" + result.username);

        Utils.setParamKey(activity, "certiPi", "lt_realname", "1");
        // Every outcome below goes through this adapter: the caller gets its RealNameResult first
        // and only then is CertifiactionConfig updated.
        final GAction2<Boolean, Integer> cb = new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ret, Integer age) {
                GLog.i("实名结果：" + ret + "," + age);

                RealNameResult realNameResult = new RealNameResult();
                realNameResult.isSuccess = ret;
                realNameResult.age = age;
                callback.onResult(realNameResult);

                CertifiactionConfig.setIsRealName(ret);
                CertifiactionConfig.setAge(age);
                CertifiactionConfig.setPlat("lt");
                CertifiactionConfig.setUsername(result.username);
                if (RealNameSaver.getInLocalCertifiactionStatus(activity, result.username)) {
                    CertifiactionConfig.setIsRealing(true);
                }
            }
        };

        musername = result.username;
        // 第二次判定，第一次跟服务器去查询。
        boolean isLocalCerti = RealNameSaver.getInLocalCertifiactionStatus(activity, result.username);
        // Checks run in a fixed order and the first match wins: in-progress (later calls only),
        // the server-failure flag, the stored status, the pay-model rule, a cached server answer,
        // and finally a live server query.
        if (isLocalCerti && isSecond) {
            // 本地实名进行中，
            GLog.i("本地实名认证中。。。。。");
            cb.onResult(false, 0);
            return;
        }

        // --1.服务器下发强制请求实名
        if (RealNameSaver.isRequestServerFaild(activity, result.username)) {
            // 向服务器请求实名失败
            GLog.i("服务器下发请求未实名。。。。。");
            cb.onResult(false, 0);
            return;
        }

        // --2.是否本地已实名
        boolean ckRealBeforePay = RealNameSaver.checkLocalCertifiaction(activity, result.username);
        if (ckRealBeforePay) {
            // 本地已实名，判断实名结果
            GLog.i("本地已实名");
            // The underage check applies only when the account is not marked locally verified or
            // is still in progress; a locally verified account that is not in progress passes with
            // its stored age. getAge falls back to 0 when nothing is stored, and 0 < 18 fails
            // here.
            if (!RealNameSaver.isLocalCertifiaction(activity, result.username)
                    || RealNameSaver.getInLocalCertifiactionStatus(activity, result.username)) {
                if (RealNameSaver.getAge(activity, result.username) < 18) {
                    // 未成年
                    cb.onResult(false, 0);
                    return;
                }
            }

            cb.onResult(true, RealNameSaver.getAge(activity, result.username));
            return;
        } else if (!ckRealBeforePay && "1".equals(ParamManager.getParamsKey("ckRealBeforePay", "1"))
                && params.ispaymodel) {
            // Reached only without a stored status: in pay mode, the ckRealBeforePay parameter
            // (treated as "1" when absent) forces a failure before any cached or live server
            // answer is consulted.
            GLog.i("本地未实名 服务器下发强制请求 实名失败");
            cb.onResult(false, 0);
            return;
        }

        // --3.是否要去请求接口
        boolean isCheckedCertifiaction = RealNameSaver.isAlreadyCheckedCertifiaction(activity, result.username);
        if (isCheckedCertifiaction) {
            // 已经请求
            GLog.i("已经请求过服务器");
            if (RealNameSaver.getInLocalCertifiactionStatus(activity, result.username)) {
                // 实名中
                GLog.i("实名认证中。。。。。");
                cb.onResult(false, 0);
                return;
            }

            // getLocalCertifiactionPi returns "0" when nothing was stored, which is non-empty, so
            // that case fails too; success needs an explicitly stored empty value.
            if (!TextUtils.isEmpty(RealNameSaver.getLocalCertifiactionPi(activity, result.username))) {
                // 未实名
                GLog.i("未实名状态。。。。。");
                cb.onResult(false, 0);
                return;
            }

            // 服务器返回已实名
            cb.onResult(true, RealNameSaver.getAge(activity, result.username));
            return;
        }

        // 未请求，去请求服务器
        CertificationHelper.checkCertificationAccountStatus(activity, result.username, params.realNameBindDevice, cb,
                true);
        // Set once the query call returns, whether or not cb has fired by then.
        isSecond = true;
    }

    @Override
    public void showRealName(final Activity activity, final LoginResult result, final Params params,
            final GAction<RealNameResult> callback) {
        com.obtalor.certification.utils.Utils.getHolidaydata(); // 获取节假日信息
        musername = result.username;
        if (RealNameSaver.getInLocalCertifiactionStatus(activity, result.username)
                && RealNameSaver.isLocalCertifiaction(activity, result.username)) {
            GLog.i("认证中提示2");
            if (params.ispaymodel) {
                // 本地认证中，显示游戏时间提示
                PreventAddiction.showGameTime(activity, 3, 17, 2, "", 0, params, false, null);
            }
            // isSuccess is false and age keeps RealNameResult's default.
            RealNameResult realRet = new RealNameResult();
            realRet.isSuccess = false;
            if (callback != null) {
                callback.onResult(realRet);
            }
            return;
        }

        this.showCertificationUI(activity, result.username, params, new GAction2<Boolean, Integer>() {
            @Override
            public void onResult(Boolean ret, Integer age) {
                GLog.d("实名状态" + ret + ",年龄" + age);
                RealNameResult realRet = new RealNameResult();
                realRet.isSuccess = ret;
                realRet.age = age;
                // The same in-progress test, repeated after the dialog reports; here the game-time
                // notice is shown regardless of pay mode.
                if (RealNameSaver.getInLocalCertifiactionStatus(activity, result.username)
                        && RealNameSaver.isLocalCertifiaction(activity, result.username)) {
                    GLog.d("实名成认证中状态 加提示");
                    PreventAddiction.showGameTime(activity, 3, 17, 2, "", 0, params, false, null);
                }
                if (callback != null) {
                    callback.onResult(realRet);
                }
            }
        });

    }

    // 弹出实名UI
    private void showCertificationUI(final Activity activity, final String username, final Params params,
            final GAction2<Boolean, Integer> cb) {
        // The dialog is built on the main thread, so this method can return before it shows, and
        // cb is handed to the dialog rather than called here.
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean isForce = false;
                com.obtalor.certification.utils.Utils.setDialogTag("1");
                if (isCurrentUserTimeUsed(false, username, params)) {
                    GLog.i("未实名时间结束");
                    isForce = true;
                } else {
                    if (params.isForceCertifiction) {
                        // 强制实名，不能关闭
                        GLog.i("强制实名，不能关闭");
                        isForce = true;
                    }
                }
                // Mode 1 when the guest time is used up or params demand forced verification, 2
                // otherwise.
                CertificationDialogV2 view = new CertificationDialogV2(activity, username, isForce ? 1 : 2,
                        params.realNameBindDevice, cb);
                view.show();
            }
        });
    }

    // 判断未实名剩余时间
    private boolean isCurrentUserTimeUsed(boolean onlyCheck, final String username, final Params params) {
        // The only caller passes onlyCheck as false.
        return PreventAddiction.isCurrentUserTimeUsed(username, onlyCheck, params);
    }
}
