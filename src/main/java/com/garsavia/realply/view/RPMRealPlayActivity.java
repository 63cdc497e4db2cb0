/*
 * Full-screen live video playback that is driven by the remote keys and shows either one device (a
 * Host passed in the intent) or a group of channels (GroupInfo plus an optional GroupChannel).
 * RPMRealPlayView does the playing, and its presenter is shared with this activity. The activity
 * decides when playback may start, since a first-run gesture guide blocks it until it is
 * dismissed. It turns key presses into slide menus, a PTZ popup and playback navigation, and turns
 * menu picks back into view calls. Flags such as isStartPlay, currentSoundOpen and menuBtnEnable
 * are written by view callbacks and menu picks, and they are read each time a menu is rebuilt.
 * EventBus messages and broadcasts stop, restart or wake the stream, and onDetach undoes every
 * registration made on the way in.
 */
package com.garsavia.realply.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.pellarel.popupwindow.CWBaseSlideMenu;
import com.pellarel.popupwindow.CWMultiLevelSlideMenu;
import com.pellarel.popupwindow.CWSingleLevelSlideMenu;
import com.pellarel.popupwindow.CWVideoTopTipView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuTypeEnum;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.realplaymodule.R;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.garsavia.ptz.RPMPTZView;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the view delegate for RPMRealPlayView and as the slide-menu delegate for both left
 * menus, so all menu picks arrive at onItemMenuSelected.
 */
@Route(path = "/garsavia/RPMRealPlayActivity")
public class RPMRealPlayActivity extends BaseActivity implements RPMRealPlayViewDelegate, CWSlideMenuDelegate {

    /**
     * Set when one device is shown. When it is null, the group extras are read instead, so a
     * screen has either a host or group data, never both.
     */
    private Host host;
    /**
     * 分组
     */
    private GroupInfo groupInfo;
    /**
     * 分组里的通道
     */
    private GroupChannel groupChannel;

    /**
     * Container that the view's VideoScreen is added to in startPlay when the screen has no parent
     * yet.
     */
    private RelativeLayout rlContent;

    /**
     * Lazily built popups: the split menu is used for multi-screen layouts and the video menu for
     * single-screen playback. Each is created once and then refilled with updateData on later
     * opens.
     */
    private CWSingleLevelSlideMenu mSplitLeftMenu;
    private CWMultiLevelSlideMenu mVideoLeftMenu;
    private RPMRealPlayHelpView rpmRealPlayHelpView;
    /**
     * PTZ key popup, created on the first showPtzControlDialog call and reused after that.
     */
    private RPMPTZView mPtzView;
    /**
     * State mirrored into the single-screen menu items each time getVideoLeftDialogData runs. The
     * view updates these through the delegate setters, and menu picks update them too.
     */
    private boolean currentPTZOpen = false;
    private boolean currentSoundOpen = true;
    private boolean isSoundBtnVisible = true;
    private boolean menuBtnEnable = true;
    /**
     * True while playback is meant to run. The pause switch shows its inverse through isStop, and
     * a socket-disconnect message only restarts the stream while this is true.
     */
    private boolean isStartPlay = true;
    private boolean isShowPTZBtnVisible = true;
    private boolean isShowStreamTypeBtn = true;
    private RPMRealPlayPresenter realPlayPresenter;
    private RPMRealPlayView rpmRealPlayView;
    /**
     * One receiver object handles both the system screen broadcasts and the local app-leave
     * broadcast, so it must be unregistered from both places.
     */
    private ScreenBroadcastReceiver screenReceiver;
    private boolean isLockScreen = false;

