/*
 * Describes one summer time rule as a start point, an end point, a shift and a zone. Months, weeks
 * and weekdays are ints, while hours, shift and zone are strings. offSetTime and timeZone can be
 * set but not read through this class.
 */
package com.mobile.basesdk.bean;

/**
 * 夏令时规则: month, week (0 the last one of the month) and weekday of the start and the end,
 * the hours as two-digit text, the shift in minutes as text and the zone ("GMT+08:00").
 */
public class SummerTimeParamBean {
    /**
     * Every int field defaults to 0, which for the week fields means the last week of the month.
     */
    private int startMonth;
    private int startWeek;
    /**
     * Despite its name, this holds the weekday, not a day of the month, and endDate does the same
     * for the end.
     */
    private int startDate;
    private String startHour;
    private int endMonth;
    private int endWeek;
    private int endDate;
    private String endHour;
    /**
     * The shift is text in minutes, for example "60" for one hour, unlike PlayBackTimeZoomInfo's
     * int dayLightMinute.
     */
    private String offSetTime;
    private String timeZone;

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setOffSetTime(String offSetTime) {
        this.offSetTime = offSetTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
