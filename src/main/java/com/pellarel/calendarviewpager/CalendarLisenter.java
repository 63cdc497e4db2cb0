/*
 * Listeners of CalendarView. Dates handed out are Gregorian, whatever calendar the grid shows.
 */
package com.pellarel.calendarviewpager;

public interface CalendarLisenter {

    interface OnCalendarSelectListener {
        /**
         * The picked day lies outside the range the view allows.
         */
        void onCalendarOutOfRange(TDCalendar calendar);

        /**
         * A day became the selected one; isClick is true when the user confirmed it with the
         * centre key.
         */
        void onCalendarSelect(TDCalendar calendar, boolean isClick);
    }

    interface OnYearChangeListener {
        void onYearChange(int year);
    }

    interface OnMonthChangeListener {
        /**
         * The shown month changed; year, month and day give its first day in the Gregorian
         * calendar (for a Persian month, the Gregorian date of its 1st).
         */
        void onMonthChange(int year, int month, int day);
    }

    interface OnSwitchFocusListener {
        /**
         * The D-pad left the grid sideways; isLeft tells which side.
         */
        void onSwitchFocus(boolean isLeft);
    }
}
