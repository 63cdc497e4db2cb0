/*
 * Drives recorded-video playback for a multi-pane view: the model manager reports per-player
 * events keyed by a playback id, and each handler looks up that TDPlayer and pushes state,
 * buttons, sound and time into the PlaybackView. A player counts as the current one when its frame
 * layout has the same view id as the pane the view has selected, and many steps only run for that
 * player. Connection type (ALI, P2PPRO) and storage type (cloud) choose how seek-ready,
 * first-frame and encryption events are handled. Per-channel play state, sound choice and RxJava
 * timers are shared across these handlers, and onDetach tears all of them down.
 */
package com.dradatro.playback.presenter;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the playback presenter, as the network-speed and play-error provider for the
 * weak-network handler, and as the delegate that receives player events from
 * PBMPlaybackModelManager.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler
        .NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * Becomes null in onDetach; every handler checks it first, so callbacks that arrive after
     * detach log and return.
     */
    private PlaybackContract.PlaybackView mView;
    /**
     * On detach its providers are unset and its queued messages dropped before the reference is
     * cleared.
     */
    private WeakNetworkStatisticalHandler netHandler;

    private Handler sHandler;
    private PBMPlaybackModelManager playbackModelManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Separate from the composite; onDetach disposes it on its own.
     */
    private Disposable disposable;
    private String deviceId;
    /**
     * Disposed on detach only while it is still active.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    /**
     * Refreshed from the sound setting at each first frame, then read by the delayed first-frame
     * task to decide on audio focus and the sound state.
     */
    private boolean isOpenSound = true;
    /**
     * Maps channel number to play state; while it is null, writes are dropped and reads return 0.
     */
    private HashMap<Integer, Integer> playVideoStateMap;
    /**
     * Indexed by a stored rate index, where index 4 (value 1) is normal speed; negative entries
     * lose their sign before they reach the player, so index 1 (-8) sends 8.
     */
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 8, 8, 16};
    /**
     * Cleared and set to null on detach.
     */
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();

    private Context mContext;

    /**
     * Reset to 0 each time a player shows its first frame.
     */
    private int fullBandWidthCount;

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
            StatisticManager.getInstance().onEvent(mContext, "playback_longNoFrame", result);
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
}
