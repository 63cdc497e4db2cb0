/*
 * Handles the live-video presenter's responses to player events: snapshots and stored thumbnails,
 * connection-type reporting, stopping playback, switching decoders after a hardware error,
 * decode-buffer-full tips, and encrypted streams. Each handler takes a TDPlayer, looks up the
 * matching Host or Channel through TDDataSDK or the local channel list, and pushes the result to
 * realPlayView. Almost every method returns early when realPlayView or the player is null, so the
 * view must be attached before events arrive. State shared across calls is the per-channel decrypt
 * flag map, the one-shot buffer-full flag, the sound preference, and the channel list that maps
 * player channel numbers to Channel objects.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the realplay contract's presenter and also as the listener for play-progress updates, so
 * player progress and view requests both arrive here.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    /**
     * Per-channel flag for decryption: false while a decrypt attempt is pending or succeeded, true
     * once a failure has been reported, so repeated failure events for that channel show the
     * prompt only once.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();

    /**
     * Channels shown by this presenter, indexed by the position returned from
     * getChannelIndexWithChannelNo; updateChannelStreamConnect bounds-checks that index before
     * reading from it.
     */
    private List<Channel> channelList = new ArrayList<>();

    /**
     * Cached copy of the user's video-sound setting, refreshed from CommonUtil each time
     * defaultCloseVideoSound runs.
     */
    private boolean OPEN_SOUND = true;

    /**
     * Starts false; the first buffer-full event shows a tip and sets it true 3 seconds later,
     * after which no more buffer-full tips are shown.
     */
    private boolean showDecodeBufFullTip;

    /**
     * Presenter-level host, read by videoIsEncrypted for the two-stream check, separate from the
     * hosts that other methods look up per player.
     */
    private Host host;

    /**
     * 实时视频截图
     *
     * @param tdPlayer        播放器
     * @param channel         通道
     * @param isShowThumbnail 是否显示缩略图
     * @param isShowCatchAnimate 是否显示截图动画
     * @param catchPath          文件路径
     * @param isThumb            是否缩略图
     */
    private void catchRealPictureWithChannel(TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail,
                                             boolean isShowCatchAnimate, String catchPath, boolean isThumb) {
        // Captures a still from the playing stream to catchPath and, when the channel has a real
        // number, records that path as the channel's thumbnail in memory and in the data SDK.
        // Every failed precondition or capture step returns quietly without touching the channel.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel start params: tdPlayer=" + tdPlayer + ", channel=" + channel + ", " +
                "isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate + ", catchPath=" + catchPath + ", isThumb=" + isThumb);

        //播放开启
        if (!tdPlayer.getPlayStatus()) {
            // A player that is not playing has no frame to capture, so the method stops here.
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end tdPlayer.getPlayStatus()=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end channel is null");
            return;
        }

        if (channel.getHostId() == null) {
            return;
        }

        // catchPath must not be null, because only emptiness is tested and isEmpty on null throws.
        if (catchPath.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end catchPath is empty");
            return;
        }

        //通道截图（缩略图）
        int ret = -1;
        // isThumb picks the reduced-size capture; the full capture is used otherwise, both writing
        // to the same catchPath.
        if (isThumb) {
            ret = tdPlayer.captureThumbPicture(catchPath);
        } else {
            ret = tdPlayer.capturePicture(catchPath);
        }
        // The SDK reports success as 0; any other code means no image was written, so the
        // thumbnail is left unchanged.
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end");
            return;
        }

        // A zero or negative size means the file is missing or empty, so a failed write is never
        // stored as the thumbnail.
        long fileSize = FileUtils.getFileSize(catchPath);
        if (fileSize <= 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end fileSize <= 0");
            return;
        }

        // A channel number of -1 is treated as no real channel, so the image stays on disk but
        // neither the Channel object nor the database is updated.
        if (channel.getiNum() != -1) {
            channel.setStrThumbnailPath(catchPath);
            //数据库更新
            TDDataSDK.getInstance().updateChannelThumbnail(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), channel.getStrThumbnailPath());
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureWithChannel end");
    }

    /**
     * Returns true only when the device's host exists, an easy-SDK device object is found for the
     * host id, the device supports both battery and battery level, and its work state equals 1.
     * Any missing lookup yields false rather than an error.
     */
    public boolean isLowPowerState(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState start params: hostId=" + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end hostId is empty result:false");
            return false;
        }

        Host mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end host is null result:false");
            return false;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end easyDevice is null result:false");
            return false;
        }

        // All three must hold; for example a battery device with work state 0 returns false.
        if (device.isSupportBatteryLevel() && device.isSupportBattery() && device.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end result:true");
            return true;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isLowPowerState end result:false");
        return false;
    }

    private void updateChannelStreamConnect(TDPlayer player) {
        // Marks the player's channel as playing and tells the view which stream connection type it
        // uses. The value reported depends on how the host connects.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect start params: player=" + player);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end player is null");
            BCLLog.e("player == null");
            return;
        }

        String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end deviceId is null");
            BCLLog.e("deviceId == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end host is null");
            BCLLog.e("host == null");
            return;
        }

        // The index comes from the channel number; a negative result or one past the end of
        // channelList ends the method before any get call.
        int channelIndex = getChannelIndexWithChannelNo(player.getChannelNum());

        if (channelList == null || channelIndex < 0 || channelList.size() <= channelIndex) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end channelList == null || channelList.size() <= channelIndex");
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            return;
        }

        Channel channel = channelList.get(channelIndex);
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end channel is null");
            return;
        }

        //设置通道正在播放标志
        if (channelIndex != -1) {
            // Play flag is set before the view update so the Channel already reads as playing when
            // the view is refreshed.
            channel.setPlay(true);
            //更新通道连接状态信息
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P, ALI and P2PPRO hosts report the player's own connection type, so both the
                // view and the Channel get the same value.
                realPlayView.updateChannelPlayState(player.getChannelNum(), true, player.getStreamConnectType(mContext), player.getDeviceId());
                channel.setStreamConnectType(player.getStreamConnectType(mContext));
            } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                // DDNS hosts always report 0 whatever the player says.
                realPlayView.updateChannelPlayState(player.getChannelNum(), true, 0, player.getDeviceId());
                channel.setStreamConnectType(0);
            } else {
                // Any other connection type reports -1, the same value stop and encryption paths
                // use for a channel that is not connected.
                realPlayView.updateChannelPlayState(player.getChannelNum(), true, -1, player.getDeviceId());
                channel.setStreamConnectType(-1);
            }

            // The toast step repeats the host and player checks and shows nothing when the
            // connection type is -1.
            toastStreamConnectType(host, player);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "updateChannelStreamConnect end");
    }

    /**
     * 默认情况下，关闭视频有关流程中的声音
     *
     * @param tdPlayer 播放器
     */
    private void defaultCloseVideoSound(TDPlayer tdPlayer) {
        // Reads the sound preference and mutes this player when sound is off. Nothing is read or
        // changed when mContext is null, and the previous OPEN_SOUND value is kept.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound start params: player=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound end player is null");
            BCLLog.e("player == null");
            return;
        }
        if (mContext != null) {
            OPEN_SOUND = CommonUtil.isVideoSoundPlay(mContext);
            if (!OPEN_SOUND) {
                closeSound(tdPlayer);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "defaultCloseVideoSound end");
    }

    private void toastStreamConnectType(Host host, TDPlayer player) {
        // Shows a short toast naming how the stream reached the device, but only when the app's
        // inner-net state is on. For example, a P2P host with connection type 1 shows the srflx
        // label, "---", then the player's video IP.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType start params: host=" + host + ", player=" + player);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end host is null");
            BCLLog.e("host == null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end player is null");
            BCLLog.e("player == null");
            return;
        }
        BCLLog.a("[toastStreamConnectType]-Video connection mode host:" + host + " player:" + player);
        // The inner-net state gates every toast below, so with it off the method only logs.
        boolean gatewayState = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        // A type of -1 means the stream connection failed, and no toast is shown for it.
        if (player.getStreamConnectType(mContext) == -1) {
            //P2P频道连接视频流失败时不做提示
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            // Types other than 0, 1 and 2 fall through the switch and show nothing.
            if (gatewayState) {
                switch (player.getStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_local) + "---" + player.getVideoConnectIp(mContext));
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_srflx) + "---" + player.getVideoConnectIp(mContext));
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_relay) + "---" + player.getVideoConnectIp(mContext));
                        break;
                }
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (gatewayState) {
                switch (player.getStreamConnectType(mContext)) {
                    case 0:
                        // ALI-connected hosts show the fixed loopback address instead of asking
                        // the player for an IP.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_local) + "---" + "127.0.0.1");
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_srflx) + "---" + "127.0.0.1");
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_stream_connect_type_relay) + "---" + "127.0.0.1");
                        break;
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "toastStreamConnectType end");
    }

    private void realplaystop(TDPlayer tdPlayer) {
        // Handles a stop: captures a thumbnail, stops local recording, mutes the player, then
        // resets the view for that surface. The view and player checks come first because every
        // later step uses them.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop start params: player=" + tdPlayer);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end realPlayView is null");
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Thumbnail capture runs first in the stop sequence, before recording and sound are
        // stopped.
        captureThumbnailImg(tdPlayer, false, true);

        BCLLog.i("RPMRealPlayPresenter", "[realplaystop]__stopVoiceTalk");
        tdPlayer.stopLocalRecord();

        closeSound(tdPlayer);

        // Shows the stopped state on the player's own surface, with an empty message.
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");

        // The channel-state update is skipped when the channel number is not in channelList, so
        // unknown channels never reach the view.
        if (getChannelIndexWithChannelNo(tdPlayer.getChannelNum()) != -1) {
            realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(), false, -1, tdPlayer.getDeviceId());
        }

        // The menu and sound buttons are re-enabled only when the stopped player's surface is the
        // one currently selected, so stopping another window does not change the toolbar.
        if (realPlayView.getCurSelectedImageView().getId() == tdPlayer.getFrameLayout().getId()) {
            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setSoundBtnState(true);
        }

        // set stream_type button status
        if (1 == realPlayView.getScreenCount()) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
        }
        if (realPlayView != null) {
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tdPlayer.getFrameLayout(), null);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end");
    }

    private void hwRealDecoderError(TDPlayer tdPlayer) {
        // On a hardware decoder error the player is torn down and started again with decoder type
        // 1. The order matters: talk and playback stop before the decoder type changes, so the new
        // type takes effect on the restart.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError start params: player=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end player is null");
            return;
        }
        tdPlayer.stopVoiceTalk();
        tdPlayer.stopRealPlay();
        tdPlayer.setVideoDecoderType(1);
        startRealPlay(tdPlayer);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end");
    }

    /**
     * Returns -1 when the player or view is missing, otherwise whatever startRealPlay returns for
     * this player.
     */
    private int doStartRealPlay(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return -1;
        }

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }

        return startRealPlay(tdPlayer);
    }

    private void setVideoPlaySurfaceBg(Channel channel, VideoSufaceView surfaceView) {
        if (channel != null && surfaceView != null) {
            channel.getStatus();
            SDKMacro.TDChannelStatusType.TDChanneFree.getType();
        }
    }

    /**
     * 当缓存buffer满时的弹框显示方法
     */
    private void realPlayDecodeBufferFull(TDPlayer tdPlayer) {
        // Shows a buffer-full tip chosen by stream type and screen count. Stream type 0 gets the
        // general message. Other stream types get the one-screen hint when more than one window is
        // shown, otherwise the other hint.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull start params: player=" + tdPlayer);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull end realPlayView is null");
            return;
        }

        // Until the delayed task sets showDecodeBufFullTip, every call within the 3-second window
        // shows a tip and schedules another task.
        if (!showDecodeBufFullTip) {
            if (tdPlayer.getStreamType() == 0) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full));
            } else {
                if (realPlayView.getScreenCount() > 1) {
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_one_screen));
                } else {
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_please_ck));
                }
            }
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecodeBufFullTip = true;
                }
            }, 3000);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayDecodeBufferFull end");
    }

    /**
     * 视频加密
     * DESCRIPTION: 视频加密处理;使用通道已保存的密码解密
     */
    private void videoIsEncrypted(final TDPlayer player) {
        // Handles a stream reported as encrypted by trying the password saved for the channel.
        // With no saved password it shows the encrypted prompt and disables controls. With one it
        // decrypts asynchronously and restarts play on success.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted start params: player=" + player);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end realPlayView is null");
            return;
        }

        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end player is null");
            return;
        }

        // The player is flagged encrypted before any lookup, so it stays flagged on every early
        // return below.
        player.setVideoEncrypt(true);
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        // Resets this channel's failure flag, so the next decrypt failure is reported again; the
        // channel found here must not be null, since its fields are read without a check.
        decryptMap.put(channel.getiNum(), false);
        String channelId = channel.getStrId();
        if (channelId == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end channelId is null");
            return;
        }

        //check channel
        String password = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
        // No saved password: show the encrypted state, mark the channel not playing with
        // connection type -1, and lock the stream and menu buttons if this surface is selected.
        if (TextUtils.isEmpty(password)) {
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
            realPlayView.updateChannelPlayState(player.getChannelNum(), false, -1, player.getDeviceId());

            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }

            // Uses the presenter's host field rather than the player's own host to decide whether
            // to lock the stream-type button as well.
            if (isSupportTwoSDStream(host)) {
                realPlayView.setStreamTypeBtnEnable(false);
            }

            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
        } else {
            // The log records the AES-encrypted form of the password, so the plain password is
            // never written to the log.
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(password));
            ///< 视频解密
            player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess result:" + result);
                    if (player == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess player is null");
                        return;
                    }
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypte->videoDecrypt onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // Either result clears the failure flag, because this path handles its own
                    // outcome and does not pass through videoDecryptFailed.
                    decryptMap.put(channel.getiNum(), false);
                    // On success the encrypt flag is cleared first so the restarted play is no
                    // longer treated as encrypted.
                    if (result) {
                        player.setVideoEncrypt(false);

                        //ALI连接的设备直接标记已出首帧
                        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        if (host != null) {
                            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                player.setHasFirstFram(true);
                            }
                        }

                        //密码正确,恢复播放进度
                        player.resumeRealPlayProgress();

                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                                1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
                        // Restarts play for the same channel, host, surface and stream type the
                        // player already had.
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(),
                                (VideoSufaceView) player.getFrameLayout(), player.getStreamType());
                    } else {
                        // A false result only clears the surface background; the encrypted prompt
                        // and buttons are left as they were.
                        BCLLog.i("videoIsEncrypted", "videoDecrypt failed");

                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
                    }
                }
            });
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoIsEncrypted end");
    }

    /**
     * DESCRIPTION: 视频解密失败
     */
    void videoDecryptFailed(final TDPlayer player) {
        // Reports a failed decrypt once per channel: shows the error toast if this surface is
        // selected, sets the encrypted state, locks buttons, then sets the flag and erases the
        // saved password.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end player is null");
            return;
        }
        // decryptMap must already hold an entry for this channel number, since the Boolean is
        // unboxed directly.
        if (!decryptMap.get(player.getChannelNum())) {
            // The toast appears only for the selected window; other windows just show the
            // encrypted status.
            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
            }

            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));

            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }

            // Uses the player's surface view here, while the status call above uses its frame
            // layout.
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(), null);
            // Setting the flag before the password is erased means later failure events for this
            // channel skip this whole block.
            decryptMap.put(player.getChannelNum(), true);
            Channel channel = getChannelByTDPlayer(player);
            // Writes an empty channel-level password, so a later videoIsEncrypted call finds
            // nothing saved and shows the prompt instead of retrying the old password.
            TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), "");
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "videoDecryptFailed end");
    }
}
