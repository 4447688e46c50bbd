/*
 * Runs at most one uid login at a time and shares its result through the static mUser. Under the
 * class lock, startLogin starts a pool task only when there is no user, no login in progress and
 * doLogin is set. waitForLoginResult then waits on that login's latch on a pool thread and passes
 * mUser to the callback. A failed login leaves mUser null, so a later call with doLogin tries
 * again.
 */
package com.obtalor.sdk.user;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.model.UserModel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * uid 登录（AccountNet.login），成功后开始实名认证
 */
public class UserAPI {
    private static volatile UserModel mUser = null;
    // 正在进行的登录，没有时为 null
    private static CountDownLatch mLoginLatch = null;

    /**
     * 等待 uid 登录结果，回调在后台线程，失败或超时为 null
     *
     * @param doLogin  未登录且没有正在进行的登录时，开始登录
     * @param timeout  等待毫秒数，-1 一直等待
     * @param callback 可为 null
     */
    public static void waitForLoginResult(boolean doLogin, final long timeout, final GAction<UserModel> callback) {
        final CountDownLatch latch = startLogin(doLogin);
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null latch means no login was started or running, so the callback gets the
                    // current mUser at once.
                    if (latch != null) {
                        if (timeout < 0) {
                            latch.await();
                        } else {
                            // A timed-out await returns without an error, so the callback then
                            // gets whatever mUser holds, which is null if the login has not
                            // finished.
                            latch.await(timeout, TimeUnit.MILLISECONDS);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(mUser);
                }
            }
        });
    }

    public static String getUid() {
        // Read once into a local so a concurrent write cannot change it between the check and the
        // call.
        UserModel user = mUser;
        return user == null ? "" : user.getUserId();
    }

    private static synchronized CountDownLatch startLogin(boolean doLogin) {
        if (mUser != null || mLoginLatch != null || !doLogin) {
            return mLoginLatch;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        mLoginLatch = latch;
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Account account = new AccountNet().login();
                final UserModel user = account == null || TextUtils.isEmpty(account.getUid()) ? null : new UserModel(account.getUid());
                GLog.i("uid登录：" + (user == null ? "fail" : user.getUserId()));
                synchronized (UserAPI.class) {
                    // mUser is set before the latch is released, so every woken waiter reads the
                    // result; clearing mLoginLatch lets a later call retry after a failure.
                    mUser = user;
                    mLoginLatch = null;
                }
                latch.countDown();
                if (user != null) {
                    GHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            RealNameHelper.onLoginResult(user.getUserId(), false);
                        }
                    });
                }
            }
        });
        return latch;
    }
}
