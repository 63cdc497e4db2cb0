/*
 * Runs a live-view screen for a group of camera channels. It finds the group's channels and makes
 * sure a device handle exists for every host behind them. It also answers view requests: opening
 * playback, building a channel snapshot path, and checking the video-block and soft-shutdown
 * abilities. initWithGroupId must run first, because it fills deviceMap, newDeviceList and
 * groupChannels, which later calls read; unregisterReceiver undoes that setup when the screen goes
 * away. Device handles come from TDEasySDK, host and channel records from TDDataSDK, and results
 * reach the screen through realPlayView, which each asynchronous callback checks for null before
 * use.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Most collections below are created only in initWithGroupId, so before it runs they are null, and
 * the methods that read them check for null first.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * Keyed by host id, with one entry per distinct host in the group; the value can be null when
     * no handle could be found or created.
     */
    private HashMap<String, TDEasyDevice> deviceMap;// EasyDevice集合
    private GroupChannel groupChannel;
    private String deviceId; //设备id
    private Host host;//主机信息
    private List<Channel> channelList = new ArrayList<>();   //通道数据信息存储
    private Context mContext;
    /**
     * Holds only devices this presenter created itself, never ones it found already existing in
     * TDEasySDK; unregisterReceiver destroys exactly these and then clears the list.
     */
    private ArrayList<TDEasyDevice> newDeviceList; // 新创建的EasyDevice集合，页面销毁时需要销毁
    //视频画质
    private int localVideoStream;
    //缓存大小
    private int localufferFrameCount;
    private DeviceStatueBroadcast deviceStatueBroadcast; // 监听设备状态广播
    private ArrayList<GroupChannel> groupChannels;
    /**
     * Kept apart from newDeviceList; unregisterReceiver destroys it and sets it back to null only
     * when the method gets past its host check.
     */
    private TDEasyDevice tdDevice;
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap; // 多通道PTZ能力集合
    /**
     * Shared by every getVideoBlockAuthority call, whatever the channel, so failed probes for
     * different channels count toward the same limit of 3.
     */
    private int videoBlockEnableFailTimes = 0;// 获取视频遮挡开关能力失败的次数
    private String groupId;
    private RPMRealPlayViewContract realPlayView;

    @Override
    public void initWithGroupId(String groupId, GroupChannel groupChannel) {
        // Every call replaces the maps and lists with new empty ones, dropping whatever an earlier
        // call put in them.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","initWithGroupId start params: group_id=" +  groupId);
        this.groupId = groupId;
        deviceMap = new HashMap<>();
        ptzAbilityMap = new ConcurrentHashMap<>();
        newDeviceList = new ArrayList<>();
        this.groupChannel = groupChannel;
        // With no channels in the group the method stops here: no stream settings are read, no
        // receiver is registered, no device handles are made and prepareForStartRealPlay is not
        // called.
        groupChannels = getGroupChannelListByGroupId(groupId,groupChannel);
        if( groupChannels == null || groupChannels.size() == 0){
            return;
        }

        // Both playback settings are read using the group id as the key, so each group keeps its
        // own saved values.
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, groupId, 1);
        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, groupId);

        registUpdateChannelBroadcastReceiver();

        //先创建Easydeivce
        for (GroupChannel channel : groupChannels) {
            if (channel == null) {
                continue;
            }
            String hostId = channel.getHost_id();
            if (TextUtils.isEmpty(hostId)) {
                continue;
            }

            if (!deviceMap.containsKey(hostId)) {
                // An existing SDK device is reused; only when none exists is one created here and
                // added to newDeviceList so it can be destroyed later.
                TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
                if(device == null){
                    device = createEasyDeviceByHostId(hostId);
                    if (device != null) {
                        newDeviceList.add(device);
                    }
                }
                // The put runs even when creation failed and stores null, so a later channel on
                // the same host will not try to create it again.
                deviceMap.put(hostId,device);
            }
        }
        // Runs only after every host in the group has an entry in deviceMap.
        prepareForStartRealPlay();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","initWithGroupId end");
    }

    @Override
    public void cm_cellPlayBackClicked(String hostId, int channelNum) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked start params: hostId=" +  hostId + ", channelNo=" + channelNum);
        BCLLog.a("Playback==================Playback start==================");
        BCLLog.a("[onClicPlayBack]-Click the playback button");
        // The checks run in this order: context, group list, matching channel, host record, device
        // handle, logon status, then permission. The first three only log and return; the rest
        // also show a toast.
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end mContext is null");
            return;
        }

        if( groupChannels == null || groupChannels.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end groupChannels is null");
            return;
        }

        GroupChannel groupChannel = null;
        // A match needs both the host id and the channel number to be equal, and the first match
        // wins.
        for( GroupChannel channel : groupChannels ){
            if( TextUtils.equals(hostId,channel.getHost_id()) && channelNum == channel.getChannel_no()){
                groupChannel = channel;
                break;
            }
        }
        if( groupChannel == null ){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end groupChannel is null");
            return;
        }

        GroupInfo groupInfo = null;
        // The group info is optional; with no view attached, null is passed to the playback page.
        if( realPlayView != null ){
            groupInfo= realPlayView.getGroupInfo();
        }

        Host host= TDDataSDK.getInstance().getHostById(hostId);
        if(host==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end host is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_get_host_failed));
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end easyDevice is null");
            ToastUtils.showShort( BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
            return;
        }
        // Any logon status other than 1 gets the same not-online toast as a missing device.
        if(easyDevice.getDeviceLogonStatus() != 1){
            ToastUtils.showShort( BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end DeviceLogonStatus() != DEVICE_IS_ONLINE&&!PayCloudUtils.isAppSupportCloud()");
            return;
        }

        //查看回放权限
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(2);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(hostId);

        // Playback is refused only when a provider exists and returns a result whose isCan is
        // false; a missing provider or a null result lets playback open.
        CheckResult checkResult = null;
        AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
        if(auMAuthProvider!=null){
            checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam,mContext);
        }
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end !checkResult.isCan()");
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.a("[onClicPlayBack]-No permission:" + checkResult.getMessage());
                return;
            }
        }

        //关闭所有播放
        EventBus.getDefault().post(new CLStopPlayMessage());

        String playBackPath = "/dradatro/playback/view/PlaybackActivity";
        // The newer playback page is picked only when the app config supports it and the local
        // setting selects it; otherwise the older route is used.
        if (AppConfigUtil.getInstance().isSupportNewPlayBackStyle() && CWLocalConfigUtil.getPlayBackStyle(mContext)) {
            playBackPath = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
        }

        // The playback page gets the host id, the matched group channel, the channel number and
        // the possibly null group info as extras.
        ARouter.getInstance().build(playBackPath)
                .withString("hostId", hostId)
                .withSerializable("groupChannel", groupChannel)
                .withInt("channelNumber", channelNum)
                .withSerializable("groupInfo", groupInfo)
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(mContext);
        BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters" + " hostId:" + hostId);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","cm_cellPlayBackClicked end");
    }

    @Override
    public void registDevStatusBroadcast() {
        if (mContext == null) {
            return;
        }
        // Registration happens only once. The field is set before registering, so if
        // registerReceiver throws, later calls still see it as non-null and never try again.
        if (deviceStatueBroadcast == null) {
            deviceStatueBroadcast = new DeviceStatueBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            try {
                // On API 33 and above the overload that takes a flags value is used; older
                // versions use the two-argument overload.
                if (Build.VERSION.SDK_INT >= 33) {
                    //RECEIVER_NOT_EXPORTED
                    mContext.registerReceiver(deviceStatueBroadcast, filter, 0x4);
                } else {
                    mContext.registerReceiver(deviceStatueBroadcast, filter);
                }
            } catch (Exception e) {
                BCLLog.e("registDevStatusBroadcast:" + e.getMessage());
            }
        }
    }

    @Override
    public void unregisterReceiver() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","unregisterReceiver start");
        // Devices this presenter created are destroyed first and in every case, before the host
        // check that may end the method early.
        if (newDeviceList != null) {
            for (TDEasyDevice device : newDeviceList) {
                TDEasySDK.getInstance().destroyEasyDevice(device);
            }
            newDeviceList.clear();
        }

        // For a host whose sub-connection type is not AP the method returns here, so the device
        // receiver stays registered, channelList is kept and tdDevice is not destroyed. A null
        // host goes on to the cleanup.
        if (host != null &&
                host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP
                        .getValue()) {
            return;
        }
        unregisterDevicceReceiver();

        if (channelList != null && channelList.size() > 0) {
            channelList.clear();
        }

        if(tdDevice!=null){
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice =null;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","unregisterReceiver end");
    }


    @Override
    public String getChannelStrId(String currentDeviceId, boolean isPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId start params: currentDeviceId=" +  currentDeviceId + ", isPlay=" + isPlay);
        // Reads the saved layout for this device; without one no path can be built, so an empty
        // string is returned.
        PlayState lastPlayState = getLastPlayState(currentDeviceId);
        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId end lastPlayState is null");
            return "";
        }
        List<Channel> allChannels = new ArrayList<>();
        // The cached channelList is used only when it belongs to the same device and is non-empty;
        // otherwise the full list comes from TDDataSDK.
        if ((deviceId != null && deviceId.equals(currentDeviceId)) && channelList.size() != 0) {
            allChannels = channelList;
        } else {
            allChannels = TDDataSDK.getInstance().getAllChannels(currentDeviceId);
        }

        int groupIndex = lastPlayState.getGroupIndex();
        int groupCount = lastPlayState.getGroupCount();
        List<Channel> channels = new ArrayList<>();
        // The page runs from groupIndex * groupCount up to the start of the next page, cut off at
        // the list size. For example, with groupIndex 2, groupCount 4 and 10 channels, tmpIndex is
        // 8 and tmpLength is min(12, 10) = 10, so indices 8 and 9 are copied.
        int tmpIndex = groupIndex * groupCount;

        if (allChannels == null || allChannels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId end channels is null");
            return "";
        }
        int tmpLength = groupIndex * groupCount + groupCount > allChannels.size() ? allChannels.size() : groupIndex * groupCount + groupCount;
        for (int i = tmpIndex; i < tmpLength; i++) {
            channels.add(allChannels.get(i));
        }

        // If the page start is past the end of the list, the loop copies nothing and this check
        // returns an empty string.
        if (channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId end list is null");
            return "";
        }

        Channel channel = channels.get(0);
        if (channel == null || channel.getStrId().isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId end channel.getStrId() is null");
            return "";
        }

        // Only the first channel of the page names the image: for device id D and channel id C the
        // result is CHANNEL_IMAGE_PATH followed by D-C-v.jpg.
        String result = AppMacro.CHANNEL_IMAGE_PATH + currentDeviceId + "-" + channel.getStrId() + "-v.jpg";
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getChannelStrId end result:" + result);
        return result;
    }


    @Override
    public void getVideoBlockAuthority(String hostId, Channel channel, boolean showBar, boolean isStartRealPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority start params: hostId=" +  hostId + ", channel=" + channel + ", isShowProgressBar=" + showBar + ", isStartPlay=" + isStartRealPlay);
        // The view, the host id and the channel are checked in turn, and each missing one ends the
        // call before any SDK query.
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        // A null host also takes the not-supported branch, and setVideoBlockStateToHost is then
        // called with null.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // 仅ALI和P2PPRO类型的设备获取视频遮挡开关能力
        if (host == null || (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI
                .getValue() && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO
                .getValue())) {
            setVideoBlockStateToHost(host,false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end host is not ALI,P2PPRO");
            return;
        }
        // The progress bar is shown only on request; the missing-device path, an unsupported
        // result and the final failed retry hide it.
        if (showBar) {
            realPlayView.showProgressBar();
        }

        //获取设备对象
        TDEasyDevice finalDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (finalDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end device is null");
            realPlayView.hideProgressBar();
            return; // 设备离线或不存在
        }
        // Work state 1 ends the call here before any ability query is sent.
        if (finalDevice.getDeviceWorkState() == 1) {
            // 低电量模式的设备不获取视频遮挡开关能力
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority->getVideoBlockEnable");
        // The ability query is asynchronous, so this method logs its end before either callback
        // runs.
        finalDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority->getVideoBlockEnable onSuccess result:" +  result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority->getVideoBlockEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // On support the host is marked as supporting it, and the block state is fetched
                // only if a player is open for this channel number.
                if (result == 1) {// 1：支持
                    setVideoBlockStateToHost(host,true);
                    TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                    if (player != null) {
                        getVideoBlockState(hostId, channel, finalDevice, isStartRealPlay, player);
                    }
                } else {
                    setVideoBlockStateToHost(host,false);
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority->getVideoBlockEnable onError result:" +  result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority->getVideoBlockEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // How the shared counter moves: failures seen at 0, 1 and 2 each schedule a retry
                // after 500 ms and raise it to 1, 2 and 3. A failure seen at 3 resets it to 0 and
                // marks the host unsupported, so a single call makes at most four attempts.
                if (videoBlockEnableFailTimes < 3) {
                    // 失败的情况下重新获取能力
                    Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Raised before the retry call so that the next onError sees
                                    // the new count.
                                    videoBlockEnableFailTimes++;
                                    getVideoBlockAuthority(hostId, channel, showBar, isStartRealPlay);
                                }
                            })
                            .subscribe();
                } else {
                    videoBlockEnableFailTimes = 0;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    setVideoBlockStateToHost(host,false);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getVideoBlockAuthority end");
    }

    /**
     * 设置SoftShutDownEnable
     *
     * @param hostId  主机id
     * @param channel 通道
     */
    private void getSoftShutDownEnable(String hostId, Channel channel) {
        // The view, the host id and the channel must all be present. A shared host without remote
        // permission is reported as not supporting soft shutdown, and that report goes to the view
        // only when this channel is on the selected screen.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable start params: hostId=" +  hostId + ", channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // A missing host record skips the share check and goes on to the device check.
        if (host != null) {
            AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
            boolean isHaveRemote = false;
            if(auMAuthProvider!=null){
                // With no auth provider, isHaveRemote stays false, so any shared host is then
                // treated as lacking permission.
                isHaveRemote = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }

            if (host.isShare() && !isHaveRemote) { // 分享设备无远程协助权限不支持软关机
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setIsSupportSoftShutdown(hostId, false, false);
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end host.isShare()");
                return;
            }
        }

        //1.判断设备
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end device is null");
            return;
        }

        //2.判断设备类型
        if (device.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && device.getAddType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            // Reached only for an IP camera added through P2PPRO; any other device type just logs
            // and leaves the view as it was.
            boolean isSupportSoftShutDown = device.getSoftShutdownEnable();
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                // The view gets the ability together with the player's current play status, or
                // false when no player is open for this channel; channels not on the selected
                // screen change nothing.
                TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                if (player != null) {
                    realPlayView.setIsSupportSoftShutdown(hostId, isSupportSoftShutDown, player.getPlayStatus());
                } else {
                    realPlayView.setIsSupportSoftShutdown(hostId, isSupportSoftShutDown, false);
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","getSoftShutDownEnable end");
        } else {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","not p2ppro IPC");
        }
    }

}
