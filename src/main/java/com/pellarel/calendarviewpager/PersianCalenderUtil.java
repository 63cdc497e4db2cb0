/*
 * Builds month grids and does date arithmetic for the Persian calendar, with every operation split
 * by SDK level. On API 24 and above it uses the ICU Persian calendar; below that it uses local
 * Julian-day formulas and fixed month-length tables. getYearMonthDays is the entry point: it finds
 * today's Persian date, then fillDays lays out the requested month as whole Saturday-to-Friday
 * rows, padded with days of the neighbouring months. getMonthStartDiff and getMonthEndDiff give
 * the padding counts from java.util.Calendar weekday numbers (Sunday 1 to Saturday 7). The
 * conversion and add helpers return TDCalendar values with 1-based months.
 */
package com.pellarel.calendarviewpager;

import android.annotation.TargetApi;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Build;

import java.util.ArrayList;

public class PersianCalenderUtil {

    /**
     * Base day numbers for the Julian-day formulas below. Each formula adds the epoch minus one,
     * so Gregorian year 1, month 1, day 1 comes out exactly as GREGORIAN_EPOCH.
     */
    private static final double GREGORIAN_EPOCH = 1721425.5;
    private static final double PERSIAN_EPOCH = 1948320.5;

    /**
     * Month lengths indexed by zero-based month. The last entry is the common-year length; callers
     * that check isLeapPersian add one day to it themselves.
     */
    public static int[] PERSIAN_DAYS_IN_MONTH = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
    /**
     * Running totals of PERSIAN_DAYS_IN_MONTH: entry k is the day of year on which month k+1 ends.
     * Entry month-2 therefore gives the days before a month, for example entry 5 gives 186 days
     * before Mehr.
     */
    public static int[] PERSIAN_DAYS_OF_YEAR = { 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 365 };

    /**
     * Length of a common Persian year; leap years add one day on top of it.
     */
    public static int DAY_OF_YEAR = 365;

    private static final int MONTHS = 12;

    public static final String[] month_str = {"Farvardin","Ordibehesht","Khordad","Tir","Mordad","Shahrivar"
            ,"Mehr","Aban","Azar","Dey","Bahman","Esfand"};

    /**
     * Floor-based remainder whose sign follows b, unlike Java's %. For example mod(-3, 5) is 2
     * where -3 % 5 is -3, which keeps negative year and day offsets inside the cycle ranges used
     * below.
     */
    public static double mod(double a, double b) {
        return a - b * Math.floor(a / b);
    }

    /**
     * Adds the day of month, the days in earlier months, the leap days and whole years within a
     * 2820-year block, and 1029983 days for each earlier block. Months up to 7 follow only 31-day
     * months. Later months count 30 days each plus 6, so month 8 starts after 7*30+6 = 216 days,
     * matching PERSIAN_DAYS_OF_YEAR[6].
     */
    private static double persianToJd(int year, int month, int day) {
        double epbase = year - 474;
        // Because mod is floor-based, epyear always lands in 474..3293, even for years before 474.
        double epyear = 474.0 + mod(epbase, 2820.0);

        return day +
                (
                        month <= 7
                                ?
                                (month - 1) * 31
                                :
                                (month - 1) * 30 + 6
                )
                +
                Math.floor(
                        (
                                epyear * 682.0 - 110.0
                        ) / 2816.0
                )
                +
                (epyear - 1.0) * 365.0
                +
                Math.floor(epbase / 2820.0) * 1029983.0
                +
                (PERSIAN_EPOCH - 1.0)
                ;
    }

    /**
     * Sums whole years with the Gregorian leap-day corrections (+1 per 4 years, -1 per 100, +1 per
     * 400), then adds the days before the month via (367*month - 362)/12. That term is shortened
     * by 2 after February, or by 1 in a leap year. For March 1 of a common year, 61.58 - 2 + 1
     * floors to 60, which is 31 + 28 + 1.
     */
    private static double gregorianToJd(int year, int month, int day) {
        return (GREGORIAN_EPOCH - 1.0) +
                (365 * (year - 1)) +
                Math.floor((year - 1) / 4.0) +
                (-Math.floor((year - 1) / 100.0)) +
                Math.floor((year - 1) / 400.0) +
                Math.floor(
                        (((367.0 * month) - 362.0) / 12.0) +
                                (
                                        month <= 2 ? 0 : isLeapGregorian(year) ? -1 : -2
                                ) +
                                day
                );
    }

