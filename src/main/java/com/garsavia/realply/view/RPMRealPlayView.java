/*
 * Hosts a live-video player view and links a presenter, a multi-pane video screen and a
 * host-supplied delegate. Setup inflates the rpm_realplay layout, creates an RPMRealPlayPresenter
 * bound to this view, builds a VideoScreen and makes this view that screen's delegate. Pane taps,
 * swipes and button presses arriving through the vs_, vp_, sv_, st_ and vm_ callbacks go to the
 * presenter. State pushed back by the presenter goes either to the VideoScreen or to the
 * RPMRealPlayViewDelegate set by the host. The view registers with EventBus when built, so
 * onDestroy must run to unregister it, and sticky events can reach it as soon as it registers.
 */
package com.garsavia.realply.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonInputDialog;
import com.pellarel.popupwindow.CWCommonLoadingDialog;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.realplaymodule.R;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.prenster.RPMRealPlayPresenter;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The VideoScreen is never attached to a parent inside this class; getRpmRealplyScreen and
 * getItemContent hand the screen and its container to the host to arrange.
 */
public class RPMRealPlayView extends LinearLayout implements VideoScreenDelegate, RPMRealPlayViewContract {

    private FrameLayout rpmItemRlContent;
    private ViewStub mViewStub_ver_ptz;
    private ViewStub mViewStub_ver_ptz_ipc;
    private ImageView rpmRealplyBg;
    private BasePopupView decryptDialog;
    private BasePopupView powerOnDialog;
    private int verSplitViewHigh;
    private final Context mContext;
    public RPMRealPlayPresenter presenter;
    /**
     * Created in initScreen before any other method can run, so most methods use it without a null
     * check.
     */
    private VideoScreen rpmRealplyScreen; // 视频控件

    /**
     * Id of the device now bound; initWithDeviceId compares it to the incoming id to pick between
     * a quick restart and a full re-init, and onSystemCapabilityEvent and st_onClickStreamTypeBtn
     * also key on it.
     */
    private String deviceId;
    /**
     * Set only by initWithGroupId; a non-empty value is what lets setClosePtzPopMark reach the
     * presenter.
     */
    private String groupId;
    private boolean mBl3D;
    private boolean isSupportStreamChild;
    private CWCommonLoadingDialog powerOnWaitingDialog;
    private boolean isNeedRefreshDeviceList;

    /**
     * Receiver for menu, sound, PTZ, progress and play-state updates; set by the host through
     * setRPMRealPlayViewDelegate, and stays null until then.
     */
    private RPMRealPlayViewDelegate rpmRealPlayViewDelegate;
    private boolean isPlayFishEey;
    private AlphaAnimation alphaAnimation;
    /**
     * One-shot flag: when true, the next initWithDeviceId does a full re-init even for the same
     * device id, and that call clears it.
     */
    private boolean isNeedReset = false;
    private boolean isOpenVideoBlock;
    /**
     * Set by stopRealPlay and cleared by startRealPlay, so isPause reports whether the last
     * explicit call stopped or started playback.
     */
    private boolean isPause;
    private final int needShowMoreViewBcwEditableMenuCount = 5;
    private final int favoriteMaxNum = 32;
    private List<ChannelBean> mChannelBeanList;
    private View viewRealplayTop;
    private boolean isFullScreen = false;
    /**
     * Cleared on a split-button click and when a video block view is shown, and otherwise changed
     * only through setLastShowPtz.
     */
    private boolean lastShowPtz;

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSupportStreamChild() {
        return isSupportStreamChild;

    }

