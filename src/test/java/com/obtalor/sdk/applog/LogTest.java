/*
 * Checks, under Robolectric, that the SDK's logs reach StubServer. It covers the startup event,
 * SDK events gated by the sys_events param, game logs gated by the server's events list, crash
 * reports and their stack cut, logs kept after a failed send and sent at the next start, and
 * GameTimeChecker's play-time counting. Logs land in StubServer.store under "applog" as a JSON
 * array. received() polls that array, forgetLogs() empties it after each test, and unique() keeps
 * each test's markers apart so a test never matches another test's log.
 */
package com.obtalor.sdk.applog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.core.CrashHandler;
import com.obtalor.sdk.heart.GameTimeChecker;
import com.obtalor.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Area F: event logs, crash reports, the log cache and the game's play time.
 */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @BeforeClass
    public static void server() throws Exception {
        // up before each test's application starts (and sends _startup)
        StubServer.start();
    }

    /**
     * Without this, a later test's received() would also count this test's logs, and assertions on
     * exact sizes such as 1 or 0 would fail.
     */
    @After
    public void forgetLogs() {
        // each test's start sends its own _startup
        synchronized (StubServer.store) {
            // The store is read from other threads, so it is changed under its own lock, as
            // received() does when it reads it.
            StubServer.store.remove("applog");
        }
    }

    /** The logs the server got with field key = value, waiting up to ms for at least one. */
    private static List<JSONObject> received(String key, String value, long ms) throws Exception {
        // Created once, outside the loop; a pass that matches nothing adds nothing, and the first
        // pass that matches returns, so the list holds the matches of one snapshot only.
        List<JSONObject> found = new ArrayList<>();
        // Polls every 50 ms until a match or the deadline. With ms 0 the deadline passes within a
        // pass or two, so it reads roughly what is there now; callers sleep first when they assert
        // that nothing arrived.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(50)) {
            String kept;
            synchronized (StubServer.store) {
                kept = StubServer.store.get("applog");
            }
            // A missing key, as right after forgetLogs(), reads as an empty array instead of
            // failing to parse.
            JSONArray logs = new JSONArray(kept == null ? "[]" : kept);
            for (int i = 0; i < logs.length(); i++) {
                // optString gives an empty string for a missing field, so logs without the key
                // never match a non-empty value. The size counts every match, so a log sent twice
                // gives 2.
                if (value.equals(logs.getJSONObject(i).optString(key))) {
                    found.add(logs.getJSONObject(i));
                }
            }
            if (!found.isEmpty() || System.currentTimeMillis() > end) {
                return found;
            }
        }
    }

    private static String unique(String name) {
        // The nanoTime suffix makes each marker distinct between calls and between tests, e.g.
        // "before" becomes "before" followed by the current nanosecond count.
        return name + System.nanoTime();
    }

    private static void params(String param) throws Exception {
        // Wraps the param object as the server's answer shape, with status 1, so each call
        // replaces all params; params("{}") therefore clears sys_events and events.
        ParamManager.set(new JSONObject("{\"status\":1,\"param\":" + param + "}"));
    }

    @Test
    public void startupEventIsSentAtStart() throws Exception {
        // The _startup log is sent by the test application's own start, so this only waits for it.
        JSONObject log = received("group", "_startup", 10000).get(0);
        assertEquals("event", log.getString("type"));
    }

    @Test
    public void sysEventsOneStopsSdkEvents() throws Exception {
        // no sys_events, then "0": SDK events are sent; "1": they are not
        String before = unique("before"), on = unique("on"), off = unique("off");
        // The "before" event is sent with no sys_events at all, which must behave like "0".
        params("{}");
        AppLog.reportSDKEvents("_paySuccess", before);
        params("{\"sys_events\":\"1\"}");
        AppLog.reportSDKEvents("_paySuccess", off);
        AppLog.reportSDKEvents("_payFail", off);
        params("{\"sys_events\":\"0\"}");
        AppLog.reportSDKEvents("_payFail", on);

        assertEquals(1, received("action", before, 10000).size());
        assertEquals("_payFail", received("action", on, 10000).get(0).getString("group"));
        // Sending is asynchronous, so the 300 ms pause gives any wrongly sent "off" event time to
        // arrive before its absence is checked.
        Thread.sleep(300);
        assertEquals(0, received("action", off, 0).size());
    }

    @Test
    public void gameLogIsSentOnlyForGroupsTheServerLists() throws Exception {
        String a1 = unique("a"), a2 = unique("a"), a3 = unique("a");
        params("{\"events\":[\"shop\",\"level\"]}");
        // "boss" is not in the listed groups, so a2 must be dropped; "level" is listed, so a3
        // goes.
        AppLog.reportGameLog("boss", a2);
        AppLog.reportGameLog("level", a3);
        params("{}"); // no list
        // With no events list, even a group that was listed before is not sent, so a1 must never
        // arrive.
        AppLog.reportGameLog("level", a1);

        assertEquals("level", received("action", a3, 10000).get(0).getString("group"));
        Thread.sleep(300);
        assertEquals(0, received("action", a1, 0).size());
        assertEquals(0, received("action", a2, 0).size());
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // Both the JVM-wide default handler and CrashHandler's saved handler are captured here and
        // put back in finally, so later tests see neither this test's lambda nor its handler
        // chain.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Object beforeHandedOn = ReflectionHelpers.getField(CrashHandler.getInstance(), "mDefaultHandler");
        // Installed before init() so the test can see what is handed on: the assertions expect
        // exactly one throwable to reach this lambda after the report.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init();
            final String cause = unique("boom");
            Thread thread = new Thread(() -> {
                throw new IllegalStateException(cause);
            });
            thread.start();
            // join bounds the wait at 10 s; the report itself is then polled by received().
            thread.join(10000);

            // The cause field is matched in Throwable.toString() form, class name then ": " then
            // message.
            JSONObject log = received("cause", "java.lang.IllegalStateException: " + cause, 10000).get(0);
            assertEquals("crash", log.getString("type"));
            // The throwing lambda is defined in this class, so its frames name LogTest.
            assertTrue(log.getString("stack").contains("LogTest"));
            assertEquals(1, handedOn.size());
            assertEquals(cause, handedOn.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            ReflectionHelpers.setField(CrashHandler.getInstance(), "mDefaultHandler", beforeHandedOn);
        }
    }

    @Test
    public void crashStackIsCutTo6144Chars() throws Exception {
        StringBuilder stack = new StringBuilder();
        // Each appended line is 39 characters, so the loop stops after 158 lines at 6162
        // characters, the first length above 6144. The cut therefore falls inside a line, and the
        // whole string must not survive.
        while (stack.length() <= 6144) {
            stack.append("at com.example.Game.frame(Game.java:1)\n");
        }
        String cause = unique("long");
        AppLog.reportCrashLog(cause, stack.toString());
        assertEquals(stack.substring(0, 6144), received("cause", cause, 10000).get(0).getString("stack"));
    }

    @Test
    public void logThatCannotBeSentIsSentAtNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sent = unique("sent"), kept = unique("kept");
        AppLog.reportSDKEvents("_paySuccess", sent);
        // The sent log must arrive once before the outage, so the later check that it is not
        // resent is meaningful.
        assertEquals(1, received("action", sent, 10000).size());

        // the log server is down
        Map<String, Object> routes = ReflectionHelpers.getStaticField(StubServer.class, "routes");
        Object route;
        synchronized (routes) {
            route = routes.remove("/log/appLog");
        }
        try {
            AppLog.reportSDKEvents("_payFail", kept);
            // Waits for the SDK's failure log line naming the kept marker, so the send has been
            // tried and failed before the route comes back.
            waitForLog("上报失败", kept);
        } finally {
            // Restored in finally so a failure here does not leave the log path broken for later
            // tests in the same JVM.
            synchronized (routes) {
                routes.put("/log/appLog", route);
            }
        }
        // Checked at once after the route returns, before any restart, so the failed log has not
        // yet been resent.
        assertEquals(0, received("action", kept, 0).size());

        // next start: the kept log goes, the one already sent does not go again
        AppLog.initLog(app);
        assertEquals(1, received("action", kept, 10000).size());
        // Waits before checking that the already-sent log still counts 1, i.e. it was not sent a
        // second time.
        Thread.sleep(300);
        assertEquals(1, received("action", sent, 0).size());
    }

    private static void waitForLog(String text, String log) throws Exception {
        // 200 polls of 50 ms give about 10 s. A line must hold both the text and the log marker,
        // so an older failure line for another log does not count.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text) && item.msg.contains(log)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log line: " + text);
    }

    /** A new process: the checker's memory is gone, its saved values stay. */
    private static void newProcess() {
        // Each static is put back to its start value, while saved values are left alone, so
        // doInitialize after this reads only what was saved.
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "task", null);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "lastTimer", -1L);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "curGameRunningTime", 0L);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "mTodayGameRunningTime", 0L);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "mTotalGameRunningTime", 0L);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "isFirstResume", true);
        ReflectionHelpers.setStaticField(GameTimeChecker.class, "lastDayKey", "");
    }

    /** Real time passes (the checker reads the wall clock), then the main looper runs its ticks. */
    private static void play(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // idleFor advances the looper's own clock by 1 s so the checker's scheduled ticks run
        // after the real sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playTimeCountsWhileResumedAndIsKeptAcrossStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is created and started but not resumed before the checker is set up, so
        // counting begins with the resume() that follows.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create().start();
        newProcess();
        GameTimeChecker.doInitialize(app, Activity.class.getName());
        game.resume();
        play(500);
        game.pause();
        play(1500);
        game.resume();
        play(300);
        game.pause();
        // 0.5 s + 0.3 s resumed, not the 1.5 s paused
        long today = GameTimeChecker.getTodayGameRunningTime();
        // The resumed sleeps add to 500 + 300 = 800 ms. Counting the 1500 ms pause as well would
        // give at least 2300 ms, so the range 800 to below 2000 accepts only the resumed time plus
        // small delays.
        assertTrue("today " + today, today >= 800 && today < 2000);
        // After newProcess() the memory starts at zero, and the test expects the whole-time total
        // to match today's count.
        assertEquals(today, GameTimeChecker.getTotalGameRunningTime());

        // A second simulated process start: both counts must be read back from what was saved, and
        // the current run starts again at 0.
        newProcess();
        GameTimeChecker.doInitialize(app, Activity.class.getName());
        assertEquals(today, GameTimeChecker.getTodayGameRunningTime());
        assertEquals(today, GameTimeChecker.getTotalGameRunningTime());
        assertEquals(0, GameTimeChecker.getCurrentGameRunningTime());
    }

    @Test
    public void todaysTimeRestartsOnANewDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // UTC-12 and UTC+14 are 26 hours apart: never the same day
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            newProcess();
            GameTimeChecker.doInitialize(RuntimeEnvironment.getApplication(), Activity.class.getName());
            // setup() creates, starts and resumes the activity, so play time counts from here.
            Robolectric.buildActivity(Activity.class).setup();
            play(300);
            long yesterday = GameTimeChecker.getTotalGameRunningTime();
            assertTrue(yesterday >= 300);
            // Moving the default zone 26 hours ahead puts the checker on another local date
            // without waiting for midnight.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            play(100);
            // Today's count restarts at the day change, so it holds only what was counted after
            // the switch, while the total keeps both parts.
            assertEquals(GameTimeChecker.getTotalGameRunningTime() - yesterday, GameTimeChecker.getTodayGameRunningTime());
        } finally {
            // The default zone is global to the JVM, so it is put back even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
