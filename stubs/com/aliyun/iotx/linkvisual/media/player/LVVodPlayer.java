/*
 * Stand-in for the LinkVisual SDK's recording player (the SDK, the device stream and the renderer
 * are not served). Sources: a device recording by time range or by file descriptor (Base64 JSON
 * with BT/ET in epoch seconds, seekToMs and SID, as TDAliPlayerInfo builds it), or a cloud
 * recording by URL. Besides LVBasePlayer's start, the position runs with the clock times the
 * playback speed while READY and not paused; seekTo refills (BUFFERING, then READY). A device
 * recording ends at the end of its range: the player turns ENDED, tells its completion listener
 * and the device publishes RecordSessionEndEvent for the session. A cloud recording ends likewise
 * when the cloud stand-in's data file knows its length (CloudData.findRecord);
 * otherwise it plays on. The recordings of a device with a video password play only in a session
 * that the device opened with it (playback_SetPassword, or the descriptor's pwd): otherwise no
 * frame comes and the device publishes RecordEncryptEvent for the session
 * (ServiceDevice.recordingEncrypted).
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

import cloudstub.CloudData;
import devicestub.ServiceDevice;

public class LVVodPlayer extends LVBasePlayer {
    private static final int CONNECT_MS = 300;
    private static final int SEEK_MS = 200;
    private static final int TIMEOUT_MS = 3000;

    private boolean cloudSource;
    private long sessionId = -1;
    /** The key a record file descriptor carries (pwd), null for other sources. */
    private String password;
    /** Length of the recording, -1 when unknown. */
    private long durationMs = -1;
    /** Position when the clock last started (or the position while it stands). */
    private long basePositionMs;
    /** Uptime when the clock last started, -1 while it stands. */
    private long clockStartMs = -1;
    private float speed = 1f;
    private boolean paused;
    private ILVVodPlayerCompletionListener completionListener;
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            onEnd();
        }
    };

    public LVVodPlayer(Context context) {
        super(context);
    }

    public void setDataSourceByLocalRecordTime(String iotId, int startTimeSec, int endTimeSec,
                                               int offsetSec, int sessionId) {
        setSource(iotId, false, endTimeSec > startTimeSec ? (endTimeSec - startTimeSec) * 1000L : -1,
                offsetSec * 1000L, sessionId);
    }

    public void setDataSourceByLocalRecordFileName(String iotId, String fileName) {
        long duration = -1;
        long position = 0;
        long sid = -1;
        String key = null;
        try {
            JSONObject descriptor = new JSONObject(new String(Base64.decode(fileName, Base64.NO_WRAP)));
            long begin = descriptor.optLong("BT");
            long end = descriptor.optLong("ET");
            duration = end > begin ? (end - begin) * 1000 : -1;
            position = descriptor.optLong("seekToMs");
            sid = descriptor.optLong("SID", -1);
            key = descriptor.optString("pwd", null);
        } catch (Exception e) {
            BCLLog.e(TAG, "record file descriptor not readable: " + e.getMessage());
        }
        setSource(iotId, false, duration, position, sid);
        password = key;
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String url, long seekToMs) {
        setSource(iotId, true, cloudRecordDurationMs(url), seekToMs, -1);
    }

    /** Length of the cloud recording at url; -1 when the data file knows none. */
    private static long cloudRecordDurationMs(String url) {
        CloudData data = CloudData.current();
        CloudData.Record record = data == null ? null : data.findRecord(url);
        long ms = record == null ? -1 : (record.endSeconds() - record.startSeconds()) * 1000;
        return ms > 0 ? ms : -1;
    }

    public void setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void start() {
        if (cloudSource || iotId == null || !sourceReachable()
                || ServiceDevice.opensRecording(iotId, sessionId, password)) {
            super.start();
            return;
        }
        // an encrypted recording without its key: the device answers the session with its
        // encryption event instead of a first frame
        stop();
        final String device = iotId;
        final long session = sessionId;
        final int gen = generation();
        BCLLog.d(TAG, "recording encrypted: " + device + " session " + session);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen == generation()) {
                    ServiceDevice.recordingEncrypted(device, session);
                }
            }
        }, CONNECT_MS);
    }

    public long getCurrentPositionMs() {
        long position = basePositionMs;
        if (clockStartMs >= 0) {
            position += (long) ((SystemClock.uptimeMillis() - clockStartMs) * speed);
        }
        if (durationMs >= 0) {
            position = Math.min(position, durationMs);
        }
        return position;
    }

    public void pause() {
        if (paused) {
            return;
        }
        standClock();
        paused = true;
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (state() == LVPlayerState.STATE_READY) {
            runClock();
        }
    }

    public void setPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        boolean running = clockStartMs >= 0;
        standClock();
        this.speed = speed;
        if (running) {
            runClock();
        }
    }

    public void seekTo(long positionMs) {
        LVPlayerState state = state();
        if (state != LVPlayerState.STATE_READY && state != LVPlayerState.STATE_BUFFERING) {
            return;
        }
        standClock();
        basePositionMs = durationMs >= 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        final int gen = generation();
        changeState(LVPlayerState.STATE_BUFFERING);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation()) {
                    return;
                }
                stateNow(LVPlayerState.STATE_READY);
                if (!paused) {
                    runClock();
                }
            }
        }, SEEK_MS);
    }

    @Override
    public void reset() {
        super.reset();
        iotId = null;
        cloudSource = false;
        sessionId = -1;
        password = null;
        durationMs = -1;
        basePositionMs = 0;
        speed = 1f;
        paused = false;
    }

    @Override
    boolean sourceReachable() {
        return cloudSource || super.sourceReachable();
    }

    @Override
    int connectDelayMs() {
        return CONNECT_MS;
    }

    @Override
    int failDelayMs() {
        return TIMEOUT_MS;
    }

    @Override
    int videoWidth() {
        return 1280;
    }

    @Override
    int videoHeight() {
        return 720;
    }

    @Override
    void onPlaying() {
        if (!paused) {
            runClock();
        }
    }

    @Override
    void onStopped() {
        standClock();
    }

    @Override
    boolean framesFlowing() {
        return super.framesFlowing() && !paused;
    }

    private void setSource(String iotId, boolean cloud, long durationMs, long positionMs, long sessionId) {
        stop();
        this.iotId = iotId;
        this.cloudSource = cloud;
        this.durationMs = durationMs;
        this.basePositionMs = Math.max(0, positionMs);
        this.sessionId = sessionId;
        this.password = null;
        paused = false;
    }

    private void runClock() {
        clockStartMs = SystemClock.uptimeMillis();
        handler.removeCallbacks(endRunnable);
        if (durationMs >= 0) {
            long left = (long) ((durationMs - basePositionMs) / speed);
            handler.postDelayed(endRunnable, Math.max(0, left));
        }
    }

    private void standClock() {
        basePositionMs = getCurrentPositionMs();
        clockStartMs = -1;
        handler.removeCallbacks(endRunnable);
    }

    private void onEnd() {
        standClock();
        stateNow(LVPlayerState.STATE_ENDED);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
        if (!cloudSource) {
            ServiceDevice.playbackSessionEnded(iotId, sessionId);
        }
    }
}
