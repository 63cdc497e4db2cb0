/*
 * Schedules a configurable automatic restart of the running app. `init` stores the application and
 * a `CBPRestartStrategy`, which supplies every setting. `startRestart` then polls once a second on
 * a scheduled executor. Each tick picks a target time and format from the restart type and hands
 * them to `checkIsTimeToRestart`. That method turns the gap in seconds into listener callbacks
 * and, at zero, calls `restart`, which stops polling and relaunches the app. Interval mode stores
 * its next target in SPUtils, so the target outlives the process.
 */
package com.dranonix.cbprestart;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 智能硬件产品定制重启
 * restartTime 重启时间 例如10:00:00
 * 实现思路
 * 1.保存重启的时间为例如10:00:00
 * 2.每秒判断是否到时间要重启了，如果到了打开倒计时信息框
 */

public class CBPRestart {
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private volatile static CBPRestart instance;
    private CBPRestartStrategy cbpRestartStrategy;
    private Application application;
    private static String TAG = "CbpRestart";
    /**
     * SPUtils key holding the next interval restart as "yyyy-MM-dd HH:mm:ss".
     */
    private final String INTERVAL_RESTART_END_TIME = "intervalRestartEndTime";
    /**
     * Seconds between polls; every countdown comparison assumes one tick per second.
     */
    private static int RESTART_DELAY = 1;//轮询间隔
    /**
     * Seconds before the first poll.
     */
    public static int TIME_DELAY = 2;//首次延时
    /**
     * Milliseconds added to systemTime on each sync tick, matching the timer period.
     */
    public static int TIME_SYNC_PROD = 1000;
    private OnRestartListener onRestartListener;
    public final String patternHMS = "HH:mm:ss";
    public final String patternYMD = "yyyy-MM-dd";
    public final String patternYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /*同步系统时间*/
    private long systemTime = -1;
    private Timer systemTimer;
    private TimerTask systemTask;
    /**
     * When true, the zero-second tick still calls onRestart but skips restart(), leaving the
     * relaunch to the listener's owner.
     */
    private boolean isBreakRestart = false;
    /**
     * Created lazily by startRestart and released by restart(); a non-null value means polling is
     * active.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledFuture<?> mScheduledFuture;
    public static CBPRestart getInstance() {
        if (instance == null) {
            synchronized (CBPRestart.class) {
                if (instance == null) {
                    instance = new CBPRestart();
                }
            }
        }
        return instance;
    }
    /**
     * Must run before startRestart, because every tick returns early while the strategy is null.
     */
    public void init(Application context, CBPRestartStrategy baseCBPRestartStrategy) {
        this.application = context;
        cbpRestartStrategy = baseCBPRestartStrategy;
    }
    public CBPRestartStrategy getCbpRestartStrategy(){
        return cbpRestartStrategy;
    }
    /*同步系统时间*/
    private void startTimeSync() {
        if (cbpRestartStrategy == null) { return; }
        if (cbpRestartStrategy.getSystemTime() == 0) { return; }
        systemTime = cbpRestartStrategy.getSystemTime() * 1000;
        systemTask = new TimerTask() {
            @Override public void run() {
                systemTime = systemTime + TIME_SYNC_PROD;
            }
        };
        systemTimer = new Timer();
        systemTimer.schedule(systemTask, 0, TIME_SYNC_PROD);
        systemTimer = null;
        systemTask = null;
    }
    //启动计时器
    public void startRestart(OnRestartListener onRestartListener) {
        this.onRestartListener = onRestartListener;
        // Guards against a second executor when startRestart is called again; only the listener is
        // replaced.
        if (mScheduledExecutorService == null){
            mScheduledExecutorService = Executors.newScheduledThreadPool(2);
            mScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override               public void run() {
                    if (cbpRestartStrategy == null) {
                        BCLLog.e("cbpRestartStrategy == null");
                        return;
                    }
                    // Type and time are re-read on every tick, so changes made through the
                    // strategy take effect within a second.
                    CBPRestartType restartType = cbpRestartStrategy.getRestartType();
                    if (restartType == null) {
                        BCLLog.e("getRestartType == null");
                        return;
                    }
                    String restartTime = cbpRestartStrategy.getRestartTime();
                    switch (restartType) {
                        case DAY://每天重启-根据输入时间分秒时间节点判定
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case WEEK://每周重启-根据重启日期-星期几判定重启时间
                            String weekDay = cbpRestartStrategy.getWeekDay();
                            if (TextUtils.isEmpty(weekDay)) {
                                BCLLog.e("weekDay == null");
                                return;
                            }
                            // A match requires the strategy's weekDay string to be in the exact
                            // form returned by TimeUtils.getChineseWeek.
                            String chineseWeek = TimeUtils.getChineseWeek(new Date());
                            if (!weekDay.equals(chineseWeek)) { return; }
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case MONTH://每月重启-根据月份-几号判断重启时间
                            Calendar calendar = Calendar.getInstance();
                            int month =cbpRestartStrategy.getMonth();
                            // Calendar.MONTH is zero-based, so one is added to compare with a
                            // one-based month.
                            if ((calendar.get(Calendar.MONTH) + 1) != month) {
                                return;
                            }
                            int day=cbpRestartStrategy.getDay();
                            if (calendar.get(Calendar.DATE) != day) { return; }
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case SCHEDULE://设定某时间点重启-指定年月日时间节点判定
                            // A full date-time pattern makes this target occur once; after it
                            // passes, the gap stays negative.
                            checkIsTimeToRestart(restartTime, patternYMDHMS);
                            break;
                        case INTERVAL://间隔天数
                            String intervalRestartTime = SPUtils.getInstance()
                                    .getString(INTERVAL_RESTART_END_TIME, "");
                            if (TextUtils.isEmpty(intervalRestartTime)) {
                                BCLLog.e("intervalRestartTime == null");
                                return;
                            }
                            // The stored interval target already carries its date, so it is
                            // compared with the full pattern.
                            checkIsTimeToRestart(intervalRestartTime, patternYMDHMS);
                            break;
                        default:
                            break;
                    }
                }
            }, TIME_DELAY, RESTART_DELAY, TimeUnit.SECONDS);
        }

    }
    /*是否中断重启*/
    public void setBreakRestart(boolean breakRestart) { isBreakRestart = breakRestart; }
    /*检测重启时间*/
    private void checkIsTimeToRestart(String restartTimeStamp, String pattern) {
        if (cbpRestartStrategy == null) {
            BCLLog.e("cbpRestartStrategy == null");
            return;
        }
        if (TextUtils.isEmpty(restartTimeStamp) || TextUtils.isEmpty(pattern)) {
            BCLLog.e("TextUtils.isEmpty(restartTime)||TextUtils.isEmpty(pattern)");
            return;
        }
        if (cbpRestartStrategy.isDebug()) {
            BCLLog.i("TAG",
                    "重启时间 == " + restartTimeStamp + "  开启状态==" + cbpRestartStrategy.isOpenAutoRestart());
        }
        // Current time is formatted with the same pattern as the target, so both parse on the same
        // basis in getBetweenTime.
        String currentTime = getCurrentTime(pattern);
        if (TextUtils.isEmpty(currentTime)) {
            BCLLog.e("currentTime == null");
            return;
        }
        int betweenTime = 0;
        try {
            betweenTime = getBetweenTime(currentTime, restartTimeStamp,pattern);
            if (betweenTime < 0 && cbpRestartStrategy.getRestartType() == CBPRestartType.DAY) {
                betweenTime += 24 * 60 * 60;
            }
            // 获取重启时间与系统时间差
            if (onRestartListener == null) {
                BCLLog.e("onRestartListener == null");
                return;
            }
            // Example: with countdown 10, a gap of 10 fires startCountDownRestart once, and gaps 9
            // down to 1 each call countDownRestart.
            if (betweenTime > 0 && cbpRestartStrategy.isOpenRestartTip()) {
                int countDownTipSeconds = cbpRestartStrategy.getCountDownTipSeconds();
                if (betweenTime == countDownTipSeconds) {
                    BCLLog.i("开始重启倒计时提示");
                    onRestartListener.startCountDownRestart();
                }
                if (betweenTime < countDownTipSeconds) {
                    onRestartListener.countDownRestart(betweenTime);
                }
            }
            // Only an exact zero triggers. If a tick lands off that second, the gap goes negative
            // (in daily mode it wraps to the next day) and this target passes without a restart.
            if (betweenTime == 0 && cbpRestartStrategy.isOpenAutoRestart()) {
                if (cbpRestartStrategy.getRestartType() == CBPRestartType.INTERVAL) {
                    setNewInterValTime();
                }
                onRestartListener.onRestart();
                if (!isBreakRestart) {restart();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            BCLLog.e("ParseException==" + e.getMessage());
        }
    }
    //设置新间隔时间
    private void setNewInterValTime() {
        String dateToStamp =
                new SimpleDateFormat(patternYMD).format(new Date());
        String newRestartTime =
                getNewIntervalTime(dateToStamp, cbpRestartStrategy.getRestartTime(),
                        cbpRestartStrategy.getIntervalDay());
        if (TextUtils.isEmpty(newRestartTime)) {
            BCLLog.e("TextUtils.isEmpty(newRestartTime)");
            return;
        }
        SPUtils.getInstance().put(INTERVAL_RESTART_END_TIME, newRestartTime);
    }
    //获取当前时间,格式自定
    private String getCurrentTime(String pattern) {
        // Uses the synced systemTime when it has been set; otherwise it formats the device clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        if (systemTime != -1) {
            return simpleDateFormat.format(TimeUtils.millis2Date(systemTime));
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String dateTimeStr = df.format(new Date(System.currentTimeMillis()));
            return TimeUtils.date2String(new Date(), pattern);
        }
    }
    /**
     * 传入time是几时几分的
     *
     * @param time 格式为 10:30:00
     */
    public void setRestartTime(String time) {
        // Updates only the time part; the restart type and other settings stay as they were.
        if (TextUtils.isEmpty(time)) {
            BCLLog.e("setRestartTime == null");
            return;
        }
        if (cbpRestartStrategy == null) {
            BCLLog.e("cbpRestartStrategy == null");
            return;
        }
        cbpRestartStrategy.setRestartTime(time);
    }
    /**
     * 设置间隔时间
     *
     * @param startTime 起始时间，几几年几月几日
     * @param hmsTime 重启时间 几时几分
     * @param nDays 间隔天数
     */
    public void setIntervalRestartTime(String startTime, String hmsTime, int nDays) {
        if (TextUtils.isEmpty(startTime)) {
            BCLLog.e("startTime == null");
            return;
        }
        if (TextUtils.isEmpty(hmsTime)) {
            BCLLog.e("hmsTime == null");
            return;
        }
        if (cbpRestartStrategy == null) {
            BCLLog.e("cbpRestartStrategy == null");
            return;
        }
        // Writes all interval settings and switches the type to INTERVAL, so the next poll uses
        // the stored target.
        cbpRestartStrategy.setIntervalStartTime(startTime);
        cbpRestartStrategy.setRestartTime(hmsTime);
        cbpRestartStrategy.setIntervalDay(nDays);
        cbpRestartStrategy.setRestartType(CBPRestartType.INTERVAL);
        // Example: "2015-01-09", "10:00:00", 3 gives "2015-01-12 10:00:00".
        String newTime = getNewIntervalTime(startTime, hmsTime, nDays);
        if (TextUtils.isEmpty(newTime)) {
            BCLLog.e("restartTime==null");
            return;
        }
        SPUtils.getInstance().put(INTERVAL_RESTART_END_TIME, newTime);
    }
    //根据起始时间，重启时间，间隔天数，获取新的重启时间
    private String getNewIntervalTime(String startTime, String restartTime, int intervalDay) {
        //2015-01-09 这是间隔开始的日期
        String year = startTime.substring(0, 4);
        // Fixed offsets assume a "yyyy-MM-dd" prefix. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String month = startTime.substring(5, 7);
        String day = startTime.substring(8, 10);
        // The time-of-day fields keep the current clock, but only the date is formatted, so they
        // never reach the result.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(year));   //目标开始年
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1); //0代表1月，目标开始月
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));    //目标开始月的哪一天
        // Calendar carries across month ends: "2015-01-30" plus 3 becomes "2015-02-02".
        c.add(Calendar.DATE, intervalDay);    //设置日历向前以向后滚动天数，负数为向前移动的天数，正数为向后移动的天数
        Date interDay = c.getTime();
        String endDay = new SimpleDateFormat("yyyy-MM-dd").format(interDay);//间隔日时间
        return endDay + " " + restartTime;
    }
    /*重启*/
    public void restart() {
        // Polling is stopped first so no later tick can fire callbacks or a second restart during
        // relaunch.
        if (mScheduledFuture != null){
            mScheduledFuture.cancel(true);
        }
        mScheduledFuture = null;
        if (mScheduledExecutorService != null){
            mScheduledExecutorService.shutdown();
        }
        // Nulled so that a later startRestart builds a fresh executor instead of reusing a
        // shut-down one.
        mScheduledExecutorService = null;
        // Relaunch runs on the UI thread after 200 ms, which lets the onRestart callback finish
        // before the app goes down.
        ViewUtils.runOnUiThreadDelayed(new Runnable() {
            @Override public void run() {
                BCLLog.i("执行App重启");
                AppUtils.relaunchApp(true);
            }
        }, 200);
    }
    /*关闭自动重启*/
    public void closeAutoRestart() {
        BCLLog.i("关闭自动重启");
        // Assumes init has supplied a strategy; there is no null check here.
        cbpRestartStrategy.setOpenAutoRestart(false);
    }
    /*打开自动重启*/
    public void openAutoRestart() {
        BCLLog.i("开启自动重启");
        cbpRestartStrategy.setOpenAutoRestart(true);
    }
    /**
     * 获取两个时间差(返回的是的秒s)
     *
     * @param date1 需要比较的时间 不能为空(null),需要正确的日期格式
     * @param date2 被比较的时间 不能为空(null),需要正确的日期格式
     * @param pattern 日期格式
     */
    public static int getBetweenTime(String date1, String date2, String pattern)
            throws ParseException {
        // With "HH:mm:ss" both values parse to the same base date, so the result is a same-day
        // gap. Example: "09:59:50" against "10:00:00" gives 10.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date e = simpleDateFormat.parse(date2);
        Date b = simpleDateFormat.parse(date1);
        // The result is positive when date2 is later than date1, and the seconds are cast to int.
        long c = (e.getTime() - b.getTime()) / 1000;
        return (int) c;
    }
    //设置重启监听器,业务方设置
    public interface OnRestartListener {
        void countDownRestart(int countdownTime);
        void startCountDownRestart();
        void onRestart();
    }
}
