/*
 * Returns the device list sort type by passing the context straight to AppUtils.getDevSortType.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

/**
 * 设备列表的管理设置
 */
public class CLManagerDevUtil {

    /**
     * @return 设备列表排序方式（与 AppUtils.getDevSortType 同一设置）
     */
    public static int getDevSortType(Context context) {
        return AppUtils.getDevSortType(context);
    }
}
