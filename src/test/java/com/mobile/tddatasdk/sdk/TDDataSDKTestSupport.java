package com.mobile.tddatasdk.sdk;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URISyntaxException;
import java.util.function.BooleanSupplier;

/**
 * Shared bits of the data SDK tests: the demo cloud file and waiting for answers (which reach the
 * main looper).
 */
final class TDDataSDKTestSupport {

    private TDDataSDKTestSupport() {
    }

    static File demoFile() throws URISyntaxException {
        return new File(TDDataSDKTestSupport.class.getResource("/cloud/demo.json").toURI());
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
