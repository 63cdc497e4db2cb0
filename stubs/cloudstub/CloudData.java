/*
 * Stand-in for: the cloud's account and device directory (the data behind the sign-in and device
 * service). The shared data file contract: a JSON file, read with gson, seeds the stand-in cloud
 * server (CloudServer) and the simulated recorders. load(File) parses a file and makes it current;
 * current() returns the last one loaded (null if none). The lookups that the simulated recorders
 * share are here: a device by id, serial (address) or channel id, its state, a cloud recording.
 */
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CloudData {

    private static volatile CloudData current;

    public List<User> users = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();

    // ---- used by the stand-in server's paths ----
    /** devices shared by their owner with another user */
    public List<Share> shares = new ArrayList<>();
    /** cloud recordings (cloud playback) */
    public List<Record> records = new ArrayList<>();
    /** /system/getSystemConfig: the "content" array, entry by position */
    public List<String> systemConfig = new ArrayList<>();
    /** /system/getInfoById: the "content" of each id */
    public Map<String, JsonElement> systemInfo = new LinkedHashMap<>();
    /** /system/getAreaConfigList: the server areas; an empty domainName means this server */
    public List<Area> areas = new ArrayList<>();
    /** app versions by soft type (update check) */
    public List<Version> versions = new ArrayList<>();
    /** /cse/rest/commodity/getActiveProductTypeList */
    public List<JsonElement> products = new ArrayList<>();
    /** HTML pages served under /html/NAME (privacy documents, help), by name */
    public Map<String, String> pages = new LinkedHashMap<>();
    /** app packages served under /download/NAME (the update download), their content by name */
    public Map<String, String> packages = new LinkedHashMap<>();
    /** /auth/getAuthList: the permission table (auth type numbers and names) */
    public List<AuthType> authTypes = new ArrayList<>();
    /** the rights a device's owner gives new shares by default ("1,2"), by device id */
    public Map<String, String> defaultShareAuth = new LinkedHashMap<>();
    /**
     * cloud-storage orders of device channels (/cse/rest/order paths): a purchase, so never read
     * from the data file; only a test adds one
     */
    public transient List<CloudStorage> cloudStorage = new ArrayList<>();

    public static class User {
        public String account;
        public String password;
        public String userId;
        public String nickName;
        public String email;
        public String phone;
    }

    public static class Device {
        public String id;
        public String owner;
        public String name;
        public String address;
        public int port;
        public String user;
        public String password;
        public int channels;
        public int connType;
        public int devType;
        public boolean battery;
        public boolean sleeping;
        public boolean online;
        public boolean cloudOnly;
        public int productType;
        /**
         * the recorder's clock zone in its CGI text form, with its summer time if it keeps one
         * ("CST+01:00:00DST01:00:00,M2.0.0/02:00:00,M9.0.0/03:00:00"); null: the host's zone
         */
        public String timeZone;
        /** the key of the recorder's video encryption; null or empty: its video is not encrypted */
        public String videoPassword;

        /** A battery device that sleeps is powered down. */
        public boolean poweredDown() {
            return battery && sleeping;
        }

        /** The device answers: online and not powered down. */
        public boolean reachable() {
            return online && !poweredDown();
        }

        public boolean videoEncrypted() {
            return videoPassword != null && !videoPassword.isEmpty();
        }

        /** Whether a key opens the device's video: any does when it has no video password. */
        public boolean opensVideo(String key) {
            return !videoEncrypted() || videoPassword.equals(key);
        }

        /** The id of a channel (from 0): the device id and the channel number run together. */
        public String channelId(int channel) {
            return id + channel;
        }

        /** The channel that a channel id of this device names; -1 when it names none. */
        public int channelOf(String channelId) {
            if (id == null || channelId == null || !channelId.startsWith(id)
                    || !channelId.substring(id.length()).matches("\\d{1,9}")) {
                return -1;
            }
            return Integer.parseInt(channelId.substring(id.length()));
        }
    }

    public static class Group {
        public String id;
        public String owner;
        public String name;
        public List<GroupItem> items = new ArrayList<>();
    }

    public static class GroupItem {
        public String deviceId;
        public int channel;
    }

    public static class Share {
        public String deviceId;
        public String userId;
        /** shared channel numbers, counted from 0 */
        public List<Integer> channels = new ArrayList<>();
        /** granted auth type numbers, comma separated ("2,6"); live view comes with the share */
        public String shareAuth;
        /** the share's time settings, kept and handed back as given */
        public String shareTime;
        public String shareDay;
        public int timeZone;
    }

    public static class AuthType {
        public int authType;
        public String authName;
    }

    public static class CloudStorage {
        public String deviceId;
        public int channel;
        /** e.g. CLOUD_DISK */
        public String resourceType;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String endTime;
    }

    public static class Record {
        public String deviceId;
        public int channel;
        /** "yyyy-MM-dd HH:mm:ss", server time zone UTC */
        public String start;
        public String end;
        public String fileName;
        public String serverId;
        public int recordType;

        public long startSeconds() {
            return utcSeconds(start);
        }

        public long endSeconds() {
            return utcSeconds(end);
        }

        /** epoch seconds of a "yyyy-MM-dd HH:mm:ss" UTC time; 0 when it cannot be read */
        private static long utcSeconds(String text) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text).getTime() / 1000;
            } catch (ParseException | NullPointerException e) {
                return 0;
            }
        }
    }

    public static class Area {
        public String areaName;
        public String domainName;
        public String code;
        public String abbreviations;
        public int tls;
        public int type;
        public int p2pServerType;
        public String p2pWebDomain;
        public String alarmCenterDomain;
        public String cloudPayDomain;
    }

    public static class Version {
        public int softType;
        public String version;
        public String filePath;
        public String param;
        public int downLoadType;
        public int tipsValidity;
        public int tipsType;
    }

    public static CloudData load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            CloudData data = new Gson().fromJson(reader, CloudData.class);
            current = data;
            return data;
        }
    }

    public static CloudData current() {
        return current;
    }

    public User findUserByAccount(String account) {
        for (User user : users) {
            if (user.account != null && user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    public Device findDevice(String id) {
        for (Device device : devices) {
            if (device.id != null && device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    public Device findDevice(String address, int port) {
        for (Device device : devices) {
            if (device.address != null && device.address.equals(address) && device.port == port) {
                return device;
            }
        }
        return null;
    }

    /** The device of an id or, failing that, of a serial (its address). */
    public Device findDeviceBySerial(String key) {
        Device device = findDevice(key);
        if (device != null || key == null) {
            return device;
        }
        for (Device d : devices) {
            if (key.equals(d.address)) {
                return d;
            }
        }
        return null;
    }

    /** The device of an id, a serial or one of its channel ids (Device.channelId). */
    public Device findDeviceByKey(String key) {
        Device device = findDeviceBySerial(key);
        if (device != null || key == null) {
            return device;
        }
        for (Device d : devices) {
            if (d.channelOf(key) >= 0) {
                return d;
            }
        }
        return null;
    }

    /**
     * A cloud recording by its file name, or by the address the stand-in server gives for it
     * (".../cloud/SERVER/NAME").
     */
    public Record findRecord(String nameOrUrl) {
        if (records == null || nameOrUrl == null) {
            return null;
        }
        for (Record record : records) {
            if (nameOrUrl.equals(record.fileName)
                    || nameOrUrl.endsWith("/cloud/" + record.serverId + "/" + record.fileName)) {
                return record;
            }
        }
        return null;
    }
}
