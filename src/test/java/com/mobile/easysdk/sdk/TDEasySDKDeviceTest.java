/*
 * Loads the recorder list from a JSON resource and starts the easy SDK before each test. Tests
 * then create devices on it and record them so tearDown destroys them. Logon, channel reports,
 * playback searches and play start all complete on the main looper, so each test runs idle()
 * before asserting results. The tests cover logon by P2P and by DDNS address, a failed logon with
 * a wrong password, the player class chosen for each connection type, and a search for recordings
 * over one day. Checks reach the results through the device status, a broadcast receiver, a
 * message handler or reflection on the player.
 */
package com.mobile.easysdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.dranonix.tv.easylive.AppHost;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.TDPlayerInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdp2pprosdk.TDProPlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cloudstub.CloudData;

/**
 * Devices made through TDEasySDK log on to the simulated recorders of the cloud stand-in's data
 * file; a player started on a channel plays through the player its connection type selects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class TDEasySDKDeviceTest {
    /**
     * The expected logon states, read from the SDK's enum so the asserts compare the same integers
     * the device reports.
     */
    private static final int ONLINE = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    private static final int OFFLINE = TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue();

    /**
     * Reloaded in setUp, so a device that one test adds to the list stays in that test's instance
     * only.
     */
    private CloudData data;
    /**
     * Every device made through create() is kept here, so tearDown destroys each one even after a
     * failed assert.
     */
    private final List<TDEasyDevice> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        data = CloudData.load(AppHost.resource("/cloud/demo.json"));
        // The SDK must be initialised before any createEasyDevice or createPlayer call in a test.
        TDEasySDK.getInstance().initEasySDK(RuntimeEnvironment.getApplication(), "demo", "token");
    }

    @After
    public void tearDown() {
        for (TDEasyDevice device : created) {
            TDEasySDK.getInstance().destroyEasyDevice(device);
        }
    }

    private TDEasyDevice create(String id, int connType, TDDevConnInfo info) {
        TDEasyDevice device = TDEasySDK.getInstance().createEasyDevice(id, connType, info);
        created.add(device);
        return device;
    }

    private static void idle() {
        // Runs every task queued on the main looper. Logon and play results are delivered there,
        // so a status read before this call still shows the earlier state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceFromCloudListLogsOnAndReportsChannels() {
        final List<String> online = new ArrayList<>();
        // The receiver is registered before the devices are created, so their online broadcasts
        // can't arrive before it listens. It keeps only events whose value equals ONLINE.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("event", -1) == ONLINE) {
                    online.add(intent.getStringExtra("deviceId"));
                }
            }
        }, new IntentFilter(TDEasyDevice.ACTION_DEVICE_MESSAGE));

        CloudData.Device nvr = data.findDevice("NVR0001");
        TDEasyDevice byId = create(nvr.id, TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", nvr.id, nvr.user, nvr.password));
        // The same recorder is reached by address and port over DDNS. The "DDNS-" prefix gives it
        // a second device id, so both devices exist side by side.
        TDEasyDevice byAddress = create("DDNS-" + nvr.id, TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(nvr.address, nvr.port, nvr.user, nvr.password, -1));
        // Logon has not run yet, so the device reports the logging state until the looper is
        // idled.
        assertEquals(TDEasyDevice.LOGON_STATUS_LOGGING, byId.getDeviceLogonStatus());
        idle();

        for (TDEasyDevice device : new TDEasyDevice[]{byId, byAddress}) {
            assertEquals(ONLINE, device.getDeviceLogonStatus());
            assertEquals(nvr.devType, device.getiDevTypeId());
            Map<String, TDChannel> channels = device.channelInfos(device.getDeviceId());
            assertEquals(nvr.channels, channels.size());
            // The channel map is keyed by iot id; the last channel is index channels - 1, so a
            // four-channel recorder must have a key for index 3.
            assertTrue(channels.containsKey(device.getIotId(nvr.channels - 1, device.getDeviceId())));
            // Each channel must carry its own auth entry.
            assertEquals(nvr.channels, device.getChannelAuths().size());
        }
        assertTrue(online.contains(byId.getDeviceId()));
        assertTrue(online.contains(byAddress.getDeviceId()));
    }

    @Test
    public void wrongPasswordLeavesDeviceOffline() {
        CloudData.Device camera = data.findDevice("IPC0005");
        TDEasyDevice device = create(camera.id, TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", camera.id, camera.user, camera.password + "x"));
        idle();

        assertEquals(OFFLINE, device.getDeviceLogonStatus());
        assertEquals(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_PASSWORD.getValue(), device.getDeviceLogonFailedReason());
        // A failed logon leaves no logon handle (-1) and reports no channels.
        assertEquals(-1, device.getLogonFd());
        assertTrue(device.channelInfos(camera.id).isEmpty());
    }

    @Test
    public void playerOnChannelReachesPlayingThroughPlayerOfConnectionType() throws Exception {
        CloudData.Device nvr = data.findDevice("NVR0001");
        // Builds a one-channel P2PPRO camera in memory and adds it to the loaded list, next to the
        // P2P recorder from the file.
        CloudData.Device pro = new CloudData.Device();
        pro.id = "PRO0100";
        pro.name = "Porch Camera";
        pro.channels = 1;
        pro.connType = TDEnumeration.ConnType.P2PPRO.getValue();
        pro.devType = TDEnumeration.DevType.IpCamera.getValue();
        pro.online = true;
        data.devices.add(pro);

        create(nvr.id, TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", nvr.id, nvr.user, nvr.password));
        create(pro.id, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        idle();

        // Channel 2 of the P2P recorder must get a TDPlayerInfo, and channel 0 of the P2PPRO
        // camera a TDProPlayerInfo.
        assertPlays(nvr.id, 2, TDPlayerInfo.class);
        assertPlays(pro.id, 0, TDProPlayerInfo.class);
    }

    @Test
    public void recordFilesOfYesterdayAreFound() {
        CloudData.Device nvr = data.findDevice("NVR0001");
        create(nvr.id, TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", nvr.id, nvr.user, nvr.password));
        idle();
        TDPlayer player = TDEasySDK.getInstance().createPlayer(nvr.id, 1, 0);
        // The range runs from midnight yesterday to midnight today. Milliseconds are left as they
        // are, but both ends share them.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        final List<TDHardPlayFile> found = new ArrayList<>();
        // onError records nothing, so a failed search leaves the list empty and the size check
        // fails.
        player.findPlaybackFileList(Calendar.getInstance(), start, end, "", 0, 0, null, false,
                new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                        found.addAll(hardPlayFiles);
                    }

                    @Override
                    public void onError(int errorCode, int type) {
                    }
                });
        idle();

        // one file an hour, newest first
        assertTrue(found.size() >= 23 && found.size() <= 25);
        // Newest first means the first file starts later than the last one.
        assertTrue(found.get(0).getCalendarStartTime().after(found.get(found.size() - 1).getCalendarStartTime()));
        TDEasySDK.getInstance().destroyPlayer(player);
    }

    private void assertPlays(String deviceId, int channel, Class<?> playerType) throws Exception {
        final List<Integer> messages = new ArrayList<>();
        // The handler runs on the main looper, so messages sent to it are recorded only when
        // idle() runs.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        TDPlayer player = TDEasySDK.getInstance().createPlayer(deviceId, channel, 0);
        assertNotNull(player);
        // The player keeps its implementation in a private field, so reflection reads it to check
        // which class the connection type selected.
        Field field = TDPlayer.class.getDeclaredField("playerInfo");
        field.setAccessible(true);
        TDBasePlayerInfo info = (TDBasePlayerInfo) field.get(player);
        assertEquals(playerType, info.getClass());

        FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
        // A distinct id per channel, for example 1002 for channel 2; the surface view is later
        // found by this id.
        window.setId(1000 + channel);
        player.initWithFatherView(window);
        player.setHandler(handler);
        // startRealPlay returns 0 at once, but playing is reported only after the looper delivers
        // the first frame.
        assertEquals(0, player.startRealPlay());
        assertFalse(player.getPlayStatus());
        idle();

        assertTrue(player.getPlayStatus());
        assertTrue(messages.contains(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()));
        assertNotNull(TDEasySDK.getInstance().getSurfaceView(window.getId()));
        TDEasySDK.getInstance().destroyPlayer(player);
        // Destroying the player stops it, so its status reads false again.
        assertFalse(player.getPlayStatus());
    }
}
