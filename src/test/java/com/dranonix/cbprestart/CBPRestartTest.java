/*
 * Drives the daily restart through the hosted app with a refusing security manager in place: each
 * test sets a restart time a few seconds ahead, either in the user menu's restart dialog or
 * directly on CBPRestartManager, then steps the app. The relaunch ends in a process exit, which
 * the manager installed in setUp turns into ExitRefused. waitForRelaunch catches that and reads
 * the launcher intent the app started just before. aheadToday keeps every target time inside the
 * current day. Since the manager is swapped per test, tearDown must restore it.
 */
package com.dranonix.cbprestart;

import static com.dranonix.tv.easylive.AppHost.shown;
import static com.dranonix.tv.easylive.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.dranonix.cbprestart.view.CountdownRestartDialog;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.main.view.LMWelcomeActivity;
import com.mobile.usermodule.R;
import com.pellarel.popupwindow.CWCommonDialog;
import com.zenbeto.HMHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The daily restart from the app's start (AppApplication's countdown dialog, set in the user
 * menu's restart dialog), and CBPRestartManager's time pick and countdown screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class CBPRestartTest {

    /** relaunchApp ends the process after starting the launcher; the test JVM refuses that exit */
    private static final class ExitRefused extends SecurityException {
    }

    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    /**
     * Read through its Robolectric shadow in waitForRelaunch to get the intent the app started
     * last.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved in setUp and put back in tearDown, so the refusing manager never outlives a test.
     */
    private SecurityManager securityBefore;

    @Before
    public void setUp() {
        securityBefore = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only the exit is refused; the
        // default SecurityManager would deny ordinary operations of the app and test runner.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown inside the app's own code, it may reach the test wrapped in another
                // RuntimeException, which is why isExit walks the causes.
                throw new ExitRefused();
            }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(securityBefore);
    }

    @Test
    public void restartTimeAheadCountsDownThenRelaunches() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        // Thirteen seconds ahead leaves time for the countdown tip to appear before the restart
        // time.
        setRestartTimeInSettings(home, 13);

        host.waitFor("restart countdown", () -> restartTip(home) != null);
        CWCommonDialog tip = restartTip(home);
        // The tip's cancel button counts down as Restart(n), n from 1 to 9.
        host.waitFor("seconds shown", () -> text(tip, com.mobile.pellarel.R.id.popup_cancel).matches("Restart\\([1-9]\\)"));

        // Fifteen seconds covers the 13-second target plus stepping delays.
        Intent relaunch = waitForRelaunch(15000);
        assertEquals(LMWelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A non-empty reset time is left behind by the restart.
        assertFalse(TextUtils.isEmpty(com.brirevio.util.UMUserUtil.getResetTime(app)));
    }

    @Test
    public void keepUsingInTheCountdownKeepsTheApp() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        long target = setRestartTimeInSettings(home, 13);

        host.waitFor("restart countdown", () -> restartTip(home) != null);
        CWCommonDialog tip = restartTip(home);
        // The confirm button dismisses the tip; past the target no relaunch may follow.
        tip.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        host.step();
        assertFalse(tip.isShow());

        // past the restart time the app is still there
        while (System.currentTimeMillis() < target + 2000) {
            // The loop runs two seconds beyond the restart time, so a late restart would still
            // show.
            try {
                host.step();
            } catch (RuntimeException e) {
                // A relaunch would surface here as the refused exit.
                if (isExit(e)) {
                    fail("the app relaunched");
                }
                throw e;
            }
            Thread.sleep(20);
        }
        assertSame(home, host.top());
        assertFalse(home.isFinishing());
    }

    @Test
    public void managerSelectDialogStoresThePickedTime() throws Exception {
        Activity activity = launched();
        CBPRestartManager manager = CBPRestartManager.getInstance();
        // With no stored time, binding falls back to the default 02:00:00.
        SPUtils.getInstance().remove(manager.INTERVAL_RESTART_NEW);
        manager.bindRestartService(true);
        assertEquals("02:00:00", manager.getCbpRestartStrategy().getRestartTime());

        manager.showSelectTimeDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView times = dialog.findViewById(com.dranonix.cbprestart.R.id.cbp_lv_time);
        assertEquals(24, times.getCount());
        // The checked row 2 matches 02:00:00, so row index equals the hour.
        assertEquals(2, times.getCheckedItemPosition());

        // Picking row 5 closes the dialog and stores 05:00:00 both in the strategy and in SPUtils,
        // with the enabled flag set.
        times.performItemClick(times.getAdapter().getView(5, null, times), 5, 5);
        assertFalse(dialog.isShowing());
        assertEquals("05:00:00", manager.getCbpRestartStrategy().getRestartTime());
        assertEquals("05:00:00", SPUtils.getInstance().getString(manager.INTERVAL_RESTART_NEW));
        assertTrue(SPUtils.getInstance().getBoolean(manager.INTERVAL_RESTART_BOOL_NEW));
        // a later binding (after a relaunch) keeps the picked time
        manager.bindRestartService(true);
        assertEquals("05:00:00", manager.getCbpRestartStrategy().getRestartTime());
    }

    @Test
    public void managerCountdownRestartsNow() throws Exception {
        launched();
        CBPRestartManager manager = CBPRestartManager.getInstance();
        manager.bindRestartService(true);
        // Shortening the countdown to five seconds keeps the screen's text within "[1-5] s".
        manager.getCbpRestartStrategy().setCountDownTipSeconds(5);
        // Eight seconds ahead, as HH:mm:ss of the current day.
        manager.setRestartTime(new SimpleDateFormat("HH:mm:ss").format(new Date(aheadToday(8))));

        host.waitFor("countdown screen", () -> host.top() instanceof CountdownRestartDialog);
        CountdownRestartDialog countdown = (CountdownRestartDialog) host.top();
        assertTrue(text(countdown.getWindow().getDecorView(), com.dranonix.cbprestart.R.id.cbp_tv_countdown)
                .matches("The app restarts in [1-5] s"));

        // The restart button relaunches at once, so three seconds suffice below.
        countdown.findViewById(com.dranonix.cbprestart.R.id.cbp_btn_restart).performClick();
        Intent relaunch = waitForRelaunch(3000);
        assertEquals(LMWelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(countdown.isFinishing());
    }

    // ------------------------------------------------------------------

    private Activity launched() throws Exception {
        host.launch();
        host.waitFor("home", () -> host.top() instanceof HMHomeActivity);
        return host.top();
    }

    /**
     * The time that many seconds from now, in whole seconds. The restart checks compare times of one
     * day, so a time past midnight is never reached from before it: close to midnight the app runs
     * on into the new day first.
     */
    private long aheadToday(int seconds) throws InterruptedException {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.SECOND, seconds);
        Calendar today = Calendar.getInstance();
        if (target.get(Calendar.DATE) != today.get(Calendar.DATE)) {
            Calendar midnight = (Calendar) target.clone();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 1);
            // Example: at 23:59:55 with 13 seconds the target is 00:00:08 of the next day, so the
            // test waits 6 seconds until 00:00:01 and retries, getting 00:00:14.
            host.settle(midnight.getTimeInMillis() - today.getTimeInMillis());
            return aheadToday(seconds);
        }
        // Truncating to whole seconds keeps the returned time equal to what HH:mm:ss formatting
        // shows, e.g. 10:00:05.730 becomes 10:00:05.000.
        return target.getTimeInMillis() / 1000 * 1000;
    }

    /** The user menu's restart dialog, on with a time that many seconds ahead; returns that time. */
    private long setRestartTimeInSettings(HMHomeActivity home, int seconds) throws Exception {
        Dialog dialog = host.openRestartDialog(home);
        long target = aheadToday(seconds);
        // The three parts fill the dialog's hour, minute and second fields.
        String[] time = new SimpleDateFormat("HH:mm:ss").format(new Date(target)).split(":");
        ((EditText) dialog.findViewById(R.id.edit_hour)).setText(time[0]);
        ((EditText) dialog.findViewById(R.id.edit_minute)).setText(time[1]);
        ((EditText) dialog.findViewById(R.id.edit_second)).setText(time[2]);
        dialog.findViewById(R.id.sure_btn).performClick();
        // The fields rejoined must equal the time the strategy now holds.
        assertEquals(TextUtils.join(":", time), CBPRestart.getInstance().getCbpRestartStrategy().getRestartTime());
        return target;
    }

    /** AppApplication's restart tip over the activity, or null. */
    private static CWCommonDialog restartTip(Activity activity) {
        CWCommonDialog tip = shown(activity, CWCommonDialog.class);
        // Any other CWCommonDialog shown over the activity yields null, so only the restart tip
        // counts.
        return tip != null && "The app is about to restart".equals(text(tip, com.mobile.pellarel.R.id.popup_title)) ? tip : null;
    }

    /** Steps the app until it relaunches: the launcher started again and the process exit refused. */
    private Intent waitForRelaunch(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Each step runs the app's pending work; a 20 ms sleep between steps lets wall-clock time
        // advance toward the restart time.
        while (System.currentTimeMillis() < end) {
            try {
                host.step();
            } catch (RuntimeException e) {
                if (!isExit(e)) {
                    throw e;
                }
                // The app starts the launcher before exiting, so the intent is already recorded
                // when the exit is refused.
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertTrue(intent != null);
                return intent;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError; the return below only satisfies the compiler.
        fail("no relaunch");
        return null;
    }

    private static boolean isExit(Throwable t) {
        // Walks the cause chain until it runs out or finds the refused exit.
        for (; t != null; t = t.getCause()) {
            if (t instanceof ExitRefused) {
                return true;
            }
        }
        return false;
    }
}
