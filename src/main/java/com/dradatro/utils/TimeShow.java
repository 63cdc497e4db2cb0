/*
 * A snapshot of the phone's clock taken when the object is made, read field by field. The month is
 * Calendar's, counted from 0, so callers add one where a device expects 1 to 12.
 */
package com.dradatro.utils;

import java.util.Calendar;

public class TimeShow {

    private final Calendar calendar = Calendar.getInstance();

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getMilliSecond() {
        return calendar.get(Calendar.MILLISECOND);
    }
}
