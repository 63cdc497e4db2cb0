package com.belrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.mvp.modle.VideoGroupObj;
import com.belrotor.mvp.modle.VideoUiObj;
import com.dranonix.tv.easylive.ARouterTestSupport;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloudstub.CloudData;
import cloudstub.CloudServer;

/**
 * Device groups from the launcher's logged-in state: an empty store syncs from the cloud stand-in,
 * a second start reads the store, the simulated recorders' states reach the cards, and a card's
 * centre press opens live view. The fragment sits in a plain FragmentActivity (home has its own
 * issue).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class DMManagerDeviceFragmentTest {

    private Application app;
    private CloudServer server;
    private CloudData data;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as the app's start does
        InitApplication.getInstance().setApplication(app);
        InitApplication.getInstance().setContext(app);
        ARouterTestSupport.reset();
        ARouter.init(app);
        File file = new File(getClass().getResource("/cloud/demo.json").toURI());
        server = CloudServer.start(file);
        data = CloudData.load(file);
        TDDataSDK.getInstance().initDataSDK(new File(app.getFilesDir(), "devices.db").getPath(),
                "", "http://" + server.getDomain(), ":7000", null, 1, "", 10, "1.0");
        TDEasySDK.getInstance().initEasySDK(app, "demo", "token");
        login("demo@example.com", "demo1234");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (CloudData.Device device : data == null ? new ArrayList<CloudData.Device>() : data.devices) {
            TDEasySDK.getInstance().destroyEasyDevice(device.id);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Logs on to the cloud and keeps the user as the login service does. */
    private void login(String account, String password) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        TDDataSDK.getInstance().userLogin(account, password, 2, 10, "tv-1", "TV", "model", "15", "1.0", 5,
                "86", "LOCAL", "", false, true, 1, new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        answer.set(result);
                    }

                    @Override
                    public void onFailed(String result) {
                        answer.set("{}");
                    }
                });
        waitFor("login", () -> answer.get() != null);
        JSONObject content = new JSONObject(new JSONObject(answer.get()).getString("tdResult")).getJSONObject("content");
        User user = new User();
        user.setStrId(content.optString("SId"));
        user.setLoginId(content.optString("loginId"));
        user.setUserName(account);
        user.setTDLogin(true);
        LoginUtils.saveUserInfo(app, user);
    }

    private DMManagerDeviceFragment start() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // home caches the TV screen size before it shows the fragment
        ScreenUtils.cacheTVScreenWidth = ScreenUtils.getScreenWidth(activity);
        ScreenUtils.cacheTVScreenHeight = ScreenUtils.getScreenHeight(activity);
        DMManagerDeviceFragment fragment = new DMManagerDeviceFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        waitFor("groups", () -> fragment.videoGroupObjList.size() == 2 && fragment.verticalGridView.getAdapter().getItemCount() == 2);
        return fragment;
    }

    private static List<String> hostIds(VideoGroupObj group) {
        List<String> ids = new ArrayList<>();
        for (VideoUiObj obj : group.getVideoUiObjList()) {
            ids.add(obj.getType() == 0 ? obj.getHost().getStrId() : obj.getChannel().getHost_id());
        }
        return ids;
    }

    private static RecyclerView cards(DMManagerDeviceFragment fragment) {
        return fragment.contentFragment.getView().findViewById(R.id.rv_videos);
    }

    /** Position of the host's card in the all-devices group, laid out on screen. */
    private View card(DMManagerDeviceFragment fragment, String hostId) {
        List<String> ids = hostIds(fragment.videoGroupObjList.get(0));
        int position = ids.indexOf(hostId);
        RecyclerView list = cards(fragment);
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(hostId + " card", holder);
        return holder.itemView;
    }

    @Test
    public void emptyStoreSyncsCloudDevicesIntoGroups() {
        assertTrue(TDDataSDK.getInstance().getAllHostsBySortType(0).isEmpty());

        DMManagerDeviceFragment fragment = start();

        VideoGroupObj all = fragment.videoGroupObjList.get(0);
        VideoGroupObj entrance = fragment.videoGroupObjList.get(1);
        assertEquals("All devices", all.getGroupName());
        assertEquals(Set.of("NVR0001", "IPC0002", "BAT0003", "CLD0004"), new HashSet<>(hostIds(all)));
        assertEquals("Entrance", entrance.getGroupName());
        assertEquals(List.of("NVR0001", "NVR0001", "BAT0003"), hostIds(entrance));
        // the cards show the all-devices group, and the synced hosts are in the store
        assertEquals(4, cards(fragment).getAdapter().getItemCount());
        assertEquals(4, TDDataSDK.getInstance().getAllHostsBySortType(0).size());

        // two seconds on, the loading view gives way to the sync button and the group list has focus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_sync).getVisibility());
        assertTrue(fragment.isFavoriteGroupFocused());
        // D-pad down selects the favourite group: its channels, named from their host
        dpadDown();
        assertEquals(1, fragment.getFavoriteGroupPosition());
        assertEquals(3, cards(fragment).getAdapter().getItemCount());
        TextView first = cards(fragment).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("Front NVR-Channel1", first.getText().toString());
    }

    @Test
    public void secondStartShowsStoreWithoutCloud() {
        start();
        controller.pause().stop().destroy();
        controller = null;
        server.stop();
        server = null;

        DMManagerDeviceFragment fragment = start();

        assertEquals(4, fragment.videoGroupObjList.get(0).getVideoUiObjList().size());
        assertEquals("Entrance", fragment.videoGroupObjList.get(1).getGroupName());
        assertEquals(4, cards(fragment).getAdapter().getItemCount());
    }

    @Test
    public void cardsShowDeviceStates() {
        DMManagerDeviceFragment fragment = start();
        waitFor("NVR0001 online", () -> host(fragment, "NVR0001").getConnectStatus() == 1);
        waitFor("IPC0002 offline", () -> host(fragment, "IPC0002").getConnectStatus() == 2);
        waitFor("BAT0003 online", () -> host(fragment, "BAT0003").getConnectStatus() == 1);

        View offline = card(fragment, "IPC0002");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_device_state_txt).getVisibility());
        assertEquals("Offline", ((TextView) offline.findViewById(R.id.tv_device_state_txt)).getText().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.iv_play).getVisibility());

        View online = card(fragment, "NVR0001");
        assertEquals(View.VISIBLE, online.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.tv_device_state_txt).getVisibility());

        View sleeping = card(fragment, "BAT0003");
        assertEquals("Sleeping", ((TextView) sleeping.findViewById(R.id.tv_device_state_txt)).getText().toString());
    }

    @Test
    public void centrePressOnCardOpensLiveViewWithHost() {
        DMManagerDeviceFragment fragment = start();
        waitFor("NVR0001 online", () -> host(fragment, "NVR0001").getConnectStatus() == 1);
        View card = card(fragment, "NVR0001");
        assertTrue(card.requestFocus());

        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("com.garsavia.realply.view.RPMRealPlayActivity", intent.getComponent().getClassName());
        assertEquals("NVR0001", ((Host) intent.getSerializableExtra("host")).getStrId());
    }

    /** A D-pad down press: the views get the key, then (not consumed) focus moves as the window does it. */
    private void dpadDown() {
        FragmentActivity activity = controller.get();
        View focused = activity.getCurrentFocus();
        assertNotNull(focused);
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))) {
            View next = focused.focusSearch(View.FOCUS_DOWN);
            if (next != null) {
                next.requestFocus(View.FOCUS_DOWN);
            }
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        idle();
    }

    private static Host host(DMManagerDeviceFragment fragment, String hostId) {
        for (VideoUiObj obj : fragment.videoGroupObjList.get(0).getVideoUiObjList()) {
            if (hostId.equals(obj.getHost().getStrId())) {
                return obj.getHost();
            }
        }
        throw new AssertionError("no card for " + hostId);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
