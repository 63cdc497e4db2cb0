/*
 * The time zone (an id such as "GMT+08:00") and the summer-time shift in minutes that apply to a
 * host at a given moment, as TimeZomeUtil.getPlayBackTimeZone works them out.
 */
package com.mobile.commonlibrary.common.bean;

public class TimeZoneDayLightBean {

    private String timeZone;

    private int dayLightMinute;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getDayLightMinute() {
        return dayLightMinute;
    }

    public void setDayLightMinute(int dayLightMinute) {
        this.dayLightMinute = dayLightMinute;
    }
}
