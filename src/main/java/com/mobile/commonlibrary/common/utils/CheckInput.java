/*
 * Validates account input: a phone number must be 5 to 15 characters, each a digit 0-9.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckInput {
    //手机号：5到15位数字（国际号码最长15位）
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");

    /**
     * @return 是否为手机号（邮箱等其他账号返回false）
     */
    public static boolean checkPhoneNum(String phoneNum) {
        // A leading + or any space fails the match, e.g. "+8613800000000"; null and empty strings
        // return false before matching.
        return !TextUtils.isEmpty(phoneNum) && PHONE.matcher(phoneNum).matches();
    }
}
