/*
 * Describes one recording, the kind a TDFindPlaybackFileListCallback hands over in a list: its
 * start and stop time, recording and alarm type, size, file name and server id. Each time is
 * stored twice, once as text and once as a Calendar. The setters are independent of each other, so
 * the two forms of a time agree only if whoever fills the object sets both of them.
 */
package com.mobile.basesdk.bean;

import java.util.Calendar;

/**
 * 录像文件: start and stop as "yyyy-MM-dd HH:mm:ss" text and as Calendars. recordType is 0
 * manual, 1 alarm, 2 timed.
 */
public class TDHardPlayFile {
    /**
     * Start and stop as text; setting these never changes the Calendar fields below, and the
     * Calendar setters never change these.
     */
    private String strStartTime;
    private String strStopTime;
    /**
     * The getters return this same Calendar instance, so a caller that changes the returned object
     * changes the stored time too.
     */
    private Calendar calendarStartTime;
    private Calendar calendarStopTime;
    private int recordType;
    private int alarmSubType;
    private int fileSize;
    private String fileName;
    private String serverId;

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrStopTime() {
        return strStopTime;
    }

    public void setStrStopTime(String strStopTime) {
        this.strStopTime = strStopTime;
    }

    public Calendar getCalendarStartTime() {
        return calendarStartTime;
    }

    public void setCalendarStartTime(Calendar calendarStartTime) {
        this.calendarStartTime = calendarStartTime;
    }

    public Calendar getCalendarStopTime() {
        return calendarStopTime;
    }

    public void setCalendarStopTime(Calendar calendarStopTime) {
        this.calendarStopTime = calendarStopTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getAlarmSubType() {
        return alarmSubType;
    }

    public void setAlarmSubType(int alarmSubType) {
        this.alarmSubType = alarmSubType;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