    /**
     * Returns how many cells of the previous month come before the first day in a row that starts
     * on Saturday; week is a Calendar.DAY_OF_WEEK value. With day 1, Saturday gives 0, Sunday 1,
     * and Tuesday (3) gives 3 (Saturday, Sunday, Monday). A full week of 7 comes out as 0, so no
     * empty leading row is produced.
     */
    public static int getMonthStartDiff(int day, int week) {
        int pre = 7;
        int tmpWeek = (day - 1) % pre;
        int diff = (week + pre - tmpWeek) % pre;
        if (diff == 0) {
            diff = pre;
        }
        return diff == pre ? 0 : diff;
    }

    /**
     * Refills calendarList with the grid for the given Persian year and 1-based month, and returns
     * today's Persian date, which fillDays uses to flag the current-day cell. The list is cleared
     * first, so it holds exactly one month's grid afterwards.
     */
    public static TDCalendar getYearMonthDays(ArrayList<TDCalendar> calendarList, int year, int month) {
        TDCalendar perCal;
        if (Build.VERSION.SDK_INT >= 24) {
            Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
            perCal = new TDCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        } else {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            perCal = gregorianToPersian(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
        }
        // The day is fixed to 1; only the year and month of calendarDate drive the layout.
        TDCalendar calendarDate = new TDCalendar(year, month, 1).setPersian(true);
        if (calendarList == null) {
            calendarList = new ArrayList<>();
        }

        calendarList.clear();
        calendarList.addAll(fillDays(calendarDate, perCal));

        return perCal;
    }

    /**
     * Sets the argument's day to the last day of its month, which changes the passed
     * object. It then converts that date to Gregorian to get its weekday and turns the weekday
     * into the trailing padding count.
     */
    private static int getPersianMonthEndDiff(TDCalendar calendar) {
        calendar.setDay(getMonthDayCount(calendar.getYear(), calendar.getMonth() - 1));
        TDCalendar calendarMonthEndDate = persianToGregorian(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.set(java.util.Calendar.YEAR, calendarMonthEndDate.getYear());
        calendar1.set(java.util.Calendar.MONTH, calendarMonthEndDate.getMonth() - 1);
        calendar1.set(java.util.Calendar.DAY_OF_MONTH, calendarMonthEndDate.getDay());
        int monthEndDiff = getMonthEndDiff(calendar1.get(java.util.Calendar.DAY_OF_WEEK));
        return monthEndDiff;
    }

    /**
     * Sets the argument's day to 1 and returns the leading padding count, taken from the weekday
     * of that first day through the Gregorian conversion.
     */
    private static int getPersianMonthStartDiff(TDCalendar calendar) {
        calendar.setDay(1);
        TDCalendar calendarMonthEndDate = persianToGregorian(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.set(java.util.Calendar.YEAR, calendarMonthEndDate.getYear());
        calendar1.set(java.util.Calendar.MONTH, calendarMonthEndDate.getMonth() - 1);
        calendar1.set(java.util.Calendar.DAY_OF_MONTH, calendarMonthEndDate.getDay());
        int monthEndDiff = getMonthStartDiff(calendar.getDay(), calendar1.get(java.util.Calendar.DAY_OF_WEEK));
        return monthEndDiff;
    }

    /**
     * Returns false when either side is null; otherwise it is a plain year, month and day match,
     * so both dates must use the same calendar system.
     */
    public static boolean isCurrentDay(TDCalendar calendar, TDCalendar current) {
        return calendar != null && current != null &&
                calendar.getYear() == current.getYear()
                && calendar.getMonth() == current.getMonth() && calendar.getDay() == current.getDay();
    }

    /**
     * Like isCurrentDay but ignores the day. It marks grid cells that belong to the displayed
     * month rather than to the padding.
     */
    public static boolean isCurrentMonth(TDCalendar calendar, TDCalendar currentMonthCalendar) {
        return calendar != null && currentMonthCalendar != null &&
                calendar.getYear() == currentMonthCalendar.getYear()
                && calendar.getMonth() == currentMonthCalendar.getMonth();
    }

    private static ArrayList<TDCalendar> fillDays(TDCalendar calendar, TDCalendar current) {
        if (Build.VERSION.SDK_INT >= 24) {
            return fillDaysICU(calendar, current);
        } else {
            return fillDaysLocal(calendar, current);
        }
    }

    /**
     * Uses one ICU Persian calendar for everything. It finds the month's real length, takes the
     * trailing count from the last day's weekday and the leading count from the first day's
     * weekday, then steps back and walks forward one day per cell. A 31-day month that starts on
     * Tuesday has 3 leading cells and ends on Thursday with 1 trailing cell: 3 + 31 + 1 = 35
     * cells, five full rows.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static ArrayList<TDCalendar> fillDaysICU(TDCalendar calendar, TDCalendar current) {
        Calendar internalCalendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        internalCalendar.set(Calendar.YEAR, calendar.getYear());
        internalCalendar.set(Calendar.MONTH, calendar.getMonth() - 1);
        int days = internalCalendar.getActualMaximum(Calendar.DATE);
        internalCalendar.set(Calendar.DATE, days);
        int monthEndDiff = getMonthEndDiff(internalCalendar.get(Calendar.DAY_OF_WEEK));
        internalCalendar.set(Calendar.DATE, 1);
        int weekDay = internalCalendar.get(Calendar.DAY_OF_WEEK);
        // ICU weekdays run from Sunday 1 to Saturday 7. Sunday already equals its leading count of
        // 1, so only Saturday, the row start, has to become 0.
        if (weekDay == Calendar.SATURDAY) {
            weekDay = 0;
        }
        // Goes one day further back than the first cell, because the loop adds a day before
        // reading each cell.
        internalCalendar.add(Calendar.DATE, -weekDay - 1);
        int count = weekDay + days + monthEndDiff;
        ArrayList<TDCalendar> localCalendars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            internalCalendar.add(Calendar.DATE, 1);
            TDCalendar localCalendar = new TDCalendar(internalCalendar.get(Calendar.YEAR),
                    internalCalendar.get(Calendar.MONTH) + 1,
                    internalCalendar.get(Calendar.DATE));
            localCalendar.setCurrentMonth(isCurrentMonth(localCalendar, calendar))
                    .setCurrentDay(isCurrentDay(localCalendar, current))
                    .setPersian(true);
            localCalendars.add(localCalendar);
        }
        return localCalendars;
    }

    /**
     * Table-based counterpart of fillDaysICU. getPersianMonthEndDiff must run first because it
     * moves the day to the month end; getPersianMonthStartDiff then resets the day to 1.
     */
    private static ArrayList<TDCalendar> fillDaysLocal(TDCalendar calendar, TDCalendar current) {
        TDCalendar internalCalendar = new TDCalendar(calendar);
        int monthEnd = getPersianMonthEndDiff(internalCalendar);
        ArrayList<TDCalendar> localCalendars = new ArrayList<>();
        int monthStart = getPersianMonthStartDiff(internalCalendar);
        internalCalendar.setDay(1);
        // Starts one day before the first cell, since the loop advances before reading. The cell
        // count is the leading cells plus the month length plus the trailing cells.
        TDCalendar monthStartDateCalendar = addDay(internalCalendar, -monthStart - 1).setPersian(true);

        int count = monthStart + monthEnd + getMonthDayCount(internalCalendar.getYear(), internalCalendar.getMonth() - 1);
        for (int i = 0; i < count; i++) {
            monthStartDateCalendar = addDay(monthStartDateCalendar, 1);
            TDCalendar localCalendar = monthStartDateCalendar;
            localCalendar.setCurrentMonth(isCurrentMonth(localCalendar, internalCalendar))
                    .setCurrentDay(isCurrentDay(localCalendar, current))
                    .setPersian(true);
            localCalendars.add(localCalendar);
        }
        return localCalendars;
    }

    /**
     * && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible by
     * 400: 1900 is a common year and 2000 is a leap year.
     */
    public static boolean isLeapGregorian(int year) {
        return (year % 4 == 0) && !(year % 100 == 0) || (year % 400 ==
                0);
    }

    public static boolean isLeapPersian(int year) {
        double v = 31 * (38 + year) % 128 / 128.0;
        if (v >= 31.0 / 100.0) {
            return false;
        }

        int preYear = year - 1;
        v = 31 * (38 + preYear) % 128 / 128.0;
        if (v < 31.0 / 100.0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Dispatches on SDK level like the other public helpers. Both paths take 1-based months and
     * return a date flagged as Gregorian.
     */
    public static TDCalendar persianToGregorian(int year, int month, int day) {
        if (Build.VERSION.SDK_INT >= 24) {
            return persianToGregorianByICU(year, month, day);
        } else {
            return persianToGregorianByLocal(year, month, day);
        }
    }

    public static TDCalendar gregorianToPersian(int year, int month, int day) {
        if (Build.VERSION.SDK_INT >= 24) {
            return gregorianToPersianByICU(year, month, day);
        } else {
            return gregorianToPersianByLocal(year, month, day);
        }
    }

    /**
     * Returns a new date offset days away in the Persian calendar; negative offsets move back
     * across month and year boundaries.
     */
    public static TDCalendar addDay(TDCalendar calendar, int offset) {
        if (Build.VERSION.SDK_INT >= 24) {
            return addDayByICU(calendar, offset);
        } else {
            return addDayLocal(calendar, offset);
        }
    }

    /**
     * Moves by whole months and keeps the day, but shrinks it to the target month's length. For
     * example, day 31 of month 6 plus one month gives day 30 of month 7.
     */
    public static TDCalendar addMonth(TDCalendar calendar, int offset) {
        if (Build.VERSION.SDK_INT >= 24) {
            return addMonthByICU(calendar, offset);
        } else {
            return addMonthLocal(calendar, offset);
        }
    }

    /**
     * Changes only the year, through setYear on the passed object, without clamping the day or
     * touching the month.
     */
    public static TDCalendar addYear(TDCalendar calendar, int offset) {
        return calendar.setYear(calendar.getYear() + offset);
    }

    /**
     * Sets the date on an ICU Persian calendar that otherwise keeps the current time of day. It
     * then reads the same instant back through java.util.Calendar in the default time zone to get
     * the Gregorian fields.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static TDCalendar persianToGregorianByICU(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        return new TDCalendar(calendar1.get(java.util.Calendar.YEAR), calendar1.get(java.util.Calendar.MONTH) + 1, calendar1.get(java.util.Calendar.DATE)).setPersian(false);
    }

    /**
     * Turns the Persian date into a day number. It then splits the days since the Gregorian epoch
     * into 400-, 100-, 4- and 1-year blocks (146097, 36524, 1461 and 365 days) to count the full
     * years elapsed.
     */
    private static TDCalendar persianToGregorianByLocal(int year, int month, int day) {
        double j = Math.floor(persianToJd(year, month, day) - 0.5) + 0.5;
        double mod = (int) (j - GREGORIAN_EPOCH);
        double cycle = Math.floor(mod / 146097.0);
        double temp = mod(mod, 146097.0);
        double redDay = Math.floor(temp / 36524.0);
        temp = mod(temp, 36524.0);
        double r4 = Math.floor(temp / 1461.0);
        temp = mod(temp, 1461.0);
        double r1 = Math.floor(temp / 365.0);

        int year1 = (int) (400 * cycle + 100 * redDay + 4 * r4 + r1);

        // A count of 4 in the 100-year or 1-year step means the date is the extra leap day at the
        // end of a block, so the year already counted is the current one. Otherwise one is added
        // to turn years elapsed into the year number.
        if ((redDay != 4) && (r1 != 4)) {
            year1++;
        }
        double leap = isLeapGregorian(year1) ? 1.0 : 2.0;

        double yearStart = gregorianToJd(year1, 1, 1);
        double yearStart2 = gregorianToJd(year1, 3, 1);
        // From March on, the days since January 1 are shifted by 1 (leap year) or 2 (common year),
        // so the month formula can treat February as 30 days. ((days + shift) * 12 + 373) / 367
        // then floors to the 1-based month. January 1 gives 373/367 → 1, February 1 gives 745/367
        // → 2, and March 1 of a common year gives (61*12+373)/367 → 3.
        double yearStart3 = j < yearStart2 ? 0 : leap;
        int temp1 = (int) (j - yearStart);
        int month1 = (int) Math.floor(((temp1 + yearStart3) * 12 + 373) / 367);
        double day1 = j - gregorianToJd(year1, month1, 1) + 1;
        return new TDCalendar(year1, month1, (int) day1).setPersian(false);
    }

    /**
     * Reverse of persianToGregorianByICU. The Gregorian date is set on a java.util.Calendar that
     * keeps the current time of day, and the instant is read back in ICU's Persian calendar.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static TDCalendar gregorianToPersianByICU(int year, int month, int day) {
        java.util.Calendar calendarAPI = java.util.Calendar.getInstance();
        calendarAPI.set(java.util.Calendar.YEAR, year);
        calendarAPI.set(java.util.Calendar.MONTH, month - 1);
        calendarAPI.set(java.util.Calendar.DAY_OF_MONTH, day);
        Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendar.setTimeInMillis(calendarAPI.getTimeInMillis());
        return new TDCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).setPersian(true);
    }

    /**
     * Counts the days since Farvardin 1 of year 475 and splits them into 1029983-day blocks of
     * 2820 years. The year within a block comes from the remaining days, and the month and day
     * then follow from the offset to that year's start.
     */
    private static TDCalendar gregorianToPersianByLocal(int year, int month, int day) {
        double jd = Math.floor(gregorianToJd(year, month, day)) + 0.5;

        double temp = jd - persianToJd(475, 1, 1);
        double redDay = Math.floor(temp / 1029983);
        temp = mod(temp, 1029983);
        double diff;
        // The last day of a block is mapped directly to year 2820 of that block instead of going
        // through the general formula.
        if (temp == 1029982) {
            diff = 2820;
        } else {
            double c = Math.floor(temp / 366);
            temp = mod(temp, 366);
            diff = Math.floor(((2134 * c) + (2816 * temp) + 2815) / 1028522) + c + 1;
        }

        int year1 = (int) (diff + 2820 * redDay + 474);
        // Persian years skip zero, so a computed 0 or below moves down by one (0 becomes -1).
        if (year1 <= 0) {
            year1--;
        }

        double start = persianToJd(year1, 1, 1);
        double temp1 = jd - start;
        double day1 = temp1 + 1;
        int month1;

        // The first 186 days fall in six 31-day months, and later days in 30-day months after
        // those 6 extra days. Day 186 gives month 6, and day 187 gives ceil(181 / 30) = 7.
        if (day1 <= 186) {
            month1 = (int) Math.ceil(day1 / 31);
        } else {
            month1 = (int) Math.ceil((day1 - 6) / 30);
        }
        temp1 = (int) (jd - persianToJd(year1, month1, 1));
        day1 = temp1 + 1;
        return new TDCalendar(year1, month1, (int) day1).setPersian(true);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static TDCalendar addMonthByICU(TDCalendar calendar, int offset) {
        Calendar calendarAPI = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendarAPI.set(Calendar.YEAR, calendar.getYear());
        calendarAPI.set(Calendar.MONTH, calendar.getMonth() - 1);
        calendarAPI.set(Calendar.DATE, calendar.getDay());
        calendarAPI.add(Calendar.MONTH, offset);
        return new TDCalendar(calendarAPI.get(Calendar.YEAR), calendarAPI.get(Calendar.MONTH) + 1, calendarAPI.get(Calendar.DATE)).setPersian(true);
    }

    /**
     * Works on a copy with a zero-based month index so years can be borrowed or carried, then
     * clamps the day to the target month. From month 2 with offset -3, month1 starts at -2 and
     * becomes 10 in the previous year, giving month 11.
     */
    private static TDCalendar addMonthLocal(TDCalendar calendar, int offset) {
        TDCalendar localCalendar = new TDCalendar(calendar);
        int year = localCalendar.getYear();
        int month = localCalendar.getMonth();
        int day = localCalendar.getDay();
        int month1 = offset + month - 1;
        while (month1 < 0) {
            month1 = month1 + MONTHS;
            year = year - 1;
        }
        if (month1 >= MONTHS) {
            year = year + month1 / MONTHS;
            month1 = month1 % MONTHS;
        }
        month = month1 + 1;
        // Only the last month gains a day in a leap year. Day 30 of Esfand survives a move into a
        // leap Esfand but becomes 29 otherwise.
        if (PERSIAN_DAYS_IN_MONTH[month1] < day) {
            if (month1 == (PERSIAN_DAYS_IN_MONTH.length - 1) && isLeapPersian(year)) {
                day = PERSIAN_DAYS_IN_MONTH[month1] + 1;
            } else {
                day = PERSIAN_DAYS_IN_MONTH[month1];
            }
        }
        localCalendar.setYear(year);
        localCalendar.setMonth(month);
        localCalendar.setDay(day);
        localCalendar.setPersian(true);
        return localCalendar;
    }

    /**
     * ICU's add carries the result across month and year boundaries before the fields are read
     * back.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static TDCalendar addDayByICU(TDCalendar calendar, int offset) {
        Calendar calendarAPI = Calendar.getInstance(new ULocale("@calendar=persian"));
        calendarAPI.set(Calendar.YEAR, calendar.getYear());
        calendarAPI.set(Calendar.MONTH, calendar.getMonth() - 1);
        calendarAPI.set(Calendar.DATE, calendar.getDay());
        calendarAPI.add(Calendar.DATE, offset);
        return new TDCalendar(calendarAPI.get(Calendar.YEAR), calendarAPI.get(Calendar.MONTH) + 1, calendarAPI.get(Calendar.DATE)).setPersian(true);
    }

    /**
     * Turns the date into a day of year, adds the offset, and moves whole years until the value
     * lies in 1..year length. It then subtracts month lengths to find the month and day. For
     * Esfand 29 of a common year plus 1, 336 + 29 + 1 = 366 exceeds 365, so the year advances and
     * the result is Farvardin 1.
     */
    private static TDCalendar addDayLocal(TDCalendar calendar, int day) {
        TDCalendar localCalendar = new TDCalendar(calendar);
        int month = localCalendar.getMonth();
        // For months after the first, PERSIAN_DAYS_OF_YEAR[month - 2] gives the days already
        // passed; Farvardin has none.
        int dayOfYear = (month == 1 ? 0 : PERSIAN_DAYS_OF_YEAR[localCalendar.getMonth() - 2]) + localCalendar.getDay();
        dayOfYear = dayOfYear + day;
        if (day > 0) {
            while (true) {
                int year = localCalendar.getYear();
                int days = DAY_OF_YEAR + (isLeapPersian(year) ? 1 : 0);
                if (dayOfYear <= days) {
                    break;
                }
                localCalendar.setYear(localCalendar.getYear() + 1);
                dayOfYear -= days;
            }
        } else {
            // Backward moves borrow the previous year's length. Farvardin 1 minus 1 gives 0;
            // adding 365 for a common previous year lands on day 365, which is Esfand 29.
            while (dayOfYear <= 0) {
                int year = localCalendar.getYear() - 1;
                dayOfYear += DAY_OF_YEAR + (isLeapPersian(year) ? 1 : 0);
                localCalendar.setYear(year);
            }
        }

        int i = 0;
        int month1 = 0;
        // i and month1 advance together, so month1 ends as the zero-based index of the month that
        // holds dayOfYear.
        for (; i < MONTHS; month1++) {
            if (dayOfYear <= getMonthDayCount(localCalendar.getYear(), i)) {
                break;
            }
            dayOfYear -= getMonthDayCount(localCalendar.getYear(), i);
            i++;
        }
        month = month1 + 1;
        localCalendar.setMonth(month);
        localCalendar.setDay(dayOfYear);
        localCalendar.setPersian(true);

        return localCalendar;
    }

    /**
     * Here month is a zero-based index, unlike the 1-based months used elsewhere.
     */
    private static int getMonthDayCount(int year, int month) {
        int daysOfMonth;
        if (Build.VERSION.SDK_INT >= 24) {
            Calendar calendar = Calendar.getInstance(new ULocale("@calendar=persian"));
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            daysOfMonth = calendar.get(Calendar.DATE);
        } else {
            // Table lookup, with one extra day for the last month of a leap year.
            daysOfMonth = PERSIAN_DAYS_IN_MONTH[month];
            if (isLeapPersian(year) && month == MONTHS - 1) {
                daysOfMonth ++;
            }
        }
        return daysOfMonth;
    }

    /**
     * Returns the trailing cells needed after a month's last day to reach Friday, the row end,
     * from a DAY_OF_WEEK value. Friday (6) gives 0 and Wednesday (4) gives 2. Saturday (7), the
     * row start, gives 6.
     */
    public static int getMonthEndDiff(int week) {
        return week == java.util.Calendar.SATURDAY ? 6 : 7 - week - 1;
    }
}
