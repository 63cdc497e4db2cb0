package com.mobile.basesdk.callback;

/**
 * 设备SDK的全局通知 (e.g. arg1 -11: the local database is damaged)
 */
public interface MainNotifyListener {
    void MainNotifyFun(int msg, int arg1, String arg2, int arg3, Object arg4);
}
