/*
 * Finds a day's cloud recordings for a channel and starts HLS playback of the recording that
 * covers a requested time. Devices connected as P2PPRO take an extra asynchronous step: the chosen
 * file's server id and name are resolved into a real path through TDDataSDK, and playback starts
 * in that callback. Other devices pass the file name straight to the player. The two lookup
 * methods read the superclass's allHardPlayFiles lists, keyed as "channel-yyyyMMdd". They also
 * fill the three per-channel maps (chosen file, seek offset, whether a later file was chosen),
 * which startPlayback then reads. Because of this, a lookup must run before those maps are read.
 */
package com.dradatro.playback.model;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 功能:    回放模型类，继承自PlaybackModel. 提供云存储设备视频文件的搜索以及回放操作
 */

public class PBMCloudPlaybackModel extends PlaybackModel {

    //与播放器通道号相对应的报警文件缓存，用于查找上次播放的文件是否在新请求的文件列表中，并且计算seekToMs
    private Map<Integer, TDHardPlayFile> tdHardPlayFiles = new HashMap<>();
    //与播放器通道号相对应的seek值缓存，进行定位时，通道对应的播放器使用
    private Map<Integer, Long> seekToMSs = new HashMap<>();
    //与播放器通道号相对应的判断是否使用下一个播放文件的值，进行定位时，通道对应的播放器使用
    private Map<Integer, Boolean> isNextFiles = new HashMap<>();

    @Override
    public int startPlayback(Host host, final TDPlayer mPlayer, Channel channel, String key, int deviceType, Calendar startTime,
                             Calendar stopTime, String serverId, int port, boolean isDefault) {
        // Stays the requested start time unless the non-PRO branch below finds that the time falls
        // in a gap and a later file was chosen.
        Calendar seekTime = startTime;
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return -1;
        }

        // The superclass is called only after both null checks, so it never sees a null player or
        // host.
        super.startPlayback(host, mPlayer, channel, key, deviceType, startTime, stopTime, serverId, port, isDefault);

