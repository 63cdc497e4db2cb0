/*
 * Presenter for live video playback that reacts to device logon broadcasts and channel list update
 * broadcasts, keeps the played channel list and its captions in step with the data SDK, and drives
 * the view between single-window and multi-window layouts. A non-null host means one device is
 * being played, keyed by deviceId; otherwise deviceMap and groupChannels/groupId describe a group
 * of hosts. Every path checks realPlayView first and returns early when it is absent. A window
 * maps to a channel through channelList using page index times screen count plus window index. It
 * also scales the media volume from the call volume and runs a ten-second timer that hides the SD
 * card switch notice.
 */
package com.garsavia.realply.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The contract interface has the same simple name as this class, so it is written out in full; the
 * class also listens for progress updates from RealPlayProgressInfo.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * When set, an online broadcast refetches tdDevice for deviceId and restarts play, and an
     * offline broadcast calls noNetwork; when null, online broadcasts go to the deviceMap branch
     * instead.
     */
    private Host host;
    //当前的DevId
    private String deviceId;
    private boolean isTalking = false;
    /**
     * Keyed by host id. With no deviceId, broadcasts for hosts outside this map are dropped, and
     * an online event stores a fresh TDEasyDevice under that host id before starting its play.
     */
    private HashMap<String, TDEasyDevice> deviceMap;
    private RPMRealPlayViewContract realPlayView;
    private Context mContext;
    /**
     * Starts empty rather than null, so the size checks in the tap and back handlers never see
     * null; a window's channel is found at page times screen count plus window index.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    private AudioManager audioManager;
    /**
     * Holds the pending hide timer so that starting a new countdown can dispose the previous one
     * first.
     */
    private Disposable switchSdWornDisposable;//切换SD卡提示倒计时
    private TDEasyDevice tdDevice; //当前已登录成功的TDEasyDevice

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        // Fetched lazily, so mContext must already be set before the first call.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // Outside communication mode the media volume is left untouched.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        //按通话音量的比例换算成媒体音量
        int volume = mMusicMaxVolume * currentVolume / mMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + volume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    private ArrayList<GroupChannel> groupChannels;
    private String groupId;

    /**
     * Filters broadcasts down to logon events for the device or devices this presenter plays, then
     * restarts play, reports no network, or rebinds Wi-Fi.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null)
                return;
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end realPlayView is null");
                BCLLog.e("realPlayView == null");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                final String hostId = intent.getStringExtra("deviceId");
                // -100 is the fallback when the extra is absent, and it is rejected together with
                // a missing host id.
                final int event = intent.getIntExtra("event", -100);
                if (event == -100 || hostId == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end loginStatus == -100 || hostId == null");
                    return;
                }
                // With no deviceId, any host passes when deviceMap is null, otherwise only hosts
                // in the map; with a deviceId, only an exact match passes.
                if (deviceId == null) {
                    if (deviceMap != null && !deviceMap.containsKey(hostId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end deviceId=null && deviceMap != null && !deviceMap.containsKey(hostId)");
                        return;
                    }
                } else if (!TextUtils.equals(hostId, deviceId)) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end !TextUtils.equals(hostId, deviceId)");
                    return;
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", event, hostId));
                if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    if (host != null) {
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay(true);
                    } else if (deviceMap != null) {
                        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                        deviceMap.put(hostId, tdEasyDevice);
                        startRealPlayOnHostOnline(hostId);
                    }
                } else if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                    if (host != null) {
                        noNetwork();
                    }
                } else {//检测网络状态是否是可用的，不可用则切换到Wifi
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end");
        }

    }

    /**
     * Handles channel updates: the type 3 branch copies new captions onto matching played channels
     * and the view, and the type 4 branch refreshes the group list or the favourite list.
     */
    private class UpdateChannelListBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive start params: context=" + context + ", intent=" + intent);
            int type = intent.getIntExtra("Type", -1);
            String updateHostId = intent.getStringExtra("HostId");
            if (updateHostId == null) {
                return;
            }
            // Drops the broadcast only when its host differs from deviceId and deviceMap contains
            // it; every other host, including unknown ones, goes on.
            if (!TextUtils.equals(updateHostId, deviceId) && deviceMap != null && deviceMap.containsKey(updateHostId)) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive realPlayView is null");
                return;
            }
            if (type == 3) {
                if (!TextUtils.isEmpty(updateHostId)) {
                    Host updateHost = TDDataSDK.getInstance().getHostById(updateHostId);
                    List<Channel> channelListTemp = TDDataSDK.getInstance().getAllChannels(updateHostId);

                    // For P2P and P2PPRO hosts the channel names are synced into the fetched list
                    // before captions are compared.
                    if (updateHost != null && (updateHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                            || updateHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                        TDDataSDK.getInstance().syncChannelName(updateHostId, channelListTemp);
                    }

                    // Both loops run from the end; for each updated channel the first played
                    // channel with the same number and host takes the new caption, and the break
                    // stops the search after that one match.
                    for (int i = channelListTemp.size() - 1; i >= 0; i--) {
                        Channel channel = channelListTemp.get(i);
                        for (int j = channelList.size() - 1; j >= 0; j--) {
                            Channel playChannel = channelList.get(j);
                            if (channel.getiNum() == playChannel.getiNum() && TextUtils.equals(playChannel.getHostId(), updateHostId)) {
                                if (groupChannels != null) {//群组
                                    Host groupHost = TDDataSDK.getInstance().getHostById(playChannel.getHostId());
                                    // In group mode an IP camera shows only the host caption; the
                                    // continue skips the view update and the break, so the inner
                                    // scan goes on through earlier entries.
                                    if (groupHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        playChannel.setStrCaption(groupHost.getStrCaption());
                                        continue;
                                    }
                                    // Other group channels combine both captions, for example host
                                    // "Gate" and channel "Cam1" give "Gate-Cam1".
                                    playChannel.setStrCaption(groupHost.getStrCaption() + "-" + channel.getStrCaption());
                                } else {
                                    playChannel.setStrCaption(channel.getStrCaption());
                                    updateHostChannels(updateHost, playChannel);
                                }
                                realPlayView.updateChannelName(playChannel.getiNum(), playChannel.getStrCaption(), playChannel.getHostId());
                                //更新当前正在播放的名称
                                TDPlayer playerTemp = getPlayerWithHostIdAndChannelNo(playChannel.getHostId(), playChannel.getiNum());
                                if (playerTemp != null) {
                                    realPlayView.setHostChannelCaption(((VideoSufaceView) playerTemp.getFrameLayout()), playChannel.getStrCaption());
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (type == 4) {
                // A group is refreshed through refreshGroupList; outside a group, only the current
                // device posts a favourite list refresh marked as from the web and then updates
                // shared channels.
                if (!TextUtils.isEmpty(groupId)) {//群组
                    refreshGroupList();
                } else {
                    if (!TextUtils.isEmpty(updateHostId) && updateHostId.equals(deviceId)) {
                        RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                        refreshFavouriteGroupList.setFromWeb(true);
                        EventBus.getDefault().post(refreshFavouriteGroupList);
                        onUpdateShareChannelChange();
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive end intent=" + intent);
        }
    }

    /**
     * Returns true only when PTZ ability info exists, no group is open, the host is shared, the
     * current surface has a channel, and the auth check returns a result that denies it; any
     * missing piece, including a null provider or result, gives false.
     */
    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        if (getTDPtzAbilityInfo() != null && TextUtils.isEmpty(groupId)) {
            Host host = this.host;
            if (host != null) {
                if (host.isShare()) {
                    VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
                    if (videoSufaceView == null)
                        return false;
                    Channel channel = getCurSelectedChannel(videoSufaceView);
                    if (channel == null)
                        return false;
                    AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
                    auMCheckAuthParam.setAuMAuthType(6);
                    auMCheckAuthParam.setiChannelNo(channel.getiNum());
                    auMCheckAuthParam.setStrHostId(this.host.getStrId());
                    AuMAuthProvider authProvider = getAuMAuthProvider();
                    CheckResult checkResult = null;
                    if (authProvider != null)
                        checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
                    if (checkResult != null && !checkResult.isCan()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCurrentSurfacePlaying() {
        if (realPlayView == null) {
            return false;
        }
        // False when no player is bound to the selected surface, otherwise the player's own play
        // status.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            return false;
        }
        return player.getPlayStatus();
    }

    /**
     * Plain holder of sound, talk, device and channel state; tempSoundState starts true and
     * isTalking starts false.
     */
    private static class StateHolder {
        private boolean tempSoundState = true;
        private boolean isTalking = false;
        private String deviceId;
        private int channelNo;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }

    /**
     * Maps a channel state and sub-state to a caption and status code: online gives an empty
     * caption and -1, free gives 4, and other states choose by sub-state, for example a network
     * error gives its caption and 3; unknown sub-states fall back to the generic offline caption
     * with 4.
     */
    private CWRealPlayStatusInfo getChannelOffLineSubStartDescribe(int channelState, int subStatus) {
        //离线 按子状态显示
        String strOfflineDesc;
        int status;
        if (channelState == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {//没有子状态
            strOfflineDesc = "";
            status = -1;
        } else if (channelState == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            strOfflineDesc = getEntry(R.string.rpm_video_channel_free);
            status = 4;
        } else {
            if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_name_pass_err);
                status = 5;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_ip_blocked);
                status = 3;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_account_locked);
                status = 5;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_network_err);
                status = 3;
            } else {
                strOfflineDesc = getEntry(R.string.rpm_device_videoplay_player_unline_tv);
                status = 4;
            }
        }
        return new CWRealPlayStatusInfo(strOfflineDesc, status);
    }

    /**
     * A tap on a panel switches from several windows to one, showing the tapped window's channel;
     * a single-channel list or an already single layout leaves the view as it is.
     */
    @Override
    public void vp_siginTapVideoPannel(VideoPanel videoPanel) {
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel start params: panel=" + videoPanel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end realPlayView is null");
            return;
        }
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelList.size() == 1");
            return;
        }

        getLastPlayState(deviceId);

        VideoSufaceView clickVideoSufaceView = realPlayView.getCurSelectedImageView();

        // Page 2 with 4 screens and window 1 gives channel index 2 * 4 + 1 = 9; anything past the
        // last channel shows a toast and stops.
        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + clickVideoSufaceView.getCurIndex();

        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }

        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());
        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channel is null");
            return;
        }
        if (realPlayView.getScreenCount() > 1) {//当前不是单窗口则切换单窗口
            // With one window per page the page index equals the channel index, so channel 9 is
            // page 9; the view's last screen count is recorded after the switch.
            startPlayVideo(channelIndex, 1);
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
            realPlayView.preInitPlayHelpParams();//初始后辅助参数
            if (realPlayView.isShouldShowPTZGuid()) {
                realPlayView.showGuidView();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end");
    }

    @Override
    public int getChannelCount() {
        // Zero when the list is null.
        return channelList == null ? 0 : channelList.size();
    }

    /**
     * Returns from single-window play to the split count last saved for this device, closing the
     * PTZ dialog first.
     */
    @Override
    public void backToMultiScreen() {
        if (realPlayView == null) {
            BCLLog.e("backToMultiScreen realPlayView is null");
            return;
        }
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        realPlayView.closPtzControlDialog();//关闭云台操作面板

        VideoSufaceView selectedVideoSurfaceView = realPlayView.getCurSelectedImageView();

        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + selectedVideoSurfaceView.getCurIndex();

        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }
        //按该设备上一次的分割数进行回退,通道索引和回退分割数相除得到要显示的页
        PlayState devicePlayState = getLastPlayState(deviceId);
        // Channel 9 with a saved count of 4 gives page 9 / 4 = 2, whose windows show channels 8 to
        // 11, so the channel stays visible.
        startPlayVideo(channelIndex / devicePlayState.getLastCount(), devicePlayState.getLastCount());
        realPlayView.setLastScreenCount();
    }

    /**
     * 倒计时结束后隐藏切换SD卡提示
     */
    private void startSwitchSdWornGoneTimeCount() {
        // Disposing any earlier timer first keeps only one countdown alive, so repeated calls
        // restart the ten seconds.
        stopSwitchSdWornGoneTimeCount();
        // The timer completes after ten seconds, and because it is observed on the main thread
        // hideSwitchSDView runs there.
        switchSdWornDisposable = Observable.timer(10L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        hideSwitchSDView();
                    }
                }).subscribe();
    }

    /**
     * 停止隐藏切换SD卡提示的倒计时
     */
    private void stopSwitchSdWornGoneTimeCount() {
        if (switchSdWornDisposable != null) {
            // The field is not cleared, but disposing an already disposed RxJava handle has no
            // effect, so repeated calls are harmless.
            switchSdWornDisposable.dispose();
        }
    }

    @Override
    public boolean isViewAttach() {
        // Always false, whatever the view state.
        return false;
    }

}
