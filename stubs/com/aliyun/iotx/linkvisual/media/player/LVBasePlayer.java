/*
 * Stand-in for what the LinkVisual SDK's players share (the SDK, the device streams and the
 * renderer are not served): a started player connects to the simulated device
 * (devicestub.ServiceDevice) and moves IDLE -> BUFFERING -> READY (first frame, video size) or,
 * when the device cannot be reached, reports a connection error; stop returns it to IDLE. All
 * listener calls come on the main thread. The picture is one plain colour: snapshots are
 * images of it and external rendering gets frames of it.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import cloudstub.CloudData;
import devicestub.ServiceDevice;

abstract class LVBasePlayer {
    static final String TAG = "LVPlayer";
    private static final int FRAME_INTERVAL_MS = 100;
    /** The plain picture, in RGB for snapshots and as I420 (BT.601) for external rendering. */
    private static final int PICTURE_COLOR = Color.rgb(30, 60, 120);
    private static final byte PICTURE_Y = 59;
    private static final byte PICTURE_U = (byte) 167;
    private static final byte PICTURE_V = 108;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    String iotId;
    private ILVPlayerListener listener;
    private volatile LVPlayerState state = LVPlayerState.STATE_IDLE;
    /** Raised by every start and stop, so steps posted for an earlier start are dropped. */
    private int generation;
    private long startUptimeMs;
    private boolean muted;
    private TextureView textureView;
    private LVVideoScalingMode scalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
    private LVDecoderStrategy decoderStrategy = LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST;
    private String recordingPath;
    private ILVPlayerExternalRenderListener renderListener;
    private ByteBuffer picture;
    private boolean released;

    LVBasePlayer(Context context) {
        this.context = context;
    }

    /** Whether the source's sender answers; the device for device streams. */
    boolean sourceReachable() {
        CloudData.Device device = ServiceDevice.find(iotId);
        return device != null && device.reachable();
    }

    /** Time from start to the first frame. */
    abstract int connectDelayMs();

    /** Time after which a start towards an unreachable source gives up. */
    abstract int failDelayMs();

    abstract int videoWidth();

    abstract int videoHeight();

    /** Called when the first frame is shown. */
    void onPlaying() {
    }

    /** Called by stop, before the state returns to IDLE. */
    void onStopped() {
    }

    /** Whether frames are flowing now (a paused player shows no new ones). */
    boolean framesFlowing() {
        return state == LVPlayerState.STATE_READY;
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    public void setDecoderStrategy(LVDecoderStrategy decoderStrategy) {
        this.decoderStrategy = decoderStrategy;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    public void setVideoScalingMode(LVVideoScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void audioFocus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void start() {
        if (released || iotId == null) {
            BCLLog.e(TAG, "start without source, released=" + released);
            return;
        }
        final int gen = ++generation;
        startUptimeMs = SystemClock.uptimeMillis();
        changeState(LVPlayerState.STATE_BUFFERING);
        if (sourceReachable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gen != generation) {
                        return;
                    }
                    stateNow(LVPlayerState.STATE_READY);
                    final int elapsed = (int) (SystemClock.uptimeMillis() - startUptimeMs);
                    if (listener != null) {
                        listener.onVideoSizeChanged(videoWidth(), videoHeight());
                    }
                    if (listener != null) {
                        listener.onRenderedFirstFrame(elapsed);
                    }
                    onPlaying();
                    scheduleFrame(gen);
                }
            }, connectDelayMs());
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gen != generation) {
                        return;
                    }
                    BCLLog.e(TAG, "source unreachable: " + iotId);
                    stateNow(LVPlayerState.STATE_IDLE);
                    if (listener != null) {
                        listener.onError(new LVPlayerError(LVPlayerError.CODE_SOURCE,
                                LVPlayerError.SUB_CODE_CONNECTION_CLOSED, "device unreachable"));
                    }
                }
            }, failDelayMs());
        }
    }

    public void stop() {
        generation++;
        recordingPath = null;
        onStopped();
        if (state != LVPlayerState.STATE_IDLE) {
            changeState(LVPlayerState.STATE_IDLE);
        }
    }

    public void reset() {
        stop();
    }

    public void release() {
        stop();
        released = true;
        listener = null;
        renderListener = null;
    }

    /** Writes the current picture as JPEG; nothing while no frame is shown. */
    public void snapShotToFile(String path) {
        if (state != LVPlayerState.STATE_READY) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(videoWidth(), videoHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE_COLOR);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            BCLLog.e(TAG, "snapShotToFile:" + e.getMessage());
        } finally {
            bitmap.recycle();
        }
    }

    public LVPlayerCode startRecordingContent(String path) {
        if (state != LVPlayerState.STATE_READY || path == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        recordingPath = path;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    public void stopRecordingContent() {
        recordingPath = null;
    }

    public void setUseExternalRender(boolean use, boolean alsoToView, ILVPlayerExternalRenderListener listener) {
        renderListener = use ? listener : null;
        if (use) {
            scheduleFrame(generation);
        }
    }

    public Yuv420pFrame getYuv420pFrame() {
        if (state != LVPlayerState.STATE_READY) {
            return null;
        }
        int width = videoWidth();
        int height = videoHeight();
        synchronized (this) {
            int lumaSize = width * height;
            if (picture == null || picture.capacity() != lumaSize * 3 / 2) {
                picture = ByteBuffer.allocateDirect(lumaSize * 3 / 2);
                for (int i = 0; i < lumaSize; i++) {
                    picture.put(PICTURE_Y);
                }
                for (int i = 0; i < lumaSize / 4; i++) {
                    picture.put(PICTURE_U);
                }
                for (int i = 0; i < lumaSize / 4; i++) {
                    picture.put(PICTURE_V);
                }
                picture.rewind();
            }
            return new Yuv420pFrame(width, height, picture.duplicate());
        }
    }

    LVPlayerState state() {
        return state;
    }

    int generation() {
        return generation;
    }

    ILVPlayerListener listener() {
        return listener;
    }

    /** Sets the state and tells the listener (posted, so it never runs inside the caller). */
    void changeState(final LVPlayerState newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayerStateChange(newState);
                }
            }
        });
    }

    /** Sets the state and tells the listener at once; for steps already running on the main thread. */
    void stateNow(LVPlayerState newState) {
        state = newState;
        if (listener != null) {
            listener.onPlayerStateChange(newState);
        }
    }

    /** Frame ticks for external rendering, while it is on and the stream of gen plays. */
    private void scheduleFrame(final int gen) {
        if (renderListener == null || state != LVPlayerState.STATE_READY) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || renderListener == null || state != LVPlayerState.STATE_READY) {
                    return;
                }
                if (framesFlowing()) {
                    renderListener.onVideoFrameUpdate(0, 0, SystemClock.uptimeMillis());
                }
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }, FRAME_INTERVAL_MS);
    }
}
