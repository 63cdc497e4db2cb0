/*
 * Runs the playback screen's per-channel video controls: sound on and off with a permission check,
 * pause and resume, speed changes, and seeking when the user drags the timeline. Players are
 * looked up through PBMPlaybackModelManager by surface view or channel number, and results go back
 * to the PlaybackView. A timeline move is not acted on at once: rePlayBack posts a delayed what-6
 * message on sHandler carrying the time and channel number, and checkTimeFileList later decides to
 * seek, restart or search for files. Speed is kept as an index into playRateArray per channel,
 * where index 4 means normal speed.
 */
package com.dradatro.playback.presenter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.utils.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider
        , WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * View callbacks; every public entry point checks it for null before touching the UI.
     */
    private PlaybackContract.PlaybackView mView;
    /**
     * Receives the delayed what-6 file-check messages and is also attached to each replacement
     * player created in stopPlayerPlay.
     */
    private Handler sHandler;
    /**
     * Disposed and cleared at the start of every rePlayBack.
     */
    private Disposable disposable;
    /**
     * Last time requested from the timeline, set both when the timeline moves and when the delayed
     * file check runs.
     */
    private Calendar syncCalendar;
    private Context mContext;
    private boolean stepState;
    /**
     * Map keys shared by rePlayBack, which builds the what-6 message, and checkTimeFileList, which
     * reads it.
     */
    private String keyMessCalendar = "calendar";
    private String keyMessPlayerId = "playerId";

    /**
     * Speed table indexed by speed-menu position; index 4 (value 1) is normal speed, negative
     * entries are sent to the player as their magnitude.
     */
    private int[] playRateArray = new int[]{-16, -8, -4, -2, 1, 2, 8, 8, 16};
    /**
     * Index of the 1x entry in playRateArray, used to reset speed before a seek.
     */
    private int defaultVideoRateIndex = 4;
    private Host mHost;
    /**
     * When 0 and the host is not an ALI connection, videoFront refuses every speed change.
     */
    private int mCurrentDecoderType;
    /**
     * Host id used to look up the Host through TDDataSDK when deciding how to stop or destroy a
     * player.
     */
    private String deviceId;
    /**
     * Updated only when openSound or closeSound returns 0 in openOrCloseSound.
     */
    private boolean isOpenSound = true;
    private PBMPlaybackModelManager playbackModelManager;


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
                String mulrript;
                // Entries equal to 8 are announced as 4 in the toast; other entries use their
                // table value, including the sign.
                if (playRateArray[position] == 8) {
                    mulrript = (4) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple);
                } else {
                    mulrript = (playRateArray[position]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple);
                }
                mView.showToast(mulrript);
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

}
