/*
 * Schedules an automatic app relaunch at a configured time and shows a countdown before it.
 * bindRestartService builds a daily strategy from the stored time, then either enables the tip and
 * the checker or turns auto restart off. startRestart runs a check once a second on a scheduled
 * executor, picks a target string by strategy type, and checkIsTimeToRestart turns the gap between
 * now and that target into seconds. At the tip threshold it opens the countdown dialog, below it
 * reports each second, and at zero it relaunches unless this run was cancelled. SPUtils keeps the
 * chosen time, the enabled flag, the interval end time and the confirm flag across relaunches;
 * restart and restartDialog stop the checker before relaunching.
 */
package com.dranonix.cbprestart;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cbprestart.bean.TimeBean;
import com.dranonix.cbprestart.view.CountdownRestartDialog;
import com.dranonix.cbprestart.view.SelectTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @desc 自动重启管理
 */
public class CBPRestartManager {
    /**
     * Volatile so the double-checked lazy creation in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile CBPRestartManager instance;

    /**
     * Receives countdown and restart callbacks; checkIsTimeToRestart returns early while it is
     * null, so no stage fires until startRestart sets it.
     */
    private OnRestartListener onRestartListener;
    private Application application;
    /**
     * Read on the checker thread and changed by the UI-side setters; several methods dereference
     * it, so bindRestartService must run before them.
     */
    private CBPRestartStrategy cbpRestartStrategy;
    //本次重启取消的标志
    private boolean boolNowStop = false;
    //是否是确认重启
    private String BOOL_SURE_RESTART = "boolSureReStart";
    /**
     * 默认的间隔时间（单位秒）
     * 每次检测是否是要重启的时间
     */
    private static int RESTART_DELAY = 1;
    /**
     * 固定间隔重启结束时间的存储键
     */
    private final String INTERVAL_RESTART_END_TIME_NEW = "intervalRestartEndTimeNew";
    /**
     * 默认的重启时间
     */
    private final String DEFAULT_RESTART_TIME = "02:00:00";

    /**
     * 已经设置的重启时间的存储键
     */
    public final String INTERVAL_RESTART_NEW = "intervalRestartNew";

    /**
     * 重启启动的状态
     */
    public final String INTERVAL_RESTART_BOOL_NEW = "intervalRestartBoolNew";
    /**
     * Daily, weekly and monthly targets are parsed with this time-only pattern, so both sides land
     * on the same epoch day and only the clock time decides the gap.
     */
    public final String patternHMS = "HH:mm:ss";
    public final String patternYMD = "yyyy-MM-dd";
    /**
     * Used for one-off and interval targets, where the full date takes part in the difference, so
     * each target can match only once.
     */
    public final String patternYMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static String TAG = CBPRestartManager.class.getSimpleName();
    private TimerTask systemTask;
    private Timer systemTimer;
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * Milliseconds of a locally advanced clock; -1 means unset and getCurrentTime falls back to
     * the device clock.
     */
    private long systemTime = -1;
    /**
     * 重启倒计时提示秒数
     */
    private final int countDownTipSeconds = 60;
    /**
     * 系统时间同步间隔
     */
    public static int TIME_SYNC_PROD = 1000;

    /**
     * 首次检测的延迟时间（单位秒）
     */
    public static int TIME_DELAY = 2;

    /*计时选择的可选时间*/
    String[] timeOptionsArray = new String[]{
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
    };


    public CBPRestartManager() {
    }

