/*
 * Robolectric tests of the start-up path: SplashActivity's privacy dialog, the logo, the
 * parameters fetched from the config service, the refusal dialogs and the hand-off to
 * GameActivity. A test may rewrite stubs/config.json, so setUp reads it and tearDown writes it
 * back. Helpers launch the splash, press the agreement, move the main looper clock past delays,
 * and poll until an activity start or a new dialog appears.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: GSDKApplication (from the manifest) and SplashActivity, with the config service of the
 * stand-in server answering from stubs/config.json.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    private static final File CONFIG = new File("stubs/config.json");
    private String config;
    private Activity splash;
    private Dialog privacy;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // statics outlive a test's application: no game activity is registered at a start
        SDKConfig.setActivity(null);
        // Kept so tearDown can restore whatever a test writes.
        config = read(CONFIG);
    }

    @After
    public void tearDown() throws Exception {
        write(CONFIG, config);
    }

    @Test
    public void startJob_privacyLogoParamsThenDemoScreen() {
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNotNull(find(privacy.getWindow().getDecorView(), "《用户协议》"));
        assertNotNull(find(privacy.getWindow().getDecorView(), "《隐私政策》"));
        assertNotNull(find(privacy.getWindow().getDecorView(), "退出"));

        // the modules told of the agreement: one that stops listening leaves the next one its turn
        GEventsDispatcher.registerEvents("__allow_privacy__", new GEvents() {
            @Override
            public void onEvent(String eventName, JSONObject params) {
                GEventsDispatcher.removeEvents(eventName, this);
            }
        });
        final boolean[] told = {false};
        GEventsDispatcher.registerEvents("__allow_privacy__", (eventName, params) -> told[0] = true);
        find(privacy.getWindow().getDecorView(), "同意并继续").performClick();
        assertTrue(told[0]);
        // Agreeing stores 1 under __allow_privacy__, the value
        // privacyKept_secondStartShowsNoDialog presets to skip the dialog.
        assertEquals(1, SharePreSaver.get(splash, "__allow_privacy__", 0));
        assertTrue(logoShown());

        Intent game = waitForGame();
        // TouristTimecontrol comes from the config answer, so the parameters were loaded before
        // the game started.
        assertEquals("60", ParamManager.getParamsKey("TouristTimecontrol", ""));
        // Resolving the intent checks that the manifest maps it to GameActivity.
        ResolveInfo info = splash.getPackageManager().resolveActivity(game, 0);
        assertEquals(GameActivity.class.getName(), info.activityInfo.name);

        Activity demo = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        shadowOf(getMainLooper()).idle();
        // The game activity registers itself with SDKConfig, and setUp's reset to null makes that
        // visible here.
        assertEquals(demo, SDKConfig.getActivity());
        // The demo screen shows ten visible Buttons.
        assertEquals(10, count(demo.getWindow().getDecorView(), Button.class));
    }

    @Test
    public void privacyKept_secondStartShowsNoDialog() {
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "__allow_privacy__", 1);
        launch();
        // With the agreement already stored, no dialog is shown, yet the logo still is.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logoShown());
    }

    @Test
    public void configAnswersNothing_tipsDialogRetriesUntilParams() throws Exception {
        // An empty config body means the service answers with nothing usable.
        write(CONFIG, "");
        agree();
        Dialog tips = waitForDialog();
        assertNotNull(find(tips.getWindow().getDecorView(), "您的网络状况较差，请检查网络后重试"));
        // No activity is started while the tips dialog is up.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Restoring the config before pressing retry lets the second request succeed.
        write(CONFIG, config);
        find(tips.getWindow().getDecorView(), "重新尝试").performClick();
        assertFalse(tips.isShowing());
        assertEquals("joym.intent.action.SPLASH", waitForGame().getAction());
    }

    @Test
    public void blackListed_accountAbnormalDialogAndNoGame() throws Exception {
        // Edits the exact JSON text, so this relies on config.json spelling "black": 0 with that
        // spacing.
        write(CONFIG, config.replace("\"black\": 0", "\"black\": 1"));
        agree();
        Dialog tips = waitForDialog();
        assertNotNull(find(tips.getWindow().getDecorView(), "你的当前账号异常，请联系客服"));
        assertNotNull(find(tips.getWindow().getDecorView(), "退出游戏"));
        settle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The black flag of a refused start is not stored in ParamManager.
        assertFalse("1".equals(ParamManager.getParamsKey("black", "")));
    }

    @Test
    public void forcedUpdate_reasonShownAndNoGame() throws Exception {
        // Each replace matches exact text in config.json, so a change in its spacing would leave
        // the config unchanged.
        write(CONFIG, config.replace("\"versionCode\": 1", "\"versionCode\": 2")
                .replace("\"force\": 0", "\"force\": 1").replace("\"msg\": \"\"", "\"msg\": \"请更新到2.0\""));
        agree();
        Dialog tips = waitForDialog();
        assertNotNull(find(tips.getWindow().getDecorView(), "请更新到2.0"));
        settle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // the parameters of a refused start are not kept
        assertFalse(ParamManager.getAll().contains("请更新到2.0"));
    }

    @Test
    public void orqAsksPermissions_grantLeadsToLogos() throws Exception {
        // Adds an assets file named orq, which makes the splash ask for permissions before it
        // shows the logo.
        addAsset("orq", "isorq=1\n");
        launch();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续").performClick();
        shadowOf(getMainLooper()).idle();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        assertFalse(logoShown());

        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission counts as granted.
        int[] granted = new int[asked.length];
        shadowOf(splash.getApplication()).grantPermissions(asked);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
        assertTrue(logoShown());

        // an interrupted request answers with no results: that is no grant
        final int[] answer = {0};
        PermissionUtils.requestPermissionsResult(splash, PermissionUtils.CODE_MULTI_PERMISSION, new String[0], new int[0],
                requestCode -> answer[0] = requestCode);
        // -1 is what the callback gets for the empty answer.
        assertEquals(-1, answer[0]);
    }

    /**
     * Robolectric serves the assets packed at build time: a package holding only this asset is
     * added after them and answers first.
     */
    private static void addAsset(String name, String content) throws Exception {
        // aapt must be on the PATH and the framework resources at the given path, or the exit-code
        // assertion fails.
        File dir = Files.createTempDirectory("asset").toFile();
        File assets = new File(dir, "assets");
        assertTrue(assets.mkdirs());
        write(new File(assets, name), content);
        write(new File(dir, "AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.obtalor.asset\"/>");
        File apk = new File(dir, "asset.ap_");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-A", assets.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        // addAssetPath is called through reflection on the application's AssetManager.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication().getAssets(), "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
    }

    private void launch() {
        // MAIN with LAUNCHER is the intent the launcher uses to start the splash.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void agree() {
        launch();
        privacy = ShadowDialog.getLatestDialog();
        find(privacy.getWindow().getDecorView(), "同意并继续").performClick();
        // Moves the clock 2.1 s on so delayed steps after the agreement run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private boolean logoShown() {
        // Any visible ImageView counts as the logo being shown.
        return count(splash.getWindow().getDecorView(), ImageView.class) > 0;
    }

    private Intent waitForGame() {
        // Moves the clock 2.1 s on before polling for the start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from the queue, unlike the peek used
        // while waiting.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The dialog after the privacy one (the answer may already have come while the logo showed). */
    private Dialog waitForDialog() {
        // privacy is set only by agree, so a test that waits here must call agree first.
        waitFor(() -> ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the pool's request come back (the answer is posted to the main thread). */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Unlike PaymentTest's waitFor, this one only runs what is already due and does not move
        // the clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View find(View v, String text) {
        // Any TextView matches, Buttons included, since Button extends TextView.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(View v, Class<?> type) {
        // Only the view's own visibility is checked, so a visible child of a hidden parent still
        // counts.
        int n = type.isInstance(v) && v.getVisibility() == View.VISIBLE ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), type);
            }
        }
        return n;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String s) throws Exception {
        // Overwrites the whole file in UTF-8.
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }
}
