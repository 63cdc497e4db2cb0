/*
 * Month calendar for the D-pad: a week-day bar over one SimpleMonthView. It shows Gregorian
 * months, or Persian months when the layout sets cw_calendar_persian. Dates going in and out
 * (scrollToCalendar, the select and month-change listeners) are Gregorian; getCurYear/getCurMonth
 * and the keys of the marked days (setSchemeDate, TDCalendar.toString) are in the calendar shown.
 * Days after today are out of range: picking one reports onCalendarOutOfRange.
 */
package com.pellarel.calendarviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.pellarel.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses only draw. This class owns the single MonthView and links it to the listeners. The
 * grid calls back onItemSelected, switchFocus and getSchemeDates, and the scroll methods change
 * the month through showMonth so that the listeners hear of it.
 */
public class CalendarView extends LinearLayout {

    private static final String TAG = "CalendarView";

    /**
     * Read once from the layout and final, so the grid's calendar never changes after construction
     * and every conversion below can rely on it.
     */
    private final boolean isPersian;
    /**
     * Only used for Gregorian grids; Persian grids and their week bar start on Saturday whatever
     * this holds.
     */
    private int weekStart = Calendar.SUNDAY;
    private final LinearLayout weekBar;
    private final MonthView monthView;
    /**
     * Never null: setSchemeDate swaps null for an empty map, and MonthView reads this map on every
     * draw.
     */
    private Map<String, TDCalendar> schemeDates = new HashMap<>();

