/*
 * Lazily created singleton that copies the device list into a new list without null entries,
 * keeping the given order.
 */
package com.mobile.commonlibrary.common.utils;

import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表管理
 */
public class DeviceManagerUtils {
    private static volatile DeviceManagerUtils instance;

    private DeviceManagerUtils() {
    }

    public static DeviceManagerUtils getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (DeviceManagerUtils.class) {
                if (instance == null) {
                    instance = new DeviceManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 按数据层给出的排序生成本地设备列表（去掉空项）
     *
     * @return 新的列表，hosts为null时为null
     */
    public List<Host> syncHostSortToLocal(List<Host> hosts) {
        if (hosts == null) {
            return null;
        }
        // For [A, null, B] the result is [A, B]; the input list is not modified.
        List<Host> result = new ArrayList<>(hosts.size());
        for (Host host : hosts) {
            if (host != null) {
                result.add(host);
            }
        }
        return result;
    }
}
