/*
 * Stand-in for the LinkVisual SDK's live player (the SDK, the device stream and the renderer are
 * not served). See LVBasePlayer for how a start plays out: the first frame comes once the jitter
 * buffer has filled; towards an unreachable device the player tries reconnectCount more times,
 * each for the source's timeout, before it reports the connection error.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;

public class LVLivePlayer extends LVBasePlayer {
    private static final long MAJOR_BIT_RATE = 2_000_000;
    private static final long MINOR_BIT_RATE = 512_000;

    private LVStreamType streamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
    private int timeoutMs = 3000;
    private int bufferedFrameCount;
    private int maxJitterBufferMs = 500;
    private int reconnectCount;
    private LVPlayerStoppedDrawingMode stoppedDrawingMode;

    public LVLivePlayer(Context context) {
        super(context);
    }

    public void setLiveDataSource(String iotId, LVStreamType streamType, int timeoutMs) {
        this.iotId = iotId;
        this.streamType = streamType;
        this.timeoutMs = timeoutMs;
    }

    public void setBufferedFrameCount(int count) {
        bufferedFrameCount = count;
    }

    public void setMaxJitterBufferSizeInMs(int ms) {
        maxJitterBufferMs = ms;
    }

    public void setReconnectCount(int count) {
        reconnectCount = count;
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        stoppedDrawingMode = mode;
    }

    /** Bit rate of the playing stream; 0 while none plays. */
    public LVPlayInfo getCurrentPlayInfo() {
        if (state() != LVPlayerState.STATE_READY) {
            return new LVPlayInfo(0);
        }
        return new LVPlayInfo(streamType == LVStreamType.LV_STREAM_TYPE_MAJOR ? MAJOR_BIT_RATE : MINOR_BIT_RATE);
    }

    /** The stand-in's streams always come through the cloud relay. */
    public LVStreamConnectType getStreamConnectType() {
        if (state() != LVPlayerState.STATE_READY) {
            return LVStreamConnectType.LV_STREAM_CONNECT_TYPE_UNKNOWN;
        }
        return LVStreamConnectType.LV_STREAM_CONNECT_TYPE_RELAY;
    }

    @Override
    int connectDelayMs() {
        return maxJitterBufferMs;
    }

    @Override
    int failDelayMs() {
        return timeoutMs * (reconnectCount + 1);
    }

    @Override
    int videoWidth() {
        return streamType == LVStreamType.LV_STREAM_TYPE_MAJOR ? 1920 : 640;
    }

    @Override
    int videoHeight() {
        return streamType == LVStreamType.LV_STREAM_TYPE_MAJOR ? 1080 : 360;
    }
}
