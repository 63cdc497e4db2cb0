/*
 * Holds the state of a playback presenter that also serves as network-speed provider, video-error
 * provider and model-manager delegate for other components. The view, host and model manager are
 * held together with rate, retry, decoder and record-day bookkeeping, and no logic runs here.
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradatro.utils.PBMWakeManager;
import com.dradatro.utils.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.base.BaseBean;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.channelmanager.bean.CloudRecordInfo;
import com.pellarel.videoscreen.view.VideoSufaceView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Playback presenter. Holds device and host info, playback rate settings,
 * retry and decoder bookkeeping, and the view and model references.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * 当前 Context。
     *
     * Read only by onUpdateProgressTimer, when it fetches the device time zone for P2P, DDNS and
     * P2PPRO hosts.
     *
     * Only checked for null before the playback sound setting is read; that setting itself comes
     * from the application context.
     */
    private Context mContext;
    //View
    /**
     * Assigned only by the constructor; sHandler and mBroadcastReceiver both return at once while
     * it is null, because every branch reports back to it.
     *
     * Becomes null in onDetach; every handler checks it first, so callbacks that arrive after
     * detach log and return.
     *
     * View callbacks; every public entry point checks it for null before touching the UI.
     *
     * View being driven; every path checks it for null before use, including asynchronous
     * callbacks that may fire later.
     */
    private PlaybackContract.PlaybackView mView;
    /**
     * Host found in init. Its connection type chooses how onUpdateProgressTimer converts time, and
     * its sub-connection type decides whether playback starts on its own.
     *
     * Checked separately from the host argument: searchPlaybackFileListByZone returns silently
     * while this is null, even when a host is passed in.
     *
     * Device tested by isDeviceIpCamera and isConnTypeP2P; both report false while it is null.
     */
    private Host mHost;
    //model manager
    /**
     * Model manager that reports back through the delegate interface this class implements.
     *
     * Owns the TDPlayer instances and the per-channel files, channels and start times; the handler
     * finds a player by the playId carried in msg.obj.
     *
     * Owns players, channels, start times and the cached file lists; almost every method returns
     * early or falls back when it is null.
     *
     * Maps surface views to players and channel numbers to channels; methods that need it return
     * early, null or an empty string when it is absent.
     */
    private PBMPlaybackModelManager playbackModelManager;

    //最近一次同步的回放时间
    /**
     * Last time requested from the timeline, set both when the timeline moves and when the delayed
     * file check runs.
     */
    private Calendar syncCalendar;
    private boolean isSyncChangeDay;

    /**
     * 当前设备 ID。
     *
     * This is the host's own string id from TDDataSDK, not the raw argument. It is the key for
     * time zone lookups and for TDEasySDK device lookups.
     *
     * Host id used to look up the Host through TDDataSDK when deciding how to stop or destroy a
     * player.
     *
     * Key used for the saved playback type, lastPlayState, the easy device lookup and the time
     * zone lookup.
     *
     * Id that updateUiEmptyStatus uses to look up the host for its connection-type and storage
     * checks; it is separate from the id read off the selected player in getCurSelectedHost.
     */
    private String deviceId;

    public static final int SCREEN_SLIP = 1;
    //最后一次保存的通道、窗格、回放状态信息
    /**
     * 上次播放状态
     */
    private PlayState lastPlayState;
    /**
     * Separate from the composite; onDetach disposes it on its own.
     *
     * Subscription of the progress timer. A non-null value means the timer is running, so
     * startUpdateProgressTimer will not start a second one. stopPlayback disposes it and sets it
     * back to null.
     *
     * Disposed and cleared at the start of every rePlayBack.
     *
     * Subscription of the progress timer; selectedPanelChanged disposes and clears it when the
     * newly selected channel has no recorded files, so no progress updates run against an empty
     * time shaft.
     */
    private Disposable disposable;

    /**
     * On detach its providers are unset and its queued messages dropped before the reference is
     * cleared.
     *
     * A new handler is created on every init, with this presenter as both its network speed
     * provider and its play error provider.
     */
    private WeakNetworkStatisticalHandler netHandler;
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int CHECK_FILE = 6;
    /**
     * Replaced with a new dialog on every showLimitDialog call.
     */
    private AssCustomDialog playLimitdialog;
    private AssCustomDialog notGetChannelDialog;

    /**
     * Nine selectable rates, picked by index rather than by value.
     *
     * Indexed by a stored rate index, where index 4 (value 1) is normal speed; negative entries
     * lose their sign before they reach the player, so index 1 (-8) sends 8.
     *
     * Speed table indexed by speed-menu position; index 4 (value 1) is normal speed, negative
     * entries are sent to the player as their magnitude.
     */
    private int[] playRateArray = new int[]{-16, -8, -4, -2, 1, 2, 4, 8, 16};
    //默认回放速度下标
    /**
     * Index 4 selects playRateArray[4], which is 1.
     *
     * Index of the 1x entry in playRateArray, used to reset speed before a seek.
     *
     * refreshBtns shows the playing state only when the channel's video rate index equals this
     * value: with 4, a playing channel at rate 4 shows playing, and at any other rate it shows not
     * playing.
     */
    private int defaultVideoRateIndex = 4;

    /**
     * Two-level cache of RecordDaysInfo: the outer key is an Integer and the inner key a String.
     *
     * Cleared and set to null on detach.
     *
     * Cache of record-day results keyed by channel number, then by a string key; each channel's
     * inner map is made on first use by getRecordMonthArrayWithChannelNo.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<Integer, HashMap<String, RecordDaysInfo>>();
    /**
     * Disposed on detach only while it is still active.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    private int playRateMaxLimit = 6;

    /**
     * Set to true after each start that returns 0.
     */
    private boolean stepState;
    //是否需要单孔重联
    /**
     * 是否重新登录设备。
     *
     * Together with deviceId, lets startPlaybackChannel skip silently while that device is not
     * online.
     */
    private boolean mReLoginDev;
    /**
     * Set only in onPause, so the first onResume does not restart playback; only a resume that
     * follows a pause does.
     */
    private boolean isOnResume = false;

    // 是否开启了声音
    //是否打开声音
    /**
     * Refreshed from the sound setting at each first frame, then read by the delayed first-frame
     * task to decide on audio focus and the sound state.
     *
     * Updated only when openSound or closeSound returns 0 in openOrCloseSound.
     *
     * Shared sound flag; refreshBtns turns audio on for a player only when it is playing and this
     * flag is true.
     *
     * Starts true and is returned as is by getSoundStatus.
     */
    private boolean isOpenSound = true;
    /**
     * Fixed key strings, "calendar" and "playerId", kept in fields rather than literals at each
     * use.
     *
     * Map keys shared by rePlayBack, which builds the what-6 message, and checkTimeFileList, which
     * reads it.
     */
    private String keyMessCalendar = "calendar";
    private String keyMessPlayerId = "playerId";

    /**
     * Values written per channel through setPlayVideoStateWithChannelNum; the handler writes
     * noVideo when no file exists for the time, when playback fails and when the relay limit is
     * hit.
     */
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;

    /**
     * Disposable 池，当页面或者其他销毁事件发生时，将 Disposable 加入池中，销毁事件发生的时候，可以取消所有的监听事件。
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Both maps go from Integer to Integer, one for play state and one for a rate index.
     *
     * 通道是否在播放状态。
     *
     * Maps channel number to play state; while it is null, writes are dropped and reads return 0.
     */
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();
    /**
     * Maps channel number to speed index. While the map is null, setVideoRateWithChannelNum does
     * nothing and getVideoRateWithChannelNum returns defaultVideoRateIndex.
     */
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
    //默认的解码器类型
    /**
     * When 0 and the host is not an ALI connection, videoFront refuses every speed change.
     */
    private int mCurrentDecoderType;
    /**
     * 选中当前码流类型。
     *
     * Stream type used for every channel started through startPlayBack and recorded in
     * lastPlayState.
     */
    private int selectStreamType = 0;
    /**
     * Limits automatic restarts after a session-full report for a P2PPRO IP camera that is not
     * binocular: the first report restarts playback after 500 ms and sets it to 1, the next finds
     * it non-zero, resets it to 0 and shows the session-full text, so restarts and messages
     * alternate.
     *
     * Reset to 0 each time a player shows its first frame.
     */
    private int fullBandWidthCount = 0;
    // 记录播放出错次数，key为错误码，
    /**
     * Public and mutable, so code outside this class can read and change these counts directly.
     *
     * Holds counts keyed by error code. clearVideoPlayErrorMap zeroes its two keys.
     *
     * onVideoPlayError only increments codes that are already keys, so the map must be seeded with
     * the codes to track; any other code is ignored.
     *
     * Returned unchanged by getVideoPlayError to the weak-network handler; this class only passes
     * the map on.
     */
    public Map<Integer, Integer> videoPlayError;
    /**
     * Failed-query counter keyed by channel number. It is reset to 0 when a search starts and
     * raised by onError. It is read and written without null checks, so it must be assigned before
     * any search begins.
     *
     * Per-channel count of failed file searches, raised in the search error callback and checked
     * against the retry limit there.
     */
    public Map<Integer, Integer> retryCountMap = new HashMap<>();
    private final int RETRY_COUNT = 2;
    /**
     * 当前设备所有不支持硬解的通道集合。
     *
     * Channel numbers for which getCurrentDecoderType turns a stored 0 into 1.
     */
    private ArrayList<Integer> notSupportHardDecoders = new ArrayList<>();
    /**
     * 总线程，主要用于处理播放事件。
     *
     * Receives the delayed what-6 file-check messages and is also attached to each replacement
     * player created in stopPlayerPlay.
     *
     * Delayed-message handler; onPause drops every pending message, so a queued slip or menu hide
     * never runs after the screen pauses.
     *
     * Handed to every player in startPlaybackChannel, so removeMessage clears what=5 messages
     * queued through any of them.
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
                    setPlayState(playId, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 13, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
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
    //设备消息广播接收者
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
    /**
     * Static and shared by every instance, unlike the per-instance final codes above.
     */
    private final static int HIDE_HOR_MENUS = 5;
    private int refreshTime = 0;

    /*
     * Drives playback of recorded video for one device. Player events arrive as Handler messages on
     * sHandler, which maps each message code to view updates, stops, retries or restarts through the
     * model manager. Device logon broadcasts arrive through mBroadcastReceiver and start, stop or
     * replay channels. Per-channel state is kept in integer-keyed maps, and notSupportHardDecoders
     * records every channel that raised a hardware decoder error before it is replayed. Delayed work
     * runs on RxJava timers observed on the main thread. Both callbacks drop every event while mView
     * is null.
     *
     * Besides the presenter contract, the class acts as network-speed and play-error provider for
     * weak-network statistics and as the delegate of PBMPlaybackModelManager, so model callbacks and
     * statistics queries both land on this instance.
     */

    /**
     * Only the view is stored; deviceId, mContext and playbackModelManager are not assigned by
     * this constructor, although handler branches dereference playbackModelManager.
     */
    public PBMPlaybackPresenter(PlaybackContract.PlaybackView mView) {
        this.mView = mView;
    }

    /*
     * Drives recorded-video playback for a multi-pane view: the model manager reports per-player
     * events keyed by a playback id, and each handler looks up that TDPlayer and pushes state,
     * buttons, sound and time into the PlaybackView. A player counts as the current one when its frame
     * layout has the same view id as the pane the view has selected, and many steps only run for that
     * player. Connection type (ALI, P2PPRO) and storage type (cloud) choose how seek-ready,
     * first-frame and encryption events are handled. Per-channel play state, sound choice and RxJava
     * timers are shared across these handlers, and onDetach tears all of them down.
     *
     * Serves as the playback presenter, as the network-speed and play-error provider for the
     * weak-network handler, and as the delegate that receives player events from
     * PBMPlaybackModelManager.
     */

    /**
     * Used as the gate for sound defaults and for the connect-type lookup and statistics events;
     * cleared on detach.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Finds the player's frame layout from its playback id and casts it to VideoSufaceView, so the
     * layout must be that type; a missing view, player or layout drops the update.
     */
    private void setPlayState(String playbackId, int state, String content) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout layout = player.getFrameLayout();
        if (null == layout) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) layout, state, content);
    }

    /**
     * Same lookup as the three-argument overload, but forwards a message code together with a
     * channel number.
     */
    private void setPlayState(String playbackId, int messageCode, int channelNum, String content) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout layout = player.getFrameLayout();
        if (null == layout) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) layout, messageCode, channelNum, content);
    }

    /**
     * Restarts a single player with its own channel, stream type and surface view; it reads
     * getSurfaceView, not the frame layout that the state updates use.
     */
    private void rePlayBack(String playbackId) {

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player == null");
            return;
        }
        int channelNum = player.getChannelNum();
        FrameLayout layout = player.getSurfaceView();
        if (null == layout) {
            BCLLog.e("Replay：surfaceView == null");
            return;
        }
        startPlaybackWithSufaceView(channelNum, (VideoSufaceView) layout, player.getStreamType());
    }

    /**
     * Runs when a seek is ready: it re-enables controls for the selected pane on some connection
     * types and then restarts the progress timer.
     */
    private void playbackSeekReady(String playbackId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player ==null");
            return;
        }
        VideoSufaceView mSurfaceView = mView.getCurSelectedImageView();
        if (null == mSurfaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }
        // The player is the selected pane when the ids match.
        boolean isCurrent = (player.getFrameLayout().getId() == mSurfaceView.getId()) ? true : false;
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (isCurrent) {
            int messageCode = mView.getPlayState(mSurfaceView);
            // Encryption is inferred from the state the view shows now, not asked of the player.
            boolean isEncrypted = (messageCode == TDConstants.TDMessageCode
                    .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) ?
                    true : false;
            // ALI hosts always get the menu and play buttons enabled; P2PPRO hosts only when the
            // pane is not showing the encryption prompt; other types leave them unchanged.
            if ((null != host) && ((host.getiConnType() == ConnType.ALI.getValue()) ||
                    (host.getiConnType() == ConnType.P2PPRO.getValue() && !isEncrypted))) {
                mView.setMenuBtnState(true);
                mView.setVideoPlayState(true);
            }
        }
        // For ALI hosts the surface is set to state 2 whether or not it is the selected pane.
        if ((null != host) && (host.getiConnType() == ConnType.ALI.getValue())) {
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        }
        // Runs for every player that reaches this point, selected or not; the first-frame path
        // passes 1 instead.
        startUpdateProgressTimer(3);
    }

    /**
     * Returns false whenever the view, the player or the selected pane is missing, so a lookup
     * failure is treated as "not current".
     */
    private boolean checkIsCurrentPlayer(String playbackId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player ==null");
            return false;
        }
        VideoSufaceView mSurfaceView = mView.getCurSelectedImageView();
        if (null == mSurfaceView) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        return (player.getFrameLayout().getId() == mSurfaceView.getId()) ? true : false;
    }


    /**
     * Overwrites any earlier state for the channel; the first-frame handler writes 1.
     */
    public void setPlayVideoStateWithChannelNum(int channelNum, int playVideoState) {
        if (null == playVideoStateMap) {
            return;
        }
        playVideoStateMap.put(channelNum, playVideoState);
        BCLLog.a("[setPlayVideoStateWithChannelNum]Playback Status Collection playVideoStateMap:"
                + playVideoStateMap);
    }

    /**
     * Returns 0 both when the map is absent and when the channel has no entry, so 0 also means
     * "unknown".
     */
    public int getPlayVideoStateWithChannelNum(int channelNum) {
        if (null == playVideoStateMap) {
            return 0;
        }
        Integer integer = playVideoStateMap.get(channelNum);
        if (null == integer) {
            return 0;
        }
        return playVideoStateMap.get(channelNum);
    }

    /**
     * Runs on a player's first frame. It resets counters, shows the pane as playing, applies the
     * sound setting, schedules a 300 ms follow-up for focus, sound and cloud speed, marks the
     * channel state as 1, and records a connection statistic.
     */
    private void playbackFirstFrame(String playbackId) {
        YouMengUtil.onEvent(mContext, Event.PLAYBACK_FIRSTFRAME);
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            BCLLog.e("player ==null");
            return;
        }
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        fullBandWidthCount = 0;
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");

        mView.showPlayBackTip();
        VideoSufaceView currentView = mView.getCurSelectedImageView();
        if (null == currentView) {
            BCLLog.e("surfaceView == null");
            return;
        }
        boolean isCurrent = (player.getFrameLayout().getId() == currentView.getId()) ? true : false;
        if (isCurrent) {
            mView.setMenuBtnState(true);
            // Cloud-play channels keep their play button state here; their speed is restored in
            // the delayed task.
            if (getPlayBackType(player.getChannelNum()) != StorageType.CLOUD_PLAY.getValue()) {
                mView.setVideoPlayState(true);
            }
        }

        // Must run before the timer below, because it refreshes isOpenSound, which the task reads.
        defaultCloseVideoSound(player);
        // The delay runs on the main thread and is added to the composite, so onDetach cancels it;
        // mView is checked again inside because detach can happen during the 300 ms.
        Disposable disposable = Observable
                .timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (null == mView) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // The selected pane can change during the delay, so currency is checked
                        // again; players that are not current are always muted.
                        if (checkIsCurrentPlayer(player.getPlayerId())) {
                            startUpdateProgressTimer(1);
                            if (isOpenSound) {
                                player.audioFocus();
                            }
                            resetSound(player, isOpenSound);
                            mView.setStreamTypeBtnState(player.getStreamType());
                        } else {
                            resetSound(player, false);
                        }

                        if (getPlayBackType(player.getChannelNum()) == StorageType.CLOUD_PLAY
                                .getValue()) {
                            int rate = getVideoRateWithChannelNum(player.getChannelNum());
                            // An out-of-range index falls back to 4, normal speed; for example, a
                            // stored 9 becomes 4, which sends 1.
                            if (rate >= playRateArray.length) {
                                rate = 4;
                            }
                            int fastForwardSpeed = playRateArray[rate];
                            if (fastForwardSpeed < 0) {
                                fastForwardSpeed = -fastForwardSpeed;
                            }
                            int code = player.playBackFastForward(fastForwardSpeed);
                            if (code == 0) {
                                // 等于0表示成功
                                mView.updateSpeedMenuState(rate);
                                // Normal speed shows the pause button, and any other speed shows
                                // the play button.
                                if (rate != 4) {
                                    mView.showPlayBtn();
                                } else {
                                    mView.showPlayPausBtn();
                                }
                            }
                            // Saved even when the fast-forward call fails, so a clamped index is
                            // stored as 4.
                            setVideoRateWithChannelNum(player.getChannelNum(), rate);
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);

        // 首帧时做建链统计
        Host host = null;
        if (null != player) {
            host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        }

        // The statistic is only sent for ALI and P2PPRO hosts.
        if ((null != host) && (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue())) {
            String connName = ((host.getiConnType() == ConnType.ALI.getValue())) ? "[ali]" :
                    ((host.getiConnType() == ConnType.P2PPRO.getValue())) ? "[p2ppro]" : "";
            // Stream type 0 gives "[HD]", 1 gives "[SD]", and anything else gives an empty label.
            String streamName = (player.getStreamType() == 0) ? "[HD]" : (player.getStreamType() == 1) ? "[SD]" : "";
            String channelName = "";
            int type = player.getStreamConnectType(mContext);
            String typeName = "[none]";
            // Connect types 0, 1 and 2 map to labels; any other value keeps "[none]".
            switch (type) {
                case 0:
                    typeName = "[direct]";
                    break;
                case 1:
                    typeName = "[hole]";
                    break;
                case 2:
                    typeName = "[agent]";
                    break;
            }
            String deviceName = "";
            // Example: an ALI host on stream 0 with connect type 1 gives "[ali][HD][hole]", since
            // the channel and device names are empty.
            String result = String.format("%s%s%s%s%s", connName, streamName, channelName, typeName, deviceName);
            StatisticManager.getInstance().onEvent(mContext, "playback_getFirstFrame", result);
        }
    }

    /**
     * 是否打开声音
     */
    private void defaultCloseVideoSound(TDPlayer player) {
        // Only acts when a context has been set. The setting itself is read from the application
        // context, not from mContext.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mContext != null) {
            isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
            if (!isOpenSound) {
                // With sound turned off, the player is set to mute by default and its sound
                // closed; the button shows off when closing returns 0, or else when the player
                // reports sound already closed.
                player.setPlayerDefaultMute(true);
                if (player.closeSound() == 0) {
                    mView.setSoundBtnState(false);
                } else {
                    if (!player.getOpenSoundStatus()) {
                        mView.setSoundBtnState(false);
                    }
                }
            }
        }
    }

    /**
     * Restarts every pane by stopping all playback and then starting it again, and does nothing
     * once the view is detached.
     */
    private void rePlayBackAll() {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayback();
        startPlayback();
    }

    /**
     * 视频加解密
     */
    private void videoIsEncrypted(String playbackId) {
        // Handles an encrypted stream. With no stored password it shows the encryption prompt, and
        // for ALI or P2PPRO cloud channels it moves the time bar to the file start; with a
        // password it restarts playback with decryption, in one of three ways.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            return;
        }
        // Without a start time there is no position to resume from, so nothing is done.
        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (null == startTime) {
            BCLLog.e("mStartTime == null");
            return;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        String channelId = channel.getStrId();
        if (null == channelId) {
            return;
        }
        final String finalPassword = TDDataSDK.getInstance().getVideoDecryptWithType
                (2, channelId);
        FrameLayout frameLayout = player.getFrameLayout();
        // An empty or null password means none is stored for this channel.
        if (TextUtils.isEmpty(finalPassword)) {
            if (null != frameLayout) {
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode
                        .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
            }
            // 阿里或P2PPRO设备云存储回放时，更新播放时间
            String hostId = channel.getHostId();
            if (TextUtils.isEmpty(hostId)) {
                BCLLog.e("TextUtils.isEmpty(hostId)");
                return;
            }
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (null == host) {
                return;
            }
            // Returns unless the host is ALI or P2PPRO and the channel uses cloud storage.
            if (!((host.getiConnType() == ConnType.ALI.getValue()) || (host.getiConnType() == ConnType
                    .P2PPRO.getValue())) || channel.getStorageType() != StorageType.CLOUD_PLAY.getValue()) {
                return;
            }
            TDHardPlayFile hardPlayFile = playbackModelManager.getHaldFile(channel.getiNum());
            if (null == hardPlayFile) {
                return;
            }
            VideoSufaceView currentView = mView.getCurSelectedImageView();
            if (null == currentView) {
                BCLLog.e("surfaceView == null");
                return;
            }
            boolean isCurrent = (player.getFrameLayout().getId() == currentView.getId()) ? true : false;
            if (isCurrent) {
                Calendar cal = Calendar.getInstance();
                // The file's start-time string is parsed to milliseconds so the selected pane
                // shows where the cloud file begins.
                cal.setTimeInMillis(TimeUtils.string2Millis(hardPlayFile.getStrStartTime()));
                mView.updatePlayTime(cal);
            }
            return;
        }

        // The default window ends one hour from now; the by-file branch replaces it.
        final Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.HOUR_OF_DAY, 1);

        // By-file playback covers the whole day of the start time and seeks by offset; for
        // example, a start at 14:30:00 gives midnight to next midnight and an offset of 52,200,000
        // ms.
        if (isPlayBackByFileEnable(deviceId, finalPassword)) {
            final Calendar dayStart = Calendar.getInstance();
            dayStart.setTime(startTime.getTime());
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);

            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);

            player.playBackVideoDecryptByFile(dayStart, endTime, startTime
                    .getTimeInMillis() - dayStart.getTimeInMillis(), finalPassword);
        } else if (isShouldReCreatePlay(finalPassword)) {
            player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                @Override
                public void onSuccess() {
                    player.playBackVideoDecrypt(startTime, endTime, finalPassword);
                }
            });
        } else {
            player.playBackVideoDecrypt(startTime, endTime, finalPassword);
        }
        if (null != frameLayout) {
            // State 1 is set once decryption has been started, or queued to start, on any of the
            // three paths.
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
    }

    /**
     * 视频解密失败
     */
    private void videoDecryptFailed(String playbackId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playbackId);
        if (null == player) {
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_video_encrypt_failed));
        FrameLayout frameLayout = player.getFrameLayout();
        if (null != frameLayout) {
            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode
                    .TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), "");
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }
        if (null != mContext) {
            mContext = null;
        }
        PBMWakeManager.getInstance().stopWakeDevice();
        PBMWakeManager.getInstance().stopKeepLive();
        if (null != mRecordMonthArrays) {
            mRecordMonthArrays.clear();
            mRecordMonthArrays = null;
        }
        if (null != netHandler) {
            netHandler.setNetworkSpeedProvider(null);
            netHandler.setVideoPlayErrorProvider(null);
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }
        cancelCheckFileRunnable();
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        if (null != mGetRecordDaysWithChannelNoDisposable && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }
        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        if (null != mCompositeDisposable) {
            // Disposing the composite cancels any 300 ms first-frame task still pending.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /*
     * Presenter for the playback screen. initWithDeviceId resolves the host from a device id or a
     * group channel, builds the model manager, chooses device or cloud storage for the channel, and
     * starts playing it on its surface view. startPlayback asks the model manager for a two-hour
     * window, shows connection progress on the view and refreshes the time shaft. A once-per-second
     * RxJava timer polls every player that is playing back, turns the reported seconds into a calendar
     * in the playback time zone, stores it in the model manager and pushes it to the view for the
     * current player. stopPlayback stops that timer and tears down every player.
     *
     * Acts as the view's presenter, as the speed and play-error provider for
     * WeakNetworkStatisticalHandler, and as the delegate that receives the model manager's callbacks.
     */

    @Override
    public void initWithDeviceId(String deviceId, int channelNum, GroupChannel groupChannelBean, boolean allowDevicePlayback) {
        // Nothing below runs until the view has been attached. A null mView leaves the presenter
        // with no handler and no model manager.
        BCLLog.a("[initWithDeviceId]-Initialize device information"+" hostId:"+deviceId+" channelNumber:"+channelNum+" groupChannel:"+groupChannelBean);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        //初始化各参数
        clearVideoPlayErrorMap();
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);
        Host login = null;
        // When no device id is given, the group channel supplies both the host id and the channel
        // number, and its channel number replaces channelNum.
        if (TextUtils.isEmpty(deviceId) && groupChannelBean != null) {
            deviceId = groupChannelBean.getHost_id();
            channelNum = groupChannelBean.getChannel_no();
        }
        //通过设备deviceId获取登录信息
        login = TDDataSDK.getInstance().getHostById(deviceId);
        // Assigned before the null check, so a failed lookup leaves mHost null and returns before
        // any model manager exists.
        mHost = login;
        if (login == null) return;
        this.deviceId = login.getStrId();
        //初始化播放控制器
        playbackModelManager = new PBMPlaybackModelManager();
        // init has to come first, because setChannelNum reads channelList straight after.
        playbackModelManager.init(mHost, this.deviceId, groupChannelBean);
        playbackModelManager.setDelegate(this);

        //检测是否单孔复用
        checkDeviceOneHoleEnable(mView.getCurSelectedImageView());
        //监听设备
        int channel = setChannelNum(channelNum);
        // Listens for device message broadcasts for the rest of the session.
        registerDeviceReceiver();

        //不支持云播放的情况下，设置成经典回放
        if (!PayCloudUtils.isDeviceSupportCloud(mHost, false) && !PayParamUtils.isEnableCloudNetWorkError()) {
            // Classic playback is forced only when the device has no cloud support and the cloud
            // network error flag is off. Every other case shows the cloud view.
            mView.showCloudPlayBackView(false, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(channel, com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue());
        }else{
            // Starts from the channel's stored storage type. It falls back to PLAY_BACK when the
            // manager has no such channel.
            int currentType = getPlayBackType(channel);
            // If the SDK has no such device, only allowDevicePlayback can force cloud playback.
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            //不允许设备回放，或设备不在线/处于工作状态2时，使用云回放
            if (!allowDevicePlayback || device != null && (device.getDeviceWorkState() == 2
                    || device.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                // Example: allowDevicePlayback is true but the device reports work state 2, so the
                // channel switches to CLOUD_PLAY.
                currentType = com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, currentType);
            playbackModelManager.setStorageType(channel, currentType);
        }
        // Runs after the storage type is set, so the view receives channels that already carry
        // their storage choice.
        mView.updateChannelManager(playbackModelManager.channelList);

        if (mHost == null) {
            return;
        }

        // ap无法预览
        if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            //获取播放通道窗口下标
            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channel);
            // A value of -1 means the channel is not in the manager's list. The method then
            // returns, so nothing plays and the rate and decoder steps at the end are skipped too.
            if (groupIndex == -1) {
                BCLLog.e("groupIndex == -1");
                return;
            }
            List<VideoSufaceView> imageViews = mView.getImageViewsWithIndex(groupIndex);
            // Playback needs at least one surface in the channel's window group, and it uses the
            // first one.
            if (imageViews == null || imageViews.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
            }

            //开始播放视频
            if (channel != -1) {
                //保存播放init状态
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);

                //播放该通道
                startPlaybackChannel(groupIndex, channel, imageViews.get(0), 0);
            }
        }
        // AP sub-connection hosts skip the auto-start block but still reach this line, so they get
        // the default speed and the decoder type.
        setVideoRateWithChannelNum(channel, defaultVideoRateIndex);
        // Read from local config only after playback has been started.
        mCurrentDecoderType = CWLocalConfigUtil.getCurrentDecoderType(mView.getContext());
    }

    /**
     * 注册设备消息监听广播
     */
    private void registerDeviceReceiver() {
        // Registers only while a view is attached, and uses the view's context, so that context
        // holds the registration.
        if (mView != null) {
            IntentFilter intentFilter = new IntentFilter();

            //设备状态事件
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");

            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts from within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mView.getContext().registerReceiver(
                        mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mView.getContext().registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }
    }

    /**
     * -1 means pick the first channel in the manager's list. Example: -1 with a first channel
     * whose iNum is 3 returns 3. An empty list or a null first entry keeps -1.
     */
    private int setChannelNum(int channelNum) {
        int channel = channelNum;
        if (channelNum == -1) {
            List<Channel> mChannelList = playbackModelManager.channelList;
            if (mChannelList != null && !mChannelList.isEmpty()) {
                Channel mChannel = mChannelList.get(0);
                if (mChannel != null) {
                    channel = mChannel.getiNum();
                }
            }
        }
        return channel;
    }

    public void setVideoRateWithChannelNum(int channelNum, int videoRate) {
        if (videoRateIndexMap == null) {
            return;
        }
        videoRateIndexMap.put(channelNum, videoRate);
        BCLLog.a("[setVideoRateWithChannelNum]-Add fast-forward channel marker"+" videoRateIndexMap:"+videoRateIndexMap);
    }

    /**
     * Example: when channel 2 has no entry, the result is defaultVideoRateIndex, which is 4.
     */
    public int getVideoRateWithChannelNum(int channelNum) {
        if (videoRateIndexMap == null) {
            return defaultVideoRateIndex;
        }
        Integer videoRateIndex = videoRateIndexMap.get(channelNum);
        if (videoRateIndex == null) {
            return defaultVideoRateIndex;
        }
        BCLLog.a("[getVideoRateWithChannelNum]-Get the current speed value:"+videoRateIndex);
        return videoRateIndex;
    }

    /**
     * Returns the channel's own storage type, or PLAY_BACK when the channel is unknown.
     */
    private int getPlayBackType(int channel) {
        int storageType = com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue();
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channel);
        if (mChannel == null) {
            return storageType;
        }
        return mChannel.getStorageType();
    }

    /**
     * @function 初始化播放状态为默认值
     */
    private void initPlaystate() {
        // Default state: group 0, stream type 0, group count 1 and last count 1, for the current
        // deviceId.
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }

    /**
     * Creates the map on first use, then sets both known codes back to 0. Any other keys are left
     * as they are.
     */
    private void clearVideoPlayErrorMap() {
        if (videoPlayError == null) {
            videoPlayError = new HashMap<Integer, Integer>();
        }
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    //函数支持单孔重联和单孔复用
    @Override
    public void checkDeviceOneHoleEnable(VideoSufaceView imageView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (imageView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        // When the manager reports one-hole is not enabled, the presenter marks the device for
        // re-login, shows a progress dialog and listens for device broadcasts.
        if (!playbackModelManager.checkDeviceOneHoleEnable()) {
            mReLoginDev = true;
            mView.showMyProgressDialog();
            registerDeviceReceiver();
        }
    }

    /**
     * Reads "decoderType" from the sandbox, defaulting to 1. Example: a stored 0 with channel 5 in
     * notSupportHardDecoders returns 1; channel 6, which is not in the list, returns 0.
     */
    public int getCurrentDecoderType(int channelNo) {
        int decoder = TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
        if (decoder == 0
                && notSupportHardDecoders != null
                && notSupportHardDecoders.contains(channelNo)) {
            return 1;
        } else {
            return decoder;
        }
    }

    /**
     * Resolves the device's playback time zone at startTime, using an empty string when none is
     * found, and never forces the start.
     */
    private void startPlayback(final int channelNum, Calendar startTime) {
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, startTime, true);
        String tZone = "";
        if (timeZoneDayLightBean != null) {
            tZone = timeZoneDayLightBean.getTimeZone();
        }
        startPlayback(channelNum, startTime,tZone ,false);
    }

    /**
     * Returns early, before anything is created, when there is no view or no start time.
     */
    private void startPlayback(final int channelNum, Calendar startTime, String localTimeZone, boolean isForceStartPlay) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }
        BCLLog.a("[startPlayback]-Playback starts after the player is created and associated"+" channelNumber: "+channelNum+" startTime:"+startTime+" isForceStartPlay:"+isForceStartPlay);
        // The end is the start plus two hours, with Calendar handling day rollover. Example: 23:30
        // gives 01:30 on the next day.
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(startTime.getTime());
        endTime.add(Calendar.HOUR_OF_DAY, 2);
        // Both the player and its Channel must exist, and the player must already have a surface
        // view. Otherwise nothing starts.
        final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }
        Channel channel =
                playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if(channel==null){
            return;
        }
        FrameLayout surfaceView = player.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        // Only the current player gets its caption set and a progress listener. Background players
        // start silently.
        if(checkIsCurrentPlayer( player.getPlayerId())) {
            mView.setHostChannelCaption((VideoSufaceView) surfaceView, channel.getStrCaption());
            player.setShowConnectProgress(true);
            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int Progress, int reLondCount) {
                    if (player == null) {
                        return;
                    }
                    FrameLayout playSurface = player.getSurfaceView();
                    if (playSurface != null) {
                        if (mView != null) {
                            int currPlayState = mView.getCruPlatStateState();
                            //播放状态
                            if (currPlayState == 0
                                    || currPlayState == 1) {
                                String reLink = BCLStringUtils.format(
                                        BCLStringUtils.getString(R.string.pbm_re_play_times), reLondCount);
                                String trans = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);

                                // Example: 2 reconnects at 40 percent shows the retry text, a
                                // comma, the transfer text and 40%. With 0 reconnects only the
                                // transfer text and 40% are shown.
                                if (reLondCount > 0) {
                                    mView.setPlayState((VideoSufaceView) playSurface, 1, BCLStringUtils.format("%s,%s %d%%", reLink, trans, Progress));
                                } else {
                                    mView.setPlayState((VideoSufaceView) playSurface, 1, BCLStringUtils.format("%s %d%%", trans, Progress));
                                }
                                BCLLog.a("[startPlayback]-Video connection callback"+ BCLStringUtils.format("%s,%s %d%%", reLink, trans, Progress));
                            }
                        }
                    }
                }
            });
        }
        // Calls through the player's channel number rather than the argument.
        int backPlayRet = playbackModelManager.startPlayback(player.getChannelNum(), startTime, endTime, localTimeZone, isForceStartPlay);
        // A result of 0 is success. The channel's state becomes 1, and for the current player the
        // time shaft is filled from hard-play files cached under a key built from the channel and
        // the start time. That player also takes audio focus.
        if (backPlayRet == 0) {
            stepState = true;
            setPlayVideoStateWithChannelNum(channelNum, 1);
            if (checkIsCurrentPlayer( player.getPlayerId())){
                String cacheFileKey = getHardPlayFilesKey(channelNum, startTime);
                refreshTimeShaft(playbackModelManager.getAllHardPlayFiles(channelNum, cacheFileKey), channelNum, startTime);
                player.audioFocus();
            }

            BCLLog.a("[startPlayback]-Start playback");
        } else {
            // The failure code itself is passed to the view as the play state, and the channel's
            // state is set to 0.
            mView.setPlayState((VideoSufaceView) surfaceView, backPlayRet, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.a("[startPlayback]-Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }

    }

    /**
     * A non-zero seek result falls back to stopping that channel's player and starting a fresh
     * playback at the seek time, with the time zone worked out again.
     */
    private void playbackSeek(final int channelNum, Calendar time) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }

        // Menu buttons are disabled before every seek attempt.
        mView.setMenuBtnState(false);
        int ret = playbackModelManager.playbackSeek(channelNum, time);
        if (ret != 0) {
            stopPlayerPlay(playbackModelManager.getPlayerWithChannelNo(channelNum));
            startPlayback(channelNum, time);
        }
    }

    //设置定时器
    private void startUpdateProgressTimer(int delay) {
        // Prevents a second timer while one is still subscribed.
        if (disposable!=null){
            return;
        }

        // The first tick comes after delay seconds and then one every second. Ticks are observed
        // on the main thread, so the view calls below run there.
        disposable = Observable.interval(delay, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
                if (playerArray == null) {
                    return;
                }
                // Only players whose playback status is true are updated. Only the current
                // player's time is sent to the view.
                for (TDPlayer player : playerArray) {
                    if (player != null && player.getPlayBackStatus()) {
                        onUpdateProgressTimer(player.getPlayerId(), checkIsCurrentPlayer( player.getPlayerId()));
                        BCLLog.d("onUpdateProgressTimer:" + System.currentTimeMillis());
                    }
                }
            }
        });
    }

    /***
     * 更新回放进度
     */
    private void onUpdateProgressTimer(String  playId,boolean isNeedSetTimeShaftProgress) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlayer = playbackModelManager.getPlayerWithPlayerId(playId);
        int[] outValue = new int[1];
        if (currentPlayer != null) {
            // The player writes its time in seconds into outValue[0]. A result of -1, or a zero
            // value, is treated as no data and only logged.
            int ret = currentPlayer.updateHardPlay(outValue);
            if (ret != -1 && outValue[0] != 0) {
                //4G p2ppro专网
                if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                        && getPlayBackType(currentPlayer.getChannelNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                    int time = outValue[0];
                    BCLLog.d("onUpdateProgressTimer" + "time:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======");
                    Calendar syncCalendar = Calendar.getInstance();
                    Date date = new Date();
                    date.setTime(time * 1000L);
                    syncCalendar.setTime(date);
                    TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
                    if(device == null){
                        return;
                    }
                    updatePlayTime(syncCalendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, syncCalendar, true), currentPlayer, isNeedSetTimeShaftProgress);
                    return;
                }
                Date date = new Date();
                int timezoneDiff = 0;
                TimeZone timeZone = TimeZone.getDefault();
                // Raw offset in milliseconds from the device zone when the type is 2, or from the
                // custom zone when the type is 3. Any other type keeps 0.
                int deviceTimeZoom = 0;
                //p2p,多协议的时候,走p2p取时区
                if (mHost != null && (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                        || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                    PlayBackTimeZoomInfo data = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
                    if (data != null && data.getType() == 2) {
                        if (!TextUtils.isEmpty(data.getDeviceTimeZone())) {
                            deviceTimeZoom = TimeZone.getTimeZone(data.getDeviceTimeZone()).getRawOffset();
                        }
                    } else if (data != null && data.getType() == 3) {
                        if (!TextUtils.isEmpty(data.getCustomTimeZone())) {
                            deviceTimeZoom = TimeZone.getTimeZone(data.getCustomTimeZone()).getRawOffset();
                        }
                    }
                    // This time is used only to choose the zone. Example: 1,700,000,000 with a raw
                    // offset of 28,800,000 ms gives 1,699,971,200.
                    int time = outValue[0] - deviceTimeZoom / 1000;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time * 1000L);
                    TimeZoneDayLightBean timeZoneDayLightBean =
                            TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
                    if(timeZoneDayLightBean!=null){
                        timeZone =TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                    }
                }

                // For other connection types the phone's default zone is kept. The offset is
                // measured at the current moment, not at the playback time.
                int zoneOffset = timeZone.getOffset(date.getTime());
                int zeroMinuteOffset = TimeZone.getTimeZone("GMT0").getOffset(date.getTime());
                // GMT0's offset is 0, so a zone at UTC+8 gives a timezoneDiff of 28800, and that
                // many seconds are removed from outValue[0].
                timezoneDiff = (zoneOffset - zeroMinuteOffset) / 1000;

                int time = outValue[0] - timezoneDiff;
                BCLLog.d("onUpdateProgressTimer" + "time:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneDiff);
                Calendar syncCalendar = Calendar.getInstance();
                Date date2 = new Date();
                date2.setTime(time * 1000L);
                syncCalendar.setTime(date2);
                // When the SDK does not know the device, this tick is dropped without updating
                // anything.
                TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if(device == null){
                    return;
                }
                updatePlayTime(syncCalendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, syncCalendar, true), currentPlayer, isNeedSetTimeShaftProgress);
            } else {
                BCLLog.e("startUpdateProgressTimer error ret = " + ret + " outValue=" + outValue[0]);
            }
        }
    }

    /**
     * 更新时移进度&播放时间以及缓存播放状态&时间信息
     */
    private void updatePlayTime(Calendar syncCalendar, TimeZoneDayLightBean timeZoneDayLightBean, TDPlayer currentPlayer, boolean isNeedSetTimeShaftProgress) {
        // Without a zone bean nothing is stored or shown for this tick.
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        // Changing the zone keeps the same instant and only changes how the fields read.
        syncCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));

        // Saved for every playing channel, so a later restart or switch can resume from it.
        playbackModelManager.setStartTime(currentPlayer.getChannelNum(), syncCalendar);

        BCLLog.d("onUpdateProgressTimer" + "----" + currentPlayer.getChannelNum() + "-----" + syncCalendar.getTimeInMillis());
        // Only the current player updates syncCalendar and the view's clock.
        if (isNeedSetTimeShaftProgress) {
            this.syncCalendar = syncCalendar;
            if (mView != null) {
                mView.updatePlayTime(syncCalendar);
            }
        }
    }

    /**
     * 停止对应Ch播放器
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        // Order: clear the time shaft files, stop the player, destroy it, then remove it from the
        // manager.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        clearTimeShaftFileList(player.getChannelNum());
        onPlayerStopPlayback(player);
        onPlayerDestroy(player);
        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    @Override
    public void stopPlayback() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        BCLLog.i("stopPlayback");
        // The timer is stopped first so no tick reaches players while they are being torn down.
        if (disposable!=null) {
            disposable.dispose();
            disposable=null;
        }
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if(playerArray==null){
            return;
        }
        for (TDPlayer player :playerArray) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            // Each player's sound is closed before it is stopped and destroyed. Its speed returns
            // to the default and its play state becomes 0.
            defaultCloseVideoSound(player);
            onPlayerStopPlayback(player);
            onPlayerDestroy(player);
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);

        }
        // After every player is destroyed the list is emptied, and the view's zoom, menu buttons
        // and time shaft are reset.
        playerArray.clear();
        mView.closeZoom();
        mView.setMenuBtnState(false);
        mView.updateTimeShaft(null, null);
    }

    /**
     * Stops the player, then marks the view's video play state true. It does nothing without a
     * player or a view.
     */
    private void onPlayerStopPlayback(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayerPlay(player);
        mView.setVideoPlayState(true);
    }

    /*
     * Runs the playback screen's per-channel video controls: sound on and off with a permission check,
     * pause and resume, speed changes, and seeking when the user drags the timeline. Players are
     * looked up through PBMPlaybackModelManager by surface view or channel number, and results go back
     * to the PlaybackView. A timeline move is not acted on at once: rePlayBack posts a delayed what-6
     * message on sHandler carrying the time and channel number, and checkTimeFileList later decides to
     * seek, restart or search for files. Speed is kept as an index into playRateArray per channel,
     * where index 4 means normal speed.
     */


    /**
     * 终止播放
     */
    private void stopPlayerPlay(final TDPlayer player) {
        // Stops one player and resets its channel to normal speed; when the host is a
        // NetVideoServer on a DDNS connection it also swaps in a fresh player on the same surface.
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mView == null) {
            return;
        }

        mView.closeZoom();
        player.closeSound();
        FrameLayout frameLayout = player.getFrameLayout();
        // The surface's play state is reset only if the player was actually playing.
        if (frameLayout != null && player.getPlayBackStatus()) {
            mView.setPlayState((VideoSufaceView) frameLayout, 0, "");
        }

        BCLLog.a("[stopPlayerPlay]Only stop player related player:" + player);

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // Both conditions must hold; a null Host falls through to the plain stopPlayback branch.
        boolean isP2P = host != null
                && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue();
        if (isP2P) {
            player.pausePlayback();
            player.stopDownloadPlayback();
            mView.setVideoPlayState(true);
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
            // The manager drops the old player now, while the SDK-level stop and destroy wait five
            // seconds in the timer below.
            playbackModelManager.destroyPlayer(player);

            // 延迟5秒后再停止并销毁旧播放器
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                // Runs on the main thread after the delay; the subscription is not kept, so
                // nothing cancels it.
                @Override
                public void run() throws Exception {
                    player.stopPlayback();
                    player.initWithFatherView(null);
                    TDEasySDK.getInstance().destroyPlayer(player);
                }
            }).subscribe();

            FrameLayout frameLayoutBg = player.getSurfaceView();
            // The replacement uses the old player's channel and stream type and is attached to the
            // same surface, so the view keeps a player while the old one finishes.
            TDPlayer showPlayer = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
            if (showPlayer != null) {
                showPlayer.initWithFatherView(frameLayoutBg);
                showPlayer.setHandler(sHandler);
            }
        } else {
            player.stopPlayback();
        }
        // Index 4 is the 1x entry, so menu and stored speed both return to normal after any stop.
        mView.updateSpeedMenuState(4);
        setVideoRateWithChannelNum(player.getChannelNum(), 4);
        BCLLog.a("Playback==================Playback ended==================");
    }

    private void onPlayerDestroy(TDPlayer player) {
        // Clears the channel's cached playback file list, then destroys the player through the SDK
        // only when the host is known and is not the NetVideoServer-over-DDNS case.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        playbackModelManager.clearPlaybackFiles(player.getChannelNum());
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // This is the opposite of stopPlayerPlay's isP2P test, but a null host makes both false,
        // so neither path destroys the player then.
        boolean notP2P = host != null && (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()
                || host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue());
        if (notP2P) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12"; values above 9 are used as they are.
     */
    private String intFormat(int integer) {
        String tempTimeStr = "";
        if (integer > 9) {
            tempTimeStr += "" + integer;
        } else {
            tempTimeStr += "0" + integer;
        }
        return tempTimeStr;
    }

    /**
     * Builds a Client_DVR_TIME from a fresh TimeShow snapshot, field by field.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME param;
        param = new Client_DVR_TIME();
        param.day = timeShow.getDay();
        // The month data is incremented by one
        param.month = timeShow.getMonth() + 1;
        param.year = timeShow.getYear();
        param.hour = timeShow.getHour();
        param.minute = timeShow.getMinute();
        param.second = timeShow.getSecond();
        param.millisecond = timeShow.getMilliSecond();
        return param;
    }

    @Override
    public void openOrCloseSound(VideoSufaceView sufaceView, boolean isSoundState) {
        // Resolves the player shown in the surface and passes it to the TDPlayer overload; unknown
        // surfaces are ignored.
        if (playbackModelManager == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, isSoundState);
    }

    /**
     * 切换音频
     */
    @Override
    public void openOrCloseSound(TDPlayer curPlayer, boolean isSoundState) {
        if (curPlayer == null) {
            return;
        }
        if (mView == null) {
            return;
        }

        // With no playback running the toggle is refused and the button is flipped back to its
        // state before the tap.
        if (!curPlayer.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            mView.setSoundBtnState(!isSoundState);
            return;
        }

        // Turning sound off needs no permission check; turning it on does.
        if (!isSoundState) {
            int ret = curPlayer.closeSound();//关闭音频
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.a("[closeSound]-turn sound off ret:" + ret);
        } else {
            // Permission type 8 is checked for this channel and device through the provider found
            // at the ARouter path; if the provider or its result is null, sound is opened without
            // a check.
            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(8);
            authParam.setiChannelNo(curPlayer.getChannelNum());
            authParam.setStrHostId(curPlayer.getDeviceId());
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build
                    ("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (auMAuthProvider != null) {
                checkResult = auMAuthProvider.checkAuthWithParam(authParam, mContext);
            }
            if (checkResult != null) {
                boolean enableSound = checkResult.isCan();
                if (!enableSound) {
                    mView.setSoundBtnState(false);
                    ToastUtils.showShort(checkResult.getMessage());
                    return;
                }
            }

            int ret = curPlayer.openSound();//打开音频
            if (ret == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        }
    }


    /**
     * 重设音频
     */
    public void resetSound(TDPlayer curPlayer, boolean isOpenSound) {
        // Reapplies a wanted sound state to a player, e.g. after playback restarts; the parameter
        // isOpenSound hides the field of the same name.
        if (curPlayer == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);
        authParam.setiChannelNo(curPlayer.getChannelNum());
        // Uses mHost rather than the player's device id, so mHost must be set before this is
        // called.
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build
                ("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mView.getContext());
        }
        if (checkResult != null) {
            boolean enableSound = checkResult.isCan();
            if (!enableSound) {
                // A denied permission forces sound off whatever was requested.
                curPlayer.closeSound();
                mView.setSoundBtnState(false);
                return;
            }
        }

        // The sound button is only updated when this player is the current one, so background
        // players don't change it.
        boolean isCurrentPlayer = checkIsCurrentPlayer(curPlayer.getPlayerId());

        if (isOpenSound) {
            // Sound is closed before reopening, so an already open stream is restarted instead of
            // opened twice.
            curPlayer.closeSound();

            int ret = curPlayer.openSound();//Turn on sound
            if (ret == 0 && isCurrentPlayer) {
                mView.setSoundBtnState(true);
            }
        } else {
            int ret = curPlayer.closeSound();//关闭音频
            if (ret == 0 && isCurrentPlayer) {
                mView.setSoundBtnState(false);
            } else {
                // If closing reports failure but the player already has sound off, the button is
                // still set to off.
                if (!curPlayer.getOpenSoundStatus() && isCurrentPlayer) {
                    mView.setSoundBtnState(false);
                }
            }
        }
    }

    //currentStreamType当期流类型 0-主流 1-子流
    private boolean canSetStreamType(int iChannelNum, int currentStreamType) {
        // Returns false without a host; for the main stream (0) it otherwise always returns true.
        if (mHost == null) {
            return false;
        }
        boolean canSetStreamType = true;
        Host curHost = mHost;
        // A sub-stream switch is refused when the channel plays back from cloud storage and the
        // device supports cloud or the cloud-network-error flag is set.
        if ((PayCloudUtils.isDeviceSupportCloud(curHost, false)
                || PayParamUtils.isEnableCloudNetWorkError()) && getPlayBackType(iChannelNum) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() && currentStreamType == 1) {
            canSetStreamType = false;
        } else if (currentStreamType == 1) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {//如果是DDNS设备，则不支持切换子码流
                canSetStreamType = false;
            }
        }
        return canSetStreamType;
    }

    private void startPlaybackWithSufaceView(int channelNum, VideoSufaceView sufaceView, int streamType) {
        // Works out which page the channel sits on before starting it.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
        int screenCount = mView.getScreenCount();
        // Guards the division below against a zero screen count.
        if (screenCount == 0) {
            BCLLog.e("screenCount == 0");
            return;
        }
        // 根据初始化的屏幕数动态确定页数 每页多个个通道
        int index = channelIndex / screenCount;
        startPlaybackChannel(index, channelNum, sufaceView, streamType);
    }

    private boolean isHardDecoder(TDPlayer mPlayer) {
        if (mPlayer == null) {
            return false;
        }
        // Decoder type 0 counts as hardware decoding.
        return mPlayer.getDecoderType() == 0;
    }

    /**
     * 视频快进
     */
    @Override
    public void videoFront(VideoSufaceView view, int position) {
        // Applies the speed at the given menu position to the player behind the surface and
        // reports the result to the view.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null) {
            return;
        }
        // Speed changes need a decoder type other than 0 unless the host connects over ALI.
        if (mCurrentDecoderType == 0
                && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return;
        }

        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        // Example: position 0 holds -16, which becomes 16 before playBackFastForward is called.
        int rate = playRateArray[position];
        int result = -1;
        if (rate < 0) {
            rate = -rate;
        }

        // At 1x the player also needs resumeVideoPlayback, or it stays paused from a previous
        // speed change.
        if (rate == 1) {
            // 播放倍速为1时，需要调用resume接口恢复播放
            result = player.playBackFastForward(rate);
            player.resumeVideoPlayback();
        } else {
            result = player.playBackFastForward(rate);
            stepState = true;
        }

        // The index is stored before the result is known, so it changes even when the player
        // rejects the speed.
        setVideoRateWithChannelNum(player.getChannelNum(), position);
        if (result == 0) {
            mView.updateSpeedMenuState(position);
            // Any position other than 4 shows the play button, since fast modes are left through
            // playOrPause.
            if (position != 4) {
                mView.showPlayBtn();
                // The toast names the entry's table value, including the sign.
                String speedText = (playRateArray[position]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple);
                mView.showToast(speedText);
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        }
    }

    @Override
    public void playOrPause(VideoSufaceView view2) {
        // Pause, resume, or return from fast mode for the player behind the surface.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[playOrPause]-Click the pause play button");
        if (view2 == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // The loop below runs over this single-element list, so it handles only the tapped
        // surface.
        List<VideoSufaceView> view = new ArrayList();
        view.add(view2);

        if (view == null || view.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }
        for (int i = 0; i < view.size(); i++) {
            if (view.get(i) == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view.get(i));
            if (player == null) {
                continue;
            }
            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel == null) {
                continue;
            }

            // While a non-normal speed is stored, the button drops back to 1x and resumes instead
            // of pausing.
            if (getVideoRateWithChannelNum(player.getChannelNum()) != 4) {
                int result = player.playBackFastForward(1);
                player.resumeVideoPlayback();
                if (view.get(i).getId() == view2.getId()) {
                    if (result != 0) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                        BCLLog.a("[playOrPause]-Failed to start playback ret:" + result);
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);
                        mView.setVideoPlayState(true);//视频playeState为可播放（可暂停）
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);

                        // State 1 is recorded for playing and 2 for paused, as set in the branches
                        // below.
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                    }
                }
            } else {
                //视频无倍速时进行暂停或恢复播放
                if (player.getPlayBackStatus()) {
                    // Analytics event before pausing.
                    YouMengUtil.onEvent(mContext, Event.PLAYBACK_PAUSE);
                    int flag = player.pausePlayback();
                    if (flag != 0) {//暂停失败
                        if (view.get(i).getId() == view2.getId()) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);
                        if (view.get(i).getId() == view2.getId()) {
                            mView.setVideoPlayState(false);//视频playeState为不可播放（可暂停）
                            // Backward and forward buttons stay disabled while paused and are
                            // re-enabled on resume.
                            mView.setBackwardBtnEnable(false);
                            mView.setForwardBtnEnable(false);
                        }
                        stepState = true;
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
                    }
                } else {
                    YouMengUtil.onEvent(mContext, Event.PLAYBACK_RESUME);

                    /**
                     * 恢复播放前重设播放速度
                     */
                    player.playBackFastForward(1);

                    // Speed is set to 1 first so a resume never continues at an old fast rate.
                    int resume = player.resumePlayback();
                    if (resume != 0) {//恢复播放失败
                        if (view.get(i).getId() == view2.getId()) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);
                        if (view.get(i).getId() == view2.getId()) {
                            mView.setVideoPlayState(true);//视频playeState为可播放（可暂停）
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                    }
                }
            }
        }
    }

    @Override
    public void timeShaftMoved(VideoSufaceView sufaceView, Calendar time, boolean isAudio) {
        // Records the chosen time and hands the surface's player to rePlayBack; a surface with no
        // player ends there.
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        this.syncCalendar = time;
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);

        rePlayBack(player, time, isAudio);
    }

    /**
     * 重新播放
     */
    private void rePlayBack(TDPlayer player, Calendar time, boolean isAudio) {
        // Resets speed, handles times in the future, and otherwise schedules a delayed file check
        // for the new time.
        if (player == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // Stops whatever task the disposable was holding before a new seek starts.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        //如果之前选过倍速，需要重设回播放的正常倍速
        if (player.getPlayBackStatus()) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
        }

        final int mLastChannelNum = player.getChannelNum();
        // A time after now has no recording yet, so playback stops and the view shows a no-file
        // state; audio seeks skip this check.
        if (time.getTimeInMillis() > Calendar.getInstance().getTimeInMillis() && !isAudio) {
            player.stopPlayback();
            FrameLayout frameLayout = player.getFrameLayout();
            if (frameLayout != null) {
                // For a time later today, the no-video-at-this-time message is shown with the
                // extra argument 13; other days also move the timeline and show the empty-query
                // message.
                if (TimeUtils.isToday(time.getTimeInMillis())) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 13, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
                } else {
                    mView.updateTimeShaft(null, time);
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                }
                setPlayVideoStateWithChannelNum(mLastChannelNum, 0);
            }

            return;
        }
        // Removing any pending what-6 message first means quick timeline drags lead to one check,
        // 500 ms after the last move.
        cancelCheckFileRunnable();
        Message obtain = new Message();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(keyMessCalendar, time);
        // Holds the channel number, not a player id, despite the key name.
        hashMap.put(keyMessPlayerId, mLastChannelNum);
        obtain.obj = hashMap;
        obtain.what = 6;
        sHandler.sendMessageDelayed(obtain, 500); //延迟500ms后检查录像文件
    }

    /**
     * Drops pending file checks only; other message types on sHandler stay queued.
     */
    private void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(6);
        }
    }

    private void checkTimeFileList(Object msgObj) {
        // Handles a what-6 message from rePlayBack; anything other than a HashMap with both keys
        // is ignored.
        if (msgObj != null && msgObj instanceof HashMap) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            HashMap<String, Object> hashMap = (HashMap<String, Object>) msgObj;
            if (hashMap.containsKey(keyMessCalendar)
                    && hashMap.containsKey(keyMessPlayerId)) {
                int channelNum = (int) hashMap.get(keyMessPlayerId);
                Calendar time = (Calendar) hashMap.get(keyMessCalendar);
                if (time == null) {
                    BCLLog.e("checkTimeFileList   time == null");
                    return;
                }
                if (playbackModelManager == null) {
                    BCLLog.e("playbackModel == null");
                    return;
                }
                TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
                if (mChannel == null) {
                    BCLLog.e("mChannel == null");
                    return;
                }
                // The start time is stored in the manager before the file check, so a restart
                // below begins from this time.
                syncCalendar = time;
                playbackModelManager.setStartTime(player.getChannelNum(), time);
                // Decryption setting of type 2 for the channel, used with the device id to choose
                // playback by file or by time.
                String pwdGlobal = TDDataSDK.getInstance().getVideoDecryptWithType(2, mChannel.getStrId());
                boolean playbackPlayByFile = isPlayBackByFileEnable(deviceId, pwdGlobal); //判断是按文件回放还是按时间回放
                Calendar beforeCalendar = player.getPlayBackStartTime();
                String strPath = getHardPlayFilesKey(channelNum, time);

                // The player's previous start time is passed so the manager can compare the new
                // time with what was loaded.
                boolean isFileExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, strPath, time, playbackPlayByFile, beforeCalendar);
                BCLLog.e("checkTimeFileList startTime=" + TimeUtils.date2String(time.getTime()) + " ,exist:" + isFileExist);

                if (isFileExist) {
                    // Seeking inside the running stream is used only when playing by file and
                    // playback has really started; otherwise the player is stopped and started
                    // fresh at the time.
                    if (!playbackPlayByFile || !playbackModelManager.isRealStartPlayBack(mChannel.getiNum())) {
                        BCLLog.e("startPlayback", "stopPlayerPlay");
                        stopPlayerPlay(player);
                        startPlayback(channelNum, time, "", false);
                    } else {
                        BCLLog.e("startPlayback", "playbackSeek");
                        playbackSeek(channelNum, time);
                    }
                } else {
                    // No recording covers the time, so playback stops and the file list is
                    // searched again from that time.
                    stopPlayerPlay(player);
                    searchPlaybackFileList(mHost, mChannel, time);
                }
            }
        }
    }

    /*
     * Drives a device playback screen: it starts and stops players per screen group, answers day and
     * calendar picks, loads the days that have recordings for a month, and applies a video decryption
     * key. Each player is looked up in PBMPlaybackModelManager through its surface view or channel
     * number, and the manager also holds the searched file lists and each channel's start time.
     * Lifecycle calls must come in order: onPause sets isOnResume, and only a later onResume restarts
     * playback and the receiver. sHandler carries delayed work as message 1 (a screen slip, debounced)
     * and message 5 (hiding the landscape menu).
     *
     * Presenter behind PlaybackContract.PlaybackView; as the model manager's delegate it gets
     * callbacks from PBMPlaybackModelManager, and it also supplies network speed and play errors to
     * WeakNetworkStatisticalHandler.
     */
	@Override
	public void clearSearchedFilesAndRefreshTimeShaft(Calendar ca) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}
		VideoSufaceView itv = mView.getCurSelectedImageView();
		if (itv == null)
			return;
		TDPlayer player = playbackModelManager.getPlayerWithSufaceView(itv);
		if(player == null)
			return;
		// The key is built from the channel and the given calendar, so the list cleared here is
		// the one for the chosen day.
		String startTime_end_startTime = getHardPlayFilesKey(player.getChannelNum(),ca);
		List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(),startTime_end_startTime);
		if (files != null) {
			// The cached list is emptied in place rather than removed, so the lookup below returns
			// that same empty list and the time shaft draws no segments.
			files.clear();
		}
		mView.updateTimeShaft(playbackModelManager.getAllHardPlayFiles(player.getChannelNum(),startTime_end_startTime),ca);
	}

	@Override
	public void getRecordDaysWithChannelNo(VideoSufaceView sufaceView,
                                           final int year, final int month, final int currentDay) {
		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		final TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(sufaceView);
		if (player == null)
			return;

		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		// In Iran-calendar mode, sDate and eDate become the Gregorian year, month and day of the
		// first and last day of the Iranian month holding the given date, and cDate holds that
		// Iranian date. Otherwise sDate is just the Gregorian year and month and eDate stays null,
		// so only one month is requested.
		final int record_type = getRecordTypeBySurfaceView(sufaceView);
		int[] sDate, eDate;
		sDate = eDate = null;
		int[] cDate = new int[3];
		boolean iranTimeSwitch = AppUtils.getIranTimeSwitch(mView.getContext());
		if (iranTimeSwitch) {
			cDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.dateToIRANDate(year, month, currentDay));
			sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.iRANDateToDate(cDate[0], cDate[1], 1));
			eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil
					.iRANDateToDate(
							cDate[0],
							cDate[1],
							IranDateConvertUtil.getDayNumInIRANMonth(cDate[0],
									cDate[1])));
		} else {
			sDate = new int[2];
			sDate[0] = year;
			sDate[1] = month;
		}

		final int channelNum = player.getChannelNum();
		final Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

		// Disposing the earlier request first keeps a late answer for a month the user already
		// left from marking days on the calendar now shown.
		if (mGetRecordDaysWithChannelNoDisposable != null
				&& !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
			// 释放前一个请求
			mGetRecordDaysWithChannelNoDisposable.dispose();
		}
		// 如果设备已删除则不再请求最新录像数据
		if (playbackModelManager.tdEasyDevice == null) {
			return;
		}

		// A known host whose type is neither network video server nor IP camera gets no request; a
		// null host still goes ahead.
		if (mHost != null
				&& mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
				&& mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
			return;
		}
		final int[] finalSDate = sDate;
		final int[] finalEDate = eDate;
		final int[] finalCDate = cDate;
		// The manager's callback is wrapped in an Observable so that retry, disposal and the
		// main-thread view updates apply to it. retry(3) sits upstream of doOnError, so after a
		// failure the whole query runs again up to three more times, and the toast shows only once
		// the last try fails.
		mGetRecordDaysWithChannelNoDisposable = Observable
				.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {

					@Override
					public void subscribe(
							final ObservableEmitter<List<RecordDaysInfo>> emitter)
							throws Exception {
						playbackModelManager.getRecordDaysWithChannelNo(mHost,
								channel.getiNum(), player.getStreamType(),
								finalSDate[0], finalSDate[1], record_type,
								new TDSDKListener.TDGetRecordDaysCallBack() {

									@Override
									public void onError(int error) {
										if (emitter != null
												&& !emitter.isDisposed()){
											emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
										}
									}

									@Override
									public void onSuccess(
											final List<RecordDaysInfo> startRecordDays) {

										// A second month is fetched only when an Iranian month
										// spans two Gregorian months, that is, when the year or
										// month of sDate and eDate differ.
										if (finalEDate != null && (finalSDate[0] != finalEDate[0] || finalSDate[1] != finalEDate[1]) && startRecordDays != null) {
											playbackModelManager
													.getRecordDaysWithChannelNo(
															mHost,
															channel.getiNum(),
															player.getStreamType(),
															finalEDate[0],
															finalEDate[1],
															record_type,
															new TDSDKListener.TDGetRecordDaysCallBack() {

																@Override
																public void onSuccess(
																		List<RecordDaysInfo> endRecordDays) {

																	// Each dayList is read as one entry per day, with
																	// index i standing for day i+1. If any list is
																	// missing or empty, the first month's result is
																	// passed on unmerged.
																	if (finalSDate.length == 3
																			&& finalEDate.length == 3
																			&& endRecordDays != null
																			&& startRecordDays != null
																			&& startRecordDays.size() != 0
																			&& endRecordDays.size() != 0
																			&& startRecordDays.get(0).dayList != null
																			&& endRecordDays.get(0).dayList != null) {

																		Calendar calendar = Calendar.getInstance();
																		calendar.set(Calendar.YEAR, finalSDate[0]);
																		calendar.set(
																				Calendar.MONTH, finalSDate[1] - 1);
																		// Length of the first Gregorian month, so copying
																		// stops at its last day before the second month's
																		// days are appended.
																		int startMoMax = calendar
																				.getActualMaximum(Calendar.DATE);

																		// 跨月拼接两个月的录像日期
																		int[] startDays = startRecordDays.get(0).dayList;
																		int[] endDays = endRecordDays.get(0).dayList;
																		int startDaysNewLength = 0;
																		// Example: the start month has 31 days, the Iranian
																		// month starts on day 21 and ends on day 20 of the
																		// next month. The length is 31-21+1+20 = 31. The
																		// first loop copies startDays[20..30], which is 11
																		// entries, and the second copies endDays[0..19],
																		// which is 20, so daysNew lines up with Iranian days
																		// 1 to 31.
																		int dyasNewLength = startMoMax
																				- finalSDate[2] + 1
																				+ finalEDate[2];
																		int[] daysNew = new int[dyasNewLength];

																		int startCount = finalSDate[2] - 1;

																		for (; startCount < startMoMax
																				&& startDaysNewLength <= dyasNewLength - 1; startDaysNewLength++, startCount++) {
																			daysNew[startDaysNewLength] = startDays[startCount];
																		}

																		for (startCount = 0; startCount < finalEDate[2]
																				&& startDaysNewLength <= dyasNewLength - 1; startDaysNewLength++, startCount++) {
																			daysNew[startDaysNewLength] = endDays[startCount];
																		}

																		RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
																		// The merged result is labelled with the Iranian
																		// year and month, so the calendar view gets one
																		// month in its own numbering rather than two
																		// Gregorian ones.
																		if (finalCDate != null) {
																			recordDaysInfo.year = finalCDate[0];
																			recordDaysInfo.month = finalCDate[1];
																			recordDaysInfo.dayList = daysNew;
																			recordDaysInfo.recordDayCount = dyasNewLength;
																		}

																		List<RecordDaysInfo> xxxx = new ArrayList<>();
																		xxxx.add(recordDaysInfo);
																		if (emitter != null
																				&& !emitter
																						.isDisposed()) {
																			emitter.onNext(xxxx);
																			emitter.onComplete();
																		}
																		return;
																	}
																	if (emitter != null
																			&& !emitter
																					.isDisposed()) {
																		emitter.onNext(startRecordDays);
																		emitter.onComplete();
																	}
																}

																@Override
																public void onError(
																		int error) {
																	if (emitter != null
																			&& !emitter
																					.isDisposed()){
																		emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));

																	}
																}
															});
										} else {
											// Single-month path: used when not in Iranian mode,
											// when the Iranian month lies within one Gregorian
											// month, or when the first answer is null.
											BCLLog.d(startRecordDays
													.toString());
											if (emitter != null
													&& !emitter.isDisposed()) {
												emitter.onNext(startRecordDays);
												emitter.onComplete();
											}
										}

									}
								});
					}
				}).retry(3)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(new Action() {
					@Override
					public void run() throws Exception {
						BCLLog.d("doOnDispose");
					}
				})
				.doOnError(new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (mView == null)
							return;
						mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
					}
				}).doOnNext(new Consumer<List<RecordDaysInfo>>() {
					@Override
					public void accept(
							List<RecordDaysInfo> startRecordDays)
							throws Exception {
						if (mView == null)
							return;
						if (startRecordDays == null) {
							mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
							return;
						}

						for (RecordDaysInfo day : startRecordDays) {
							mView.setMonthDaysHaveRecordFile(day);
						}
					}
				}).subscribe(new Consumer<List<RecordDaysInfo>>() {
					@Override
					public void accept(List<RecordDaysInfo> startRecordDays)
							throws Exception {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if (throwable != null)
							BCLLog.e("throwable =" + throwable.getMessage());
					}
				});
	}

	/**
	 * Never returns null. A channel seen for the first time gets an empty map that is stored, so
	 * later calls return the same instance.
	 */
	private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(
			int channelNum) {
		HashMap<String, RecordDaysInfo> recordMonthArray = mRecordMonthArrays.get(channelNum);
		if (recordMonthArray == null) {
			recordMonthArray = new HashMap<String, RecordDaysInfo>();
			mRecordMonthArrays.put(channelNum, recordMonthArray);
		}

		return recordMonthArray;
	}

	@Override
	public void clearTimeShaftFileList(int channelNum) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
		if (player == null) {
			BCLLog.e("player == null");
			return;
		}

		Calendar selCal = mView.getCurrentCalendar();
		String startTime_end_startTime = getHardPlayFilesKey(channelNum, selCal);
		List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(channelNum,startTime_end_startTime);
		if (files != null && files.size() != 0) {
			// 清除文件
			files.clear();
		}

		// The time shaft is redrawn with no file list at the channel's stored start time.
		refreshTimeShaft(null,channelNum,playbackModelManager.getStartTime(channelNum));

		// 清除有录像的日期
		HashMap<String, RecordDaysInfo> array = getRecordMonthArrayWithChannelNo(channelNum);
		if (array != null) {
			// Clearing the channel's record-day cache also drops the calendar view, but only when
			// this player is the one currently selected.
			array.clear();
			if(checkIsCurrentPlayer(player.getPlayerId()))
				mView.destoryCalendar();
		}
	}

	@Override
	public void onDayClick(VideoSufaceView sufaceView, String year_month_day,
			String day) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		// The day string must be in yyyy-MM-dd form and getSeconds in HH:mm:ss form; they are
		// joined with a dash. If parsing fails, the current time is used instead.
		SimpleDateFormat StringToDate = new SimpleDateFormat(
				"yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
		Date new_end_date = new Date();
		try {
			new_end_date = StringToDate.parse(day + '-'
					+ mView.getSeconds());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar mStartTime_ = Calendar.getInstance();
		mStartTime_.setTime(new_end_date);
		if (sufaceView == null) {
			BCLLog.e("sufaceView == null");
			return;
		}
		TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(sufaceView);
		if (player == null) {
			BCLLog.e("sufaceView == null");
			return;
		}
		// The start time is stored before the files are cleared and the shaft is moved, so later
		// searches for this channel begin from the picked day at the shown time of day.
		playbackModelManager.setStartTime(player.getChannelNum(),mStartTime_);
		// 准备重新开始加载文件
		clearSearchedFilesAndRefreshTimeShaft(mStartTime_);
		mView.onMoveTimeShaftChange(mStartTime_);
		timeShaftMoved(sufaceView, mStartTime_, false);
		mView.removeCalendarView();
	}

	@Override
	public void onResume(VideoSufaceView curSelectedImageView) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		BCLLog.i("onResume isOnResume=" + isOnResume);

		if (mHost == null) {
			BCLLog.e("mHost == null");
			return;
		}

		// Restart only happens after a pause, since onPause is what sets isOnResume; the receiver
		// registered here is released again in onPause.
		if (isOnResume) {
			startPlayback();
			registerDeviceReceiver();
		}

		if (netHandler != null) {
			netHandler.start();
		}
	}

	/**
	 * A missing play state is built first, then the remembered group is restarted across the
	 * current screen count.
	 */
	private void startPlayback() {
		if (lastPlayState == null) {
			initPlaystate();
		}
		if (mView!=null)
		startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(),true);
	}

	@Override
	public void onPause(VideoSufaceView curSelectedImageView) {
		BCLLog.i("onPause");

		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		isOnResume = true;

		final TDPlayer player = playbackModelManager
				.getPlayerWithSufaceView(curSelectedImageView);
		if (player == null) {
			BCLLog.e("player == null");
			return;
		}

		// The stream type is saved before playback stops so that it is still known later.
		selectStreamType = player.getStreamType();

		// Sound is closed 300 ms later on the main thread. The timer joins mCompositeDisposable,
		// so disposing that composite cancels the pending close.
		final Disposable disposable = Observable
				.timer(300, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						if (player != null)
							player.closeSound();
					}
				});
		if (mCompositeDisposable != null) {
			mCompositeDisposable.add(disposable);
		}

		if (sHandler != null) {
			sHandler.removeCallbacksAndMessages(null);
		}

		stopPlayback();

		// The statistics handler is dropped, not just stopped; onResume only restarts it if it is
		// non-null.
		if (netHandler != null) {
			netHandler.stop();
			netHandler = null;
		}

		if (this.disposable != null) {
			this.disposable.dispose();
			this.disposable = null;
		}

		// The receiver is unregistered only while the view exists, and is kept so that onResume
		// can register it again; unregistering it twice throws, so that is caught.
		if (mBroadcastReceiver != null && mView != null) {
			try {
				mView.getContext().unregisterReceiver(mBroadcastReceiver);
			} catch (Exception e) {
				// 反注册可能会异常
			}
		}

	}

	@Override
	public void hideHorMenusDelay() {
		if (sHandler == null)
			return;
		// 消息5：隐藏横屏菜单
		sHandler.removeMessages(5);
		sHandler.sendEmptyMessageDelayed(5, 5 * 1000);
	}

	@Override
	public void cellDidSelected(int idx) {
		if (mView == null)
			return;

		if (lastPlayState == null) {
			BCLLog.e("lastPlayState == null");
			return;
		}

		if (playbackModelManager == null) {
			BCLLog.e("playbackModelManager == null");
			return;
		}

		int screenCount = mView.getScreenCount();
		// Integer division maps a cell to its screen group. For example, with 4 screens, cell 6
		// gives group 1.
		int groupIndex = idx / screenCount;
		List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
		// If the cell is in the group already playing and players exist, nothing restarts; the
		// same group with no players still restarts.
		if (groupIndex == lastPlayState.getGroupIndex()
				&& playerArray.size() > 0) {
			return;
		}
		// 切换屏幕之前还原SD卡状态
		mView.setDeviceSDStatus(false);
		startPlayBack(groupIndex, screenCount,true);
	}

	@Override
	public void onClickBack() {
		cancelCheckFileRunnable();

		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		stopPlayback();
		try {
			// Guarded because unregistering a receiver the context no longer holds throws.
			if (mBroadcastReceiver != null) {
				mView.getContext().unregisterReceiver(mBroadcastReceiver);
				mBroadcastReceiver = null;
			}
		} catch (Exception e) {
			// 反注册可能会异常
		}

		if (playbackModelManager != null) {
			// Whether the device is destroyed for a re-login depends on mReLoginDev, which is
			// reset afterwards so the next exit starts from false.
			playbackModelManager.destoryDevice(mReLoginDev);
		}

		mReLoginDev = false;
	}

	@Override
	public void screenDidSlip(int direction,
			List<VideoSufaceView> visableSufaceViews,
			List<VideoSufaceView> inVisableSufaceViews) {
		if (mView == null) {
			BCLLog.e("mView == null");
			return;
		}

		if (sHandler == null)
			return;

		// Debounce: each slip cancels the pending message 1 and queues a new one 500 ms out, so a
		// run of quick slips ends in one delayed message with the last direction.
		sHandler.removeMessages(1);

		// Playback stops right away so that players do not keep running while the screens move.
		stopPlayback();

		Message msg = sHandler.obtainMessage();
		msg.what = 1;
		msg.obj = direction;
		sHandler.sendMessageDelayed(msg, 500);
	}

	private void startPlaybackWithOritation(int direction) {
		// 计算将要播放的组视频通道
		int toDisplayGroupIndex = direction;
		// 查询toDisplayGroupIndex组索引中可见通道数组
		List<Channel> channelNos = getChannelNosWithGroupIndex(
				toDisplayGroupIndex, mView.getScreenCount());
		// 空闲子视频通道
		if (channelNos == null || channelNos.size() == 0) {
			if (mHost != null && mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
				showNotGetChannelDialog();
			}
			return;
		}

		// The direction value is used directly as the group index, and playback starts from offset
		// 0 within that group.
		startPlayChannelsWithGroupIndex(direction, mView.getScreenCount(), 0);
	}

	@Override
	public boolean videoDecrypt(final String decryptKey, VideoSufaceView vPlay) {
		if (mView == null)
			return false;
		VideoSufaceView itv = mView.getCurSelectedImageView();
		if (itv == null)
			return false;
		final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(itv);
		if(player == null){
			mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
			return false;
		}

		Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
		if (channel == null) {
			BCLLog.e("channel == null");
			return false;
		}

		final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
		if (startTime == null) {
			BCLLog.e("mStartTime == null");
			return false;
		}

		// Default end is one hour from now. The restart and in-place decrypt paths use it; the
		// file path overwrites it.
		final Calendar endTime = Calendar.getInstance();
		endTime.add(Calendar.HOUR_OF_DAY, 1);

		// File mode plays the whole calendar day of the start time, from midnight to the next
		// midnight, and seeks by the millisecond offset into that day. For example, a start of
		// 14:30:00 gives an offset of 52,200,000 ms.
		if (isPlayBackByFileEnable(deviceId, decryptKey)) {
			Calendar asyTime = Calendar.getInstance();
			asyTime.setTime(startTime.getTime());
			asyTime.set(Calendar.HOUR_OF_DAY, 0);
			asyTime.set(Calendar.MINUTE, 0);
			asyTime.set(Calendar.SECOND, 0);
			endTime.setTime(startTime.getTime());
			endTime.add(Calendar.DATE, 1);
			endTime.set(Calendar.HOUR_OF_DAY, 0);
			endTime.set(Calendar.MINUTE, 0);
			endTime.set(Calendar.SECOND, 0);
			player.playBackVideoDecryptByFile(asyTime,
					endTime,
					startTime.getTimeInMillis() - asyTime.getTimeInMillis(),
					decryptKey);
		} else {
			// When a new player must be created for this key, the old playback is released first.
			// Playback restarts only in the release callback, so the two sessions never overlap.
			if (isShouldReCreatePlay(decryptKey)) {
				TDSDKListener.TDReleasePlaybackCallBack releaseCB = new TDSDKListener.TDReleasePlaybackCallBack() {
					@Override
					public void onSuccess() {
						player.startPlayback("", startTime, endTime,
								decryptKey);
					}
				};
				player.releasePlayback(releaseCB);
			} else {
				player.playBackVideoDecrypt(startTime, endTime,
						decryptKey);
			}
		}

		// 设置视频密码
		TDDataSDK.getInstance().setVideoDecryptWithType(2,
				channel.getStrId(), decryptKey);

		FrameLayout frameLayout = player
				.getFrameLayout();
		// The player's frame layout is cast to VideoSufaceView and shown in state 1 with an empty
		// message.
		if (frameLayout != null)
			mView.setPlayState((VideoSufaceView) frameLayout,
					1, "");
		return true;
	}

	private boolean isPlayBackByFileEnable(String deviceId, String decryptKey) {
		// Without a device id, file-based playback is never used.
		if (TextUtils.isEmpty(deviceId)) {
			return false;
		} else {
			Host hostItem = TDDataSDK.getInstance().getHostById(deviceId);
			// On an ALI connection, a key longer than 8 characters turns file mode off whatever
			// the device supports.
			if (hostItem != null && hostItem.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
				if (!TextUtils.isEmpty(decryptKey) && decryptKey.length() > 8) {
					return false;
				}
			}
	    	// Otherwise the device's own flag decides; with no device known for this id the result
	    	// is false.
	    	TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
	    	if (tdEasyDevice!=null) {
				return tdEasyDevice.isPlayBackByFileEnable();
			}
		}
		return false;
	}

    /*
     * Coordinates the playback screen between the view contract (mView) and PBMPlaybackModelManager,
     * which holds the channel list, the players bound to each VideoSufaceView, storage types, start
     * times and recorded file lists. A view action, such as switching playback type or changing the
     * selected panel, finds the player for a surface, stops or restarts playback through the manager,
     * and then pushes button, paging and time shaft state back to the view. Starting a page runs
     * through startPlayBack, then startPlayChannelsWithGroupIndex, then one startPlaybackChannel call
     * per channel, and the page layout is stored in lastPlayState first. Cloud recording status is
     * fetched asynchronously through a service found by ARouter and reported through a callback. Most
     * methods return silently while mView, mHost or the manager is null, so they only act once those
     * are set.
     *
     * One instance serves as the playback presenter, as the network-speed and play-error provider for
     * WeakNetworkStatisticalHandler, and as the model manager's delegate.
     */

    /**
     * True only for a host connected through ALI with a non-empty sn longer than 8 characters: a
     * 9-character sn returns true, an 8-character one false, and any non-ALI host or null mHost
     * false.
     */
    private boolean isShouldReCreatePlay(String sn) {
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                if (!TextUtils.isEmpty(sn) && sn.length() > 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 切换回放方式   选择回放、硬盘回放与云回
     *
     * @param type
     */
    @Override
    public void setPlayBackType(VideoSufaceView videoSufaceView, int type) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            return;
        }

        // The channel comes from the player bound to the surface, so a surface with no player
        // changes nothing and saves nothing.
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return;
        }

        int channelNo = player.getChannelNum();
        // 回放方式并没有修改
        if (getPlayBackType(channelNo) == type) {
            return;
        }

        // The choice is saved per deviceId before the channel lookup, so it persists even when the
        // lookup below fails and no restart happens.
        CommonUtil.savePlayBackType(mView.getContext(), deviceId, type);

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (playbackModelManager != null) {
            // The stream is stopped before setStorageType, so the old stream ends under the
            // storage type it was opened with.
            stopPlaybackWithPlayer(player);
        }
        playbackModelManager.setStorageType(channelNo, type);

        // 非AP连接时重新开启回放
        if (mHost.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            startPlaybackWithSufaceView(channelNo, videoSufaceView, 0);
        }
    }

    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        // A tracked code's count is unboxed, incremented and stored back, so a count of 2 becomes
        // 3.
        Integer count = videoPlayError.get(message.errorCode);
        if (count == null) {
            return;
        }

        videoPlayError.put(message.errorCode, ++count);
    }


    /**
     * Moves audio focus, buttons, page position and time shaft from the previously selected panel
     * to the newly selected one.
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastImageView, VideoSufaceView curImageView) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        if (lastImageView == null || curImageView == null) {
            return;
        }

        // Reselecting the same panel needs no change.
        if (lastImageView.getId() == curImageView.getId()) {
            return;
        }

        TDPlayer lastPlayer = playbackModelManager.getPlayerWithSufaceView(lastImageView);
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curImageView);
        // Local copy so refreshBtns gets the same flag value that decided the muting below.
        boolean isOpenSound = this.isOpenSound;

        // With sound on, the new player takes audio focus before the old one is muted, so only one
        // panel plays sound; if the old panel had no player, audio is left as it is.
        if (lastPlayer != null && isOpenSound) {
            if (player != null) {
                player.audioFocus();
            }

            resetSound(lastPlayer, false);
        }
        // A null player here disables the play, seek and menu buttons and resets the stream type
        // button to 0.
        refreshBtns(player, isOpenSound);
        // 更新回放方式按钮
        refreshChannelPlayTypeBtn(player);

        // 如果有player
        if (player != null) {
            // The page is the channel's position divided by panels per screen in integer
            // arithmetic: position 5 with 4 panels scrolls to page 1; a screen count of 0 or less
            // is treated as 1 so the division cannot fail.
            int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum());
            int screenCount = mView.getScreenCount();
            if (screenCount <= 0) {
                screenCount = 1;
            }
            int orientation = channelIndex / screenCount;
            mView.scrollVideoScreenToIndex(orientation, false);
            // 获取录像文件
            Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
            // Files are keyed by channel and start time, so the time shaft shows the result of the
            // search made for that channel's current start time.
            String key = getHardPlayFilesKey(player.getChannelNum(), startTime);
            List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(player.getChannelNum(), key);
            mView.updateTimeShaft(files, startTime);
            // The progress timer runs only while the time shaft has files to move along.
            if (files != null && files.size() > 0) {
                startUpdateProgressTimer(1);
            } else {
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
        } else {
            // With no player, the time shaft is cleared and centred on the current time.
            mView.updateTimeShaft(null, Calendar.getInstance());
        }
    }

    /**
     * 刷新播放界面按钮
     *
     * @param player
     */
    private void refreshBtns(TDPlayer player, boolean isOpenSound) {
        // Play state 1 counts as playing and 0 as stopped; any other value is treated as neither,
        // so menu and stream type stay active but play and seek are off.
        if (mView == null) {
            return;
        }
        // 如果 player = false、right/left = false、menu = false、streamType = 0;
        // 否者 right/left = true、menu = true;
        // 如果在播放 player = isPlaying、streamType = btnStreamType 更新流畅、均衡、高清按钮状态

        if (player == null) {
            mView.setVideoPlayState(false);

            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
            mView.setMenuBtnState(false);
            mView.setStreamTypeBtnState(0);
        } else {
            int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
            boolean isPlaying = (playState == 1);
            boolean isStopped = (playState == 0);

            if (player != null && !isStopped) {
                if (isPlaying) {
                    // Sound is on only for a playing player with the shared flag set; a paused
                    // player is always muted.
                    if (isOpenSound) {
                        resetSound(player, true);
                    } else {
                        resetSound(player, false);
                    }
                } else {
                    resetSound(player, false);
                }

                boolean filterVideoRateIndex = getVideoRateWithChannelNum(player.getChannelNum()) == defaultVideoRateIndex;

                mView.setMenuBtnState(true);
                // The play button shows playing only when the channel is playing at
                // defaultVideoRateIndex; at any other rate it shows not playing while seeking
                // stays enabled.
                boolean isPauseOrNormal = isPlaying && filterVideoRateIndex;
                mView.setVideoPlayState(isPauseOrNormal);
                mView.setBackwardBtnEnable(isPlaying);
                mView.setForwardBtnEnable(isPlaying);

                // 更新录制按钮
                if (player.getFrameLayout() != null) {
                    // The recording state is updated only when the player has a frame layout, and
                    // that layout is cast to VideoSufaceView.
                    mView.setRecordState((VideoSufaceView) player.getFrameLayout(), player.getRecordStatus());
                }
                // 更新码流按钮
                mView.setStreamTypeBtnState(player.getStreamType());
            } else {
                // 更新码流按钮，禁用其他按钮
                mView.setStreamTypeBtnState(player.getStreamType());

                mView.setVideoPlayState(false);
                mView.setBackwardBtnEnable(false);
                mView.setForwardBtnEnable(false);
                mView.setMenuBtnState(false);
            }
        }
    }


    /**
     * 刷新通道方式选择按钮
     */
    private void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        int storageType = channel.getStorageType();
        // A device whose work state is 2 is shown as cloud playback whatever the channel's stored
        // type is.
        if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
            storageType = (com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
        }

        // The resulting type is written back to the manager so the stored type and the button
        // agree.
        playbackModelManager.setStorageType(channel.getiNum(), storageType);
        mView.setChannelPlayType(storageType);
    }

    /**
     * 是否打开/禁用同步回放
     *
     */
    private void openSyncPlay(boolean isOpenPlay) {
        if (playbackModelManager == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("syncplay curSufaceView is null");
            return;
        }
        TDPlayer mCurPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (mCurPlayer == null) {
            BCLLog.e("syncplay player is null");
            return;
        }

        // Forward is enabled only when the current channel's state is 1.
        if (mView != null) {
            boolean isPlaying = false;
            int state = getPlayVideoStateWithChannelNum(mCurPlayer.getChannelNum());
            if (state == 1) {
                isPlaying = true;
            }
            mView.setForwardBtnEnable(isPlaying);
        }

        // Every selected surface that has a player gets deleteSyncPlayback(0), and the return code
        // is logged with the surface index.
        List<VideoSufaceView> imageViews = mView.getCurSelectedImageViews();
        if (imageViews != null) {
            VideoSufaceView channelView;
            for (int i = 0; i < imageViews.size(); i++) {
                channelView = imageViews.get(i);
                if (channelView != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(channelView);
                    if (player != null) {
                        int result = player.deleteSyncPlayback(0);
                        BCLLog.d("syncplay del ret=" + result + " index=" + i);
                    }
                }
            }
        }
    }


    /**
     * 获取限制上报开关
     *
     * @return
     */
    @Override
    public boolean getLimitReportEnable() {
        // Reads straight from the manager; no caching here.
        return playbackModelManager.getLimitReportEnable();
    }

    /**
     * 检测是否支持时区显示
     *
     * @param sn
     * @param isPlayBack
     */
    @Override
    public void checkIsSupportTimeZone(String sn, boolean isPlayBack) {
        if (mView == null) {
            return;
        }

        // 低功耗设备处于回放状态时开启保活
        if (isLowPowerDevice(sn) && isPlayBack) {
            startKeepLive(sn);
        }

        // The view is told about time zone support whatever the device type.
        mView.supportTimeZone(isSupportTimeZone(), isPlayBack);
    }

    /**
     * 获取云视频录制的时间戳
     *
     * @param deviceId
     * @param channelNum
     * @param callBack
     */
    public void getCloudRecordInfo(String deviceId, final int channelNum, final TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
        // With no callback there is nowhere to report, so nothing happens.
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Every failure path reports -1, so callers cannot tell the causes apart.
            callBack.onError(-1);
            return;
        }

        // 判断当前设备是否支持云方式
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            callBack.onError(-1);
            return;
        }

        // A device without cloud support fails at once unless
        // PayParamUtils.isEnableCloudNetWorkError() is true, in which case the order query still
        // goes ahead.
        if (!PayCloudUtils.isDeviceSupportCloud(host, false)) {
            if (!PayParamUtils.isEnableCloudNetWorkError()) {
                callBack.onError(-1);
                return;
            }
        }

        // 查找对应通道的id
        final JSONArray ids = new JSONArray();

        List<Channel> channels = host.getChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getiNum() == channelNum) {
                    ids.put(channel.getStrId());
                    break;
                }
            }
        }

        // 请求订购结果查询接口
        IVSMProvider ivsmProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (ivsmProvider != null) {
            ivsmProvider.getCloudOrderActiveSimple("CLOUD_DISK", ids.toString(), new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String responseString) throws JSONException {
                    // The response is parsed as a BaseBean wrapping a list of CloudRecordInfo; a
                    // non-success result counts as no order.
                    BaseBean<List<CloudRecordInfo>> data = GsonUtils.fromJson(responseString, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    // 有订购记录
                    if (data.isSuccess()) {
                        List<CloudRecordInfo> infos = data.getContent();
                        CloudRecordInfo tmpItem = null;
                        if (infos != null && !infos.isEmpty()) {
                            for (CloudRecordInfo item : infos) {
                                if (item == null) {
                                    continue;
                                }

                                // The order for this channel is the first non-null item whose
                                // deviceId equals the channel id sent in the request.
                                if (TextUtils.equals(item.getDeviceId(), ids.get(0).toString())) {
                                    tmpItem = item;
                                    break;
                                }
                            }
                        }

                        // 订购了
                        if (tmpItem != null) {
                            // 将当前时间戳与云视频结束时间戳比较
                            long startTime = TimeUtils.string2Millis(tmpItem.getEndTime());
                            long curTime = System.currentTimeMillis();
                            if (callBack != null) {
                                callBack.onSuccess(curTime > startTime ? true : false);
                            }
                        } else {
                            // 没有订购
                            if (callBack != null) {
                                // A success response with no item for this channel is reported
                                // like a failure.
                                callBack.onError(-1);
                            }
                        }
                    } else {
                        // 没有订购
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }
            }, this);
        }

    }

    /***
     * 开启保活
     */
    private void startKeepLive(String sn) {
        // The chain goes sn to host to easy device, keyed by the host's strId, and a missing link
        // skips keepalive silently.
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(sn);
        if (host == null) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }

        PBMWakeManager.getInstance().startKeepLive(easyDevice);
    }

    private void startPlayBack(int oration, final int num, boolean isAll) {
        if (mView == null) {
            return;
        }

        // Page index must be 0 or more and panel count between 1 and 16; anything else only logs.
        if (oration < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        if (num <= 0 || num > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        if (isAll) {
            // isAll stops every stream first; otherwise running players are kept and skipped
            // later.
            stopPlayback();
        }

        // 画面数或页数变化时重新设置分屏
        double curPage = mView.getPage();
        // Uses the current screen count: 10 channels on 4 panels gives ceil(2.5) = 3 pages; the
        // split screen is rebuilt if the panel count or page count differs.
        double page = Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        if (num != mView.getScreenCount() || curPage != page) {
            mView.setScreenNum(num);
        }


        // 获取最大页数。判断最大页数好当前选中的页面谁大
        int maxOration = (int) Math.ceil((double) playbackModelManager.channelList.size() / num);
        // 获取当前的
        int groupIndex = oration;

        int maxIndex = maxOration - 1;
        boolean isScroll = groupIndex > maxIndex ? true : false;

        if (isScroll) {
            groupIndex = 0;
        }


        // Scrolls only when the target page differs, so the view does not redraw needlessly.
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }

        // 不需要销毁。直接开启回放
        startPlayChannelsWithGroupIndex(groupIndex, num, selectStreamType);
    }

    private void startPlayChannelsWithGroupIndex(int groupIndex, int num, int streamType) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // The manager returns the channels on this page, in the order they map to surfaces.
        List<Channel> channels = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, num);

        // An empty page shows the no-channel dialog only for ALI hosts; other hosts return
        // silently.
        if (channels == null || channels.size() == 0) {
            // 获取不到通道时弹窗提示
            Host host = playbackModelManager.getHost();
            if (host != null) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }

            return;
        }

        // 保存当前设置的播放状态
        int screenCount = mView.getScreenCount();
        // The layout is stored before the surface and descriptor checks, so it records the request
        // even when nothing then starts.
        saveCurPlayStateToUserDefault(groupIndex, num, streamType, screenCount);

        // Surfaces come from index 0 and are paired by position: channel i plays on surface i.
        List<VideoSufaceView> imageViews = mView.getImageViewsWithIndex(0);
        if (imageViews == null || imageViews.size() == 0) {
            return;
        }

        if (playbackModelManager.getHost().getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // 根据进程已打开的文件描述符数量限制播放
            String path = "/proc/" + android.os.Process.myPid() + "/fd";
            File fdFile = new File(path);
            File[] files = fdFile.listFiles();
            if (files == null) {
                return;
            }
            BCLLog.d("files.lingth:" + files.length);
            int playNum = files.length;
            BCLLog.d("fdFile.listFiles:" + screenCount + "---length:" + playNum);
            // Limits depend on panel count: 9 panels with 900 open descriptors shows the limit
            // dialog and starts nothing, while panel counts other than 1, 4, 9 and 16 are never
            // limited.
            if ((screenCount == 16 && playNum > 700)
                    || (screenCount == 9 && playNum > 850)
                    || (screenCount == 4 && playNum > 950)
                    || (screenCount == 1 && playNum > 1000)
            ) {
                showLimitDialog();

                BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
                return;
            }
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel curChannel = channels.get(i);
            if (curChannel == null) {
                continue;
            }

            // Channels that already have a player are skipped, so calling again only fills empty
            // panels.
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(curChannel.getiNum());
            if (player != null) {
                continue;
            }

            VideoSufaceView videoSufaceView = imageViews.get(i);
            if (videoSufaceView == null) {
                continue;
            }

            startPlaybackChannel(groupIndex, curChannel.getiNum(), videoSufaceView, streamType);
        }
    }

    private void showLimitDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Built from mContext rather than the view's context; the OK button calls onClickBack.
        playLimitdialog = new AssCustomDialog(mContext, R.layout.cw_dialog_ass_one_but_alert);
        View view = playLimitdialog.getLayout();
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        ((TextView) view.findViewById(R.id.msg)).setText(BCLStringUtils.getString(R.string.pbm_device_play_limit));
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBack();
            }
        });
        playLimitdialog.show();
    }

    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        final Context context = mView.getContext();
        if (context == null) {
            BCLLog.e("mContext == null");
            return;
        }

        // An already visible dialog is kept, so repeated empty pages show only one.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            return;
        }

        notGetChannelDialog = new AssCustomDialog(mContext, R.layout.cw_dialog_ass_one_but_alert);
        View view = notGetChannelDialog.getLayout();
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        ((TextView) view.findViewById(R.id.msg)).setText(BCLStringUtils.getString(R.string.pbm_not_get_channel));
        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK sends a device-change broadcast marked as a host change with an empty host
                // id, through the view's context captured above.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        });
        notGetChannelDialog.show();
    }

    /**
     * 保存当前显示的状态
     *
     * @param oration
     * @param orationNum
     * @param streamType
     * @param realShowNum
     */
    public void saveCurPlayStateToUserDefault(int oration, int orationNum, int streamType, int realShowNum) {
        // Only fills the in-memory lastPlayState, creating it on first use; nothing here writes to
        // storage. oration becomes groupIndex, orationNum groupCount and realShowNum lastCount.
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
        }

        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(oration);
        lastPlayState.setGroupCount(orationNum);
        lastPlayState.setLastCount(realShowNum);
        lastPlayState.setStreamType(streamType);
    }


    /**
     * 获取当前选中的imageview对应的channelno
     *
     * @return
     */
    @Override
    public int getCurSelectedChannelNum(VideoSufaceView curSufaceView) {
        if (curSufaceView == null) {
            return -1;
        }

        if (mView == null) {
            return -1;
        }

        int curOration = mView.getCurOration();
        // The channel position is page × panels + surface index: page 2, 4 panels and surface 1
        // give position 9; a position past the end of the list returns -1.
        int channelIndex = curOration * mView.getScreenCount() + curSufaceView.getCurIndex();
        if (channelIndex > playbackModelManager.channelList.size() - 1) {
            return -1;
        }

        return playbackModelManager.channelList.get(channelIndex).getiNum();
    }

    /**
     * 根据轮询组获取该轮询组中显示的图像编号
     *
     * @param selectGroupIndex
     * @param num
     * @return
     */
    private List<Channel> getChannelNosWithGroupIndex(int selectGroupIndex, int num) {
        List<Channel> nums = new ArrayList<>();
        // Returns one page of channels: 10 channels, num 4 and page 2 give begin 8 and end min(12,
        // 10) = 10, so channels 8 and 9; a begin past the end gives an empty list.
        int begin = selectGroupIndex * num;

        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            return Collections.emptyList();
        }

        int end = (begin + num) > playbackModelManager.channelList.size() ? playbackModelManager.channelList.size() : (begin + num);
        for (int i = begin; i < end; i++) {
            nums.add(playbackModelManager.channelList.get(i));
        }
        return nums;
    }

    /**
     * 查询通道录像文件
     *
     * @param host
     * @param channelNum
     * @param date
     */
    private void searchPlaybackFileList(Host host, Channel channelNum, Calendar date) {
        // Checks mHost and the easy device for deviceId rather than the host argument, which is
        // only logged and passed on.
        if (mHost == null) {
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.a("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channelNum + " time:" + date);

        TDEasyDevice mEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (mEasyDevice == null) {
            return;
        }

        // 查询文件列表
        searchPlaybackFileListByZone(host, channelNum, date, TimeZomeUtil.getPlayBackTimeZone(deviceId, date, false));
    }

    /*
     * Looks up recording files for one channel in a four-hour window around a target moment, merges
     * each answer into a per-channel, per-day cache held by the model manager, and trims that cache to
     * the target day before drawing it on the view's time shaft. searchPlaybackFileListByZone checks
     * state, shows a searching message on the channel's surface, then picks a path from the connection
     * type and storage type. The play-and-query path starts playback at once, and the list-only path
     * just queries. Both paths reset retryCountMap for the channel before the retried query begins, so
     * each search gets its own retry budget. The time shaft changes only when the channel's player is
     * the surface the view has selected.
     */
    // Playback presenter: looks up playback files, de-duplicates returned file lists
    // and refreshes the time shaft.

    /**
     * The query window is the target time plus or minus 7,200,000 ms (two hours). A target of
     * 10:00 therefore searches from 08:00 to 12:00, and the window may reach into the previous or
     * next day.
     */
    private void searchPlaybackFileListByZone(final Host host,
                                              final Channel channel,
                                              final Calendar currentTime,
                                              final TimeZoneDayLightBean timeZoneDayLightBean) {
        if(mHost == null) {
            return ;
        }
        if(mView == null) {
            BCLLog.e("mView == null");
            return ;
        }

        if(timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return ;
        }

        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();

        start_time.setTimeInMillis(currentTime.getTimeInMillis() - 2 * 60 * 60 * 1000);
        stop_time.setTimeInMillis(currentTime.getTimeInMillis() + 2 * 60 * 60 * 1000);

        // Every view update in this method goes through the player's frame layout cast to
        // VideoSufaceView. Without a player or layout nothing is shown and no query is sent.
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if(player == null) {
            BCLLog.e("player == null");
            return ;
        }
        FrameLayout frameLayout = player.getFrameLayout();
        if(frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return ;
        }
        // Shows the searching message before any device check, so it stays visible until a query
        // result or an error state replaces it.
        mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_device_videoplay_player_search_file));

        if(channel == null) {
            BCLLog.e("channel == null");
            return ;
        }
        if(host == null) {
            BCLLog.e("host == null");
            return ;
        }

        mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption());
        int storageType = channel.getStorageType();
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // A device that is known but not online, on device-side (PLAY_BACK) storage, gets no
        // query. The time shaft is cleared, the player stopped and the no-file state shown. A
        // device that TDEasySDK does not know falls through and is queried.
        if(easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && storageType == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
            refreshTimeShaft(null, channel.getiNum(), currentTime);
            stopPlayerPlay(player);
            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            BCLLog.a("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            return ;
        }

        // For ALI and P2PPRO connections, device storage starts playing while the file list is
        // fetched, and any other storage type only lists. Both pass an empty time zone string.
        if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if(storageType == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
                findPlaybackFileAndPlay(channel.getiNum(), start_time, stop_time, currentTime);
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, currentTime, "");
            }
        } else {
            // Other connection types query with the time zone string that TimeZomeUtil reports for
            // this host and moment, or an empty string when it reports none.
            TimeZoneDayLightBean timeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), currentTime, true);
            if(timeZone != null) {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, currentTime, timeZone.getTimeZone());
            } else {
                findPlaybackFileList(channel.getiNum(), start_time, stop_time, currentTime, "");
            }
        }
    }

    /**
     * Playback is started at current_Time before the file list arrives, so video and the list
     * query run side by side. The list result only updates the time shaft and the cache.
     */
    private void findPlaybackFileAndPlay(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay" + channelNo + "---");
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);

        if(playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }

        BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:" + "---" + channelNo);
        startPlayback(channelNo, current_Time, "", true);
        BCLLog.d("findPlaybackFileAndPlay:" + channelNo + "-----" + current_Time.getTimeInMillis());
        // Resetting to 0 here keeps failures from an earlier search on the same channel from using
        // up this search's two retries.
        retryCountMap.put(channelNo, 0);
        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
    }

    /**
     * Cloud results are returned untouched. For other storage the list is sorted by stop time,
     * newest first, and then changed in place. Zero-length files and files lying wholly on another
     * day are dropped, files crossing midnight are clipped to the target day, and neighbours one
     * second apart are joined. The same list object is returned.
     */
    private List<TDHardPlayFile> deduplicate(Calendar current_Time,List<TDHardPlayFile> allHardPlayFiles, int type) {
        if(type == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
            return allHardPlayFiles;
        }

        // The target day comes from the calendar returned by getPlayBackTimeZone for current_Time,
        // not from current_Time itself.
        Calendar calendarTmp = getPlayBackTimeZone(current_Time);

        if(allHardPlayFiles != null && allHardPlayFiles.size() != 0){
            // The descending order means element i+1 ends no later than element i, which the
            // adjacency check below relies on.
            Collections.sort(allHardPlayFiles, new Comparator<TDHardPlayFile>() {
                @Override
                public int compare(TDHardPlayFile o1, TDHardPlayFile o2) {
                    return Long.compare(o2.getCalendarStopTime().getTimeInMillis(), o1.getCalendarStopTime().getTimeInMillis());
                }
            });
            // Only the day-of-month field is compared, and month and year are not.
            int currentDayOfMonth = calendarTmp.get(Calendar.DAY_OF_MONTH);
            for(int i=0; i < allHardPlayFiles.size(); i++){
                TDHardPlayFile tdHardPlayFile = allHardPlayFiles.get(i);
                // After a removal, i is stepped back so the loop revisits the index that now holds
                // the next element.
                if(tdHardPlayFile.getCalendarStartTime().getTimeInMillis() == tdHardPlayFile.getCalendarStopTime().getTimeInMillis()) {
                    allHardPlayFiles.remove(tdHardPlayFile);
                    i--;
                    continue;
                }
                int startDayOfMonth = tdHardPlayFile.getCalendarStartTime().get(Calendar.DAY_OF_MONTH);
                int stopDayOfMonth = tdHardPlayFile.getCalendarStopTime().get(Calendar.DAY_OF_MONTH);
                // A file is kept unless both its ends fall before the target day or both fall
                // after it. With target day 15, a file from the 14th at 23:30 to the 15th at 00:20
                // is kept and has its start clipped below.
                if(!(startDayOfMonth < currentDayOfMonth && stopDayOfMonth < currentDayOfMonth) && !(startDayOfMonth > currentDayOfMonth && stopDayOfMonth > currentDayOfMonth)) {
                    if(startDayOfMonth < currentDayOfMonth) {
                        // The start is rebuilt as text from the target date, then parsed back with
                        // TimeUtils' default pattern in the device's default time zone. The string
                        // and the Calendar fields are both updated so they agree.
                        String timeToString = TimeUtils.date2String(calendarTmp.getTime(), "yyyy-MM-dd") + " 00:00:00";
                        tdHardPlayFile.setStrStartTime(timeToString);
                        long l = TimeUtils.string2Millis(timeToString);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(l);
                        tdHardPlayFile.setCalendarStartTime(calendar);
                    }
                    if(stopDayOfMonth > currentDayOfMonth) {
                        // Same clipping for a file running past midnight: its stop becomes
                        // 23:59:59 of the target day.
                        String timeToString = TimeUtils.date2String(calendarTmp.getTime(), "yyyy-MM-dd") + " 23:59:59";
                        tdHardPlayFile.setStrStopTime(timeToString);
                        long l = TimeUtils.string2Millis(timeToString);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(l);
                        tdHardPlayFile.setCalendarStopTime(calendar);
                    }

                    long calendarTmp_start_time = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
                    long calendarTmp_stop_time = tdHardPlayFile.getCalendarStopTime().getTimeInMillis();

                    // If the next, earlier file ends exactly 1000 ms before this one starts (for
                    // example it ends at 10:59:59 and this one starts at 11:00:00), its stop is
                    // moved to this start. The two then touch with no one-second gap on the shaft.
                    if(allHardPlayFiles.size() > (i + 1)) {
                        TDHardPlayFile tmpHardPlayFile = allHardPlayFiles.get(i + 1);
                        if(Math.abs(calendarTmp_start_time - tmpHardPlayFile.getCalendarStopTime().getTimeInMillis()) == 1000) {
                            tmpHardPlayFile.setStrStopTime(tdHardPlayFile.getStrStartTime());
                            tmpHardPlayFile.setCalendarStopTime(tdHardPlayFile.getCalendarStartTime());
                        }
                    }
                } else {
                    allHardPlayFiles.remove(tdHardPlayFile);
                    i--;
                }
            }
        }
        BCLLog.d("tyd---deduplicate-end:" + allHardPlayFiles.size());

        return allHardPlayFiles;
    }

    /**
     * Callers pass null when there is nothing to draw. Results for a channel whose surface is not
     * the selected one are not drawn, though the caller may still have cached them.
     */
    private void refreshTimeShaft(List<TDHardPlayFile> allHardPlayFiles, int channelNo, Calendar current_Time) {
        BCLLog.a("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + (allHardPlayFiles == null ? null: allHardPlayFiles.size()) + " channelNo:" + channelNo + " current_Time:" + current_Time);

        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer tmpPlayer = playbackModelManager.getPlayerWithChannelNo(channelNo);
        if(tmpPlayer == null) {
            BCLLog.e("player == null");
            return;
        }

        // This is a reference comparison of view objects, so only the exact surface selected in
        // the view qualifies.
        if(tmpPlayer.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(allHardPlayFiles, current_Time);
        }
    }

    /**
     * Resets the retry budget for the channel, then hands the list-only query, with its time zone
     * string, to findPlayBackFileListRetry.
     */
    private void findPlaybackFileList(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time, String timeZoneStr) {
        BCLLog.e("playbackModelManager:findPlaybackFileList:" + "---" + channelNo);
        BCLLog.a("[findPlaybackFileAndPlay]Query file channelNo:" + channelNo + " start_time:" + start_time + " stop_time:" + stop_time + " current_Time:" + current_Time);
        retryCountMap.put(channelNo, 0);
        findPlayBackFileListRetry(channelNo, start_time, stop_time, current_Time, timeZoneStr);
    }

    /**
     * Cache key made of the channel number, a dash and the target day as eight digits, so channel
     * 3 gives "3-" followed by that day. Queries for the same channel and day share one cached
     * list.
     */
    private String getHardPlayFilesKey(int channelNo, Calendar current_Time) {
        String day = DateTimeUtil.timeToString(current_Time.getTimeInMillis(), "yyyyMMdd");
        return channelNo + "-" + day;
    }

    /**
     * Sends one query and handles its answer. Success merges the files into the day cache, and a
     * failure other than no-file re-enters this method until the retry budget is spent.
     */
    private void findPlaybackFileAndPlayRetry(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        if(playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }

        // The key is fixed from current_Time once, so every retry and the callback write to the
        // same day bucket.
        final String hardPlayFilesKey = getHardPlayFilesKey(channelNo, current_Time);
        playbackModelManager.findPlaybackFileList(channelNo, start_time, stop_time, current_Time, "", new TDSDKListener.TDFindPlaybackFileListCallback() {

            @Override
            public void onSuccess(final List<TDHardPlayFile> hardPlayFiles, final int type) {
                if(playbackModelManager == null) {
                    return;
                }

                // An answer whose storage type no longer matches the channel's current storage
                // type is ignored, since it belongs to a query for the other storage.
                Channel channelWithChannelNum = playbackModelManager.getChannelWithChannelNum(channelNo);
                if(channelWithChannelNum.getStorageType() != type) {
                    return;
                }
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:" + "success" + "---" + channelNo + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.a("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);

                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                // Starts from the files already cached for this channel and day, or from an empty
                // list.
                List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo, hardPlayFilesKey);
                if(allHardPlayFiles == null) {
                    allHardPlayFiles =  new ArrayList<>();
                }

                // On an empty answer the shaft still shows what was cached earlier, but playback
                // is stopped, the no-file state is shown and the channel's play state is set to 0.
                if(hardPlayFiles == null || hardPlayFiles.size() <= 0) {
                    refreshTimeShaft(allHardPlayFiles, channelNo, current_Time);
                    TDPlayer tmpPlayer = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if(tmpPlayer != null) {
                        stopPlayerPlay(tmpPlayer);
                        mView.setPlayState((VideoSufaceView) tmpPlayer.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        BCLLog.a("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        setPlayVideoStateWithChannelNum(tmpPlayer.getChannelNum(), 0);
                    }
                } else {
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                    // The reversal decides the final order only for cloud storage, since
                    // deduplicate re-sorts every other type.
                    Collections.reverse(allHardPlayFiles);

                    allHardPlayFiles = deduplicate(current_Time, allHardPlayFiles, type);
                    refreshTimeShaft(allHardPlayFiles, channelNo, current_Time);
                    // The trimmed list is stored back under the same key, so the next query for
                    // this day merges onto it.
                    playbackModelManager.putAllHardPlayFiles(channelNo, hardPlayFilesKey, allHardPlayFiles);
                }
            }

            @Override
            public void onError(int errorCode, int type) {
                if(playbackModelManager == null) {
                    return;
                }

                Channel channelWithChannelNum = playbackModelManager.getChannelWithChannelNum(channelNo);
                // As in onSuccess, an error for a storage type the channel no longer uses is
                // dropped.
                if(channelWithChannelNum.getStorageType() != type) {
                    return;
                }

                // Retry the query up to two times unless the device reports no file
                if(errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    // Trace: the counter starts at 0. The first and second errors raise it to 1
                    // and 2 and each retry; the third raises it to 3 and falls through to the
                    // error display.
                    if(retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if(retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        // A retry reuses the same window and target time, and returns so that no
                        // error state is shown while it is pending.
                        findPlaybackFileAndPlayRetry(channelNo, start_time,stop_time,current_Time);
                        return;
                    }
                }

                BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if(player == null) {
                    return;
                }
                // Playback started by findPlaybackFileAndPlay is stopped before any error is
                // shown. Error codes other than the four below leave the surface without a new
                // message.
                player.stopPlayback();

                final FrameLayout frameLayout = player.getFrameLayout();
                if(frameLayout == null) {
                    return;
                }
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:" + "Error" + "---" + channelNo);
                if(mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                if(errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if(errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    // No file at all clears the time shaft by passing null rather than showing
                    // cached entries.
                    refreshTimeShaft(null, channelNo, current_Time);
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if(errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if(errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.a("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }
            }
        });
    }

    /*
     * Drives device playback for one host's channels: a channel start is gated by an auth-module
     * permission check, the device's logon state and the model manager's channel authority, and a
     * player is created and bound to its surface on first use. If the manager already holds recorded
     * files for the start time, playback starts at once; otherwise a file search runs. Search results
     * are merged into a per-channel cache keyed by channel and time, which feeds the timeline and
     * playback. Failed searches are retried per channel before an error state is shown. The class also
     * answers speed, error, record-type, time-zone and wake queries for the view and the weak-network
     * handler.
     *
     * Serves as the view's presenter, gives speed and play-error data to the weak-network handler, and
     * takes callbacks from the playback model manager, so these roles share the fields below.
     */

    /**
     * Runs one file search and handles its result asynchronously; on a retryable error it calls
     * itself again with the same arguments, so the same window and time are searched again.
     */
    private void findPlayBackFileListRetry(int channelNum, Calendar start_time, Calendar stop_time,
                                           Calendar current_Time, String timeZone) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        // The key is taken from the time being queried, before the async call, so the callback
        // reads and writes the same cache entry the search was for.
        final String hardPlayFilesKey = getHardPlayFilesKey(channelNum, current_Time);
        playbackModelManager.findPlaybackFileList(channelNum, start_time, stop_time, current_Time, timeZone,
                new TDSDKListener.TDFindPlaybackFileListCallback() {
                    @Override
                    public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                        if (playbackModelManager == null) return;
                        Channel lastChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
                        // A result whose storage type no longer matches the channel's current
                        // storage type is stale and dropped, so it cannot overwrite the timeline
                        // of the type now shown.
                        if (lastChannel.getStorageType() != type) {
                            return;
                        }
                        BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelNum);
                        BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onSuccess callback" + " hardPlayFiles:" + hardPlayFiles + " type:" + type);

                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        // Starts from files already cached for this channel and key, or from an
                        // empty list, so a new result extends earlier ones instead of replacing
                        // them.
                        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum, hardPlayFilesKey);
                        if (allHardPlayFiles == null) {
                            allHardPlayFiles = new ArrayList<TDHardPlayFile>();
                        }
                        BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + "size" + hardPlayFiles.size());
                        if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                            addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                            // Merged files are reversed, then passed with the current time and
                            // storage type to deduplicate; that result is cached and drives both
                            // the timeline and the playback start.
                            Collections.reverse(allHardPlayFiles);
                            allHardPlayFiles = deduplicate(current_Time, allHardPlayFiles,type);
                            playbackModelManager.putAllHardPlayFiles(channelNum, hardPlayFilesKey, allHardPlayFiles);
                            refreshTimeShaft(allHardPlayFiles, channelNum, current_Time);
                            startPlayback(channelNum, current_Time);
                        } else {
                            // An empty result clears the timeline, stops the player and shows the
                            // "no file" message on its surface, if it has one.
                            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                            if (player == null) {
                                BCLLog.e("player == null");
                                return;
                            }

                            refreshTimeShaft(null, channelNum, current_Time);
                            stopPlayerPlay(player);
                            FrameLayout surfaceView = player.getFrameLayout();
                            if (surfaceView != null) {
                                mView.setPlayState((VideoSufaceView) surfaceView, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()
                                        , BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                BCLLog.a("[findPlaybackFileAndPlay]" + "Query file " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));

                            }
                        }
                    }

                    @Override
                    public void onError(int whichError, int type) {
                        // The same stale-type check as in onSuccess, so a late error for an old
                        // storage type cannot trigger retries or error states.
                        if (playbackModelManager == null) return;
                        Channel lastChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
                        if (lastChannel.getStorageType() != type) {
                            return;
                        }
                        // Errors other than "no file" are retried up to two times per channel
                        if (whichError != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            // Example: the first failure stores 1 and retries, the second stores 2
                            // and retries, the third stores 3 and falls through to show the error,
                            // so at most two retries happen while the map keeps its count.
                            int currentRetryCount = 1;
                            if (retryCountMap.containsKey(channelNum)) {
                                int count = retryCountMap.get(channelNum);
                                currentRetryCount = count + 1;
                                retryCountMap.put(channelNum, currentRetryCount);
                            } else {
                                retryCountMap.put(channelNum, currentRetryCount);
                            }
                            if (retryCountMap.containsKey(channelNum) && retryCountMap.get(channelNum) <= 2) {
                                findPlayBackFileListRetry(channelNum, start_time, stop_time, current_Time, timeZone);
                                return;
                            }
                        }

                        BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onError callback" + " errorCode:" + whichError);
                        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                        if (player == null) {
                            BCLLog.e("player == null");
                            return;
                        }
                        // Playback is stopped before any branch below; an error code matching none
                        // of the branches leaves the surface without a new state.
                        player.stopPlayback();
                        FrameLayout surfaceView = player.getFrameLayout();
                        if (surfaceView == null) return;
                        BCLLog.e("playbackModelManager:findPlaybackFileList:Error---" + channelNum);
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        BCLLog.e("saearch errorCode=" + whichError);
                        if (whichError == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                            mView.setPlayState((VideoSufaceView) surfaceView, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()
                                    , TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onError callback" + " errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                        } else if (whichError == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                            // For "no file" the timeline is always cleared, but the message
                            // appears only when the selected channel's storage type is PLAY_BACK.
                            Channel channel = getCurSelectedChannel();
                            if (channel != null && channel.getStorageType() == com.mobile.basesdk.config.Enum.StorageType.PLAY_BACK.getValue()) {
                                refreshTimeShaft(null, channelNum, current_Time);
                                mView.setPlayState((VideoSufaceView) surfaceView, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                                        BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                            } else {
                                refreshTimeShaft(null, channelNum, current_Time);
                            }

                            BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onError callback" + " errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        } else if (whichError == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                            mView.setPlayState((VideoSufaceView) surfaceView, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                                    TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onError callback" + " errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                        } else if (whichError == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                            mView.setPlayState((VideoSufaceView) surfaceView, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                    TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                            BCLLog.a("[findPlaybackFileAndPlay]" + "Query file onError callback" + " errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                        }

                    }


                });
    }

    /**
     * Adds each non-null new file that the merged list does not already contain, by equals,
     * mutating that list in place. Example: merged [A, B] plus new [B, null, C] gives [A, B, C]; a
     * null for either list is a no-op.
     */
    private void addToAllHardPlayFiles(List<TDHardPlayFile> allHardPlayFiles,
                                       List<TDHardPlayFile> hardPlayFiles) {
        if (allHardPlayFiles == null) {
            BCLLog.e("allHardPlayFiles == null");
            return;
        }
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile hardPlayFile = hardPlayFiles.get(i);
            if (hardPlayFile == null) {
                continue;
            }
            if (!allHardPlayFiles.contains(hardPlayFile)) {
                allHardPlayFiles.add(hardPlayFile);
            }
        }
    }

    /**
     * Drops pending what=5 messages from the handler given to the players in startPlaybackChannel.
     */
    public void removeMessage() {
        sHandler.removeMessages(5);
    }

    /**
     * With no view it reports Integer.MAX_VALUE rather than zero.
     */
    @Override
    public int getNetworkSpeed() {
        if (mView != null) {
            return mView.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }


    /**
     * Replays the player bound to this surface from the start time stored for its channel; nothing
     * happens if there is no player or no stored time, and the work is passed to the overload with
     * false.
     */
    public void rePlayBack(VideoSufaceView surfaceView) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        final Calendar start_time = playbackModelManager.getStartTime(player.getChannelNum());
        if (start_time == null) {
            return;
        }
        rePlayBack(player, start_time, false);
    }


    @Override
    public void startPlaybackChannel(int groupIndex, int channelNum, VideoSufaceView videoSufaceView, int streamType) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.a("[startPlaybackChannel]-Playback: play single channel" + " groupIndex:" + groupIndex + " channelNum:" + channelNum + " streamType:" + streamType + " videoSufaceView:" + videoSufaceView);

        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        //判断权限
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(2);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        // The permission service is looked up through ARouter by path; if it or its result is
        // missing, playback goes on, so only an explicit denial stops it and shows the denial
        // message on the surface.
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
        }

        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            BCLLog.a("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            return;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        //判断是否在当前展示的页面
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }
        if (playbackModelManager.tdEasyDevice == null || channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }
        TDEasyDevice tdEasyDevice = playbackModelManager.getTdEasyDevice();
        if (tdEasyDevice == null) {
            return;
        }

        // While re-login is in progress and the managed device's id equals deviceId plus "pm", the
        // call returns silently unless that device reports online.
        if (mReLoginDev && tdEasyDevice.getDeviceId().equals(deviceId + "pm")
                && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            return;
        }

        if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.a("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
        } else {
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
            // A player is created and bound to the surface only on first use; later calls reuse
            // the manager's player for that channel.
            if (player == null) {
                player = playbackModelManager.createPlayer(channelNum, streamType);
                BCLLog.a("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
                if (player == null) return;
                player.initWithFatherView(videoSufaceView);
            }
            // Players start muted when the app's video sound setting is off.
            if (mContext != null && !CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.a("[startPlaybackChannel]-Set default on/off audio");
            }

            // Only the currently selected surface updates the play-type and stream-type buttons,
            // so starting a background channel leaves the toolbar alone.
            boolean bChecked = videoSufaceView == mView.getCurSelectedImageView();
            if (bChecked) {
                refreshChannelPlayTypeBtn(player);
                mView.setStreamTypeBtnState(streamType);
            }

            player.setHandler(sHandler);
            player.setVideoDecoderType(getCurrentDecoderType(player.getChannelNum()));
            Calendar start_time = playbackModelManager.getStartTime(player.getChannelNum());
            // Without a stored start time a default is used and then stored, so rePlayBack and
            // later starts find the same time.
            if (start_time == null) {
                start_time = getDefaultStartTime();
            }
            BCLLog.d("getStartTime:" + channelNum + "-----" + start_time.getTimeInMillis());
            playbackModelManager.setStartTime(player.getChannelNum(), start_time);


            final String hardPlayFilesKey = getHardPlayFilesKey(channelNum, start_time);

            // The decoded value and deviceId decide whether file-based playback is enabled, which,
            // with the player's last playback start time, goes to the cache check.
            String sn = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean isFileEnable = isPlayBackByFileEnable(deviceId, sn);
            Calendar playStartTime = player.getPlayBackStartTime();

            // A cache hit for this channel and time starts playback directly; a miss starts a new
            // search for the host and channel.
            if (playbackModelManager.checkFileExistWithChannelNo(channelNum, hardPlayFilesKey, start_time, isFileEnable,playStartTime)) {
                startPlayback(channelNum, start_time);
            } else {
                searchPlaybackFileList(mHost, channel, start_time);
            }

        }
    }


    /**
     * 设备休眠
     */
    public boolean deviceIsShutDown(VideoSufaceView videoSufaceView) {
        // True only when the surface's player maps to a known device whose work state is 2; a
        // missing view, manager, player or device gives false.
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        if (playbackModelManager == null) return false;
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return false;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            return false;
        }
        return device.getDeviceWorkState() == 2;
    }

    /**
     * 获取fe回放通道的组合类型
     */
    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView videoSufaceView) {
        // Falls back to RecordAll whenever the surface, manager or player is missing; otherwise
        // returns the record type the manager keeps for the player's channel.
        if (videoSufaceView == null) {
            BCLLog.e("surfaceView == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    /**
     * 获取回放的时区
     */
    @Override
    public Calendar getPlayBackTimeZone(Calendar startTime) {
        // The lookup runs even for a null time, but the zone is applied only when both the time
        // and the lookup result are present.
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, startTime, true);
        if (startTime != null && timeZoneDayLightBean != null) {
            startTime.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        }
        // The same Calendar passed in is changed and returned, so callers holding that object see
        // the new zone.
        return startTime;
    }

    /**
     * 判断是否为低功耗设备
     */
    public boolean isLowPowerDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        // Only IP cameras connected over P2PPRO qualify; any other type or connection returns
        // false before the device is fetched.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()
                || host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            return false;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (device == null) {

            return false;
        }
        // Both battery capabilities must be reported for a device to count as low-power.
        return device.isSupportBatteryLevel() && device.isSupportBattery();
    }

    /**
     * 唤醒
     */
    @Override
    public boolean isNeedCheckWake(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (device == null) {

            return false;
        }

        // A host whose connect status is not 1 never needs a wake check, even with a known device.
        if (host.getConnectStatus() != 1) {
            return false;
        }

        // True for a low-power device in work state 1, or for any device in work state 2, the same
        // state deviceIsShutDown tests.
        return (isLowPowerDevice(hostId) && device.getDeviceWorkState() == 1) || device.getDeviceWorkState() == 2;


    }

    /*
     * Presenter for remote playback that sits between PlaybackContract.PlaybackView and
     * PBMPlaybackModelManager. It resolves the selected screen to its player, then to the player's
     * channel and host. It wakes sleeping devices through PBMWakeManager behind a loading dialog, and
     * it switches the forward button on or off for sync play. It also picks the status code shown with
     * an empty timeline: device storage goes through an SD card enable check and then a disk info
     * query, while other storage goes through a cloud order query. Every such path ends in
     * mView.reloadUiStatus, with a storage type and a status code. Each use of mView is null-checked,
     * because SDK and network callbacks can arrive after the view has gone.
     *
     * @ClassName PBMPlaybackPresenter
     * @Description 远程回放逻辑处理
     */

    /**
     * With sync play on, the forward button is always disabled; with it off, the button is enabled
     * only when the selected screen's channel reports play state 1. If the selected surface has no
     * player, the button is left untouched.
     */
    @Override
    public void setSyncPlayStatus(boolean openSyncPlay) {
        if (mView == null) {
            return;
        }
        // The sync mode change is applied first, and the forward button is then set to match it.
        openSyncPlay(openSyncPlay);
        if (!openSyncPlay) {
            if (mView != null && playbackModelManager != null) {
                VideoSufaceView curVideoSurfaceView = mView.getCurSelectedImageView();
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curVideoSurfaceView);
                if (player != null) {
                    int channelNum = player.getChannelNum();
                    boolean isPlaying = false;
                    // Only state 1 counts as playing; any other value, including the 0 written by
                    // cloudFilePlaybackError, disables forward.
                    if (getPlayVideoStateWithChannelNum(channelNum) == 1) {
                        isPlaying = true;
                    }
                    mView.setForwardBtnEnable(isPlaying);
                }
            }
        } else {
            mView.setForwardBtnEnable(false);
        }
    }

    @Override
    public boolean isDeviceIpCamera() {
        if (mHost == null) {
            return false;
        }
        return (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue());
    }

    @Override
    public boolean isConnTypeP2P() {
        if (mHost == null) {
            return false;
        }
        return (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue());
    }

    /**
     * Delegate callback for a failed cloud file playback: marks the player's surface with the
     * message code and a failed text, then resets the channel's play state to 0.
     */
    @Override
    public void cloudFilePlaybackError(int messageCode, TDPlayer player, int channelNum) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        // The cast requires the player's surface frame to be a VideoSufaceView; any other
        // FrameLayout would throw ClassCastException.
        FrameLayout surfaceFrame = player.getSurfaceView();
        mView.setPlayState((VideoSufaceView) surfaceFrame, messageCode, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.a("[startPlayback]-Playback failed");
        // Writing 0 here makes a later setSyncPlayStatus(false) disable forward for this channel.
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    @Override
    public void wakeDevice(
            String strId, PBMWakeManager.WakeCallback wakeCallback) {
        // Without a callback nobody can be told the result, so the method only logs; every later
        // failure calls wakeCallback.onError exactly once.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            wakeCallback.onError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            wakeCallback.onError();
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onError();
            return;
        }
        // A device in work state 2 is reported as an error and no wake is attempted.
        if (easyDevice.getDeviceWorkState() == 2) {
            wakeCallback.onError();
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        // The dialog is shown before the listeners are set, so it is already up when the wake
        // starts.
        mView.showMyProgressDialog();
        mView.setProgressDialogContent(
                BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            // If the user dismisses the dialog while the wake is running, the listener clears
            // itself and leaves the screen through onClickBack.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing itself makes the listener fire at most once.
                    loadingDialog.setOnDismissListener(null);
                    mView.onClickBack();
                }
            });
        }
        // The result listener is registered before wakeDevice is called, so a result cannot arrive
        // before a listener exists.
        PBMWakeManager.getInstance().setWakeCallback(new PBMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                // The dismiss listener is cleared before the dialog is hidden, so a hide caused by
                // a result is not treated as the user backing out.
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                // The view may have detached during the wake; the caller still gets onError, so it
                // is never left waiting.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                // Only the failure path shows a toast; on success the caller decides what to do
                // next.
                ToastUtils.showShort(
                        BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        PBMWakeManager.getInstance().wakeDevice(easyDevice);
    }

    /**
     * 获取SDDiskEnable
     */
    private void getSDDiskEnable(Host host, final List<TDHardPlayFile> lineFileBeans, final Calendar calendar) {
        // First stage of the SD card check for an IP camera: a missing host or device, a negative
        // answer or an SDK error all report PLAY_BACK with code 0. Only a card that is both
        // enabled and present moves on to getSDDiskInfo.
        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        final TDEasyDevice easyDevice =
                TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int isEnable, int exist, int enableStatus, int isReady) {
                // For example, isEnable 1 with exist 0 reports code 0 without querying the disk;
                // enableStatus and isReady are not consulted.
                if (isEnable == 1 && exist == 1) {
                    getSDDiskInfo(easyDevice, lineFileBeans, calendar);
                } else {
                    if (mView != null) {
                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    }
                }
            }

            @Override
            public void onError(int i) {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * 获取SDDiskInfo
     */
    private void getSDDiskInfo(final TDEasyDevice easyDevice, final List<TDHardPlayFile> lineFileBeans,
                               final Calendar calendar) {
        // Second stage of the SD card check; it runs only after getSDDiskEnable has confirmed the
        // card and falls back to code 0 on every missing input.
        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        // Neither login type active means the device is not queried, and code 0 is reported at
        // once.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // With no view there is nothing to update, so the result is only logged.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                // The checks run in order: diskcnt 0 gives code 1 whatever the other fields hold;
                // otherwise disk_id above 0 with formatstate 0 gives 2; anything else gives 0. For
                // example, diskcnt 1, disk_id 3, formatstate 0 gives 2, while diskcnt 1, disk_id 0
                // gives 0.
                if (diskInfo.getDiskcnt() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 1);
                } else if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 2);
                } else {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int i) {
                // An SDK error is reported like an unknown state, with code 0.
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * Returns one hour before now; Calendar.add rolls across days, so 00:30 becomes 23:30 of the
     * previous day.
     */
    private Calendar getDefaultStartTime() {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.add(Calendar.HOUR, -1);
        return defaultCalendar;
    }

    /**
     * 是否支持切换时区
     */
    private boolean isSupportTimeZone() {
        // True only when both the config and its FunctionStatus exist and supportDeviceZone is
        // exactly 1; any other value, or a missing object, gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();

            if (functionStatus != null
                    && functionStatus.getSupportDeviceZone() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks view, then selected surface, then player, then device id, then host, returning null
     * and logging at the first missing link.
     */
    public Host getCurSelectedHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView curSelectedSufaceView = mView.getCurSelectedImageView();
        if (curSelectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedSufaceView);
        if (tdPlayer == null) {
            BCLLog.e("player == null");
            return null;
        }
        String deviceId = tdPlayer.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }
        // The host is looked up fresh from TDDataSDK by the player's device id, not taken from
        // mHost.
        return TDDataSDK.getInstance().getHostById(deviceId);
    }

    /**
     * Resolves the channel through the channel number of the selected surface; it returns null
     * when the view, manager or surface is missing.
     */
    public Channel getCurSelectedChannel() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView curSelectedSufaceView = mView.getCurSelectedImageView();
        if (curSelectedSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        int channelNum = getCurSelectedChannelNum(curSelectedSufaceView);
        return playbackModelManager.getChannelWithChannelNum(channelNum);
    }

    /**
     * 获取通道名称
     * @param channelNum 通道号
     * @return 通道名称
     */
    public String getChannelName(int channelNum) {
        // Returns an empty string rather than null when the manager or the channel is missing.
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return "";
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("channel == null");
            return "";
        }
        return channel.getStrCaption();
    }

    /**
     * 判断传入hostId和channelId是否与当前选中的SufaceView对象一致
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        // True only when both ids are non-empty, a channel is selected, channelId equals the
        // selected channel's id, and the host that owns channelId has id hostId.
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        // The host is resolved from channelId rather than from the selected screen, so the check
        // confirms that hostId really owns that channel.
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        // For example, a hostId of another device whose channelId matches the selection still
        // returns false.
        if (hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId())) {
            return true;
        }
        return false;
    }

    public void deviceWakeupReGetAbility(String deviceId) {
        getCurSelectedChannel();
    }

    public boolean getSoundStatus() {
        return isOpenSound;
    }

    /**
     * Chooses the status code shown with an empty timeline. It gives up silently without a view or
     * a selected channel, reports 0 for hosts that are neither ALI nor P2PPRO, and otherwise
     * routes device storage to the SD card check and other storage to the cloud check.
     */
    public void updateUiEmptyStatus(final List<TDHardPlayFile> lineFileBeans, final Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        // An unknown host still refreshes the view, using the channel's own storage type and code
        // 0.
        final Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.reloadUiStatus(lineFileBeans, calendar, channel.getStorageType(), 0);
            return;
        }
        // Only ALI and P2PPRO connections go on to the deeper checks; every other connection type
        // reports 0 straight away.
        if (host.getiConnType() != ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            mView.reloadUiStatus(lineFileBeans, calendar, channel.getStorageType(), 0);
            return;
        }
        // PLAY_BACK storage means device-side recording; any other storage type is queried as
        // cloud disk.
        if (channel.getStorageType() == StorageType.PLAY_BACK.getValue()) {
            final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice != null) {
                // A known but offline device reports -1 and skips the SD query. When no easy
                // device exists, this check is skipped, and getSDDiskEnable then reports 0 because
                // it finds no device either.
                if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    BCLLog.e("device is not line");
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), -1);
                    return;
                }
            }
            // Only IP cameras have their SD card queried; other device types report 0.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                getSDDiskEnable(host, lineFileBeans, calendar);
            } else {
                if (mView != null) {
                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        } else {
            getCloudStorageStatus(host, lineFileBeans, calendar, channel.getStrId(), "CLOUD_DISK");
        }
    }

    /**
     * 获取云存储 状态
     */
    public void getCloudStorageStatus(final Host host, final List<
            TDHardPlayFile> lineFileBeans, final Calendar calendar, final String channelId, String resourceType) {
        // The request carries a JSON array holding the one channel id, serialized to a string.
        JSONArray arr = new JSONArray();
        arr.put(channelId);
        // The provider is resolved through its ARouter path; if it is null, no request is sent and
        // the view is not refreshed.
        IVSMProvider provider = (IVSMProvider) ARouter.getInstance().build(
                "/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (provider != null) {
            provider.getCloudOrderActiveSimple(resourceType, arr.toString(), new StringCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure only refreshes the status with code 0; unlike
                            // the other fallbacks, it leaves the play state of the screen
                            // unchanged.
                            if (mView != null) {
                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                            }
                        }

                        @Override
                        public void onSuccess(Response response, String data) throws JSONException {
                            try {
                                // Gson parses the body into BaseBean holding a list of
                                // CloudRecordInfo; every outcome below reports CLOUD_PLAY.
                                BaseBean<List<CloudRecordInfo>> baseBean = GsonUtils.fromJson(
                                        data, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                                        }.getType());
                                if (baseBean != null && baseBean.isSuccess()) {
                                    List<CloudRecordInfo> list = baseBean.getContent();
                                    CloudRecordInfo recordInfo = null;
                                    if (list != null && !list.isEmpty()) {
                                        // Null entries are skipped, and each record whose device
                                        // id equals channelId overwrites recordInfo, so the last
                                        // match in the list wins.
                                        for (CloudRecordInfo record : list) {
                                            if (record == null) {
                                                continue;
                                            }
                                            if (TextUtils.equals(record.getDeviceId(), channelId)) {
                                                recordInfo = record;
                                            }

                                        }
                                    }
                                    if (recordInfo != null) {
                                        long endTime = TimeUtils.string2Millis(recordInfo.getEndTime());
                                        // A record whose end time is already past gives code 5. A
                                        // record still running gives 0, and the selected screen is
                                        // also marked with the find-no-file message.
                                        if (System.currentTimeMillis() > endTime) {
                                            //已到期
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 5);
                                            }
                                        } else {
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                                mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                            }
                                        }
                                    } else {
                                        // With no matching record, a shared host gives code 4 and
                                        // any other host gives 3.
                                        if (host != null && host.isShare()) {
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 4);
                                            }
                                        } else {
                                            //未购买
                                            if (mView != null) {
                                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 3);
                                            }
                                        }
                                    }
                                } else {
                                    // A null or unsuccessful response falls back to code 0 and
                                    // marks the screen with the find-no-file message.
                                    if (mView != null) {
                                        mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                        mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during parsing or matching, including a bad time
                                // string, takes the same fallback as an unsuccessful response, so
                                // the view is always refreshed.
                                e.printStackTrace();
                                if (mView != null) {
                                    mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                    mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                                }
                            }
                        }

                        @Override
                        public void onError(Response response, int code) {
                            // A server error response is handled exactly like an unsuccessful
                            // body: code 0 plus the find-no-file message.
                            if (mView != null) {
                                mView.reloadUiStatus(lineFileBeans, calendar, StorageType.CLOUD_PLAY.getValue(), 0);
                                mView.setPlayState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                            }
                        }
                    }, this);
        }
    }
}