    /**
     * Keeps isLockScreen in step with screen-off and user-present broadcasts. On the local
     * app-leave action it stops playback and drops the view's device receiver, which is the same
     * work handleStopRealPlayMessage does.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //解锁屏幕
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //锁屏
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                if (rpmRealPlayView != null) {
                    rpmRealPlayView.stopRealPlay();
                    rpmRealPlayView.unregisterDevicceReceiver();
                }
            }
        }
    }

    @Override
    protected void initVariables() {
        // The group extras are only read when no host came in, which keeps the two playback
        // sources exclusive.
        host = (Host) getIntent().getSerializableExtra("host");
        if (host == null) {
            groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
            groupChannel = (GroupChannel) getIntent().getSerializableExtra("groupChannel");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_realplay_other_model;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The help view's params are prepared here, before onResume asks isShouldShowPTZGuid
        // whether the help view should show.
        rpmRealPlayView = findViewById(R.id.rpl_realplay_view);
        rpmRealPlayHelpView = findViewById(R.id.rpl_realplay_help_view);
        rpmRealPlayHelpView.preInitParams();
        rlContent = findViewById(R.id.rl_hor_realplay);
        // The presenter is owned by the view and reused here for play state, PTZ authority and
        // playback navigation, so this activity never builds its own.
        realPlayPresenter = rpmRealPlayView.getPresenter();
        rpmRealPlayView.setRPMRealPlayViewDelegate(this);
        // Paired with the unregister at the end of onDetach. The @Subscribe handlers below only
        // receive messages between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要显示手势引导时先显示引导，否则恢复预览
        if (rpmRealPlayHelpView != null && isShouldShowPTZGuid()) {
            if (rpmRealPlayView != null) {
                rpmRealPlayView.setVisibility(View.GONE);
            }
            rpmRealPlayHelpView.performShow();
        } else {
            // Only a paused view is restarted here, so a resume does not start a second stream on
            // top of one that is already running.
            if (rpmRealPlayView != null && rpmRealPlayView.isPause()) {
                startPlay();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Two tests must both pass. First the screen must be single-source: in group mode a chosen
     * channel or a one-screen layout counts, and in host mode the presenter's last saved PlayState
     * for this host must have group count 1. Second, the help view's own shouldShow must be true.
     * For example, a host whose last state had 4 groups never shows the guide.
     */
    @Override
    public boolean isShouldShowPTZGuid() {
        boolean isShouldShow = false;

        if (host == null) {
            // In group mode a non-null groupChannel is enough to qualify, whatever the current
            // screen count is.
            if ((groupChannel != null) || (rpmRealPlayView != null && rpmRealPlayView.getScreenCount() == 1)) {
                isShouldShow = true;
            }
        } else {
            if (realPlayPresenter != null) {
                // A missing PlayState for this host id counts as no guide.
                PlayState playState = realPlayPresenter.getLastPlayState(host.getStrId());
                if (playState != null && playState.getGroupCount() == 1) {
                    isShouldShow = true;
                }
            }
        }

        if (isShouldShow && rpmRealPlayHelpView != null && rpmRealPlayHelpView.shouldShow()) {
            return true;
        }

        return false;
    }


    @Override
    public void showGuidView() {
        // Same hide-and-show step as onResume, but without the eligibility test, for callers that
        // have already decided.
        if (rpmRealPlayHelpView != null) {
            if (rpmRealPlayView != null) {
                rpmRealPlayView.setVisibility(View.GONE);
            }
            rpmRealPlayHelpView.performShow();
        }
    }

    @Override
    public void preInitPlayHelpParams() {
        if (rpmRealPlayHelpView != null) {
            rpmRealPlayHelpView.preInitParams();
        }
    }

    @Override
    public boolean isStartPlay() {
        return isStartPlay;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void loadData() {
        // Screen receivers are registered before playback starts. The sub-stream option is turned
        // on only for hosts whose connection type is ALI or P2PPRO. For group playback host is
        // null, so it is always false and the third stream item never appears in getMenuStream.
        registerScreenChange();
        if (rpmRealPlayView != null) {
            if ((host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) ||
                    (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                rpmRealPlayView.setSupportStreamChild(true);
            } else {
                rpmRealPlayView.setSupportStreamChild(false);
            }
            checkChannelAndOpenVideoGuide();
        }
        // startPlay may return at once if the guide is due. In that case playback waits for
        // dispatchKeyEvent to dismiss the guide.
        startPlay();
    }

    private void checkChannelAndOpenVideoGuide() {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.openChannelAndVideoGuide();
        }
    }

    /**
     * Starting playback in this order matters: the guide check, the reset flag, attaching the
     * surface, registering for device status, setting the source id, and only then startRealPlay.
     * It is called from loadData, onResume, guide dismissal and socket reconnects, so every step
     * has to be safe to repeat.
     */
    private void startPlay() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlay start");
        BCLLog.a("Preview ================== Preview Start ==================");

        // Returning here leaves the stream stopped on purpose. The guide has to be dismissed
        // before the first frame is started.
        if (rpmRealPlayHelpView != null && isShouldShowPTZGuid()) {
            BCLLog.e("rpmRealPlayHelpView will perform show and can not start play");
            return;
        }

        if (rpmRealPlayView == null) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }

        // The reset request moves from the host to the view and is then cleared on the host, so it
        // is applied to one start only and not to later restarts.
        if (host != null && host.isNeedReset()) {
            rpmRealPlayView.setNeedReset(true);
            host.setNeedReset(false);
        }
        VideoScreen realplaySurfaceView = rpmRealPlayView.getRpmRealplyScreen();
        // The VideoScreen is added only when it has no parent. Adding a view that already has a
        // parent throws, and startPlay runs many times.
        if (realplaySurfaceView.getParent() == null) {
            rlContent.addView(realplaySurfaceView);
        }

