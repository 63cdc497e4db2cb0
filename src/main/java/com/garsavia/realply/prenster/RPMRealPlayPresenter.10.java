/*
 * Drives a live-view screen. It refreshes channel online and offline states for either the single
 * tdDevice or every device in deviceMap, and writes them into the shared channelList. Offline
 * results are posted through updateViewHandler, so the stop-and-redraw work in
 * notifyPlayerDeviceOffLine runs on that handler's thread. Panel selection moves sound from the
 * previously selected player to the newly selected one. openSound only turns sound on after an
 * authorization check. onDetach must be the last call: it nulls realPlayView and the handler, and
 * every later path checks for null and does nothing.
 */
package com.garsavia.realply.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.NetworkUtils;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Serves both as the module's presenter contract and as a
 * RealPlayProgressInfo.OnUpdateProgressListener. Almost every method checks realPlayView for null,
 * because onDetach clears it while SDK callbacks can still arrive.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * Unregistered and nulled in onDetach. It is only touched when both it and mContext are
     * non-null.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * stopTimer cancels and nulls both timers, so calling it again is harmless.
     */
    private Timer byteTimer;
    private Timer channeltimer;
    /**
     * Used by ChannelStatus only when tdDevice is null.
     */
    private HashMap<String, TDEasyDevice> deviceMap;

    /**
     * 设备上下线广播
     */
    private DeviceStatueBroadcast deviceStatueBroadcast;
    private Host host;
    private Context mContext;
    /**
     * Created lazily by putSoundStateInPlayer. Keys are deviceId + "_" + channel number, so device
     * "dev", channel 2 gives "dev_2".
     */
    private HashMap<String, StateHolder> mHolderSparseArray;
    /**
     * onDetach disposes this but does not null it.
     */
    public Disposable mSubscribe;
    private Disposable playDisposable;
    private TDEasyDevice tdDevice;
    private TDSDKListener.TDPTZControlCallBack tdPTZControlCallBack;
    /**
     * Starts empty, never null here. Both status paths update these Channel objects in place, so
     * later reads see the newest status and subStatus.
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Decides whether selectedPanelChanged opens or closes sound on the newly selected playing
     * panel.
     */
    private boolean OPEN_SOUND = true;
    /**
     * The message code put on offline notices by notifyPlayerDeviceOffLineHandler.
     */
    private int whatNotifyPlayerDeviceOffLine = 1;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the presenter. Messages posted from SDK callbacks are handled there.
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    private RPMRealPlayViewContract realPlayView;

    /**
     * Per device-and-channel record of the sound and talk flags. Sound defaults to on and talking
     * to off until a setter runs.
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
     * When tdDevice is set it takes precedence and deviceMap is ignored. Otherwise each device in
     * the map is refreshed in turn. If both are null, nothing happens.
     */
    private void ChannelStatus() {

        if (tdDevice != null) {
            getChannelsByTdDevice(tdDevice);
        } else {
            if (deviceMap != null) {
                Collection<TDEasyDevice> devices = deviceMap.values();
                if (devices != null && !devices.isEmpty()) {
                    // This loop variable shadows the tdDevice field, so each iteration passes the
                    // map entry, not the field.
                    for (TDEasyDevice tdDevice : devices) {
                        getChannelsByTdDevice(tdDevice);
                    }
                }
            }
        }
    }



    /**
     * Has two paths. NetVideoServer hosts not joined over AP ask the SDK for per-channel status
     * asynchronously. Every other host derives all channel states from the device logon status
     * synchronously. A null device, an empty id or an unknown host stops before either path runs.
     */
    private void getChannelsByTdDevice(TDEasyDevice tdDevice) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice start params: device=" + tdDevice);

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end device is null");
            return;
        }

        String deviceId = tdDevice.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice deviceId is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice host is null");
            return;
        }
        // Captured by both callbacks. In the async path it is filled later, inside the SDK
        // callback, not before this method returns.
        List<TDChannelStatus> status = new ArrayList<>();
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus start");

            // 1：在线
            tdDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onSuccess result:" + result);

                    if (result == null) {
                        return;
                    }
                    // 格式化成map格式
                    status.clear();
                    // This local shadows the channelList field and maps channel number to status.
                    // A null map (empty result) ends the callback without touching any channel.
                    HashMap<Integer, TDChannelStatus> channelList = formatChannelStatusMap(deviceId, result);
                    if (channelList == null) {
                        return;
                    }

                    // Only channels of this device are matched, by host id and then by iNum as the
                    // map key. Channels the SDK did not report are left unchanged.
                    for (int i = 0; i < RPMRealPlayPresenter.this.channelList.size(); i++) {
                        Channel chl = RPMRealPlayPresenter.this.channelList.get(i);
                        if (chl == null) {
                            continue;
                        }

                        if (!TextUtils.equals(deviceId, chl.getHostId())) {
                            continue;
                        }
                        TDChannelStatus sta = channelList.get(chl.getiNum());
                        if (sta == null) {
                            continue;
                        }

                        status.add(sta);

                        // A non-online status is only reported when its subStatus differs from the
                        // one stored on the channel. That is why setSubStatus below must run after
                        // this check: a repeated poll with the same offline reason then sends no
                        // second notice.
                        if (sta.getStatus() != 1) {
                            if (chl.getSubStatus() != sta.getSubStatus()) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }

                        if (chl.getStatus() != sta.getStatus()) {
                            chl.setStatus(sta.getStatus());
                        }
                        chl.setSubStatus(sta.getSubStatus());
                    }
                }

                @Override
                public void onError(int result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onError result:" + result);

                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    BCLLog.e("tag---", "onError: Get failed：" + result);

                    // Without network, each channel in channelList, of any host, gets a status
                    // entry holding only its channel number and host id.
                    if (!NetworkUtils.isConnected(mContext)) {

                        List<Channel> channelList = RPMRealPlayPresenter.this.channelList;
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus chl = new TDChannelStatus();
                            chl.setChannelNo(channelList.get(i).getiNum());
                            chl.setHostId(channelList.get(i).getHostId());
                            status.add(chl);
                        }

                    }

                }
            });
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end");
        } else {
            // Every channel of this host shares the device's logon status. Per the inline note,
            // values 1 and 10 mean logged on and map to online; anything else maps to offline. The
            // raw logon value is kept as the subStatus.
            int logonStatus = tdDevice.getDeviceLogonStatus();
            List<Channel> chs = host.getChannels();
            if (chs != null) {
                for (int i = 0; i < chs.size(); i++) {
                    Channel ch = chs.get(i);
                    if (ch == null) {
                        continue;
                    }

                    TDChannelStatus status2 = new TDChannelStatus();
                    status2.setHostId(host.getStrId());
                    status2.setChannelNo(ch.getiNum());
                    if (logonStatus == 1 || logonStatus == 10) { //已上线
                        status2.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                    } else {
                        status2.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                    }
                    status2.setSubStatus(logonStatus);

                    ch.setStatus(status2.getStatus());
                    ch.setSubStatus(status2.getSubStatus());

                    //更新本地filed变量
                    if (channelList != null && channelList.size() > i) {
                        Channel tmpCh = channelList.get(i);
                        if (tmpCh != null) {
                            if (TextUtils.equals(tmpCh.getStrId(), ch.getStrId())) {
                                tmpCh.setStatus(status2.getStatus());
                                tmpCh.setSubStatus(status2.getSubStatus());
                            }
                        }
                    }
                    status.add(status2);
                }
            }
            // Unlike the NVR path, every non-online channel is notified on each call, whether or
            // not its subStatus changed. Nothing is notified if realPlayView is null when this
            // runs.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (realPlayView != null) {
                        for (int i = 0; i < status.size(); i++) {
                            TDChannelStatus sta = status.get(i);
                            if (sta == null) {
                                continue;
                            }

                            if (sta.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }
                    }
                }
            });


            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");
        }
    }
    /**
     * After onDetach the handler is null, so the notice is dropped. Otherwise the status travels
     * as msg.obj under whatNotifyPlayerDeviceOffLine to the handler's callback.
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus sta) {
        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = sta;
            updateViewHandler.sendMessage(msg);
        }
    }
    /**
     * Needs the view and a player bound to the status's host and channel. If the player's panel is
     * the selected one, sound is closed before stopping. Afterwards, -3 is set as its code rate.
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus sta) {
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine start params: sta=" + sta);

        if (sta == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }

        realPlayView.getCurSelectedImageViews();
        TDPlayer player = getPlayerWithHostIdAndChannelNo(sta.getHostId(), sta.getChannelNo());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end player is null");
            return;
        }
        if (player.getFrameLayout() != null) {
            if (player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
                closeSound(player);
            }
        }

        player.stopRealPlay();
        realPlayView.setCodeRate(((VideoSufaceView) player.getFrameLayout()), -3);
        VideoSufaceView selectedSurface = realPlayView.getCurSelectedImageView();
        VideoSufaceView cureentSurface = (VideoSufaceView) player.getFrameLayout();

        // Only when the offline panel is the selected one are the stream-type button reset to the
        // screen-count defaults and the menu buttons disabled.
        if (selectedSurface != null && cureentSurface != null) {
            if (selectedSurface.getId() == cureentSurface.getId()) { // 当前播放的视频设备不在线,重置码流按钮、菜单按钮
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView
                                .getScreenCount()),
                        getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
            }
        }

        if (realPlayView != null) {

            // A null description stops here, so the panel keeps its stopped state but gets no
            // status image.
            CWRealPlayStatusInfo statusInfo = getChannelOffLineSubStartDescribe(sta.getStatus(), sta.getSubStatus());
            if (statusInfo == null) {
                BCLLog.e("getChannelOffLineSubStartDescribe statusInfo is null");
                return;
            }
            // A status equal to TDChanneFree is drawn with state 12; every other offline kind uses
            // 4.
            realPlayView.setPlayStatusWithImageView(cureentSurface, sta.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4
                    , statusInfo.errorCode, statusInfo.description);
        }
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end");
    }

    /**
     * 以通道号为键整理通道状态，并写入设备id
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String hostId, List<TDChannelStatus> statusList) {
        // A null or empty list, or an empty host id, returns null, which callers treat as "nothing
        // to apply". The input statuses are changed in place, since each gets hostId. If two
        // entries share a channel number, the later one wins in the map.
        if (statusList == null || statusList.isEmpty() || TextUtils.isEmpty(hostId)) {
            return null;
        }
        HashMap<Integer, TDChannelStatus> map = new HashMap<>();
        for (TDChannelStatus sta : statusList) {
            if (sta == null) {
                continue;
            }
            sta.setHostId(hostId);
            map.put(sta.getChannelNo(), sta);
        }
        return map;
    }


    /**
     * Pending play and subscription work is disposed first. The receivers are then unregistered
     * inside try, because unregistering a receiver that is not registered throws. Timers stop
     * before the view is cleared. Pending handler messages are removed so no offline notice
     * reaches a detached view.
     */
    @Override
    public void onDetach() {
        BCLLog.i("【BCLI-GarsaVia】", "onDetach start");
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        try {
            if (broadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }

            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopTimer();
        realPlayView = null;

        if (updateViewHandler != null) {
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }

        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        if (tdPTZControlCallBack != null) {
            tdPTZControlCallBack = null;
        }
        BCLLog.i("【BCLI-GarsaVia】", "onDetach end");
    }

    /**
     * Besides the timers, also closes the limit dialog, so any caller of stopTimer dismisses it
     * too.
     */
    @Override
    public void stopTimer() {
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }
        if (byteTimer != null) {
            byteTimer.cancel();
            byteTimer = null;
        }
        closeLimitDialog();
    }

    @Override
    public boolean isChannelEmpty() {
        // Reports true for both a null and an empty list.
        if (channelList == null || channelList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged start params: lastSuface=" + lastSuface + ", curSuface=" + curSuface);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end realPlayView is null");
            return;
        }
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }

        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);
        // 上一个选中的窗口 关闭声音
        if (lastPlayer != null && lastPlayer.getOpenSoundStatus()) {
            closeSound(lastPlayer);
        }

        // A playing panel enables the menu and takes its stream type and buffered frame count from
        // its player. An idle panel falls back to the screen-count defaults and shows sound off.
        if (curPlayer != null && curPlayer.getPlayStatus()) { // 点击的当前画面有视频
            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());

            if (OPEN_SOUND) { // 默认打开声音
                curPlayer.audioFocus();
                openSound(curPlayer, false);
            } else {
                closeSound(curPlayer);
            }
        } else {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView
                            .getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setSoundBtnState(false);
        }

        VideoSufaceView selectedSurface = realPlayView.getCurSelectedImageView();
        if (selectedSurface != null) {
            // The global channel index is page times panels per page plus the panel's index on the
            // page. For example, page 2 with 4 panels and panel index 1 gives channel 9.
            Channel channel = getChannelWithIndex(realPlayView.getCurOration() * realPlayView.getScreenCount() + selectedSurface.getCurIndex());
            if (channel != null) {
                changeWindowStyleAndVideoBlockState(channel);
            }
        }

        // This reads the host field, not the local Host looked up for curPlayer above. In
        // single-screen mode the stream-type button stays enabled unless the player's video is
        // encrypted.
        if ((realPlayView.getScreenCount() == 1) || isSupportTwoSDStream(host)) {//单屏,或者双码流支持
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        } else {
            realPlayView.setStreamTypeBtnEnable(false);
        }

        BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end");
    }

    private void openSound(TDPlayer tdPlayer, boolean isShow) {
        BCLLog.i("【BCLI-GarsaVia】", "openSound start params: tdPlayer=" + tdPlayer + ", isShowDialog=" + isShow);

        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end tdPlayer == null || realPlayView == null");
            return;
        }

        // Authorization type 8 is checked for the selected panel's channel number together with
        // the player's device id.
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        Channel chl = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (chl == null) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end channel is null");
            return;
        }
        checkAuthParam.setiChannelNo(chl.getiNum());
        checkAuthParam.setStrHostId(tdPlayer.getDeviceId());
        CheckResult checkResult = null;
        AuMAuthProvider mAuMAuthProvider = getAuMAuthProvider();
        if (mAuMAuthProvider != null) {
            checkResult = mAuMAuthProvider.checkAuthWithParam(checkAuthParam, mContext);
        }

        // Only an explicit denial blocks sound. A missing provider or a null result lets openSound
        // go ahead. The denial message is toasted only when isShow is true.
        if (checkResult != null && !checkResult.isCan()) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (isShow) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }

        int ret = tdPlayer.openSound();
        BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        // 打开成功或者设备已打开声音
        if (ret == 0 || ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i("【BCLI-GarsaVia】", "openSound end");
    }

    /**
     * @desc: 关闭声音
     */
    private void closeSound(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "closeSound start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "closeSound end tdPlayer == null || realPlayView == null");
            return;
        }
        // The button is set to off when closing succeeds, or when it fails but the player already
        // reports sound closed. Otherwise it keeps showing on.
        int ret = tdPlayer.closeSound();
        BCLLog.a("[closeSound]-turn sound off ret:" + ret);
        if (ret == 0) {
            realPlayView.setSoundBtnState(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "closeSound end");
    }

    /**
     * Saves the player's current open-sound status under its "deviceId_channel" key. An existing
     * holder is reused, so its talking flag is preserved.
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer end");
    }

}
