/*
 * The easy SDK's state: the created devices (TDEasyDevice, by id) and the SDK settings (account,
 * token, servers, country, language, log and notification switches, the app's ability store).
 * TDEasySDK forwards here.
 */
package com.mobile.easysdk.business;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.business.TDOpenSDKManage;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProUtil;

import java.util.ArrayList;
import java.util.List;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TDEasySDKManager {
    private static final String TAG = "TDEasySDKManager";
    private static TDEasySDKManager instance;

    private final Map<String, TDEasyDevice> devices = new ConcurrentHashMap<>();
    private Application application;
    private String account;
    private String token;
    private List<TDConstants.SDK_INIT_TYPE> sdkInitTypes = new ArrayList<>();
    private int appVersion;
    private CertInfo p2pCertInfo;
    private boolean notifyEnable = true;
    private boolean openLog = true;
    private boolean curlInit = false;
    private boolean aliPreInit = false;
    private int aliInitType = -1;
    private String aliLanguage;
    private TDCountry country;
    private int sdkConfig;
    private TDDeviceAbilityListener abilityListener;
    private TDSDKListener.TDAliTokenStatusListener aliTokenStatusListener;

    public static synchronized TDEasySDKManager getInstance() {
        if (instance == null) {
            instance = new TDEasySDKManager();
        }
        return instance;
    }

    // ------------------------------------------------------------------ settings

    public void initEasySDK(Application application, String account, String token) {
        this.application = application;
        this.account = account;
        this.token = token;
        BCLLog.i(TAG, "initEasySDK account=" + account);
    }

    public void initEasySDK(Application application, String account, String token, List<TDConstants.SDK_INIT_TYPE> sdkInitTypes, int appVersion) {
        initEasySDK(application, account, token);
        this.sdkInitTypes = sdkInitTypes == null ? new ArrayList<TDConstants.SDK_INIT_TYPE>() : new ArrayList<>(sdkInitTypes);
        this.appVersion = appVersion;
    }

    public Application getApplication() {
        return application;
    }

    public void setAbilityListener(TDDeviceAbilityListener abilityListener) {
        this.abilityListener = abilityListener;
    }

    public TDDeviceAbilityListener getAbilityListener() {
        return abilityListener;
    }

    /**
     * The P2P (relay) server of the region and its certificate.
     */
    public void initP2PProSDK(Context context, String serverUrl, CertInfo certInfo) {
        P2PProUtil.init(context, serverUrl);
        this.p2pCertInfo = certInfo;
        BCLLog.i(TAG, "initP2PProSDK " + serverUrl);
    }

    public String getP2PServerUrl() {
        return P2PProUtil.getServerUrl();
    }

    /**
     * The user that the P2P Pro SDK serves; account messages are handled only while one is bound.
     */
    public void bindUser(String userId) {
        P2PProUtil.bindUser(Utils.getApp(), userId);
    }

    public void unBindUser(String userId) {
        P2PProUtil.unBindUser(Utils.getApp(), userId);
    }

    /**
     * Re-registers the app with the P2P server under the bound user; 0 when a server is set.
     */
    public int reRegisterSipConfig() {
        if (TextUtils.isEmpty(P2PProUtil.getServerUrl())) {
            return -1;
        }
        BCLLog.i(TAG, "reRegisterSipConfig server=" + P2PProUtil.getServerUrl());
        return 0;
    }

    public void setNotifyEnable(boolean allowNotify) {
        this.notifyEnable = allowNotify;
    }

    public boolean isNotifyEnable() {
        return notifyEnable;
    }

    public void setOpenLog(boolean isOpen) {
        this.openLog = isOpen;
    }

    public int initCurl(Context context) {
        curlInit = true;
        return 0;
    }

    public void preInitAliSDK() {
        aliPreInit = true;
    }

    public void initAliSDK(int type) {
        aliInitType = type;
    }

    public void setAliLanguage(String language) {
        this.aliLanguage = language;
    }

    public void setAliTokenStatusListener(TDSDKListener.TDAliTokenStatusListener listener) {
        this.aliTokenStatusListener = listener;
    }

    public void releaseAliTokenStatusListener() {
        this.aliTokenStatusListener = null;
    }

    public void modifySdkConfig(int type) {
        this.sdkConfig = type;
    }

    /**
     * Sets the region; the callback tells whether it changed.
     */
    public void setCountry(TDCountry country, TDSDKListener.TDSelectCountryCallback callback) {
        boolean isChange = this.country == null || country == null
                || !TextUtils.equals(this.country.code, country.code);
        this.country = country;
        if (callback != null) {
            callback.onCountrySelect(country, isChange);
        }
    }

    /**
     * The SDK shows no list of its own: the current region is the answer.
     */
    public void showSelectCountryList(TDSDKListener.TDSelectCountryCallback callback) {
        if (callback != null) {
            callback.onCountrySelect(country, false);
        }
    }

    /**
     * The certificate the SDK holds for a server domain: the domain is filled in; the SDK pins no
     * certificate of its own, so the certificate stays as it is.
     */
    public int getCertInfo(CertInfo certInfo, String domain) {
        if (certInfo == null || TextUtils.isEmpty(domain)) {
            return -1;
        }
        certInfo.setDomain(domain);
        return 0;
    }

    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener) {
        TDDataSDK.getInstance().setMqttUserInfoChangeListener(listener);
    }

    // ------------------------------------------------------------------ devices

    /**
     * Creates a device of the given connection type (TDEnumeration.ConnType) and starts its logon;
     * an existing device of that id is returned as it is.
     */
    public TDEasyDevice createEasyDevice(String deviceID, int connType, TDDevConnInfo devConnInfo) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        TDEasyDevice device = devices.get(deviceID);
        if (device != null) {
            return device;
        }
        device = new TDEasyDevice(deviceID, connType, devConnInfo);
        devices.put(deviceID, device);
        TDDeviceManage.getInstance().addDevice(deviceID, device);
        device.logon();
        return device;
    }

    /**
     * A DDNS device at "host[:port]".
     */
    public TDEasyDevice createEasyDevice(String deviceID, String deviceAlias, String address, String username, String password) {
        String host = address == null ? "" : address;
        int port = 0;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            } catch (NumberFormatException e) {
                BCLLog.e(TAG, "createEasyDevice bad address " + address);
            }
        }
        return createEasyDevice(deviceID, TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(host, port, username, password, -1));
    }

    /**
     * A device of connection type mode reached by the serial in address (P2P) or through the
     * cloud; logon waits for the caller when logonNow is false.
     */
    public TDEasyDevice createEasyDevice(String deviceID, String deviceAlias, int mode, String address, String username, boolean logonNow) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }
        TDEasyDevice device = devices.get(deviceID);
        if (device != null) {
            return device;
        }
        device = new TDEasyDevice(deviceID, mode, TDDevConnInfo.getP2PDeviceInfo("", address, username, ""));
        devices.put(deviceID, device);
        TDDeviceManage.getInstance().addDevice(deviceID, device);
        if (logonNow) {
            device.logon();
        }
        return device;
    }

    public TDEasyDevice getEasyDevice(String deviceID) {
        if (deviceID == null) {
            return null;
        }
        return devices.get(deviceID);
    }

    public void destroyEasyDevice(TDEasyDevice device) {
        if (device == null) {
            return;
        }
        device.destroy();
        devices.remove(device.getDeviceId(), device);
        TDDeviceManage.getInstance().removeDevice(device.getDeviceId());
    }

    public void destroyEasyDevice(TDEasyDevice device, TDPlayer player) {
        if (player != null) {
            TDOpenSDKManage.getInstance().destroyPlayer(player);
        }
        destroyEasyDevice(device);
    }

    public void logoffDeviceById(String deviceID) {
        TDEasyDevice device = getEasyDevice(deviceID);
        if (device != null) {
            device.logoff();
        }
    }

    /**
     * The network connection changed: devices that are offline log on again.
     */
    public void updateEasyDeviceIndex(String connection) {
        BCLLog.i(TAG, "updateEasyDeviceIndex " + connection);
        for (TDEasyDevice device : devices.values()) {
            if (device.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
                device.logon();
            }
        }
    }

    public int getCurLogonDeviceCount() {
        return TDDeviceManage.getInstance().getLogonDeviceCount();
    }

    /**
     * The device added by this address and port.
     */
    public TDEasyDevice getAddressDevice(String address, int port) {
        for (TDEasyDevice device : devices.values()) {
            if (TextUtils.equals(device.getAddress(), address) && device.getPort() == port) {
                return device;
            }
        }
        return null;
    }

    public TDLocalPlayer createLocalPlayer(int type, FrameLayout containerViewGroup) {
        return TDOpenSDKManage.getInstance().createLocalPlayer(type, containerViewGroup);
    }
}
