package com.garsavia.realply.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.tv.easylive.AppHost;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.pellarel.adapter.CWMultiLevelSlideMenuAdapter;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Live view of the simulated recorders, opened from a device card: a four-channel recorder plays
 * in four panes with their bit rates shown and back stops them all; the slide menu's stream switch
 * reaches the player and is kept for the device; a PTZ key reaches the recorder; a wrong video
 * password keeps the prompt, the right one plays and is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class RPMRealPlayActivityTest {

    private static final String NVR = "NVR0001";
    /** a camera whose video has a password (key1234) */
    private static final String ENC = AppHost.ENCRYPTING_CAMERA;

    @Rule
    public final AppHost host = AppHost.withCloud();
    private final Application app = RuntimeEnvironment.getApplication();

    /** What home has done before a card is pressed: the user's devices synced and logged on. */
    @Before
    public void setUp() throws Exception {
        AppHost.addEncryptingCamera();
        host.devicesReady(NVR, ENC);
        host.waitFor("devices online", () -> TDEasySDK.getInstance().getEasyDevice(NVR).getDeviceLogonStatus() == 1
                && TDEasySDK.getInstance().getEasyDevice(ENC).getDeviceLogonStatus() == 1);
    }

    /** The device card's navigation: live view of the host. */
    private RPMRealPlayActivity open(String hostId) throws Exception {
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("host", TDDataSDK.getInstance().getHostById(hostId)).navigation(app);
        host.waitFor("live view", () -> host.top() instanceof RPMRealPlayActivity);
        return (RPMRealPlayActivity) host.top();
    }

    private static RPMRealPlayView view(RPMRealPlayActivity activity) {
        return activity.findViewById(com.mobile.realplaymodule.R.id.rpl_realplay_view);
    }

    private static VideoPanel pane(RPMRealPlayActivity activity, int index) {
        VideoScreen screen = view(activity).getRpmRealplyScreen();
        return screen.getVideoPanel(screen.getCurPage(), index);
    }

    private static boolean playing(RPMRealPlayActivity activity, int pane) {
        VideoPanel panel = pane(activity, pane);
        return panel != null && panel.getPlayStatus() == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
    }

    private static TDPlayer player(RPMRealPlayActivity activity, String hostId, int channel) {
        return view(activity).getPresenter().getPlayerWithHostIdAndChannelNo(hostId, channel);
    }

    private static long rate(TDPlayer player) {
        return BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(player.getPlayFd());
    }

    /** A single pane brings the help overlay while its helps have not been seen; OK closes it. */
    private void closeHelp(RPMRealPlayActivity activity) throws Exception {
        View help = activity.findViewById(com.mobile.realplaymodule.R.id.rpl_realplay_help_view);
        if (help.getVisibility() == View.VISIBLE) {
            host.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(View.GONE, help.getVisibility());
        }
    }

    /** The grid of the recorder, then OK on its first pane: that channel alone, playing. */
    private RPMRealPlayActivity singlePane() throws Exception {
        RPMRealPlayActivity activity = open(NVR);
        singlePane(activity);
        return activity;
    }

    private void singlePane(RPMRealPlayActivity activity) throws Exception {
        host.waitFor("four panes playing", () -> playing(activity, 0) && playing(activity, 1)
                && playing(activity, 2) && playing(activity, 3));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("one pane", () -> view(activity).getScreenCount() == 1);
        closeHelp(activity);
        host.waitFor("one pane playing", () -> playing(activity, 0));
        host.settle(1000);
    }

    /** Menu key, then down to the entry of that function. */
    private void menuTo(RPMRealPlayActivity activity, SlideMenuFunctionEnum function) throws Exception {
        host.press(KeyEvent.KEYCODE_MENU);
        RecyclerView list = activity.getWindow().getDecorView().findViewById(com.mobile.pellarel.R.id.menu_list_view);
        assertNotNull(list);
        CWMultiLevelSlideMenuAdapter adapter = (CWMultiLevelSlideMenuAdapter) list.getAdapter();
        int index = 0;
        while (adapter.getData().get(index).getMenuFunction() != function.getValue()) {
            index++;
        }
        for (int i = 0; i < index; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    @Test
    public void fourChannelDevicePlaysFourPanes() throws Exception {
        RPMRealPlayActivity activity = open(NVR);
        host.waitFor("four panes playing", () -> playing(activity, 0) && playing(activity, 1)
                && playing(activity, 2) && playing(activity, 3));
        assertEquals(4, view(activity).getScreenCount());
        TDPlayer[] players = new TDPlayer[4];
        for (int i = 0; i < 4; i++) {
            players[i] = player(activity, NVR, i);
            assertTrue(rate(players[i]) > 0);
        }
        // the panes show the bit rate
        host.waitFor("bit rates shown", () -> host.texts().stream().filter(text -> text.matches("[1-9][0-9]* KB/s")).count() == 4);

        // back leaves live view and every stream of the recorder stops
        host.press(KeyEvent.KEYCODE_BACK);
        host.waitFor("left", () -> !(host.top() instanceof RPMRealPlayActivity));
        for (TDPlayer player : players) {
            assertFalse(player.getPlayStatus());
            assertEquals(-1, BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(player.getPlayFd()));
        }
    }

    @Test
    public void menuSplitsIntoNinePanes() throws Exception {
        RPMRealPlayActivity activity = open(NVR);
        host.waitFor("four panes playing", () -> playing(activity, 0) && playing(activity, 3));
        host.settle(1000);
        // on a grid the menu key offers 4 and 9 panes (4 marked); down to 9, OK
        host.press(KeyEvent.KEYCODE_MENU);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("nine panes, the four channels playing", () -> view(activity).getScreenCount() == 9
                && playing(activity, 0) && playing(activity, 1) && playing(activity, 2) && playing(activity, 3));
        assertNotNull(pane(activity, 8));
    }

    @Test
    public void menuStreamSwitchReachesPlayerAndIsRemembered() throws Exception {
        RPMRealPlayActivity activity = singlePane();
        TDPlayer sd = player(activity, NVR, 0);
        assertEquals(1, sd.getStreamType());
        long sdRate = rate(sd);

        // Clarity, right opens SD and HD, down to HD, OK
        menuTo(activity, SlideMenuFunctionEnum.MENU_FUNCTION_STREAM);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TDPlayer hd = player(activity, NVR, 0);
        host.waitFor("HD playing", () -> hd.getStreamType() == 0 && rate(hd) > sdRate);
        assertEquals(0, RPMLocalConfigUtil.getVideoStream(app, NVR, 1));

        // out (back to the grid, back out) and in again: the device's single pane keeps HD
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        host.waitFor("left", () -> !(host.top() instanceof RPMRealPlayActivity));
        RPMRealPlayActivity again = open(NVR);
        assertEquals(0, view(again).getLocalVideoStream());
        singlePane(again);
        assertEquals(0, player(again, NVR, 0).getStreamType());
    }

    @Test
    public void menuSoundSwitchTurnsOnAndOffWithTheMenuKeepingTheFocus() throws Exception {
        RPMRealPlayActivity activity = singlePane();
        int playFd = player(activity, NVR, 0).getPlayFd();

        // Sound, OK: on at the recorder; OK again on the same row: off, the picture still playing
        menuTo(activity, SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("sound on", () -> BusinessController.getInstance().isSoundOpen(playFd));
        // the menu takes no second click within half a second
        host.settle(600);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.waitFor("sound off", () -> !BusinessController.getInstance().isSoundOpen(playFd));
        assertTrue(playing(activity, 0));

        // the menu keeps the remote while the video asks for the focus; back closes it, and the
        // pane has the focus
        view(activity).requestCurrentChannelFocus();
        View list = activity.getWindow().getDecorView().findViewById(com.mobile.pellarel.R.id.menu_list_view);
        assertTrue(list.isShown());
        assertTrue(list.hasFocus());
        host.press(KeyEvent.KEYCODE_BACK);
        assertFalse(list.isAttachedToWindow());
        assertTrue(pane(activity, 0).hasFocus());
    }

    @Test
    public void ptzKeyReachesRecorder() throws Exception {
        RPMRealPlayActivity activity = singlePane();

        // PTZ on: the pad pops up with the focus
        menuTo(activity, SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        View pad = activity.getWindow().getDecorView().findViewById(com.mobile.realplaymodule.R.id.view_ptz);
        assertNotNull(pad);
        assertTrue(pad.hasFocus());

        // up held turns the camera up, its release stops it
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(TDConstants.TDPTZCommand.TDPTZCommandUp.getValue(), BusinessController.getInstance().getLastPTZCommand().cmd);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue(), BusinessController.getInstance().getLastPTZCommand().cmd);
    }

    @Test
    public void backInTheClarityListOverThePtzPadClosesThatListOnly() throws Exception {
        RPMRealPlayActivity activity = singlePane();
        menuTo(activity, SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);

        // over the pad the menu opens with a row focused: down to Clarity, right opens SD and HD
        menuTo(activity, SlideMenuFunctionEnum.MENU_FUNCTION_STREAM);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(app.getString(com.mobile.realplaymodule.R.string.rpm_device_remoteplay_sd), focusedRow(activity));

        // back closes that list only: the menu stays, on Clarity
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(app.getString(com.mobile.realplaymodule.R.string.rpm_menu_label_video_clarity), focusedRow(activity));
    }

    /** The name on the menu row that has the focus, or null when no row has it. */
    private static String focusedRow(RPMRealPlayActivity activity) {
        View focused = activity.getWindow().getDecorView().findFocus();
        if (focused == null || focused.getId() != com.mobile.pellarel.R.id.view_pop_bg) {
            return null;
        }
        return AppHost.text((View) focused.getParent(), com.mobile.pellarel.R.id.menu_item_name);
    }

    /** Half a key press (down or up) through the window's input pipeline. */
    private void key(RPMRealPlayActivity activity, int action, int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0));
        host.step();
    }

    /** Types the password into the decrypt prompt and confirms it. */
    private void enterPassword(RPMRealPlayActivity activity, String password) throws Exception {
        View decor = activity.getWindow().getDecorView();
        EditText edit = decor.findViewById(com.mobile.pellarel.R.id.popup_edit_text);
        assertNotNull("decrypt prompt", edit);
        assertTrue(edit.isShown());
        edit.setText(password);
        decor.findViewById(com.mobile.pellarel.R.id.popup_confirm).performClick();
        host.settle(300);
    }

    private static boolean locked(RPMRealPlayActivity activity) {
        VideoPanel panel = pane(activity, 0);
        return panel != null && panel.getPlayStatus() == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()
                && panel.findViewById(com.mobile.pellarel.R.id.videoplay_chanl_lock_lin).isShown();
    }

    @Test
    public void wrongDecryptPasswordKeepsPrompt() throws Exception {
        RPMRealPlayActivity activity = open(ENC);
        closeHelp(activity);
        host.waitFor("password prompt on the pane", () -> locked(activity));

        // OK on the pane asks for the password; a wrong one leaves the prompt and no picture
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        enterPassword(activity, "wrong");
        assertTrue(locked(activity));
        assertTrue(player(activity, ENC, 0).isVideoEncrypt());

        // the right one plays
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        enterPassword(activity, "key1234");
        host.waitFor("decrypted video", () -> playing(activity, 0));
        assertFalse(player(activity, ENC, 0).isVideoEncrypt());

        // the password is kept for the channel: in again, the video opens without asking
        host.press(KeyEvent.KEYCODE_BACK);
        host.waitFor("left", () -> !(host.top() instanceof RPMRealPlayActivity));
        RPMRealPlayActivity again = open(ENC);
        closeHelp(again);
        host.waitFor("video opened with the kept password", () -> playing(again, 0));
    }
}
