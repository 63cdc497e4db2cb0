/*
 * Draws one month grid cell by cell on top of MonthView. A filled circle marks the selected day
 * and another marks today. A small gradient dot near the cell bottom marks days that have a
 * scheme, and the day number is drawn in a paint chosen by the cell's state. onPreviewHook sets
 * the radii that the draw hooks reuse.
 */
package com.pellarel.calendarviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 显示在 MonthViewPager 的 View 中
 */
public class SimpleMonthView extends MonthView {

    private int mRadius;
    private int mRadiusScheme;

    public SimpleMonthView(Context context) {
        super(context);
    }

    /**
     * Integer division runs before the multiply, so a 100-pixel cell gives 100 / 6 = 16 and then
     * 48, not 50. The scheme dot keeps a fixed 4-pixel radius.
     */
    @Override
    protected void onPreviewHook() {
        // 选中圆与标记圆的半径
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 3;
        mRadiusScheme = 4;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus,direction,previouslyFocusedRect);
        BCLLog.i("SimpleMonthView", "onFocusChanged "+ gainFocus + " direction:" + direction + " mCurrentItem:" + mCurrentItem + " mMonth:" + mMonth);
        // When focus arrives while mCurrentItem is -1, cell index 6 is made current so focus lands
        // on a cell.
        if(gainFocus && mCurrentItem == -1){
            setCurrentItem(6);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme) {
        // Centered in the cell with mRadius from onPreviewHook. That hook must have run first, or
        // the radius is still 0.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, TDCalendar calendar, int x, int y) {
        if (canvas == null) {
            BCLLog.e("onDrawScheme", "canvas is null");
            return;
        }
        if (calendar == null) {
            BCLLog.e("onDrawScheme", "calendar is null");
            return;
        }
        // The dot sits 8 pixels above the cell bottom, centered horizontally.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight - 8;
        Shader mLinearGradient;
        // The gradient runs top to bottom across the dot's diameter. It is built anew on each call
        // because it depends on the cell position.
        mLinearGradient = new LinearGradient(cx, cy - mRadiusScheme, cx, cy + mRadiusScheme,
                new int[]{0xFF1BC7FF, 0xFF166CEE},
                null, Shader.TileMode.CLAMP);
        mSchemePaint.setShader(mLinearGradient);
        canvas.drawCircle(cx, cy, mRadiusScheme, mSchemePaint);
        // Cleared so that later draws with mSchemePaint are not tinted by this cell's gradient.
        mSchemePaint.setShader(null);
    }

    @Override
    protected void onDrawText(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Paint priority: selected first, then today, then in-month days (scheme or normal paint),
        // and otherwise the other-month paint for padding cells.
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected boolean onDrawCurrentDay(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme) {

        // Null input is only logged, and the method still returns true.
        if (canvas == null) {
            BCLLog.e("onDrawCurrentDay", "canvas is null");
            return true;
        }

        if (calendar == null) {
            BCLLog.e("onDrawCurrentDay", "calendar is null");
            return true;
        }
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, mRadius, mCurDayPaint);
        }
        return true;
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }
}
