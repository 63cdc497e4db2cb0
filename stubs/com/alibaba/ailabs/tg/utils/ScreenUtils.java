/*
 * Stand-in for the unserved com.alibaba.ailabs.tg.utils.ScreenUtils (PrivacyDialogUtil): the
 * screen size in pixels from the display metrics.
 */
package com.alibaba.ailabs.tg.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
