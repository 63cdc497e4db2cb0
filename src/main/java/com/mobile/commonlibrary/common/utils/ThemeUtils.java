/*
 * Resolves a theme attribute to a color int, returning an inline color value directly and
 * otherwise loading the color resource the attribute refers to.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * 主题工具
 */
public class ThemeUtils {

    /**
     * @param attr 主题中的颜色属性
     * @return 当前主题中该属性的颜色，主题中没有时为0（透明）
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed; a false result means the theme does not
        // define the attribute.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Values that are not color ints, such as a reference to a color state list resource, are
        // loaded through their resource id.
        return ContextCompat.getColor(context, value.resourceId);
    }
}
