/*
 * Measures how long the game activity is in the foreground and keeps daily and lifetime totals in
 * SharedPreferences. doInitialize loads the stored totals and starts a main-looper Runnable that
 * calls callback about once a second. It also watches the activity lifecycle so ticking stops
 * while the game activity is paused. Each callback first zeroes the day's total if the calendar
 * day has changed. It then adds the milliseconds since the previous tick to the session, daily and
 * lifetime counters, saves the last two, and passes all three to every registered OnTimeTicker.
 * All state is static and shared across the class.
 */
package com.obtalor.sdk.heart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class GameTimeChecker {

    /**
     * Ticker listeners, guarded by the class lock through the synchronized add, remove and
     * callback methods.
     */
    private static ArrayList<OnTimeTicker> listeners = new ArrayList<>();

    /**
     * Wall-clock time of the last counted tick. Each callback measures its delta from here, and a
     * resume moves it forward so paused time is not counted.
     */
    private static long lastTimer = -1;

    /**
     * Foreground milliseconds since doInitialize in this process; this value is kept in memory
     * only.
     */
    private static long curGameRunningTime = 0;
    private static long mTodayGameRunningTime = 0;

    private static long mTotalGameRunningTime = 0;

    /**
     * The first resume of the game activity skips reposting because doInitialize has already
     * posted the task.
     */
    private static boolean isFirstResume = true;

    /**
     * Becomes non-null once doInitialize has run and then blocks any second initialisation.
     */
    private static Runnable task = null;

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Cached copy of the stored "last_game_day" key; it stays empty until the first tick loads it.
     */
    private static String lastDayKey = "";

    public static long getCurrentGameRunningTime() {
        return curGameRunningTime;
    }

    public static long getTodayGameRunningTime() {
        return mTodayGameRunningTime;
    }

    public static long getTotalGameRunningTime() {
        return mTotalGameRunningTime;
    }

    synchronized public static void addGameChecker(OnTimeTicker listener) {
        listeners.add(listener);
    }

    synchronized public static void removeGameChecker(OnTimeTicker listener) {
        listeners.remove(listener);
    }

    synchronized static void callback(Context context) {
        // The day check must come before the add. On a new day it zeroes mTodayGameRunningTime, so
        // the whole delta counts toward the new day.
        _checkGameTimeToday(context);

        // Example: ticks at 10,000 and 11,020 ms give a delta of 1,020, which is added to the
        // session, today and lifetime counts.
        int delta = (int) (System.currentTimeMillis() - lastTimer);
        curGameRunningTime += delta;
        mTodayGameRunningTime = _addTodayGameTime(context, delta);

        // Listeners run inside this synchronized method, on whichever thread called callback.
        for (int i = 0; i < listeners.size(); i++) {
            OnTimeTicker l = listeners.get(i);
            if (l != null) {
                l.ticker(delta, curGameRunningTime, mTodayGameRunningTime, mTotalGameRunningTime);
            }
        }

        // lastTimer is reset only after the listeners run, so time spent in them becomes part of
        // the next delta.
        lastTimer = System.currentTimeMillis();

    }

    /**
     * Walks up through the class and its superclasses, so a subclass of the named activity also
     * matches. An empty name falls back to the Unity player activity class.
     */
    private static boolean isGameActivity(Class cls, String gameActivity) {
        if (TextUtils.isEmpty(gameActivity)) {
            gameActivity = "com.unity3d.player.UnityPlayerActivity";
        }
        String name = cls.getName();
        if (name.equalsIgnoreCase(gameActivity)) {
            return true;
        }
        Class parent = cls.getSuperclass();
        if (parent == null) {
            return false;
        }
        return isGameActivity(parent, gameActivity);

    }

    public static void doInitialize(final Application app, final String gameActivityName) {
        // Later calls return at once, so the app and gameActivityName from the first call stay in
        // use.
        if (task != null) {
            return;
        }

        lastTimer = System.currentTimeMillis();

        mTodayGameRunningTime = _getTodayGameTime(app);
        mTotalGameRunningTime = _getTotalGameTime(app);
        task = new Runnable() {

            @Override
            public void run() {
                GameTimeChecker.callback(app);
                // Reposts itself, giving a tick roughly every second until the callbacks are
                // removed.
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.removeCallbacks(task);
        mHandler.post(task);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                boolean isGame = isGameActivity(activity.getClass(), gameActivityName);
                if (isGame) {
                    Log.i("Unity", "onActivityResumed");
                    lastTimer = System.currentTimeMillis();
                    // lastTimer is reset before reposting so the paused interval is not added to
                    // the counters.
                    if (isFirstResume == false) {
                        mHandler.removeCallbacks(task);
                        mHandler.post(task);
                    }
                    isFirstResume = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                boolean isGame = isGameActivity(activity.getClass(), gameActivityName);
                if (isGame) {
                    Log.i("Unity", "onActivityPaused");
                    // Stops the ticks and then counts the time from the last tick up to the pause,
                    // so no foreground time between ticks is lost.
                    mHandler.removeCallbacks(task);
                    GameTimeChecker.callback(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static String _getDayKey() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January appears as month 0 in the key; the key only
        // needs to differ from one day to the next.
        return "" + c.get(Calendar.YEAR) + "_" + c.get(Calendar.MONTH) + "_" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns false when the day has changed, after storing the new key, resetting
     * "last_game_time" to "0" and zeroing today's total. If an exception is thrown, it is printed
     * and the day is treated as unchanged.
     */
    private static boolean _checkGameTimeToday(Context context) {
        try {
            if (TextUtils.isEmpty(lastDayKey)) {
                lastDayKey = _get(context, "last_game_day");
            }
            String nowKey = _getDayKey();
            if (!nowKey.equals(lastDayKey)) {
                _set(context, "last_game_day", nowKey);
                _set(context, "last_game_time", "0");
                lastDayKey = nowKey;
                mTodayGameRunningTime = 0;
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the value stored under "value", which may belong to an earlier day; the first tick's
     * day check then zeroes it. It returns -1 only if reading throws.
     */
    private static long _getTodayGameTime(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("____gtc____", Context.MODE_PRIVATE);
            return sp.getLong("value", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static long _getTotalGameTime(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("____gtc____", Context.MODE_PRIVATE);
            return sp.getLong("value4", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Adds deltaTime to both the lifetime and today counts and writes them as "value" and "value4"
     * with apply, which saves asynchronously. It returns the new today count.
     */
    private static long _addTodayGameTime(Context context, long deltaTime) {
        long now = mTodayGameRunningTime;
        try {
            mTotalGameRunningTime += deltaTime;
            now += deltaTime;
            SharedPreferences sp = context.getSharedPreferences("____gtc____", Context.MODE_PRIVATE);
            sp.edit().putLong("value", now).putLong("value4", mTotalGameRunningTime).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return now;
    }

    private static String _get(Context context, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences("____gtc____", Context.MODE_PRIVATE);
            return sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void _set(Context context, String key, String val) {
        try {
            SharedPreferences sp = context.getSharedPreferences("____gtc____", Context.MODE_PRIVATE);
            sp.edit().putString(key, val).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "last_game_time" is a free-form string slot that the day change in _checkGameTimeToday
     * resets to "0".
     */
    public static void setLastGameTime(Context context, Long time) {
        _set(context, "last_game_time", "" + time);
    }

    public static String getLastGameTime(Context context) {
        return _get(context, "last_game_time");
    }

    /**
     * Called once per tick with the milliseconds since the previous tick and the session, today
     * and lifetime totals.
     */
    public interface OnTimeTicker {
        void ticker(int deltaMilli, long curGameTotalMilli, long curDayTotalMilli, long totalGameRunningTime);
    }
}
