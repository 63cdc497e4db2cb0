/*
 * The letter side bar of the area picker: it draws the index letters top to bottom, evenly
 * spaced. filterSupport is the letter order AreaUtil groups the countries by; areas whose name
 * starts with none of them go under "#".
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AreaSideBar extends View {

    public static final String[] filterSupport = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AreaSideBar(Context context) {
        this(context, null);
    }

    public AreaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getHeight() / filterSupport.length;
        if (itemHeight <= 0) {
            return;
        }
        paint.setTextSize(itemHeight * 0.7f);
        for (int i = 0; i < filterSupport.length; i++) {
            canvas.drawText(filterSupport[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }
}
