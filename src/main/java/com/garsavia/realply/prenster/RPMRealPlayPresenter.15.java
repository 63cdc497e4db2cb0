/*
 * Presents live video for a multi-window player screen and decides which controls, such as PTZ and
 * gesture guides, the view may offer. It holds the view contract, the list of active TDPlayer
 * instances and two caches of PTZ abilities. SDK callbacks fill those caches, and getters later
 * read them by looking up the channel of the currently selected surface view. Device power-off and
 * power-on run as a chain: the view shows progress, the device call is made, and on success the
 * streams are stopped and a UI update is posted to updateViewHandler after a delay.
 * removeShutDownMsg can cancel that update before it fires.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every decision below starts from realPlayView's selected surface view, so each public method
 * returns a neutral value (null or false) or returns early when the view, player, device, host or
 * channel cannot be resolved.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private Context mContext;

    private RPMRealPlayViewContract realPlayView;

    /**
     * Holds the players for the visible windows. deviceWakeupReGetAbility loops over it and
     * power-off stops each one, so it must stay in step with what is on screen.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * 设备关闭/开启后延时更新UI Handler
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    /**
     * Single-device PTZ cache keyed only by channel number. getCurrentRealPlayPtzAbility reads it,
     * so the key carries no host and assumes a single device.
     */
    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    /**
     * Group PTZ cache keyed by the host id joined to the channel number as a string. For example,
     * host "H1" and channel 3 give "H13". getGroupPTZAbility writes this key and
     * getCurrentGroupRealPlayPtzAbility rebuilds it with the same format.
     */
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;

    /**
     * Set to true only when a power-on request is sent, and set back to false when that request
     * fails or errors, so it marks a power-on still in progress.
     */
    private boolean isClickPowerOn;

    /**
     * When empty, onClickScreenStyleBtn returns without saving anything, because the saved play
     * state is looked up by this id.
     */
    private String deviceId;

    /**
     * A non-empty value means the screen is playing a group, and offVideoBlockIsOpenPTZ then
     * always returns false.
     */
    private String groupId;

    /**
     * Asks the device for the channel's full PTZ ability and caches it under hostId + channelNum.
     * A negative channel number or a null device only logs and skips the request. The callback
     * arrives asynchronously, so it checks realPlayView again before using it.
     */
    private void getGroupPTZAbility(TDEasyDevice device, final int channelNum) {
        BCLLog.i("【BCLI-GarsaVia】","getGroupPTZAbility start params: device=" + device + ", channelNum=" + channelNum);
        if (device != null && channelNum >= 0) {
            final String hostId = device.getDeviceId();
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo=" + channelNum);
            device.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(TDPtzAbilityInfo result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                        return;
                    }
                    if (ptzAbilityMap != null) {
                        // The result is cached for every channel in the group, not only the
                        // selected one, so later switches between windows can be answered from the
                        // map.
                        ptzAbilityMap.put(hostId + channelNum, result);
                        //能力声明字段全部为false时隐藏ptz
                        boolean ptzAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(result);
                        // The button is shown first and then hidden again only if all ability
                        // flags are false and this result belongs to the window that is selected
                        // now. A result for a window in the background never hides the button.
                        realPlayView.setPTZBtnVisibility(true);
                        if (ptzAbilityAllNotSupport) { //是当前选中窗口时隐藏ptz按钮
                            if (realPlayView != null) {
                                VideoSufaceView sufaceView = realPlayView.getCurrentSufaceView();
                                if (sufaceView == null) {
                                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                                    return;
                                }
                                Channel channel = getCurSelectedChannel(sufaceView);
                                if (channel == null) {
                                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                                    return;
                                }
                                // Compares against the selected screen at callback time, because
                                // the user may have changed windows while the request was pending.
                                if (isCurrentSelectScreen(hostId,channel.getStrId())) {
                                    realPlayView.setPTZBtnVisibility(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMes) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + errorCode + ",errorMes=" + errorMes);
                }
            });
            // Runs straight after the request is queued, before onSuccess or onError, so it does
            // not mean the ability has arrived.
            BCLLog.i("【BCLI-GarsaVia】","getGroupPtzAbilityInfo end");
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
        }

    }

    /**
     * 获取当前分组播放PTZ能力集返回NULL 说明不支持PTZ
     */
    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        // Returns the cached entry for the selected window's channel, or null when any link is
        // missing or the ability has not been cached yet.
        BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end channel is null");
            BCLLog.e("channel == null");
            return null;
        }
        String deviceId = channel.getHostId();
        // Rebuilds the key from channel.getHostId() and getiNum(). It only hits if the host id
        // matches the device id used when the entry was written in getGroupPTZAbility.
        if (ptzAbilityMap.containsKey(deviceId+channel.getiNum())) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end result:"+ ptzAbilityMap.get(deviceId+channel.getiNum()));
            return ptzAbilityMap.get(deviceId+channel.getiNum());
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end  result:null");
            return null;
        }
    }

    /**
     * 获取当前camera PTZ能力集 返回NULL 说明不支持PTZ
     */
    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        // Same lookup as the group version, but it keys only by channel number, so the result does
        // not depend on the host.
        BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (mTDPtzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }
        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }

        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end result:"+ mTDPtzAbilityMap.get(channel.getiNum()));
            return mTDPtzAbilityMap.get(channel.getiNum());
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end result:null");
            return null;
        }

    }


    /**
     * Returns false when the view, player or device is missing, when the selected window's video
     * is encrypted, or when the host's video block is on. Otherwise the answer is the player's own
     * play status.
     */
    public boolean hasPlayVideo() {
        BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        // The player is resolved from getCurSelectedImageView, while the encryption check below
        // uses getCurrentSufaceView. Both are read from the view at call time.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) { //加密
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end result:true");
        // The log above says true, but the value returned is tdPlayer.getPlayStatus(), which can
        // be false.
        return tdPlayer.getPlayStatus();
    }

    /**
     * 判断是否有PTZ权限（PTZ操作权限及预览权限）
     */
    @Override
    public boolean getVideoPTZAuthority() {
        // Builds two permission checks for the selected player's host and channel, one on
        // ptzAuthParam (type 6) and one on previewAuthParam (type 1). Access is refused if either
        // one reports isCan() false.
        BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }
        final AuMCheckAuthParam ptzAuthParam = new AuMCheckAuthParam();
        ptzAuthParam.setAuMAuthType(6);
        ptzAuthParam.setiChannelNo(tdPlayer.getChannelNum());
        ptzAuthParam.setStrHostId(host.getStrId());

        final AuMCheckAuthParam previewAuthParam = new AuMCheckAuthParam();
        previewAuthParam.setAuMAuthType(1);
        previewAuthParam.setiChannelNo(tdPlayer.getChannelNum());
        previewAuthParam.setStrHostId(host.getStrId());

        CheckResult ptzRes = null;
        CheckResult previewRes = null;
        // If no provider is available, both results stay null and the method goes on to return
        // true. Only a result that exists and says it cannot grant access will deny PTZ.
        AuMAuthProvider dynamicAuthProvider = getAuMAuthProvider();
        if (dynamicAuthProvider != null) {
            ptzRes = dynamicAuthProvider.checkAuthWithParam(ptzAuthParam, mContext);
            previewRes = dynamicAuthProvider.checkAuthWithParam(previewAuthParam, mContext);
        }
        // A null result counts as allowed. For example, ptzRes null with previewRes.isCan() true
        // returns true.
        if ((ptzRes != null && !ptzRes.isCan()) || (previewRes != null && !previewRes.isCan())) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end !isCan() result:false");
            return false;
        }

        BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end result:true");
        return true;
    }


    /**
     * 设备关闭/开启设置
     */
    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown) {
        // Switches the selected channel's device off (true) or on (false). The view shows a
        // progress bar for power-off and a waiting dialog for power-on before the asynchronous SDK
        // call. Every failure path hides the indicator that was shown.
        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null" );
            return;
        }
        // The channel is final so the callback can use its host id later as the payload of the
        // delayed message.
        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        if (isShutDown) {
            realPlayView.showProgressBar();
            realPlayView.setProgressContent(BCLStringUtils.getString(com.mobile.garsavia.R.string.dm_device_power_off));
        }else {
            realPlayView.showPowerOnWaitingDialog();
            // Set before the request goes out. onSuccess with false and onError both set it back
            // to false.
            isClickPowerOn = true;
        }

        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);
        tdDevice.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:"+ result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 开始/关闭设备
                if (result) {
                    // 关闭设备关闭视频流
                    if (isShutDown) {
                        // Stops every player on power-off, going from the end of the list to the
                        // start. It does not check which host each player belongs to.
                        if (playerArr != null && playerArr.size() > 0) {
                            for (int i = playerArr.size()-1; i >= 0; i--) {
                                TDPlayer player = playerArr.get(i);
                                if (null != player) {
                                    player.stopRealPlay();
                                }
                            }
                        }
                    }
                    // 开始/关闭设备无法立即更新UI，延时20秒更新
                    Message msg = updateViewHandler.obtainMessage();
                    // What 6 marks a power-off update and 7 a power-on update. removeShutDownMsg
                    // uses the same pair to cancel them.
                    msg.what = isShutDown ? 6 : 7;
                    msg.obj = channel.getHostId();
                    // Delay of 20 * 1000 = 20000 ms. The host id travels in msg.obj so the handler
                    // callback knows which device changed.
                    updateViewHandler.sendMessageDelayed(msg, 20 * 1000);
                }else {
                    if (isShutDown) {
                        ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_shut_down_failed));
                        realPlayView.hideProgressBar();
                    } else {
                        isClickPowerOn = false;
                        realPlayView.hidePowerOnWaitingDialog();
                        ToastUtils.showLong(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_power_on_failed));
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onError result:"+ errorCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Reset for power-off errors as well, where it was never set. The request failed
                // either way, so no power-on is in progress.
                isClickPowerOn = false;
                if (isShutDown) {
                    ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                } else {
                    realPlayView.hidePowerOnWaitingDialog();
                    ToastUtils.showLong(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_power_on_failed));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end");
    }


    @Override
    public void removeShutDownMsg(boolean isShutDown) {
        if (updateViewHandler != null) {
            // With a null object, Handler.removeMessages drops every pending message of that what,
            // whatever host id it carries. So cancelling one power-off also cancels a pending
            // power-off update for another host.
            updateViewHandler.removeMessages(isShutDown ? 6 : 7, null);
        }
    }

    /**
     * 设备开机唤醒时，重新获取设备相关信息
     */
    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        // Reloads the device abilities after a wake-up: the single-device PTZ data, the real-time
        // position support, then the video block state and group PTZ ability for each player's
        // channel.
        BCLLog.i("【BCLI-GarsaVia】","deviceWakeupReGetAbility start params: deviceId=" + deviceId);
        initIPCVerPTZ();
        checkIsSupportRealTimePosAbility();
        for (TDPlayer player : playerArr) {
            Channel channel = getChannelByTDPlayer(player);
            // The deviceId argument, not each player's own device, is passed for every player in
            // playerArr. This parameter also shadows the field of the same name.
            getVideoBlockAuthority(deviceId, channel, false, true);
            getGroupPtzAbilityInfo(deviceId, channel);
        }
        BCLLog.i("【BCLI-GarsaVia】","deviceWakeupReGetAbility end");
    }

    /**
     * 保存上次播放的窗口样式状态
     */
    @Override
    public void onClickScreenStyleBtn(int styleId) {
        // Uses the field deviceId, because the saved play state is stored per device.
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        PlayState playState = getLastPlayState(deviceId);
        // Style 2 sets the click-down-up flag and any other style clears it. The updated state is
        // written back right away so the next session restores it.
        if (styleId == 2) {

            playState.setClickDownUp(true);
        } else {
            playState.setClickDownUp(false);
        }
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
    }


    @Override
    public boolean hasGestureGuide() {
        // Gesture guidance is offered unless the selected window's host connects through DDNS. Any
        // missing view, surface, player or host gives false.
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return false;
        }
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    /**
     * 关闭视频屏蔽后是否可以开启PTZ
     */
    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // Answers true only for a single device, not a group, shown in one screen. Binocular hosts
        // and shared hosts whose channel list size differs from their channel count are excluded.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }

        // More than one window, or none, returns false before any host lookup is done.
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (TDDataSDK.getInstance().isBinocularDevice(host)){
            return false;
        }

        // For example, a shared host with getiChannelCount() 4 but only 2 channels in its list
        // returns false. A host that is not shared skips this check.
        if (host.isShare() && host.getChannels().size() != host.getiChannelCount()) {
            return false;
        }

        return true;
    }


}
