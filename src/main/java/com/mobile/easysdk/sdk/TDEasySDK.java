/*
 * Public entry point of the SDK. It is a lazily created singleton whose methods forward to other
 * singletons: TDEasySDKManager for initialization, devices, login, certificates, country, token
 * and notification settings; TDOpenSDKManage for most player creation and teardown; and
 * BusinessController for surface views. The class keeps no state besides its own instance. Per its
 * own comments, initEasySDK completes initialization, so it comes before devices or players are
 * created. Objects should be released through the destroy method that routes to the manager that
 * created them.
 */
package com.mobile.easysdk.sdk;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDeviceAbilityListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.easysdk.business.TDEasySDKManager;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.business.TDOpenSDKManage;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.wiget.BusinessController;

import java.util.List;

/*
 *  网络SDK的外部调用接口
 */
public class TDEasySDK {
    /**
     * This is the only state the class keeps; it is set on the first getInstance call and then
     * reused.
     */
    private static TDEasySDK uniqueInstance;
    /**
     * These identifiers are passed as appVersion to the five-argument initEasySDK. Their values do
     * not follow declaration order (NEKMA is 18 but sits between 5 and 6), so always refer to a
     * constant by name.
     */
    public static final int APP_VERSION_ALCONVIEW = 17;
    public static final int APP_VERSION_CINMOORE = 15;
    public static final int APP_VERSION_NEXILIS = 16;
    public static final int APP_VERSION_EasyLiveLite = 11;
    public static final int APP_VERSION_AIMS = 10;
    public static final int APP_VERSION_ARIAN = 9;
    public static final int APP_VERSION_DRANONIX = 1;
    public static final int APP_VERSION_EASYLIVEPLUS = 2;
    public static final int APP_VERSION_VIDEOSIGHT = 3;
    public static final int APP_VERSION_EASYMOBILE = 4;
    public static final int APP_VERSION_NEIUS = 5;
    public static final int APP_VERSION_NEKMA = 18;
    public static final int APP_VERSION_EYECONNECT = 6;
    public static final int APP_VERSION_IHVIEW = 7;
    public static final int APP_VERSION_RVICONNECT = 8;
    public static final int APP_VERSION_TMEASYLIVEPLUS = 19;
    public static final int APP_VERSION_TTECDEFEND = 20;