    public void setSupportStreamChild(boolean supportStreamChild) {
        isSupportStreamChild = supportStreamChild;
    }


    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public RPMRealPlayPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(RPMRealPlayPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * Does no work and returns the same instance, so a caller can chain it after construction.
     */
    public RPMRealPlayView init(Context context) {
        return this;
    }

    /**
     * All three constructors store the context and run the same initView, so inflation, presenter
     * and screen setup never depend on how the view is created.
     */
    public RPMRealPlayView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RPMRealPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public void setChannelNum(int number) {
        // Only a positive count reaches the screen; zero or a negative value is logged and the
        // previous channel number is kept.
        if (number > 0) {
            rpmRealplyScreen.setChannelNumber(number);
        } else {
            BCLLog.e("setChannelNum error:" + number);
        }
    }


    @Override
    public int getChannelCount() {
        // Reports 0 when no presenter exists rather than failing.
        if (null != presenter) {
            return presenter.getChannelCount();
        }
        return 0;
    }


    private void initView() {
        // Registering here is matched by the unregister in onDestroy; without that call EventBus
        // keeps a reference to this view.
        EventBus.getDefault().register(this);
        // Inflation has to come before the findViewById calls below and in initScreen, or they
        // would find nothing.
        LayoutInflater.from(mContext).inflate(R.layout.rpm_realplay, this);
        rpmRealplyBg = findViewById(R.id.rpm_realply_bg);
        presenter = new RPMRealPlayPresenter(this);
        presenter.setmContext(mContext);
        // initScreen must run before addNotificationObserver, which sets the delegate on the
        // screen this call creates.
        initScreen();
        addNotificationObserver();
    }

    public VideoScreen getRpmRealplyScreen() {
        return rpmRealplyScreen;
    }

    /**
     * Releases the screen's resources, swaps the screen for the background image and stops the
     * presenter's timer; startRealPlay reverses the visibility swap.
     */
    public void clearResouse() {
        rpmRealplyScreen.clearResouse();
        rpmRealplyScreen.setVisibility(GONE);
        rpmRealplyBg.setVisibility(VISIBLE);
        presenter.stopTimer();
    }


    private void initScreen() {
        rpmItemRlContent = findViewById(R.id.rpm_item_rl_content);
        rpmRealplyScreen = new VideoScreen(mContext);
    }

    public FrameLayout getItemContent() {
        return rpmItemRlContent;
    }

    public boolean isNeedRefreshDeviceList() {
        return isNeedRefreshDeviceList;
    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int index){
        return  rpmRealplyScreen.getCurSurfaceViews(index);
    }

    @Override
    public VideoSufaceView getCurrentSufaceView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void setMenuRequestFocus() {
        if (rpmRealPlayViewDelegate != null){
            rpmRealPlayViewDelegate.setMenuBtnState(true);
        }
    }


    @Override
    public void scrollVideoScreenToIndex(int index, boolean animated) {
        // Only the index reaches the screen; the animated flag has no effect here.
        rpmRealplyScreen.setmCurrentIndex(index);
    }


    @Override
    public void initWithDeviceId(String deviceId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Quick path: for the same device, with no pending reset and channels already loaded, the
        // view only restarts playback. For example, calling twice with id "A" after channels load
        // skips re-init the second time, unless setNeedReset(true) was called in between.
        if (this.deviceId != null && this.deviceId.equals(deviceId)
                && !isNeedReset && !presenter.isChannelEmpty()) {   //如果传进来的deviceid和内部的是一样的就直接播放
            presenter.prepareForStartRealPlay();
            return;
        }
        // Full path: clears the reset flag, rebinds the id and asks the presenter to re-init, then
        // restores the split count saved in the device's last PlayState, if there is one.
        isNeedReset = false;
        this.deviceId = deviceId;
        presenter.initWithDeviceId(deviceId);
        PlayState lastStatus = presenter.getLastPlayState(deviceId);
        if (lastStatus != null) {
            lastScreenCount = lastStatus.getLastCount();
        }
    }

    /**
     * Split count that setLastScreenSplit re-applies; it starts at 4 until setLastScreenCount or a
     * saved PlayState replaces it.
     */
    private int lastScreenCount = 4;

    public void initWithGroupId(GroupInfo info, GroupChannel channel) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (info == null) {
            return;
        }
        // groupInfo is stored before the same-group check, so getGroupInfo returns the newest info
        // even when the quick path is taken.
        this.groupInfo = info;
        String groupId = info.getGroup_id();
        // Unlike the device path, the group path ignores isNeedReset; the same group id with
        // loaded channels always just restarts playback.
        if (this.groupId != null && this.groupId.equals(groupId)
                && !presenter.isChannelEmpty()) {   //如果传进来的groupId和内部的是一样的就直接播放
            presenter.prepareForStartRealPlay();
            return;
        }
        this.groupId = groupId;
        presenter.initWithGroupId(groupId, channel);
    }

