/*
 * Stand-in for: the cloud sign-in and device-directory service the data SDK (TDDataSDK) talks to,
 * with its MQTT broker (CloudBroker). A small HTTP server on an ephemeral localhost port answering
 * exactly the TDDataConstants paths TDDataSDK calls, from in-memory state seeded by a CloudData
 * file: users and sessions, devices and shares, favourite groups, scan-login QR codes, system
 * config and info, areas, versions and their packages (/download/NAME), products, cloud
 * recordings, share auths, user logs (kept per session), and the cloud-storage orders
 * (/cse/rest/order: a JSON body, the session in the "token" header). Every answer is {"ret", "content"}.
 * The app reaches it through its server setting: the inner-net test domain getDomain() names.
 *
 * The phone side (for a test or the start command): getLastAuthId, scanQrCode, approveQrCode,
 * cancelQrCode publish the scan-login messages; forceLogout and publishUserMessage send account
 * messages to a user.
 */
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {

    /** QR codes live this long (seconds) */
    private static final int QR_CODE_LIFE = 120;

    private final CloudData data;
    private final CloudBroker broker = new CloudBroker();
    private HttpServer http;

    /** loginId -> userId */
    private final Map<String, String> sessions = new HashMap<>();
    /** authId -> QR code */
    private final Map<String, QrCode> qrCodes = new LinkedHashMap<>();
    private String lastAuthId;
    /** userId -> alarm-center bind relation (abbreviation) */
    private final Map<String, String> bindRelations = new HashMap<>();
    /** userId ("" without a session) -> the user logs received, each the form as sent */
    private final Map<String, List<Map<String, String>>> userLogs = new HashMap<>();

    private static class QrCode {
        String authId;
        String deviceUUID;
        byte[] key;
        long expiry;
        String topic;
    }

    public CloudServer(CloudData data) {
        this.data = data;
    }

    /**
     * Loads the data file and starts the server and its broker.
     */
    public static CloudServer start(File dataFile) throws IOException {
        CloudServer server = new CloudServer(CloudData.load(dataFile));
        server.start();
        return server;
    }

    public void start() throws IOException {
        broker.start();
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        broker.stop();
    }

    /** host:port, the value of the app's server (inner-net test domain) setting */
    public String getDomain() {
        return "localhost:" + http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + getDomain();
    }

    public String getBrokerURI() {
        return broker.getServerURI();
    }

    // ------------------------------------------------------------------ phone side

    /** the QR code the TV asked for last (null if none) */
    public synchronized String getLastAuthId() {
        return lastAuthId;
    }

    /** the phone scanned the code: the TV shows "scanning" */
    public synchronized boolean scanQrCode(String authId) {
        QrCode code = liveCode(authId);
        if (code == null) {
            return false;
        }
        JsonObject content = new JsonObject();
        content.addProperty("authId", authId);
        broker.publish(code.topic, message(10013, content));
        return true;
    }

    /**
     * the phone, logged in as account, approves the TV login: the account and its password go to
     * the TV encrypted with the code's key
     */
    public synchronized boolean approveQrCode(String authId, String account) {
        QrCode code = liveCode(authId);
        CloudData.User user = data.findUserByAccount(account);
        if (code == null || user == null) {
            return false;
        }
        JsonObject content = new JsonObject();
        content.addProperty("authId", authId);
        content.addProperty("operation", 1);
        content.addProperty("userName", encrypt(code.key, user.account));
        content.addProperty("password", encrypt(code.key, user.password));
        broker.publish(code.topic, message(10014, content));
        qrCodes.remove(authId);
        return true;
    }

    /** the phone refused the TV login */
    public synchronized boolean cancelQrCode(String authId) {
        QrCode code = liveCode(authId);
        if (code == null) {
            return false;
        }
        JsonObject content = new JsonObject();
        content.addProperty("authId", authId);
        content.addProperty("operation", 2);
        broker.publish(code.topic, message(10014, content));
        qrCodes.remove(authId);
        return true;
    }

    /**
     * an account change made on a phone: 10001 password changed, 10002 account removed, 10009 bind
     * info changed (the user's sessions end), 10003 this TV's authorisation cancelled (phoneId is
     * then the TV's id)
     */
    public synchronized void forceLogout(String userId, int cmd, String phoneId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", cmd);
        msg.addProperty("userId", userId);
        msg.addProperty("phoneId", phoneId);
        sessions.values().removeIf(userId::equals);
        broker.publish(userTopic(userId), msg.toString());
    }

    /** any account message to the user's topic */
    public void publishUserMessage(String userId, String json) {
        broker.publish(userTopic(userId), json);
    }

    /** the user logs received for the user ("" for those sent without a session), each its form */
    public synchronized List<Map<String, String>> getUserLogs(String userId) {
        return new ArrayList<>(userLogs.getOrDefault(userId, new ArrayList<>()));
    }

    private static String message(int cmd, JsonObject content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", cmd);
        msg.addProperty("content", content.toString());
        return msg.toString();
    }

    private QrCode liveCode(String authId) {
        QrCode code = authId == null ? null : qrCodes.get(authId);
        if (code == null || code.expiry < System.currentTimeMillis()) {
            return null;
        }
        return code;
    }

    private static String userTopic(String userId) {
        return "user/" + userId;
    }

    private static String encrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/html/")) {
                String page;
                synchronized (this) {
                    page = data.pages.get(path.substring("/html/".length()));
                }
                if (page == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    type = "text/html; charset=utf-8";
                    out = page.getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/download/")) {
                String content;
                synchronized (this) {
                    content = data.packages.get(path.substring("/download/".length()));
                }
                if (content == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    type = "application/vnd.android.package-archive";
                    out = content.getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JsonObject answer;
                if (path.startsWith("/cse/rest/order/")) {
                    // the cloud-storage service: a JSON body and the session in the token header
                    String token = exchange.getRequestHeaders().getFirst("token");
                    synchronized (this) {
                        answer = order(path, token, body);
                    }
                } else {
                    Map<String, String> params = readForm(exchange.getRequestURI().getRawQuery(), body);
                    synchronized (this) {
                        answer = answer(path, params);
                    }
                }
                if (answer == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> readForm(String query, String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String part : (query == null ? "" : query + "&") .concat(body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/p2ppro/rest/user/login":
                return login(p);
            case "/p2ppro/rest/user/logOut":
                sessions.remove(p.get("loginId"));
                return ret(0, null);
            case "/p2ppro/rest/user/getQRCodeContent":
                return qrCode(p);
            case "/system/getAreaConfigList":
                return areas();
            case "/system/getInfoById":
                return systemInfo(p);
            case "/system/getSystemConfig": {
                JsonArray content = new JsonArray();
                data.systemConfig.forEach(content::add);
                return ret(0, content);
            }
            case "/system/getPrivacyUrl": {
                String page = "privacy_" + p.get("urlType");
                if (!data.pages.containsKey(page)) {
                    return ret(-1, null);
                }
                return ret(0, new Gson().toJsonTree(getBaseUrl() + "/html/" + page));
            }
            case "/cse/rest/commodity/getActiveProductTypeList": {
                JsonArray content = new JsonArray();
                data.products.forEach(content::add);
                return ret(0, content);
            }
            case "/p2ppro/rest/device/getHostListEx":
                return hostList(p);
            case "/auth/getShareAuth":
                return shareChannels(p);
            case "/auth/getDefaultShareAuth":
                return defaultShareAuth(p);
            case "/auth/setDefaultShareAuth":
                return setDefaultShareAuth(p);
            case "/auth/getAuthList":
                return sessionUser(p) == null ? ret(-1000, null) : ret(0, new Gson().toJsonTree(data.authTypes));
            case "/auth/setShareAuth":
                return setShareAuth(p);
            case "/auth/batchSetShareAuth":
                return batchSetShareAuth(p);
            case "/auth/deleteShareAuth":
                return deleteShareAuth(p);
            case "/p2ppro/rest/device/deleteDev":
                return deleteDevice(p);
            case "/alarm/rest/bindRelation/refresh": {
                String userId = sessionUser(p);
                if (userId == null) {
                    return ret(-1000, null);
                }
                bindRelations.put(userId, p.get("abbreviation"));
                return ret(0, null);
            }
            case "/p2ppro/rest/userLog/addUserLogs":
            case "/p2ppro/rest/userLog/batchAddUserLogs": {
                String userId = sessionUser(p);
                userLogs.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayList<>()).add(p);
                return ret(0, null);
            }
            case "/group/getAllGroupsAndChannels/":
                return groups(p);
            case "/cse/rest/record/getRecordList":
                return recordList(p);
            case "/cse/rest/record/getMonthRecord":
                return monthRecord(p);
            case "/cse/rest/record/getRecordRealPath":
                return recordPaths(p);
            default:
                return null;
        }
    }

    private static JsonObject ret(int ret, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        if (content != null) {
            o.add("content", content);
        }
        return o;
    }

    private JsonObject login(Map<String, String> p) {
        CloudData.User user = data.findUserByAccount(p.get("account"));
        if (user == null) {
            return ret(-11, null);
        }
        if (user.password == null || !user.password.equals(p.get("password"))) {
            return ret(-12, null);
        }
        String loginId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(loginId, user.userId);
        JsonObject c = new JsonObject();
        c.addProperty("SId", user.userId);
        c.addProperty("SCaption", user.nickName != null ? user.nickName : user.account);
        c.addProperty("email", user.email != null ? user.email : "");
        c.addProperty("phoneNum", user.phone != null ? user.phone : "");
        c.addProperty("phoneLocationCode", "");
        c.addProperty("loginId", loginId);
        c.addProperty("aliPlatformEnable", 0);
        c.add("mqtt", mqtt(userTopic(user.userId)));
        return ret(0, c);
    }

    private JsonObject mqtt(String topic) {
        JsonObject m = new JsonObject();
        m.addProperty("serverURI", broker.getServerURI());
        m.addProperty("topic", topic);
        return m;
    }

    private JsonObject qrCode(Map<String, String> p) {
        QrCode code = new QrCode();
        code.authId = UUID.randomUUID().toString().replace("-", "");
        code.deviceUUID = p.get("deviceUUID");
        code.key = new byte[16];
        new SecureRandom().nextBytes(code.key);
        code.expiry = System.currentTimeMillis() + QR_CODE_LIFE * 1000L;
        code.topic = "tv/qrcode/" + code.authId;
        qrCodes.values().removeIf(c -> c.expiry < System.currentTimeMillis());
        qrCodes.put(code.authId, code);
        lastAuthId = code.authId;
        JsonObject c = new JsonObject();
        c.addProperty("qrcode", "TVLOGIN:" + code.authId);
        c.addProperty("authId", code.authId);
        c.addProperty("exTime", QR_CODE_LIFE);
        c.addProperty("aesKey", Base64.getEncoder().encodeToString(code.key));
        c.add("mqtt", mqtt(code.topic));
        return ret(0, c);
    }

    private JsonObject areas() {
        JsonArray list = new JsonArray();
        for (CloudData.Area a : data.areas) {
            JsonObject o = new JsonObject();
            String domain = a.domainName == null || a.domainName.isEmpty() ? getDomain() : a.domainName;
            o.addProperty("areaName", a.areaName);
            o.addProperty("domainName", domain);
            o.addProperty("code", a.code);
            o.addProperty("tls", a.tls);
            o.addProperty("type", a.type);
            o.addProperty("abbreviations", a.abbreviations);
            o.addProperty("cloudPayDomain", a.cloudPayDomain != null ? a.cloudPayDomain : "");
            o.addProperty("p2pWebDomain", a.p2pWebDomain == null || a.p2pWebDomain.isEmpty() ? domain : a.p2pWebDomain);
            o.addProperty("p2pServerType", a.p2pServerType);
            o.addProperty("alarmCenterDomain", a.alarmCenterDomain == null || a.alarmCenterDomain.isEmpty() ? domain : a.alarmCenterDomain);
            list.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("areaList", list);
        return ret(0, c);
    }

    private JsonObject systemInfo(Map<String, String> p) {
        String id = p.get("id");
        if ("APP_VERSION".equals(id)) {
            int softType = parseInt(p.get("softType"));
            for (CloudData.Version v : data.versions) {
                if (v.softType == softType) {
                    JsonObject content = new Gson().toJsonTree(v).getAsJsonObject();
                    // a path on this server ("/download/NAME") is answered as its full address
                    if (v.filePath != null && v.filePath.startsWith("/")) {
                        content.addProperty("filePath", getBaseUrl() + v.filePath);
                    }
                    return ret(0, content);
                }
            }
            return ret(0, JsonNull.INSTANCE);
        }
        JsonElement content = data.systemInfo.get(id);
        return content == null ? ret(-1, null) : ret(0, content);
    }

    // ------------------------------------------------------------------ devices

    private String sessionUser(Map<String, String> p) {
        return sessions.get(p.get("loginId"));
    }

    private CloudData.Share shareOf(String deviceId, String userId) {
        for (CloudData.Share s : data.shares) {
            if (deviceId.equals(s.deviceId) && userId.equals(s.userId)) {
                return s;
            }
        }
        return null;
    }

    /** channel numbers the user may see on the device (empty: none) */
    private List<Integer> visibleChannels(CloudData.Device d, String userId) {
        List<Integer> channels = new ArrayList<>();
        if (userId.equals(d.owner)) {
            for (int i = 0; i < d.channels; i++) {
                channels.add(i);
            }
        } else {
            CloudData.Share share = shareOf(d.id, userId);
            if (share != null) {
                for (Integer c : share.channels) {
                    if (c != null && c < d.channels) {
                        channels.add(c);
                    }
                }
            }
        }
        return channels;
    }

    private JsonObject hostList(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonArray list = new JsonArray();
        for (CloudData.Device d : data.devices) {
            List<Integer> channels = visibleChannels(d, userId);
            if (channels.isEmpty()) {
                continue;
            }
            boolean share = !userId.equals(d.owner);
            JsonObject o = new JsonObject();
            o.addProperty("strId", d.id);
            o.addProperty("strCaption", d.name);
            o.addProperty("strProductId", d.id);
            o.addProperty("strOwnerId", d.owner);
            o.addProperty("username", d.user);
            o.addProperty("password", d.password);
            o.addProperty("iConnType", d.connType);
            o.addProperty("iDevTypeId", d.devType);
            o.addProperty("productType", d.productType);
            o.addProperty("share", share);
            o.addProperty("bindStatus", share ? 2 : 1);
            o.addProperty("strAddress", d.address);
            o.addProperty("iPort", d.port);
            o.addProperty("iChannelCount", d.channels);
            JsonArray cs = new JsonArray();
            for (Integer c : channels) {
                JsonObject co = new JsonObject();
                co.addProperty("iNum", c);
                co.addProperty("strCaption", "Channel" + (c + 1));
                cs.add(co);
            }
            o.add("channels", cs);
            list.add(o);
        }
        JsonObject c = new JsonObject();
        c.add("hostList", list);
        return ret(0, c);
    }

    private JsonObject shareChannels(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        CloudData.Device d = data.findDevice(p.get("hostId"));
        JsonArray channels = new JsonArray();
        if (d != null) {
            visibleChannels(d, userId).forEach(channels::add);
        }
        JsonObject c = new JsonObject();
        c.addProperty("hostId", p.get("hostId"));
        c.add("channels", channels);
        c.add("auths", shareAuths(userId, p.get("hostId")));
        return ret(0, c);
    }

    // ------------------------------------------------------------------ share auth

    /**
     * the share auths the user received, one per shared channel (of one device, or of all when
     * hostId is empty); the user's own devices have none
     */
    private JsonArray shareAuths(String userId, String hostId) {
        JsonArray list = new JsonArray();
        for (CloudData.Share s : data.shares) {
            CloudData.Device d = data.findDevice(s.deviceId);
            if (d == null || !userId.equals(s.userId) || userId.equals(d.owner)
                    || (hostId != null && !hostId.isEmpty() && !hostId.equals(d.id))) {
                continue;
            }
            for (Integer c : visibleChannels(d, userId)) {
                JsonObject o = new JsonObject();
                o.addProperty("strHostId", d.id);
                o.addProperty("strUserId", userId);
                o.addProperty("iChannelNo", c);
                o.addProperty("shareAuth", s.shareAuth != null ? s.shareAuth : "");
                o.addProperty("shareTime", s.shareTime);
                o.addProperty("shareDay", s.shareDay);
                o.addProperty("timeZone", s.timeZone);
                list.add(o);
            }
        }
        return list;
    }

    /** the device named, when the user owns it (share settings are the owner's) */
    private CloudData.Device ownedDevice(String userId, String hostId) {
        CloudData.Device d = hostId == null ? null : data.findDevice(hostId);
        return d != null && userId.equals(d.owner) ? d : null;
    }

    private JsonObject defaultShareAuth(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        CloudData.Device d = ownedDevice(userId, p.get("hostId"));
        if (d == null) {
            return ret(-1, null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("strHostId", d.id);
        c.addProperty("shareAuth", data.defaultShareAuth.getOrDefault(d.id, ""));
        return ret(0, c);
    }

    private JsonObject setDefaultShareAuth(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        CloudData.Device d = ownedDevice(userId, p.get("hostId"));
        if (d == null) {
            return ret(-1, null);
        }
        data.defaultShareAuth.put(d.id, p.getOrDefault("shareAuth", ""));
        return ret(0, null);
    }

    /** gives a user (or changes the user's) share of a device: channels, rights and time */
    private void share(CloudData.Device d, String userId, List<Integer> channels, JsonObject auth) {
        CloudData.Share s = shareOf(d.id, userId);
        if (s == null) {
            s = new CloudData.Share();
            s.deviceId = d.id;
            s.userId = userId;
            data.shares.add(s);
        }
        s.channels = channels;
        s.shareAuth = string(auth, "shareAuth");
        s.shareTime = string(auth, "shareTime");
        s.shareDay = string(auth, "shareDay");
        s.timeZone = auth.has("timeZone") ? auth.get("timeZone").getAsInt() : 0;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<Integer> ints(JsonElement array) {
        List<Integer> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(e -> list.add(e.getAsInt()));
        }
        return list;
    }

    /** auth: {strHostId, strUserId, shareAuth, shareTime, shareDay, timeZone}; channels: [numbers] */
    private JsonObject setShareAuth(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonObject auth = JsonParser.parseString(p.getOrDefault("auth", "{}")).getAsJsonObject();
        CloudData.Device d = ownedDevice(userId, string(auth, "strHostId"));
        String target = string(auth, "strUserId");
        if (d == null || target == null || target.equals(userId)) {
            return ret(-1, null);
        }
        share(d, target, ints(JsonParser.parseString(p.getOrDefault("channels", "[]"))), auth);
        return ret(0, null);
    }

    /** params: {hosts: [{hostId, usersAndChannels: [{userId, channelNo}]}], shareAuth, shareTime, shareDay, timeZone} */
    private JsonObject batchSetShareAuth(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonObject params = JsonParser.parseString(p.getOrDefault("params", "{}")).getAsJsonObject();
        JsonArray hosts = params.has("hosts") ? params.getAsJsonArray("hosts") : new JsonArray();
        // every device must be the user's before anything changes
        for (JsonElement h : hosts) {
            if (ownedDevice(userId, string(h.getAsJsonObject(), "hostId")) == null) {
                return ret(-1, null);
            }
        }
        for (JsonElement h : hosts) {
            CloudData.Device d = ownedDevice(userId, string(h.getAsJsonObject(), "hostId"));
            JsonElement users = h.getAsJsonObject().get("usersAndChannels");
            if (users == null || !users.isJsonArray()) {
                continue;
            }
            for (JsonElement u : users.getAsJsonArray()) {
                String target = string(u.getAsJsonObject(), "userId");
                if (target != null && !target.equals(userId)) {
                    share(d, target, ints(u.getAsJsonObject().get("channelNo")), params);
                }
            }
        }
        return ret(0, null);
    }

    /** channels: {userId: [channel numbers]}, the channels of the device no longer shared with each user */
    private JsonObject deleteShareAuth(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        CloudData.Device d = ownedDevice(userId, p.get("hostId"));
        if (d == null) {
            return ret(-1, null);
        }
        JsonObject users = JsonParser.parseString(p.getOrDefault("channels", "{}")).getAsJsonObject();
        for (String target : users.keySet()) {
            CloudData.Share s = shareOf(d.id, target);
            if (s == null) {
                continue;
            }
            s.channels.removeAll(ints(users.get(target)));
            if (s.channels.isEmpty()) {
                data.shares.remove(s);
            }
        }
        return ret(0, null);
    }

    private JsonObject deleteDevice(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        CloudData.Device d = data.findDevice(p.get("hostId"));
        if (d == null) {
            return ret(-1, null);
        }
        if (userId.equals(d.owner)) {
            // 解绑: the device leaves the owner's list and all shares end
            d.owner = null;
            data.shares.removeIf(s -> d.id.equals(s.deviceId));
            return ret(0, null);
        }
        return data.shares.removeIf(s -> d.id.equals(s.deviceId) && userId.equals(s.userId))
                ? ret(0, null) : ret(-1, null);
    }

    private JsonObject groups(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonArray list = new JsonArray();
        for (CloudData.Group g : data.groups) {
            if (!userId.equals(g.owner)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("group_id", g.id);
            o.addProperty("group_name", g.name);
            JsonArray cs = new JsonArray();
            for (CloudData.GroupItem item : g.items) {
                JsonObject co = new JsonObject();
                co.addProperty("host_id", item.deviceId);
                co.addProperty("channel_no", item.channel);
                co.addProperty("name", "");
                cs.add(co);
            }
            o.add("group_channels", cs);
            list.add(o);
        }
        return ret(0, list);
    }

    // ------------------------------------------------------------------ cloud recordings

    private static long utcSeconds(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad record time " + time);
        }
    }

    /** the records of the device channel the request names (deviceId+channelNo, or iotId) */
    private List<CloudData.Record> records(Map<String, String> p, String userId) {
        List<CloudData.Record> out = new ArrayList<>();
        for (CloudData.Record r : data.records) {
            boolean match = p.containsKey("iotId")
                    ? p.get("iotId").equals(r.deviceId + r.channel)
                    : r.deviceId.equals(p.get("deviceId")) && r.channel == parseInt(p.get("channelNo"));
            CloudData.Device d = data.findDevice(r.deviceId);
            if (match && d != null && visibleChannels(d, userId).contains(r.channel)) {
                out.add(r);
            }
        }
        return out;
    }

    private JsonObject recordList(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        long begin = Long.parseLong(p.get("beginTime"));
        long end = Long.parseLong(p.get("endTime"));
        JsonArray list = new JsonArray();
        for (CloudData.Record r : records(p, userId)) {
            long start = r.startSeconds();
            long stop = r.endSeconds();
            if (stop < begin || start > end) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("file_name", r.fileName);
            o.addProperty("server_id", r.serverId);
            o.addProperty("start_time", start);
            o.addProperty("stop_time", stop);
            o.addProperty("record_type", r.recordType);
            list.add(o);
        }
        return ret(0, list);
    }

    private JsonObject monthRecord(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        int year = parseInt(p.get("year"));
        int month = parseInt(p.get("month"));
        int offsetHours = parseInt(p.get("timeZone"));
        TreeSet<Integer> days = new TreeSet<>();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (CloudData.Record r : records(p, userId)) {
            for (long t = r.startSeconds(); t <= r.endSeconds(); t += 3600) {
                cal.setTimeInMillis((t + offsetHours * 3600L) * 1000);
                if (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) + 1 == month) {
                    days.add(cal.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        JsonArray list = new JsonArray();
        days.forEach(list::add);
        return ret(0, list);
    }

    private JsonObject recordPaths(Map<String, String> p) {
        String userId = sessionUser(p);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("files", "[]")).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            String serverId = f.get("server_id").getAsString();
            String fileName = f.get("file_name").getAsString();
            for (CloudData.Record r : data.records) {
                if (fileName.equals(r.fileName) && serverId.equals(r.serverId)) {
                    list.add(getBaseUrl() + "/cloud/" + serverId + "/" + fileName);
                    break;
                }
            }
        }
        return ret(0, list);
    }

    // ------------------------------------------------------------------ cloud storage

    /** the device of a channel id (device id + channel number) that the user sees, or owns */
    private CloudData.Device channelDevice(String channelId, String userId, boolean own) {
        for (CloudData.Device d : data.devices) {
            if (own && !userId.equals(d.owner)) {
                continue;
            }
            for (Integer c : visibleChannels(d, userId)) {
                if (channelId.equals(d.channelId(c))) {
                    return d;
                }
            }
        }
        return null;
    }

    private List<CloudData.CloudStorage> channelOrders(String channelId, String type) {
        List<CloudData.CloudStorage> list = new ArrayList<>();
        for (CloudData.CloudStorage o : data.cloudStorage) {
            if (channelId.equals(o.deviceId + o.channel) && (type == null || type.equals(o.resourceType))) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject orderJson(CloudData.CloudStorage o) {
        JsonObject j = new JsonObject();
        j.addProperty("deviceId", o.deviceId + o.channel);
        j.addProperty("resourceType", o.resourceType);
        j.addProperty("endTime", o.endTime);
        return j;
    }

    /**
     * The cloud-storage orders, for the session in the token header (-1000 without one).
     * getActiveSimple/{type}: the body lists channel ids; the answer lists their orders of that
     * type ({deviceId: the channel id, endTime}), a channel without one is left out.
     * batchChangeExpirationDate: the body lists {deviceId, endTime}; the orders of those channels
     * (of the user's own devices) end then. A channel the user does not see (or, for a change,
     * does not own or has no order) refuses the request with -1.
     */
    private JsonObject order(String path, String token, String body) {
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) {
            return ret(-1000, null);
        }
        JsonArray items = JsonParser.parseString(body.isEmpty() ? "[]" : body).getAsJsonArray();
        JsonArray list = new JsonArray();
        if (path.startsWith("/cse/rest/order/getActiveSimple/")) {
            String type = path.substring("/cse/rest/order/getActiveSimple/".length());
            for (JsonElement e : items) {
                String channelId = e.getAsString();
                if (channelDevice(channelId, userId, false) == null) {
                    return ret(-1, null);
                }
                channelOrders(channelId, type).forEach(o -> list.add(orderJson(o)));
            }
            return ret(0, list);
        }
        if ("/cse/rest/order/batchChangeExpirationDate".equals(path)) {
            for (JsonElement e : items) {
                String channelId = string(e.getAsJsonObject(), "deviceId");
                String endTime = string(e.getAsJsonObject(), "endTime");
                if (channelId == null || endTime == null || channelDevice(channelId, userId, true) == null
                        || channelOrders(channelId, null).isEmpty()) {
                    return ret(-1, null);
                }
                utcSeconds(endTime);
            }
            for (JsonElement e : items) {
                for (CloudData.CloudStorage o : channelOrders(string(e.getAsJsonObject(), "deviceId"), null)) {
                    o.endTime = string(e.getAsJsonObject(), "endTime");
                    list.add(orderJson(o));
                }
            }
            return ret(0, list);
        }
        return null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
