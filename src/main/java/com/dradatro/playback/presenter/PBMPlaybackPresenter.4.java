/*
 * Presenter for the playback screen. initWithDeviceId resolves the host from a device id or a
 * group channel, builds the model manager, chooses device or cloud storage for the channel, and
 * starts playing it on its surface view. startPlayback asks the model manager for a two-hour
 * window, shows connection progress on the view and refreshes the time shaft. A once-per-second
 * RxJava timer polls every player that is playing back, turns the reported seconds into a calendar
 * in the playback time zone, stores it in the model manager and pushes it to the view for the
 * current player. stopPlayback stops that timer and tears down every player.
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.playbackmodule.bean.PlayState;
import com.mobile.playbackmodule.utils.PMLocalConfigUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view's presenter, as the speed and play-error provider for
 * WeakNetworkStatisticalHandler, and as the delegate that receives the model manager's callbacks.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    //View
    private PlaybackContract.PlaybackView mView;

    //model manager
    private PBMPlaybackModelManager playbackModelManager;

    /**
     * Read only by onUpdateProgressTimer, when it fetches the device time zone for P2P, DDNS and
     * P2PPRO hosts.
     */
    private Context mContext;
    //默认回放速度下标
    private int defaultVideoRateIndex = 4;
    /**
     * Maps channel number to speed index. While the map is null, setVideoRateWithChannelNum does
     * nothing and getVideoRateWithChannelNum returns defaultVideoRateIndex.
     */
    private HashMap<Integer, Integer> videoRateIndexMap;

    /**
     * A new handler is created on every init, with this presenter as both its network speed
     * provider and its play error provider.
     */
    private WeakNetworkStatisticalHandler netHandler;

    //是否需要单孔重联
    private boolean mReLoginDev;

    //最后一次保存的通道、窗格、回放状态信息
    private PlayState lastPlayState;

    /**
     * This is the host's own string id from TDDataSDK, not the raw argument. It is the key for
     * time zone lookups and for TDEasySDK device lookups.
     */
    private String deviceId;

    /**
     * Holds counts keyed by error code. clearVideoPlayErrorMap zeroes its two keys.
     */
    public Map<Integer, Integer> videoPlayError;

    /**
     * Channel numbers for which getCurrentDecoderType turns a stored 0 into 1.
     */
    private ArrayList<Integer> notSupportHardDecoders;

    /**
     * Subscription of the progress timer. A non-null value means the timer is running, so
     * startUpdateProgressTimer will not start a second one. stopPlayback disposes it and sets it
     * back to null.
     */
    private Disposable disposable;

    //默认的解码器类型
    private int mCurrentDecoderType;

    /**
     * Host found in init. Its connection type chooses how onUpdateProgressTimer converts time, and
     * its sub-connection type decides whether playback starts on its own.
     */
    private Host mHost;

    /**
     * Set to true after each start that returns 0.
     */
    private boolean stepState;

    //最近一次同步的回放时间
    private Calendar syncCalendar;

    //设备消息广播接收者
    private BroadcastReceiver mBroadcastReceiver;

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
        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());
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
}
