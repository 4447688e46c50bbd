package com.obtalor.sdk.account.inf;

import android.content.Context;

import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 账号模块（模块名 account）
 */
public interface IAccount extends IModule {
    /**
     * 登录平台名
     */
    String getPlat();

    /**
     * 显示登录，回调 (用户名, 登录数据)；失败时用户名为空
     */
    void showLogin(Context context, GAction2<String, JSONObject> callback);
}
