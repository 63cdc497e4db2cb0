/*
 * Text is resolved by resource id: a downloaded entry with the resource's entry name overrides the
 * app's string resource. setEntryMap and clearMap replace or empty the map under the map's own
 * lock, the same lock every lookup takes. StringTextView uses the same lookup for layout text.
 */
package com.dranonix.bclstring;

import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具：getString先查下载的词条表（按资源名），没有时读应用自带的字符串资源。
 * 应用的Context来自Utils.getApp()。
 */
public class BCLStringUtils {

    //下载的词条：资源名 -> 文字
    private static final Map<String, Object> entryMap = new HashMap<>();

    public static String getString(int resId) {
        return getEntryString(Utils.getApp().getResources(), resId);
    }

    /**
     * 带格式参数的字符串，如 getString(R.string.x, 3)
     */
    public static String getString(int resId, Object... formatArgs) {
        return format(getString(resId), formatArgs);
    }

    static String getEntryString(Resources resources, int resId) {
        synchronized (entryMap) {
            // An empty map skips the resource-name lookup, so with no downloaded entries a lookup
            // costs one getString.
            if (!entryMap.isEmpty()) {
                Object entry = entryMap.get(resources.getResourceEntryName(resId));
                if (entry != null) {
                    return String.valueOf(entry);
                }
            }
        }
        return resources.getString(resId);
    }

    /**
     * String.format uses the default locale, so formatted numbers follow the device language; a
     * mismatched argument throws.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 设置下载的词条，替换之前的词条
     */
    public static void setEntryMap(Map<String, String> map) {
        synchronized (entryMap) {
            entryMap.clear();
            if (map != null) {
                entryMap.putAll(map);
            }
        }
    }

    public static void clearMap() {
        synchronized (entryMap) {
            entryMap.clear();
        }
    }
}
