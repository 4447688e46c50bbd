package com.obtalor.sdk.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.p50011.GameAPI;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.GameActivity;
import com.obtalor.sdk.SplashActivity;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Area D: online login, server login, heartbeat, uid and the uid login at game start, through the
 * demo screen's buttons and the static APIs the game calls, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set by startGame; tap and token need it, so every test that taps calls startGame first.
     */
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // start only runs once per JVM and later calls return at once, so the server's store and
        // request list carry over from test to test.
        StubServer.start();
        // the logins drop a second call within one second of the last one (also another test's)
        Thread.sleep(1100);
    }

    /** The launcher's start (SDK init on the main thread), then the game activity. */
    private GameActivity startGame() {
        // The splash activity is only built, with no lifecycle run, and gives the module init its
        // context.
        SDKConfig.doModuleInit(Robolectric.buildActivity(SplashActivity.class).get());
        // setup() takes the activity through create, start and resume, so its buttons exist before
        // tap looks for them.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        return game;
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains this one, ignoring case, so only an
        // exact match below is clicked (the first one).
        game.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        fail("no button " + text);
    }

    /** Runs the main looper (and its delayed posts) until cond holds, for at most 15 s. */
    private static <T> T await(Callable<T> cond) throws Exception {
        // Each round moves the looper clock 100 ms and sleeps 50 ms of real time so the HTTP
        // threads can answer; 300 × 50 ms gives at least 15 s of real waiting.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = cond.call();
            // Any value other than null or FALSE ends the wait, so a Boolean condition and a
            // value-returning one both work.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        // fail throws; this return only satisfies the compiler.
        return null;
    }

    /** The OnResult messages sent to obj since message number from. */
    private static ArrayList<String> results(String obj, int from) {
        ArrayList<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (int i = from; i < UnityPlayer.messages.size(); i++) {
                String[] m = UnityPlayer.messages.get(i);
                // A message is {object, method, argument}; only the argument of OnResult calls to
                // obj is kept.
                if (obj.equals(m[0]) && "OnResult".equals(m[1])) {
                    out.add(m[2]);
                }
            }
        }
        return out;
    }

    private static JSONObject result(final String obj, final int from) throws Exception {
        // Waits for the first answer after from; later answers to the same object are not read
        // here.
        return new JSONObject(await(() -> results(obj, from).isEmpty() ? null : results(obj, from).get(0)));
    }

    private static int mark() {
        synchronized (UnityPlayer.messages) {
            // The index the next message will take; pass it to results or result so answers to
            // earlier calls are not counted.
            return UnityPlayer.messages.size();
        }
    }

    private String token() {
        return SharePreSaver.get(game, "token", "");
    }

    /** Sets cha.chg's online as read, returns what it was. */
    private static boolean setOnline(boolean online) throws Exception {
        // isOnLineGame is private, so it is set by reflection; callers restore the old value in a
        // finally.
        Field f = GameBaseConfig.class.getDeclaredField("isOnLineGame");
        f.setAccessible(true);
        boolean was = f.getBoolean(GameBaseConfig.getInstance());
        f.setBoolean(GameBaseConfig.getInstance(), online);
        return was;
    }

    /** Waits for a uid login another start may have begun, then forgets its user (a new run). */
    private static void forgetUser() throws Exception {
        final boolean[] done = {false};
        // Waits up to 15000 ms so that a login still running from startGame cannot set mUser again
        // after it is cleared.
        UserAPI.waitForLoginResult(false, 15000, u -> done[0] = true);
        await(() -> done[0]);
        Field user = UserAPI.class.getDeclaredField("mUser");
        user.setAccessible(true);
        // Clearing the static user makes the next startGame do a new uid login.
        user.set(null, null);
        // Cleared so the await on mLastParams sees only the certification that the next login
        // starts.
        RealNameHelper.mLastParams = null;
    }

    /** Without network, http and https requests go to a closed port and are refused. */
    private static void network(boolean on) {
        // The proxy properties are JVM-wide, so every network(false) needs a network(true) in a
        // finally; otherwise later tests' requests would be refused.
        for (String scheme : new String[]{"http", "https"}) {
            if (on) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            } else {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "9");
            }
        }
    }

    /** 网游登录 -> the account center's answer to object 1111. */
    private JSONObject onlineLogin() throws Exception {
        int from = mark();
        tap("网游登录");
        return result("1111", from);
    }

    @Test
    public void onlineLoginPostsChannelTokenThenPlatformTokenAndStoresIt() throws Exception {
        startGame();
        JSONObject answer = onlineLogin();
        assertEquals(1, answer.getInt("status"));
        String username = answer.getJSONObject("data").getString("username");
        // The stub server names the account plat + "_" + channel user, so this prefix shows the
        // plat "mi" was sent.
        assertTrue(username, username.startsWith("mi_"));
        assertFalse(answer.getJSONObject("data").getString("aid").isEmpty());
        // ac/lgPlt hands out tokens starting "plt" and ac/lg1 ones starting "acc", so this shows
        // the stored token is the platform one.
        assertTrue(token(), token().startsWith("plt"));
        // the channel user is what the account module reports
        assertEquals("mi_" + AccountAPI.getLoginResultInfo(), username);
        // the game's own call shows the login of the adapter that has one
        final IChannelLoginResult[] shown = {null};
        PaymentJoy.showChannelLogin(r -> shown[0] = r);
        assertTrue(await(() -> shown[0]).isSuccess);
        assertEquals("mi", shown[0].msg);
    }

    @Test
    public void serverLoginSendsServerIdAndStoredTokenAndStoresUid() throws Exception {
        startGame();
        // The server login sends the token that the online login stored.
        onlineLogin();
        int from = mark();
        tap("网游模拟选服登录");
        JSONObject user = result("", from).getJSONObject("data").getJSONObject("user");
        assertEquals("1", user.getString("server_id"));
        // ac/lg2's uid is kept as the guest data's guid.
        assertEquals(user.getString("uid"), AccGuestLoginData.Instance().getGuid());
    }

    @Test
    public void heartbeatSendsStoredTokenToAccountCenter() throws Exception {
        startGame();
        String username = onlineLogin().getJSONObject("data").getString("username");
        int from = mark();
        tap("心跳");
        // The heartbeat answer also goes to object 1111; ac/ht finds the account by token, so the
        // same username shows the stored token was sent.
        JSONObject answer = result("1111", from);
        assertEquals(1, answer.getInt("status"));
        assertEquals(username, answer.getJSONObject("data").getString("username"));
    }

    @Test
    public void gameStartLogsInUidStartsCertificationAndShowsUid() throws Exception {
        // Forgets the user first so this start does a fresh uid login.
        forgetUser();
        startGame();
        final String uid = await(() -> UserAPI.getUid().isEmpty() ? null : UserAPI.getUid());
        await(() -> RealNameHelper.mLastParams != null && uid.equals(RealNameHelper.mLastParams.quickRegUserName));
        // The request list covers the whole JVM run, so any plain-http loginCombine from any test
        // would show here as well.
        assertEquals("https", StubServer.schemes("/user/loginCombine"));
        tap("显示uid");
        // Lets the posted toast show before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("uid=" + uid, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondLoginCallWithinOneSecondIsDropped() throws Exception {
        startGame();
        int from = mark();
        tap("网游登录");
        tap("网游登录");
        GameAPI.doGameServerLogin("1", "", "srv");
        // dropped too, but the server id it names is kept
        GameAPI.doGameServerLogin("7", "", "srv");
        assertEquals("7", AccGuestLoginData.Instance().getServerID());
        result("1111", from);
        result("srv", from);
        // Waits past the one-second window so that a dropped call, if it were only delayed, would
        // have answered before the counts.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, results("1111", from).size());
        assertEquals(1, results("srv", from).size());
    }

    @Test
    public void loginAnswersWithoutDataAreFailures() throws Exception {
        startGame();
        onlineLogin();
        String token = token();
        // Gets past the one-second window after onlineLogin.
        Thread.sleep(1100);
        // offline game: the account module answers the channel user itself, without "data"
        boolean online = setOnline(false);
        try {
            int from = mark();
            tap("网游登录");
            JSONObject answer = result("1111", from);
            assertEquals(0, answer.getInt("status"));
            assertEquals("account login fail", answer.getString("msg"));
            // A failed login leaves the stored token as it was.
            assertEquals(token, token());
        } finally {
            setOnline(online);
        }
        // a server login with a token the account center does not know: answered, no uid stored
        String guid = AccGuestLoginData.Instance().getGuid();
        // ac/lgPlt never gave this token, so ac/lg2 answers token invalid.
        SharePreSaver.set(game, "token", "unknown");
        int from = mark();
        GameAPI.doGameServerLogin("1", "", "srv");
        assertEquals(0, result("srv", from).getInt("status"));
        assertEquals(guid, AccGuestLoginData.Instance().getGuid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedChannelLoginAnswersStatus0() throws Exception {
        startGame();
        // the channel's sign-in always succeeds here: a build without a channel login fails it
        Field f = PlatformManager.class.getDeclaredField("mPlatforms");
        f.setAccessible(true);
        Map<String, PlatformAdapter> platforms = (Map<String, PlatformAdapter>) f.get(null);
        // mPlatforms is static and shared by later tests, so a copy is kept and put back in the
        // finally.
        Map<String, PlatformAdapter> saved = new LinkedHashMap<>(platforms);
        platforms.clear();
        try {
            int from = mark();
            tap("网游登录");
            JSONObject answer = result("1111", from);
            assertEquals(0, answer.getInt("status"));
            assertEquals("账号登录失败", answer.getString("msg"));
        } finally {
            platforms.putAll(saved);
        }
        // the channel signs in, but the account center can't be reached
        Thread.sleep(1100);
        network(false);
        try {
            int from = mark();
            tap("网游登录");
            assertEquals(0, result("1111", from).getInt("status"));
        } finally {
            network(true);
        }
    }

    @Test
    public void failedUidLoginShowsNetworkTipsAndItsButtonTriesAgain() throws Exception {
        forgetUser();
        boolean online = setOnline(false);
        // no network: the uid login's request is refused
        network(false);
        try {
            startGame();
            Dialog tips = await(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView body = d == null || !d.isShowing() ? null : (TextView) d.findViewById(Utils.getId(game, "tips_body"));
                return body != null && body.getText().toString().contains("网络") ? d : null;
            });
            assertEquals("", UserAPI.getUid());
            network(true);
            // The tips button retries the uid login, now with the network back.
            tips.findViewById(Utils.getId(game, "tips_button")).performClick();
            final String uid = await(() -> UserAPI.getUid().isEmpty() ? null : UserAPI.getUid());
            await(() -> RealNameHelper.mLastParams != null && uid.equals(RealNameHelper.mLastParams.quickRegUserName));
            assertNotNull(uid);
        } finally {
            network(true);
            setOnline(online);
        }
    }
}