    /**
     * @param isOpenAutoRestart true：根据设置的参数进行重启，false：重启无效
     */
    public void bindRestartService(boolean isOpenAutoRestart) {
        //初始化 策略配置
        CBPRestartStrategy strategy = new CBPRestartStrategy();
        // Daily mode with a 60-second tip window; later setters can change both.
        strategy.setRestartType(CBPRestartType.DAY);
        strategy.setCountDownTipSeconds(60);
        strategy.setDebug(false);
        application = Utils.getApp();
        this.cbpRestartStrategy = strategy;
        // Seeds storage on first use so the strategy never starts with an empty restart time.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString(INTERVAL_RESTART_NEW))) {
            SPUtils.getInstance().put(INTERVAL_RESTART_NEW, DEFAULT_RESTART_TIME);
        }
        strategy.setRestartTime(SPUtils.getInstance().getString(INTERVAL_RESTART_NEW));
        // Enabling also turns on the tip and starts the once-a-second checker; disabling clears
        // the flag, so any running checker skips both the tip and the zero-second restart.
        if (isOpenAutoRestart) {
            getInstance().openAutoRestartTipAndCountTime();
        } else {
            getInstance().closeAutoRestart();
        }

    }


    /**
     * The unlocked check avoids locking once the instance exists; the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static CBPRestartManager getInstance() {
        if (instance == null) {
            synchronized (CBPRestartManager.class) {
                if (instance == null) {
                    instance = new CBPRestartManager();
                }
            }
        }
        return instance;
    }

    public CBPRestartStrategy getCbpRestartStrategy() {
        return cbpRestartStrategy;
    }


    private void startTimeSync() {
        if (cbpRestartStrategy == null) {
            return;
        }
        // A strategy time of 0 means none was given, so the device clock stays in use.
        if (cbpRestartStrategy.getSystemTime() == 0L) {
            return;
        }
        // Strategy time is in seconds and getCurrentTime formats milliseconds, e.g. 100 becomes
        // 100000.
        systemTime = cbpRestartStrategy.getSystemTime() * 1000L;
        systemTask = new TimerTask() {
            @Override
            public void run() {
                // Advances one period per tick instead of re-reading the device clock.
                systemTime += TIME_SYNC_PROD;
            }
        };
        systemTimer = new Timer();
        systemTimer.schedule(systemTask, 0L, TIME_SYNC_PROD);
        // Only the local references are dropped; the scheduled task keeps running on the Timer's
        // own thread.
        systemTimer = null;
        systemTask = null;
    }

    /**
     * 开始重启定时器
     */
    public void startRestart(OnRestartListener onRestartListener) {
        this.onRestartListener = onRestartListener;
        // Only the first call, or the first after restart or restartDialog cleared the executor,
        // schedules a checker; later calls just swap the listener.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(2);
            // First check after TIME_DELAY (2 s), then every RESTART_DELAY (1 s).
            mScheduledFuture = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (cbpRestartStrategy == null) {
                        BCLLog.e("cbpRestartStrategy == null");
                        return;
                    }

                    if (cbpRestartStrategy.getRestartType() == null) {
                        BCLLog.e("getRestartType == null");
                        return;
                    }
                    String restartTime = cbpRestartStrategy.getRestartTime();

                    // Each branch either returns early when today is not a restart day or hands a
                    // target string with its matching pattern to checkIsTimeToRestart.
                    switch (cbpRestartStrategy.getRestartType()) {
                        case DAY://每日重启
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case WEEK://每周重启
                            String weekDay = cbpRestartStrategy.getWeekDay();
                            if (TextUtils.isEmpty(weekDay)) {
                                BCLLog.e("weekDay == null");
                                return;
                            }
                            //根据当前星期几，判断是否可以重启
                            String week = TimeUtils.getChineseWeek(new Date());
                            // weekDay must be in the same form as getChineseWeek output, such as
                            // the default 周一, or this never matches.
                            if (!weekDay.equals(week)) {
                                return;
                            }
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case MONTH:
                            //根据当前月，判断是否可以重启
                            Calendar ca = Calendar.getInstance();
                            int month = cbpRestartStrategy.getMonth();
                            // Calendar.MONTH counts from 0, so add 1 to compare with the
                            // strategy's 1–12 value; March gives 2 + 1 = 3.
                            if ((ca.get(Calendar.MONTH) + 1) != month) {
                                return;
                            }
                            //根据当前天，判断是否可以重启
                            int day = cbpRestartStrategy.getDay();
                            if (ca.get(Calendar.DAY_OF_MONTH) != day) {
                                return;
                            }
                            checkIsTimeToRestart(restartTime, patternHMS);
                            break;
                        case SCHEDULE://指定日期时间重启
                            checkIsTimeToRestart(restartTime, patternYMDHMS);
                            break;
                        case INTERVAL:
                            // The interval target is read from storage, where
                            // setIntervalRestartTime wrote it, so it survives a relaunch.
                            String intervalRestartTime = SPUtils.getInstance().getString(INTERVAL_RESTART_END_TIME_NEW, "");
                            if (TextUtils.isEmpty(intervalRestartTime)) {
                                BCLLog.e("intervalRestartTime == null");
                                return;
                            }
                            checkIsTimeToRestart(intervalRestartTime, patternYMDHMS);
                            break;
                    }
                }
            }, TIME_DELAY, RESTART_DELAY, TimeUnit.SECONDS);
        }
    }


    /**
     * 检测是否可以重启
     */
    private void checkIsTimeToRestart(String restartTime, String pattern) {
        if (cbpRestartStrategy == null) {
            BCLLog.e("cbpRestartStrategy == null");

            return;
        }
        if (TextUtils.isEmpty(restartTime) || TextUtils.isEmpty(pattern)) {
            BCLLog.e("TextUtils.isEmpty(restartTime)||TextUtils.isEmpty(pattern)");
            return;
        }
        if (cbpRestartStrategy.isDebug()) {
            BCLLog.i("TAG", "重启时间 == " + restartTime + "  开启状态==" + cbpRestartStrategy.isOpenAutoRestart() + "  重启启动弹窗开启状态==" + cbpRestartStrategy.isOpenRestartTip());
        }
        // Formatted with the target's pattern so both strings parse the same way.
        String currentTime = getCurrentTime(pattern);
        if (TextUtils.isEmpty(currentTime)) {
            BCLLog.e("currentTime == null");
            return;
        }

        try {
            // Seconds left until the target, negative once it has passed except in daily mode,
            // where it wraps to the next day; now 01:59:00 and target 02:00:00 give 60.
            int countDownTipSeconds = getBetweenTime(currentTime, restartTime, pattern);
            if (countDownTipSeconds < 0 && cbpRestartStrategy.getRestartType() == CBPRestartType.DAY) {
                countDownTipSeconds += 24 * 60 * 60;
            }
            if (onRestartListener == null) {
                BCLLog.e("onRestartListener == null");
                return;
            }
            // Countdown stages need both the tip and auto restart switched on.
            if (countDownTipSeconds > 0 && cbpRestartStrategy.isOpenRestartTip() && cbpRestartStrategy.isOpenAutoRestart()) {
                //开启可自启动
                if (countDownTipSeconds == cbpRestartStrategy.getCountDownTipSeconds()) {
                    //倒计时开始
                    BCLLog.i("开始重启倒计时提示");
                    LogUtils.file("开始重启倒计时提示");
                    // Tick at exactly the threshold (60 by default): open the countdown dialog
                    // over the top activity and notify the listener.
                    ActivityUtils.startActivity(new Intent(ActivityUtils.getTopActivity(), CountdownRestartDialog.class));
                    onRestartListener.startCountDownRestart();
                    // Cleared at countdown start so an earlier confirmation cannot block this
                    // run's zero-second restart.
                    SPUtils.getInstance().put(BOOL_SURE_RESTART, false);
                }
                // With the default 60, this reports 59 down to 1; the tick at 60 only opens the
                // dialog.
                if (countDownTipSeconds < cbpRestartStrategy.getCountDownTipSeconds()) {
                    //倒计时  没有到0秒
                    onRestartListener.countDownRestart(countDownTipSeconds);
                }
            }
            //重启时间到    进行重启提示，如果60秒内没有取消，进行重启
            if (countDownTipSeconds == 0) {
                if (cbpRestartStrategy.getRestartType() == CBPRestartType.INTERVAL) {
                    setNewInterValTime();
                }
                // Zero is an exact-second match, so this branch runs only on the tick whose clock
                // reading equals the target second; in daily mode that recurs every day.
                if (!boolNowStop) {
                    BCLLog.i("-------!boolNowStop--没有停止重启");
                    LogUtils.file("-------!boolNowStop---没有停止重启");
                    //60s倒计时后的自动重启
                    if (!SPUtils.getInstance().getBoolean(BOOL_SURE_RESTART) && cbpRestartStrategy.isOpenAutoRestart()) {
                        BCLLog.i("60s倒计时后的自动重启-------cbpRestartStrategy.isOpenAutoRestart()");
                        LogUtils.file("60s倒计时后的自动重启-------cbpRestartStrategy.isOpenAutoRestart()");
                        onRestartListener.onRestart();
                        // restart cancels the future this task belongs to, so no later tick runs;
                        // the relaunch follows 200 ms later on the UI thread.
                        restart();
                    }
                } else {
                    BCLLog.i("-------boolNowStop = false;----停止重启");
                    LogUtils.file("-------boolNowStop = false;---停止重启");
                    // The cancel covers a single zero-second only; resetting lets the next
                    // scheduled time restart again.
                    boolNowStop = false;
                }

            }
        } catch (ParseException e) {
            // A target that does not fit the pattern ends only this tick; the next tick parses it
            // again.
            e.printStackTrace();
            BCLLog.e("ParseException==" + e.getMessage());

        }

    }


    /**
     * 开启固定间隔天数获得新的重启时间
     */
    private void setNewInterValTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // Next interval target is today's date plus intervalDay, joined with the strategy's time
        // of day.
        String newRestartTime = getNewIntervalTime(date, cbpRestartStrategy.getRestartTime(), cbpRestartStrategy.getIntervalDay());
        if (TextUtils.isEmpty(newRestartTime)) {
            BCLLog.e("TextUtils.isEmpty(newRestartTime)");
            return;
        }

        SPUtils.getInstance().put(INTERVAL_RESTART_END_TIME_NEW, newRestartTime);
    }

    /**
     * 获取当前的时间
     */
    private String getCurrentTime(String pattern) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Uses the local clock from startTimeSync when it has been started, otherwise the device
        // clock.
        if (systemTime != -1L) {
            return sdf.format(TimeUtils.millis2Date(systemTime));
        } else {
            String carrenTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
            return TimeUtils.date2String(new Date(), pattern);
        }
    }


    /**
     * 设置每日重启时间
     *
     * @param time 每日重启时间
     */
    public void setRestartTime(String time) {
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
     * 设置固定间隔天重启时间
     *
     * @param startTime 开始时间  格式为yyyy-MM-dd
     * @param time      重启时间  时分秒
     * @param day       间隔天
     */
    public void setIntervalRestartTime(String startTime, String time, int day) {
        if (TextUtils.isEmpty(startTime)) {
            BCLLog.e("startTime == null");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            BCLLog.e("hmsTime == null");
            return;
        }
        if (cbpRestartStrategy == null) {
            BCLLog.e("cbpRestartStrategy == null");
            return;
        }

        cbpRestartStrategy.setIntervalStartTime(startTime);
        cbpRestartStrategy.setRestartTime(time);
        cbpRestartStrategy.setIntervalDay(day);
        cbpRestartStrategy.setRestartType(CBPRestartType.INTERVAL);
        String restartTime = getNewIntervalTime(startTime, time, day);
        if (TextUtils.isEmpty(restartTime)) {
            BCLLog.e("restartTime==null");
            return;
        }
        SPUtils.getInstance().put(INTERVAL_RESTART_END_TIME_NEW, restartTime);
    }

    /**
     * 展示可选时间的弹窗
     */
    public void showSelectTimeDialog(Context context) {
        // Builds the dialog's options from the fixed hourly list, skipping empty entries.
        if (context == null) return;
        ArrayList<TimeBean> selectList = new ArrayList<>();
        for (String timeItem : timeOptionsArray) {
            if (TextUtils.isEmpty(timeItem)) {
                BCLLog.e("time == null");
            } else {
                selectList.add(new TimeBean(timeItem, false));
            }
        }

        if (cbpRestartStrategy == null) return;
        // The current restart time is passed so the dialog can show the existing choice.
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog(context, selectList, cbpRestartStrategy.getRestartTime());
        selectTimeDialog.setOnItemClickListener(new SelectTimeDialog.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(String selectItem) {
                if (cbpRestartStrategy == null) {
                    return;
                }
                //如果开启了自动重启
                getInstance().openAutoRestartTipAndCountTime();
                if (cbpRestartStrategy.isOpenAutoRestart()) {
                    if (onRestartListener == null) return;
                    onRestartListener.onSelectedTime(selectItem);
                    //设置重启时间
                    getInstance().setRestartTime(selectItem + ":00");
                    if (!StringUtils.isEmpty(cbpRestartStrategy.getRestartTime())) {
                        LogUtils.file("---------选中的时间------" + cbpRestartStrategy.getRestartTime());
                        // Stored so bindRestartService restores this time after a relaunch.
                        SPUtils.getInstance().put(INTERVAL_RESTART_NEW, cbpRestartStrategy.getRestartTime());
                    }
                }
            }
        });
        selectTimeDialog.show();
    }

    /**
     * 获取新的固定间隔天数的结束时间
     *
     * @param startTime 开始时间
     * @param time      时分秒时间
     * @param day       间隔天
     * @return 指定间隔天数的重启时间   格式：yyyy-MM-dd + " + time;
     */
    private String getNewIntervalTime(String startTime, String time, int day) {
        // Fixed offsets require yyyy-MM-dd with zero-padded month and day; shorter input throws
        // StringIndexOutOfBoundsException and non-digits NumberFormatException.
        String year = startTime.substring(0, 4);
        String month = startTime.substring(5, 7);
        String date = startTime.substring(8, 10);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(date));
        // Calendar.add rolls across month and year ends, e.g. day 30 of a 31-day month plus 3
        // gives day 2 of the next month; only the date part is formatted, so the current hour
        // fields don't matter.
        calendar.add(Calendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newTime = sdf.format(calendar.getTime());

        return newTime + " " + time;
    }

    /**
     * 停止定时器并重启App
     */
    public void restart() {
        // Stop the checker and drop both references so a later startRestart can build a fresh one.
        if (mScheduledFuture != null && !mScheduledFuture.isCancelled()) {
            mScheduledFuture.cancel(true);
        }
        mScheduledFuture = null;
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
        }
        mScheduledExecutorService = null;
        // Relaunches 200 ms later on the UI thread; passing true to relaunchApp also ends the
        // current process.
        ViewUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BCLLog.i("执行App重启");
                AppUtils.relaunchApp(true);
            }
        }, 200);
    }

    /**
     * 弹窗点击确认重启按钮重启
     */
    public void restartDialog() {
        if (mScheduledFuture != null && !mScheduledFuture.isCancelled()) {
            mScheduledFuture.cancel(true);
        }
        mScheduledFuture = null;
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
        }
        mScheduledExecutorService = null;
        // Stored before the relaunch so the zero-second branch cannot start a second one; the next
        // countdown start clears it.
        SPUtils.getInstance().put(BOOL_SURE_RESTART, true);
        ViewUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BCLLog.i("执行App重启");
                LogUtils.file("---------执行App重启------");
                AppUtils.relaunchApp(true);
            }
        }, 200);
    }

    /**
     * 关闭本次自动重启
     */
    public void closeNowAutoRestart() {
        BCLLog.i("停止本次重启");
        LogUtils.file("停止本次重启");
        // Read and reset by checkIsTimeToRestart at the zero second, so it cancels only the
        // upcoming restart.
        boolNowStop = true;
    }

    /**
     * <p> 关闭自动重启 </p>
     */
    public void closeAutoRestart() {
        BCLLog.i("关闭自动重启");
        LogUtils.file("关闭自动重启");
        // Requires bindRestartService to have set the strategy first.
        cbpRestartStrategy.setOpenAutoRestart(false);
        SPUtils.getInstance().put(INTERVAL_RESTART_BOOL_NEW, false);

    }

    /**
     * <p> 开启自动重启 </p>
     */
    public void openAutoRestart() {
        BCLLog.i("开启自动重启");
        LogUtils.file("开启自动重启");
        cbpRestartStrategy.setOpenAutoRestart(true);
        SPUtils.getInstance().put(INTERVAL_RESTART_BOOL_NEW, true);
    }
    /**
     * Enables auto restart and the tip, then starts the checker, keeping any listener set earlier
     * and using one that does nothing only when none has been set.
     */
    public void openAutoRestartTipAndCountTime() {
        BCLLog.i("开启自动开启重启 提示 和定时器");
        LogUtils.file("开启自动开启重启 提示 和定时器");
        CBPRestartManager.getInstance().openAutoRestart();
        CBPRestartManager.getInstance().openAutoRestartTip(true);
        if (CBPRestartManager.getInstance().onRestartListener != null) {
            CBPRestartManager.getInstance().startRestart(CBPRestartManager.getInstance().onRestartListener);
            return;
        }
        CBPRestartManager.getInstance().startRestart(new CBPRestartManager.OnRestartListener() {
            @Override
            public void startCountDownRestart() {

            }

            @Override
            public void countDownRestart(int countDownTipSeconds) {

            }

            @Override
            public void onSelectedTime(String selectItem) {

            }

            @Override
            public void onRestart() {

            }

        });
    }

    /**
     * <p> 开启自动重启提示 </p>
     * 是否开启重启提示
     */
    public void openAutoRestartTip(boolean isOpen) {
        BCLLog.i("开启自动重启提示----------" + isOpen);
        LogUtils.file("开启自动重启提示----------" + isOpen);
        // Requires the strategy to exist; the tip alone does not restart, it only gates the
        // countdown stages.
        cbpRestartStrategy.setOpenRestartTip(isOpen);
    }

    /**
     * <p> 计算目标时间与当前时间相差的秒数 </p>
     */
    public static int getBetweenTime(String currentTime, String targetTime, String pattern) throws ParseException {
        // Both strings use one pattern; for time-only patterns they share a day, so the result
        // stays within ±86399. 01:59:30 to 02:00:00 gives 30, and integer division truncates
        // toward zero.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d1 = sdf.parse(currentTime);
        Date d2 = sdf.parse(targetTime);
        return (int) ((d2.getTime() - d1.getTime()) / 1000);
    }

    /**
     * <p> App重启监听 </p>
     */
    public interface OnRestartListener {
        /**
         * <p> 开始倒计时回调，用于在界面弹窗提示即将退出 </p>
         */
        void startCountDownRestart();

        /**
         * <p>倒计时开始进行提示之后，每秒的回调</p>
         *
         * @param countDownTipSeconds 倒计时时间
         */
        void countDownRestart(int countDownTipSeconds);

        /**
         * <p>点击选择时间的回调</p>
         *
         * @param selectItem 回调选择的具体时间
         */
        void onSelectedTime(String selectItem);

        /**
         * <p> 重启回调，用于执行用户自定义操作 </p>
         */
        void onRestart();
    }


}
