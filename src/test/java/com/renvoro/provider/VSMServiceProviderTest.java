/*
 * setUp signs in, switches the static AppMacro.NETWORK_PROTOCOL to plain HTTP, points the
 * test-cloud setting at the host's domain and runs PayParamUtils.loginPay; tearDown puts the
 * protocol back. active() looks up the provider by its route, asks for activation of CLOUD_DISK on
 * the given channels, waits until one callback fills the body, then parses that body with Gson.
 * The single test depends on its order: the first query runs before payCloudStorage, and the
 * logout comes last so that the earlier requests still carry a session.
 */
package com.renvoro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.manager.bean.ResponseActive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cloud-storage activation through the ARouter provider against the stand-in's order service (the
 * test cloud host setting): an unpaid channel has no order, the cloud camera's paid order is parsed; a channel the user does not have,
 * and a request without a session, are refused with their error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class VSMServiceProviderTest {

    @Rule
    public final AppHost host = AppHost.withCloud();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The protocol value before setUp changed it.
     */
    private String protocol;

    @Before
    public void setUp() throws Exception {
        host.signIn("demo@example.com", "demo1234");
        // the stand-in speaks plain HTTP, as after a system config without HTTPS
        protocol = AppMacro.NETWORK_PROTOCOL;
        // The field is static and shared by every later test in the same JVM, so tearDown must
        // restore it.
        AppMacro.NETWORK_PROTOCOL = "http://";
        AppTestInnerNetUtil.setAppTestCloud(app, true);
        AppTestInnerNetUtil.setAppTestCloudHost(app, host.cloud().getDomain());
        // Pay parameters are built from the signed-in user; the logout step calls this again after
        // clearing the user.
        PayParamUtils.loginPay(app);
    }

    @After
    public void tearDown() {
        AppMacro.NETWORK_PROTOCOL = protocol;
    }

    private ResponseActive active(String channelIds) throws Exception {
        // The provider is found only by its route path and cast to the common interface.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        // Set from the network callback and read by the waiting test thread.
        AtomicReference<String> body = new AtomicReference<>();
        provider.getCloudOrderActiveSimple("CLOUD_DISK", channelIds, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A non-JSON marker still ends the wait, so a transport failure does not hang the
                // test.
                body.set("failure");
            }

            @Override
            public void onSuccess(Response response, String responseString) {
                body.set(responseString);
            }

            @Override
            public void onError(Response response, int errorCode) {
                // The HTTP error code is kept in the marker text.
                body.set("error " + errorCode);
            }
        }, this);
        host.waitFor("activation answer", () -> body.get() != null);
        return GsonUtils.fromJson(body.get(), ResponseActive.class);
    }

    @Test
    public void activationParsedAndRefusalsReportTheirCode() throws Exception {
        // not paid: no order for the channel
        ResponseActive unpaid = active("[\"CLD00040\"]");
        assertTrue(unpaid.isSuccess());
        // A successful answer with empty content means no order for that channel.
        assertTrue(unpaid.getContent().isEmpty());

        // Adds a paid order for channel 0 of CLD0004, so the same request now returns one entry.
        AppHost.payCloudStorage("CLD0004", 0);
        ResponseActive active = active("[\"CLD00040\"]");
        assertTrue(active.isSuccess());
        assertEquals(1, active.getContent().size());
        assertEquals("CLD00040", active.getContent().get(0).getDeviceId());
        // The order's end time comes back as the same text it was stored with.
        assertEquals("2099-12-31 23:59:59", active.getContent().get(0).getEndTime());

        // the guest's camera is not this user's
        ResponseActive refused = active("[\"IPC00050\"]");
        assertFalse(refused.isSuccess());
        // A channel of another user's device is refused with ret -1 rather than answered with
        // empty content.
        assertEquals(-1, refused.getRet());

        // logged out: no token
        LoginUtils.saveUserInfo(app, null);
        PayParamUtils.loginPay(app);
        assertEquals(-1000, active("[\"CLD00040\"]").getRet());
    }
}
