/*
 * Converts dates between the Gregorian and Iranian calendars by mapping both to one integer day
 * number. gregorianToDayNumber and iranToDayNumber go in; dayNumberToGregorian and dayNumberToIran
 * come out. For an Iranian year, iranCalendar supplies its leap position, the matching Gregorian
 * year and the March day on which the year starts; both Iranian-side conversions and
 * getDayNumInIRANMonth depend on it. String input is split by getDateByStringValue, and output is
 * zero-padded by format.
 */
package com.mobile.commonlibrary.common.utils;

import java.util.Locale;

/**
 * 公历与伊朗历（波斯历）日期的转换，日期字符串格式为 yyyy-MM-dd，月份从1开始。
 * 换算经由儒略日数，伊朗历闰年按33年周期的断点表计算。
 */
public class IranDateConvertUtil {
    //伊朗历闰年周期的断点年份
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    /**
     * @param date 公历日期 yyyy-MM-dd
     * @return 伊朗历日期 yyyy-MM-dd，格式不对时为空串
     */
    public static String dateToIRANDate(String date) {
        int[] values = getDateByStringValue(date);
        if (values == null) {
            return "";
        }
        return dateToIRANDate(values[0], values[1], values[2]);
    }

    /**
     * @return 公历年月日对应的伊朗历日期 yyyy-MM-dd
     */
    public static String dateToIRANDate(int year, int month, int day) {
        int[] iran = dayNumberToIran(gregorianToDayNumber(year, month, day));
        return format(iran[0], iran[1], iran[2]);
    }

    /**
     * @return 伊朗历年月日对应的公历日期 yyyy-MM-dd
     */
    public static String iRANDateToDate(int year, int month, int day) {
        int[] gregorian = dayNumberToGregorian(iranToDayNumber(year, month, day));
        return format(gregorian[0], gregorian[1], gregorian[2]);
    }

    /**
     * @param date yyyy-MM-dd
     * @return {年, 月, 日}，格式不对时为null
     */
    public static int[] getDateByStringValue(String date) {
        if (date == null) {
            return null;
        }
        // A leading minus sign produces an empty first part, so "-5-01-01" has four parts and is
        // rejected. Only the shape and integer parsing are checked, not month or day ranges.
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @return 伊朗历某月的天数：前6个月31天，之后30天，第12月平年29天、闰年30天
     */
    public static int getDayNumInIRANMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        // Month 12 has 30 days only when iranCalendar reports leap position 0; months above 12
        // also reach this line.
        return iranCalendar(year)[0] == 0 ? 30 : 29;
    }

    private static String format(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * @return {距上一个闰年的年数（0为闰年）, 对应的公历年, 伊朗历新年在公历3月的日期}
     */
    private static int[] iranCalendar(int iranYear) {
        int gregorianYear = iranYear + 621;
        int leapIran = -14;
        int before = BREAKS[0];
        int jump = 0;
        // Walks the ascending break years, adding the leaps of each whole segment that ends at or
        // before the year. When the loop stops at a break above the year, jump is the length of
        // the segment holding iranYear and before is that segment's start.
        for (int i = 1; i < BREAKS.length; i++) {
            int after = BREAKS[i];
            jump = after - before;
            if (iranYear < after) {
                break;
            }
            leapIran = leapIran + jump / 33 * 8 + (jump % 33) / 4;
            before = after;
        }
        // n is the year's offset within its segment; the leaps of its partial cycles are added
        // next.
        int n = iranYear - before;
        leapIran = leapIran + n / 33 * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapIran += 1;
        }
        int leapGregorian = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        // Subtracting the Gregorian leap count from the Iranian count shifts the new year's start
        // day within March.
        int march = 20 + leapIran - leapGregorian;
        // When fewer than 6 years remain in the segment, n is re-based before the leap position is
        // taken modulo 33 and then modulo 4.
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        // Java's signed remainder yields -1 when n + 1 is a multiple of 33; that case is mapped to
        // 4, never 0.
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gregorianYear, march};
    }

    /**
     * dayNumberToGregorian inverts this. iranToDayNumber and dayNumberToIran call it with month 3
     * and the start day from iranCalendar.
     */
    private static int gregorianToDayNumber(int year, int month, int day) {
        int d = (year + (month - 8) / 6 + 100100) * 1461 / 4
                + (153 * ((month + 9) % 12) + 2) / 5
                + day - 34840408;
        return d - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int[] dayNumberToGregorian(int dayNumber) {
        int j = 4 * dayNumber + 139361631;
        j = j + (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int day = (i % 153) / 5 + 1;
        int month = (i / 153) % 12 + 1;
        int year = j / 1461 - 100100 + (8 - month) / 6;
        return new int[]{year, month, day};
    }

    private static int iranToDayNumber(int year, int month, int day) {
        int[] cal = iranCalendar(year);
        // Adds the days of the preceding months to the new year's day. Month 8 gives 7*31 - 1 =
        // 216, that is, six 31-day months plus one 30-day month; for months up to 7 the second
        // term is 0.
        return gregorianToDayNumber(cal[1], 3, cal[2]) + (month - 1) * 31 - month / 7 * (month - 7) + day - 1;
    }

    private static int[] dayNumberToIran(int dayNumber) {
        int gregorianYear = dayNumberToGregorian(dayNumber)[0];
        int year = gregorianYear - 621;
        int[] cal = iranCalendar(year);
        // k is the day offset from the Iranian new year that falls in the same Gregorian year.
        int k = dayNumber - gregorianToDayNumber(gregorianYear, 3, cal[2]);
        if (k >= 0) {
            // Offsets 0 to 185 lie in the six 31-day months: k = 40 gives month 2, day 10, while k
            // = 200 becomes 14 below and gives month 7, day 15.
            if (k <= 185) {
                return new int[]{year, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            // Before the new year, the date belongs to the previous Iranian year: k = -1 becomes
            // 178, month 12 day 29, or day 30 when cal[0] is 1.
            year -= 1;
            k += 179;
            if (cal[0] == 1) {
                k += 1;
            }
        }
        return new int[]{year, 7 + k / 30, k % 30 + 1};
    }
}
