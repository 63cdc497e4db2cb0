/*
 * Persists a handful of UI and playback settings in SharedPreferences, each in its own private
 * preferences file, with a getter that returns a fixed default when nothing has been saved. Every
 * setter opens the file, writes one value through an editor and calls apply. apply updates the
 * in-memory copy at once and writes to disk in the background, so a getter called right after sees
 * the new value. A getter and setter pair must use the same file name and key to read back what
 * was written.
 */
package com.pellarel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Only static methods; all state lives in the preferences files, so nothing is held in the class
 * between calls.
 */
public class CWLocalConfigUtil {
    /**
     * Returns 1 when no decoder type has been stored yet; the int is stored as given, with no
     * range check.
     */
    public static int getCurrentDecoderType(Context context) {
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("decoderType", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getInt("decoderType", 1);
    }

    /**
     * The context must not be null here, unlike in the timeline methods below, since it is
     * dereferenced straight away.
     */
    public static void setCurrentDecoderType(Context context, int type) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("decoderType", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putInt("decoderType", type);
        //4,提交事物
        edit.apply();
    }

    /**
     * Reads from the same file and key that setIntercomType writes, and defaults to false.
     */
    public static boolean getIntercomType(Context context) {
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("intercomType", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getBoolean("intercomType", false);
    }

    /**
     * The flag is stored as-is under the key intercomType, in a file of the same name.
     */
    public static void setIntercomType(Context context, boolean isBinoculars) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("intercomType", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("intercomType", isBinoculars);
        //4,提交事物
        edit.apply();
    }

    /**
     * Defaults to false and is paired with setDoubleClickType through the shared file and key
     * doubleClickType.
     */
    public static boolean geDoubleClickType(Context context) {
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("doubleClickType", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getBoolean("doubleClickType", false);
    }

    public static void setDoubleClickType(Context context, boolean type) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("doubleClickType", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("doubleClickType", type);
        //4,提交事物
        edit.apply();
    }

    /**
     * Writes under the file and key VideoCoverType; a reader must use exactly the same capitalised
     * name.
     */
    public static void setVideoCoverType(Context context, boolean type) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoCoverType", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("VideoCoverType", type);
        //4,提交事物
        edit.apply();
    }

    public static void setVideoThumbnailType(Context context, boolean type) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoThumbnailType", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("VideoThumbnailType", type);
        //4,提交事物
        edit.apply();
    }

    /**
     * Unlike the other boolean settings this one defaults to true, so thumbnails count as on until
     * they are set to false.
     */
    public static boolean getVideoThumbnailType(Context context) {
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("VideoThumbnailType", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getBoolean("VideoThumbnailType", true);
    }

    /**
     * 获取回放的模式
     */
    public static boolean getPlayBackStyle(Context context) {
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("PlayBackStyleMode", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getBoolean("PlayBackStyleMode", false);
    }

    /**
     * 设置回放的模式
     */
    public static void setPlayBackStyle(Context context, boolean b) {
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("PlayBackStyleMode", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("PlayBackStyleMode", b);
        //4,提交事物
        edit.apply();
    }

    /**
     * 保存时间轴窗口列表展开状态
     *
     * @param isExpand true: 展开通道列表; false:隐藏通道列表
     */
    public static void setTimeLineChannelExpand(Context context, boolean isExpand) {
        // A null context is silently ignored, so nothing is stored and the next read still yields
        // its default.
        if (context == null) {
            return;
        }
        //1,设置SharedPreferences存储的title
        SharedPreferences sharedPreferences = context.getSharedPreferences("TimeLineChannel", Context.MODE_PRIVATE);
        //2,获取编辑器（修改器）
        SharedPreferences.Editor edit = sharedPreferences.edit();
        //3,进行存储
        edit.putBoolean("expand", isExpand);
        //4,提交事物
        edit.apply();
    }


    /**
     * 获取时间轴窗口列表展开状态
     */
    public static boolean getTimeLineChannelExpand(Context context) {
        // With no context, or nothing stored, the list counts as expanded (true), which matches
        // the getBoolean default below.
        if (context == null) {
            return true;
        }
        // 通过SharedPreferences使用
        SharedPreferences sharedPreferences = context.getSharedPreferences("TimeLineChannel", Context.MODE_PRIVATE);
        // 获取
        return sharedPreferences.getBoolean("expand", true);
    }
}
