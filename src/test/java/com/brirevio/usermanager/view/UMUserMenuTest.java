/*
 * Exercises the user menu opened from the logged-in home screen, using the host's homeLoggedIn,
 * openMenu, openRestartDialog and pressSetting helpers. The update tests edit the first entry of
 * CloudData.current().versions, and for a download its packages map, before logging in. They then
 * point AppMacro.DOWNLOAD_APK_PATH at this test's files folder, wait for the app's network flag
 * and click the update entry. The outcome is checked from the shown dialogs, the latest toast, the
 * next started activity and the file written. The other tests check the restart settings dialog's
 * input limits and stored time, the privacy page's intent extra, a log record in the cloud's data
 * and logout back to the QR code.
 */
package com.brirevio.usermanager.view;

import static com.dranonix.tv.easylive.AppHost.content;
import static com.dranonix.tv.easylive.AppHost.latestToast;
import static com.dranonix.tv.easylive.AppHost.shown;
import static com.dranonix.tv.easylive.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.brirevio.authority.UMLoadHtmlActivity;
import com.brirevio.util.UMUserUtil;
import com.brirevio.view.UMScanLoginFragment;
import com.dranonix.cbprestart.CBPRestart;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.usermodule.R;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonUpdateAPPDialog;
import com.pellarel.popupwindow.CWUpdateDownloadProgressDialog;
import com.zenbeto.HMHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import cloudstub.CloudData;

