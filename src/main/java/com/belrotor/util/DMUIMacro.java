/*
 * Holds constants shared by the device module: a log tag, numeric UI states for a device row and
 * codes for sort order.
 */
package com.belrotor.util;

/**
 * 2、静态常量数据存储类
 */
public class DMUIMacro {
    public final static String TAG_DEVICE_MODULE = "【BCLI-DeviceModule】";

    /*---------视图服务器UI状态---------*/
    public final static int VIEW_DEV_STATUS_CONNECT = 0;
    public final static int VIEW_DEV_STATUS_READY_TO_PLAY = 1;
    public final static int VIEW_DEV_STATUS_DISCONNECT = 2;
    public final static int VIEW_DEV_STATUS_WIFI_AP = 3;
    public final static int VIEW_DEV_STATUS_NO_ACTIVE = 4;
    /*---------END---------*/

    /*---------排序方式---------*/
    public final static int VIEW_DEV_SORT_ADD_TIME = 0; // 添加时间
    public final static int VIEW_DEV_SORT_USE_COUNTS = 1; //使用次数
    public final static int VIEW_DEV_SORT_DEV_NAME = 2; //设备名称


    /*---------END---------*/

}
