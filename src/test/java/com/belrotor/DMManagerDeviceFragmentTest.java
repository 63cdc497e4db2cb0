package com.belrotor;

import static com.dranonix.tv.easylive.AppHost.content;
import static com.dranonix.tv.easylive.AppHost.latestToast;
import static com.dranonix.tv.easylive.AppHost.shown;
import static com.dranonix.tv.easylive.AppHost.text;
import static com.dranonix.tv.easylive.AppHost.timeBarColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.mvp.modle.VideoGroupObj;
import com.belrotor.mvp.modle.VideoUiObj;
import com.dradatro.playback.view.PBMPlaybackActivity;
import com.dradatro.playback.view.PBMPlaybackView;
import com.dranonix.tv.easylive.AppHost;
import com.garsavia.realply.view.RPMRealPlayActivity;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonLoadingDialog;
import com.pellarel.timeshaft.CWTimeShaft;
import com.zenbeto.HMHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import cloudstub.CloudData;

/**
 * The device groups on home, launched logged in: an empty store syncs from the cloud stand-in and
 * a second start reads the store; the simulated recorders' states reach the cards; the remote
 * moves between the group list and the cards; a card's centre press opens live view (a sleeping
 * battery device is woken first), and an offline cloud camera's opens playback of its cloud
 * recordings; the sync button syncs again and backing out of its dialog stops the sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class DMManagerDeviceFragmentTest {

    @Rule
    public final AppHost host = AppHost.withCloud().consented();
    private final Application app = RuntimeEnvironment.getApplication();
    private DMManagerDeviceFragment fragment;

    /** Launches logged in and waits for the groups (and, 2 s on, the focus on the group list). */
    private void startHome() throws Exception {
        HMHomeActivity home = host.homeLoggedIn();
        fragment = (DMManagerDeviceFragment) content(home);
        host.waitFor("groups", () -> fragment.videoGroupObjList.size() == 2
                && fragment.verticalGridView.getAdapter().getItemCount() == 2);
        host.waitFor("group list focused", () -> fragment.isFavoriteGroupFocused() && focusedText().equals("All devices"));
    }

    @Test
    public void emptyStoreSyncsCloudDevicesIntoGroups() throws Exception {
        startHome();

        VideoGroupObj all = fragment.videoGroupObjList.get(0);
        VideoGroupObj entrance = fragment.videoGroupObjList.get(1);
        assertEquals("All devices", all.getGroupName());
        assertEquals(Set.of("NVR0001", "IPC0002", "BAT0003", "CLD0004"), new HashSet<>(hostIds(all)));
        assertEquals("Entrance", entrance.getGroupName());
        assertEquals(List.of("NVR0001", "NVR0001", "BAT0003"), hostIds(entrance));
        assertEquals(4, cards().getAdapter().getItemCount());
        assertEquals(4, TDDataSDK.getInstance().getAllHostsBySortType(0).size());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, fragment.tvSync.getVisibility());

        // down selects the favourite group: its channels, named from their host
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, fragment.getFavoriteGroupPosition());
        assertEquals(3, cards().getAdapter().getItemCount());
        assertEquals("Front NVR-Channel1", text(cards().findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // right goes into the group's cards, back returns to the group list
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(fragment.isContentListFocused());
        assertTrue(fragment.contentFragment.getView().hasFocus());
        host.press(KeyEvent.KEYCODE_BACK);
        host.waitFor("group list", () -> focusedText().equals("Entrance"));
        assertTrue(fragment.isFavoriteGroupFocused());
    }

    @Test
    public void secondStartShowsStoreWithoutCloud() throws Exception {
        startHome();
        host.close();
        // what the cloud says now is not read on the next start
        CloudData.current().findDevice("IPC0002").name = "Renamed in the cloud";
        CloudData.current().groups.clear();

        startHome();

        assertEquals(4, fragment.videoGroupObjList.get(0).getVideoUiObjList().size());
        assertEquals("Garage Camera", card("IPC0002").getHost().getStrCaption());
        assertEquals("Entrance", fragment.videoGroupObjList.get(1).getGroupName());
    }

    @Test
    public void cardsShowDeviceStates() throws Exception {
        startHome();
        host.waitFor("states", () -> card("NVR0001").getHost().getConnectStatus() == 1
                && card("IPC0002").getHost().getConnectStatus() == 2
                && card("BAT0003").getHost().getConnectStatus() == 1);

        View offline = cardView("IPC0002");
        assertEquals("Offline", text(offline, R.id.tv_device_state_txt));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_device_state_txt).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.iv_play).getVisibility());
        View online = cardView("NVR0001");
        assertEquals(View.VISIBLE, online.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.tv_device_state_txt).getVisibility());
        assertEquals("Sleeping", text(cardView("BAT0003"), R.id.tv_device_state_txt));
    }

    @Test
    public void centrePressOnCardOpensLiveViewWithHost() throws Exception {
        startHome();
        host.waitFor("NVR0001 online", () -> card("NVR0001").getHost().getConnectStatus() == 1);

        pressCard("NVR0001");

        host.waitFor("live view", () -> host.top() instanceof RPMRealPlayActivity);
        assertEquals("NVR0001", ((Host) host.top().getIntent().getSerializableExtra("host")).getStrId());
    }

    @Test
    public void sleepingBatteryDeviceIsWokenBeforeLiveView() throws Exception {
        startHome();
        host.waitFor("BAT0003 online", () -> card("BAT0003").getHost().getConnectStatus() == 1);

        pressCard("BAT0003");
        host.waitFor("woken", () -> TDEasySDK.getInstance().getEasyDevice("BAT0003").getDeviceWorkState() == 0);
        assertTrue(host.top() instanceof HMHomeActivity);
        assertNotNull(shown(host.top(), CWCommonLoadingDialog.class));

        // powered up, the device reports its work state: live view opens without waiting for the
        // 20-second fallback (the wait below gives up after 15 seconds)
        host.waitFor("live view", () -> host.top() instanceof RPMRealPlayActivity);
        assertEquals("BAT0003", ((Host) host.top().getIntent().getSerializableExtra("host")).getStrId());
    }

    @Test
    public void syncButtonSyncsAgainAndBackOnItsDialogStopsIt() throws Exception {
        startHome();
        host.waitFor("network check", () -> AppMacro.isNetWorkAvailable);
        focusSync();

        // a finished sync hands over new groups
        VideoGroupObj before = fragment.videoGroupObjList.get(0);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("synced", () -> !fragment.isSyncData && fragment.videoGroupObjList.get(0) != before);
        assertEquals("Sync complete", latestToast());
        assertEquals(2, fragment.videoGroupObjList.size());
        host.waitFor("dialog closed", () -> shown(host.top(), CWCommonLoadingDialog.class) == null);

        // back on the dialog while the sync runs (its answers wait on the main looper) stops it:
        // the groups stay as they were
        VideoGroupObj kept = fragment.videoGroupObjList.get(0);
        host.waitFor("group list focused", () -> focusedText().equals("All devices"));
        focusSync();
        // the key straight into the window's views (the input pipeline would first step the looper)
        host.top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(fragment.isSyncData);
        CWCommonLoadingDialog dialog = shown(host.top(), CWCommonLoadingDialog.class);
        assertNotNull(dialog);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(fragment.isSyncData);
        host.settle(1500);
        assertEquals(2, fragment.videoGroupObjList.size());
        assertSame(kept, fragment.videoGroupObjList.get(0));
        assertNotSame(before, kept);
        assertTrue(host.top() instanceof HMHomeActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cloudOnlyCardOpensPlaybackOfTheCloudsRecordings() throws Exception {
        AppHost.payCloudStorage("CLD0004", 0);
        startHome();
        // the cloud's configuration (fetched after the launch) offers cloud service for its product
        host.waitFor("cloud service", () -> PayCloudUtils.isDeviceSupportCloud(card("CLD0004").getHost(), false));

        pressCard("CLD0004");
        host.waitFor("cloud offer", () -> shown(host.top(), CWCommonDialog.class) != null);
        shown(host.top(), CWCommonDialog.class).findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        host.waitFor("playback", () -> host.top() instanceof PBMPlaybackActivity);
        Intent intent = host.top().getIntent();
        assertEquals("CLD0004", intent.getStringExtra("hostId"));
        assertEquals(0, intent.getIntExtra("channelNumber", -1));
        assertTrue(intent.getBooleanExtra("isOnlyStorageCloud", false));

        // cloud storage; nothing on the day playback opens (the day of an hour ago)
        host.waitFor("cloud storage", () -> TDDataSDK.getInstance().getAllChannels("CLD0004").get(0).getStorageType() == 1);
        PBMPlaybackView view = host.top().findViewById(com.mobile.playbackmodule.R.id.pbm_playback_view);
        CWTimeShaft shaft = host.top().findViewById(com.mobile.playbackmodule.R.id.timeline);
        host.waitFor("no recordings that day", () -> view.getErrorCodeState() == 16);

        // the cloud keeps a recording of the camera from 01:00 to 01:30 of the day before, which the
        // focused "previous day" loads
        Calendar start = at(shaft.getCurrentData(), 1, 0);
        start.add(Calendar.DATE, -1);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        CloudData.Record record = new CloudData.Record();
        record.deviceId = "CLD0004";
        record.start = utc.format(start.getTime());
        record.end = utc.format(start.getTimeInMillis() + 30 * 60000L);
        record.fileName = "CLD0004_0_daybefore.ts";
        record.serverId = "S1";
        CloudData.current().records.add(record);
        host.waitFor("previous day focused", () -> host.top().getWindow().getDecorView().findFocus() != null
                && host.top().getWindow().getDecorView().findFocus().getId() == com.mobile.pellarel.R.id.btn_before_day);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("cloud playback", () -> view.getPlayState() == 2);

        // the bar, shown by a key and moved along, draws the recording as a span (the stand-in
        // answers before the screen's first layout, so the spans are placed once the bar has a width)
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        int span = ContextCompat.getColor(app, com.mobile.playbackmodule.R.color.time_shift_view_background_0);
        int bar = ContextCompat.getColor(app, com.mobile.playbackmodule.R.color.grey_DBDBDB);
        host.waitFor("cloud span", () -> shaft.getWidth() > 0 && timeBarColor(shaft, at(start, 1, 15)) == span);
        assertEquals(start.get(Calendar.DAY_OF_YEAR), shaft.getCurrentData().get(Calendar.DAY_OF_YEAR));
        assertEquals(bar, timeBarColor(shaft, at(start, 1, 45)));
        assertEquals(bar, timeBarColor(shaft, at(start, 3, 0)));
    }

    /** That time of the day. */
    private static Calendar at(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        return time;
    }

    /** From the group list: down past the last group to the sync button. */
    private void focusSync() throws Exception {
        for (int i = 0; i < 4 && !fragment.isSyncBtnFocused(); i++) {
            host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(fragment.tvSync.hasFocus());
    }

    /** From the group list: right into the cards, right until the host's card, centre. */
    private void pressCard(String hostId) throws Exception {
        int position = hostIds(fragment.videoGroupObjList.get(0)).indexOf(hostId);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < position; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        View focused = host.top().getWindow().getDecorView().findFocus();
        assertSame(cards().findViewHolderForAdapterPosition(position).itemView, focused);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private RecyclerView cards() {
        return fragment.contentFragment.getView().findViewById(R.id.rv_videos);
    }

    private VideoUiObj card(String hostId) {
        List<VideoUiObj> list = fragment.videoGroupObjList.get(0).getVideoUiObjList();
        return list.get(hostIds(fragment.videoGroupObjList.get(0)).indexOf(hostId));
    }

    /** The host's card in the all-devices group, scrolled onto the screen. */
    private View cardView(String hostId) throws Exception {
        int position = hostIds(fragment.videoGroupObjList.get(0)).indexOf(hostId);
        cards().scrollToPosition(position);
        host.step();
        RecyclerView.ViewHolder holder = cards().findViewHolderForAdapterPosition(position);
        assertNotNull(hostId + " card", holder);
        return holder.itemView;
    }

    private String focusedText() {
        View focused = host.top().getWindow().getDecorView().findFocus();
        return focused instanceof TextView ? ((TextView) focused).getText().toString() : "";
    }

    private static List<String> hostIds(VideoGroupObj group) {
        List<String> ids = new ArrayList<>();
        for (VideoUiObj obj : group.getVideoUiObjList()) {
            ids.add(obj.getType() == 0 ? obj.getHost().getStrId() : obj.getChannel().getHost_id());
        }
        return ids;
    }

}
