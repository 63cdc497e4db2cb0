/*
 * One month grid of CalendarView, whole weeks of 7 cells, padded with days of the neighbouring
 * months. The owner fills it with setup; the cell under the D-pad cursor is mCurrentItem (-1 for
 * none). Left/right/up/down move the cursor (leaving the grid sideways hands focus back to the
 * owner), the centre key picks the cell. onDraw lays the cells out and leaves the drawing of each
 * cell to the subclass hooks: the current day, the selected cell, the scheme mark and the text.
 */
package com.pellarel.calendarviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mobile.pellarel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cells, the cursor and the key handling, and leaves all painting to subclasses.
 * Selection and focus hand-off reach no one until setCalendarView has been called.
 */
public abstract class MonthView extends View {

    /**
     * Columns per row; cell i sits in column i % 7 and row i / 7.
     */
    private static final int WEEK_DAYS = 7;

    /** 当前显示的年月（显示所用的历法） */
    protected int mYear;
    protected int mMonth;
    /** 光标所在的格子，-1 表示没有 */
    protected int mCurrentItem = -1;
    /**
     * Cell size in pixels, recomputed at the start of every onDraw from the view's size and the
     * row count.
     */
    protected int mItemWidth;
    protected int mItemHeight;
    /** 文字基线相对格子顶部的位置 */
    protected float mTextBaseLine;

    /**
     * Text paints are centred, so subclasses pass the cell's horizontal centre as x.
     */
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mCurDayPaint = new Paint();

    /**
     * Row-major cells of the shown grid, padding included; setup replaces the whole list.
     */
    protected final List<TDCalendar> mItems = new ArrayList<>();

    private CalendarView mCalendarView;

