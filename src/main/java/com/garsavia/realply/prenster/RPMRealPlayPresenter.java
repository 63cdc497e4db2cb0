/*
 * Runs live-video playback for one device, driving the playback view through its view contract.
 * initWithDeviceId resolves the device and host from the SDK singletons, registers broadcast
 * receivers, and reads the per-device stream and buffer settings. It then starts an asynchronous
 * probe of each channel's PTZ abilities, whose result decides whether the view shows PTZ controls,
 * and prepares playback. Players are kept in playerArr and found either by the id of their display
 * view or by device id plus channel number. setmContext must be called before initWithDeviceId,
 * because receiver registration and config reads use mContext.
 */
package com.garsavia.realply.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.temp.AssOneBtnDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.realplaymodule.R;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.pellarel.bean.CWRealPlayStatusInfo;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.videoscreen.view.VideoPanel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the playback presenter behind the view contract and as the listener for playback
 * progress updates.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    // 每个屏幕的播放状态
    /**
     * Per device-and-channel record of the sound and talk flags. Sound defaults to on and talking
     * to off until a setter runs.
     *
     * Talk and sound state for one device channel. New holders start with sound on (tempSoundState
     * true) and talk off.
     *
     * Plain holder of sound, talk, device and channel state; tempSoundState starts true and
     * isTalking starts false.
     */
    private static class StateHolder {
        private int channelNo;
        private String deviceId;
        /**
         * A new holder starts with tempSoundState true and isTalking false, so a fresh screen
         * counts as sound-on and not talking.
         */
        private boolean tempSoundState = true;
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }

    /**
     * This field is static and not final, so a write to it changes the value for every presenter
     * instance.
     *
     * Static, so shared by all instances; overwritten in needStopCurPlayer from the screen plan
     * and possibly raised in playOtherChannel.
     */
    private static int CONNECT_VIDEO_PLAY_COUNT = 16;//连接播放的路数
    public static final int MSG_NO_REVICE_POWERON = 7;
    public static final int MSG_NO_REVICE_SHUTDOWN = 6;
    public static final int SCREEN_SLIP = 1;

    //设备id
    //播放的准备工作配置相关的变量 End
    //当前的DevId
    /**
     * Key for getLastPlayState in startRealPlayOnHostOnline; it is not the host that came online.
     *
     * When empty, onClickScreenStyleBtn returns without saving anything, because the saved play
     * state is looked up by this id.
     */
    private String deviceId;
    private AudioManager audioManager;
    /**
     * A null value makes realPlayFirstFrame call getRxBytesPerSec, so byte-rate sampling starts
     * from the first frame that finds it unset.
     *
     * Created lazily on the first getRxBytesPerSec call and reused by later calls.
     *
     * stopTimer cancels and nulls both timers, so calling it again is harmless.
     */
    private Timer byteTimer;
    //定时获取通道信息
    private Timer channeltimer;
    //当前方向
    //当前多屏切换模式下左右滑动页码
    /**
     * Latest requested direction; callbacks read it so that a reply resends the newest direction,
     * not the one that was in flight.
     *
     * Passed as the page index to dealTDDevicePositionCallback when a PTZ position message
     * arrives.
     */
    private int currenntOritation;
    //上一次方向
    /**
     * Last direction sent; a repeat of it is not resent unless the command is 100.
     */
    private int lastOritation;
    private List<Speech> fixedList;
    /**
     * When non-null, getGroupChannelListByGroupId returns only this one entry instead of reading
     * the database, so a group's pane limit becomes 1.
     */
    private GroupChannel groupChannel;
    private ArrayList<GroupChannel> groupChannels;
    /**
     * Stands in as the id when getLastPlayState is given an empty id, which switches that method
     * into group mode; when non-empty it also lets a changed channel count reset the saved layout.
     *
     * When empty the view counts as ungrouped: isSupportTwoSDStream can return true and thumbnail
     * names carry no group prefix.
     *
     * When non-empty, stream settings are saved under this key instead of the host id, and status
     * polling runs even with no host.
     *
     * Set when previewing a group; saveCurPlayStateToUserDefault uses it as the saved id only when
     * deviceId is empty.
     *
     * Non-empty means group mode: getTDPtzAbilityInfo takes the group path and
     * getGroupPtzAbilityInfo proceeds. Null or empty means single-device mode.
     *
     * A non-empty value means the screen is playing a group, and offVideoBlockIsOpenPTZ then
     * always returns false.
     */
    private String groupId;
    //主机信息
    /**
     * Presenter-level host, read by videoIsEncrypted for the two-stream check, separate from the
     * hosts that other methods look up per player.
     *
     * Read for the device-type and connection-type checks in startPlayWithHostIdAndChannelNo; the
     * locals named host in the timer task and in the logging block shadow it, so those lookups
     * never change this field.
     *
     * Field read only by hideDevicePosition to choose the binocular branch; other methods use
     * their own local host fetched by id, which shadows this field.
     *
     * When set, an online broadcast refetches tdDevice for deviceId and restarts play, and an
     * offline broadcast calls noNetwork; when null, online broadcasts go to the deviceMap branch
     * instead.
     *
     * Only its connection type and id are read here: an ALI or P2PPRO host makes long-no-frame
     * notices count and can wake the device by soft shutdown.
     */
    private Host host;
    //点击开机 开机中为true 开机结束为false
    /**
     * Cleared by both callbacks of getSoftShutDownState, but only once realPlayView is non-null.
     *
     * Set to true only when a power-on request is sent, and set back to false when that request
     * fails or errors, so it marks a power-on still in progress.
     */
    private boolean isClickPowerOn;
    //视频画质
    //播放的准备工作配置相关的变量 Start
    /**
     * Hold the most recent stream type and buffered-frame count set through setStreamType.
     */
    private int localVideoStream;
    //缓存大小
    /**
     * Buffer frame count from local config; getVideoBufferedFrame returns it under the same
     * conditions where getStreamType returns localVideoStream.
     */
    private int localufferFrameCount;
    /**
     * Despite its name this is a HashMap keyed by String, and it holds one StateHolder per key.
     *
     * Created lazily by putSoundStateInPlayer. Keys are deviceId + "_" + channel number, so device
     * "dev", channel 2 gives "dev_2".
     *
     * Created lazily by putTalkStateInPlayer. The key joins device id and channel number with an
     * underscore; for example, device "A1" channel 3 gives "A1_3".
     */
    private HashMap<String, StateHolder> mHolderSparseArray;
    // 新创建的EasyDevice集合，页面销毁时需要销毁
    /**
     * Holds only devices this presenter created itself, never ones it found already existing in
     * TDEasySDK; unregisterReceiver destroys exactly these and then clears the list.
     */
    private ArrayList<TDEasyDevice> newDeviceList;
    // 多通道PTZ能力集合
    /**
     * Keyed by String, unlike mTDPtzAbilityMap below, which is keyed by integer channel number.
     *
     * Group PTZ cache keyed by the host id joined to the channel number as a string. For example,
     * host "H1" and channel 3 give "H13". getGroupPTZAbility writes this key and
     * getCurrentGroupRealPlayPtzAbility rebuilds it with the same format.
     */
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;
    /**
     * Starts false; the first buffer-full event shows a tip and sets it true 3 seconds later,
     * after which no more buffer-full tips are shown.
     */
    private boolean showDecodeBufFullTip;
    //切换SD卡提示倒计时
    /**
     * Holds the pending hide timer so that starting a new countdown can dispose the previous one
     * first.
     */
    private Disposable switchSdWornDisposable;
    //当前已登录成功的TDEasyDevice
    /**
     * Kept apart from newDeviceList; unregisterReceiver destroys it and sets it back to null only
     * when the method gets past its host check.
     *
     * Device whose channel auth list checkAuthPTZ reads directly instead of looking it up by host
     * id.
     */
    private TDEasyDevice tdDevice;
    private TDSDKListener.TDPTZControlCallBack tdPTZControlCallBack;

    //UI视图层
    /**
     * View contract that every method and async callback null-checks before use, so calls made
     * without a view end quietly instead of throwing.
     *
     * Can be null; the shown entry points check it and return early before touching the UI.
     *
     * May be null; every entry point checks it first and returns a false or empty result.
     */
    private RPMRealPlayViewContract realPlayView;
    /**
     * Players started for the current page. The stop paths walk it from the end so they can remove
     * entries while looping, and stopAllRealPlay empties it completely.
     *
     * Every active player, whether shown in a window or preloaded off screen.
     *
     * Players are added in startPlayWithHostIdAndChannelNo right after creation and removed when
     * the timer stops them for exceeding a time limit; the timer task reads this list on its own
     * thread.
     *
     * Players this presenter owns; stopRealPlay removes an entry only when it also destroys that
     * player.
     *
     * Players currently held by the presenter. When a restart fails, retryStartPlay destroys the
     * player and removes it from this list.
     *
     * Players for the windows; noNetwork removes each player it destroys so later lookups by host
     * and channel no longer find it.
     *
     * Holds the players for the visible windows. deviceWakeupReGetAbility loops over it and
     * power-off stops each one, so it must stay in step with what is on screen.
     *
     * Players being managed; the fatal branches remove entries, so later messages for that id find
     * no player and do nothing.
     */
    private List<TDPlayer> playerArr = new ArrayList<TDPlayer>();
    /**
     * Per-channel flag for decryption: false while a decrypt attempt is pending or succeeded, true
     * once a failure has been reported, so repeated failure events for that channel show the
     * prompt only once.
     *
     * Keyed by channel number alone and reset to false whenever a new player is created for that
     * number, so channels with equal numbers on different hosts share one entry.
     *
     * Keyed by channel number only, with no device id. Every decrypt callback stores false for its
     * channel, whether the password was accepted or not.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<Integer, Boolean>();
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the presenter, so the
     * presenter must be created on a thread that has one, normally the main thread.
     *
     * A Handler built from a Callback uses the looper of the thread constructing the presenter;
     * new players get it through setHandler and send their messages to RealPlayHandelerCallBack.
     *
     * 实时预览操作的handler 全局唯一
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

    //通道数据信息存储
    //当前页面通道信息
    /**
     * Cache of the device's channels, filled only while empty by getChannelListWithDeviceId;
     * paging, index lookup, filtering and play-state defaults all read this one list.
     *
     * Channels shown across all pages. Page arithmetic divides its size by the window count, so it
     * must be filled by prepareForStartRealPlay before any play call.
     *
     * Ordered channels; neighbour indices for preloading are positions in this list.
     *
     * A list of exactly one channel disables the split-screen button in setSpliteMenuState.
     *
     * Channels shown by this presenter, indexed by the position returned from
     * getChannelIndexWithChannelNo; updateChannelStreamConnect bounds-checks that index before
     * reading from it.
     *
     * Flat channel list that getCurrentSelectScreenChannel indexes by page and window position.
     *
     * Starts empty, never null here. Both status paths update these Channel objects in place, so
     * later reads see the newest status and subStatus.
     *
     * Flat list of every channel on the page; a window's channel is found by index page *
     * screenCount + windowIndex.
     *
     * Starts empty rather than null, so the size checks in the tap and back handlers never see
     * null; a window's channel is found at page times screen count plus window index.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    private boolean isTalking = false;

    /**
     * Context handed to SavePlayStatusUtils when getLastPlayState loads the saved play state.
     *
     * Context used for the permission check, login user lookup, device sort type and the dialog.
     */
    private Context mContext;
    /**
     * Rebuilt each time it is shown, but only when no instance is currently showing, so repeated
     * calls never stack dialogs.
     */
    private AssOneBtnDialog notGetChannelDialog;//失败的无现实通道弹窗
    private int decoderType = 1;

    //默认进页面开启音频
    /**
     * Sound preference applied when the selected window has no live player after a partial stop:
     * true reopens sound, false keeps it closed.
     *
     * Read after the first frame: true resets sound by closing and reopening it, false leaves it
     * closed.
     *
     * Cached copy of the user's video-sound setting, refreshed from CommonUtil each time
     * defaultCloseVideoSound runs.
     *
     * When true, a reused player on the selected window takes audio focus on the non-P2P
     * first-frame path.
     *
     * Shared sound preference; startRealPlay reads it to decide whether a newly started ALI/P2PPRO
     * player takes audio focus.
     *
     * Decides whether selectedPanelChanged opens or closes sound on the newly selected playing
     * panel.
     */
    private boolean OPEN_SOUND = true;
    //切换标清的 切换标清 dialog
    private BasePopupView switchSDViewDialog;
    /**
     * Created lazily and reused while non-null; closeLimitDialog clears it after dismissing, so
     * the next show builds a fresh one.
     */
    private AssOneBtnDialog playLimitdialog;
    /**
     * The message codes 1 and 2 here are handled by updateViewHandler. Their values differ, so a
     * callback can tell the two cases apart.
     *
     * The message code put on offline notices by notifyPlayerDeviceOffLineHandler.
     *
     * Message codes read by UpdateViewHandlerCallBack, compared with msg.what; the literal codes 6
     * and 7 are handled there as well.
     */
    private int whatNotifyPlayerDeviceOffLine = 1;
    /**
     * Message code for the delayed "device not online" update. retryStartPlay sends it with the
     * failed player as obj, and the callback given to updateViewHandler handles it.
     */
    private int whatSurfaceViewChangeChannelNotOnline = 2;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the presenter. Messages posted from SDK callbacks are handled there.
     *
     * The Handler constructor without a Looper argument binds to the Looper of the thread that
     * builds the presenter, so delayed messages run on that thread.
     *
     * 设备关闭/开启后延时更新UI Handler
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());//更新播放主状态的Handler

    private int defaultSpeed = 3;
    /**
     * getSpeed returns this value for ALI and P2PPRO IP cameras and defaultSpeed (3) for every
     * other device.
     */
    private int aliSpeed = 90; // 云台转动速度

    // EasyDevice集合
    /**
     * Keyed by host id, with one entry per distinct host in the group; the value can be null when
     * no handle could be found or created.
     *
     * Used by ChannelStatus only when tdDevice is null.
     *
     * Keyed by host id. With no deviceId, broadcasts for hosts outside this map are dropped, and
     * an online event stores a fresh TDEasyDevice under that host id before starting its play.
     */
    private HashMap<String, TDEasyDevice> deviceMap;
    /**
     * Disposed and cleared before each page starts playing, so at most one pending play
     * subscription is held.
     */
    private Disposable playDisposable;
    //点击别的控件的时候，是否需要关闭ptz pop弹窗
    /**
     * When true, startRealPlay skips fetching PTZ ability for the channel.
     */
    boolean isClosePtzPop;

    // 获取视频遮挡开关能力失败的次数
    /**
     * Both failure counters start at zero and are compared against VIDEO_BLOCK_FAIL_LIMIT_TIMES
     * (3).
     *
     * Shared by every getVideoBlockAuthority call, whatever the channel, so failed probes for
     * different channels count toward the same limit of 3.
     */
    private int videoBlockEnableFailTimes = 0;//视频文件不可用次数
    /**
     * Consecutive error count for video-block queries, shared by every call of getVideoBlockState;
     * it is set back to 0 only when the retry limit is reached.
     */
    private int videoBlockStateFailTimes = 0;//视频文件状态不正确 次数
    private final int VIDEO_BLOCK_FAIL_LIMIT_TIMES = 3;//视频文件不可用 次数上限
    /**
     * Result codes for capturing a picture: 0 is success, and 1 to 3 are distinct failure reasons.
     */
    private final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    private final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    private final int CATCH_PIC_ERROR_NO_AUTH = 3;
    private final int CATCH_PIC_SUCCESS = 0;
    /**
     * Starts true when the presenter is built.
     *
     * False until the first command, and false again while a callback-based PTZ send is waiting
     * for its reply.
     */
    private boolean isHaveResponse = true;//判断presenter是否销毁

    /**
     * Both maps are concurrent, so SDK callback threads and the main thread can update them
     * without extra locking.
     *
     * Values are start times in seconds keyed by channel strId, because realPlayFirstFrame
     * subtracts them from currentTimeMillis()/1000.
     *
     * Maps a channel's string id to the playback start time in epoch seconds; it is written only
     * when the map is non-null.
     */
    private ConcurrentHashMap<String, Long> startPlayTimeMap = new ConcurrentHashMap<>();
    //每个播放器长时间无码流的次数
    /**
     * Keyed by player id. It is set to 0 on a player's first long-no-frame notice and incremented
     * on every ALI/P2PPRO notice; while null, no counting or count label happens.
     */
    private ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap<>();//统计码流中断的时间

    /**
     * onDetach disposes this but does not null it.
     *
     * Holds the delayed Single from openChannelAndVideoGuide; each call overwrites it, so only the
     * latest subscription can be disposed through this field.
     */
    public Disposable mSubscribe;

    // 监听设备状态广播
    /**
     * 设备上下线广播
     *
     * unregisterDevicceReceiver sets this to null after a successful unregister, so a second call
     * is a no-op.
     */
    private DeviceStatueBroadcast deviceStatueBroadcast;

    /**
     * Only the view is stored here. The context arrives later through setmContext, and
     * registUpdateChannelBroadcastReceiver returns early if mContext is still null.
     */
    public RPMRealPlayPresenter(RPMRealPlayViewContract view) {
        realPlayView = view;
    }

    @Override
    public void setmContext(Context context) {
        mContext = context;
    }

    //根据显示控件获取播放器
    public TDPlayer getPlayerWithSufaceView(VideoSufaceView surfaceView) {
        // Matching is by Android view id: the player whose getFrameLayout() has the same id as
        // surfaceView wins. For example, a surface with id 5 and players whose frames have ids 3
        // and 5 give the second player. A null view or no match returns null, and the first match
        // ends the search.
        TDPlayer player = null;
        if (surfaceView == null) {
            return player;
        }
        for (int index = 0; index < playerArr.size(); ++index) {
            TDPlayer tempPlayer = playerArr.get(index);
            if (tempPlayer != null && tempPlayer.getFrameLayout() != null &&
                    surfaceView.getId() == tempPlayer.getFrameLayout().getId()) {
                player = tempPlayer;
                break;
            }
        }
        BCLLog.a("[getPlayerWithSufaceView]-Get TDPlayer according to the screen player:" + String.valueOf(player));
        return player;
    }

    @Override
    public boolean isClickPowerOn() {
        return isClickPowerOn;
    }

    @Override
    public void setClickPowerOn(boolean clickPowerOn) {
        isClickPowerOn = clickPowerOn;
    }

    //根据设备id和通道号获取Player
    @Override
    public TDPlayer getPlayerWithHostIdAndChannelNo(String devId, int channelNo) {
        TDPlayer player = null;
        // playerArr is initialised at declaration, so this branch only matters if something later
        // sets it to null.
        if (playerArr == null) {
            return player;
        }
        for (TDPlayer tempPlayer : playerArr) {
            // TextUtils.equals treats two nulls as equal, so a null devId matches a player whose
            // device id is also null. The first player that also has the same channel number is
            // returned.
            if (TextUtils.equals(devId, tempPlayer.getDeviceId()) && tempPlayer.getChannelNum() == channelNo) {
                player = tempPlayer;
                break;
            }
        }
        return player;
    }

    @Override
    public boolean getCurrentPlayVideoEncrypt(VideoSufaceView currentSufaceView) {
        // Returns false both when no player is bound to the view and when the bound player reports
        // unencrypted video.
        TDPlayer player = getPlayerWithSufaceView(currentSufaceView);
        if (player != null) {
            return player.isVideoEncrypt();
        }

        return false;
    }

    @Override
    public void initWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId start params: deviceId=" + deviceId);
        // The SDK's cached device is preferred, and a device is built from the host id only when
        // the cache has none. This has to run before the host checks so that tdDevice is set even
        // when init stops early.
        this.deviceId = deviceId;
        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            tdDevice = createEasyDeviceByHostId(deviceId);
        }
        host = TDDataSDK.getInstance().getHostById(deviceId);
        // The PTZ ability map is recreated before the null checks, so an early return still leaves
        // an empty map instead of the previous device's entries.
        mTDPtzAbilityMap = new ConcurrentHashMap<>();

        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end host is null");
            return;
        }

        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end realPlayView is null");
            return;
        }

        // Receivers are registered only after host and view are known to be present, so an early
        // return registers nothing.
        registDevStatusBroadcast();//注册devStatueChanged
        initBroadcastReceiver();

        // For a 4G device while the app-wide default is SD, stream value 1 is saved for this host
        // before the saved stream is read below. That saved value then wins over
        // getDefaultVideoStream().
        if (host != null && is4GDevice(host.getStrId()) && AppUtils.isDefaultVideoStreamSD(mContext)) {
            RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), 1);
            AppUtils.setDefaultVideoStreamSD(mContext, true);
        }
        // getDefaultVideoStream() is passed as the default argument for devices with no saved
        // stream setting.
        localVideoStream = RPMLocalConfigUtil.getVideoStream(mContext, deviceId, getDefaultVideoStream());
        localufferFrameCount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, deviceId);

        // Clearing the list keeps channels from an earlier initWithDeviceId call from mixing with
        // this device's channels.
        if ((channelList != null) && ((channelList.size() > 0))) {
            channelList.clear();
        }

        // The PTZ probe subscribes asynchronously and returns at once, so prepareForStartRealPlay
        // does not wait for ability results.
        initIPCVerPTZ();//初始化Dev ver ptz方向
        prepareForStartRealPlay();
        BCLLog.i("【BCLI-GarsaVia】", "initWithDeviceId end");
    }

    /**
     * Returns 0 only when the app config defaults one-screen playback to HD and the host is an IP
     * camera that TDDataSDK reports as a wifi device. In every other case it returns 1. For
     * example, a wired IP camera with the HD default on still gets 1.
     */
    private int getDefaultVideoStream() {
        if (!AppConfigUtil.getInstance().isDefaultOneScreenHD()) {
            return 1;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && TDDataSDK.getInstance().isWifiDevice(host.getStrId())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Maps channel number to PTZ ability. The getAllPTZAbility callbacks fill it, and doOnComplete
     * in initIPCVerPTZ reads it to decide PTZ visibility.
     *
     * Single-device PTZ cache keyed only by channel number. getCurrentRealPlayPtzAbility reads it,
     * so the key carries no host and assumes a single device.
     */
    private ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    /**
     * Probing happens only for IP cameras on ALI or P2PPRO connections. It is skipped when
     * TDEasySDK has no device for the host or the device reports work state 1.
     */
    private void initIPCVerPTZ() {
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ start");
        if (mTDPtzAbilityMap != null) {
            mTDPtzAbilityMap.clear();
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end host is null");
            return;
        }
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end easyDevice is null");
                return;
            }
            // 1: 低功耗工作状态
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end WORK_STATE_LOW_POWER");
                return;
            }

            // Each channel becomes an inner Observable that asks whether the device supports
            // fetching all PTZ abilities and, if so, fetches them. An inner source completes from
            // the getAllPTZAbility callbacks, or at once when the device or channel is null.
            // flatMap completes, and so runs doOnComplete, only after every inner source has
            // completed.
            Observable.fromIterable(channels)
                    .flatMap(new Function<Channel, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Channel channel) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<Channel>() {
                                @Override
                                public void subscribe(ObservableEmitter<Channel> observableEmitter) throws Exception {
                                    if (easyDevice != null && channel != null) {
                                        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility start params:channelNum=" + channel.getiNum());
                                        easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                                            @Override
                                            public void onSuccess(boolean result) {
                                                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onSuccess result:" + result);
                                                if (result) {
                                                    easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                                                        @Override
                                                        public void onSuccess(TDPtzAbilityInfo tdPtzAbilityInfo) {
                                                            if (channel == null) {
                                                                if (observableEmitter != null && !observableEmitter.isDisposed()) {
                                                                    observableEmitter.onComplete();
                                                                }
                                                                return;
                                                            }

                                                            if (mTDPtzAbilityMap != null) {
                                                                // A successful fetch stores the reported abilities
                                                                // under the channel number.
                                                                mTDPtzAbilityMap.put(channel.getiNum(), tdPtzAbilityInfo);
                                                            }
                                                            if (observableEmitter != null && !observableEmitter.isDisposed()) {
                                                                observableEmitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int code, String message) {
                                                            if (channel == null) {
                                                                if (observableEmitter != null && !observableEmitter.isDisposed()) {
                                                                    observableEmitter.onComplete();
                                                                }
                                                                return;
                                                            }
                                                            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onError result:" + "errorCode=" + code + ",errorMes=" + message);
                                                            if (mTDPtzAbilityMap != null) {
                                                                // On a fetch error an empty TDPtzAbilityInfo is
                                                                // stored, so the channel still counts toward the map
                                                                // size that picks the single-channel or
                                                                // multi-channel branch below.
                                                                mTDPtzAbilityMap.put(channel.getiNum(), new TDPtzAbilityInfo());
                                                            }

                                                            if (observableEmitter != null && !observableEmitter.isDisposed()) {
                                                                observableEmitter.onComplete();
                                                            }
                                                        }
                                                    });

                                                }
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMes) {
                                                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ onError result:" + errorCode + ",errorMes=" + errorMes);
                                            }
                                        });
                                    } else {
                                        if (observableEmitter != null && !observableEmitter.isDisposed()) {
                                            observableEmitter.onComplete();
                                        }
                                    }
                                }
                            }).subscribeOn(Schedulers.computation());
                        }
                    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (throwable != null) {
                                BCLLog.e("initIPCVerPTZ doOnError: " + throwable.getMessage());
                            }
                        }
                    })
                    .doOnComplete(new Action() {
                        // Runs on the main thread because of
                        // observeOn(AndroidSchedulers.mainThread()), which is needed since it
                        // calls into the view. It does nothing when host is null, the map is empty
                        // or the view is gone.
                        @Override
                        public void run() throws Exception {
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete start");
                            if (host == null) {
                                BCLLog.e("host == null");
                                return;
                            }
                            if (mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()) {
                                BCLLog.e("mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()");
                                return;
                            }

                            if (realPlayView == null) {
                                BCLLog.e("realPlayView is null");
                                return;
                            }

                            // For a shared host, PTZ control permission (auth type 6) is checked
                            // for the selected screen's channel. A denial hides PTZ and ends the
                            // handler. If no auth provider or no result is available, the check is
                            // skipped and the ability logic below still runs.
                            if (host.isShare()) {
                                VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
                                if (currentSufaceView == null) {
                                    return;
                                }
                                Channel currentChl = getCurSelectedChannel(currentSufaceView);
                                if (currentChl == null) {
                                    return;
                                }
                                AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
                                // 6: 云台控制权限
                                checkParam.setAuMAuthType(6);
                                checkParam.setiChannelNo(currentChl.getiNum());
                                checkParam.setStrHostId(host.getStrId());
                                AuMAuthProvider mAuMAuthProvider = getAuMAuthProvider();
                                CheckResult ptzControl = null;
                                if (mAuMAuthProvider != null) {
                                    ptzControl = mAuMAuthProvider.checkAuthWithParam(checkParam, mContext);
                                }
                                if (ptzControl != null && !ptzControl.isCan()) {
                                    realPlayView.setPTZVisibility(false, null, true);
                                    return;
                                }
                            }

                            // With exactly one channel, its ability is recorded through
                            // setTDPtzAbilityInfo. PTZ is hidden only when every ability is
                            // unsupported and the selected screen shows this host's channel. With
                            // several channels, the ability comes from
                            // getCurrentRealPlayPtzAbility() instead.
                            if (mTDPtzAbilityMap.size() == 1) {
                                Map.Entry<Integer, TDPtzAbilityInfo> next = mTDPtzAbilityMap.entrySet().iterator().next();
                                Integer channelNum = next.getKey();
                                TDPtzAbilityInfo tdPtzAbilityInfo = next.getValue();
                                setTDPtzAbilityInfo(host.getStrId(), channelNum, tdPtzAbilityInfo);
                                if (realPlayView.isPTZAbilityAllNotSupport(tdPtzAbilityInfo)) {
                                    VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
                                    if (currentSufaceView == null) {
                                        return;
                                    }
                                    Channel currentChl = getCurSelectedChannel(currentSufaceView);
                                    if (currentChl == null) {
                                        return;
                                    }
                                    if (isCurrentSelectScreen(host.getStrId(), currentChl.getStrId())) {
                                        realPlayView.setPTZVisibility(false, tdPtzAbilityInfo, true);
                                    }
                                }
                            } else {
                                if (realPlayView == null) {
                                    BCLLog.e("realPlayView == null");
                                    return;
                                }
                                TDPtzAbilityInfo ptzAbility = getCurrentRealPlayPtzAbility();
                                if (realPlayView.isPTZAbilityAllNotSupport(ptzAbility)) {
                                    VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
                                    if (currentSufaceView == null) {
                                        return;
                                    }
                                    Channel currentChl = getCurSelectedChannel(currentSufaceView);
                                    if (currentChl == null) {
                                        return;
                                    }
                                    isCurrentSelectScreen(host.getStrId(), currentChl.getStrId());
                                }
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete end");
                        }
                    }).subscribe();
        }
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end");
    }

    /**
     * The auth service is looked up by its ARouter path at each call. The caller treats a null
     * result as "no check" rather than failing.
     */
    private AuMAuthProvider getAuMAuthProvider() {
        return (AuMAuthProvider) ARouter.getInstance().
                build("/authmodule/service/AuMAuthServiceImpl").navigation();
    }

    private void initBroadcastReceiver() {
        registUpdateChannelBroadcastReceiver();
    }

    /**
     * Unregistered and nulled in onDetach. It is only touched when both it and mContext are
     * non-null.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * The non-null check on broadcastReceiver keeps repeated init calls from registering a second
     * receiver. On API 33 and above the receiver is registered as not exported, so only broadcasts
     * sent from within the app reach it.
     */
    private void registUpdateChannelBroadcastReceiver() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (broadcastReceiver == null) {
            broadcastReceiver = new UpdateChannelListBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.belrotor.manager");
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    /**
     * This looks up its own Host for devId rather than using the field host, so it works for any
     * device id. An empty id or an unknown host falls back to defaultSpeed (3). For example, an
     * ALI IP camera gives 90, and a P2PPRO device that is not an IP camera gives 3.
     */
    private int getSpeed(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return defaultSpeed;
        }

        Host host = TDDataSDK.getInstance().getHostById(devId);

        if (host == null) {
            return defaultSpeed;
        }
        if ((host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())
                && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
            return aliSpeed;
        } else {
            return defaultSpeed;
        }
    }

    /*
     * Runs a live-view screen for a group of camera channels. It finds the group's channels and makes
     * sure a device handle exists for every host behind them. It also answers view requests: opening
     * playback, building a channel snapshot path, and checking the video-block and soft-shutdown
     * abilities. initWithGroupId must run first, because it fills deviceMap, newDeviceList and
     * groupChannels, which later calls read; unregisterReceiver undoes that setup when the screen goes
     * away. Device handles come from TDEasySDK, host and channel records from TDDataSDK, and results
     * reach the screen through realPlayView, which each asynchronous callback checks for null before
     * use.
     *
     * Most collections below are created only in initWithGroupId, so before it runs they are null, and
     * the methods that read them check for null first.
     */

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

    /*
     * Presenter logic for a live-view screen: it fills and caches the channel list of one device,
     * picks how many split-screen panes to show, and restores the saved play state. For a chosen
     * device it builds an SDK device handle from the stored host's connection type. It queries the
     * device's video-block state asynchronously and retries on error. The result is written back onto
     * the host, shown on the view as an overlay, and for encrypted streams the decryption key is
     * looked up and applied to the player. All view work goes through realPlayView, which every path
     * checks for null first.
     *
     * Also receives progress updates as RealPlayProgressInfo.OnUpdateProgressListener; most methods
     * read the shared channelList cache and the TDDataSDK singleton rather than taking data as
     * arguments.
     */

    /**
     * True only when both ids are non-empty, a selected-screen channel exists, a host is found for
     * the passed channelId, and hostId matches that host while channelId matches the selected
     * channel; any missing piece gives false.
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId){
        BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen start params: hostId="+hostId+", " +
                "channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" host is null");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" channelId is null");
            return false;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" channel is null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+false+" host is null");
            BCLLog.e("host == null");
            return false;
        }
        boolean isCurrentSelectScreen = hostId.equals(host.getStrId()) && channelId.equals(channel.getStrId());
        BCLLog.i("【BCLI-GarsaVia】","isCurrentSelectScreen end result:"+isCurrentSelectScreen);

        return isCurrentSelectScreen;
    }

    /**
     * Null-tolerant setter; a null host is ignored without logging, unlike the getters below,
     * which log.
     */
    private void setVideoBlockStateToHost(Host host,boolean isVideoBlock){
        if (host == null) {
            return;
        }
        host.setSupportVideoBlock(isVideoBlock);
    }
    private boolean getVideoBlockStateFromHost(Host host){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        boolean supportVideoBlock = host.isSupportVideoBlock();
        return supportVideoBlock;
    }

    /**
     * setVideoBlockState stores the queried block result here, on the open flag, not through
     * setVideoBlockStateToHost.
     */
    private void setVideoBlockOpenStateToHost(Host host,boolean isOpen){
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(isOpen);
    }
    private boolean getVideoBlockOpenStateFromHost(Host host){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * Returns null only when the cache itself is null, otherwise a new list of cached channels
     * whose hostId equals deviceId. TextUtils.equals also matches when both values are null.
     */
    private List<Channel> filterChannelListByDeviceId(String deviceId){
        if (channelList == null) {
            return null;
        }
        List<Channel> channels = new ArrayList<>();
        for (Channel channel : channelList) {
            if (channel == null) {
                continue;
            }
            if (TextUtils.equals(deviceId, channel.getHostId())) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * Starts one async query on tdDevice and returns at once; the outcome reaches the view only
     * through the callbacks. A null device or player ends the call with no callback, so the
     * progress bar is left as it is.
     */
    private void getVideoBlockState(final String hostId,Channel channel, TDEasyDevice tdDevice,boolean isStartPlay,TDPlayer player){

        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState start params: hostId="+hostId+", " +
                "channel="+channel+", tdDevice="+tdDevice+", isStartPlay="+isStartPlay+", player="+
                player);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isVideoBlock) {
                BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                        "onSuccess result:"+isVideoBlock);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                            "onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The host is looked up again by id when the answer arrives, so the state is
                // written onto the stored host object current at that moment.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                setVideoBlockState(isVideoBlock,isStartPlay,(VideoSufaceView) player.getSurfaceView(),host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int second) {
                BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                        "onError result:"+second);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState->tdDevice.getVideoBlockState " +
                            "onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Retry up to three times with a short delay, then fall back to "not blocked"
                if (videoBlockStateFailTimes < 3) {
                    // Waits 500 ms, increments the shared counter and then calls this method again
                    // with the same arguments. Errors seen at counts 0, 1 and 2 each schedule a
                    // retry, so a device that always fails is queried four times before the
                    // fallback below runs.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {

                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId,channel,tdDevice,
                                            isStartPlay, player);
                                }
                            }).subscribe();
                }else{
                    // Resetting here lets the next query start with a full set of retries.
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    // After the retries are used up, the stream is treated as not blocked, so it
                    // goes down the dismiss-and-decrypt path.
                    setVideoBlockState(false,isStartPlay,(VideoSufaceView) player.getSurfaceView(),host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","getVideoBlockState end");
    }

    /**
     * Applies a block result: it stores it on the host, updates the view's control state only for
     * the selected screen, and then shows the overlay or, when unblocked, removes it and handles
     * stream decryption. It returns early when the view, surface, host or selected channel is
     * missing, and in that case nothing is stored on the host.
     */
    private void setVideoBlockState(boolean isVideoBlock, boolean isStartPlay, VideoSufaceView surfaceView,Host host){

        BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState start params: " +
                "isOpen="+isVideoBlock+", isStartPlay="+isStartPlay+", surfaceView="+surfaceView+"," +
                " host="+host);

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end channel is null");
            return;
        }
        // The host is updated before the screen check, so its flag also changes for panes that are
        // not selected.
        setVideoBlockOpenStateToHost(host,isVideoBlock);
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            realPlayView.setVideoBlockState(isVideoBlock,isStartPlay);
        }

        if (isVideoBlock) {
            showVideoBlockView(surfaceView);
        }else{
            dismissVideoBlockView(surfaceView);
            // Decryption is attempted only when unblocked, since a blocked stream stays covered by
            // the overlay.
            boolean isEncrypted = getCurrentPlayVideoEncrypt(surfaceView);
            if (isEncrypted) {
                // The key is fetched with type 0 for the selected channel's id. The channel comes
                // from the view's selected image and not from this surface, so a key lookup for
                // another pane uses the selected pane's channel.
                String aesPwd = TDDataSDK.getInstance().getVideoDecryptWithType(0,
                        channel.getStrId());
                // With no stored key, the pane gets the video-encrypted status and its text, and
                // no decryption is attempted.
                if (TextUtils.isEmpty(aesPwd)) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                            getEntry(R.string.rpm_device_encrpt));
                } else {
                    TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");
                        BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState end player is null");
                        return;
                    }
                    BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState->videoDecrypt start params: " +
                            "password="+TDDataSDK.getInstance().getAesEncrypt(aesPwd));
                    player.videoDecrypt(aesPwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean b) {
                            BCLLog.i("【BCLI-GarsaVia】","setVideoBlockState->videoDecrypt " +
                                    "onSuccess result:"+b);
                            // Only a false result changes the view, marking the pane as encrypted;
                            // a true result leaves it as it is.
                            if (!b) {
                                realPlayView.setPlayStatusWithImageView(surfaceView,
                                        TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                                        getEntry(R.string.rpm_device_encrpt));
                            }
                        }
                    });
                }
            }
        }
    }

    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】","showVideoBlockView start params: surfaceView="+surfaceView);
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        // The overlay text comes from a string resource, and the view draws it over the given
        // surface.
        String videoBlock = BCLStringUtils.getString(R.string.rpm_device_shied);
        realPlayView.showVideoBlockView(surfaceView, videoBlock);
        BCLLog.i("【BCLI-GarsaVia】","showVideoBlockView end");
    }
    private void dismissVideoBlockView(VideoSufaceView surfaceView){
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(surfaceView);
    }

    /**
     * Returns null for an empty id, an unknown host, or an AP sub-type that matches no other
     * branch. The checks must stay in this order because isNeedDDNSLogin ignores the connection
     * type, so any host not caught by the P2P, ALI or P2PPRO branches is created as DDNS.
     */
    private TDEasyDevice createEasyDeviceByHostId(String hostId) {
        TDEasyDevice tdDevice = null;
        BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId start params: hostId="+hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null " +
                    "hostId is empty");
            return tdDevice;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null " +
                    "host is empty");
            return tdDevice;
        }
        if(host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // P2P passes the host's credentials and an empty first argument to getP2PDeviceInfo.
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=P2P result:"+
                    tdDevice);
        }else if(host.getiConnType() == Enum.ConnType.ALI.getValue()){
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=ALI result:"+
                    tdDevice);
        }else if(host.getiConnType() == Enum.ConnType.P2PPRO.getValue()){
            // The P2PPRO branch passes the hostId argument rather than host.getStrId() and reuses
            // getAliDeviceInfo for its connection info.
            tdDevice = TDEasySDK.getInstance().createEasyDevice(hostId,
                    TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end getiConnType=P2PPRO:"+
                    tdDevice);
        }else if(isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType())){
            tdDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(),
                    TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(
                            host.getStrAddress(), host.getiPort(), host.getUsername(),
                            host.getPassword(), host.getiSubConnType()));
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end " +
                    "isNeedDDNSLogin result:"+
                    tdDevice);
        }else{
            BCLLog.i("【BCLI-GarsaVia】","createEasyDeviceByHostId end result: null");
        }
        return tdDevice;
    }

    /**
     * connType is not read; the result is true for every sub-type except AP.
     */
    private boolean isNeedDDNSLogin(int connType, int subConnType) {
        return subConnType != Enum.SubConnType.AP.getValue();
    }

    @Override
    public List<Channel> getChannelListWithDeviceId(String deviceId) {
        BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId start params: " +
                "deviceId="+deviceId);
        if (deviceId == null) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end deviceId is null");
            return null;
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (channelList.size() == 0) {
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end allChannels " +
                        "is null");
                // A null SDK result returns the empty cache, so the next call queries again.
                return channelList;
            }
            for (Channel allChannel : allChannels) {
                if (allChannel == null) {
                    continue;
                }
                allChannel.setHostId(deviceId);
                channelList.add(allChannel);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】","getChannelListWithDeviceId end result:"+
                channelList);
        BCLLog.a("[getChannelListWithDeviceId]-Get channel list" + " channelList.size:" + channelList.size());
        return channelList;
    }

    @Override
    public int getLimitSplitChannelSize(String id,boolean isGroup) {
        if (id == null) {
            return 4;
        }

        int limitChannelSize = 0;
        if (isGroup) {
            ArrayList<GroupChannel> groupChannelList = getGroupChannelListByGroupId(id,groupChannel);
            if (groupChannelList != null) {
                limitChannelSize = groupChannelList.size();
            }else{
                return 4;
            }
        }else{
            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(id);
            if(allChannels != null){
                limitChannelSize = allChannels.size();
            }else{
                return 4;
            }
        }
        return limitChannelSize;
    }

    private ArrayList<GroupChannel> getGroupChannelListByGroupId(String groupId,GroupChannel groupChannel) {

        if (groupChannel == null) {
            return TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        }
        ArrayList<GroupChannel> groupChannelList = new ArrayList<>();
        groupChannelList.add(groupChannel);
        return groupChannelList;
    }

    /**
     * Returns page groupIndex of size groupCount from the cache. For example, 10 channels with
     * groupIndex 2 and groupCount 4 gives start 8, end min(10, 12) = 10, so channels 8 and 9. A
     * start past the end gives an empty list, while negative arguments would make get throw.
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex,int groupCount){

        BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex start params: " +
                "groupIndex="+groupIndex+", groupCount="+groupCount);
        List<Channel> channelNos = new ArrayList<>();
        int totalCount = groupIndex * groupCount;
        int maxCount = 0;

        if (channelList == null || channelList.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex end " +
                    "channelList is null result:"+Collections.emptyList());
            return Collections.emptyList();
        }
        maxCount = channelList.size() <= totalCount + groupCount ? channelList.size() : totalCount
                + groupCount;

        for (int i = totalCount; i < maxCount; i++) {
            channelNos.add(channelList.get(i));
        }

        BCLLog.a("[getChannelNosWithGroupIndex]-Preview Get the channel group according to the channel group index" +
                " list.size:" + channelNos.size());
        BCLLog.i("【BCLI-GarsaVia】","getChannelNosWithGroupIndex end result:"+
                channelNos);
        return channelNos;
    }

    /**
     * Null for an empty cache or an index at or past the size; negative indexes are not checked
     * and would make get throw.
     */
    private Channel getChannelWithIndex(int index) {

        if (channelList == null || channelList.isEmpty()) {
            BCLLog.e("channelList == null || channelList.isEmpty()");
            return null;
        }
        if (channelList.size() <= index) {
            BCLLog.e("channelList.size() <= index");
            return null;
        }
        return channelList.get(index);
    }

    @Override
    public PlayState getLastPlayState(String id) {
        BCLLog.i("【BCLI-GarsaVia】","getLastPlayState start params: id="+id);
        if (channelList == null) {
            PlayState playState = new PlayState();
            BCLLog.i("【BCLI-GarsaVia】","getLastPlayState end channelList is null" +
                    " result: "+playState);
            return playState;
        }
        boolean isGroup = false;
        if (TextUtils.isEmpty(id)) {
            id = groupId;
            isGroup = true;
        }
        PlayState lastPlayState = SavePlayStatusUtils.getLastPlayStatusInfo(mContext, id);
        // Computed before the null check because both the new-state and saved-state branches need
        // it.
        int defaultScreenCount = getDefaultScreenCount(id,isGroup);
        // With no saved state: group 0, stream type 1, the current channel count, and one pane for
        // a single channel, otherwise the default count.
        if (lastPlayState == null) {
            lastPlayState = new PlayState();
            lastPlayState.setId(id);
            lastPlayState.setGroupIndex(0);
            lastPlayState.setStreamType(1);
            lastPlayState.setGroupChannelCount(channelList.size());
            if (channelList.size() == 1) {
                lastPlayState.setGroupCount(1);
                lastPlayState.setLastCount(1);
            }else{
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            }
        } else {
            // Saved-state rules apply in order and the first match wins. A non-positive lastCount
            // resets to the default. A single channel forces 1 and 1. A set groupId whose channel
            // count changed resets to the default. A saved count of 1 with lastCount 1 gets
            // lastCount set to the default, for example 4 when the device has 6 channels.
            if (lastPlayState.getLastCount() <= 0) {
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            } else if (channelList.size() == 1) {
                lastPlayState.setGroupCount(1);
                lastPlayState.setLastCount(1);
            }else if(!TextUtils.isEmpty(groupId) && channelList.size() != lastPlayState.getGroupChannelCount()){
                lastPlayState.setGroupCount(defaultScreenCount);
                lastPlayState.setLastCount(1);
            }else if (lastPlayState.getGroupCount() == 1) {
                if (lastPlayState.getLastCount() == 1) {
                    lastPlayState.setLastCount(defaultScreenCount);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】","getLastPlayState end result: "+lastPlayState);
        return lastPlayState;
    }

    /**
     * Maps the pane limit to a layout. An empty id or an unknown device gives 4. A device with 4
     * or more channels gives 4, exactly 1 gives 1, and 2 to 4 gives 4. A group above 4 gives 9,
     * and 0 gives 1. For example, a device with 3 channels gives 4, a group of 6 gives 9, and a
     * device with 16 gives 4.
     */
    public int getDefaultScreenCount(String id,boolean isGroup) {

        if (TextUtils.isEmpty(id)) {
            return 4;
        }
        if (!isGroup) {
            Host host = TDDataSDK.getInstance().getHostById(id);
            if (host == null) {
                return 4;
            }
        }

        int limitChannelCount = getLimitSplitChannelSize(id,isGroup);
        if (!isGroup) {
            if (4 <= limitChannelCount) {
                return 4;
            }
        }
        if (limitChannelCount == 1) {
            return limitChannelCount;
        }
        if (limitChannelCount > 1 && limitChannelCount <= 4) {
            return 4;
        }
        // Reached only by groups, since a device with 4 or more channels already returned above.
        if (limitChannelCount > 4) {
            return 9;
        }
        return 1;
    }

    /*
     * Presenter for the live-view screen. It builds the channel list for a device or group, splits it
     * into pages of up to 16 windows, and starts, switches or stops the TDPlayer instances kept in
     * playerArr. Entry points run in order: prepareForStartRealPlay fills channelList and the view's
     * channel count. startRealPlay then resumes the last saved page and window count. cellDidSelected
     * either moves focus within the playing page or starts another page. Both stopVideoPlay overloads
     * clear the page's selection highlight before stopping players. After every stop the view's
     * stream-type button is brought back in line with the screen count.
     */
    //---------------------------------------------------------------------------------------------------------------------
    //播放
    //---------------------------------------------------------------------------------------------------------------------
    @Override
    public void startRealPlay(boolean restart) {
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay start params: isStopAll="+restart);
        YouMengUtil.onEvent(mContext, Event.REALPLAY_STARTPLAY);
        BCLLog.i("startRealPlay");

        // Channel status is refreshed before the saved state is read. When there is no saved state
        // the method returns early, so the view is never told playback began.
        getChannelStatus();
        PlayState playState = getLastPlayState(deviceId);
        if(playState == null){
            BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end lastPlayState is null");
            BCLLog.e("lastPlayState == null");
            return;
        }

        startPlayVideo(playState.getGroupIndex(), playState.getGroupCount());
        BCLLog.i("【BCLI-GarsaVia】", "startRealPlay end");
        realPlayView.updatePlayState(true);
    }

    private void startPlayVideo(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo start params: selectGroupIndex="+selectGroupIndex+", num="+num);
        BCLLog.a("[startPlayVideo]-Preview Playback selectGroupIndex:" + selectGroupIndex + " num:" + num);

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end realPlayView is null");
            return;
        }

        if(selectGroupIndex < 0){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end selectGroupIndex<0");
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        if((num <= 0 || num > 16)){
            BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end num <= 0 || num > 16");
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        // A new window count is pushed to the view when either the count differs or the page count
        // implied by the current screen count differs from the view's. Example: 10 channels at 4
        // windows gives ceil(2.5) = 3 pages.
        double pageIndex = realPlayView.getPage();
        double pageIndexNew = Math.ceil((double) channelList.size() / this.realPlayView.getScreenCount());
        if(num != realPlayView.getScreenCount() || pageIndex != pageIndexNew){
            realPlayView.setScreenNum(num);
        }

        // A group index past the last page falls back to the first page. Example: 10 channels with
        // num 4 gives ceil(2.5) - 1 = 2 as the last index, so an index of 3 becomes 0.
        if (selectGroupIndex > Math.ceil((double) channelList.size() / num) - 1) {
            selectGroupIndex = 0;
        }

        // If the target page is already the one showing, only focus is restored and nothing
        // scrolls.
        if(selectGroupIndex == realPlayView.getCurOration()){
            realPlayView.requestCurrentChannelFocus();
        }else{
            realPlayView.scrollVideoScreenToIndex(selectGroupIndex,false);
        }

        // Window backgrounds and channel names are set before playback starts. The stream type
        // passed to playback is derived from the window count.
        setPlaysSurfaceBgAndChannelName( false,selectGroupIndex, num);

        startPlayChannelsWithGroupIndex(selectGroupIndex, num, getStreamType(num));

        BCLLog.i("【BCLI-GarsaVia】", "startPlayVideo end");
    }

    @Override
    public void prepareForStartRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay start");
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end realPlayView is null");
            return;
        }

        // Without a group id the list comes from the single device, and the admin flag is set from
        // its host. With a group id the list is rebuilt from groupChannels and any earlier content
        // is replaced.
        if (TextUtils.isEmpty(groupId)) {
            getChannelListWithDeviceId(deviceId);

            if (host != null) {
                isShareDevice(host.getStrId());
                boolean isAdmin = isAdminDevice(host.getStrId());
                realPlayView.setAdminDevice(isAdmin);
            }
        } else {
            channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannels);
        }

        // The view's channel count is always taken from the list just built, even when that list
        // is empty.
        setChannelNum(channelList.size());
        BCLLog.i("【BCLI-GarsaVia】", "prepareForStartRealPlay end");
    }

    private void setChannelNum(int num) {
        if(realPlayView != null){
            realPlayView.setChannelNum(num);
        }else{
            BCLLog.e("setChannelNum error realPlayView is null");
        }
    }

    @Override
    public boolean isShareDevice(String hostId) {
        BCLLog.i("【BCLI-GarsaVia】", "isShareDevice start params: hostId="+hostId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end host is null");
            return false;
        }
        // A host counts as shared when its owner id equals the fixed marker string or its share
        // flag is set. Otherwise the answer depends only on whether its bind status equals 2.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end device is share");
            return true;
        } else {
            BCLLog.i("【BCLI-GarsaVia】", "isShareDevice end result:"+host.getBindStatus());
            return host.getBindStatus() == 2;
        }
    }

    @Override
    public boolean isAdminDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // The result is false both when no easy-device record exists for the host and when the
        // record lacks admin authority.
        return tdEasyDevice != null && tdEasyDevice.isAdminAuth();
    }

    @Override
    public void stopAllRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay start");
        // Players are stopped and their surfaces removed before the timer is stopped.
        stopVideoPlay(true);
        stopTimer();
        BCLLog.i("【BCLI-GarsaVia】", "stopAllRealPlay end");
    }

    /**
     * 停止播放
     */
    private void stopVideoPlay(boolean isRemoveSurface) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: isRemoveSurface="+isRemoveSurface);
        //清除选中索引
        PlayState lastPlayState = getLastPlayState(deviceId);
        // The highlight for the last saved page is cleared before any player is stopped.
        setChanleSelect(lastPlayState.getGroupIndex(),false);
        // Every player is stopped with its surface removed. The list is emptied only at the end,
        // after the view checks are done.
        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            String id = player == null ? "" : String.valueOf(player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()==" + id+"isRemoveSurface == "+isRemoveSurface);
            stopRealPlay(player, true, isRemoveSurface);
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // If the selected window no longer has a playing player, the stream-type and
        // buffered-frame buttons are reset to the defaults for the current screen count.
        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if(null == curPlayer || !curPlayer.getPlayStatus()){
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));//设置清晰度
        }
        playerArr.clear();
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    /**
     * Partial stop used when changing pages. The player of the selected window is kept when it
     * already matches the new layout, and every other player is stopped and dropped.
     */
    private void stopVideoPlay(int selectGroupIndex, int num) {
        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay start params: groupIndex="+selectGroupIndex+", groupCount="+num);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end realPlayView is null");
            return;
        }
        //清除选中索引
        PlayState lastPlayState = getLastPlayState(deviceId);
        setChanleSelect(lastPlayState.getGroupIndex(),false);

        // These starting values mean "no window to keep". With them, the keep test below never
        // matches and all players are stopped.
        String hostId = "";
        int channelID = -1;

        // This local list holds only the channels of the group being switched to and hides the
        // field of the same name.
        List<Channel> channelList = getChannelNosWithGroupIndex(selectGroupIndex, num);
        if (channelList != null && channelList.size() != 0 && realPlayView.getCurSelectedImageView() != null) {
            Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
            if(channel == null){
                BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end channel is null");
                return;
            }
            channelID = channel.getiNum();
            for (int i = 0; i < channelList.size(); i++) {
                Channel tmp = channelList.get(i);
                if (tmp != null && channelID == tmp.getiNum()) {
                    // Channel numbers can repeat across hosts, so a match also needs the same host
                    // id before the host is recorded.
                    if (!TextUtils.equals(channel.getHostId(), tmp.getHostId())) {
                        continue;
                    }
                    hostId = channel.getHostId();
                    break;
                }
            }

        }

        for (int i = playerArr.size() - 1; i >= 0; i--) {
            TDPlayer player = playerArr.get(i);
            //如果为当前选中的则只修改播放状态
            if (channelID != -1 && channelID == player.getChannelNum() && !TextUtils.isEmpty(hostId) && TextUtils.equals(hostId, player.getDeviceId())
                    //码流类型一致
                    && player.getStreamType() == getStreamType(num)
                    && player.getDecoderType() == 1) {
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                if(host == null){
                    BCLLog.e("host == null");
                    BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end host is null");
                    // If the kept player's host can no longer be found, the whole stop returns
                    // here. Players not yet visited stay running, and the window checks below are
                    // skipped.
                    return;
                }

                // Only P2P, ALI and P2PPRO connections report a stream connect type to the view;
                // all other types send -1.
                if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                        || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                        || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), player.getStreamConnectType(mContext),player.getDeviceId());
                } else {
                    realPlayView.updateChannelPlayState(player.getChannelNum(), player.getPlayStatus(), -1,player.getDeviceId());
                }
            } else {
                String id = player ==null ? "":String.valueOf(player.getPlayerId());
                BCLLog.i("RPMRealPlayPresenter", "[stopVideoPlay]__stopRealPlay___player.getPlayerId()=="+id+"isRemoveSurface =false ");
                stopRealPlay(player, true, false);
                // Removing while walking from the end keeps the indices still to be visited valid.
                playerArr.remove(player);
            }
        }

        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        // When the selected window is idle, sound is restored from OPEN_SOUND, the stream-type
        // button is reset, and the menu buttons are disabled.
        if(null == curPlayer || !curPlayer.getPlayStatus()){
            //重置声音开关，如果是打开后才关闭的则默认重新打开现象，如果是关闭则默认关闭状态
            if(OPEN_SOUND){
                openSound(curPlayer,false);
            }else{
                closeSound(curPlayer);
            }

            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));//设置清晰度
            realPlayView.setMenuBtnEnable(false, false);//设置菜单按钮不可操作
        }

        BCLLog.i("【BCLI-GarsaVia】", "stopVideoPlay end");
    }

    //设置更新选择的通道
    private void setChanleSelect(int selectedGroupIndex, boolean isSelected){
        if(realPlayView == null) return;

        // Selection is always applied to the whole page using the view's current screen count.
        realPlayView.updateChannelSelectedStateWithGroupIndex(selectedGroupIndex, realPlayView.getScreenCount(), isSelected);
    }

    @Override
    public void cellDidSelected(int position) {
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected start params: index="+position);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end realPlayView is null");
            return;
        }

        PlayState lastPlayState = getLastPlayState(deviceId);
        //播放组View和选中组View
        int groupIndex = position / realPlayView.getScreenCount();
        final int selectedGroupIndex = position / realPlayView.getScreenCount();
        final int getScreenCount = realPlayView.getScreenCount();
        final int selectedImageViewIndex = position % realPlayView.getScreenCount();

        realPlayView.setLastShowPtz(false);
        // A tap on the page that is already playing, with players running, only moves the selected
        // window. Any other tap highlights the page first, then starts it, then updates that
        // channel's PTZ and block state.
        if (lastPlayState != null && groupIndex == lastPlayState.getGroupIndex() && playerArr.size() > 0) {
            //当前通道
            realPlayView.setCurrentChannelIndexChangeWindow(selectedImageViewIndex);
        } else {
            //提前修改通道选中状态
            realPlayView.updateChannelSelectedStateWithGroupIndex(selectedGroupIndex, getScreenCount, true);
            startPlayVideo(selectedGroupIndex, getScreenCount);
            //当前通道
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(position));
            realPlayView.setCurrentChannelIndexChangeWindow(selectedImageViewIndex);
        }
        BCLLog.i("【BCLI-GarsaVia】", "cellDidSelected end");
    }

    private void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState start params: channel="+channel);
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        // Pop-up views are closed before any check, so they close even when the channel or host
        // turns out to be invalid.
        realPlayView.closeAllPopView();

        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end channel == null || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        // The host is looked up from the channel id, and its id then drives the PTZ button,
        // talk-status log, video-block and soft-shutdown updates in that order.
        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());

        if(tdPlayer != null && realPlayView != null){
            BCLLog.i("RPMRealPlayPresenter", "[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()=="+tdPlayer.getTalkStatus());
        }

        changeVideoBlockState(host.getStrId(), channel.getStrId());

        getSoftShutDownEnable(host.getStrId(), channel);

        BCLLog.i("【BCLI-GarsaVia】", "changeWindowStyleAndVideoBlockState end");
    }

    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // PTZ is shown by default unless the share has no PTZ permission. It is hidden again below
        // when the device supports no PTZ ability and this channel is the selected screen.
        if (checkIsShareNoPTZPermission()) {
            realPlayView.setPTZBtnVisibility(false);
        } else {
            realPlayView.setPTZBtnVisibility(true);
        }

        TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
        if (ptzAbilityInfo != null) {
            boolean isAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
            BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean allNotSupport="+isAllNotSupport);
            if (isAllNotSupport) {
                if (isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.setPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "reLoadEditableBean end");
    }

    /**
     * 视频遮挡
     *
     * @param hostId
     */
    private void changeVideoBlockState(String hostId, String chirld) {
        BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState start params: hostId="+hostId+", channelId="+chirld);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(chirld)) {
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channelList = host.getChannels();
        if(channelList == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel channel = null;
        // The channel is matched by its string id within the host's own channel list. Entries that
        // are null or have no id are skipped.
        for(int i = 0; i < channelList.size(); i++){
            Channel channelTmp = channelList.get(i);
            if(channelTmp == null || TextUtils.isEmpty(channelTmp.getStrId())){
                continue;
            }
            if(channelTmp.getStrId().equals(chirld)){
                channel = channelTmp;
                break;
            }
        }

        if(channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // The block state is applied only when this channel is in the selected window. Its second
        // argument is true when no player exists or the player is not playing.
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            getVideoBlockStateFromHost(host);

            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !player.getPlayStatus());
            } else {
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "changeVideoBlockState end");
    }

    /*
     * Drives live preview of a device's channel grid: for a page (group) index it stops players that
     * no longer fit, starts playback into each visible window, and then preloads channels just before
     * and after the page without a surface. playerArr holds every active TDPlayer and channelList the
     * ordered channels; players and channels are matched by device id plus channel number. The static
     * CONNECT_VIDEO_PLAY_COUNT is the total number of players kept alive. needStopCurPlayer resets it
     * from the screen plan before getNotCurNeedPlayChannel and playOtherChannel read it, so that call
     * has to come first when a page is played.
     */

	/**
	 * 设置播放窗口背景和视频窗口上的通道名字
	 *
	 * @param isDidSlip 是否是滑动切换
	 * @param groupIndex 通道群组索引
	 * @param pageSize 每组通道数量
	 */
	private void setPlaysSurfaceBgAndChannelName(boolean isDidSlip, int groupIndex, int pageSize) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName start params: isDidSlip=" + isDidSlip + ", groupIndex=" + groupIndex + ", groupCount=" + pageSize);
		List<Channel> channels = getChannelNosWithGroupIndex(groupIndex, pageSize);
		if (channels == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end channels is null");
			BCLLog.e("channels == null");
			return;
		}
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
		if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews is empty");
			return;
		}
		// Nothing is drawn, not even captions, unless there are at least as many surfaces as
		// channels; surface i always pairs with channel i.
		if (curSurfaceViews.size() >= channels.size()) {
			for (int i = 0; i < channels.size(); i++) {
				Channel channel = channels.get(i);
				if (channel == null)
					continue;
				VideoSufaceView curSurfaceView = curSurfaceViews.get(i);
				// The caption is set for every non-null channel, including offline ones skipped
				// below.
				realPlayView.setHostChannelCaption(curSurfaceView, channel.getStrCaption());
				TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
				// Loading state is shown only for channels with status 1 on a device whose logon
				// status is 1.
				if (easyDevice == null || channel.getStatus() != 1 || easyDevice.getDeviceLogonStatus() != 1) {
					continue;
				}
				AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
				auMCheckAuthParam.setAuMAuthType(1);
				auMCheckAuthParam.setiChannelNo(channel.getiNum());
				auMCheckAuthParam.setStrHostId(channel.getHostId());
				AuMAuthProvider authProvider = getAuMAuthProvider();
				CheckResult checkResult = null;
				if (authProvider != null) {
					checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
				}
				// A missing provider or a null result counts as permitted; only an explicit denial
				// suppresses the loading state.
				if (null == checkResult || checkResult.isCan()) {
					if (isDidSlip) {//如果是滑动，先手动配置视频窗口背景图
						setVideoPlaySurfaceBg(channel, curSurfaceView);// 窗口背景
					}
					realPlayView.setPlayStatusWithImageView(curSurfaceView, 1, 0, getEntry(com.mobile.garsavia.R.string.rpm_device_videoplay_loading_tv));// 视频窗口状态
					BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end");
				}
			}
		} else {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPlaysSurfaceBgAndChannelName end curSurfaceViews.size() < channels.size()");
		}
	}

	// 根据通道组播放
	private void startPlayChannelsWithGroupIndex(int groupIndex, int groupCount, int streamType) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", streamType=" + streamType);
		BCLLog.a("[startPlayChannelsWithGroupIndex]-Preview Playback groupIndex:" + groupIndex + " groupCount:" + groupCount + " streamType:" + streamType);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView is null");
			return;
		}
		List<Channel> curPlayChannels = getChannelNosWithGroupIndex(groupIndex, groupCount);
		int screenNum = realPlayView.getScreenCount();
		// Main-stream players (stream type 0) are stopped whenever a group is being played, or for
		// a single host of the NetVideoServer type.
		if (TextUtils.isEmpty(groupId)) {
			if (null != host && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
				stopMainStreamPlayer();
			}
		} else {
			stopMainStreamPlayer();
		}

		// Must run before playOtherChannel: it refreshes CONNECT_VIDEO_PLAY_COUNT for the current
		// layout and stops players outside the page and its neighbours.
		needStopCurPlayer(curPlayChannels);
		setAllChannelNotSelected();

		// 存储本地播放状态
		saveCurPlayStateToUserDefault(groupIndex, groupCount, getStreamType(screenNum), screenNum);
		realPlayView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenNum, true);
		List<VideoSufaceView> curSurfaceViews = realPlayView.getImageViewsWithIndex(groupIndex);
		if (curSurfaceViews == null || curSurfaceViews.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end curSurfaceViews is empty");
			return;
		}
		if (null != host && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
			// For ALI connections the process's open descriptors are counted and playback is
			// refused above a per-layout limit: 16 windows allow 700, 9 allow 850, 4 allow 950, 1
			// allows 1000; other layouts are never blocked. Example: 9 windows with 900
			// descriptors gives 900 > 850, so the limit dialog is shown and nothing starts,
			// although players were already stopped above.
			File files[] = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
			BCLLog.d("files.lingth:" + (files == null ? 0 : files.length) + ", android.os.Process.myPid() = " + android.os.Process.myPid());
			int fileLength = files == null ? 0 : files.length;
			if ((screenNum == 16 && fileLength > 700)
					|| (screenNum == 9 && fileLength > 850)
					|| (screenNum == 4 && fileLength > 950)
					|| (screenNum == 1 && fileLength > 1000)) {
				showLimitDialog();
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end realPlayView.getScreenCount() >= 16 && files.length > 700");
				BCLLog.d("realPlayView.getScreenCount() >= 16 && files.length > 700");
				return;
			}
		}
		if (null != playDisposable) {
			playDisposable.dispose();
			playDisposable = null;
		}
		// Surfaces beyond the page's channel count get their background cleared instead of a
		// player.
		for (int i = 0; i < curSurfaceViews.size(); i++) {
			if (i >= curPlayChannels.size()) {
				VideoSufaceView imageView = curSurfaceViews.get(i);
				realPlayView.setVideoPlaySurfaceBg(imageView, null);
				continue;
			}
			Channel channel = curPlayChannels.get(i);
			VideoSufaceView imageView = curSurfaceViews.get(i);
			startPlayChannelWithGroupIndex(imageView, channel, streamType, screenNum);
		}
		// Neighbouring channels are preloaded only after every visible window has been started.
		playOtherChannel(streamType,screenNum,curPlayChannels);
		BCLLog.e("Play end play array" + playerArr.size());
		setSpliteMenuState();
		// Diagnostic only: logs the channelList index of each live player.
		if (channelList != null && playerArr != null) {
			BCLLog.d("\n");
			BCLLog.d("[RealPlay]------------After operating the current playback window,num:" + playerArr.size() + "-------------");
			for (TDPlayer player:playerArr){
				for (int j = 0; j < channelList.size(); j++) {
					Channel channel = channelList.get(j);
					if (channel != null && TextUtils.equals(player.getDeviceId(), channel.getHostId()) && player.getChannelNum() == channel.getiNum()){
						BCLLog.d("[RealPlay] Channel subscript：" + j + ",Channel number：" + player.getChannelNum());
					}
				}
			}
			BCLLog.d("[RealPlay]------------After operating the current playback window-------------\n");
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelsWithGroupIndex end");
	}

	/**
	 * 设置全部通道为未选中状态
	 */
	private void setAllChannelNotSelected() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected start");
		if (channelList == null || channelList.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected channelList is null");
			BCLLog.e("channelList == null || channelList.size() == 0");
			return;
		}
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		// Every channel is deselected here; startPlayChannelsWithGroupIndex marks the current
		// group as selected afterwards.
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			if (channel == null)
				continue;
			realPlayView.updateChannelSelectedState(channel.getiNum(), false, channel.getHostId());
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAllChannelNotSelected end");
	}

	/**
	 * 停止主码流播放
	 */
	private void stopMainStreamPlayer() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer start");
		if (playerArr != null && playerArr.size() != 0) {
			// Players are gathered first so the loop over playerArr is finished before any stop
			// call runs.
			List<TDPlayer> players = new ArrayList<>();
			for (TDPlayer player : playerArr) {
				if (player.getStreamType() == 0) {
					players.add(player);
				}
			}
			BCLLog.e("stopMainStreamPlayer:"+players.size());
			for (TDPlayer player : players) {
				BCLLog.e("stopMainStreamPlayer:players.getnum:"+player.getChannelNum());
				BCLLog.i("RPMRealPlayPresenter", "[stopMainStreamPlayer]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
				stopRealPlay(player, true, false);
			}
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end");
		} else {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopMainStreamPlayer end playerArr is empty");
		}
	}

	/**
	 * Tells whether more players can be opened. Example: limit 9, 5 players, 7 channels gives 5 <
	 * 9, then 7 < 9, then 5 < 7, so true; with 7 players and 7 channels it is false.
	 */
	private boolean needContinuePlay() {
		if (channelList == null || channelList.size() == 0) {
			return false;
		}
		if (playerArr.size() == 0) {//当前无视频播放
			return true;
		} else if (playerArr.size() < CONNECT_VIDEO_PLAY_COUNT) {//当前有播放视频
			if (channelList.size() >= CONNECT_VIDEO_PLAY_COUNT) {//通道总数不少于预加载通道数量
				return true;
			}
			if (playerArr.size() < channelList.size()) {//当前有播放视频
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查比较当前的播放流信息和即将播放流或刷新数据信息,如果相同着不处理,如果不相同就对不相同项进行停止播放
	 */
	private void needStopCurPlayer(List<Channel> curPlayChannels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer start params: curPlayChannels=" + curPlayChannels);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return;
		}
		// Updated before the empty checks, so the count follows the current layout even when this
		// method returns early.
		CONNECT_VIDEO_PLAY_COUNT = getPreInitNumByScreenNum(realPlayView.getScreenCount());
		if (curPlayChannels == null || curPlayChannels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end curPlayChannels is empty");
			BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
			return;
		}
		if (playerArr == null || playerArr.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end playerArr is empty");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return;
		}
		// Channels adjacent to the page, which are kept as preloads.
		List<Channel> needStopChannels = getNotCurNeedPlayChannel(curPlayChannels);
		List<Channel> lastNeedStopChannelList = new ArrayList<>();

		if (needStopChannels != null) {
			// Neighbour players are stopped with a false first argument and detached from their
			// windows, but remain in the keep list, so the pass below leaves them alone.
			stopLastPlayState(needStopChannels);
			lastNeedStopChannelList.addAll(needStopChannels);//获取到左右N个通道
			lastNeedStopChannelList.addAll(curPlayChannels);
			boolean isMatch;
			List<TDPlayer> needStopPlayer = new ArrayList<>();
			//停止不需要的播放器
			for (TDPlayer player : playerArr) {
				isMatch = false;
				// Any player matching neither a page channel nor a neighbour is stopped.
				for (Channel channel : lastNeedStopChannelList) {
					if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
							&& player.getChannelNum() == channel.getiNum()) {
						isMatch = true;
						break;
					}
				}
				if (!isMatch)
					needStopPlayer.add(player);
			}
			BCLLog.e("needStopCurPlayer:"+needStopPlayer.size());
			for (TDPlayer tdPlayer:needStopPlayer){
				BCLLog.e("needStopCurPlayer:"+tdPlayer.getChannelNum()+"playid:"+tdPlayer.getPlayerId());
				BCLLog.i("RPMRealPlayPresenter", "[needStopCurPlayer]__stopRealPlay___player.getPlayerId()==" + (tdPlayer == null ? "" : tdPlayer.getPlayerId() + "isRemoveSurface =false "));
				stopRealPlay(tdPlayer, true, false);
			}
		}

		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
	}

	/**
	 * Despite its name, returns the channels adjacent to the current page; curPlayChannels is only
	 * checked for emptiness, and the result depends on the view's page, the screen count and
	 * channelList.
	 */
	private List<Channel> getNotCurNeedPlayChannel(List<Channel> curPlayChannels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel start params: curPlayChannels=" + curPlayChannels);
		List<Channel> result = new ArrayList<>();
		if(realPlayView == null){
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end realPlayView is null");
			BCLLog.e("realPlayView == null");
			return result;
		}
		if (curPlayChannels == null || curPlayChannels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end curPlayChannels is null");
			BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
			return result;
		}
		if (playerArr == null || playerArr.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end playerArr is null");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return result;
		}
		if (channelList.size() == 0) {
			BCLLog.e("getNotCurNeedPlayChannel-channelList.size() == 0");
			return result;
		}
		List<Integer> needList = new ArrayList<>();
		// Example: 4 windows on page 2 with a count of 9 gives minPosition 8, maxPosition 11 and
		// lastLength 5, so left 2 and right 3, which yields indices 7, 6, 12, 13, 14 when in
		// range.
		int minPosition = realPlayView.getCurOration() * realPlayView.getScreenCount();
		int maxPosition = (realPlayView.getCurOration() + 1) * realPlayView.getScreenCount() - 1;
		int lastLength = CONNECT_VIDEO_PLAY_COUNT - realPlayView.getScreenCount();
		int left = 0;
		int right = 0;
		// An odd remainder goes to the right side; a lastLength of zero or below adds no
		// neighbours.
		if (lastLength % 2 == 0) {
			left = lastLength / 2;
			right = left;
		} else {
			left = lastLength / 2;
			right = lastLength - left;
		}
		for (int i = 1; i <= left; i++) {
			if (minPosition - i >= 0) {
				needList.add(minPosition - i);
			}
		}
		for (int i = 1; i <= right; i++) {
			if (maxPosition + i < channelList.size()) {
				needList.add(maxPosition + i);
			}
		}
		for (int i = 0; i < needList.size(); i++) {
			int index = needList.get(i);
			// Only indices inside channelList are taken; the right-side loop already keeps indices
			// below its size.
			if(channelList.size() > index){
				result.add(channelList.get(index));//获取到左右N个通道
			}
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end result: " + result);
		return result;
	}

	/**
	 * 根据分屏数量动态取值开启优化后的预加载窗口数量
	 *
	 * @param screenNum 当前分屏数量
	 * @return 当前预加载的窗口数量
	 */
	private int getPreInitNumByScreenNum(int screenNum) {
		// Falls back to the screen count when the area does not support screen plans or fewer than
		// 4 plan values exist.
		int result = screenNum;
		if (mContext == null) {
			BCLLog.e("mContext == null");
			// Without a context the preload total is 1, whatever the layout.
			return 1;
		}
		AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
		if (areaConfig == null || !SysConfigUtil.isSupportScreenPlanArea(mContext, areaConfig.getDomainAbbreviation())) {
			return result;
		}
		ArrayList<Integer> quantityPlanList = SysConfigUtil.getScreenPlans(mContext);
		if (quantityPlanList == null || quantityPlanList.size() < 4) {
			return result;
		}
		// Plan entries 0 to 3 map to 1, 4, 9 and 16 windows; any other window count keeps
		// screenNum.
		if (screenNum == 1) {
			result = quantityPlanList.get(0);
		} else if (screenNum == 4) {
			result = quantityPlanList.get(1);
		} else if (screenNum == 9) {
			result = quantityPlanList.get(2);
		} else if (screenNum == 16) {
			result = quantityPlanList.get(3);
		}
		return result;
	}

	/**
	 * 把上一次播放的流停止播放
	 */
	private void stopLastPlayState(List<Channel> lastNeedStopChannelList) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState start params: lastNeedStopChannelList=" + lastNeedStopChannelList);
		if (lastNeedStopChannelList == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end lastNeedStopChannelList is null");
			BCLLog.e("needPlayChannelList == null");
			return;
		}
		// Deselects the group saved as the last play state for deviceId before its players are
		// stopped.
		setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);
		if (playerArr != null && playerArr.size() != 0) {
			for (TDPlayer player : playerArr) {
				for (Channel channel : lastNeedStopChannelList){
					if (TextUtils.equals(player.getDeviceId(), channel.getHostId())
							&& player.getChannelNum() == channel.getiNum()) {
						BCLLog.e("Clear the other two screens of resources："+player.getChannelNum()+"playerid:"+player.getPlayerId());
						BCLLog.i("RPMRealPlayPresenter", "[stopLastPlayState]__stopRealPlay___player.getPlayerId()==" + (player == null ? "" : player.getPlayerId() + "isRemoveSurface =false "));
						// The player is stopped and then detached from its window, so it no longer
						// draws onto a surface.
						stopRealPlay(player, false, false);
						player.setPlayerWindowsChanged(null);
						break;
					}
				}
			}
		}else{
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end playerArr is null");
			BCLLog.e("playerArr == null || playerArr.size() == 0");
			return;
		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end");
	}

	/**
	 * 播放当前窗口左右预加载的、尚未播放的通道
	 */
	private void playOtherChannel(int streamType, int curScreenNum, List<Channel> channels) {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel start params: streamType=" + streamType + ", curScreenNum=" + curScreenNum + ", channels=" + channels);
		if (channels == null || channels.size() == 0) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end channels is null");
			BCLLog.e("channels == null || channels.size() == 0");
			return;
		}
		if (playerArr == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end playerArr is null");
			BCLLog.e("playerArr == null");
			return;
		}
		// The limit is only ever raised to the page's channel count here. Example: a limit of 4
		// with 4 windows and 4 channels stays 4, so lastLength is 0 and nothing is preloaded.
		if (channels.size() >= CONNECT_VIDEO_PLAY_COUNT) {//当前播放通道数不小于预加载通道数量
			CONNECT_VIDEO_PLAY_COUNT = channels.size();
		}
		List<Channel> needPlayChannels = getNotCurNeedPlayChannel(channels);
		if(needPlayChannels != null){
			for (Channel channel: needPlayChannels) {
				boolean isPlay = false;
				for (TDPlayer player : playerArr) {
					// A neighbour already held by any player, on screen or preloaded, is not
					// opened again.
					if (player.getChannelNum() == channel.getiNum() && player.getDeviceId().equals(channel.getHostId())) {
						isPlay = true;
						break;
					}
				}
				if (!isPlay) {
					// A null surface starts the channel as an off-screen preload.
					startPlayChannelWithGroupIndex(null, channel, streamType, curScreenNum);
				}
			}

		}
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
	}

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

    /*
     * Handles the live-video presenter's responses to player events: snapshots and stored thumbnails,
     * connection-type reporting, stopping playback, switching decoders after a hardware error,
     * decode-buffer-full tips, and encrypted streams. Each handler takes a TDPlayer, looks up the
     * matching Host or Channel through TDDataSDK or the local channel list, and pushes the result to
     * realPlayView. Almost every method returns early when realPlayView or the player is null, so the
     * view must be attached before events arrive. State shared across calls is the per-channel decrypt
     * flag map, the one-shot buffer-full flag, the sound preference, and the channel list that maps
     * player channel numbers to Channel objects.
     *
     * Acts as the realplay contract's presenter and also as the listener for play-progress updates, so
     * player progress and view requests both arrive here.
     */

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

    /*
     * Runs live video preview for device channels. It creates or reuses SDK players per host and
     * channel number, binds them to surface views, starts playback and pushes status text to the view
     * contract. Every started player is kept in playerArr. A once-per-second timer walks that list to
     * report the incoming rate and to stop streams that pass a per-connection-type minute limit. UI
     * work from the timer thread is posted to the main thread. Players report loading progress back
     * through the listener interface this class implements.
     *
     * Registered on each new player with setUpdateLoadingProgressListener(this), so progress callbacks
     * from every player arrive here.
     */

	/**
	 * Get the index of the channel in ChannelList
	 * @param channelNo
	 * @return
	 */
	private int getChannelIndexWithChannelNo(int channelNo) {

		// Linear scan where the first channel whose getiNum matches wins; an empty list or no
		// match yields -1.
		for (int i = 0; i < channelList.size(); i++) {
			if (channelList.get(i).getiNum() == channelNo) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Schedules a repeating task that shows each playing player's rate in KB per second and
	 * enforces the configured playing-time limits; it does nothing while no view is attached.
	 */
	private void getRxBytesPerSec() {
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec start");
		if (realPlayView == null)
			return;

		// Every call schedules one more task on this shared timer, so two calls give two runs per
		// second.
		if (byteTimer == null) {
			byteTimer = new Timer();
		}

		// The limits are in minutes and are read once, when the task is scheduled; a missing key
		// gives 0, which disables the limit for that connection type.
		final int p2pLimitTime = SPUtils.getInstance().getInt("p2pTime", 0);
		final int aliLimitTime = SPUtils.getInstance().getInt("aliTime",0);
		final int p2pV3LimitTime = SPUtils.getInstance().getInt("p2pV3Limit",0);
		final int simLimitTime=SPUtils.getInstance().getInt("simLimit",0);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (playerArr == null || playerArr.size() == 0)
					return;
				for (int i = 0; i < playerArr.size(); i++) {

					try {
						final TDPlayer player = playerArr.get(i);
						// Held in a one-element array so the UI-thread runnable can write it; -1
						// marks that no reading was taken.
						final long[] iRxBytes = {-1};

						if (player != null) {
							// A player with no matching channel is skipped entirely, with no rate
							// update and no limit check.
							final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
							if (channel != null) {

								ThreadUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (realPlayView != null) {
											if (channel != null) {
												// A rate is read only for a channel with status 1
												// whose player is playing, e.g. 262144 bytes divided
												// by 1024 shows 256; otherwise the window gets -3.
												if (channel.getStatus() == 1 && player.getPlayStatus()) {
													iRxBytes[0] = player.realPlayGetRxBytesPerSec() / 1024;
													if (realPlayView != null && iRxBytes[0] != -1) {
														realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), (int) iRxBytes[0]);
													}
												} else {
													realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), -3);
												}
											}
										}
									}
								});
							}  else {
								continue;
							}
							if(channel!=null){
								// Determine whether the limit time is exceeded.
								if(player.getPlayStatus()) {
									// The limit follows the host connection type: P2P, ALI, or
									// P2PPRO split by 4G support into the SIM or V3 limit. Any
									// other type keeps 0 and is never stopped.
									Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());

									if (host != null) {
										int timeLimit = 0;
										if (host.getiConnType() == ConnType.P2P.getValue()) {
											timeLimit = p2pLimitTime;
										} else if (host.getiConnType() == ConnType.ALI.getValue()) {
											timeLimit = aliLimitTime;
										} else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
											if (is4GDevice(host.getStrId())) {
												timeLimit = simLimitTime;
											} else {
												timeLimit = p2pV3LimitTime;
											}
										}

										if (timeLimit > 0) {
											// The counter moves by one per tick, so it counts
											// seconds; with a 10-minute limit the threshold is
											// 600, and the tick where the counter reaches 601
											// posts the stop.
											int currentPlayTime = player.getCurrentPlayTime() + 1;
											if (currentPlayTime > (timeLimit * 60)) {
												// The stop runs later on the UI thread, so the
												// player stays in playerArr until that runnable
												// removes it.
												ThreadUtils.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (realPlayView == null) {
															BCLLog.e("realPlayView == null");
															return;
														}
														realPlayView.closPtzControlDialog();
														realPlayView.setCodeRate((VideoSufaceView) player.getFrameLayout(), 0);
														// The view gets 1 when more than one screen is
														// shown, otherwise 2.
														int status = 2;
														if (realPlayView.getScreenCount() > 1)
															status = 1;

														//Friendly Tips
														YouMengUtil.onEvent(mContext, Event.REALPLAY_CONNECT_TOOLONG);
														realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(), status, getEntry(R.string.rpm_video_connect_long_tv));
														realPlayView.updateChannelPlayState(player.getChannelNum(), false, player.getStreamConnectType(mContext),player.getDeviceId());
														// Voice talk and real play are stopped before the
														// player is destroyed, and its removal from
														// playerArr keeps the timer from visiting it again.
														player.stopVoiceTalk();
														player.stopRealPlay();

														realPlayView.setStreamTypeBtnEnable(false);

														realPlayView.setSoundBtnState(false);
														realPlayView.setSoundBtnEnable(0);
														TDEasySDK.getInstance().destroyPlayer(player);
														playerArr.remove(player);
														realPlayView.refreshMenuBean();
													}
												});
												// Resetting the counter keeps the next tick from
												// posting a second stop before the UI runnable
												// removes the player.
												currentPlayTime = 0;
											}
											player.setCurrentPlayTime(currentPlayTime);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Catching per player keeps one failure from ending the loop; an uncaught
						// exception would also kill the Timer thread and cancel all of its tasks.
						e.printStackTrace();
					}
				}
			}
		};
		// The first run is immediate, then it repeats every 1000 ms on the Timer's background
		// thread.
		byteTimer.schedule(task, 0, 1000);
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getRxBytesPerSec end");
	}

	/**
	 * Whether it is a 4g device
	 * @param mHostId
	 * @return
	 */
	public boolean is4GDevice(String mHostId){
		// An empty id or a device unknown to the SDK counts as not 4G; otherwise the device's
		// isSupportNet4g answer is returned.
		if(TextUtils.isEmpty(mHostId)){
			return false;
		}
		TDEasyDevice mDev3s = TDEasySDK.getInstance().getEasyDevice(mHostId);//获取设备

		if(mDev3s == null){
			return false;
		}

		if(mDev3s.isSupportNet4g()){
			return true;
		}
		return false;
	}

	/**
	 * Get player based on playerId
	 * @param playerId
	 * @return
	 */
	private TDPlayer getPlayerWithPlayerId(String playerId) {
		// Returns the first player whose id equals playerId, or null when none does.
		for (int i = 0; i < playerArr.size(); i++) {
			TDPlayer player = playerArr.get(i);
			if (player.getPlayerId().equals(playerId)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Either reuses the player already bound to this host and channel, moving it to surfaceView
	 * and adjusting buffering and stream type, or checks channel authority, then creates,
	 * configures and starts a new player. All UI feedback goes through realPlayView.
	 */
	private void startPlayWithHostIdAndChannelNo(Channel channel, String hostId, final int channelNo, VideoSufaceView surfaceView, final int streamType) {
		BCLLog.a("[startPlayWithHostIdAndChannelNo]-Preview unicast");
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo start params: channel=" + channel + ", hostId=" + hostId + ", channelNumber=" + channelNo+ ", surfaceView=" + surfaceView + ", streamType=" + streamType);

		BCLLog.e("guideLocationGesture","hostId=="+hostId);
		if (realPlayView == null) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end realPlayView is null");
			return;
		}

		if (TextUtils.isEmpty(hostId)) {
			BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end hostId is null");
			return;
		}

		// Records the start time in seconds, replacing any earlier value for the same channel.
		if (channel != null && startPlayTimeMap != null) {
			startPlayTimeMap.put(channel.getStrId(), System.currentTimeMillis() / 1000);
		}

		if (channel != null) {
			Host host = TDDataSDK.getInstance().getHostById(hostId);
			// Extra diagnostics only for ALI and P2PPRO hosts; stream type 0 is tagged HD and any
			// other value SD.
			if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
				String prefix = "";
				String prefix1 = "";

				if (host.getiConnType() == ConnType.ALI.getValue())
					prefix = "[ali]";
				else if (host.getiConnType() == ConnType.P2PPRO.getValue())
					prefix = "[p2ppro]";

				if (streamType == 0) {
					prefix1 = "[HD]";
				} else {
					prefix1 = "[SD]";
				}

				BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", channel.getStrId(), prefix, prefix1, "[0times]"));
				BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", channel.getStrId(), prefix, prefix1, "[0times]"));
			}
		}
		TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNo);
		if (player != null) {
			// The player moves windows only when it has no frame layout or its id differs from the
			// target; the channel background is set only when video is not encrypted.
			if (player.getFrameLayout() == null || player.getFrameLayout().getId() != surfaceView.getId()) {
				if (!player.isVideoEncrypt()) {
					setVideoPlaySurfaceBg(channel, surfaceView);
				}
				player.setPlayerWindowsChanged(surfaceView);
			}

			// Because && binds tighter than ||, this reads as (IpCamera host and stream 0) or
			// (single screen and stream 0); the buffered frame count then follows the current
			// screen count.
			if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0
					|| realPlayView.getScreenCount() == 1 && streamType == 0) {
				if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())) {
					player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
				}
				realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
			}
			// A change of stream type is handed to setStreamType and ends the call here, skipping
			// the status updates below.
			if (streamType != player.getStreamType()) {
				setStreamType(surfaceView, streamType, player.getBufferedFrameCount());
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
				return;
			}

			// An encrypted player only shows the encryption status, disables the stream-type
			// button and clears the background.
			if (player.isVideoEncrypt()) {
				realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
				realPlayView.setStreamTypeBtnEnable(false);

				realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getSurfaceView(), null);
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
				return;
			}

			Host mHost = TDDataSDK.getInstance().getHostById(hostId);
			TDEasyDevice mDev3s = TDEasySDK.getInstance().getEasyDevice(hostId);
			// Work state 1 shows the wake-up text with status 11; any other state, or an unknown
			// device, shows loading.
			if(null != mDev3s && mDev3s.getDeviceWorkState() == 1){
				realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
			}else{
				realPlayView.setPlayStatusWithImageView(surfaceView, 1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
			}

			// Only a player that already received a first frame replays first-frame handling.
			if (player.isHasFirstFrame()) {
				final FrameLayout frameLayout = player.getFrameLayout();
				VideoSufaceView curSelectedSurfaceView = realPlayView.getCurSelectedImageView();
				// A null host or a P2P, P2PPRO or DDNS host gets the handling at once, but only
				// for the selected window. Other types take audio focus when selected and then
				// always call realPlayFirstFrame on the main thread after 500 ms.
				if (mHost == null || mHost.getiConnType() == ConnType.P2P.getValue() || mHost.getiConnType() == ConnType.P2PPRO.getValue() || mHost.getiConnType() == ConnType.DDNS.getValue()) {
					realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
					if (curSelectedSurfaceView != null && frameLayout != null && frameLayout.getId() == curSelectedSurfaceView.getId()) {
						realPlayFirstFrame(player.getPlayerId(), false);
					}

				} else {
					if (curSelectedSurfaceView != null && frameLayout != null && frameLayout.getId() == curSelectedSurfaceView.getId()) {
						if (OPEN_SOUND) {
							player.audioFocus();
						}
					}
					final TDPlayer finalPlayer = player;
					Observable.timer(500, TimeUnit.MILLISECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.doOnComplete(new Action() {
								@Override
								public void run () throws Exception {
									realPlayFirstFrame(finalPlayer.getPlayerId(), false);
								}
							}).subscribe();
				}
			}

		} else {
			// A missing authority record is treated as allowed, as is a real-play authority of 1.
			TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNo);
			if (channelAuth == null || channelAuth.getRmtRealplayAuth() == 1) {

				setVideoPlaySurfaceBg(channel, surfaceView);

				// The new player is fully configured before doStartRealPlay: progress listener,
				// buffering, default mute, decoder type, parent view and handler. It joins
				// playerArr first, so the timer sees it whatever the start result.
				player = TDEasySDK.getInstance().createPlayer(hostId, channelNo, streamType);
				player.setUpdateLoadingProgressListener(this);

				if (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() && streamType == 0
						|| realPlayView.getScreenCount() == 1 && streamType == 0) {
					if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())) {
						player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
					}
					realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
				}
				BCLLog.a("Actively create a player hostId:" + hostId + " channelNumber:" + channelNo+" streamType:"+streamType);

				// With no context this step is skipped and the player keeps its default audio
				// state.
				if (mContext != null && !CommonUtil.isVideoSoundPlay(mContext)) {
					player.setPlayerDefaultMute(true);
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
				}
				int mVideoDecoderType=RPMLocalConfigUtil.getCurrentDecoderType(mContext);
				BCLLog.i("start realplay getCurrentDecoderType :"+mVideoDecoderType);
				player.setVideoDecoderType(mVideoDecoderType);

				player.initWithFatherView(surfaceView);
				player.setHandler(realPlayHandler);

				playerArr.add(player);

				decryptMap.put(channelNo, false);

				// 0 shows loading or wake-up, not-online and already-playing get their own
				// handling, and any other code is shown as a failure with the background cleared.
				int idResult = doStartRealPlay(player);

				// The real-time position ability is checked only for IpCamera hosts on ALI or
				// P2PPRO with a non-empty channelList.
				if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) && host.getiDevTypeId() == DevType.IpCamera.getValue()) {

					if (channelList != null && channelList.size() > 0)
						isSupportRealTimePosAbility();
				}

				BCLLog.a("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:"+player);

				if (idResult == 0) {

					TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
					if (easyDevice == null || easyDevice.getDeviceWorkState() != 1) {
						realPlayView.setPlayStatusWithImageView(surfaceView, 1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
					} else {
						realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
					}
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
				} else if (idResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
					realPlayView.setPlayStatusWithImageView(surfaceView, 4, 4, getEntry(R.string.rpm_device_videoplay_player_unline_tv));
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
				} else if (idResult == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()) {

					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
				} else {
					realPlayView.setPlayStatusWithImageView(surfaceView, 3, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
					realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
					BCLLog.a("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
				}

			} else {
				// Without authority no player is created; an unset authority and a denied
				// authority show different statuses.
				if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
					realPlayView.setPlayStatusWithImageView(surfaceView, 0, 3, getEntry(R.string.rpm_get_channel_authority_get_fail));
				} else {
					realPlayView.setPlayStatusWithImageView(surfaceView, 0, 5, getEntry(R.string.rpm_channel_play_authority_no));
				}
				BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
				return;
			}
		}
		// Reached only by paths that did not return early.
		BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayWithHostIdAndChannelNo end");

	}

    /*
     * Presenter behind a live-video screen that drives TDPlayer instances on behalf of an
     * RPMRealPlayViewContract view and keeps the view's buttons, captions and channel list in step
     * with each player. A VideoSufaceView picked in the view is mapped to its TDPlayer, and that
     * player is matched to a Channel in channelList and to a Host from TDDataSDK. Playback start,
     * stop, stream switching, sound and PTZ commands all pass through that lookup first. Sound and PTZ
     * keep shared state (OPEN_SOUND, lastOritation, isHaveResponse) across calls. Channel status is
     * polled on a java.util.Timer for NVS devices and for groups.
     *
     * Acts as the contract's presenter and also listens for progress updates from
     * RealPlayProgressInfo.
     */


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

    /*
     * Drives a live-view screen. It refreshes channel online and offline states for either the single
     * tdDevice or every device in deviceMap, and writes them into the shared channelList. Offline
     * results are posted through updateViewHandler, so the stop-and-redraw work in
     * notifyPlayerDeviceOffLine runs on that handler's thread. Panel selection moves sound from the
     * previously selected player to the newly selected one. openSound only turns sound on after an
     * authorization check. onDetach must be the last call: it nulls realPlayView and the handler, and
     * every later path checks for null and does nothing.
     *
     * Serves both as the module's presenter contract and as a
     * RealPlayProgressInfo.OnUpdateProgressListener. Almost every method checks realPlayView for null,
     * because onDetach clears it while SDK callbacks can still arrive.
     */

    /**
     * When tdDevice is set it takes precedence and deviceMap is ignored. Otherwise each device in
     * the map is refreshed in turn. If both are null, nothing happens.
     */
    private void ChannelStatus() {

        if (tdDevice != null) {
            getChannelsByTdDevice(tdDevice);
        } else {
            if (deviceMap != null) {
                Collection<TDEasyDevice> devices = deviceMap.values();
                if (devices != null && !devices.isEmpty()) {
                    // This loop variable shadows the tdDevice field, so each iteration passes the
                    // map entry, not the field.
                    for (TDEasyDevice tdDevice : devices) {
                        getChannelsByTdDevice(tdDevice);
                    }
                }
            }
        }
    }



    /**
     * Has two paths. NetVideoServer hosts not joined over AP ask the SDK for per-channel status
     * asynchronously. Every other host derives all channel states from the device logon status
     * synchronously. A null device, an empty id or an unknown host stops before either path runs.
     */
    private void getChannelsByTdDevice(TDEasyDevice tdDevice) {
        BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice start params: device=" + tdDevice);

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end device is null");
            return;
        }

        String deviceId = tdDevice.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice deviceId is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice host is null");
            return;
        }
        // Captured by both callbacks. In the async path it is filled later, inside the SDK
        // callback, not before this method returns.
        List<TDChannelStatus> status = new ArrayList<>();
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus start");

            // 1：在线
            tdDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                @Override
                public void onSuccess(List<TDChannelStatus> result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onSuccess result:" + result);

                    if (result == null) {
                        return;
                    }
                    // 格式化成map格式
                    status.clear();
                    // This local shadows the channelList field and maps channel number to status.
                    // A null map (empty result) ends the callback without touching any channel.
                    HashMap<Integer, TDChannelStatus> channelList = formatChannelStatusMap(deviceId, result);
                    if (channelList == null) {
                        return;
                    }

                    // Only channels of this device are matched, by host id and then by iNum as the
                    // map key. Channels the SDK did not report are left unchanged.
                    for (int i = 0; i < RPMRealPlayPresenter.this.channelList.size(); i++) {
                        Channel chl = RPMRealPlayPresenter.this.channelList.get(i);
                        if (chl == null) {
                            continue;
                        }

                        if (!TextUtils.equals(deviceId, chl.getHostId())) {
                            continue;
                        }
                        TDChannelStatus sta = channelList.get(chl.getiNum());
                        if (sta == null) {
                            continue;
                        }

                        status.add(sta);

                        // A non-online status is only reported when its subStatus differs from the
                        // one stored on the channel. That is why setSubStatus below must run after
                        // this check: a repeated poll with the same offline reason then sends no
                        // second notice.
                        if (sta.getStatus() != 1) {
                            if (chl.getSubStatus() != sta.getSubStatus()) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }

                        if (chl.getStatus() != sta.getStatus()) {
                            chl.setStatus(sta.getStatus());
                        }
                        chl.setSubStatus(sta.getSubStatus());
                    }
                }

                @Override
                public void onError(int result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onError result:" + result);

                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice->getChannelsStatus onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    BCLLog.e("tag---", "onError: Get failed：" + result);

                    // Without network, each channel in channelList, of any host, gets a status
                    // entry holding only its channel number and host id.
                    if (!NetworkUtils.isConnected(mContext)) {

                        List<Channel> channelList = RPMRealPlayPresenter.this.channelList;
                        status.clear();
                        for (int i = 0; i < channelList.size(); i++) {
                            TDChannelStatus chl = new TDChannelStatus();
                            chl.setChannelNo(channelList.get(i).getiNum());
                            chl.setHostId(channelList.get(i).getHostId());
                            status.add(chl);
                        }

                    }

                }
            });
            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end");
        } else {
            // Every channel of this host shares the device's logon status. Per the inline note,
            // values 1 and 10 mean logged on and map to online; anything else maps to offline. The
            // raw logon value is kept as the subStatus.
            int logonStatus = tdDevice.getDeviceLogonStatus();
            List<Channel> chs = host.getChannels();
            if (chs != null) {
                for (int i = 0; i < chs.size(); i++) {
                    Channel ch = chs.get(i);
                    if (ch == null) {
                        continue;
                    }

                    TDChannelStatus status2 = new TDChannelStatus();
                    status2.setHostId(host.getStrId());
                    status2.setChannelNo(ch.getiNum());
                    if (logonStatus == 1 || logonStatus == 10) { //已上线
                        status2.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                    } else {
                        status2.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                    }
                    status2.setSubStatus(logonStatus);

                    ch.setStatus(status2.getStatus());
                    ch.setSubStatus(status2.getSubStatus());

                    //更新本地filed变量
                    if (channelList != null && channelList.size() > i) {
                        Channel tmpCh = channelList.get(i);
                        if (tmpCh != null) {
                            if (TextUtils.equals(tmpCh.getStrId(), ch.getStrId())) {
                                tmpCh.setStatus(status2.getStatus());
                                tmpCh.setSubStatus(status2.getSubStatus());
                            }
                        }
                    }
                    status.add(status2);
                }
            }
            // Unlike the NVR path, every non-online channel is notified on each call, whether or
            // not its subStatus changed. Nothing is notified if realPlayView is null when this
            // runs.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (realPlayView != null) {
                        for (int i = 0; i < status.size(); i++) {
                            TDChannelStatus sta = status.get(i);
                            if (sta == null) {
                                continue;
                            }

                            if (sta.getStatus() != 1) {
                                notifyPlayerDeviceOffLineHandler(sta);
                            }
                        }
                    }
                }
            });


            BCLLog.i("【BCLI-GarsaVia】", "getChannelsByTdDevice end host.getiDevTypeId()!=nvr||host.getiSubConnType()==AP");
        }
    }
    /**
     * After onDetach the handler is null, so the notice is dropped. Otherwise the status travels
     * as msg.obj under whatNotifyPlayerDeviceOffLine to the handler's callback.
     */
    private void notifyPlayerDeviceOffLineHandler(TDChannelStatus sta) {
        if (updateViewHandler != null) {
            Message msg = updateViewHandler.obtainMessage();
            msg.what = whatNotifyPlayerDeviceOffLine;
            msg.obj = sta;
            updateViewHandler.sendMessage(msg);
        }
    }
    /**
     * Needs the view and a player bound to the status's host and channel. If the player's panel is
     * the selected one, sound is closed before stopping. Afterwards, -3 is set as its code rate.
     */
    private void notifyPlayerDeviceOffLine(TDChannelStatus sta) {
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine start params: sta=" + sta);

        if (sta == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end sta is null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end realPlayView is null");
            return;
        }

        realPlayView.getCurSelectedImageViews();
        TDPlayer player = getPlayerWithHostIdAndChannelNo(sta.getHostId(), sta.getChannelNo());
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end player is null");
            return;
        }
        if (player.getFrameLayout() != null) {
            if (player.getFrameLayout().getId() == realPlayView.getCurSelectedImageView().getId()) {
                closeSound(player);
            }
        }

        player.stopRealPlay();
        realPlayView.setCodeRate(((VideoSufaceView) player.getFrameLayout()), -3);
        VideoSufaceView selectedSurface = realPlayView.getCurSelectedImageView();
        VideoSufaceView cureentSurface = (VideoSufaceView) player.getFrameLayout();

        // Only when the offline panel is the selected one are the stream-type button reset to the
        // screen-count defaults and the menu buttons disabled.
        if (selectedSurface != null && cureentSurface != null) {
            if (selectedSurface.getId() == cureentSurface.getId()) { // 当前播放的视频设备不在线,重置码流按钮、菜单按钮
                realPlayView.setStreamTypeBtnState(getStreamType(realPlayView
                                .getScreenCount()),
                        getVideoBufferedFrame(realPlayView.getScreenCount()));
                realPlayView.setMenuBtnEnable(false, false);
            }
        }

        if (realPlayView != null) {

            // A null description stops here, so the panel keeps its stopped state but gets no
            // status image.
            CWRealPlayStatusInfo statusInfo = getChannelOffLineSubStartDescribe(sta.getStatus(), sta.getSubStatus());
            if (statusInfo == null) {
                BCLLog.e("getChannelOffLineSubStartDescribe statusInfo is null");
                return;
            }
            // A status equal to TDChanneFree is drawn with state 12; every other offline kind uses
            // 4.
            realPlayView.setPlayStatusWithImageView(cureentSurface, sta.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ? 12 : 4
                    , statusInfo.errorCode, statusInfo.description);
        }
        BCLLog.i("【BCLI-GarsaVia】", "notifyPlayerDeviceOffLine end");
    }

    /**
     * 以通道号为键整理通道状态，并写入设备id
     */
    private HashMap<Integer, TDChannelStatus> formatChannelStatusMap(String hostId, List<TDChannelStatus> statusList) {
        // A null or empty list, or an empty host id, returns null, which callers treat as "nothing
        // to apply". The input statuses are changed in place, since each gets hostId. If two
        // entries share a channel number, the later one wins in the map.
        if (statusList == null || statusList.isEmpty() || TextUtils.isEmpty(hostId)) {
            return null;
        }
        HashMap<Integer, TDChannelStatus> map = new HashMap<>();
        for (TDChannelStatus sta : statusList) {
            if (sta == null) {
                continue;
            }
            sta.setHostId(hostId);
            map.put(sta.getChannelNo(), sta);
        }
        return map;
    }


    /**
     * Pending play and subscription work is disposed first. The receivers are then unregistered
     * inside try, because unregistering a receiver that is not registered throws. Timers stop
     * before the view is cleared. Pending handler messages are removed so no offline notice
     * reaches a detached view.
     */
    @Override
    public void onDetach() {
        BCLLog.i("【BCLI-GarsaVia】", "onDetach start");
        if (playDisposable != null) {
            playDisposable.dispose();
        }
        try {
            if (broadcastReceiver != null && mContext != null) {
                mContext.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }

            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopTimer();
        realPlayView = null;

        if (updateViewHandler != null) {
            updateViewHandler.removeCallbacksAndMessages(null);
            updateViewHandler = null;
        }

        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        if (tdPTZControlCallBack != null) {
            tdPTZControlCallBack = null;
        }
        BCLLog.i("【BCLI-GarsaVia】", "onDetach end");
    }

    /**
     * Besides the timers, also closes the limit dialog, so any caller of stopTimer dismisses it
     * too.
     */
    @Override
    public void stopTimer() {
        if (channeltimer != null) {
            channeltimer.cancel();
            channeltimer = null;
        }
        if (byteTimer != null) {
            byteTimer.cancel();
            byteTimer = null;
        }
        closeLimitDialog();
    }

    @Override
    public boolean isChannelEmpty() {
        // Reports true for both a null and an empty list.
        if (channelList == null || channelList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged start params: lastSuface=" + lastSuface + ", curSuface=" + curSuface);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end realPlayView is null");
            return;
        }
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }

        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);
        // 上一个选中的窗口 关闭声音
        if (lastPlayer != null && lastPlayer.getOpenSoundStatus()) {
            closeSound(lastPlayer);
        }

        // A playing panel enables the menu and takes its stream type and buffered frame count from
        // its player. An idle panel falls back to the screen-count defaults and shows sound off.
        if (curPlayer != null && curPlayer.getPlayStatus()) { // 点击的当前画面有视频
            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));
            realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());

            if (OPEN_SOUND) { // 默认打开声音
                curPlayer.audioFocus();
                openSound(curPlayer, false);
            } else {
                closeSound(curPlayer);
            }
        } else {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView
                            .getScreenCount()),
                    getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            realPlayView.setSoundBtnState(false);
        }

        VideoSufaceView selectedSurface = realPlayView.getCurSelectedImageView();
        if (selectedSurface != null) {
            // The global channel index is page times panels per page plus the panel's index on the
            // page. For example, page 2 with 4 panels and panel index 1 gives channel 9.
            Channel channel = getChannelWithIndex(realPlayView.getCurOration() * realPlayView.getScreenCount() + selectedSurface.getCurIndex());
            if (channel != null) {
                changeWindowStyleAndVideoBlockState(channel);
            }
        }

        // This reads the host field, not the local Host looked up for curPlayer above. In
        // single-screen mode the stream-type button stays enabled unless the player's video is
        // encrypted.
        if ((realPlayView.getScreenCount() == 1) || isSupportTwoSDStream(host)) {//单屏,或者双码流支持
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        } else {
            realPlayView.setStreamTypeBtnEnable(false);
        }

        BCLLog.i("【BCLI-GarsaVia】", "selectedPanelChanged end");
    }

    private void openSound(TDPlayer tdPlayer, boolean isShow) {
        BCLLog.i("【BCLI-GarsaVia】", "openSound start params: tdPlayer=" + tdPlayer + ", isShowDialog=" + isShow);

        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end tdPlayer == null || realPlayView == null");
            return;
        }

        // Authorization type 8 is checked for the selected panel's channel number together with
        // the player's device id.
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        Channel chl = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (chl == null) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end channel is null");
            return;
        }
        checkAuthParam.setiChannelNo(chl.getiNum());
        checkAuthParam.setStrHostId(tdPlayer.getDeviceId());
        CheckResult checkResult = null;
        AuMAuthProvider mAuMAuthProvider = getAuMAuthProvider();
        if (mAuMAuthProvider != null) {
            checkResult = mAuMAuthProvider.checkAuthWithParam(checkAuthParam, mContext);
        }

        // Only an explicit denial blocks sound. A missing provider or a null result lets openSound
        // go ahead. The denial message is toasted only when isShow is true.
        if (checkResult != null && !checkResult.isCan()) {
            BCLLog.i("【BCLI-GarsaVia】", "openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (isShow) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }

        int ret = tdPlayer.openSound();
        BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        // 打开成功或者设备已打开声音
        if (ret == 0 || ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i("【BCLI-GarsaVia】", "openSound end");
    }

    /**
     * @desc: 关闭声音
     */
    private void closeSound(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "closeSound start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "closeSound end tdPlayer == null || realPlayView == null");
            return;
        }
        // The button is set to off when closing succeeds, or when it fails but the player already
        // reports sound closed. Otherwise it keeps showing on.
        int ret = tdPlayer.closeSound();
        BCLLog.a("[closeSound]-turn sound off ret:" + ret);
        if (ret == 0) {
            realPlayView.setSoundBtnState(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "closeSound end");
    }

    /**
     * Saves the player's current open-sound status under its "deviceId_channel" key. An existing
     * holder is reused, so its talking flag is preserved.
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("【BCLI-GarsaVia】", "putSoundStateInPlayer end");
    }

    /*
     * Drives live-view playback for the screen tiles: it finds the player bound to a surface view,
     * unlocks encrypted streams with a password, and retries playback that has stopped. videoDecrypt
     * is the entry point for decryption. It sends gun-ball hosts to gunBallVideoDecrypt, which
     * decrypts every playing channel of that host in parallel through RxJava, and all other hosts to
     * stanDardVideoDecrypt, which handles only the selected player. After a successful decrypt, both
     * paths clear the player's encrypted flag, record the password in TDDataSDK, show the loading
     * state and start playback again. retryStartPlay checks permission, network and channel status
     * before it restarts an existing player or schedules a fresh start.
     *
     * Acts as the presenter for the live-view screen and also receives playback progress updates from
     * RealPlayProgressInfo. All view updates go through realPlayView, which can be null, so nearly
     * every method checks it first.
     */
    /**
     * 以 deviceId_channelNum 为键保存播放器的对讲状态
     *
     * @param tdPlayer
     */
    private void putTalkStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer start params: tdPlayer=" + tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<String, StateHolder>();
        }

        // An existing holder is reused, so a tempSoundState set earlier is kept. Only the ids and
        // the talk flag are refreshed from the player.
        StateHolder stateHolder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }

        stateHolder.setChannelNo(tdPlayer.getChannelNum());
        stateHolder.setDeviceId(tdPlayer.getDeviceId());
        stateHolder.setTalking(tdPlayer.getTalkStatus());
        // The put also stores holders created just above. Rewriting an existing entry under the
        // same key changes nothing else.
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), stateHolder);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end");
    }
    /**
     * 视频解密
     * @param password
     */
    private void stanDardVideoDecrypt(final String password) {
        // The log shows the value returned by getAesEncrypt, never the raw password.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        // Only the tile currently selected in the view is decrypted. Other tiles of the same host
        // are left alone.
        final VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if (imageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }

        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }
        final String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }

        // For ALI hosts the play-handle check is skipped. For every other connection type, a play
        // fd of -1 means playback has not started, so the user sees a toast and no decrypt is
        // attempted.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (player == null) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        } else {
            // 视频没有播放，不解密
            if (player.getPlayFd() == -1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:false");
                realPlayView.showToastMsg(getEntry(R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        }

        // The channel record supplies the channel number for decryptMap and the string id used to
        // record the password.
        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));

        // The SDK reports the result through this callback. The code after this call, including
        // the block-authority query, runs without waiting for the result.
        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                decryptMap.put(channel.getiNum(),false);
                if (result) {
                    // 需要注意，这一步很重要，在解密判断后，再把通道加密状态设为非加密
                    if (player == null) {
                        return;
                    }
                    player.setVideoEncrypt(false);

                    // The first-frame flag is set to true only for ALI hosts, which matches the
                    // earlier choice to skip the play-fd check for them.
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    if (host!=null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                        player.setHasFirstFram(true);
                    }
                    player.resumeRealPlayProgress();
                    // Records the accepted password under the channel's string id with type 0.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, 0, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading_tv));
                    // Restarts on the same surface with the stream type the player already had, so
                    // a substream tile stays on the substream.
                    startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());

                }
            }
        });


        // Runs as soon as decryption is requested, before the callback, so it runs even if the
        // password is rejected.
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
    }
    /**
     * Decrypts every channel of a gun-ball host that currently has a player, all with the same
     * password. For example, if channels 1 and 2 of the host are both playing, two decrypt
     * requests go out. Channels that are not playing are skipped.
     */
    private void gunBallVideoDecrypt(final Host host, final String password){
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }
        // Unlike the standard path, an empty password ends the call here with no toast.
        if(host == null || TextUtils.isEmpty(password)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();
        if(channels == null || channels.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }

        // Collects the live players of this host's channels. A channel without a player adds
        // nothing, so the list can end up shorter than the channel list.
        List<TDPlayer> channelsTDPlayer = new ArrayList<>();
        for(Channel channel : channels){
            if(channel == null){
                continue;
            }
            TDPlayer player = getPlayerWithHostIdAndChannelNo(host.getStrId(),channel.getiNum());
            if(player != null){
                channelsTDPlayer.add(player);
            }
        }

        if(channelsTDPlayer == null || channelsTDPlayer.size() == 0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));
        // flatMap gives each player its own Observable subscribed on the computation scheduler, so
        // the decrypt requests run at the same time. Results reach the main thread in the order
        // the callbacks finish, not in channel order.
        Observable.fromIterable(channelsTDPlayer).flatMap(new Function<TDPlayer, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {
                return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TDPlayer> emitter) throws Exception {
                        if(emitter == null){
                            return;
                        }
                        if(tdPlayer == null){
                            // An onError from any inner source ends the whole flatMap chain.
                            // Results from the other players are then dropped, and the single
                            // failure toast below is shown.
                            emitter.onError(new Throwable());
                            return;
                        }
                        if(channels == null || channels.size() == 0){
                            emitter.onError(new Throwable());
                            return;
                        }

                        tdPlayer.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                            public void onSuccess(boolean result) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:" + result);
                                // As on the standard path, the channel's decryptMap entry becomes
                                // false before the result is checked.
                                decryptMap.put(tdPlayer.getChannelNum(),false);
                                // A rejected password (result false) emits nothing, so that player
                                // simply stays encrypted and the stream shows no error.
                                if (result) {
                                    // 需要注意，这一步很重要，在解密判断后，再把通道加密状态设为非加密
                                    if (tdPlayer == null) {
                                        emitter.onError(new Throwable());
                                        return;
                                    }
                                    if(realPlayView == null){
                                        emitter.onError(new Throwable());
                                        return;
                                    }
                                    if(channels == null){
                                        emitter.onError(new Throwable());
                                        return;
                                    }

                                    // Passes the player on to the main-thread doOnNext, which
                                    // restarts it. The encrypted flag and the ALI first-frame flag
                                    // are still set here, inside the callback.
                                    emitter.onNext(tdPlayer);

                                    tdPlayer.setVideoEncrypt(false);

                                    Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
                                    if (host!=null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                        tdPlayer.setHasFirstFram(true);
                                    }
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<TDPlayer>() {
                    @Override
                    public void accept(TDPlayer tdPlayer) throws Exception {
                        if (tdPlayer == null) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end tdPlayer ==  null result:false");
                            return;
                        }
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                        // On this path, resuming progress, recording the password, restarting and
                        // the block-authority query all happen only after a successful decrypt,
                        // and on the main thread.
                        tdPlayer.resumeRealPlayProgress();
                        final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                        if (null == channel) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
                            return;
                        }
                        // The password is recorded for each channel that accepted it, so a host
                        // with two accepted channels gets two entries under different string ids.
                        TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(), 1, 0, BCLStringUtils.getString(R.string.rpm_device_videoplay_loading_tv));
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType());
                        getVideoBlockAuthority(tdPlayer.getDeviceId(), channel, false, true);

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
                    }
                });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached at most once per call, because the first error ends the chain, so the
                // user sees one failure toast however many players failed.
                BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end Observable.fromIterable error,throwable = " + throwable.getMessage());
                if(realPlayView != null){
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_encrypt_failed));
                }
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                BCLLog.e("\u3010BCLI-GarsaVia\u3011", "videoDecrypt end Observable.fromIterable doOnComplete()");
            }
        }).subscribe();
    }
    /**
     * 视频解密
     * @param password
     */
    public void videoDecrypt(final String password) {
        // Public entry point. It repeats the view, player and host lookups only to choose a path
        // by isGunballProduct; the standard path then runs those checks again itself.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(password));
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        final VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if (imageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }
        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }
        final String deviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if(host == null){
            return;
        }

        // For gun-ball hosts, the host and password are passed on, and the selected tile only
        // served to identify the host.
        if(host.isGunballProduct()){
            gunBallVideoDecrypt(host,password);
        }else {
            stanDardVideoDecrypt(password);
        }
    }


    /**
     * 重连
     *
     * @param surfaceView
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }
        // The channel comes from the tile itself, so the retry works even when no player is bound
        // to it.
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channel is null");
            return;
        }

        // A null result passes the permission check below. Only a non-null auth whose realplay
        // value is not 1 stops the retry.
        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(),channel.getiNum());
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            // Not-set authority shows the fetch-failure text with status 0,3. Any other value
            // other than 1 shows the no-permission text with status 0,5. In both cases the tile
            // background is cleared.
            if(channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                realPlayView.setPlayStatusWithImageView(surfaceView,  0, 3, getEntry(R.string.rpm_get_channel_authority_get_fail));
            }else{
                realPlayView.setPlayStatusWithImageView(surfaceView,  0, 5, getEntry(R.string.rpm_channel_play_authority_no));
            }

            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }

        // 网络连接不可用
        if (mContext != null && !NetworkUtils.isConnected(mContext)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }

        // Status 1 continues. Status 2 returns without a toast. Any other value shows a
        // description built from status and subStatus by getChannelOffLineSubStartDescribe.
        if(channel.getStatus() != 1){
            if(channel.getStatus() != 2){
                CWRealPlayStatusInfo cwRealPlayStatusInfo = getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus());
                if(cwRealPlayStatusInfo != null ){
                    realPlayView.showToastMsg(cwRealPlayStatusInfo.description);
                }else{
                    BCLLog.e("getChannelOffLineSubStartDescribe is null");
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end channel.getStatus()!=1");
            return;
        }
        // The loading state is shown before the branch, so both the delayed start and the
        // immediate restart begin with it.
        realPlayView.setPlayStatusWithImageView(surfaceView,  1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
        realPlayView.updatePlayState(true);

        // With no player bound, a fresh start is posted after 3000 ms. This new Handler binds to
        // the calling thread's Looper.
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(realPlayView == null){
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        // The screen count is read when the delayed task runs, so a layout change
                        // during the 3 seconds decides the stream type.
                        int screenCount = realPlayView.getScreenCount();
                        startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()), screenCount);
                    }
            }, 3000);
        } else {
            // Stopping first means doStartRealPlay always starts from a stopped player, even if
            // the old stream was still half open.
            tdPlayer.stopRealPlay();

            int result = doStartRealPlay(tdPlayer);
            // A result of 0 counts as success. Any other value is treated as a failure code.
            if (result == 0) {
                realPlayView.setPlayStatusWithImageView(surfaceView,  1, 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
            }else {
                // On failure the player is stopped, destroyed and dropped from playerArr. The
                // device-not-online message still carries this destroyed player as obj.
                tdPlayer.stopRealPlay();
                TDEasySDK.getInstance().destroyPlayer(tdPlayer);
                playerArr.remove(tdPlayer);

                // Device-not-online defers the tile update by 3000 ms through updateViewHandler.
                // Every other error shows the play-failed text at once with status 3,3.
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    Message message = updateViewHandler.obtainMessage();
                    message.what = whatSurfaceViewChangeChannelNotOnline;
                    message.obj = tdPlayer;
                    updateViewHandler.sendMessageDelayed(message, 3000);
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 3, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                }
                // Every failure sets the code rate to -3, whichever message was chosen above.
                realPlayView.setCodeRate(surfaceView,-3);
            }
            // The caption is set only when a player existed. The delayed path leaves it to
            // startPlayChannelWithGroupIndex.
            realPlayView.setHostChannelCaption(surfaceView,channel.getStrCaption());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","retryStartPlay end");
    }

    /**
     * Returns a default-constructed TDChannelAuth, never null, when the host id is empty or no
     * device is found. Otherwise it returns whatever the device gives for this channel number.
     */
    private TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostId, int channelNo) {
        if (TextUtils.isEmpty(hostId)) {
            return new TDChannelAuth();
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (device == null) {
            return new TDChannelAuth();
        }

        return device.getChannelAuth(channelNo);
    }

    /*
     * Runs the live-preview presenter for one device or one group. It decides which channel a window
     * shows from the page index, the split count and the window's position, then starts, stops or
     * re-pages playback through the view contract and the players. It also saves the split and stream
     * state for later restore, handles the weak-network "switch to SD" prompt and soft power state
     * queries, and passes SDK messages for PTZ position and stage info on to the players. All of this
     * shares channelList, host, deviceId/groupId and the local stream and buffer settings.
     *
     * Presenter for the live-preview screen; it also receives loading-progress updates as a
     * RealPlayProgressInfo listener.
     */

    /**
     * 保存当前的播放状态，当切换前后台的时候需要
     */
    public void saveCurPlayStateToUserDefault(int screenCount, int oritation, int streamType, int defLastCount) {
        // The saved id is deviceId, or groupId when deviceId is empty. The previous state is still
        // looked up by deviceId.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault start params: groupIndex=" + screenCount + ", groupCount=" + oritation + ", streamType=" + streamType + ", lastCount=" + defLastCount);
        if (channelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }

        PlayState playState = new PlayState();

        if (!TextUtils.isEmpty(deviceId)) {
            playState.setId(deviceId);
        } else {
            playState.setId(groupId);
        }
        playState.setGroupIndex(screenCount);
        playState.setGroupCount(oritation);
        // lastCount holds the split mode to go back to. If the last state was single-screen, its
        // own lastCount carries over. Example: last groupCount 1 with lastCount 9 gives 9; last
        // groupCount 4 gives 4.
        PlayState lastPlayState = getLastPlayState(deviceId); //获取上次的播放状态
        //如果上次的播放状态不为空，则根据上次的播放状态设置当前的播放状态
        if (lastPlayState != null) {
            //如果播放的通道数量是 1 则设置上次播放的数量 = 1
            if (channelList.size() == 1) {
                // A single channel can only ever be shown one-up, so the mode to return to is
                // forced to 1.
                playState.setLastCount(1);
            } else {
                //查看上次播放的分屏模式是否时1分屏模式 如果是的话，上次的分屏设置成上上次的分屏模式
                playState.setLastCount(lastPlayState.getGroupCount() == 1 ? lastPlayState.getLastCount() : lastPlayState.getGroupCount());
            }
            //读取上次播放状态下的 一屏多通道上下切换的标识
            playState.setClickDownUp(lastPlayState.isClickDownUp());
        } else {
            //如果没有记录上次的播放信息，当通道数＝ 1时，上次播放的数量默认为 1 不等于1的话 上次播放的数量默认为4
            if (channelList.size() == 1) {
                playState.setLastCount(1);
            } else {
                // With no saved state and several channels, the mode to return to defaults to a
                // 4-way split.
                playState.setLastCount(4);
            }
        }
        playState.setStreamType(streamType);
        // Stores the channel count so a later restore can compare it with the current list.
        playState.setGroupChannelCount(channelList.size());
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "saveCurPlayStateToUserDefault end ");
    }


    /**
     * 设置 点击别的控件的时候，是否需要关闭ptz pop弹窗
     *
     * @param isClose
     */
    @Override
    public void setClosePtzPopMark(boolean isClose) {
        // The flag is only stored here; other code that handles clicks reads isClosePtzPop.
        isClosePtzPop = isClose;
    }

    //分屏的点击事件
    @Override
    public void onClickSplitBtn(int selectScreenCount) {
        // The analytics event fires before any guard, so it is counted even when the click is
        // later ignored.
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn start params: num=" + selectScreenCount);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end realPlayView is null");
            return;
        }
        // With one channel there is nothing to split, so the click does nothing.
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end channelList.size()=1");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end surface is null");
            return;
        }
        // Global index of the selected window. Example: page 2, 4 screens, window 1 gives 9. If
        // the last page is not full this can run past the list, so it is clamped to the last
        // channel.
        int selectChannelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
        if (selectChannelNo > channelList.size() - 1) {
            selectChannelNo = channelList.size() - 1;
        }
        changeWindowStyleAndVideoBlockState(getChannelWithIndex(selectChannelNo));
        // Picks the page in the new split that keeps the selected channel visible. Example: index
        // 9 with 4 screens gives page 2; with 9 screens it gives page 1.
        int defOritation = selectChannelNo / selectScreenCount;
        // Players are stopped before re-paging only for a non-DDNS host. With a null host or a
        // DDNS host, playback is not stopped here.
        if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
            stopAllRealPlay();
        }
        startPlayVideo(defOritation, selectScreenCount);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickSplitBtn end");
    }


    /**
     * 获取当前选中的通道
     *
     * @param sufaceView
     */
    @Override
    public Channel getCurSelectedChannel(VideoSufaceView sufaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel start params: surfaceView=" + sufaceView);
        if (sufaceView != null && realPlayView != null) {
            if (channelList == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end channelList is null result:null");
                return null;
            }
            // Same mapping as onClickSplitBtn, but an index past the end returns null instead of
            // clamping. That covers empty windows on a partly filled last page.
            int channelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + sufaceView.getCurIndex();//当前选中的是哪组中的哪一个
            if (channelNo > channelList.size() - 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end index > channelList.size() - 1 result:null");
                return null;
            }
            BCLLog.a("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + channelList.get(channelNo));
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end result:" + channelList.get(channelNo));
            return channelList.get(channelNo);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
        return null;
    }


    @Override
    public void screenDidSelected(int curOritation, List<VideoSufaceView> oldArray, List<VideoSufaceView> curArry) {
        // Only refreshes window backgrounds and channel names for the selected page; it starts no
        // playback.
        setPlaysSurfaceBgAndChannelName(true, curOritation, realPlayView.getScreenCount());
    }

    /**
     * Called when the user swipes to another page: it starts that page's channels and refreshes
     * the selected window's style.
     */
    public void screenDidSlip(int curOritation, List<VideoSufaceView> oldArray, List<VideoSufaceView> curArry) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip start params: oritation=" + curOritation + ", oldImageViews=" + oldArray + ", newImageViews=" + curArry);
        if (realPlayHandler != null) {
            // Drops any pending message with what 1 so a scheduled task does not fire for the page
            // just left.
            realPlayHandler.removeMessages(1, null);//如果有定时任务，取消
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        //获取 该组的通道
        List<Channel> channels = getChannelNosWithGroupIndex(curOritation, realPlayView.getScreenCount());
        // An empty page shows nothing. Only ALI-connected hosts get the "no channel" dialog; other
        // hosts return silently.
        if (channels == null || channels.size() == 0) {
            //阿里的物联网设备 提示未获取到设备
            if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end channels is empty");
            return;
        }
        // The stream type depends on the current split count, so one-up and multi-split pages can
        // get different streams.
        startPlayChannelsWithGroupIndex(curOritation, realPlayView.getScreenCount(), getStreamType(realPlayView.getScreenCount()));
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        //获取当前选中的窗口选中的通道
        if (surfaceView != null) {
            // Re-reads the page from the view after playback starts and styles the window that is
            // selected now.
            int selectChannelNo = realPlayView.getCurOration() * realPlayView.getScreenCount() + surfaceView.getCurIndex();
            changeWindowStyleAndVideoBlockState(getChannelWithIndex(selectChannelNo));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "screenDidSlip end");
    }

    //根据设备ID和通道号在当前通道列表中查找通道
    public Channel getChannelWithHostIdAndChannelNum(String hostId, int channelNum) {
        // Linear search where both channel number and host id must match; the first match wins.
        // TextUtils.equals counts two null ids as equal.
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channelNum == channel.getiNum() && TextUtils.equals(hostId, channel.getHostId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Maps an SDK player back to its channel through the player's device id and channel number; a
     * null player gives null.
     */
    private Channel getChannelByTDPlayer(TDPlayer player) {
        if (player == null) return null;
        return getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
    }

    @Override
    public void updateLoadingProgress(String hostID, int channelNo, int progress) {
        // The player is found by host and channel number. If none is found the update is dropped
        // with a log.
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostID, channelNo);
        if (player == null) {
            BCLLog.e("updateLoadingProgress:player == null");
            return;
        }
        if (realPlayView != null) {
            // Puts the window into the loading-stage state with the loading text.
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue(), 0, getEntry(R.string.rpm_device_videoplay_loading_tv));
        }
    }

    /**
     * 停止当前播放的画面
     */
    public void stopRealPlayCurrentSurfaceView() {
        if (realPlayView == null) {
            BCLLog.e("stopRealPlayCurrentSurfaceView realPlayView is null");
            return;
        }
        // Stops the player bound to the current window, then sets the window to the stop state
        // through the view.
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        stopRealPlay(player, true, false);
        realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(), 6, "");
    }

    /**
     * 隐藏切换标清弹窗
     */
    private void hideSwitchSDView() {
        // Only acts if the dialog exists and is showing. Focus request is turned off before
        // dismissing so focus goes back to the menu through setMenuRequestFocus.
        if (switchSDViewDialog != null && switchSDViewDialog.isShow()) {
            switchSDViewDialog.popupInfo.isRequestFocus = false;
            switchSDViewDialog.dismiss();
            if (realPlayView != null) {
                realPlayView.setMenuRequestFocus();
            }
        }
    }

    /**
     * 网络差时提示切换标清，加密视频不提示
     *
     * @param surfaceView
     */
    public void showSwitchSDView(final VideoSufaceView surfaceView) {
        YouMengUtil.onEvent(mContext, Event.REALPLAY_WEAK_NET_CHANGE_SD);
        // Encrypted video never gets the SD prompt, but the analytics event above is still
        // recorded.
        if (getCurrentPlayVideoEncrypt(surfaceView)) return;
        // The dialog is built once and kept, because isDestroyOnDismiss is false. Later calls
        // reuse it together with the delegate made on the first call.
        if (switchSDViewDialog == null) {
            String content = BCLStringUtils.getString(R.string.rpm_long_no_frame_worn);
            switchSDViewDialog = new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(false)
                    .asCustom(new CWCommonDialog(mContext)
                            .setTitleText(content)
                            .setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {
                                @Override
                                public void onClickConfirm() {
                                    hideSwitchSDView();
                                    vp_onClickSwitchSD(surfaceView);
                                }

                                @Override
                                public void onClickCancel() {
                                    hideSwitchSDView();
                                }
                            }));
        }
        switchSDViewDialog.show();
        // Starts the countdown each time the prompt is shown.
        startSwitchSdWornGoneTimeCount();
    }

    private void vp_onClickSwitchSD(VideoSufaceView surfaceView) {
        if (realPlayView == null) {
            BCLLog.e("vp_onClickSwitchSD realPlayView == null");
            return;
        }
        // Switches the stream through the view's stream-type button handler.
        realPlayView.st_onClickStreamTypeBtn(1, 5);
        // Dismisses the dialog here too, with the same focus handling as hideSwitchSDView, so
        // callers other than the dialog's confirm button also close it.
        if (switchSDViewDialog != null) {
            switchSDViewDialog.popupInfo.isRequestFocus = false;
            switchSDViewDialog.dismiss();
            if (realPlayView != null) {
                realPlayView.setMenuRequestFocus();
            }
        } else {
            BCLLog.e("vp_onClickSwitchSD switchSDViewDialog is null");
        }
    }

    /**
     * 查询设备软关机开机状态
     * 2:关机状态 0:已唤醒 其他:按操作类型提示失败
     * code 6:关机操作 7:开机操作
     */
    private void getSoftShutDownState(String deviceId, int code) {
        // code tells the caller's action (6 shut down, 7 power on) and only picks which failure
        // message and which hide call run. The queried result alone decides success.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState start params: hostId=" + deviceId);
        // No TDEasyDevice for the id means nothing is queried and isClickPowerOn keeps its value.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState start");
        tdDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {

            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onSuccess realPlayView is null");
                    return;
                }
                // Result 2 sends the view to its shut-down handling and 0 to its wake-up handling.
                // Any other value is treated as failure of the action given by code; a code other
                // than 6 or 7 then shows nothing.
                if (result == 2) {//关机状态
                    realPlayView.shutDownSuccessToList(deviceId);
                } else if (result == 0) {
                    realPlayView.deviceWakeup(deviceId);
                } else {
                    if (code == 6) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                        realPlayView.hideProgressBar();
                    } else if (code == 7) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_power_on_failed));
                        realPlayView.hidePowerOnWaitingDialog();
                    }
                }
                isClickPowerOn = false;
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onError result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getSoftShutDownState->getSoftShutDownState onError realPlayView is null");
                    return;
                }
                // On error the flag is reset before the failure message. A code other than 6 or 7
                // only resets the flag.
                isClickPowerOn = false;
                //关机操作
                if (code == 6) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                } else if (code == 7) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                    realPlayView.hidePowerOnWaitingDialog();
                }
            }
        });
    }


    /**
     * Handles a PTZ position message: it reads the position from the message bundle and hands it
     * to the window of a playing player.
     */
    private void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition start params: player=" + player + ", msg=" + msg);
        if (player == null || msg == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end player == null || msg == null");
            return;
        }
        TDPtzPosInfo tdPtzPosInfo = null;
        try {
            // A missing key or wrong type is caught, so tdPtzPosInfo stays null and nothing is
            // forwarded.
            tdPtzPosInfo = (TDPtzPosInfo) msg.getData().get("position");
            BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(tdPtzPosInfo));
        } catch (Exception e) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition exception:" + e.getMessage());
            BCLLog.e("dealTDDevicePosition---" + e.getMessage());
        }
        // Positions for a window that is not playing are ignored.
        if (!player.getPlayStatus()) { //如果该窗口的视频没有播放
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end !player.getPlayStatus()");
            return;
        }
        if (tdPtzPosInfo != null) {
            FrameLayout video_one = player.getSurfaceView();
            if (video_one != null) {
                // The player's surface is cast to VideoSufaceView; players here are bound to that
                // view type.
                VideoSufaceView surfaceView = (VideoSufaceView) video_one;
                dealTDDevicePositionCallback(surfaceView, currenntOritation, tdPtzPosInfo);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealTDDevicePosition end");
    }

    /**
     * Reads a RealPlayStageInfo from the "StageInfo" bundle key and gives it to the player.
     */
    private void setNewStageInfo(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo start params: player=" + player + ", msg=" + msg);
        RealPlayStageInfo info = null;
        try {
            Object obj = msg.getData().get("StageInfo");
            info = (RealPlayStageInfo) obj;
            // info is set before this log. If player is null, the log throws and the catch logs
            // the error, and dealNewStageInfo then drops the info on its own null check.
            BCLLog.e("setNewStageInfo---id:" + player.getDeviceId() + "cn:" + player.getChannelNum() + "----:playerId:" + player.getPlayerId() + "----" + GsonUtils.toJson(info));
        } catch (Exception e) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo exception:" + e.getMessage());
            BCLLog.e("setNewStageInfo---" + e.getMessage());
        }
        if (info != null) {
            dealNewStageInfo(player, info);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setNewStageInfo end");
    }

    /**
     * 将新的 stageinfo 更新到播放器
     *
     * @param player
     * @param stageInfo
     */
    private void dealNewStageInfo(TDPlayer player, RealPlayStageInfo stageInfo) {
        // Either value null means the player is not updated.
        if (player == null || stageInfo == null) {
            return;
        }
        player.updateNewStageInfo(stageInfo);
    }

    /**
     * Looks up a string resource through BCLStringUtils.
     */
    private String getEntry(int entryId) {
        return BCLStringUtils.getString(entryId);
    }

    @Override
    public int getLocalVideoStream() {
        return localVideoStream;
    }

    @Override
    public int getLocalufferFrameCount() {
        return localufferFrameCount;
    }

    //——————————————————————处理 播放前的配置    Start———————————————————————
    private int getStreamType(int screenCount) {
        //群组单屏、网络视频服务器单屏以及网络摄像机使用本地配置的码流
        if (!TextUtils.isEmpty(groupId) && screenCount == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localVideoStream;
        }
        int streamType = RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(mContext, 1);
        // Otherwise: stream 0 only when the saved one-screen flag is 1 and the page is one-up;
        // every other case gets 1. Example: a 4-way split gives 1; one-up with flag 1 gives 0.
        return streamType == 1 && screenCount == 1 ? 0 : 1;
    }

    /**
     * Chooses the buffer frame count for a page's playback.
     */
    private int getVideoBufferedFrame(int screenCount) {
        //与 getStreamType 相同的条件下使用本地配置的缓冲帧数
        if (!TextUtils.isEmpty(groupId) && screenCount == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && screenCount == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localufferFrameCount;
        }
        // Any case outside the local-config conditions uses a fixed buffer of 5 frames.
        return 5;
    }
    //——————————————————————处理 播放前的配置    End———————————————————————

    /*
     * Presenter for the live-preview screen. It keeps the view contract, the TDPlayer instances in
     * playerArr and the channel list, and finds players by their surface view or by host and channel.
     * hasPTZAuth runs cheap local checks first and the permission check last. Loss of network marks
     * every visible channel failed, then stops and destroys its player. A favourite-group refresh or a
     * shared-channel change stops all playback, clears channelList and starts playback again.
     * Admin-auth flags and progress display are passed on to TDEasyDevice and TDPlayer objects.
     *
     * 实时预览功能 逻辑
     */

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

    /*
     * Presenter for the live-view screen that sits between the view contract realPlayView and the
     * device SDKs. Each public entry checks, in order, the view, the selected surface, its channel,
     * its host and its device, and it logs and returns at the first missing piece. onClickPlayback and
     * checkAuthPTZ ask the authorization provider before they act. The first stops live play and
     * routes to the playback screen, and the second shows or hides the PTZ controls. PTZ ability goes
     * from setTDPtzAbilityInfo into the view and then through checkAuthPTZ, and the fields host,
     * tdDevice and groupId are shared state that several methods read.
     *
     * Implements both the module's presenter contract and RealPlayProgressInfo's progress listener, so
     * one instance serves the view's commands and the progress updates.
     */

    @Override
    public void onClickPlayback() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback start");
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView currentSvfView = realPlayView.getCurrentSufaceView();
        if (currentSvfView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }

        Channel channel = getCurSelectedChannel(currentSvfView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (hostId == null || TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end hostId is null");
            BCLLog.e("hostId == null || TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end host is null");
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice equipment = TDEasySDK.getInstance().getEasyDevice(hostId);
        // A device missing from the SDK shows the same not-online toast as a device that is
        // offline.
        if (equipment == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end easyDevice is null");
            ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
            return;
        }

        //判断设备是否在线，支持云存储时不拦截
        if (equipment.getDeviceLogonStatus() != 1) {
            if (!PayCloudUtils.isAppSupportCloud()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_device_notonline));
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end Device is offline");
                return;
            }
        }

        // Auth type 2 check for this host and channel. If there is no provider, checkResult stays
        // null and the check is treated as passed.
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channel.getiNum());
        param.setStrHostId(hostId);
        CheckResult checkResult = null;
        AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
        if (auMAuthProvider != null)
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);

        if (checkResult != null) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end !checkResult.isCan()");
                BCLLog.a("[onClicPlayBack]-No permission:" + checkResult.getMessage());
                return;
            }
        }

        //停止播放
        EventBus.getDefault().post(new CLStopPlayMessage());

        ARouter.getInstance()
                .build("/dradatro/playback/view/PlaybackActivity")
                .withString("hostId", hostId)
                .withInt("channelNumber", channel.getiNum())
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(mContext);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickPlayback end");
    }

    @Override
    public void openChannelAndVideoGuide() {
        // Emits a single value after a one-second delay on the computation scheduler and handles
        // it on the main thread. Channel and host are read when the delay ends, not when the
        // method is called.
        mSubscribe = Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> singleEmitter) throws Exception {
                singleEmitter.onSuccess(1);
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Same guard chain as elsewhere, but each failure only logs an error; a
                        // null host is logged without returning.
                        if (realPlayView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        Channel channel = getCurrentSelectScreenChannel();
                        if (channel == null) {
                            BCLLog.e("channel == null");
                            return;
                        }
                        String hostId = channel.getHostId();
                        if (TextUtils.isEmpty(hostId)) {
                            BCLLog.e("TextUtils.isEmpty(hostId)");
                            return;
                        }
                        Host host = TDDataSDK.getInstance().getHostById(hostId);
                        if (host == null) {
                            BCLLog.e("host == null");
                        }
                    }
                });
    }

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView svfView = realPlayView.getCurrentSufaceView();
        TDPlayer tdPlayer = getPlayerWithSufaceView(svfView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end device is null");
            return;
        }
        // 1 表示低功耗工作状态
        if (device.getDeviceWorkState() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo=" + tdPlayer.getChannelNum());
        device.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {
            @Override
            public void onSuccess(boolean b) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:" + b);
                // Writes to the player captured at call time, even if the selected surface has
                // changed before the callback.
                tdPlayer.setSupportRealTimePosAbility(b);
            }

            @Override
            public void onError(int i, String s) {
                // An error only logs, so the player's support flag is left unchanged.
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode=" + i + ",errorMes=" + s);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "isSupportRealTimePosAbility end");
    }

    @Override
    public void hideDevicePosition() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition end realPlayView is null");
            return;
        }
        //判断是否是双目
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && TDDataSDK.getInstance().isBinocularDevice(host)) {
            List<VideoSufaceView> svfViewList = realPlayView.getCurSelectedImageViews();
            if (svfViewList == null) {
                return;
            }
            for (int i = 0; i < svfViewList.size(); i++) {
                VideoSufaceView svfView = svfViewList.get(i);
                if (svfView != null) {
                    // Each view receives position (-1, -1) with the value 100, exactly as in the
                    // single-view branch.
                    dealTDDevicePositionCallback(svfView, 100, new TDPtzPosInfo(-1, -1));
                }
            }
        } else {
            VideoSufaceView svfView = realPlayView.getCurrentSufaceView();
            dealTDDevicePositionCallback(svfView, 100, new TDPtzPosInfo(-1, -1));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hideDevicePosition end");
    }

    /**
     * A null ability is ignored. Otherwise the view gets the ability first, then checkAuthPTZ may
     * show or hide the PTZ controls based on it.
     */
    private void setTDPtzAbilityInfo(String hostId, int channelNum, TDPtzAbilityInfo abilityInfo) {
        if (abilityInfo != null) {
            BCLLog.i("setTDPtzAbilityInfo:" + GsonUtils.toJson(abilityInfo));

            if (realPlayView != null) {
                realPlayView.setTDPtzAbilityInfo(abilityInfo);
            }
            checkAuthPTZ(hostId, channelNum, abilityInfo);
        }
    }

    @Override
    public void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if (deviceIsEncryptMessage == null) {
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(), deviceIsEncryptMessage.getiNum()));
    }

    /**
     * Shows PTZ controls only when three things hold: both auth checks pass, the device's channel
     * auth list holds a PTZ-authorized entry for the selected channel, and the view finds at least
     * one supported ability. Hides them when either check fails.
     */
    public void checkAuthPTZ(String hostId, int channelNum, TDPtzAbilityInfo abilityInfo) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ start params: hostId=" + hostId + ", channelNum=" + channelNum + ", abilityInfo=" + abilityInfo);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end realPlayView is null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end host is null");
            BCLLog.e("host == null");
            return;
        }

        // SmartCamera hosts return here without changing PTZ visibility.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end getiDevTypeId=SmartCamera");
            return;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // Two checks on the same host and channel: type 6 in param and type 1 in paramPreView.
        // Both must pass.
        param.setAuMAuthType(6);
        param.setiChannelNo(channelNum);
        param.setStrHostId(host.getStrId());

        AuMCheckAuthParam paramPreView = new AuMCheckAuthParam();
        paramPreView.setAuMAuthType(1);
        paramPreView.setiChannelNo(channelNum);
        paramPreView.setStrHostId(host.getStrId());

        CheckResult checkResult = null, checkResultPreView = null;
        AuMAuthProvider auMAuthProvider = getAuMAuthProvider();
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
            checkResultPreView = auMAuthProvider.checkAuthWithParam(paramPreView, mContext);
        }

        // A null result counts as allowed. For example, with no provider both results are null and
        // this branch runs; with results true and false the else branch hides the controls.
        if ((checkResult == null || checkResult.isCan()) && (checkResultPreView == null || checkResultPreView.isCan())) {
            Channel channel = getCurrentSelectScreenChannel();
            TDEasyDevice tdEasyDevice = tdDevice;
            List<TDChannelAuth> channelAuthList = tdEasyDevice.getChannelAuths();
            // If the auth list is not loaded yet, getChannelAuth is requested on the device
            // fetched by host id, and the method returns without touching visibility.
            if (channelAuthList == null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null) {
                    easyDevice.getChannelAuth();
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end tdEasyDevice is null");
                return;
            }
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end channel is null");
                BCLLog.e("channel == null");
                return;
            }
            // Only matching entries with remote PTZ auth change visibility: shown unless the view
            // finds every ability unsupported. With no match, visibility stays as it was.
            for (TDChannelAuth channelAuth : channelAuthList) {
                if (channelAuth != null && channelAuth.getiNum() == channel.getiNum()) {
                    if (channelAuth.getRmtPtzcontrolAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                        boolean isNotSupport = realPlayView.isPTZAbilityAllNotSupport(abilityInfo);
                        realPlayView.setPTZVisibility(!isNotSupport, abilityInfo, false);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end");
        } else {
            realPlayView.setPTZVisibility(false, abilityInfo, false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkAuthPTZ end !checkResult.isCan() || !checkResultPreView.isCan()");
        }
    }

    private void getGroupPtzAbilityInfo(String hostId, Channel channel) {
        // Runs only in group mode. For an IP camera on an ALI or P2PPRO connection that is not in
        // low power, it asks whether all PTZ abilities can be fetched at once. Other device types
        // go straight to the end log.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);
        if (TextUtils.isEmpty(groupId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end groupId is null");
            return;
        }
        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end channel is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end host is null");
            return;
        }
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            // Only a null list stops here; its contents are not used.
            List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            if (channelList == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end allChannels is null");
                return;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end easyDevice is null");
                return;
            }
            // 1 表示低功耗工作状态
            if (easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo=" + channel.getiNum());
            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + isSupport);
                    if (isSupport) {
                        // Uses the channel number captured from the argument, and only when the
                        // device reports support. A false result or an error does nothing further.
                        getGroupPTZAbility(easyDevice, channel.getiNum());
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:errorCode=" + errCode + ",errorMes=" + errMsg);
                }
            });
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end");
    }

    @Override
    public TDPtzAbilityInfo getTDPtzAbilityInfo() {
        // A non-empty groupId selects the group ability. Null or empty selects the single-channel
        // ability.
        if (!TextUtils.isEmpty(groupId)) {
            return getCurrentGroupRealPlayPtzAbility();
        } else {
            return getCurrentRealPlayPtzAbility();
        }
    }

    @Override
    public void reCheckIpcPTZAbility() {
        // Re-runs the same path used for the initial IPC PTZ ability setup.
        initIPCVerPTZ();
    }

    @Override
    public void unregisterDevicceReceiver() {
        // Unregistering a receiver that is not registered throws in Android. The exception is
        // caught and printed, and the field then stays non-null.
        try {
            if (deviceStatueBroadcast != null && mContext != null) {
                mContext.unregisterReceiver(deviceStatueBroadcast);
                deviceStatueBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isRemoteVideoSurface(VideoSufaceView surface, boolean visible) {
        // A null surface, or a surface with no player, makes this a no-op. Otherwise the
        // visibility flag goes straight to the player.
        if (surface == null) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
        if (tdPlayer != null) {
            tdPlayer.removeOrAddVideoSurface(visible);
        }
    }

    /*
     * Presents live video for a multi-window player screen and decides which controls, such as PTZ and
     * gesture guides, the view may offer. It holds the view contract, the list of active TDPlayer
     * instances and two caches of PTZ abilities. SDK callbacks fill those caches, and getters later
     * read them by looking up the channel of the currently selected surface view. Device power-off and
     * power-on run as a chain: the view shows progress, the device call is made, and on success the
     * streams are stopped and a UI update is posted to updateViewHandler after a delay.
     * removeShutDownMsg can cancel that update before it fires.
     *
     * Every decision below starts from realPlayView's selected surface view, so each public method
     * returns a neutral value (null or false) or returns early when the view, player, device, host or
     * channel cannot be resolved.
     */

    /**
     * Asks the device for the channel's full PTZ ability and caches it under hostId + channelNum.
     * A negative channel number or a null device only logs and skips the request. The callback
     * arrives asynchronously, so it checks realPlayView again before using it.
     */
    private void getGroupPTZAbility(TDEasyDevice device, final int channelNum) {
        BCLLog.i("【BCLI-GarsaVia】","getGroupPTZAbility start params: device=" + device + ", channelNum=" + channelNum);
        if (device != null && channelNum >= 0) {
            final String hostId = device.getDeviceId();
            BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility start params: channelNo=" + channelNum);
            device.getAllPTZAbility(channelNum, new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(TDPtzAbilityInfo result) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess realPlayView is null");
                        return;
                    }
                    if (ptzAbilityMap != null) {
                        // The result is cached for every channel in the group, not only the
                        // selected one, so later switches between windows can be answered from the
                        // map.
                        ptzAbilityMap.put(hostId + channelNum, result);
                        //能力声明字段全部为false时隐藏ptz
                        boolean ptzAbilityAllNotSupport = realPlayView.isPTZAbilityAllNotSupport(result);
                        // The button is shown first and then hidden again only if all ability
                        // flags are false and this result belongs to the window that is selected
                        // now. A result for a window in the background never hides the button.
                        realPlayView.setPTZBtnVisibility(true);
                        if (ptzAbilityAllNotSupport) { //是当前选中窗口时隐藏ptz按钮
                            if (realPlayView != null) {
                                VideoSufaceView sufaceView = realPlayView.getCurrentSufaceView();
                                if (sufaceView == null) {
                                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess currentSurfaceView is null");
                                    return;
                                }
                                Channel channel = getCurSelectedChannel(sufaceView);
                                if (channel == null) {
                                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onSuccess channel is null");
                                    return;
                                }
                                // Compares against the selected screen at callback time, because
                                // the user may have changed windows while the request was pending.
                                if (isCurrentSelectScreen(hostId,channel.getStrId())) {
                                    realPlayView.setPTZBtnVisibility(false);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMes) {
                    BCLLog.i("【BCLI-GarsaVia】", "getGroupPtzAbilityInfo->getAllPTZAbility onError result:errorCode" + errorCode + ",errorMes=" + errorMes);
                }
            });
            // Runs straight after the request is queued, before onSuccess or onError, so it does
            // not mean the ability has arrived.
            BCLLog.i("【BCLI-GarsaVia】","getGroupPtzAbilityInfo end");
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getGroupPTZAbility end device == null || channelNum < 0");
            BCLLog.e("getAllPTZAbility:device == null || channelNum < 0");
        }

    }

    /**
     * 获取当前分组播放PTZ能力集返回NULL 说明不支持PTZ
     */
    @Override
    public TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility() {
        // Returns the cached entry for the selected window's channel, or null when any link is
        // missing or the ability has not been cached yet.
        BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return null;
        }

        if (ptzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end ptzAbilityMap is null");
            BCLLog.e("ptzAbilityMap == null");
            return null;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end channel is null");
            BCLLog.e("channel == null");
            return null;
        }
        String deviceId = channel.getHostId();
        // Rebuilds the key from channel.getHostId() and getiNum(). It only hits if the host id
        // matches the device id used when the entry was written in getGroupPTZAbility.
        if (ptzAbilityMap.containsKey(deviceId+channel.getiNum())) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end result:"+ ptzAbilityMap.get(deviceId+channel.getiNum()));
            return ptzAbilityMap.get(deviceId+channel.getiNum());
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentGroupRealPlayPtzAbility end  result:null");
            return null;
        }
    }

    /**
     * 获取当前camera PTZ能力集 返回NULL 说明不支持PTZ
     */
    public TDPtzAbilityInfo getCurrentRealPlayPtzAbility() {
        // Same lookup as the group version, but it keys only by channel number, so the result does
        // not depend on the host.
        BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end realPlayView is null result:null");
            BCLLog.e("realPlayView == null");
            return null;
        }
        if (mTDPtzAbilityMap == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end mTDPtzAbilityMap is null result:null");
            BCLLog.e("mTDPtzAbilityMap == null");
            return null;
        }
        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end currentSufaceView is null result:null");
            BCLLog.e("currentSufaceView == null");
            return null;
        }
        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end channel is null result:null");
            BCLLog.e("channel == null");
            return null;
        }

        if (mTDPtzAbilityMap.containsKey(channel.getiNum())) {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end result:"+ mTDPtzAbilityMap.get(channel.getiNum()));
            return mTDPtzAbilityMap.get(channel.getiNum());
        } else {
            BCLLog.i("【BCLI-GarsaVia】","getCurrentRealPlayPtzAbility end result:null");
            return null;
        }

    }


    /**
     * Returns false when the view, player or device is missing, when the selected window's video
     * is encrypted, or when the host's video block is on. Otherwise the answer is the player's own
     * play status.
     */
    public boolean hasPlayVideo() {
        BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        // The player is resolved from getCurSelectedImageView, while the encryption check below
        // uses getCurrentSufaceView. Both are read from the view at call time.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) { //加密
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("【BCLI-GarsaVia】","hasPlayVideo end result:true");
        // The log above says true, but the value returned is tdPlayer.getPlayStatus(), which can
        // be false.
        return tdPlayer.getPlayStatus();
    }

    /**
     * 判断是否有PTZ权限（PTZ操作权限及预览权限）
     */
    @Override
    public boolean getVideoPTZAuthority() {
        // Builds two permission checks for the selected player's host and channel, one on
        // ptzAuthParam (type 6) and one on previewAuthParam (type 1). Access is refused if either
        // one reports isCan() false.
        BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }
        final AuMCheckAuthParam ptzAuthParam = new AuMCheckAuthParam();
        ptzAuthParam.setAuMAuthType(6);
        ptzAuthParam.setiChannelNo(tdPlayer.getChannelNum());
        ptzAuthParam.setStrHostId(host.getStrId());

        final AuMCheckAuthParam previewAuthParam = new AuMCheckAuthParam();
        previewAuthParam.setAuMAuthType(1);
        previewAuthParam.setiChannelNo(tdPlayer.getChannelNum());
        previewAuthParam.setStrHostId(host.getStrId());

        CheckResult ptzRes = null;
        CheckResult previewRes = null;
        // If no provider is available, both results stay null and the method goes on to return
        // true. Only a result that exists and says it cannot grant access will deny PTZ.
        AuMAuthProvider dynamicAuthProvider = getAuMAuthProvider();
        if (dynamicAuthProvider != null) {
            ptzRes = dynamicAuthProvider.checkAuthWithParam(ptzAuthParam, mContext);
            previewRes = dynamicAuthProvider.checkAuthWithParam(previewAuthParam, mContext);
        }
        // A null result counts as allowed. For example, ptzRes null with previewRes.isCan() true
        // returns true.
        if ((ptzRes != null && !ptzRes.isCan()) || (previewRes != null && !previewRes.isCan())) {
            BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end !isCan() result:false");
            return false;
        }

        BCLLog.i("【BCLI-GarsaVia】","getVideoPTZAuthority end result:true");
        return true;
    }


    /**
     * 设备关闭/开启设置
     */
    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown) {
        // Switches the selected channel's device off (true) or on (false). The view shows a
        // progress bar for power-off and a waiting dialog for power-on before the asynchronous SDK
        // call. Every failure path hides the indicator that was shown.
        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null" );
            return;
        }
        // The channel is final so the callback can use its host id later as the payload of the
        // delayed message.
        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());

        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        if (isShutDown) {
            realPlayView.showProgressBar();
            realPlayView.setProgressContent(BCLStringUtils.getString(com.mobile.garsavia.R.string.dm_device_power_off));
        }else {
            realPlayView.showPowerOnWaitingDialog();
            // Set before the request goes out. onSuccess with false and onError both set it back
            // to false.
            isClickPowerOn = true;
        }

        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);
        tdDevice.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:"+ result);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 开始/关闭设备
                if (result) {
                    // 关闭设备关闭视频流
                    if (isShutDown) {
                        // Stops every player on power-off, going from the end of the list to the
                        // start. It does not check which host each player belongs to.
                        if (playerArr != null && playerArr.size() > 0) {
                            for (int i = playerArr.size()-1; i >= 0; i--) {
                                TDPlayer player = playerArr.get(i);
                                if (null != player) {
                                    player.stopRealPlay();
                                }
                            }
                        }
                    }
                    // 开始/关闭设备无法立即更新UI，延时20秒更新
                    Message msg = updateViewHandler.obtainMessage();
                    // What 6 marks a power-off update and 7 a power-on update. removeShutDownMsg
                    // uses the same pair to cancel them.
                    msg.what = isShutDown ? 6 : 7;
                    msg.obj = channel.getHostId();
                    // Delay of 20 * 1000 = 20000 ms. The host id travels in msg.obj so the handler
                    // callback knows which device changed.
                    updateViewHandler.sendMessageDelayed(msg, 20 * 1000);
                }else {
                    if (isShutDown) {
                        ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_shut_down_failed));
                        realPlayView.hideProgressBar();
                    } else {
                        isClickPowerOn = false;
                        realPlayView.hidePowerOnWaitingDialog();
                        ToastUtils.showLong(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_power_on_failed));
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onError result:"+ errorCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Reset for power-off errors as well, where it was never set. The request failed
                // either way, so no power-on is in progress.
                isClickPowerOn = false;
                if (isShutDown) {
                    ToastUtils.showShort(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                } else {
                    realPlayView.hidePowerOnWaitingDialog();
                    ToastUtils.showLong(BCLStringUtils.getString(com.mobile.garsavia.R.string.rpm_power_on_failed));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】","setDeviceSoftShutSown end");
    }


    @Override
    public void removeShutDownMsg(boolean isShutDown) {
        if (updateViewHandler != null) {
            // With a null object, Handler.removeMessages drops every pending message of that what,
            // whatever host id it carries. So cancelling one power-off also cancels a pending
            // power-off update for another host.
            updateViewHandler.removeMessages(isShutDown ? 6 : 7, null);
        }
    }

    /**
     * 设备开机唤醒时，重新获取设备相关信息
     */
    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        // Reloads the device abilities after a wake-up: the single-device PTZ data, the real-time
        // position support, then the video block state and group PTZ ability for each player's
        // channel.
        BCLLog.i("【BCLI-GarsaVia】","deviceWakeupReGetAbility start params: deviceId=" + deviceId);
        initIPCVerPTZ();
        checkIsSupportRealTimePosAbility();
        for (TDPlayer player : playerArr) {
            Channel channel = getChannelByTDPlayer(player);
            // The deviceId argument, not each player's own device, is passed for every player in
            // playerArr. This parameter also shadows the field of the same name.
            getVideoBlockAuthority(deviceId, channel, false, true);
            getGroupPtzAbilityInfo(deviceId, channel);
        }
        BCLLog.i("【BCLI-GarsaVia】","deviceWakeupReGetAbility end");
    }

    /**
     * 保存上次播放的窗口样式状态
     */
    @Override
    public void onClickScreenStyleBtn(int styleId) {
        // Uses the field deviceId, because the saved play state is stored per device.
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        PlayState playState = getLastPlayState(deviceId);
        // Style 2 sets the click-down-up flag and any other style clears it. The updated state is
        // written back right away so the next session restores it.
        if (styleId == 2) {

            playState.setClickDownUp(true);
        } else {
            playState.setClickDownUp(false);
        }
        SavePlayStatusUtils.saveLastPlayStatusInfo(mContext, playState);
    }


    @Override
    public boolean hasGestureGuide() {
        // Gesture guidance is offered unless the selected window's host connects through DDNS. Any
        // missing view, surface, player or host gives false.
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }

        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return false;
        }
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    /**
     * 关闭视频屏蔽后是否可以开启PTZ
     */
    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // Answers true only for a single device, not a group, shown in one screen. Binocular hosts
        // and shared hosts whose channel list size differs from their channel count are excluded.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }

        // More than one window, or none, returns false before any host lookup is done.
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (TDDataSDK.getInstance().isBinocularDevice(host)){
            return false;
        }

        // For example, a shared host with getiChannelCount() 4 but only 2 channels in its list
        // returns false. A host that is not shared skips this check.
        if (host.isShare() && host.getChannels().size() != host.getiChannelCount()) {
            return false;
        }

        return true;
    }

    /*
     * Presenter for live video playback that reacts to device logon broadcasts and channel list update
     * broadcasts, keeps the played channel list and its captions in step with the data SDK, and drives
     * the view between single-window and multi-window layouts. A non-null host means one device is
     * being played, keyed by deviceId; otherwise deviceMap and groupChannels/groupId describe a group
     * of hosts. Every path checks realPlayView first and returns early when it is absent. A window
     * maps to a channel through channelList using page index times screen count plus window index. It
     * also scales the media volume from the call volume and runs a ten-second timer that hides the SD
     * card switch notice.
     *
     * The contract interface has the same simple name as this class, so it is written out in full; the
     * class also listens for progress updates from RealPlayProgressInfo.
     */

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        // Fetched lazily, so mContext must already be set before the first call.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // Outside communication mode the media volume is left untouched.
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        //按通话音量的比例换算成媒体音量
        int volume = mMusicMaxVolume * currentVolume / mMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + volume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    /**
     * Filters broadcasts down to logon events for the device or devices this presenter plays, then
     * restarts play, reports no network, or rebinds Wi-Fi.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive start params: context=" + context + ", intent=" + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null)
                return;
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end realPlayView is null");
                BCLLog.e("realPlayView == null");
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                final String hostId = intent.getStringExtra("deviceId");
                // -100 is the fallback when the extra is absent, and it is rejected together with
                // a missing host id.
                final int event = intent.getIntExtra("event", -100);
                if (event == -100 || hostId == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end loginStatus == -100 || hostId == null");
                    return;
                }
                // With no deviceId, any host passes when deviceMap is null, otherwise only hosts
                // in the map; with a deviceId, only an exact match passes.
                if (deviceId == null) {
                    if (deviceMap != null && !deviceMap.containsKey(hostId)) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end deviceId=null && deviceMap != null && !deviceMap.containsKey(hostId)");
                        return;
                    }
                } else if (!TextUtils.equals(hostId, deviceId)) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end !TextUtils.equals(hostId, deviceId)");
                    return;
                }
                BCLLog.i(BCLStringUtils.format("loginStatus:%d,hostId:%s", event, hostId));
                if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    if (host != null) {
                        tdDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                        startRealPlay(true);
                    } else if (deviceMap != null) {
                        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                        deviceMap.put(hostId, tdEasyDevice);
                        startRealPlayOnHostOnline(hostId);
                    }
                } else if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                    if (host != null) {
                        noNetwork();
                    }
                } else {//检测网络状态是否是可用的，不可用则切换到Wifi
                    if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                        WifiSupportUtil.bindWIFIToNetwork(mContext);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "DeviceStatueBroadcast onReceive end");
        }

    }

    /**
     * Handles channel updates: the type 3 branch copies new captions onto matching played channels
     * and the view, and the type 4 branch refreshes the group list or the favourite list.
     */
    private class UpdateChannelListBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive start params: context=" + context + ", intent=" + intent);
            int type = intent.getIntExtra("Type", -1);
            String updateHostId = intent.getStringExtra("HostId");
            if (updateHostId == null) {
                return;
            }
            // Drops the broadcast only when its host differs from deviceId and deviceMap contains
            // it; every other host, including unknown ones, goes on.
            if (!TextUtils.equals(updateHostId, deviceId) && deviceMap != null && deviceMap.containsKey(updateHostId)) {
                return;
            }
            if (realPlayView == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive realPlayView is null");
                return;
            }
            if (type == 3) {
                if (!TextUtils.isEmpty(updateHostId)) {
                    Host updateHost = TDDataSDK.getInstance().getHostById(updateHostId);
                    List<Channel> channelListTemp = TDDataSDK.getInstance().getAllChannels(updateHostId);

                    // For P2P and P2PPRO hosts the channel names are synced into the fetched list
                    // before captions are compared.
                    if (updateHost != null && (updateHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()
                            || updateHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                        TDDataSDK.getInstance().syncChannelName(updateHostId, channelListTemp);
                    }

                    // Both loops run from the end; for each updated channel the first played
                    // channel with the same number and host takes the new caption, and the break
                    // stops the search after that one match.
                    for (int i = channelListTemp.size() - 1; i >= 0; i--) {
                        Channel channel = channelListTemp.get(i);
                        for (int j = channelList.size() - 1; j >= 0; j--) {
                            Channel playChannel = channelList.get(j);
                            if (channel.getiNum() == playChannel.getiNum() && TextUtils.equals(playChannel.getHostId(), updateHostId)) {
                                if (groupChannels != null) {//群组
                                    Host groupHost = TDDataSDK.getInstance().getHostById(playChannel.getHostId());
                                    // In group mode an IP camera shows only the host caption; the
                                    // continue skips the view update and the break, so the inner
                                    // scan goes on through earlier entries.
                                    if (groupHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                        playChannel.setStrCaption(groupHost.getStrCaption());
                                        continue;
                                    }
                                    // Other group channels combine both captions, for example host
                                    // "Gate" and channel "Cam1" give "Gate-Cam1".
                                    playChannel.setStrCaption(groupHost.getStrCaption() + "-" + channel.getStrCaption());
                                } else {
                                    playChannel.setStrCaption(channel.getStrCaption());
                                    updateHostChannels(updateHost, playChannel);
                                }
                                realPlayView.updateChannelName(playChannel.getiNum(), playChannel.getStrCaption(), playChannel.getHostId());
                                //更新当前正在播放的名称
                                TDPlayer playerTemp = getPlayerWithHostIdAndChannelNo(playChannel.getHostId(), playChannel.getiNum());
                                if (playerTemp != null) {
                                    realPlayView.setHostChannelCaption(((VideoSufaceView) playerTemp.getFrameLayout()), playChannel.getStrCaption());
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (type == 4) {
                // A group is refreshed through refreshGroupList; outside a group, only the current
                // device posts a favourite list refresh marked as from the web and then updates
                // shared channels.
                if (!TextUtils.isEmpty(groupId)) {//群组
                    refreshGroupList();
                } else {
                    if (!TextUtils.isEmpty(updateHostId) && updateHostId.equals(deviceId)) {
                        RefreshFavouriteGroupList refreshFavouriteGroupList = new RefreshFavouriteGroupList();
                        refreshFavouriteGroupList.setFromWeb(true);
                        EventBus.getDefault().post(refreshFavouriteGroupList);
                        onUpdateShareChannelChange();
                    }
                }
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateChannelListBroadCast onReceive end intent=" + intent);
        }
    }

    /**
     * Returns true only when PTZ ability info exists, no group is open, the host is shared, the
     * current surface has a channel, and the auth check returns a result that denies it; any
     * missing piece, including a null provider or result, gives false.
     */
    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        if (getTDPtzAbilityInfo() != null && TextUtils.isEmpty(groupId)) {
            Host host = this.host;
            if (host != null) {
                if (host.isShare()) {
                    VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
                    if (videoSufaceView == null)
                        return false;
                    Channel channel = getCurSelectedChannel(videoSufaceView);
                    if (channel == null)
                        return false;
                    AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
                    auMCheckAuthParam.setAuMAuthType(6);
                    auMCheckAuthParam.setiChannelNo(channel.getiNum());
                    auMCheckAuthParam.setStrHostId(this.host.getStrId());
                    AuMAuthProvider authProvider = getAuMAuthProvider();
                    CheckResult checkResult = null;
                    if (authProvider != null)
                        checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
                    if (checkResult != null && !checkResult.isCan()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCurrentSurfacePlaying() {
        if (realPlayView == null) {
            return false;
        }
        // False when no player is bound to the selected surface, otherwise the player's own play
        // status.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            return false;
        }
        return player.getPlayStatus();
    }

    /**
     * Maps a channel state and sub-state to a caption and status code: online gives an empty
     * caption and -1, free gives 4, and other states choose by sub-state, for example a network
     * error gives its caption and 3; unknown sub-states fall back to the generic offline caption
     * with 4.
     */
    private CWRealPlayStatusInfo getChannelOffLineSubStartDescribe(int channelState, int subStatus) {
        //离线 按子状态显示
        String strOfflineDesc;
        int status;
        if (channelState == SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()) {//没有子状态
            strOfflineDesc = "";
            status = -1;
        } else if (channelState == SDKMacro.TDChannelStatusType.TDChanneFree.getType()) {
            strOfflineDesc = getEntry(R.string.rpm_video_channel_free);
            status = 4;
        } else {
            if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNameOrPasswordErr.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_name_pass_err);
                status = 5;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubIPBlocked.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_ip_blocked);
                status = 3;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubAccountLocked.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_account_locked);
                status = 5;
            } else if (subStatus == SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()) {
                strOfflineDesc = getEntry(R.string.rpm_video_network_err);
                status = 3;
            } else {
                strOfflineDesc = getEntry(R.string.rpm_device_videoplay_player_unline_tv);
                status = 4;
            }
        }
        return new CWRealPlayStatusInfo(strOfflineDesc, status);
    }

    /**
     * A tap on a panel switches from several windows to one, showing the tapped window's channel;
     * a single-channel list or an already single layout leaves the view as it is.
     */
    @Override
    public void vp_siginTapVideoPannel(VideoPanel videoPanel) {
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel start params: panel=" + videoPanel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end realPlayView is null");
            return;
        }
        if (channelList.size() == 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelList.size() == 1");
            return;
        }

        getLastPlayState(deviceId);

        VideoSufaceView clickVideoSufaceView = realPlayView.getCurSelectedImageView();

        // Page 2 with 4 screens and window 1 gives channel index 2 * 4 + 1 = 9; anything past the
        // last channel shows a toast and stops.
        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + clickVideoSufaceView.getCurIndex();

        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }

        BCLLog.d("DoubleClickPanel current window subscript:" + realPlayView.getCurrentSufaceView().getCurIndex());
        BCLLog.d("doubleClickPanel:" + realPlayView.getScreenCount());
        Channel channel = getChannelWithIndex(channelIndex);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channel is null");
            return;
        }
        if (realPlayView.getScreenCount() > 1) {//当前不是单窗口则切换单窗口
            // With one window per page the page index equals the channel index, so channel 9 is
            // page 9; the view's last screen count is recorded after the switch.
            startPlayVideo(channelIndex, 1);
            realPlayView.setLastScreenCount();
            changeWindowStyleAndVideoBlockState(channel);
            realPlayView.preInitPlayHelpParams();//初始后辅助参数
            if (realPlayView.isShouldShowPTZGuid()) {
                realPlayView.showGuidView();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end");
    }

    @Override
    public int getChannelCount() {
        // Zero when the list is null.
        return channelList == null ? 0 : channelList.size();
    }

    /**
     * Returns from single-window play to the split count last saved for this device, closing the
     * PTZ dialog first.
     */
    @Override
    public void backToMultiScreen() {
        if (realPlayView == null) {
            BCLLog.e("backToMultiScreen realPlayView is null");
            return;
        }
        YouMengUtil.onEvent(mContext, Event.REALPLAY_SWITCH_SPLIT_SCREEN);
        realPlayView.closPtzControlDialog();//关闭云台操作面板

        VideoSufaceView selectedVideoSurfaceView = realPlayView.getCurSelectedImageView();

        int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + selectedVideoSurfaceView.getCurIndex();

        if (channelIndex > channelList.size() - 1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "doubleClickPanel end channelIndex > channelList.size() - 1");
            realPlayView.showToastMsg(getEntry(R.string.rpm_panel_channel_notfound));
            return;
        }
        //按该设备上一次的分割数进行回退,通道索引和回退分割数相除得到要显示的页
        PlayState devicePlayState = getLastPlayState(deviceId);
        // Channel 9 with a saved count of 4 gives page 9 / 4 = 2, whose windows show channels 8 to
        // 11, so the channel stays visible.
        startPlayVideo(channelIndex / devicePlayState.getLastCount(), devicePlayState.getLastCount());
        realPlayView.setLastScreenCount();
    }

    /**
     * 倒计时结束后隐藏切换SD卡提示
     */
    private void startSwitchSdWornGoneTimeCount() {
        // Disposing any earlier timer first keeps only one countdown alive, so repeated calls
        // restart the ten seconds.
        stopSwitchSdWornGoneTimeCount();
        // The timer completes after ten seconds, and because it is observed on the main thread
        // hideSwitchSDView runs there.
        switchSdWornDisposable = Observable.timer(10L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        hideSwitchSDView();
                    }
                }).subscribe();
    }

    /**
     * 停止隐藏切换SD卡提示的倒计时
     */
    private void stopSwitchSdWornGoneTimeCount() {
        if (switchSdWornDisposable != null) {
            // The field is not cleared, but disposing an already disposed RxJava handle has no
            // effect, so repeated calls are harmless.
            switchSdWornDisposable.dispose();
        }
    }

    @Override
    public boolean isViewAttach() {
        // Always false, whatever the view state.
        return false;
    }

    /*
     * Turns player and channel messages delivered through Android Handlers into view updates for live
     * video preview. RealPlayHandelerCallBack reads an SDK message code and a player id, then finds
     * the matching TDPlayer in playerArr. For fatal codes such as no video, device busy or relay
     * limit, it stops, destroys and unlists that player before drawing a status image.
     * UpdateViewHandlerCallBack handles this class's own numbered codes: channel-offline notices, an
     * offline image for idle players, and soft-shutdown queries. Both callbacks share realPlayView,
     * playerArr, host and longNoFrameTimeMap, and always return false, so the Handler's own
     * handleMessage still runs afterwards.
     *
     * Real-play presenter. The handler callbacks react to player messages and to channel status
     * updates, and drive the player views from them.
     */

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
