/*
 * Stand-in for the cameras and recorders that the app reaches through a cloud service (the P2P Pro
 * relay server and the Aliyun IoT platform), which cannot be had here. It answers the device
 * service calls that TDProPlayerInfo and TDAliPlayerInfo send (sys_, talk_, playback_, ptz_) for
 * the devices of the cloud stand-in's data file (cloudstub.CloudData): a device is addressed by
 * its id or its address (serial), one of its channels by its channel id (CloudData.Device
 * channelId: "dev1" channel 0 is "dev10"). A device that is offline or powered down does not
 * answer. A device with a video password (videoPassword) reports its live stream as encrypted
 * (sys_GetConnectState State 10) and takes only that password; its recordings are encrypted too: a
 * playback session opens only with that password (playback_SetPassword, or the key in a record
 * file descriptor), and the player of a session that is not open gets no frame while the device
 * publishes RecordEncryptEvent for it (recordingEncrypted). Its recordings are the simulated
 * recorder's (com.mobile.wiget.BusinessController.records), given in the service's own form.
 */
package devicestub;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.wiget.BusinessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cloudstub.CloudData;

public final class ServiceDevice {
    private static final String TAG = "ServiceDevice";
    public static final int ERROR_NO_DEVICE = 1001;
    public static final int ERROR_OFFLINE = 1002;
    public static final int ERROR_NO_SERVICE = 1003;
    public static final int ERROR_BAD_REPLY = 1004;

    private static final int PAGE_SIZE = 10;
    /** Open record searches: session id to the files not yet read. */
    private static final Map<String, List<JSONObject>> searches = new HashMap<>();
    /** Playback sessions opened with the device's video password. */
    private static final Set<Long> openSessions = new HashSet<>();
    private static int nextSessionId = 1;

    private ServiceDevice() {
    }

    public static class ServiceException extends Exception {
        public final int code;

        ServiceException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The device of an id, address or channel id in the current data file; null when no data file
     * is loaded or no device matches.
     */
    public static CloudData.Device find(String key) {
        CloudData data = CloudData.current();
        return data == null ? null : data.findDeviceByKey(key);
    }

    /**
     * Runs one service call on what the key names: a channel id its channel, a device id or serial
     * the device's channel 0.
     */
    public static JSONObject call(String key, String method, JSONObject args) throws ServiceException {
        CloudData.Device device = find(key);
        return call(key, device == null ? 0 : Math.max(device.channelOf(key), 0), method, args);
    }

    /**
     * Runs one service call on a channel (from 0) of the device and returns its answer (the
     * "data" / "content" object).
     */
    public static synchronized JSONObject call(String key, int channel, String method, JSONObject args)
            throws ServiceException {
        CloudData.Device device = find(key);
        if (device == null) {
            throw new ServiceException(ERROR_NO_DEVICE, "no device " + key);
        }
        if (!device.reachable()) {
            throw new ServiceException(ERROR_OFFLINE, "device " + key + " is offline");
        }
        if (args == null) {
            args = new JSONObject();
        }
        BCLLog.d(TAG, key + " " + method + " " + args);
        JSONObject data = new JSONObject();
        try {
            switch (method == null ? "" : method) {
                case "sys_GetConnectState":
                    // 10: the live stream is encrypted and needs the video password
                    data.put("State", device.videoEncrypted() ? 10 : 0);
                    break;
                case "sys_SetLivePassword":
                    data.put("result", device.opensVideo(args.optString("Password")) ? 0 : 1);
                    break;
                case "talk_GetChnParaList": {
                    JSONArray list = new JSONArray();
                    list.put(new JSONObject().put("audioCoder", 1).put("audioSample", 8000));
                    data.put("TalkParaList", list);
                    break;
                }
                case "playback_GetSession": {
                    String sessionId = String.valueOf(nextSessionId++);
                    searches.put(sessionId, recordFiles(device, channel, args));
                    data.put("SessionId", sessionId);
                    break;
                }
                case "playback_QueryList":
                    queryPage(args.optString("SessionId"), data);
                    break;
                case "playback_GetPlaySession":
                    data.put("SessionId", nextSessionId++);
                    break;
                case "playback_SetPassword": {
                    boolean opens = device.opensVideo(args.optString("Password"));
                    if (opens) {
                        openSessions.add(args.optLong("SessionId"));
                    }
                    data.put("Result", opens ? 0 : 1);
                    break;
                }
                case "playback_SetStreamType":
                case "ptz_Control":
                case "ptz_3DLocation":
                    data.put("Result", 0);
                    break;
                default:
                    throw new ServiceException(ERROR_NO_SERVICE, "no service " + method);
            }
        } catch (JSONException e) {
            throw new ServiceException(ERROR_BAD_REPLY, e.getMessage());
        }
        return data;
    }

