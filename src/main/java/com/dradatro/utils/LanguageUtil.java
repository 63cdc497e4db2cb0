/*
 * Date text for the language the app runs in: yyyy-MM-dd, turned into the Persian calendar date
 * when the app's special-date switch asks for it (AppUtils.formatSpecialDate).
 */
package com.dradatro.utils;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LanguageUtil {

    public static String date2DateStr(Date date) {
        if (date == null) {
            return "";
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        return AppUtils.formatSpecialDate(day, Utils.getApp());
    }
}
