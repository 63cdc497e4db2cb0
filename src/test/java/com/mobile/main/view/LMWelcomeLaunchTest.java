/*
 * Each test drives one launch through the AppHost rule, which starts the app, reports the top
 * activity, the front dialog and the visible texts, and waits on named conditions. The tests wait
 * before each assertion because the launch flow moves between screens on its own. Consent and the
 * stored user are written through AppUtil and LoginUtils before host.launch(), because the start
 * activity reads them on launch to choose between showing the dialog and going straight to home.
 * The app field is the context that every storage helper here reads and writes.
 */
package com.mobile.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.authority.UMLoadHtmlActivity;
import com.brirevio.view.UMScanLoginFragment;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.launchmodule.R;
import com.mobile.main.mvp.LMWelcomeContract;
import com.mobile.main.mvp.LMWelcomeModel;
import com.mobile.main.util.AppUtil;
import com.zenbeto.HMHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.net.ServerSocket;

/**
 * The app's start from its manifest: the consent dialog on the first launch, agree (a second launch
 * then skips it) and refuse, a stored user whose password was changed reaching home logged out, a
 * server that never answers skipped on the main thread, the two document links, and the page
 * screen's address from the data SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LMWelcomeLaunchTest {

    /**
     * JUnit applies the rule around each test; withCloud() gives the host a cloud server, whose
     * base URL the last test reads through host.cloud().
     */
    @Rule
    public final AppHost host = AppHost.withCloud();
    /**
     * Context for AppUtil, LoginUtils and SysConfigUtil, the same stored state the launched app
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchAsksConsentAndAgreeReachesHomeLoggedOut() throws Exception {
        // launch() returns the first activity started, so this checks which activity the
        // manifest's launcher entry names.
        Activity welcome = host.launch();
        assertTrue(welcome instanceof LMWelcomeActivity);
        // The dialog is not shown yet when launch() returns, so the texts are read only after it
        // appears.
        host.waitFor("consent dialog", () -> host.frontDialog() != null);
        // Joining all visible texts lets one contains() check find the phrase in any view.
        assertTrue(String.join("|", host.texts()).contains("User Agreement"));
        // No consent is stored before the click, so the later true result can only come from the
        // agree button.
        assertFalse(AppUtil.isAuth(app));

        // The click stores consent synchronously; the assertion on the next line runs without
        // waiting.
        host.frontDialog().findViewById(R.id.dlg_text_sure).performClick();
        assertTrue(AppUtil.isAuth(app));

        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);
        HMHomeActivity home = (HMHomeActivity) host.top();
        // The default of true means a missing extra would fail this check, so home must be told
        // explicitly that no user is logged in.
        assertFalse(home.getIntent().getBooleanExtra("isUserLogin", true));
        // With no login, home shows the scan-login fragment in its content container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(com.mobile.homemodule.R.id.fl_content) instanceof UMScanLoginFragment);
        // Only home remains, so the welcome activity finished on the way.
        assertEquals(1, host.activities().size());
        // the server's system config came from the stand-in and was stored
        host.waitFor("system config", () -> SysConfigUtil.getServerSysConfigJsonString(app).length() > 0);

        // a second launch goes straight to home
        host.close();
        // Consent from the first run persists, so this launch goes to home without a dialog.
        host.launch();
        host.waitFor("home again", () -> host.top() instanceof HMHomeActivity);
        assertNull(host.frontDialog());
    }

    @Test
    public void refusingLeavesTheApp() throws Exception {
        host.launch();
        host.waitFor("consent dialog", () -> host.frontDialog() != null);

        // The cancel button on the same dialog takes the refusal path.
        host.frontDialog().findViewById(R.id.dlg_text_cancel).performClick();

        // Under Robolectric, killing the process only records the pid, which is why the activity
        // is still there to inspect afterwards.
        host.waitFor("process end", () -> ShadowProcess.wasKilled(Process.myPid()));
        // The auth_tag entry exists after a refusal while isAuth stays false, so the entry's
        // presence alone does not mean consent.
        assertTrue(TDLocalSandboxManage.getInstance("auth_data").contains("auth_tag"));
        assertFalse(AppUtil.isAuth(app));
        assertNull(host.frontDialog());
        assertTrue(host.top() instanceof LMWelcomeActivity);
    }

    @Test
    public void theTwoLinksOpenTheirPages() throws Exception {
        host.launch();
        host.waitFor("consent dialog", () -> host.frontDialog() != null);
        Dialog dialog = host.frontDialog();
        TextView content = dialog.findViewById(R.id.dlg_txt_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, one per document link.
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            // The span's own text, used both to pick the expected tag and to match the page title.
            String phrase = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(content);
            host.waitFor("page", () -> host.top() instanceof UMLoadHtmlActivity);
            // The page opened on top of the welcome activity, which keeps its dialog.
            UMLoadHtmlActivity page = (UMLoadHtmlActivity) host.top();
            // Tag 2 is expected for "User Agreement" and tag 1 for the other phrase.
            assertEquals("User Agreement".equals(phrase) ? 2 : 1, page.getIntent().getIntExtra("tag", 0));
            assertEquals(phrase, ((TextView) page.findViewById(com.mobile.usermodule.R.id.text_title)).getText().toString());
            // Back returns to the welcome activity so that the next span can be clicked on the
            // same dialog.
            page.findViewById(com.mobile.usermodule.R.id.ll_back).performClick();
            host.waitFor("back to the dialog", () -> host.top() instanceof LMWelcomeActivity);
        }
        // The dialog survives both trips to a page and back.
        assertNotNull(host.frontDialog());
    }

    @Test
    public void storedUserWithAChangedPasswordReachesHomeLoggedOut() throws Exception {
        // Consent is stored first so that the launch skips the dialog and takes the stored-login
        // path.
        AppUtil.saveAuth(app, true);
        User user = new User();
        user.setUserName("demo@example.com");
        // A password the cloud does not accept for this account, so the automatic login fails.
        user.setPassword("an old password");
        LoginUtils.saveUserInfo(app, user);

        host.launch();

        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);
        HMHomeActivity home = (HMHomeActivity) host.top();
        assertFalse(home.getIntent().getBooleanExtra("isUserLogin", true));
        assertTrue(AppHost.content(home) instanceof UMScanLoginFragment);
    }

    @Test
    public void silentServerIsSkippedOnTheMainThread() throws Exception {
        // a server that takes the requests and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // Port 0 binds an ephemeral port; the operating system queues connections to it while
            // nothing accepts or answers them.
            host.useServer("localhost:" + silent.getLocalPort());
            AppUtil.saveAuth(app, true);
            host.launch();
            host.waitFor("home", () -> host.top() instanceof HMHomeActivity);

            // the launch's config request, made again through its model: six seconds on it is skipped
            Thread[] skippedOn = {null};
            new LMWelcomeModel().getServerSysConfigWithResourcesType(true, "", "", "", "", "", "", 0, "en",
                    new LMWelcomeContract.GetServerSysConfigCallBack() {
                        public void onSuccess(String response) {
                        }

                        public void onError(boolean isHaveChildDomain) {
                        }

                        public void onSkip() {
                            skippedOn[0] = Thread.currentThread();
                        }
                    });
            host.waitFor("skip", () -> skippedOn[0] != null);
            // onSkip is delivered on the main thread, not on a network thread.
            assertSame(Looper.getMainLooper().getThread(), skippedOn[0]);
        }
    }

    @Test
    public void pageShowsTheUrlTheDataSdkGives() throws Exception {
        AppUtil.saveAuth(app, true);
        host.launch();
        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);

        // as the user menu opens it
        ARouter.getInstance().build("/usermodel/authority/UMLoadHtmlActivity").withInt("tag", 1).navigation(host.top());
        host.waitFor("page", () -> host.top() instanceof UMLoadHtmlActivity);
        WebView web = ((UMLoadHtmlActivity) host.top()).mWebView;
        // The WebView loads its address after the page opens, so the URL is awaited before it is
        // compared.
        host.waitFor("page url", () -> shadowOf(web).getLastLoadedUrl() != null);
        // Tag 1 maps to the page named privacy_1 under the cloud's base URL.
        assertEquals(host.cloud().getBaseUrl() + "/html/privacy_1", shadowOf(web).getLastLoadedUrl());
    }
}
