/*
 * Keeps the app's server-delivered system configuration in named TDLocalSandboxManage stores and
 * turns it into many separate local settings. The main entry, setServerSysConfig(Context, String),
 * reads a JSON object whose "content" array holds entries by position. Each index is handed to
 * AreaUtil, AppUtils, PayCloudUtils or a local save method, and an index the array is too short to
 * hold writes a default instead. Any exception while parsing resets everything through
 * clearServerSysConfig. Every save of ServerSysConfig or SysConfigInfo calls
 * noticeChangeHttpSupport, which rewrites the global protocol, port and service URLs in AppMacro.
 * The same parse can download a zipped string-entry package, load it into BCLStringUtils, and set
 * three in-memory flags that record whether a policy version has been raised.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.adModule.bean.AdControlBean;
import com.mobile.commonlibrary.business.adModule.provider.AdProvider;
import com.mobile.commonlibrary.common.bean.ServerSysConfig;
import com.mobile.commonlibrary.common.bean.SysConfigInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static. Persistent values go through named sandbox stores, so they survive
 * restarts, while the three flags below last only as long as the process.
 */
public class SysConfigUtil {
    /**
     * getLoginType falls back to 1, this constant's value, when no login type has ever been
     * stored.
     */
    public static final int LOGIN_TYPE_REFRESH_TOKEN = 1;
    public static final int LOGIN_TYPE_LOGOUT_INT = 2;

    /**
     * These three flags are only written from the privacy block of the parser, and only when a
     * local version was already stored, so they stay false on a first run.
     */
    private static boolean isPolicyUpdate = false;//隐私政策是否有更新
    private static boolean isServiceAgreementUpdate = false;//服务协议是否有更新
    private static boolean isPolicySdkUpdate = false;//SDK隐私政策是否有更新

