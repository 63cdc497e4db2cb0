package com.mobile.commonlibrary.common.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件参数
 */
public class ViewMap {

    /**
     * 一个键值对的事件参数
     */
    public static Map<String, String> param(String key, String value) {
        // A new map on each call, so a caller may add further pairs without affecting any other
        // caller's map.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
