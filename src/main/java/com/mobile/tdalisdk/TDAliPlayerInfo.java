/*
 * Drives one camera channel's live view, device playback, cloud HLS playback, two-way talk, PTZ
 * control, local recording and video download, using LVLivePlayer and LVVodPlayer instances pooled
 * per parent device by TDAliPlayerManager. Requests to the device are JSON service calls through
 * PanelDevice.invokeService, and events the device pushes arrive through the subAllEvents
 * subscription made in onPlayStateChange. Player and device outcomes all pass through
 * sendMainMessage, which turns internal event numbers into TDMessageCode messages tagged with
 * playerId on the Handler given to setHandler. ConnectHandler and DevicePositionHandler run the
 * timers. setHandler and initWithFatherView should come before playback starts, and destroy undoes
 * the network listener that the constructor registers.
 */
package com.mobile.tdalisdk;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TDLdcInfo;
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
import com.mobile.jni.CommonUtilJNIAPI;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of a single player window, identified by playerId. It implements the
 * network-status listener so that a lost connection can mark devices as logged off after a delay,
 * and a regained connection can restart the live stream.
 */
public class TDAliPlayerInfo extends TDBasePlayerInfo implements NetworkUtils.OnNetworkStatusChangedListener {
    /**
     * This field is static, so every instance shares it. It holds the last playback session id set
     * by any player, whether the device returned it or it was generated locally. The event
     * handlers in onPlayStateChange compare incoming SessionId values with it, so the most recent
     * session started anywhere decides which events are acted on.
     */
    public static long sessonId = -1;

    private String TAG = "TDAliPlayerInfo";
    private FrameLayout contentView;
    private SurfaceView surface;
    /**
     * When this is true, destroy clears every child of contentView. Otherwise destroy leaves the
     * view tree to the caller.
     */
    private boolean isRemoveSurfacce;
    private String playerId;
    private int channelNo;
    /**
     * True while device or cloud playback is running. startRealPlay refuses to start while it is
     * set, and stopPlayback clears it.
     */
    private boolean isPlayBackPlay = false;
    /**
     * Set only when the active player accepted a recording request, and cleared by stopLocalRecord
     * or a failed start. stopPlayback reads it to decide whether recording must be stopped first.
     */
    private boolean recordStatus = false;
    private LVLivePlayer player;
    /**
     * Delay in milliseconds used for two things: each step of the simulated connect progress, and
     * the wait before restarting live view after the network returns.
     */
    private static final int connectRefreshTime = 200;
    private LVVodPlayer vodPlayer;
    /**
     * Tracks whether the user turned sound on. Audio-related player errors clear it, and openSound
     * refuses to run again while it is set.
     */
    private boolean isSoundStatus = false;
    /**
     * isPlayerEncrypt decides whether the live player is started and how it is torn down.
     * isRealPlayEncrypt only keeps the last answer from the device for isRealPlayEncrypt(), and a
     * successful decrypt does not clear it.
     */
    private boolean isPlayerEncrypt;
    private boolean isRealPlayEncrypt;
    /**
     * convertStreamType turns 0 into the major stream and any other value into the minor one. The
     * same number is also sent to the device for playback sessions and is packed into the upper
     * bits of the talk channel index.
     */
    private int streamType;
    /**
     * A value of 1, the default, forces software decoding on both the live and the playback
     * players. Any other non-negative value asks for hardware decoding first.
     */
    private int decoderType = 1;
    /**
     * The most recent zoom or focus device code. It is resent once the request in flight
     * completes, so a burst of calls collapses into at most one follow-up request.
     */
    private int lastZoomCmd;
    private boolean isHaveHigherLevelUser = false;
    private String iotId;
    private String parentId;
    private boolean isPlay = false;
    /**
     * Copied from TDDeviceBaseInfo when talk starts and when the stream connect type is read.
     * Channel talk treats -1 as the device being offline.
     */
    private int logonFd = -1;
    /**
     * A value of -1 means no talk session exists. startTalkWithType sets it to 1 as a marker, not
     * as a real descriptor.
     */
    private int talkFd = -1;
    private PanelDevice panelDevice;
    private LVLiveIntercom liveTalk;
    private Calendar playBackStartTime;
    private Calendar playBackEndTime;
    /**
     * Set to 1 by a playback first frame or a seek-ready event, and to 2 by pausePlayback. Pause
     * only works from 1 and resume only from 2, and getPlayBackStatus reports playing only for 1.
     */
    private int playBackStatus;
    private boolean isTalkState;
    /**
     * Receives every message built by sendMainMessage and the direct error paths. Until setHandler
     * supplies it, sendMainMessage drops all events.
     */
    private Handler playerHandler;
    private ILVPlayerExternalRenderListener aliExternalRenderListener;
    private TDExternalRenderListener externalRenderListener;
    /**
     * Capacity-one hand-off between the player's frame callback and GetYuvThread. offer drops a
     * timestamp whenever the previous one has not been taken yet, so the thread never falls behind
     * by more than one frame.
     */
    private ArrayBlockingQueue<Long> feedFrameQueue;
    private GetYuvThread getYuvThread;
    /**
     * False while a zoom request is waiting for its reply. Later calls then only update
     * lastZoomCmd instead of sending.
     */
    private boolean isZoomFinish = true;
    /**
     * Buffered frame count for live view. The default of 5 also selects the shorter 500 ms jitter
     * buffer in startRealPlay.
     */
    private int frameCount = 5;
    /**
     * Requested playback start as epoch milliseconds. updateHardPlay adds the player's position to
     * it to get the absolute time on screen.
     */
    private long startPlayBackTime = 0;
    /**
     * Starting offset of a cloud recording. It is handed to the HLS player and subtracted again in
     * updateHardPlay, so positions stay relative to the requested start.
     */
    private long seekToPosition;
    /**
     * Seek offset of the previous file-based playback request. saveSessionId compares it with the
     * next request before it is overwritten.
     */
    private long playBackSeekToMs;
    private String playBackPwd;
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;
    private boolean downloadVideo;
    private String thumbImagePath;
    private String filePath;
    /**
     * lastTimeTimeInMillis and currentSameProgressCount detect a stalled download. Each progress
     * tick that sees the same elapsed time as the previous tick raises the count.
     */
    private long lastTimeTimeInMillis;
    private int currentSameProgressCount;
    /**
     * Counts playback failures. The count is reported to the UI in arg1 and passed to the
     * connect-progress callback, and it is reset on each first frame and by setPlayBackReCount.
     */
    private int pbReConnectCount = 0;
    /**
     * Session ids of file-based playback attempts on the same request. RecordNoFileEvent stops
     * playback only when its SessionId is in this list or equals -1.
     */
    private List<Long> sessionIds;
    private boolean isHaveShowLostVideo = true;
    private boolean isHaveShowLongNoFrame = true;
    /**
     * Set by event 63, which is sent when the device pushes RecordSessionEndEvent. With it set, a
     * download whose stream stops counts as finished rather than failed.
     */
    private boolean isPlayBackStop;
    /**
     * Simulated connect percentage. startConnectTimer resets it to 0, and ConnectHandler raises it
     * in random steps while staying below 100.
     */
    private int connectProgress = 0;
    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;
    /**
     * Created lazily on the first thread that needs a timer, and cleared in destroy after all of
     * its messages are removed.
     */
    private ConnectHandler connectHandler;
    private int playFd = -1;
    /**
     * Once lens-correction data has been parsed from SEI, it stays in seiLdcInfo and no further
     * parsing is attempted. startRealPlay clears this flag so a new stream is parsed again.
     */
    private boolean isHaveGetSei;
    /**
     * The last PTZ position parsed from SEI. The position timer reports it through event 85, and
     * nothing is reported until it is non-null.
     */
    private TDPtzPosInfo devicePosition;
    /**
     * Guards the position timer so that a second loop is never started while one is running.
     */
    private boolean isShowDevicePosition = false;
    private DevicePositionHandler devicePositionHandler;
    /**
     * When set, each playback start runs the simulated connect progress, and the first frame or a
     * seek-ready state stops it.
     */
    private boolean isShowConnectProgress;
    /**
     * Compared with the player error message for subcode 1009. Only an exact match is reported as
     * TD_VIDEO_REALPLAY_DEVICE_BUSY.
     */
    private final String CONNECT_MORE = "stream count exceed quota"; //连接达到上限

    /**
     * Lens-correction parameters from the first SEI payload the native parser accepts.
     * GetYuvThread passes them, scaled, with every external frame.
     */
    private TDLdcInfo seiLdcInfo;
    /**
     * Frames wider than this many pixels trigger a resolution-not-supported message. The stream is
     * not stopped here.
     */
    private final int MAX_PLAYER_WIDTH = 4096;

    private AudioManager audioManager;
    /**
     * Counts automatic live restarts after subcodes 1000 and 1005. Only destroy resets it, so the
     * RE_CONNECT_COUNT limit applies to the whole life of this object.
     */
    private int connectCount;
    /**
     * The render view of whichever pooled player was fetched last. It is moved between containers
     * rather than recreated, except that getHLSPlayer builds a fresh one.
     */
    private ZoomableTextureView zoomableTextureView;
    /**
     * Pool entries from TDAliPlayerManager for parentId. They supply the player object together
     * with its texture view.
     */
    private TDAliPlayerManager.LivePlayerEx livePlayerEx;
    private TDAliPlayerManager.VodPlayerEx vodPlayerEx;
    private static final int MESS_DEVICE_POSITION = 0; //获取设备位置，3D定位功能
    private static final int MESS_CONNECT = 1; // 连接进度
    private static final int MESS_UPDATE_DOWNLOAD_PROGRESS = 2; // 下载进度
    private static final int MESS_UPDATE_DOWNLOAD_CAPTURE = 3; // 下载文件缩略图
    private static final int MESS_LOGOUT_ALL_DEVICE = 4; // 断网超时，标记已退出所有设备
    private static final int MESS_NET_DISCONNECT_REPLAY = 5; // 网络接通时，重连预览

    /**
     * Bits per int, and also the number of ints in the channel bitmask built for UTC searches. The
     * mask therefore covers channels 1 to 1024.
     */
    private static final int LENGHT_OF_INT = 32;

    /**
     * The download progress timer ticks once a second, so this many unchanged ticks is roughly
     * twelve seconds without progress.
     */
    private static final int SAME_PROGRESS_COUNT = 12; // 下载进度连续12次不变，则结束
    /**
     * Passed to the live player's own reconnect setting, and also used as the limit for the
     * restarts this class performs in onError.
     */
    private static final int RE_CONNECT_COUNT = 10; //实时预览重连次数

    /**
     * Name of the last network type seen by onConnected. It starts empty and onDisconnected clears
     * it, so the first notification after a start or an outage always passes; repeats of the same
     * type are ignored.
     */
    private String NEED_LOGOUT = "";
    /**
     * Set when the network has been gone for twenty seconds. While it is set, onConnected does not
     * schedule a live restart.
     */
    private boolean isHasLogoffAll;


    /**
     * Creates the PanelDevice that carries every service call and event subscription for iotId. It
     * also registers for network changes, which destroy undoes. The live and playback players are
     * fetched lazily when playback starts.
     */
    public TDAliPlayerInfo(String playerId, String iotId, String parentId, int channelNo, int streamType) {
        this.playerId = playerId;
        this.channelNo = channelNo;
        this.streamType = streamType;
        this.iotId = iotId;
        this.parentId = parentId;
        panelDevice = new PanelDevice(iotId);
        NetworkUtils.registerNetworkStatusChangedListener(this, Utils.getApp());
    }

    /**
     * Installs a full-size SurfaceView in the container the first time only. The view takes the
     * container's id and replaces any other children. The live and playback paths later swap it
     * for the pooled player's texture view.
     */
    @Override
    public boolean initWithFatherView(FrameLayout view) {
        contentView = view;
        if (surface == null && contentView != null) {
            SurfaceView cap = new SurfaceView(contentView.getContext());
            cap.setId(contentView.getId());
            cap.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surface = cap;

            // Converts one density-independent pixel to pixels with rounding. For example, density
            // 2.75 gives 3.25, which truncates to 3 pixels.
            int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            contentView.setPadding(padding, padding, padding, padding);
            contentView.removeAllViews();
            contentView.addView(cap);
        }

        // Opacity is restored on every call, even when the surface already existed.
        if (contentView != null) {
            contentView.setAlpha(1.0f);
        }
        return true;
    }

    /**
     * Fetches the pooled live player and its view for parentId only while player is null. Once a
     * player is held it just mutes it, so moving to another container needs
     * setPlayerWindowsChanged.
     */
    private void getLivePlayer() {
        if (player == null) {
            // The manager hands out one live player per parent device, so several channel objects
            // for the same parent can end up sharing it.
            livePlayerEx = TDAliPlayerManager.getInstance().getAliPlayer(parentId);
            zoomableTextureView = livePlayerEx.getZoomableTextureView();
            player = livePlayerEx.getLivePlayer();
            int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            if (contentView != null) {
                contentView.setPadding(padding, padding, padding, padding);
                contentView.removeAllViews();
                // A View may have only one parent, and addView throws if it still has one. The
                // texture view is therefore detached from whatever FrameLayout held it before,
                // which clears that layout entirely.
                ViewParent oldParent = zoomableTextureView.getParent();
                if (oldParent instanceof FrameLayout) {
                    ((FrameLayout) oldParent).removeAllViews();
                }
                contentView.addView(zoomableTextureView);
            }
            // RE_CONNECT_COUNT goes to the player's internal reconnects as well as limiting this
            // class's restarts in onError.
            player.setReconnectCount(RE_CONNECT_COUNT);
            // Keeps the last picture on screen after a stop, so a restart does not flash an empty
            // view.
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        }
        // Live audio always starts muted here, and only openSound unmutes it.
        player.mute(true);
    }

    /**
     * Unlike getLivePlayer, this asks the manager again and rebinds the view on every call.
     * getVodPlayer calls it only when vodPlayer is null.
     */
    private LVVodPlayer getOrCreateVodPlayer() {
        vodPlayerEx = TDAliPlayerManager.getInstance().getOrCreateVodPlayer(parentId);
        zoomableTextureView = vodPlayerEx.getZoomableTextureView();
        vodPlayer = vodPlayerEx.getVodPlayer();
        if (contentView != null) {
            int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            contentView.setPadding(padding, padding, padding, padding);
            contentView.removeAllViews();
            ViewParent oldParent = zoomableTextureView.getParent();
            if (oldParent != null && oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeAllViews();
            }
            contentView.addView(zoomableTextureView);
        }
        // Playback audio starts muted until openSound is called.
        vodPlayer.mute(true);
        return vodPlayer;
    }

    /**
     * Moves the playback texture view into a new container and rebinds it to vodPlayer. Passing
     * null only detaches the view from its old parent. contentView is updated even when the method
     * returns early because the player or view is missing.
     */
    @Override
    public void setBackWindowsChanged(FrameLayout liveLayout) {
        contentView = liveLayout;
        int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        if (vodPlayer == null) {
            BCLLog.e("vodPlayer == null");
            return;
        }
        if (zoomableTextureView == null) {
            BCLLog.e("zoomableTextureView == null");
            return;
        }
        if (contentView != null) {
            contentView.setPadding(padding, padding, padding, padding);
            contentView.removeAllViews();
            ViewParent oldParent = zoomableTextureView.getParent();
            if (oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeAllViews();
            }
            contentView.addView(zoomableTextureView);
            vodPlayer.setTextureView(zoomableTextureView);
        } else {
            ViewParent oldParent = zoomableTextureView.getParent();
            if (oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeAllViews();
            }
        }
    }

    @Override
    public boolean isRealPlayEncrypt() {
        return isRealPlayEncrypt;
    }

    @Override
    public void setRemoveSurfacce(boolean removeSurfacce) {
        isRemoveSurfacce = removeSurfacce;
    }

