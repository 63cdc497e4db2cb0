/*
 * One day of a calendar grid: year, month (1 to 12) and day, in the Gregorian or the Persian
 * calendar as the persian flag says, with the grid flags "in the shown month" and "today", and an
 * optional scheme text that marks the day (a day with records). toString gives the yyyyMMdd key
 * under which CalendarView keeps the marked days. The setters return this for chaining.
 */
package com.pellarel.calendarviewpager;

import java.util.Locale;

public class TDCalendar {

    private int year;
    private int month;
    private int day;
    private boolean isPersian;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String scheme;

    public TDCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TDCalendar(TDCalendar calendar) {
        this.year = calendar.year;
        this.month = calendar.month;
        this.day = calendar.day;
        this.isPersian = calendar.isPersian;
        this.isCurrentMonth = calendar.isCurrentMonth;
        this.isCurrentDay = calendar.isCurrentDay;
        this.scheme = calendar.scheme;
    }

    public int getYear() {
        return year;
    }

    public TDCalendar setYear(int year) {
        this.year = year;
        return this;
    }

    public int getMonth() {
        return month;
    }

    public TDCalendar setMonth(int month) {
        this.month = month;
        return this;
    }

    public int getDay() {
        return day;
    }

    public TDCalendar setDay(int day) {
        this.day = day;
        return this;
    }

    public boolean isPersian() {
        return isPersian;
    }

    public TDCalendar setPersian(boolean persian) {
        isPersian = persian;
        return this;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public TDCalendar setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
        return this;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public TDCalendar setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
        return this;
    }

    public TDCalendar setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day);
    }
}
