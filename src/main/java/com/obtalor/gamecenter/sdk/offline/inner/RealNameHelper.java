/*
 * Builds the real-name and anti-addiction settings after a login and passes them to the
 * certification SDK. Time and payment limits are fixed numbers. The switches and guest duration
 * come from parameters read through ParamManager, and each switch is true only when its text is
 * exactly "1".
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.Params;

public class RealNameHelper {
    /**
     * Last settings passed to CertificationAPI.doInit. It is null until onLoginResult first runs
     * and is replaced on each later call.
     */
    public static Params mLastParams = null;

    public static void onLoginResult(String tid, boolean RealNameBindDevice) {
        Params params = new Params();
        params.holidayTimeLimit = 180;// 节假日限制时长,单位分钟
        params.normalTimeLimit = 90;// 非节假日限制时长,单位分钟
        params.dayPayLimitLower = 50;// 单日充值金额服务器配置,低值
        params.monthPayLimitLower = 200;// 单月充值金额服务器配置,低值
        params.dayPayLimitHigher = 100;// 单日充值金额服务器配置,高值
        params.monthPayLimitHigher = 400;// 单月充值金额服务器配置,高值
        params.tipTimeBefore = 5;// 提前提示时间，单位分钟
        params.openPreventAddiction = "1".equals(ParamManager.getParamsKey("NewFCMcontrol", "1"));

        params.isForceLogin = "1".equals(ParamManager.getParamsKey("DLcontrol", "0"));
        params.isForceCertifiction = "1".equals(ParamManager.getParamsKey("SMRZcontrol", "0"));
        params.usePhoneLogin = false;

        params.quickRegUserName = tid;
        params.realNameBindDevice = RealNameBindDevice;
        // parseInt throws NumberFormatException on non-numeric text, which ends the call before
        // mLastParams is set or doInit runs.
        params.guestTime = Integer.parseInt(ParamManager.getParamsKey("TouristTimecontrol", "60"));
        params.AZSMRZcontrol = "1".equals(ParamManager.getParamsKey("AZSMRZcontrol", "1"));

        mLastParams = params;
        GLog.i("服务器下发控制参数=" +
                "是否开启防沉迷=" + params.openPreventAddiction +
                ",游客时长=" + params.guestTime +
                "实名防沉迷总开关=" + params.AZSMRZcontrol);
        CertificationAPI.doInit(SDKConfig.getActivity(), params);
    }
}
