/*
 * 数据 SDK: the app's store of hosts, channels, favourite groups and remote configs (a local SQLite
 * database, so a restart finds them again) and its client of the cloud: account login and logout,
 * the scan-login QR code, the host and group lists, system config and info, areas, versions,
 * privacy pages and cloud recordings, all sent with okhttp to the TDDataConstants paths on the
 * server that initDataSDK (or setWebServerUrl) names. Answers reach the callbacks on the main
 * thread. The account messages of the cloud come through MQTT (TDDataMqtt).
 */
package com.mobile.tddatasdk.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.business.TDDataDB;
import com.mobile.tddatasdk.business.TDDataMqtt;
import com.mobile.tddatasdk.business.TDDataSDKOtherManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * getInstance gives a shared instance, and the public constructor gives plain ones. All of them
 * share HTTP_CLIENT and MQTT, because those are static. Every HttpResult runs on the main thread,
 * so the result handlers below, including saveCloudHosts and saveCloudGroups, do their database
 * work on that thread.
 */
public class TDDataSDK {

    private static final String TAG = "TDDataSDK";

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile TDDataSDK instance;

    /**
     * One okhttp client for every request of every instance, with a 10 s connect timeout and a 15
     * s read timeout.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * post and getSystemConfig hand every result to this handler, so callbacks run on the main
     * thread and never inside the network call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    //服务器
    private String domain = "";
    private String port = "";
    private String webServerUrl = "";
    /**
     * Used only for paths that start with "/alarm/".
     */
    private String alarmCenterWebUrl = "";
    private int p2pServerType;
    private int softType;
    private String appVersion = "";
    private CertInfo certInfo;
    private String dnsServers = "";
    private String p2pDomainIP = "";
    private int ipType;
    private int areaCode;
    private String productWebDomain = "";
    private String productWebToken = "";
    /**
     * Later setLogConfig calls overwrite the level of a type that is already set.
     */
    private final Map<Integer, Integer> logConfig = new LinkedHashMap<>();

    //本地数据
    private TDDataDB db;
    /**
     * Cached hosts keyed by strId, in the order they were put in. Guarded by this instance's lock.
     * The channel helpers below change these objects in place.
     */
    private final Map<String, Host> hostCache = new LinkedHashMap<>();
    /**
     * false means the next loadHostCache rebuilds the map from the database. Each change of the
     * store's host list resets it.
     */
    private boolean hostCacheLoaded;

    //登录会话
    private String userId;
    /**
     * Login state: isLogin is true only while this is non-empty. startSession sets it, and
     * logOutUser clears it.
     */
    private String loginId;
    /**
     * Topic of the logged-in user's account messages, kept so logOutUser can unsubscribe from it.
     */
    private String userTopic;

    //当前二维码的消息主题
    private String qrCodeTopic;

    //扫码登录的 AES 密钥 (由云端随二维码下发)
    private byte[] aesKey;

    /**
     * Static, so every TDDataSDK instance shares one MQTT connection and one topic set.
     */
    private static final TDDataMqtt MQTT = new TDDataMqtt();

    /**
     * A plain instance talks to the server set with setWebServerUrl and keeps no local store
     * (one-off requests such as a server's area list).
     */
    public TDDataSDK() {
    }

    /**
     * Double-checked locking. The lock is taken only while the instance does not exist yet.
     */
    public static TDDataSDK getInstance() {
        if (instance == null) {
            synchronized (TDDataSDK.class) {
                if (instance == null) {
                    instance = new TDDataSDK();
                }
            }
        }
        return instance;
    }

    //************************************ 初始化与设置 ************************************//

    /**
     * 初始化: opens the database at dbPath and sets the server (domain with protocol, and its port).
     */
    public void initDataSDK(String dbPath, String appPath, String domain, String port, CertInfo certInfo,
                            int p2pServerType, String webServerUrl, int softType, String appVersion) {
        // Logs domain and port joined together, the way serverUrl joins them.
        BCLLog.i(TAG, "initDataSDK domain=" + domain + port + ", webServerUrl=" + webServerUrl);
        synchronized (this) {
            // The database is reopened only for a different path. getDatabaseName returns the path
            // that was handed to the helper. A second call with the same path keeps the open store
            // and the host cache. A null dbPath throws here.
            if (db == null || !dbPath.equals(db.getDatabaseName())) {
                if (db != null) {
                    db.close();
                }
                db = new TDDataDB(Utils.getApp(), dbPath);
                // Cached hosts came from the old file, so the cache is emptied and rebuilt on the
                // next read.
                hostCache.clear();
                hostCacheLoaded = false;
            }
        }
        // Nulls become "", so serverUrl's empty checks can pick the next server.
        this.domain = domain == null ? "" : domain;
        this.port = port == null ? "" : port;
        this.certInfo = certInfo;
        this.p2pServerType = p2pServerType;
        this.webServerUrl = webServerUrl == null ? "" : webServerUrl;
        this.softType = softType;
        this.appVersion = appVersion;
    }

    public void setWebServerUrl(String webServerUrl) {
        // Only used when no domain is set, because serverUrl checks the domain first.
        this.webServerUrl = webServerUrl == null ? "" : webServerUrl;
    }

    public void setAlarmCenterWebUrl(String alarmCenterWebUrl) {
        // When non-empty, every "/alarm/" path goes to this server instead of the domain.
        this.alarmCenterWebUrl = alarmCenterWebUrl == null ? "" : alarmCenterWebUrl;
    }

    public void setDnsServers(String dnsServers) {
        this.dnsServers = dnsServers;
    }

    public void setP2PDomainIP(String p2pDomainIP) {
        this.p2pDomainIP = p2pDomainIP;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setProductWebInfo(String domain, String token) {
        this.productWebDomain = domain;
        this.productWebToken = token;
    }

    /**
     * 日志配置: level by log type (0 closes the type)
     */
    public void setLogConfig(int type, int level) {
        logConfig.put(type, level);
    }

    /**
     * 本机的客户端 id: made once and kept in the database
     */
    public String getSipUserId() {
        // The field is copied to a local, so one call works on one database even if initDataSDK
        // swaps it. Without a database the id is "".
        TDDataDB database = db;
        if (database == null) {
            return "";
        }
        String id = database.queryConfig("sip_user_id");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without hyphens, which is 32 hex characters. It is stored under
            // "sip_user_id" and so lasts across restarts. The MQTT client id is "tv_" followed by
            // it.
            id = UUID.randomUUID().toString().replace("-", "");
            database.saveConfig("sip_user_id", id);
        }
        return id;
    }