    public static boolean ifHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        return url.contains("https://");
    }

    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.replace("https://", "http://").replace(":8000", ":7000");
    }

    /**
     * 获取服务器配置的系统配置
     *
     * @param context
     * @return
     */
    public static ServerSysConfig getServerSysConfig(Context context) {
        // The context is only null-checked and is not used for storage. Apart from the
        // null-context case, the result is a fresh default ServerSysConfig whenever nothing has
        // been stored yet.
        if (context == null) {
            BCLLog.e("context == null");
            return null;
        }
        ServerSysConfig sysConfig = new ServerSysConfig();
        String sysConfigStr = TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG").
                getString("SERVER_SYS_CONFIG", "");
        if (!TextUtils.isEmpty(sysConfigStr)) {
            sysConfig = GsonUtils.fromJson(sysConfigStr, ServerSysConfig.class);
        }
        return sysConfig;
    }

    /**
     * 获取json原文，不做解析的
     */
    public static String getServerSysConfigJsonString(Context context) {
        // Uses a store separate from the parsed ServerSysConfig. Callers get "" both for a null
        // context and when nothing has been saved.
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON").
                getString("SERVER_SYS_CONFIG_RAW_JSON", "");
    }

    /**
     * Stores the text exactly as given. Unlike the neighbouring methods, it does not log a null
     * context.
     */
    public static void setServerSysConfigJsonString(Context context, String sysConfig) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON").
                put("SERVER_SYS_CONFIG_RAW_JSON", sysConfig);
    }

    /**
     * The object is written with fastjson but read back with Gson in getServerSysConfig, so any
     * change to ServerSysConfig has to stay readable by both libraries.
     */
    public static void setServerSysConfig(Context context, ServerSysConfig sysConfig) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG").
                put("SERVER_SYS_CONFIG", (JSON.toJSONString(sysConfig)));
        // This call must come after the put, because noticeChangeHttpSupport reads the stored
        // config back to decide the protocol.
        noticeChangeHttpSupport(context);
    }

    private static void clearServerSysConfigJsonString(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Only the raw-JSON store is cleared here. The "SERVER_SYS_CONFIG" store keeps its last
        // HTTPS flag, so the following protocol recalculation still uses that saved value.
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON").clear();
        noticeChangeHttpSupport(context);
    }

    /**
     *  设置 服务器配置的系统配置
     * @param context
     * @param sysConfigStr
     */
    public static void setServerSysConfig(Context context, String sysConfigStr) {
        // The expected input is {"content":[...], "privacyContent":{...}}. getJSONArray throws
        // when "content" is missing, and that exception, like any other in this method, ends in
        // clearServerSysConfig. Each later index is optional, and a missing one stores its
        // default.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // A fresh object is built, so only supportHttps and the raw text are set on it. Any other
        // field of a previously stored ServerSysConfig is replaced.
        ServerSysConfig sysConfig = new ServerSysConfig();
        try {
            JSONObject object = new JSONObject(sysConfigStr);
            JSONArray jsonArray = object.getJSONArray("content");
            if (jsonArray.length() > 0) {
                String supportHttps = jsonArray.optString(0);
                // The first entry must be numeric text. For example, "3" gives httpCode 3 and
                // supportHttps true, and "2" gives false. Non-numeric text throws
                // NumberFormatException, which skips every later index and clears the whole
                // configuration.
                int httpCode = Integer.parseInt(supportHttps);
                sysConfig.setSupportHttps(httpCode == 1 || httpCode == 3);
                // The whole raw response is kept inside the object, so the parsed flag and its
                // source are stored together.
                sysConfig.setServerSysConfigInfo(sysConfigStr);
                setServerSysConfig(context, sysConfig);
            } else {
                // An empty content array stores no ServerSysConfig. The remaining checks below
                // then write their defaults.
                clearServerSysConfigJsonString(context);
            }

            if (jsonArray.length() > 1) {
                String supportArea = jsonArray.optString(1);
                // Index 1 holds a JSON array as text. An empty array is handled the same way as a
                // missing entry.
                JSONArray areas = new JSONArray(supportArea);
                if (areas.length() == 0) {
                    AreaUtil.setFailedSupportPhoneArea(context);
                } else {
                    AreaUtil.setSupportPhoneArea(context, areas.toString());
                }
            } else {
                AreaUtil.setFailedSupportPhoneArea(context);
            }

            if (jsonArray.length() > 4) {
                // Index 4 must also be numeric text, or the whole parse aborts into
                // clearServerSysConfig.
                int loginType = Integer.parseInt(jsonArray.optString(4));
                saveLoginType(loginType);
            } else {
                saveLoginType(1);
            }

            if (jsonArray.length() > 5) {
                // Index 5 is stored as raw text without any validation.
                String vistorArea = jsonArray.optString(5);
                AreaUtil.setSupportVisitorArea(context, vistorArea);
            } else {
                AreaUtil.setSupportVisitorArea(context, "");
            }

            if (jsonArray.length() > 6) {
                String supportArea = jsonArray.optString(6);
                // Parsing the entry and serializing it again means text that is not an array
                // throws and aborts the parse. A valid array is stored in normalized form.
                JSONArray areas = new JSONArray(supportArea);
                AreaUtil.saveLogStateInfo(context, areas.toString());
            } else {
                AreaUtil.saveLogStateInfo(context, "");
            }

            if (jsonArray.length() > 7) {
                String msgPlanConfig = jsonArray.optString(7);
                JSONObject msgObject = new JSONObject(msgPlanConfig);
                // optString returns "" for a missing key, so a missing "num" or "area" is stored
                // as empty rather than kept from before.
                String msgPlanNum = msgObject.optString("num");
                String msgPlanArea = msgObject.optString("area");
                saveScreenPlan(context, msgPlanNum);
                saveScreenPlanArea(context, msgPlanArea);
            } else {
                saveScreenPlan(context, "");
                saveScreenPlanArea(context, "");
            }

            if (jsonArray.length() > 8) {
                String supportArea = jsonArray.optString(8);
                AreaUtil.setNoSupportLoginAliArea(context, supportArea);
            } else {
                AreaUtil.setNoSupportLoginAliArea(context, "");
            }
            //下载指定版本的词条包
            if (AppConfigUtil.getInstance().isSupportStringUpdate() && jsonArray.length() > 9) {
                String str = jsonArray.optString(9);
                downloadCitiaoFile(context, str);
            } else {
                setEntryVersion(context, "");
            }
            if (jsonArray.length() > 10) {
                String str = jsonArray.optString(10);
                // Index 10 is a JSON array of soft types. Passing null when it is missing makes
                // saveRNSearchToolEnable store false.
                saveRNSearchToolEnable(context, str);
            } else {
                saveRNSearchToolEnable(context, null);
            }

            if (jsonArray.length() > 11) {
                String msgPlanConfig = jsonArray.optString(11);
                JSONObject msgObject = new JSONObject(msgPlanConfig);
                // optInt gives 0 when "msgPlan" is absent. Because some value is stored on every
                // parse, getMsgPlan's default of -1 only appears before the first config has been
                // applied.
                int msgPlanNum = msgObject.optInt("msgPlan");
                saveMsgPlanLocalConfig(context, msgPlanNum);
            } else {
                saveMsgPlanLocalConfig(context, 0);
            }

            if (jsonArray.length() > 12) {
                String arkCountryConfig = jsonArray.optString(12);
                // When index 12 is present but empty, the existing cloud config is kept and none
                // of the checks run. Only a missing index clears it.
                if (!TextUtils.isEmpty(arkCountryConfig)) {
                    // The cloud config is saved first so that each of the following checks can
                    // read the new value.
                    PayCloudUtils.saveCloudConfig(arkCountryConfig);
                    PayCloudUtils.checkAndUpdateP2PSupportProductConfig();// 更新P2P支持服务器配置
                    PayCloudUtils.checkAndUpdateSupportPayMethodProductConfig();// 更新支持的支付方式配置
                    PayCloudUtils.checkAndUpdateSupportInternatFaqVersionProductConfig();//更新支持国际站FAQ配置
                    PayCloudUtils.checkAndUpdateSupportPayAppVersionServerConfig();//获取是否可使用支付功能
                }
            } else {
                PayCloudUtils.clearCloudServerConfig(context);
            }
            //重置密码
            if (jsonArray.length() > 13) {
                String url = jsonArray.optString(13);
                // When index 13 is present but empty, the previously stored reset-password address
                // is left unchanged.
                if (!TextUtils.isEmpty(url)) {
                    saveResetPasswordConfig(context, url);
                }
            } else {
                saveResetPasswordUrl(context, "");
            }

            //专业版添加设备的添加方式
            if (jsonArray.length() > 14) {
                String addDeviceConfig = jsonArray.optString(14);
                // An empty value at index 14 falls back to the flavor's default device types, so
                // the stored list is never blank after a parse.
                if (!TextUtils.isEmpty(addDeviceConfig)) {
                    saveAddDeviceSupportType(context, addDeviceConfig);
                } else {
                    saveAddDeviceSupportType(context, getDefaultAddAuthBySoftType());
                }
            } else {
                saveAddDeviceSupportType(context, getDefaultAddAuthBySoftType());
            }

            //返回告警类型版本
            if (jsonArray.length() > 15) {
                String result = jsonArray.optString(15);
                JSONObject config = new JSONObject(result);
                // Worked example: with local version 3 and server version 5, the update flag is
                // set to true. With server version 3 the flag is left as it was, not reset to
                // false. A local value of -1 means nothing was ever stored, and it always raises
                // the flag.
                int version = config.optInt("version");
                int local_version = getAlarmTypeVersion(context);
                if (version > local_version || local_version == -1) {
                    saveAlarmTypeListIsNeedUpdateLocalConfig(context, true);
                }
                // The server version is stored whether or not the flag was raised, so the next
                // comparison is made against it.
                saveAlarmTypeVersionLocalConfig(context, version);
            } else {
                saveAlarmTypeVersionLocalConfig(context, -1);
            }
            //返回自定义广告的版本
            if (jsonArray.length() > 16) {
                // optInt returns 0 for a non-numeric entry, the same value that is stored when the
                // index is missing.
                int result = jsonArray.optInt(16);
                AppUtils.saveSelfAdVersion(context, result);
            } else {
                AppUtils.saveSelfAdVersion(context, 0);
            }
           //返回ali设备使用极光推送的国家
            if (jsonArray.length() > 18) {
                String supportJPushArea = jsonArray.optString(18);
                // A non-array entry throws here and aborts the parse. An empty array is stored as
                // "", matching the missing case.
                JSONArray areas = new JSONArray(supportJPushArea);
                if (areas.length() == 0) {
                    AreaUtil.setAliDevisUseJPushAreas(context, "");
                } else {
                    AreaUtil.setAliDevisUseJPushAreas(context, areas.toString());
                }
            } else {
                AreaUtil.setAliDevisUseJPushAreas(context, "");
            }
            if (jsonArray.length() > 20) {
                String imageEntity = jsonArray.optString(20);
                JSONObject sysConfigInfo = new JSONObject(imageEntity);
                // A server "ver" newer than the cached version, or no cached version at all (-1),
                // starts an asynchronous fetch. Otherwise the cached config is applied again. The
                // cached version is only updated after a successful fetch, so a failed fetch is
                // retried on the next parse.
                int version = sysConfigInfo.optInt("ver");
                int localConfigVersion = getImageCodeConfigVersion(context);
                if (version > localConfigVersion || localConfigVersion == -1) {
                    httpGetImageCodeConfig(context, version);
                } else {
                    String config = getImageCodeConfig(context);
                    if (!TextUtils.isEmpty(config)) {
                        analysisImageCodeConfigToLocal(context, config);
                    }
                }
            } else {
                // Without index 20, image-code verification is switched off by storing 0.
                AppUtils.saveIsSupportImageCode(context, 0);
            }
            if (jsonArray.length() > 21) {
                int result = jsonArray.optInt(21);
                AppUtils.saveCheckEmulatorState(context, result);
            } else {
                AppUtils.saveCheckEmulatorState(context, 0);
            }
            //验证秘钥开关
            if (jsonArray.length() > 22) {
               int encryptSWitchState =jsonArray.optInt(22);
                // The value is read with optInt, so a non-numeric entry stores 0, the same as a
                // missing one.
                TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", encryptSWitchState);
            } else {
                TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", 0);
            }
            //返回是否支持同步回放配置
            if (jsonArray.length() > 23) {
                String result = jsonArray.optString(23);
                // When index 23 is present but empty, the existing sync-playback setting is kept.
                // Only a missing index clears it.
                if(!TextUtils.isEmpty(result)){
                    JSONObject config = new JSONObject(result);
                    int enable = config.optInt("enable");
                    AppUtils.saveSyncPlaybackConfig(context, enable);
                }
            } else {
                AppUtils.cleanSyncPlaybackConfig(context);
            }

            //返回是否支持配置私有域名功能
            if (jsonArray.length() > 24) {

                String result = jsonArray.optString(24);
                // A non-JSON entry throws here and aborts the parse. A missing "enable" key stores
                // 0.
                JSONObject config = new JSONObject(result);
                int enable = config.optInt("enable");
                AreaUtil.saveDomainResolutionEnable(context, enable);
            } else {
                AreaUtil.saveDomainResolutionEnable(context, 0);
            }
            //是否支持双通道支持后端产品配置[ver]
            if (jsonArray.length() > 25) {
                String result = jsonArray.optString(25);
                JSONObject config = new JSONObject(result);
                // Only the version number is passed on. AppUtils decides whether its own stored
                // config for dual-channel devices needs refreshing.
                int ver = config.optInt("ver");
                AppUtils.checkAndUpdateSupportDualChannelOperationDeviceConfig(context, ver);
            } else {
                AppUtils.cleanLocSupportDualChannelOperationDeviceVersion(context);
            }
            //返回是否支持云存储下单
            if (jsonArray.length() > 26) {
                String result = jsonArray.optString(26);
                JSONObject configObject = new JSONObject(result);
                // As with index 25, only "ver" is forwarded, and AppUtils compares it against its
                // own local version.
                int configVersion = configObject.optInt("ver");
                AppUtils.checkAndUpdateCloudStorageBuyHostPackageTypeConfig(context, configVersion);
            } else {
                AppUtils.cleanLocSupportCloudStorageBuyHostPackageTypeVersion(context);
            }

            // 获取V3分享限制的最大值
            if (jsonArray.length() > 27) {
                String limitNumConfig = jsonArray.optString(27);
                JSONObject configObject = new JSONObject(limitNumConfig);
                // A missing "limitNum" key stores 0 rather than clearing the setting.
                int limitNum = configObject.optInt("limitNum");
                AppUtils.saveP2PV3ShareLimitNumConfig(context, limitNum);
            } else {
                AppUtils.clearP2PV3ShareLimitNumConfig(context);
            }
            //返回是否支持日志开关
            if (jsonArray.length() > 28) {
                String json = jsonArray.optString(28);
                JSONObject obj = new JSONObject(json);
                // The store therefore holds either this value or 0 after a parse, and -1 only
                // before the first parse.
                int enable = obj.optInt("supportLog");
                saveIsSupportLogCheckLocalConfig(context, enable);
            } else {
                saveIsSupportLogCheckLocalConfig(context, 0);
            }
            //获取产品web版配置
            if (jsonArray.length() > 29) {
                String result = jsonArray.optString(29);
                JSONObject configObject = new JSONObject(result);
                // The version is handed to AppUtils, which decides whether product web info needs
                // refreshing.
                int configVersion = configObject.optInt("ver");
                AppUtils.checkAndUpdateProductWebInfo(context, configVersion);

            } else {
                AppUtils.cleanProductWebInfoVersion(context);
            }

            //广告配置
            if (jsonArray.length() > 31) {
                // Index 31 has no else branch. When it is missing, the ad control last pushed to
                // the ad module is left as it is, and clearServerSysConfig does not touch it
                // either.
                String json = jsonArray.optString(31);
                JSONObject adObject = new JSONObject(json);
                parseAdInfo(adObject);
            }

            //获取摄像机配置
            if (jsonArray.length() > 32) {
                // Index 32 also has no default. A missing entry leaves the stored camera config
                // unchanged.
                String result = jsonArray.optString(32);
                JSONObject configObject = new JSONObject(result);
                int configVersion = configObject.optInt("ver");
                AppUtils.checkAndUpdateIPCInfo(context, configVersion);

            }
            // p2p、ali、p2p v3、sim 的限制配置
            if (jsonArray.length() > 33) {
                String limited =jsonArray.optString(33);
                JSONObject limitedObject = new JSONObject(limited);
                // Each missing key yields 0 through optInt, the same value stored when index 33 is
                // absent.
                int endTime_p2p =limitedObject.optInt("p2pLimit");
                int endTime_ali =limitedObject.optInt("aliLimit");
                int endTime_p2pV3 =limitedObject.optInt("p2pV3Limit");
                int endTime_sim =limitedObject.optInt("simLimit");
                TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", endTime_p2p);
                TDLocalSandboxManage.getInstance("spUtils").put("aliTime", endTime_ali);
                TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit", endTime_p2pV3);
                TDLocalSandboxManage.getInstance("spUtils").put("simLimit", endTime_sim);

            }else
            {
                TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("aliTime", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit",  0);
                TDLocalSandboxManage.getInstance("spUtils").put("simLimit", 0);

            }
            JSONObject privacyContent = object.optJSONObject("privacyContent");
            // The privacy block is outside "content" and only runs when at least one of the three
            // keys exists. A key that is missing inside the object is then saved as 0.
            if (privacyContent != null &&
                    (privacyContent.has("pVer") || privacyContent.has("sAgreementVer") || privacyContent.has("pSdkVer"))) {
                int policyVersion = privacyContent.optInt("pVer");//服务器隐私协议政策
                int serviceAgreementVersion = privacyContent.optInt("sAgreementVer");//服务器用户协议政策
                int policySdkVersion = privacyContent.optInt("pSdkVer");//服务器SDK隐私协议政策
                int localPolicyVersion = SysConfigUtil.getPolicyVersion(context);
                int localServiceAgreementVersion = SysConfigUtil.getServiceAgreementVersion(context);
                int localPolicySdkVersion = SysConfigUtil.getPolicySdkVersion(context);

                // Worked example: with local pVer 2 and server pVer 3, the flag becomes true. On a
                // first run the local value is -1, so the flag stays false and 3 is simply
                // recorded.
                if (localPolicyVersion != -1) {//本地为-1时不需要判断
                    SysConfigUtil.setPolicyUpdate(policyVersion > localPolicyVersion);
                }
                if (localServiceAgreementVersion != -1) {
                    SysConfigUtil.setServiceAgreementUpdate(serviceAgreementVersion > localServiceAgreementVersion);
                }
                if (localPolicySdkVersion != -1) {
                    SysConfigUtil.setPolicySdkUpdate(policySdkVersion > localPolicySdkVersion);
                }
                // The versions are saved after the comparisons, so the next parse compares against
                // these values.
                SysConfigUtil.savePolicyVersion(context, policyVersion);
                SysConfigUtil.saveServiceAgreementVersion(context, serviceAgreementVersion);
                SysConfigUtil.savePolicySdkVersion(context, policySdkVersion);

            }
        } catch (Exception e) {
            // Entries applied before the failing index have already been written. The reset then
            // overwrites them with the same defaults used for missing indices.
            clearServerSysConfig(context);
        }
    }

    /**
     * Resets the same settings that the parser defaults when an index is missing. Policy versions,
     * the cloud pay config, ad control and camera config are not touched here.
     */
    public static void clearServerSysConfig(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        clearServerSysConfigJsonString(context);
        AreaUtil.setFailedSupportPhoneArea(context);
        TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("aliTime", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit",  0);
        TDLocalSandboxManage.getInstance("spUtils").put("simLimit", 0);
        saveLoginType(1);
        AreaUtil.setSupportVisitorArea(context, "");
        AreaUtil.saveLogStateInfo(context, "");
        saveScreenPlan(context, "");
        saveScreenPlanArea(context, "");
        AreaUtil.setNoSupportLoginAliArea(context, "");
        setEntryVersion(context, "");
        // Passing null makes the RN search tool be stored as disabled.
        saveRNSearchToolEnable(context, null);
        saveMsgPlanLocalConfig(context, 0);

        saveResetPasswordUrl(context, "");//重置清除重置密码的地址
        //添加设备的添加方式
        saveAddDeviceSupportType(context, getDefaultAddAuthBySoftType());
        // The value -1 marks "no version". The next config that carries an alarm-type version will
        // therefore raise the update flag.
        saveAlarmTypeVersionLocalConfig(context, -1);
        //自定义广告
        AppUtils.saveSelfAdVersion(context, 0);
        AreaUtil.setAliDevisUseJPushAreas(context, "");
        AppUtils.saveIsSupportImageCode(context, 0);
        AppUtils.saveCheckEmulatorState(context, 0);
        TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", 0);
        AppUtils.cleanSyncPlaybackConfig(context);
        AreaUtil.saveDomainResolutionEnable(context, 0);
        AppUtils.cleanLocSupportDualChannelOperationDeviceVersion(context);
        AppUtils.cleanLocSupportCloudStorageBuyHostPackageTypeVersion(context);
        AppUtils.clearP2PV3ShareLimitNumConfig(context);
        saveIsSupportLogCheckLocalConfig(context, 0);
        AppUtils.cleanProductWebInfoVersion(context);
        AppUtils.saveProductWebConfigInfo(context, "");
    }

    /**
     * 加载RN图形验证配置
     *
     * @param context
     * @param version
     */
    private static void httpGetImageCodeConfig(Context context, int version) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDDataSDK.getInstance().getContactServiceInfo("SMS_RANDOM_CODE_CONFIG", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String json) {
                // The context is the captured parameter, so this check matches the one made before
                // the request was sent.
                if (context == null) {
                    BCLLog.e("context == null");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    int ret = obj.optInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArray = obj.optJSONArray("content");
                        if (jsonArray == null) {
                            return;
                        }
                        saveImageCodeConfig(context, jsonArray.toString());
                        analysisImageCodeConfigToLocal(context, jsonArray.toString());
                        // The version is written last, after the config has been cached and
                        // applied, so a response that throws earlier leaves the old version in
                        // place.
                        saveImageCodeConfigVersion(context, version);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    /**
     * 解析图型验证配置
     *
     * @param context
     * @param imageCodeConfigStr
     */
    private static void analysisImageCodeConfigToLocal(Context context, String imageCodeConfigStr) {
        if (TextUtils.isEmpty(imageCodeConfigStr)) {
            BCLLog.e("TextUtils.isEmpty(imageCodeConfigToLocal)");
            return;
        }
        try {
            JSONArray object = new JSONArray(imageCodeConfigStr);
            JSONObject codeConfig = null;
            JSONObject areaCodeConfig = null;
            for (int i = 0; i < object.length(); i++) {
                JSONObject config = object.optJSONObject(i);
                if (config == null) {
                    continue;
                }
                String abbreviation = config.optString("country");
                if (TextUtils.equals(abbreviation, "00")) {
                    codeConfig = config;
                } else {
                    // The area config is looked up again for every element, so an area change
                    // between parses takes effect without any cached state here.
                    AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                    if (areaConfig != null) {
                        String defaultAbbr = areaConfig.getDomainAbbreviation();
                        if (TextUtils.equals(defaultAbbr, abbreviation)) {
                            areaCodeConfig = config;
                        }
                    }
                }
                JSONObject useConfig = null;
                if (areaCodeConfig != null) {
                    useConfig = areaCodeConfig;
                } else if (codeConfig != null) {
                    useConfig = codeConfig;
                }
                if (useConfig == null) {
                    continue;
                }
                int enable = useConfig.optInt("enable");
                int time = useConfig.optInt("times");
                int duration = useConfig.optInt("duration");
                AppUtils.saveIsSupportImageCode(context, enable);
                AppUtils.saveImageCodeTimes(context, time);
                AppUtils.saveImageCodeDuration(context, duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存RN图形验证配置
     * @param context
     * @param config
     */
    private static void saveImageCodeConfig(Context context, String config) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // The cached config is kept as the raw array text, so the cached path in the parser can
        // re-run the same analysis without another request.
        TDLocalSandboxManage.getInstance("image_code_config").put("image_code_config", config);
    }

    /**
     * 获取RN图形验证配置
     * @param context
     * @return
     */

    private static String getImageCodeConfig(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("image_code_config").getString("image_code_config", "");
    }

    /**
     * 专业版获取不同平台支持的接入方式
     *
     * @return
     */
    public static String getDefaultAddAuthBySoftType() {
        return AppConfigUtil.getInstance().getSupportDeviceType();
    }

    private static void saveLoginType(int loginType) {
        TDLocalSandboxManage.getInstance("spUtils").put("loginType", loginType);
    }

    public static int getLoginType() {
        // Falls back to 1 when no login type has been stored.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("loginType", 1);
    }

    /**
     * Maps the short server keys onto an AdControlBean, with a missing key giving 0. The ad module
     * is found by ARouter path. If no provider is registered, navigation gives null and the
     * settings are dropped.
     */
    private static void parseAdInfo(JSONObject adObject) {
        if (adObject == null) {
            BCLLog.e("adObject == null");
            return;
        }
        AdControlBean adObj = new AdControlBean();
        adObj.setSplashAdStatus(adObject.optInt("sStatus"));
        adObj.setSplashAdInterval(adObject.optLong("oSInterval"));
        adObj.setOtherSplashAdPercent(adObject.optInt("sPercent"));
        adObj.setUserAdInterval(adObject.optLong("uInterval"));
        adObj.setIsTestAd(adObject.optInt("oTest"));
        adObj.setAndroidVer(adObject.optInt("tvVer"));
        adObj.setCountDownTime(adObject.optInt("countDown"));

        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider != null) {
            adProvider.setAdControl(adObj);
        }
    }

    /**
     * 系统配置
     *
     * @param context
     * @return
     */
    public static SysConfigInfo getSysConfigInfo(Context context) {
        // Never returns null when nothing is stored: a default SysConfigInfo is returned instead.
        SysConfigInfo syncConfigInfo = new SysConfigInfo();
        String sycStr = TDLocalSandboxManage.getInstance("SYS_CONFIG_INFO").getString("SYS_CONFIG_INFO", "");
        if (!TextUtils.isEmpty(sycStr)) {
            syncConfigInfo = GsonUtils.fromJson(sycStr, SysConfigInfo.class);
        }
        return syncConfigInfo;
    }

    /**
     * 设置SDKJSON 配置信息
     *
     * @param context
     * @param sysConfigInfo
     */
    public static void setSysConfigInfo(Context context, SysConfigInfo sysConfigInfo) {
        // Uses the same fastjson-write and Gson-read pairing as ServerSysConfig. Saving it also
        // recomputes the protocol.
        TDLocalSandboxManage.getInstance("SYS_CONFIG_INFO").put("SYS_CONFIG_INFO", JSON.toJSONString(sysConfigInfo));
        noticeChangeHttpSupport(context);
    }

    /**
     * Plain HTTP and port ":7000" are chosen when SysConfigInfo is HTTP-only or the server config
     * lacks HTTPS. Otherwise HTTPS and ":8000" are chosen. Nothing changes when the protocol
     * already matches, even if the port differs.
     */
    private static void noticeChangeHttpSupport(Context context) {
        String httpProtoco = AppMacro.NETWORK_PROTOCOL;
        String httpPort = AppMacro.NETWORK_PROTOCOL_PORT;
        // Both configs are read back from storage, so the values just saved by the caller are the
        // ones used.
        SysConfigInfo sysConfigInfo = SysConfigUtil.getSysConfigInfo(context);
        ServerSysConfig serverSysConfig = SysConfigUtil.getServerSysConfig(context);
        String currentHttpProcotol = "";
        String currentHttpPort = "";
        if (sysConfigInfo.isOnlySupportHttp() || !serverSysConfig.isSupportHttps()) {
            currentHttpProcotol = "http://";
            currentHttpPort = ":7000";
        } else {
            currentHttpProcotol = "https://";
            currentHttpPort = ":8000";
        }
        // 协议不一致，进行替换
        if (!TextUtils.equals(httpProtoco, currentHttpProcotol)) {
            // 先修改
            AppMacro.NETWORK_PROTOCOL = currentHttpProcotol;
            AppMacro.NETWORK_PROTOCOL_PORT = currentHttpPort;
            // 通过切换协议修改的名字地址
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL.replace(httpProtoco, currentHttpProcotol).replace(httpPort, currentHttpPort);
            AppMacro.WEB_SERVICE_URL_P2P = AppMacro.WEB_SERVICE_URL_P2P.replace(httpProtoco, currentHttpProcotol).replace(httpPort, currentHttpPort);
        }
    }

    /**
     * 设置收到消息后查看实时预览的设备
     *
     * @param context
     * @param type
     */
    public static void saveScreenPlan(Context context, String type) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("screen_plan").put("real_play_screen_plan", type);
    }

    /**
     * 返回收到消息后查看实时预览的设备
     *
     * @param context
     * @return
     */
    public static ArrayList<Integer> getScreenPlans(Context context) {

        // Worked example: "1,3,x" gives [1, 3], because bad parts are skipped. An empty stored
        // string splits into one empty part, which also fails to parse, so the result is an empty
        // list.
        ArrayList<Integer> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        String message = getScreenPlan(context);
        if (message == null) {
            return result;
        }
        String[] typesStr = message.split(",");

        if (typesStr != null) {
            for (int i = 0; i < typesStr.length; i++) {
                try {
                    result.add(Integer.parseInt(typesStr[i]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getScreenPlan(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("screen_plan").getString("real_play_screen_plan", "");
    }

    /**
     * 设置收到消息后查看实时预览的设备支持的国家
     *
     * @param context
     * @param type
     */
    public static void saveScreenPlanArea(Context context, String type) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("screen_plan_area").put("real_play_screen_plan", type);
    }

    /**
     * @param context
     * @return msgPlanLocalConfig: -1：无配置
     */
    public static int getMsgPlan(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        return TDLocalSandboxManage.getInstance("msg_reminder_plan").getInt("msg_reminder_plan", -1);
    }

    /**
     * 保存消息提醒方案
     *
     * @param context
     * @param msgPlanLocalConfig
     */
    public static void saveMsgPlanLocalConfig(Context context, int msgPlanLocalConfig) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("msg_reminder_plan").put("msg_reminder_plan", msgPlanLocalConfig);
    }

    /**
     * 保存 是否支持日志开关
     * @param context
     * @param type
     */
    public static void saveIsSupportLogCheckLocalConfig(Context context, int type) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("account_is_supportLog").put("account_is_supportLog", type);
    }

    /**
     * 获取是否支持日志开关
     * @param context
     * @return
     */
    public static int getIsSupportLogCheck(Context context) {
        // Returns -1 only before the first config has been parsed, since every parse stores a
        // value.
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        return TDLocalSandboxManage.getInstance("account_is_supportLog").getInt("account_is_supportLog", -1);
    }

    /**
     * -1 is the "no version" value. It makes the parser raise the alarm-type update flag on the
     * next config.
     */
    private static void saveAlarmTypeVersionLocalConfig(Context context, int version) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("alarm_type_version").put("alarm_type_version", version);
    }

    public static int getAlarmTypeVersion(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        return TDLocalSandboxManage.getInstance("alarm_type_version").getInt("alarm_type_version", -1);
    }

    /**
     * Within this class, the parser only sets this flag to true. Nothing here resets it to false.
     */
    public static void saveAlarmTypeListIsNeedUpdateLocalConfig(Context context, boolean needUpdate) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("alarm_type_version_is_update").put("alarm_type_version_is_update", needUpdate);
    }

    public static int getImageCodeConfigVersion(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        // Stays at -1 until the first successful image-code fetch, which forces a fetch on every
        // parse until then.
        return TDLocalSandboxManage.getInstance("image_code_config_version").getInt("image_code_config_version", -1);
    }

    public static void saveImageCodeConfigVersion(Context context, int version) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("image_code_config_version").put("image_code_config_version", version);
    }


    public static boolean getAlarmTypeListIsNeedUpdate(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        return TDLocalSandboxManage.getInstance("alarm_type_version_is_update").getBoolean("alarm_type_version_is_update", false);
    }

    /**
     * 是否为支持实时预览方案的国家
     *
     * @param context
     * @param area
     * @return
     */
    public static boolean isSupportScreenPlanArea(Context context, String area) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(area)) {
            return false;
        }
        ArrayList<String> areas = getScreenPlanAreas(context);
        if (areas == null) {
            return false;
        }
        return areas.contains(area);
    }

    /**
     * 设备接入方式的区分
     *
     * @param context
     * @param addType
     * @param isPro
     * @param isEasyLink
     * @return
     */
    public static boolean isAddDeviceTypeSupport(Context context, String addType, boolean isPro, boolean isEasyLink) {
        if (context == null) {
            return true;
        }
        List<String> realSupportType = new ArrayList<>();
        try {
            String json = getAddDeviceSupport(context);
            if (TextUtils.isEmpty(json)) {
                return true;
            }
            // Stored text that is not a JSON string array throws here and leads into the recovery
            // branch below.
            String[] contents = GsonUtils.fromJson(json, String[].class);
            if (isPro) {
                realSupportType = AppConfigUtil.getInstance().getDeviceByAuth(contents, isEasyLink);
            }
            return realSupportType.contains(String.valueOf(addType));
        } catch (Exception e) {

            String text = getDefaultAddAuthBySoftType();
            saveAddDeviceSupportType(context, text);
            // The default list is parsed again here. If it is malformed too, this throws out of
            // the method.
            String[] des = GsonUtils.fromJson(text, String[].class);
            if (isPro) {
                realSupportType = AppConfigUtil.getInstance().getDeviceByAuth(des, isEasyLink);
            }
            AppConfigUtil.getInstance().setRealSupportAliDeviceType(realSupportType);
            BCLLog.e("SysConfig: add deviceType config is error:" + e.getMessage());
            return true;
        }
    }

    /**
     * 保存设备添加方式的对象
     */
    public static void saveAddDeviceSupportType(Context context, String text) {
        if (context == null) {
            return;
        }
        // Empty text is ignored, so the stored list can never be blanked through this method.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            TDLocalSandboxManage.getInstance("add_device_support_type").put("add_device_support_type", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAddDeviceSupport(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("add_device_support_type").getString("add_device_support_type", "");
    }

    /**
     * 保存重置密码的地址
     * @param context
     * @param json
     */
    private static void saveResetPasswordConfig(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            String url = object.optString("url");
            JSONArray file = object.optJSONArray("file");
            if (file == null) {
                return;
            }
            for (int i = 0; i < file.length(); i++) {
                String fileStr = file.optString(i);
                if (TextUtils.isEmpty(fileStr)) {
                    continue;
                }

                String[] split = fileStr.split(",");
                if(split==null || split.length<2){
                    continue;
                }
                String softId = split[0];
                int type = AppMacro.getIdentifySoftType();
                // The server base and the suffix are joined directly, so any separator has to come
                // from the server data.
                String urlFinal = url+split[1];
                if (TextUtils.equals(softId, String.valueOf(type))) {
                    saveResetPasswordUrl(context, urlFinal);
                    return;
                } else if (TextUtils.equals(softId, "0")) {
                    saveResetPasswordUrl(context, urlFinal);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void saveResetPasswordUrl(Context context, String url) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // An empty or null url is stored as "", which clears any address already stored.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        TDLocalSandboxManage.getInstance("reset_password_url").put("reset_password_url", url);
    }

    public static String getResetPasswordUrl(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("reset_password_url").getString("reset_password_url", "");
    }

    /**
     * 返回收到消息后查看实时预览的设备支持的国家
     *
     * @param context
     * @return
     */
    private static ArrayList<String> getScreenPlanAreas(Context context) {
        // Splits the stored text on commas without trimming. An empty store yields one empty
        // string, which isSupportScreenPlanArea never matches because it rejects an empty area
        // first.
        ArrayList<String> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        String areas = getScreenPlanArea(context);
        if (areas == null) {
            return result;
        }
        String[] areasStr = areas.split(",");

        if (areasStr != null) {
            for (int i = 0; i < areasStr.length; i++) {
                try {
                    result.add(areasStr[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getScreenPlanArea(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("screen_plan_area").getString("real_play_screen_plan", "");
    }

    /**
     * 获取隐私协议政策
     *
     * @param context
     * @return
     */
    public static int getPolicyVersion(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 for a null context and -1 when nothing is stored. The parser treats -1 as
        // "skip the update check".
        return TDLocalSandboxManage.getInstance("policy_version").getInt("policy_version", -1);
    }

    /**
     * 保存隐私协议政策
     *
     * @param context
     */
    public static void savePolicyVersion(Context context, int policy_version) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("policy_version", policy_version);
    }

    /**
     * 获取用户服务协议政策
     *
     * @param context
     * @return
     */
    public static int getServiceAgreementVersion(Context context) {
        if (context == null) {
            return 0;
        }
        // Shares the "policy_version" store with the other two policy values, each under its own
        // key.
        return TDLocalSandboxManage.getInstance("policy_version").getInt("service_agreement_version", -1);
    }

    /**
     * 保存用户服务协议政策
     *
     * @param context
     */
    public static void saveServiceAgreementVersion(Context context, int service_agreement_version) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("service_agreement_version", service_agreement_version);
    }

    /**
     * 获取隐私协议SDK政策
     *
     * @param context
     * @return
     */
    public static int getPolicySdkVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("policy_version").getInt("policy_sdk_version", -1);
    }

    /**
     * 保存隐私协议SDK政策
     *
     * @param context
     */
    public static void savePolicySdkVersion(Context context, int policySdkVersion) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("policy_sdk_version", policySdkVersion);
    }

    /**
     * Reflects only the latest parse in this process and starts as false on every launch.
     */
    public static boolean isPolicyUpdate() {
        return isPolicyUpdate;
    }

    public static void setPolicyUpdate(boolean policyUpdate) {
        isPolicyUpdate = policyUpdate;
    }

    public static boolean isServiceAgreementUpdate() {
        return isServiceAgreementUpdate;
    }

    public static void setServiceAgreementUpdate(boolean serviceAgreementUpdate) {
        isServiceAgreementUpdate = serviceAgreementUpdate;
    }

    public static boolean isPolicySdkUpdate() {
        return isPolicySdkUpdate;
    }

    public static void setPolicySdkUpdate(boolean policySdkUpdate) {
        isPolicySdkUpdate = policySdkUpdate;
    }


    /**
     * 下载词条信息
     *
     * @param context
     * @param json
     */
    private static void downloadCitiaoFile(Context context, String json) {
        if (context == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("version");
            String base_url = object.optString("url");
            if (jsonArray == null) {
                return;
            }
            if (jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayObject = jsonArray.optJSONObject(i);
                if (arrayObject == null) {
                    continue;
                }
                String app_ver = arrayObject.optString("app_ver");
                if (TextUtils.isEmpty(app_ver)) {
                    continue;
                }
                if (app_ver.equals(AppUtils.getVersionName(context))) {
                    String string_ver = arrayObject.optString("string_ver");
                    String currentAppVer = arrayObject.optString("app_ver");
                    String localStringEntryVer = getEntryVersion(context);
                    // Versions are compared as numbers when both are numeric, otherwise as
                    // strings with String.compareTo. An empty stored version makes any non-empty
                    // string_ver count as newer.
                    if (!TextUtils.isEmpty(string_ver) && compareEntryVersion(string_ver, localStringEntryVer) > 0) {
                        downFileByVersion(context, base_url, currentAppVer, string_ver, localStringEntryVer);
                    } else {
                        // Rebuilds the same folder name that downFileByVersion extracts into,
                        // string_<app_ver>_<string_ver>.
                        String fileName = "string" + "_" + currentAppVer + "_" + string_ver;
                        readEntryFile(context, fileName);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据版本下载词条信息的文件
     *
     * @param context
     * @param baseUrl
     * @param currentAppVer
     * @param string_ver
     * @param localStringEntryVer
     */
    private static void downFileByVersion(Context context, String baseUrl, String currentAppVer, String string_ver, String localStringEntryVer) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(currentAppVer) || TextUtils.isEmpty(string_ver)) {
            return;
        }

        if (context == null) {
            return;
        }

        String filename = "string" + "_" + currentAppVer + "_" + string_ver;
        String url = baseUrl + "/" + filename + ".zip";

        String delFileName = "string" + "_" + currentAppVer + "_" + localStringEntryVer;//删除低版本的文件

        // The names are built from server strings, so both the target folder and the zip must
        // resolve inside the entry directory before anything is written.
        if (!isInsideEntryDir(AppMacro.APP_ENTRY_DIRNAME + filename)
                || !isInsideEntryDir(AppMacro.APP_ENTRY_DIRNAME + filename + ".zip")) {
            BCLLog.e("download StringEntry invalid file name");
            return;
        }
        // When nothing was stored before, the old name ends in "_". It still passes this check
        // when it resolves inside the directory.
        boolean canDeleteOld = isInsideEntryDir(AppMacro.APP_ENTRY_DIRNAME + delFileName)
                && isInsideEntryDir(AppMacro.APP_ENTRY_DIRNAME + delFileName + ".zip");

        // Observable.empty completes straight away. observeOn moves that completion onto the io
        // scheduler, so the download call starts off the caller's thread.
        Observable.empty()
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        String localPath = AppMacro.APP_ENTRY_DIRNAME + filename + ".zip";
                        File file = new File(localPath);
                        OkHttpTool.getInstance().downloadFile(url, file.getPath(), new DownloadCallback() {
                            @Override
                            public void onFailure(String message) {
                                BCLLog.e("download StringEntry Fail");
                            }

                            @Override
                            public void onSuccess(String path) {
                                BCLLog.e("download onSuccess path:" + path);
                                try {
                                    // The callback's path is only logged. The check uses the File
                                    // built from the local path.
                                    if (!file.exists()) {
                                        BCLLog.e("download--!targetFile.exists():");
                                        return;
                                    }
                                    if (canDeleteOld) {
                                        com.blankj.utilcode.util.FileUtils.delete(AppMacro.APP_ENTRY_DIRNAME + delFileName);
                                        com.blankj.utilcode.util.FileUtils.delete(AppMacro.APP_ENTRY_DIRNAME + delFileName + ".zip");
                                    }
                                    // The version is recorded only after extraction succeeds.
                                    FileUtils.unzipFile(file.getPath(), AppMacro.APP_ENTRY_DIRNAME + filename);
                                    setEntryVersion(context, string_ver);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).subscribe();

    }

    private static int compareEntryVersion(String serverVer, String localVer) {
        try {
            return Long.compare(Long.parseLong(serverVer), Long.parseLong(localVer));
        } catch (NumberFormatException e) {
            return serverVer.compareTo(localVer);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. For example, with base "/d/entry",
     * a target of "/d/entry/../x" becomes "/d/x" and is rejected. The appended separator also
     * stops a sibling such as "/d/entry2" from passing. An IOException counts as outside.
     */
    private static boolean isInsideEntryDir(String path) {
        try {
            String base = new File(AppMacro.APP_ENTRY_DIRNAME).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * @param context
     * @param filenName
     * 读本地文件
     */
    private static void readEntryFile(Context context, String filenName) {
        String language = SystemUtil.getSystemLanguage();
        String country = Locale.getDefault().getCountry();
        // The map is cleared before any file checks, so when no matching file is found the
        // previously loaded strings are gone rather than kept.
        BCLStringUtils.clearMap();
        if (!isInsideEntryDir(AppMacro.APP_ENTRY_DIRNAME + filenName)) {
            return;
        }
        List<File> files = FileUtils.getAllFileByDir(AppMacro.APP_ENTRY_DIRNAME + filenName, "txt");

        if (files.size() == 0) {
            return;
        }
        // Worked example: system language "zh" with country "HK" looks for "zh-TW.txt", and with
        // country "CN" it looks for "zh-CN.txt". Other languages use their code unchanged, such as
        // "en.txt".
        if (language.equals("zh")) {//如果语言为中文,那么再判断地区
            if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                language = "zh-TW";//繁体中文
            } else {
                language = "zh-CN";//简体体中文
            }
        }
        for (File file : files) {
            if (!file.getName().equals(language + ".txt")) {
                continue;
            }

            String content = FileUtils.readSDContent(context, file);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The file content must be a JSON object of string keys to strings. Only the first
            // file whose name matches is loaded.
            Map<String, String> resMap = com.alibaba.fastjson.JSONObject.parseObject(content, Map.class);
            BCLStringUtils.setEntryMap(resMap);
            break;
        }

    }

    /**
     * 获取本地的词条的下载版本
     *
     * @param context
     * @return
     */
    public static String getEntryVersion(Context context) {
        if (context == null) {
            return "";
        }
        // Defaults to "", which every non-empty server string_ver compares as greater than.
        return TDLocalSandboxManage.getInstance("entryVersion").getString("entryVersion", "");
    }

    /**
     * 设置本地的词条的下载版本
     *
     * @param context
     * @param string_ver
     */
    public static void setEntryVersion(Context context, String string_ver) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("entryVersion").put("entryVersion", string_ver);
    }

    /**
     * The input is a JSON array of soft types. For example, "[1,5]" with soft type 5 stores true.
     * Null, empty or malformed input stores false, because the JSONArray constructor throws before
     * any number is added.
     */
    public static void saveRNSearchToolEnable(Context context, String enable) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        boolean isEnable = false;
        if (!TextUtils.isEmpty(enable)) {
            List<Integer> numbers = new ArrayList<>();
            try {
                JSONArray enableSoftType = new JSONArray(enable);
                if (enableSoftType.length() > 0) {
                    for (int i = 0; i < enableSoftType.length(); i++) {
                        numbers.add(enableSoftType.optInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e(e.getMessage());
            }
            int softType = AppMacro.getIdentifySoftType();
            isEnable = numbers.contains(softType);
        }

        TDLocalSandboxManage.getInstance("rn_search_tool").put("rn_search_tool", isEnable);

    }

    public static boolean getRNSearchToolEnable(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to false until the first config has been parsed.
        return TDLocalSandboxManage.getInstance("rn_search_tool").getBoolean("rn_search_tool", false);
    }
}