    /**
     * The device tells its subscribers that a playback session reached the end of its range.
     */
    public static void playbackSessionEnded(String key, long sessionId) {
        try {
            PanelDevice.publishEvent(key, new JSONObject()
                    .put("identifier", "RecordSessionEndEvent")
                    .put("value", new JSONObject().put("SessionId", sessionId)));
        } catch (JSONException e) {
            BCLLog.e(TAG, "playbackSessionEnded:" + e.getMessage());
        }
    }

    /**
     * Whether the device's recordings play in a session: always unless the device encrypts them;
     * then only a session opened with playback_SetPassword, or with the password as key.
     */
    public static synchronized boolean opensRecording(String key, long sessionId, String password) {
        CloudData.Device device = find(key);
        return device == null || !device.videoEncrypted() || device.opensVideo(password)
                || openSessions.contains(sessionId);
    }

    /**
     * The device tells its subscribers that the recordings of a playback session are encrypted
     * and need the password.
     */
    public static void recordingEncrypted(String key, long sessionId) {
        try {
            PanelDevice.publishEvent(key, new JSONObject()
                    .put("identifier", "RecordEncryptEvent")
                    .put("value", new JSONObject().put("SessionId", sessionId)));
        } catch (JSONException e) {
            BCLLog.e(TAG, "recordingEncrypted:" + e.getMessage());
        }
    }

    private static void queryPage(String sessionId, JSONObject data) throws JSONException {
        List<JSONObject> rest = searches.get(sessionId);
        if (rest == null) {
            data.put("State", 2);
            return;
        }
        JSONArray page = new JSONArray();
        while (!rest.isEmpty() && page.length() < PAGE_SIZE) {
            page.put(rest.remove(0));
        }
        if (rest.isEmpty()) {
            searches.remove(sessionId);
        }
        data.put("State", rest.isEmpty() ? 0 : 1);
        data.put("List", page);
    }

    /**
     * The channel's recordings between BeginTime and EndTime (epoch seconds) that match
     * RecordType. Record types are the device's own: an IP camera numbers timed 3 and alarm 2, a
     * recorder timed 2 and alarm 1.
     */
    private static List<JSONObject> recordFiles(CloudData.Device device, int channel, JSONObject args)
            throws JSONException {
        int recordType = args.optInt("RecordType", TDEnumeration.RecordType.RecordAll.getValue());
        boolean ipCamera = device.devType == TDEnumeration.DevType.IpCamera.getValue();
        List<JSONObject> files = new ArrayList<>();
        long begin = args.optLong("BeginTime");
        long end = args.optLong("EndTime");
        for (long[] r : BusinessController.records(device, channel, begin, end)) {
            boolean alarm = r[2] == 1;
            boolean wanted;
            if (recordType == TDEnumeration.RecordType.RecordAll.getValue()) {
                wanted = true;
            } else if (recordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                wanted = !alarm;
            } else if (recordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                wanted = false;
            } else {
                wanted = alarm;
            }
            if (!wanted) {
                continue;
            }
            int type = alarm ? (ipCamera ? 2 : 1) : (ipCamera ? 3 : 2);
            files.add(new JSONObject()
                    .put("start_time", r[0])
                    .put("stop_time", r[1])
                    .put("record_type", type)
                    .put("alarm_sub_type", 0)
                    .put("file_size", (int) (r[1] - r[0]) * 32 * 1024)
                    .put("file_name", "rec_" + r[0] + ".mp4"));
        }
        return files;
    }
}