    private CalendarLisenter.OnCalendarSelectListener calendarSelectListener;
    private CalendarLisenter.OnYearChangeListener yearChangeListener;
    private CalendarLisenter.OnMonthChangeListener monthChangeListener;
    private CalendarLisenter.OnSwitchFocusListener switchFocusListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CWCalendarView);
        isPersian = array.getBoolean(R.styleable.CWCalendarView_cw_calendar_persian, false);
        array.recycle();

        setOrientation(VERTICAL);
        // The layout takes focus only when no child wants it, so D-pad focus lands on the
        // focusable month grid.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new SimpleMonthView(context);
        monthView.setCalendarView(this);
        // Height 0 with weight 1: the grid gets the height left under the week bar.
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // today() is in the shown calendar, so the first grid is the current Persian or Gregorian
        // month; no listener fires for it.
        TDCalendar today = today();
        monthView.setup(today.getYear(), today.getMonth(), isPersian, weekStart);
        updateWeekBar();
    }

    public void setOnCalendarSelectListener(CalendarLisenter.OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnYearChangeListener(CalendarLisenter.OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(CalendarLisenter.OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnSwitchFocusListener(CalendarLisenter.OnSwitchFocusListener listener) {
        switchFocusListener = listener;
    }

    public void setWeekStarWithSun() {
        setWeekStart(Calendar.SUNDAY);
    }

    public void setWeekStarWithSat() {
        setWeekStart(Calendar.SATURDAY);
    }

    private void setWeekStart(int start) {
        weekStart = start;
        // Saved before setup, which rebuilds the cells and resets the cursor to -1.
        int selected = monthView.mCurrentItem;
        TDCalendar cell = monthView.getCurrentCalendar();
        monthView.setup(monthView.mYear, monthView.mMonth, isPersian, weekStart);
        // The day's index moves with the number of leading cells, so the cursor is looked up again
        // by day. A cursor on a padding cell of a neighbouring month is dropped. mCurrentItem is
        // set directly, so the select listener is not called again.
        if (selected >= 0 && cell != null && cell.isCurrentMonth()) {
            monthView.mCurrentItem = monthView.indexOfDay(cell.getDay());
        }
        updateWeekBar();
    }

    /**
     * Year of the month shown, in the calendar shown.
     */
    public int getCurYear() {
        return monthView.mYear;
    }

    /**
     * Month (1 to 12) shown, in the calendar shown.
     */
    public int getCurMonth() {
        return monthView.mMonth;
    }

    /**
     * Days to mark, keyed by TDCalendar.toString of days in the calendar shown.
     */
    public void setSchemeDate(Map<String, TDCalendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, TDCalendar>() : schemeDates;
        // Only a redraw is needed: the cells stay, and onDraw looks each cell's key up in the new
        // map.
        monthView.invalidate();
    }

    Map<String, TDCalendar> getSchemeDates() {
        return schemeDates;
    }

    public void scrollToPre(boolean smoothScroll) {
        scrollMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        scrollMonth(1);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence +1 for the 1-to-12 month scrollToCalendar expects.
        scrollToCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the month of a Gregorian day and puts the cursor on that day.
     */
    public void scrollToCalendar(int year, int month, int day) {
        // Converted to the shown calendar first, because the grid and indexOfDay work in it.
        TDCalendar target = isPersian ? PersianCalenderUtil.gregorianToPersian(year, month, day) : new TDCalendar(year, month, day);
        showMonth(target.getYear(), target.getMonth());
        // setup in showMonth cleared the cursor; if the day is not found it stays cleared,
        // otherwise setCurrentItem reports it to the select listener with isClick false.
        int index = monthView.indexOfDay(target.getDay());
        if (index >= 0) {
            monthView.setCurrentItem(index);
        }
    }

    private void scrollMonth(int offset) {
        int year;
        int month;
        if (isPersian) {
            // Persian month arithmetic, including the year wrap, is left to
            // PersianCalenderUtil.addMonth.
            TDCalendar next = PersianCalenderUtil.addMonth(new TDCalendar(monthView.mYear, monthView.mMonth, 1), offset);
            year = next.getYear();
            month = next.getMonth();
        } else {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time of day, and starting from day 1 means add() never
            // clamps a month's end: month 12 of year Y plus 1 gives month 1 of Y+1.
            calendar.clear();
            calendar.set(monthView.mYear, monthView.mMonth - 1, 1);
            calendar.add(Calendar.MONTH, offset);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        }
        showMonth(year, month);
    }

    private void showMonth(int year, int month) {
        // Read before setup overwrites them, so the listeners fire only on a real change.
        int oldYear = monthView.mYear;
        int oldMonth = monthView.mMonth;
        monthView.setup(year, month, isPersian, weekStart);
        if (year != oldYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if ((year != oldYear || month != oldMonth) && monthChangeListener != null) {
            // The 1st is tagged with the shown calendar, so toGregorian converts a Persian month
            // and merely copies a Gregorian one.
            TDCalendar first = toGregorian(new TDCalendar(year, month, 1).setPersian(isPersian));
            monthChangeListener.onMonthChange(first.getYear(), first.getMonth(), first.getDay());
        }
    }

    /**
     * Called by the month grid when its cursor moves (isClick false) or a day is picked (true).
     */
    void onItemSelected(TDCalendar cell, boolean isClick) {
        if (calendarSelectListener == null) {
            return;
        }
        // Listeners always get a Gregorian copy, never the grid's own cell.
        TDCalendar gregorian = toGregorian(cell);
        // Only a pick is range-checked: the cursor may still move onto later days, and those moves
        // are reported with isClick false.
        if (isClick && isAfterToday(gregorian)) {
            BCLLog.i(TAG, "out of range " + gregorian);
            calendarSelectListener.onCalendarOutOfRange(gregorian);
            return;
        }
        calendarSelectListener.onCalendarSelect(gregorian, isClick);
    }

    boolean switchFocus(boolean isLeft) {
        if (switchFocusListener == null) {
            // False leaves the key unhandled in MonthView.onKeyDown, so the system can move focus
            // itself.
            return false;
        }
        switchFocusListener.onSwitchFocus(isLeft);
        return true;
    }

    private TDCalendar toGregorian(TDCalendar cell) {
        if (!cell.isPersian()) {
            return new TDCalendar(cell);
        }
        return PersianCalenderUtil.persianToGregorian(cell.getYear(), cell.getMonth(), cell.getDay());
    }

    private TDCalendar today() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        return isPersian ? PersianCalenderUtil.gregorianToPersian(year, month, day) : new TDCalendar(year, month, day);
    }

    private static boolean isAfterToday(TDCalendar gregorian) {
        Calendar now = Calendar.getInstance();
        // yyyyMMdd read as an integer sorts like the date itself: year Y, month 3, day 5 gives
        // Y*10000+305. TDCalendar.toString writes the same digits, so parseInt makes the two
        // directly comparable.
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return Integer.parseInt(gregorian.toString()) > today;
    }

    private void updateWeekBar() {
        weekBar.removeAllViews();
        // getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7); index 0 is unused.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // Matches setup, which ignores weekStart for Persian grids.
        int start = isPersian ? Calendar.SATURDAY : weekStart;
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.cw_calendar_other_month_text_color));
            // Rotates through the 1-to-7 range starting at start: with SATURDAY (7), i=0 gives
            // 6%7+1=7 and i=1 gives 1, Sunday.
            label.setText(names[(start - 1 + i) % 7 + 1]);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
