package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 应用升级：通过应用市场升级
 */
public class AppUpdata {
    private static final String TAG = "AppUpdata";
    //升级方式：应用市场
    public static final int DOWNLOAD_TYPE_MARKET = 1;

    /**
     * 升级方式为应用市场时打开本应用在市场中的页面
     *
     * @return true 已打开应用市场；false 不是应用市场升级或设备上没有应用市场
     */
    public static boolean goToAppMarket(Activity activity, int downloadType) {
        if (activity == null || downloadType != DOWNLOAD_TYPE_MARKET) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // resolveActivity is null when no installed app handles market links; checking first
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            BCLLog.e(TAG, "no app market");
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