    public void registDevStatusBroadcast() {
        if (presenter != null) {
            presenter.registDevStatusBroadcast();
        }
    }

    public void showBg() {
        rpmRealplyBg.setVisibility(VISIBLE);
        rpmRealplyScreen.setVisibility(GONE);
    }

    @Override
    public void startRealPlay(boolean isRestart) {
        BCLLog.a("Device list - start playing");
        rpmRealplyScreen.setVisibility(VISIBLE);
        rpmRealplyBg.setVisibility(GONE);
        presenter.startRealPlay(isRestart);
        isPause = false;
    }

    @Override
    public String getChannelStrId(String temp, boolean isNVR) {
        return presenter.getChannelStrId(temp, isNVR);
    }

    private void manualPause() {
        // Only posts a CLStopPlayMessage for subscribers elsewhere to act on; it does not touch
        // the presenter directly.
        EventBus.getDefault().post(new CLStopPlayMessage());
    }

    @Override
    public void stopRealPlay() {
        presenter.stopAllRealPlay();
        isPause = true;
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    public double getPage() {
        return rpmRealplyScreen.getPage();
    }


    @Override
    public void hideProgressBar() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.hideProgressBar();
        }
    }

    public void addNotificationObserver() {
        rpmRealplyScreen.setScreenDelegate(this);
    }

    @Override
    public void showVerPTZView() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
    }


    @Override
    public void setStreamTypeBtnEnable(boolean enable) {
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("setStreamTypeBtnEnable rpmRealPlayViewDelegate is null");
            return;
        }
        rpmRealPlayViewDelegate.setStreamTypeBtnEnable(enable);
    }

    @Override
    public void refreshMenuBean() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return rpmRealplyScreen.getCurSurfaceViews();
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void closeMoreView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.noWifiHideModeView();
        }
    }

    @Override
    public void closeAllPopView() {
        hideAllPopView();
    }

    public void hideAllPopView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.hideAllPopView();
        }
    }

    private void stopCurrentPlay(String devId) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.stopCurrentPlay(devId);
        }
    }

    /**
     * Returns -1 when the presenter, the screen or a channel for the selected pane is missing, so
     * callers must treat -1 as "no channel".
     */
    public int getCurSelectedChannelNum() {
        if (presenter == null) {
            return -1;
        }
        if (rpmRealplyScreen == null) {
            return -1;
        }
        Channel channel = presenter.getCurSelectedChannel(rpmRealplyScreen.getCurSurfaceView());
        if (channel == null) {
            return -1;
        }
        return channel.getiNum();
    }


    public void unregisterReceiver() {
        if (presenter != null) {
            presenter.unregisterReceiver();
        }
    }

    @Override
    public void sv_onClickSplitBtn(int screenCount) {
        onClickSplitBtn(screenCount);
    }

    private void onClickSplitBtn(int screenCount) {
        // Any split change clears lastShowPtz before the presenter re-lays out the panes.
        setLastShowPtz(false);
        if (null != presenter) {
            presenter.onClickSplitBtn(screenCount);
        } else {
            BCLLog.e("onClickSplitBtn presenter is null");
        }
    }

    @Override
    public void setPlayStatusWithImageView(VideoSufaceView surfaceView, int state, String msg) {
        // Uses -1 as the error code when the caller has none.
        setPlayStatusWithImageView(surfaceView, state, -1, msg);
    }

    @Override
    public void setPlayStatusWithImageView(VideoSufaceView surfaceView, int state, int errCode, String errMsg) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("setPlayStatusWithImageView_presenter == null");
            return;
        }
        // Progress handling by state: the encrypt state hides the pane's progress, the
        // loading-stage state leaves it running, and every other state stops it. For example, a
        // first-frame state stops the progress and enables the menu button, while a loading-stage
        // update leaves both the progress and a disabled menu.
        if (state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
            presenter.hideRealPlayProgress(surfaceView);
        } else if (state != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
            presenter.stopRealPlayProgress(surfaceView);
        }
        BCLLog.e("RPMRealPlayView", "playState ==" + state);
        // Enables the menu button only for the first-frame state. This call has no null guard, so
        // setRPMRealPlayViewDelegate must have run before the presenter reports any play status.
        rpmRealPlayViewDelegate.setMenuBtnState(state == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue());
        rpmRealplyScreen.setPlayStatus(surfaceView, state, errCode, errMsg);
    }

    @Override
    public void showVideoBlockView(VideoSufaceView surfaceView, String deviceId) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.showVideoBlockView(surfaceView, deviceId);
        }
        // Showing a block view always clears lastShowPtz, even when the screen is missing.
        lastShowPtz = false;
    }

    @Override
    public void dismissVideoBlockView(VideoSufaceView surfaceView) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.dismissVideoBlockView(surfaceView);
        }
    }

    @Override
    public int getCurOration() {
        // Returns the screen's current page index, despite the method name.
        return rpmRealplyScreen.getCurPage();
    }

    @Override
    public int getLastOration() {
        return rpmRealplyScreen.getLastpage();
    }

    @Override
    public void notifyDeviceState(String deviceId) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.notifyDeviceState(deviceId);
        }
    }

    @Override
    public void showToastMsg(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public int getScreenCount() {
        // Falls back to 1 pane when the screen is missing.
        if (rpmRealplyScreen == null) {
            return 1;
        } else {
            return rpmRealplyScreen.getScreenNum();
        }
    }


    @Override
    public boolean isShouldShowPTZGuid() {
        if (rpmRealPlayViewDelegate != null) {
            return rpmRealPlayViewDelegate.isShouldShowPTZGuid();
        }
        return false;
    }


    @Override
    public void setLastScreenCount() {
        // Snapshots the current pane count into lastScreenCount, for setLastScreenSplit to restore
        // later.
        lastScreenCount = getScreenCount();
    }

    @Override
    public void setScreenNum(int screenNum) {
        rpmRealplyScreen.setScreeNum(screenNum);
    }

    @Override
    public void setSoundBtnEnable(int soundBtnState) {
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("setSoundBtnEnable rpmRealPlayViewDelegate is null");
            return;
        }
        // Maps the state code: 0 disables the sound button, 1 and 2 enable it, and any other value
        // leaves the button as it is.
        if (soundBtnState == 0) {
            rpmRealPlayViewDelegate.setSoundBtnEnable(false);
        } else if (soundBtnState == 1) {
            rpmRealPlayViewDelegate.setSoundBtnEnable(true);
        } else if (soundBtnState == 2) {
            rpmRealPlayViewDelegate.setSoundBtnEnable(true);
        }
    }

    @Override
    public void showProgressBar() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.showProgressBar(false);
        }
    }

    @Override
    public void controlPTZ(int position) {
        if (presenter == null) {
            BCLLog.e("controlPTZ presenter is null");
            return;
        }
        presenter.controlPTZ(getCurrentSufaceView(), position);
        // After passing the command to the presenter for the current pane, position 100 also makes
        // the presenter hide the device position.
        if (position == 100) {
            presenter.hideDevicePosition();
        }
    }

    private void setClosePtzPopMark(boolean isShow) {
        // Takes effect only when a group is bound; in device-only mode the mark is never sent.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (null != presenter) {
            presenter.setClosePtzPopMark(isShow);
        }

    }

    @Override
    public void setLastShowPtz(boolean lastShowPtz) {
        this.lastShowPtz = lastShowPtz;
    }

    @Override
    public void setLastScreenSplit() {
        if (presenter != null) {
            // Re-applies the saved split count through the same presenter path that a split-button
            // click uses.
            presenter.onClickSplitBtn(lastScreenCount);
        }
    }

    /**
     * Sticky, so a message posted before this view registered is still delivered when it
     * registers. It stops all playback and then finishes the host; the cast requires the view to
     * have been built with an Activity context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage message) {
        stopRealPlay();
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void setProgressContent(String content) {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.setProgressContent(content);
        }
    }

    public void removeShutDownMsg(boolean isRuning) {
        if (null != presenter) {
            presenter.removeShutDownMsg(isRuning);
        }
    }

    @Override
    public void deviceWakeup(String devId) {
        // Ability info is fetched again first; playback restarts only when the delegate reports
        // that play had been started.
        if (null != presenter) {
            presenter.deviceWakeupReGetAbility(devId);
        }
        if (null != presenter) {
            if (rpmRealPlayViewDelegate != null && rpmRealPlayViewDelegate.isStartPlay()) {
                presenter.startRealPlay(true);
            }
        } else {
            BCLLog.e("onDeviceWakeUp presenter is null");
        }
        // The success toast appears only when power-on came from the user's confirm click, and the
        // flag is cleared so a later wakeup stays silent. The waiting dialog is hidden in every
        // case.
        if (null != presenter && presenter.isClickPowerOn()) {
            ToastUtils.showLong(BCLStringUtils.getString(R.string.rpm_power_on_success));
            presenter.setClickPowerOn(false);
        }
        hidePowerOnWaitingDialog();
    }

    @Override
    public void showGuidView() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.showGuidView();
        }
    }

    @Override
    public void preInitPlayHelpParams() {
        if (rpmRealPlayViewDelegate != null) {
            rpmRealPlayViewDelegate.preInitPlayHelpParams();
        }
    }

    public void changeSmallWindowFull(int cameraindex) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.changeSmallWindowFull(cameraindex);
        }
    }

    public void setStreamVolume() {
        if (presenter != null) {
            presenter.setStreamVolume();
        }
    }

    private GroupInfo groupInfo;

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public void unregisterDevicceReceiver() {
        if (presenter != null) {
            presenter.unregisterDevicceReceiver();
        }
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage message) {
        if (null != presenter) {
            presenter.onDeviceEncrypt(message);
        }
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView lastSurfaceView, VideoSufaceView currentSurfaceView) {
        if (presenter == null) {
            BCLLog.e("vs_selectedPanlChanged:presenter is null");
            return;
        }
        presenter.selectedPanelChanged(lastSurfaceView, currentSurfaceView);
    }

    @Override
    public void vs_screenDidSlip(int newScreenIndex, List<VideoSufaceView> oldVideoPannelView, List<VideoSufaceView> newVideoPannelIView) {
        if (null != presenter) {
            presenter.screenDidSlip(newScreenIndex, oldVideoPannelView, newVideoPannelIView);
        }
    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView sufaceView) {
        showDecryptDialog();
    }

    private void showDecryptDialog() {
        // Built once and reused on later clicks. Confirm dismisses the dialog and then passes the
        // typed password to presenter.videoDecrypt; cancel runs no code of its own.
        if (decryptDialog == null) {
            decryptDialog = new XPopup.Builder(mContext)
                    .autoFocusEditText(false)
                    .autoOpenSoftInput(false)
                    .moveUpToKeyboard(false)
                    .asCustom(new CWCommonInputDialog(mContext)
                            .setTitleText(BCLStringUtils.getString(R.string.cw_user_tip_pls_input_encrypt_password))
                            .setEditTextUserNotice(BCLStringUtils.getString(R.string.cw_user_tip_pls_input_encrypt_password))
                            .setDelegate(new CWCommonInputDialog.CWCommonInputDialogDelegate() {
                                @Override
                                public void onClickConfirm(String inputedText) {
                                    decryptDialog.dismiss();
                                    if (presenter != null) {
                                        presenter.videoDecrypt(inputedText);
                                    }
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            }));

        }
        decryptDialog.show();
    }

    @Override
    public void vp_siginTapVideoPannel(VideoPanel videoPanel) {
        presenter.vp_siginTapVideoPannel(videoPanel);
    }

    public void openChannelAndVideoGuide() {
        if (presenter != null) {
            presenter.openChannelAndVideoGuide();
        }
    }

    public void setRPMRealPlayViewDelegate(RPMRealPlayViewDelegate rpmRealPlayViewDelegate) {
        this.rpmRealPlayViewDelegate = rpmRealPlayViewDelegate;
    }

    /**
     * Does nothing without a presenter; otherwise it stops all playback and runs the same
     * shut-down flow the list path uses.
     */
    public void shutDownSuccess(final String devId) {
        if (presenter == null) {
            return;
        }
        stopRealPlay();
        shutDownSuccessToList(devId);
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView videoSuf, String caption) {
        rpmRealplyScreen.setHostChannelCaption(videoSuf, caption);
    }

    @Override
    public void backToMultiScreen() {
        if (presenter != null) {
            presenter.backToMultiScreen();
        } else {
            BCLLog.e("backToMultiScreen presenter is null");
        }
    }

    @Override
    public void vp_onClickCancelPlay(VideoSufaceView sufaceView) {
        // Reports a stop state with error code 6 and an empty message, which also stops the pane's
        // progress, and then tells the delegate that playback is off. 6 is the value
        // vp_onClickPlayGoOn treats as its paused case.
        setPlayStatusWithImageView(sufaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()
                , 6, "");

        updatePlayState(false);
    }

    @Override
    public void vp_onClickPlayGoOn(VideoSufaceView sufaceView, int playState) {
        // Logs a different analytics event for the paused state (6) and for states 1 and 2, and
        // none for other states; the retry is then requested the same way for every state.
        switch (playState) {
            case 6://暂停
                YouMengUtil.onEvent(mContext, Event.REALPLAY_RESUME);
                break;
            case 1:
            case 2:
                YouMengUtil.onEvent(mContext, Event.REALPLAY_CONNECT_TOOLONG_CONFIRM);
                break;
            default:
                break;
        }
        if (null != presenter) {
            presenter.retryStartPlay(sufaceView);
        } else {
            BCLLog.e("vp_onClickPlayGoOn presenter is null");
        }
    }

    @Override
    public void vp_onClickPowerOn(VideoSufaceView sufaceView) {
        // Built once and reused. Confirm dismisses it and, when a presenter exists, logs the event
        // and asks the presenter to clear the device's soft shutdown; cancel runs no code of its
        // own.
        if (powerOnDialog == null) {
            powerOnDialog = new XPopup.Builder(mContext).autoFocusEditText(false)
                    .autoOpenSoftInput(false).asCustom(new CWCommonDialog(mContext).setTitleText
                            (BCLStringUtils.getString(R.string.rpm_power_on_notice))
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    powerOnDialog.dismiss();
                                    if (presenter != null) {
                                        YouMengUtil.onEvent(mContext, Event.REALPLAY_LOW_POWER_ON);
                                        presenter.setDeviceSoftShutSown(false);
                                    }
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            }));
        }
        powerOnDialog.show();
    }

    @Override
    public void showPowerOnWaitingDialog() {
        // Built lazily and kept, so show and hide act on one instance; deviceWakeup hides it when
        // the device comes back.
        if (powerOnWaitingDialog == null) {
            powerOnWaitingDialog = (CWCommonLoadingDialog) new XPopup.Builder(getContext()).asCustom(new CWCommonLoadingDialog(getContext()).setTitleInfoText(BCLStringUtils.getString(R.string.rpm_power_on_syncing)));
        }

        powerOnWaitingDialog.show();
    }

    @Override
    public void hidePowerOnWaitingDialog() {
        if (null != powerOnWaitingDialog) {
            powerOnWaitingDialog.dismiss();
        }
    }


    @Override
    public boolean isPlayFishEey() {
        return isPlayFishEey;
    }

    @Override
    public void setVideoPlaySurfaceBg(VideoSufaceView videoSufaceView, ArrayList<String> bgImageNameArray) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVideoPlaySurfaceBg(videoSufaceView, bgImageNameArray);
        }
    }

    @Override
    public void setCodeRate(VideoSufaceView videoSurfaceView, int cacheCode) {
        rpmRealplyScreen.setCodeRate(videoSurfaceView, cacheCode);
    }

    @Override
    public void setMenuBtnEnable(boolean playState, boolean isSelectedChannel) {
        // Acts only when play is off and a channel is selected, so it can only ever disable the
        // menu button; it never enables it.
        if (!playState && isSelectedChannel) {
            BCLLog.e("RPMRealPlayView", "setMenuBtnEnable " + " playState " + "  ==" + playState);
            rpmRealPlayViewDelegate.setMenuBtnState(playState);
        }
    }

    @Override
    public void setSoundBtnState(boolean turnOn) {
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("setSoundBtnState rpmRealPlayViewDelegate is null");
            return;
        }
        rpmRealPlayViewDelegate.setSoundBtnState(turnOn);
    }

    @Override
    public void shutDownSuccessToList(final String devId) {
        // The toast and hidden progress come at once; the delegate's stop, menu close and
        // device-state refresh run 300 ms later on the main thread, once the timer completes.
        showToastMsg(BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
        hideProgressBar();
        Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopCurrentPlay(devId);
                        closeMoreView();
                        notifyDeviceState(devId);
                    }
                })
                .subscribe();
    }

    @Override
    public boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo ptzAbilityInfo) {
        // Returns true when the info is null or none of the six listed abilities is set; any
        // single ability, such as zoom alone, makes it false.
        if (null == ptzAbilityInfo) {
            return true;
        }
        if (ptzAbilityInfo.isDirection() || ptzAbilityInfo.isZoom()
                || ptzAbilityInfo.isD3() || ptzAbilityInfo.isCruise()
                || ptzAbilityInfo.isPathReset() || ptzAbilityInfo.isWiper()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setVideoBlockState(boolean isBlock, boolean isCurrentSupport) {
        // Only the block flag is stored; isCurrentSupport has no effect.
        this.isOpenVideoBlock = isBlock;
    }

    @Override
    public void setCurrentChannelIndexChangeWindow(int current) {
        VideoScreen rpmRealplyScreen = getRpmRealplyScreen();
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.setCurrentChannelVideoPanel(current);
    }

    @Override
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int location, int row, int column) {
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.resetDevicePosition(videoSufaceView, location, row, column);
        }
    }

    @Override
    public void setPTZVisibility(boolean isShow, TDPtzAbilityInfo ptzAbilityInfo, boolean multiWindow) {
        // Only isShow is used; the ability info and the multi-window flag do not change the
        // result.
        BCLLog.e("setPTZVisibility isShow:" + isShow);
        setPTZBtnVisibility(isShow);
    }

    @Override
    public void setPTZBtnVisibility(boolean visibility) {
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("setPTZVisibility rpmRealPlayViewDelegate is null");
            return;
        }
        rpmRealPlayViewDelegate.setPTZBtnVisible(visibility);
    }

    @Override
    public void fullScreenWithDrrection() {
        // Needs the delegate for the current activity; without it the call does nothing, and with
        // it the screen gets 0 as the first argument.
        if (rpmRealPlayViewDelegate == null) {
            return;
        }
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.fullScreenWithDrrection(0, rpmRealPlayViewDelegate.getCurrentActivity());
        }

    }

    @Override
    public void st_onClickStreamTypeBtn(int streamType, int realStreamIndex) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The host is looked up by the bound deviceId. When it supports two SD streams, every
        // non-null pane in the current selection gets the new stream type; otherwise only the
        // current pane is changed.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null && presenter.isSupportTwoSDStream(host)) {
            List<VideoSufaceView> videoPanelArray = getCurSelectedImageViews();
            for (int i = 0; i < videoPanelArray.size(); i++) {
                VideoSufaceView videoSufaceView = videoPanelArray.get(i);
                if (videoSufaceView != null) {
                    presenter.setStreamType(videoSufaceView, streamType, realStreamIndex);
                }
            }
        } else {
            presenter.setStreamType(rpmRealplyScreen.getCurSurfaceView(), streamType, realStreamIndex);
        }
    }

    @Override
    public int getLocalVideoStream() {
        // Without a presenter this returns 1 here and 5 in getLocalufferFrameCount as fixed
        // fallbacks.
        if (presenter != null) {
            return presenter.getLocalVideoStream();
        }
        return 1;
    }

    @Override
    public int getLocalufferFrameCount() {
        if (presenter != null) {
            return presenter.getLocalufferFrameCount();
        }
        return 5;
    }

    @Override
    public void vm_onClickSoundBtn(boolean turnOn) {
        // Sound is switched only for the currently selected pane.
        presenter.openOrCloseSound(rpmRealplyScreen.getCurSurfaceView(), turnOn);
    }

    @Override
    public void updatePlayState(boolean playState) {
        // Like setPlayStatusWithImageView, this calls the delegate without a null guard, so the
        // delegate must already be set.
        rpmRealPlayViewDelegate.updatePlayState(playState);
    }

    @Override
    public void closPtzControlDialog() {
        if (rpmRealPlayViewDelegate == null) {
            BCLLog.e("closPtzControlDialog rpmRealPlayViewDelegate is null");
            return;
        }
        rpmRealPlayViewDelegate.closPtzControlDialog();
    }

    @Override
    public void requestCurrentChannelFocus() {
        rpmRealplyScreen.requestCurrentChannelFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent setSystemCapabilityEvent) {
        // Only an event for the bound device is handled. Removing the sticky copy first means that
        // if it was already taken, the null check returns, so the two ability re-checks run at
        // most once per posted event.
        if (deviceId != null
                && deviceId.equals(setSystemCapabilityEvent.deviceId)) {
            if (presenter != null) {
                GetSystemCapabilityEvent event = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);

                if (event == null)
                    return;

                BCLLog.d("onGetSubDeviceFinishEvent");
                presenter.reCheckIpcPTZAbility();
                presenter.checkIsSupportRealTimePosAbility();
            }
        }
    }

    @Override
    public void setTDPtzAbilityInfo(TDPtzAbilityInfo ptzAbilityInfo) {

    }

    public void onDestroy() {
        // Pairs with the registration in initView; the host should call it when the view is torn
        // down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This and the contract and screen callbacks that follow have empty bodies, so those
     * notifications are accepted and dropped by this view.
     */
    @Override
    public void resetPanelToViewFront(VideoSufaceView sufaceView) {

    }

    @Override
    public void setSpliteBtnState(boolean hasLoaded) {

    }

    @Override
    public void setAdminDevice(boolean isAdmind) {

    }

    @Override
    public void setStreamTypeBtnState(int enable, int state) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickGoRealPlay(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickLastDay(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickNextDay(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView sufaceView) {

    }

    @Override
    public void updateChannelName(int type, String channelId, String channelName) {

    }

    @Override
    public void updateChannelPlayState(int type, boolean hasLoaded, int msg, String localId) {

    }

    @Override
    public void updateChannelSelectedState(int type, boolean hasLoaded, String localId) {

    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int type, int groupIndex, boolean hasLoaded) {

    }

    @Override
    public void updateChannelOnLineStatus(List<TDChannelStatus> tdChannelStatusList) {

    }

    @Override
    public void showNoWifiDialog() {

    }

    @Override
    public void setIsSupportSoftShutdown(String type, boolean hasLoaded, boolean bolled) {

    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView sufaceView) {

    }

    @Override
    public void vs_screenDidSelected(int brforeScreen, List<VideoSufaceView> newScreenIndex, List<VideoSufaceView> oldVideoPannelView) {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView lastSurfaceView, VideoSufaceView currentSurfaceView) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_3DSquareLocation(int eventType, LocationPoint[] smallRect) {

    }
}
