package com.mobile.authmodule.service;

import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.demoFile;
import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.login;
import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.useApplication;
import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.tv.easylive.ARouterTestSupport;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.mqtt.MqttManager;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/**
 * Share auth through the ARouter service against the stand-in cloud: the owner passes a PTZ check;
 * the guest, shared channels 0 and 2 of the NVR with playback and sound, waits for its share auth,
 * then may play back but not steer PTZ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AuMAuthServiceTest {

    private CloudServer server;
    private Application app;
    private AuMAuthProvider provider;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(demoFile());
        app = RuntimeEnvironment.getApplication();
        useApplication(app);
        // what AppApplication sets up first
        InitApplication.getInstance().setApplication(app);
        InitApplication.getInstance().setContext(app);
        TDDataSDK.getInstance().initDataSDK(new File(app.getFilesDir(), "auth.db").getPath(), "",
                "http://" + server.getDomain(), ":7000", null, 1, "", 10, "1.0");
        ARouterTestSupport.reset();
        ARouter.init(app);
        provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
    }

    @After
    public void tearDown() {
        MqttManager.getInstance().disconnect();
        server.stop();
    }

    /** logs in on the cloud and in the app, and syncs the user's devices */
    private void loginAndSync(String account, String password, String phone) throws Exception {
        JSONObject content = login(TDDataSDK.getInstance(), account, password).getJSONObject("content");
        User user = new User();
        user.setStrId(content.getString("SId"));
        user.setEmail(account);
        user.setPhoneNum(phone);
        user.setLoginId(content.getString("loginId"));
        LoginUtils.saveUserInfo(app, user);
        AtomicReference<String> sync = new AtomicReference<>();
        TDDataSDK.getInstance().synchronizedAndBindDevice(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                sync.set(result);
            }

            @Override
            public void onFailed(int errorCode) {
                sync.set("failed:" + errorCode);
            }
        });
        waitFor("device sync", () -> sync.get() != null);
        assertEquals("0", sync.get());
    }

    private CheckResult check(int authType, int channelNo) {
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(authType);
        param.setiChannelNo(channelNo);
        param.setStrHostId("NVR0001");
        return provider.checkAuthWithParam(param, app);
    }

    @Test
    public void ownerPassesPtzAndSharedUserOnlyWhatWasGranted() throws Exception {
        loginAndSync("demo@example.com", "demo1234", "5550001");
        assertTrue(check(6, 0).isCan());
        assertTrue(provider.checkHostHaveRemotePermission(app, TDDataSDK.getInstance().getHostById("NVR0001")));

        loginAndSync("guest@example.com", "guest1234", "5550002");
        assertTrue(TDDataSDK.getInstance().getHostById("NVR0001").isShare());
        // nothing fetched yet: refused while the permission is being got
        CheckResult waiting = check(1, 0);
        assertFalse(waiting.isCan());
        assertEquals("Getting the permission…", waiting.getMessage());

        AuMAuthParam param = new AuMAuthParam();
        // the user name as the device list passes it
        param.setStrUserId(AppMacro.getUserName(app, LoginUtils.getUserInfo(app)));
        param.setStrHostId("");
        param.setChannelNo("");
        AtomicReference<List<AuMShareAuth>> auths = new AtomicReference<>();
        provider.getShareAuthWithParam(param, new GetShareAuthListener() {
            @Override
            public void onGetShareAuthWithParamSuccess(List<AuMShareAuth> result) {
                auths.set(result);
            }

            @Override
            public void onGetShareAuthWithParamFailed(int errorCode) {
                throw new AssertionError("share auth failed " + errorCode);
            }
        });
        waitFor("share auth", () -> auths.get() != null);
        assertEquals(2, auths.get().size());
        assertEquals("2,8", auths.get().get(0).getShareAuth());

        assertTrue(check(1, 0).isCan());
        assertTrue(check(2, 2).isCan());
        CheckResult ptz = check(6, 0);
        assertFalse(ptz.isCan());
        assertEquals("No PTZ control permission", ptz.getMessage());
        // channel 1 was not shared
        assertFalse(check(1, 1).isCan());
        assertFalse(provider.checkHostHaveRemotePermission(app, TDDataSDK.getInstance().getHostById("NVR0001")));
    }
}
