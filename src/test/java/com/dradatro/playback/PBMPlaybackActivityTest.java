package com.dradatro.playback;

import static com.dranonix.tv.easylive.AppHost.find;
import static com.dranonix.tv.easylive.AppHost.findText;
import static com.dranonix.tv.easylive.AppHost.timeBarColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dradatro.playback.view.PBMPlaybackView;
import com.dranonix.tv.easylive.AppHost;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.playbackmodule.R;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.timeshaft.CWTimeShaft;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudData;

/**
 * Playback of a recorder's channel (the simulated recorder keeps one recording per hour, from the
 * top of the hour to 50 minutes past, for the last seven days): the time bar shows the searched
 * recordings as spans and playback starts; a D-pad seek plays the recording under the new time;
 * the date popup marks the days with recordings, and a day picked there without recordings shows
 * the no-record notice; the recordings of a camera that encrypts its video ask for its password, a
 * wrong one does not play them, the right one does; 4x speed plays four seconds of recording each
 * second; after the app's own start (which configures the P2P Pro server), a P2P Pro camera's
 * recordings are found and play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PBMPlaybackActivityTest {

    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    private PBMPlaybackActivity activity;
    private PBMPlaybackView view;
    private CWTimeShaft shaft;

    /**
     * What home has done before (the user's devices synced, the recorder logged on), then playback
     * of the recorder's first channel.
     */
    private void open() throws Exception {
        host.devicesReady("NVR0001");
        open("NVR0001");
    }

    /** Opens playback of the device's first channel as live view does, and waits until it plays. */
    private void open(String hostId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBMPlaybackActivity.class)
                .putExtra("hostId", hostId).putExtra("channelNumber", 0);
        activity = (PBMPlaybackActivity) host.open(intent);
        view = activity.findViewById(R.id.pbm_playback_view);
        shaft = activity.findViewById(R.id.timeline);
        host.waitFor("playback", () -> view.getPlayState() == 2);
    }

    @Test
    public void daysRecordingsShowAsSpansAndPlaybackStarts() throws Exception {
        open();
        // playback starts at the first recording from the start time: the marker is on a recording
        host.waitFor("marker on a recording", () -> inRecording(shaft.getCurrentData()));

        // the day before, recorded all day, picked in the date popup: it plays from the first
        // recording after the time of day the popup keeps, and the bar shows that day
        Calendar day = (Calendar) shaft.getCurrentData().clone();
        day.add(Calendar.DATE, -1);
        pickDay(openCalendar(), day);
        host.waitFor("a recording of that day playing", () -> view.getPlayState() == 2
                && isSameDay(shaft.getCurrentData(), day) && inRecording(shaft.getCurrentData()));
        // the played hour's recording (from the top of the hour to 50 past) is a span, the rest of
        // the hour is not
        Calendar inside = (Calendar) shaft.getCurrentData().clone();
        inside.set(Calendar.MINUTE, 25);
        inside.set(Calendar.SECOND, 0);
        Calendar gap = (Calendar) inside.clone();
        gap.set(Calendar.MINUTE, 55);
        host.waitFor("the recording as a span", () -> timeBarColor(shaft, inside) == spanColor());
        assertEquals(barColor(), timeBarColor(shaft, gap));
    }

    @Test
    public void p2pProDeviceRecordingsPlayAfterTheAppsStart() throws Exception {
        // the battery camera on the P2P Pro connection is awake
        CloudData.current().findDevice("BAT0003").sleeping = false;
        host.homeLoggedIn();
        open("BAT0003");
        host.waitFor("marker on a recording", () -> inRecording(shaft.getCurrentData()));
        Calendar inside = (Calendar) shaft.getCurrentData().clone();
        inside.set(Calendar.MINUTE, 25);
        host.waitFor("the found recording as a span", () -> timeBarColor(shaft, inside) != barColor());
        assertEquals(2, view.getPlayState());
    }

    @Test
    public void seekLandsInTheRecordingUnderTheNewTime() throws Exception {
        open();
        Calendar target = (Calendar) shaft.getCurrentData().clone();
        target.add(Calendar.MINUTE, -70);
        boolean back = isSameDay(target, shaft.getCurrentData());
        if (!back) {
            // near midnight: forward instead, still before now
            target.add(Calendar.MINUTE, 110);
        }
        int key = back ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        // hold the key until the marker passes the target
        for (int repeat = 0; back ? shaft.getCurrentData().after(target) : shaft.getCurrentData().before(target); repeat++) {
            shaft.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, repeat));
        }
        Calendar chosen = (Calendar) shaft.getCurrentData().clone();
        shaft.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.waitFor("playback after seek", () -> view.getPlayState() == 2);

        Calendar expected = (Calendar) chosen.clone();
        if (!inRecording(expected)) {
            expected.add(Calendar.HOUR_OF_DAY, 1);
            expected.set(Calendar.MINUTE, 0);
            expected.set(Calendar.SECOND, 0);
        }
        // the time bar follows the played time once a second
        host.waitFor("played time", () -> Math.abs(shaft.getCurrentData().getTimeInMillis() - expected.getTimeInMillis()) < 5000);
        assertTrue(inRecording(shaft.getCurrentData()));
        assertEquals(expected.get(Calendar.HOUR_OF_DAY), shaft.getCurrentData().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void fourTimesSpeedPlaysFourSecondsEachSecond() throws Exception {
        open();
        pickInMenu("Speed", "4x");
        host.settle(1500);

        // the time bar follows the played time once a second
        long played = shaft.getCurrentData().getTimeInMillis();
        long wall = System.currentTimeMillis();
        host.settle(6000);
        double rate = (shaft.getCurrentData().getTimeInMillis() - played) / (double) (System.currentTimeMillis() - wall);
        assertEquals(4, rate, 1.5);
    }

    @Test
    public void dayWithoutRecordingsShowsNoRecordNotice() throws Exception {
        open();
        CalendarView calendar = openCalendar();
        // the popup opens on the month of the day it keeps, today or the day played (they differ
        // in the first hour of a month): that day has recordings
        Calendar played = (Calendar) shaft.getCurrentData().clone();
        host.waitFor("the popup's month", () -> calendar.getCurMonth() == played.get(Calendar.MONTH) + 1
                || calendar.getCurMonth() == Calendar.getInstance().get(Calendar.MONTH) + 1);
        Calendar day = calendar.getCurMonth() == played.get(Calendar.MONTH) + 1 ? played : Calendar.getInstance();
        host.waitFor("days with recordings", () -> marked(calendar, day));
        // a day of the shown month without recordings: eight days back (the recorder keeps seven),
        // or else two days on
        Calendar without = (Calendar) day.clone();
        without.add(Calendar.DATE, -8);
        if (without.get(Calendar.MONTH) != day.get(Calendar.MONTH)) {
            without.add(Calendar.DATE, 10);
        }
        assertFalse(marked(calendar, without));

        day.add(Calendar.DATE, -20);
        pickDay(calendar, day);
        String notice = new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime()) + " has no recordings";
        host.waitFor("no-record notice", () -> findText(activity.getWindow().getDecorView(), notice) != null);
        assertEquals(8, view.getErrorCodeState());
    }

    @Test
    public void encryptedRecordingsPlayWithTheRightPassword() throws Exception {
        AppHost.addEncryptingCamera();
        host.devicesReady(AppHost.ENCRYPTING_CAMERA);
        activity = (PBMPlaybackActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), PBMPlaybackActivity.class)
                .putExtra("hostId", AppHost.ENCRYPTING_CAMERA).putExtra("channelNumber", 0));
        view = activity.findViewById(R.id.pbm_playback_view);
        View decor = activity.getWindow().getDecorView();
        host.waitFor("password prompt", () -> locked(decor));
        assertTrue(findText(decor, "The video is encrypted").isShown());

        // OK on the pane asks for the password; a wrong one is refused and the prompt stays
        enterPassword("wrong");
        host.waitFor("refused", () -> "Wrong video password".equals(AppHost.latestToast()) && locked(decor));
        host.settle(1000);
        assertTrue(locked(decor));

        // the right one plays
        enterPassword("key1234");
        host.waitFor("decrypted playback", () -> view.getPlayState() == 2);
        assertFalse(decor.findViewById(com.mobile.pellarel.R.id.videoplay_chanl_lock_lin).isShown());
    }

    /** OK on the pane, the password typed into the prompt, confirmed. */
    private void enterPassword(String password) throws Exception {
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        View decor = activity.getWindow().getDecorView();
        EditText edit = decor.findViewById(com.mobile.pellarel.R.id.popup_edit_text);
        assertTrue("password prompt", edit != null && edit.isShown());
        edit.setText(password);
        decor.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        host.settle(300);
    }

    /** The pane shows the encryption prompt and no picture. */
    private boolean locked(View decor) {
        return view.getPlayState() == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()
                && decor.findViewById(com.mobile.pellarel.R.id.videoplay_chanl_lock_lin).isShown();
    }

    @Test
    public void summerTimeShiftStartsAtItsBoundary() throws Exception {
        // a recorder on UTC+1, on summer time from the last Sunday of March 02:00 to the last
        // Sunday of October 03:00 (months counted from 0, week 0 = last)
        CloudData.current().findDevice("NVR0001").timeZone = "CST+01:00:00DST01:00:00,M2.0.0/02:00:00,M9.0.0/03:00:00";
        open();
        PlayBackTimeZoomInfo zone = TimeZomeUtil.getCurrentTimeZone(activity, "NVR0001");
        assertEquals(2, zone.getType());
        assertEquals("GMT+01:00", zone.getDeviceTimeZone());
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        start.set(start.get(Calendar.YEAR), Calendar.MARCH, 31, 2, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        while (start.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            start.add(Calendar.DATE, -1);
        }
        Calendar before = (Calendar) start.clone();
        before.add(Calendar.SECOND, -1);
        assertEquals(0, TimeZomeUtil.getPlayBackTimeZone("NVR0001", before, true).getDayLightMinute());
        assertEquals(60, TimeZomeUtil.getPlayBackTimeZone("NVR0001", start, true).getDayLightMinute());
        assertEquals("GMT+01:00", TimeZomeUtil.getPlayBackTimeZone("NVR0001", start, true).getTimeZone());
    }

    /** The menu key's "Select date": the calendar popup. */
    private CalendarView openCalendar() {
        pickInMenu("Select date");
        return find(activity.getWindow().getDecorView(), CalendarView.class);
    }

    /** The menu key, then the rows of those names in turn. */
    private void pickInMenu(String... rows) {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        for (String row : rows) {
            findClickable((View) findText(decor, row).getParent()).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** That day in the calendar, then the remote's OK. */
    private static void pickDay(CalendarView calendar, Calendar day) {
        calendar.scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        View month = calendar.getChildAt(1);
        month.requestFocus();
        month.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Whether the day's cell of the shown (Sunday-first) month carries the record mark. */
    private static boolean marked(CalendarView calendar, Calendar day) {
        View month = calendar.getChildAt(1);
        if (month.getWidth() == 0) {
            return false;
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cells = lead + day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lines = (cells + 6) / 7;
        int index = lead + day.get(Calendar.DAY_OF_MONTH) - 1;
        int w = month.getWidth() / 7;
        int h = month.getHeight() / lines;
        Bitmap bitmap = Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(index % 7 * w + w / 2, index / 7 * h + h - 8);
        return android.graphics.Color.blue(pixel) > 200 && android.graphics.Color.red(pixel) < 80;
    }

    private static boolean inRecording(Calendar time) {
        return time.get(Calendar.MINUTE) < 50;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private int spanColor() {
        return ContextCompat.getColor(activity, R.color.time_shift_view_background_0);
    }

    private int barColor() {
        return ContextCompat.getColor(activity, R.color.grey_DBDBDB);
    }

    private static View findClickable(View root) {
        if (root.isClickable()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
