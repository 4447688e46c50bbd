package com.obtalor.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start of the app (run/start): Robolectric is the host, so the run is one Robolectric-run class
 * (App) handed to JUnitCore. Log lines go to standard output.
 */
public class Launcher {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric's log joins the run's own output.
        System.setProperty("robolectric.logging", "stdout");
        Result result = new JUnitCore().run(App.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // System.exit also ends threads still running in pools.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
