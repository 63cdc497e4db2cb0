/*
 * Stand-in for: the native device SDK (the JNI library behind BusinessController) and the
 * recorders it talks to, which cannot be had here. It simulates the recorders that the cloud
 * stand-in's data file lists (cloudstub.CloudData.current()): a logon is checked against a device's
 * address and port (DDNS) or its id or serial (P2P; P2P Pro and Ali, trusted through the cloud,
 * skip the user check), its user and password, and whether it is online; a battery device that
 * sleeps is powered down (work state 2) until it is turned on, and a moment after being powered up
 * or down it reports its work state (a DeviceWorkStateMessage on EventBus, as the P2P Pro SDK
 * passes such reports on). The recorder answers device info, channel names, ids (CloudData's
 * channel ids) and states, abilities, rights, record days and record files over generated
 * recordings (records(): the last RETENTION_DAYS days, one file per hour from the top of the hour
 * to 50 minutes past, every fourth hour an alarm recording; none for a cloud-only device; the
 * service side of the same devices, devicestub.ServiceDevice, answers from it too), opens live,
 * playback, talk, picture-stream, cloud-play and download handles and keeps their state (sound,
 * local recording, pause, speed, position), takes PTZ commands (the last one is kept for tests)
 * and renders frames of one plain colour through SW_VideoPlayerByOpenGL. A device with a video
 * password (videoPassword) encrypts its live video and its recordings: its live streams report
 * event 26 instead of a first frame, and sdkVideoDecrypt with that password (any other is refused)
 * brings the first frame; its playback streams report event 81 instead of a first frame (82 when
 * they are opened with a wrong key, HardPlayInfo.decrypt_pwd), and sdkPlaybackDecrypt with that
 * password brings the first frame, any other key gets event 82. Task answers and stream events are
 * posted to the main looper: task answers to the task's MessageCallBackController, stream events
 * (40 live first frame, 26 live video encrypted, 41 playback first frame, 81 playback video
 * encrypted, 82 playback decryption failed, 23 no recording, 17 talk started) to the stream
 * callback that TDPlayerManage registers.
 */
package com.mobile.wiget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.MainNotifyListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.common.po.DownloadInfo;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.callback.MessageCallBackController;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import cloudstub.CloudData;

public class BusinessController {
    private static final String TAG = "BusinessController";

    // task types (the type argument of MessageNotify)
    public static final int TASK_LOGON = 1;
    public static final int TASK_GET_CONFIG = 2;
    public static final int TASK_SET_CONFIG = 3;
    public static final int TASK_FIND_FILE = 4;

    // sdkGetConfigEx types
    public static final int CONFIG_DEVICE_INFO = 1;
    public static final int CONFIG_CHANNELS = 2;
    public static final int CONFIG_CHANNEL_AUTH = 3;
    public static final int CONFIG_WORK_STATE = 4;
    public static final int CONFIG_RECORD_DAYS = 5;
    public static final int CONFIG_DISK = 6;
    public static final int CONFIG_TIME = 7;
    public static final int CONFIG_PTZ_ABILITY = 8;
    public static final int CONFIG_ABILITY = 9;
    // sdkSetconfigEx types
    public static final int CONFIG_SET_3D_LOCATION = 71;
    public static final int CONFIG_SET_POWER = 100;

    // stream events
    public static final int EVENT_TALK_START = 17;
    public static final int EVENT_PLAYBACK_NO_FILE = 23;
    public static final int EVENT_REALPLAY_VIDEO_ENCRYPT = 26;
    public static final int EVENT_REALPLAY_FIRST_FRAME = 40;
    public static final int EVENT_PLAYBACK_FIRST_FRAME = 41;
    public static final int EVENT_PLAYBACK_VIDEO_ENCRYPT = 81;
    public static final int EVENT_PLAYBACK_DECRYPT_FAILED = 82;

    /** Days of recordings the recorders keep. */
    public static final int RETENTION_DAYS = 7;
    private static final int FILE_SECONDS = 50 * 60;
    /** How long a battery device takes to power up or down before it reports its work state. */
    private static final long POWER_MILLIS = 1000;
    private static final int MAIN_STREAM_BYTES_PER_SEC = 256 * 1024;
    private static final int SUB_STREAM_BYTES_PER_SEC = 64 * 1024;
    private static final int[] COLOURS = {0xFF2E7D32, 0xFF1565C0, 0xFF6A1B9A, 0xFFEF6C00,
            0xFF00838F, 0xFFAD1457, 0xFF4E342E, 0xFF37474F};

    private enum Kind {LIVE, PLAYBACK, CLOUD, PIC, TALK, DOWNLOAD}

    /** A logged-on session with one recorder. */
    private static final class Logon {
        final int fd;
        final String deviceId;
        final int connType;

        Logon(int fd, String deviceId, int connType) {
            this.fd = fd;
            this.deviceId = deviceId;
            this.connType = connType;
        }
    }

    /** An open handle of any kind. */
    private static final class Stream {
        final int fd;
        final Kind kind;
        final int logonFd;
        int channel;
        int streamType;
        int surfaceId;
        SW_VideoPlayerByOpenGL renderer;
        int colour;
        boolean firstFrame;
        /** live video or recordings of an encrypting device, not yet opened with its password */
        boolean encrypted;
        boolean sound;
        String recordFile;
        boolean paused;
        int speed = 1;
        // playback: the requested range and the play position, epoch seconds
        long rangeStart;
        long rangeEnd;
        long position;
        long positionAt;
        int syncGroup = -1;
        boolean seiParsing;
        int progress;

