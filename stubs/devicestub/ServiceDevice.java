/*
 * Stand-in for the cameras and recorders that the app reaches through a cloud service (the P2P Pro
 * relay server and the Aliyun IoT platform), which cannot be had here. It answers the device
 * service calls that TDProPlayerInfo and TDAliPlayerInfo send (sys_, talk_, playback_, ptz_) for
 * the devices of the cloud stand-in's data file (cloudstub.CloudData): a device is addressed by
 * its id or its address (serial), one of its channels by id and channel number run together (the
 * cloud stand-in's iotId of a channel, e.g. "dev1" channel 0 is "dev10"). A device that is
 * offline or asleep does not answer. Its recordings are generated: one file per hour, from the
 * top of the hour to 50 minutes past, up to now; every fourth hour holds an alarm recording.
 */
package devicestub;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.TDEnumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import cloudstub.CloudData;

public final class ServiceDevice {
    private static final String TAG = "ServiceDevice";
    public static final int ERROR_NO_DEVICE = 1001;
    public static final int ERROR_OFFLINE = 1002;
    public static final int ERROR_NO_SERVICE = 1003;
    public static final int ERROR_BAD_REPLY = 1004;

    private static final int FILE_SECONDS = 50 * 60;
    private static final int PAGE_SIZE = 10;
    /** Open record searches: session id to the files not yet read. */
    private static final Map<String, List<JSONObject>> searches = new HashMap<>();
    private static int nextSessionId = 1;

    private ServiceDevice() {
    }

    /** What the data file says about one device. */
    public static final class Device {
        public final String id;
        public final int channels;
        public final String password;
        public final boolean online;
        public final boolean sleeping;
        public final int devType;

        Device(String id, int channels, String password, boolean online, boolean sleeping, int devType) {
            this.id = id;
            this.channels = channels;
            this.password = password;
            this.online = online;
            this.sleeping = sleeping;
            this.devType = devType;
        }

        public boolean isReachable() {
            return online && !sleeping;
        }
    }

    public static class ServiceException extends Exception {
        public final int code;

        ServiceException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The device of an id, address or channel id, read afresh from the current data file; null
     * when no data file is loaded or no device matches.
     */
    public static Device find(String key) {
        CloudData data = CloudData.current();
        if (key == null || data == null || data.devices == null) {
            return null;
        }
        for (CloudData.Device d : data.devices) {
            if (key.equals(d.id) || key.equals(d.address)) {
                return device(d);
            }
        }
        for (CloudData.Device d : data.devices) {
            if (d.id != null && key.length() > d.id.length() && key.startsWith(d.id)
                    && key.substring(d.id.length()).matches("\\d+")) {
                return device(d);
            }
        }
        return null;
    }

    private static Device device(CloudData.Device d) {
        return new Device(d.id, d.channels, d.password, d.online, d.sleeping, d.devType);
    }

    /**
     * Runs one service call on the device and returns its answer (the "data" / "content" object).
     */
    public static synchronized JSONObject call(String key, String method, JSONObject args) throws ServiceException {
        Device device = find(key);
        if (device == null) {
            throw new ServiceException(ERROR_NO_DEVICE, "no device " + key);
        }
        if (!device.isReachable()) {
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
                    // 10 would mean the live stream needs a password; these devices stream openly.
                    data.put("State", 0);
                    break;
                case "sys_SetLivePassword":
                    data.put("result", passwordMatches(device, args.optString("Password")) ? 0 : 1);
                    break;
                case "talk_GetChnParaList": {
                    JSONArray list = new JSONArray();
                    list.put(new JSONObject().put("audioCoder", 1).put("audioSample", 8000));
                    data.put("TalkParaList", list);
                    break;
                }
                case "playback_GetSession": {
                    String sessionId = String.valueOf(nextSessionId++);
                    searches.put(sessionId, recordFiles(device, args));
                    data.put("SessionId", sessionId);
                    break;
                }
                case "playback_QueryList":
                    queryPage(args.optString("SessionId"), data);
                    break;
                case "playback_GetPlaySession":
                    data.put("SessionId", nextSessionId++);
                    break;
                case "playback_SetPassword":
                    data.put("Result", passwordMatches(device, args.optString("Password")) ? 0 : 1);
                    break;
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
     * Length of the cloud recording whose file name the URL carries (cloudstub.CloudData records,
     * times in UTC); -1 when none matches.
     */
    public static long cloudRecordDurationMs(String url) {
        CloudData data = CloudData.current();
        if (url == null || data == null || data.records == null) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (CloudData.Record record : data.records) {
            if (record.fileName == null || record.fileName.isEmpty() || !url.contains(record.fileName)) {
                continue;
            }
            try {
                return format.parse(record.end).getTime() - format.parse(record.start).getTime();
            } catch (ParseException | NullPointerException e) {
                BCLLog.e(TAG, "cloud record times: " + e.getMessage());
                return -1;
            }
        }
        return -1;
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

    private static boolean passwordMatches(Device device, String password) {
        return device.password != null && device.password.equals(password);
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
     * The files between BeginTime and EndTime (epoch seconds) that match RecordType. Record types
     * are the device's own: an IP camera numbers timed 3 and alarm 2, a recorder timed 2 and
     * alarm 1.
     */
    private static List<JSONObject> recordFiles(Device device, JSONObject args) throws JSONException {
        long begin = args.optLong("BeginTime");
        long end = Math.min(args.optLong("EndTime"), System.currentTimeMillis() / 1000);
        int recordType = args.optInt("RecordType", TDEnumeration.RecordType.RecordAll.getValue());
        boolean ipCamera = device.devType == TDEnumeration.DevType.IpCamera.getValue();
        List<JSONObject> files = new ArrayList<>();
        for (long hour = begin - Math.floorMod(begin, 3600); hour < end; hour += 3600) {
            long start = Math.max(hour, begin);
            long stop = Math.min(hour + FILE_SECONDS, end);
            if (stop <= start) {
                continue;
            }
            boolean alarm = (hour / 3600) % 4 == 3;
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
                    .put("start_time", start)
                    .put("stop_time", stop)
                    .put("record_type", type)
                    .put("alarm_sub_type", 0)
                    .put("file_size", (int) (stop - start) * 32 * 1024)
                    .put("file_name", "rec_" + start + ".mp4"));
        }
        return files;
    }
}