/**
 * The user menu from the home top bar: the user and version, the update check against the
 * stand-in's latest version (a newer one is downloaded and handed to the installer, one with a
 * further number is offered too and a failed download closes its progress, an equal one is not
 * offered), the auto-restart dialog's limits, a privacy page, the log upload, and logout back to
 * the QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class UMUserMenuTest {

    /**
     * A new host for each test through the JUnit rule.
     */
    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the storage permission the update asks for was granted before
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The version entry is edited before homeLoggedIn, so the update check made later reads
        // these values.
        CloudData.Version version = CloudData.current().versions.get(0);
        version.version = "1.0.2";
        version.filePath = "/download/app-1.0.2.apk";
        version.param = "Faster live view";
        version.downLoadType = 2;
        // The package content is registered under the file name at the end of filePath; the
        // downloaded file must match this text byte for byte.
        CloudData.current().packages.put("app-1.0.2.apk", "the 1.0.2 package");

        HMHomeActivity home = host.homeLoggedIn();
        // AppMacro keeps the files folder of the sandbox's first test in its statics, while each
        // test has its own: the internal one here (the app's choice without external storage)
        AppMacro.DOWNLOAD_APK_PATH = app.getFilesDir().getAbsolutePath() + "/myFile/";
        UMUserMenu menu = host.openMenu(home);
        assertEquals(LoginUtils.getUserInfo(app).getUserName(), text(menu, R.id.tv_user_name));
        // The app reports 1.0.1, so 1.0.2 counts as newer and the update dialog is expected.
        assertEquals("(Current version: 1.0.1)", text(menu, R.id.tv_cur_version));

        // The update entry is clicked only once AppMacro.isNetWorkAvailable has become true.
        host.waitFor("network check", () -> AppMacro.isNetWorkAvailable);
        menu.findViewById(R.id.view_update_app).performClick();
        host.waitFor("update dialog", () -> shown(home, CWCommonUpdateAPPDialog.class) != null);
        CWCommonUpdateAPPDialog dialog = shown(home, CWCommonUpdateAPPDialog.class);
        assertEquals("New version V1.0.2", text(dialog, com.mobile.pellarel.R.id.popup_title));
        assertEquals("Faster live view", text(dialog, com.mobile.pellarel.R.id.popup_update_description));

        dialog.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        host.waitFor("download progress", () -> shown(home, CWUpdateDownloadProgressDialog.class) != null);
        CWUpdateDownloadProgressDialog progress = shown(home, CWUpdateDownloadProgressDialog.class);
        assertEquals("V1.0.2", text(progress, com.mobile.pellarel.R.id.popup_title));
        // the installer is another app's: the host leaves its intent for the test
        host.waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is made of the FileProvider authority, the update_apk_internal path name and the
        // file name, which matches the internal files folder set above.
        assertEquals("content://com.dranonix.tv.easyliveplus.FileProvider/update_apk_internal/app-1.0.2.apk",
                install.getData().toString());
        // The progress bar is expected at 100 once the installer intent has been started.
        assertEquals(100, ((ProgressBar) progress.findViewById(com.mobile.pellarel.R.id.progressBar)).getProgress());
        File apk = new File(AppMacro.DOWNLOAD_APK_PATH, "app-1.0.2.apk");
        // The file read back from DOWNLOAD_APK_PATH must hold exactly the package text registered
        // above, decoded as UTF-8.
        assertEquals("the 1.0.2 package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(menu.isShow());
    }

    @Test
    public void versionWithAFurtherNumberIsOfferedAndAFailedDownloadClosesItsProgress() throws Exception {
        CloudData.Version version = CloudData.current().versions.get(0);
        version.version = "1.0.1.1";
        version.filePath = "/download/app-1.0.1.1.apk";
        HMHomeActivity home = host.homeLoggedIn();
        // The same download-folder override as the first update test, since AppMacro's static
        // value may still name another test's folder.
        AppMacro.DOWNLOAD_APK_PATH = app.getFilesDir().getAbsolutePath() + "/myFile/";
        UMUserMenu menu = host.openMenu(home);

        host.waitFor("network check", () -> AppMacro.isNetWorkAvailable);
        menu.findViewById(R.id.view_update_app).performClick();
        host.waitFor("update dialog", () -> shown(home, CWCommonUpdateAPPDialog.class) != null);
        CWCommonUpdateAPPDialog dialog = shown(home, CWCommonUpdateAPPDialog.class);
        assertEquals("New version V1.0.1.1", text(dialog, com.mobile.pellarel.R.id.popup_title));

        // the cloud has no package under that path: the progress closes and the failure is told
        dialog.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        // Any toast containing failed counts, so the exact wording of the failure message is not
        // pinned.
        host.waitFor("failure told", () -> latestToast() != null && latestToast().contains("failed"));
        assertNull(shown(home, CWUpdateDownloadProgressDialog.class));
        // No installer intent may be queued after a failed download.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void equalVersionIsNotOffered() throws Exception {
        // The version entry is left unchanged here, and the test expects it to equal the current
        // 1.0.1 so no update is offered.
        HMHomeActivity home = host.homeLoggedIn();
        UMUserMenu menu = host.openMenu(home);

        host.waitFor("network check", () -> AppMacro.isNetWorkAvailable);
        menu.findViewById(R.id.view_update_app).performClick();
        host.waitFor("answer", () -> "This is the latest version".equals(latestToast()));
        // The extra 300 ms gives a late update dialog time to appear before the null check.
        host.settle(300);
        assertNull(shown(home, CWCommonUpdateAPPDialog.class));
        // The menu stays open when no update is offered, unlike after a download.
        assertTrue(menu.isShow());
    }

    @Test
    public void restartDialogRefusesAnHourPast23() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        Dialog dialog = host.openRestartDialog(home);
        EditText hour = dialog.findViewById(R.id.edit_hour);
        EditText minute = dialog.findViewById(R.id.edit_minute);
        EditText second = dialog.findViewById(R.id.edit_second);

        // typed digit by digit: "2" then "5" would be 25, which the field refuses
        hour.setText("");
        hour.append("2");
        hour.append("5");
        // The second digit is refused because 25 is above 23, so the field keeps only the first
        // digit.
        assertEquals("2", hour.getText().toString());
        hour.append("3");
        assertEquals("23", hour.getText().toString());
        minute.setText("60");
        // 60 is out of range for minutes, and the whole text is refused, leaving the field empty.
        assertEquals("", minute.getText().toString());
        // half an hour from now's minute: the restart set here never comes due during the test
        String minutes = String.format(Locale.US, "%02d", (Calendar.getInstance().get(Calendar.MINUTE) + 30) % 60);
        minute.setText(minutes);
        second.setText("00");

        dialog.findViewById(R.id.sure_btn).performClick();
        assertFalse(dialog.isShowing());
        // Confirming stores the restart switch as on together with the time typed.
        assertTrue(UMUserUtil.getAppRestartStatus(app));
        assertEquals("23:" + minutes + ":00", TimeUtils.millis2String(UMUserUtil.getRestartTime(app), "HH:mm:ss"));
        // the running restart check follows the setting
        assertEquals("23:" + minutes + ":00", CBPRestart.getInstance().getCbpRestartStrategy().getRestartTime());
        // The restart-tip flag is also expected to be on after the dialog is confirmed.
        assertTrue(CBPRestart.getInstance().getCbpRestartStrategy().isOpenRestartTip());
    }

    @Test
    public void privacyEntryOpensItsPage() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        UMUserMenu menu = host.openMenu(home);

        menu.findViewById(R.id.view_privacy).performClick();
        host.waitFor("privacy menu", () -> shown(home, UMPrivacyMenu.class) != null);
        RecyclerView list = shown(home, UMPrivacyMenu.class).findViewById(R.id.menu_list_view);
        String agreement = app.getString(R.string.um_title_user_agreement);
        // The list is polled until more than one row is laid out, so the agreement row can be
        // searched.
        host.waitFor("privacy entries", () -> list.getChildCount() > 1);
        View entry = null;
        // The agreement row is matched by its title string, and its view_pop_bg background is the
        // part clicked; if no row matches, entry stays null and the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (agreement.equals(text(list.getChildAt(i), R.id.menu_item_name))) {
                entry = list.getChildAt(i).findViewById(R.id.view_pop_bg);
            }
        }
        entry.performClick();

        host.waitFor("agreement page", () -> host.top() instanceof UMLoadHtmlActivity);
        // The opened page must receive the int extra tag with the value 2; the default 0 would
        // show that the extra was missing.
        assertEquals(2, host.top().getIntent().getIntExtra("tag", 0));
    }

    @Test
    public void uploadLogsReachesTheCloud() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        // pressSetting is given 1 and the entry's visible label; the upload is checked only
        // through the cloud's data, not through the UI.
        host.pressSetting(home, 1, "Upload logs");

        // kept under the session's user, with the user's name as the app has it
        String userId = CloudData.current().findUserByAccount("demo@example.com").userId;
        String userName = LoginUtils.getUserInfo(app).getUserName();
        // The cloud's logs for that user are polled until one record has content Manual Log Upload
        // and account equal to the app's stored user name.
        host.waitFor("log upload", () -> host.cloud().getUserLogs(userId).stream()
                .anyMatch(log -> "Manual Log Upload".equals(log.get("content")) && userName.equals(log.get("account"))));
    }

    @Test
    public void logoutReturnsToTheQrCode() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        UMUserMenu menu = host.openMenu(home);

        menu.findViewById(R.id.view_logout).performClick();
        host.waitFor("logout question", () -> shown(home, CWCommonDialog.class) != null);
        CWCommonDialog question = shown(home, CWCommonDialog.class);
        // The title confirms that the dialog is the logout question before it is accepted.
        assertEquals("Log out of this account?", text(question, com.mobile.pellarel.R.id.popup_title));
        question.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();

        host.waitFor("scan login", () -> content(home) instanceof UMScanLoginFragment);
        assertFalse(menu.isShow());
        User user = LoginUtils.getUserInfo(app);
        // After logout the stored user may be gone entirely or still present but marked logged
        // out; either is accepted.
        assertTrue(user == null || user.isLogout());
        // The QR code counts as loaded only when its ImageView is shown and has a drawable set.
        host.waitFor("QR code", () -> {
            ImageView code = home.findViewById(R.id.iv_qrcode);
            return code != null && code.isShown() && code.getDrawable() != null;
        });
    }
}
