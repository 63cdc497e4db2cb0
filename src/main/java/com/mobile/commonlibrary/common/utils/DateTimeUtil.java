package com.mobile.commonlibrary.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳与时间字符串的转换（本地时区，数字为西文数字）
 */
public class DateTimeUtil {

    /**
     * @param millis  毫秒时间戳
     * @param pattern 格式，例如 yyyyMMdd
     */
    public static String timeToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * @param time    时间字符串
     * @param pattern time的格式，例如 yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳
     */
    public static long timeToString(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
    }
}
