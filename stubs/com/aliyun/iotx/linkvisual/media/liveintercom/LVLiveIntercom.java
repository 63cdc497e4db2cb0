/*
 * Stand-in for the LinkVisual SDK's two-way talk (the SDK, the microphone path and the device are
 * not served): start connects to the simulated device (devicestub.ServiceDevice); a reachable
 * device that nobody else talks to gives onRecorderStart and onTalkReady, an unreachable one a
 * connection error, and a device already in a talk the busy error (code 2, subcode 9543). stop
 * ends the talk and frees the device. Listener calls come on the main thread.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashSet;
import java.util.Set;

import cloudstub.CloudData;
import devicestub.ServiceDevice;

public class LVLiveIntercom {
    private static final String TAG = "LVLiveIntercom";
    private static final int CONNECT_MS = 300;
    /** Devices (iotIds) in a talk right now. */
    private static final Set<String> talking = new HashSet<>();

    private final Context context;
    private final AudioParams audioParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalkWithLive;
    private int gainLevel;
    private String talkingTo;
    /** Raised by every start and stop, so a connect posted for an earlier start is dropped. */
    private int generation;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.context = context;
        this.audioParams = audioParams;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void setGainLevel(int gainLevel) {
        this.gainLevel = gainLevel;
    }

    public void start(final String iotId) {
        stop();
        final int gen = ++generation;
        BCLLog.d(TAG, "start " + iotId + " " + mode + " " + audioParams.sampleRate + "Hz codec " + audioParams.codec);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                CloudData.Device device = ServiceDevice.find(iotId);
                if (device == null || !device.reachable()) {
                    if (listener != null) {
                        listener.onError(new LVLiveIntercomError(LVLiveIntercomError.CODE_CONNECT_FAILED, 0,
                                "device unreachable"));
                    }
                    return;
                }
                synchronized (talking) {
                    if (talking.contains(iotId)) {
                        if (listener != null) {
                            listener.onError(new LVLiveIntercomError(LVLiveIntercomError.CODE_DEVICE_REFUSED,
                                    LVLiveIntercomError.SUB_CODE_TALK_BUSY, "device is in another talk"));
                        }
                        return;
                    }
                    talking.add(iotId);
                }
                talkingTo = iotId;
                if (listener != null) {
                    listener.onRecorderStart();
                }
                if (listener != null) {
                    listener.onTalkReady();
                }
            }
        }, CONNECT_MS);
    }

    public void stop() {
        generation++;
        if (talkingTo == null) {
            return;
        }
        synchronized (talking) {
            talking.remove(talkingTo);
        }
        talkingTo = null;
        if (listener != null) {
            listener.onRecorderEnd();
        }
    }

    public void release() {
        stop();
        listener = null;
    }
}
