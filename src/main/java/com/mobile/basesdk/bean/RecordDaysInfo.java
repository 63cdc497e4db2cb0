package com.mobile.basesdk.bean;

/**
 * 一个月中有录像的日期: dayList[i] is 1 when day i+1 has recordings.
 */
public class RecordDaysInfo {
    public int year;
    public int month;
    public int recordDayCount;
    public int[] dayList;
}
