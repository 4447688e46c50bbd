/*
 * Tests the SDK's network calls against StubServer under Robolectric. Game API wrappers post a
 * body to a path, and their answer reaches the named Unity object as an OnResult message in
 * UnityPlayer.messages. answer() waits for that message and body() reads back the last body
 * StubServer received on a path. Other tests click the game's comment and agreement buttons and
 * the splash privacy dialog's links, then read the URL loaded by the in-app browser dialog.
 * PlanNet and CommonRankNet return the answer directly, and each test starts with cleared messages
 * and requests.
 */
package com.obtalor.sdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.net.CommonRankNet;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.p50011.GameAPI;
import com.obtalor.sdk.GameActivity;
import com.obtalor.sdk.SplashActivity;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.bosswar.BossWarAPI;
import com.obtalor.sdk.net.archive.ArchiveApi;
import com.obtalor.sdk.net.car.CarApi;
import com.obtalor.sdk.net.friend.market.FriendApi;
import com.obtalor.sdk.net.mail.MailApi;
import com.obtalor.sdk.net.message.MsgApi;
import com.obtalor.sdk.net.plan.PlanApi;
import com.obtalor.sdk.net.rank.RankApi;
import com.obtalor.sdk.net.shop.ShopApi;
import com.obtalor.sdk.net.work.WorkApi;
import com.obtalor.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area B: the game's network calls, the demo's comment and pages, PlanNet and CommonRankNet, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The pages the browser tests expect the agreement and privacy links to load.
     */
    private static final String AGREEMENT = "http://pages.sample-host.example/agreement.html";
    private static final String PRIVACY = "http://pages.sample-host.example/privacy.html";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        synchronized (StubServer.requests) {
            // Cleared so body() and answer() find only this test's requests and messages.
            StubServer.requests.clear();
        }
        // statics outlive a test's application
        SDKConfig.setActivity(null);
    }

    @Test
    public void gameCalls_postTheirBodyAndAnswerTheObjectsOnResult() throws Exception {
        ArchiveApi.setArchive("{\"lv\":3}", "Arch");
        // Each answer is waited for before the next call, so the get below reads what the set
        // stored.
        assertEquals(1, new JSONObject(answer("Arch")).getInt("status"));
        ArchiveApi.getArchive("1", "Arch2");
        assertEquals("{\"lv\":3}", new JSONObject(answer("Arch2")).getString("data"));
        assertEquals("https", StubServer.schemes("/farm/setArchive"));

        CarApi.buyCar("c7", "Car");
        FriendApi.addFriend("f1", "hi", "Friend");
        MailApi.heart("Mail");
        MsgApi.sendMsg("c1", "hello", "3", "me", "face", "Msg");
        PlanApi.planOrder("1", "Plan");
        RankApi.updateMarket("5", "Rank");
        ShopApi.addGoods("2", "{\"id\":1}", "Shop");
        WorkApi.workInfo("f2", "Work");
        WorkApi.endWorkFriend("f2", "w1", "WorkEnd");
        BossWarAPI.uploadBossDamages("207:123,222:22", "Boss");
        // objs and paths are paired by index, so an entry added to one list needs its partner at
        // the same place in the other.
        List<String> objs = Arrays.asList("Car", "Friend", "Mail", "Msg", "Plan", "Rank", "Shop", "Work", "WorkEnd", "Boss");
        List<String> paths = Arrays.asList("/dreammarket/buyCar", "/dreammarket/friendAdd", "/farm/heart",
                "/farm/sendMsg", "/farm/planOrder", "/dreammarket/updateMarket", "/farm/shop",
                "/dreammarket/workInfo", "/dreammarket/endWorkFriend", "/boss_v2/dmgRcv");
        for (int i = 0; i < objs.size(); i++) {
            // The object name is the assertion message, so a failure names the call that broke.
            assertEquals(objs.get(i), 1, new JSONObject(answer(objs.get(i))).getInt("status"));
            assertNotNull(paths.get(i), body(paths.get(i)));
        }
        assertEquals("hello", body("/farm/sendMsg").getString("msg"));
        // the goods go as the string field "json", not as an object
        assertEquals("{\"id\":1}", body("/farm/shop").get("json"));
    }

    @Test
    public void commentButton_postsMsgWithBasicParams() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The comment button is found by its exact text on the game activity's window.
        find(game.getWindow().getDecorView(), "发送评论").performClick();
        // The comment is sent without any OnResult to wait for, so its arrival is polled on the
        // server side.
        JSONObject sent = waitBody("/sdk/complaintMsg");
        assertEquals("测试", sent.getString("msg"));
        // app_id, channel_id, sdk_ver and package are the basic params added to this post.
        assertEquals(10001, sent.getInt("app_id"));
        assertEquals("0001000", sent.getString("channel_id"));
        assertEquals("3", sent.getString("sdk_ver"));
        assertEquals(game.getPackageName(), sent.getString("package"));
    }

    @Test
    public void userAgreementButton_opensTheBrowserOnUseserverpage() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        find(game.getWindow().getDecorView(), "用户协议").performClick();
        // The click posts the browser dialog's opening to the main looper, so it is run before the
        // URL is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(AGREEMENT, browserUrl());
    }

    @Test
    public void privacyDialogLinks_openAgreementAndPrivacyPages() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash activity's start shows the privacy dialog, the latest dialog at this point.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        find(privacy.getWindow().getDecorView(), "《用户协议》").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(AGREEMENT, browserUrl());
        // Each link opens a new browser dialog, and browserUrl() always reads the latest one.
        find(privacy.getWindow().getDecorView(), "《隐私政策》").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(PRIVACY, browserUrl());
    }

    @Test
    public void planNetAndCommonRankNet_postToTheirPathsAndReturnTheAnswer() throws Exception {
        CommonRankNet rank = new CommonRankNet();
        // These calls return the server's answer string directly, without a Unity message.
        assertEquals(1, new JSONObject(rank.setRanks("stars", 42, 1, "")).getInt("status"));
        // The score must come back as 42, compared with zero tolerance.
        assertEquals(42, new JSONObject(rank.getRanks("stars", 10, "")).getDouble("score"), 0);
        assertEquals(1, new JSONObject(new PlanNet().addRankData("88")).getInt("status"));
        assertEquals("stars", body("/ranks/setRanks").getString("rank_type"));
        // the score goes encoded (EncryptUtil)
        assertFalse("88".equals(body("/bigbear/addRankData").getString("score")));
        // the archive goes over TLS
        assertEquals(1, new JSONObject(rank.setPvpArchive("{\"lv\":3}")).getInt("status"));
        // The PvP archive call must use https.
        assertEquals("https", StubServer.schemes("/commonpvp/setArchive"));
    }

    @Test
    public void everyPost_carriesTheCommonParams_evenWithoutBodyOrAsLoginPost() throws Exception {
        // Called without a body; the common params must still be posted.
        new PlanNet().getMonthList();
        JSONObject sent = body("/apporder/isvipmonthly");
        assertEquals(10001, sent.getInt("app_id"));
        assertEquals("0001000", sent.getString("channel_id"));
        // Only its presence is checked, since its value depends on the build.
        assertTrue(sent.has("versionCode"));

        // the server login posts an empty body: the login values and the common params go with it
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The saved token is read by the server login, which must post it.
        SharePreSaver.set(game, "token", "tk1");
        GameAPI.doGameServerLogin("7", "g1", "Srv");
        // Waits for the login's answer so its request has been received before body() reads it.
        answer("Srv");
        JSONObject login = body("/ac/lg2");
        assertEquals("tk1", login.getString("token"));
        assertEquals("7", login.getString("serverId"));
        assertEquals("g1", login.getString("guid"));
        assertEquals(10001, login.getInt("app_id"));
    }

    @Test
    public void failedRequest_givesEmptyAnswer() throws Exception {
        // a path the server does not serve
        assertEquals("", HttpClientUtil.postJSON("http://api.sdkhost.example/no/such/path", null));
    }

    @Test
    public void emptyObjectName_sendsNoMessage() throws Exception {
        // An empty object name must send no Unity message at all.
        ArchiveApi.setArchive("x", "");
        // Makes sure the first call has actually been posted.
        waitBody("/farm/setArchive");
        ArchiveApi.rmArchive("After");
        // A second call's answer, then a 300 ms pause, give the first call's answer time to come
        // back before the scan.
        answer("After");
        Thread.sleep(300);
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                assertFalse("message to an empty name", m[0].isEmpty());
            }
        }
    }

    /** The OnResult message sent to obj, waited for (at most 10 s). */
    private static String answer(String obj) throws Exception {
        // 200 polls of 50 ms, about 10 s. The payload is the message's third field.
        for (int i = 0; i < 200; i++) {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    if (m[0].equals(obj) && m[1].equals("OnResult")) {
                        return m[2];
                    }
                }
            }
            // Answers may be posted to the main thread, so the looper is run between polls.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no OnResult for " + obj);
    }

    /** The JSON body last posted to path, or null. */
    private static JSONObject body(String path) throws Exception {
        synchronized (StubServer.requests) {
            // Scans from the newest request, so the last post to a path wins; field 0 is the path
            // and field 2 the body. A body that is not JSON makes JSONObject's constructor throw.
            for (int i = StubServer.requests.size() - 1; i >= 0; i--) {
                if (StubServer.requests.get(i)[0].equals(path)) {
                    return new JSONObject(StubServer.requests.get(i)[2]);
                }
            }
        }
        return null;
    }

    private static JSONObject waitBody(String path) throws Exception {
        // Polls up to 200 × 50 ms, about 10 s, and fails with the path as the message if nothing
        // arrived.
        for (int i = 0; i < 200 && body(path) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(path, body(path));
        return body(path);
    }

    /** The URL the latest dialog, an in-app browser, loads. */
    private static String browserUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not an in-app browser or is not showing.
        assertTrue(dialog instanceof NewBrowserDialog);
        assertTrue(dialog.isShowing());
        WebView web = findWeb(dialog.getWindow().getDecorView());
        // Reads the URL Robolectric's WebView shadow recorded as last loaded.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static WebView findWeb(View v) {
        // Depth-first; the first WebView found is returned.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        // Unlike the text search in the certification tests, this needs the whole text to match
        // exactly, so "《用户协议》" and "用户协议" find different views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
