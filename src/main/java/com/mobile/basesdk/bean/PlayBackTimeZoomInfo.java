/*
 * Keeps two parallel sets of zone settings, one taken from the device and one chosen by the user,
 * each with a zone text, a summer time switch and a rule, and type picks which set applies. The
 * device set also keeps the raw zone text the device returned. The custom switch and the custom
 * rule have getters but no setters in this class.
 */
package com.mobile.basesdk.bean;

/**
 * 设备回放的时区设置, stored per host as JSON. type: 0 unset, 1 phone zone, 2 the device's own
 * zone and summer time, 3 the user's custom zone and summer time.
 */
public class PlayBackTimeZoomInfo {
    private int type;
    private String deviceTimeZone;
    private String customTimeZone;
    /**
     * The shift is stored as an int number of minutes, for example 60 for a one-hour shift, while
     * the rule beans keep their shift as text.
     */
    private int dayLightMinute;//夏令时偏移(分钟)
    /**
     * Each checked flag switches summer time on for its own set, and the rule beans stay null
     * until they are set.
     */
    private boolean deviceSummerTimeChecked;
    private boolean customSummerTimeChecked;
    private SummerTimeParamBean deviceSummerTimeInfo;
    private SummerTimeParamBean customSummerTimeInfo;
    private String deviceSummerTimeStr;//设备返回的原始时区文本

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public String getCustomTimeZone() {
        return customTimeZone;
    }

    public void setCustomTimeZone(String customTimeZone) {
        this.customTimeZone = customTimeZone;
    }

    public int getDayLightMinute() {
        return dayLightMinute;
    }

    public void setDayLightMinute(int dayLightMinute) {
        this.dayLightMinute = dayLightMinute;
    }

    public boolean isDeviceSummerTimeChecked() {
        return deviceSummerTimeChecked;
    }

    public void setDeviceSummerTimeChecked(boolean deviceSummerTimeChecked) {
        this.deviceSummerTimeChecked = deviceSummerTimeChecked;
    }

    public boolean isCustomSummerTimeChecked() {
        return customSummerTimeChecked;
    }

    public SummerTimeParamBean getDeviceSummerTimeInfo() {
        return deviceSummerTimeInfo;
    }

    public void setDeviceSummerTimeInfo(SummerTimeParamBean deviceSummerTimeInfo) {
        this.deviceSummerTimeInfo = deviceSummerTimeInfo;
    }

    public SummerTimeParamBean getCustomSummerTimeInfo() {
        return customSummerTimeInfo;
    }

    public String getDeviceSummerTimeStr() {
        return deviceSummerTimeStr;
    }

    public void setDeviceSummerTimeStr(String deviceSummerTimeStr) {
        this.deviceSummerTimeStr = deviceSummerTimeStr;
    }
}