        //计算seek点 开始时间为1.查询时间没变，第一次打开播放，startTime则为查询时间；2.若同一天内查询时间发生了改变，
        // startTime则为文件开始时间，3.若跨天查询，startTime则为文件开始时间但是时分秒肯定是0点0分0秒，与文件查询时间的时分秒不是同一天
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // As a side effect, the lookup refreshes tdHardPlayFiles, seekToMSs and isNextFiles
            // for this channel, so the reads that follow see the result of this call.
            TDHardPlayFile proTdHardPlayFile = getProFileNameByCurrentTime(mPlayer.getChannelNum(), startTime);
            Boolean isNext = isNextFiles.get(mPlayer.getChannelNum());
            boolean isNextFile = isNext == null ? false : isNext;
            // When a later file was chosen, the file cached for the channel is used. A missing
            // cache entry aborts with -1.
            if (isNextFile) {
                proTdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
                if (proTdHardPlayFile == null)
                    return -1;
            }
            Long mSeekMs = seekToMSs.get(mPlayer.getChannelNum());
            // A missing entry means playback starts at the file's beginning. For a file starting
            // at 10:00:00 and a request for 10:05:30, the lookup stores 330000 ms.
            Long seekMs = mSeekMs == null ? 0 : mSeekMs;
            if (proTdHardPlayFile == null) {
                // With no file for that day, playback falls back to the requested range with an
                // empty file name.
                return mPlayer.startHlsPlayWithFileName(startTime, stopTime, "", seekMs);
            }
            Calendar fileStartTime = Calendar.getInstance();
            // The file's start and stop strings are parsed with TimeUtils' default "yyyy-MM-dd
            // HH:mm:ss" pattern in the default time zone.
            long fStartTime = TimeUtils.string2Millis(proTdHardPlayFile.getStrStartTime());
            fileStartTime.setTimeInMillis(fStartTime);
            Calendar fileStopTime = Calendar.getInstance();
            long fStopTime = TimeUtils.string2Millis(proTdHardPlayFile.getStrStopTime());
            fileStopTime.setTimeInMillis(fStopTime);
            // Returns 0 once the path request is sent; failures after that reach the delegate
            // instead of this return value.
            return startProCloudPlayback(mPlayer, mPlayer.getChannelNum(), proTdHardPlayFile, fileStartTime, fileStopTime, seekMs);
        } else {
            //通过启动回放接口进行云存储回放
            String fileName = getFileNameByCurrentTime(mPlayer.getChannelNum(), startTime);
            Boolean isNext = isNextFiles.get(mPlayer.getChannelNum());
            boolean isNextFile = isNext == null ? false : isNext;
            if (isNextFile) {
                TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(mPlayer.getChannelNum());
                if (tdHardPlayFile == null) {
                    return -1;
                }
                // In a gap, playback starts at the next file's own start time, so the stored seek
                // of 0 lands at its first frame.
                seekTime = tdHardPlayFile.getCalendarStartTime();
            }
            Long mSeekMs = seekToMSs.get(mPlayer.getChannelNum());
            long seekMs = mSeekMs == null ? 0 : mSeekMs;
            return mPlayer.startHlsPlayWithFileName(seekTime, stopTime, fileName, seekMs);
        }
    }

    /**
     * Wraps the single file in a one-element request list and asks TDDataSDK for its playable
     * path. Every failure (empty result, null player, SDK error) is reported to
     * playBackModelDelegate with code -1. The return value is 0 whenever the request was issued,
     * so it does not say that playback started.
     */
    private int startProCloudPlayback(final TDPlayer mPlayer, final int channelNum, TDHardPlayFile tdHardPlayFile,
                                      final Calendar calendar, final Calendar cal, final Long seekToMs) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        if (tdHardPlayFile == null) {
            BCLLog.e("tdHardPlayFile == null");
            return -1;
        }
        final String serverId = tdHardPlayFile.getServerId();
        String fileName = tdHardPlayFile.getFileName();
        ArrayList<RecordProRealPathBean> arrayList = new ArrayList<>();
        RecordProRealPathBean proRealPathBean = new RecordProRealPathBean(serverId, fileName);
        arrayList.add(proRealPathBean);
        TDDataSDK.getInstance().getProCloudFilePathByName(0, arrayList, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> recordProRealPathBeans) {
                if (recordProRealPathBeans == null || recordProRealPathBeans.isEmpty()) {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNum);
                    }
                    return;
                }
                if (mPlayer == null) {
                    if (playBackModelDelegate != null) {
                        playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNum);
                    }
                    return;
                }

                // The player gets the file's server id before playback starts, so the stream is
                // fetched from the server that holds the file.
                mPlayer.setServerId(serverId);

                // Only one file was requested, so only the first returned path is used.
                String path = recordProRealPathBeans.get(0);

                mPlayer.startHlsPlayWithFileName(calendar, cal, path, seekToMs);
            }

            @Override
            public void onError(int i) {
                if (playBackModelDelegate != null) {
                    playBackModelDelegate.cloudFilePlaybackError(-1, mPlayer, channelNum);
                }
            }
        });
        return 0;
    }

    /**
     * Lets the superclass run its own seek handling first, then hands the calendar time to the
     * player.
     */
    @Override
    public int playbackSeek(TDPlayer mPlayer, Calendar cal) {
        super.playbackSeek(mPlayer, cal);
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return -1;
        }
        return mPlayer.playBackSeek(cal);
    }

    @Override
    public boolean isRealStartPlayBack(TDPlayer mPlayer) {
        if (mPlayer == null) {
            BCLLog.e("mPlayer == null");
            return false;
        }
        return mPlayer.isRealStartPlayBack();
    }

    /**
     * 根据当前时间获取其对应的录像文件名称
     */
    private String getFileNameByCurrentTime(int channelNum, Calendar time) {
        if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
            return "";
        }
        // Builds the same "channel-yyyyMMdd" key that the day's file list is stored under, so only
        // files from the requested day are searched.
        String calendar = getHardPlayFilesKey(channelNum, time);
        TDHardPlayFile tdHardPlayFile = null;
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(calendar);
        if (hardPlayFiles == null) {
            return "";
        }
        // Removes duplicates through TDHardPlayFile's equals/hashCode and rewrites the shared list
        // in place. The cached list therefore stays deduplicated and sorted for later callers. The
        // HashSet loses the order, which is why the sort follows.
        HashSet<TDHardPlayFile> set = new HashSet<>(hardPlayFiles);
        hardPlayFiles.clear();
        hardPlayFiles.addAll(set);
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile lhs, TDHardPlayFile rhs) {
                // Orders files by start time in whole seconds, ascending, so the loop finds the
                // earliest matching file.
                int start = (int) (TimeUtils.string2Millis(lhs.getStrStartTime()) / 1000);
                int stop = (int) (TimeUtils.string2Millis(rhs.getStrStartTime()) / 1000);
                return start - stop;
            }
        });

        for (int i = 0; i < hardPlayFiles.size(); i++) {
            tdHardPlayFile = hardPlayFiles.get(i);
            Calendar tdHardPlayFileStartTime = tdHardPlayFile.getCalendarStartTime();
            Calendar tdHardPlayFileStopTime = tdHardPlayFile.getCalendarStopTime();
            long stime = tdHardPlayFileStartTime.getTime().getTime();
            long etime = tdHardPlayFileStopTime.getTime().getTime();
            long timeMills = time.getTime().getTime();

            // Each visited file is cached before the checks. This is needed because
            // getTimeDifference reads this map and must measure from the current file. If no file
            // matches, the last file of the day stays cached.
            tdHardPlayFiles.put(channelNum, tdHardPlayFile);

            // Covers a time inside a file, with the start inclusive and the stop exclusive. For a
            // file 10:00–10:30, a time of 10:30:00 goes on to the next file.
            if (timeMills >= stime && timeMills < etime) {//落在文件开始和结束时间的时间段中
                seekToMSs.put(channelNum, getTimeDifference(channelNum, time));
                isNextFiles.put(channelNum, false);
                return tdHardPlayFile.getFileName();
            } else if (stime > timeMills) {//没在文件开始和结束的时间段中，则返回开始时间大于指定时间的第一个文件
                seekToMSs.put(channelNum, 0L);
                isNextFiles.put(channelNum, true);
                return tdHardPlayFile.getFileName();
            }
        }
        return "";
    }

    /**
     * 根据当前时间获取其对应的录像文件
     */
    private TDHardPlayFile getProFileNameByCurrentTime(int channelNum, Calendar time) {
        // Follows the same search as getFileNameByCurrentTime but returns the file itself. It also
        // tolerates a null time and null list entries, and returns the day's last file when the
        // time is after every file.
        if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
            return null;
        }
        if (time == null) {
            return null;
        }
        String calendar = getHardPlayFilesKey(channelNum, time);
        TDHardPlayFile tdHardPlayFile = null;
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(calendar);
        if (hardPlayFiles == null || hardPlayFiles.isEmpty())
            return null;

        HashSet<TDHardPlayFile> set = new HashSet<>(hardPlayFiles);
        hardPlayFiles.clear();
        hardPlayFiles.addAll(set);
        TDHardPlayFile tdHardPlayFileNoNull = null;
        Collections.sort(hardPlayFiles, new Comparator<TDHardPlayFile>() {
            @Override
            public int compare(TDHardPlayFile lhs, TDHardPlayFile rhs) {
                // Sorts by the Calendar start time rather than by reparsing the start string as
                // the non-PRO lookup does.
                int start = (int) (lhs.getCalendarStartTime().getTimeInMillis() / 1000);
                int stop = (int) (rhs.getCalendarStartTime().getTimeInMillis() / 1000);
                return start - stop;
            }
        });

        for (int i = 0; i < hardPlayFiles.size(); i++) {
            tdHardPlayFile = hardPlayFiles.get(i);
            if (tdHardPlayFile == null) {
                continue;
            }
            Calendar tdHardPlayFileStartTime = tdHardPlayFile.getCalendarStartTime();
            Calendar tdHardPlayFileStopTime = tdHardPlayFile.getCalendarStopTime();
            long stime = tdHardPlayFileStartTime.getTimeInMillis();
            long etime = tdHardPlayFileStopTime.getTimeInMillis();
            long timeMills = time.getTimeInMillis();

            // Cached before the checks for the same reason as in the non-PRO lookup:
            // getTimeDifference reads this entry.
            tdHardPlayFiles.put(channelNum, tdHardPlayFile);

            if (timeMills >= stime && timeMills < etime) {//落在文件开始和结束时间的时间段中
                seekToMSs.put(channelNum, getTimeDifference(channelNum, time));
                isNextFiles.put(channelNum, false);
                tdHardPlayFileNoNull = tdHardPlayFile;
                break;
            } else if (stime > timeMills) {//没在文件开始和结束的时间段中，则返回开始时间大于指定时间的第一个文件
                seekToMSs.put(channelNum, 0L);
                isNextFiles.put(channelNum, true);
                tdHardPlayFileNoNull = tdHardPlayFile;
                break;
            } else {
                continue;
            }
        }
        // When the time is after every file, falls back to the latest file of the day. The seek
        // and next-file maps are reset so that file plays from its beginning.
        if (tdHardPlayFileNoNull == null) {
            tdHardPlayFileNoNull = hardPlayFiles.get(hardPlayFiles.size() - 1);
            seekToMSs.put(channelNum, 0L);
            isNextFiles.put(channelNum, false);
        }
        return tdHardPlayFileNoNull;
    }

    /**
     * Builds keys such as "3-" followed by the eight-digit yyyyMMdd date of time. That date is
     * taken from time's milliseconds formatted by DateTimeUtil.
     */
    public String getHardPlayFilesKey(int channelNum, Calendar time) {
        StringBuilder sb = new StringBuilder();
        sb.append(channelNum);
        sb.append("-");
        String dateStr = DateTimeUtil.timeToString(time.getTimeInMillis(), "yyyyMMdd");
        sb.append(dateStr);
        return sb.toString();
    }

    /**
     * 计算seekToMs
     */
    private long getTimeDifference(int channelNum, Calendar time) {
        // Returns 0 when no file is cached for the channel. Otherwise the result is the requested
        // time minus the cached file's start. Callers reach this only when the time is inside that
        // file, so the value is non-negative there.
        long ms = 0;
        TDHardPlayFile tdHardPlayFile = tdHardPlayFiles.get(channelNum);
        if (tdHardPlayFile == null || tdHardPlayFile.getCalendarStartTime() == null) {
            return ms;
        }
        Date start = tdHardPlayFile.getCalendarStartTime().getTime();
        Date end = time.getTime();
        return end.getTime() - start.getTime();
    }

    @Override
    public boolean checkAuth(Channel channel, Host host, String key, boolean isDefault) {
        // Cloud playback always passes this check, whatever the channel or key.
        return true;
    }

    @Override
    public boolean isSearchFileByDay(TDEasyDevice device) {
        // Cloud recordings are always searched one day at a time, matching the day-based window
        // built in findPlaybackFileList.
        return true;
    }

    @Override
    public void findPlaybackFileList(TDEasyDevice device, Host host, String key, TDPlayer player, int fileType, Calendar calendar, Calendar end, Calendar create, String serverId, int port, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        super.findPlaybackFileList(device, host, key, player, fileType, calendar, end, create, serverId, port, listCallback);

        // Only create's date is used for the window. It spans from 00:00:00 to 23:59:59 in the
        // default time zone, in epoch seconds, while calendar and end are only passed to the
        // superclass.
        String iotId = device.getIotId(fileType, key);
        String startTime = TimeUtils.date2String(create.getTime(), "yyyy-MM-dd") + " 00:00:00";
        String endTime = TimeUtils.date2String(create.getTime(), "yyyy-MM-dd") + " 23:59:59";
        int beginTime = (int) (TimeUtils.string2Millis(startTime) / 1000);
        int finishTime = (int) (TimeUtils.string2Millis(endTime) / 1000);

        // Clears the cached state for the key fileType so that a previous search's file and seek
        // offset are not reused after a new search.
        if (isNextFiles.containsKey(fileType)) {
            isNextFiles.put(fileType, false);
        }
        if (tdHardPlayFiles.containsKey(fileType)) {
            tdHardPlayFiles.remove(fileType);
        }
        if (seekToMSs.containsKey(fileType)) {
            seekToMSs.remove(fileType);
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TimeZone timeZone = TimeZone.getTimeZone(TimeZomeUtil.getTimeZone());
            // The PRO query takes milliseconds and the app's time zone, so the second-based bounds
            // are multiplied back by 1000. The long literal keeps that multiplication out of int
            // range.
            TDDataSDK.getInstance().findProCloudFileListByid(host.getStrId(), fileType, player.getStreamType(),
                    beginTime * 1000l, finishTime * 1000l, timeZone, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                @Override
                public void onSuccess(List<TDHardPlayFile> tdHardPlayFiles, int pageSize) {
                    if (listCallback != null) {
                        listCallback.onSuccess(tdHardPlayFiles, pageSize);
                    }
                }

                @Override
                public void onError(int errorType, int errorCode) {
                    if (listCallback != null) {
                        listCallback.onError(errorType, errorCode);
                    }
                }
            });
        } else {

            // The non-PRO query takes the second-based bounds directly and identifies the device
            // by iotId. Both branches forward results and errors unchanged.
            TDDataSDK.getInstance().findCloudPlayBackList(iotId, player.getStreamType(), beginTime, finishTime, 99, new TDSDKListener.TDFindPlaybackFileListCallback() {
                @Override
                public void onSuccess(List<TDHardPlayFile> tdHardPlayFiles, int pageSize) {
                    if (listCallback != null) {
                        listCallback.onSuccess(tdHardPlayFiles, pageSize);
                    }
                }

                @Override
                public void onError(int errorType, int errorCode) {
                    if (listCallback != null) {
                        listCallback.onError(errorType, errorCode);
                    }
                }
            });
        }
    }

    /**
     * 获取设备的时区
     */
    private String getDeviceTimeZone(Host host) {
        // Uses the app's time zone as the default, and prefers a non-empty device time zone stored
        // for this host's id.
        String timeZone = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return timeZone;
        }

        Application application = Utils.getApp();
        PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(application.getApplicationContext(), host.getStrId());
        if (null == playBackTimeZoomInfo) {
            return timeZone;
        }
        String deviceTimeZone = playBackTimeZoomInfo.getDeviceTimeZone();

        if (!TextUtils.isEmpty(deviceTimeZone)) {
            return deviceTimeZone;
        }
        return timeZone;
    }

    @Override
    public void getRecordDaysWithChannelNo(Host host, TDEasyDevice device, String addrPro, int fileType, int deviceType, int year, int month, int channelNo, final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        // A null host returns after the superclass call without invoking callBack, so callers get
        // no success or error.
        super.getRecordDaysWithChannelNo(host, device, addrPro, fileType, deviceType, year, month, channelNo, callBack);

        if (host == null) {
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TimeZone mTimeZone = TimeZone.getTimeZone(getDeviceTimeZone(host));
            // Converts the device zone's raw offset, which excludes daylight saving, to whole
            // hours. Integer division truncates, so +5:30 (19800000 ms) gives 5 and -3:30 gives
            // -3.
            int offset = mTimeZone.getRawOffset();
            int hour = offset / (1000 * 60 * 60);
            TDDataSDK.getInstance().getProRecordDaysWithChannelNo(host.getStrId(), fileType, year, month, hour, new TDSDKListener.TDGetRecordDaysCallBack() {
                @Override
                public void onSuccess(List<RecordDaysInfo> infoList) {
                    BCLLog.d(infoList.toString());
                    if (callBack != null)
                        callBack.onSuccess(infoList);
                }

                @Override
                public void onError(int errorCode) {
                    if (callBack != null)
                        callBack.onError(errorCode);
                }
            });
        } else {
            // A null device likewise returns with no callback.
            if (device == null) {
                return;
            }
            String iotId = device.getIotId(fileType, addrPro);
            TDDataSDK.getInstance().getRecordDaysWithChannelNo(iotId, year, month, new TDSDKListener.TDGetRecordDaysCallBack() {
                @Override
                public void onSuccess(List<RecordDaysInfo> infoList) {
                    BCLLog.d(infoList.toString());
                    if (callBack != null)
                        callBack.onSuccess(infoList);
                }

                @Override
                public void onError(int errorCode) {
                    if (callBack != null)
                        callBack.onError(errorCode);
                }
            });
        }
    }

    @Override
    public boolean checkFileExistWithChannelNo(final int channelNum, final String hardPlayFilesKey
            , Calendar time, boolean isForward, Calendar calendar) {
        boolean judgeFileExist = false;
        List<TDHardPlayFile> hardPlayFiles = allHardPlayFiles.get(hardPlayFilesKey);
        // A day with no cached list counts as having no file.
        if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
            BCLLog.e("hardPlayFiles == null || hardPlayFiles.size() == 0");
            return false;
        }

        for (int i = 0; i < hardPlayFiles.size(); i++) {
            // An entry that throws, for example one with a null start calendar, is skipped and the
            // scan continues with the next file.
            try {
                TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(i);
                Calendar tdHardPlayFileStartTime = tdHardPlayFile.getCalendarStartTime();
                Calendar tdHardPlayFileStopTime = tdHardPlayFile.getCalendarStopTime();
                long stime = tdHardPlayFileStartTime.getTime().getTime();
                long etime = tdHardPlayFileStopTime.getTime().getTime();
                long timeMills = time.getTime().getTime();

                if (timeMills >= stime && timeMills < etime) {//落在文件开始和结束时间的时间段中
                    judgeFileExist = true;
                    break;
                } else if (!isSameDay(time, tdHardPlayFileStartTime) && (stime > timeMills && i == 0)) {
                    judgeFileExist = false;
                    break;
                } else if (!isSameDay(time, tdHardPlayFileStopTime) && (timeMills > etime && i == hardPlayFiles.size() - 1)) {
                    judgeFileExist = false;
                    break;
                } else if (stime > timeMills) {
                    //没在文件开始和结束的时间段中，则返回开始时间大于指定时间的第一个文件
                    judgeFileExist = true;
                    break;
                } else {
                    // A file that ends before time is passed over. If every file ends earlier on
                    // the same day, the result stays false.
                    continue;
                }
            } catch (Exception e) {

            }
        }
        return judgeFileExist;
    }

    private boolean isSameDay(Calendar target, Calendar current) {
        // Null on either side is treated as different days. Otherwise era, year and day-of-year
        // are compared, so 23:59 and 00:00 of the next day differ.
        if (target == null || current == null)
            return false;

        return target.get(Calendar.ERA) == current.get(Calendar.ERA)
                && target.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public TDHardPlayFile getHardFile(int pos) {
        // pos is used as the channel-number key, so this returns the file the last lookup cached
        // for that player channel, or null if none or after a reset.
        return tdHardPlayFiles.get(pos);
    }
}
