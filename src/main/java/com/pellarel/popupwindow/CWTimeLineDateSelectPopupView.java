/*
 * A date-picker popup attached beside an anchor, with a CalendarView, a month title and left and
 * right arrows. getImplLayoutId reads the Iran time switch and picks the layout. initPopupContent
 * reads the same flag to start weeks on Saturday or Sunday, so the layout must be chosen first. A
 * queryDate string of the form year-month-day scrolls the calendar when the content is built and
 * again after showing. recordData holds day indexes that are marked as scheme days in the month
 * currently shown. Clicking a date reports it with a fixed time of "00:00:00", each month change
 * updates the title and is forwarded, and the back key closes the popup.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellarel.calendarviewpager.CalendarLisenter;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.calendarviewpager.TDCalendar;
import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName CWTimeLineDateSelectPopupView
 * @Description 日历选择的popupView
 */
public class CWTimeLineDateSelectPopupView extends HorizontalAttachPopupView implements View.OnClickListener, CalendarLisenter.OnCalendarSelectListener, CalendarLisenter.OnYearChangeListener, CalendarLisenter.OnMonthChangeListener {

    private ImageView leftArrowIv;
    private ImageView rightArrowIv;

    private TextView titleCurrentMonth;//当前月份
    private CalendarView mCalendarView;//日历控件

    /**
     * Optional receiver for date clicks and month changes. Each call checks it for null.
     */
    private AMAlarmDateSelectDelegate delegate;

    /**
     * Set in getImplLayoutId and read in initPopupContent.
     */
    private boolean iranTimeSwitch = false;


    private String queryTime;
    private String queryTimeTemp;

    /**
     * Holds the date to open on, and afterwards the last clicked date, as year-month-day without
     * zero padding.
     */
    private String queryDate;

    //增加颜色日期筛选 需要遍历的
    protected List<Integer> recordData = new ArrayList<>();


    public CWTimeLineDateSelectPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupWidth() {
        // 245 dp converted to pixels for the current screen density. The height below uses 235 dp
        // the same way.
        return XPopupUtils.dp2px(getContext(), 245f);
    }

    @Override
    protected int getPopupHeight() {
        return XPopupUtils.dp2px(getContext(), 235f);
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Clears the pending time before queryDate is applied again.
        updateTime("");
        if (TextUtils.isEmpty(queryDate)) return;
        // Split on '-'. Three or more parts are read as year, month and day. Fewer parts leave the
        // calendar where it is, and a part that is not a number makes parseInt throw.
        String[] curArrs = queryDate.split("-");
        if (curArrs.length > 2) {
            mCalendarView.scrollToCalendar(Integer.parseInt(curArrs[0]), Integer.parseInt(curArrs[1]), Integer.parseInt(curArrs[2]));
            updateTime(queryTimeTemp);
        }
        // Marks are applied again for the month that is shown after scrolling.
        setSchemeDay();
    }

    @Override
    protected int getImplLayoutId() {
        iranTimeSwitch = AppUtils.getIranTimeSwitch(getContext());
        return iranTimeSwitch ? R.layout.cw_iran_date_select_pop_view : R.layout.cw_date_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mCalendarView = findViewById(R.id.playback_calendar);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnSwitchFocusListener(new CalendarLisenter.OnSwitchFocusListener() {
            @Override
            public void onSwitchFocus(boolean isLeft) {
                // The calendar asks to hand focus over at its edges. Left goes to the left arrow,
                // anything else to the right arrow.
                if (isLeft) {
                    leftArrowIv.requestFocus();
                } else {
                    rightArrowIv.requestFocus();
                }
            }
        });
        if (iranTimeSwitch) {
            mCalendarView.setWeekStarWithSat();
        } else {
            mCalendarView.setWeekStarWithSun();
        }
        titleCurrentMonth = findViewById(R.id.tv_current_month);
        leftArrowIv = findViewById(R.id.iv_left_arrow);
        rightArrowIv = findViewById(R.id.iv_right_arrow);
        leftArrowIv.setOnClickListener(this);
        rightArrowIv.setOnClickListener(this);
        // Marks are only drawn when setSelectedDayByRecord ran before the content was built, since
        // recordData is empty otherwise.
        resetDateTime();
        setSchemeDay();
    }

