/*
 * Presenter for the live-preview screen. It keeps the view contract, the TDPlayer instances in
 * playerArr and the channel list, and finds players by their surface view or by host and channel.
 * hasPTZAuth runs cheap local checks first and the permission check last. Loss of network marks
 * every visible channel failed, then stops and destroys its player. A favourite-group refresh or a
 * shared-channel change stops all playback, clears channelList and starts playback again.
 * Admin-auth flags and progress display are passed on to TDEasyDevice and TDPlayer objects.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.temp.AssOneBtnDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 实时预览功能 逻辑
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * Context used for the permission check, login user lookup, device sort type and the dialog.
     */
    private Context mContext;
    /**
     * May be null; every entry point checks it first and returns a false or empty result.
     */
    private RPMRealPlayViewContract realPlayView;

    /**
     * Players for the windows; noNetwork removes each player it destroys so later lookups by host
     * and channel no longer find it.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Key for getLastPlayState in startRealPlayOnHostOnline; it is not the host that came online.
     */
    private String deviceId;

    /**
     * 检查当前选中窗口是否可以进行云台控制
     */
    @Override
    public boolean hasPTZAuth(Boolean isAutoOpenPTZ) {
        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth start params: isAutoOpenPTZ=" + isAutoOpenPTZ);
        //1. 本地状态检查（优先处理快速失败）
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end realPlayView is null result:" + false);
            return false;
        }
        // The encryption check uses this current surface view, while the player is looked up from
        // getCurSelectedImageView, a different getter on the view.
        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end currentSufaceView is null result:" + false);
            return false;
        }

        //2. 获取播放器与设备信息
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // Null when the selected window has no player; like the view checks above, this fails
        // without a toast.
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdPlayer is null result:" + false);
            return false;
        }

        //3. 权限和硬件校验
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        // The device object is only checked for null; the host record below supplies the type and
        // id.
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end tdDevice is null result:" + false);
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        // From here on, an unknown host or a SmartCamera type gives a "not supported" toast before
        // returning false.
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end host is null result:" + false);
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return false;
        }
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end SmartCamera result:" + false);
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return false;
        }
        // Encrypted video and privacy blocking both refuse without a toast.
        if (getCurrentPlayVideoEncrypt(currentSufaceView)) {
            // 如果是加密通道, 则不允许跳转
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isVideoEncrypt result:" + false);
            return false;
        }

        if (getVideoBlockOpenStateFromHost(host)) {
            // 如果隐私遮蔽打开, 则不允许跳转
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end isOpenVideoBlock result:" + false);
            return false;
        }

        //4. 播放状态检查
        if (!tdPlayer.getPlayStatus()) {
            // isAutoOpenPTZ is unboxed here and at the permission step, so it must be non-null
            // once these checks are reached; when true the toast is skipped.
            if (!isAutoOpenPTZ) {
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            }
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !tdPlayer.getPlayStatus() result:" + false);
            return false;
        }

        //5. 权限校验（鉴权最后做）
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(6);
        checkAuthParam.setiChannelNo(tdPlayer.getChannelNum());
        checkAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = getAuMAuthProvider();
        // With no provider, checkResult stays null and the check passes.
        CheckResult checkResult = authProvider != null ? authProvider.checkAuthWithParam(checkAuthParam, mContext) : null;
        // Only a non-null result with isCan false refuses; that message comes from the provider
        // and is shown through ToastUtils rather than the view.
        if (checkResult != null && !checkResult.isCan()) {
            if (!isAutoOpenPTZ) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end !checkResult.isCan() result:" + false);
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】", "hasPTZAuth end result:" + true);
        return true;
    }

    /**
     * 更新设备通道列表中对应通道的名称
     *
     * @param host      设备对象
     * @param newChannel 更新后的通道对象
     */
    private void updateHostChannels(Host host, Channel newChannel) {
        BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels start params: host=" + host + ", newChannel=" + newChannel);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end host is null");
            BCLLog.e("host == null");
            return;
        }

        if (newChannel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end newChannel is null");
            BCLLog.e("newChannel == null");
            return;
        }

        // 1. 获取设备通道列表
        List<Channel> channels = host.getChannels();
        // A host with no channel list is logged and left unchanged.
        if (channels == null) {
            BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        // 2. 处理通道更新逻辑
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }

            // Channels are matched by number, and every match gets the new caption; no other field
            // is copied.
            if (channel.getiNum() == newChannel.getiNum()) {
                channel.setStrCaption(newChannel.getStrCaption());
            }
        }

        BCLLog.i("【BCLI-GarsaVia】", "updateHostChannels end");
    }

    /**
     * 监听共享的设备通道改变
     */
    private void onUpdateShareChannelChange() {
        BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // 1.重置数据
        stopAllRealPlay();
        channelList.clear();

        // 2.重新获取数据并显示
        prepareForStartRealPlay();
        // Example: one channel gives a single window; with three channels and a 4-window layout,
        // setScreenNum gets 4 from getScreenCount.
        if (channelList.size() == 1) {
            realPlayView.setScreenNum(1);
        } else {
            realPlayView.setScreenNum(realPlayView.getScreenCount());
        }
        startRealPlay(true);

        // Split-menu state is set after the screen count and the restart, so it reflects the new
        // layout.
        setSpliteMenuState();

        BCLLog.i("【BCLI-GarsaVia】", "onUpdateShareChannelChange end");
    }

    /**
     * 刷新收藏夹列表
     */
    private void refreshGroupList() {
        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end realPlayView is null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end user is null");
            BCLLog.e("user == null");
            return;
        }

        int sortType = AppUtils.getDevSortType(mContext);

        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList start params: userId=" + user.getStrId()
                + ", loginId=" + user.getLoginId()
                + ", sortType=" + sortType
                + ", needRefresh=" + true);
        // The last argument asks for a refresh. Only the success callback rebuilds playback; a
        // failure is only logged.
        TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), sortType, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> groupList) {
                BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList onSuccess result:" + groupList);
                onUpdateShareChannelChange();

                // 发送刷新通道事件
                RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                event.setFromWeb(false);
                // The event is posted after playback is rebuilt, with fromWeb false marking it as
                // raised from this screen.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailed(List<?> groupList, int ret) {
                BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList->getGroupList onFailed result:groupList=" + groupList + ",ret=" + ret);
            }
        });

        // Logged as soon as the request is made; the callbacks may run later.
        BCLLog.i("【BCLI-GarsaVia】", "refreshGroupList end");
    }

    /**
     * 在主机上线时开始播放
     *
     * @param hostId 需要播放的设备ID
     */
    private void startRealPlayOnHostOnline(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline start params: hostId=" + hostId);
        // An empty or null hostId returns before any channel status is fetched.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end hostId is empty");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end realPlayView is null");
            return;
        }
        // 刷新渠道状态
        getChannelStatus();

        // With no saved state the first group, index 0, is used.
        PlayState playState = getLastPlayState(deviceId);
        int groupIndex = 0;
        if (playState != null) {
            groupIndex = playState.getGroupIndex();
        }

        // 获取组对应的视图
        List<VideoSufaceView> imageViews = realPlayView.getImageViewsWithIndex(groupIndex);
        if (imageViews == null || imageViews.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end views is empty");
            return;
        }

        // Only windows whose channel belongs to hostId are retried. Example: windows showing hosts
        // A, B, A with hostId A retry the first and third; windows with no channel are skipped.
        for (VideoSufaceView imageView : imageViews) {
            Channel channel = getCurSelectedChannel(imageView);
            if (channel == null) {
                continue;
            }
            if (TextUtils.equals(channel.getHostId(), hostId)) {
                retryStartPlay(imageView);
            }
        }

        BCLLog.i("【BCLI-GarsaVia】", "startRealPlayOnHostOnline end");
    }

    @Override
    public void noNetwork() {
        BCLLog.i("【BCLI-GarsaVia】", "noNetwork start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "noNetwork end realPlayView is null");
            return;
        }

        // The channel list is taken now, before the async check, so it follows the orientation and
        // screen count at call time, not at callback time.
        List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(), realPlayView.getScreenCount());

        // 检测网络是否可用
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {

            @Override
            public void isAvailable(boolean result) {
                // The view may have been cleared by the time the callback runs.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "noNetwork end realPlayView is null");
                    return;
                }
                if (channels == null || channels.size() == 0) {
                    BCLLog.i("【BCLI-GarsaVia】", "noNetwork end channels is empty");
                    return;
                }

                // 没网直接将预览状态标记为错误
                ArrayList<TDChannelStatus> statusList = new ArrayList<>();
                // Each non-null channel gets a status entry with status and sub-status 0 and is
                // marked not playing, whether or not it has a player.
                for (int i = 0; i < channels.size(); i++) {
                    Channel tempChannel = channels.get(i);
                    if (tempChannel == null) {
                        continue;
                    }
                    TDChannelStatus status = new TDChannelStatus();
                    status.setChannelNo(tempChannel.getiNum());
                    status.setStatus(0);
                    status.setSubStatus(0);
                    status.setHostId(tempChannel.getHostId());
                    statusList.add(status);
                    // 将播放窗口播放状态改为false
                    realPlayView.updateChannelPlayState(tempChannel.getiNum(), false, -1, tempChannel.getHostId());

                    TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(tempChannel.getHostId(), tempChannel.getiNum());
                    if (tdPlayer != null) {
                        BCLLog.i("【BCLI-GarsaVia】", "noNetwork->isNetWorkOnLineAsync start");
                        BCLLog.i("【BCLI-GarsaVia】", "noNetwork->isNetWorkOnLineAsync isAvailable result:" + result);
                        // Only channels with a player get an error overlay and teardown; the
                        // overlay depends on the network result.
                        if (!result) {
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 4, 3, getEntry(R.string.rpm_network_anomaly_tv));
                        } else {
                            TDEasyDevice easyDevice = null;
                            if (tempChannel != null) {
                                easyDevice = TDEasySDK.getInstance().getEasyDevice(tempChannel.getHostId());
                            }
                            // Network is up but the device is known and not online: the offline
                            // message is shown. An unknown device falls through to the channel's
                            // own status.
                            if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 4, 4, getEntry(R.string.rpm_device_videoplay_player_unline_tv));
                            } else {
                                CWRealPlayStatusInfo statusInfo = getChannelOffLineSubStartDescribe(tempChannel.getStatus(), tempChannel.getSubStatus());
                                if (statusInfo == null) {
                                    BCLLog.e("getChannelOffLineSubStartDescribe is null");
                                    // This return leaves the whole callback, so later channels and
                                    // the final view updates are skipped.
                                    return;
                                }
                                // A channel whose status is TDChanneFree gets state 12 instead of
                                // 4; code and text come from statusInfo.
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), tempChannel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4, statusInfo.errorCode, statusInfo.description);
                            }
                        }
                        // 停止播放
                        tdPlayer.stopRealPlay();
                        // 销毁播放器
                        TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                        // 移除播放器
                        if (playerArr != null) {
                            // Stop, destroy, then remove, so the player is never left in playerArr
                            // after SDK destruction.
                            playerArr.remove(tdPlayer);
                        }
                    }
                }

                // After every channel is handled, the stream-type and buffered-frame buttons are
                // reset for the current screen count, the menu buttons are disabled and the
                // collected statuses are sent to the view.
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
                realPlayView.updateChannelOnLineStatus(statusList);
                BCLLog.i("【BCLI-GarsaVia】", "noNetwork end");
            }

        });
    }

    /**
     * The OK callback does nothing; the dialog shows the tips title with the given message.
     */
    private void showNoPermissionDialog(String msg) {
        AssOneBtnDialog dialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        } , BCLStringUtils.getString(R.string.cl_tips), msg);
        dialog.show();
    }

    @Override
    public boolean isAdminAuthChange(Host host) {
        // False when the host is null or TDEasySDK has no device for its id; otherwise the
        // device's own flag.
        if (host == null) {
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.isAdminAuthChange();
    }

    @Override
    public void setAdminAuthChangeState(Host host, boolean isAdminAuthChange) {
        // A null host or unknown device leaves the flag unset without notice.
        if (host == null) {
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return;
        }
        tdEasyDevice.setAdminAuthChange(isAdminAuthChange);
    }

    @Override
    public boolean isShowRealPlayLoading() {
        // Loading shows only when both config and function status exist and the flag equals 1;
        // anything else gives false.
        AppConfigInfo config = AppConfigUtil.getInstance().getAppConfigInfo();
        if (config != null) {
            FunctionStatus functionStatus = config.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportRealPlayLoading() == 1;
            }
        }
        return false;
    }

    @Override
    public void stopRealPlayProgress(VideoSufaceView imageView) {
        // Does nothing when the window has no player.
        TDPlayer tdPlayer = getPlayerWithSufaceView(imageView);
        if (tdPlayer != null) {
            tdPlayer.stopRealPlayProgress();
        }
    }

    @Override
    public void hideRealPlayProgress(VideoSufaceView imageView) {
        // Does nothing when the window has no player.
        TDPlayer tdPlayer = getPlayerWithSufaceView(imageView);
        if (tdPlayer != null) {
            tdPlayer.hideRealPlayProgress();
        }
    }
}