    /**
     * mqtt 用户信息变更: every account message of the cloud reaches this listener
     */
    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener) {
        // The listener sits in the static MQTT object, so it is shared by all instances.
        MQTT.setUserInfoChangeListener(listener);
    }

    public void isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener listener) {
        TDDataSDKOtherManager.getInstance().isNetWorkOnLineAsync(listener);
    }

    //************************************ AES ************************************//

    /**
     * 解密 (AES/CBC, Base64 text) with the key the cloud sent with the QR code; "" when it fails
     */
    public String aesDecrypt(String cipherText) {
        // The key comes from getQRCodeInfo or from a previous getAesEncrypt. Without a key nothing
        // can be decrypted and "" is returned.
        if (TextUtils.isEmpty(cipherText) || aesKey == null) {
            return "";
        }
        try {
            byte[] out = aesCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            BCLLog.e(TAG, "aesDecrypt failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * 加密 (the same cipher); used to keep passwords out of the logs in plain text
     */
    public String getAesEncrypt(String plainText) {
        if (plainText == null) {
            return "";
        }
        // Without a key from the cloud, a random 16-byte key is made once and kept. The following
        // aesDecrypt calls use it until getQRCodeInfo sets the cloud's key.
        if (aesKey == null) {
            aesKey = new byte[16];
            new SecureRandom().nextBytes(aesKey);
        }
        try {
            byte[] out = aesCipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line of Base64, matching the decoding flag in aesDecrypt.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            BCLLog.e(TAG, "getAesEncrypt failed: " + e.getMessage());
            return "";
        }
    }

    private Cipher aesCipher(int mode) throws Exception {
        // A new Cipher for each call, because Cipher objects are not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes also serve as the IV. CBC needs a 16-byte IV, so only a 16-byte key works.
        // A 24- or 32-byte key makes init throw, which the callers turn into "".
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        return cipher;
    }

    //************************************ 账号 ************************************//

    /**
     * 账号登录. Answers {"aliResult": state of the Ali platform login (0: nothing failed; this SDK
     * has no Ali login), "tdResult": the cloud's answer}. On success the session is kept and the
     * user's account messages are subscribed.
     */
    public void userLogin(String userName, String password, int languageType, int softType,
                          String phoneUUID, String phoneName, String phoneModel, String phoneSysVersion,
                          String phoneAppVersion, int clientType, String areaCode, String abbreviation,
                          String countryCode, boolean isSupportAli, boolean isCheckLogin, int loginType,
                          final TDDataSDKLisenter.loginListener listener) {
        // LinkedHashMap keeps the form fields in the order they are put in. Null values are sent
        // as "" by buildRequest.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account", userName);
        params.put("password", password);
        params.put("languageType", String.valueOf(languageType));
        params.put("softType", String.valueOf(softType));
        params.put("phoneUUID", phoneUUID);
        params.put("phoneName", phoneName);
        params.put("phoneModel", phoneModel);
        params.put("phoneSysVersion", phoneSysVersion);
        params.put("phoneAppVersion", phoneAppVersion);
        params.put("clientType", String.valueOf(clientType));
        params.put("areaCode", areaCode);
        params.put("abbreviation", abbreviation);
        params.put("countryCode", countryCode);
        params.put("checkLogin", isCheckLogin ? "1" : "0");
        params.put("loginType", String.valueOf(loginType));
        // needLogin is false because no session exists before the login.
        post(TDDataConstants.URL_NEW_LOGIN, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (code != 200 || body == null) {
                    if (listener != null) {
                        // For example, no answer gives "network error" and status 500 gives "http
                        // 500".
                        listener.onFailed(code == -1 ? "network error" : "http " + code);
                    }
                    return;
                }
                JSONObject content = null;
                try {
                    JSONObject answer = new JSONObject(body);
                    // The session starts only when ret is success and content is an object. Any
                    // other answer still reaches onSuccess below, so the listener must read the
                    // ret inside tdResult itself.
                    if (answer.optInt("ret", -1) == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                        content = answer.optJSONObject("content");
                    }
                } catch (JSONException e) {
                    BCLLog.e(TAG, "userLogin answer: " + e.getMessage());
                }
                if (content != null) {
                    startSession(content);
                }
                if (listener != null) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("aliResult", "0");
                        // The cloud's answer is put in as a string, not as a nested object.
                        result.put("tdResult", body);
                        listener.onSuccess(result.toString());
                    } catch (JSONException e) {
                        listener.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    private void startSession(JSONObject content) {
        // optString gives "" for a missing key. A content without loginId therefore leaves isLogin
        // false.
        userId = content.optString("SId");
        loginId = content.optString("loginId");
        JSONObject mqtt = content.optJSONObject("mqtt");
        if (mqtt != null) {
            // Kept so logOutUser can unsubscribe from this topic. Without an "mqtt" object, no
            // connection is made and the last topic stays.
            userTopic = mqtt.optString("topic");
            MQTT.connectAndSubscribe(mqtt, "tv_" + getSipUserId());
        }
    }

    public void logOutUser(String deviceUUID, String userId, final TDLogoutCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // The form is built before the fields are cleared below, so the request still carries the
        // current loginId.
        params.put("phoneUUID", deviceUUID);
        params.put("userId", userId);
        params.put("loginId", loginId);
        // 本地会话立即结束, whatever the cloud answers
        String topic = userTopic;
        this.userId = null;
        this.loginId = null;
        this.userTopic = null;
        // With no topic (null or ""), removeTopic does nothing.
        MQTT.removeTopic(topic);
        // needLogin must stay false, because the session is already cleared; with true, post would
        // refuse the request.
        post(TDDataConstants.URL_NEW_LOGOUT, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (callback == null) {
                    return;
                }
                // No answer or an answer that cannot be read counts as WEB_REQUEST_RESULT_ERROR
                // and reaches onLogoutFailed.
                int ret = retOf(code, body);
                if (ret == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    callback.onLogoutSuccess();
                } else {
                    callback.onLogoutFailed(ret, body == null ? "" : body);
                }
            }
        });
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(loginId);
    }

    /**
     * 阿里平台登录: this SDK has no Ali platform login
     */
    public boolean isALiLogin() {
        return false;
    }

    /**
     * 扫码登录二维码. The answer's content names the code, its id and lifetime; it also carries the
     * key of the credentials the phone sends back and the broker topic of the scan messages, which
     * this SDK subscribes to before handing the answer on.
     */
    public void getQRCodeInfo(int type, String deviceUUID, int softType, String areaCode, String deviceName,
                              int clientType, final TDDataSDKLisenter.GetQRCodeInfoListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(type));
        params.put("deviceUUID", deviceUUID);
        params.put("softType", String.valueOf(softType));
        params.put("areaCode", areaCode);
        params.put("deviceName", deviceName);
        params.put("clientType", String.valueOf(clientType));
        // The same client id that becomes the MQTT client id (with "tv_" in front), presumably so
        // the cloud can address this device's broker session.
        params.put("clientId", getSipUserId());
        post(TDDataConstants.URL_GET_QRCODE_INFO, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (code != 200 || body == null) {
                    if (listener != null) {
                        // code is -1 when no answer came, otherwise the HTTP status.
                        listener.onFailed(code);
                    }
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(body);
                    JSONObject content = answer.optJSONObject("content");
                    if (content != null) {
                        String key = content.optString("aesKey");
                        // The key is replaced only when the answer carries one, otherwise the
                        // previous key stays. Bad Base64 throws before the assignment, so the old
                        // key is kept, and the MQTT step below is skipped.
                        if (!TextUtils.isEmpty(key)) {
                            aesKey = Base64.decode(key, Base64.NO_WRAP);
                        }
                        JSONObject mqtt = content.optJSONObject("mqtt");
                        if (mqtt != null) {
                            // 旧二维码的主题不再需要
                            MQTT.removeTopic(qrCodeTopic);
                            qrCodeTopic = mqtt.optString("topic");
                            MQTT.connectAndSubscribe(mqtt, "tv_" + getSipUserId());
                        }
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    BCLLog.e(TAG, "getQRCodeInfo answer: " + e.getMessage());
                }
                // ret is not checked here; the listener gets the raw answer even when content is
                // missing or could not be read.
                if (listener != null) {
                    listener.onSuccess(body);
                }
            }
        });
    }

    //************************************ 系统配置 ************************************//

    public void getAreaConfigList(TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        // softType is the value from initDataSDK, not a parameter.
        params.put("softType", String.valueOf(softType));
        post(TDDataConstants.GET_AREA_CONFIG_WITH_CODE, params, false, forListener(listener));
    }

    public void getSystemInfoById(String id, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        post(TDDataConstants.GET_SYSTEM_INFO_BY_ID, params, false, forListener(listener));
    }

    /**
     * 客服/验证码等配置, kept as system info by id
     */
    public void getContactServiceInfo(String id, TDDataSDKLisenter.listener listener) {
        // Uses the same system-info request, with the caller's id.
        getSystemInfoById(id, listener);
    }

    /**
     * 最新版本 of a soft type: the system info "APP_VERSION" for that soft type
     */
    public void getLastestVersion(int softType, int versionType, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "APP_VERSION");
        // This softType is the parameter, which hides the field of the same name.
        params.put("softType", String.valueOf(softType));
        params.put("versionType", String.valueOf(versionType));
        post(TDDataConstants.UPDATE_SYSTEM_IFNO, params, false, forListener(listener));
    }

    public void getP2PCloudSupportProduct(TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("softType", String.valueOf(softType));
        post(TDDataConstants.URL_P2P_ACTIVE_PRODUCT, params, false, forListener(listener));
    }

    /**
     * 服务器系统配置: the raw answer goes to the callback (onError with the HTTP status, onFailure
     * when no answer came)
     */
    public void getSystemConfig(Map<String, String> param, boolean isNewServerConfig, final StringCallback callback) {
        // The caller's map is copied and not changed. A null map throws here.
        Map<String, String> params = new LinkedHashMap<>(param);
        params.put("isNewConfig", isNewServerConfig ? "1" : "0");
        final Request request = buildRequest(TDDataConstants.GET_SYSTEM_CONFIG, params);
        if (request == null) {
            if (callback != null) {
                // No server address or a bad one: onFailure gets a null Call.
                mainHandler.post(() -> callback.onFailure(null, new IOException("no server")));
            }
            return;
        }
        if (callback != null) {
            // Posted before the request is sent. Results are posted later from the network thread,
            // so onBeforeRequest runs first.
            mainHandler.post(() -> callback.onBeforeRequest(request));
        }
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read on the network thread, because string() blocks. A read
                    // error closes the response and is reported as a failure.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                if (callback == null) {
                    return;
                }
                mainHandler.post(() -> {
                    // isSuccessful means a status from 200 to 299. Other statuses go to onError
                    // with the read body unused.
                    if (response.isSuccessful()) {
                        try {
                            // onSuccess may throw JSONException; it is logged and not passed on.
                            callback.onSuccess(response, body);
                        } catch (JSONException e) {
                            BCLLog.e(TAG, "getSystemConfig: " + e.getMessage());
                        }
                    } else {
                        callback.onError(response, response.code());
                    }
                });
            }
        });
    }

    /**
     * 隐私协议地址: the listener gets the page's URL
     */
    public void getPrivacyUrl(String softType, String urlType, String countryCode, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("softType", softType);
        params.put("urlType", urlType);
        params.put("countryCode", countryCode);
        post(TDDataConstants.GET_PRIVACY_URL, params, false, forUrl(listener));
    }

    /**
     * 权限帮助页地址: a privacy-page type of its own
     */
    public void getPermissionUrl(int softType, String type, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("softType", String.valueOf(softType));
        params.put("urlType", type);
        // Same request as getPrivacyUrl, with no country code.
        post(TDDataConstants.GET_PRIVACY_URL, params, false, forUrl(listener));
    }

    private HttpResult forUrl(final TDDataSDKLisenter.listener listener) {
        return new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (listener == null) {
                    return;
                }
                // Example: an answer with a success ret gives the listener its "content" text. An
                // error ret gives onFailed(ret), and no answer gives
                // onFailed(WEB_REQUEST_RESULT_ERROR).
                int ret = retOf(code, body);
                if (ret != TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    listener.onFailed(ret);
                    return;
                }
                try {
                    // A missing or non-string content gives "" or its text form, through
                    // optString.
                    listener.onSuccess(new JSONObject(body).optString("content"));
                } catch (JSONException e) {
                    listener.onFailed(TDDataConstants.WEB_REQUEST_RESULT_ERROR);
                }
            }
        };
    }

    //************************************ 设备同步 ************************************//

    /**
     * 同步云端设备列表到本地库: hosts and their channels are replaced by the cloud's list. The
     * listener gets "0" when the list was stored, otherwise the cloud's ret as text; onFailed when
     * no answer came.
     */
    public void synchronizedAndBindDevice(final TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        // Without a session, post answers with a 200 body holding the auto-login error ret. The
        // listener then gets that ret as text through onSuccess, not onFailed.
        post(TDDataConstants.URL_NEW_GET_HOST_LIST, params, true, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (code != 200 || body == null) {
                    if (listener != null) {
                        listener.onFailed(code);
                    }
                    return;
                }
                String result;
                try {
                    JSONObject answer = new JSONObject(body);
                    // A missing ret counts as an error, and nothing is stored.
                    int ret = answer.optInt("ret", TDDataConstants.WEB_REQUEST_RESULT_ERROR);
                    if (ret == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                        JSONObject content = answer.optJSONObject("content");
                        JSONArray list = content == null ? null : content.optJSONArray("hostList");
                        // A successful answer without a host list is stored as an empty list,
                        // which removes every local host.
                        saveCloudHosts(list == null ? new JSONArray() : list);
                    }
                    result = String.valueOf(ret);
                } catch (JSONException e) {
                    result = String.valueOf(TDDataConstants.WEB_REQUEST_RESULT_ERROR);
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    private void saveCloudHosts(JSONArray list) {
        TDDataDB database = db;
        if (database == null) {
            return;
        }
        // Ids in this answer. Every other stored host is deleted at the end.
        List<String> keep = new ArrayList<>();
        // New hosts are saved with now + i as their registration time, so they sort in the cloud's
        // order. Hosts already stored keep their time.
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) {
                continue;
            }
            String id = o.optString("strId");
            // The stored host is loaded first, so fields the answer does not carry keep their
            // stored values.
            Host host = database.queryHost(id);
            if (host == null) {
                host = new Host();
                host.setStrId(id);
            }
            host.setDeviceId(id);
            host.setStrCaption(o.optString("strCaption"));
            // Without a product id the host id is used.
            host.setStrProductId(o.optString("strProductId", id));
            host.setStrOwnerId(o.optString("strOwnerId"));
            host.setServerId(o.optString("serverId"));
            host.setUsername(o.optString("username"));
            host.setPassword(o.optString("password"));
            host.setiConnType(o.optInt("iConnType"));
            host.setiSubConnType(o.optInt("iSubConnType"));
            host.setiDevTypeId(o.optInt("iDevTypeId"));
            host.setProductType(o.optInt("productType"));
            host.setShare(o.optBoolean("share"));
            host.setBindStatus(o.optInt("bindStatus"));
            host.setStrAddress(o.optString("strAddress"));
            host.setiPort(o.optInt("iPort"));
            host.setiChannelCount(o.optInt("iChannelCount"));
            database.saveHost(host, now + i);
            // 通道: 云端给出通道号(及名称); 新通道 id 为 设备id+通道号
            JSONArray channels = o.optJSONArray("channels");
            int count = channels == null ? 0 : channels.length();
            Channel[] datas = new Channel[count];
            for (int j = 0; j < count; j++) {
                JSONObject c = channels.optJSONObject(j);
                Channel channel = new Channel();
                // The channel number defaults to the position j. The channel id is host id plus
                // number; host "A1" with channel 0 gives "A10".
                int num = c == null ? j : c.optInt("iNum", j);
                channel.setiNum(num);
                channel.setIndex(j);
                channel.setStrId(id + num);
                String caption = c == null ? "" : c.optString("strCaption");
                // An empty name becomes "Channel" plus the number plus one; channel 0 gives
                // "Channel1".
                channel.setStrCaption(TextUtils.isEmpty(caption) ? "Channel" + (num + 1) : caption);
                channel.setStatus(1);
                datas[j] = channel;
            }
            // replaceChannels keeps the stored thumbnails and storage types of numbers that
            // already existed. A host without "channels" gets an empty array and loses all its
            // channels.
            database.replaceChannels(id, datas);
            keep.add(id);
        }
        // Removes the stored hosts that the cloud no longer lists.
        for (String id : database.queryHostIds()) {
            if (!keep.contains(id)) {
                database.deleteHost(id);
            }
        }
        // The cache is rebuilt on its next read. Host objects that callers still hold no longer
        // belong to it.
        synchronized (this) {
            hostCache.clear();
            hostCacheLoaded = false;
        }
    }

    /**
     * 分享设备当前分享的通道: {"ret","content":{"hostId","channels":[channel numbers],"auths":[the
     * share auth of each channel]}}; an empty hostId gives the auths of every shared host
     */
    public void getShareChannelList(String hostId, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("hostId", hostId);
        post(TDDataConstants.GET_SHARE_AUTH, params, true, forListener(listener));
    }

    /**
     * 删除设备: in the cloud first; on success also from the local store
     */
    public void deleteHost(String userAccount, final String hostId, final TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account", userAccount);
        params.put("userId", userId);
        params.put("loginId", loginId);
        params.put("hostId", hostId);
        // needLogin is true. Without a session the answer is the auto-login error ret, which goes
        // to onFailed.
        post(TDDataConstants.URL_NEW_DEL_DEV, params, true, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                int ret = retOf(code, body);
                if (ret == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    TDDataDB database = db;
                    if (database != null) {
                        // The local store changes only after the cloud confirms, so a failed
                        // request leaves the host in place.
                        database.deleteHost(hostId);
                    }
                    // The cache is guarded by this instance's lock, while this callback runs on
                    // the main thread.
                    synchronized (TDDataSDK.this) {
                        hostCache.remove(hostId);
                    }
                    if (listener != null) {
                        listener.onSuccess(body);
                    }
                } else if (listener != null) {
                    listener.onFailed(ret);
                }
            }
        });
    }

    /**
     * 刷新报警(推送)绑定关系 on the alarm center
     */
    public void refreshBindRelation(String userId, String areaAbbreviation, String languageType, int softType,
                                    TDDataSDKLisenter.listener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        // userId is the parameter, while loginId comes from the current session.
        params.put("loginId", loginId);
        params.put("abbreviation", areaAbbreviation);
        params.put("languageType", languageType);
        params.put("softType", String.valueOf(softType));
        params.put("clientId", getSipUserId());
        post(TDDataConstants.POST_REFRESH_BINDRELATION, params, true, forListener(listener));
    }

    /**
     * 删除 SDK 备份的某用户的分享参数
     */
    public void deleteShareAuth(String loginName) {
        TDDataDB database = db;
        if (database != null && loginName != null) {
            // Local only. The three-argument deleteShareAuth further down is the cloud request.
            database.deleteConfig("share_auth_" + loginName);
        }
    }

    /**
     * 备份某用户收到的分享参数 (JSON), read back by getShareAuth until deleteShareAuth
     */
    public void saveShareAuth(String loginName, String shareAuth) {
        TDDataDB database = db;
        if (database != null && loginName != null) {
            // Stored in sdk_config under "share_auth_" plus the login name, so it lasts across
            // restarts.
            database.saveConfig("share_auth_" + loginName, shareAuth);
        }
    }

    public String getShareAuth(String loginName) {
        TDDataDB database = db;
        // null without a database, without a name, or when nothing was saved.
        return database == null || loginName == null ? null : database.queryConfig("share_auth_" + loginName);
    }

    //************************************ 分享权限 (设备主人) ************************************//

    /**
     * 设备的默认分享权限: {"ret","content":{"strHostId","shareAuth"}}
     */
    public void getDefaultShareAuth(String hostId, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        // needLogin is true for all share-auth requests; without a session they answer with the
        // auto-login error ret.
        params.put("hostId", hostId);
        post(TDDataConstants.URL_DEFAULT_SHARE_AUTH, params, true, forListener(listener));
    }

    public void setDefaultShareAuth(String hostId, String shareAuth, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("hostId", hostId);
        params.put("shareAuth", shareAuth);
        post(TDDataConstants.URL_SET_DEFAULT_SHARE_AUTH, params, true, forListener(listener));
    }

    /**
     * 权限配置表: {"ret","content":[{"authType","authName"}]}
     */
    public void getAuthList(TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        post(TDDataConstants.URL_DEFAULT_AUTH_LIST, params, true, forListener(listener));
    }

    /**
     * 分享给某用户: auth is the share auth as JSON (host, user, rights), channels a JSON array of
     * channel numbers
     */
    public void setShareAuth(String auth, String channels, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("auth", auth);
        params.put("channels", channels);
        post(TDDataConstants.URL_SET_SHARE_AUTH, params, true, forListener(listener));
    }

    /**
     * 批量分享: shareParams as JSON (hosts with their users and channels, rights, time)
     */
    public void batchSetShareAuth(String shareParams, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("params", shareParams);
        post(TDDataConstants.URL_BATCH_SET_SHARE_AUTH, params, true, forListener(listener));
    }

    /**
     * 取消分享: channels as JSON, {user id: [channel numbers no longer shared]}
     */
    public void deleteShareAuth(String hostId, String channels, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        // Cloud request. The one-argument deleteShareAuth above removes only the local backup.
        params.put("hostId", hostId);
        params.put("channels", channels);
        post(TDDataConstants.DELETE_SHARE_AUTH, params, true, forListener(listener));
    }

    //************************************ 日志 ************************************//

    /**
     * 添加一条操作日志, with the session's ids when a user is logged in (empty without): {"ret"}
     */
    public void addUserLog(String time, String logTitle, int type, String content, String account,
                           TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("time", time);
        params.put("logTitle", logTitle);
        params.put("type", String.valueOf(type));
        params.put("content", content);
        params.put("account", account);
        // needLogin is false, so the log is sent with "" ids when no one is logged in.
        post(TDDataConstants.URL_ADD_USER_LOGS, params, false, forListener(listener));
    }

    /**
     * 上传程序日志: logs is a JSON array of log lines, sent as addUserLog sends its entry
     */
    public void batchAddUserLogs(String logs, TDDataSDKLisenter.listener listener) {
        Map<String, String> params = sessionParams();
        params.put("logs", logs);
        post(TDDataConstants.URL_BATCH_ADD_USER_LOGS, params, false, forListener(listener));
    }

    //************************************ 收藏组 ************************************//

    /**
     * 获取收藏组: from the cloud into the local store when needRefresh (or nothing is stored yet),
     * then the stored list. onFailed hands over the stored list with the error.
     */
    public void getGroupList(String userId, String loginId, final int sortType, boolean needRefresh,
                             final TDDataSDKLisenter.GetFavoriteGroupListListener listener) {
        // The stored list is used only when refresh is not asked for and the store already has
        // groups. The groups are read twice, once for the check and once for the list.
        if (!needRefresh && db != null && !db.queryGroups(sortType).isEmpty()) {
            final List<GroupInfo> stored = getFavouriteGroupListFromDB(sortType);
            // Posted even though the list is ready, so the listener is always called later on the
            // main thread, as it is for the cloud path.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onSuccess(stored);
                }
            });
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("loginId", loginId);
        // The ids come from the parameters, not from the session, and needLogin is false.
        post(TDDataConstants.URL_GET_GROUP_LIST, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                int ret = retOf(code, body);
                if (ret == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    try {
                        // A successful answer without a content array is stored as an empty list,
                        // which clears every local group.
                        saveCloudGroups(new JSONObject(body).optJSONArray("content"));
                    } catch (JSONException e) {
                        ret = TDDataConstants.WEB_REQUEST_RESULT_ERROR;
                    }
                }
                // Read in both cases. After a failure the store is unchanged, so onFailed gets the
                // groups stored before.
                List<GroupInfo> groups = getFavouriteGroupListFromDB(sortType);
                if (listener == null) {
                    return;
                }
                if (ret == TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    listener.onSuccess(groups);
                } else {
                    listener.onFailed(groups, ret);
                }
            }
        });
    }

    private void saveCloudGroups(JSONArray array) {
        TDDataDB database = db;
        if (database == null) {
            return;
        }
        List<TDDataDB.GroupRow> rows = new ArrayList<>();
        // A null array gives an empty list, and replaceGroups then clears all groups.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            TDDataDB.GroupRow row = new TDDataDB.GroupRow();
            row.id = o.optString("group_id");
            row.name = o.optString("group_name");
            JSONArray channels = o.optJSONArray("group_channels");
            for (int j = 0; channels != null && j < channels.length(); j++) {
                JSONObject c = channels.optJSONObject(j);
                if (c == null) {
                    continue;
                }
                TDDataDB.GroupChannelRow cr = new TDDataDB.GroupChannelRow();
                cr.hostId = c.optString("host_id");
                cr.channelNo = c.optInt("channel_no");
                cr.name = c.optString("name");
                row.channels.add(cr);
            }
            rows.add(row);
        }
        // Written in one transaction, so a reader sees either all old groups or all new ones.
        database.replaceGroups(rows);
    }

    public List<GroupInfo> getFavouriteGroupListFromDB(int sortType) {
        List<GroupInfo> groups = new ArrayList<>();
        TDDataDB database = db;
        if (database == null) {
            return groups;
        }
        for (TDDataDB.GroupRow row : database.queryGroups(sortType)) {
            GroupInfo info = new GroupInfo();
            info.setGroup_id(row.id);
            info.setGroup_name(row.name);
            info.setGroup_channels(toGroupChannels(row.id, row.channels));
            groups.add(info);
        }
        return groups;
    }

    public ArrayList<GroupChannel> getGroupChannelListFromDB(String groupId) {
        TDDataDB database = db;
        if (database == null || groupId == null) {
            return new ArrayList<>();
        }
        // An unknown group gives an empty list.
        return toGroupChannels(groupId, database.queryGroupChannels(groupId));
    }

    private ArrayList<GroupChannel> toGroupChannels(String groupId, List<TDDataDB.GroupChannelRow> rows) {
        ArrayList<GroupChannel> list = new ArrayList<>();
        for (TDDataDB.GroupChannelRow row : rows) {
            GroupChannel channel = new GroupChannel();
            channel.setGroup_id(groupId);
            channel.setHost_id(row.hostId);
            channel.setChannel_no(row.channelNo);
            channel.setName(row.name);
            list.add(channel);
        }
        return list;
    }

    /**
     * 组内通道对应的设备通道; the caption names the device too (an IP camera: its own name)
     */
    public List<Channel> getAllChannelsByGroupChannels(List<GroupChannel> groupChannels) {
        List<Channel> channels = new ArrayList<>();
        if (groupChannels == null) {
            return channels;
        }
        for (GroupChannel groupChannel : groupChannels) {
            if (groupChannel == null) {
                continue;
            }
            // The host comes from the cache, falling back to the store. Group channels whose host
            // is unknown are skipped.
            Host host = getHostById(groupChannel.getHost_id());
            if (host == null) {
                continue;
            }
            // Channels are read fresh from the store, so the captions changed below never reach
            // the store or the cache.
            for (Channel channel : getAllChannels(host.getStrId())) {
                if (channel.getiNum() == groupChannel.getChannel_no()) {
                    // A single-channel IP camera gets only the host name. Other devices get
                    // "host-channel"; host "Door" with channel "Channel1" gives "Door-Channel1".
                    if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !isBinocularDevice(host)) {
                        channel.setStrCaption(host.getStrCaption());
                    } else {
                        channel.setStrCaption(host.getStrCaption() + "-" + channel.getStrCaption());
                    }
                    channel.setHost(host);
                    channels.add(channel);
                    break;
                }
            }
        }
        return channels;
    }

    //************************************ 本地设备 ************************************//

    private synchronized void loadHostCache() {
        // The cache is loaded only once until something resets hostCacheLoaded.
        if (hostCacheLoaded || db == null) {
            return;
        }
        hostCache.clear();
        // Filled in registration order.
        for (Host host : db.queryHosts(TDDataConstants.TDHostSortType.TDHostSortCreateTime.getValue())) {
            hostCache.put(host.getStrId(), host);
        }
        hostCacheLoaded = true;
    }

    /**
     * 全部设备(含通道), sorted by TDHostSortType value; the list's objects are the ones
     * getHostById answers afterwards
     */
    public synchronized List<Host> getAllHostsBySortType(int sortType) {
        if (db == null) {
            return new ArrayList<>();
        }
        List<Host> hosts = db.queryHosts(sortType);
        // Each call replaces the cache with new objects. Host objects handed out earlier no longer
        // receive the thumbnail and storage-type updates.
        hostCache.clear();
        for (Host host : hosts) {
            hostCache.put(host.getStrId(), host);
        }
        hostCacheLoaded = true;
        return hosts;
    }

    public synchronized Host getHostById(String hostId) {
        if (hostId == null) {
            return null;
        }
        loadHostCache();
        Host host = hostCache.get(hostId);
        // A host missing from the cache, for example one left out of setHost, is read from the
        // store and then kept.
        if (host == null && db != null) {
            host = db.queryHost(hostId);
            if (host != null) {
                hostCache.put(hostId, host);
            }
        }
        return host;
    }

    public Host getHostByChannelId(String channelId) {
        TDDataDB database = db;
        if (database == null || channelId == null) {
            return null;
        }
        // An unknown channel id gives a null host id, and so a null host.
        return getHostById(database.queryHostIdByChannelId(channelId));
    }

    /**
     * 设置缓存中的设备列表 (the list the device screen shows)
     */
    public synchronized void setHost(List<Host> hosts) {
        hostCache.clear();
        if (hosts != null) {
            for (Host host : hosts) {
                if (host != null) {
                    hostCache.put(host.getStrId(), host);
                }
            }
        }
        // Marked as loaded so loadHostCache does not replace this list with the store's. Hosts not
        // in the list are still found through getHostById's store fallback.
        hostCacheLoaded = true;
    }

    /**
     * 用该对象刷新缓存中的设备
     */
    public synchronized void refreshHost(Host host) {
        if (host == null || host.getStrId() == null) {
            return;
        }
        // Loading first matters: loadHostCache clears the map when it is not loaded yet, which
        // would drop a host put in before it.
        loadHostCache();
        hostCache.put(host.getStrId(), host);
    }

    /**
     * 刷新缓存中的设备; refreshChannels reloads its channels from the store
     */
    public void refershCacheHost(Host host, boolean refreshChannels) {
        if (host == null || host.getStrId() == null) {
            return;
        }
        if (refreshChannels) {
            // Channels come from the store, and the cache gets the host; the store's host row is
            // not written.
            host.setChannels(getAllChannels(host.getStrId()));
        }
        refreshHost(host);
    }

    /**
     * 保存 P2P/P2PPRO/ALI 设备的信息; 0 on success
     */
    public long modifyLocalP2pDeviceEx2(Host host) {
        return saveHost(host);
    }

    /**
     * 保存 DDNS 设备的信息; 0 on success
     */
    public long modifyLocalDDNSDevice(Host host) {
        return saveHost(host);
    }

    private long saveHost(Host host) {
        TDDataDB database = db;
        if (database == null || host == null) {
            return -1;
        }
        // Registration time is now, but only a new host uses it. The cache is not touched; callers
        // refresh it with refreshHost.
        return database.saveHost(host, System.currentTimeMillis());
    }

    //************************************ 本地通道 ************************************//

    /**
     * 设备的全部通道, by channel number; never null
     */
    public List<Channel> getAllChannels(String hostId) {
        TDDataDB database = db;
        if (database == null) {
            return new ArrayList<>();
        }
        // A null host id gives an empty list.
        return database.queryChannels(hostId);
    }

    /**
     * 设置设备的通道(替换原有通道); 0 on success, -1 on failure
     */
    public long addChannels(String hostId, Channel[] channels) {
        TDDataDB database = db;
        if (database == null || hostId == null || channels == null) {
            return -1;
        }
        return database.replaceChannels(hostId, channels);
    }

    public void multiModifyChannelCaption(String hostId, Channel[] channels) {
        TDDataDB database = db;
        if (database == null || channels == null) {
            return;
        }
        for (Channel channel : channels) {
            if (channel != null) {
                // Each caption is a separate update without a transaction. Neither the cache nor
                // the caller's objects are changed.
                database.updateChannel(hostId, channel.getiNum(), "S_CAPTION", channel.getStrCaption());
            }
        }
    }

    /**
     * 按设备名称命名通道 (ALI video servers, binocular cameras): "name-1", "name-2", ...
     */
    public void updateChannelNameByLotid(String hostId, String hostCaption, List<Channel> channels) {
        TDDataDB database = db;
        if (database == null || channels == null) {
            return;
        }
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            // Example: host "Cam" with channel 0 gives "Cam-1". The caller's objects are renamed
            // as well.
            channel.setStrCaption(hostCaption + "-" + (channel.getiNum() + 1));
            database.updateChannel(hostId, channel.getiNum(), "S_CAPTION", channel.getStrCaption());
        }
        Host host = getHostById(hostId);
        if (host != null) {
            // The cached host gets new channel objects from the store, so it shows the new names.
            host.setChannels(getAllChannels(hostId));
        }
    }

    /**
     * 把库中的通道名同步到这组通道上
     */
    public void syncChannelName(String hostId, List<Channel> channels) {
        if (channels == null) {
            return;
        }
        List<Channel> stored = getAllChannels(hostId);
        for (Channel channel : channels) {
            for (Channel s : stored) {
                // Matched by channel number. Channels without a stored match keep their names.
                if (channel != null && s.getiNum() == channel.getiNum()) {
                    channel.setStrCaption(s.getStrCaption());
                    break;
                }
            }
        }
    }

    public void updateChannelThumbnail(String hostId, int channelNo, String path) {
        TDDataDB database = db;
        if (database == null) {
            return;
        }
        database.updateChannel(hostId, channelNo, "S_THUMBNAIL", path);
        // Both the store and the cached channel object change, so screens holding the cached host
        // see the new path without a reload.
        Channel channel = cachedChannel(hostId, channelNo);
        if (channel != null) {
            channel.setStrThumbnailPath(path);
        }
    }

    /**
     * 通道的回放存储类型 (Enum.StorageType: device or cloud)
     */
    public void setStorageType(String hostId, int channelNo, int storageType) {
        TDDataDB database = db;
        if (database == null) {
            return;
        }
        database.updateChannel(hostId, channelNo, "I_STORAGE_TYPE", storageType);
        // As with thumbnails, both the store and the cached object are updated.
        Channel channel = cachedChannel(hostId, channelNo);
        if (channel != null) {
            channel.setStorageType(storageType);
        }
    }

    private Channel cachedChannel(String hostId, int channelNo) {
        // getHostById may load the whole cache the first time.
        Host host = getHostById(hostId);
        if (host == null || host.getChannels() == null) {
            return null;
        }
        for (Channel channel : host.getChannels()) {
            if (channel != null && channel.getiNum() == channelNo) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 双目设备: an IP camera that shows more than one channel
     */
    public boolean isBinocularDevice(Host host) {
        if (host == null || host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return false;
        }
        List<Channel> channels = host.getChannels();
        // The host's own list is used first; when it is empty, the channels are read from the
        // store.
        if (channels == null || channels.isEmpty()) {
            channels = getAllChannels(host.getStrId());
        }
        return channels.size() > 1;
    }

    /**
     * WiFi 设备: the device reported the "wifiDevice" ability
     */
    public boolean isWifiDevice(String hostId) {
        RemoteConfigInfo info = getRemoteConfigByDevIdAndName(hostId, "wifiDevice");
        // Only state 1 counts; a missing row or any other state means no.
        return info != null && info.getState() == 1;
    }

    //************************************ 视频加密密码 ************************************//

    /**
     * 通道的视频解密密码; type 0 live view, 2 playback. "" when none is stored.
     */
    public String getVideoDecryptWithType(int type, String channelId) {
        TDDataDB database = db;
        if (database == null || channelId == null) {
            return "";
        }
        return database.queryVideoDecrypt(type, channelId);
    }

    public void setVideoDecryptWithType(int type, String channelId, String password) {
        TDDataDB database = db;
        if (database == null || channelId == null) {
            return;
        }
        // null is stored as "", which getVideoDecryptWithType returns like a missing password.
        database.saveVideoDecrypt(type, channelId, password == null ? "" : password);
    }

    //************************************ 远程配置(能力集) ************************************//

    public RemoteConfigInfo getRemoteConfigByDevIdAndName(String devId, String configName) {
        TDDataDB database = db;
        if (database == null || devId == null || configName == null) {
            return null;
        }
        return database.queryRemoteConfig(devId, configName);
    }

    public int addRemoteConfig(RemoteConfigInfo info) {
        TDDataDB database = db;
        // Add and update do the same thing: a replace on device and name, which writes the info's
        // id.
        return database == null ? -1 : database.saveRemoteConfig(info);
    }

    public int updateRemoteConfig(RemoteConfigInfo info) {
        TDDataDB database = db;
        return database == null ? -1 : database.saveRemoteConfig(info);
    }

    /**
     * 批量新增或修改 (by device id and config name); null entries are skipped
     */
    public void muliAddOrUpdateRemoteConfig(RemoteConfigInfo[] infos) {
        TDDataDB database = db;
        if (database == null || infos == null) {
            return;
        }
        for (RemoteConfigInfo info : infos) {
            if (info == null) {
                continue;
            }
            // The stored id is copied onto the caller's object, so the replace keeps the row's
            // existing id.
            RemoteConfigInfo old = database.queryRemoteConfig(info.getDevId(), info.getConfigName());
            if (old != null) {
                info.setId(old.getId());
            }
            database.saveRemoteConfig(info);
        }
    }

    /**
     * 设备能力集 as a JSON object, ability name to state: {"wifiDevice":1,"supportBattery":0}
     */
    public void multiAddOrUpdateDeviceAbility(String deviceId, String abilitys) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(abilitys)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(abilitys);
            List<RemoteConfigInfo> infos = new ArrayList<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                RemoteConfigInfo info = new RemoteConfigInfo();
                // New rows get a random id. Rows that already exist keep theirs, because
                // muliAddOrUpdateRemoteConfig copies the stored id in.
                info.setId(UUID.randomUUID().toString().replace("-", ""));
                info.setDevId(deviceId);
                info.setConfigName(name);
                // A value that is not a number is stored as 0. Abilities missing from the JSON
                // keep their stored rows.
                info.setState(object.optInt(name));
                infos.add(info);
            }
            muliAddOrUpdateRemoteConfig(infos.toArray(new RemoteConfigInfo[0]));
        } catch (JSONException e) {
            // Bad JSON stores nothing.
            BCLLog.e(TAG, "multiAddOrUpdateDeviceAbility: " + e.getMessage());
        }
    }

    public void deleteRemoteConfigByDevId(String devId) {
        TDDataDB database = db;
        if (database != null && devId != null) {
            database.deleteRemoteConfig(devId);
        }
    }

    //************************************ 云存储录像 ************************************//

    /**
     * 云录像文件 of a P2PPRO host (times in ms)
     */
    public void findProCloudFileListByid(String hostId, int fileType, int streamType, long beginTime, long endTime,
                                         TimeZone timeZone, int pageSize,
                                         final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", hostId);
        // fileType is sent in the channelNo field.
        params.put("channelNo", String.valueOf(fileType));
        params.put("streamType", String.valueOf(streamType));
        // Milliseconds to seconds by integer division: 1700000000999 becomes 1700000000.
        params.put("beginTime", String.valueOf(beginTime / 1000));
        params.put("endTime", String.valueOf(endTime / 1000));
        params.put("pageSize", String.valueOf(pageSize));
        findCloudFiles(params, timeZone == null ? TimeZone.getDefault() : timeZone, callback);
    }

    /**
     * 云录像文件 of a device channel known by its iot id (times in s)
     */
    public void findCloudPlayBackList(String iotId, int streamType, int beginTime, int endTime, int pageSize,
                                      final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("iotId", iotId);
        params.put("streamType", String.valueOf(streamType));
        // The times are already in seconds and are sent as they are.
        params.put("beginTime", String.valueOf(beginTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("pageSize", String.valueOf(pageSize));
        findCloudFiles(params, callback);
    }

    private void findCloudFiles(Map<String, String> params,
                                final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Without a given time zone, the phone's zone formats the file times.
        findCloudFiles(params, TimeZone.getDefault(), callback);
    }

    private void findCloudFiles(Map<String, String> params, final TimeZone timeZone,
                                final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // The session ids are added to the caller's map. needLogin is false, so they go out as ""
        // when no one is logged in.
        params.put("userId", userId);
        params.put("loginId", loginId);
        post(TDDataConstants.POST_DEVICE_RECORD_LIST, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (callback == null) {
                    return;
                }
                int ret = retOf(code, body);
                // answers carry the storage they come from, as the device players' do (0 device)
                int cloud = com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue();
                if (ret != TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), cloud);
                    return;
                }
                List<TDHardPlayFile> files = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(body).optJSONArray("content");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    format.setTimeZone(timeZone);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, and the whole
                        // list then fails with onError.
                        JSONObject o = array.getJSONObject(i);
                        // The answer's times are in seconds and become milliseconds here.
                        long start = o.optLong("start_time") * 1000;
                        long stop = o.optLong("stop_time") * 1000;
                        TDHardPlayFile file = new TDHardPlayFile();
                        file.setFileName(o.optString("file_name"));
                        file.setServerId(o.optString("server_id"));
                        file.setRecordType(o.optInt("record_type"));
                        // Strings and Calendars both use the chosen zone, so they show the same
                        // clock time.
                        file.setStrStartTime(format.format(start));
                        file.setStrStopTime(format.format(stop));
                        Calendar calendarStart = Calendar.getInstance(timeZone);
                        calendarStart.setTimeInMillis(start);
                        file.setCalendarStartTime(calendarStart);
                        Calendar calendarStop = Calendar.getInstance(timeZone);
                        calendarStop.setTimeInMillis(stop);
                        file.setCalendarStopTime(calendarStop);
                        files.add(file);
                    }
                } catch (JSONException e) {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), cloud);
                    return;
                }
                callback.onSuccess(files, cloud);
            }
        });
    }

    /**
     * 某月有云录像的日期 of a P2PPRO host; hour is the device's offset from UTC
     */
    public void getProRecordDaysWithChannelNo(String hostId, int fileType, int year, int month, int hour,
                                              TDSDKListener.TDGetRecordDaysCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", hostId);
        params.put("channelNo", String.valueOf(fileType));
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        // The caller's hour offset is sent in the timeZone field.
        params.put("timeZone", String.valueOf(hour));
        getRecordDays(params, year, month, callBack);
    }

    public void getRecordDaysWithChannelNo(String iotId, int year, int month,
                                           TDSDKListener.TDGetRecordDaysCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("iotId", iotId);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        // Integer division drops half hours: UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30
        // gives -3. Summer time is included, because the offset is taken for the current moment.
        params.put("timeZone", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000));
        getRecordDays(params, year, month, callBack);
    }

    private void getRecordDays(Map<String, String> params, final int year, final int month,
                               final TDSDKListener.TDGetRecordDaysCallBack callBack) {
        params.put("userId", userId);
        params.put("loginId", loginId);
        post(TDDataConstants.POST_MONTH_RECORD, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (callBack == null) {
                    return;
                }
                int ret = retOf(code, body);
                if (ret != TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    callBack.onError(ret);
                    return;
                }
                try {
                    JSONArray days = new JSONObject(body).optJSONArray("content");
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    // Calendar months start at 0, so the 1-based month is lowered by one. clear()
                    // removes the time of day, leaving only year, month and day.
                    calendar.set(year, month - 1, 1);
                    // One entry per day of the month, for example 29 for February of a leap year.
                    int[] dayList = new int[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
                    int count = 0;
                    for (int i = 0; days != null && i < days.length(); i++) {
                        int day = days.optInt(i);
                        // Days outside the month and repeated days are ignored: [3, 3, 40] marks
                        // day 3 once and gives a count of 1.
                        if (day >= 1 && day <= dayList.length && dayList[day - 1] == 0) {
                            dayList[day - 1] = 1;
                            count++;
                        }
                    }
                    RecordDaysInfo info = new RecordDaysInfo();
                    info.year = year;
                    info.month = month;
                    info.dayList = dayList;
                    info.recordDayCount = count;
                    List<RecordDaysInfo> list = new ArrayList<>();
                    list.add(info);
                    callBack.onSuccess(list);
                } catch (JSONException e) {
                    callBack.onError(TDDataConstants.WEB_REQUEST_RESULT_ERROR);
                }
            }
        });
    }

    /**
     * 云录像文件的播放地址, one per requested file
     */
    public void getProCloudFilePathByName(int type, ArrayList<RecordProRealPathBean> files,
                                          final TDSDKListener.TDProCloudFilePathCallback callback) {
        JSONArray array = new JSONArray();
        if (files != null) {
            for (RecordProRealPathBean file : files) {
                JSONObject o = new JSONObject();
                try {
                    o.put("server_id", file.getServerId());
                    o.put("file_name", file.getFileName());
                } catch (JSONException e) {
                    // A file whose fields cannot be put is left out, and the rest are still sent.
                    continue;
                }
                array.put(o);
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(type));
        // The file list is sent as one JSON text field.
        params.put("files", array.toString());
        params.put("userId", userId);
        params.put("loginId", loginId);
        post(TDDataConstants.POST_RECORD_REAL_PATH, params, false, new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (callback == null) {
                    return;
                }
                int ret = retOf(code, body);
                if (ret != TDDataConstants.WEB_REQUEST_RESULT_SUCCESS) {
                    callback.onError(ret);
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                try {
                    JSONArray content = new JSONObject(body).optJSONArray("content");
                    for (int i = 0; content != null && i < content.length(); i++) {
                        // Paths are returned in the answer's order; a missing entry becomes "".
                        paths.add(content.optString(i));
                    }
                } catch (JSONException e) {
                    callback.onError(TDDataConstants.WEB_REQUEST_RESULT_ERROR);
                    return;
                }
                callback.onSuccess(paths);
            }
        });
    }

    //************************************ HTTP ************************************//

    private interface HttpResult {
        /**
         * @param code HTTP status, or -1 when no answer came
         */
        void onResult(int code, String body);
    }

    /**
     * 服务器地址: the alarm center for /alarm paths when set, else the domain with its port, else
     * the web server URL. A domain that names its own port keeps it.
     */
    private String serverUrl(String path) {
        // Alarm paths go to the alarm center only when it is set; otherwise they follow the same
        // order as every other path.
        if (path.startsWith("/alarm/") && !TextUtils.isEmpty(alarmCenterWebUrl)) {
            return trimPort(alarmCenterWebUrl);
        }
        if (!TextUtils.isEmpty(domain)) {
            // Domain and port are joined as they are, and trimPort then keeps a port that the
            // domain already names.
            return trimPort(domain + port);
        }
        return trimPort(webServerUrl);
    }

    /**
     * "http://host:1234:7000" -> "http://host:1234": the port a domain setting names wins over the
     * default one appended to it
     */
    private static String trimPort(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Trailing slashes are removed so that base + path does not give "//".
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        int scheme = url.indexOf("://");
        // The search for ':' starts after the scheme, so the colon of "http:" is not counted.
        int hostStart = scheme < 0 ? 0 : scheme + 3;
        int first = url.indexOf(':', hostStart);
        if (first >= 0) {
            int second = url.indexOf(':', first + 1);
            if (second >= 0) {
                url = url.substring(0, second);
            }
        }
        return url;
    }

    /** A request's form, begun with the session's user and login ids. */
    private Map<String, String> sessionParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // Without a session both values are null, and buildRequest sends them as "".
        params.put("userId", userId);
        params.put("loginId", loginId);
        return params;
    }

    private Request buildRequest(String path, Map<String, String> params) {
        String base = serverUrl(path);
        // With no server set, the request is not built and the caller reports a failure (-1 or
        // onFailure).
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The form fields are sent in the map's order, with null values as "".
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            // A malformed address makes the okhttp builder throw IllegalArgumentException, which
            // is turned into null.
            return new Request.Builder().url(base + path).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            BCLLog.e(TAG, "bad server url: " + base);
            return null;
        }
    }

    /**
     * POST the form to the path; the result reaches the main thread. needLogin requests are
     * refused without a session (ret -1000).
     */
    private void post(String path, Map<String, String> params, boolean needLogin, final HttpResult result) {
        if (needLogin && !isLogin()) {
            // A fake 200 answer, so every handler takes its normal ret path: forListener hands it
            // on as a success body, and retOf gives the auto-login error. It is posted, so the
            // callback always runs later.
            mainHandler.post(() -> result.onResult(200, "{\"ret\":" + TDDataConstants.WEB_REQUEST_RESULT_PRO_AUTO_LOGIN_ERROR + "}"));
            return;
        }
        Request request = buildRequest(path, params);
        if (request == null) {
            // No usable server address is reported like a network failure, with code -1.
            mainHandler.post(() -> result.onResult(-1, null));
            return;
        }
        // Only the URL is logged, not the form, which may hold passwords.
        BCLLog.d(TAG, "post " + request.url());
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e(TAG, "request failed: " + call.request().url() + " " + e.getMessage());
                mainHandler.post(() -> result.onResult(-1, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is taken before the body is read, so non-200 answers still pass their
                // body on.
                final int code = response.code();
                final String body;
                try {
                    // The body is read on okhttp's thread, because string() blocks. A read error
                    // is reported like a network failure.
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    BCLLog.e(TAG, "read failed: " + call.request().url() + " " + e.getMessage());
                    mainHandler.post(() -> result.onResult(-1, null));
                    return;
                }
                // Closed before the hand-off, so only the copied code and body reach the main
                // thread.
                response.close();
                mainHandler.post(() -> result.onResult(code, body));
            }
        });
    }

    /**
     * The answer handed on as it is; onFailed with the HTTP status (-1: no answer)
     */
    private HttpResult forListener(final TDDataSDKLisenter.listener listener) {
        return new HttpResult() {
            @Override
            public void onResult(int code, String body) {
                if (listener == null) {
                    return;
                }
                // Only the HTTP status is checked. An answer with an error ret still reaches
                // onSuccess, and status 404 gives onFailed(404).
                if (code == 200 && body != null) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailed(code);
                }
            }
        };
    }

    /**
     * ret of the answer; WEB_REQUEST_RESULT_ERROR when there is none
     */
    private static int retOf(int code, String body) {
        // A missing answer, a missing ret or bad JSON all give WEB_REQUEST_RESULT_ERROR, so
        // callers compare only against the success value.
        if (code != 200 || body == null) {
            return TDDataConstants.WEB_REQUEST_RESULT_ERROR;
        }
        try {
            return new JSONObject(body).optInt("ret", TDDataConstants.WEB_REQUEST_RESULT_ERROR);
        } catch (JSONException e) {
            return TDDataConstants.WEB_REQUEST_RESULT_ERROR;
        }
    }
}
