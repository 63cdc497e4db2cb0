/*
 * Keeps a per-host time zone and summer-time setting as JSON in the "TimeZone" sandbox store, and
 * uses it to shift playback times between the phone's zone and the host's zone. getSummerTimeInfo
 * asks a device for its time zone text through the SDK. showSummerTimerInfo parses that text into
 * a PlayBackTimeZoomInfo, and setCurrentTimeZone persists it. getCurrentTimeZone reads it back for
 * getPlayBackTimeZone, getLocalTimeToZoneString and isSummerExtremeTime. Each host's summer window
 * is built from month, week, weekday and hour rules and cached in epoch seconds in the static
 * timeZomeMap, which clearSummerTime resets so the next lookup recomputes it. Type 1 stands for
 * the phone's own zone, 2 for the device's and 3 for a custom one.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.SummerTimeParamBean;
import com.mobile.basesdk.bean.TimeZomeBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimeZomeUtil {

    public static final String FORMAT_TYPE_1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TYPE_2 = "yyyyMMddHHmmss";
    /**
     * Per-host cache of the summer window as start and end epoch seconds; a zero in either field
     * means the window must be recomputed. getCurrentInDeviceDayLight and isSummerExtremeTime fill
     * it, and clearSummerTime zeroes or empties it.
     */
    private static Map<String, TimeZomeBean> timeZomeMap = new HashMap<>();

    /**
     * Reads the per-host flag that showSummerTimerInfo sets once it has switched the stored
     * setting to the device type. The context is only checked for null. False comes back for a
     * null context, an empty hostId or a host that was never flagged.
     */
    public static boolean getDefaultTimeZoneFromDeviceToPhone(Context mContext, String hostId) {
        if (mContext == null) {
            BCLLog.e("context == null");
            return false;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }

        return TDLocalSandboxManage.getInstance("TimeZone").getBoolean(hostId + "defaultTimeZoneFromPhoneToDevice", false);
    }

    /**
     * Writes the same per-host flag key that getDefaultTimeZoneFromDeviceToPhone reads; a null
     * context or an empty hostId stores nothing.
     */
    public static void setDefaultTimeZoneFromDeviceToPhone(Context mContext, String hostId, boolean defaultTimeZoneFromPhoneToDevice) {
        if (mContext == null) {
            BCLLog.e("context == null");
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        TDLocalSandboxManage.getInstance("TimeZone").put(hostId + "defaultTimeZoneFromPhoneToDevice", defaultTimeZoneFromPhoneToDevice);
    }

    /*
     * See 系统默认或者设备单独设置的时区
     * */
    public static PlayBackTimeZoomInfo getCurrentTimeZone(Context mContext, String hostId) {
        // Returns null for a null context, an empty hostId, or when nothing has been stored yet.
        // Otherwise rebuilds the PlayBackTimeZoomInfo from the JSON that setCurrentTimeZone wrote
        // under hostId plus "-CustomTimeZone". Each call parses a fresh object, so changes to the
        // result persist only through setCurrentTimeZone.
        if (mContext == null) {
            BCLLog.e("context == null");
            return null;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return null;
        }

        String currentTimeZone = TDLocalSandboxManage.getInstance("TimeZone").getString(hostId + "-CustomTimeZone", "");
        if (TextUtils.isEmpty(currentTimeZone)) {
            return null;
        }

        PlayBackTimeZoomInfo playBackTimeZoomInfo = new Gson().fromJson(currentTimeZone, PlayBackTimeZoomInfo.class);
        return playBackTimeZoomInfo;
    }

    /**
     * Serializes the whole PlayBackTimeZoomInfo to JSON and overwrites the host's stored value;
     * null or empty inputs are logged and ignored.
     */
    public static void setCurrentTimeZone(Context mContext, PlayBackTimeZoomInfo playBackTimeZoomInfo, String hostId) {
        if (mContext == null) {
            BCLLog.e("context == null");
            return;
        }


        if (playBackTimeZoomInfo == null) {
            BCLLog.e("PlayBackTimeZoomInfo == null");
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }

        TDLocalSandboxManage.getInstance("TimeZone").put(hostId + "-CustomTimeZone", new Gson().toJson(playBackTimeZoomInfo));
    }

    public static String getTimeZone() {
        // Uses the zone's short non-daylight name when it already reads as a GMT offset. Otherwise
        // builds one from the current total offset, which includes any active summer time.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (!TextUtils.isEmpty(timeZone) && timeZone.startsWith("GMT")) {
            return timeZone;
        }

        // Turns the offset in milliseconds into hours through CommonUtil.div with a scale argument
        // of 1; for example, an offset of 19800000 ms is 5.5 hours.
        double offset = CommonUtil.div(TimeZone.getDefault().getOffset(System.currentTimeMillis()), 1000.0 * 60 * 60, 1);
        // The cast truncates toward zero, so the fraction keeps its sign: -3.5 gives integer -3
        // and fraction -0.5. That is why the minutes are taken as an absolute value.
        int integer = (int) offset;
        int minuteResult = Math.abs((int) ((offset - integer) * 60));
        String minuteStr;
        // Snaps the minutes to a quarter-hour label: up to 10 becomes 00, 11 to 20 becomes 15, 21
        // to 40 becomes 30 and 41 to 60 becomes 45. For example, 5.5 hours gives 30 minutes and so
        // "30".
        if (minuteResult <= 10) {
            minuteStr = "00";
        } else if (minuteResult > 10 && minuteResult <= 20) {
            minuteStr = "15";
        } else if (minuteResult > 20 && minuteResult <= 40) {
            minuteStr = "30";
        } else if (minuteResult > 40 && minuteResult <= 60) {
            minuteStr = "45";
        } else {
            minuteStr = String.valueOf(minuteResult);
        }

        // Only a positive whole part gets a plus sign, and a zero or negative whole part takes the
        // minus branch. So 5.5 hours yields "+05:30" and -3.5 hours yields "-03:30", with the
        // hours padded to two digits.
        if (integer > 0) {
            String offsetTime = String.valueOf(integer);

            if (offsetTime.length() == 1) {
                offsetTime = BCLStringUtils.format("0%s", offsetTime);
            }

            timeZone = BCLStringUtils.format("+%s:%s", offsetTime, minuteStr);
        } else {
            timeZone = BCLStringUtils.format("-%s:%s", String.valueOf(Math.abs(integer)).length() == 1 ? BCLStringUtils.format("0%s", String.valueOf(Math.abs(integer))) : String.valueOf(Math.abs(integer)), minuteStr);
        }

        // The result, such as "GMT+05:30", is a custom ID that java.util.TimeZone.getTimeZone
        // accepts, which is how getLocalTimeToZoneString consumes it.
        timeZone = "GMT" + timeZone;

        return timeZone;
    }

    /**
     * Reinterprets a phone-local time string as the host's wall-clock time. An empty hostId
     * returns the input unchanged and an empty input returns an empty string. A parse failure or
     * any other exception also returns the input.
     */
    public static String getLocalTimeToZoneString(String hostId, String inputTime, String formatType) {

        if (TextUtils.isEmpty(hostId)) {
            return inputTime;
        }

        if (TextUtils.isEmpty(inputTime)) {
            return "";
        }

        // formatType must match inputTime, for example FORMAT_TYPE_1 or FORMAT_TYPE_2. The same
        // formatter both parses and formats, so the result keeps the input's layout and is read in
        // the phone's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatType, Locale.CHINA);
        try {
            Date date = sdf.parse(inputTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            //获取本地与指定时区的时间位移
            TimeZoneDayLightBean timeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, calendar, false);
            if (timeZone == null) {
                return inputTime;
            }

            // Raw offsets leave summer time out, so the phone's current summer shift is subtracted
            // and the host's summer minutes are added separately below. An ID that TimeZone does
            // not recognise resolves to GMT, whose raw offset is 0.
            int offset = java.util.TimeZone.getTimeZone(timeZone.getTimeZone()).getRawOffset();
            int defaultOffet = java.util.TimeZone.getDefault().getRawOffset();

            //把指定时区的时间换算成时间戳
            long itemTime = date.getTime();
            // Worked example: phone at GMT+08:00 without summer time, host at GMT+01:00, input
            // 12:00:00. The shift is 3600000 - 28800000 - 0 + 0 = -25200000 ms, so the result reads
            // 05:00:00.
            itemTime = itemTime + offset - defaultOffet - TimeZomeUtil.getRealSystemdDayLightLong() + timeZone.getDayLightMinute() * 60 * 1000L;
            return sdf.format(new Date(itemTime));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputTime;
    }


    /*
     * 返回指定时间所使用的时区及夏令时偏移（分钟）
     * */
    public static TimeZoneDayLightBean getPlayBackTimeZone(String hostId, Calendar calendar, boolean playBackUseCalendarTimeZone) {

        // Resolves which zone and summer minutes apply to a host at the calendar's moment. The
        // phone's zone from getTimeZone with getSystemdDayLight, which is 0, comes back for: an
        // empty hostId, a null calendar, a host unknown to TDEasySDK, no stored setting, or a type
        // other than 2 or 3.
        TimeZoneDayLightBean timeZoneDayLightBean = new TimeZoneDayLightBean();

        if (TextUtils.isEmpty(hostId)) {
            timeZoneDayLightBean.setTimeZone(TimeZomeUtil.getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }

        PlayBackTimeZoomInfo timeZoneInfo = getCurrentTimeZone(Utils.getApp().getApplicationContext(), hostId);
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (calendar == null) {
            timeZoneDayLightBean.setTimeZone(TimeZomeUtil.getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }

        if (tdEasyDevice == null) {
            timeZoneDayLightBean.setTimeZone(TimeZomeUtil.getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }

        if (timeZoneInfo == null) {
            timeZoneDayLightBean.setTimeZone(TimeZomeUtil.getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }

        // Type 2 takes the device zone and type 3 the custom zone. When the matching summer flag
        // is off, the minutes stay 0 and the method returns early. Otherwise the minutes set here
        // are replaced below by getCurrentInDeviceDayLight, which keeps them only inside the
        // summer window.
        if (timeZoneInfo.getType() == 2) {
            if (timeZoneInfo.isDeviceSummerTimeChecked()) {
                timeZoneDayLightBean.setTimeZone(timeZoneInfo.getDeviceTimeZone());
                timeZoneDayLightBean.setDayLightMinute(timeZoneInfo.getDayLightMinute());
            } else {
                timeZoneDayLightBean.setTimeZone(timeZoneInfo.getDeviceTimeZone());
                timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
                return timeZoneDayLightBean;
            }
        } else if (timeZoneInfo.getType() == 3) {
            if (timeZoneInfo.isCustomSummerTimeChecked()) {
                timeZoneDayLightBean.setTimeZone(timeZoneInfo.getCustomTimeZone());
                timeZoneDayLightBean.setDayLightMinute(timeZoneInfo.getDayLightMinute());
            } else {
                timeZoneDayLightBean.setTimeZone(timeZoneInfo.getCustomTimeZone());
                timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
                return timeZoneDayLightBean;
            }
        } else {
            timeZoneDayLightBean.setTimeZone(TimeZomeUtil.getTimeZone());
            timeZoneDayLightBean.setDayLightMinute(getSystemdDayLight());
            return timeZoneDayLightBean;
        }

        // Passes the zone chosen above, so that when playBackUseCalendarTimeZone is true the
        // caller's own calendar is moved into that zone before the window test.
        int currentInDeviceDayLight = getCurrentInDeviceDayLight(hostId, timeZoneInfo, calendar, playBackUseCalendarTimeZone, timeZoneDayLightBean.getTimeZone());
        timeZoneDayLightBean.setDayLightMinute(currentInDeviceDayLight);
        return timeZoneDayLightBean;
    }


    /*
     * 检测当前时间是否在夏令时内部, 并且返回设备夏令时位移的时间
     * */
    public static int getCurrentInDeviceDayLight(String hostId, PlayBackTimeZoomInfo timeZoneInfo, Calendar tempCalendar, boolean playBackUseCalendarTimeZone, String playBackTimeZone) {
        // Returns the stored summer minutes when the calendar's moment lies inside the host's
        // summer window, otherwise 0. A missing input, a type other than 2 or 3, a missing rule
        // bean, or any exception such as a non-numeric hour string also gives 0.
        try {
            if (timeZoneInfo == null) {
                BCLLog.e("timeZoneInfo == null");
                return 0;
            }

            if (tempCalendar == null) {
                BCLLog.e("calendar == null");
                return 0;
            }

            if (TextUtils.isEmpty(playBackTimeZone)) {
                BCLLog.e("timeZoneInfoValue == null");
                return 0;
            }

            //重新设置日历类的时区
            if (playBackUseCalendarTimeZone) {
                tempCalendar.setTimeZone(java.util.TimeZone.getTimeZone(playBackTimeZone));
            }

            SummerTimeParamBean summerTimeParamBean = null;
            if (timeZoneInfo.getType() == 2) {//获取设备时间
                summerTimeParamBean = timeZoneInfo.getDeviceSummerTimeInfo();
            } else if (timeZoneInfo.getType() == 3) {//用户自定义
                summerTimeParamBean = timeZoneInfo.getCustomSummerTimeInfo();
            } else {
                return 0;
            }

            if (summerTimeParamBean == null) {
                BCLLog.e("summerTimeInfo == null");
                return 0;
            }

            // Months are later used directly as Calendar.MONTH values. Week 0 means the last such
            // weekday of the month and a positive week its n-th occurrence. The date is a weekday
            // counted from 0.
            int summerTimeMinute = timeZoneInfo.getDayLightMinute();
            int startMonth = summerTimeParamBean.getStartMonth();
            int startDate = summerTimeParamBean.getStartDate();
            int startWeek = summerTimeParamBean.getStartWeek();
            int startHour = Integer.parseInt(summerTimeParamBean.getStartHour());

            int endMonth = summerTimeParamBean.getEndMonth();
            int endDate = summerTimeParamBean.getEndDate();
            int endWeek = summerTimeParamBean.getEndWeek();
            int endHour = Integer.parseInt(summerTimeParamBean.getEndHour());

            Calendar lastCalendar = Calendar.getInstance();
            long startSummerTime = 0;
            long endSummerTime = 0;
            // Cached bounds are reused while both are non-zero; clearSummerTime zeroes them so the
            // next call rebuilds them.
            if (!TextUtils.isEmpty(hostId) && (timeZomeMap.get(hostId) != null)) {
                startSummerTime = timeZomeMap.get(hostId).getStartSummerTime();
                endSummerTime = timeZomeMap.get(hostId).getEndSummerTime();
            }

            // When the end month is not before the start month, the window lies within one year.
            // Otherwise it wraps, and the end is built in the following year; for example, start
            // month 9 and end month 3 span this year into the next. The year comes from the
            // current clock, and the bounds use Calendar.getInstance in the phone's default zone.
            if (endMonth >= startMonth) {
                if (startSummerTime == 0 || endSummerTime == 0) {
                    int year = lastCalendar.get(Calendar.YEAR);
                    Calendar startCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                    Calendar endCalendar = getTimeByDeviceDayLight(year, endMonth, endWeek, endDate, endHour);
                    if (startCalendar == null || endCalendar == null) {
                        BCLLog.e("calendar == null");
                        return 0;
                    }

                    if (startCalendar.getTime() == null || endCalendar.getTime() == null) {
                        BCLLog.e("date == null");
                        return 0;
                    }

                    startSummerTime = startCalendar.getTime().getTime() / 1000;
                    endSummerTime = endCalendar.getTime().getTime() / 1000;

                    TimeZomeBean timeZomeBean = new TimeZomeBean();
                    timeZomeBean.setStartSummerTime(startSummerTime);
                    timeZomeBean.setEndSummerTime(endSummerTime);
                    // Stored under hostId so that later calls and isSummerExtremeTime reuse the
                    // same bounds.
                    timeZomeMap.put(hostId, timeZomeBean);
                }
            } else {
                if (startSummerTime == 0 || endSummerTime == 0) {
                    int year = lastCalendar.get(Calendar.YEAR);
                    Calendar startCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                    Calendar endCalendar = getTimeByDeviceDayLight(year + 1, endMonth, endWeek, endDate, endHour);
                    if (startCalendar == null || endCalendar == null) {
                        BCLLog.e("calendar == null");
                        return 0;
                    }

                    if (startCalendar.getTime() == null || endCalendar.getTime() == null) {
                        BCLLog.e("date == null");
                        return 0;
                    }

                    startSummerTime = startCalendar.getTime().getTime() / 1000;
                    endSummerTime = endCalendar.getTime().getTime() / 1000;

                    TimeZomeBean timeZomeBean = new TimeZomeBean();
                    timeZomeBean.setStartSummerTime(startSummerTime);
                    timeZomeBean.setEndSummerTime(endSummerTime);
                    timeZomeMap.put(hostId, timeZomeBean);
                }
            }

            // Formats the moment as wall-clock text in the calendar's own zone.
            // DateTimeUtil.timeToString then turns that text back into milliseconds, which are
            // divided by 1000 to compare with the second-based bounds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(tempCalendar.getTimeZone());
            String patternTime = simpleDateFormat.format(tempCalendar.getTime());
            if (TextUtils.isEmpty(patternTime)) {
                BCLLog.e("patternTime == null");
                return 0;
            }

            long timeStamp = DateTimeUtil.timeToString(patternTime, "yyyy-MM-dd HH:mm:ss") / 1000;
            // The moment counts as summer time from the start second up to one second before the
            // end, less the summer shift itself. With 60 minutes and an end of 1000000 s, the last
            // accepted stamp is 1000000 - 1 - 3600 = 996399.
            if ((timeStamp >= startSummerTime) && ((timeStamp + (summerTimeMinute * 60)) <= (endSummerTime - 1))) {
                return summerTimeMinute;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Always 0, so every fallback path in this class reports no summer minutes.
     */
    public static int getSystemdDayLight() {
        return 0;
    }

    /**
     * Maps the device's summer shift text in HH:mm:ss form to minutes; for example, "01:30:00"
     * gives 90. Any other text gives 30, and a null string throws a NullPointerException from
     * equals.
     */
    public static int CGITime2OffSetTime(String cgiTime) {
        if (cgiTime.equals("00:30:00")) {
            return 30;
        } else if (cgiTime.equals("01:00:00")) {
            return 60;
        } else if (cgiTime.equals("01:30:00")) {
            return 90;
        } else if (cgiTime.equals("02:00:00")) {
            return 120;
        }

        return 30;
    }

    /**
     * Current summer shift of the phone in milliseconds: the total offset at this instant minus
     * the raw offset. This is, for example, 3600000 during a one-hour summer time and 0 outside
     * it.
     */
    public static int getRealSystemdDayLightLong() {
        int timezonerawoffset = java.util.TimeZone.getDefault().getRawOffset();
        int currentdayLightOffset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return Math.abs(currentdayLightOffset - timezonerawoffset);
    }


    /*
     * Converts a local time string into the time of the given time zone.
     * */
    public static String getTimeByTimeZone(String getTime, String timeZone) {
        // Parses the text in the phone's default zone and formats the same instant in the given
        // zone. For example, 12:00:00 on a phone at GMT+08:00 becomes 05:00:00 for "GMT+01:00".
        // Empty text, an empty zone or a parse failure returns the input unchanged.
        if (TextUtils.isEmpty(getTime)) {
            return getTime;
        }

        if (TextUtils.isEmpty(timeZone)) {
            return getTime;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(getTime);
            if (date != null) {
                simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone(timeZone));
                return simpleDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getTime;
    }


    /**
     * Turns a rule into a concrete calendar. Week 0 picks the last matching weekday of the month,
     * a positive week its n-th occurrence, and a negative week returns the current moment. day + 1
     * shifts a 0-based weekday to Calendar.SUNDAY(1) through Calendar.SATURDAY(7).
     */
    private static Calendar getTimeByDeviceDayLight(int curYear, int month, int week, int day, int hour) {
        Calendar timeByCurrentDayLight = null;
        if (week == 0) { //获取月最后一周的日期
            timeByCurrentDayLight = getLastWeekDay(curYear, month, day + 1, hour);
        } else if (week > 0) { //第几周的第几个星期
            timeByCurrentDayLight = getNumWeekDay(curYear, month, week, day + 1, hour);
        } else {
            timeByCurrentDayLight = Calendar.getInstance();
        }

        return timeByCurrentDayLight;
    }


    // 获取某月最后一个星期
    // @param dayOfWeek Calendar.SUNDAY(1) - Calendar.SATURDAY(7)
    private static Calendar getLastWeekDay(int y, int month, int dayOfWeek, int hour) {
        // Starts on the last day of the month and steps back until the weekday matches. For
        // example, a 31-day month ending on a Wednesday reaches Sunday after three steps, on the
        // 28th. The loop is bounded by the month length, so a weekday outside 1 to 7 ends on the
        // 1st.
        Calendar minDate = Calendar.getInstance();
        // 某年
        minDate.set(Calendar.YEAR, y);
        // 某月
        minDate.set(Calendar.MONTH, month);// 注意,Calendar对象默认一月为0
        // 某月的第一天
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        // 本月最后一天
        int day = minDate.getActualMaximum(Calendar.DATE);
        // The month length was read after pinning the 1st, which keeps a current day such as the
        // 31st from rolling a shorter target month forward; this line then jumps to that last day.
        minDate.set(Calendar.DAY_OF_MONTH, day);
        // 最后一周
        for (int j = 0; j < day - 1; j++) {
            if (minDate.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                break;
            } else {
                // 日期前移一天
                minDate.add(Calendar.DATE, -1);
            }
        }
        // 这个才是目标日期值
        minDate.set(Calendar.HOUR_OF_DAY, hour);
        // The milliseconds captured by Calendar.getInstance remain; callers divide by 1000, which
        // drops them.
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        return minDate;
    }

    // 获取某月的某个星期
    // @param month 0 - 11
    // @param dayOfWeek Calendar.SUNDAY(1) - Calendar.SATURDAY(7)
    private static Calendar getNumWeekDay(int y, int month, int num, int dayOfWeek, int hour) {
        // Walks forward from the 1st, counting matching weekdays, and stops at the num-th. For
        // example, num 2 for Sunday in a month starting on a Wednesday stops on the 12th. With
        // fewer occurrences, the walk runs out after day - 1 steps and leaves the last day of the
        // month.
        Calendar minDate = Calendar.getInstance();
        // 某年
        minDate.set(Calendar.YEAR, y);
        // 某月
        minDate.set(Calendar.MONTH, month);// 注意,Calendar对象默认一月为0
        // 某月的第一天
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        // 本月最后一天
        int day = minDate.getActualMaximum(Calendar.DATE);
        // 累计目标星期几出现的次数
        int numSunday = 0;
        // 如果超出预期，直接返回最后一天
        for (int j = 0; j < day - 1; j++) {
            if (minDate.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                if (++numSunday == num) {
                    break;
                }
            }
            // 日期递增
            minDate.add(Calendar.DATE, 1);
        }
        // 这个才是目标日期值
        minDate.set(Calendar.HOUR_OF_DAY, hour);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        return minDate;
    }


    /*
     * See 设备夏令时的时区
     *
     * type == 1 ，get value from system
     * type == 2 ，get value from device (CGI), isDeviceSummerTimeChecked is true when the device uses summer time
     * type == 3 ，get value from custom, isCustomSummerTimeChecked is true when custom summer time is used
     * */
    public interface GetSummerTimeInfoCallBack {
        /**
         * Signals that getSummerTimeInfo has finished with the stored setting. It carries no
         * result, so callers read the setting again through getCurrentTimeZone.
         */
        void onComplete();
    }

    /**
     * Refreshes the stored setting from the device. A missing callback, context or devId returns
     * without calling back. An unknown device, a work state other than 0, or no CGI ability stores
     * the phone-zone default as type 1 and calls onComplete at once.
     */
    public static void getSummerTimeInfo(Context mContext, String devId, GetSummerTimeInfoCallBack mGetSummerTimeInfoCallBack) {
        if (mGetSummerTimeInfoCallBack == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (TextUtils.isEmpty(devId)) {
            BCLLog.e("devId == null");
            return;
        }

        PlayBackTimeZoomInfo playBackTimeZoomInfo = getCurrentTimeZone(mContext, devId);
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 1);
            mGetSummerTimeInfoCallBack.onComplete();
            return;
        }

        //do not wake-up device
        if (tdEasyDevice.getDeviceWorkState() != 0) {
            BCLLog.e("tdEasyDevice.getDeviceWorkState() != UIMacro.WORK_STATE_WAKE_UP");
            setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 1);
            mGetSummerTimeInfoCallBack.onComplete();
            return;
        }

        //clear device summer light time
        clearSummerTime(devId);

        if (!tdEasyDevice.getSupportCGIAbility()) {
            setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 1);
            mGetSummerTimeInfoCallBack.onComplete();
            return;
        }

        // With a stored non-zero type, the caller is released at once and keeps the current
        // setting. The device reply then updates storage later, and only when its raw time zone
        // text differs from the text recorded last time.
        if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() != 0) {// 手动配置和设备端的数据，直接返回掉
            if (mGetSummerTimeInfoCallBack != null) {
                mGetSummerTimeInfoCallBack.onComplete();
            }

            TDSDKListener.TDGetSummerTimeInfoCallBack mGetSummerTimeInfoCB = new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean cgiResponseBean) {
                    if (cgiResponseBean == null) {
                        BCLLog.e("cgiResponseBean == null");
                        setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 2);
                        return;
                    }

                    // Only the summer branch of showSummerTimerInfo records this text, so a reply
                    // without "DST" is parsed again on every refresh.
                    String deviceSummerTimeStr = playBackTimeZoomInfo.getDeviceSummerTimeStr();
                    if (TextUtils.isEmpty(deviceSummerTimeStr) || !deviceSummerTimeStr.equals(cgiResponseBean.getTimeZone())) {
                        showSummerTimerInfo(mContext, cgiResponseBean, devId, playBackTimeZoomInfo);
                    }
                }

                @Override
                public void onError(int error) {
                    setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 1);
                }
            };

            tdEasyDevice.getSummerTimeInfo(mGetSummerTimeInfoCB);
        } else {
            // Without a stored type, onComplete waits for the reply so the caller sees the parsed
            // or default setting. A null reply stores the default as type 2 and an error stores it
            // as type 1.
            TDSDKListener.TDGetSummerTimeInfoCallBack mGetSummerTimeInfoCB = new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean cgiResponseBean) {
                    if (cgiResponseBean == null) {
                        BCLLog.e("cgiResponseBean == null");
                        setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 2);
                        if (mGetSummerTimeInfoCallBack != null) {
                            mGetSummerTimeInfoCallBack.onComplete();
                        }
                        return;
                    }

                    showSummerTimerInfo(mContext, cgiResponseBean, devId, playBackTimeZoomInfo);
                    if (mGetSummerTimeInfoCallBack != null) {
                        mGetSummerTimeInfoCallBack.onComplete();
                    }
                }

                @Override
                public void onError(int error) {
                    setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 1);

                    if (mGetSummerTimeInfoCallBack != null) {
                        mGetSummerTimeInfoCallBack.onComplete();
                    }
                }
            };

            tdEasyDevice.getSummerTimeInfo(mGetSummerTimeInfoCB);
        }
    }


    /**
     * An empty devId or a host with no cached window empties the whole cache. Otherwise the host's
     * bounds are zeroed in place, which getCurrentInDeviceDayLight and isSummerExtremeTime treat
     * as not yet computed.
     */
    public static void clearSummerTime(String devId) {
        if (TextUtils.isEmpty(devId) || timeZomeMap.get(devId) == null) {
            timeZomeMap.clear();
            return;
        }

        TimeZomeBean clearTimeZomeBean = timeZomeMap.get(devId);
        clearTimeZomeBean.setStartSummerTime(0);
        clearTimeZomeBean.setEndSummerTime(0);
        timeZomeMap.put(devId, clearTimeZomeBean);
    }


    /**
     * Passes a freshly constructed bean, so the non-null branch of the private overload runs. Its
     * type becomes 1 only if it reads 0, and its zone fields keep the constructor's values.
     */
    public static void setDefaultSystemZoomInfo(Context mContext, String devId) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        setDefaultSystemZoomInfo(mContext, devId, new PlayBackTimeZoomInfo(), 1);
    }

    /**
     * Only a null bean is filled in, with the phone zone as both device and custom zone, the given
     * type and 0 summer minutes. An existing bean keeps its fields, and its type changes only from
     * 0, so a chosen type 1, 2 or 3 is never overwritten. The result is always persisted.
     */
    private static void setDefaultSystemZoomInfo(Context mContext, String devId, PlayBackTimeZoomInfo playBackTimeZoomInfo, int type) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (TextUtils.isEmpty(devId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }

        if (playBackTimeZoomInfo == null) {
            playBackTimeZoomInfo = new PlayBackTimeZoomInfo();
            playBackTimeZoomInfo.setDeviceTimeZone(getTimeZone());
            playBackTimeZoomInfo.setCustomTimeZone(getTimeZone());
            playBackTimeZoomInfo.setType(type);
            playBackTimeZoomInfo.setDayLightMinute(TimeZomeUtil.getSystemdDayLight());
        } else {
            if (playBackTimeZoomInfo.getType() == 0) {
                playBackTimeZoomInfo.setType(type);
            }
        }

        setCurrentTimeZone(mContext, playBackTimeZoomInfo, devId);
    }

    /**
     * Parses the device's time zone text into the stored setting. Each malformed step returns
     * early and writes the type 2 default only when nothing was stored, so an existing setting
     * stays as it is. An exception such as NumberFormatException or
     * StringIndexOutOfBoundsException stores through the private default overload.
     */
    private static void showSummerTimerInfo(Context mContext, CGITimeRequestBean cgiResponseBean, String devId, PlayBackTimeZoomInfo playBackTimeZoomInfo) {
        try {
            if (TextUtils.isEmpty(devId)) {
                BCLLog.e("devId == null");
                return;
            }

            if (mContext == null) {
                BCLLog.e("mContext == null");
                return;
            }

            if (cgiResponseBean == null) {
                BCLLog.e("cgiResponseBean == null");
                if (playBackTimeZoomInfo == null) {
                    setDefaultSystemZoomInfo(mContext, devId, null, 2);
                }
                return;
            }

            String timeZone = cgiResponseBean.getTimeZone();
            if (TextUtils.isEmpty(timeZone)) {
                BCLLog.e("TextUtil.isEmpty(timeZone)");
                if (playBackTimeZoomInfo == null) {
                    setDefaultSystemZoomInfo(mContext, devId, null, 2);
                }
                return;
            }


            // Example of text this branch accepts:
            // "CST+08:00:00DST01:00:00,M3.2.0/02:00:00,M11.1.0/02:00:00". It splits at DST into
            // the zone part and a tail whose comma parts are the shift, the start rule and the end
            // rule.
            if (timeZone.contains("DST")) {//夏令时的情况
                String[] zone = timeZone.split("DST");
                if (zone.length < 2) {
                    BCLLog.e("zone.length < 2");
                    if (playBackTimeZoomInfo == null) {
                        setDefaultSystemZoomInfo(mContext, devId, null, 2);
                    }
                    return;
                }

                String offSet = zone[1];
                String[] splits = offSet.split(",");
                if (splits.length < 3) {
                    BCLLog.e("splits.length < 3");
                    if (playBackTimeZoomInfo == null) {
                        setDefaultSystemZoomInfo(mContext, devId, null, 2);
                    }
                    return;
                }

                SummerTimeParamBean summertimeInfo = new SummerTimeParamBean();
                String timeoffset = splits[0];
                // The shift "01:00:00" maps to 60 minutes; it is kept here as text and below, via
                // setDayLightMinute, as a number.
                summertimeInfo.setOffSetTime(String.valueOf(CGITime2OffSetTime(timeoffset)));

                String timeStart = splits[1];
                String[] startsplits = timeStart.split("/");
                if (startsplits.length < 2) {
                    BCLLog.e("splits.length < 2");
                    if (playBackTimeZoomInfo == null) {
                        setDefaultSystemZoomInfo(mContext, devId, null, 2);
                    }
                    return;
                }

                // "M3.2.0" splits on the dot into month 3 (after dropping the leading character),
                // week 2 and weekday 0; any other piece count leaves the start fields unset. The
                // hour keeps the first two characters of "02:00:00", i.e. "02".
                String[] dateAndWeek = startsplits[0].split("\\.");
                if (dateAndWeek.length == 3) {
                    summertimeInfo.setStartMonth(Integer.parseInt(dateAndWeek[0].substring(1)));
                    summertimeInfo.setStartWeek(Integer.parseInt(dateAndWeek[1]));
                    summertimeInfo.setStartDate(Integer.parseInt(dateAndWeek[2]));
                }
                String timeHour = startsplits[1];
                summertimeInfo.setStartHour(timeHour.substring(0, 2));


                String timeEnd = splits[2];
                String[] endsplits = timeEnd.split("/");
                if (endsplits.length < 2) {
                    BCLLog.e("splits.length < 2");
                    if (playBackTimeZoomInfo == null) {
                        setDefaultSystemZoomInfo(mContext, devId, null, 2);
                    }
                    return;
                }

                String[] endDateAndWeek = endsplits[0].split("\\.");
                if (endDateAndWeek.length == 3) {
                    summertimeInfo.setEndMonth(Integer.parseInt(endDateAndWeek[0].substring(1)));
                    summertimeInfo.setEndWeek(Integer.parseInt(endDateAndWeek[1]));
                    summertimeInfo.setEndDate(Integer.parseInt(endDateAndWeek[2]));
                }

                String endTimeHour = endsplits[1];
                summertimeInfo.setEndHour(endTimeHour.substring(0, 2));


                // Cuts at the first "D", leaving "CST+08:00:00". Replacing CST with GMT and
                // dropping the seconds after the last colon gives "GMT+08:00", an ID
                // java.util.TimeZone understands.
                if (timeZone.contains("DST")) {
                    timeZone = timeZone.substring(0, timeZone.indexOf("D"));
                }

                timeZone = timeZone.replace("CST", "GMT");
                timeZone = timeZone.substring(0, timeZone.lastIndexOf(":"));
                summertimeInfo.setTimeZone(timeZone);

                // A first reply with summer time creates a device-type setting. An existing
                // setting is switched to type 2 only once per host, guarded by the sandbox flag,
                // so a later choice such as type 3 survives further refreshes.
                if (playBackTimeZoomInfo == null) {
                    playBackTimeZoomInfo = new PlayBackTimeZoomInfo();
                    playBackTimeZoomInfo.setType(2);
                    setDefaultTimeZoneFromDeviceToPhone(mContext, devId, true);
                } else {
                    boolean defaultTimeZoneFromDeviceToPhone = getDefaultTimeZoneFromDeviceToPhone(mContext, devId);
                    if (!defaultTimeZoneFromDeviceToPhone) {
                        playBackTimeZoomInfo.setType(2);
                        setDefaultTimeZoneFromDeviceToPhone(mContext, devId, true);
                    }
                }

                playBackTimeZoomInfo.setDeviceSummerTimeChecked(true);
                playBackTimeZoomInfo.setDeviceTimeZone(timeZone);
                playBackTimeZoomInfo.setDayLightMinute(CGITime2OffSetTime(timeoffset));
                playBackTimeZoomInfo.setDeviceSummerTimeInfo(summertimeInfo);
                // Keeps the raw reply so that getSummerTimeInfo can skip parsing when the device
                // reports the same text again.
                playBackTimeZoomInfo.setDeviceSummerTimeStr(cgiResponseBean.getTimeZone());
            } else {
                // Without DST the text is only the zone, so "CST+08:00:00" becomes "GMT+08:00".
                // The summer flag is cleared, so getPlayBackTimeZone reports 0 minutes for type 2.
                timeZone = timeZone.replace("CST", "GMT");
                timeZone = timeZone.substring(0, timeZone.lastIndexOf(":"));
                if (playBackTimeZoomInfo == null) {
                    playBackTimeZoomInfo = new PlayBackTimeZoomInfo();
                    playBackTimeZoomInfo.setType(2);
                }

                playBackTimeZoomInfo.setDeviceTimeZone(timeZone);
                playBackTimeZoomInfo.setDeviceSummerTimeChecked(false);
            }

            if (playBackTimeZoomInfo != null) {
                setCurrentTimeZone(mContext, playBackTimeZoomInfo, devId);
            }
        } catch (Exception e) {
            BCLLog.e("Exception" + e.getMessage());
            setDefaultSystemZoomInfo(mContext, devId, playBackTimeZoomInfo, 2);
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the calendar's moment falls exactly on one edge of the host's summer window,
     * sharing the window build and the timeZomeMap cache with getCurrentInDeviceDayLight. Here a
     * non-numeric hour string is not caught, and a ParseException from DateTimeUtil is rethrown as
     * a RuntimeException.
     */
    public static boolean isSummerExtremeTime(String hostId, Calendar mSelectCalendar, String getSelectCalendarTimeZone) {
        PlayBackTimeZoomInfo timeZoneInfo = getCurrentTimeZone(Utils.getApp().getApplicationContext(), hostId);
        if (mSelectCalendar == null) {
            BCLLog.e("calendar == null");
            return false;
        }

        if (timeZoneInfo == null) {
            BCLLog.e("timeZoneInfo == null");
            return false;
        }


        SummerTimeParamBean summerTimeParamBean = null;
        if (timeZoneInfo.getType() == 2) {//设备时间
            summerTimeParamBean = timeZoneInfo.getDeviceSummerTimeInfo();
        } else if (timeZoneInfo.getType() == 3) {
            summerTimeParamBean = timeZoneInfo.getCustomSummerTimeInfo();
        } else {
            return false;
        }

        if (summerTimeParamBean == null) {
            BCLLog.e("summerTimeInfo == null");
            return false;
        }

        int startMonth = summerTimeParamBean.getStartMonth();
        int startDate = summerTimeParamBean.getStartDate();
        int startWeek = summerTimeParamBean.getStartWeek();
        int startHour = Integer.parseInt(summerTimeParamBean.getStartHour());

        int endMonth = summerTimeParamBean.getEndMonth();
        int endDate = summerTimeParamBean.getEndDate();
        int endWeek = summerTimeParamBean.getEndWeek();
        int endHour = Integer.parseInt(summerTimeParamBean.getEndHour());

        Calendar lastCalendar = Calendar.getInstance();
        long startSummerTime = 0;
        long endSummerTime = 0;
        if (!TextUtils.isEmpty(hostId) && (timeZomeMap.get(hostId) != null)) {
            startSummerTime = timeZomeMap.get(hostId).getStartSummerTime();
            endSummerTime = timeZomeMap.get(hostId).getEndSummerTime();
        }

        if (endMonth >= startMonth) {
            if (startSummerTime == 0 || endSummerTime == 0) {
                int year = lastCalendar.get(Calendar.YEAR);
                Calendar startCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                Calendar endCalendar = getTimeByDeviceDayLight(year, endMonth, endWeek, endDate, endHour);
                if (startCalendar == null || endCalendar == null) {
                    BCLLog.e("calendar == null");
                    return false;
                }

                if (startCalendar.getTime() == null || endCalendar.getTime() == null) {
                    BCLLog.e("date == null");
                    return false;
                }

                startSummerTime = startCalendar.getTime().getTime() / 1000;
                endSummerTime = endCalendar.getTime().getTime() / 1000;

                TimeZomeBean timeZomeBean = new TimeZomeBean();
                timeZomeBean.setStartSummerTime(startSummerTime);
                timeZomeBean.setEndSummerTime(endSummerTime);
                timeZomeMap.put(hostId, timeZomeBean);
            }
        } else {
            if (startSummerTime == 0 || endSummerTime == 0) {
                int year = lastCalendar.get(Calendar.YEAR);
                Calendar startCalendar = getTimeByDeviceDayLight(year, startMonth, startWeek, startDate, startHour);
                Calendar endCalendar = getTimeByDeviceDayLight(year + 1, endMonth, endWeek, endDate, endHour);
                if (startCalendar == null || endCalendar == null) {
                    BCLLog.e("calendar == null");
                    return false;
                }

                if (startCalendar.getTime() == null || endCalendar.getTime() == null) {
                    BCLLog.e("date == null");
                    return false;
                }

                startSummerTime = startCalendar.getTime().getTime() / 1000;
                endSummerTime = endCalendar.getTime().getTime() / 1000;

                TimeZomeBean timeZomeBean = new TimeZomeBean();
                timeZomeBean.setStartSummerTime(startSummerTime);
                timeZomeBean.setEndSummerTime(endSummerTime);
                timeZomeMap.put(hostId, timeZomeBean);
            }
        }

        try {
            // Moves the caller's calendar into the given zone; an ID that TimeZone does not
            // recognise becomes GMT.
            java.util.TimeZone timeZone = java.util.TimeZone.getTimeZone(getSelectCalendarTimeZone);
            mSelectCalendar.setTimeZone(timeZone);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(mSelectCalendar.getTimeZone());
            String patternTime = simpleDateFormat.format(mSelectCalendar.getTime());
            if (TextUtils.isEmpty(patternTime)) {
                BCLLog.e("patternTime == null");
                return false;
            }

            long timeStamp = DateTimeUtil.timeToString(patternTime, "yyyy-MM-dd HH:mm:ss") / 1000;
            // summer time bounds are kept in seconds
            if (timeStamp == (startSummerTime + (timeZoneInfo.getDayLightMinute() * 60)) || timeStamp == endSummerTime) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
