/*
 * Drives device playback for one host's channels: a channel start is gated by an auth-module
 * permission check, the device's logon state and the model manager's channel authority, and a
 * player is created and bound to its surface on first use. If the manager already holds recorded
 * files for the start time, playback starts at once; otherwise a file search runs. Search results
 * are merged into a per-channel cache keyed by channel and time, which feeds the timeline and
 * playback. Failed searches are retried per channel before an error state is shown. The class also
 * answers speed, error, record-type, time-zone and wake queries for the view and the weak-network
 * handler.
 */
package com.dradatro.playback.presenter;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.business.authModule.bean.CheckResult;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves as the view's presenter, gives speed and play-error data to the weak-network handler, and
 * takes callbacks from the playback model manager, so these roles share the fields below.
 */
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * Only checked for null before the playback sound setting is read; that setting itself comes
     * from the application context.
     */
    private Context mContext;
    private Host mHost;
    private PlaybackContract.PlaybackView mView;
    /**
     * Owns players, channels, start times and the cached file lists; almost every method returns
     * early or falls back when it is null.
     */
    private PBMPlaybackModelManager playbackModelManager;
    /**
     * Together with deviceId, lets startPlaybackChannel skip silently while that device is not
     * online.
     */
    private boolean mReLoginDev;
    private String deviceId;
    /**
     * Handed to every player in startPlaybackChannel, so removeMessage clears what=5 messages
     * queued through any of them.
     */
    private Handler sHandler;

    /**
     * Returned unchanged by getVideoPlayError to the weak-network handler; this class only passes
     * the map on.
     */
    public Map<Integer, Integer> videoPlayError;
    /**
     * Per-channel count of failed file searches, raised in the search error callback and checked
     * against the retry limit there.
     */
    public Map<Integer, Integer> retryCountMap;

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
}
