package com.brirevio.view;

import static com.dranonix.tv.easylive.AppHost.content;
import static com.dranonix.tv.easylive.AppHost.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrotor.DMManagerDeviceFragment;
import com.belrotor.util.DevStatusUtil;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.usermodule.R;
import com.zenbeto.HMHomeActivity;
import com.zenbeto.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cloudstub.CloudData;

/**
 * Scan to log in from the app's start: the QR code the cloud issued, a phone's approval reaching the
 * device manager (or a refresh offer when its login fails), a refused approval reloading the code,
 * and a forced logout returning to the code (another kind of account message keeps the user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class UMScanLoginTest {

    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void approvalReachesTheDeviceManager() throws Exception {
        HMHomeActivity home = homeWithQrCode();
        String authId = host.cloud().getLastAuthId();

        host.phoneScans(home, authId);
        // the help, opened from its link while the phone approves, closes over the device manager
        home.findViewById(R.id.tv_info3).performClick();
        assertTrue(host.cloud().approveQrCode(authId, "demo@example.com"));

        host.waitFor("device manager", () -> content(home) instanceof DMManagerDeviceFragment);
        home.findViewById(com.mobile.homemodule.R.id.tv_login_help_OK).performClick();
        assertFalse(home.findViewById(com.mobile.homemodule.R.id.login_help_view).isShown());
        User user = LoginUtils.getUserInfo(app);
        assertEquals("U1000001", user.getStrId());
        assertEquals("demo1234", user.getPassword());
        assertEquals("Demo", ((TextView) home.findViewById(com.mobile.homemodule.R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void approvalWhoseLoginFailsOffersRefresh() throws Exception {
        HMHomeActivity home = homeWithQrCode();
        String authId = host.cloud().getLastAuthId();

        host.phoneScans(home, authId);
        assertTrue(host.cloud().approveQrCode(authId, "demo@example.com"));
        // the password changes on another phone before the TV logs in with the approved one
        CloudData.current().findUserByAccount("demo@example.com").password = "changed";

        host.waitFor("refresh offer", () -> home.findViewById(R.id.tv_refresh).isShown());
        assertTrue(content(home) instanceof UMScanLoginFragment);
    }

    @Test
    public void refusedApprovalReloadsTheCode() throws Exception {
        HMHomeActivity home = homeWithQrCode();
        String authId = host.cloud().getLastAuthId();

        host.phoneScans(home, authId);
        assertTrue(host.cloud().cancelQrCode(authId));

        host.waitFor("refusal message", () -> home.findViewById(R.id.ll_refresh_err).isShown()
                && "The login was refused on the phone".contentEquals(((TextView) home.findViewById(R.id.tv_failed_info)).getText()));
        host.waitFor("a new code", () -> !authId.equals(host.cloud().getLastAuthId())
                && ("TVLOGIN:" + host.cloud().getLastAuthId()).equals(AppHost.qrCode(home)));
        assertFalse(home.findViewById(R.id.ll_refresh_err).isShown());
        assertEquals("TVLOGIN:" + host.cloud().getLastAuthId(), AppHost.qrCode(home));

        // the help shows again from its link, and OK hides it
        home.findViewById(R.id.tv_info3).performClick();
        View help = home.findViewById(com.mobile.homemodule.R.id.login_help_view);
        assertEquals(View.VISIBLE, help.getVisibility());
        home.findViewById(com.mobile.homemodule.R.id.tv_login_help_OK).performClick();
        assertEquals(View.GONE, help.getVisibility());

        // two backs within the interval leave
        host.press(KeyEvent.KEYCODE_BACK);
        assertFalse(home.isFinishing());
        assertEquals("Press back again to exit", latestToast());
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(home.isFinishing());
    }

    @Test
    public void stoppedCloudOffersRefresh() throws Exception {
        HMHomeActivity home = homeWithQrCode();
        host.stopCloud();

        ((UMScanLoginFragment) content(home)).loadData();

        host.waitFor("refresh offer", () -> home.findViewById(R.id.tv_refresh).isShown());
    }

    @Test
    public void forcedLogoutReturnsToTheCode() throws Exception {
        long tasks = statusTasks();
        HMHomeActivity home = host.homeLoggedIn();
        assertTrue(home.getIntent().getBooleanExtra("isUserLogin", false));
        host.waitFor("device status task", () -> statusTasks() > tasks);

        // an account message of another kind keeps the user logged in
        AppUtils.dealMqttUserChangeInfo(app, "{\"cmd\":10005,\"userId\":\"U1000001\"}");
        host.settle(300);
        assertFalse(LoginUtils.getUserInfo(app).isLogout());
        assertTrue(content(home) instanceof DMManagerDeviceFragment);

        // a password change made on a phone; sent until the account topic has it
        long[] sent = {0};
        host.waitFor("scan login", () -> {
            if (System.currentTimeMillis() - sent[0] > 500 && content(home) instanceof DMManagerDeviceFragment) {
                host.cloud().forceLogout("U1000001", 10001, "phone-2");
                sent[0] = System.currentTimeMillis();
            }
            return content(home) instanceof UMScanLoginFragment;
        });
        assertEquals("Your password was changed. Please log in again.", latestToast());
        assertTrue(LoginUtils.getUserInfo(app).isLogout());
        host.waitFor("QR code", () -> AppHost.qrCode(home) != null);
        // the device manager's status thread ends with it
        host.waitFor("device status task ended", () -> statusTasks() == tasks);
    }

    /** live threads of device managers' channel-name tasks, this test's and earlier ones' */
    private static long statusTasks() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof DevStatusUtil.GetHostChannelNameTask && t.isAlive()).count();
    }

    /** Launch; home shows the login help the first time, OK hides it and the code loads. */
    private HMHomeActivity homeWithQrCode() throws Exception {
        host.launch();
        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);
        HMHomeActivity home = (HMHomeActivity) host.top();
        assertFalse(home.getIntent().getBooleanExtra("isUserLogin", true));
        assertTrue(content(home) instanceof UMScanLoginFragment);
        View help = home.findViewById(com.mobile.homemodule.R.id.login_help_view);
        host.waitFor("login help", help::isShown);

        home.findViewById(com.mobile.homemodule.R.id.tv_login_help_OK).performClick();
        assertFalse(help.isShown());
        host.waitForQrCode(home);
        assertEquals("TVLOGIN:" + host.cloud().getLastAuthId(), AppHost.qrCode(home));
        return home;
    }
}
