package com.mobile.tddatasdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Shared bits of the data SDK tests: the demo cloud file, waiting for answers (which reach the
 * main looper), logging in, and pointing the stores at the test's Application.
 */
public final class TDDataSDKTestSupport {

    private TDDataSDKTestSupport() {
    }

    public static File demoFile() throws URISyntaxException {
        return new File(TDDataSDKTestSupport.class.getResource("/cloud/demo.json").toURI());
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Logs the account in on the stand-in (the SDK must point at it) and returns the cloud's answer
     * ({"ret", "content": {"SId", "loginId", ...}}).
     */
    public static JSONObject login(TDDataSDK sdk, String account, String password) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        sdk.userLogin(account, password, 2, 10, "tv-1", "TV", "model", "15", "1.0", 5, "86", "LOCAL", "",
                false, true, 1, new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        answer.set(result);
                    }

                    @Override
                    public void onFailed(String result) {
                        answer.set("failed:" + result);
                    }
                });
        waitFor("login answer", () -> answer.get() != null);
        JSONObject result = new JSONObject(answer.get());
        assertEquals("0", result.getString("aliResult"));
        return new JSONObject(result.getString("tdResult"));
    }

    /**
     * Robolectric reuses its sandbox across test classes: the utils and the named stores
     * (TDLocalSandboxManage) are pointed at this test's Application.
     */
    public static void useApplication(Application app) throws Exception {
        Utils.init(app);
        Field stores = TDLocalSandboxManage.class.getDeclaredField("INSTANCES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }
}
