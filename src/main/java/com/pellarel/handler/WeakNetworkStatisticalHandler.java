/*
 * Periodically checks playback error counts and network speed to decide whether a weak-network
 * notice applies. start posts a delayed WHAT_START message. Each time that message is handled,
 * calculate runs and the next check is posted 10000 ms later, until stop removes the pending
 * message. calculate pulls its data from two providers that callers must set first. It tests error
 * codes 1009 and 1005 and the speed against a minimum, then zeroes every count in the map it
 * received.
 */
package com.pellarel.handler;

import android.os.Handler;
import android.os.Message;

import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Map;
import java.util.Set;

public class WeakNetworkStatisticalHandler extends Handler {

    public int WHAT_START = 0x01;
    public int WHAT_STOP = 0x02;

    private int delayMillis = 10000;
    //最低网速需要提示
    private int minNetworkSpeed = 10;

    public VideoPlayErrorProvider videoPlayErrorProvider;

    public NetworkSpeedProvider networkSpeedProvider;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only WHAT_START is handled; rescheduling after each calculation keeps the loop running,
        // so stop must be called to end it.
        if (msg.what == WHAT_START) {
            calculate();
            sendEmptyMessageDelayed(WHAT_START, delayMillis);
        }
    }

    public void start() {
        sendEmptyMessageDelayed(WHAT_START, delayMillis);
    }

    public void stop() {
        removeMessages(WHAT_START);
    }

    /**
     * Returns early, without clearing anything, when a provider is missing or the error map is
     * null or empty.
     */
    private void calculate() {
        if (videoPlayErrorProvider == null || networkSpeedProvider == null) {
            return;
        }
        Map<Integer, Integer> videoPlayError = videoPlayErrorProvider.getVideoPlayError();
        if (videoPlayError == null || videoPlayError.isEmpty()) {
            BCLLog.e("videoPlayError == null && videoPlayError.isEmpty()");
            return;
        }
        // 1009: 查询url失败; 1005: 连接码流失败
        Integer errorQueryUrl = videoPlayError.get(1009);
        Integer errorStreamConnect = videoPlayError.get(1005);
        int networkSpeed = networkSpeedProvider.getNetworkSpeed();

        // Example: counts 1009→2 and 1005→0 at speed 50 give a sum of 2 > 0, so this branch is
        // taken and the single-code 1009 branch below is chosen.
        if (needNotice(errorQueryUrl, errorStreamConnect, networkSpeed)) {

            String description = BCLStringUtils.getString(R.string.cw_week_network_notice);

            if (errorQueryUrl != 0 && errorStreamConnect != 0) {
                BCLStringUtils.format("(%d,%d)", 1009, 1005);
            } else if (errorQueryUrl != 0) {
                BCLStringUtils.format("(%d)", 1009);
            } else if (errorStreamConnect != 0) {
                BCLStringUtils.format("(%d)", 1005);
            }
        }
        // Counts are reset whether or not a notice applied; the reset reaches the provider only if
        // it handed out its live map.
        clearVideoPlayError(videoPlayError);
    }

    /**
     * 有错误或者网速小于最低网速 都需要提示
     */
    private boolean needNotice(Integer errorQueryUrl, Integer errorStreamConnect, int networkSpeed) {
        if (errorQueryUrl == null || errorStreamConnect == null) {
            BCLLog.e("errorQueryUrl==null || errorStreamConnect ==null");
            return false;
        }
        // Both counts must be present; after that, any error or a speed below 10 triggers. For
        // example, 0 + 0 errors at speed 8 returns true.
        return errorQueryUrl + errorStreamConnect > 0 || networkSpeed < minNetworkSpeed;
    }

    /**
     * 将videoPlayError的记录的通讯异常值设置为0
     */
    private void clearVideoPlayError(Map<Integer, Integer> videoPlayError) {
        if (videoPlayError == null) {
            BCLLog.e( "videoPlayError == null");
            return;
        }
        final Set<Integer> set = videoPlayError.keySet();
        if (set == null && set.isEmpty()) {
            return;
        }

        for (Integer item : set) {
            videoPlayError.put(item, 0);
        }

    }

    public void setVideoPlayErrorProvider(VideoPlayErrorProvider videoPlayErrorProvider) {
        this.videoPlayErrorProvider = videoPlayErrorProvider;
    }

    public void setNetworkSpeedProvider(NetworkSpeedProvider networkSpeedProvider) {
        this.networkSpeedProvider = networkSpeedProvider;
    }


    public interface VideoPlayErrorProvider {
        Map<Integer, Integer> getVideoPlayError();
    }

    public interface NetworkSpeedProvider {
        int getNetworkSpeed();
    }

}
