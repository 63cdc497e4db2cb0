package com.mobile.tddatasdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranonix.tv.easylive.AppHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login against the cloud stand-in: a wrong password is refused and leaves the SDK logged out; the
 * right one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class TDDataSDKCloudTest {

    @Rule
    public final AppHost host = AppHost.withCloud();

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TDDataSDK sdk = host.dataSdk(new TDDataSDK());
        assertEquals(-12, host.login(sdk, "demo@example.com", "wrong").getInt("ret"));
        assertFalse(sdk.isLogin());

        JSONObject ok = host.login(sdk, "demo@example.com", "demo1234");
        assertEquals(0, ok.getInt("ret"));
        assertEquals("U1000001", ok.getJSONObject("content").getString("SId"));
        assertTrue(sdk.isLogin());
    }
}
