/*
 * Plain holder of restart settings that CBPRestartManager reads on every check tick: mode, target
 * time, tip and auto-restart switches, tip window, week day, month and day, and interval values.
 * Nothing is validated here; the string formats matter only through how the manager parses them.
 */
package com.dranonix.cbprestart;

/**
 * <p> 自启动配置 </p>
 */

public class CBPRestartStrategy {

    /**
     * 重启策略
     */
    private CBPRestartType restartType = CBPRestartType.DAY;

    /**
     * 预计重启时间（格式如"yyyy-MM-dd HH:mm:ss"或"HH:mm:ss"）
     */
    private String restartTime;

    /**
     * 获取实时系统时间（单位秒）
     */

    private long systemTime;

    /**
     * The countdown tip needs both switches true; the zero-second restart needs only the
     * auto-restart switch.
     */
    private boolean isOpenRestartTip = false;

    private boolean isOpenAutoRestart = false;

    /**
     * 重启倒计时(单位秒)
     */
    private int countDownTipSeconds = 60;

    /**
     * 每周重启的星期几
     */
    private String weekDay = "周一";

    /**
     * 每月重启时间中的月
     */
    private int month = 1;

    /**
     * 每月重启时间中的天
     */
    private int day = 1;

    /**
     * 固定间隔天数重启的开始时间,格式为yyyy-MM-dd，后面的时间默认为重启时间中的时分秒
     */
    private String intervalStartTime;

    /**
     * 指定间隔的天数
     */
    private int intervalDay;

    /**
     * debug标识
     */
    private boolean isDebug = false;

    public boolean isOpenAutoRestart() {
        return isOpenAutoRestart;
    }

    /**
     * 设置是否自动重启，默认不自动重启
     *
     * @param openAutoRestart 是否开始自动重启
     */
    public void setOpenAutoRestart(boolean openAutoRestart) {
        isOpenAutoRestart = openAutoRestart;
    }

    public String getIntervalStartTime() {
        return intervalStartTime;
    }

    /**
     * 设置指定间隔的天数重启的开始时间
     *
     * @param intervalStartTime 格式必须为"yyyy-MM-dd"
     */
    public void setIntervalStartTime(String intervalStartTime) {
        // Stored only; the manager computes the interval end time from the arguments to
        // setIntervalRestartTime, not from this field.
        this.intervalStartTime = intervalStartTime;
    }

    public boolean isOpenRestartTip() {
        return isOpenRestartTip;
    }


    /**
     * 设置是否开启重启提示，默认不开启
     *
     * @param openRestartTip 是否让用户知道
     */
    public void setOpenRestartTip(boolean openRestartTip) {
        isOpenRestartTip = openRestartTip;
    }

    public int getIntervalDay() {
        return intervalDay;
    }

    /**
     * Days added to the start date to get the interval restart date; 0 keeps the start date
     * itself.
     */
    public void setIntervalDay(int intervalDay) {
        this.intervalDay = intervalDay;
    }

    public String getWeekDay() {
        return weekDay;
    }

    /**
     * 设置每周重启时间中的周几
     *
     * @param weekDay 周几
     */
    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public int getCountDownTipSeconds() {
        return countDownTipSeconds;
    }

    /**
     * 设置重启倒计时（单位：秒）
     *
     * @param countDownTipSeconds 倒计时秒数
     */
    public void setCountDownTipSeconds(int countDownTipSeconds) {
        // The manager opens the dialog when the seconds left equal this exactly and reports each
        // second below it, so 60 opens at 60 and reports 59 to 1.
        this.countDownTipSeconds = countDownTipSeconds;
    }

    public String getRestartTime() {
        return restartTime;
    }

    /**
     * 设置重启时间
     *
     * @param restartTime 重启时间的具体值，时分秒（格式“HH:mm:ss”）;格式为（"yyyy-MM-dd HH:mm:ss"）
     */
    public void setRestartTime(String restartTime) {
        // The format must fit the mode: HH:mm:ss for daily, weekly and monthly, yyyy-MM-dd
        // HH:mm:ss for SCHEDULE; any other form fails to parse on every tick.
        this.restartTime = restartTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    /**
     * 设置 系统时间
     *
     * @param systemTime 系统的时间（单位秒）
     */
    public void setSystemTime(long systemTime) {
        // Seconds, not milliseconds; the manager multiplies by 1000, and 0 keeps it on the device
        // clock.
        this.systemTime = systemTime;
    }

    public CBPRestartType getRestartType() {
        return restartType;
    }

    /**
     * 设置重启策略
     *
     * @param restartType 重启类型
     *                    DAY:每日重启
     *                    WEEK:每周重启
     *                    MONTH：每月重启
     *                    SCHEDULE：指定日期时间重启
     *                    INTERVAL：固定间隔天数重启
     */
    public void setRestartType(CBPRestartType restartType) {
        this.restartType = restartType;
    }

    public int getMonth() {
        return month;
    }

    /**
     * 设置每月重启时间中的月
     *
     * @param month 月
     */
    public void setMonth(int month) {
        // 1 to 12, compared with Calendar.MONTH plus 1; since month and day must both match,
        // monthly mode fires on one day a year.
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 设置每月重启时间中的天
     *
     * @param day 天
     */

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置debug标识
     *
     * @param debug true  启用  false  不启用
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String toString() {
        // Leaves out the switches, interval values and debug flag.
        return "CBPRestartStrategy{" +
                "restartType=" + restartType +
                ", restartTime='" + restartTime + '\'' +
                ", systemTime='" + systemTime + '\'' +
                ", countDownTipSeconds=" + countDownTipSeconds +
                ", weekDay=" + weekDay +
                ", month=" + month +
                '}';
    }
}
