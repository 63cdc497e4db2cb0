/*
 * Looks up a string resource id by reflection on R.string, using a static field named CN_ followed
 * by the given pinyin.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import com.mobile.commonlibrary.R;

/**
 * 国家或地区名称：区域列表中每项的拼音对应字符串资源 CN_{拼音}
 */
public class AreaConstant {
    private static final String PREFIX = "CN_";

    /**
     * @return 拼音对应的名称字符串资源id，没有时为0
     */
    public static int getStringResIdByPinyin(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return 0;
        }
        try {
            // For pinyin "Beijing" this reads R.string.CN_Beijing; when no such field exists, the
            // result is 0.
            return R.string.class.getField(PREFIX + pinyin).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