    /**
     * Removing clears every child of the container. Adding puts back only the current texture
     * view, and only when it has no parent, so a view already shown in another container is left
     * there.
     */
    @Override
    public void removeOrAddVideoSurface(boolean isRemove) {
        if (isRemove) {
            if (contentView != null) {
                contentView.removeAllViews();
            }
        } else {
            if (contentView != null) {
                if (zoomableTextureView != null) {
                    if (zoomableTextureView.getParent() == null) {
                        contentView.addView(zoomableTextureView);
                    }
                }
            }
        }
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
    public SurfaceView getSurface() {
        return surface;
    }

    @Override
    public String getDeviceId() {
        return iotId;
    }

    @Override
    public int getPlayFd() {
        return playFd;
    }

    @Override
    public int getTalkFd() {
        return talkFd;
    }

    @Override
    public void setHandler(Handler hander) {
        playerHandler = hander;
    }

    /**
     * A view that TDPlayerManage reports as unusable is rejected and the previous surface is kept.
     */
    @Override
    public boolean setSurfaceView(SurfaceView surfaceView) {
        if (!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surfaceView)) {
            BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
            return false;
        } else {
            surface = surfaceView;
            return true;
        }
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
    public void setHaveShowLostVideo(boolean lostVideoStatus) {
        isHaveShowLostVideo = lostVideoStatus;
    }

    @Override
    public void setHaveShowLongNoFrame(boolean haveShowLongNoFrame) {
        isHaveShowLongNoFrame = haveShowLongNoFrame;
    }

    /**
     * Only stores the stream type and stops a running live player. The new type takes effect at
     * the next startRealPlay, which reads streamType again.
     */
    @Override
    public void setVideoStream(int iStream) {
        streamType = iStream;
        if (isPlay) {
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * Stores the count and stops a running live player. The next startRealPlay applies the count
     * and picks a 500 ms or 1000 ms jitter buffer from it.
     */
    @Override
    public void setVideoBufferedFrameCount(int iCount) {
        frameCount = iCount;
        if (isPlay) {
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void setPlayBackStatus(int iValue) {
        playBackStatus = iValue;
    }

    /**
     * Applies only to the live player. The playback players keep their own scaling.
     */
    @Override
    public void setPlayerContentMode(int iMode) {
        if (player != null) {
            player.setVideoScalingMode(convertScalingMode(iMode));
        }
    }

    /**
     * Mode 1 and any unknown value give FILL; only mode 2 gives FIT.
     */
    private LVVideoScalingMode convertScalingMode(int iMode) {
        LVVideoScalingMode lvVideoScalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
        if (iMode == 1) {
            lvVideoScalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
        } else if (iMode == 2) {
            lvVideoScalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
        }
        return lvVideoScalingMode;
    }

    /**
     * Starts live view. It picks the normal or the external-render player, installs a listener
     * that handles retries and first frames, sets the source and decoder, asks the device whether
     * the stream is password protected, then starts the player and the no-frame watchdog. It
     * returns 0 once the start is issued, -1 when iotId or the player is missing, and a busy code
     * while playback runs.
     */
    @Override
    public int startRealPlay() {
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }

        super.startRealPlay();
        // With an external render listener, frames go to GetYuvThread instead of a texture view,
        // so the path that attaches the view is skipped.
        if (externalRenderListener == null) {
            getLivePlayer();
        } else {
            getExternalRenderPlayer();
            setUseExternalRender();
        }
        // The player is fetched before iotId is checked, so an empty iotId still leaves a pooled
        // player assigned to this object.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("PlayerException IoTID= NULL");
            return -1;
        }
        if (player == null) {
            BCLLog.e("PlayerException player= NULL");
            return -1;
        }
        // Clearing this makes the new stream's SEI be parsed again for lens-correction data.
        isHaveGetSei = false;
        player.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError lvPlayerError) {
                BCLLog.e("PlayerException e:" + lvPlayerError.getMessage() + "\n" + lvPlayerError.getSubCode() + "\n" + lvPlayerError.getCode());
                // Only the subcode decides the handling. Codes not listed below are logged and
                // otherwise ignored.
                int subCode = lvPlayerError.getSubCode();
                switch (subCode) {
                    // Subcodes 1000 and 1005 report the error through event 67, mark sound as off,
                    // and then restart live view from scratch, at most RE_CONNECT_COUNT times.
                    case 1000:
                    case 1005:
                        sendVideoPlayError(lvPlayerError.getSubCode());//Send out a player error
                        isSoundStatus = false;
                        //Start real-time playback
                        File file = new File("/proc/" + android.os.Process.myPid() + "/fd");
                        File[] tempList = file.listFiles();
                        BCLLog.d("files.lingth:" + tempList.length);
                        if (tempList.length >= 1000) {
                            return;
                        }
                        // reset clears the failed player state first. startRealPlay then re-enters
                        // this method and installs a fresh listener on the same player.
                        if (connectCount < RE_CONNECT_COUNT) {
                            connectCount++;
                            if (player != null) {
                                player.reset();
                            }
                            startRealPlay();
                        }
                        break;
                    // Subcode 1009 is reported only when the message matches CONNECT_MORE. The
                    // busy message and the generic error are then both sent.
                    case 1009:
                        if (lvPlayerError.getMessage() != null) {
                            if (lvPlayerError.getMessage().equals(CONNECT_MORE)) {
                                Message msg = new Message();
                                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue();
                                msg.obj = playerId;
                                playerHandler.sendMessage(msg);
                                sendVideoPlayError(lvPlayerError.getSubCode());
                            }
                        }
                        break;
                    // Subcode 1100 restarts through stopRealPlay and startRealPlay without
                    // counting against connectCount.
                    case 1100:
                        stopRealPlay();
                        startRealPlay();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                BCLLog.d("onPlayerStateChange:" + lvPlayerState);
                switch (lvPlayerState) {
                    case STATE_IDLE:
                        BCLLog.i(TAG, "STATE_IDLE");
                        break;
                    case STATE_READY:
                        BCLLog.i(TAG, "STATE_READY");
                        break;
                    case STATE_BUFFERING:
                        BCLLog.i(TAG, "STATE_BUFFERING");
                        // Event 84 becomes a loading-stage message carrying STAGE_STATE_BUFFERING.
                        sendMainMessage(84, "", 0);
                        break;
                    case STATE_ENDED:
                        BCLLog.i(TAG, "STATE_ENDED");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                //First frame callback
                BCLLog.e(TAG, "onRenderedFirstFrame:--First frame ");
                // The first frame cancels the no-frame watchdog and marks live view as playing.
                // Event 40 then sets isPlay again and notifies the UI.
                stopLongTimeNoFrameCheck();
                isHaveShowLostVideo = false;
                isPlay = true;
                sendMainMessage(40, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Only width is checked against MAX_PLAYER_WIDTH. A 4096-pixel-wide stream passes,
                // and 4097 triggers event 59.
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(59, "", 0); //分辨率过大不支持
                }
            }

            // Both SEI callbacks feed the same parser, so proprietary and standard SEI are handled
            // alike.
            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onVideoJitterBufferEmpty() {
                // An empty jitter buffer is reported as a lost frame through event 58. The stream
                // keeps running.
                BCLLog.d("ali TD_VIDEO_LOST_VIDEO_FRAME");
                sendMainMessage(58, "", 0);

            }
        });
        if (player != null) {
            // The source is the device iotId together with the stream chosen by convertStreamType
            // from streamType.
            player.setLiveDataSource(iotId,
                    convertStreamType(streamType), 3000);
            player.setBufferedFrameCount(frameCount);
            // Five frames, the default, pair with a 500 ms jitter buffer; any other count gets
            // 1000 ms.
            if (frameCount == 5) {
                player.setMaxJitterBufferSizeInMs(500);
            } else {
                player.setMaxJitterBufferSizeInMs(1000);
            }
            BCLLog.e("Set playback source：iotid:" + iotId + "---streamType:" + streamType + "---frameCount:" + frameCount);
            // A decoderType of 1 forces software decoding; every other stored value prefers
            // hardware.
            if (decoderType == 1) {
                player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
            } else {
                player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
            }
        }

        // isPlayerEncrypt is cleared before the query. If the callback has already reported an
        // encrypted stream when the check below runs, the player is not started. Otherwise it
        // starts, and a later encrypted answer shuts it down through closeSound and stopRealPlay
        // and reports TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.
        isPlayerEncrypt = false;
        getRealPlayIsEncrypt(new TDSDKListener.TDGetRealPlayEncryptCallBack() {
            @Override
            public void onSuccess(boolean realPlayIsEncrypt) {
                isPlayerEncrypt = realPlayIsEncrypt;
                isRealPlayEncrypt = realPlayIsEncrypt;
                if (isPlayerEncrypt) {
                    closeSound();
                    stopRealPlay();
                    Message msg = new Message();
                    msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                    msg.obj = playerId;
                    playerHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(int iErrorCode) {

            }
        });
        // Skipped for an encrypted stream. videoDecrypt later starts the player once the password
        // is accepted.
        if (!isPlayerEncrypt) {
            if (player != null) {

                // Registers the device-event subscription that delivers talk-stop and playback
                // events to sendMainMessage.
                player.start();
                onPlayStateChange(); //状态更新
                //断流检测
                startLongTimeNoFrameCheck();
            }

        }
        return 0;
    }

    /**
     * The pending watchdog timer. At most one exists, because startLongTimeNoFrameCheck disposes
     * the old one first.
     */
    private Disposable noFrameSubscribe;

    /**
     * Fires if no first frame arrives within 16 seconds, or 8 seconds once isHaveShowLongNoFrame
     * has been cleared. It posts TD_VIDEO_LONG_NO_FRAME and restarts live view. The restart
     * schedules a fresh check, so this repeats until a frame is rendered or stopRealPlay disposes
     * the timer.
     */
    private void startLongTimeNoFrameCheck() {
        long delayTime;
        if (isHaveShowLongNoFrame) {
            delayTime = 16; //大于16 断流
        } else {
            delayTime = 8;
        }
        stopLongTimeNoFrameCheck();
        noFrameSubscribe = Observable.timer(delayTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Message message = new Message();
                        message.what = TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                        message.obj = playerId;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(message);
                        }
                        // This applies the same open-descriptor limit as onError. When the limit
                        // is reached, the message is still sent but no restart happens. A null
                        // listing, which listFiles returns when the directory cannot be read, lets
                        // the restart go ahead.
                        File file = new File("/proc/" + android.os.Process.myPid() + "/fd");
                        File[] files = file.listFiles();
                        if (files != null) {
                            if (files.length >= 1000) {
                                return;
                            }
                        }
                        // The restart runs the same stop and start sequence a caller would use,
                        // then adjusts the inherited progress speed.
                        stopRealPlayProgress();
                        stopRealPlay();
                        startRealPlay();
                        setProgressSpeed(0.5f);
                    }
                })
                .subscribe();
    }

    /**
     * Disposing cancels the timer before it fires, so the restart action never runs.
     */
    private void stopLongTimeNoFrameCheck() {
        if (noFrameSubscribe != null) {
            noFrameSubscribe.dispose();
            noFrameSubscribe = null;
        }
    }

    /**
     * Every SEI payload is checked for a PTZ position. Lens-correction data is taken only from the
     * first payload the native parser accepts with result 0, and later payloads are not parsed for
     * it.
     */
    private void setSeiInfo(byte[] sei) {
        getPTZInfo(sei);
        if (!isHaveGetSei) {
            TDLdcInfo ldcInfo = new TDLdcInfo();
            CommonUtilJNIAPI jniApi = CommonUtilJNIAPI.getInstance();
            if (jniApi == null) {
                return;
            }
            int getResult = jniApi.get_sei_ldc_info(sei, sei.length, ldcInfo);
            if (getResult == 0) {
                isHaveGetSei = true;
                seiLdcInfo = ldcInfo;
            }
        }

    }

    /**
     * Runs only when the inherited isSupportRealTimePosAbility flag is set. devicePosition is
     * replaced only when the native parser returns 0, and the position timer then reports it.
     */
    private void getPTZInfo(byte[] sei) {
        if (sei == null) {
            return;
        }
        if (!isSupportRealTimePosAbility) {
            return;
        }
        // Signum 1 reads the bytes as an unsigned number, so a leading byte above 0x7F does not
        // log as a negative hex value.
        BigInteger bigint = new BigInteger(1, sei);
        BCLLog.i("setSeiInfo:" + bigint.toString(16));
        TDPtzPosInfo ptzPosInfo = new TDPtzPosInfo();
        // The positions start at -1 before parsing, so fields the parser does not fill remain at
        // -1.
        ptzPosInfo.setUsPanPosition(-1);
        ptzPosInfo.setUsTiltPosition(-1);
        ptzPosInfo.setUsZoomPosition(-1);
        CommonUtilJNIAPI jniApi = CommonUtilJNIAPI.getInstance();
        if (jniApi == null) {
            return;
        }
        int getResult = jniApi.get_sei_ptz_info(sei, sei.length, ptzPosInfo);
        if (getResult == 0) {
            devicePosition = ptzPosInfo;
            BCLLog.i("setSeiInfo:" + "devicePosition->" + GsonUtils.toJson(devicePosition));
        }
    }

    /**
     * Stream 0 is the major stream; 1 and every other value fall back to the minor stream.
     */
    private LVStreamType convertStreamType(int streamType) {
        LVStreamType lvStreamType = LVStreamType.LV_STREAM_TYPE_MINOR;
        if (streamType == 0) {
            lvStreamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
        } else if (streamType == 1) {
            lvStreamType = LVStreamType.LV_STREAM_TYPE_MINOR;
        }
        return lvStreamType;
    }

    /**
     * Event 67 carries the subcode as a decimal string. sendMainMessage parses it back into arg1,
     * and the same event also fails any download in progress.
     */
    private void sendVideoPlayError(int subCode) {
        sendMainMessage(67, subCode + "", 0);
    }

    /**
     * Stops the live player and the watchdog and clears isPlay. The listener is detached only for
     * an unencrypted stream, and the manager is told whether the stream was unencrypted. Returns 0
     * even when no player exists.
     */
    @Override
    public int stopRealPlay() {
        super.stopRealPlay();
        if (player != null) {
            player.stop();
            if (player != null) {
                if (!isPlayerEncrypt) {
                    player.setPlayerListener(null);
                }
                TDAliPlayerManager.getInstance().setPlayerState(player, !isPlayerEncrypt);
            }
        }
        stopLongTimeNoFrameCheck();
        isPlay = false;
        return 0;
    }

    /**
     * Calls sys_GetConnectState and reports encryption from the State field of the reply's data
     * object. An empty iotId, a failed call or a null reply goes to onError(-1).
     */
    private void getRealPlayIsEncrypt(final TDSDKListener.TDGetRealPlayEncryptCallBack realPlayEncryptCallBack) {
        if (TextUtils.isEmpty(iotId)) {
            realPlayEncryptCallBack.onError(-1);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_GetConnectState");
        invokeServiceParam.setArgs(map);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {

            @Override
            public void onComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    realPlayEncryptCallBack.onError(-1);
                    return;
                }
                if (arg1 != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(arg1.toString());
                    int State = jsonObject.getJSONObject("data").getIntValue("State");
                    // State 10 is the only value treated as encrypted. For example, State 0
                    // reports false.
                    if (State == 10) {
                        realPlayEncryptCallBack.onSuccess(true);
                        return;
                    }
                    realPlayEncryptCallBack.onSuccess(false);
                } else {
                    realPlayEncryptCallBack.onError(-1);
                }
            }
        });

    }

    /**
     * Unmutes whichever players exist, requests audio focus and records the sound as open. A
     * second call returns TD_SDK_DEVICE_ALREADY_OPEN_SOUND without doing anything.
     */
    @Override
    public int openSound() {
        if (isSoundStatus) {
            BCLLog.e("isSoundStatus !");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }
        // The playback players are only unmuted while playback is active. The live player is
        // unmuted whenever it exists.
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.audioFocus();
                vodPlayer.mute(false);
            }
            if (hlsPlayer != null) {
                hlsPlayer.audioFocus();
                hlsPlayer.mute(false);
            }
        }
        if (player != null) {
            player.audioFocus();
            player.mute(false);
        }
        requestAudioFocus();
        isSoundStatus = true;
        return 0;
    }



    /**
     * Focus changes are only logged. Playback is not paused or muted when focus is lost.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    BCLLog.e("TDAliPlayerInfo" + "-AudioManager-Lose focus");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    BCLLog.e("TDAliPlayerInfo" + "-AudioManager-Get focus");
                    break;
            }
        }
    };

    /**
     * Asks for lasting music-stream focus from the application-wide AudioManager. The manager is
     * cached so abandonAudioFocus can release the focus with the same listener. A refusal is only
     * logged.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) AApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                BCLLog.i("TAG", "request audio focus fail. " + result);
            }
        }
    }

    /**
     * Returns -1 while a talk session is active, so stopPlayback and other callers leave audio on
     * during talk. Otherwise it mutes every existing player.
     */
    @Override
    public int closeSound() {
        if (isTalkState) {
            return -1;
        }
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.mute(true);
            }
            if (hlsPlayer != null) {
                hlsPlayer.mute(true);
            }
        }
        if (player != null) {
            player.mute(true);
        }
        isSoundStatus = false;
        return 0;
    }

    /**
     * 开启语音对讲
     * 此方法实现支持设备视频通道语音对讲和设备语音对讲
     *
     * @param isChannelTalk 向当前设备的视频通道发起语音对讲(当前通道有视频预览的情况下调用)
     * @param talkCallback  对讲结果回调
     */
    @Override
    public void startVoiceTalk(final boolean isChannelTalk, final TDSDKListener.TDOpenTalkCallback talkCallback) {
        if (talkCallback == null) {
            BCLLog.e("talkCallback == null");
            TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
            return;
        }
        // Talk needs the parent device's record. Without it the callback receives
        // TD_DEFAULT_ERROR.
        final TDDeviceBaseInfo tdDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);

        if (tdDeviceBaseInfo == null) {
            BCLLog.e("baseInfo == null");
            talkCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // Refreshes the cached logon descriptor on every talk request, whichever kind of talk is
        // asked for.
        logonFd = tdDeviceBaseInfo.getLogonFd();
        // The checks run in order and a later failure overwrites an earlier code, so only the last
        // applicable error is reported. For example, an offline device that is also not playing
        // reports TD_SDK_DEVICE_VIDEO_NOT_PLAY.
        int errorCode = 0;
        if (isChannelTalk) {
            if (logonFd == -1) {
                BCLLog.e("_logonFd == -1");
                errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
            }

            if (!isPlay) {
                BCLLog.e("!isPlay");
                errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
            }
            // Only one device across all players may talk at a time, as TDPlayerManage reports.
            if (TDPlayerManage.getInstance().checkExistDeviceHasTalk()) {
                errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue();
            }
            if (tdDeviceBaseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if (!tdDeviceBaseInfo.getDeviceAuth().isTalkEnable()) {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            }
        }

        // For a NetVideoServer, channel talk depends on the channel's remote front-talk
        // permission, while device talk depends on the device-level talk flag.
        if (tdDeviceBaseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (isChannelTalk) {
                TDChannelAuth tdChannelAuth = getTDChannelAuth();
                if (tdChannelAuth != null) {
                    if (tdChannelAuth.getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
                    } else if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
                    }
                }
            } else {
                if (!tdDeviceBaseInfo.getDeviceAuth().isTalkEnable()) {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            }

        }

        if (errorCode != 0) {
            if (talkCallback != null) {
                talkCallback.onError(errorCode);
            }
            return;
        }
        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        // Only channel talk on a NetVideoServer negotiates audio parameters with the device. Every
        // other case uses mono 8 kHz G.711A.
        if (isChannelTalk) {
            if (tdDeviceBaseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                getTalkEncoderInfo(new TDSDKListener.TDGetTalkEncoderCallBack() {
                    @Override
                    public void onSuccess(List<TalkEncoderInfo> talkEncoderInfoList) {
                        // These start at zero, and each pass below overwrites coder and sample
                        // with every entry it reads. A pass that breaks out therefore leaves the
                        // matching entry's values.
                        int coder = 0;
                        int sample = 0;
                        boolean flag = false;
                        AudioParams audioParams;
                        if (talkEncoderInfoList != null && talkEncoderInfoList.size() > 0) {
                            // 优先选择编码类型1且采样率支持的参数
                            for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                coder = talkEncoderInfo.getAudioCoder();
                                sample = talkEncoderInfo.getAudioSample();
                                if (coder == 1) {
                                    if (isSupportAudioSample(sample)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }

                            // 其次选择编码类型2
                            boolean isSecondChoice = false;
                            // The second pass runs only when no coder-1 entry had a supported
                            // sample rate.
                            if (!flag) {
                                for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                    TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                    coder = talkEncoderInfo.getAudioCoder();
                                    sample = talkEncoderInfo.getAudioSample();
                                    if (coder == 2) {
                                        if (isSupportAudioSample(sample)) {
                                            isSecondChoice = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // 否则取任意采样率支持的参数，都不支持时使用8000采样率的编码类型1
                            if (!flag && !isSecondChoice) {
                                for (int i = 0; i < talkEncoderInfoList.size(); i++) {
                                    TalkEncoderInfo talkEncoderInfo = talkEncoderInfoList.get(i);
                                    coder = talkEncoderInfo.getAudioCoder();
                                    sample = talkEncoderInfo.getAudioSample();
                                    if (isSupportAudioSample(sample)) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    coder = 1;
                                    sample = 8000;
                                }
                            }
                            // The coder picks the last AudioParams argument: 2 gives 3, 3 gives 0,
                            // 22 gives 2, and anything else gives 1. The first three arguments are
                            // always the sample rate, 1 and 2. For example, a coder-2 entry at
                            // 16000, if that rate is in ALI_AUDIO_SAMPLE_ARR, yields
                            // AudioParams(16000, 1, 2, 3).
                            if (coder == 2) {
                                audioParams = new AudioParams(sample, 1, 2, 3);
                            } else if (coder == 3) {
                                audioParams = new AudioParams(sample, 1, 2, 0);
                            } else if (coder == 22) {
                                audioParams = new AudioParams(sample, 1, 2, 2);
                            } else {
                                audioParams = new AudioParams(sample, 1, 2, 1);
                            }
                        } else {
                            // An empty or null parameter list falls back to the mono 8 kHz G.711A
                            // preset.
                            audioParams = AudioParams.AUDIOPARAM_MONO_8K_G711A;
                        }

                        // The intercom uses the application context, so it does not hold on to the
                        // activity behind the player view.
                        liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(),
                                audioParams);
                        liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
                        liveTalk.setGainLevel(3);
                        startTalkWithType(isChannelTalk, tdDeviceBaseInfo, talkCallback, iotId);
                    }

                    @Override
                    public void onError(int errorCode) {
                        liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(),
                                AudioParams.AUDIOPARAM_MONO_8K_G711A);
                        liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
                        liveTalk.setGainLevel(3);
                        startTalkWithType(isChannelTalk, tdDeviceBaseInfo, talkCallback, iotId);
                    }
                });
            } else {
                liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(),
                        AudioParams.AUDIOPARAM_MONO_8K_G711A);
                liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
                liveTalk.setGainLevel(3);
                startTalkWithType(isChannelTalk, tdDeviceBaseInfo, talkCallback, iotId);
            }
        } else {
            // Every path sets the same intercom mode and gain level before starting.
            liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(),
                    AudioParams.AUDIOPARAM_MONO_8K_G711A);
            liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
            liveTalk.setGainLevel(3);
            // Device talk is addressed to parentId, while channel talk uses this channel's iotId.
            startTalkWithType(isChannelTalk, tdDeviceBaseInfo, talkCallback, parentId);
        }

    }

    /**
     * This player type does not offer talk without video. The method always throws a
     * RuntimeException, so callers must not route here.
     */
    @Override
    public void startVoiceTalkWithoutVideo(boolean isChannelTalk, TDSDKListener.TDOpenTalkCallback talkCallback) {
        throw new RuntimeException("The device does not support this method");
    }

    /**
     * A linear search of SDKMacro.ALI_AUDIO_SAMPLE_ARR. It returns true only for an exact match.
     */
    private boolean isSupportAudioSample(int audioSample) {
        boolean isSupport = false;
        int[] mAudioSampleArr = SDKMacro.ALI_AUDIO_SAMPLE_ARR;
        for (int i = 0; i < mAudioSampleArr.length; i++) {
            if (mAudioSampleArr[i] == audioSample) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    /**
     * 获取通道编码参数（talk_GetChnParaList）
     * idx：高16bit存码流类型，低16bit存通道号
     *
     * @param talkEncoderCallBack
     */
    private void getTalkEncoderInfo(final TDSDKListener.TDGetTalkEncoderCallBack talkEncoderCallBack) {
        // Worked example: stream type 1 on channel 3 gives 1 << 16 | 3 = 65539. Channel numbers
        // above 65535 would spill into the stream bits.
        int idx = (streamType << 16 | channelNo);
        Map<String, Object> map = new HashMap<>();
        map.put("Chn", idx);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("talk_GetChnParaList");
        invokeServiceParam.setArgs(map);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    if (talkEncoderCallBack != null) {
                        talkEncoderCallBack.onError(-1);
                    }
                    return;
                }
                if (arg1 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg1.toString());
                        // Only code 200 with a TalkParaList array counts as success. Any other
                        // code, a null reply or a JSON error reaches onError(-1).
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            org.json.JSONArray talkParaArr = dataObj.getJSONArray("TalkParaList");
                            // Gson reads the array into TalkEncoderInfo objects through a
                            // TypeToken, because the generic list type is not available at runtime
                            // otherwise.
                            List<TalkEncoderInfo> encoderInfoList = GsonUtils.fromJson(talkParaArr.toString(), new TypeToken<List<TalkEncoderInfo>>() {
                            }.getType());
                            if (talkEncoderCallBack != null) {
                                talkEncoderCallBack.onSuccess(encoderInfoList);
                            }
                        } else {
                            if (talkEncoderCallBack != null) {
                                talkEncoderCallBack.onError(-1);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (talkEncoderCallBack != null) {
                            talkEncoderCallBack.onError(-1);
                        }
                    }
                } else {
                    if (talkEncoderCallBack != null) {
                        talkEncoderCallBack.onError(-1);
                    }
                }
            }
        });
    }

    /**
     * Finds the permission record whose getiNum equals channelNo. Returns null when the list is
     * absent or no entry matches.
     */
    private TDChannelAuth getTDChannelAuth() {
        TDDeviceBaseInfo deviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        List<TDChannelAuth> channelAuthList = deviceInfo.getChannelAuthList();
        if (channelAuthList == null) {
            return null;
        }
        for (TDChannelAuth tdChannelAuth : channelAuthList) {
            if (tdChannelAuth.getiNum() == channelNo) {
                return tdChannelAuth;
            }
        }

        return null;
    }


    /**
     * Stops any earlier session marked by talkFd, starts the intercom towards the given id and
     * marks talkFd as 1 at once. isTalkState and the caller's onSuccess follow only when
     * onTalkReady fires, and onError clears both flags.
     */
    private void startTalkWithType(boolean isChannelTalk, final TDDeviceBaseInfo tdDeviceBaseInfo, final TDSDKListener.TDOpenTalkCallback talkCallback,
                                   String iotId) {
        if (liveTalk == null) {
            return;
        }
        // A session still marked here is stopped on the intercom before the new start.
        // startVoiceTalk has already released any earlier intercom and replaced liveTalk.
        if (getTalkFd() != -1) {
            liveTalk.stop();
            talkFd = -1;
        }
        // The id is iotId for channel talk and parentId for device talk, as chosen by
        // startVoiceTalk.
        liveTalk.start(iotId);
        liveTalk.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onTalkReady() {
                isTalkState = true;
                talkCallback.onSuccess();
            }

            @Override
            public void onRecorderVolume(int i) {

            }

            @Override
            public void onError(LVLiveIntercomError lvLiveIntercomError) {
                isTalkState = false;
                talkFd = -1;
                // Code 2 with subcode 9543 is reported as TD_SDK_DEVICE_ALREADY_TALK. Any other
                // failure passes the intercom's code straight to the caller.
                if (lvLiveIntercomError.getCode() == 2) {
                    if (lvLiveIntercomError.getSubCode() == 9543) {
                        talkCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue());//该通道已被其他账号在对讲，请稍后
                        return;
                    }
                }
                talkCallback.onError(lvLiveIntercomError.getCode());
            }

            @Override
            public void onRecorderStart() {

            }

            @Override
            public void onRecorderEnd() {

            }
        });
        // Set before the device confirms, so getTalkStatus and stopVoiceTalk see a session while
        // it is still connecting.
        talkFd = 1;
        if (isChannelTalk) {
            if (tdDeviceBaseInfo.getChannelAuthList() != null) {
                for (TDChannelAuth channelAuth : tdDeviceBaseInfo.getChannelAuthList()) {
                    channelAuth.getiNum();
                }
            }
        }
    }


    /**
     * Requires a session to be marked; without one, stopped live view is reported first. It releases the intercom and
     * clears both talk flags, which lets closeSound work again.
     */
    @Override
    public int stopVoiceTalk() {
        if (!isPlay && getTalkFd() == -1) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        // The intercom is released and dropped, so the next startVoiceTalk builds a new one.
        if (liveTalk != null) {
            liveTalk.stop();
            liveTalk.release();
            liveTalk = null;
        }
        talkFd = -1;
        isTalkState = false;
        return 0;
    }

    /**
     * Replaces any file at the path with an empty one and asks the active player to write a
     * snapshot into it. Live view is tried first and returns 0 once the request is made; playback
     * writes through every playback player that exists. Returns -1 for an empty path or when
     * nothing is playing.
     */
    @Override
    public int capturePicture(String filePathName) {
        // Only the empty string is rejected here. A null path reaches the File constructor.
        if (("").equals(filePathName)) {
            return -1;
        }
        if (isPlay) {
            final File file = new File(filePathName);
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
                if (player != null) {
                    player.snapShotToFile(file.getAbsolutePath());
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both playback players write to the same path when both exist, so the later call decides
        // the file's content.
        if (isPlayBackPlay) {
            final File file = new File(filePathName);
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
                if (vodPlayer != null) {
                    vodPlayer.snapShotToFile(file.getAbsolutePath());
                }
                if (hlsPlayer != null) {
                    hlsPlayer.snapShotToFile(file.getAbsolutePath());
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Thumbnails use the same snapshot path as full captures.
     */
    @Override
    public int captureThumbPicture(String filePathName) {
        return capturePicture(filePathName);
    }

    /**
     * First opens a search session with playback_GetSession, then passes its SessionId to
     * getPlaybackFileListWithSessionId. That method polls until the device finishes and then
     * delivers the accumulated list. Times go to the device as whole epoch seconds, and a null
     * callback means nothing is sent.
     */
    @Override
    public void findPlaybackFileList(Calendar currentTime, Calendar startTime, Calendar endTime, final String channelName, int SearchMode, int FileType, PlayBackTimeZoomInfo playBackTimeZoomInfo, boolean isSupportEventSearch, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        if (findPlaybackFileListCallback == null) {
            return;
        }
        final Calendar tempcal = Calendar.getInstance();
        // The midpoint of the range supplies Year, Mon and Day. For example, 23:00 to 03:00 the
        // next morning has its midpoint at 01:00, so the later day is sent. Calendar months are
        // zero-based, hence the +1.
        long center = (startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2;
        tempcal.setTimeInMillis(center);
        Map<String, Object> map = new HashMap<>();
        map.put("identifier", "playback_GetSession");
        map.put("iotId", iotId);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("BeginTime", (int) (startTime.getTimeInMillis() / 1000));
        args.put("EndTime", (int) (endTime.getTimeInMillis() / 1000));
        args.put("RecordType", FileType);
        args.put("Year", tempcal.get(Calendar.YEAR));
        args.put("Mon", tempcal.get(Calendar.MONTH) + 1);
        args.put("Day", tempcal.get(Calendar.DAY_OF_MONTH));
        args.put("SearchType", SearchMode);
        args.put("FileType", 1);
        args.put("StreamType", streamType);
        if (SearchMode == TDEnumeration.SearchType.SearchByUTCTime.getValue()) {
            // Builds a 32-int channel bitmask with one bit set for channelNo. Channel 3 sets
            // chn_arr[0] to 1 << 2 = 4, and channel 33 sets chn_arr[1] to 1. Channel 32 gives a
            // shift of -1, which Java masks to 31, setting the top bit of chn_arr[0].
            int[] chn_arr = new int[LENGHT_OF_INT];
            JSONArray chn_arry = new JSONArray();
            chn_arr[(channelNo - 1) / LENGHT_OF_INT] = 1 << (channelNo % LENGHT_OF_INT - 1);
            for (int i = 0; i < chn_arr.length; i++) {
                chn_arry.add(chn_arr[i]);
            }
            args.put("ChnOffSet", 0);
            args.put("chn_arry", chn_arry);
            // For UTC searches, llBeginTm and llEndTm cover the whole local calendar day of the
            // midpoint. TimeUtils parses them in the default time zone, and they are sent in
            // seconds.
            String tempDate = TimeUtils.date2String(tempcal.getTime(), "yyyy-MM-dd");
            String beginTimeStr = tempDate + " 00:00:00";
            String endTimeStr = tempDate + " 23:59:59";
            long tempBeginTime = TimeUtils.string2Millis(beginTimeStr);
            long tempEndTime = TimeUtils.string2Millis(endTimeStr);
            args.put("llBeginTm", tempBeginTime / 1000);
            args.put("llEndTm", tempEndTime / 1000);
        }
        map.put("args", args);


        // This request is a plain map with identifier, iotId and args keys, serialised by
        // fastjson.
        panelDevice.invokeService(JSON.toJSONString(map), new IPanelCallback() {
            @Override
            public void onComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    return;
                }
                if (arg1 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg1.toString());
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String sessionId = dataObj.getString("SessionId");
                        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId);
                        List<TDHardPlayFile> result = new ArrayList<>();
                        // A new empty list is passed into the polling chain, filled page by page
                        // and handed to the callback once the device reports the search finished.
                        getPlaybackFileListWithSessionId(currentTime, sessionId, SearchMode, result, FileType, playBackTimeZoomInfo, isSupportEventSearch, findPlaybackFileListCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                }
            }
        });
    }

    @Override
    public void setShowConnectProgress(boolean showConnectProgress) {
        isShowConnectProgress = showConnectProgress;
    }

    @Override
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack) {
        this.tdConnectProgressCallBack = tdConnectProgressCallBack;
    }


    /**
     * Queries the session and calls itself again while State is 1, appending each page to
     * hardPlayFiles. State 0 appends the last page and delivers the list; State 2 fails. The reply
     * arrives through onMainThreadComplete, and the final delivery is posted to the main thread
     * again.
     */
    private void getPlaybackFileListWithSessionId(final Calendar currentTime, final String sessionId, final int SearchMode, final List<TDHardPlayFile> hardPlayFiles, final int recordType, final PlayBackTimeZoomInfo playBackTimeZoomInfo, final boolean isSupportEventSearch, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("identifier", "playback_QueryList");
        map.put("iotId", iotId);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("SessionId", sessionId);
        map.put("args", args);
        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId + "----iotId:" + iotId);
        panelDevice.invokeService(JSON.toJSONString(map), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean arg0, Object arg1) {
                BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + arg0 + "---" + GsonUtils.toJson(arg1));
                if (!arg0) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    return;
                }
                if (arg1 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg1.toString());
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // optInt gives 0 when State is missing, so a reply without a state is
                        // treated as finished.
                        int state = dataObj.optInt("State");
                        if (state == 0) {//已获取完
                            List<TDHardPlayFile> list = getHadFile(dataObj.toString(), SearchMode, playBackTimeZoomInfo, currentTime, isSupportEventSearch);
                            hardPlayFiles.addAll(list);
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The requested filter overrides the types. RecordManual
                                    // forces 0 and RecordTime forces 2. For any other filter
                                    // except RecordAll, files typed 0 or 2 become 1. RecordAll
                                    // leaves the device's types alone.
                                    for (int i = 0; i < hardPlayFiles.size(); i++) {
                                        TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(i);
                                        if (tdHardPlayFile != null) {
                                            if (recordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                                                tdHardPlayFile.setRecordType(0);
                                            } else if (recordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                                                tdHardPlayFile.setRecordType(2);
                                            } else {
                                                if (recordType != TDEnumeration.RecordType.RecordAll.getValue()) {
                                                    if (tdHardPlayFile.getRecordType() == 0 || tdHardPlayFile.getRecordType() == 2) {
                                                        tdHardPlayFile.setRecordType(1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    findPlaybackFileListCallback.onSuccess(hardPlayFiles, 0);
                                }
                            });

                        } else if (state == 1) {//正在查询
                            // Pages arrive while the device is still searching, so every State 1
                            // reply adds its files before the next query.
                            List<TDHardPlayFile> list = getHadFile(dataObj.toString(), SearchMode, playBackTimeZoomInfo, currentTime, isSupportEventSearch);
                            hardPlayFiles.addAll(list);
                            getPlaybackFileListWithSessionId(currentTime, sessionId, SearchMode, hardPlayFiles, recordType, playBackTimeZoomInfo, isSupportEventSearch, findPlaybackFileListCallback);
                        } else if (state == 2) {//查询出错
                            findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                }
            }
        });

    }

    /**
     * Converts one page of the QueryList reply into TDHardPlayFile objects. start_time and
     * stop_time are epoch seconds; they are formatted in local time and stored both as strings and
     * as Calendars. A JSON error returns whatever was built so far.
     */
    private List<TDHardPlayFile> getHadFile(String fileListStr, int SearchMode, PlayBackTimeZoomInfo playBackTimeZoomInfo, Calendar currentTime, boolean isSupportEventSearch) {
        List<TDHardPlayFile> hardPlayFileList = new ArrayList<>();
        TDDeviceBaseInfo tdDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONObject dataObj = new JSONObject(fileListStr);
            org.json.JSONArray listArr = dataObj.optJSONArray("List");
            for (int i = 0; i < listArr.length(); i++) {
                JSONObject item = listArr.optJSONObject(i);
                long starttime = item.optLong("start_time");
                long endtime = item.optLong("stop_time");
                if (SearchMode == TDEnumeration.SearchType.SearchByDay.getValue()) {
                    // For day searches, TimeZomeUtil reports the daylight-saving shift for this
                    // file, which is treated here as minutes. A shift of 60 moves both ends 3600
                    // seconds earlier.
                    long currentDayLight = TimeZomeUtil.getCurrentFileDayLight(playBackTimeZoomInfo, iotId, starttime, endtime, currentTime);
                    if (currentDayLight != 0) {//时令发生了改变
                        starttime = starttime - currentDayLight * 60;
                        endtime = endtime - currentDayLight * 60;
                    }
                }
                TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
                int record_type = item.optInt("record_type");
                tdHardPlayFile.setRecordType(record_type);
                // The alarm subtype is read only when the device supports event search; otherwise
                // it is set to 0.
                if (isSupportEventSearch) {
                    int alarm_sub_type = item.optInt("alarm_sub_type");
                    tdHardPlayFile.setAlarmSubType(alarm_sub_type);
                } else {
                    tdHardPlayFile.setAlarmSubType(0);
                }
                // IPC的录像类型转换为SDK使用的录像类型
                if (tdDeviceBaseInfo != null && tdDeviceBaseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    // IpCamera types are renumbered: 1 becomes 0, 2 becomes 1, 3 becomes 2, and
                    // anything else becomes 1. Other device types keep the raw record_type.
                    if (record_type == 1) {
                        tdHardPlayFile.setRecordType(0);
                    } else if (record_type == 2) {
                        tdHardPlayFile.setRecordType(1);
                    } else if (record_type == 3) {
                        tdHardPlayFile.setRecordType(2);
                    } else {
                        tdHardPlayFile.setRecordType(1);
                    }
                }

                // Seconds are multiplied by 1000 because Date and Calendar expect epoch
                // milliseconds.
                java.util.Date dtstarttime = new java.util.Date(starttime * 1000);
                java.util.Date dtendtime = new java.util.Date(endtime * 1000);
                String timeStart = sdf.format(dtstarttime);
                String timeEnd = sdf.format(dtendtime);
                tdHardPlayFile.setStrStartTime(timeStart);
                tdHardPlayFile.setStrStopTime(timeEnd);
                // Each Calendar is a separate instance, so callers may change one file's times
                // without affecting another.
                Calendar calendarStartTime = Calendar.getInstance();
                calendarStartTime.setTimeInMillis(starttime * 1000);
                tdHardPlayFile.setCalendarStartTime(calendarStartTime);
                Calendar calendarStopTime = Calendar.getInstance();
                calendarStopTime.setTimeInMillis(endtime * 1000);
                tdHardPlayFile.setCalendarStopTime(calendarStopTime);
                tdHardPlayFile.setFileSize(item.optInt("file_size"));
                tdHardPlayFile.setFileName(item.optString("file_name"));
                hardPlayFileList.add(tdHardPlayFile);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hardPlayFileList;
    }

    /**
     * Sends ptz_3DLocation with one point, the second zeroed, or with two points. An empty or null
     * point list fails at once. Success needs reply code 200 and data Result 0, and a non-zero
     * Result goes to onError.
     */
    @Override
    public void set3DLocation(int iPtzFunc, LocationConfig locationConfig, final TDSDKListener.TDSet3DCallBack set3DCallBack) {
        LocationPoint[] locationPointArr = locationConfig.getSites();
        if (locationPointArr == null || locationPointArr.length == 0) {
            set3DCallBack.onError(-1);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // One point is sent with PointCnt 1 and zero coordinates for the second point.
        if (locationPointArr.length == 1) {
            LocationPoint locationPoint = locationPointArr[0];
            if (locationPoint == null) {
                set3DCallBack.onError(-1);
                return;
            }
            map.put("PointCnt", 1);
            map.put("P1LocX", locationPoint.getXP());
            map.put("P1LocY", locationPoint.getYP());
            map.put("P2LocX", 0);
            map.put("P2LocY", 0);

        } else if (locationPointArr.length == 2) {
            LocationPoint locationPoint = locationPointArr[0];
            LocationPoint locationPoint2 = locationPointArr[1];
            if (locationPoint == null || locationPoint2 == null) {
                set3DCallBack.onError(-1);
                return;
            }
            map.put("PointCnt", 2);

            map.put("P1LocX", locationPoint.getXP());
            map.put("P1LocY", locationPoint.getYP());
            map.put("P2LocX", locationPoint2.getXP());
            map.put("P2LocY", locationPoint2.getYP());
        }

        // Built with Gson here, while several other requests use fastjson.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_3DLocation");
        invokeServiceParam.setArgs(map);
        String paramsStr = GsonUtils.toJson(invokeServiceParam);
        if (panelDevice != null) {
            panelDevice.invokeService(paramsStr, new IPanelCallback() {
                @Override
                public void onComplete(boolean arg0, Object arg1) {
                    if (!arg0) {
                        return;
                    }
                    if (arg1 != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg1.toString());
                            int code = jsonObject.optInt("code");
                            // Only code 200 is inspected further. Other codes produce no callback.
                            if (code == 200) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson != null) {
                                    int result = dataJson.optInt("Result"); // 0:成功
                                    if (result == 0) {
                                        set3DCallBack.onSuccess();
                                    } else {
                                        set3DCallBack.onError(result);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Time-based device playback. It resets the pooled playback player, installs its listener and
     * decoder choice, then requests a playback session. The session callback sets a time-range
     * source in seconds and starts playing. The time fields are stored immediately, before that
     * callback, so seek and progress code can see them while the stream is still connecting.
     */
    @Override
    public int startPlayback(String fileName, Calendar playBackStartTime, Calendar playBackEndTime, String playBackPwd, int playType) {
        BCLLog.e("PBMDevicePlaybackModel.startPlayback:startPlayback");
        if (playBackStartTime == null || playBackEndTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }

        // The password is kept so that an encryption event can choose between event 81, no
        // password, and event 82, wrong password.
        this.playBackPwd = playBackPwd;
        startPlayBackTime = playBackStartTime.getTimeInMillis();
        // reset clears the previous playback on the shared player before the new listener replaces
        // the old one.
        getVodPlayer().reset();
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                BCLLog.e("PlayerException e:" + lvPlayerError.getSubCode());
                switch (lvPlayerError.getSubCode()) {
                    case 1005:
                        sendVideoPlayError(lvPlayerError.getSubCode());
                        break;
                    case 1009:
                        sendVideoPlayError(lvPlayerError.getSubCode());
                        break;
                    case 1100:
                        // Subcode 1100 does not restart playback here. It reports
                        // TD_VIDEO_HARDPLAY_PLAY_FAILED with the running failure count in arg1,
                        // and the UI decides whether to retry.
                        if (playerHandler != null) {
                            pbReConnectCount++;
                            Message message = new Message();
                            message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                            message.obj = playerId;
                            message.arg1 = pbReConnectCount;
                            playerHandler.sendMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                // A rendered frame resets the failure count and stops the simulated connect
                // progress.
                pbReConnectCount = 0;
                BCLLog.e("vodPlayer onRenderedFirstFrame:--First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }
        });
        // A decoderType of 1 forces software decoding for playback as well.
        if (decoderType == 1) {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        } else {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        }
        // The chain runs playback_GetPlaySession, then playback_SetPassword if a password is
        // given, then playback_SetStreamType. Only the last step calls onSuccess.
        getPlayBackSesson(playBackPwd, streamType, new TDSDKListener.TDGetPlayBackSessonIdCallBack() {
            @Override
            public void onSuccess(long sessionId) {
                sessonId = sessionId;
                // The session id is narrowed to int for the player, and start and end are passed
                // as whole epoch seconds.
                getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), (int) (playBackStartTime.getTimeInMillis() / 1000), (int) (playBackEndTime.getTimeInMillis() / 1000), 0, (int) (sessionId));
                getVodPlayer().start();
                onPlayStateChange();
                isPlayBackPlay = true;
                if (downloadVideo) {
                    playBackFastForward(2);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });

        // The times are stored before the session reply, so they are already set when the first
        // frame or a seek arrives.
        this.playBackStartTime = playBackStartTime;
        this.playBackEndTime = playBackEndTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    /**
     * Defaults the record type filter to RecordAll.
     */
    @Override
    public int startPlaybackByFile(Calendar playBackStartTime, Calendar playBackEndTime, long seekToMs, String playBackPwd) {
        return startPlaybackByFile(playBackStartTime, playBackEndTime, seekToMs, playBackPwd, TDEnumeration.RecordType.RecordAll.getValue());
    }

    /**
     * File-based device playback started without a round trip. The session id is generated locally
     * and sent inside a Base64 JSON descriptor that stands in for the record file name. Returns -1
     * for a missing device id or time, and 0 once the player is started.
     */
    @Override
    public int startPlaybackByFile(Calendar playBackStartTime, Calendar playBackEndTime, long seekToMs, String playBackPwd, int playBackType) {
        // getDeviceId returns iotId, so this guards against an object built without a device id.
        if (TextUtils.isEmpty(getDeviceId())) {
            BCLLog.e("PBMDevicePlaybackModel.startPlaybackByFile: getDeviceId is null");
            return -1;
        }
        BCLLog.e("PBMDevicePlaybackModel.startPlayback:startPlaybackByFile");
        if (playBackStartTime == null || playBackEndTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }
        this.playBackPwd = playBackPwd;
        // startPlayBackTime is updated before the player starts, so updateHardPlay measures from
        // the new start straight away.
        startPlayBackTime = playBackStartTime.getTimeInMillis();
        getVodPlayer().reset();
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError lvPlayerError) {
                BCLLog.e("PlayerException e:" + lvPlayerError.getSubCode());
                // During a download, every player error ends the download through
                // onDownloadVideoError instead of the normal error messages.
                if (downloadVideo) {
                    onDownloadVideoError(lvPlayerError);
                    return;
                }
                switch (lvPlayerError.getSubCode()) {
                    case 1005:
                        sendVideoPlayError(lvPlayerError.getSubCode());
                        break;
                    case 1009:
                        sendVideoPlayError(lvPlayerError.getSubCode());
                        break;
                    case 1100:
                        pbReConnectCount++;
                        Message message = new Message();
                        message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                        message.obj = playerId;
                        message.arg1 = pbReConnectCount;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(message);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                pbReConnectCount = 0;
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            }
        });
        if (decoderType == 1) {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        } else {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        }

        // Whole seconds, because the descriptor's BT and ET fields are epoch seconds.
        long startTime = playBackStartTime.getTimeInMillis() / 1000;
        long endTime = playBackEndTime.getTimeInMillis() / 1000;
        // Taking the millisecond clock modulo 10^9 keeps the id below 1,000,000,000, inside int
        // range. For example, a clock ending in 123456789 gives the id 123456789.
        sessonId = (System.currentTimeMillis() % 1000000000);
        JSONObject params = new JSONObject();
        try {
            // BT and ET are epoch seconds, seekToMs is an offset in milliseconds, SID matches the
            // shared sessonId used for event matching, and RT is the record type filter.
            params.put("type", 1);
            params.put("BT", startTime);
            params.put("ET", endTime);
            params.put("seekToMs", seekToMs);
            params.put("SID", sessonId);
            params.put("streamType", streamType);
            params.put("pwd", playBackPwd);
            params.put("RT", playBackType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 text on one line, with no newline every 76 characters, since it
        // is passed as a single file-name value.
        String base64Str = Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP);
        getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), 0, 0, 0, (int) (0));
        getVodPlayer().setDataSourceByLocalRecordFileName(getDeviceId(), base64Str);
        getVodPlayer().start();
        // Called before the fields below are updated, so saveSessionId compares the new request
        // with the previous one.
        saveSessionId(playBackStartTime, playBackEndTime, playerId, seekToMs, sessonId);
        onPlayStateChange(); //状态更新
        isPlayBackPlay = true;
        this.playBackStartTime = playBackStartTime;
        this.playBackEndTime = playBackEndTime;
        // Remembered so the next saveSessionId call can tell whether the seek offset changed.
        playBackSeekToMs = seekToMs;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    /**
     * Keeps the session ids that belong to the current playback request. The list is cleared when
     * the start time differs from the previous request, or when the start matches but the end
     * time, player id or seek offset differs. The new id is then appended. For example, two
     * attempts with the same window and seek 0 leave two ids, and a third with seek 5000 leaves
     * only its own.
     */
    private void saveSessionId(Calendar playBackStartTime, Calendar playBackEndTime, String playerId, long seekToMs, long sessionId) {
        if (playBackStartTime == null || playBackEndTime == null || TextUtils.isEmpty(iotId)) {
            return;
        }
        if (sessionIds == null) {
            sessionIds = new ArrayList<>();
        } else {
            // A null previous start counts as the same start, so the first request after
            // construction only clears the list on a different end, player or seek.
            if (this.playBackStartTime == null || this.playBackStartTime.equals(playBackStartTime)) {
                boolean differentEndTime = this.playBackEndTime != null && !this.playBackEndTime.equals(playBackEndTime);
                boolean differentPlayer = !TextUtils.equals(playerId, this.playerId);
                boolean differentSeek = playBackSeekToMs != seekToMs;
                if (differentEndTime || differentPlayer || differentSeek) {
                    sessionIds.clear();
                }
            } else {
                sessionIds.clear();
            }
        }
        // Always appended after any clearing, so the list never lacks the id just started.
        sessionIds.add(sessionId);
    }

    private void clearSessionIds() {
        if (sessionIds != null) {
            sessionIds.clear();
        }
    }

    /**
     * Tears down recording, playback and the progress timer. It reports finished only for subcode
     * 1100 after the device has pushed its session-end event, and a failure otherwise. The
     * callback is dropped either way, so no later progress or result reaches it.
     */
    private void onDownloadVideoError(LVPlayerError e) {
        if (e == null) {
            return;
        }
        downloadVideo = false;
        stopLocalRecord();
        stopPlayback();
        stopTimerProgress();
        // isPlayBackStop is consumed here, so it cannot turn a later download's error into
        // success.
        if (e.getSubCode() == 1100 && isPlayBackStop) {
            isPlayBackStop = false;
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFinished();
            }
        } else {
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
            }
        }
        downloadVideoCallback = null;
    }

    /**
     * Restarts the simulated progress from 0. Removing queued MESS_CONNECT messages first keeps a
     * single tick chain running.
     */
    private void startConnectTimer() {
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectProgress = 0;
        connectHandler.removeMessages(MESS_CONNECT);
        connectHandler.sendEmptyMessage(MESS_CONNECT);
    }

    private void stopConnectTimer() {
        if (connectHandler != null) {
            connectHandler.removeMessages(MESS_CONNECT);
        }
    }

    /**
     * Seeks the HLS player if one exists, else the device playback player, and replaces its
     * listener with one that reports seek readiness. The seek happens only when the player is
     * ready or buffering and the target lies strictly between start and end in whole seconds;
     * otherwise it returns -1.
     */
    @Override
    public int playBackSeek(final Calendar seekTime) {
        if (seekTime == null) {
            return -1;
        }
        if (playBackStartTime == null) {
            return -1;
        }
        if (playBackEndTime == null) {
            return -1;
        }
        // The HLS player takes priority whenever it exists, even when a device playback player is
        // also held.
        LVVodPlayer vodPlayer = this.vodPlayer;
        if (vodPlayer == null) {
            vodPlayer = null;
        }
        if (hlsPlayer != null) {
            vodPlayer = hlsPlayer;
        }
        if (vodPlayer == null) {
            return -1;
        }
        // Replacing the listener means the error and first-frame handling installed at start no
        // longer apply after a seek.
        vodPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                switch (lvPlayerState) {
                    case STATE_READY:
                        if (isShowConnectProgress) {
                            stopConnectTimer();
                        }
                        // Event 160009 sets playBackStatus to 1 and tells the UI the seek is
                        // ready.
                        sendMainMessage(160009, "", 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
            }

            @Override
            public void onRenderedFirstFrame(int i) {
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }
        });
        // Seeking is refused while the player is idle or ended, because the position cannot be
        // applied there.
        boolean isRealStart = isRealStartPlayBack();
        if (isRealStart) {
            long pos = seekTime.getTimeInMillis() / 1000;
            long startTime = playBackStartTime.getTimeInMillis() / 1000;
            long endTime = playBackEndTime.getTimeInMillis() / 1000;
            if (pos > startTime && pos < endTime) {
                // The start's milliseconds are zeroed, then the offset is taken from that start.
                // For example, a start of 10:00:00 and a seek to 10:05:30 seek to 330000 ms. This
                // changes the stored playBackStartTime Calendar in place.
                playBackStartTime.set(Calendar.MILLISECOND, 0);
                vodPlayer.seekTo(seekTime.getTimeInMillis() - playBackStartTime.getTimeInMillis());
                return 0;
            }
        }

        return -1;
    }

    @Override
    public Calendar getPlayBackStartTime() {
        return playBackStartTime;
    }

    /**
     * Returns true only when the preferred playback player reports READY or BUFFERING.
     */
    @Override
    public boolean isRealStartPlayBack() {
        LVVodPlayer vodPlayer = this.vodPlayer;
        if (vodPlayer == null) {
            vodPlayer = null;
        }
        if (hlsPlayer != null) {
            vodPlayer = hlsPlayer;
        }
        if (vodPlayer == null) {
            return false;
        }
        // getPlayerState is read twice, so a state change between the two reads is seen by the
        // second comparison.
        return vodPlayer.getPlayerState() == LVPlayerState.STATE_READY || vodPlayer.getPlayerState() == LVPlayerState.STATE_BUFFERING;
    }

    /**
     * Works only from state 1. It pauses both playback players if present and moves to state 2.
     */
    @Override
    public int pausePlayback() {
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        if (playBackStatus != 1) {
            BCLLog.e("PlayBackStatus != 1");
            return -1;
        }

        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (hlsPlayer != null) {
            hlsPlayer.pause();
        }
        playBackStatus = 2;
        return 0;
    }

    /**
     * Works only from state 2. It resumes both playback players and returns to state 1.
     */
    @Override
    public int resumePlayback() {
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }

        if (playBackStatus != 2) {
            BCLLog.e("PlayBackStatus != 2");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        if (hlsPlayer != null) {
            hlsPlayer.resume();
        }
        playBackStatus = 1;
        return 0;
    }

    /**
     * Stops the connect timer, mutes through closeSound, ends any recording and stops both
     * playback players, then clears isPlayBackPlay. The players are kept for reuse, and
     * releasePlayback frees them.
     */
    @Override
    public int stopPlayback() {
        if (isShowConnectProgress) {
            stopConnectTimer();
        }
        // closeSound returns early during talk, so playback audio may remain unmuted after a stop
        // while talking.
        closeSound();
        if (recordStatus) {
            stopLocalRecord();
        }
        if (vodPlayer != null) {
            vodPlayer.stop();
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.setVodCompletionListener(null);
        }
        isPlayBackPlay = false;
        return 0;
    }

    /**
     * Releases both playback players. The next playback then fetches a new player from the manager
     * or builds a new HLS player.
     */
    @Override
    public void releasePlayback() {
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
            vodPlayer = null;
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
        }
    }

    /**
     * Prepares an empty file, then starts recording from the live player if live view is on, and
     * from a playback player if playback is on. With both active, the playback result wins. Any
     * result other than LV_PLAYER_SUCCESS returns TD_SDK_DEVICE_VIDEO_RECORD_FAILED and clears
     * recordStatus, including a null code when no player recorded.
     */
    @Override
    public int startLocalRecordWithFile(String recordFileNameWithPath) {
        if (recordFileNameWithPath == null || ("").equals(recordFileNameWithPath)) {
            BCLLog.e("equals(recordFileNameWithPath) null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        // An existing file at the path is deleted first, so a recording never appends to old data.
        File file = new File(recordFileNameWithPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            recordStatus = false;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        try {
            LVPlayerCode lvPlayerCode = null;
            if (isPlay && player != null) {
                if (!getPlayStatus()) {
                    return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
                }
                lvPlayerCode = player.startRecordingContent(file.getAbsolutePath());
            }

            if (isPlayBackPlay) {
                // Playback recording also requires playBackStatus 1, so a paused stream returns
                // TD_SDK_DEVICE_VIDEO_NOT_PLAY.
                if (!getPlayBackStatus()) {
                    return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
                }
                if (vodPlayer != null) {
                    lvPlayerCode = vodPlayer.startRecordingContent(file.getAbsolutePath());
                }
                if (hlsPlayer != null) {
                    lvPlayerCode = hlsPlayer.startRecordingContent(file.getAbsolutePath());
                }
            }

            // Only the last player asked decides the outcome when both playback players exist.
            if (lvPlayerCode != LVPlayerCode.LV_PLAYER_SUCCESS) {
                recordStatus = false;
                return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
            } else {
                recordStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Writes the absolute time being shown into pos[0], in seconds shifted to local wall-clock
     * time. The HLS player overrides the device player when both exist. Returns 0 without touching
     * pos when the device player is not ready or is still at position 0, so callers must treat an
     * unchanged 0 as no value yet.
     */
    @Override
    public int updateHardPlay(int[] pos) {
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }

        if (vodPlayer == null && hlsPlayer == null) {
            BCLLog.e("vodPlayer == null && hlsPlayer == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        Date nowTime = new Date();
        // 因为前端填的时间是utc的，所以需要修改时间
        TimeZone defaultZone = TimeZone.getDefault();
        int defaultOffset = defaultZone.getOffset(nowTime.getTime());
        TimeZone utcZone = TimeZone.getTimeZone("GMT0");
        int otherOffset = utcZone.getOffset(nowTime.getTime());
        int offset = 0;
        // Offset from UTC in seconds at this instant, including daylight saving. UTC+8 gives
        // (28800000 - 0) / 1000 = 28800.
        offset = (defaultOffset - otherOffset) / 1000;
        long pos2 = 0;
        if (vodPlayer != null) {
            LVPlayerState playerState = vodPlayer.getPlayerState();
            if (playerState != LVPlayerState.STATE_BUFFERING && playerState != LVPlayerState.STATE_READY) {
                return 0;
            }
            long pos1 = vodPlayer.getCurrentPositionMs();
            if (pos1 == 0) {
                return 0;
            }
            // Example: a start of 10:00:00 plus a position of 90000 ms gives 10:01:30 as epoch
            // milliseconds.
            pos2 = startPlayBackTime + pos1;
        }
        if (hlsPlayer != null) {
            long pos1 = hlsPlayer.getCurrentPositionMs();
            // The HLS position includes the initial seek, so seekToPosition is removed to measure
            // from the requested start.
            pos2 = startPlayBackTime + pos1 - seekToPosition;
        }
        // Dividing before adding the offset truncates the milliseconds, so the result is whole
        // seconds.
        pos[0] = (int) (pos2 / 1000) + offset;
        return 0;
    }


    /**
     * Stops recording on every active player and clears recordStatus. Without an active recording
     * it returns TD_SDK_DEVICE_VIDEO_NOT_RECORD.
     */
    @Override
    public int stopLocalRecord() {
        if (!recordStatus) {
            BCLLog.e("!recordStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }
        if (isPlay) {
            if (player != null) {
                player.stopRecordingContent();
            }
        }
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.stopRecordingContent();
            }
            if (hlsPlayer != null) {
                hlsPlayer.stopRecordingContent();
            }
        }

        recordStatus = false;
        return 0;
    }

    /**
     * Direction control with no result reporting. Returns -1 when live view is not playing and 0
     * otherwise, whatever the device answers.
     */
    @Override
    public int controlPTZ(int cmd, int speed) {
        if (!isPlay) {
            return -1;
        }
        return onPTZControl(cmd, speed, new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean arg0) {

            }

            @Override
            public void onError(int arg0) {

            }
        });
    }

    /**
     * Wiper control needs live view to be playing, like every PTZ command.
     */
    @Override
    public int controlWiper(int iWiper) {
        if (!isPlay) {
            return -1;
        }
        return onPreWiper(iWiper);
    }

    /**
     * Like controlPTZ, but the device's answer or a timeout reaches the caller's callback. A null
     * callback means nothing is sent.
     */
    @Override
    public void controlPTZCallback(int cmd, int speed, TDSDKListener.TDPTZControlCallBack tdptzControlCallBack) {
        if (tdptzControlCallBack == null) {
            return;
        }
        if (!isPlay) {
            tdptzControlCallBack.onError(-1);
            return;
        }
        onPTZControl(cmd, speed, tdptzControlCallBack);
    }

    /**
     * Maps caller commands 101 to 108 onto device codes 1, 2, 3, 4, 6, 8, 5 and 7. Commands 101
     * and 102 put speed in the second slot, 103 and 104 in the first, and 105 to 108 in both, and
     * all of them set isSendMessage. Any other command sends device code 9 with all-zero
     * parameters.
     */
    private int onPTZControl(int cmd, int speed, TDSDKListener.TDPTZControlCallBack tdptzControlCallBack) {
        BCLLog.d("onPTZControl-commonand:" + cmd);
        int iCommand = 9;
        // 　参数，动作速度
        int[] args = new int[]{0, 0, 0, 0};
        boolean isSendMessage = false; // 是否需要发送消息
        switch (cmd) {
            case 101:
                iCommand = 1;
                args = new int[]{0, speed, 0, 0};
                isSendMessage = true;
                break;
            case 102:
                iCommand = 2;
                args = new int[]{0, speed, 0, 0};
                isSendMessage = true;
                break;
            case 103:
                iCommand = 3;
                args = new int[]{speed, 0, 0, 0};
                isSendMessage = true;
                break;
            case 104:
                iCommand = 4;
                args = new int[]{speed, 0, 0, 0};
                isSendMessage = true;
                break;
            case 105:
                iCommand = 6;
                args = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            case 106:
                iCommand = 8;
                args = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            case 107:
                iCommand = 5;
                args = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            case 108:
                iCommand = 7;
                args = new int[]{speed, speed, 0, 0};
                isSendMessage = true;
                break;
            default:
                break;
        }
        // Every PTZ request has the same shape: Code holds the device command and Param holds four
        // integers.
        Map<String, Object> map = new HashMap<>();
        map.put("Code", iCommand);
        map.put("Param", args);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);
        // With real-time positions supported, movement commands start the 500 ms position reports
        // and any other command stops them.
        if (isSupportRealTimePosAbility) {
            sendDevicePositionMessage(isSendMessage);  //发送坐标
        }
        return PTZControl(invokeServiceParam, tdptzControlCallBack);
    }

    /**
     * Starts the position loop for movement commands and stops it for everything else.
     */
    private void sendDevicePositionMessage(boolean isPTIControl) {
        if (!isPTIControl) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * Wraps invokeService in an Observable so a 3-second timeout applies. A reply with code 200
     * and data Result 0 emits onNext, which calls onSuccess(true). Any other reply, a missing
     * panelDevice or the timeout reports TD_DEFAULT_ERROR. The method always returns 0; the answer
     * arrives only through the callback, which may be null.
     */
    private int PTZControl(InvokeServiceParam invokeServiceParam, final TDSDKListener.TDPTZControlCallBack tdptzControlCallBack) {
        final String paramStr = GsonUtils.toJson(invokeServiceParam);
        // Subscription happens on the main thread, so invokeService is called from there.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                if (panelDevice != null) {
                    panelDevice.invokeService(paramStr, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean arg0, Object arg1) {
                            if (arg0) {
                                if (arg1 != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(arg1.toString());
                                        int code = jsonObject.optInt("code");
                                        if (code == 200) {
                                            JSONObject dataJson = jsonObject.optJSONObject("data");
                                            if (dataJson != null) {
                                                int result = dataJson.optInt("Result"); // 0:成功
                                                if (emitter != null && !emitter.isDisposed()) {
                                                    if (result == 0) {
                                                        emitter.onNext(true);
                                                    } else {
                                                        emitter.onError(new Throwable());
                                                    }
                                                }
                                            } else {
                                                if (emitter != null && !emitter.isDisposed()) {
                                                    emitter.onError(new Throwable());
                                                }
                                            }
                                        } else {
                                            if (emitter != null && !emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (emitter != null && !emitter.isDisposed()) {
                                            emitter.onError(new Throwable());
                                        }
                                    }
                                } else {
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(new Throwable());
                                    }
                                }
                            } else {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onError(new Throwable());
                                }
                            }

                            // After onError the emitter is disposed, so this completes only a
                            // successful stream.
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        })
                .timeout(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (tdptzControlCallBack != null) {
                            tdptzControlCallBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tdptzControlCallBack != null) {
                            tdptzControlCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return 0;
    }


    /**
     * Maps 111 to 114 onto device codes 13, 14, 10 and 11, and anything else onto 9, with speed in
     * the first slot. Only one request is in flight at a time. When it finishes, whether or not it
     * succeeded, the latest command is sent once more. For example, calls with 111 then 112 before
     * the first reply send 13 now and 14 after that reply.
     */
    @Override
    public int controlZoom(int zoom, int speed) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int[] args = {speed, 0, 0, 0};
        int iCommand = 9;
        switch (zoom) {
            case 111: // 焦距增大
                iCommand = 13;
                break;
            case 112: // 焦距减小
                iCommand = 14;
                break;
            case 113: // 焦点增大
                iCommand = 10;
                break;
            case 114: // 焦点减小
                iCommand = 11;
                break;
            default:
                break;
        }
        // Recorded before the in-flight check, so calls made while waiting still update the
        // command that will be resent.
        lastZoomCmd = iCommand;
        // Calls made while a request is pending send nothing themselves.
        if (isZoomFinish) {
            isZoomFinish = false;
            Map<String, Object> map = new HashMap<>();
            map.put("Code", iCommand);
            map.put("Param", args);
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            invokeServiceParam.setIotId(iotId);
            invokeServiceParam.setIdentifier("ptz_Control");
            invokeServiceParam.setArgs(map);
            // 上一条指令结束后，再发送最后一次的变焦指令
            PTZControl(invokeServiceParam, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean b) {
                    isZoomFinish = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("Code", lastZoomCmd);
                    map.put("Param", args);
                    InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                    invokeServiceParam.setIotId(iotId);
                    invokeServiceParam.setIdentifier("ptz_Control");
                    invokeServiceParam.setArgs(map);
                    PTZControl(invokeServiceParam, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean b) {

                        }

                        @Override
                        public void onError(int i) {

                        }
                    });
                }

                @Override
                public void onError(int i) {
                    isZoomFinish = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("Code", lastZoomCmd);
                    map.put("Param", args);
                    InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                    invokeServiceParam.setIotId(iotId);
                    invokeServiceParam.setIdentifier("ptz_Control");
                    invokeServiceParam.setArgs(map);
                    PTZControl(invokeServiceParam, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean b) {

                        }

                        @Override
                        public void onError(int i) {

                        }
                    });
                }
            });
        }

        if (iCommand == 100) {
            isHaveHigherLevelUser = false;
        }

        return 0;
    }

    /**
     * Preset control needs live view to be playing; otherwise it returns -1.
     */
    @Override
    public int controlPreset(int cmd, int speed, int presetPos) {
        if (isPlay) {
            return onPreSetting(cmd, speed, presetPos);
        } else {
            return -1;
        }
    }

    /**
     * iWiper 0 sends device code 20 and any other value sends 19. The two parameters are zero and
     * no result callback is attached.
     */
    private int onPreWiper(int iWiper) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int[] args = {0, 0};
        int iCommand;
        if (iWiper == 0) {
            iCommand = 20;
        } else {
            iCommand = 19;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Code", iCommand);
        map.put("Param", args);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);
        PTZControl(invokeServiceParam, null);
        return 0;
    }

    /**
     * Command 115 maps to device code 28 and 116 to 25, and anything else to 9. The preset number
     * travels in the first parameter, and speed is not sent.
     */
    private int onPreSetting(int cmd, int speed, int presetPos) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int[] args = {presetPos, 0, 0, 0};
        int iCommand = 9;
        switch (cmd) {
            case 115:
                iCommand = 28;
                break;
            case 116:
                iCommand = 25;
                break;
            default:
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Code", iCommand);
        map.put("Param", args);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);
        PTZControl(invokeServiceParam, null);
        if (iCommand == 100) {
            isHaveHigherLevelUser = false;
        }
        return 0;
    }

    /**
     * Stops live view and playback, hands the playback player back to the manager and detaches its
     * listener, drops the live player and resets the restart counter. It then clears handlers,
     * audio focus, session ids and the network listener. The order matters because stopRealPlay
     * and stopPlayback still use the player fields that are nulled afterwards.
     */
    @Override
    public int destroy() {
        super.destroy();
        if (isPlay) {
            stopRealPlay();
        }
        stopLongTimeNoFrameCheck();
        if (isPlayBackPlay) {
            stopPlayback();
        }

        // The pooled playback player is reported to the manager and its listener detached before
        // the reference is dropped. It is not released, unlike in releasePlayback.
        if (vodPlayer != null) {
            TDAliPlayerManager.getInstance().setVodPlayerState(vodPlayer, true);
            vodPlayer.setPlayerListener(null); // 释放vod播放
            vodPlayer = null;
        }

        // stopPlayback above has already cleared isPlayBackPlay, so after a playback session the
        // live reference is dropped here as well.
        if (player != null) {
            if (!isPlayBackPlay) {
                player.setPlayerListener(null);
                connectCount = 0;
                player = null;
            }
        }

        // The container reference is always dropped, but its children are removed only when
        // setRemoveSurfacce asked for it.
        if (contentView != null) {
            if (isRemoveSurfacce) {
                contentView.removeAllViews();
            }
            contentView = null;
        }
        // Clearing the ids stops late RecordNoFileEvent messages from matching this object's
        // sessions.
        clearSessionIds();
        abandonAudioFocus();

        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
        if (devicePositionHandler != null) {
            devicePositionHandler.removeCallbacksAndMessages(null);
            devicePositionHandler = null;
        }
        // Dropping the callback and unregistering from network changes leaves nothing that calls
        // back into this object.
        tdConnectProgressCallBack = null;
        NetworkUtils.unregisterNetworkStatusChangedListener(this, Utils.getApp());
        return 0;
    }

    /**
     * Divides the player's reported bit rate by 8 to give bytes per second; for example, 2000000
     * becomes 250000. Returns 0 before a live player exists.
     */
    @Override
    public long realPlayGetRxBytesPerSec() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPlayInfo().bitRate / 8;
    }

    /**
     * Negative values are ignored. The change applies at the next start, not to a running player.
     */
    @Override
    public void setVideoDecoderType(int decoderType) {
        if (decoderType < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        this.decoderType = decoderType;
    }

    /**
     * Sends the password with sys_SetLivePassword. A reply with data result 0 clears the encrypted
     * flag, marks live view as playing, starts the player and cancels the watchdog. A failed call
     * or a non-zero result sends event 27. The method always returns true; the outcome arrives
     * through decryptCallBack on the main thread.
     */
    @Override
    public boolean videoDecrypt(String password, final TDSDKListener.TDRealPlayDecryptCallBack decryptCallBack) {

        Map<String, Object> map = new HashMap<>();
        map.put("Password", password);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_SetLivePassword");
        invokeServiceParam.setArgs(map);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    sendMainMessage(27, "", 0);
                    decryptCallBack.onSuccess(false);
                    return;
                }
                if (arg1 != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(arg1.toString());
                    com.alibaba.fastjson.JSONObject dataJson = jsonObject.getJSONObject("data");
                    int result = dataJson.getIntValue("result");
                    // isPlay is set here before any frame arrives, so talk and PTZ checks pass
                    // straight after a successful decrypt.
                    if (result == 0) {
                        isPlayerEncrypt = false;
                        isPlay = true;
                        //重新播放视频
                        if (player != null) {
                            player.start();
                        }
                        stopLongTimeNoFrameCheck();
                        decryptCallBack.onSuccess(true);
                    } else {
                        sendMainMessage(27, "", 0);
                        decryptCallBack.onSuccess(false);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Retries time-based playback with a password. The session chain sends it through
     * playback_SetPassword when it is non-empty, then starts the same time-range source as
     * startPlayback. Unlike startPlayback, the player is not reset, errors are ignored and no
     * event subscription is added.
     */
    @Override
    public void playBackVideoDecrypt(Calendar playBackStartTime, Calendar playBackEndTime, final String playBackPwd) {
        this.playBackPwd = playBackPwd;
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                BCLLog.e("vodPlayer onRenderedFirstFrame:- First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }
        });

        // The same session chain as startPlayback. The password is applied to the new session
        // before the stream type.
        getPlayBackSesson(playBackPwd, streamType, new TDSDKListener.TDGetPlayBackSessonIdCallBack() {
            @Override
            public void onSuccess(long sessionId) {
                sessonId = sessionId;
                getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), (int) (playBackStartTime.getTimeInMillis() / 1000), (int) (playBackEndTime.getTimeInMillis() / 1000), 0, (int) (sessionId));
                getVodPlayer().start();
                isPlayBackPlay = true;
            }

            @Override
            public void onError(int errorCode) {

            }
        });

        this.playBackStartTime = playBackStartTime;
        this.playBackEndTime = playBackEndTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
    }

    /**
     * File-based retry with a password. It builds the same Base64 descriptor as
     * startPlaybackByFile but without RT, and without recording the session id for
     * RecordNoFileEvent matching.
     */
    @Override
    public void playBackVideoDecryptByFile(Calendar playBackStartTime, Calendar playBackEndTime, long seekToMs, String playBackPwd) {
        this.playBackPwd = playBackPwd;
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onError(LVPlayerError lvPlayerError) {
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {

            }
        });

        long startTime = playBackStartTime.getTimeInMillis() / 1000;
        long endTime = playBackEndTime.getTimeInMillis() / 1000;
        // A new local session id is generated, so encryption events for the earlier attempt no
        // longer match sessonId.
        sessonId = (System.currentTimeMillis() % 1000000000);
        JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
            params.put("BT", startTime);
            params.put("ET", endTime);
            params.put("seekToMs", seekToMs);
            params.put("SID", sessonId);
            params.put("streamType", streamType);
            params.put("pwd", playBackPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String base64Str = Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP);
        getVodPlayer().setDataSourceByLocalRecordFileName(getDeviceId(), base64Str);
        getVodPlayer().start();
        isPlayBackPlay = true;
        this.playBackStartTime = playBackStartTime;
        this.playBackEndTime = playBackEndTime;
        startPlayBackTime = playBackStartTime.getTimeInMillis();
        if (isShowConnectProgress) {
            startConnectTimer();
        }
    }

    /**
     * Local-file decryption is not offered by this player type, so the result is always false.
     */
    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String password) {
        return false;
    }

    @Override
    public int setDDNSCruise(int cruiseRoad, boolean status) {
        return 0;
    }

    @Override
    public int isShowSmartLine(boolean isShowSmartLine) {
        return 0;
    }

    @Override
    public int isShowPlayBackSmartLine(boolean isShowSmartLine) {
        return 0;
    }

    /**
     * Reports no talk whenever live view is off, even if a talk session is marked.
     */
    @Override
    public boolean getTalkStatus() {
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        return talkFd != -1;
    }

    @Override
    public boolean getPlayStatus() {
        return isPlay;
    }

    /**
     * True only in state 1, so paused playback reads as not playing.
     */
    @Override
    public boolean getPlayBackStatus() {
        return playBackStatus == 1;
    }

    @Override
    public boolean getOpenSoundStatus() {
        return isSoundStatus;
    }

    @Override
    public boolean getRecordStatus() {
        return recordStatus;
    }

    /**
     * Passes the speed straight to both playback players; downloadVideo uses 2. Rewind, step and
     * resume below are no-ops that return 0.
     */
    @Override
    public int playBackFastForward(int iSpeed) {
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (vodPlayer != null) {
            vodPlayer.setPlaybackSpeed(iSpeed);
        }
        if (hlsPlayer != null) {
            hlsPlayer.setPlaybackSpeed(iSpeed);
        }
        return 0;
    }

    @Override
    public int playBackRewind(int iSpeed) {
        return 0;
    }

    @Override
    public int playBackStep() {
        return 0;
    }

    @Override
    public int resumeVideoPlayback() {
        return 0;
    }

    /**
     * Translates internal event numbers into TDMessageCode messages whose obj is playerId. Unknown
     * numbers are ignored, and nothing is sent before setHandler. Some events also change state:
     * 40 sets isPlay, 41 and 160009 set playBackStatus to 1, 63 sets isPlayBackStop, and 41 starts
     * download recording.
     */
    @Override
    public void sendMainMessage(int eventType, String value, int errorCode) {
        if (playerHandler == null) {
            BCLLog.e("playerHandler == null)");
            return;
        }
        switch (eventType) {
            case 21:
                Message msg1 = new Message();
                msg1.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
                msg1.obj = playerId;
                playerHandler.sendMessage(msg1);
                break;

            case 23:
                BCLLog.e("PlayerException：No video");
                Message msg2 = new Message();
                msg2.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                msg2.obj = playerId;
                playerHandler.sendMessage(msg2);
                break;
            case 30:
                Message msg3 = new Message();
                msg3.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
                msg3.obj = playerId;
                playerHandler.sendMessage(msg3);
                break;
            case 63: {
                BCLLog.d("AliPlayerInfo Receive playback stop event");
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                // Marks that the device ended the session, so a stalled or failing download then
                // counts as finished.
                isPlayBackStop = true;
                break;
            }
            case 110: { //回放分辨率过大不支持
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 81: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                // Encryption and decryption events also fail a running download, with the same
                // code the UI receives.
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue());
                }
                break;
            }
            case 82: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue());
                }
                break;
            }
            case 26: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 27: { //解密失败
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 59: { //预览分辨率过大不支持
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 14: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 40: // 预览第一帧到达
                isPlay = true;
                Message msgFirstFram = new Message();
                msgFirstFram.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
                msgFirstFram.obj = playerId;
                playerHandler.sendMessage(msgFirstFram);
                break;

            case 41: { // 回放第一帧到达
                playBackStatus = 1;
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                // During a download, the first playback frame starts recording to filePath,
                // schedules a thumbnail in 5 seconds and starts the 1-second progress ticks. If
                // recording fails, the download callback gets that error and nothing else is
                // scheduled.
                if (downloadVideo) {
                    //下载时开始录像，5秒后截取缩略图
                    int errorCode1 = startLocalRecordWithFile(filePath);
                    if (errorCode1 != 0) {
                        if (downloadVideoCallback != null) {
                            downloadVideoCallback.onFailed(errorCode1);
                        }
                        return;
                    }
                    if (connectHandler == null) {
                        connectHandler = new ConnectHandler();
                    }
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_CAPTURE, 5000);
                    startUpdateProgressTimer();
                }
                break;
            }
            // Sent by the seek listener once the player is ready again. Playback counts as running
            // from here on.
            case 160009: {
                playBackStatus = 1;
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }

            case 53: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 54: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 83: { // 服务器推送回放出错
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg.obj = playerId;
                // value must be a decimal string. arg1 1 selects
                // TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION and 2 selects
                // TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH for the download callback; other values
                // leave the download callback untouched.
                msg.arg1 = Integer.parseInt(value);
                playerHandler.sendMessage(msg);
                BCLLog.e("CLIENT_EVENT_RECORD_EVENT_FAILED:Playback connection overrun");
                if (downloadVideoCallback != null) {
                    if (msg.arg1 == 1) {
                        downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION.getValue());
                    } else if (msg.arg1 == 2) {
                        downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH.getValue());
                    }
                }
                break;
            }
            case 85: {
                // No position is sent until SEI parsing has produced one.
                if (devicePosition == null) {
                    return;
                }
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                msg.obj = playerId;
                Bundle b = new Bundle();
                b.putSerializable("position", devicePosition);
                msg.setData(b);
                playerHandler.sendMessage(msg);
                break;
            }
            case 86: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                msg.obj = playerId;
                Bundle b = new Bundle();
                // Event 86 sends a placeholder position built from -1 values.
                TDPtzPosInfo tdPtzPosInfo = new TDPtzPosInfo(-1, -1);
                b.putSerializable("position", tdPtzPosInfo);
                msg.setData(b);
                playerHandler.sendMessage(msg);
                break;
            }

            case 58: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 68: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            case 84: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue();
                msg.obj = playerId;
                Bundle b = new Bundle();
                // The loading stage travels in the message's Bundle under the StageInfo key.
                b.putSerializable("StageInfo", RealPlayStageInfo.STAGE_STATE_BUFFERING);

                msg.setData(b);
                playerHandler.sendMessage(msg);
                break;
            }
            case 67: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue();
                msg.obj = playerId;
                msg.arg1 = Integer.parseInt(value);
                playerHandler.sendMessage(msg);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue());
                }
                break;
            }
            case 57: {
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
                msg.obj = playerId;
                playerHandler.sendMessage(msg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks playback_GetPlaySession for a session id and stores it in the shared static sessonId.
     * It then sets the password when one is given, and the stream type in every case, and that
     * last reply triggers onSuccess. A failed or empty reply ends the chain with neither onSuccess
     * nor onError reached.
     */
    @Override
    public void getPlayBackSesson(final String playBackPwd, final int streamType, final TDSDKListener.TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("identifier", "playback_GetPlaySession");
        map.put("iotId", iotId);
        Map<String, Object> args = new HashMap<String, Object>();
        map.put("args", args);

        panelDevice.invokeService(JSON.toJSONString(map), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    return;
                }
                if (arg1 != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(arg1.toString());
                    // getIntValue yields an int, which is widened into the long field.
                    sessonId = jsonObject.getJSONObject("data").getIntValue("SessionId");

                    // A non-empty password adds one more round trip before the stream type is set.
                    if (!playBackPwd.isEmpty()) {
                        setPlayBackPassword(sessonId, playBackPwd, getPlayBackSessonIdCallBack);
                    } else {
                        setPlayBackStreamType(sessonId, streamType, getPlayBackSessonIdCallBack);
                    }
                }
            }
        });
    }

    /**
     * Plays a cloud recording from an HLS URL on a dedicated LVVodPlayer created by getHLSPlayer.
     * An empty URL stops playback and reports that no file was found. seekToPosition is handed to
     * the player and also kept for updateHardPlay. Completion of the file posts
     * TD_VIDEO_CLOUD_PLAYBACK_COMPLET.
     */
    @Override
    public int startHlsPlayWithFileName(Calendar playBackStartTime, Calendar playBackEndTime, String hlsUrl, long seekToPosition) {
        if (TextUtils.isEmpty(hlsUrl)) {
            stopPlayback();
            sendMainMessage(23, "", 0);
            return 0;
        }
        // Stored before the player starts, so the first progress reading already has it
        // subtracted.
        this.seekToPosition = seekToPosition;
        startPlayBackTime = playBackStartTime.getTimeInMillis();
        getHLSPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                BCLLog.d(TAG, "play state= " + lvPlayerState);
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                BCLLog.e("PlayerException e:" + lvPlayerError.getSubCode());
                Message msg = new Message();
                switch (lvPlayerError.getSubCode()) {
                    case 1009:
                        msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GETURL_FAILED.getValue();
                        msg.obj = playerId;
                        playerHandler.sendMessage(msg);
                        break;
                    case 1100:
                        msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                        msg.obj = playerId;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(msg);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                BCLLog.e("vodPlayer onRenderedFirstFrame:--First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > MAX_PLAYER_WIDTH) {
                    sendMainMessage(110, "", 0); //分辨率过大不支持
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {
                setSeiInfo(bytes);
            }
        });
        // Only the HLS player gets a completion listener; stopPlayback removes it again.
        getHLSPlayer().setVodCompletionListener(new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                //视频播放结束
                BCLLog.i("End of file playback");
                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue();
                msg.obj = playerId;
                if (playerHandler != null) {
                    playerHandler.sendMessage(msg);
                }
            }
        });
        // getHLSPlayer above has created hlsPlayer, so the field is set by the time the source is
        // applied.
        hlsPlayer.setDataSourceByCloudRecordFileName(iotId, hlsUrl, seekToPosition);
        isPlayBackPlay = true;
        hlsPlayer.start();
        onPlayStateChange(); //状态更新
        this.playBackStartTime = playBackStartTime;
        this.playBackEndTime = playBackEndTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    /**
     * Downloads by playing the recording at speed 2 and recording it locally; event 41 on the
     * first frame starts the recording and the progress timer. File-based playback is used when
     * the device supports it and isDownloadByFile is false, and time-based playback with an empty
     * file name otherwise. A missing device record or iotId fails at once.
     */
    @Override
    public void downloadVideo(Calendar startTime, Calendar endTime, String playBackPwd, boolean isDownloadByFile, String filePath, String thumbImagePath, int playBackType, TDSDKListener.TDDownloadVideoCallback downloadVideoCallback) {

        this.downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = filePath;
        this.thumbImagePath = thumbImagePath;
        this.downloadVideoCallback = downloadVideoCallback;
        TDDeviceBaseInfo tdDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);

        if (tdDeviceBaseInfo != null) {
            boolean isPlayBackFile = tdDeviceBaseInfo.isPlayBackByFileEnable();
            if (TextUtils.isEmpty(iotId)) {
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
                }
                BCLLog.e("downloadVideo,iotId == null");
                return;
            }
            // File-based playback is picked only when both the device flag and the argument allow
            // it.
            if (isPlayBackFile && !isDownloadByFile) {
                startPlaybackByFile(startTime, endTime, 0, playBackPwd, playBackType);
            } else {
                startPlayback("", startTime, endTime, playBackPwd, 0);
            }

            // Runs straight after the start request, so it applies to whichever playback player
            // exists at that moment.
            playBackFastForward(2); //下载时加快播放速度
        } else {
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        }


    }

    @Override
    public void downloadCloudVideoWithFilePath(String startTime, String endTime, String filePath, TDSDKListener.TDDownloadVideoCallback downloadVideoCallback) {

    }

    /**
     * Dropping the callback means no result is reported for a download the caller cancelled.
     */
    @Override
    public void stopDownloadVideo() {
        stopLocalRecord();
        stopPlayback();
        stopTimerProgress();
        downloadVideoCallback = null;
    }

    /**
     * Returns the live player's connection type, or TD_DEFAULT_ERROR when the device record or the
     * live player is missing.
     */
    @Override
    public int getStreamConnectType(Context context) {
        final TDDeviceBaseInfo tdDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (tdDeviceBaseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        if (player == null) {
            BCLLog.e("player == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        // Both branches return the same value; only the successful-STUN branch also refreshes
        // logonFd.
        if (!tdDeviceBaseInfo.isStunSuccess()) {
            return player.getStreamConnectType().getValue();
        }
        logonFd = tdDeviceBaseInfo.getLogonFd();
        return player.getStreamConnectType().getValue();
    }

    @Override
    public String getVideoConnectIp(Context context) {
        return "";
    }

    /**
     * The live-view counterpart of setBackWindowsChanged. It moves the live texture view into a
     * new container and rebinds it, and null only detaches it.
     */
    @Override
    public void setPlayerWindowsChanged(FrameLayout liveLayout) {
        contentView = liveLayout;
        int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        if (player == null) {
            return;
        }
        if (zoomableTextureView == null) {
            return;
        }
        if (contentView != null) {
            contentView.setPadding(padding, padding, padding, padding);
            contentView.removeAllViews();
            ViewParent oldParent = zoomableTextureView.getParent();
            if (oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeAllViews();
            }
            contentView.addView(zoomableTextureView);
            player.setTextureView(zoomableTextureView);
        } else {
            ViewParent oldParent = zoomableTextureView.getParent();
            if (oldParent instanceof FrameLayout) {
                ((FrameLayout) oldParent).removeAllViews();
            }
        }
    }

    /**
     * Requests audio focus on every player that exists, live and playback alike.
     */
    @Override
    public void audioFocus() {
        if (player != null) {
            player.audioFocus();
        }
        if (vodPlayer != null) {
            vodPlayer.audioFocus();
        }
        if (hlsPlayer != null) {
            hlsPlayer.audioFocus();
        }
    }

    @Override
    public void refreshSufaceView() {

    }

    /**
     * Enabling stores the listener and starts frame delivery through setUseExternalRender().
     * Disabling switches both players back to normal rendering, drops the queue and stops
     * GetYuvThread, whose loop also exits once it finds the queue null.
     */
    @Override
    public void setUseExternalRender(boolean isUse, TDExternalRenderListener renderListener) {
        if (isUse) {
            externalRenderListener = renderListener;
            setUseExternalRender();
        } else {
            externalRenderListener = null;
            feedFrameQueue = null;
            if (player != null) {
                player.setUseExternalRender(false, false, aliExternalRenderListener);
            }
            if (vodPlayer != null) {
                vodPlayer.setUseExternalRender(false, false, aliExternalRenderListener);
            }
            if (getYuvThread != null) {
                getYuvThread.isInterrupt = true;
                getYuvThread.interrupt();
                getYuvThread = null;
            }
        }
    }

    /**
     * Removing queued ticks first keeps a single progress chain, even if the first frame is
     * reported twice.
     */
    private void startUpdateProgressTimer() {
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectHandler.removeMessages(MESS_UPDATE_DOWNLOAD_PROGRESS);
        connectHandler.sendEmptyMessage(MESS_UPDATE_DOWNLOAD_PROGRESS);
    }

    private void stopTimerProgress() {
        if (connectHandler != null) {
            connectHandler.removeMessages(MESS_UPDATE_DOWNLOAD_PROGRESS);
        }
    }

    /**
     * Sends playback_SetPassword for the session, then continues to setPlayBackStreamType whatever
     * Result says. A failed call or an empty reply ends the chain.
     */
    private void setPlayBackPassword(final long sessionId, String password, final TDSDKListener.TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("SessionId", sessionId);
        map.put("Password", password);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("playback_SetPassword");
        invokeServiceParam.setArgs(map);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {

            @Override
            public void onComplete(boolean arg0, Object arg1) {
                if (!arg0) {
                    return;
                }
                if (arg1 != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(arg1.toString());
                    jsonObject.getJSONObject("data").getIntValue("Result");

                    setPlayBackStreamType(sessionId, streamType, getPlayBackSessonIdCallBack);
                }
            }
        });
    }

    /**
     * Tells the caller about the session as soon as the reply arrives, before checking it, so
     * playback starts even when setting the stream type failed.
     */
    private void setPlayBackStreamType(final long sessionId, int streamType, final TDSDKListener.TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("SessionId", sessionId);
        map.put("StreamType", streamType);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("playback_SetStreamType");
        invokeServiceParam.setArgs(map);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {

            @Override
            public void onComplete(boolean arg0, Object arg1) {
                getPlayBackSessonIdCallBack.onSuccess(sessionId);
                if (!arg0) {
                    return;
                }
                if (arg1 != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(arg1.toString());
                    jsonObject.getJSONObject("data");
                }

            }
        });

    }

    /**
     * Subscribes to the events the device publishes and maps named events to a local type. Session
     * end becomes event 63. A no-file event stops playback when its SessionId matches. A
     * RecordErrEvent inside a RecordEvent's Param string stops playback and sends event 83 with
     * ErrCode. An encryption event for the current sessonId stops playback and sends 81 without a
     * password or 82 with one. TalkStopEvent becomes 68.
     */
    private void onPlayStateChange() {
        panelDevice.subAllEvents(new IPanelEventCallback() {
            @Override
            public void onNotify(String s, String s1, Object o) {
                if (o == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.has("identifier")) {
                        String identifier = jsonObject.optString("identifier");
                        int eventType = -1;
                        // Unknown identifiers leave eventType at -1, which matches no case below.
                        switch (identifier) {
                            case "RecordSessionEndEvent":
                                eventType = 0;
                                break;
                            case "RecordNoFileEvent":
                                eventType = 1;
                                break;
                            case "RecordEvent":
                                eventType = 2;
                                break;
                            case "RecordEncryptEvent":
                                eventType = 3;
                                break;
                            case "TalkStopEvent":
                                eventType = 4;
                                break;
                        }
                        switch (eventType) {
                            case 0:
                                sendMainMessage(63, "", 0);  //回放结束
                                break;
                            case 1: {
                                JSONObject valueObj = jsonObject.optJSONObject("value");
                                if (valueObj != null && valueObj.has("SessionId")) {
                                    long receiveSessionId = valueObj.optLong("SessionId");
                                    // By operator precedence this reads as (sessionIds is non-null
                                    // and contains the id) or the id is -1, so -1 matches even
                                    // when no list exists.
                                    if (sessionIds != null && sessionIds.contains(receiveSessionId) || receiveSessionId == -1) {
                                        clearSessionIds();
                                        stopPlayback();
                                        sendMainMessage(23, "", 0);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                BCLLog.e("RecordEvent:" + o.toString());
                                JSONObject valueObj = jsonObject.optJSONObject("value");
                                if (valueObj != null && valueObj.has("Param")) {
                                    String param = valueObj.optString("Param");
                                    if (TextUtils.isEmpty(param)) {
                                        return;
                                    }
                                    // Param is itself a JSON string and is parsed a second time.
                                    JSONObject paramObj = new JSONObject(param);
                                    if (paramObj.has("SessionId")) {
                                        long sessionId = paramObj.optLong("SessionId");
                                        // Compared with the shared static sessonId, so only the
                                        // most recently started session, or -1, ends playback
                                        // here.
                                        if (sessonId == sessionId || sessionId == -1) {
                                            String eventName = paramObj.optString("EventName");
                                            int errCode = paramObj.optInt("ErrCode");
                                            if (TextUtils.equals(eventName, "RecordErrEvent")) {
                                                stopPlayback();
                                                sendMainMessage(83, errCode + "", 0);
                                            }
                                        }
                                    }

                                }
                                break;
                            }
                            case 3: {
                                JSONObject valueObj = jsonObject.optJSONObject("value");
                                // The session must equal sessonId exactly; an encryption event for
                                // an older session is ignored.
                                if (valueObj != null && valueObj.has("SessionId") && sessonId == valueObj.optLong("SessionId")) {
                                    stopPlayback();
                                    if (TextUtils.isEmpty(playBackPwd)) {
                                        sendMainMessage(81, "", 0);
                                    } else {
                                        sendMainMessage(82, "", 0);
                                    }
                                }
                                break;
                            }
                            case 4:
                                sendMainMessage(68, "", 0);  //远程推送停止对讲
                                break;
                        }
                    } else if (jsonObject.has("items")) {
                        // Property reports carry an items array instead of an identifier, and they
                        // are scanned for RecordEncrypt.
                        org.json.JSONArray itemArray = jsonObject.optJSONArray("items");
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject item = itemArray.optJSONObject(i);
                            if (item.has("RecordEncrypt")) {
                                // Here the entry's value holds the session id, which is compared
                                // with the shared sessonId.
                                int SessionId = item.optInt("value");
                                if (sessonId == SessionId) {
                                    stopPlayback();
                                    if (TextUtils.isEmpty(playBackPwd)) {
                                        sendMainMessage(81, "", 0);
                                    } else {
                                        sendMainMessage(82, "", 0);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new IPanelCallback() {
            @Override
            public void onComplete(boolean arg0, Object arg1) {

            }
        });
    }


    /**
     * Fetches and binds the pooled playback player only while none is held; later calls reuse it.
     */
    private LVVodPlayer getVodPlayer() {
        if (vodPlayer == null) {
            vodPlayer = getOrCreateVodPlayer();
        }
        return vodPlayer;
    }

    /**
     * A separate player for cloud HLS playback, created directly rather than taken from the pool.
     * Where both this and vodPlayer exist, seek and position code prefer this one.
     */
    private LVVodPlayer hlsPlayer;

    /**
     * Creates the HLS player once, with a new full-size texture view in FILL mode. If contentView
     * is null at that moment, the player gets no view.
     */
    private LVVodPlayer getHLSPlayer() {
        if (hlsPlayer == null) {
            hlsPlayer = new LVVodPlayer(AApplication.getInstance());
            if (contentView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                zoomableTextureView = new ZoomableTextureView(AApplication.getInstance().getApplicationContext());
                zoomableTextureView.setLayoutParams(params);
                int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                contentView.setPadding(padding, padding, padding, padding);
                contentView.removeAllViews();
                contentView.addView(zoomableTextureView);
                hlsPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                hlsPlayer.setTextureView(zoomableTextureView);
            }
        }
        return hlsPlayer;
    }

    /**
     * Releases focus with the same listener used for the request, then drops the manager so the
     * next openSound fetches it again.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            audioManager = null;
        }
    }

    /**
     * Affects only the live player; the playback players are muted or unmuted through openSound
     * and closeSound.
     */
    @Override
    public void setPlayerDefaultMute(boolean muted) {
        if (player != null) {
            player.mute(muted);
        }
    }

    /**
     * Schedules MESS_LOGOUT_ALL_DEVICE in 20 seconds, which sets isHasLogoffAll. The flag and the
     * last network name are cleared now so that they reflect only this outage.
     */
    @Override
    public void onDisconnected() {
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectHandler.sendEmptyMessageDelayed(MESS_LOGOUT_ALL_DEVICE, 20 * 1000);
        isHasLogoffAll = false;
        NEED_LOGOUT = "";
    }

    /**
     * Restarts live view 200 ms after the network returns, if a live player exists. The restart is
     * skipped after a twenty-second outage, or when the network type is the same as last time with
     * no disconnect in between.
     */
    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // A repeat notification for the same network type is ignored, so switching between two
        // types triggers a restart each time while staying on one does not, unless onDisconnected
        // cleared the name in between.
        if (NEED_LOGOUT.equals(networkType.name())) {
            return;
        }
        NEED_LOGOUT = networkType.name();
        if (isHasLogoffAll) {
            return;
        }
        if (player != null) {
            if (connectHandler == null) {
                connectHandler = new ConnectHandler();
            }
            connectHandler.sendEmptyMessageDelayed(MESS_NET_DISCONNECT_REPLAY, connectRefreshTime);
        }
    }

    /**
     * Synchronised playback groups are not offered here; both calls return -1.
     */
    @Override
    public int addSyncPlaybackIntoGroup(int isSoundStatus) {

        return -1;
    }

    @Override
    public int deleteSyncPlayback(int currentIndex) {
        return -1;
    }

    /**
     * Goes through Double.toString, so each BigDecimal holds the short decimal text of the double
     * rather than its exact binary expansion, then rounds half up at the given scale. For example,
     * divide(12345, 10000, 8) returns 1.2345.
     */
    public static float divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Fetches the pooled live player without attaching its texture view, since frames are
     * delivered through GetYuvThread. It logs and returns when the pool gives nothing.
     */
    public void getExternalRenderPlayer() {
        if (player == null) {
            livePlayerEx = TDAliPlayerManager.getInstance().getAliPlayer(parentId);
            if (livePlayerEx == null) {
                BCLLog.e("livePlayerEx == null");
                return;
            }
            player = livePlayerEx.getLivePlayer();
            if (player == null) {
                BCLLog.e("livePlayerEx == null");
                return;
            }
            player.setReconnectCount(RE_CONNECT_COUNT);
        }
        if (player == null) {
            BCLLog.e("livePlayerEx == null");
            return;
        }
        player.mute(true);
    }

    /**
     * 用于接收播放数据
     */
    class GetYuvThread extends Thread {
        /**
         * Stop flag for the loop. interrupt sets it, and the loop sets it itself when the queue
         * disappears.
         */
        boolean isInterrupt;

        @Override
        public void run() {
            // The flag is checked only between frames, so a thread blocked in take leaves only
            // when interrupt wakes it.
            while (!isInterrupt) {
                if (feedFrameQueue == null) {
                    BCLLog.e("feedFrameQueue == null");
                    isInterrupt = true;
                    return;
                }
                Long timestamp = null;
                try {
                    // take blocks until the render callback offers a timestamp. An interrupt lands
                    // in the catch below, and the loop then checks isInterrupt again.
                    timestamp = feedFrameQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                Yuv420pFrame yuv420pFrame = null;
                // The live player is used whenever it exists, and the playback player only
                // otherwise; the timestamp itself does not select the frame.
                if (player != null) {
                    yuv420pFrame = player.getYuv420pFrame();
                } else {
                    if (vodPlayer == null) {
                        BCLLog.e("GetYuvThread:player == null");
                        continue;
                    }
                    yuv420pFrame = vodPlayer.getYuv420pFrame();
                }
                if (yuv420pFrame == null) {
                    continue;
                }
                ByteBuffer byteBuffer = yuv420pFrame.getDirectBuffer();
                if (byteBuffer != null) {
                    // Copies the whole direct buffer, sized by its capacity, into a new array, so
                    // the listener receives a heap copy it may keep.
                    byte[] data = new byte[byteBuffer.capacity()];
                    byteBuffer.get(data, 0, byteBuffer.capacity());
                    // Frames reach the listener only after lens-correction data has been parsed
                    // from SEI; until then they are read and dropped. Each parameter is divided by
                    // 10000, so a raw 12345 is passed as 1.2345.
                    if (externalRenderListener != null && seiLdcInfo != null) {
                        if (isHaveGetSei) {
                            externalRenderListener.onReceiveYuvFrame(divide(seiLdcInfo.getF64Fx(), 10000, 8),
                                    divide(seiLdcInfo.getF64Cx(), 10000, 8),
                                    divide(seiLdcInfo.getF64Fy(), 10000, 8),
                                    divide(seiLdcInfo.getF64Cy(), 10000, 8),
                                    yuv420pFrame.width, yuv420pFrame.height, data);
                        }
                    }
                }
            }
        }

        /**
         * Sets the flag before the thread interrupt, so the loop exits even when it wakes for
         * another reason.
         */
        @Override
        public void interrupt() {
            isInterrupt = true;
            super.interrupt();
        }
    }

    /**
     * 开启外部渲染，由 GetYuvThread 取出YUV数据回调给外部
     */
    public void setUseExternalRender() {
        if (player != null) {
            // Each call creates a new one-slot queue and starts a new GetYuvThread on it. The live
            // player is chosen over the playback player.
            if (getYuvThread != null) {
                getYuvThread.interrupt();
            }
            feedFrameQueue = new ArrayBlockingQueue<>(1);
            getYuvThread = new GetYuvThread();
            getYuvThread.start();
            player.setUseExternalRender(true, false, getOrCreateAliExternalRenderListener());
        } else {
            if (vodPlayer == null) {
                BCLLog.e("onVideoFrameUpdate:setUseExternalRender:vodPlayer == null");
                return;
            }
            if (getYuvThread != null) {
                getYuvThread.interrupt();
            }
            feedFrameQueue = new ArrayBlockingQueue<>(1);
            getYuvThread = new GetYuvThread();
            getYuvThread.start();
            vodPlayer.setUseExternalRender(true, false, getOrCreateAliExternalRenderListener());
        }
    }

    /**
     * 定时发送设备3D定位坐标点
     */
    private void startSendDevicePositionMessage() {
        // The flag check keeps a single timer chain, and that chain keeps re-posting while the
        // flag stays set.
        if (isShowDevicePosition) {
            return;
        }
        if (!isShowDevicePosition) {
            isShowDevicePosition = true;
        }
        if (devicePositionHandler == null) {
            devicePositionHandler = new DevicePositionHandler();
        }
        devicePositionHandler.sendEmptyMessage(MESS_DEVICE_POSITION);
    }

    /**
     * Clearing the flag and every queued message ends the 500 ms loop immediately.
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
     * Ignored unless the device has real-time position ability; otherwise it shows or hides the
     * periodic position reports.
     */
    @Override
    public void sendDevice3DPoint(boolean isShow) {
        if (isSupportRealTimePosAbility) {
            sendDevice3DPointMessage(isShow);
        }
    }

    private void sendDevice3DPointMessage(boolean isShow) {
        if (!isShow) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * Lets the caller restore or reset the failure count that goes out with playback errors and
     * connect progress.
     */
    @Override
    public void setPlayBackReCount(int mPlayBackReCount) {
        pbReConnectCount = mPlayBackReCount;
    }

    /**
     * A single listener instance is reused, so disabling external rendering can pass the same
     * object back to the players.
     */
    private ILVPlayerExternalRenderListener getOrCreateAliExternalRenderListener() {
        if (aliExternalRenderListener == null) {
            aliExternalRenderListener = new ILVPlayerExternalRenderListener() {
                @Override
                public void onVideoFrameUpdate(int textureId, int type, long timestamp) {
                    if (feedFrameQueue == null) {
                        BCLLog.e("feedFrameQueue == null");
                        return;
                    }
                    // offer never blocks the render callback. When the queue already holds a
                    // timestamp, the new one is dropped.
                    feedFrameQueue.offer(timestamp);
                }

                @Override
                public boolean onAudioData(byte[] data, int length, long timestamp) {
                    return false;
                }

                @Override
                public void onAudioHeader(int sampleFormat, int sampleSize, int sampleRate) {

                }
            };
        }
        return aliExternalRenderListener;
    }

    /**
     * This overload, and the other Client_PTZ_UserData and picture-stream stubs below, do nothing
     * for this player type and return 0 where a value is expected.
     */
    @Override
    public int controlPTZ(int cmd, int speed, int presetPos, Client_PTZ_UserData pp_u) {
        return 0;
    }

    @Override
    public int controlPTZ(int cmd, int speed, Client_PTZ_UserData pp_u) {
        return 0;
    }

    @Override
    public int controlZoom(int cmd, int speed, Client_PTZ_UserData pp_u) {
        return 0;
    }

    @Override
    public void showSurfaceView(int i) {

    }

    @Override
    public void sendPicStreamData(FacePicInfo facePicInfo) {

    }

    @Override
    public int setVoiceTalkStatus(boolean isOpen, boolean isHong) {
        return 0;
    }

    @Override
    public boolean isSmartOpenSound() {
        return false;
    }

    @Override
    public int startPlayback(Calendar starTime, Calendar endTime, String strId, String channelName, int streamType) {
        return 0;
    }

    @Override
    public int startClientPlayback(Calendar mStartTime, Calendar mEndTime, String password, String strId, int swiStreamType) {
        return 0;
    }

    @Override
    public int stopDownloadPlayback() {
        return 0;
    }

    @Override
    public long remotePlayGetRxBytesPerSec(int playFd) {
        return 0;
    }

    @Override
    public void setLogonFd(int fd) {

    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {

    }

    @Override
    public int startPicStream() {
        return 0;
    }

    @Override
    public int stopPicStream() {
        return 0;
    }

    @Override
    public int getPicStreamFd() {
        return 0;
    }

    @Override
    public int stopVoiceTalkWithoutVideo() {
        return 0;
    }

    @Override
    public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime, String file_name,
                                int swiSearchType, int swiRecordType, LogonHostInfo mLogonInfo,
                                TDSDKListener.TDGetPTSDKFileCallBack tdGetPTSDKFileCallBack, int logonFd) {

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first starts the position loop. Each message sends event 85 and re-posts itself every 500 ms
     * while isShowDevicePosition is set.
     */
    public class DevicePositionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isShowDevicePosition) {
                sendMainMessage(85, "", 0);
                sendEmptyMessageDelayed(MESS_DEVICE_POSITION, 500);
            }
        }
    }

    /**
     * Bound to the Looper of the thread that creates it. It handles five kinds of message:
     * simulated connect progress, download progress, delayed thumbnail capture, the network-loss
     * timeout and the restart after reconnection.
     */
    public class ConnectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_CONNECT) {
                // Adds a random 1 to 10 every 200 ms but never reaches 100. From 95, a step of 7
                // would give 102, so the value stays at 95, and the callback keeps receiving it
                // until a first frame stops the timer.
                int randomNum = (int) (Math.random() * 10 + 1);
                if ((connectProgress + randomNum) < 100) {
                    connectProgress = connectProgress + randomNum;
                }
                if (tdConnectProgressCallBack != null) {
                    tdConnectProgressCallBack.onProgressChange(connectProgress, pbReConnectCount);
                }
                connectHandler.sendEmptyMessageDelayed(MESS_CONNECT, connectRefreshTime);
            } else if (msg.what == MESS_UPDATE_DOWNLOAD_PROGRESS) {
                // updateHardPlay leaves seconds at 0 while the player is not ready, so a zero
                // reading is retried a second later.
                int[] seconds = new int[1];
                int code = updateHardPlay(seconds);
                if (code == -1 || seconds[0] == 0) {
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_PROGRESS, 1000);
                    return;
                }
                //尝试获取获得进度
                Date nowTime = new Date();
                // 因为前端填的时间是utc的，所以需要修改时间
                TimeZone defaultZone = TimeZone.getDefault();
                int defaultOffset = defaultZone.getOffset(nowTime.getTime());
                TimeZone utcZone = TimeZone.getTimeZone("GMT0");
                int otherOffset = utcZone.getOffset(nowTime.getTime());
                int offset = (defaultOffset - otherOffset) / 1000;
                // Removes the local offset that updateHardPlay added, giving UTC epoch seconds
                // again in whole seconds.
                seconds[0] = seconds[0] - offset;
                Calendar nowCalendar = Calendar.getInstance();
                Date date = new Date();
                date.setTime(seconds[0] * 1000L);
                nowCalendar.setTime(date);
                // Worked example: a window from 10:00:00 to 10:10:00 spans 600000 ms, and a
                // reading of 10:03:00 gives 180000 ms and progress 30. A reading before the start,
                // or a zero-length window, gives 0.
                long currentTimeInMillis = nowCalendar.getTimeInMillis() - playBackStartTime.getTimeInMillis();
                long allTimeInMillis = playBackEndTime.getTimeInMillis() - playBackStartTime.getTimeInMillis();
                float progress = 0F;
                if (allTimeInMillis > 0 && currentTimeInMillis > 0) {
                    progress = (float) currentTimeInMillis / allTimeInMillis;
                }
                progress = progress * 100;
                BCLLog.d("Download front-end video progress：" + progress);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onProgress((int) progress);
                }
                // Reaching 100 finishes the download; otherwise the next tick is scheduled a
                // second later.
                if (progress >= 100) {
                    stopLocalRecord();
                    stopPlayback();
                    stopTimerProgress();
                    if (downloadVideoCallback != null) {
                        downloadVideoCallback.onFinished();
                        downloadVideoCallback = null;
                    }
                } else {
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_PROGRESS, 1000);
                }

                // Stall detection: twelve consecutive ticks with the same elapsed time end the
                // download. It counts as finished if the device already sent its session-end
                // event, and as failed otherwise.
                if (currentTimeInMillis == lastTimeTimeInMillis) {
                    currentSameProgressCount++;
                    if (currentSameProgressCount >= SAME_PROGRESS_COUNT) {
                        if (isPlayBackStop) {
                            BCLLog.d("The progress of the player remains unchanged for 12 seconds. The player thinks that there is no flow, stops, and succeeds");
                            stopLocalRecord();
                            stopPlayback();
                            stopTimerProgress();
                            if (downloadVideoCallback != null) {
                                downloadVideoCallback.onFinished();
                                downloadVideoCallback = null;
                            }
                        } else {
                            BCLLog.d("The progress of the player remains unchanged for 12 seconds. The player thinks that it will not flow, stops and fails");
                            stopLocalRecord();
                            stopPlayback();
                            stopTimerProgress();
                            if (downloadVideoCallback != null) {
                                downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
                                downloadVideoCallback = null;
                            }
                        }
                    }
                } else {
                    currentSameProgressCount = 0;
                }

                lastTimeTimeInMillis = currentTimeInMillis;

            } else if (msg.what == MESS_UPDATE_DOWNLOAD_CAPTURE) {
                // The thumbnail is a snapshot of the playing stream taken 5 seconds after the
                // first frame, and it is skipped when no path was given.
                if (!TextUtils.isEmpty(thumbImagePath)) {
                    capturePicture(thumbImagePath);
                }
            } else if (msg.what == MESS_LOGOUT_ALL_DEVICE) { // 断网超时，标记已退出所有设备
                isHasLogoffAll = true;
            } else if (msg.what == MESS_NET_DISCONNECT_REPLAY) { // 网络恢复后重连预览
                if (player != null) {
                    // Stopping and starting the existing live player reconnects the stream.
                    // Removing pending copies afterwards stops a run of network notifications from
                    // restarting it again.
                    player.stop();
                    player.start();
                }
                connectHandler.removeMessages(MESS_NET_DISCONNECT_REPLAY);
            }
        }
    }
}
