/*
 * Presenter for the live-view screen that sits between the view contract realPlayView and the
 * device SDKs. Each public entry checks, in order, the view, the selected surface, its channel,
 * its host and its device, and it logs and returns at the first missing piece. onClickPlayback and
 * checkAuthPTZ ask the authorization provider before they act. The first stops live play and
 * routes to the playback screen, and the second shows or hides the PTZ controls. PTZ ability goes
 * from setTDPtzAbilityInfo into the view and then through checkAuthPTZ, and the fields host,
 * tdDevice and groupId are shared state that several methods read.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both the module's presenter contract and RealPlayProgressInfo's progress listener, so
 * one instance serves the view's commands and the progress updates.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private Context mContext;
    /**
     * Field read only by hideDevicePosition to choose the binocular branch; other methods use
     * their own local host fetched by id, which shadows this field.
     */
    private Host host;

    /**
     * Non-empty means group mode: getTDPtzAbilityInfo takes the group path and
     * getGroupPtzAbilityInfo proceeds. Null or empty means single-device mode.
     */
    private String groupId;

    /**
     * Holds the delayed Single from openChannelAndVideoGuide; each call overwrites it, so only the
     * latest subscription can be disposed through this field.
     */
    public Disposable mSubscribe;

    /**
     * unregisterDevicceReceiver sets this to null after a successful unregister, so a second call
     * is a no-op.
     */
    private DeviceStatueBroadcast deviceStatueBroadcast;

    /**
     * Device whose channel auth list checkAuthPTZ reads directly instead of looking it up by host
     * id.
     */
    private TDEasyDevice tdDevice;

    @Override
    public void onClickPlayback() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback start");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSvfView = realPlayView.getCurrentSufaceView();
        if (currentSvfView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }

        Channel channel = getCurSelectedChannel(currentSvfView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (hostId == null || TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end hostId is null");
            BCLLog.e("hostId == null || TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end host is null");
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice equipment = TDEasySDK.getInstance().getEasyDevice(hostId);
        // A device missing from the SDK shows the same not-online toast as a device that is
        // offline.
        if (equipment == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
            return;
        }

        //判断设备是否在线，支持云存储时不拦截
        if (equipment.getDeviceLogonStatus() != 1) {
            if (!PayCloudUtils.isAppSupportCloud()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end Device is offline");
                return;
            }
        }

        // Auth type 2 check for this host and channel. If there is no provider, checkResult stays
        // null and the check is treated as passed.
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
        if (auMAuthProvider != null)
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);

        if (checkResult != null) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end !checkResult.isCan()");
                BCLLog.a("[onClicPlayBack]-No permission:" + checkResult.getMessage());
                return;
            }
        }

        //停止播放
        EventBus.getDefault().post(new CLStopPlayMessage());

        ARouter.getInstance()
                .build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", hostId)
                .withInt("channelNumber", channel.getiNum())
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(mContext);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end");
    }

    @Override
    public void openChannelAndVideoGuide() {
        // Emits a single value after a one-second delay on the computation scheduler and handles
        // it on the main thread. Channel and host are read when the delay ends, not when the
        // method is called.
        mSubscribe = Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> singleEmitter) throws Exception {
                singleEmitter.onSuccess(1);
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same guard chain as elsewhere, but each failure only logs an error; a
                        // null host is logged without returning.
                        if (realPlayView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        Channel channel = getCurrentSelectScreenChannel();
                        if (channel == null) {
                            BCLLog.e("channel == null");
                            return;
                        }
                        String hostId = channel.getHostId();
                        if (TextUtils.isEmpty(hostId)) {
                            BCLLog.e("TextUtils.isEmpty(hostId)");
                            return;
                        }
                        Host host = TDDataSDK.getInstance().getHostById(hostId);
                        if (host == null) {
                            BCLLog.e("host == null");
                        }
                    }
                });
    }

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView svfView = realPlayView.getCurrentSufaceView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(svfView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end device is null");
            return;
        }
        // 1 表示低功耗工作状态
        if (device.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo=" + tdPlayer.getChannelNum());
        device.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {
            @Override
            public void onSuccess(boolean b) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:" + b);
                // Writes to the player captured at call time, even if the selected surface has
                // changed before the callback.
                tdPlayer.setSupportRealTimePosAbility(b);
            }

            @Override
            public void onError(int i, String s) {
                // An error only logs, so the player's support flag is left unchanged.
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode=" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition end realPlayView is null");
            return;
        }
        //判断是否是双目
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && TDDataSDK.getInstance().isBinocularDevice(host)) {
            List<VideoSufaceView> svfViewList = realPlayView.getCurSelectedImageViews();
            if (svfViewList == null) {
                return;
            }
            for (int i = 0; i < svfViewList.size(); i++) {
                VideoSufaceView svfView = svfViewList.get(i);
                if (svfView != null) {
                    // Each view receives position (-1, -1) with the value 100, exactly as in the
                    // single-view branch.
                    dealTDDevicePositionCallback(svfView, 100, new TDPtzPosInfo(-1, -1));
                }
            }
        } else {
            VideoSufaceView svfView = realPlayView.getCurrentSufaceView();
            dealTDDevicePositionCallback(svfView, 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition end");
    }

    /**
     * A null ability is ignored. Otherwise the view gets the ability first, then checkAuthPTZ may
     * show or hide the PTZ controls based on it.
     */
    private void setTDPtzAbilityInfo(String hostId, int channelNum, TDPtzAbilityInfo abilityInfo) {
        if (abilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(abilityInfo));

            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(abilityInfo);
            }
            checkAuthPTZ(hostId, channelNum, abilityInfo);
        }
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if (deviceIsEncryptMessage == null) {
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(), deviceIsEncryptMessage.getiNum()));
    }

    /**
     * Shows PTZ controls only when three things hold: both auth checks pass, the device's channel
     * auth list holds a PTZ-authorized entry for the selected channel, and the view finds at least
     * one supported ability. Hides them when either check fails.
     */
    public void checkAuthPTZ(String hostId, int channelNum, TDPtzAbilityInfo abilityInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ start params: hostId=" + hostId + ", channelNum=" + channelNum + ", abilityInfo=" + abilityInfo);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end host is null");
            BCLLog.e("host == null");
            return;
        }

        // SmartCamera hosts return here without changing PTZ visibility.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // Two checks on the same host and channel: type 6 in param and type 1 in paramPreView.
        // Both must pass.
        param.setAuMAuthType(6);
        param.setiChannelNo(channelNum);
        param.setStrHostId(host.getStrId());

        AuMCheckAuthParam paramPreView = new AuMCheckAuthParam();
        paramPreView.setAuMAuthType(1);
        paramPreView.setiChannelNo(channelNum);
        paramPreView.setStrHostId(host.getStrId());

        CheckResult checkResult = null, checkResultPreView = null;
        AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
            checkResultPreView = auMAuthProvider.checkAuthWithParam(paramPreView, mContext);
        }

        // A null result counts as allowed. For example, with no provider both results are null and
        // this branch runs; with results true and false the else branch hides the controls.
        if ((checkResult == null || checkResult.isCan()) && (checkResultPreView == null || checkResultPreView.isCan())) {
            Channel channel = getCurrentSelectScreenChannel();
            TDEasyDevice tdEasyDevice = tdDevice;
            List<TDChannelAuth> channelAuthList = tdEasyDevice.getChannelAuths();
            // If the auth list is not loaded yet, getChannelAuth is requested on the device
            // fetched by host id, and the method returns without touching visibility.
            if (channelAuthList == null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    easyDevice.getChannelAuth();
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end tdEasyDevice is null");
                return;
            }
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end channel is null");
                BCLLog.e("channel == null");
                return;
            }
            // Only matching entries with remote PTZ auth change visibility: shown unless the view
            // finds every ability unsupported. With no match, visibility stays as it was.
            for (TDChannelAuth channelAuth : channelAuthList) {
                if (channelAuth != null && channelAuth.getiNum() == channel.getiNum()) {
                    if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                        boolean isNotSupport = realPlayView.isPTZAbilityAllNotSupport(abilityInfo);
                        realPlayView.setPTZVisibility(!isNotSupport, abilityInfo, false);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end");
        } else {
            realPlayView.setPTZVisibility(false, abilityInfo, false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
        }
    }

    private void getGroupPtzAbilityInfo(String hostId, Channel channel) {
        // Runs only in group mode. For an IP camera on an ALI or P2PPRO connection that is not in
        // low power, it asks whether all PTZ abilities can be fetched at once. Other device types
        // go straight to the end log.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end groupId is null");
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end host is null");
            return;
        }
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            // Only a null list stops here; its contents are not used.
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channelList == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end allChannels is null");
                return;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end easyDevice is null");
                return;
            }
            // 1 表示低功耗工作状态
            if (easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo=" + channel.getiNum());
            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + isSupport);
                    if (isSupport) {
                        // Uses the channel number captured from the argument, and only when the
                        // device reports support. A false result or an error does nothing further.
                        getGroupPTZAbility(easyDevice, channel.getiNum());
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:errorCode=" + errCode + ",errorMes=" + errMsg);
                }
            });
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end");
    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty groupId selects the group ability. Null or empty selects the single-channel
        // ability.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }

    @Override
    public void reCheckIpcPTZAbility() {
        // Re-runs the same path used for the initial IPC PTZ ability setup.
        initIPCVerPTZ();
    }

    @Override
    public void unregisterDevicceReceiver() {
        // Unregistering a receiver that is not registered throws in Android. The exception is
        // caught and printed, and the field then stays non-null.
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isRemoteVideoSurface(VideoSufaceView surface, boolean visible) {
        // A null surface, or a surface with no player, makes this a no-op. Otherwise the
        // visibility flag goes straight to the player.
        if (surface == null) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
        if (tdPlayer != null) {
            tdPlayer.removeOrAddVideoSurface(visible);
        }
    }
}
