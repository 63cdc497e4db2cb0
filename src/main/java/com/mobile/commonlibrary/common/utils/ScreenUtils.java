/*
 * Measures the screen's real pixel size, falling back to the display metrics, and scales sizes
 * from a 1920x1080 design to pixels. Those conversions prefer the TV size cached in the two public
 * static fields when it is positive. The class also converts dp, tests for a 16:9 screen, reports
 * the notch and the status bar height, and matches the two-screen layout styles against UIMacro
 * constants.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.UIMacro;

/**
 * 屏幕尺寸：设计稿（1920x1080）尺寸到实际像素的换算，分屏样式判断
 */
public class ScreenUtils {
    //设计稿尺寸
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;

    //首页记录的电视屏幕宽高
    public static int cacheTVScreenWidth;
    /**
     * Both stay 0 until code elsewhere assigns them; while they are 0, the methods below measure
     * the screen on every call.
     */
    public static int cacheTVScreenHeight;

    /**
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    /**
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * A new Point is made on every call, so callers may keep or change it freely.
     */
    private static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealSize includes the system bar areas, so it can be larger than the display
            // metrics size.
            wm.getDefaultDisplay().getRealSize(point);
        }
        // When the window service is missing or reports a zero size, the resource display metrics
        // are used instead.
        if (point.x <= 0 || point.y <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    /**
     * 设计稿宽度换算为实际像素
     */
    public static int designSize2RealWidth(int designSize) {
        int width = cacheTVScreenWidth > 0 ? cacheTVScreenWidth : getScreenWidth(Utils.getApp());
        // Multiplying before dividing keeps precision in integer math, and the result truncates:
        // design 960 on a 1280-wide screen gives 960*1280/1920 = 640.
        return designSize * width / DESIGN_WIDTH;
    }

    /**
     * 设计稿高度换算为实际像素
     */
    public static int designSize2RealHeight(int designSize) {
        int height = cacheTVScreenHeight > 0 ? cacheTVScreenHeight : getScreenHeight(Utils.getApp());
        // Same integer scaling as the width: design 540 on a 720-high screen gives 540*720/1080 =
        // 360.
        return designSize * height / DESIGN_HEIGHT;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @return 竖屏时的屏幕宽度（屏幕宽高中较小的一边）
     */
    public static int getCacheVerScreenWidth() {
        // The cache is used only when both sides are set; otherwise the screen is measured live.
        if (cacheTVScreenWidth > 0 && cacheTVScreenHeight > 0) {
            return Math.min(cacheTVScreenWidth, cacheTVScreenHeight);
        }
        Point point = getScreenSize(Utils.getApp());
        return Math.min(point.x, point.y);
    }

    /**
     * 屏幕是否为16:9
     */
    public static boolean isScreenRatio16_9(Context context) {
        Point point = getScreenSize(context);
        int longSide = Math.max(point.x, point.y);
        int shortSide = Math.min(point.x, point.y);
        // Orientation does not matter because the long side is divided by the short one. 1920x1080
        // gives 1.7778, within 0.01 of 16/9, while 2340x1080 gives 2.1667 and fails. The shortSide
        // check avoids dividing by zero.
        return shortSide > 0 && Math.abs((float) longSide / shortSide - 16f / 9f) < 0.01f;
    }

    /**
     * 是否为刘海屏
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // Display cutout information exists only from API 28 (P), so older systems always report
        // no notch.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so a call made before the
        // window is shown reports no notch.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * @return 状态栏高度（像素）
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform dimen by name; the 0 fallback covers a system that does not define
        // it.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 两分屏的大小窗模式
     */
    public static boolean isShowSmallWindowScreen(int screenNum, int screenStyle) {
        return screenNum == 2 && screenStyle == UIMacro.SCREEN_STYLE_SMALL_WINDOW;
    }

    /**
     * 两分屏的上下模式
     */
    public static boolean isShowTwoUpDownScreen(int screenNum, int screenStyle) {
        return screenNum == 2 && screenStyle == UIMacro.SCREEN_STYLE_UP_DOWN;
    }
}