    private void setSchemeDay() {
        // An empty recordData leaves any existing marks in place. Clearing them happens in
        // setSelectedDayByRecord.
        if (!recordData.isEmpty()) {
            int year = mCalendarView.getCurYear();
            int month = mCalendarView.getCurMonth();
            HashMap<String, TDCalendar> schemeDateMap = new HashMap<>();
            for (int i = 0; i < recordData.size(); i++) {
                // Each value is a zero-based day index: 0 marks day 1 and 14 marks day 15, both in
                // the year and month shown now. The raw index becomes the scheme text, and
                // TDCalendar.toString() is the map key.
                int day = recordData.get(i) + 1;
                TDCalendar calendar = new TDCalendar(year, month, day);
                calendar.setScheme(String.valueOf(recordData.get(i)));
                String cehme = calendar.toString();
                schemeDateMap.put(cehme, calendar);
            }
            mCalendarView.setSchemeDate(schemeDateMap);
            this.invalidate();
        }
    }

    /**
     * Replaces the marked days. A null or empty list clears all marks. Before the calendar exists,
     * the days are only stored, and initPopupContent or doAfterShow applies them.
     */
    public void setSelectedDayByRecord(List<Integer> days) {
        recordData.clear();
        if (days == null || days.isEmpty()) {
            HashMap<String, TDCalendar> schemeDateMap = new HashMap<>();
            if (mCalendarView != null) {
                mCalendarView.setSchemeDate(schemeDateMap);
                this.invalidate();
            }
        } else {
            recordData.addAll(days);
            if (mCalendarView != null) {
                setSchemeDay();
            }
        }
    }

    public CWTimeLineDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate _delegate) {
        delegate = _delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left arrow steps back one month and the right arrow steps forward one.
        if (id == R.id.iv_left_arrow) {//切换到上个月
            if (mCalendarView != null) {
                mCalendarView.scrollToPre(true);
            }
        } else if (id == R.id.iv_right_arrow) {
            if (mCalendarView != null) {
                mCalendarView.scrollToNext(true);
            }
        }
    }


    /**
     * 操作前更新时间
     *
     * @param time
     */
    public void updateTime(String time) {
        // An empty or null time is stored as null.
        if (!TextUtils.isEmpty(time)) {
            queryTimeTemp = time;
        } else {
            queryTimeTemp = null;
        }
    }


    /**
     * 重置默认日期
     */
    private void resetDateTime() {
        // The calendar first jumps to today, then to queryDate if one was set, so a bad queryDate
        // still leaves today in view.
        if (mCalendarView != null) {
            mCalendarView.scrollToCurrent(true);
        }
        if (TextUtils.isEmpty(queryDate)) return;
        String[] curArrs = queryDate.split("-");
        if (curArrs.length > 2) {
            mCalendarView.scrollToCalendar(Integer.parseInt(curArrs[0]), Integer.parseInt(curArrs[1]), Integer.parseInt(curArrs[2]));
            updateTime(queryTimeTemp);
        }
    }

    @Override
    public void onCalendarOutOfRange(TDCalendar calendar) {
    }

    @Override
    public void onCalendarSelect(TDCalendar tdCalendar, boolean isClick) {
        //日期选择器
        if (tdCalendar == null) return;
        // The title zero-pads the month, so month 3 shows as "03" and month 11 as "11".
        titleCurrentMonth.setText(tdCalendar.getYear() + "-" + (tdCalendar.getMonth() >= 10 ? tdCalendar.getMonth() : ("0" + tdCalendar.getMonth())));
        if (isClick) {
            // Unpadded here, so month 3 and day 7 give "...-3-7". The string always contains
            // dashes, which makes the emptiness check always pass.
            String queryDate = tdCalendar.getYear() + "-" + tdCalendar.getMonth() + "-" + tdCalendar.getDay();
            if (!TextUtils.isEmpty(queryDate)) {
                this.queryDate = queryDate;
            }
            if (delegate != null) {
                delegate.onClickTimeSure(queryDate, "00:00:00");
            }
        }
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onMonthChange(int year, int month, int isMonth0) {
        // Keeps the title in step when months are changed by arrows or swipes, using the same
        // padding as onCalendarSelect.
        titleCurrentMonth.setText(year + "-" + (month >= 10 ? month : ("0" + month)));
        if (delegate != null) {
            delegate.onMonthChange(year, month, isMonth0);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        BCLLog.i("dateSelectPopupView", "onFocusChanged gainFocus=" + gainFocus + " direction=" + direction);
        // Any focus change on the popup pushes focus back to the calendar, so key navigation
        // starts there.
        mCalendarView.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so both the press and the release of Back dismiss the
        // popup and are consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getAnimationDuration() {
        return 180;
    }

    /**
     * Implemented by the caller to receive the chosen date and each month change.
     */
    public interface AMAlarmDateSelectDelegate {
        /**
         * 点击确认
         */
        public void onClickTimeSure(String queryDate, String queryTime);

        public void onMonthChange(int year, int month, int isMonth0);
    }

}
