/*
 * Robolectric tests that start GameActivity, let a user pass real-name certification and drive
 * PaymentJoy's pay and exit paths. They then check what reached UnityPlayer.messages,
 * StubServer.store, shared preferences and the dialogs. setUp clears statics that would carry one
 * test's user, certification and messages into the next. processEnds resets the pay answer, the
 * PaymentJoy flags, the adapter map and the operator name. Many paths finish on background
 * threads, so helpers poll with waitFor while running the main looper, and waitForResult consumes
 * each pay result so that the next wait needs a new one.
 */
package com.obtalor.PaymentSdkV2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.OrderItem;
import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformMI;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.certification.certification.CertificationDialogV2;
import com.obtalor.sdk.GameActivity;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.PhoneInfo;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.module.ModuleManager;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.stub.StubServer;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area C: payment through the channel stand-in (unpaid unless a test sets it), the exit and the
 * game-facing queries, with PaymentJoy loaded from the module list.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // statics outlive a test's application: a fresh start logs in again, as a new user
        ReflectionHelpers.setStaticField(UserAPI.class, "mUser", null);
        ReflectionHelpers.setStaticField(Class.forName("com.obtalor.certification.preventaddition.CertificationLimit"), "instance", null);
        ParamManager.set(new JSONObject());
        // Dropping the stored anti_auth: entries along with the user reset keeps a previous test's
        // certification from carrying over.
        synchronized (StubServer.store) {
            StubServer.store.keySet().removeIf(k -> k.startsWith("anti_auth:"));
        }
        // The test and the app both touch these shared collections, so every access here locks on
        // them.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
    }

    @After
    public void processEnds() {
        // statics outlive a test's application: the next test is a new process
        MiCommplatform.payAnswer = -1;
        // Each named static boolean of PaymentJoy goes back to false, so a later test starts from
        // the state a fresh process would have.
        for (String flag : new String[]{"hasoncrese", "hasInitOperator", "isexit"}) {
            ReflectionHelpers.setStaticField(PaymentJoy.class, flag, false);
        }
        // Empties the live adapter map, so PlatformManager has no adapter until the next
        // startGame.
        platforms().clear();
        PhoneInfo.Instance.setOpName("");
    }

    @Test
    public void startup_buildsAndStartsPlatformsOnce() {
        startGame();
        PlatformAdapter mi = PlatformManager.get("mi");
        assertTrue(mi instanceof PlatformMI);
        // Counts log lines containing the text; one occurrence of the init message shows the
        // platforms started once.
        assertEquals(1, logged("Init success2"));

        // another activity, and the module loaded again: nothing is built or started twice
        ModuleManager.getInstance().onCreateActivity(game, null);
        ((PaymentJoy) ModuleManager.getInstance().getModule("payment")).onLoad(game.getApplication(), "payment", null);
        assertSame(mi, PlatformManager.get("mi"));
        assertEquals(1, logged("Init success2"));
    }

    @Test
    public void payButton_unpaid_failureCodeEventAndPayLog() throws Exception {
        startGame();
        realName();
        int fails = events("_payFail");
        int logs = count("paylog");
        click("支付");

        // "2" is the failure code the game receives; payLog then reads the pay log uploaded after
        // it.
        waitForResult("2");
        JSONObject log = payLog(logs);
        // The event records charge point 1 at price 6.0 with the same failure code, and its
        // orderId finds the order the server stored.
        assertEquals("1", log.getString("chargeId"));
        assertEquals("6.0", log.getString("price"));
        assertEquals("2", log.getString("code"));
        String order = StubServer.store.get("order:" + log.getString("orderId"));
        assertTrue(order, order.contains("chargeIndex=1") && order.contains("productCode=diamond_60"));
        // The order endpoint must have been reached over https, as recorded by StubServer.
        assertEquals("https", StubServer.schemes("/single_xiaomi/ordernew"));
        // The fail event reaches the log server after the result, so it is polled rather than
        // checked once.
        waitFor(() -> events("_payFail") == fails + 1);
    }

    @Test
    public void paidByTest_successCodeEventAndMonthPrice() throws Exception {
        startGame();
        realName();
        int successes = events("_paySuccess");
        // 0 makes the channel answer paid, so the result becomes "1".
        MiCommplatform.payAnswer = 0;
        click("支付");

        waitForResult("1");
        waitFor(() -> events("_paySuccess") == successes + 1);
        // Sums every *_month_price preference; one payment at price 6 makes the total 6, whichever
        // month key it is stored under.
        int month = 0;
        for (Map.Entry<String, ?> e : game.getSharedPreferences("certification_price_file", Context.MODE_PRIVATE).getAll().entrySet()) {
            month += e.getKey().endsWith("_month_price") ? (Integer) e.getValue() : 0;
        }
        assertEquals(6, month);
    }

    @Test
    public void refusedBeforeOrder_unverifiedUserAndUnknownChargePoint() throws Exception {
        startGame();
        int orders = count("order:");
        // the anti-addiction check is asked first: a user without real name gets no order
        certificationDialog();
        // Charging while the certification dialog is still open is refused with "2".
        PaymentJoy.doCharge(1);
        waitForResult("2");
        realName();
        // Charge point 9 is not configured, so even a certified user is refused.
        PaymentJoy.doCharge(9);
        waitForResult("2");
        // Neither refusal added an order key.
        assertEquals(orders, count("order:"));
    }

    @Test
    public void missingAdapter_gameAnsweredWithoutEvent_exitDoesNothing() throws Exception {
        startGame();
        // With the adapter map emptied, no channel handles the pay or the exit.
        platforms().clear();
        int fails = events("_payFail");
        PaymentJoy.doCharge(1);
        waitForResult("2");
        // settle gives any late event time to arrive before the counts are compared.
        settle();
        assertEquals(fails, events("_payFail"));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        PaymentJoy.exitGameT(game, "ExitCb");
        settle();
        // No new dialog appeared and the activity keeps running.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(game.isFinishing());
    }

    @Test
    public void exitButton_backKeepsGame_secondExitWithinTwoSecondsIgnored() throws Exception {
        startGame();
        click("退出");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否确定退出？", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The negative button closes the dialog and keeps the game.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        // Waits past two seconds so that the next exit request is not ignored.
        Thread.sleep(2100);
        PaymentJoy.exitGameT(game, "ExitCb");
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // A second request within two seconds returns without a new dialog.
        PaymentJoy.exitGameT(game, "ExitCb");
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        // Neither a cancelled exit nor an ignored one sends anything to ExitCb.
        assertEquals("", sentTo("ExitCb"));
    }

    @Test
    public void exitAdapter_103Asks_100EndsAfterCallback() {
        startGame();
        // A one-element array lets the anonymous adapter read an answer that the test changes
        // later.
        final int[] answer = {103};
        // Replacing the "mi" entry routes PaymentJoy's exit through this adapter, whose exitGame
        // answers at once with answer[0].
        platforms().put("mi", new PlatformAdapter() {
            @Override
            public String getPlatName() {
                return "mi";
            }

            @Override
            public String getOrderUrl(PayParam param) {
                return "";
            }

            @Override
            protected void pay(PayParam param, OrderItem item, PaymentCallback callback) {
            }

            @Override
            public void exitGame(PaymentCallback callback) {
                callback.onCallback(answer[0], "", null);
            }
        });
        PaymentJoy.exitGameT(game, "ExitCb");
        // Answer 103 makes PaymentJoy show its own exit dialog and tell the game nothing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", sentTo("ExitCb"));

        // two seconds on; the channel confirmed the exit itself (System.exit is stopped here)
        ReflectionHelpers.setStaticField(PaymentJoy.class, "isexit", false);
        answer[0] = 100;
        // checkPermission allows everything so the test otherwise runs normally, while checkExit
        // turns System.exit into an exception the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            PaymentJoy.exitGameT(game, "ExitCb");
            fail("no exit");
        } catch (SecurityException e) {
            // Status 0 shows that PaymentJoy called System.exit(0) after answer 100.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager restores normal exits; this call is permitted because
            // checkPermission allows everything.
            System.setSecurityManager(null);
        }
        // The game got OnResult with 1 before the exit, and the activity is finishing.
        assertEquals("OnResult 1;", sentTo("ExitCb"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void queries_answerFromShippedConfig() {
        // These queries need no started activity.
        assertEquals("0001000", PaymentJoy.getcid());
        assertEquals("10001", PaymentJoy.getgameid());
        assertEquals("mi", PaymentJoy.getChannelpaysmall());
        assertEquals("CHANNEL", PaymentJoy.getPayType());
        // helpabout: the text between "help=" and "about", then between "about=" and "end"
        assertEquals("点击屏幕控制角色移动，收集道具闯过关卡。", PaymentJoy.gethelpstr());
        assertEquals("客服电话：400-000-0000", PaymentJoy.getaboutstr());

        // no SIM: neither operator; a China Telecom SIM: CT only
        assertFalse(PaymentJoy.isCT() || PaymentJoy.isCMuser());
        Context app = SDKConfig.getApp();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030123456789");
        assertTrue(PaymentJoy.isCT());
        assertFalse(PaymentJoy.isCMuser());
    }

    private void startGame() {
        // doModuleInit gets the activity instance before setup runs its create and resume steps,
        // so the modules are ready when it creates.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        SDKConfig.doModuleInit(controller.get());
        game = controller.setup().get();
        // Runs the posts queued on the main looper during start-up.
        shadowOf(getMainLooper()).idle();
    }

    /** The user's real name as a new user gives it in the certification dialog (an adult). */
    private void realName() {
        Dialog dialog = certificationDialog();
        ((EditText) dialog.findViewById(Utils.getId(game, "ltcertifiaction_edit_account"))).setText("张三");
        ((EditText) dialog.findViewById(Utils.getId(game, "ltcertifiaction_cid"))).setText("110105199003071239");
        // realName returns only after the dialog has closed.
        dialog.findViewById(Utils.getId(game, "ltcertifiaction_btn_submit")).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static Dialog certificationDialog() {
        // Polls because the dialog may appear after background work, and ShadowDialog only reports
        // the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CertificationDialogV2 && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void click(String text) {
        // find returns null when no Button has the text, so a missing button fails here with a
        // NullPointerException.
        find(game.getWindow().getDecorView(), text).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Only Buttons match, and the text must equal the label rather than just contain it.
        if (v instanceof Button && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the game's object got: "method msg;" each. */
    private static String sentTo(String object) {
        StringBuilder sent = new StringBuilder();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Entries are {object, method, message}: ("ExitCb", "OnResult", "1") adds
                // "OnResult 1;", and other objects add nothing.
                sent.append(object.equals(m[0]) ? m[1] + " " + m[2] + ";" : "");
            }
        }
        return sent.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, PlatformAdapter> platforms() {
        // Returns PlatformManager's own static map, not a copy, so clear and put here change which
        // adapter the SDK finds.
        return (Map<String, PlatformAdapter>) ReflectionHelpers.getStaticField(PlatformManager.class, "mPlatforms");
    }

    /** Waits for the game's pay result, then takes it off the list. */
    private static void waitForResult(String code) {
        waitFor(() -> {
            synchronized (UnityPlayer.messages) {
                // removeIf both matches and consumes: entries are {object, method, code}, and the
                // object and method must join to "JavaInterface handleResult".
                return UnityPlayer.messages.removeIf(m -> "JavaInterface handleResult".equals(m[0] + " " + m[1]) && code.equals(m[2]));
            }
        });
    }

    /** The last event of the pay log upload that follows the result (3 s later). */
    private static JSONObject payLog(int before) throws Exception {
        // Advances the main looper clock by 3 s so the delayed upload runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(() -> count("paylog") > before);
        // Each stored upload carries a "score" string that is itself a JSON array of events.
        JSONArray uploads = new JSONArray(StubServer.store.get("paylog"));
        JSONArray events = new JSONArray(uploads.getJSONObject(uploads.length() - 1).getString("score"));
        return events.getJSONObject(events.length() - 1);
    }

    /** Entries under keys starting with prefix (the pay log's uploads for "paylog"). */
    private static int count(String prefix) {
        synchronized (StubServer.store) {
            if ("paylog".equals(prefix)) {
                String kept = StubServer.store.get("paylog");
                // Counts occurrences of "score": split with limit -1 keeps trailing empty parts,
                // so two occurrences give three parts and a count of 2.
                return kept == null ? 0 : kept.split("\"score\"", -1).length - 1;
            }
            int n = 0;
            for (String key : StubServer.store.keySet()) {
                // Any other prefix counts matching keys, such as order: for stored orders.
                n += key.startsWith(prefix) ? 1 : 0;
            }
            return n;
        }
    }

    /** Events of this group that the log server got. */
    private static int events(String group) {
        String kept;
        synchronized (StubServer.store) {
            kept = StubServer.store.get("applog");
        }
        // Same split count as for "paylog": each "group":"<name>" occurrence in the stored text is
        // one event.
        return kept == null ? 0 : kept.split("\"group\":\"" + group + "\"", -1).length - 1;
    }

    private static int logged(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    private static void settle() throws Exception {
        // About half a second of real time, idling after each sleep so that answers posted from
        // background threads run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void waitFor(BooleanSupplier done) {
        boolean ok = done.getAsBoolean();
        // Up to 200 rounds of a 50 ms sleep, each advancing the main looper clock by 100 ms so
        // delayed posts also fire; after the last round the condition is asserted.
        for (int i = 0; i < 200 && !ok; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
