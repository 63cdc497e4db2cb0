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

/**
 * Acts both as the playback presenter behind the view contract and as the listener for playback
 * progress updates.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    // 每个屏幕的播放状态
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
     */
    private static int CONNECT_VIDEO_PLAY_COUNT = 16;//连接播放的路数
    public static final int MSG_NO_REVICE_POWERON = 7;
    public static final int MSG_NO_REVICE_SHUTDOWN = 6;
    public static final int SCREEN_SLIP = 1;

    private String deviceId;
    private AudioManager audioManager;
    private Timer byteTimer;
    private Timer channeltimer;
    private int currenntOritation;
    private int lastOritation;
    private List<Speech> fixedList;
    private GroupChannel groupChannel;
    private ArrayList<GroupChannel> groupChannels;
    private String groupId;
    private Host host;
    private boolean isClickPowerOn;
    private int localVideoStream;
    private int localufferFrameCount;
    /**
     * Despite its name this is a HashMap keyed by String, and it holds one StateHolder per key.
     */
    private HashMap<String, StateHolder> mHolderSparseArray;
    private ArrayList<TDEasyDevice> newDeviceList;
    /**
     * Keyed by String, unlike mTDPtzAbilityMap below, which is keyed by integer channel number.
     */
    private ConcurrentHashMap<String, TDPtzAbilityInfo> ptzAbilityMap;
    private boolean showDecodeBufFullTip;
    private Disposable switchSdWornDisposable;
    private TDEasyDevice tdDevice;
    private TDSDKListener.TDPTZControlCallBack tdPTZControlCallBack;

    private RPMRealPlayViewContract realPlayView;
    private List<TDPlayer> playerArr = new ArrayList<TDPlayer>();
    private Map<Integer, Boolean> decryptMap = new HashMap<Integer, Boolean>();
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the presenter, so the
     * presenter must be created on a thread that has one, normally the main thread.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

    private List<Channel> channelList = new ArrayList<Channel>();
    private boolean isTalking = false;

    private Context mContext;
    private AssOneBtnDialog notGetChannelDialog;//失败的无现实通道弹窗
    private int decoderType = 1;

    private boolean OPEN_SOUND = true;
    private BasePopupView switchSDViewDialog;
    private AssOneBtnDialog playLimitdialog;
    /**
     * The message codes 1 and 2 here are handled by updateViewHandler. Their values differ, so a
     * callback can tell the two cases apart.
     */
    private int whatNotifyPlayerDeviceOffLine = 1;
    private int whatSurfaceViewChangeChannelNotOnline = 2;
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());//更新播放主状态的Handler

    private int defaultSpeed = 3;
    /**
     * getSpeed returns this value for ALI and P2PPRO IP cameras and defaultSpeed (3) for every
     * other device.
     */
    private int aliSpeed = 90; // 云台转动速度

    private HashMap<String, TDEasyDevice> deviceMap;
    private Disposable playDisposable;
    boolean isClosePtzPop;

    /**
     * Both failure counters start at zero and are compared against VIDEO_BLOCK_FAIL_LIMIT_TIMES
     * (3).
     */
    private int videoBlockEnableFailTimes = 0;//视频文件不可用次数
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
     */
    private boolean isHaveResponse = true;//判断presenter是否销毁

    /**
     * Both maps are concurrent, so SDK callback threads and the main thread can update them
     * without extra locking.
     */
    private ConcurrentHashMap<String, Long> startPlayTimeMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap<>();//统计码流中断的时间

    public Disposable mSubscribe;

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
}
