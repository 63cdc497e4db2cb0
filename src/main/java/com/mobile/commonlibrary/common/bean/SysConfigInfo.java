/*
 * The app's own system settings as SysConfigUtil keeps them: onlySupportHttp forces plain HTTP
 * whatever the server offers. Written with fastjson (getters) and read with gson (fields).
 */
package com.mobile.commonlibrary.common.bean;

public class SysConfigInfo {

    private boolean onlySupportHttp;

    public boolean isOnlySupportHttp() {
        return onlySupportHttp;
    }

    public void setOnlySupportHttp(boolean onlySupportHttp) {
        this.onlySupportHttp = onlySupportHttp;
    }
}
