/*
 * Drives one channel of a remote device: live view, recorded and cloud playback, recording search,
 * download, two-way talk, snapshots, local recording, picture stream and PTZ, zoom, preset and
 * wiper control. Each start method first reads the device record from TDDeviceManage. If that
 * record reports STUN success, it opens the stream at once through BusinessController. Otherwise
 * it asks P2PProHttpClient for a relay endpoint and opens the stream inside the HTTP callback. The
 * returned handles are kept in playFd, talkFd, downloadFd and picStreamFd, where -1 means none,
 * and the flags isStartPlay, isPlay and isPlayBackPlay record the current mode. Player events
 * reach sendMainMessage as numeric codes, which update those flags and forward TDMessageCode
 * messages tagged with playerId to the handler from setHandler. PTZ commands and recording
 * searches are JSON invokeService calls built by buildInvokeServiceParam, and destroy stops every
 * activity and cancels any pending HTTP call.
 */
package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.bean.TalkEncoderInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.common.po.DownloadInfo;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.bean.RequestVodEndpointBean;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.audiovideo.AudioTalkStatusManager;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of its own MessageCallBackController in the constructor, so
 * MessageNotify is the entry point for that controller's callbacks.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements
        MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Number of 32-bit words in the chn_arry channel bitmask that findPlaybackFileList sends, so
     * the mask can address 32 * 32 = 1024 channels.
     */
    private static final int LENGHT_OF_INT = 32;
    /**
     * Latest pan, tilt and zoom position read from the stream's SEI data by getPTZInfo. It stays
     * null until a read returns 0, and event 85 sends nothing while it is null.
     */
    private TDPtzPosInfo devicePosition;
    /**
     * Created on the first call to startSendDevicePositionMessage and reused afterwards;
     * stopSendDevicePositionMessage clears its queued ticks but keeps the instance.
     */
    private DevicePositionHandler devicePositionHandler;
    /**
     * Command values written into Client_PTZ_Command.cmd by setDDNSCruise: the first starts the
     * cruise and the second stops it.
     */
    private static final int PTZ_CMD_CALL_CRUISE = 0x79;
    private static final int PTZ_CMD_STOP_CRUISE = 0x7b;
    /**
     * Gate for the position polling loop: DevicePositionHandler stops rescheduling itself as soon
     * as this is false.
     */
    private boolean isShowDevicePosition = false;

    /* ========  P2P相关  ========  */

    private String TAG = "TDProPlayerInfo";
    /**
     * Obtained on the first successful openSound from the parent view's context and released by
     * abandonAudioFocus during destroy.
     */
    private AudioManager audioManager;


    /**
     * Request kinds for RequestVodEndpointBean; the playback path passes the literal 0 and
     * downloadVideo passes 1, matching these values.
     */
    private static final int ENDPOINT_TYPE_PLAYBACK = 0;
    private static final int ENDPOINT_TYPE_DOWNLOAD = 1;

    /**
     * Key used for every TDDeviceManage lookup (logon fd, STUN state, rights), while deviceId is
     * the serial sent in relay requests and invokeService parameters.
     */
    private String parentId;
    private FrameLayout contentView;
    /**
     * Render target; its view id, not the view itself, is sent to the native layer as m_lHwnd, and
     * 0 is sent when there is none.
     */
    private SurfaceView surface;
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    /**
     * Handle shared by live view and recorded or cloud playback; -1 means no stream is open, and
     * most controls check it first.
     */
    private int playFd = -1;
    private String playerId;
    private String deviceId;
    private int channelNo;
    /**
     * Set to true only by event 40, the first live frame, and cleared by stopRealPlay; talk, PTZ,
     * zoom, preset and wiper controls need it.
     */
    private boolean isPlay = false;
    /**
     * Marks a live-view start request, including one still waiting for a relay reply; it blocks a
     * second start and lets a late relay reply notice a stop.
     */
    private boolean isStartPlay = false;
    /**
     * True while recorded or cloud playback is requested or running; the relay path sets it before
     * the HTTP reply arrives.
     */
    private boolean isPlayBackPlay = false;
    /**
     * Refreshed from the device record at each start, because the device may have logged in again
     * since the last call.
     */
    private int logonFd = -1;
    private int streamType;
    /**
     * Decoder selector passed as both factory_index and decode type; the capture methods refuse
     * value 0, and setVideoDecoderType ignores negative values.
     */
    private int decoderType = 1;
    private int talkFd = -1;
    /**
     * Tracks local recording; stopPlayback uses it to end a recording before it closes the
     * playback handle.
     */
    private boolean recordStatus = false;
    private Handler playerHandler;
    /**
     * Playback state as the code uses it: 0 after stopPlayback, 1 after a first frame, seek-ready
     * or resume, and 2 after a successful pause.
     */
    private int playBackStatus;
    private Calendar playBackStartTime;
    private Calendar playBackEndTime;
    /**
     * While true, setDDNSCruise and the integer PTZControl refuse to send commands; the code in
     * this class only ever resets it to false.
     */
    private boolean isHaveHigherLevelUser = false;
    private boolean isSoundStatus = false;
    private TDSDKListener.TDOpenTalkCallback openTalkCallback;
    private boolean blTalkIntercom = false;
    /**
     * Cloud playback position in seconds relative to playBackStartTime, computed by updateHardPlay
     * and reset to 0 by stopPlayback.
     */
    private int iCurrentTime;
    /**
     * When this is 0, the integer PTZControl rewrites speed level 5 to 3 and level 7 to 4 before
     * sending.
     */
    private int iConnType = -1;
    private TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback;

    /**
     * Talk targets used by startTalkWithType: the NVR type sends channel -1 to the native layer,
     * and the channel type sends channelNo - 1.
     */
    private int TDTalkToNVR = 1;
    private int TDTalkToChannel = 2;
    /**
     * Last talk type started; isSmartOpenSound returns true only while it is the NVR type.
     */
    private int TDCurrentTalkType = TDTalkToNVR;

    /**
     * Set by the playback-over events 63 and 102 and cleared by each successful playback start;
     * isRealStartPlayBack reports false while it is set.
     */
    private boolean isPlayComplete = false;
    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;
    private int limitMaxConnectProgress = 90;
    //进度百分比
    private int connectProgress = 0;
    //刷新进度的间隔(毫秒)
    private int connectRefreshTime = 200;
    /**
     * Timer for the simulated connect progress, started by the playback start methods when
     * isShowConnectProgress is set and stopped by first-frame, seek-ready, error and stop paths.
     */
    private Timer connectTimer;
    private TimerTask connectTimerTask;
    /**
     * Handle of the picture stream opened by startPicStream; it is separate from playFd, so live
     * view and picture stream can coexist.
     */
    private int picStreamFd = -1;
    private boolean isPicStream = false;
    private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;

    /**
     * Both flags start true; event 41 or 101 (the first playback frame) clears
     * isHaveShowLostVideo, and callers can reset either flag through the setters.
     */
    private boolean isHaveShowLostVideo = true;
    private boolean isHaveShowLongNoFrame = true;

    /**
     * With isZoomFinish, lets controlZoom keep at most one request in flight and resend only the
     * newest command once it finishes.
     */
    private int lastZoomCmd;//最后一条放大或者缩小指令
    private boolean isZoomFinish = true;//上一次放大或者缩小指令是否完成

    /**
     * Sent as buffered_frame_count with every live, playback and picture-stream start; changing it
     * also stops an active live view.
     */
    private int frameCount = 5;

    /**
     * Handle of the device or cloud download; it is cleared only when sdkStopDownload reports
     * success.
     */
    private int downloadFd = -1;
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;
    private boolean downloadVideo;
    private boolean isPlayBackStop;

    /**
     * Only logs focus loss and gain; playback and talk do not react to focus changes.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                BCLLog.e("AudioManager-Lose focus");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                BCLLog.e("AudioManager-Get focus");
            }
        }
    };

    private String filePath;
    private String thumbImagePath;
    /**
     * Count of playback no-stream events (code 94), sent as arg1 of each failure message so the
     * caller can limit retries; first playback frames reset it to 0.
     */
    private int pbReConnectCount = 0;
    /**
     * Pending 8-second no-frame timer from startLongTimeNoFrameCheck, disposed when a first live
     * frame arrives or live view stops.
     */
    private Disposable noFrameSubscribe;

    /**
     * Stores only identifiers and registers the message listener; no view, handle or request is
     * created until initWithFatherView or a start method runs.
     */
    public TDProPlayerInfo(String playerId,
                           String deviceId,
                           String devid,
                           int channelNo,
                           int streamType) {
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.streamType = streamType;
        parentId = devid;
        messageCallBack.setOnRefreshListener(this);
    }

    /**
     * Builds the render surface only when none exists yet, so calling it again with another parent
     * keeps the old surface; setPlayerWindowsChanged is the path that replaces it.
     */
    @Override
    public boolean initWithFatherView(FrameLayout fatherView) {
        this.contentView = fatherView;
        if (surface == null && contentView != null) {
            SurfaceView surfaceView = new SurfaceView(contentView.getContext());
            // The surface takes the parent's id because that id is what the start methods send as
            // m_lHwnd to pick the render window.
            surfaceView.setId(contentView.getId());
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(p);
            surface = surfaceView;

            Resources r = Resources.getSystem();
            // Converts 1 dp to whole pixels with rounding: at density 2.75 this is 2.75 + 0.5 =
            // 3.25, which becomes a 3 px padding on every side.
            float px = (float) 1 * (r.getDisplayMetrics().density);
            int space = (int) (px + 0.5);
            contentView.setPadding(space, space, space, space);
            // Clears the parent first so only the new surface is attached to it.
            contentView.removeAllViews();
            contentView.addView(surfaceView);
        }
        return true;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public int getStreamType() {
        return streamType;
    }

    @Override
    public int getBufferedFrameCount() {
        return frameCount;
    }

    @Override
    public int getDecoderType() {
        return decoderType;
    }

    @Override
    public boolean isHaveShowLostVideo() {
        return isHaveShowLostVideo;
    }

    @Override
    public boolean isHaveShowLongNoFrame() {
        return isHaveShowLongNoFrame;
    }

    @Override
    public void setHaveShowLostVideo(boolean isHaveShowLostVideo) {
        this.isHaveShowLostVideo = isHaveShowLostVideo;
    }

    @Override
    public void setHaveShowLongNoFrame(boolean isHaveShowLongNoFrame) {
        this.isHaveShowLongNoFrame = isHaveShowLongNoFrame;
    }

    @Override
    public SurfaceView getSurface() {
        return surface;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getPlayFd() {
        return playFd;
    }

    @Override
    public int getDownloadFd() {
        return downloadFd;
    }

    @Override
    public int getPicStreamFd() {
        return picStreamFd;
    }

    @Override
    public int getTalkFd() {
        return talkFd;
    }

    @Override
    public void setLogonFd(int fd) {
        logonFd = fd;
    }

    @Override
    public void setHandler(Handler handler) {
        playerHandler = handler;
    }

    @Override
    public boolean setSurfaceView(SurfaceView surface) {
        // Refuses a surface that TDPlayerManage reports as unusable, and keeps the current surface
        // in that case.
        if (!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)) {
            BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
            return false;
        }
        this.surface = surface;
        return true;
    }

    @Override
    public void setVideoStream(int streamType) {
        this.streamType = streamType;
    }

    /**
     * The new count is read only by later start calls, so an active live view is stopped here and
     * is not restarted.
     */
    @Override
    public void setVideoBufferedFrameCount(int frameCount) {
        this.frameCount = frameCount;
        if (isPlay) {
            stopRealPlay();
        }
    }

    @Override
    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    /**
     * Relay error code that means the server's connection limit is reached; both live and playback
     * relay replies compare against it and send a dedicated message.
     */
    private final int SERVER_RELAY_MAX_CONNECT_COUNT = 3100;

    /**
     * Checks run in order: device record present, device logged in, no playback running, no live
     * start pending. A direct start returns the native result, while a relay start returns 0
     * immediately and reports a later failure only as a handler message.
     */
    @Override
    public int startRealPlay() {
        // Cleared so getVideoConnectIp never reports the relay host of a previous session after a
        // direct start.
        endpointUrl = "";
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("LogonFd== -1 The device is not logged in");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (isStartPlay) {
            BCLLog.e("isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }
        super.startRealPlay();
        // STUN success chooses a direct native connection (conn_type 1); any other state goes
        // through the relay endpoint request (conn_type 2).
        boolean canSdkRealplayStart = baseInfo.isStunSuccess();
        BCLLog.d("startRealPlay-stunSuccess:" + canSdkRealplayStart);
        BCLLog.d("[startPlayWithHostIdAndChannelNo] sdkRealplayStart stunSuccess:" + canSdkRealplayStart);
        if (!canSdkRealplayStart) {
            startRealPlayWithEndPoint();
        } else {
            RealPlayInfo realPlayInfo = new RealPlayInfo();
            realPlayInfo.factory_index = decoderType;
            realPlayInfo.m_iDecode_type = decoderType;
            realPlayInfo.m_iStream_type = streamType;
            if (surface == null) {
                realPlayInfo.m_lHwnd = 0;
            } else {
                //通过当前view的id来进行标识区分，传id过去
                realPlayInfo.m_lHwnd = surface.getId();
            }
            realPlayInfo.m_iChannel = channelNo;
            realPlayInfo.m_count = 0;
            // Type 1 with an empty endpoint tells the native player to connect directly instead of
            // through a relay.
            realPlayInfo.conn_type = 1;
            realPlayInfo.endpoint = "";
            realPlayInfo.show_last_frame = 1;
            realPlayInfo.buffered_frame_count = frameCount;
            int iRet = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo,
                    surface);
            // Only -1 counts as failure; any other value is kept as the play handle, and the first
            // frame later sets isPlay through event 40.
            if (iRet == -1) {
                isStartPlay = false;
                return -1;
            }
            playFd = iRet;
            isStartPlay = true;
            return 0;
        }

        return 0;
    }

    /**
     * Host part of the last relay endpoint, exposed by getVideoConnectIp; it stays empty for
     * direct connections.
     */
    private String endpointUrl;

    /**
     * Sends the HTTP endpoint request, then opens the relay stream inside the callback, which has
     * to recheck cancellation and isStartPlay because stopRealPlay can run while the request is
     * pending.
     */
    private void startRealPlayWithEndPoint() {
        // Set before the request so a second startRealPlay is refused and stopRealPlay treats the
        // request as an active play to cancel.
        isStartPlay = true;
        realplayRequestCall = P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(deviceId, channelNo,
                streamType, new TDProHttpCallback<RelayEndpoint>() {
                    @Override
                    public void onSuccess(RelayEndpoint relayEndpoint) {
                        // A reply to a request that stopRealPlay or cancelAllRequest already
                        // cancelled is dropped here.
                        if (realplayRequestCall == null || realplayRequestCall.isCanceled()) {
                            return;
                        }
                        String endpoint = null;
                        try {
                            RelayEndpoint.RelayEndpointParam endpointParam =
                                    (RelayEndpoint.RelayEndpointParam) relayEndpoint.getParams().get(0);
                            int errorCode = endpointParam.getRelay().getErrorCode();
                            // The server's connection limit ends the attempt with a dedicated
                            // message instead of the generic play error.
                            if (errorCode == SERVER_RELAY_MAX_CONNECT_COUNT) {
                                sendRealPlayMaxConnectCountMes();
                                return;
                            }
                            endpoint = endpointParam.getRelay().getEndpoint();
                        } catch (Exception e) {
                            BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                        }
                        if (endpoint == null) {
                            BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                            isStartPlay = false;
                            sendAsyncRealPlayFailedMes();
                            return;
                        }
                        RealPlayInfo realPlayInfo = new RealPlayInfo();
                        realPlayInfo.factory_index = decoderType;
                        realPlayInfo.m_iDecode_type = decoderType;
                        realPlayInfo.m_iStream_type = streamType;
                        realPlayInfo.conn_type = 2;
                        realPlayInfo.endpoint = endpoint;
                        if (!TextUtils.isEmpty(endpoint) && endpoint.contains("//")) {
                            // url截取出ip
                            String url = endpoint.substring(endpoint.indexOf("//") + 2);

                            if (!TextUtils.isEmpty(url) && url.contains(":")) {
                                endpointUrl = url.substring(0, url.indexOf(":"));
                            }
                        }

                        if (surface == null) {
                            realPlayInfo.m_lHwnd = 0;
                        } else {
                            //通过当前view的id来进行标识区分，传id过去
                            realPlayInfo.m_lHwnd = surface.getId();
                        }
                        realPlayInfo.m_iChannel = channelNo;
                        realPlayInfo.m_count = 0;
                        realPlayInfo.show_last_frame = 1;
                        realPlayInfo.buffered_frame_count = frameCount;

                        BCLLog.d("startRealPlayWithEndPoint：" + endpoint);
                        // Live view may have been stopped while the endpoint request was in
                        // flight; only a still-pending start opens the stream.
                        if (isStartPlay) {
                            int iRet = BusinessController.getInstance().sdkRealplayStart(logonFd,
                                    realPlayInfo, surface);
                            BCLLog.d("startRealPlayWithEndPoint：ret：" + iRet);
                            if (iRet == -1) {
                                // The failure is reported asynchronously through the handler
                                // because startRealPlay has already returned 0 to its caller.
                                sendAsyncRealPlayFailedMes();
                            } else {
                                playFd = iRet;
                                isStartPlay = true;
                            }
                        }
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (realplayRequestCall == null || realplayRequestCall.isCanceled()) {
                            return;
                        }
                        if (error == null) {
                            return;
                        }
                        BCLLog.d("[startPlayWithHostIdAndChannelNo] startRealPlayWithEndPoint onError " + error.getCode());
                        BCLLog.e("getRealPlayInfoWithDeviceSN:" + error.getMessage());
                        // A device-address failure does not report an error at once; it arms the
                        // 8-second no-frame check, which restarts live view if the network is up.
                        // Every other error posts a play-error message.
                        if (error.getCode() ==
                                TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue()) {
                            BCLLog.d("[startPlayWithHostIdAndChannelNo] startCheck long time no frame");
                            startLongTimeNoFrameCheck();
                        } else{
                            sendAsyncRealPlayFailedMes();
                        }
                    }
                });
    }

    /**
     * Schedules a one-shot 8-second timer. If event 40 (first frame) or stopRealPlay has not
     * disposed it by then and the device network is connected, it posts a no-frame message and
     * restarts live view.
     */
    private void startLongTimeNoFrameCheck() {
        // Disposes any earlier timer so only one restart can be pending.
        stopLongTimeNoFrameCheck();
        noFrameSubscribe = Observable.timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new  Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[startPlayWithHostIdAndChannelNo] 8s long time no frame");
                        // With no network connection the timer ends silently and live view is not
                        // restarted.
                        if (contentView != null && NetworkUtils.isConnected(contentView.getContext())) {
                            BCLLog.d("[startPlayWithHostIdAndChannelNo] send long time no frame");
                            Message message = new Message();
                            message.what =
                                    TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                            message.obj = playerId;
                            if (playerHandler != null)
                                playerHandler.sendMessage(message);
                            // Restart order: progress tracking, then the old stream, then a new
                            // start, which may arm a fresh no-frame check; the progress speed is
                            // then set to 0.5.
                            stopRealPlayProgress();
                            stopRealPlay();
                            startRealPlay();
                            setProgressSpeed(0.5f);
                        }
                    }
                })
                .subscribe();
    }

    private void stopLongTimeNoFrameCheck() {
        if (noFrameSubscribe != null) {
            noFrameSubscribe.dispose();
            noFrameSubscribe = null;
        }
    }

    /**
     * Pending HTTP requests; each callback compares against its field and returns when the field
     * is null or cancelled, so setting a field to null also discards late replies.
     */
    private Call realplayRequestCall;
    private Call playbackRequestCall;
    private Call downloadRequestCall;
    private Call talkRequestCall;
    private Call talkRealplayRequestCall;

    /**
     * Each message helper tags the message with playerId so a shared handler can route it; without
     * a handler the message is only logged or dropped.
     */
    private void sendRealPlayMaxConnectCountMes() {
        if (playerHandler != null) {
            Message msg = playerHandler.obtainMessage();
            msg.what =
                    TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("max connect count");
        }
    }

    private void sendPlaybackMaxConnectCountMes() {
        if (playerHandler != null) {
            Message msg = playerHandler.obtainMessage();
            msg.what =
                    TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("max connect count");
        }
    }

    private void sendAsyncRealPlayFailedMes() {
        if (playerHandler != null) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("on async real play failed");
        }
    }

    private void sendAsyncPlaybackFailedMes() {
        if (playerHandler != null) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("on async real playback failed");
        }
    }

    /**
     * Cancels a pending relay request before checking any state, so a stop during an endpoint
     * request always prevents the late start. It returns a code without stopping when playback is
     * active or no live start exists.
     */
    @Override
    public int stopRealPlay() {
        super.stopRealPlay();
        if (realplayRequestCall != null && !realplayRequestCall.isCanceled()) {
            realplayRequestCall.cancel();
            realplayRequestCall = null;
        }
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isStartPlay) {
            BCLLog.e("!isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        closeSound();
        // Turns off SEI position parsing (state 0) that startSendDevicePositionMessage turns on
        // (state 1), before the handle closes.
        if (isSupportRealTimePosAbility) {
            int seiRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0);
            if (seiRet != 0) {
                BCLLog.e(
                        "[REAL-TEST]---[[BusinessController getInstance] sdkParseSeiDataInfo:self.playFd state:0] != 0" +
                                " playFd=%d" + playFd);
            }
        }
        stopLongTimeNoFrameCheck();

        // Cleared before the native stop, so a new start is allowed even if the native stop fails,
        // while playFd and isPlay keep their old values in that case.
        isStartPlay = false;
        int iRet = BusinessController.getInstance().sdkRealplayStop(playFd);
        // Only a non-negative native result counts as stopped; only then are isPlay and playFd
        // reset.
        if (iRet < 0) {
            return -1;
        }
        isPlay = false;
        playFd = -1;
        return iRet;
    }


    /**
     * Asks for permanent music-stream focus; a refusal is only logged and does not fail openSound.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            if (contentView != null) {
                audioManager =
                        (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if (audioManager != null) {
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                BCLLog.i("TAG", "request audio focus fail. " + result);
            }
        }
    }

    /**
     * Playback mode mutes the live-audio path first, then sends control code 7 to the cloud or
     * recorded player; live mode calls the live open-sound method instead. Focus is requested only
     * when the chosen call returns 0.
     */
    @Override
    public int openSound() {
        if (playFd < 0) {
            BCLLog.e("playFd < 0");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isSoundStatus) {
            BCLLog.e("isSoundStatus !");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }
        int iRet = -1;
        if (isPlayBackPlay) {
            BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (isCloudPlay) {
                iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd,
                        7, null, 0, null);
            } else {
                iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                        7, null, 0, null);
            }
        }
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
        }
        if (iRet == 0) {
            isSoundStatus = true;
            //获取音频焦点
            requestAudioFocus();
        }
        return iRet;
    }


    /**
     * Mirrors openSound with control code 8 for playback; it returns plain -1 when no handle
     * exists, and stopRealPlay, stopPlayback and stopPicStream call it without checking the
     * result.
     */
    @Override
    public int closeSound() {
        if (playFd < 0) {
            return -1;
        }
        if (!isSoundStatus) {
            BCLLog.e("!isSoundStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_OPEN_SOUND.getValue();
        }
        int iRet = -1;
        if (isPlayBackPlay) {
            if (isCloudPlay) {
                iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd,
                        8, null, 0, null);
            } else {
                iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                        8, null, 0, null);
            }
        }
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
        }
        if (iRet == 0) {
            isSoundStatus = false;
            return 0;
        }
        return iRet;
    }

    /**
     * Every refusal is reported through talkCallback.onError instead of a return value. The checks
     * run in order: device record, login, live view running, no talk on another device, then the
     * rights for the device type.
     */
    @Override
    public void startVoiceTalk(boolean bTalkToChannel,
                               TDSDKListener.TDOpenTalkCallback talkCallback) {
        if (talkCallback == null) {
            BCLLog.e("talkCallback == null");
            return;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            talkCallback.onError(
                    TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("_logonFd == -1");
            talkCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isPlay) {
            BCLLog.e("!isPlay");
            talkCallback.onError(
                    TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return;
        }
        TDPlayerManage tdPlayerManage = TDPlayerManage.getInstance();
        // Only one device may talk at a time across all players, as tracked by TDPlayerManage.
        if (tdPlayerManage.checkExistDeviceHasTalk()) {
            talkCallback.onError(
                    TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue());
            return;
        }
        // Cameras need the device-level talk right; other device types are checked below.
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                talkCallback.onError(
                        TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                return;
            }
        }
        // For this device type, talking to a channel uses that channel's rights, where an unset or
        // missing right gives its own error code, while talking to the device uses the
        // device-level right.
        if (TDEnumeration.DevType.NetVideoServer.getValue() == baseInfo.getiDevTypeId()) {
            if (bTalkToChannel) {
                int errorCode = 0;//0 是没有错误
                TDChannelAuth channelAuth = getTDChannelAuth();
                if (null != channelAuth) {
                    // 未设置通道权限
                    if (channelAuth.getRmtFrontTalkAuth() ==
                            TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
                    }
                    // 没有权限
                    else if (getTDChannelAuth().getRmtFrontTalkAuth() ==
                            TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
                    }
                }
                if (errorCode != 0) {
                    talkCallback.onError(errorCode);
                    return;
                }
            } else {
                if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                    talkCallback.onError(
                            TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                    return;
                }
            }
        }
        // Defaults of audio coder 1 at 8000 samples per second; the encoder query below may
        // overwrite them before the talk starts.
        baseInfo.setAudioCoder(1);
        baseInfo.setSamples_per_sec(8000);

        if (bTalkToChannel) {
            if (baseInfo.getiDevTypeId() ==
                    TDEnumeration.DevType.NetVideoServer.getValue()) {
                // 先调用接口获取对讲参数
                getTalkEncoderInfo(new TDSDKListener.TDGetTalkEncoderCallBack() {
                    @Override
                    public void onSuccess(List<TalkEncoderInfo> talkEncoderInfoList) {
                        // Picks an encoder in priority order: the first coder-1 entry with a
                        // supported rate, then the first coder-2 entry, then the first entry of
                        // any coder with a supported rate, and otherwise coder 1 at 8000. For
                        // example, with [{2, 16000}, {1, 44100}] where only 16000 is in the
                        // supported array, the result is coder 2 at 16000.
                        if (talkEncoderInfoList != null && talkEncoderInfoList.size() > 0) {
                            boolean isSupportEncode = false;
                            // 依次优先选择编码1、编码2、任意编码中采样率受支持的一项
                            int audioCoder = 0;
                            int samplePerSec = 0;
                            for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                audioCoder = talkEncoderInfo.getAudioCoder();
                                samplePerSec = talkEncoderInfo.getAudioSample();
                                if (audioCoder == 1 && isSupportAudioSample(samplePerSec)) {
                                    isSupportEncode = true;
                                    break;
                                }
                            }
                            if (!isSupportEncode) {
                                for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                    TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                    audioCoder = talkEncoderInfo.getAudioCoder();
                                    samplePerSec = talkEncoderInfo.getAudioSample();
                                    if (audioCoder == 2 && isSupportAudioSample(samplePerSec)) {
                                        isSupportEncode = true;
                                        break;
                                    }
                                }
                            }

                            if (!isSupportEncode) {
                                boolean isSupportSample = false;
                                for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                    TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                    audioCoder = talkEncoderInfo.getAudioCoder();
                                    samplePerSec = talkEncoderInfo.getAudioSample();
                                    if (isSupportAudioSample(samplePerSec)) {
                                        isSupportSample = true;
                                        break;
                                    }
                                }

                                // No entry has a supported rate, so the loop variables hold the
                                // last entry's values and are replaced by the fixed defaults.
                                if (!isSupportSample) {
                                    audioCoder = 1;
                                    samplePerSec = 8000;
                                }
                            }

                            baseInfo.setSamples_per_sec(samplePerSec);
                            baseInfo.setAudioCoder(audioCoder);
                        }
                        // An empty or null list keeps the defaults set above and still starts the
                        // talk.
                        startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A failed encoder query does not block the talk; it goes ahead with the
                        // defaults.
                        startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
                    }
                });
            } else {
                startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
            }
        } else {
            startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
        }
    }

    /**
     * 检测采样率是否在支持列表中
     */
    private boolean isSupportAudioSample(int sps) {
        boolean isSupportSPS = false;
        for (int i = 0; i < SDKMacro.ALI_AUDIO_SAMPLE_ARR.length; i++) {
            if (SDKMacro.ALI_AUDIO_SAMPLE_ARR[i] == sps) {
                isSupportSPS = true;
                break;
            }
        }
        return isSupportSPS;
    }

    /**
     * 获取 NVR 的 IPC 的音频参数信息
     */
    private void getTalkEncoderInfo(final TDSDKListener.TDGetTalkEncoderCallBack tdGetTalkEncoderCallBack) {
        // Packs the stream type into the high 16 bits and the channel into the low 16 bits: stream
        // 1 on channel 3 gives 65536 | 3 = 65539, the same layout events 87 to 89 unpack.
        int Chn = (streamType << 16) | channelNo;
        String method = "talk_GetChnParaList";
        Map<String, Object> params = new HashMap<>();
        params.put("Chn", Chn);
        String param =
                buildInvokeServiceParam(method, params, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    List<TalkEncoderInfo> talkEncoderInfoList =
                            GsonUtils.fromJson(contentObj.getJSONArray("TalkParaList").toString()
                                    , new TypeToken<List<TalkEncoderInfo>>() {
                                    }.getType());
                    if (tdGetTalkEncoderCallBack != null) {
                        tdGetTalkEncoderCallBack.onSuccess(talkEncoderInfoList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (tdGetTalkEncoderCallBack != null) {
                        tdGetTalkEncoderCallBack.onError(-1);
                    }
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetTalkEncoderCallBack != null) {
                    tdGetTalkEncoderCallBack.onError(-1);
                }
            }
        });
    }

    /**
     * Not supported by this player type; calling it always throws.
     */
    @Override
    public void startVoiceTalkWithoutVideo(boolean bTalkToChannel,
                                           TDSDKListener.TDOpenTalkCallback talkCallback) {
        throw
                new RuntimeException("The device does not support this method");
    }

    /**
     * Starts the talk either directly through the native layer or, without STUN success, after
     * fetching the talk relay endpoint (and, for the NVR type, also a live stream endpoint).
     * Success is reported later by event 17 or 117, while refusals before that go through
     * talkCallback.onError.
     */
    private void startTalkWithType(int type, TDDeviceBaseInfo baseInfo,
                                   TDSDKListener.TDOpenTalkCallback talkCallback) {
        // talkFd is cleared here as well to keep the new session from inheriting a stale handle.
        if (getTalkFd() != -1) {
            //如果别的地方有开通了talk则需要停止播放
            stopVoiceTalk();
            talkFd = -1;
        }
        TDCurrentTalkType = type;

        // The NVR type uses channel 0 and the channel type uses channelNo; the native call then
        // subtracts 1, so channel 3 becomes 2 and the NVR type becomes -1.
        int channel = 0;
        if (type == TDTalkToChannel) {
            //如果是给通道讲话(双向对讲)
            channel = channelNo;
        }
        if (baseInfo == null) {
            talkCallback.onError(
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Kept for the talk events 17, 117, 18, 116 and 75, which report the final outcome.
        openTalkCallback = talkCallback;
        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        talkInfo.one_hole_enable = 1;
        // Device values of 0 mean unknown and fall back to 16 bits per sample, 1 channel and 8000
        // samples per second.
        talkInfo.bit_per_sample =
                (baseInfo.getBit_per_sample() == 0) ? 16 : baseInfo.getBit_per_sample();
        talkInfo.channels =
                (baseInfo.getChannelAudioSample() == 0) ? 1 : baseInfo.getChannelAudioSample();
        talkInfo.samples_per_sec =
                (baseInfo.getSamples_per_sec() == 0) ? 8000 : baseInfo.getSamples_per_sec();
        talkInfo.audio_encode = baseInfo.getAudioCoder();

        if (baseInfo.isStunSuccess()) {
            talkInfo.conn_type = 1;
            channel -= 1;
            BCLLog.d("[TALK]---Start intercom, drill holes, and call the SDK interface," +
                    "channel=%d" + channel);
            // Audio routing is switched to talk mode before the native call and switched back when
            // the call fails, so a failure leaves routing as it was.
            startSetAudioManager();
            int iRet = BusinessController.getInstance().sdkStartTalkByType(logonFd, channel
                    , talkInfo, 0, null);
            if (iRet == -1) {
                stopSetAudioManager();
                talkCallback.onError(
                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // Holding a handle only means the request was sent; the outcome still comes as an
            // event.
            talkFd = iRet;
        } else {
            BCLLog.d(
                    "[TALK]---Start the intercom, use the proxy, and call the web interface to " +
                    "obtain the intercom " +
                            "URL,channel=%d" + channel);
            // Relay path: the talk endpoint is requested with the audio coder and rate chosen in
            // startVoiceTalk, and the native call runs only after the reply arrives.
            talkInfo.conn_type = 2;
            int finalChannel = channel;
            talkRequestCall = P2PProHttpClient.getInstance().getTalkInfoWithDeviceSN(deviceId,
                    finalChannel, 0, baseInfo.getAudioCoder(), baseInfo.getSamples_per_sec(),
                    new TDProHttpCallback<RelayEndpoint>() {
                        @Override
                        public void onSuccess(RelayEndpoint relayEndpoint) {
                            if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                                return;
                            }
                            String endpoint = null;
                            try {
                                endpoint = ((RelayEndpoint.RelayEndpointParam) relayEndpoint.getParams().get(0))
                                        .getRelay().getEndpoint();
                            } catch (Exception e) {
                                BCLLog.e("getTalkInfoWithDeviceSN:" + e.getMessage());
                            }
                            if (endpoint == null) {
                                BCLLog.e("getTalkInfoWithDeviceSN:endpoint == null");
                                if (talkCallback != null) {
                                    talkCallback.onError(
                                            TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                                return;
                            }
                            talkInfo.endpoint_talk = endpoint;
                            BCLLog.d("info.endpoint_talk:" + endpoint);
                            BCLLog.d("TYPE:" + type);
                            // The NVR type also needs a live stream endpoint (stream 0 on the same
                            // channel), so a second request runs before the native talk call.
                            if (type == TDTalkToNVR) {
                                talkRealplayRequestCall =
                                        P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(deviceId,
                                                finalChannel, 0, new TDProHttpCallback<RelayEndpoint>() {
                                                    @Override
                                                    public void onSuccess(RelayEndpoint relayEndpoint) {
                                                        if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                                            return;
                                                        }
                                                        String endpoint = null;
                                                        try {
                                                            endpoint =
                                                                    ((RelayEndpoint.RelayEndpointParam) relayEndpoint.getParams().get(0))
                                                                            .getRelay().getEndpoint();
                                                        } catch (Exception e) {
                                                            BCLLog.e(
                                                                    "getRealPlayInfoWithDeviceSN:" + e.getMessage());
                                                        }
                                                        if (TextUtils.isEmpty(endpoint)) {
                                                            BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                                                            if (talkCallback != null) {
                                                                talkCallback.onError(
                                                                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                                            }
                                                            return;
                                                        }
                                                        // Both relay endpoints are attached before the
                                                        // native call: endpoint_talk for audio and
                                                        // endpoint_stream for the stream.
                                                        talkInfo.endpoint_stream = endpoint;
                                                        startSetAudioManager();
                                                        int iRet = BusinessController.getInstance().sdkStartTalkByType(logonFd,
                                                                finalChannel - 1, talkInfo, 0, null);
                                                        if (iRet == -1) {
                                                            stopSetAudioManager();
                                                            if (talkCallback != null) {
                                                                talkCallback.onError(
                                                                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                                            }
                                                            return;
                                                        }
                                                        talkFd = iRet;
                                                    }

                                                    @Override
                                                    public void onError(P2PProError p2PPROError) {
                                                        if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                                            return;
                                                        }
                                                        BCLLog.e("getRealPlayInfoWithDeviceSN error:" + p2PPROError.getCode() + " ,message:" + p2PPROError.getMessage());
                                                        if (talkCallback != null) {
                                                            talkCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                                        }
                                                    }
                                                });
                            } else {
                                startSetAudioManager();
                                int iRet =
                                        BusinessController.getInstance().sdkStartTalkByType(logonFd, finalChannel - 1,
                                                talkInfo, 0, null);
                                if (iRet == -1) {
                                    stopSetAudioManager();
                                    if (talkCallback != null) {
                                        talkCallback.onError(
                                                TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                    return;
                                }
                                talkFd = iRet;
                            }
                        }

                        @Override
                        public void onError(P2PProError p2PPROError) {
                            if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                                return;
                            }
                            BCLLog.e("getTalkInfoWithDeviceSN error:" + p2PPROError.getCode() + " ,message:" + p2PPROError.getMessage());
                            if (talkCallback != null) {
                                talkCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    });
        }
    }

    /**
     * Maps the two booleans to 0 or 1 for capture (microphone) and playback (speaker) of an active
     * talk; it needs an open play handle and a talk handle.
     */
    @Override
    public int setVoiceTalkStatus(boolean bCapture, boolean bPlay) {
        if (playFd == -1) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        int iCapture = 0;
        int iPlay = 0;
        if (bCapture) {
            iCapture = 1;
        }
        if (bPlay) {
            iPlay = 1;
        }
        return BusinessController.getInstance().sdkTalkControl(talkFd, iCapture, iPlay);
    }


    /**
     * Returns the rights entry whose number equals channelNo, or null when the list has none.
     */
    private TDChannelAuth getTDChannelAuth() {
        TDDeviceBaseInfo tdDeviceBaseInfo =
                TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        List<TDChannelAuth> channelAuthList = tdDeviceBaseInfo.getChannelAuthList();

        for (TDChannelAuth channelAuth : channelAuthList) {
            if (channelAuth.getiNum() == channelNo) {
                return channelAuth;
            }
        }
        return null;
    }

    /**
     * Cancels both talk HTTP requests before any check, so a pending relay talk never starts after
     * this call even when the method then returns a not-playing code.
     */
    @Override
    public int stopVoiceTalk() {
        if (talkRequestCall != null && !talkRequestCall.isCanceled()) {
            talkRequestCall.cancel();
            talkRequestCall = null;
        }
        if (talkRealplayRequestCall != null && !talkRealplayRequestCall.isCanceled()) {
            talkRealplayRequestCall.cancel();
            talkRealplayRequestCall = null;
        }
        if (!isPlay && getTalkFd() == -1) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        // Audio routing is restored before the native talk is closed, in the reverse order of the
        // start.
        stopSetAudioManager();
        BusinessController.getInstance().sdkStopTalk(talkFd);
        talkFd = -1;
        return 0;
    }

    @Override
    public int stopVoiceTalkWithoutVideo() {
        throw
                new RuntimeException("The device does not support this method");
    }


    /**
     * An empty name is refused, and decoder type 0 returns its own code. Live view captures in
     * mode 0; recorded playback uses the recorded-player capture, which wins when both flags are
     * set.
     */
    @Override
    public int capturePicture(String picFileName) {
        if ("".equals(picFileName)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = -1;
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkRealplayCapturePic(playFd,
                    0, picFileName);
        }
        if (isPlayBackPlay) {
            iRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0,
                    picFileName);
        }
        return iRet;
    }

    /**
     * Same as capturePicture except that live view captures with mode 6.
     */
    @Override
    public int captureThumbPicture(String picFileName) {
        if (TextUtils.isEmpty(picFileName)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = -1;
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkRealplayCapturePic(playFd,
                    6, picFileName);
        }

        if (isPlayBackPlay) {
            iRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0,
                    picFileName);
        }

        return iRet;
    }

    /**
     * Opens a search session with playback_GetSession, then pages results through
     * getPlaybackFileListWithSessionId, which reports once through the callback.
     */
    @Override
    public void findPlaybackFileList(final Calendar currentTime, Calendar startTime, Calendar
            endTime,
                                     String endPoint,
                                     final int searchType, int recordType,
                                     PlayBackTimeZoomInfo playBackTimeZoomInfo,
                                     boolean isSupportPersonCar,
                                     final TDSDKListener.TDFindPlaybackFileListCallback
                                             findPlaybackFileListCallback) {
        if (findPlaybackFileListCallback == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // The query date is the middle of the range: from 00:00:00 to 23:59:59 on one day it is
        // close to noon that day, so Year, Mon and Day name that day even when the range starts or
        // ends on a neighbouring day.
        cal.setTimeInMillis((startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2);

        Map<String, Object> params = new HashMap<>();
        // Epoch seconds cast to int for the request.
        params.put("BeginTime", (int) (startTime.getTimeInMillis() / 1000));
        params.put("EndTime", (int) (endTime.getTimeInMillis() / 1000));
        params.put("RecordType", recordType);
        params.put("Year", cal.get(Calendar.YEAR));
        // Calendar months count from 0, so one is added to send 1 to 12.
        params.put("Mon", cal.get(Calendar.MONTH) + 1);
        params.put("Day", cal.get(Calendar.DATE));
        params.put("SearchType", searchType);
        int FileType = 1;
        params.put("FileType", FileType);
        params.put("StreamType", streamType);
        String method;
        // A UTC-time search also sends a channel bitmask and whole-day bounds; both branches call
        // the same service method.
        if (searchType == TDEnumeration.SearchType.SearchByUTCTime.getValue()) {
            method = "playback_GetSession";
            int[] arrayList = new int[LENGHT_OF_INT];
            JSONArray paramsArray = new JSONArray();

            // Sets one bit for the channel: channel 5 gives word 0 with 1 << 4 = 16, and channel
            // 33 gives word 1 with 1 << 0 = 1.
            arrayList[(channelNo - 1) / 32] = 1 << (channelNo % 32 - 1);

            for (int index = 0; index < LENGHT_OF_INT; index++) {
                paramsArray.add(arrayList[index]);
            }

            params.put("ChnOffSet", 0);
            params.put("chn_arry", paramsArray);

            // Day bounds come from the midpoint day at 00:00:00 and 23:59:59, parsed by TimeUtils
            // in the phone's default time zone, then sent in seconds.
            String currentTimeStr = TimeUtils.date2String(cal.getTime(), "yyyy-MM-dd");
            String strBegin = currentTimeStr + " 00:00:00";
            String strEnd = currentTimeStr + " 23:59:59";

            long beginTimeMilis = TimeUtils.string2Millis(strBegin);
            long endTimeMilis = TimeUtils.string2Millis(strEnd);

            params.put("llBeginTm", beginTimeMilis / 1000);
            params.put("llEndTm", endTimeMilis / 1000);
        } else {
            method = "playback_GetSession";
        }
        String param = buildInvokeServiceParam(method, params, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (findPlaybackFileListCallback == null) {
                    BCLLog.e("findPlaybackFileListCallback == null");
                    return;
                }
                String sessionId = null;
                try {
                    JSONObject objR = new JSONObject(response);
                    JSONObject content = objR.getJSONObject("content");
                    // A reply without SessionId throws JSONException and is reported as a search
                    // failure; otherwise paging starts with an empty result list.
                    sessionId = content.getString("SessionId");
                    BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId);
                    List<TDHardPlayFile> hardPlayFiles = new ArrayList<>();
                    getPlaybackFileListWithSessionId(currentTime, sessionId,
                            searchType, hardPlayFiles, recordType, playBackTimeZoomInfo,
                            isSupportPersonCar, findPlaybackFileListCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    findPlaybackFileListCallback
                            .onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            0);
                }
            }
        });
    }

    /**
     * Reads one page of the session. State 0 is the last page and completes the search, State 1
     * appends the page and queries again with the same accumulating list, and State 2 reports
     * failure.
     */
    private void getPlaybackFileListWithSessionId(final Calendar currentTime, final String sessionId,
                                                  final int searchType,
                                                  final List<TDHardPlayFile> hardPlayFiles, final int recordType,
                                                  final PlayBackTimeZoomInfo playBackTimeZoomInfo,
                                                  final boolean isSupportPersonCar,
                                                  final TDSDKListener
                                                          .TDFindPlaybackFileListCallback findPlaybackFileListCallback) {

        Map<String, Object> params = new HashMap<>();
        params.put("SessionId", sessionId);
        BCLLog.e(
                "findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId + "----deviceid:" + deviceId + "channel:" + channelNo);
        String param = buildInvokeServiceParam("playback_QueryList", params, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                BCLLog.e(
                        "findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + GsonUtils.toJson(response));
                try {
                    JSONObject objR = new JSONObject(response);
                    JSONObject content = objR.getJSONObject("content");

                    int state = content.optInt("State");
                    // Each page is parsed by getHadFile with the same day-light and person-car
                    // options, and the pages are concatenated in arrival order.
                    if (state == 0) {
                        List<TDHardPlayFile> fileList = getHadFile(content.toString(), searchType, playBackTimeZoomInfo
                                , currentTime, isSupportPersonCar);
                        hardPlayFiles.addAll(fileList);
                        // Normalizes the record type of every collected file: a manual search
                        // marks all files 0, a timed search marks all 2, an all-types search keeps
                        // the device values, and any other filter turns 0 or 2 into 1.
                        for (int i = 0; i < hardPlayFiles.size(); i++) {
                            TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(i);
                            if (tdHardPlayFile != null) {
                                if (recordType ==
                                        TDEnumeration.RecordType.RecordManual.getValue()) {
                                    tdHardPlayFile.setRecordType(0);
                                } else if (recordType ==
                                        TDEnumeration.RecordType.RecordTime.getValue()) {
                                    tdHardPlayFile.setRecordType(2);
                                } else {
                                    if (recordType !=
                                            TDEnumeration.RecordType.RecordAll.getValue()) {
                                        if (tdHardPlayFile.getRecordType() == 0 ||
                                                tdHardPlayFile.getRecordType() == 2) {
                                            //如果不是 定时录像或者手动录像，默认为1
                                            tdHardPlayFile.setRecordType(1);
                                        }
                                    }
                                }
                            }
                        }
                        findPlaybackFileListCallback.onSuccess(hardPlayFiles, 0);
                    } else if (state == 1) {
                        List<TDHardPlayFile> fileList = getHadFile(content.toString(), searchType, playBackTimeZoomInfo
                                , currentTime, isSupportPersonCar);
                        hardPlayFiles.addAll(fileList);
                        // Requests the next page right away with no delay, threading the same list
                        // through the recursion.
                        getPlaybackFileListWithSessionId(currentTime, sessionId, searchType,
                                hardPlayFiles, recordType, playBackTimeZoomInfo, isSupportPersonCar, findPlaybackFileListCallback);
                    } else if (state == 2) {
                        findPlaybackFileListCallback.onError(
                                TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                                0);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("findPlaybackFileList:mPlayer：" + e.getMessage());
                    findPlaybackFileListCallback
                            .onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }

            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e(
                            "findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + error.getCode() + ". message:" + error.getMessage() + " ,sessionId:" + sessionId);
                }
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            0);
                }
            }
        });
    }

    /**
     * Turns one page's List array into TDHardPlayFile objects; an empty or missing array gives an
     * empty list, and a JSON error returns the files parsed up to that point.
     */
    private List<TDHardPlayFile> getHadFile(String post, int searchType, PlayBackTimeZoomInfo playBackTimeZoomInfo,
                                            Calendar currentTime, boolean isSupportPersonCar) {
        long start_time;
        long stop_time;

        List<TDHardPlayFile> hardPlayFiles = new ArrayList<>();
        TDDeviceBaseInfo deviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date start = null;
        Date stop = null;
        try {
            JSONObject jsonObject = new JSONObject(post);
            org.json.JSONArray array = jsonObject.optJSONArray("List");
            if (array == null || array.length() == 0) {
                return hardPlayFiles;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                start_time = object.optLong("start_time");
                stop_time = object.optLong("stop_time");
                // Only day searches shift times. The day-light value is treated as minutes: 60
                // moves both start and stop back by 3600 seconds.
                if (searchType == TDEnumeration.SearchType.SearchByDay.getValue()) {
                    long currentDayLight = TimeZomeUtil.getCurrentFileDayLight(playBackTimeZoomInfo, deviceId,
                            start_time, stop_time, currentTime);
                    if (currentDayLight != 0) {
                        start_time -= currentDayLight * 60;
                        stop_time -= currentDayLight * 60;
                    }
                }

                TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
                int recordType = object.optInt("record_type");
                tdHardPlayFile.setRecordType(recordType);
                // Alarm subtypes are kept only when the caller supports person and vehicle
                // filtering; otherwise every file reports 0.
                if (isSupportPersonCar) {
                    tdHardPlayFile.setAlarmSubType(object.optInt("alarm_sub_type"));
                } else {
                    tdHardPlayFile.setAlarmSubType(0);
                }


                // Camera record types are remapped: 1 becomes 0, 2 becomes 1, 3 becomes 2, and any
                // other value becomes 1.
                if (deviceBaseInfo != null && deviceBaseInfo.getiDevTypeId() ==
                        TDEnumeration.DevType.IpCamera.getValue()) {
                    if (recordType == 1) {
                        tdHardPlayFile.setRecordType(0);
                    } else if (recordType == 2) {
                        tdHardPlayFile.setRecordType(1);
                    } else if (recordType == 3) {
                        tdHardPlayFile.setRecordType(2);
                    } else {
                        tdHardPlayFile.setRecordType(1);
                    }
                }
                // Times arrive as epoch seconds and are multiplied by 1000 for Date and Calendar,
                // then formatted in the phone's default time zone.
                start = new Date(start_time * 1000);
                stop = new Date(stop_time * 1000);
                String strStart = formatter.format(start);
                String strStop = formatter.format(stop);
                tdHardPlayFile.setStrStartTime(strStart);
                tdHardPlayFile.setStrStopTime(strStop);


                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(start_time * 1000);
                tdHardPlayFile.setCalendarStartTime(calendarStart);

                Calendar calendarStop = Calendar.getInstance();
                calendarStop.setTimeInMillis(stop_time * 1000);
                tdHardPlayFile.setCalendarStopTime(calendarStop);

                tdHardPlayFile.setFileSize(object.optInt("file_size"));
                tdHardPlayFile.setFileName(object.optString("file_name"));
                hardPlayFiles.add(tdHardPlayFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hardPlayFiles;
    }

    @Override
    public void setShowConnectProgress(boolean isShowConnectProgress) {
        this.isShowConnectProgress = isShowConnectProgress;
    }

    @Override
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack callBack) {
        this.tdConnectProgressCallBack = callBack;
    }

    /**
     * Sends ptz_3DLocation with one or two points; a single point gets the second point set to 0.
     * A missing site list or null point fails at once with -1, and more than two sites send no
     * point values.
     */
    @Override
    public void set3DLocation(final int ptzCmd, final LocationConfig locationConfig, final TDSDKListener
            .TDSet3DCallBack tdSet3DCallBack) {
        LocationPoint[] sites = locationConfig.getSites();
        if (sites == null || sites.length == 0) {
            tdSet3DCallBack.onError(-1);
            return;
        }
        int locationPointCount = 0;
        String method = "ptz_3DLocation";
        Map<String, Object> params = new HashMap<>();
        if (sites.length == 1) {
            LocationPoint locationPoint0 = sites[0];
            if (locationPoint0 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }
            locationPointCount = 1;
            params.put("PointCnt", locationPointCount);
            params.put("P1LocX", locationPoint0.getXP());
            params.put("P1LocY", locationPoint0.getYP());
            params.put("P2LocX", 0);
            params.put("P2LocY", 0);
        } else if (sites.length == 2) {
            LocationPoint locationPoint0 = sites[0];
            LocationPoint locationPoint1 = sites[1];
            if (locationPoint0 == null || locationPoint1 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }
            locationPointCount = 2;
            params.put("PointCnt", locationPointCount);
            params.put("P1LocX", locationPoint0.getXP());
            params.put("P1LocY", locationPoint0.getYP());
            params.put("P2LocX", locationPoint1.getXP());
            params.put("P2LocY", locationPoint1.getYP());
        }

        String param = buildInvokeServiceParam(method, params, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject objR = new JSONObject(response);
                    JSONObject content = objR.getJSONObject("content");
                    // Result 0 is success; any other value is passed to onError unchanged.
                    if (content != null) {
                        int result = content.optInt("Result");
                        if (result == 0) {
                            tdSet3DCallBack.onSuccess();
                        } else {
                            tdSet3DCallBack.onError(result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tdSet3DCallBack.onError(-1);
                }
            }

            // A transport failure is reported as -1.
            @Override
            public void onError(P2PProError error) {
                tdSet3DCallBack.onError(-1);
            }
        });
    }

    /**
     * Parses device file entries, skips small files that failed the simple check, and returns them
     * newest first; a parse error keeps the entries built so far.
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(org.json.JSONArray jsonArray) {
        List<HardPlayFile> list = new ArrayList<HardPlayFile>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                HardPlayFile tmpHPlayFile = new HardPlayFile();
                JSONObject obj = jsonArray.optJSONObject(i);
                tmpHPlayFile.setM_iSize(obj.getInt("size"));
                int resultSimple = obj.optInt("result_simple");

                // 过滤掉简单校验的文件
                if (resultSimple == 0 && tmpHPlayFile.getM_iSize() < 1024 * 50) {
                    continue;
                }
                tmpHPlayFile.setM_strfilename(obj.getString("filename"));
                tmpHPlayFile.setM_iType(obj.getInt("filetype"));
                tmpHPlayFile.setM_iChannel(obj.getInt("ch"));

                // 开始时间
                String[] tmpStart = obj.getString("starttime").toString().split("\\ ");
                tmpHPlayFile.setM_strStartDate(tmpStart[0]);
                tmpHPlayFile.setM_strStartTime(tmpStart[1]);

                // 结束时间
                String[] tmpend = obj.getString("endtime").toString().split("\\ ");
                tmpHPlayFile.setM_strStopDate(tmpend[0]);
                tmpHPlayFile.setM_strStopTime(tmpend[1]);

                list.add(tmpHPlayFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 按开始时间从晚到早排序
        Collections.sort(list, new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile lhs, HardPlayFile rhs) {
                String start_lhs = lhs.m_strStartDate + " " + lhs.m_strStartTime;
                String start_rhs = rhs.m_strStartDate + " " + rhs.m_strStartTime;
                Timestamp first = Timestamp.valueOf(start_lhs);
                Timestamp last = Timestamp.valueOf(start_rhs);
                return last.compareTo(first);
            }
        });

        return list;
    }

    /**
     * Time-based recorded playback that works only with STUN success; without it the method
     * returns -1 and does not try the relay. The connect timer starts only after the native start
     * succeeds.
     */
    @Override
    public int startPlayback(String timeZoneId, Calendar startTime, Calendar endTime, String endPoint, int
            choice) {
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        int logonFd = baseInfo.getLogonFd();
        boolean canSdkRealplayStart = baseInfo.isStunSuccess();
        if (canSdkRealplayStart) {
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            // DDNS-added devices always use decoder 1, whatever decoderType is set.
            if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            // Times are formatted in the given zone, or in the phone's default zone when the id is
            // empty, and then parsed into Client_DVR_TIME.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(timeZoneId)) {
                TimeZone tz = TimeZone.getTimeZone(timeZoneId);
                sdf.setTimeZone(tz);
            }
            String timeStart = sdf.format(startTime.getTime());
            String timeEnd = sdf.format(endTime.getTime());
            Client_DVR_TIME hardPlayInfoStartTime = new Client_DVR_TIME(timeStart);
            Client_DVR_TIME hardPlayInfoEndTime = new Client_DVR_TIME(timeEnd);
            hardPlayInfo.m_iStarttime = hardPlayInfoStartTime;
            hardPlayInfo.m_iStoptime = hardPlayInfoEndTime;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = 0;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            if (baseInfo.getDeviceAuth().isOneHoleEnable()) {
                hardPlayInfo.one_hole_enable = 1;
            } else {
                hardPlayInfo.one_hole_enable = 0;
            }
            hardPlayInfo.no_skip_i_frame = 0;
            hardPlayInfo.buffered_frame_count = frameCount;
            hardPlayInfo.deviceId = deviceId;

            // Playback one-hole right from the channel's rights entry: 1 only when that entry
            // exists and reports 1.
            int oneHoleAuth = 0;//0是没有权限，1是有权限
            if (getTDChannelAuth() != null) {
                if (getTDChannelAuth().getPlaybackOneHoleAuth() == 1) {
                    oneHoleAuth = 1;
                } else oneHoleAuth = 0;
            }

            int iRet =
                    BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, oneHoleAuth,
                            hardPlayInfo, surface);
            // A negative result leaves no handle and no playback flag.
            if (iRet < 0) {
                playFd = -1;
                isPlayBackPlay = false;
                return -1;
            } else {
                isPlayBackPlay = true;
                playFd = iRet;
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * File and seek playback with times sent as epoch seconds. Without STUN success it hands off
     * to the relay path and returns that path's 0 or -1; the direct path returns -1 on a negative
     * native result.
     */
    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long timeStamp,
                                   String decryptPwd, int m_iAlarmType) {
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        int logonFd = baseInfo.getLogonFd();
        boolean canSdkRealplayStart = baseInfo.isStunSuccess();
        if (!canSdkRealplayStart) {
            return startPlaybackWithEndpoint(startTime, endTime, timeStamp, baseInfo, logonFd,
                    decryptPwd, m_iAlarmType);
        } else {
            long seconds_start = startTime.getTimeInMillis() / 1000;
            long seconds_end = endTime.getTimeInMillis() / 1000;
            // The seek position arrives in milliseconds and is sent in seconds, just like the
            // start and end times.
            long seconds_timeStamp = timeStamp / 1000;
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            hardPlayInfo.start_time = seconds_start;
            hardPlayInfo.end_time = seconds_end;
            hardPlayInfo.seek_time = seconds_timeStamp;
            hardPlayInfo.conn_type = 1;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = m_iAlarmType;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            hardPlayInfo.one_hole_enable = 1;
            hardPlayInfo.decrypt_pwd = decryptPwd;
            hardPlayInfo.endpoint = "";
            hardPlayInfo.no_skip_i_frame = 0;
            hardPlayInfo.buffered_frame_count = frameCount;
            // The direct path always claims the one-hole right, while the time-based startPlayback
            // reads it from the channel rights.
            int oneHoleAuth = 1;

            BCLLog.a("[startPlayback]-HardPlayInfo:" + hardPlayInfo.toString());

            int iRet =
                    BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, oneHoleAuth,
                            hardPlayInfo, surface);
            BCLLog.d("startPlaybackByFile：ret:" + iRet);
            if (iRet < 0) {
                playFd = -1;
                isPlayBackPlay = false;
                return -1;
            } else {
                isPlayComplete = false;
                isPlayBackPlay = true;
                playFd = iRet;
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
            }
        }
        return 0;
    }

    /**
     * Uses RecordAll as the alarm type.
     */
    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long timeStamp,
                                   String decryptPwd) {
        return startPlaybackByFile(startTime, endTime, timeStamp, decryptPwd,
                TDEnumeration.RecordType.RecordAll.getValue());
    }

    /**
     * Marks playback as running and starts the progress timer before the endpoint request, then
     * opens the native player in the HTTP callback. stopPlayback during the request cancels it,
     * and clearing isPlayBackPlay makes a late reply skip the native start.
     */
    private int startPlaybackWithEndpoint(Calendar startTime, Calendar endTime, long timeStamp,
                                          TDDeviceBaseInfo baseInfo,
                                          int logonFd, String decryptPwd, int m_iAlarmType) {
        if (startTime == null || endTime == null || baseInfo == null) {
            BCLLog.e("startPlaybackWithEndpoint:startTime == null || endTime == null || baseInfo " +
                    "==null");
            return -1;
        }
        final Calendar startTimeNew = startTime;
        final Calendar endTimeNew = endTime;
        long seconds_start = startTime.getTimeInMillis() / 1000;
        long seconds_end = endTime.getTimeInMillis() / 1000;
        long seconds_timeStamp = timeStamp / 1000;
        // The final 0 requests a playback endpoint; downloadVideo passes 1 for a download
        // endpoint.
        RequestVodEndpointBean bean = RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId, channelNo,
                streamType, seconds_start, seconds_end, seconds_timeStamp, m_iAlarmType, 0);
        isPlayBackPlay = true;
        if (isShowConnectProgress) {
            startConnectTimer();
        }

        playbackRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(bean, new TDProHttpCallback<RelayEndpoint>() {
            @Override
            public void onSuccess(RelayEndpoint relayEndpoint) {
                if (playbackRequestCall == null || playbackRequestCall.isCanceled()) {
                    return;
                }
                HardPlayInfo hardPlayInfo = new HardPlayInfo();
                hardPlayInfo.filename = "";
                hardPlayInfo.m_iChannel = channelNo;
                if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    hardPlayInfo.factory_index = 1;
                    hardPlayInfo.m_iDecodeType = 1;
                } else {
                    hardPlayInfo.factory_index = decoderType;
                    hardPlayInfo.m_iDecodeType = decoderType;
                }
                hardPlayInfo.start_time = seconds_start;
                hardPlayInfo.end_time = seconds_end;
                hardPlayInfo.seek_time = seconds_timeStamp;
                hardPlayInfo.conn_type = 2;
                hardPlayInfo.m_iType = 1;
                hardPlayInfo.m_iAlarmType = m_iAlarmType;
                hardPlayInfo.m_iVideoQuality = 0;
                hardPlayInfo.m_iRetransmit = 0;
                hardPlayInfo.m_iStreamType = streamType;
                hardPlayInfo.one_hole_enable = 1;
                hardPlayInfo.decrypt_pwd = decryptPwd;
                hardPlayInfo.no_skip_i_frame = 0;
                hardPlayInfo.buffered_frame_count = frameCount;
                String endpoint = null;
                try {
                    RelayEndpoint.RelayEndpointParam endpointParam =
                            (RelayEndpoint.RelayEndpointParam) relayEndpoint.getParams().get(0);
                    int errorCode = endpointParam.getRelay().getErrorCode();
                    // The connection limit sends its own message and returns without clearing
                    // isPlayBackPlay or the connect timer.
                    if (errorCode == SERVER_RELAY_MAX_CONNECT_COUNT) {
                        sendPlaybackMaxConnectCountMes();
                        return;
                    }
                    endpoint = endpointParam.getRelay().getEndpoint();
                } catch (Exception e) {
                    BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                }
                if (endpoint == null) {
                    BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                    return;
                }
                hardPlayInfo.endpoint = endpoint;
                BCLLog.d("startPlaybackByFile：" + endpoint);
                // Playback was stopped while the request was pending, so the stream is not opened.
                if (isPlayBackPlay == false) {
                    return;
                }
                int iRet =
                        BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, 1,
                                hardPlayInfo, surface);
                BCLLog.d("startPlaybackByFile：ret:" + iRet);
                // A failed native start clears the flag and the timer but posts no message here.
                if (iRet < 0) {
                    playFd = -1;
                    stopConnectTimer();
                    isPlayBackPlay = false;
                } else {
                    playFd = iRet;
                    playBackStartTime = startTimeNew;
                    playBackEndTime = endTimeNew;
                    isPlayComplete = false;
                }
            }

            @Override
            public void onError(P2PProError baseError) {
                if (playbackRequestCall == null || playbackRequestCall.isCanceled()) {
                    return;
                }
                if (baseError == null) {
                    return;
                }
                BCLLog.e("getPlaybackInfoWithDeviceSN:" + baseError.getMessage());
                stopConnectTimer();
                isPlayBackPlay = false;
                // A device-address failure clears state silently; every other error posts the
                // playback-failed message.
                if (baseError.getCode() != TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue()) {
                    sendAsyncPlaybackFailedMes();
                }
            }
        });
        return 0;
    }

    /**
     * Shows simulated progress: every 200 ms a random step of 1 to 10 is added while the total
     * stays under 100. At 95 a step of 7 would give 102, so the value stays at 95, and the display
     * never reaches 100 by itself.
     */
    private void startConnectTimer() {
        stopConnectTimer();
        connectProgress = 0;
        connectTimer = new Timer();
        connectTimerTask = new TimerTask() {
            @Override
            public void run() {
                int f = (int) ((Math.random() * 10 + 1));
                if (connectProgress + f < 100) {
                    connectProgress += f;
                }
                final int progress = connectProgress;
                // The timer thread does the counting, while the listener is called on the UI
                // thread with a snapshot of the value.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tdConnectProgressCallBack != null) {
                            tdConnectProgressCallBack.onProgressChange(progress, 0);
                        }
                    }
                });
            }
        };

        //设置定时器定时开启
        connectTimer.schedule(connectTimerTask, connectRefreshTime, connectRefreshTime);
    }

    /**
     * Cancels both the task and the timer and purges the queue; it is safe to call when no timer
     * exists, which many event paths rely on.
     */
    private void stopConnectTimer() {
        if (connectTimerTask != null) {
            connectTimerTask.cancel();
            connectTimerTask = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
    }

    /**
     * Seeks by offset from the playback start, which must lie strictly between start and end. A
     * successful seek posts event 160009 itself to set the playing state and report seek-ready.
     */
    @Override
    public int playBackSeek(Calendar seekTime) {
        if (seekTime == null) {
            return -1;
        }
        if (playBackStartTime == null) {
            return -1;
        }
        if (playBackEndTime == null) {
            return -1;
        }
        int iRet = -1;
        if (isPlayBackPlay) {
            long seekTimeSeconds = seekTime.getTimeInMillis() / 1000;
            long startTimeSeconds = playBackStartTime.getTimeInMillis() / 1000;
            long endTimeSeconds = playBackEndTime.getTimeInMillis() / 1000;
            if (seekTimeSeconds <= startTimeSeconds || seekTimeSeconds >= endTimeSeconds) {
                return -1;
            }
            // Offset in whole seconds: with a start of 10:00:00 and a seek to 10:05:30 the player
            // receives 330.
            long fTime =
                    ((seekTime.getTimeInMillis() / 1000) -
                            (playBackStartTime.getTimeInMillis() / 1000));
            if (isCloudPlay) {
                // Cloud seeks also set isCloudSeeking; recorded seeks use the recorded-player
                // seek.
                isCloudSeeking = true;
                iRet = BusinessController.getInstance().sdkCloudPlaySeek(playFd, fTime);
            } else {
                iRet = BusinessController.getInstance().sdkHardPlaySeek(playFd, fTime);
            }
            if (iRet == 0) {
                sendMainMessage(160009, "", 0);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public Calendar getPlayBackStartTime() {
        return playBackStartTime;
    }

    @Override
    public boolean isRealStartPlayBack() {
        boolean isHardplayStart = false;
        if (isPlayBackPlay && playFd != -1 && !isPlayComplete) {
            //playFd不等于-1时，只能说明已经发起了，不能确保已经接收到了第一个关键帧
            isHardplayStart = true;
        }
        return isHardplayStart;
    }

    /**
     * Stops the connect timer before any check. Pausing needs playback in state 1, sends control
     * code 2 to the cloud or recorded player, and moves to state 2 only on result 0.
     */
    @Override
    public int pausePlayback() {
        stopConnectTimer();
        if (playFd == -1) {
            return -1;
        }
        if (isPlay) {
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        //判断是否是播放状态
        if (playBackStatus != 1) {
            BCLLog.e("PlayBackStatus != 1");
            return -1;
        }
        int iRet = -1;
        if (isCloudPlay) {
            iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd,
                    2, null, 0, null);
        } else {
            iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                    2, null, 0, null);
        }
        if (iRet == 0) {
            playBackStatus = 2;
        }
        return iRet;
    }

    /**
     * Sends recorded-player control 26 on playFd, whatever the playback mode.
     */
    @Override
    public int stopDownloadPlayback() {
        int iRet = -1;
        if (playFd == -1) {
            return iRet;
        }
        iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                26
                , null, 0, null);
        return iRet;
    }

    /**
     * Counterpart of pausePlayback: needs state 2, sends control code 1, and returns to state 1 on
     * result 0.
     */
    @Override
    public int resumePlayback() {
        if (playFd == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isPlay) {
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        //判断是否是暂停状态
        if (playBackStatus != 2) {
            BCLLog.e("PlayBackStatus != 2");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        int iRet = -1;
        if (isCloudPlay) {
            iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd,
                    1, null, 0, null);
        } else {
            iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                    1, null, 0, null);
        }
        if (iRet == 0) {
            playBackStatus = 1;
        }
        return iRet;
    }

    /**
     * Order: progress timer, sound, pending endpoint request, then the running check, local
     * recording, state reset and finally the native stop. Cleanup that happens before the running
     * check also runs when nothing is playing.
     */
    @Override
    public int stopPlayback() {
        stopConnectTimer();
        closeSound();
        if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
            playbackRequestCall.cancel();//取消获取流媒体信息的网络请求
            playbackRequestCall = null;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (recordStatus) {
            stopLocalRecord();
        }
        // Flags are reset before the handle check, so a relay playback still waiting for its
        // endpoint (playFd -1) ends here and returns the not-playing code.
        isPlayBackPlay = false;
        playBackStatus = 0;
        isPlayBackDecrypt = false;
        iCurrentTime = 0;
        isCloudPlay = false;
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int iRet = BusinessController.getInstance().sdkHardplayStop(playFd, false);
        // The handle is cleared only on native success; on failure playFd stays set while every
        // playback flag is already reset.
        if (iRet == 0) {
            playFd = -1;
        } else {
            BCLLog.e("sdkHardplayStop false");
        }
        return iRet;
    }

    /**
     * Records the current stream to a file: live view uses the live recorder, playback uses the
     * playback recorder with mode 0, and the playback result wins when both flags are set. Only -1
     * counts as failure.
     */
    @Override
    public int startLocalRecordWithFile(String recordFilePath) {
        if ("".equals(recordFilePath)) {
            BCLLog.e("equals(recordFileNameWithPath) null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = -1;
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkStartRecord(playFd, recordFilePath);
        }
        if (isPlayBackPlay) {
            iRet = BusinessController.getInstance().sdkPlaybackStartRecord(playFd,
                    recordFilePath, 0);
        }
        if (iRet == -1) {
            recordStatus = false;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        recordStatus = true;
        return 0;
    }

    /**
     * Set by the encrypted-playback events 81 and 106; while true, updateHardPlay returns the
     * encrypted code instead of a position.
     */
    private boolean isPlayBackDecrypt = false;

    /**
     * Chooses the cloud control calls instead of the recorded-player calls in sound, pause,
     * resume, seek, fast-forward and position reads.
     */
    private boolean isCloudPlay = false;
    private boolean isCloudSeeking = false;

    /**
     * Fills m_position[0] with the current playback time. The recorded player writes it directly,
     * while cloud playback converts the player's millisecond offset to an absolute epoch-second
     * time.
     */
    @Override
    public int updateHardPlay(int[] m_position) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (isPlayBackDecrypt) {
            BCLLog.e("isPlayBackDecrypt");
            return TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
        }
        int iRet;
        if (isCloudPlay) {
            BCLLog.d("onUpdateProgressTimer updateHardPlay isCloutplay");
            iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                    SDKMacro.HARD_PLAYER_GET_PLAT_TIME, null, 0, m_position);
            if (iRet != -1) {
                // For example, 90000 ms gives iCurrentTime 90, and the slot becomes
                // playBackStartTime in seconds plus 90. A zero or failed read writes 0.
                int ititltime = m_position[0];
                if (ititltime != 0) {
                    iCurrentTime = ititltime / 1000;
                    BCLLog.d("_iCurrentTime=" + iCurrentTime + " ,playBackStartTime:" + TimeUtils.millis2String(playBackStartTime.getTimeInMillis()));
                    if (iCurrentTime == 0) {
                        m_position[0] = 0;
                    } else {
                        m_position[0] = (int) (iCurrentTime +
                                playBackStartTime.getTimeInMillis() / 1000);
                    }
                } else {
                    m_position[0] = 0;
                }
            } else {
                m_position[0] = 0;
            }
        } else {
            BCLLog.d("onUpdateProgressTimer updateHardPlay isCloutplay false");
            iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                    SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, m_position);
        }
        return iRet;
    }

    /**
     * Stops the recorder chosen by the current mode; on failure recordStatus stays true so the
     * stop can be tried again.
     */
    @Override
    public int stopLocalRecord() {
        if (playFd == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!recordStatus) {
            BCLLog.e("!recordStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }
        int iRet = -1;
        if (isPlay) {
            iRet = BusinessController.getInstance().sdkStopRecord(playFd);
        }
        if (isPlayBackPlay) {
            iRet = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
        }
        if (iRet == -1) {
            recordStatus = true;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        recordStatus = false;
        return 0;
    }

    /**
     * Only rejects a null or empty buffer; no further handling happens here.
     */
    @Override
    public void MessageNotify(long tag, String buf, int arg1, int arg2) {
        if (buf == null || buf.equals("")) {
            BCLLog.e("buf == null || buf.equals()");
            return;
        }
    }

    /**
     * Set through setShowConnectProgress; the playback start methods start the simulated progress
     * timer only when it is true.
     */
    private boolean isShowConnectProgress;
    /**
     * When true, destroy also removes all views from the parent; otherwise the surface is left
     * attached.
     */
    private boolean isRemoveSurfacce;

    /**
     * Maps player event codes to state changes and handler messages. Within this class it is also
     * called by playBackSeek (160009), startHlsPlayWithFileName (23) and DevicePositionHandler
     * (85). Without a handler every event is ignored, including the one that sets isPlay.
     */
    @Override
    public void sendMainMessage(int iMessageCode, String buf, int arg) {
        if (playerHandler == null) {
            BCLLog.e("playerHandler == null)");
            return;
        }
        switch (iMessageCode) {
            // First live frame: the device work state is reset, the no-frame timer cancelled, and
            // isPlay becomes true, which talk and PTZ controls require.
            case 40: {
                TDDeviceBaseInfo baseInfo =
                        TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if (baseInfo != null) {
                    baseInfo.setWorkState(0);
                }
                stopLongTimeNoFrameCheck();
                isPlay = true;
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            // First playback frame (41 recorded, 101 cloud; only 41 resets the device work state):
            // clears the retry count, lost-video flag and decrypt flag, stops the progress timer
            // and moves to playing state 1.
            case 41:
            case 101: {
                if (iMessageCode == 41) {
                    TDDeviceBaseInfo baseInfo =
                            TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                    if (baseInfo != null) {
                        baseInfo.setWorkState(0);
                    }
                }
                pbReConnectCount = 0;
                isHaveShowLostVideo = false;
                isPlayBackDecrypt = false;
                stopConnectTimer();
                playBackStatus = 1;
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            // Talk is not supported: the stored talk callback and the handler are both told, and
            // any native talk is closed. This relies on startTalkWithType having stored
            // openTalkCallback.
            case 75: {
                openTalkCallback.onError(
                        TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                Message msg = new Message();
                msg.what =
                        TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            }
            // Recorded playback reached its end; isRealStartPlayBack reports false from now on.
            case 63: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                isPlayComplete = true;
                break;
            }
            // Cloud playback completed, with the same completion flag as event 63.
            case 102: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                isPlayComplete = true;
                break;
            }
            // Cloud playback failed: progress stops and a failure message is posted, while
            // playback flags stay as they are.
            case 105: {
                stopConnectTimer();
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue();
                msg.obj = playerId;
                if (playerHandler != null)
                    playerHandler.sendMessage(msg);
                break;
            }
            // Live view got no stream for a long time: with the network connected it posts
            // no-frame and restarts live view exactly as the 8-second check does; without a
            // connection nothing happens.
            case 93: {
                BCLLog.d("Real play Long time no stream preview Channel number=" + channelNo + " " +
                        ",stream:" + streamType);
                if (contentView != null && NetworkUtils.isConnected(contentView.getContext())) {
                    Message msg = new Message();
                    msg.what =
                            TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                    msg.obj = playerId;
                    if (playerHandler != null)
                        playerHandler.sendMessage(msg);
                    stopRealPlayProgress();
                    stopRealPlay();
                    startRealPlay();
                    setProgressSpeed(0.5f);
                }
                break;
            }
            // Playback got no stream: increments the retry count and posts a failure message
            // carrying that count in arg1, without stopping playback.
            case 94: {
                BCLLog.d("Playback for a long time without streaming Channel number=" + channelNo + " " +
                        ",stream:" + streamType);
                pbReConnectCount++;
                Message msg = new Message();
                msg.what =
                        TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                msg.obj = playerId;
                msg.arg1 = pbReConnectCount;
                if (playerHandler != null)
                    playerHandler.sendMessage(msg);
                break;
            }
            // No recording file: playback is stopped before the message is posted, so the handler
            // sees a stopped player.
            case 23:
            case 96: {
                BCLLog.d("CLIENT_EVENT_HARDPLAY_NOFILE");
                stopPlayback();
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 30: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // Posted by playBackSeek after a successful seek: stops the progress timer when shown
            // and returns to playing state 1.
            case 160009: {
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                playBackStatus = 1;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 21: {
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 14: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // The buffer holds a decimal integer with the channel in the low 16 bits and the
            // stream in the high 16 bits: "65539" is channel 3, stream 1. These locals shadow the
            // fields and are only logged, and connectType 1 is what getStreamConnectType then
            // reports.
            case 89: {
                int channelNo = Integer.parseInt(buf) & 0xFFFF;
                int streamType = (Integer.parseInt(buf) >> 16) & 0xFFFF;
                connectType = 1;
                BCLLog.d(
                        "[REAL-TEST]--RELAYORHOLE-Hole connection video - channel number=" + channelNo + ", Stream=" + streamType);
                BCLLog.a(
                        "[REAL-TEST]--RELAYORHOLE-Hole connection video - channel number=" + channelNo + ", Stream=" + streamType);
                break;
            }
            // Same decoding as event 89, but sets connectType 2.
            case 88: {
                int channelNo = Integer.parseInt(buf) & 0xFFFF;
                int streamType = (Integer.parseInt(buf) >> 16) & 0xFFFF;
                connectType = 2;
                BCLLog.d(
                        "[REAL-TEST]--RELAYORHOLE-Proxy Connection Video - Channel Number=" + channelNo + ", Stream=" + streamType);
                BCLLog.a(
                        "[REAL-TEST]--RELAYORHOLE-Proxy Connection Video - Channel Number=" + channelNo + ", Stream=" + streamType);
                break;
            }
            // Same decoding again; sets connectType back to 1.
            case 87: {
                int channelNo = Integer.parseInt(buf) & 0xFFFF;
                int streamType = (Integer.parseInt(buf) >> 16) & 0xFFFF;
                connectType = 1;
                BCLLog.d(
                        "[REAL-TEST]--RELAYORHOLE-Proxy switch to drilling - channel number=" + channelNo + ", Stream=" + streamType);
                BCLLog.a(
                        "[REAL-TEST]--RELAYORHOLE-Proxy switch to drilling - channel number=" + channelNo + ", Stream=" + streamType);
                break;
            }
            case 53: {
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 54: {
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 57: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);

                break;
            }
            case 58: {
                BCLLog.d("p2p CLIENT_EVENT_LOST_VIDEO_FRAME");
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // Encrypted recorded or cloud playback: sets isPlayBackDecrypt until a first playback
            // frame or stopPlayback clears it.
            case 81:
            case 106: {
                isPlayBackDecrypt = true;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            case 82:
            case 107: {
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // Encrypted live stream: stops the progress timer and asks for a password;
            // videoDecrypt is the matching call.
            case 26: {
                stopConnectTimer();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);

                break;
            }
            case 27: {
                stopConnectTimer();
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // Talk start failed: the global talk status is cleared. The buffer strings "486" and
            // "406" become the device-busy code, and anything else becomes the generic talk
            // failure sent to both the callback and the handler.
            case 18: {
                AudioTalkStatusManager.getInstance().setTalkStatus(false);
                int errorCode;
                if (buf == null || "".equals(buf)) {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                } else {
                    if ("486".equals(buf) || "406".equals(buf)) {
                        errorCode = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();
                    } else {
                        errorCode =
                                TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                    }
                }
                openTalkCallback.onError(errorCode);
                Message message = new Message();
                message.what = errorCode;
                message.obj = playerId;
                playerHandler.sendMessage(message);
                //如果收到呼叫界面的失败则在底层需要主动挂断通话
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            }
            // Talk session limit reached, mapped the same way as event 18 but with the
            // full-session code as the default; it does not clear the global talk status.
            case 116: {
                int errorCode;
                if (buf == null || "".equals(buf)) {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue();
                } else {
                    if ("486".equals(buf) || "406".equals(buf)) {
                        errorCode = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();
                    } else {
                        errorCode =
                                TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue();
                    }
                }
                openTalkCallback.onError(errorCode);
                Message message = new Message();
                message.what = errorCode;
                message.obj = playerId;
                playerHandler.sendMessage(message);
                //如果收到呼叫界面的失败则在底层需要主动挂断通话
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            }
            // Talk success is reported from this event only when the device record has its
            // talk-result flag set; event 117 covers the other case.
            case 17: {
                TDDeviceBaseInfo baseInfo =
                        TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if (baseInfo != null) {
                    if (baseInfo.getTalkResultEnable()) {
                        openTalkCallback.onSuccess();
                        Message message = new Message();
                        message.what = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
                        message.obj = playerId;
                        playerHandler.sendMessage(message);
                    }
                } else {
                    BCLLog.e("baseInfo == null");
                }
                break;
            }
            // Reports talk success only when the device record lacks the talk-result flag, so each
            // successful talk is reported by exactly one of events 17 and 117.
            case 117: {
                TDDeviceBaseInfo baseInfo =
                        TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if (baseInfo != null && baseInfo.getTalkResultEnable()) {
                    break;
                }
                openTalkCallback.onSuccess();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }
            // Tick of the position polling loop: sends the last PTZ position in a Bundle under
            // "position"; nothing is sent before the first successful SEI read.
            case 85: {
                if (devicePosition == null) {
                    break;
                }
                Message message = new Message();
                message.what =
                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                message.obj = playerId;
                Bundle bundle = new Bundle();
                bundle.putSerializable("position", devicePosition);
                message.setData(bundle);
                playerHandler.sendMessage(message);
                break;
            }
            // Recording limit reached, with arg1 2 here and 1 in event 113 to tell them apart; a
            // running download fails with the bandwidth code here and with the session code in
            // event 113.
            case 114: {

                stopConnectTimer();
                Message msg = new Message();
                msg.what =
                        TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg.obj = playerId;
                msg.arg1 = 2;
                if (playerHandler != null)
                    playerHandler.sendMessage(msg);
                if (downloadVideoCallback != null)
                    downloadVideoCallback.onFailed(
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH.getValue());

                break;
            }
            case 113: {
                stopConnectTimer();
                Message msg = new Message();
                msg.what =
                        TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg.obj = playerId;
                msg.arg1 = 1;
                if (playerHandler != null)
                    playerHandler.sendMessage(msg);
                if (downloadVideoCallback != null)
                    downloadVideoCallback.onFailed(
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION.getValue());
                break;
            }
            // Download finished: notifies the listener, stops the download and drops the listener,
            // so a later progress tick cannot report finishing a second time.
            case 91:
            case 109: {
                BCLLog.d("Download:" + "OVER");
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFinished();
                    stopDownloadVideo();
                    downloadVideoCallback = null;
                }
                break;
            }
            // Download started: begins polling its progress.
            case 90:
            case 108: {
                startUpdateProgressTimer();
                break;
            }
            // Download error: handled only while a download listener is registered.
            case 92:
            case 111: {
                BCLLog.d("Download:" + "ERROR");
                if (downloadVideoCallback != null)
                    onDownloadVideoError();
                break;
            }
            // Download got no stream: always runs the error path, even with no listener
            // registered.
            case 95: {
                BCLLog.d("Download for a long time without streaming Channel number=" + channelNo + " " +
                        ",stream:" + streamType);
                onDownloadVideoError();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Stops the download and its progress timer first, then reports the failure and drops the
     * listener, so a failure is reported at most once.
     */
    private void onDownloadVideoError() {
        stopDownloadVideo();
        callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_PLAY_FAILED.getValue());
        downloadVideoCallback = null;
    }

    private Timer downloadProgressTimer;

    /**
     * Asks the native layer for the percentage of the current download; a negative value is
     * treated as an error by the progress timer.
     */
    public int getDownloadProgress() {
        return BusinessController.sdkGetDownloadProgress(downloadFd);
    }

    /**
     * Polls progress at once and then every 200 ms on the Timer's own thread, so listener calls do
     * not come on the UI thread. A negative value fails the download, and 100 or more finishes it.
     */
    private void startUpdateProgressTimer() {
        // Cancels the previous poller so repeated start events never leave two timers running.
        if (downloadProgressTimer != null) {
            downloadProgressTimer.cancel();
        }

        downloadProgressTimer = new Timer();
        downloadProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int progressValue = getDownloadProgress();
                BCLLog.d("Download front-end video progress：" + progressValue);
                if (progressValue < 0) {
                    onDownloadVideoError();
                    return;
                }
                if (downloadVideoCallback != null)
                    downloadVideoCallback.onProgress(progressValue);
                if (progressValue >= 100) {
                    stopDownloadVideo();
                    if (downloadVideoCallback != null) {
                        downloadVideoCallback.onFinished();
                        downloadVideoCallback = null;
                    }
                }
            }
        }, 0, 200);
    }

    /**
     * Hiding and showing the surface again forces it to be re-laid out and redrawn.
     */
    @Override
    public void refreshSufaceView() {
        if (surface != null) {
            surface.setVisibility(View.GONE);
            surface.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSurfaceView(int visible) {
        if (surface != null) {
            surface.setVisibility(visible);
        }
    }

    /**
     * Starts cloud playback of a named file at the given offset. An empty name stops playback and
     * is handled like the no-file event 23. The method returns 0 on both success and native
     * failure, which show only in the flags and playFd.
     */
    @Override
    public int startHlsPlayWithFileName(Calendar startTime,
                                        Calendar endTime,
                                        String fileName,
                                        long timeStamp) {
        if (TextUtils.isEmpty(fileName)) {
            stopPlayback();
            sendMainMessage(23, "", 0);
            return 0;
        }
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (playFd != -1) {
            BCLLog.e("playFd != -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
        cloudPlayInfo.filename = fileName;
        // Seek offset in milliseconds, sent in seconds.
        cloudPlayInfo.seek_time = timeStamp / 1000;
        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            cloudPlayInfo.m_lHwnd = surface.getId();
        }
        cloudPlayInfo.is_download = 0;
        cloudPlayInfo.factory_index = 1;
        cloudPlayInfo.decode_type = 1;
        cloudPlayInfo.speed = 1.0f;
        cloudPlayInfo.server_id = getServerId();
        BCLLog.a("[startPlayback]-cloudPlayInfo:" + cloudPlayInfo.toString());
        int iRet =
                BusinessController.getInstance().sdkStartCloudPlay(cloudPlayInfo, surface);
        BCLLog.d("startPlaybackByFile：ret:" + iRet);
        if (iRet < 0) {
            stopConnectTimer();
            playFd = -1;
            isCloudPlay = false;
            isPlayBackPlay = false;
        } else {
            isPlayBackPlay = true;
            isCloudSeeking = false;
            // Cloud playback is marked as playing at once, unlike recorded playback, which waits
            // for its first-frame event.
            playBackStatus = 1;
            isPlayComplete = false;
            isCloudPlay = true;
            // Keeps the previous range when either time is null; seek and position conversion rely
            // on playBackStartTime.
            if (startTime != null && endTime != null) {
                playBackStartTime = startTime;
                playBackEndTime = endTime;
            }
            playFd = iRet;
        }
        return 0;
    }


    /**
     * Downloads a device recording by time range, directly when STUN succeeded and otherwise
     * through a relay download endpoint. Progress starts with the download-start events 90 and
     * 108, and outcomes reach the callback.
     */
    @Override
    public void downloadVideo(Calendar startTime, Calendar endTime, String deviceVideoId, boolean
            deleteLocalFile,
                              String filePath,
                              String thumbImagePath,
                              int record_type,
                              TDSDKListener
                                      .TDDownloadVideoCallback downloadVideoCallback) {
        // The listener and paths are stored before the null check, so a null listener also
        // replaces any earlier one.
        downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = filePath;
        this.thumbImagePath = thumbImagePath;
        this.downloadVideoCallback = downloadVideoCallback;
        if (downloadVideoCallback == null) {
            BCLLog.e("downloadVideoCallback == null");
            return;
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        int logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("downloadVideoByStun:logonFd == -1");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.channel = channelNo;
        downloadInfo.loginfd = logonFd;
        downloadInfo.from = 0;
        downloadInfo.stream_type = streamType;
        downloadInfo.type = TDConstants.TDPlayBackType.TDPlaybackTypeTime.getValue();
        downloadInfo.saveFilename = filePath;
        // Range and seek are sent in epoch seconds, and the download starts from offset 0.
        downloadInfo.start_time = startTime.getTimeInMillis() / 1000;
        downloadInfo.end_time = endTime.getTimeInMillis() / 1000;
        downloadInfo.seek_time = 0;
        downloadInfo.record_type = record_type;
        if (!baseInfo.isStunSuccess()) {
            BCLLog.i("downloadVideo:endPoint");

            // Asks for a download endpoint (final argument 1) for the same channel, stream, range
            // and record type.
            final RequestVodEndpointBean bean =
                    RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId, channelNo, streamType, downloadInfo.start_time, downloadInfo.end_time, downloadInfo.seek_time, record_type, 1);
            downloadRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(bean, new TDProHttpCallback<RelayEndpoint>() {
                @Override
                public void onSuccess(RelayEndpoint relayEndpoint) {
                    if (downloadRequestCall == null || downloadRequestCall.isCanceled()) {
                        return;
                    }
                    String endpoint = null;
                    try {
                        endpoint = ((RelayEndpoint.RelayEndpointParam) relayEndpoint.getParams().get(0))
                                .getRelay().getEndpoint();
                    } catch (Exception e) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                    }
                    if (endpoint == null) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                        // A malformed or empty reply ends here without calling the listener.
                        return;
                    }
                    downloadInfo.endpoint = endpoint;
                    // Relay downloads run at speed 4, while direct downloads below use 16.
                    downloadInfo.speed = 4;
                    downloadInfo.conn_type = 2;
                    int iRet = BusinessController.getInstance().sdkStartDownload(downloadInfo);
                    if (iRet != -1) {
                        downloadFd = iRet;
                    } else {
                        callbackDownloadError(iRet);
                    }
                }

                @Override
                public void onError(P2PProError p2PPROError) {
                    if (downloadRequestCall == null || downloadRequestCall.isCanceled()) {
                        return;
                    }
                    if (p2PPROError != null) {
                        BCLLog.e("getPlaybackInfoWithDeviceSN:" + p2PPROError.getMessage());
                    }
                    callbackDownloadError(p2PPROError != null ? p2PPROError.getCode() : TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_PLAY_FAILED.getValue());
                }
            });
        } else {
            BCLLog.i("downloadVideo:hole");
            downloadInfo.conn_type = 1;
            downloadInfo.speed = 16;
            int iRet = BusinessController.getInstance().sdkStartDownload(downloadInfo);
            if (iRet != -1) {
                downloadFd = iRet;
            } else {
                callbackDownloadError(iRet);
            }

        }
    }

    /**
     * Downloads a cloud file to videoPath through the cloud player with is_download 1;
     * recordFilePath names the cloud file and is also kept in filePath. Failures go to the
     * listener through callbackDownloadError.
     */
    @Override
    public void downloadCloudVideoWithFilePath(String recordFilePath, String videoPath, String
            imagePath,
                                               TDSDKListener.TDDownloadVideoCallback
                                                       downloadVideoCallback) {
        downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = recordFilePath;
        this.thumbImagePath = imagePath;
        this.downloadVideoCallback = downloadVideoCallback;
        if (downloadVideoCallback == null) {
            BCLLog.e("downloadVideoCallback == null");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            BCLLog.e("TAG", "videoPath is empty");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());

            return;
        }
        if (TextUtils.isEmpty(recordFilePath)) {
            BCLLog.e("TAG", "endTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }

        CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
        cloudPlayInfo.filename = recordFilePath;
        cloudPlayInfo.seek_time = 0;
        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            cloudPlayInfo.m_lHwnd = surface.getId();
        }

        cloudPlayInfo.is_download = 1;
        cloudPlayInfo.factory_index = 1;
        cloudPlayInfo.decode_type = 1;
        cloudPlayInfo.server_id = getServerId();
        cloudPlayInfo.savefilename = videoPath;
        // Local variable with the same name as the field; the field is set only when the native
        // call returns something other than -1.
        int downloadFd =
                BusinessController.getInstance().sdkDownloadCloudPlay(cloudPlayInfo);
        BCLLog.d("downloadCloudVideoWithFilePath：ret:" + downloadFd);
        if (downloadFd != -1) {
            this.downloadFd = downloadFd;

        } else {
            isPlayBackPlay = false;
            callbackDownloadError(downloadFd);
        }
    }

    private void callbackDownloadError(int errorCode) {
        if (downloadVideoCallback != null) {
            downloadVideoCallback.onFailed(errorCode);
        }
    }

    /**
     * Cancels any pending endpoint request and the progress poller before the handle check, so
     * both stop even when no download handle was created.
     */
    @Override
    public void stopDownloadVideo() {
        if (downloadRequestCall != null && !downloadRequestCall.isCanceled()) {
            downloadRequestCall.cancel();
            downloadRequestCall = null;
        }
        stopTimerProgress();
        if (downloadFd == -1) {
            BCLLog.e("stopDownload:downloadFd == -1");
            return;
        }
        // The handle is kept when the native stop reports false.
        if (BusinessController.getInstance().sdkStopDownload(downloadFd)) {
            downloadFd = -1;
        }
    }

    /**
     * Cancels the progress poller; pauseDownloadCloudVideo uses it to freeze progress while the
     * download is paused.
     */
    private void stopTimerProgress() {
        if (downloadProgressTimer != null) {
            downloadProgressTimer.cancel();
            downloadProgressTimer = null;
        }
    }

    /**
     * Opens a picture stream on the logged-in device with its own handle and flag; it is refused
     * during playback or when already open.
     */
    @Override
    public int startPicStream() {

        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1Device not logged in");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (isPicStream) {
            BCLLog.e("isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }

        RealPlayInfo realPlayInfo = new RealPlayInfo();

        realPlayInfo.m_iStream_type = streamType;
        realPlayInfo.m_iChannel = channelNo;
        realPlayInfo.m_count = 0;
        realPlayInfo.show_last_frame = 1;
        realPlayInfo.buffered_frame_count = frameCount;
        int iRet = BusinessController.getInstance().sdkStartPicStream(logonFd, realPlayInfo);
        BCLLog.i("TDPlayerInfo--picStreamFd" + iRet);
        if (iRet != -1) {
            picStreamFd = iRet;
            isPicStream = true;
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Also closes sound and any talk before stopping, and uses the live-stop call on the
     * picture-stream handle.
     */
    @Override
    public int stopPicStream() {
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isPicStream) {
            BCLLog.e("!isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        closeSound();

        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        int iRet = BusinessController.getInstance().sdkRealplayStop(picStreamFd);
        if (iRet < 0) {
            return -1;
        }
        isPicStream = false;
        picStreamFd = -1;
        return iRet;
    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callback) {
        getPicStreamCallBack = callback;
    }

    /**
     * Forwards a face picture to the registered callback; with none registered the picture is
     * dropped.
     */
    @Override
    public void sendPicStreamData(FacePicInfo pInfo) {
        if (getPicStreamCallBack != null) {
            getPicStreamCallBack.onPicStreamCallBack(pInfo);
        }
    }

    /**
     * Connection kind reported by events 87 to 89 (1 or 2); -1 until one arrives and again after
     * destroy. The context parameter of getStreamConnectType is not used.
     */
    private int connectType = -1;

    @Override
    public int getStreamConnectType(Context context) {
        return connectType;
    }

    /**
     * Returns 2 when the native layer's media transport address at the given index appears in the
     * proxy server list, 1 when it does not or parsing fails, and -1 when the list is missing.
     */
    private int sdkGetMedTransportIp(Context context, int index) {

        JSONObject jsonObject;
        try {
            String bizServerResponse = TDCommon.getInstance().getProxyString(context);
            jsonObject = new JSONObject(bizServerResponse);
            JSONObject contentObj = jsonObject.optJSONObject("content");
            if (contentObj == null) {
                return -1;
            }
            org.json.JSONArray serverAddressList = contentObj.optJSONArray("serverAddressList");
            if (serverAddressList == null) {
                return -1;
            }
            String mediaServer = BusinessController.getInstance().getMedTransportIp(index);

            for (int i = 0; i < serverAddressList.length(); i++) {
                if (serverAddressList.get(i).equals(mediaServer)) {
                    return 2;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Only the relay live path sets endpointUrl, so direct sessions report an empty string.
     */
    @Override
    public String getVideoConnectIp(Context context) {
        if (!TextUtils.isEmpty(endpointUrl)) {
            return endpointUrl;
        }
        return "";
    }

    /**
     * A null parent detaches the surface and tells the native layer to render nowhere; a new
     * parent gets a fresh surface, and the native layer is told only after that surface has been
     * attached.
     */
    @Override
    public void setPlayerWindowsChanged(FrameLayout fatherView) {
        if (fatherView == null) {
            surface = null;
            if (contentView != null) {
                contentView.removeAllViews();
            }
            contentView = null;
            BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd,
                    surface, decoderType);
        } else {
            contentView = fatherView;
            SurfaceView surfaceView = new SurfaceView(contentView.getContext());
            surfaceView.setId(contentView.getId());
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(p);
            surface = surfaceView;

            Resources r = Resources.getSystem();
            float px = (float) 1 * (r.getDisplayMetrics().density);
            int space = (int) (px + 0.5);
            contentView.setPadding(space, space, space, space);
            contentView.removeAllViews();
            contentView.addView(surfaceView);
            // Posted so the native call runs after the new surface is attached and on the UI
            // thread.
            surface.post(new Runnable() {
                @Override
                public void run() {
                    BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd,
                            surface, decoderType);
                }
            });

        }
    }

    @Override
    public void setRemoveSurfacce(boolean shouldRemove) {
        isRemoveSurfacce = shouldRemove;
    }

    /**
     * Re-adding checks getParent, because Android's addView throws IllegalStateException for a
     * view that already has a parent.
     */
    @Override
    public void removeOrAddVideoSurface(boolean isRemove) {
        if (isRemove) {
            if (contentView != null) {
                contentView.removeAllViews();
            }
        } else {
            if (contentView != null) {
                if (surface != null && surface.getParent() == null) {
                    contentView.addView(surface);
                }
            }
        }
    }

    /**
     * A new progress record starts in the buffering stage.
     */
    @Override
    public void initProgressInfo(String strKey, int streamType) {
        super.initProgressInfo(strKey, streamType);
        progressInfo.setCurrentStageInfo(RealPlayStageInfo.STAGE_STATE_BUFFERING);
    }

    /**
     * Stops live view, then playback, picture stream and download, releases audio focus and
     * cancels every HTTP request. The returned code comes from the last stop that ran.
     */
    @Override
    public int destroy() {
        super.destroy();
        int iRet;
        iRet = stopRealPlay();
        if (contentView != null) {
            if (isRemoveSurfacce) {
                // Views are removed only when setRemoveSurfacce asked for it; the parent reference
                // is dropped either way.
                contentView.removeAllViews();
            }
            contentView = null;
        }
        if (isPlayBackPlay) {
            iRet = stopPlayback();
        }
        if (isPicStream) {
            iRet = stopPicStream();
        }
        stopDownloadVideo();
        abandonAudioFocus();
        connectType = -1;
        isPlayBackDecrypt = false;
        cancelAllRequest();
        return iRet;
    }

    /**
     * Cancels each pending request and nulls its field, so every HTTP callback sees null and
     * ignores late replies.
     */
    private void cancelAllRequest() {
        if (realplayRequestCall != null) {
            if (!realplayRequestCall.isCanceled()) {
                realplayRequestCall.cancel();//取消获取流媒体信息的网络请求
            }
            realplayRequestCall = null;
        }
        if (playbackRequestCall != null) {
            if (!playbackRequestCall.isCanceled()) {
                playbackRequestCall.cancel();//取消获取流媒体信息的网络请求
            }
            playbackRequestCall = null;
        }
        if (downloadRequestCall != null) {
            if (!downloadRequestCall.isCanceled()) {
                downloadRequestCall.cancel();//取消获取流媒体信息的网络请求
            }
            downloadRequestCall = null;
        }
        if (talkRequestCall != null) {
            if (!talkRequestCall.isCanceled()) {
                talkRequestCall.cancel();//取消获取流媒体信息的网络请求
            }
            talkRequestCall = null;
        }
        if (talkRealplayRequestCall != null) {
            if (!talkRealplayRequestCall.isCanceled()) {
                talkRealplayRequestCall.cancel();//取消获取流媒体信息的网络请求
            }
            talkRealplayRequestCall = null;
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            audioManager = null;
        }
    }

    /**
     * Live receive rate; -1 unless a live stream is open and has produced its first frame.
     */
    @Override
    public long realPlayGetRxBytesPerSec() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlay) {
            BCLLog.e("!isPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(playFd);
    }

    /**
     * Receive rate of the playback stream, with type passed through to the native call.
     */
    @Override
    public long remotePlayGetRxBytesPerSec(int type) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkGetRxBytesPerSec(type, playFd);
    }


    @Override
    public void setVideoDecoderType(int decoderType) {
        if (decoderType < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        this.decoderType = decoderType;
    }

    /**
     * Decrypts an encrypted live stream. The callback gets true or false from the native result
     * synchronously, while the return value only says whether the attempt was made.
     */
    @Override
    public boolean videoDecrypt(String password, TDSDKListener.TDRealPlayDecryptCallBack
            realPlayDecryptCallBack) {
        if (password == null || "".equals(password)) {
            BCLLog.e("pwd == null");
            return false;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        int iRet = BusinessController.getInstance().sdkVideoDecrypt(playFd, password);
        if (iRet == 0) {
            realPlayDecryptCallBack.onSuccess(true);
        } else {
            realPlayDecryptCallBack.onSuccess(false);
        }
        return true;
    }

    /**
     * Sends the playback password without reading a result; for recorded playback the stored range
     * is replaced with the given times, so seek offsets use the new start.
     */
    @Override
    public void playBackVideoDecrypt(Calendar startTime, Calendar endTime, String password) {
        if (TextUtils.isEmpty(password)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            return;
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        BusinessController.getInstance().sdkPlaybackDecrypt(playFd, password);
        if (!isCloudPlay) {
            playBackStartTime = startTime;
            playBackEndTime = endTime;
        }
    }

    /**
     * Same as playBackVideoDecrypt but logs the native result.
     */
    @Override
    public void playBackVideoDecryptByFile(Calendar startTime, Calendar endTime, long timeStamp,
                                           String password) {
        if (TextUtils.isEmpty(password)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        TDDeviceBaseInfo baseInfo =
                TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            return;
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        int iRet = BusinessController.getInstance().sdkPlaybackDecrypt(playFd, password);
        BCLLog.d("sdkPlaybackDecrypt--ret:" + iRet);
        if (!isCloudPlay) {
            playBackStartTime = startTime;
            playBackEndTime = endTime;
        }
    }

    /**
     * Returns true only when the native local-play decrypt returns 0.
     */
    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String password) {
        if (password == null || "".equals(password)) {
            BCLLog.e("pwd == null");
            return false;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        long iRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, password);
        return iRet == 0;
    }

    /**
     * True only while live view runs and a talk handle exists; a pending relay talk without a
     * handle reads as false.
     */
    @Override
    public boolean getTalkStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        if (talkFd != -1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getPlayStatus() {
        return playFd != -1 && isPlay;
    }

    @Override
    public boolean getPlayBackStatus() {
        return playBackStatus == 1;
    }

    @Override
    public boolean getOpenSoundStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        return isSoundStatus;
    }

    @Override
    public boolean getRecordStatus() {
        return recordStatus;
    }

    /**
     * Starts or stops a cruise with fixed speed 2, sent as a raw PTZ command on the play handle at
     * level 0.
     */
    @Override
    public int setDDNSCruise(int cruiseNo, boolean isSetCruise) {
        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = PTZ_CMD_CALL_CRUISE;
        if (!isSetCruise) {
            command.cmd = PTZ_CMD_STOP_CRUISE;
        }
        command.speed = 2;
        // Cruise numbers are 1-based for callers and 0-based for the device: cruise 1 is sent as
        // 0.
        command.param = cruiseNo - 1;
        if (isHaveHigherLevelUser) {
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        int iLevel = 0;
        if (BusinessController.getInstance().sdkPTZControlEx2(this.playFd, command, iLevel) !=
                0) {
            BCLLog.e("sdkPTZControl return -1");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        return 0;
    }

    @Override
    public boolean isSmartOpenSound() {
        return TDCurrentTalkType == TDTalkToNVR;
    }

    /**
     * Restarts the progress poller before sending download control 1; pauseDownloadCloudVideo
     * stops the poller and sends 2.
     */
    @Override
    public int resumeDownloadCloudVideo() {
        super.resumeDownloadCloudVideo();
        int iRet = -1;
        if (downloadFd == -1) {
            BCLLog.e("resumeDownloadCloudVideo downloadFd == -1");
            return iRet;
        }
        startUpdateProgressTimer();
        iRet = BusinessController.getInstance().sdkDownloadControl(downloadFd,
                1, null, 0, null);
        return iRet;
    }

    @Override
    public int pauseDownloadCloudVideo() {
        super.pauseDownloadCloudVideo();
        stopTimerProgress();
        int iRet = -1;
        if (downloadFd == -1) {
            BCLLog.e("pauseDownloadCloudVideo downloadFd == -1");
            return iRet;
        }
        iRet = BusinessController.getInstance().sdkDownloadControl(downloadFd,
                2, null, 0, null);
        return iRet;
    }

    /**
     * Lets the caller reset or seed the counter that event 94 sends in arg1.
     */
    @Override
    public void setPlayBackReCount(int pbReConnectCount) {
        this.pbReConnectCount = pbReConnectCount;
    }

    /**
     * Adds the playback handle to a synchronized-playback group; it needs an open handle.
     */
    @Override
    public int addSyncPlaybackIntoGroup(int groupId) {
        if (playFd < 0) {
            return -1;
        }
        BCLLog.d("sync addSyncPlayIntoGroup groupId=" + groupId + " playFd=" + playFd);
        return BusinessController.getInstance().sdkAddSyncPlaybackWithPlayFd(playFd, groupId);
    }

    @Override
    public int deleteSyncPlayback(int groupId) {
        if (playFd < 0) {
            return -1;
        }
        return BusinessController.getInstance().sdkDeleteSyncPlaybackWithPlayFd(playFd, groupId);
    }

    /**
     * Sends recorded-player control 24 with the index as a decimal string, on cloud playback too.
     */
    @Override
    public int playBackRewind(int mPlayIndex) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                24,
                String.valueOf(mPlayIndex), 0, null);
        return iRet;
    }

    /**
     * Index 1 sends control 1 for normal speed. Other indexes use control 23: the recorded player
     * gets the raw index, while cloud playback gets the power of two as "1" to "4" (2, 4, 8, 16)
     * and "0" for any other value.
     */
    @Override
    public int playBackFastForward(int mPlayIndex) {

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = -1;
        if (mPlayIndex == 1) {
            if (isCloudPlay) {
                iRet =
                        BusinessController.getInstance().sdkCloudPlayControl(playFd, 1, String.valueOf(mPlayIndex), 0, null);
            } else {
                iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                        1, String.valueOf(mPlayIndex), 0, null);
            }
        } else {
            if (isCloudPlay) {
                // For example, index 8 becomes "3" for cloud playback and stays "8" for recorded
                // playback.
                switch (mPlayIndex) {
                    case 2:
                        iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "1", 0, null);
                        break;
                    case 4:
                        iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "2", 0, null);

                        break;
                    case 8:
                        iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "3", 0, null);

                        break;
                    case 16:
                        iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "4", 0, null);

                        break;

                    default:
                        iRet = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "0", 0, null);

                        break;
                }
            } else {
                iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                        23,
                        String.valueOf(mPlayIndex), 0, null);
            }
        }

        return iRet;
    }

    /**
     * Sends recorded-player control 25 for a single step.
     */
    @Override
    public int playBackStep() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                25, null, 0, null);
        return iRet;
    }

    /**
     * Sends control 1 without checking the playback mode or pause state, so the state stays as it
     * was.
     */
    @Override
    public int resumeVideoPlayback() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = BusinessController.getInstance().sdkHardplayControl(playFd,
                1, null, 0, null);
        return iRet;
    }

    /**
     * Wraps a service method, its parameter object and a channel with the serial in deviceId and
     * type 1, then serializes the result with Gson as the invokeService request body.
     */
    public String buildInvokeServiceParam(String method,
                                          Object params,
                                          int channelNo) {
        P2PProInvokeServiceParam invokeServiceParam = new P2PProInvokeServiceParam();
        invokeServiceParam.setDeviceSN(deviceId);
        invokeServiceParam.setMethod(method);
        invokeServiceParam.setType(1);
        invokeServiceParam.setChannel(channelNo);
        invokeServiceParam.setParams(params);
        return GsonUtils.toJson(invokeServiceParam);
    }

    /**
     * Needs live view; the command goes through the JSON service path with empty callbacks, and
     * the returned value is always 0.
     */
    @Override
    public int controlPTZ(int ptzCommand, int speed) {
        if (!isPlay) {
            return -1;
        }
        return onPTZControl(ptzCommand, speed, new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean success) {

            }

            @Override
            public void onError(int error) {

            }
        });
    }

    /**
     * Same as controlPTZ but reports through the callback, and a missing live view becomes
     * onError(-1).
     */
    @Override
    public void controlPTZCallback(int ptzCommand, int speed,
                                   final TDSDKListener.TDPTZControlCallBack tDPTZControlCallBack) {
        if (tDPTZControlCallBack == null) {
            return;
        }
        if (!isPlay) {
            tDPTZControlCallBack.onError(-1);
            return;
        }

        onPTZControl(ptzCommand, speed, tDPTZControlCallBack);
    }


    @Override
    public int controlWiper(int wiperOperation) {
        if (!isPlay) {
            return -1;
        }
        return onPreWiper(wiperOperation);
    }

    /**
     * Sends a wiper command without a result callback; its return does not reflect the device's
     * answer.
     */
    private int onPreWiper(int wiperOperation) {

        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int[] param = {0, 0};
        int preNumber = 0;

        if (wiperOperation != 0) {
            preNumber = 19;//打开雨刷
        } else {
            preNumber = 20;//关闭雨刷
        }
        String method = "ptz_Control";

        Map<String, Object> params = new HashMap<>();
        params.put("Code", preNumber);
        params.put("Param", param);
        String param1 = buildInvokeServiceParam(method, params, channelNo);
        PTZControl(param1, null);
        return 0;
    }

    /**
     * Maps zoom 111 to 13 and 112 to 14, iris 113 to 10 and 114 to 11, and anything else to 9,
     * with the speed as the first parameter. The method returns 0 as soon as the command is queued
     * or merged.
     */
    @Override
    public int controlZoom(int zoomCommand, int speed) {

        if (!isPlay) {
            BCLLog.e("controlZoom--!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        final int[] param = {speed, 0, 0, 0};
        switch (zoomCommand) {

            case 111:
                zoomCommand = 13;
                break;
            case 112:
                zoomCommand = 14;
                break;

            //-----------光圈-------------------
            case 113:
                zoomCommand = 10;
                break;
            case 114:
                zoomCommand = 11;
                break;
            default:
                zoomCommand = 9;
                break;
        }
        // Merges rapid calls: only the newest command is stored while one request is in flight,
        // and when that request succeeds or fails, lastZoomCmd is sent once more. A burst of calls
        // therefore sends the first and the last command.
        lastZoomCmd = zoomCommand;
        //处理连放
        if (isZoomFinish) {
            isZoomFinish = false;
            String method = "ptz_Control";
            Map<String, Object> params = new HashMap<>();
            params.put("Code", zoomCommand);
            params.put("Param", param);
            String param1 = buildInvokeServiceParam(method, params, channelNo);
            PTZControl(param1, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean success) {
                    isZoomFinish = true;
                    String method = "ptz_Control";
                    Map<String, Object> params = new HashMap<>();
                    params.put("Code", lastZoomCmd);
                    params.put("Param", param);
                    String param11 = buildInvokeServiceParam(method, params, channelNo);
                    PTZControl(param11, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean success) {

                        }

                        @Override
                        public void onError(int error) {

                        }
                    });
                }

                @Override
                public void onError(int error) {
                    isZoomFinish = true;
                    String method = "ptz_Control";
                    Map<String, Object> params = new HashMap<>();
                    params.put("Code", lastZoomCmd);
                    params.put("Param", param);
                    String param11 = buildInvokeServiceParam(method, params, channelNo);
                    PTZControl(param11, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean success) {

                        }

                        @Override
                        public void onError(int error) {

                        }
                    });
                }
            });
        }
        if (zoomCommand == 100) {
            isHaveHigherLevelUser = false;
        }
        return 0;
    }


    /**
     * The user data argument is ignored; this overload is controlPTZ(ptzCommand, speed).
     */
    @Override
    public int controlPTZ(int ptzCommand, int speed, Client_PTZ_UserData SpyRegsInfo) {
        return controlPTZ(ptzCommand, speed);
    }


    /**
     * The user data argument is ignored; this overload is controlZoom(zoomCommand, speed).
     */
    @Override
    public int controlZoom(int zoomCommand, int speed, Client_PTZ_UserData SpyRegsInfo) {
        return controlZoom(zoomCommand, speed);
    }


    /*=========预置点=============*/
    @Override
    public int controlPreset(int cmdType, int presetIndex, int isLightSettingPresetPoint) {

        // Presets need live view; otherwise the call returns -1 without any request.
        if (isPlay) {
            int iRet = onPreSetting(cmdType, presetIndex, isLightSettingPresetPoint);
            return iRet;
        }
        return -1;
    }


    /*========P2P 云台控制======*/
    private int onPTZControl(int ptzCommand, int speed) {
        // Integer command path: rewrites the caller's command (111 and 112 swap, 113 and 114 keep
        // their value, and unknown values become 100), forces speed 2 for all but 100 to 108, and
        // sends through the raw PTZ call.
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        switch (ptzCommand) {
            case 100: {
                ptzCommand = 100;
                break;
            }
            case 101: {
                ptzCommand = 101;
                break;
            }
            case 102: {
                ptzCommand = 102;
                break;
            }
            case 103: {
                ptzCommand = 103;
                break;
            }
            case 104: {
                ptzCommand = 104;
                break;
            }
            case 105: {
                ptzCommand = 105;
                break;
            }
            case 106: {
                ptzCommand = 106;
                break;
            }
            case 107: {
                ptzCommand = 107;
                break;
            }
            case 108: {
                ptzCommand = 108;
                break;
            }
            case 111: {
                ptzCommand = 112;
                speed = 2;
                break;
            }
            case 112: {
                ptzCommand = 111;
                speed = 2;
                break;
            }
            //-----------光圈-------------------
            case 113: {
                ptzCommand = 113;
                speed = 2;
                break;
            }
            case 114: {
                ptzCommand = 114;
                speed = 2;
                break;
            }
            default:

                ptzCommand = 100;
                speed = 2;
                break;

        }
        int result = PTZControl(ptzCommand, speed, 0);

        if (ptzCommand == 100) {
            isHaveHigherLevelUser = false;
        }

        return result;
    }

    /**
     * Maps commands to service codes: 101 and 102 become 1 and 2 with the speed in the second
     * slot, 103 and 104 become 3 and 4 with the speed in the first slot, 105 to 108 become 6, 8, 5
     * and 7 with both speeds, and 100 or anything else becomes 9 with zero parameters.
     */
    private int onPTZControl(int ptzCommand, int speed, final TDSDKListener.TDPTZControlCallBack ptzControlCallBack) {

        BCLLog.d("onPTZControl-commonand:" + ptzCommand);
        int PTZcmd = 0;
        final int[] param;
        boolean isSendMessage = false;
        switch (ptzCommand) {
            case 101: {
                PTZcmd = 1;
                param = new int[]{0, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 102: {
                PTZcmd = 2;
                param = new int[]{0, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 103: {
                PTZcmd = 3;
                param = new int[]{speed, 0, 0, 0};
                isSendMessage = true;
                break;
            }

            case 104: {
                PTZcmd = 4;
                param = new int[]{speed, 0, 0, 0};
                isSendMessage = true;
                break;
            }

            case 105: {
                PTZcmd = 6;
                param = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 106: {
                PTZcmd = 8;
                param = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 107: {
                PTZcmd = 5;
                param = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 108: {
                PTZcmd = 7;
                param = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            }

            case 100: {
                PTZcmd = 9;
                param = new int[]{0, 0, 0, 0};
                break;
            }

            default: {
                PTZcmd = 9;
                param = new int[]{0, 0, 0, 0};
                break;
            }
        }

        String method = "ptz_Control";

        Map<String, Object> params = new HashMap<>();
        params.put("Code", PTZcmd);
        params.put("Param", param);
        // Moving commands start position polling and code 9 stops it, so positions are polled only
        // while the camera moves.
        if (isSupportRealTimePosAbility) {
            sendDevicePositionMessage(isSendMessage);
        }
        String param1 = buildInvokeServiceParam(method, params, channelNo);
        int iRet = PTZControl(param1, ptzControlCallBack);
        return iRet;
    }

    private void sendDevicePositionMessage(boolean isSend) {
        if (!isSend) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * Runs one invokeService call as an Observable with a 3-second timeout. Result 0 calls
     * onSuccess(true), while any other result, parse failure, transport error or timeout calls
     * onError with TD_DEFAULT_ERROR. The method returns 0 whatever the outcome.
     */
    private int PTZControl(String method, final TDSDKListener.TDPTZControlCallBack ptzControlCallBack) {
        // subscribeOn starts the request from the main thread, while callbacks arrive on the
        // emitting thread: the HTTP callback's thread, or RxJava's timer thread when the timeout
        // fires first.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                P2PProHttpClient.getInstance().invokeService(method, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject content = jsonObject.optJSONObject("content");
                            if (content != null) {
                                int result = content.optInt("Result");
                                // Emitting after timeout or disposal is skipped, so a late reply
                                // cannot call the callback twice.
                                if (observableEmitter == null || observableEmitter.isDisposed()) {
                                    return;
                                }
                                if (result == 0) {
                                    observableEmitter.onNext(true);
                                } else {
                                    observableEmitter.onError(new Throwable());
                                }

                            } else {
                                if (observableEmitter == null || observableEmitter.isDisposed()) {
                                    return;
                                }
                                observableEmitter.onError(new Throwable());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (observableEmitter == null || observableEmitter.isDisposed()) {
                                return;
                            }
                            observableEmitter.onError(e.getCause());
                        }
                        if (observableEmitter == null || observableEmitter.isDisposed()) {
                            return;
                        }
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError p2PPROError) {
                        if (observableEmitter == null || observableEmitter.isDisposed()) {
                            return;
                        }
                        observableEmitter.onError(new Throwable());
                        observableEmitter.onComplete();
                    }
                });
            }
        }).timeout(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        if (ptzControlCallBack != null) {
                            ptzControlCallBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (ptzControlCallBack != null) {
                            ptzControlCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return 0;
    }

    /**
     * Raw native PTZ command on the play handle at level 0; the stop command 100 is sent three
     * times, and only the last result is checked.
     */
    private int PTZControl(int ptzCommand, int PTZlevel, int param) {

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int iRet = -1;
        Client_PTZ_Command command = new Client_PTZ_Command();

        command.cmd = ptzCommand;
        // Speed level remap that applies only when iConnType is 0.
        if (iConnType == 0) {
            if (PTZlevel == 5) {
                PTZlevel = 3;
            } else if (PTZlevel == 7) {
                PTZlevel = 4;
            }
        }

        command.speed = PTZlevel;
        command.param = param;

        if (isHaveHigherLevelUser) {
            BCLLog.e("isHaveHigherLevelUser");
            return TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue();
        }

        if (ptzCommand == 100) {
            for (int i = 0; i < 3; i++) {
                iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
                BCLLog.e("QQQ   command.speed=" + command.speed + "command.cmd=" + command.cmd + "  command.param=" + command.param + "  level=" + 0);
            }
        } else {
            iRet = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
            BCLLog.e("QQQ   command.speed=" + command.speed + "command.cmd=" + command.cmd + "  command.param=" + command.param + "  level=" + 0);
        }
        if (iRet != 0) {
            BCLLog.e("sdkPTZControl return -1");
            iRet = TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        return iRet;
    }

    /**
     * Maps preset command 116 to 25, 115 to 28 and anything else to 9, with the caller's flag as
     * the first parameter, and sends it without a result callback.
     */
    private int onPreSetting(int mType, int mIndex, int basedPointOrPresetPoint) {

        if (!isPlay) {
            BCLLog.e("onPreSetting-!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int preNumber = 0;
        int[] param = {basedPointOrPresetPoint, 0, 0, 0};
        switch (mType) {
            case 116:
                preNumber = 25;
                break;

            case 115:
                preNumber = 28;
                break;
            default:
                preNumber = 9;
                break;
        }

        String method = "ptz_Control";
        Map<String, Object> params = new HashMap<>();
        params.put("Code", preNumber);
        params.put("Param", param);
        String param1 = buildInvokeServiceParam(method, params, channelNo);
        PTZControl(param1, null);
        if (preNumber == 100) {
            isHaveHigherLevelUser = false;
        }
        return 0;
    }


    /**
     * Polling loop: each tick reads the SEI position, posts event 85, and schedules the next tick
     * 500 ms later until isShowDevicePosition turns false or the play handle is gone. The
     * no-argument Handler binds it to the looper of the thread that first starts polling.
     */
    public class DevicePositionHandler extends Handler {
        public DevicePositionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isShowDevicePosition) {
                return;
            }
            if (playFd < 0) {
                BCLLog.e("playFd < 0");
                return;
            }
            getPTZInfo();
            sendMainMessage(85, "", 0);
            sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Clearing the flag ends the loop at its next tick, and removing queued messages also stops a
     * tick that is already waiting.
     */
    private void stopSendDevicePositionMessage() {
        if (isShowDevicePosition) {
            isShowDevicePosition = false;
        }
        if (devicePositionHandler != null) {
            devicePositionHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns early while polling is active, so repeated movement commands do not start a second
     * loop.
     */
    private void startSendDevicePositionMessage() {
        if (isShowDevicePosition) {
            return;
        }
        if (!isShowDevicePosition) {
            isShowDevicePosition = true;
        }
        if (devicePositionHandler == null) {
            devicePositionHandler = new DevicePositionHandler();
        }
        // Turns on SEI position parsing (state 1) before the first tick; stopRealPlay turns it off
        // with state 0.
        if (isSupportRealTimePosAbility) {
            int seiRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1);
            if (seiRet != 0) {
                BCLLog.e("[REAL-TEST]---sdkParseSeiDataInfo:self.playFd state:1] != 0 playFd=%d," + playFd);
            }
        }
        devicePositionHandler.sendEmptyMessage(0);
    }

    /**
     * Each position field starts at -1 before the native read, and the result replaces
     * devicePosition only when the read returns 0, so a failed read keeps the last position.
     */
    private void getPTZInfo() {
        if (!isSupportRealTimePosAbility) {
            return;
        }
        TDPtzPosInfo tdPtzPosInfo = new TDPtzPosInfo();
        tdPtzPosInfo.setUsPanPosition(-1);
        tdPtzPosInfo.setUsTiltPosition(-1);
        tdPtzPosInfo.setUsZoomPosition(-1);

        int iRet = BusinessController.getInstance().sdkGetSeiDataInfo(playFd, tdPtzPosInfo);
        if (iRet == 0) {
            devicePosition = tdPtzPosInfo;
            BCLLog.i("setSeiInfo:devicePosition->" + GsonUtils.toJson(devicePosition));
        }
    }

    /**
     * Starts or stops position polling, but only for devices with real-time position support.
     */
    @Override
    public void sendDevice3DPoint(boolean isStart) {
        if (!isSupportRealTimePosAbility) {
            return;
        }
        sendDevice3DPointMessage(isStart);
    }

    private void sendDevice3DPointMessage(boolean isSend) {
        if (!isSend) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * The versioned PTZ call does nothing and returns 0.
     */
    @Override
    public int controlPTZ(int ptzCommand, int speed, int ptzVersion, Client_PTZ_UserData SpyRegsInfo) {
        return 0;
    }
    @Override
    public void getPlayBackSesson(String deviceSN, int channelNo, TDSDKListener.TDGetPlayBackSessonIdCallBack
            tdGetPlayBackSessonIdCallBack) {
    }

    /**
     * Always false; live encryption is reported through event 26 instead.
     */
    @Override
    public boolean isRealPlayEncrypt() {
        return false;
    }

    /**
     * Smart-line display is not handled by this player; both methods return 0.
     */
    @Override
    public int isShowPlayBackSmartLine(boolean isShow) {
        return 0;
    }

    @Override
    public int isShowSmartLine(boolean isShow) {
        return 0;
    }

    @Override
    public void releasePlayback() {
    }

    @Override
    public void setBackWindowsChanged(FrameLayout fatherView) {
    }

    @Override
    public void setPlayerContentMode(int playerContentMode) {
    }

    /**
     * These start variants do nothing and return 0; startPlayback with a zone id and
     * startPlaybackByFile are the working entry points.
     */
    @Override
    public int startPlayback(Calendar startTime, Calendar endTime, String startPlayTime, String endPlayTime, int connectType) {
        return 0;
    }

    @Override
    public int startClientPlayback(Calendar startTime, Calendar endTime, String startPlayTime, String endPlayTime, int connectType) {
        return 0;
    }

    //PTSDK播放相关接口
    @Override
    public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime,
                                String saveFilename, int type, int record_type, LogonHostInfo hostName,
                                TDSDKListener.TDGetPTSDKFileCallBack callBack, int taskId) {
    }

    @Override
    public void audioFocus() {
    }

    @Override
    public void setPlayerDefaultMute(boolean isMute) {
    }

    @Override
    public void setUseExternalRender(boolean useExternalRender, TDExternalRenderListener externalRenderListener) {
    }

}
