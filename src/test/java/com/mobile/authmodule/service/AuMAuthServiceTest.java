/*
 * Checks share permissions through the auth provider that ARouter returns for its path. The test
 * signs in as the owner and checks PTZ and remote permission, then signs in as a guest on the same
 * recorder. It checks that a refusal comes before any share auth is fetched, fetches the share
 * auth through a callback, and then repeats the checks. The checks depend on that order: the
 * fetched share auth decides what the guest may do.
 */
package com.mobile.authmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.commonlibrary.business.authModule.bean.AuMAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.callback.GetShareAuthListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Share auth through the ARouter service against the stand-in cloud: the owner passes a PTZ check;
 * the guest, shared channels 0 and 2 of the NVR with playback and sound, waits for its share auth,
 * then may play back but not steer PTZ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AuMAuthServiceTest {

    @Rule
    public final AppHost host = AppHost.withCloud();
    private final Application app = RuntimeEnvironment.getApplication();
    private AuMAuthProvider provider;

    @Before
    public void setUp() {
        // The provider is looked up again for each test, so every test calls one instance for all
        // its checks.
        provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
    }

    /** logs in on the cloud and in the app, and syncs the user's devices */
    private void loginAndSync(String account, String password, String phone) throws Exception {
        // The phone number is set on the returned user before saving, so the saved user info
        // carries it. The devices are synced only after the save.
        User user = host.signIn(account, password);
        user.setPhoneNum(phone);
        LoginUtils.saveUserInfo(app, user);
        host.syncDevices();
    }

    /**
     * Every check is for the same recorder; only the auth type and the channel vary.
     */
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
        // For the owner, type 6 passes. Later the guest is refused on type 6 with the PTZ message.
        assertTrue(check(6, 0).isCan());
        assertTrue(provider.checkHostHaveRemotePermission(app, TDDataSDK.getInstance().getHostById("NVR0001")));

        // A second sign-in saves the guest over the owner, so the following checks run as the
        // guest.
        loginAndSync("guest@example.com", "guest1234", "5550002");
        assertTrue(TDDataSDK.getInstance().getHostById("NVR0001").isShare());
        // nothing fetched yet: refused while the permission is being got
        CheckResult waiting = check(1, 0);
        // Before the share auth is fetched, the check refuses with a waiting message rather than a
        // permission message.
        assertFalse(waiting.isCan());
        assertEquals("Getting the permission…", waiting.getMessage());

        AuMAuthParam param = new AuMAuthParam();
        // the user name as the device list passes it
        param.setStrUserId(AppMacro.getUserName(app, LoginUtils.getUserInfo(app)));
        // The host and channel go out as empty strings; only the user id is filled.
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
                // A failure reply throws from inside the callback, on whatever thread delivers it.
                throw new AssertionError("share auth failed " + errorCode);
            }
        });
        // The list arrives asynchronously; waitFor polls until the success callback has stored it.
        host.waitFor("share auth", () -> auths.get() != null);
        assertEquals(2, auths.get().size());
        assertEquals("2,8", auths.get().get(0).getShareAuth());

        // The same type-1 check on channel 0 that was refused above now passes, because the
        // fetched share auth is what the check reads.
        assertTrue(check(1, 0).isCan());
        assertTrue(check(2, 2).isCan());
        CheckResult ptz = check(6, 0);
        assertFalse(ptz.isCan());
        assertEquals("No PTZ control permission", ptz.getMessage());
        // channel 1 was not shared
        assertFalse(check(1, 1).isCan());
        // The owner got true here; the guest gets false for the same host.
        assertFalse(provider.checkHostHaveRemotePermission(app, TDDataSDK.getInstance().getHostById("NVR0001")));
    }
}
