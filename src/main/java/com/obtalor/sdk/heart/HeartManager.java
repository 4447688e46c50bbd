/*
 * Calls NetConnection.heart once for every heartRate minutes of counted game time, driven by
 * GameTimeChecker ticks. The call itself runs on the shared thread pool.
 */
package com.obtalor.sdk.heart;

import android.app.Application;

import com.obtalor.sdk.base.utils.ThreadPool;

public class HeartManager {
    private static Application application = null;
    private static long timeCount = 0;
    private static GameTimeChecker.OnTimeTicker _listener = null;

    public static void startHeart(Application app, final Integer heartRate) {
        // heartRate is given in minutes, and zero or a negative value turns heartbeats off.
        if (heartRate <= 0) {
            return;
        }
        application = app;

        long todayGameTime = GameTimeChecker.getTodayGameRunningTime();

        // Example: a heartRate of 5 gives a 300,000 ms period. With 720,000 ms held as today's
        // time, timeCount starts at 120,000, so the first beat comes after about 180,000 ms more.
        timeCount = todayGameTime % (heartRate * 60000);

        _listener = new GameTimeChecker.OnTimeTicker() {
            @Override
            public void ticker(int deltaMilli, final long curGameTotalMilli, final long curDayTotalMilli, final long totalGameRunningTime) {

                timeCount += deltaMilli;

                if (timeCount >= heartRate * 60000) {

                    // The count is copied before the reset because the Runnable runs later on
                    // another thread. Any excess over the period is dropped when timeCount goes
                    // back to 0.
                    final long time = timeCount;

                    ThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            NetConnection.heart(application, time, curGameTotalMilli, curDayTotalMilli, totalGameRunningTime);
                        }
                    });

                    timeCount = 0;
                }

            }
        };
        GameTimeChecker.addGameChecker(_listener);
        // An empty name makes GameTimeChecker track the Unity player activity. If GameTimeChecker
        // is already initialised, this call does nothing.
        GameTimeChecker.doInitialize(app, "");
    }

    /**
     * Only detaches the listener; GameTimeChecker's timer and lifecycle callbacks keep running.
     */
    public static void stop() {
        if (_listener == null) {
            return;
        }
        GameTimeChecker.removeGameChecker(_listener);
    }
}
