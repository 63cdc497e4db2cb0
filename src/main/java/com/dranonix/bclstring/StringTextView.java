/*
 * Replaces the text inflated from android:text with BCLStringUtils' lookup of the same resource,
 * so a downloaded entry wins over the built-in string.
 */
package com.dranonix.bclstring;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 布局里 android:text 引用字符串资源时，文字经过BCLStringUtils（下载的词条优先）
 */
public class StringTextView extends AppCompatTextView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public StringTextView(Context context) {
        super(context);
    }

    public StringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyEntryText(attrs);
    }

    public StringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyEntryText(attrs);
    }

    private void applyEntryText(AttributeSet attrs) {
        // Gives 0 when android:text is missing or is literal text rather than a string reference;
        // the inflated text is then left as it was.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (resId != 0) {
            setText(BCLStringUtils.getEntryString(getResources(), resId));
        }
    }
}
