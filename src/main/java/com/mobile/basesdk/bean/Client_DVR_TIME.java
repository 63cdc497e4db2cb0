/*
 * Holds a device date and time in public int fields, set directly or parsed from text by the
 * second constructor, which never sets millisecond.
 */
package com.mobile.basesdk.bean;

/**
 * 设备时间 (month 1..12). The text form is "yyyy-MM-dd HH:mm:ss".
 */
public class Client_DVR_TIME {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    public Client_DVR_TIME() {
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"
     */
    public Client_DVR_TIME(String time) {
        String[] dateAndTime = time.trim().split(" ");
        String[] date = dateAndTime[0].split("-");
        year = Integer.parseInt(date[0]);
        month = Integer.parseInt(date[1]);
        day = Integer.parseInt(date[2]);
        // A date-only text leaves hour, minute and second at 0, and any part that is not a number
        // throws NumberFormatException.
        if (dateAndTime.length > 1) {
            String[] clock = dateAndTime[1].split(":");
            hour = Integer.parseInt(clock[0]);
            minute = Integer.parseInt(clock[1]);
            second = Integer.parseInt(clock[2]);
        }
    }
}
