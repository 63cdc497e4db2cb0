/*
 * Presenter behind a live-video screen that drives TDPlayer instances on behalf of an
 * RPMRealPlayViewContract view and keeps the view's buttons, captions and channel list in step
 * with each player. A VideoSufaceView picked in the view is mapped to its TDPlayer, and that
 * player is matched to a Channel in channelList and to a Host from TDDataSDK. Playback start,
 * stop, stream switching, sound and PTZ commands all pass through that lookup first. Sound and PTZ
 * keep shared state (OPEN_SOUND, lastOritation, isHaveResponse) across calls. Channel status is
 * polled on a java.util.Timer for NVS devices and for groups.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.realplaymodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the contract's presenter and also listens for progress updates from
 * RealPlayProgressInfo.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * Players this presenter owns; stopRealPlay removes an entry only when it also destroys that
     * player.
     */
    private List<TDPlayer> playerArr = new ArrayList<TDPlayer>();
    private Host host;
    private RPMRealPlayViewContract realPlayView;
    /**
     * Flat channel list that getCurrentSelectScreenChannel indexes by page and window position.
     */
    private List<Channel> channelList = new ArrayList<>();

    /**
     * When non-empty, stream settings are saved under this key instead of the host id, and status
     * polling runs even with no host.
     */
    private String groupId;
    private Timer channeltimer; //定时获取通道信息
    private Context mContext;
    /**
     * Hold the most recent stream type and buffered-frame count set through setStreamType.
     */
    private int localVideoStream;
    private int localufferFrameCount;

    private TDSDKListener.TDPTZControlCallBack tdPTZControlCallBack;
    /**
     * Last direction sent; a repeat of it is not resent unless the command is 100.
     */
    private int lastOritation;//上一次方向
    /**
     * False until the first command, and false again while a callback-based PTZ send is waiting
     * for its reply.
     */
    private boolean isHaveResponse;
    /**
     * Latest requested direction; callbacks read it so that a reply resends the newest direction,
     * not the one that was in flight.
     */
    private int currenntOritation;//当前方向
    /**
     * Shared sound preference; startRealPlay reads it to decide whether a newly started ALI/P2PPRO
     * player takes audio focus.
     */
    private boolean OPEN_SOUND = true; //默认进页面开启音频
    /**
     * When true, startRealPlay skips fetching PTZ ability for the channel.
     */
    boolean isClosePtzPop;


    @Override
    public void checkIsSupportRealTimePosAbility() {
        // Queries real-time position ability only for ALI or P2PPRO IP cameras and only when
        // channelList has entries; any other device returns silently.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkIsSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkIsSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView lastTouchImageView = realPlayView.getCurSelectedImageView();
        // Returns early when the selected window has no player, so nothing is queried for an empty
        // window.
        TDPlayer lastSelectPlayer = getPlayerWithSufaceView(lastTouchImageView);
        if (lastSelectPlayer == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(lastSelectPlayer.getDeviceId());
        if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            if (channelList != null && channelList.size() > 0) {
                isSupportRealTimePosAbility();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkIsSupportRealTimePosAbility end ");
    }

    /**
     * 开始实时播放，内部调用SDK接口
     *
     * @param player 主要参数
     * @return 错误码
     */
    private int startRealPlay(TDPlayer player) {
        // Returns -1 when there is no view, player or matching channel; otherwise returns the
        // player's own startRealPlay error code.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end player is null");
            BCLLog.e("player == null");
            return -1;
        }
        // The channel must be found by device id and channel number before anything else, since
        // the block, PTZ and shutdown queries below all need it.
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end channel is null");
            BCLLog.e("channel == null");
            return -1;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host != null) {
            //如果当前开启的窗口是当前设备,移除遮挡, 根据设备以及通道id查询遮挡块信息
            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                reLoadEditableBean(host.getStrId(), channel.getStrId());
                // Menu buttons stay disabled while the selected window's stream starts.
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
        }
        //获取设备遮挡块源和通道信息
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        if (!isClosePtzPop)
            //获取设备PTZ能力信息
            getGroupPtzAbilityInfo(player.getDeviceId(), channel);
        getSoftShutDownEnable(player.getDeviceId(), channel);
        // Clears the long-no-frame flag so a fresh start can report that condition again.
        player.setHaveShowLongNoFrame(false);
        BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        // Device queries are issued before playback starts; the audio-focus step below needs the
        // started player.
        int errorCode = player.startRealPlay();
        if (host != null
                && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {//阿里或P2P设备在当前选中窗口获取音频焦点
            VideoSufaceView curSurfaceView = realPlayView.getCurSelectedImageView();
            FrameLayout mFrameLayout = player.getFrameLayout();
            // Focus is taken only when this player's frame is the selected window, matched by view
            // id, and the user has not turned sound off.
            if (curSurfaceView != null && mFrameLayout != null && mFrameLayout.getId() == curSurfaceView.getId()) {
                if (OPEN_SOUND) {
                    player.audioFocus();
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end" + " result:" + errorCode);
        return errorCode;
    }

    @Override
    public void openOrCloseSound(VideoSufaceView surfaceView, boolean isOpenSound) {
        // Keeps sound on at most one player: the chosen one follows isOpenSound, and every other
        // player that has sound open is closed.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound start params: surfaceView=" + surfaceView);
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        TDPlayer currSelectPlayer = getPlayerWithSufaceView(surfaceView);
        if (currSelectPlayer == null) {
            return;
        }
        for (TDPlayer player : playerArr) {
            if (player == currSelectPlayer) {
                if (!isOpenSound) {
                    closeSound(player);
                    // The choice is stored in OPEN_SOUND so players started later keep the same
                    // preference.
                    OPEN_SOUND = false;
                } else {
                    openSound(player, true);
                    OPEN_SOUND = true;
                }
                //存储设备通道打开声音状态
                putSoundStateInPlayer(player);
            } else {
                if (player.getOpenSoundStatus()) {
                    closeSound(player);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "openOrCloseSound end");
    }

    /**
     * @param player          主要参数
     * @param b               是否停止播放并销毁播放器
     * @param isRemoveSurface 销毁播放器时是否移除播放界面
     */
    private void stopRealPlay(TDPlayer player, boolean b, boolean isRemoveSurface) {
        // With b false the stream may keep running and the player stays in playerArr; only the
        // view, sound and talk are reset.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay start params: player=" + player + ", isNeedStop=" + b + ", isRemoveSurface=" + isRemoveSurface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end realPlayView is null");
            return;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end player is null");
            return;
        }
        //抓拍并生成缩略图
        captureThumbnailImg(player, false, true);
        //停止语音对讲
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__stopVoiceTalk");
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__isNeedStop===" + b);
        BCLLog.i("RPMRealPlayPresenter", "[stopRealPlay]__player.getPlayerId()===" + player.getPlayerId());
        player.stopVoiceTalk();
        //关闭声音
        player.closeSound();
        if (b) {
            //停止播放视频
            player.stopRealPlay();
        }
        realPlayView.closeAllPopView();
        // The frame layout is cast to VideoSufaceView for every view call here, so it is expected
        // to be one.
        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), "");
        realPlayView.setHostChannelCaption((VideoSufaceView) player.getFrameLayout(), "");
        dismissVideoBlockView((VideoSufaceView) player.getFrameLayout());
        Channel channel = getChannelByTDPlayer(player);
        if (channel != null) {
            // Marks the channel as neither selected nor playing in the channel list.
            realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
            realPlayView.updateChannelPlayState(channel.getiNum(), false, -1, channel.getHostId());
            BCLLog.d(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
            BCLLog.a(String.format("[stopRealPlay][realplay]- player.stopRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        }
        realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
        VideoSufaceView curSelectSurfaceView = realPlayView.getCurSelectedImageView();
        if (player.getFrameLayout() != null) {
            if (curSelectSurfaceView != null && curSelectSurfaceView.getId() == player.getFrameLayout().getId()) {
                // If the stopped player was in the selected window, the stream buttons fall back
                // to the stored defaults for the current screen count.
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
            }
            //隐藏后重新显示以刷新播放界面
            player.getFrameLayout().setVisibility(View.GONE);
            player.getFrameLayout().setVisibility(View.VISIBLE);
        }
        player.refreshSufaceView();
        // Destroying comes last, after all view updates that still read the player's frame layout.
        if (b) {
            player.setRemoveSurfacce(isRemoveSurface);
            TDEasySDK.getInstance().destroyPlayer(player);
            // Removing the player here keeps playerArr from holding destroyed players.
            playerArr.remove(player);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRealPlay end");
    }

    @Override
    public void setStreamType(VideoSufaceView surfaceView, int streamType, int bufferFrameCount) {
        // Does nothing unless the stream type or buffered-frame count actually changes, so picking
        // the current setting again does not restart the stream.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType start params: surfaceView=" + surfaceView + ", streamType=" + streamType + ", bufferFrameCount=" + bufferFrameCount);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end surfaceView is null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end tdPlayer is null");
            return;
        }
        if (streamType != player.getStreamType() || bufferFrameCount != player.getBufferedFrameCount()) {
            //切换码流时抓拍并生成缩略图
            captureThumbnailImg(player, false, true);
            //切换码流前关闭声音
            if (player.getOpenSoundStatus()) {
                // Sound is closed before the host check, so if the host is missing the method
                // returns with sound already off and the stream unchanged.
                player.closeSound();
            }

            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
            if (host == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end host is null");
                return;
            }
            Channel channel = getChannelByTDPlayer(player);
            setVideoPlaySurfaceBg(channel, surfaceView);
            // ALI devices go straight to startRealPlay with the new settings, without a stop
            // first.
            if (host.getiConnType() != ConnType.ALI.getValue()) {
                //只有非阿里设备才停止播放
                player.stopRealPlay();
            }
            localVideoStream = streamType;
            localufferFrameCount = bufferFrameCount;
            // Example: with groupId set, the stream type and frame count are saved under groupId;
            // with it empty they are saved under the host's id.
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, groupId, bufferFrameCount);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), streamType);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, host.getStrId(), bufferFrameCount);
            }
            player.setVideoStream(streamType);
            player.setVideoBufferedFrameCount(bufferFrameCount);
            // The new settings are applied to the player before it restarts, so the restart uses
            // them.
            player.startRealPlay();
            realPlayView.setStreamTypeBtnState(streamType, bufferFrameCount);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end");
        }
    }

    /**
     * Sends a PTZ command for the selected window's player, only while it is playing.
     */
    public void controlPTZ(VideoSufaceView currSelectSurfaceView, int oritation) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ start params: surfaceView=" + currSelectSurfaceView + ", oritation=" + oritation);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end realPlayView is null");
            return;
        }
        final TDPlayer td = getPlayerWithSufaceView(currSelectSurfaceView);
        if (td == null) {
            return;
        }
        if (!td.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end" + " not start playing ");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        currenntOritation = oritation;
        // Example: the first call, say direction 5, takes the else branch, sends directly and sets
        // isHaveResponse. A next call with direction 6 takes this branch, sends with the callback
        // and clears the flag until the reply comes.
        if (isHaveResponse) {
            //方向变化或命令为100时才发送
            if (lastOritation != oritation || oritation == 100) {
                isHaveResponse = false;
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ start params: oritation=" + oritation + ", speed=" + getSpeed(td.getDeviceId()));
                if (tdPTZControlCallBack == null) {
                    // Built once and reused, so td and oritation inside it are those of the call
                    // that first created it.
                    tdPTZControlCallBack = new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isException) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess result:" + isException);
                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onSuccess realPlayView is null");
                                return;
                            }
                            // The reply marks currenntOritation as sent, even if newer calls
                            // changed it while the reply was pending.
                            lastOritation = currenntOritation;
                            isHaveResponse = true;
                            if (!isException) {//如果没有异常，继续发指令
                                // After a reply with no exception, the latest direction is sent
                                // again without a callback.
                                td.controlPTZ(currenntOritation, getSpeed(td.getDeviceId()));
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError result:" + errorCode);
                            BCLLog.e("sdkPTZControl return errorCode:" + errorCode);
                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ->td.controlPTZ onError realPlayView is null");
                                return;
                            }
                            //如果命令是PTZ过快，显示PTZ过快的提示框
                            if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                                realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                            }
                            // On error the command is resent directly, and the send state is then
                            // marked complete so later calls go back to the callback path.
                            td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                            lastOritation = currenntOritation;
                            isHaveResponse = true;
                        }
                    };
                }
                td.controlPTZ(oritation, getSpeed(td.getDeviceId()), tdPTZControlCallBack);
            }
        } else {
            // While a callback-based send is pending, a changed direction reaches here and is sent
            // directly, with its error code checked right away.
            if (lastOritation != oritation || oritation == 100) {
                int errorCode = td.controlPTZ(oritation, getSpeed(td.getDeviceId()));
                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue()) {
                    //如果命令是PTZ过快，显示PTZ过快的提示框
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getName());
                }
                lastOritation = currenntOritation;
                isHaveResponse = true;
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlPTZ end");
    }

    /**
     * Passes a position to the view with only the axes that apply to the command type; an axis
     * left unset is -1.
     */
    private void dealTDDevicePositionCallback(VideoSufaceView pVideoSufaceView, int type, TDPtzPosInfo position) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback start params: surfaceView=" + pVideoSufaceView + ", cmd=" + type + ", position=" + position);
        // A type of -1 is ignored, before position is even checked.
        if (type == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end cmd=-1");
            return;
        }
        if (position == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end position=null");
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        int x_pos = -1, y_pos = -1;
        // Types 101 and 102 carry tilt only, 103 and 104 pan only, 105 through 109 both; any other
        // type sends -1 for both axes.
        switch (type) {
            case 101:
            case 102:
                y_pos = position.getUsTiltPosition();
                break;
            case 103:
            case 104:
                x_pos = position.getUsPanPosition();
                break;
            case 105:
            case 106:
            case 107:
            case 108:
            case 109: {
                x_pos = position.getUsPanPosition();
                y_pos = position.getUsTiltPosition();
            }
            break;
            default:
                break;
        }
        if (realPlayView != null && pVideoSufaceView != null) {
            realPlayView.resetDevicePosition(pVideoSufaceView, x_pos, y_pos, type);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePositionCallback end");
    }

    /**
     * Returns null when there is no view, no selected window, or the computed index is past the
     * end of channelList.
     */
    private Channel getCurrentSelectScreenChannel() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end realPlayView is null");
            return null;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
        if (videoSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end videoSufaceView is null");
            return null;
        }

        // Example: window index 1, getCurOration 2 and 4 screens give 1 + 2 * 4 = 9, so
        // channelList needs at least 10 entries.
        int channelNum = videoSufaceView.getCurIndex()
                + realPlayView.getCurOration() * realPlayView.getScreenCount();
        if (channelList == null || channelList.size() <= channelNum) {
            BCLLog.e("channelList == null || channelList.size() <= channelIndex");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end" + " channelList == null || channelList.size() <= channelIndex");
            return null;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurrentSelectScreenChannel end result:" + channelList.get(channelNum));
        return channelList.get(channelNum);
    }

    /**
     * For an NVS host not on an AP sub-connection, or for a group with no host, status is polled
     * on the timer; other hosts build one fixed IPC status locally.
     */
    public void getChannelStatus() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        //NVS设备（非AP连接）或分组定时获取通道状态
        if (host != null) {
            // AP-connected NVS devices skip the timer and take the fixed single-channel branch.
            if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()
                    && host.getiSubConnType() != SubConnType.AP.getValue()) {
                channelStatusTimers();
            } else {
                List<TDChannelStatus> channelStatuses = new ArrayList<>();
                TDChannelStatus channelStatus = getIPCChannelStatus();
                channelStatus.setHostId(host.getStrId());
                channelStatuses.add(channelStatus);
            }
        } else {
            if (!TextUtils.isEmpty(groupId)) {
                channelStatusTimers();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getChannelStatus end");
    }

    /**
     * IPC设备通道状态
     */
    private TDChannelStatus getIPCChannelStatus() {
        // Every IPC status built here uses channel 1 with status and sub-status 1.
        TDChannelStatus channelStatus = new TDChannelStatus();
        channelStatus.setChannelNo(1);
        channelStatus.setStatus(1);
        channelStatus.setSubStatus(1);
        return channelStatus;
    }

    /**
     * Reuses one Timer and adds a new task on each call, which runs ChannelStatus at once and then
     * every 5000 ms.
     */
    private void channelStatusTimers() {
        if (null == channeltimer) {
            channeltimer = new Timer();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread.
                ChannelStatus();
            }
        };
        channeltimer.schedule(task, 0L, 5000L);//每隔5s 更新一次
    }

}
