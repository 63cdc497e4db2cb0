/*
 * A first TDDataSDK opened on a file path writes a host, its channels, a thumbnail and a remote
 * config; a second one opened on the same path must then read all of them back. Every write's
 * return code is checked against 0, so a failed write stops the test before the reads.
 */
package com.mobile.tddatasdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * The local store: hosts, channels and remote configs written by one TDDataSDK are found by a new
 * one that opens the same database (an app restart).
 */
@RunWith(RobolectricTestRunner.class)
public class TDDataSDKStoreTest {

    private TDDataSDK open(String path) {
        TDDataSDK sdk = new TDDataSDK();
        // Only the path varies between the two opens; the other initDataSDK arguments stay fixed.
        sdk.initDataSDK(path, "", "", "", null, 1, "", 10, "1.0");
        return sdk;
    }

    @Test
    public void hostsAndChannelsSurviveRestart() {
        // Both SDK objects get this same file under the application's files directory.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db/easycloud.db").getPath();
        TDDataSDK first = open(path);
        Host host = new Host();
        host.setStrId("NVR0001");
        host.setStrCaption("Front NVR");
        host.setiDevTypeId(0);
        host.setUsername("admin");
        assertEquals(0, first.modifyLocalP2pDeviceEx2(host));
        Channel[] channels = new Channel[4];
        for (int i = 0; i < 4; i++) {
            channels[i] = new Channel();
            // A channel id is the host id followed by the channel number, so channel 3 is
            // "NVR00013", the id that getHostByChannelId resolves below.
            channels[i].setStrId("NVR0001" + i);
            channels[i].setiNum(i);
            // Captions count from 1, so the channel numbered 2 is "Channel3".
            channels[i].setStrCaption("Channel" + (i + 1));
        }
        assertEquals(0, first.addChannels("NVR0001", channels));
        // Sets the thumbnail of the channel numbered 2, the same entry that index 2 of
        // getAllChannels returns.
        first.updateChannelThumbnail("NVR0001", 2, "/thumb/2.jpg");
        RemoteConfigInfo info = new RemoteConfigInfo();
        info.setId("1");
        info.setDevId("NVR0001");
        // This config named wifiDevice with state 1 is the only write that can make isWifiDevice
        // true for NVR0001.
        info.setConfigName("wifiDevice");
        info.setState(1);
        assertEquals(0, first.addRemoteConfig(info));

        // restart: a new SDK object opens the same file
        TDDataSDK second = open(path);
        List<Host> hosts = second.getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortName.getValue());
        assertEquals(1, hosts.size());
        Host found = second.getHostById("NVR0001");
        assertNotNull(found);
        assertEquals("Front NVR", found.getStrCaption());
        assertEquals("admin", found.getUsername());
        assertEquals(4, found.getChannels().size());
        assertEquals("Channel3", second.getAllChannels("NVR0001").get(2).getStrCaption());
        assertEquals("/thumb/2.jpg", second.getAllChannels("NVR0001").get(2).getStrThumbnailPath());
        assertEquals("NVR0001", second.getHostByChannelId("NVR00013").getStrId());
        assertEquals(true, second.isWifiDevice("NVR0001"));
        // An unknown id gives null rather than an exception.
        assertNull(second.getHostById("NONE"));
    }
}