        // Raises the video above the other children of rlContent, which the layout may draw on top
        // of it.
        realplaySurfaceView.bringToFront();
        rpmRealPlayView.registDevStatusBroadcast();
        //发起预览
        if (host != null) {
            rpmRealPlayView.initWithDeviceId(host.getStrId());
        } else {
            // 分组画面
            if (groupInfo != null) {
                // In group mode the view's device id comes from the first channel's host id. If
                // the list is empty or its first entry is null, no device id is set, but
                // initWithGroupId still runs.
                ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
                if (!(groupChannels == null || groupChannels.isEmpty())) {
                    GroupChannel tempTD = groupChannels.get(0);
                    if (tempTD != null) {
                        String hostId = tempTD.getHost_id();
                        rpmRealPlayView.setDeviceId(hostId);
                    }
                }
                rpmRealPlayView.initWithGroupId(groupInfo, groupChannel);
            }
        }
        if (host != null) {
            // Status 1 is written both to the Host from the intent and to the Host that TDDataSDK
            // returns for the same id, so other screens that read the SDK copy see the same
            // status.
            host.setConnectStatus(1);
            Host host1 = TDDataSDK.getInstance().getHostById(host.getStrId());
            if (host1 != null) {
                host1.setConnectStatus(1);
            }
        }
        // Set before startRealPlay, so a socket-disconnect message that arrives during the start
        // will restart playback.
        isStartPlay = true;
        rpmRealPlayView.startRealPlay(true);
        rpmRealPlayView.fullScreenWithDrrection();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlay end");
    }

    @Override
    protected void onDetach() {
        // Playback is stopped first. The device-change broadcast goes out only when the view
        // reports that the device list needs refreshing.
        if (rpmRealPlayView != null) {
            rpmRealPlayView.stopRealPlay();
            //更新设备信息
            if (rpmRealPlayView.isNeedRefreshDeviceList()) {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                if (context != null) {
                    context.sendBroadcast(intent);
                }
            }
        }

        // registerScreenChange registered the receiver with both the system and
        // LocalBroadcastManager, so both are undone here. Nulling the field lets a later
        // registerScreenChange build a fresh receiver.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        // Group screens post the group id on EventBus, using an empty string when the id is empty.
        // Host screens instead broadcast a device-change intent tagged refreshHost with the host
        // id, or an empty id when no host exists.
        if (groupInfo != null) {
            if (TextUtils.isEmpty(groupInfo.getGroup_id())) {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(""));
            } else {
                EventBus.getDefault().post(new NotifyVideoCoverTypeChange(groupInfo.getGroup_id()));
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
            intent.putExtra("isFrom", "refreshHost");
            if(host!=null) {
                intent.putExtra("hostStrId", host.getStrId());
            }else {
                intent.putExtra("hostStrId","");
            }
            sendBroadcast(intent);
        }
        if (rpmRealPlayView != null) {
            rpmRealPlayView.unregisterReceiver();
        }
        if (realPlayPresenter != null) {
            realPlayPresenter.onDetach();
        }
        // Unregistered last, so the EventBus handlers can still reach a live view while the
        // cleanup above runs.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BCLLog.e("doubleevent", "dispatchKeyEvent, action=" + event.getAction() + ", keyCode=" + event.getKeyCode());
        //显示点播放手势引导时，消费按下事件
        if (rpmRealPlayHelpView != null && rpmRealPlayHelpView.shouldShow() && rpmRealPlayHelpView.getVisibility() == View.VISIBLE
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                BCLLog.e("doubleevent", "dispatchKeyEvent1, action=" + event.getAction() + ", keyCode=" + event.getKeyCode());
                rpmRealPlayHelpView.hide();
                if (rpmRealPlayView != null) {
                    rpmRealPlayView.setVisibility(View.VISIBLE);
                    startPlay();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens the slide menu for the current layout. Back first closes the PTZ popup.
        // Otherwise, on a single screen showing one channel of several, back returns to the
        // multi-screen grid and marks playback as started. Any other back goes to the system.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowPtzControlDialog()) {
                closPtzControlDialog();
                return true;
            } else {
                if (rpmRealPlayView.getScreenCount() == 1 && rpmRealPlayView.getChannelCount() > 1) {
                    backToMultiScreen();
                    isStartPlay = true;
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left on a single screen opens playback. On a grid it passes through, so the view can
            // move focus.
            if (getScreenCount() == 1) {
                goToPlayBack();
                return true;
            }
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            int screenCount = getScreenCount();
            if (screenCount == 1) {
                showTopDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isShowPtzControlDialog() {
        if (mPtzView == null) {
            return false;
        }
        return mPtzView.isShow();
    }

    /**
     * A new tip popup is built on each call, with no shadow. When popupInfo is present, its
     * request-focus flag is cleared before it is shown.
     */
    private void showTopDialog() {
        CWVideoTopTipView kingfisherCenterOpenTipView = new CWVideoTopTipView(this)
                .setTitleText(BCLStringUtils.getString(R.string.cw_menu_realplay))
                .setTitleIcon(R.drawable.cw_video_tip_icon);
        BasePopupView inputConfirmPopup = new XPopup.Builder(this)
                .hasShadowBg(false)
                .asCustom(kingfisherCenterOpenTipView);
        if (inputConfirmPopup.popupInfo != null) {
            inputConfirmPopup.popupInfo.isRequestFocus = false;
        }

        inputConfirmPopup.show();
    }

    /**
     * Logs the event through YouMengUtil, then hands navigation to the presenter. Without a
     * presenter it only logs an error.
     */
    private void goToPlayBack() {
        YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_PLAYBACK);
        if (realPlayPresenter != null) {
            realPlayPresenter.onClickPlayback();
        } else {
            BCLLog.e("realPlayPresenter is null");
        }
    }

    private void backToMultiScreen() {
        rpmRealPlayView.backToMultiScreen();
    }

    /**
     * A count of 0 means the view is missing, and no menu opens. A count of 1 opens the video
     * menu, and any other count, such as 4 or 9, opens the split menu with that count marked.
     */
    private void showMenu() {
        int screenCount = getScreenCount();
        if (screenCount == 0) {
            BCLLog.e("showMenu getScreenCount is 0");
            return;
        }

        if (screenCount == 1) {
            showVideoLeftDialog();
        } else {
            showSplitLeftDialog(screenCount);
        }
    }

    /**
     * Returns 0 when the view is null, so callers can treat 0 as no video rather than checking for
     * null themselves.
     */
    private int getScreenCount() {
        if (rpmRealPlayView == null) {
            BCLLog.e("showMenu rpmRealPlayView is null");
            return 0;
        } else {
            return rpmRealPlayView.getScreenCount();
        }
    }

    @Override
    public void showProgressBar(boolean isShowWithProgress) {
        // The isShowWithProgress argument is not read, so the same progress dialog is shown either
        // way.
        showMyProgressDialog();
    }

    @Override
    public void updatePlayState(boolean isStartPlay) {
        // Lets the view report its real play state, so the pause switch and the reconnect logic
        // use up-to-date data.
        this.isStartPlay = isStartPlay;
    }

    @Override
    public void setPTZBtnVisible(boolean isShowPTZBtnVisible) {
        this.isShowPTZBtnVisible = isShowPTZBtnVisible;
    }

    @Override
    public void setStreamTypeBtnEnable(boolean isShowStreamTypeBtn) {
        this.isShowStreamTypeBtn = isShowStreamTypeBtn;
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }

    @Override
    public void notifyDeviceState(String deviceState) {

    }

    @Override
    public void stopCurrentPlay(String stopPlayHandle) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Runs on the main thread. It only passes the encryption notice on to the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage message) {

        if (rpmRealPlayView != null) {
            rpmRealPlayView.onDeviceEncrypt(message);
        }
    }

    /**
     * 切屏广播注册
     */
    private void registerScreenChange() {
        // The receiver is reused when it already exists. Each call registers it again, and
        // onDetach unregisters it once from each manager.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From Android 13 (TIRAMISU) on, the overload with a receiver flag is used, and it is
        // passed RECEIVER_EXPORTED. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }

        IntentFilter filterLeave = new IntentFilter();
        filterLeave.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // The app-leave action is only listened for through LocalBroadcastManager, so it has to be
        // sent with that manager to reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, filterLeave);
    }

    /**
     * Same effect as the app-leave broadcast: it stops the stream and drops the view's device
     * receiver, but keeps this activity open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage clStopPlayMessage) {
        if (rpmRealPlayView != null) {
            rpmRealPlayView.stopRealPlay();
            rpmRealPlayView.unregisterDevicceReceiver();
        }
    }

    /**
     * 0-开机 1-socket断开 2-主动调用shutdown
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage deviceWorkStateMessage) {
        // In host mode groupInfo is always null, so isNotINGroup returns true. A message for any
        // device other than the host is then dropped. In group mode this test is skipped.
        if (deviceWorkStateMessage == null) {
            return;
        }
        if (rpmRealPlayView == null) {
            BCLLog.e("deviceWorkStateChange rpmRealPlayView is null");
            return;
        }
        String deviceId = deviceWorkStateMessage.getDeviceSn();

        if ((host != null && !deviceId.equals(host.getStrId())) && isNotINGroup(deviceId)) {
            return;
        }
        // With no source at all, the message is ignored. In group mode a wake-up (state 0) also
        // clears the shutdown notice with false, then returns. Other group states fall through to
        // the shared switch below.
        if (host == null && groupInfo == null) {
            return;
        } else if (host == null && groupInfo != null) {
            if (deviceWorkStateMessage.getState() == 0) {
                rpmRealPlayView.deviceWakeup(deviceId);
                rpmRealPlayView.removeShutDownMsg(false);
                return;
            }
        }
        switch (deviceWorkStateMessage.getState()) {
            case 0://开机
                rpmRealPlayView.deviceWakeup(deviceId);
                break;
            case 1://socket断开
                // A disconnect restarts the stream only while playback is meant to run. A paused
                // screen stays paused.
                if (isStartPlay) {
                    rpmRealPlayView.stopRealPlay();
                    startPlay();
                }
                break;
            case 2://主动调用shutdown
                // The shutdown notice is cleared with true before shutDownSuccess runs for this
                // device. Unknown states fall through the switch and do nothing.
                rpmRealPlayView.removeShutDownMsg(true);
                rpmRealPlayView.shutDownSuccess(deviceId);
                break;
        }
    }

    /**
     * Returns true when there is no group or no channel list, so in host mode every device counts
     * as outside the group.
     */
    private boolean isNotINGroup(String hostId) {
        if (groupInfo != null && groupInfo.getGroup_channels() != null) {
            for (GroupChannel channel : groupInfo.getGroup_channels()) {
                if (channel.getHost_id().equals(hostId)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setProgressContent(String progressContent) {
        // Empty text is ignored, so the progress dialog keeps its current content.
        if (TextUtils.isEmpty(progressContent)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(progressContent);
    }


    @Override
    public void setSoundBtnState(boolean isStartSound) {
        currentSoundOpen = isStartSound;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyItemMenuInfo(SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue(), currentSoundOpen);
            }
        });
    }

    /**
     * Only acts while the video menu is showing. It finds the first item with the given function,
     * sets its switch state and redraws just that item. If the function is not in the list, for
     * example because the sound item is hidden, it logs and returns.
     */
    private void notifyItemMenuInfo(int menuFUnction, boolean isOpen) {
        if (mVideoLeftMenu != null && mVideoLeftMenu.isShow()) {
            List<CWMultiLevelSlideMenuInfo> list = mVideoLeftMenu.getMenuDataList();
            if (list == null || list.isEmpty()) {
                BCLLog.e("getMenuDataList menuDataList is null");
                return;
            }
            CWMultiLevelSlideMenuInfo slideMenuInfo = null;
            for (CWMultiLevelSlideMenuInfo info : list) {
                if (info != null && info.getMenuFunction() == menuFUnction) {
                    slideMenuInfo = info;
                    break;
                }
            }
            if (slideMenuInfo == null) {
                BCLLog.e("notifyItemMenuInfo not find function");
                return;
            }
            slideMenuInfo.setOpen(isOpen);
            mVideoLeftMenu.updateData(slideMenuInfo);
        }
    }

    @Override
    public void setSoundBtnEnable(boolean isSoundBtnVisible) {
        this.isSoundBtnVisible = isSoundBtnVisible;
    }

    @Override
    public void setMenuBtnState(boolean menuBtnEnable) {
        // When the single-screen menu is open, showMenu is run again on the UI thread, which
        // rebuilds the items so the new enable state is shown at once.
        this.menuBtnEnable = menuBtnEnable;
        int screenCount = getScreenCount();
        if (screenCount == 1 && mVideoLeftMenu != null && mVideoLeftMenu.isShow()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMenu();
                }
            });
        }
    }

    @Override
    public void noWifiHideModeView() {
        // Closes the activity on the UI thread. onDetach then runs the usual cleanup.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void hideAllPopView() {
        // Only the split menu and the PTZ popup are closed here. The video menu is left as it is.
        closeMenu(mSplitLeftMenu);
        closPtzControlDialog();
    }

    public void showPtzControlDialog() {
        YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_OPEN_PTZ);
        if (realPlayPresenter != null) {
            // The presenter is asked about real-time position support each time the popup is
            // requested, even when the popup already exists.
            realPlayPresenter.isSupportRealTimePosAbility();
        } else {
            BCLLog.e("showPtzControlDialog realPlayPresenter is null");
        }
        if (mPtzView == null) {
            mPtzView = (RPMPTZView) new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(new RPMPTZView(this).setDelegate(new RPMPTZView.RPMPTZViewDelegate() {
                        @Override
                        public void onControlPtz(int keyCode, KeyEvent keyEvent) {
                            // Each key becomes one PTZ command, with stop as the default. Menu and
                            // back are handled locally and return without sending anything.
                            // Releasing any key forces stop, so pressing up sends Up and releasing
                            // it sends Stop. An unmapped key, such as center, sends Stop on both
                            // down and up.
                            int controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandStop.getValue();
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_MENU:
                                    showMenu();
                                    return;
                                case KeyEvent.KEYCODE_BACK:
                                    if (isShowPtzControlDialog()) {
                                        closPtzControlDialog();
                                    }
                                    return;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandUp.getValue();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandDown.getValue();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandLeft.getValue();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandRight.getValue();
                                    break;
                            }

                            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                controlPTZCommand = TDConstants.TDPTZCommand.TDPTZCommandStop.getValue();
                            }

                            if (rpmRealPlayView != null) {
                                rpmRealPlayView.controlPTZ(controlPTZCommand);
                            }
                        }
                    }));
        }

        // The popup is shown only when it is hidden. currentPTZOpen is set true either way, so the
        // menu switch reads on.
        if (mPtzView != null && !mPtzView.isShow()) {
            mPtzView.setFocusable(true);
            mPtzView.show();
        }
        currentPTZOpen = true;
    }

    @Override
    public void closPtzControlDialog() {
        // The close event is logged on every call, but currentPTZOpen is only cleared when the
        // popup was actually showing.
        YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_CLOSE_PTZ);
        if (mPtzView != null && mPtzView.isShow()) {
            mPtzView.dismiss();
            currentPTZOpen = false;
        }
    }

    public void showVideoLeftDialog() {
        // The item list is rebuilt from the current flags on every open. Stream, PTZ, sound and
        // hard-decode items then take their enabled state from menuBtnEnable, while pause and
        // playback stay enabled.
        List<CWMultiLevelSlideMenuInfo> menuDataList = getVideoLeftDialogData();
        for (CWMultiLevelSlideMenuInfo menuInfo : menuDataList) {
            if (menuInfo == null) {
                BCLLog.e("menuInfo == null");
                continue;
            }

            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STREAM.getValue()
                    || menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ.getValue()
                    || menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()
                    || menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_HARD_DECOD.getValue()
            ) {
                menuInfo.setEnable(menuBtnEnable);
            }
        }
        if (mVideoLeftMenu == null) {
            // The toast delegate set on the new menu is replaced right after the cast, when
            // setDelegate(this) makes this activity the menu delegate.
            CWMultiLevelSlideMenu videoLeftMenu = new CWMultiLevelSlideMenu(this, menuDataList)
                    .setDelegate(new CWSlideMenuDelegate() {
                        @Override
                        public void onItemMenuSelected(CWMultiLevelSlideMenuInfo menuInfo) {
                            if (menuInfo != null) {
                                ToastUtils.showShort(menuInfo.getMenuText());
                            }
                        }
                    });

            mVideoLeftMenu = (CWMultiLevelSlideMenu) new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .asCustom(videoLeftMenu);
            mVideoLeftMenu.setDelegate(this);
        } else {
            mVideoLeftMenu.updateData(menuDataList);
        }

        if (mVideoLeftMenu != null && !mVideoLeftMenu.isShow()) {
            mVideoLeftMenu.setFocusable(true);
            mVideoLeftMenu.show();
        }
    }

    private List<CWMultiLevelSlideMenuInfo> getVideoLeftDialogData() {
        // The hard-decode switch reads as on when the stored decoder type is 0. onItemMenuSelected
        // stores 0 for on and 1 for off, so the two stay in step.
        boolean isSourceOpen = RPMLocalConfigUtil.getCurrentDecoderType(this) == 0;

        // Item order is fixed: pause, playback, then PTZ, stream and sound when their flags allow
        // them, and hard decode last.
        List<CWMultiLevelSlideMenuInfo> list = new ArrayList<>();

        CWMultiLevelSlideMenuInfo pauseSwitchMenu = new CWMultiLevelSlideMenuInfo();
        pauseSwitchMenu.setMenuText(BCLStringUtils.getString(R.string.cw_menu_pause));
        pauseSwitchMenu.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
        pauseSwitchMenu.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_PAUSE.getValue());
        // The pause switch reads as on while playback is stopped, because isStop is the inverse of
        // isStartPlay.
        pauseSwitchMenu.setOpen(isStop());
        list.add(pauseSwitchMenu);

        CWMultiLevelSlideMenuInfo playButton = new CWMultiLevelSlideMenuInfo();
        playButton.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_to_playback));
        playButton.setMenuType(SlideMenuTypeEnum.MENU_TYPE_CALL.getValue());
        playButton.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_PLAY_BACK.getValue());
        playButton.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);
        list.add(playButton);

        if (isShowPTZBtnVisible) {
            CWMultiLevelSlideMenuInfo openPTZSwitch = new CWMultiLevelSlideMenuInfo();
            openPTZSwitch.setMenuText(BCLStringUtils.getString(R.string.rpm_device_video_play_ptz));
            openPTZSwitch.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
            openPTZSwitch.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ.getValue());
            openPTZSwitch.setOpen(currentPTZOpen);
            list.add(openPTZSwitch);
        }

         if (isShowStreamTypeBtn) {
             CWMultiLevelSlideMenuInfo streamType = getMenuStream();
             list.add(streamType);
         }

        if (isSoundBtnVisible) {
            CWMultiLevelSlideMenuInfo soundSwitch = new CWMultiLevelSlideMenuInfo();
            soundSwitch.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_video_sound));
            soundSwitch.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
            soundSwitch.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue());
            soundSwitch.setOpen(currentSoundOpen);
            list.add(soundSwitch);
        }

        CWMultiLevelSlideMenuInfo hardwareDecodeSwitch = new CWMultiLevelSlideMenuInfo();
        hardwareDecodeSwitch.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_using_hard_decoding));
        hardwareDecodeSwitch.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
        hardwareDecodeSwitch.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_HARD_DECOD.getValue());
        hardwareDecodeSwitch.setOpen(isSourceOpen);
        list.add(hardwareDecodeSwitch);

        return list;
    }

    private boolean isStop() {
        return !isStartPlay;
    }

    public void showSplitLeftDialog(int screencount) {
        List<CWMultiLevelSlideMenuInfo> menuDataList = getSplitLeftDialogData(screencount);

        if (mSplitLeftMenu == null) {
            CWSingleLevelSlideMenu splitLeftMenu = new CWSingleLevelSlideMenu(this, menuDataList)
                    .setDelegate(new CWSlideMenuDelegate() {
                        @Override
                        public void onItemMenuSelected(CWMultiLevelSlideMenuInfo menuInfo) {
                            if (menuInfo != null) {
                                ToastUtils.showShort(menuInfo.getMenuText());
                            }
                        }
                    });

            mSplitLeftMenu = (CWSingleLevelSlideMenu) new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .asCustom(splitLeftMenu);
            mSplitLeftMenu.setDelegate(this);
        } else {
            mSplitLeftMenu.updateData(menuDataList);
        }

        if (mSplitLeftMenu != null && !mSplitLeftMenu.isShow()) {
            mSplitLeftMenu.setFocusable(true);
            mSplitLeftMenu.show();
        }
    }

    /**
     * Only 4 and 9 are offered. The item that matches the current count is marked. Any other count
     * marks neither, although showMenu only opens this menu for counts above 1.
     */
    private List<CWMultiLevelSlideMenuInfo> getSplitLeftDialogData(int screenCount) {
        List<CWMultiLevelSlideMenuInfo> list = new ArrayList<>();

        CWMultiLevelSlideMenuInfo menuFourScreen = new CWMultiLevelSlideMenuInfo();
        menuFourScreen.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_four_screen));
        menuFourScreen.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuFourScreen.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SCREEN_FOUR.getValue());
        list.add(menuFourScreen);

        CWMultiLevelSlideMenuInfo menuNineScreen = new CWMultiLevelSlideMenuInfo();
        menuNineScreen.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_nine_screen));
        menuNineScreen.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuNineScreen.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SCREEN_NINE.getValue());
        list.add(menuNineScreen);

        if (screenCount == 4) {
            menuFourScreen.setCurSet(true);
        } else if (screenCount == 9) {
            menuNineScreen.setCurSet(true);
        }
        return list;
    }

    /**
     * Builds the clarity parent with SD and HD children, plus a third child only when the view
     * supports sub-streams. The child matching the view's local stream and buffer frame count is
     * marked: stream 1 with 5 marks SD, 0 with 5 marks HD, and 0 with 50 marks the third. Any
     * other pair leaves none marked.
     */
    private CWMultiLevelSlideMenuInfo getMenuStream() {
        CWMultiLevelSlideMenuInfo menuStream = new CWMultiLevelSlideMenuInfo();
        menuStream.setMenuText(BCLStringUtils.getString(R.string.rpm_menu_label_video_clarity));
        int videoStream = rpmRealPlayView.getLocalVideoStream();
        int bufferFrameCount = rpmRealPlayView.getLocalufferFrameCount();
        menuStream.setMenuType(SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue());
        menuStream.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STREAM.getValue());
        menuStream.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);

        List<CWMultiLevelSlideMenuInfo> streamChildren = new ArrayList<>();
        CWMultiLevelSlideMenuInfo sd = new CWMultiLevelSlideMenuInfo();
        sd.setMenuText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_sd));
        if (videoStream == 1 && bufferFrameCount == 5) {
            sd.setCurSet(true);
        }
        sd.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        sd.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_SD.getValue());
        streamChildren.add(sd);

        CWMultiLevelSlideMenuInfo hd = new CWMultiLevelSlideMenuInfo();
        hd.setMenuText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd));
        if (videoStream == 0 && bufferFrameCount == 5) {
            hd.setCurSet(true);
        }
        hd.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        hd.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_HD.getValue());
        streamChildren.add(hd);

        if (rpmRealPlayView.isSupportStreamChild()) {
            CWMultiLevelSlideMenuInfo hs = new CWMultiLevelSlideMenuInfo();
            hs.setMenuText(BCLStringUtils.getString(R.string.rpm_device_remoteplay_hd_high_fluent));
            if (videoStream == 0 && bufferFrameCount == 50) {
                hs.setCurSet(true);
            }
            hs.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
            hs.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_HS.getValue());
            streamChildren.add(hs);
        }

        menuStream.setChildredMenu(streamChildren);
        return menuStream;
    }

    @Override
    public void onItemMenuSelected(CWMultiLevelSlideMenuInfo menuInfo) {
        // menuInfo itself is used without a null check. Grid picks close the split menu, and the
        // other picks close the video menu, except sound and the PTZ-denied case, which leave it
        // open.
        if (rpmRealPlayView == null) {
            BCLLog.e("onItemMenuSelected rpmRealPlayView is null");
            return;
        }

        if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SCREEN_FOUR.getValue()) {
            rpmRealPlayView.sv_onClickSplitBtn(4);
            isStartPlay = true;
            closeMenu(mSplitLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SCREEN_NINE.getValue()) {
            rpmRealPlayView.sv_onClickSplitBtn(9);
            isStartPlay = true;
            closeMenu(mSplitLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_SD.getValue()) {
            YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_STREAM_SD);
            // The stream and buffer pairs sent here are the same ones getMenuStream uses to mark
            // the current child, so reopening the menu shows the choice just made.
            rpmRealPlayView.st_onClickStreamTypeBtn(1, 5);
            isStartPlay = true;
            closeMenu(mVideoLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_HD.getValue()) {
            YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_STREAM_HD);
            rpmRealPlayView.st_onClickStreamTypeBtn(0, 5);
            closeMenu(mVideoLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STREAM_HS.getValue()) {
            YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_STREAM_HS);
            rpmRealPlayView.st_onClickStreamTypeBtn(0, 50);
            closeMenu(mVideoLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_PLAY_BACK.getValue()) {
            goToPlayBack();
            closeMenu(mVideoLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ.getValue()) {
            // isOpen is the switch's new state. Turning it on checks PTZ authority, which defaults
            // to allowed when there is no presenter. When authority is denied, the switch is put
            // back to off and the menu stays open.
            boolean isClose = true;
            if (menuInfo.isOpen()) {
                boolean hasPTZAuth = true;
                if (realPlayPresenter != null) {
                    hasPTZAuth = realPlayPresenter.hasPTZAuth(false);
                }
                if (hasPTZAuth) {
                    showPtzControlDialog();
                } else {
                    notifyItemMenuInfo(SlideMenuFunctionEnum.MENU_FUNCTION_OPEN_PTZ.getValue(), false);
                    isClose = false;
                }
            } else {
                closPtzControlDialog();
            }

            if (isClose) {
                closeMenu(mVideoLeftMenu);
            }
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()) {
            boolean isOpen = menuInfo.isOpen();
            if (isOpen) {
                YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_OPEN_SOUND);
            } else {
                YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_CLOSE_SOUND);
            }
            // The sound state is stored before the view is told, so a later menu rebuild shows it
            // even before setSoundBtnState comes back.
            currentSoundOpen = isOpen;
            rpmRealPlayView.vm_onClickSoundBtn(isOpen);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_HARD_DECOD.getValue()) {
            boolean isOpen = menuInfo.isOpen();
            if (isOpen) {
                YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_OPEN_HARD_DECODE);
            } else {
                YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_CLOSE_HARD_DECODE);
            }
            // The decoder choice is saved first, then the stream is stopped and started again.
            // Only after that restart does the new setting reach playback.
            RPMLocalConfigUtil.setCurrentDecoderType(this, isOpen ? 0 : 1);
            rpmRealPlayView.stopRealPlay();
            rpmRealPlayView.startRealPlay(true);
            closeMenu(mVideoLeftMenu);
        } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_PAUSE.getValue()) {
            // Here the switch being on means paused. Pausing stops only the current surface
            // through the presenter, while resuming starts the view's playback again.
            boolean isStop = menuInfo.isOpen();
            isStartPlay = !isStop;
            if (isStop) {
                YouMengUtil.onEvent(this, Event.REALPLAY_SLIDE_MENU_PAUSE);
                if (realPlayPresenter != null) {
                    realPlayPresenter.stopRealPlayCurrentSurfaceView();
                } else {
                    BCLLog.e("realPlayPresenter is null");
                }
            } else {
                YouMengUtil.onEvent(this, Event.REALPLAY_RESUME);
                rpmRealPlayView.startRealPlay(true);
            }
        }

    }

    /**
     * Dismisses only a menu that exists and is showing, so it is safe to call with either menu at
     * any time.
     */
    private void closeMenu(CWBaseSlideMenu slideMenu) {
        if (slideMenu != null && slideMenu.isShow()) {
            slideMenu.dismiss();
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public boolean isStatusBarVisible() {
        // These two overrides are hooks for BaseActivity: this screen reports the status bar as
        // hidden and asks for immersive mode.
        return false;
    }

    @Override
    public boolean setStatusBarImmersion() {
        return true;
    }
}
