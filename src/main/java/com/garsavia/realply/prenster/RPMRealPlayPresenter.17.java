/*
 * Turns player and channel messages delivered through Android Handlers into view updates for live
 * video preview. RealPlayHandelerCallBack reads an SDK message code and a player id, then finds
 * the matching TDPlayer in playerArr. For fatal codes such as no video, device busy or relay
 * limit, it stops, destroys and unlists that player before drawing a status image.
 * UpdateViewHandlerCallBack handles this class's own numbered codes: channel-offline notices, an
 * offline image for idle players, and soft-shutdown queries. Both callbacks share realPlayView,
 * playerArr, host and longNoFrameTimeMap, and always return false, so the Handler's own
 * handleMessage still runs afterwards.
 */
package com.garsavia.realply.prenster;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-play presenter. The handler callbacks react to player messages and to channel status
 * updates, and drive the player views from them.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * Only its connection type and id are read here: an ALI or P2PPRO host makes long-no-frame
     * notices count and can wake the device by soft shutdown.
     */
    private Host host;
    /**
     * Keyed by player id. It is set to 0 on a player's first long-no-frame notice and incremented
     * on every ALI/P2PPRO notice; while null, no counting or count label happens.
     */
    private ConcurrentHashMap<String, Integer> longNoFrameTimeMap; //每个播放器长时间无码流的次数
    private Context mContext;
    private RPMRealPlayViewContract realPlayView;
    /**
     * Players being managed; the fatal branches remove entries, so later messages for that id find
     * no player and do nothing.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    /**
     * Message codes read by UpdateViewHandlerCallBack, compared with msg.what; the literal codes 6
     * and 7 are handled there as well.
     */
    private int whatNotifyPlayerDeviceOffLine = 1;
    private int whatSurfaceViewChangeChannelNotOnline = 2;

    /**
     * Dispatches SDK player messages whose obj is the player id, in one if/else chain checked in
     * order.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage start params: msg=" + msg);
            // With no view every message is dropped, including the error event post and analytics
            // below.
            if (realPlayView == null) {
                return false;
            }

            // Every code in this callback is read as carrying a String player id; an obj of
            // another type would throw ClassCastException here.
            String strPlayerId = (String) msg.obj;

            BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "what : " + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame(strPlayerId, true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {           // 预览停止
                realplaystop(getPlayerWithPlayerId(strPlayerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) { // 前端无视频
                // Voice talk and preview are stopped before the player is destroyed; the local
                // reference keeps the frame layout reachable after removal from playerArr.
                final TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);

                if (playerObj != null) {
                    playerObj.stopVoiceTalk();
                    playerObj.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(playerObj);
                    playerArr.remove(playerObj);
                    // The message code is passed as the status value together with a fixed 3 and
                    // the no-signal text.
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) playerObj.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(),
                            3,
                            getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_no_video_signal));
                    // Zeroing the rate and clearing the background keep the stopped surface from
                    // showing a stale rate or frame.
                    realPlayView.setCodeRate((VideoSufaceView) playerObj.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) playerObj.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue()) {     // 前端资源不足
                // Same teardown as the no-video branch, differing only in the status code and the
                // connection-full text.
                final TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);

                if (playerObj != null) {
                    playerObj.stopVoiceTalk();
                    playerObj.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(playerObj);
                    playerArr.remove(playerObj);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) playerObj.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue(),
                            3,
                            getEntry(com.mobile.garsavia.R.string.rpm_device_remoteplay_connect_full));
                    realPlayView.setCodeRate((VideoSufaceView) playerObj.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) playerObj.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue()) {            // 解码缓冲满
                realPlayDecodeBufferFull(getPlayerWithPlayerId(strPlayerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue()) {            // 硬解码错误
                hwRealDecoderError(getPlayerWithPlayerId(strPlayerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {            // 视频加密
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_ENCRYPT");
                TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);

                videoIsEncrypted(playerObj);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {            // 视频解密失败
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                final TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    videoDecryptFailed(getPlayerWithPlayerId(strPlayerId));
                }
            }else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue())
            {
                // The error code travels in arg1; the event goes to the default EventBus and
                // carries no player id.
                int errorCode = msg.arg1;
                EventBus.getDefault().post(new TDAliPlayerPlayErrorMessage(errorCode));
            }
            else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue()) {
                TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    //图像丢包,只提示一次
                    if (playerObj != null && playerObj.isHaveShowLostVideo() == false) {       //第一次调用
                        if (playerObj.getStreamType() == 0) {
                            realPlayView.showToastMsg(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_video_net_is_bad));
                        } else {
                            realPlayView.showToastMsg(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_video_net_is_bad_one_screen));
                        }
                        playerObj.setHaveShowLostVideo(true);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                // Loading-stage and position updates are handed the whole Message, since their
                // data is carried in fields beyond obj.
                TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    setNewStageInfo(playerObj, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue()) {
                TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    dealTDDevicePosition(playerObj, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue()) {//停止播放不处理
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue()) {
                //视频分辨率不支持    不执行任何操作
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()) {  // 超过最大连接数
                final TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);

                if (playerObj != null) {
                    // Unlike the no-video and busy branches, voice talk is not stopped before
                    // preview ends.
                    playerObj.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(playerObj);
                    playerArr.remove(playerObj);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) playerObj.getFrameLayout(),
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(),
                            3,
                            getEntry(com.mobile.garsavia.R.string.rpm_play_failed_watch_maximum));
                    realPlayView.setCodeRate((VideoSufaceView) playerObj.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) playerObj.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue()) {   // 视频播放出错
                final TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    // This branch stops the player but neither destroys it nor removes it from
                    // playerArr, and leaves the code rate as is.
                    playerObj.stopVoiceTalk();      // 对讲--停止语音对讲
                    playerObj.stopRealPlay();       // 停止预览
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) playerObj.getFrameLayout(),
                            3,
                            3,
                            getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_play_video_failed));
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) playerObj.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue()) {
                // 长时间无码流上报
                YouMengUtil.onEvent(mContext, Event.REALPLAY_LONG_NO_FRAME);

                TDPlayer playerObj = getPlayerWithPlayerId(strPlayerId);
                if (playerObj != null) {
                    // Prompts appear only for the player on the currently selected surface. A
                    // stream-0 player shown with more than 2 screens returns early: the flag is
                    // not set, the count is not reset, and the wake-up steps are skipped, so the
                    // next notice tries again.
                    if (!playerObj.isHaveShowLongNoFrame()) {       //第一次调用
                        TDPlayer playerWithSufaceView = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                        if (playerWithSufaceView != null) {
                            if (TextUtils.equals(playerObj.getPlayerId(), playerWithSufaceView.getPlayerId())) {
                                //收到长时间无帧数据,根据码流显示toast
                                if (playerObj.getStreamType() == 0) {
                                    if (realPlayView.getScreenCount() > 2) {
                                        //多画面去掉该提示
                                        return false;
                                    }
                                    //切换为标清
                                    showSwitchSDView((VideoSufaceView) playerObj.getFrameLayout());
                                } else if (playerObj.getStreamType() == 1) {    //标清
                                    realPlayView.showToastMsg(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_video_net_is_bad_one_screen));
                                }

                                playerObj.setHaveShowLongNoFrame(true);
                            }
                        }

                        // The reset happens on the first notice even when the player is not the
                        // selected one, so each player's count restarts from 0.
                        if (longNoFrameTimeMap != null) {
                            longNoFrameTimeMap.put(playerObj.getPlayerId(), 0);
                        }
                    }

                    //长时间无图像时，使用soft shutdown的命令唤醒设备
                    if (host != null) {
                        // The counting, wake-up and trace logging below run only for these two
                        // connection types.
                        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                            int nLongNoFrameTimeEveryPlayer = 0;

                            if (longNoFrameTimeMap != null) {
                                // Example: a first notice resets the count to 0 and this adds 1,
                                // so the label below reads "[1times]"; a second notice, with the
                                // flag already set, gives 2.
                                nLongNoFrameTimeEveryPlayer = longNoFrameTimeMap.get(playerObj.getPlayerId());

                                nLongNoFrameTimeEveryPlayer += 1;

                                longNoFrameTimeMap.put(playerObj.getPlayerId(), nLongNoFrameTimeEveryPlayer);
                            }

                            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());

                            if (device != null) {
                                // The wake-up is sent only when the device reports power LDP
                                // enabled; passing false asks it to leave soft shutdown, and both
                                // results are only logged.
                                if (device.getPowerLdpEnable()) {
                                    device.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
                                        @Override
                                        public void onSuccess(boolean arg0) {
                                            BCLLog.a("REALPLAY LONG NOFRAME OVER MAX COUNT open device success");
                                        }

                                        @Override
                                        public void onError(int arg0) {
                                            BCLLog.a("REALPLAY LONG NOFRAME OVER MAX COUNT open device failed");
                                        }
                                    });
                                }
                            }

                            // The player's own host, looked up by its device id and not the host
                            // field, decides only the trace label; other connection types leave it
                            // empty.
                            Host device1 = TDDataSDK.getInstance().getHostById(playerObj.getDeviceId());

                            String strTrace = "";
                            String strCodeRate = "";
                            String strTimes = "";
                            if (device1 != null) {
                                if (device1.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                                    strTrace = "[ali]";
                                } else if (device1.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                                    strTrace = "[p2ppro]";
                                }
                            }

                            // Stream type 0 is labelled HD and every other type SD, matching the
                            // stream checks above.
                            if (playerObj.getStreamType() == 0) {
                                strCodeRate = "[HD]";
                            } else {
                                strCodeRate = "[SD]";
                            }

                            if (longNoFrameTimeMap != null) {
                                nLongNoFrameTimeEveryPlayer = longNoFrameTimeMap.get(playerObj.getPlayerId());
                                // Counts up to 5 print as numbers, for example 3 gives "[3times]";
                                // 6 or more gives "[more than 5 times]"; a null map leaves the
                                // label empty.
                                if (nLongNoFrameTimeEveryPlayer <= 5) {
                                    strTimes = String.format("[%dtimes]", nLongNoFrameTimeEveryPlayer);
                                } else {
                                    strTimes = "[more than 5 times]";
                                }
                            }

                            // The same line goes to both the debug log and the BCLLog.a log.
                            String message = String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", playerObj.getPlayerId(), strTrace,
                                    strCodeRate, strTimes);
                            BCLLog.d(message);

                            BCLLog.a(message);
                        }
                    }
                }
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage end msg=" + msg);
            // Returning false lets the owning Handler process the message too.
            return false;
        }
    }

    /**
     * Handles codes defined by this class, where obj is a TDChannelStatus, a TDPlayer or a host id
     * depending on the code.
     */
    private class UpdateViewHandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage start params: msg=" + msg);
            if (msg.what == whatNotifyPlayerDeviceOffLine) {
                // The instanceof check also filters out a null obj, so a status-less message is
                // ignored.
                if (msg.obj instanceof TDChannelStatus) {
                    TDChannelStatus channelStatus = (TDChannelStatus) msg.obj;
                    notifyPlayerDeviceOffLine(channelStatus);
                }
            } else if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer player = (TDPlayer) msg.obj;

                    // Only this branch checks for a missing view; the offline-notice and
                    // soft-shutdown paths do not.
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }

                    if (player != null) {
                        // Only players that are not playing get the offline image, with 4 as both
                        // status values; a playing player keeps its picture.
                        if (!player.getPlayStatus()) {
                            // This branch passes the player's surface view, where the other
                            // callback passes its frame layout.
                            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(),
                                    4,
                                    4,
                                    getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_player_unline_tv));
                        }
                    }
                }
            } else if (msg.what == 6 || msg.what == 7) {
                // For codes 6 and 7 obj is a host id, and the code itself is passed on so the
                // query can tell the two requests apart.
                String hostId = (String) msg.obj;
                getSoftShutDownState(hostId, msg.what);
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage end  msg=" + msg);
            return false;
        }
    }
}
