/*
 * Drives playback of recorded video for one device. Player events arrive as Handler messages on
 * sHandler, which maps each message code to view updates, stops, retries or restarts through the
 * model manager. Device logon broadcasts arrive through mBroadcastReceiver and start, stop or
 * replay channels. Per-channel state is kept in integer-keyed maps, and notSupportHardDecoders
 * records every channel that raised a hardware decoder error before it is replayed. Delayed work
 * runs on RxJava timers observed on the main thread. Both callbacks drop every event while mView
 * is null.
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides the presenter contract, the class acts as network-speed and play-error provider for
 * weak-network statistics and as the delegate of PBMPlaybackModelManager, so model callbacks and
 * statistics queries both land on this instance.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {
    /**
     * 当前设备 ID。
     */
    private String deviceId;

    private Disposable disposable;

    /**
     * Assigned only by the constructor; sHandler and mBroadcastReceiver both return at once while
     * it is null, because every branch reports back to it.
     */
    private PlaybackContract.PlaybackView mView;

    /**
     * 当前 Context。
     */
    private Context mContext;
    /**
     * Values written per channel through setPlayVideoStateWithChannelNum; the handler writes
     * noVideo when no file exists for the time, when playback fails and when the relay limit is
     * hit.
     */
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    /**
     * 通道是否在播放状态。
     */
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();

    private HashMap<Integer, Integer> videoRateIndexMap = new HashMap<>();


    /**
     * Delay in milliseconds before the retry-limit state is shown; e.g. on a failure with arg1
     * above the limit the player is stopped at once and the message appears 500 ms later.
     */
    private final int DELAY_TIME_PLAYBACK_SLIP = 500;

    /**
     * 播放重连次数。
     */
    private final int PLAY_RE_CONNECT_TIMES = 5;


    private final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    private final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    private final int CATCH_PIC_ERROR_NO_AUTH = 3;
    private final int CATCH_PIC_SUCCESS = 0;

    /**
     * Owns the TDPlayer instances and the per-channel files, channels and start times; the handler
     * finds a player by the playId carried in msg.obj.
     */
    private PBMPlaybackModelManager playbackModelManager;

    /**
     * 选中当前码流类型。
     */
    private int selectStreamType = 0;

    /**
     * Limits automatic restarts after a session-full report for a P2PPRO IP camera that is not
     * binocular: the first report restarts playback after 500 ms and sets it to 1, the next finds
     * it non-zero, resets it to 0 and shows the session-full text, so restarts and messages
     * alternate.
     */
    private int fullBandWidthCount = 0;

    public Map<Integer, Integer> retryCountMap = new HashMap<>();
    private final int RETRY_COUNT = 2;

    /**
     * 当前设备所有不支持硬解的通道集合。
     */
    private ArrayList<Integer> notSupportHardDecoders = new ArrayList<>();

    /**
     * 是否重新登录设备。
     */
    private boolean mReLoginDev;

    /**
     * 总线程，主要用于处理播放事件。
     */
    private Handler sHandler = new Handler() {
        // Dispatches on msg.what; the same obj field carries a player id for player events and
        // other payloads for codes 0, 1 and 6.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }

            // The cast is guarded because obj is not always a String; playId holds a real id only
            // when obj is one.
            String playId = "";
            if (msg.obj instanceof String) {
                playId = (String) msg.obj;
            }

            BCLLog.e("handleMessage::" + msg.what);

            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) { // 第一帧回调
                BCLLog.e("playbackFirstFrame:" + playId);
                playbackFirstFrame(playId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) { // 可以seek，判断是否开始计时

                playbackSeekReady(playId);

            } else if (msg.what == 0) { // 当前播放进度

                // For code 0, obj is the current playback time as a Calendar rather than a player
                // id.
                Calendar playTime = (Calendar) msg.obj;
                mView.updatePlayTime(playTime);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) {
                // Only the player of the selected pane reacts: its menu buttons are disabled, and
                // it is stopped and completion reported only if the manager still holds it.
                if (checkIsCurrentPlayer(playId)) {
                    mView.setMenuBtnState(false);

                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);

                    if (player != null) {
                        stopPlayerPlay(player);

                        mView.updatePlayComplete();
                    }
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getValue()) {
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getName());
            } else if (msg.what == 5) {
                mView.hideHorMenus(true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) { // 没有文件
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                if (player != null) {
                    FrameLayout surfaceView = player.getFrameLayout();

                    if (surfaceView != null) {
                        mView.setRecordState((VideoSufaceView) surfaceView, player.getRecordStatus());
                    }
                    // The channel is marked noVideo and its pane shows the no-video-at-this-time
                    // text, but the player itself is not stopped here.
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), noVideo);
                    setPlayState(playId, 3, 13, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {// 视频加密
                videoIsEncrypted(playId);

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) { // 解密失败
                videoDecryptFailed(playId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                // 播放失败
                BCLLog.e("TD_VIDEO_HARDPLAY_PLAY_FAILED:" + playId);

                // arg1 is the failure count sent with the message; e.g. arg1 = 6 exceeds
                // PLAY_RE_CONNECT_TIMES (5), so the player is stopped, its replay count reset to 0
                // and the limit text shown after the delay, while arg1 = 3 stops the player and
                // replays at once.
                int retryTime = msg.arg1;

                if (retryTime > PLAY_RE_CONNECT_TIMES) { // 超过重试次数

                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                    if (player != null) {
                        stopPlayerPlay(player);
                        player.setPlayBackReCount(0);
                    }

                    // Copied to a final local because the anonymous Consumer can capture only
                    // effectively final variables, and playId is reassigned above.
                    final String finalPlayId = playId;
                    Disposable disposable = Observable.timer(DELAY_TIME_PLAYBACK_SLIP, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            setPlayState(finalPlayId, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_retry_maxtimes));
                        }
                    });
                    // Kept in mCompositeDisposable so this delayed state update can be cancelled
                    // together with the other subscriptions.
                    mCompositeDisposable.add(disposable);
                } else if (playbackModelManager != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                    stopPlayerPlay(player);
                    // 重试回放 假如回放失败，则重试5次
                    rePlayBack(playId);
                }

                // Statistics are sent on every failure, whether it was retried or gave up, but
                // only for hosts connected through ALI or P2PPRO.
                if (playbackModelManager != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                    Host host = null;
                    if (player != null) {
                        host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    }

                    if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
                        String connTypeStr = "";
                        if (host.getiConnType() == ConnType.ALI.getValue()) {
                            connTypeStr = "[ali]";
                        } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                            connTypeStr = "[p2ppro]";
                        }

                        String streamTypeStr = "";
                        if (player != null) {
                            if (player.getStreamType() == 0) {
                                streamTypeStr = "[HD]";
                            } else if (player.getStreamType() == 1) {
                                streamTypeStr = "[SD]";
                            }
                        }
                        // The label carries the count up to five and groups anything larger; e.g.
                        // a P2PPRO host on stream type 1 failing for the third time sends
                        // "[p2ppro][SD][3times]".
                        String timeStr;
                        if (retryTime <= 5) {
                            timeStr = String.format("[%dtimes]", retryTime);
                        } else {
                            timeStr = "[more than 5 times]";
                        }
                        StatisticManager.getInstance().onEvent(mContext, "playback_longNoFrame", String.format("%s%s%s", connTypeStr, streamTypeStr, timeStr));
                        YouMengUtil.onEvent(mContext, Event.PLAYBACK_LONGNOFRAME);
                    }
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) {
                // 播放失败
                if (checkIsCurrentPlayer(playId)) {
                    mView.setVideoPlayState(false);
                }
                setPlayState(playId, 3, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) { // 云回放
                // When a cloud segment finishes, playback continues from that file's stop time: it
                // becomes the channel's new start time, the player is stopped, and playback
                // restarts only if the manager finds a further file from there; otherwise
                // completion is reported.
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                if (player == null) {
                    return;
                }

                TDHardPlayFile file = playbackModelManager.getHaldFile(player.getChannelNum());

                if (file == null) {
                    return;
                }

                // The previous file's stop time is used as the start of the next request, which is
                // why it is named startTime.
                Calendar startTime = file.getCalendarStopTime();

                BCLLog.d("[cloudplay]--PBMDevicePlaybackModel.startPlayback:startTimeTD_VIDEO_CLOUD_PLAYBACK_COMPLET----" + player.getChannelNum() + "-----" + TimeUtils.millis2String(startTime.getTimeInMillis()));

                playbackModelManager.setStartTime(player.getChannelNum(), startTime);

                stopPlayerPlay(player);

                boolean defVoice = false;
                Channel tempChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

                if (tempChannel != null) {
                    // The channel's verify code decides defVoice for the file check; with no
                    // channel found defVoice stays false.
                    String verifyCode = TDDataSDK.getInstance().getVideoDecryptWithType(2, tempChannel.getStrId());
                    defVoice = isPlayBackByFileEnable(deviceId, verifyCode);
                }

                Calendar playStartTime = player.getPlayBackStartTime();

                if (playbackModelManager.checkFileExistWithPlayerId(playId, startTime, defVoice, playStartTime)) {
                    startPlayback(player.getChannelNum(), startTime);
                } else {
                    // 没有文件
                    if (mView != null) {
                        mView.updatePlayComplete();
                    }

                }
            } else if (msg.what == 6) {
                // Code 6 hands obj, whatever its type, straight to checkTimeFileList.
                checkTimeFileList(msg.obj);

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {// 视频加密
                videoIsEncrypted(playId);
                BCLLog.e("Video encryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) { // 解密失败
                videoDecryptFailed(playId);
                BCLLog.e("Decryption failed");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) { //录像已满
                BCLLog.e("The number of playback paths exceeds the limit");
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                stopPlayerPlay(player);
                if (player != null) {
                    FrameLayout surfaceViewBase = player.getSurfaceView();
                    if (surfaceViewBase != null) {
                        // arg1 says which limit was hit: 1 leads to the session-full text after
                        // the single automatic restart described at fullBandWidthCount, 2 shows
                        // the bandwidth-full text, and any other value leaves the pane as it is
                        // after the player was stopped.
                        if (msg.arg1 == 1) {
                            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            if (host != null && host.getiConnType() == ConnType.P2PPRO.getValue() && host.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host) && fullBandWidthCount == 0) {
                                fullBandWidthCount++;

                                // Restarts playback after 500 ms on the main thread; the return
                                // below skips the session-full text for this first report.
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                startPlayback();
                                            }
                                        })
                                        .subscribe();

                                return;
                            } else {
                                // Reset whenever the restart conditions do not hold, so the next
                                // qualifying report restarts once again.
                                fullBandWidthCount = 0;
                            }
                            String msgString = BCLStringUtils.getString(R.string.pbm_device_remoteplay_session_full);
                            mView.setPlayState((VideoSufaceView) surfaceViewBase, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), msgString);
                        } else if (msg.arg1 == 2) {
                            String msgString = BCLStringUtils.getString(R.string.pbm_device_remoteplay_bandwidth_full);
                            mView.setPlayState((VideoSufaceView) surfaceViewBase, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), msgString);
                        }
                    }
                }


            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue()) {

            } else if (msg.what == 1) { // 视频旋转
                // Code 1 carries the new orientation as an Integer in obj; any other payload is
                // ignored.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    int oritation = (Integer) msg.obj;

                    startPlaybackWithOritation(oritation);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) { // 播放失败
                BCLLog.e("TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED:" + playId);
                if (mView == null) {
                    return;
                }
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                if (player != null) {
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 3, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
                    BCLLog.a("[startPlayback]-Playback failed");
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), noVideo);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue()) { // 转发超过最大的次数
                BCLLog.e("TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT:" + playId);
                if (mView == null) {
                    return;
                }
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);
                if (player != null) {
                    // The pane is given the realplay relay-limit code together with the playback
                    // maximum-viewers text.
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(), BCLStringUtils.getString(R.string.pbm_play_failed_watch_maximum));
                    BCLLog.a("[startPlayback]-Playback max count");
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), noVideo);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) { // 播放失败
                if (mView == null) {
                    return;
                }

                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);

                if (player != null) {
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 3, BCLStringUtils.getString(R.string.pbm_device_videoplay_content_video_failed));
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), noVideo);

                    // Menu buttons are disabled only when the failed player's FrameLayout has the
                    // same view id as the selected pane.
                    VideoSufaceView surfaceViewBase = mView.getCurSelectedImageView();

                    if (surfaceViewBase == null) {
                        BCLLog.e("surfaceView == null");
                        return;
                    }

                    boolean isSelected = false;

                    if (player.getFrameLayout().getId() == surfaceViewBase.getId()) {
                        isSelected = true;
                    }

                    if (isSelected) {
                        mView.setMenuBtnState(false);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) {
                if (playbackModelManager != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playId);

                    if (player == null) {
                        return;
                    }

                    // Each channel is recorded once, so repeated decoder errors do not grow the
                    // list; the player is then stopped and replayed.
                    if (notSupportHardDecoders != null) {
                        if (!notSupportHardDecoders.contains(player.getChannelNum())) {
                            notSupportHardDecoders.add(player.getChannelNum());
                        }
                    }
                    stopPlayerPlay(player);
                    // 重试回放
                    rePlayBack(playId);
                }
            }
        }
    };

    /**
     * Compares the intent's deviceId with this presenter's: the id with "pm" appended starts
     * playback when online or stops it otherwise, closing the progress dialog during a re-login,
     * while the bare id replays all channels when it comes online.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            // 设备消息扭转
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                int event = intent.getIntExtra("event", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (TextUtils.equals(PBMPlaybackPresenter.this.deviceId + "pm", deviceId)) {
                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        startPlayback();
                    } else { // 设备状态
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        stopPlayback();
                    }
                } else if (TextUtils.equals(PBMPlaybackPresenter.this.deviceId, deviceId)) {
                    // While mReLoginDev is set, events for the bare id are ignored and only the
                    // suffixed id drives playback.
                    if (mReLoginDev) {
                        return;
                    }

                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) { // 在线播放
                        rePlayBackAll();
                    }
                }
            } else if ("dranonix.intent.action.BIND_DEVICE_MESSAGE".equals(intent.getAction())) {
                // The bind-device message is only logged; no playback state changes.
                String deviceId = intent.getStringExtra("deviceId");
                BCLLog.d("ACTION_BIND_DEVICE_MESSAGE--" + deviceId + "--" + PBMPlaybackPresenter.this.deviceId);

            }
        }
    };

    private int refreshTime = 0;

    /**
     * Disposable 池，当页面或者其他销毁事件发生时，将 Disposable 加入池中，销毁事件发生的时候，可以取消所有的监听事件。
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Only the view is stored; deviceId, mContext and playbackModelManager are not assigned by
     * this constructor, although handler branches dereference playbackModelManager.
     */
    public PBMPlaybackPresenter(PlaybackContract.PlaybackView mView) {
        this.mView = mView;
    }

}
