/*
 * Simulates a loading percentage for one device channel by re-posting a Handler message. While
 * updating, each tick adds a small random step capped by the current stage's upper limit and step
 * count, reports the result and schedules the next tick after 100 ms divided by the speed. Set the
 * listener and the stage before startTimer: with no listener nothing starts, and with no stage the
 * first update tick logs an error and ends the loop.
 */
package com.mobile.basesdk.bean;

import android.os.Handler;
import android.os.Message;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Random;

public class RealPlayProgressInfo {
    public final static int interval_time = 100;//发送间隔

    private int currentProgress;
    private float progressSpeed = 1;//每次加载进度的速率，default=1,小于1减速，大于1加速.
    public final static int STATUS_UPDATE = 0;//正常更新
    public final static int STATUS_WAIT = 1;//停顿
    public final static int STATUS_STOP = 2;//停止更新

    private int status;//状态，0正常更新，1停顿，2停止更新.

    private RealPlayStageInfo currentStageInfo;//当前阶段信息.

    private int currentAddCount = 0;//当前阶段增加的次数

    private OnUpdateProgressListener listener;

    private String deviceId;
    private int channelNo;

    private Handler updateProgressHandler;

    public void startTimer() {
        if (listener == null) {
            return;
        }
        if (updateProgressHandler == null) {
            // Handler(Callback) binds to the calling thread's Looper, so startTimer must run on a
            // thread with a Looper, and every tick then runs on that thread.
            updateProgressHandler = new Handler(new UpdateProgressHandlerCallback());
        }
        updateProgressHandler.removeCallbacksAndMessages(null);
        //初始化加载速率为 1
        setProgressSpeed(1);
        status = STATUS_UPDATE;
        dealUpdateProgress();
    }
    public void setProgressSpeed(float progressSpeed) {
        this.progressSpeed = progressSpeed;
    }

    private void sendNextMess() {
        int intervalTime = interval_time;
        if (updateProgressHandler != null) {
            // Speed 1 gives 100 ms, 0.75 gives 133 ms and 0.5 gives 200 ms; the speed must stay
            // above zero.
            intervalTime = (int) (interval_time / progressSpeed);
            updateProgressHandler.sendEmptyMessageDelayed(0, intervalTime);
        }
    }


    public void stopTimer() {
        status = STATUS_STOP;
        currentProgress = 0;
        currentAddCount = 0;
        if (updateProgressHandler != null) {
            // Dropping queued ticks is what ends the loop; setStatus(STATUS_STOP) alone only stops
            // it at the next tick.
            updateProgressHandler.removeCallbacksAndMessages(null);
        }
    }

    public void destroy() {
        stopTimer();
        listener = null;
        updateProgressHandler = null;
    }

    private void dealUpdateProgress() {
        if (status == STATUS_STOP) {
            stopTimer();
        } else if (status == STATUS_WAIT) {
            BCLLog.i("dealUpdateProgress_STATUS_WAIT");
            //停顿状态，下次继续.
            sendNextMess();
        } else if (status == STATUS_UPDATE) {
            if (currentStageInfo == null) {
                BCLLog.e("dealUpdateProgress:currentStageInfo == null");
                return;
            }

            // When a step would reach the upper limit, progress stays put and the count jumps to
            // the maximum, so later ticks re-report the same value until the stage changes.
            if (currentAddCount < currentStageInfo.getMaxAddCount()) {
                // Example: at 30, base 4 and speed 1 give steps 1 to 4; at 50, base 2 times 0.75
                // rounds to 2, giving steps 1 to 2; at 60 or above, base 1 times 0.5 rounds to 1,
                // so every step is exactly 1.
                int base = 2;
                if (currentProgress < 40) {
                    base = 4;
                } else if (currentProgress < 60) {
                    setProgressSpeed(0.75f);
                } else {
                    base = 1;
                    setProgressSpeed(0.5f);
                }

                int addValue = getRandomValue(base);
                if (currentProgress + addValue < currentStageInfo.getUpperLimitValue()) {
                    currentProgress = currentProgress + addValue;
                    currentAddCount++;
                } else {
                    currentAddCount = currentStageInfo.getMaxAddCount();
                }

                if (listener != null) {
                    listener.updateLoadingProgress(deviceId, channelNo, currentProgress);
                }
            } else {
                if (listener != null) {
                    listener.updateLoadingProgress(deviceId, channelNo, currentProgress);
                }
            }
            sendNextMess();
        }
    }

    private int getRandomValue(int base) {
        Random rand = new Random();
        // nextInt needs a positive bound, so base times speed must round to at least 1; the +1
        // keeps every step above zero.
        return rand.nextInt(Math.round((float) base * progressSpeed)) + 1;
    }

    public class UpdateProgressHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            dealUpdateProgress();
            return true;
        }
    }

    public void setCurrentStageInfo(RealPlayStageInfo currentStageInfo) {
        // Resetting the count gives each new stage its full number of steps while keeping the
        // progress already reached.
        currentAddCount = 0;
        this.currentStageInfo = currentStageInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setListener(OnUpdateProgressListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateProgressListener {
        void updateLoadingProgress(String deviceId, int channelNo, int progress);
    }
}
