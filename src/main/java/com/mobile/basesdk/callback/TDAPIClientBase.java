/*
 * SDK 公共客户端: answers the system's view of the network for the data SDK
 * (TDDataSDKOtherManager asks it before probing a server).
 */
package com.mobile.basesdk.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

public class TDAPIClientBase {

    private static volatile TDAPIClientBase instance;

    private TDAPIClientBase() {
    }

    public static TDAPIClientBase getInstance() {
        if (instance == null) {
            synchronized (TDAPIClientBase.class) {
                if (instance == null) {
                    instance = new TDAPIClientBase();
                }
            }
        }
        return instance;
    }

    /**
     * 系统是否有可用网络
     */
    public boolean isNetWorkOnLine() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
