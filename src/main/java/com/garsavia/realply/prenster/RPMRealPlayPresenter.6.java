/*
 * Runs the live preview of camera channels for a view contract. For each surface view it checks
 * the channel and device status, the per-channel realplay authority and an auth provider looked up
 * through ARouter. It then either starts playback or shows a status code and message on that
 * surface. When the first frame arrives it marks the player and resets the surface, then after a
 * 500 ms delay it captures a thumbnail and refreshes the menu, sound and stream-type buttons for
 * the selected view. State shared across these steps includes the view, the context, groupId
 * (which gates double-stream support and changes thumbnail file names), channelList, the sound
 * flag, the byte-rate timer and the per-channel start times used to log first-frame latency.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.temp.AssOneBtnDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * Can be null; the shown entry points check it and return early before touching the UI.
     */
    private RPMRealPlayViewContract realPlayView;//UI视图层

    private Context mContext;
    /**
     * Rebuilt each time it is shown, but only when no instance is currently showing, so repeated
     * calls never stack dialogs.
     */
    private AssOneBtnDialog notGetChannelDialog;
    /**
     * Created lazily and reused while non-null; closeLimitDialog clears it after dismissing, so
     * the next show builds a fresh one.
     */
    private AssOneBtnDialog playLimitdialog;
    private Host host;
    /**
     * When empty the view counts as ungrouped: isSupportTwoSDStream can return true and thumbnail
     * names carry no group prefix.
     */
    private String groupId;
    /**
     * A list of exactly one channel disables the split-screen button in setSpliteMenuState.
     */
    private List<Channel> channelList =new ArrayList<>();
    /**
     * Read after the first frame: true resets sound by closing and reopening it, false leaves it
     * closed.
     */
    private boolean OPEN_SOUND = true;
    /**
     * A null value makes realPlayFirstFrame call getRxBytesPerSec, so byte-rate sampling starts
     * from the first frame that finds it unset.
     */
    private Timer byteTimer;
    /**
     * Values are start times in seconds keyed by channel strId, because realPlayFirstFrame
     * subtracts them from currentTimeMillis()/1000.
     */
    private ConcurrentHashMap<String, Long> startPlayTimeMap;

    /**
     * 开始播放指定通道
     *
     * @param surfaceView surfaceView
     * @param channel     channel
     * @param streamType  streamType
     * @param curScreenNum curScreenNum
     */
    private void startPlayChannelWithGroupIndex(VideoSufaceView surfaceView, Channel channel, int streamType, int curScreenNum) {
        // Decides per surface whether to start playback or show a status. The online path checks
        // authority twice before calling startPlayWithHostIdAndChannelNo. The offline path checks
        // authority and then the network asynchronously. In every case that gets past the early
        // returns, the stream-type button and caption are then updated.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex start params: surfaceView="+surfaceView+", channel="+channel+", streamType="+streamType+", curScreenNum="+curScreenNum);
        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:"+channel+" streamType:"+streamType+" curScreenNum:"+curScreenNum);
        // A null channel returns before any UI change, so the stream-type button and caption keep
        // their previous state.
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex end channel is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        String hostStrId = channel.getHostId();
        // The device is looked up by the channel's host id; if none is registered the method
        // returns without showing any status.
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostStrId);
        if (easyDevice == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex end easyDevice is null");
            return;
        }

        // Playback is attempted only when both the channel status and the device logon status
        // equal 1; any other combination goes to the status-display branch.
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {
            int channelNo = channel.getiNum();
            //实时预览权限
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostStrId, channelNo);
            // A null auth record lets the check pass; a value other than 1 stops playback, showing
            // a fetch-failure message for the not-set state and a no-permission message otherwise.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {//权限未获取道
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 3, getEntry(com.mobile.garsavia.R.string.rpm_get_channel_authority_get_fail));
                } else {//无权限
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 5, getEntry(com.mobile.garsavia.R.string.rpm_channel_play_authority_no));
                }
                // Clears the surface background so the status overlay is not drawn over a stale
                // image.
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                return;
            }
            // A second, provider-side check of auth type 1 for this host and channel.
            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(1);
            param.setiChannelNo(channelNo);
            param.setStrHostId(hostStrId);
            CheckResult checkResult = null;
            // If the provider cannot be resolved, checkResult stays null and the flow takes the
            // denied branch without a message.
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (authProvider != null) {
                checkResult = authProvider.checkAuthWithParam(param, mContext);
            }
            if (checkResult != null && checkResult.isCan()) {
                //视频播放设备判断
                if (easyDevice.getDeviceWorkState() == 2) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 12, getEntry(com.mobile.garsavia.R.string.rpm_device_has_shut_down));
                    return;
                }
                startPlayWithHostIdAndChannelNo(channel, hostStrId, channelNo, surfaceView, streamType);
            } else {
                // On denial, requests video-block authority and flags the channel as getting share
                // auth; a status message is shown only when the provider returned a result.
                getVideoBlockAuthority(channel.getHostId(), channel, false, true);
                channel.setGettingShareAuth(true);
                if (checkResult != null) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 5, checkResult.getMessage());
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
        }else {
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostStrId, channel.getiNum());
            // The offline branch compares against the TDChannelHaveAuth enum value; any other
            // non-null authority shows an authority status instead of checking the network.
            if(channelAuth != null && channelAuth.getRmtRealplayAuth()!=TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()){
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {//权限未获取道
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 3, getEntry(com.mobile.garsavia.R.string.rpm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {//无权限
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, 5, getEntry(com.mobile.garsavia.R.string.rpm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex->isNetWorkOnLineAsync start");
                // The result is applied whenever the callback runs, separately from the
                // stream-type and caption updates that follow this branch.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean result) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex->isNetWorkOnLineAsync isAvailable result:"+result);
                        if (!result){
                            realPlayView.setPlayStatusWithImageView(surfaceView, 4, 3, getEntry(com.mobile.garsavia.R.string.rpm_network_anomaly_tv));
                        }else {
                            // With the network up, a device not logged on shows the offline-device
                            // message; otherwise the text comes from the channel's status and
                            // sub-status.
                            if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                realPlayView.setPlayStatusWithImageView(surfaceView, 4, 4, getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_player_unline_tv));
                            } else {
                                CWRealPlayStatusInfo statusInfo = getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus());
                                // A null description returns before the background is reset and
                                // child views are removed.
                                if (statusInfo == null) {
                                    BCLLog.e("getChannelOffLineSubStartDescribe statusInfo is null");
                                    return;
                                }
                                // A free channel is reported with first argument 12, every other
                                // status with 4; the error code and text come from statusInfo.
                                realPlayView.setPlayStatusWithImageView(surfaceView, channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4, statusInfo.errorCode, statusInfo.description);
                            }
                            setVideoPlaySurfaceBg(channel, surfaceView);
                            if (surfaceView != null) {
                                // Removes the surface's child views so nothing from an earlier
                                // stream stays visible.
                                surfaceView.removeAllViews();
                            }
                        }
                    }
                });
                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            }
        }

        // Uses the host field, not the channel's own host, to test double-stream support.
        // Encrypted video keeps the button disabled; realPlayFirstFrame later clears the encrypt
        // flag.
        if (curScreenNum == 1 || isSupportTwoSDStream(host)) {
            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostStrId, channel.getiNum());
            if (player != null && player.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        } else {
            realPlayView.setStreamTypeBtnEnable(false);
        }

        // The caption is set whatever the playback outcome, including denied or offline channels.
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","startPlayChannelWithGroupIndex end");
    }

    /**
     * 是否支持双码流（未分组、双目设备且非DDNS连接）
     */
    @Override
    public boolean isSupportTwoSDStream(Host host) {
        // All three conditions must hold: ungrouped view, binocular device and a non-DDNS
        // connection. For example, a grouped view returns false even for a binocular device.
        if (host == null) {
            return false;
        }
        return TextUtils.isEmpty(groupId) && TDDataSDK.getInstance().isBinocularDevice(host) && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    private void showNotGetChannelDialog() {
        // OK broadcasts the device-change action with isFrom and hostStrId extras, using the
        // context captured when the dialog was built.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog start");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end notGetChannelDialog is showing");
            return;
        }
        // Reached only when the context exists and no not-get-channel dialog is showing.
        notGetChannelDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                mContext.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(com.mobile.garsavia.R.string.cl_tips),BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_not_get_channel));
        notGetChannelDialog.show();
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showNotGetChannelDialog end");
    }

    private void showLimitDialog(){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showLimitDialog start");
        // The OK handler is empty, so pressing it only closes the dialog.
        if (playLimitdialog == null) {
            playLimitdialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            },BCLStringUtils.getString(com.mobile.garsavia.R.string.cl_tips), BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_play_limit));
        }
        if (!playLimitdialog.isShowing()) {
            playLimitdialog.show();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","showLimitDialog end");
    }

    private void closeLimitDialog(){
        // Nulling after dismiss makes the next showLimitDialog create a new dialog rather than
        // reuse this one.
        if (playLimitdialog != null && playLimitdialog.isShowing()) {
            playLimitdialog.dismiss();
            playLimitdialog = null;
        }
    }
    /**
     * 设置分屏的可点击状态
     */
    private void setSpliteMenuState() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","setSpliteMenuState start");
        BCLLog.a("Preview - Set whether split screen enable can be clicked");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","setSpliteMenuState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // One channel leaves nothing to split, so the button is disabled; otherwise it is enabled
        // unless fisheye playback is active.
        if (channelList.size() == 1) {
            realPlayView.setSpliteBtnState(false);
        } else {
            realPlayView.setSpliteBtnState(!realPlayView.isPlayFishEey());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","setSpliteMenuState end");
    }

    /**
     * 实况取到第一帧
     *
     * @param playerId
     * @param isNeedCatch
     */
    private void realPlayFirstFrame(final String playerId, final boolean isNeedCatch) {
        // Handles the first decoded frame. It marks the player and resets the surface at once,
        // defers the thumbnail and button refresh by 500 ms, and for ALI and P2PPRO hosts logs a
        // latency line with connection details.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayFirstFrame start params: playerId="+playerId+", isNeedCatch="+isNeedCatch);
        //友盟统计首帧事件
        YouMengUtil.onEvent(mContext, Event.REALPLAY_GET_FIRST_FRAME);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayFirstFrame end realPlayView is null");
            return;
        }

        if (byteTimer == null){
            getRxBytesPerSec();
        }

        final TDPlayer player = getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayFirstFrame end player is null");
            return;
        }
        // Marked before the switch-SD view is hidden and the surface looked up, so the flag is set
        // even if the surface turns out to be null.
        player.setHasFirstFram(true);
        hideSwitchSDView();
        BCLLog.a("Preview the first frame callback player:" + player);
        final VideoSufaceView surfaceView = (VideoSufaceView) player.getFrameLayout();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayFirstFrame end surfaceView is null");
            return;
        }

        if (realPlayView != null) {
            realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), "");
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
            // Clearing the encrypt flag lets a later startPlayChannelWithGroupIndex enable the
            // stream-type button for this player.
            player.setVideoEncrypt(false);
        }

        // The no-argument Handler posts to the calling thread's Looper. The 500 ms delay lets the
        // first frame render before the thumbnail is captured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //抓拍一张当前图片
                if (isNeedCatch) {
                    captureThumbnailImg(player, true, true);
                }
                if (realPlayView == null) {
                    return;
                }
                // Menus, sound and stream buttons are refreshed only when this player's frame has
                // the same view id as the currently selected surface; the thumbnail is captured
                // either way.
                VideoSufaceView curSufaceView = realPlayView.getCurSelectedImageView();
                FrameLayout curFrame = player.getFrameLayout();
                if (curSufaceView == null || curFrame == null || curFrame.getId() != curSufaceView.getId()) {
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));

                // Sound always ends in a known state: default-closed, then reopened only when
                // OPEN_SOUND is true.
                defaultCloseVideoSound(player);
                if (OPEN_SOUND) {
                    closeSound(player);
                    openSound(player, false);
                } else {
                    closeSound(player);
                }
                if (realPlayView.getScreenCount() == 1 || isSupportTwoSDStream(host)) {
                    realPlayView.setStreamTypeBtnEnable(true);
                }
                // The stream-type button state is set from the player's stream type and its
                // buffered frame count.
                realPlayView.setStreamTypeBtnState(player.getStreamType(), player.getBufferedFrameCount());
            }
        }, 500);

        // A missing host ends the method after the delayed task is posted, so no stream connection
        // update or latency log happens.
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            return;
        }
        updateChannelStreamConnect(player);

        // The latency log is written only for ALI and P2PPRO connections.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            String connStr = "";
            String typeStr = "";
            String lowPowerStr = "";
            String connectType = "";
            String playTime = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                connStr = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                connStr = "[p2ppro]";
            }

            // Stream type 0 is labelled HD; every other value is labelled SD.
            if (player.getStreamType() == 0) {
                typeStr = "[HD]";
            } else {
                typeStr = "[SD]";
            }

            // The low-power tag applies only to P2PPRO IP cameras currently in low-power state;
            // everything else is tagged normal.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && isLowPowerState(host.getStrId())) {
                lowPowerStr = "[lowPowerState]";
            } else {
                lowPowerStr = "[normalState]";
            }

            // Maps 0, 1 and 2 to direct, hole and agent tags; any other value is tagged none.
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    connectType = "[direct]";
                    break;
                case 1:
                    connectType = "[hole]";
                    break;
                case 2:
                    connectType = "[agent]";
                    break;
                default:
                    connectType = "[none]";
                    break;
            }

            // Example: a start time of 100 and a current time of 108 give "[8s]"; a gap of 20
            // gives "[more than 15s]"; a negative gap leaves playTime empty.
            Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            if (startPlayTimeMap != null && channel != null) {
                long startTime = startPlayTimeMap.get(channel.getStrId());
                long endTime = System.currentTimeMillis() / 1000;
                long costTime = endTime - startTime;
                if (costTime >= 0) {
                    if (costTime <= 15) {
                        playTime = "[" + costTime + "s]";
                    } else {
                        playTime = "[" + "more than 15s" + "]";
                    }
                }
            }

            // The tags are joined without separators, for example
            // "[ali][HD][normalState][direct][8s]".
            String logStr = String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), connStr, typeStr, lowPowerStr, connectType, playTime);
            BCLLog.d(logStr);
            BCLLog.a(logStr);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayFirstFrame end");
    }

    /**
     * 抓拍实时预览缩略图
     *
     * @param player
     */
    private void captureThumbnailImg(final TDPlayer player, boolean isStart, boolean isThumb) {
        // isStart selects the start-picture name through the five-argument overload; otherwise the
        // regular name is passed directly. Both calls neither show nor save the picture.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","captureThumbnailImg start params: player="+player+", isStart="+isStart+", isThumb="+isThumb);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        Channel channel = getChannelByTDPlayer(player);
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (isStart) {
            catchRealPictureWithChannel(player, channel, false, false, isThumb);
        } else {
            catchRealPictureWithChannel(player, channel, false, false, getChannelPictureName(channel.getHostId(), channel.getStrId()), isThumb);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","captureThumbnailImg end");
    }

    /**
     * 根据通道抓拍图片
     *
     * @param player
     * @param channel
     * @param isShowPicture
     * @param isSavePicture
     */
    private void catchRealPictureWithChannel(final TDPlayer player, Channel channel, boolean isShowPicture, boolean isSavePicture, boolean isThumb) {
        // Delegates to the six-argument overload, filling in the start-picture file name.
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        catchRealPictureWithChannel(player, channel, isShowPicture, isSavePicture, getStartChannelPictureName(channel.getHostId(), channel.getStrId()), isThumb);
    }

    private String getStartChannelPictureName(String hostStrId, String channelStrId) {
        // Example: host H1, channel C2, ungrouped gives CHANNEL_IMAGE_PATH + "H1-C2-start-v.jpg";
        // with group G it gives "G-H1-C2-start-v.jpg".
        String imgName = "";
        if (TextUtils.isEmpty(groupId)) {
            imgName = AppMacro.CHANNEL_IMAGE_PATH + hostStrId + "-" + channelStrId + "-start-v.jpg";
        } else {
            imgName = AppMacro.CHANNEL_IMAGE_PATH + groupId + "-" + hostStrId + "-" + channelStrId + "-start-v.jpg";
        }
        return imgName;
    }
    private String getChannelPictureName(String hostStrId, String channelStrId) {
        // Same scheme without "-start", so start snapshots and later snapshots of a channel are
        // stored under separate files.
        String imgName = "";
        if (TextUtils.isEmpty(groupId)) {
            imgName = AppMacro.CHANNEL_IMAGE_PATH + hostStrId + "-" + channelStrId + "-v.jpg";
        } else {
            imgName = AppMacro.CHANNEL_IMAGE_PATH + groupId + "-" + hostStrId + "-" + channelStrId + "-v.jpg";
        }
        return imgName;
    }

}
