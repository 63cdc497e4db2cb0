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
package com.dradatro.playback.presenter;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.playbackmodule.R;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

// Playback presenter: looks up playback files, de-duplicates returned file lists
// and refreshes the time shaft.
public class PBMPlaybackPresenter implements PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate {

    /**
     * Checked separately from the host argument: searchPlaybackFileListByZone returns silently
     * while this is null, even when a host is passed in.
     */
    private Host mHost;
    private PlaybackContract.PlaybackView mView;
    private PBMPlaybackModelManager playbackModelManager;

    /**
     * Failed-query counter keyed by channel number. It is reset to 0 when a search starts and
     * raised by onError. It is read and written without null checks, so it must be assigned before
     * any search begins.
     */
    public Map<Integer, Integer> retryCountMap;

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

}
