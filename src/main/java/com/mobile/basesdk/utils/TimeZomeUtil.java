/*
 * Works out, in minutes, how far the summer-time offset at a record file's start differs from the
 * offset on the day being searched. The summer rules themselves come from the common library's
 * TimeZomeUtil, which is called once for each of the two moments with the same host, settings and
 * zone.
 */
package com.mobile.basesdk.utils;

import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;

import java.util.Calendar;

/**
 * Summer-time helper of the SDK's record search. The summer window itself is worked out by the
 * app's com.mobile.commonlibrary.common.utils.TimeZomeUtil.
 */
public class TimeZomeUtil {

    /**
     * 录像文件与查询日的夏令时差（分钟）：文件开始时刻所处的夏令时偏移减去查询日的偏移；
     * 两者相同（或未启用夏令时）时为 0。Type 2 uses the device's summer time, type 3 the custom one.
     */
    public static long getCurrentFileDayLight(PlayBackTimeZoomInfo timeZoneInfo, String hostId,
                                              long startTime, long stopTime, Calendar currentTime) {
        // Without settings or a query day there is nothing to compare, so no correction is made.
        if (timeZoneInfo == null || currentTime == null) {
            return 0;
        }
        String timeZone;
        // Only types 2 and 3 carry a summer-time setting; each returns 0 when its switch is off,
        // and any other type returns 0.
        if (timeZoneInfo.getType() == 2) {
            if (!timeZoneInfo.isDeviceSummerTimeChecked()) {
                return 0;
            }
            timeZone = timeZoneInfo.getDeviceTimeZone();
        } else if (timeZoneInfo.getType() == 3) {
            if (!timeZoneInfo.isCustomSummerTimeChecked()) {
                return 0;
            }
            timeZone = timeZoneInfo.getCustomTimeZone();
        } else {
            return 0;
        }
        Calendar fileTime = Calendar.getInstance();
        // startTime is in seconds and Calendar takes milliseconds.
        fileTime.setTimeInMillis(startTime * 1000);
        int fileDayLight = com.mobile.commonlibrary.common.utils.TimeZomeUtil
                .getCurrentInDeviceDayLight(hostId, timeZoneInfo, fileTime, false, timeZone);
        int dayDayLight = com.mobile.commonlibrary.common.utils.TimeZomeUtil
                .getCurrentInDeviceDayLight(hostId, timeZoneInfo, (Calendar) currentTime.clone(), false, timeZone);
        // E.g. a file starting inside summer time (60) searched from a winter day (0) gives 60.
        return fileDayLight - dayDayLight;
    }
}