        Stream(int fd, Kind kind, int logonFd) {
            this.fd = fd;
            this.kind = kind;
            this.logonFd = logonFd;
        }
    }

    /** A task waiting for startTask. */
    private static final class Task {
        final long fd;
        final int type;
        final int logonFd;
        final int channel;
        final int config;
        final Object param;
        final MessageCallBackController callBack;

        Task(long fd, int type, int logonFd, int channel, int config, Object param, MessageCallBackController callBack) {
            this.fd = fd;
            this.type = type;
            this.logonFd = logonFd;
            this.channel = channel;
            this.config = config;
            this.param = param;
            this.callBack = callBack;
        }
    }

    private static BusinessController instance;
    private final AtomicInteger nextFd = new AtomicInteger(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Logon> logons = new ConcurrentHashMap<>();
    private final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private final Map<Integer, SurfaceViewEx> surfaceViews = new ConcurrentHashMap<>();
    private volatile int lastErrorCode = 0;
    private volatile MainNotifyListener mainNotifyListener;
    private volatile MessageCallBackController streamCallBack;
    private volatile Client_PTZ_Command lastPTZCommand;

    public static synchronized BusinessController getInstance() {
        if (instance == null) {
            instance = new BusinessController();
        }
        return instance;
    }

    // ------------------------------------------------------------------ notify / callbacks

    /** The app's listener for global SDK notices. */
    public void setMainNotifyListener(MainNotifyListener listener) {
        this.mainNotifyListener = listener;
    }

    /** Where stream events go (fd = the stream handle, type = the event). */
    public void setStreamCallBack(MessageCallBackController callBack) {
        this.streamCallBack = callBack;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /** The last PTZ command a live stream took (for tests). */
    public Client_PTZ_Command getLastPTZCommand() {
        return lastPTZCommand;
    }

    /** Whether a live stream's sound is on (for tests). */
    public boolean isSoundOpen(int playFd) {
        Stream stream = streams.get(playFd);
        return stream != null && stream.sound;
    }

    // ------------------------------------------------------------------ surfaces

    public SurfaceViewEx getSurfaceViewEx(int id) {
        return surfaceViews.get(id);
    }

    public void setSurfaceView(int id, SurfaceViewEx surfaceViewEx) {
        if (surfaceViewEx == null) {
            surfaceViews.remove(id);
        } else {
            surfaceViews.put(id, surfaceViewEx);
        }
    }

    // ------------------------------------------------------------------ logon and tasks

    /**
     * Asks a recorder for a logon. The answer comes to callBack after startTask:
     * {"ret":0,"logonFd":..,"deviceInfo":{..},"workState":..,"ability":{..},"channels":[..],
     * "auths":[..]} or {"ret":-1,"error":code}.
     *
     * @param deviceId the device id or serial (P2P, P2P Pro, Ali); address and port for DDNS
     */
    public long sdkLogon(int connType, String deviceId, String address, int port, String user, String password,
                         MessageCallBackController callBack) {
        String[] params = {deviceId, address, String.valueOf(port), user, password};
        return newTask(TASK_LOGON, -1, 0, connType, params, callBack);
    }

    public int sdkLogoff(int logonFd) {
        Logon logon = logons.remove(logonFd);
        if (logon == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        for (Stream stream : new ArrayList<>(streams.values())) {
            if (stream.logonFd == logonFd) {
                closeStream(stream.fd);
            }
        }
        return 0;
    }

    /**
     * Reads a configuration of a logged-on recorder (CONFIG_*); param is the type's argument
     * (CONFIG_RECORD_DAYS: "year-month").
     */
    public long sdkGetConfigEx(int logonFd, int channel, int type, String param, MessageCallBackController callBack) {
        if (!logons.containsKey(logonFd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        return newTask(TASK_GET_CONFIG, logonFd, channel, type, param, callBack);
    }

    /** Writes a configuration (CONFIG_SET_*); the answer is {"ret":0} or {"ret":-1}/{"ret":-2}. */
    public long sdkSetconfigEx(int logonFd, int channel, int type, Object config, MessageCallBackController callBack) {
        if (!logons.containsKey(logonFd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        return newTask(TASK_SET_CONFIG, logonFd, channel, type, config, callBack);
    }

    /**
     * Searches the recordings of a channel (low 16 bits; bit 16 asks for the sub stream) between
     * two device times. The answer is a JSON array of files, or {"ret":-1} when the recorder cannot
     * be reached.
     */
    public long sdkFindFile(int logonFd, int channel, int fileType, String param, Client_DVR_TIME start,
                            Client_DVR_TIME stop, MessageCallBackController callBack) {
        if (!logons.containsKey(logonFd) || start == null || stop == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        return newTask(TASK_FIND_FILE, logonFd, channel & 0xFFFF, fileType,
                new long[]{toEpoch(start), toEpoch(stop)}, callBack);
    }

    /** Runs a task; its answer is posted to the main looper. 0 on success. */
    public long startTask(long taskFd) {
        final Task task = tasks.get(taskFd);
        if (task == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        final String answer = answer(task);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // a task stopped before its answer arrives gets nothing
                if (tasks.remove(task.fd) == null) {
                    return;
                }
                if (task.callBack != null) {
                    task.callBack.MessageNotify(task.fd, answer, task.type, answer.length());
                }
            }
        });
        return 0;
    }

    public void stopTaskEx(long taskFd) {
        tasks.remove(taskFd);
    }

    private long newTask(int type, int logonFd, int channel, int config, Object param, MessageCallBackController callBack) {
        long fd = nextFd.getAndIncrement();
        tasks.put(fd, new Task(fd, type, logonFd, channel, config, param, callBack));
        return fd;
    }

    private String answer(Task task) {
        try {
            switch (task.type) {
                case TASK_LOGON:
                    return logon(task.config, (String[]) task.param).toString();
                case TASK_GET_CONFIG:
                    return getConfig(task).toString();
                case TASK_SET_CONFIG:
                    return setConfig(task).toString();
                case TASK_FIND_FILE:
                    return findFiles(task);
                default:
                    return "{\"ret\":-1}";
            }
        } catch (JSONException e) {
            BCLLog.e(TAG, "answer:" + e.getMessage());
            return "{\"ret\":-1}";
        }
    }

    // ------------------------------------------------------------------ the recorders

    /** DDNS reaches a device by address and port, the other ways by its id or serial. */
    private static CloudData.Device findDevice(int connType, String deviceId, String address, int port) {
        CloudData data = CloudData.current();
        if (data == null) {
            return null;
        }
        if (connType == TDEnumeration.ConnType.DDNS.getValue()) {
            return data.findDevice(address, port);
        }
        return data.findDeviceBySerial(deviceId);
    }

    private CloudData.Device deviceOf(int logonFd) {
        Logon logon = logons.get(logonFd);
        if (logon == null || CloudData.current() == null) {
            return null;
        }
        return CloudData.current().findDevice(logon.deviceId);
    }

    /** The device answers and is not powered down. */
    private boolean streamable(int logonFd) {
        CloudData.Device d = deviceOf(logonFd);
        return d != null && d.reachable();
    }

    private JSONObject logon(int connType, String[] p) throws JSONException {
        CloudData.Device d = findDevice(connType, p[0], p[1], parseInt(p[2]));
        JSONObject result = new JSONObject();
        int error = 0;
        boolean cloud = connType == TDEnumeration.ConnType.P2PPRO.getValue()
                || connType == TDEnumeration.ConnType.ALI.getValue();
        if (d == null || !d.online) {
            error = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        } else if (!cloud && (d.user == null || !d.user.equals(p[3]))) {
            error = TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_USERNAME.getValue();
        } else if (!cloud && (d.password == null || !d.password.equals(p[4]))) {
            error = TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_PASSWORD.getValue();
        }
        if (error != 0) {
            lastErrorCode = error;
            return result.put("ret", -1).put("error", error);
        }
        int fd = nextFd.getAndIncrement();
        logons.put(fd, new Logon(fd, d.id, connType));
        result.put("ret", 0);
        result.put("logonFd", fd);
        result.put("deviceInfo", deviceInfo(d, connType));
        result.put("workState", d.poweredDown() ? 2 : 0);
        result.put("ability", ability(d, connType));
        result.put("channels", channels(d));
        result.put("auths", auths(d));
        return result;
    }

    private static JSONObject deviceInfo(CloudData.Device d, int connType) throws JSONException {
        return new JSONObject()
                .put("channelCount", d.channels)
                .put("devTypeId", d.devType)
                .put("alarmInCount", d.devType == TDEnumeration.DevType.NetVideoServer.getValue() ? d.channels : 1)
                .put("kernelVersion", "sim-kernel-1.0")
                .put("wgVersion", "sim-1.0")
                .put("ability", ability(d, connType).toString());
    }

    /**
     * What the recorder can do: battery devices can power down and up; devices reached through the
     * cloud search and play recordings by file and by record type; a device with a disk answers
     * record days.
     */
    private static JSONObject ability(CloudData.Device d, int connType) throws JSONException {
        boolean cloud = connType == TDEnumeration.ConnType.P2PPRO.getValue()
                || connType == TDEnumeration.ConnType.ALI.getValue();
        return new JSONObject()
                .put("battery", d.battery)
                .put("batteryLevel", d.battery)
                .put("softShutdown", d.battery)
                .put("powerLdp", d.battery)
                .put("net4g", false)
                .put("cgi", true)
                .put("playbackByFile", cloud)
                .put("filterByRecordType", cloud)
                .put("byDay", !d.cloudOnly)
                .put("dayAndUtc", false)
                .put("dayRecord", !d.cloudOnly)
                .put("fileDayMapUTC", false)
                .put("limitReport", false)
                .put("playbackDownloadLimit", false)
                .put("person", false)
                .put("car", false)
                .put("videoBlock", false)
                .put("talk", true)
                .put("oneHole", false)
                .put("playbackOneHole", false)
                .put("admin", true)
                .put("ptzAll", true)
                .put("realTimePos", false)
                .put("sdDisk", !d.cloudOnly);
    }

    private static JSONArray channels(CloudData.Device d) throws JSONException {
        JSONArray list = new JSONArray();
        boolean up = d.reachable();
        for (int i = 0; i < d.channels; i++) {
            String name = d.channels <= 1 && d.name != null ? d.name : "Channel" + (i + 1);
            list.put(new JSONObject()
                    .put("no", i)
                    .put("name", name)
                    .put("iotId", d.channelId(i))
                    .put("status", up ? SDKMacro.TDChannelStatusType.TDChanneOnLine.getType()
                            : SDKMacro.TDChannelStatusType.TDChanneOffLine.getType())
                    .put("subStatus", up ? 0 : SDKMacro.TDChannelSubStatusType.TDChanneSubNetErr.getType()));
        }
        return list;
    }

    private static JSONArray auths(CloudData.Device d) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < d.channels; i++) {
            list.put(new JSONObject()
                    .put("no", i)
                    .put("realplay", 1)
                    .put("hardplay", 1)
                    .put("ptz", 1)
                    .put("talk", 1)
                    .put("playbackOneHole", 0)
                    .put("audioChannels", 1)
                    .put("bitsPerSample", 16)
                    .put("samplesPerSec", 8000));
        }
        return list;
    }

    private JSONObject getConfig(Task task) throws JSONException {
        CloudData.Device d = deviceOf(task.logonFd);
        Logon logon = logons.get(task.logonFd);
        JSONObject result = new JSONObject();
        if (d == null || logon == null || !d.online) {
            lastErrorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
            return result.put("ret", -1).put("error", lastErrorCode);
        }
        result.put("ret", 0);
        switch (task.config) {
            case CONFIG_DEVICE_INFO:
                JSONObject info = deviceInfo(d, logon.connType);
                for (java.util.Iterator<String> it = info.keys(); it.hasNext(); ) {
                    String key = it.next();
                    result.put(key, info.get(key));
                }
                break;
            case CONFIG_CHANNELS:
                result.put("channels", channels(d));
                break;
            case CONFIG_CHANNEL_AUTH:
                result.put("auths", auths(d));
                break;
            case CONFIG_WORK_STATE:
                result.put("workState", d.poweredDown() ? 2 : 0);
                break;
            case CONFIG_RECORD_DAYS:
                result.put("days", recordDays(d, task.channel, (String) task.param));
                break;
            case CONFIG_DISK:
                result.put("enable", 1)
                        .put("exist", d.cloudOnly ? 0 : 1)
                        .put("enableStatus", 1)
                        .put("ready", d.cloudOnly ? 0 : 1)
                        .put("diskcnt", d.cloudOnly ? 0 : 1)
                        .put("disk_id", d.cloudOnly ? 0 : 1)
                        .put("formatstate", 1);
                break;
            case CONFIG_TIME:
                result.put("timeZone", d.timeZone != null ? d.timeZone : cgiTimeZone());
                break;
            case CONFIG_PTZ_ABILITY:
                result.put("support", true)
                        .put("direction", true)
                        .put("zoom", true)
                        .put("cruise", false)
                        .put("pathReset", false)
                        .put("wiper", false)
                        .put("d3", false)
                        .put("realTimePos", false);
                break;
            case CONFIG_ABILITY:
                result.put("ability", ability(d, logon.connType));
                break;
            default:
                result.put("ret", -1);
                break;
        }
        return result;
    }

    private JSONObject setConfig(Task task) throws JSONException {
        CloudData.Device d = deviceOf(task.logonFd);
        JSONObject result = new JSONObject();
        if (d == null || !d.online) {
            lastErrorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
            return result.put("ret", -1);
        }
        switch (task.config) {
            case CONFIG_SET_POWER:
                // config true powers the device down, false powers it up; only battery devices can
                if (!d.battery || !(task.param instanceof Boolean)) {
                    lastErrorCode = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
                    return result.put("ret", -1);
                }
                d.sleeping = (Boolean) task.param;
                if (d.sleeping) {
                    for (Stream stream : new ArrayList<>(streams.values())) {
                        if (stream.logonFd == task.logonFd && stream.kind != Kind.DOWNLOAD) {
                            closeStream(stream.fd);
                        }
                    }
                }
                // once powered up (0) or down (2) the device reports its work state to the app
                final DeviceWorkStateMessage state = new DeviceWorkStateMessage(d.id, d.sleeping ? 2 : 0);
                mainHandler.postDelayed(() -> EventBus.getDefault().post(state), POWER_MILLIS);
                return result.put("ret", 0);
            case CONFIG_SET_3D_LOCATION:
                // these recorders have no 3D positioning
                return result.put("ret", -2);
            default:
                return result.put("ret", -1);
        }
    }

    /**
     * The recorder's clock zone in its CGI text form, "CST+08:00:00" for UTC+8: a recorder without
     * a zone in the data file runs on the standard offset of the host's zone, without summer time.
     */
    private static String cgiTimeZone() {
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        int abs = Math.abs(offset);
        return String.format(Locale.US, "CST%s%02d:%02d:%02d", offset < 0 ? "-" : "+",
                abs / 3600, abs % 3600 / 60, abs % 60);
    }

    /** Local midnight of the oldest day the recorder keeps. */
    private static long retentionStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -(RETENTION_DAYS - 1));
        return c.getTimeInMillis() / 1000;
    }

    private static JSONArray recordDays(CloudData.Device d, int channel, String yearMonth) {
        JSONArray days = new JSONArray();
        String[] ym = yearMonth == null ? new String[0] : yearMonth.split("-");
        if (ym.length != 2) {
            return days;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(parseInt(ym[0]), parseInt(ym[1]) - 1, 1);
        int max = c.getActualMaximum(Calendar.DATE);
        long now = System.currentTimeMillis() / 1000;
        long keep = retentionStart();
        for (int day = 1; day <= max; day++) {
            c.set(Calendar.DATE, day);
            long dayStart = c.getTimeInMillis() / 1000;
            boolean has = !d.cloudOnly && channel >= 0 && channel < d.channels
                    && dayStart >= keep && dayStart <= now;
            days.put(has ? 1 : 0);
        }
        return days;
    }

    /**
     * The generated recordings of a channel overlapping [from, to), epoch seconds: {start, stop,
     * 1 for an alarm recording else 0}. The one source of a device's recordings, also for the
     * cloud-service side of the same devices (devicestub.ServiceDevice).
     */
    public static List<long[]> records(CloudData.Device d, int channel, long from, long to) {
        List<long[]> list = new ArrayList<>();
        if (d.cloudOnly || channel < 0 || channel >= d.channels) {
            return list;
        }
        long now = System.currentTimeMillis() / 1000;
        long begin = Math.max(from, retentionStart());
        long end = Math.min(to, now);
        int offset = TimeZone.getDefault().getOffset(begin * 1000) / 1000;
        // hours are counted in local time
        for (long hour = begin - Math.floorMod(begin + offset, 3600); hour < end; hour += 3600) {
            long stop = Math.min(hour + FILE_SECONDS, now);
            if (stop <= begin || stop <= hour) {
                continue;
            }
            boolean alarm = Math.floorMod((hour + offset) / 3600, 4) == 3;
            list.add(new long[]{hour, stop, alarm ? 1 : 0});
        }
        return list;
    }

    private String findFiles(Task task) throws JSONException {
        CloudData.Device d = deviceOf(task.logonFd);
        if (d == null || !d.reachable()) {
            lastErrorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
            return "{\"ret\":-1}";
        }
        long[] range = (long[]) task.param;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONArray files = new JSONArray();
        for (long[] r : records(d, task.channel, range[0], range[1])) {
            String start = format.format(r[0] * 1000);
            files.put(new JSONObject()
                    .put("filename", "ch" + task.channel + "_" + start.replaceAll("[^0-9]", "") + ".rec")
                    .put("filetype", r[2] == 1 ? 2 : 1)
                    .put("ch", task.channel)
                    .put("size", (r[1] - r[0]) * MAIN_STREAM_BYTES_PER_SEC)
                    .put("result_simple", 0)
                    .put("starttime", start)
                    .put("endtime", format.format(r[1] * 1000)));
        }
        return files.toString();
    }

    public String getMedTransportIp(int logonFd) {
        CloudData.Device d = deviceOf(logonFd);
        return d == null || d.address == null ? "" : d.address;
    }

    // ------------------------------------------------------------------ streams

    private int fail(int error) {
        lastErrorCode = error;
        return -1;
    }

    private Stream stream(int fd, Kind... kinds) {
        Stream stream = streams.get(fd);
        if (stream == null) {
            return null;
        }
        for (Kind kind : kinds) {
            if (stream.kind == kind) {
                return stream;
            }
        }
        return null;
    }

    private Stream openStream(Kind kind, int logonFd, int channel, int streamType, SurfaceView surface, int decodeType) {
        Stream stream = new Stream(nextFd.getAndIncrement(), kind, logonFd);
        stream.channel = channel;
        stream.streamType = streamType;
        stream.colour = COLOURS[Math.floorMod(channel, COLOURS.length)];
        streams.put(stream.fd, stream);
        bindSurface(stream, surface, decodeType);
        return stream;
    }

    private void bindSurface(Stream stream, SurfaceView surface, int decodeType) {
        if (stream.renderer != null) {
            surfaceViews.remove(stream.surfaceId);
            stream.renderer = null;
        }
        if (surface != null) {
            stream.surfaceId = surface.getId();
            stream.renderer = new SW_VideoPlayerByOpenGL(surface, stream.colour);
            surfaceViews.put(stream.surfaceId, new SurfaceViewEx(surface, stream.renderer, decodeType));
            if (stream.firstFrame) {
                stream.renderer.renderFrame();
            }
        }
    }

    private void closeStream(int fd) {
        Stream stream = streams.remove(fd);
        if (stream != null && stream.renderer != null) {
            SurfaceViewEx ex = surfaceViews.get(stream.surfaceId);
            if (ex != null && ex.getSw_videoPlayerByOpenGL() == stream.renderer) {
                surfaceViews.remove(stream.surfaceId);
            }
        }
    }

    /** The first frame arrives: it is drawn and the event goes to the stream callback. */
    private void postFirstFrame(final Stream stream, final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (streams.get(stream.fd) != stream) {
                    return;
                }
                stream.firstFrame = true;
                stream.positionAt = System.currentTimeMillis();
                if (stream.renderer != null) {
                    stream.renderer.renderFrame();
                }
                postEvent(stream.fd, event, "");
            }
        });
    }

