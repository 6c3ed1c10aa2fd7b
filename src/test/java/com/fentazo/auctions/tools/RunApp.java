package com.fentazo.auctions.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app the way a user would (its launcher activity) under Robolectric, outside
 * `mvn test`: `mvn -q test-compile exec:exec@run-app [-Dapp.variant=premium|hybrid]`. Robolectric's only public way to build its
 * Android sandbox is its JUnit runner, so this hosts {@link LaunchApp} with JUnitCore.
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