    public MonthView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 14 sp turned into pixels, so the text follows the user's font scale.
        float textSize = context.getResources().getDisplayMetrics().scaledDensity * 14;
        initTextPaint(mCurMonthTextPaint, R.color.cw_calendar_text_color, textSize, false);
        initTextPaint(mOtherMonthTextPaint, R.color.cw_calendar_other_month_text_color, textSize, false);
        initTextPaint(mSchemeTextPaint, R.color.cw_calendar_text_color, textSize, true);
        initTextPaint(mSelectTextPaint, R.color.cw_calendar_text_color, textSize, true);
        initTextPaint(mCurDayTextPaint, R.color.cw_calendar_text_color, textSize, false);
        initFillPaint(mSelectedPaint, R.color.cw_calendar_selected_color);
        initFillPaint(mSchemePaint, R.color.cw_calendar_scheme_color);
        initFillPaint(mCurDayPaint, R.color.cw_calendar_current_day_color);
    }

    private void initTextPaint(Paint paint, int colorId, float textSize, boolean bold) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private void initFillPaint(Paint paint, int colorId) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
    }

    void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
    }

    /**
     * Shows a month: Gregorian grids start on the given week day (Calendar.SUNDAY or SATURDAY),
     * Persian grids on Saturday as PersianCalenderUtil lays them out.
     */
    void setup(int year, int month, boolean persian, int weekStart) {
        mYear = year;
        mMonth = month;
        // An old index would point at a different day in the new grid.
        mCurrentItem = -1;
        ArrayList<TDCalendar> items = new ArrayList<>();
        if (persian) {
            PersianCalenderUtil.getYearMonthDays(items, year, month);
        } else {
            // Read once per setup; a grid left on screen past midnight keeps the old today flag
            // until the next setup.
            Calendar today = Calendar.getInstance();
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(year, month - 1, 1);
            // Padding cells before the 1st. If the 1st is a Wednesday (4), weekStart SUNDAY (1)
            // gives (4-1+7)%7 = 3 cells, and SATURDAY (7) gives (4-7+7)%7 = 4.
            int leading = (day.get(Calendar.DAY_OF_WEEK) - weekStart + WEEK_DAYS) % WEEK_DAYS;
            int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Completes the last row: 3 leading cells plus 31 days make 34, 34%7 = 6, so 1
            // trailing cell and 35 in all. The outer %7 makes an already full last row need 0
            // cells, not 7.
            int trailing = (WEEK_DAYS - (leading + days) % WEEK_DAYS) % WEEK_DAYS;
            // Steps back into the previous month so the loop can walk the grid one day at a time.
            day.add(Calendar.DAY_OF_MONTH, -leading);
            for (int i = 0; i < leading + days + trailing; i++) {
                TDCalendar cell = new TDCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                // Padding days get isCurrentMonth false, which indexOfDay and the cursor restore
                // rely on. Today is found by comparing year and day of year.
                cell.setCurrentMonth(cell.getYear() == year && cell.getMonth() == month)
                        .setCurrentDay(day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
                        .setPersian(false);
                items.add(cell);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // The grid is built in a local list and only then copied into mItems.
        mItems.clear();
        mItems.addAll(items);
        // The row count can change between months, and onMeasure sizes the view from it.
        requestLayout();
        invalidate();
    }

    /**
     * Index of the cell of the shown month with this day, or -1.
     */
    int indexOfDay(int day) {
        for (int i = 0; i < mItems.size(); i++) {
            TDCalendar cell = mItems.get(i);
            // Only cells of the shown month match, so a trailing cell for day 1 of the next month
            // is never returned.
            if (cell.isCurrentMonth() && cell.getDay() == day) {
                return i;
            }
        }
        return -1;
    }

    TDCalendar getCurrentCalendar() {
        // Also covers the -1 left by setup.
        if (mCurrentItem < 0 || mCurrentItem >= mItems.size()) {
            return null;
        }
        return mItems.get(mCurrentItem);
    }

    /**
     * Moves the cursor to a cell and tells the owner which day is now selected.
     */
    protected void setCurrentItem(int index) {
        // Out-of-range indexes are ignored and the owner is not notified.
        if (index < 0 || index >= mItems.size()) {
            return;
        }
        mCurrentItem = index;
        invalidate();
        if (mCalendarView != null) {
            // isClick false means a cursor move, not a pick, so CalendarView skips the range
            // check.
            mCalendarView.onItemSelected(mItems.get(index), false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // 未限定高度时，格子取正方形
            height = width / WEEK_DAYS * Math.max(1, getLineCount());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Under AT_MOST the parent's limit caps the square height.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    private int getLineCount() {
        return (mItems.size() + WEEK_DAYS - 1) / WEEK_DAYS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lines = getLineCount();
        // An empty grid draws nothing, which also keeps the row height below from dividing by
        // zero.
        if (lines == 0) {
            return;
        }
        // Integer division: a width of 965 gives 137 per cell and leaves 6 pixels unused on the
        // right.
        mItemWidth = getWidth() / WEEK_DAYS;
        mItemHeight = getHeight() / lines;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so a cell 100 high with ascent -13 and
        // descent 3 puts the baseline at 50 + 5 = 55 from the cell's top.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        // Fetched once per draw. The keys are TDCalendar.toString in the shown calendar, as the
        // cells are.
        Map<String, TDCalendar> schemes = mCalendarView == null ? null : mCalendarView.getSchemeDates();
        for (int i = 0; i < mItems.size(); i++) {
            TDCalendar cell = mItems.get(i);
            int x = (i % WEEK_DAYS) * mItemWidth;
            int y = (i / WEEK_DAYS) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = schemes != null && schemes.containsKey(cell.toString());
            boolean isSelected = i == mCurrentItem;
            // Drawn first, so the selected and scheme backgrounds paint over it and the text goes
            // on top of everything.
            if (cell.isCurrentDay()) {
                onDrawCurrentDay(canvas, cell, x, y, hasScheme);
            }
            if (isSelected) {
                // The subclass decides whether the scheme mark also shows on the selected cell.
                boolean drawScheme = onDrawSelected(canvas, cell, x, y, hasScheme);
                if (drawScheme && hasScheme) {
                    onDrawScheme(canvas, cell, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, cell, x, y);
            }
            onDrawText(canvas, cell, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without cells the cursor has nowhere to go, so every key gets the default handling.
        if (mItems.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Column 0, the first cell or no cursor (-1) hands focus left to the owner instead
                // of wrapping to the row above.
                if (mCurrentItem <= 0 || mCurrentItem % WEEK_DAYS == 0) {
                    return mCalendarView != null && mCalendarView.switchFocus(true);
                }
                setCurrentItem(mCurrentItem - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The last column or the last cell hands focus right. With no cursor, -1 % 7 is -1
                // in Java, so the key moves the cursor onto cell 0.
                if (mCurrentItem % WEEK_DAYS == WEEK_DAYS - 1 || mCurrentItem + 1 >= mItems.size()) {
                    return mCalendarView != null && mCalendarView.switchFocus(false);
                }
                setCurrentItem(mCurrentItem + 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mCurrentItem - WEEK_DAYS < 0) {
                    // From the top row the key gets the default handling, which lets focus leave
                    // the grid upward.
                    return super.onKeyDown(keyCode, event);
                }
                setCurrentItem(mCurrentItem - WEEK_DAYS);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // From the bottom row, or with no cursor, down gets the default handling.
                if (mCurrentItem < 0 || mCurrentItem + WEEK_DAYS >= mItems.size()) {
                    return super.onKeyDown(keyCode, event);
                }
                setCurrentItem(mCurrentItem + WEEK_DAYS);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A pick needs a cursor; CalendarView then checks the day against today.
                TDCalendar cell = getCurrentCalendar();
                if (cell != null && mCalendarView != null) {
                    mCalendarView.onItemSelected(cell, true);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs once per draw, after the cell size is known.
     */
    protected abstract void onPreviewHook();

    /**
     * Runs before each cell is drawn, with its top-left corner.
     */
    protected abstract void onLoopStart(int x, int y);

    /**
     * Draws the selected cell's background; true also draws the scheme mark on it.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme);

    /**
     * Called for an unselected cell with a scheme, and for the selected cell when onDrawSelected
     * returned true.
     */
    protected abstract void onDrawScheme(Canvas canvas, TDCalendar calendar, int x, int y);

    /**
     * Called last for every cell, so the text lies over all backgrounds.
     */
    protected abstract void onDrawText(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Called for the cell flagged as today, before the selection and scheme hooks.
     */
    protected abstract boolean onDrawCurrentDay(Canvas canvas, TDCalendar calendar, int x, int y, boolean hasScheme);
}
