package com.dradatro.playback;

import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dradatro.playback.view.PBMPlaybackView;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.playbackmodule.R;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.timeshaft.CWTimeShaft;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * a day picked in the date popup without recordings shows the no-record notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PBMPlaybackActivityTest {

    private final PlaybackTestSupport support = new PlaybackTestSupport();
    private ActivityController<PBMPlaybackActivity> controller;
    private PBMPlaybackView view;
    private CWTimeShaft shaft;

    @Before
    public void setUp() throws Exception {
        support.start("NVR0001");
    }

    /** Opens playback of the recorder's first channel as live view does, and waits until it plays. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PBMPlaybackActivity.class)
                .putExtra("hostId", "NVR0001").putExtra("channelNumber", 0);
        controller = Robolectric.buildActivity(PBMPlaybackActivity.class, intent).setup().visible();
        view = controller.get().findViewById(R.id.pbm_playback_view);
        shaft = controller.get().findViewById(R.id.timeline);
        waitFor("playback", () -> view.getPlayState() == 2);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        support.stop();
    }

    @Test
    public void daysRecordingsShowAsSpansAndPlaybackStarts() throws Exception {
        open();
        // playback starts at the first recording from the start time: the marker is on a recording
        waitFor("marker on a recording", () -> inRecording(shaft.getCurrentData()));
        Calendar played = (Calendar) shaft.getCurrentData().clone();
        Calendar gap = (Calendar) played.clone();
        gap.set(Calendar.MINUTE, 55);
        Bitmap bar = draw();
        assertEquals(spanColor(), colorAt(bar, played));
        assertEquals(barColor(), colorAt(bar, gap));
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
        waitFor("playback after seek", () -> view.getPlayState() == 2);

        Calendar expected = (Calendar) chosen.clone();
        if (!inRecording(expected)) {
            expected.add(Calendar.HOUR_OF_DAY, 1);
            expected.set(Calendar.MINUTE, 0);
            expected.set(Calendar.SECOND, 0);
        }
        // the time bar follows the played time once a second
        waitFor("played time", () -> Math.abs(shaft.getCurrentData().getTimeInMillis() - expected.getTimeInMillis()) < 5000);
        assertTrue(inRecording(shaft.getCurrentData()));
        assertEquals(expected.get(Calendar.HOUR_OF_DAY), shaft.getCurrentData().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void dayWithoutRecordingsShowsNoRecordNotice() throws Exception {
        open();
        controller.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        View decor = controller.get().getWindow().getDecorView();
        TextView dateItem = findText(decor, "Select date");
        View row = (View) dateItem.getParent();
        findClickable(row).performClick();
        ShadowLooper.idleMainLooper();

        CalendarView calendar = findCalendar(decor);
        Calendar day = (Calendar) shaft.getCurrentData().clone();
        waitFor("days with recordings", () -> marked(calendar, day));
        Calendar older = (Calendar) day.clone();
        older.add(Calendar.DATE, -10);
        if (older.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
            assertFalse(marked(calendar, older));
        }
        day.add(Calendar.DATE, -20);
        calendar.scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        View month = calendar.getChildAt(1);
        month.requestFocus();
        month.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        String notice = new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime()) + " has no recordings";
        waitFor("no-record notice", () -> findText(decor, notice) != null);
        assertEquals(8, view.getErrorCodeState());
    }

    @Test
    public void summerTimeShiftStartsAtItsBoundary() throws Exception {
        // a recorder on UTC+1, on summer time from the last Sunday of March 02:00 to the last
        // Sunday of October 03:00 (months counted from 0, week 0 = last)
        CloudData.current().findDevice("NVR0001").timeZone = "CST+01:00:00DST01:00:00,M2.0.0/02:00:00,M9.0.0/03:00:00";
        open();
        PlayBackTimeZoomInfo zone = TimeZomeUtil.getCurrentTimeZone(controller.get(), "NVR0001");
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

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(shaft.getWidth(), shaft.getHeight(), Bitmap.Config.ARGB_8888);
        shaft.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Colour of the time bar (36 px inset each side at mdpi, 38 px down) at a time of the day. */
    private int colorAt(Bitmap bar, Calendar time) {
        int seconds = time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
        int x = 36 + Math.round(seconds * (bar.getWidth() - 72) / 86400f);
        return bar.getPixel(x, 38);
    }

    private int spanColor() {
        return ContextCompat.getColor(controller.get(), R.color.time_shift_view_background_0);
    }

    private int barColor() {
        return ContextCompat.getColor(controller.get(), R.color.grey_DBDBDB);
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static CalendarView findCalendar(View root) {
        if (root instanceof CalendarView) {
            return (CalendarView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CalendarView found = findCalendar(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