    private void postEvent(final int fd, final int event, final String param) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageCallBackController callBack = streamCallBack;
                if (callBack != null) {
                    callBack.MessageNotify(fd, param, event, param.length());
                }
            }
        });
    }

    public int sdkRealplayStart(int logonFd, RealPlayInfo info, SurfaceView surface) {
        CloudData.Device d = deviceOf(logonFd);
        if (info == null || d == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        if (!streamable(logonFd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        if (info.m_iChannel < 0 || info.m_iChannel >= d.channels) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        Stream stream = openStream(Kind.LIVE, logonFd, info.m_iChannel, info.m_iStream_type, surface, info.m_iDecode_type);
        // an encrypting device's video needs its password (sdkVideoDecrypt) before a frame shows
        if (d.videoEncrypted()) {
            stream.encrypted = true;
            postEvent(stream.fd, EVENT_REALPLAY_VIDEO_ENCRYPT, "");
        } else {
            postFirstFrame(stream, EVENT_REALPLAY_FIRST_FRAME);
        }
        return stream.fd;
    }

    public int sdkStartPicStream(int logonFd, RealPlayInfo info) {
        CloudData.Device d = deviceOf(logonFd);
        if (info == null || d == null || !streamable(logonFd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        if (info.m_iChannel < 0 || info.m_iChannel >= d.channels) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        return openStream(Kind.PIC, logonFd, info.m_iChannel, info.m_iStream_type, null, 1).fd;
    }

    public int sdkRealplayStop(int playFd) {
        if (stream(playFd, Kind.LIVE, Kind.PIC) == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        closeStream(playFd);
        return 0;
    }

    public int sdkSetPlayerWindowsChanged(int playFd, SurfaceView surface, int decodeType) {
        Stream stream = streams.get(playFd);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        bindSurface(stream, surface, decodeType);
        return 0;
    }

    public int sdkRealplayOpenSound(int playFd) {
        Stream stream = stream(playFd, Kind.LIVE);
        if (stream == null || !stream.firstFrame) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        stream.sound = true;
        return 0;
    }

    public int sdkRealplayCloseSound(int playFd) {
        Stream stream = streams.get(playFd);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        stream.sound = false;
        return 0;
    }

    public long sdkRealplayGetRxBytesPerSec(int playFd) {
        Stream stream = stream(playFd, Kind.LIVE);
        if (stream == null || !stream.firstFrame) {
            return -1;
        }
        return bytesPerSec(stream);
    }

    public long sdkGetRxBytesPerSec(int status, int playFd) {
        Stream stream = stream(playFd, Kind.PLAYBACK, Kind.CLOUD);
        if (stream == null || !stream.firstFrame) {
            return -1;
        }
        return stream.paused ? 0 : bytesPerSec(stream) * Math.abs(stream.speed);
    }

    private static long bytesPerSec(Stream stream) {
        return stream.streamType == 1 ? SUB_STREAM_BYTES_PER_SEC : MAIN_STREAM_BYTES_PER_SEC;
    }

    /** Writes the current frame (one plain colour) as a JPEG. */
    private int capture(int playFd, String path, Kind... kinds) {
        Stream stream = stream(playFd, kinds);
        if (stream == null || !stream.firstFrame || path == null || path.isEmpty()) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(stream.colour);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            BCLLog.e(TAG, "capture:" + e.getMessage());
            return fail(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public int sdkRealplayCapturePic(int playFd, int type, String path) {
        return capture(playFd, path, Kind.LIVE);
    }

    public int sdkHardplayCapturePic(int playFd, int type, String path) {
        return capture(playFd, path, Kind.PLAYBACK, Kind.CLOUD);
    }

    /** Local recording: the stream is written to the file until it is stopped. */
    private int startRecord(int playFd, String path, Kind... kinds) {
        Stream stream = stream(playFd, kinds);
        if (stream == null || path == null || path.isEmpty() || stream.recordFile != null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue());
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("SIMREC channel=" + stream.channel + " stream=" + stream.streamType + "\n").getBytes());
        } catch (IOException e) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue());
        }
        stream.recordFile = path;
        return 0;
    }

    private int stopRecord(int playFd, Kind... kinds) {
        Stream stream = stream(playFd, kinds);
        if (stream == null || stream.recordFile == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue());
        }
        stream.recordFile = null;
        return 0;
    }

    public int sdkStartRecord(int playFd, String path) {
        return startRecord(playFd, path, Kind.LIVE);
    }

    public int sdkStopRecord(int playFd) {
        return stopRecord(playFd, Kind.LIVE);
    }

    public int sdkPlaybackStartRecord(int playFd, String path, int type) {
        return startRecord(playFd, path, Kind.PLAYBACK, Kind.CLOUD);
    }

    public int sdkPlaybackStopRecord(int playFd) {
        return stopRecord(playFd, Kind.PLAYBACK, Kind.CLOUD);
    }

    /**
     * Opens the encrypted live video of a stream with the device's video password: the right one
     * brings the first frame (0), any other is refused; a stream that is not encrypted needs none.
     */
    public int sdkVideoDecrypt(int playFd, String password) {
        Stream stream = stream(playFd, Kind.LIVE);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        if (!stream.encrypted || openEncrypted(stream, password, EVENT_REALPLAY_FIRST_FRAME)) {
            return 0;
        }
        return fail(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue());
    }

    /**
     * Opens the encrypted recordings of a playback stream with the device's video password: the
     * right one brings the first frame (0), any other is refused and the stream gets event 82; a
     * stream that is not encrypted needs none.
     */
    public int sdkPlaybackDecrypt(int playFd, String password) {
        Stream stream = stream(playFd, Kind.PLAYBACK, Kind.CLOUD);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        if (!stream.encrypted || openEncrypted(stream, password, EVENT_PLAYBACK_FIRST_FRAME)) {
            return 0;
        }
        BCLLog.d(TAG, "playback decrypt refused fd=" + playFd);
        postEvent(stream.fd, EVENT_PLAYBACK_DECRYPT_FAILED, "");
        return fail(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue());
    }

    /**
     * An encrypted stream opened with its device's video password: false for any other; the right
     * one brings the first frame (that event).
     */
    private boolean openEncrypted(Stream stream, String password, int firstFrameEvent) {
        CloudData.Device d = deviceOf(stream.logonFd);
        if (d == null || !d.opensVideo(password)) {
            return false;
        }
        stream.encrypted = false;
        postFirstFrame(stream, firstFrameEvent);
        return true;
    }

    public long sdkLocalPlayVideoDecrypt(int playFd, String password) {
        return streams.containsKey(playFd) ? 0 : fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
    }

    public int sdkPTZControlEx2(int playFd, Client_PTZ_Command command, int level) {
        Stream stream = stream(playFd, Kind.LIVE);
        if (stream == null || command == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        Client_PTZ_Command copy = new Client_PTZ_Command();
        copy.cmd = command.cmd;
        copy.speed = command.speed;
        copy.param = command.param;
        lastPTZCommand = copy;
        BCLLog.d(TAG, "PTZ fd=" + playFd + " cmd=" + copy.cmd + " speed=" + copy.speed + " param=" + copy.param);
        return 0;
    }

    /** Turns position (SEI) parsing of a live stream on (1) or off (0). */
    public int sdkParseSeiDataInfo(int playFd, int state) {
        Stream stream = stream(playFd, Kind.LIVE);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        stream.seiParsing = state == 1;
        return 0;
    }

    /** The recorders send no position data, so there is nothing to read. */
    public int sdkGetSeiDataInfo(int playFd, TDPtzPosInfo info) {
        return fail(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
    }

    // ------------------------------------------------------------------ talk

    public int sdkStartTalkByType(int logonFd, int channel, TalkInfo info, int type, String param) {
        CloudData.Device d = deviceOf(logonFd);
        if (info == null || d == null || !streamable(logonFd) || channel >= d.channels) {
            return fail(TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue());
        }
        Stream talk = openStream(Kind.TALK, logonFd, channel, 0, null, 1);
        postEvent(talk.fd, EVENT_TALK_START, "");
        return talk.fd;
    }

    public int sdkTalkControl(int talkFd, int sendPV, int speaker) {
        Stream talk = stream(talkFd, Kind.TALK);
        if (talk == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue());
        }
        talk.sound = speaker == 1;
        return 0;
    }

    public int sdkStopTalk(int talkFd) {
        if (stream(talkFd, Kind.TALK) == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue());
        }
        closeStream(talkFd);
        return 0;
    }

    // ------------------------------------------------------------------ playback

    private static long toEpoch(Client_DVR_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Plays the recordings of a channel from a time range: the first frame comes from the first
     * recording in the range, or event 23 tells that the range holds none. The recordings of an
     * encrypting device open only with its password: without a key the stream reports event 81,
     * with a wrong one event 82, and it waits for sdkPlaybackDecrypt.
     */
    public int sdkHardplayStartEx2(int logonFd, int type, int oneHole, HardPlayInfo info, SurfaceView surface) {
        CloudData.Device d = deviceOf(logonFd);
        if (info == null || d == null || !streamable(logonFd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        if (info.m_iChannel < 0 || info.m_iChannel >= d.channels) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        long start = info.m_iStarttime != null ? toEpoch(info.m_iStarttime) : info.start_time;
        long end = info.m_iStoptime != null ? toEpoch(info.m_iStoptime) : info.end_time;
        if (end <= start) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        Stream stream = openStream(Kind.PLAYBACK, logonFd, info.m_iChannel, info.m_iStreamType, surface, info.m_iDecodeType);
        stream.rangeStart = start;
        stream.rangeEnd = end;
        List<long[]> found = records(d, info.m_iChannel, start + info.seek_time, end);
        if (found.isEmpty()) {
            postEvent(stream.fd, EVENT_PLAYBACK_NO_FILE, "");
        } else {
            stream.position = Math.max(found.get(0)[0], start + info.seek_time);
            if (!d.opensVideo(info.decrypt_pwd)) {
                stream.encrypted = true;
                boolean keyGiven = info.decrypt_pwd != null && !info.decrypt_pwd.isEmpty();
                postEvent(stream.fd, keyGiven ? EVENT_PLAYBACK_DECRYPT_FAILED : EVENT_PLAYBACK_VIDEO_ENCRYPT, "");
            } else {
                postFirstFrame(stream, EVENT_PLAYBACK_FIRST_FRAME);
            }
        }
        return stream.fd;
    }

    public int sdkHardplayStop(int playFd, boolean keepLastFrame) {
        if (stream(playFd, Kind.PLAYBACK, Kind.CLOUD) == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        closeStream(playFd);
        return 0;
    }

    /** The play position, epoch seconds. */
    private static long position(Stream stream) {
        if (!stream.firstFrame || stream.paused) {
            return stream.position;
        }
        return stream.position + (System.currentTimeMillis() - stream.positionAt) / 1000 * stream.speed;
    }

    private static void moveTo(Stream stream, long position) {
        stream.position = position;
        stream.positionAt = System.currentTimeMillis();
    }

    /**
     * Playback control: 1 play, 2 pause, 7/8 sound on/off, 23 forward at param times, 24 backward
     * at param times, 25 one step, 26 stop the download, 27 played milliseconds and 28 the play
     * time as device-local seconds into out[0].
     */
    public int sdkHardplayControl(int playFd, int cmd, String param, int value, int[] out) {
        Stream stream = stream(playFd, Kind.PLAYBACK, Kind.CLOUD);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        long now = position(stream);
        switch (cmd) {
            case 1:
                moveTo(stream, now);
                stream.paused = false;
                return 0;
            case 2:
                moveTo(stream, now);
                stream.paused = true;
                return 0;
            case 7:
                stream.sound = true;
                return 0;
            case 8:
                stream.sound = false;
                return 0;
            case 23:
            case 24: {
                int times = Math.max(1, parseInt(param));
                moveTo(stream, now);
                stream.speed = cmd == 23 ? times : -times;
                return 0;
            }
            case 25:
                moveTo(stream, now + 1);
                stream.paused = true;
                return 0;
            case 26:
                return 0;
            case SDKMacro.HARD_PLAYER_GET_PLAT_TIME:
                if (out == null || out.length == 0) {
                    return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
                }
                out[0] = (int) ((now - stream.rangeStart) * 1000);
                return 0;
            case SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX:
                if (out == null || out.length == 0) {
                    return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
                }
                out[0] = stream.firstFrame ? (int) (now + TimeZone.getDefault().getOffset(now * 1000) / 1000) : 0;
                return 0;
            default:
                return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
    }

    public int sdkHardPlaySeek(int playFd, long offsetSeconds) {
        Stream stream = stream(playFd, Kind.PLAYBACK);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        moveTo(stream, stream.rangeStart + offsetSeconds);
        return 0;
    }

    public int sdkAddSyncPlaybackWithPlayFd(int playFd, int groupId) {
        Stream stream = stream(playFd, Kind.PLAYBACK, Kind.CLOUD);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        stream.syncGroup = groupId;
        return 0;
    }

    public int sdkDeleteSyncPlaybackWithPlayFd(int playFd, int groupId) {
        Stream stream = stream(playFd, Kind.PLAYBACK, Kind.CLOUD);
        if (stream == null || stream.syncGroup != groupId) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        stream.syncGroup = -1;
        return 0;
    }

    // ------------------------------------------------------------------ cloud play and download

    /** A cloud recording by its file name or its address (the P2P Pro players' way). */
    private static CloudData.Record cloudRecord(String fileName) {
        CloudData data = CloudData.current();
        return data == null ? null : data.findRecord(fileName);
    }

    /** Plays a cloud recording (a record of the data file) by its file name. */
    public int sdkStartCloudPlay(CloudPlayInfo info, SurfaceView surface) {
        CloudData.Record record = info == null ? null : cloudRecord(info.filename);
        if (record == null) {
            return fail(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue());
        }
        Stream stream = openStream(Kind.CLOUD, -1, record.channel, 0, surface, info.decode_type);
        stream.rangeStart = record.startSeconds();
        stream.rangeEnd = record.endSeconds();
        stream.position = stream.rangeStart + info.seek_time;
        postFirstFrame(stream, EVENT_PLAYBACK_FIRST_FRAME);
        return stream.fd;
    }

    public int sdkCloudPlayControl(int playFd, int cmd, String param, int value, int[] out) {
        if (stream(playFd, Kind.CLOUD) == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        return sdkHardplayControl(playFd, cmd, param, value, out);
    }

    public int sdkCloudPlaySeek(int playFd, long offsetSeconds) {
        Stream stream = stream(playFd, Kind.CLOUD);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
        }
        moveTo(stream, stream.rangeStart + offsetSeconds);
        return 0;
    }

    /** Writes a downloaded recording; the download completes at once. */
    private int download(Kind kind, int logonFd, int channel, long seconds, String path) {
        if (path == null || path.isEmpty()) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("SIMREC channel=" + channel + " seconds=" + seconds + "\n").getBytes());
        } catch (IOException e) {
            return fail(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        Stream stream = openStream(kind, logonFd, channel, 0, null, 1);
        stream.progress = 100;
        return stream.fd;
    }

    public int sdkDownloadCloudPlay(CloudPlayInfo info) {
        CloudData.Record record = info == null ? null : cloudRecord(info.filename);
        if (record == null) {
            return fail(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue());
        }
        return download(Kind.DOWNLOAD, -1, record.channel,
                record.endSeconds() - record.startSeconds(), info.savefilename);
    }

    public int sdkStartDownload(DownloadInfo info) {
        CloudData.Device d = info == null ? null : deviceOf(info.loginfd);
        if (d == null || !streamable(info.loginfd)) {
            return fail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
        if (records(d, info.channel, info.start_time, info.end_time).isEmpty()) {
            return fail(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue());
        }
        return download(Kind.DOWNLOAD, info.loginfd, info.channel, info.end_time - info.start_time, info.saveFilename);
    }

    /** Percent done of a download, -1 for an unknown handle. */
    public static int sdkGetDownloadProgress(int downloadFd) {
        Stream stream = getInstance().stream(downloadFd, Kind.DOWNLOAD);
        return stream == null ? -1 : stream.progress;
    }

    public int sdkDownloadControl(int downloadFd, int cmd, String param, int value, int[] out) {
        Stream stream = stream(downloadFd, Kind.DOWNLOAD);
        if (stream == null) {
            return fail(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
        }
        stream.paused = cmd == 2;
        return 0;
    }

    public boolean sdkStopDownload(int downloadFd) {
        if (stream(downloadFd, Kind.DOWNLOAD) == null) {
            return false;
        }
        closeStream(downloadFd);
        return true;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