    /**
     * The method is synchronized, so simultaneous first calls still build a single instance. Every
     * later call also takes the class lock.
     */
    public static synchronized TDEasySDK getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new TDEasySDK();
        }
        return uniqueInstance;
    }

    /**
     * This only touches the BusinessController singleton so it exists before surface views are
     * requested; the returned instance is discarded.
     */
    public void loadLib() {
        BusinessController.getInstance();
    }

    public SurfaceViewEx getSurfaceView(int mode) {
        return BusinessController.getInstance().getSurfaceViewEx(mode);
    }

    /**
     * The surface view is stored in BusinessController under the given index, and the mode-based
     * getter above reads from that same controller.
     */
    public void setSurfaceViewEx(int index, SurfaceViewEx surfaceViewEx) {
        BusinessController.getInstance().setSurfaceView(index, surfaceViewEx);
    }

    //请调用SDK版本提供的这个接口完成初始化
    public void initEasySDK(Application application, String account, String token) {
        TDEasySDKManager.getInstance().initEasySDK(application, account, token);
    }

    public void setAbilityListener(TDDeviceAbilityListener sdkAbilityListener) {
        TDEasySDKManager.getInstance().setAbilityListener(sdkAbilityListener);
    }

    // online p2p initial
    public void initP2PProSDK(Context context, String token, CertInfo certInfo) {
        TDEasySDKManager.getInstance().initP2PProSDK(context, token, certInfo);
    }

    /**
     * 绑定用户id
     */
    public void bindUser(String userId) {
        TDEasySDKManager.getInstance().bindUser(userId);
    }

    public void unBindUser(String userId) {
        TDEasySDKManager.getInstance().unBindUser(userId);
    }

    /**
     * 初始化各个SDK
     *
     * @param appVersion APP_VERSION_* 常量
     */
    public void initEasySDK(Application application, String account, String token, List<TDConstants.SDK_INIT_TYPE> sdkInitTypes, int appVersion) {
        // sdkInitTypes and appVersion pass through unchanged, so the caller must supply one of the
        // APP_VERSION_* values.
        TDEasySDKManager.getInstance().initEasySDK(application, account, token, sdkInitTypes, appVersion);
    }

    public TDEasyDevice createEasyDevice(String deviceID, int index, TDDevConnInfo devConnInfo) {
        return TDEasySDKManager.getInstance().createEasyDevice(deviceID, index, devConnInfo);
    }

    /**
     * Players made here come from TDOpenSDKManage, and destroyPlayer returns them to that same
     * manager, so keep the two paired.
     */
    public TDPlayer createPlayer(String deviceId, int mode, int mediaType) {
        return TDOpenSDKManage.getInstance().createPlayer(deviceId, mode, mediaType);
    }

    public TDLocalPlayer createLocalPlayer(FrameLayout containerViewGroup) {
        return TDOpenSDKManage.getInstance().createLocalPlayer(containerViewGroup);
    }

    /**
     * The typed overload is served by TDEasySDKManager, while the untyped one and
     * destroyLocalPlayer use TDOpenSDKManage. Changing one route without the others splits
     * creation and teardown across managers.
     */
    public TDLocalPlayer createLocalPlayer(int type, FrameLayout containerViewGroup) {
        return TDEasySDKManager.getInstance().createLocalPlayer(type, containerViewGroup);
    }

    public void destroyPlayer(TDPlayer player) {
        TDOpenSDKManage.getInstance().destroyPlayer(player);
    }

    public void destroyLocalPlayer(TDLocalPlayer player) {
        TDOpenSDKManage.getInstance().destroyLocalPlayer(player);
    }

    /**
     * There are three createEasyDevice overloads: one takes an index plus connection info, one
     * takes an address with credentials, and one takes a mode plus a boolean flag. All three are
     * created by TDEasySDKManager.
     */
    public TDEasyDevice createEasyDevice(String deviceID, String deviceAlias, String address, String username, String password) {
        return TDEasySDKManager.getInstance().createEasyDevice(deviceID, deviceAlias, address, username, password);
    }

    public TDEasyDevice createEasyDevice(String deviceID, String deviceAlias, int mode, String address, String username, boolean flag) {
        return TDEasySDKManager.getInstance().createEasyDevice(deviceID, deviceAlias, mode, address, username, flag);
    }

    public TDEasyDevice getEasyDevice(String deviceID) {
        return TDEasySDKManager.getInstance().getEasyDevice(deviceID);
    }

    public void destroyEasyDevice(TDEasyDevice device) {
        TDEasySDKManager.getInstance().destroyEasyDevice(device);
    }

    /**
     * The device is looked up first. An unknown or already removed ID is a no-op, so null is never
     * passed on to destroyEasyDevice.
     */
    public void destroyEasyDevice(String deviceID) {
        TDEasyDevice easyDevice = TDEasySDKManager.getInstance().getEasyDevice(deviceID);
        if (null != easyDevice) {
            TDEasySDKManager.getInstance().destroyEasyDevice(easyDevice);
        }
    }


    /**
     * Despite its name, the parameter method is the device; the player is handed over with it in
     * the same manager call.
     */
    public void destroyEasyDevice(TDEasyDevice method, TDPlayer player) {
        TDEasySDKManager.getInstance().destroyEasyDevice(method,player);
    }

    /**
     * The int result of the re-registration comes back from the manager unchanged.
     */
    public int reRegisterSipConfig() {
        return TDEasySDKManager.getInstance().reRegisterSipConfig();
    }

    public void updateEasyDeviceIndex(String connection) {
        TDEasySDKManager.getInstance().updateEasyDeviceIndex(connection);
    }

    //设置sdk 消息广播通知
    public void setNotifyEnable(boolean allowNotify) {
        TDEasySDKManager.getInstance().setNotifyEnable(allowNotify);
    }

    public int getCurLogonDeviceCount() {
        return TDEasySDKManager.getInstance().getCurLogonDeviceCount();
    }

    /**
     * 初始化Curl
     *
     * @param context 获取全局Application
     */
    public int initCurl(Context context) {
        // The caller is expected to pass the global Application context, per the parameter note;
        // the manager's int result is returned unchanged.
        return TDEasySDKManager.getInstance().initCurl(context);
    }

    public void preInitAliSDK() {
        TDEasySDKManager.getInstance().preInitAliSDK();
    }

    /**
     * 阿里SDK初始化
     */
    public void initALiSdk(int type) {
        // The facade name initALiSdk maps onto the manager's initAliSDK, and type passes through
        // untouched.
        TDEasySDKManager.getInstance().initAliSDK(type);
    }

    public void logoffDeviceById(String deviceID) {
        TDEasySDKManager.getInstance().logoffDeviceById(deviceID);
    }

    public void modifySdkConfig(int type) {
        TDEasySDKManager.getInstance().modifySdkConfig(type);
    }

    /**
     * Mode is a String here, unlike the int mode used by the player and surface-view methods.
     */
    public TDEasyDevice getAddressDevice(String Mode, int port) {
        return TDEasySDKManager.getInstance().getAddressDevice(Mode, port);
    }

    //选择国家列表
    public void showSelectCountryList(TDSDKListener.TDSelectCountryCallback callback) {
        TDEasySDKManager.getInstance().showSelectCountryList(callback);
    }

    public void setAliLanguage(String language) {
        TDEasySDKManager.getInstance().setAliLanguage(language);
    }

    //设置实时获取Token接口
    public void setAliTokenStatusListener(TDSDKListener.TDAliTokenStatusListener listener) {
        // This listener is held until releaseAliTokenStatusListener below is called, so pair the
        // two around the listener owner's lifetime.
        TDEasySDKManager.getInstance().setAliTokenStatusListener(listener);
    }

    //释放
    public void releaseAliTokenStatusListener() {
        TDEasySDKManager.getInstance().releaseAliTokenStatusListener();
    }

    //设置国家
    public void setCountry(TDCountry country, TDSDKListener.TDSelectCountryCallback callback) {
        TDEasySDKManager.getInstance().setCountry(country, callback);
    }

    public void setOpenLog(boolean isOpen) {
        TDEasySDKManager.getInstance().setOpenLog(isOpen);
    }

    /**
     * Both arguments pass through as given, and the manager's int status is returned unchanged.
     */
    public int getCertInfo(CertInfo certInfo, String pubkeyfile) {
        return TDEasySDKManager.getInstance().getCertInfo(certInfo, pubkeyfile);
    }

    /**
     * mqtt用户信息变更回调
     */
    public void setMqttUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener mUserInfoChangeListener) {
        TDEasySDKManager.getInstance().setMqttUserInfoChangeListener(mUserInfoChangeListener);
    }
}
