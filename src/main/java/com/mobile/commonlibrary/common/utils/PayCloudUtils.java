/*
 * Decides whether cloud-service purchase is offered for the app and for each device, using a
 * cached server config plus locally stored lookup data. saveCloudConfig writes server flags and
 * version numbers to the "product_sys_config" store. initCloudConfig rebuilds the shared
 * configBean from that store and from local version numbers kept in "product_support". Each
 * checkAndUpdate method compares a server version with its local one, and on mismatch fetches the
 * payload through TDDataSDK, stores it, records the version and rebuilds configBean. The query
 * methods combine the build/channel check, config flags, the region's pay channels and the visitor
 * check, lazily loading configBean while it is null.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.CloudConfigBean;
import com.mobile.commonlibrary.common.bean.CloudFAQConfigBean;
import com.mobile.commonlibrary.common.bean.CloudRechargeConfigBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCloudUtils {

    private static final String TAG = "PayCloudUtils";

    /**
     * Identifiers passed to getSystemInfoById; each response's content is stored under its own key
     * in the "product_support" store.
     */
    private static final String SYSTEM_INFO_ID_PAY_CHANNEL = "PAY_CHANNEL";
    private static final String SYSTEM_INFO_ID_SUPPORT_CLOUD_APPS = "SUPPORT_CLOUD_APPS";
    private static final String SYSTEM_INFO_ID_INTERNAT_CLOUD_FAQ = "INTERNAT_CLOUD_FAQ";
    /**
     * Global override: when true, isConfigAliSupportCloud and isConfigP2PProSupportCloud return
     * true before any config is read, but the build/channel check, the region's pay channels and
     * the visitor check in the app and device queries still apply.
     */
    public static boolean IS_USER_IN_PAY_WHITE_LIST = false;//用户是否在支付白名单中，true 绕过配置判断

    /**
     * JSON integer array of soft types used whenever "support_cloud_apps" has never been stored;
     * both the reader and saveSupportCloudAppsInfo fall back to it, so an unset store behaves
     * exactly as if this list had been saved.
     */
    private static final String DEFAULT_IS_SUPPORT_CLOUD_APPS = "[10,17,24,38,39]";


    /**
     * Wipes both stores and drops the in-memory bean. Afterwards initCloudConfig finds no
     * "p2pV3State" and leaves configBean null, so the config-based queries answer false until
     * saveCloudConfig runs again. The local version numbers also read as 0, so the next
     * checkAndUpdate calls refetch every payload.
     */
    public static void clearCloudServerConfig(Context context) {

        if (context == null) {
            return;
        }
        //清除产品支持数据
        TDLocalSandboxManage.getInstance("product_support").clear();
        //清除云服务配置
        TDLocalSandboxManage.getInstance("product_sys_config").clear();

        // Must follow the clears: a bean left in memory would keep answering with the old flags
        // even though the stores are empty.
        configBean = null;//置空，下次使用时重新初始化
    }


    /**
     * Refreshes the per-region pay channel table. Example: local version 0 (never saved) and
     * configBean.payChannelVersionNum 3 differ, so the table is fetched; after a successful save
     * the local version becomes 3 and later calls make no request. Nothing is fetched while
     * configBean cannot be built, that is before saveCloudConfig has stored "p2pV3State".
     */
    public static void checkAndUpdateSupportPayMethodProductConfig() {
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean == null) {
            return;
        }
        int locPayMethodVersionNum = getLocPayMethodVersionNum();
        final int serVerNum = configBean.payChannelVersionNum;

        // Any difference triggers a fetch, including a server version lower than the local one.
        if (locPayMethodVersionNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_PAY_CHANNEL, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {

                    // An empty response or empty content leaves the stored data and local version
                    // untouched, so the next call retries.
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // getString throws when "content" is absent; the catch below only logs,
                        // and nothing is saved.
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        // Only ret 0 counts as success; any other value is dropped without saving,
                        // which again keeps the old version so a later call retries.
                        if (ret == 0) {

                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);

                            PayCloudUtils.savePayChannelInfo(data);

                            // The version is written only after the data is saved, so the local
                            // version never advances without its payload.
                            saveLocPayMethodVersionNum(serVerNum);
                            //刷新虚拟云配置保存在内存中的数据
                            PayCloudUtils.initCloudConfig();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * Same flow as the pay channel refresh, for the international FAQ payload stored under
     * "internat_faq_data" and versioned by internatFaqVersion.
     */
    public static void checkAndUpdateSupportInternatFaqVersionProductConfig() {
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean == null) {
            return;
        }
        int locInternatFaqVersionNum = getLocInternatFaqVersionNum();
        final int serVerNum = configBean.internatFaqVersion;

        if (locInternatFaqVersionNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_INTERNAT_CLOUD_FAQ, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0) {

                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);

                            // Stored as raw JSON text; getInternatFaqInfoBylanguage parses it
                            // again on every call.
                            PayCloudUtils.saveInternatFaqInfo(data);

                            saveLocInternatFaqVersionNum(serVerNum);
                            //刷新虚拟云配置保存在内存中的数据
                            PayCloudUtils.initCloudConfig();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * Same flow for the list of soft types allowed to offer cloud service; saving it posts
     * RefreshAppIsSupportCloudMessage when the list text changes.
     */
    public static void checkAndUpdateSupportPayAppVersionServerConfig() {
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean == null) {
            return;
        }
        // The local number lives under key "payAppVersion" in the "product_support" store,
        // separate from the same-named server value in "product_sys_config".
        int locPayMethodVersionNum = getLocPayAppVersionNum();
        final int serVerNum = configBean.payAppVersion;

        if (locPayMethodVersionNum != serVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SUPPORT_CLOUD_APPS, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {

                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0) {

                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);

                            PayCloudUtils.saveSupportCloudAppsInfo(data);

                            saveLocPayAppVersionNum(serVerNum);
                            //刷新虚拟云配置保存在内存中的数据
                            PayCloudUtils.initCloudConfig();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }


    /**
     * Refreshes the list of P2P product types that support cloud purchase, versioned by
     * p2pSupportVersionNum. Unlike the other refreshes there is no up-front empty check: an empty
     * or unparsable response makes the JSON parse throw, and the catch only logs.
     */
    public static void checkAndUpdateP2PSupportProductConfig() {
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean == null) {
            return;
        }
        int locP2PActiveProductTypeVersionNum = getLocP2PActiveProductTypeVersionNum();
        final int serVerNum = configBean.p2pSupportVersionNum;
        if (locP2PActiveProductTypeVersionNum != serVerNum) {
            TDDataSDK.getInstance().getP2PCloudSupportProduct(new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            // getJSONArray throws when content is missing or not an array; an
                            // empty array is still saved as "[]" and still advances the local
                            // version.
                            JSONArray array = jsonObject.getJSONArray("content");
                            String products = array.toString();
                            saveP2PActiveProductType(products);
                            saveLocP2PActiveProductTypeVersionNum(serVerNum);
                            //刷新虚拟云配置保存在内存中的数据
                            PayCloudUtils.initCloudConfig();
                        }
                    } catch (Exception e) {
                        BCLLog.e("Cloud", " getP2PCloudSupportProduct parse json error=" + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("Cloud", " getP2PCloudSupportProduct errorCode" + errorCode);
                }
            });
        }

    }

    /**
     * Rebuilds configBean from stored values, using "p2pV3State" as the marker that
     * saveCloudConfig has run. When it is missing the method returns without touching configBean,
     * so the previous bean, or null, stays in place. Flags are stored as ints: 1 means enabled,
     * and any other value, including the default 0, means disabled.
     */
    public static void initCloudConfig() {
        TDLocalSandboxManage sysConfigManage = TDLocalSandboxManage.getInstance("product_sys_config");
        if (!sysConfigManage.contains("p2pV3State")) {
            BCLLog.e("Cloud", "init cloudConfig is empty");
            return;
        }

        configBean = new CloudConfigBean();
        int ali = sysConfigManage.getInt("aliCloudState", 0);
        int p2pv3 = sysConfigManage.getInt("p2pV3State", 0);
        int p2pv3Version = sysConfigManage.getInt("p2pV3Version", 0);
        int payChannelVersion = sysConfigManage.getInt("payChannelVersion", 0);
        int internatFaqVersion = sysConfigManage.getInt("internatFaqVersion", 0);
        int payAppVersion = sysConfigManage.getInt("payAppVersion", 0);
        configBean.setAliSupport(ali == 1)
                .setP2PProSupport(p2pv3 == 1)
                .setP2pSupportVersionNum(p2pv3Version)
                .setPayChannelVersionNum(payChannelVersion)
                .setInternatFaqVersion(internatFaqVersion)
                .setPayAppVersion(payAppVersion)
                .setLocP2PSupportVersionNumber(getLocP2PActiveProductTypeVersionNum())
                .setLocPayChannelVersionNum(getLocPayMethodVersionNum())
                .setLocInternatFaqVersion(getLocInternatFaqVersionNum())
                .setLocPayAppVersion(getLocPayAppVersionNum());

        // Read from the "product_support" store; before the first P2P refresh this is the empty
        // default.
        String products = getP2PActiveProductType();
        configBean.setP2PSupportProducts(products);
    }

    /**
     * Takes the server's cloud config JSON, replaces configBean and stores each value for later
     * initCloudConfig calls. Missing keys read as 0 through optInt, except payAppVersion, which
     * uses getInt: if it is missing, getInt throws before the bean or the store is touched, so the
     * previous config stays fully intact.
     */
    public static void saveCloudConfig(String cloudConfig) {
        if (TextUtils.isEmpty(cloudConfig)) {
            BCLLog.e("Cloud", "SysConfig cloudConfig is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(cloudConfig);
            int ali = jsonObject.optInt("ali");
            int p2pv3 = jsonObject.optInt("p2pv3");
            int p2pv3Version = jsonObject.optInt("p2pv3Version");
            int payChannelVersion = jsonObject.optInt("payChannelVersion");
            int internatFaqVersion = jsonObject.optInt("internatFaqVersion");
            int payAppVersion = jsonObject.getInt("payAppVersion");
            // This bean holds only server values; the local version numbers and the product list
            // are not set here until the next initCloudConfig or the lazy product load in the
            // device checks.
            configBean = new CloudConfigBean();
            configBean.setAliSupport(ali == 1)
                    .setP2PProSupport(p2pv3 == 1)
                    .setP2pSupportVersionNum(p2pv3Version)
                    .setPayChannelVersionNum(payChannelVersion)
                    .setInternatFaqVersion(internatFaqVersion)
                    .setPayAppVersion(payAppVersion);
            // "p2pV3State" is the key initCloudConfig tests for, so once this write happens a
            // later init can rebuild the bean from the store.
            TDLocalSandboxManage.getInstance("product_sys_config").put("aliCloudState", ali);
            TDLocalSandboxManage.getInstance("product_sys_config").put("p2pV3State", p2pv3);
            TDLocalSandboxManage.getInstance("product_sys_config").put("p2pV3Version", p2pv3Version);
            TDLocalSandboxManage.getInstance("product_sys_config").put("payChannelVersion", payChannelVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("internatFaqVersion", internatFaqVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("payAppVersion", payAppVersion);


        } catch (JSONException e) {
            BCLLog.e("Cloud", "SysConfig save cloudConfig is error:" + e.getMessage());
        }
    }

    public static final int TYPE_SUPPORT = 1;//支持
    public static final int TYPE_NOT_SUPPORT = 0;//不支持

    /**
     * Shared cache read by every query; null means not yet loaded or cleared by
     * clearCloudServerConfig. initCloudConfig and saveCloudConfig replace it with a new bean,
     * while the device checks only fill in its product list when that list is null.
     */
    public static CloudConfigBean configBean = null;

    static final String TD_COMMODITY_TYPE_DUAL_CHN = "TD_COMMODITY_TYPE_DUAL_CHN";

    /**
     * Payment methods with fixed integer codes; read value rather than ordinal(), which would
     * start at 0.
     */
    public enum PAYMENT_METHOD {
        ALIPAY(1),
        WECHAT(2),
        RECH_CARD(3);

        public int value;

        PAYMENT_METHOD(int value) {
            this.value = value;
        }
    }

    /**
     * Overwrites the stored product list with whatever string is passed; the caller saves the
     * matching version number separately.
     */
    public static void saveP2PActiveProductType(String products) {
        BCLLog.i("cloud", "checkAndUpdateP2PSupportProduct products=" + products);
        TDLocalSandboxManage.getInstance("product_support").put("support_type", products);
    }

    public static String getP2PActiveProductType() {
        String products = TDLocalSandboxManage.getInstance("product_support").getString("support_type", "");
        return products;
    }

    public static void saveLocP2PActiveProductTypeVersionNum(int versionNum) {
        TDLocalSandboxManage.getInstance("product_support").put("p2pV3Version_loc", versionNum);
    }

    public static int getLocP2PActiveProductTypeVersionNum() {
        return TDLocalSandboxManage.getInstance("product_support").getInt("p2pV3Version_loc", 0);
    }

    public static void saveLocPayMethodVersionNum(int versionNum) {
        TDLocalSandboxManage.getInstance("product_support").put("payChannelVersion_loc", versionNum);
    }

    public static int getLocPayMethodVersionNum() {
        return TDLocalSandboxManage.getInstance("product_support").getInt("payChannelVersion_loc", 0);
    }

    public static void saveLocInternatFaqVersionNum(int versionNum) {
        TDLocalSandboxManage.getInstance("product_support").put("internatFaqVersion_loc", versionNum);
    }

    public static int getLocInternatFaqVersionNum() {
        return TDLocalSandboxManage.getInstance("product_support").getInt("internatFaqVersion_loc", 0);
    }

    public static void saveLocPayAppVersionNum(int versionNum) {
        TDLocalSandboxManage.getInstance("product_support").put("payAppVersion", versionNum);
    }

    public static int getLocPayAppVersionNum() {
        return TDLocalSandboxManage.getInstance("product_support").getInt("payAppVersion", 0);
    }

    public static void savePayChannelInfo(String payChannelData) {
        if (TextUtils.isEmpty(payChannelData)) {
            return;
        }
        TDLocalSandboxManage.getInstance("product_support").put("pay_channel_data", payChannelData);
    }

    /**
     * Looks up a region's pay channel codes in the stored JSON object keyed by abbreviation,
     * falling back to the "00" entry. Example: with {"CN":[1,2],"00":[3]}, "CN" gives [1,2] and
     * "JP" gives [3]; without a "00" entry "JP" gives an empty list. Null means no abbreviation or
     * no stored table, while a parse error returns the empty list, so callers check both null and
     * size.
     */
    public static List<Integer> getPayChannelByCountryAbbreviation(String countryAbbreviation) {
        if (TextUtils.isEmpty(countryAbbreviation)) {
            return null;
        }
        String payChannelData = TDLocalSandboxManage.getInstance("product_support").getString("pay_channel_data", "");
        if (TextUtils.isEmpty(payChannelData)) {
            return null;
        }
        List<Integer> resultList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
            // Integer lists instead of its default number type.
            HashMap<String, List<Integer>> payChannDataMap = gson.fromJson(payChannelData, new TypeToken<HashMap<String, List<Integer>>>() {
            }.getType());
            if (payChannDataMap.containsKey(countryAbbreviation)) {
                // The stored value for a key can itself be JSON null, which is another way this
                // method returns null.
                resultList = payChannDataMap.get(countryAbbreviation);
            } else {
                if (payChannDataMap.containsKey("00")) {
                    resultList = payChannDataMap.get("00");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("e---:" + e.getMessage());
        }
        return resultList;
    }

    public static void saveInternatFaqInfo(String internatFaqData) {
        if (TextUtils.isEmpty(internatFaqData)) {
            return;
        }
        TDLocalSandboxManage.getInstance("product_support").put("internat_faq_data", internatFaqData);
    }

    /**
     * Returns the FAQ strings for a language, with the base address added under "url". "cn"
     * selects the cn map and every other value selects the zero map. Null is returned for an empty
     * language, no stored data, an empty url or a missing map. The result is the parsed bean's own
     * map, so an existing "url" entry in it is overwritten, and each call parses afresh.
     */
    public static Map<String, String> getInternatFaqInfoBylanguage(String language) {
        Map<String, String> resultList = new HashMap<>();
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        String internatFaqData = TDLocalSandboxManage.getInstance("product_support").getString("internat_faq_data", "");
        if (TextUtils.isEmpty(internatFaqData)) {
            return null;
        }
        Gson gson = new Gson();
        // Unlike the pay channel lookup, a Gson parse exception here is not caught and reaches the
        // caller.
        CloudFAQConfigBean cloudFAQConfigBean = gson.fromJson(internatFaqData, new TypeToken<CloudFAQConfigBean>() {
        }.getType());
        if (cloudFAQConfigBean == null || TextUtils.isEmpty(cloudFAQConfigBean.getUrl())) {
            return null;
        }

        if ("cn".equals(language)) {
            if (cloudFAQConfigBean.getCn() == null || cloudFAQConfigBean.getUrl() == null) {
                return null;
            }
            resultList = cloudFAQConfigBean.getCn();
            resultList.put("url", cloudFAQConfigBean.getUrl());

        } else {
            if (cloudFAQConfigBean.getZero() == null || cloudFAQConfigBean.getUrl() == null) {
                return null;
            }
            resultList = cloudFAQConfigBean.getZero();
            resultList.put("url", cloudFAQConfigBean.getUrl());
        }
        return resultList;
    }

    /**
     * Builds the 4G recharge tip address from rechargeData, which the caller passes in rather than
     * reading it from the store. getCurAppLuaType() equal to 1 picks the cn map and anything else
     * the zero map. The result is the url followed directly by that map's "4g_recharge_tip" value,
     * with no separator added: url "base/" and tip "tip.html" give "base/tip.html".
     */
    public static String getRechargeTipInfoBylanguage(String rechargeData) {
        String language;
        if (AreaUtil.getCurAppLuaType() == 1) {
            language = "cn";
        } else {
            language = "00";
        }
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        String resultList;

        if (TextUtils.isEmpty(rechargeData)) {
            return null;
        }

        Gson gson = new Gson();
        CloudRechargeConfigBean cloudFAQConfigBean = gson.fromJson(rechargeData, new TypeToken<CloudRechargeConfigBean>() {
        }.getType());
        if (cloudFAQConfigBean == null || TextUtils.isEmpty(cloudFAQConfigBean.getUrl())) {
            return null;
        }

        if ("cn".equals(language)) {
            if (cloudFAQConfigBean.getCn() == null || cloudFAQConfigBean.getUrl() == null) {
                return null;
            }
            resultList = cloudFAQConfigBean.getUrl() + cloudFAQConfigBean.getCn().get("4g_recharge_tip");

        } else {
            if (cloudFAQConfigBean.getZero() == null || cloudFAQConfigBean.getUrl() == null) {
                return null;
            }
            resultList = cloudFAQConfigBean.getUrl() + cloudFAQConfigBean.getZero().get("4g_recharge_tip");
        }
        return resultList;
    }

    /**
     * Stores the soft-type list and posts RefreshAppIsSupportCloudMessage only when the text
     * differs from the previous value, with an unset store counting as
     * DEFAULT_IS_SUPPORT_CLOUD_APPS. The comparison is on raw strings, so "[10, 17]" replacing
     * "[10,17]" still counts as a change.
     */
    public static void saveSupportCloudAppsInfo(String supportCloudApps) {
        if (TextUtils.isEmpty(supportCloudApps)) {
            return;
        }
        String lastLocalSupportCloudApps = TDLocalSandboxManage.getInstance("product_support").getString("support_cloud_apps", DEFAULT_IS_SUPPORT_CLOUD_APPS);
        // Saved before the post, so any subscriber that reads the store sees the new list.
        TDLocalSandboxManage.getInstance("product_support").put("support_cloud_apps", supportCloudApps);
        if (!supportCloudApps.equals(lastLocalSupportCloudApps)) {
            EventBus.getDefault().post(new RefreshAppIsSupportCloudMessage());
        }

    }

    /**
     * True only when softType appears in the stored JSON list, or in the default list when none is
     * stored. -1 is rejected before any read, and a parse error returns false. Example: with the
     * default list, softType 17 gives true and 11 gives false.
     */
    public static boolean getCurrentChannelIsSupportCloudBySoftType(int softType) {
        if (softType == -1) {
            return false;
        }

        String supportCloudApps = TDLocalSandboxManage.getInstance("product_support").getString("support_cloud_apps", DEFAULT_IS_SUPPORT_CLOUD_APPS);
        if (TextUtils.isEmpty(supportCloudApps)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            List<Integer> SoftTypes = gson.fromJson(supportCloudApps, new TypeToken<List<Integer>>() {
            }.getType());
            if (SoftTypes != null && SoftTypes.size() > 0) {
                if (SoftTypes.contains(softType)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Whitelist first, then the p2pv3 flag from configBean; false when no config has been saved.
     */
    public static boolean isConfigP2PProSupportCloud() {
        if (IS_USER_IN_PAY_WHITE_LIST) {
            return true;
        }
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean != null) {
            return configBean.isP2PProSupport;
        }
        return false;
    }

    /**
     * 某产品是否支持 P2P 支付
     * 以云配置中支持的产品列表为准，未初始化时先从本地加载
     *
     * @param productType
     * @return
     */
    public static boolean isP2PProProductSupportCloud(int productType) {
        if (configBean == null) {
            initCloudConfig();
        }
        if (configBean != null) {
            //支持产品情况未初始化的情况下，进行初始化
            if (configBean.p2pSupportProducts == null) {
                // Needed because a bean built by saveCloudConfig never receives the product list.
                String products = PayCloudUtils.getP2PActiveProductType();
                configBean.setP2PSupportProducts(products);
            }
            return configBean.isSupportProduct(productType);
        }
        return false;
    }


    /**
     * app是否支持云服务
     * 支持的(所有) 前提： （所有）
     * 1.项目编译时开放了支持云服务
     * 2.云配置打开（ali 或 P2P）
     * 3.当前区域有支付渠道
     * 4.当前用户不是游客
     *
     * @return
     */

    public static boolean isAppSupportCloud() {
        // The build/channel check comes first since it needs no context or region.
        if (isBuildConfigSupportCloudClose()) {
            return false;
        }
        Context context = InitApplication.getInstance().getApplication().getApplicationContext();
        if(context == null){
            return  false;
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if(config == null){
            return  false;
        }
        String domainAbbreviation = config.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation)){
            return  false;
        }
        // Passing false skips repeating the build/channel check done above. The whitelist flag can
        // make the first part true, but the region must still have pay channels and the user must
        // not be a visitor.
        return (PayCloudUtils.isConfigAliSupportCloud(false)
                || PayCloudUtils.isConfigP2PProSupportCloud())
                && (PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation) !=
                null && PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation).size() > 0)
                && !LoginUtils.currentUserIsVisitor(context);
    }

    /**
     * Gate for the share extension: it rejects visitors, a disabled PayParamUtils switch, a
     * missing region and a region without pay channels. Unlike isAppSupportCloud, it ignores the
     * build/channel check and the ali and P2P flags.
     */
    public static boolean isAppSupportShareExtension(Context context){
       if(context == null){
           return false;
       }
       if(LoginUtils.currentUserIsVisitor(context)){
           return  false;
       }

       if(!PayParamUtils.isEnableShareExtension(context)){
           return  false;
       }

        AreaConfig config = AreaUtil.getAreaConfig(context);
        if(config == null){
            return  false;
        }
        String domainAbbreviation = config.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation)){
            return  false;
        }
        List<Integer> payChannelList =   PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation);
        if(payChannelList == null || payChannelList.isEmpty()){
            return  false;
        }
        return  true;
    }

    /**
     * 某设备是否支持云服务
     * 支持的(设备) 前提： (所有满足)
     * 1.项目编译时开放了支持云服务
     * 2.云配置打开
     * 3.增值云支持产品类型 || ali 服务类型 支持
     *
     * @param isCheckSharedDevice 是否检查分享的设备
     * @return
     */
    public static boolean isDeviceSupportCloud(Host host, boolean isCheckSharedDevice) {
        // Shared devices are excluded only when isCheckSharedDevice is true. After the build
        // check, the connection type selects the ali or P2P path, and any other type is
        // unsupported.
        if (host == null) {
            return false;
        }
        if (isCheckSharedDevice && isShareDevice(host)) {
            return false;
        }
        if (isBuildConfigSupportCloudClose()) {
            return false;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return isAliDeviceSupportCloud(host);
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // false skips the build check already done just above.
            return isTDDeviceSupportCloud(host, false);
        }
        return false;
    }

    /**
     * The one-argument form always excludes shared devices.
     */
    public static boolean isDeviceSupportCloud(Host host) {

        if (host == null) {
            return false;
        }

        return isDeviceSupportCloud(host, true);
    }

    /**
     * Ali devices need the ali flag, region pay channels and a non-visitor user; unlike P2P
     * devices, their product type is not checked. The build check is left to the caller.
     */
    private static boolean isAliDeviceSupportCloud(Host host) {
        if (host == null) {
            return false;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return false;
        }
        Context context = InitApplication.getInstance().getApplication().getApplicationContext();

        if(context == null){
            return  false;
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if(config == null){
            return  false;
        }
        String domainAbbreviation = config.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation)){
            return  false;
        }

        return isConfigAliSupportCloud(false)
                && (PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation) !=
                null && PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation).size() > 0)
                && !LoginUtils.currentUserIsVisitor(context);
    }

    /**
     * Returns the ali flag from configBean. The whitelist returns true before anything else, so it
     * bypasses even the build check when checkPackage is true. initCloudConfig runs before the
     * build check, so the bean may be loaded even when the answer is false.
     */
    public static boolean isConfigAliSupportCloud(boolean checkPackage) {
        if (IS_USER_IN_PAY_WHITE_LIST) {
            return true;
        }
        if (configBean == null) {
            initCloudConfig();
        }
        if (checkPackage && isBuildConfigSupportCloudClose()) {
            return false;
        }
        if (configBean != null) {
            return configBean.isAliSupport;
        }
        return false;


    }

    /**
     * checkPackage false lets a caller that already ran the build check skip it. On top of the
     * ali-style conditions, the host's product type must be in the supported P2P product list.
     */
    public static boolean isTDDeviceSupportCloud(Host host, boolean checkPackage) {
        if (host == null) {
            return false;
        }
        if (checkPackage && isBuildConfigSupportCloudClose()) {
            return false;
        }

        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }

        Context context = InitApplication.getInstance().getApplication().getApplicationContext();

        if(context == null){
            return  false;
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if(config == null){
            return  false;
        }
        String domainAbbreviation = config.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation)){
            return  false;
        }
        // The conditions short-circuit left to right, so the flag check stops the evaluation
        // before the product lookup and the pay channel parsing.
        return isConfigP2PProSupportCloud()
                && PayCloudUtils.isP2PProProductSupportCloud(host.getProductType())
                && (PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation) !=
                null && PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation).size() > 0)
                && !LoginUtils.currentUserIsVisitor(context);
    }

    /**
     * 是否关闭云服务
     * 支持有前提：
     * 1.项目编译时开放了支持云服务
     * 2.（软件类型ID）在支持云服务的列表中
     * <p>
     * 无配置信息时视为关闭
     *
     * @return
     */
    public static boolean isBuildConfigSupportCloudClose() {
        // Closed means the app's soft type is missing from the stored list, or the app config or
        // its function status is unavailable. Example: soft type 24 with the default list gives
        // false, meaning cloud is open.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();

        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                //如果不包含当前渠道号则认为该app不支持云
                return !getCurrentChannelIsSupportCloudBySoftType(functionStatus.getSoftType());
            }
        }
        return true;
    }


    //是否支持国际化
    public static boolean isBuildConfigSupportInternatCloud() {
        // Only a getSupoortInternatCloud value of exactly 1 enables it; a missing config means not
        // supported.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupoortInternatCloud() == 1;
            }
        }
        return false;
    }


    /**
     * A host counts as shared when it is flagged as shared or when its owner id equals the marker
     * string compared below.
     */
    private static boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }
        if (host.isShare() || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            return true;
        }
        return false;
    }

    //判断两个设备是不是同一个增值云产品ID
    public static boolean isCommodityType(Host host, Host compareHost) {
        // The two hosts must resolve to the same non-empty commodity type from configBean; an
        // empty type on either side gives false rather than a match.
        if (host == null || compareHost == null) {
            return false;
        }
        int connType = host.getiConnType();
        if (connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }
        String hostCommodityType = "";
        String compareHostCommodityType = "";
        if (configBean == null) {
            PayCloudUtils.initCloudConfig();
        }
        if (configBean == null) {
            return false;
        }
        hostCommodityType = configBean.getCommodityType(host);
        compareHostCommodityType = configBean.getCommodityType(compareHost);
        if (TextUtils.isEmpty(hostCommodityType)
                || TextUtils.isEmpty(compareHostCommodityType)) {
            return false;
        }
        //两个设备的商品类型是否相等
        return hostCommodityType.equals(compareHostCommodityType);
    }

    /**
     * Resolves the host through TDDataSDK; an unknown id gives false.
     */
    public static boolean isBinocularSinglePayDeviceById(String hostId) {

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }

        return isBinocularSinglePayDevice(host);
    }


    /**
     * True when the P2P host's commodity type, as resolved by configBean, is in the locally
     * supported package type list from AppUtils. The product list is loaded first, as in
     * isP2PProProductSupportCloud, and an empty local list gives false.
     */
    public static boolean isBinocularSinglePayDevice(Host host) {
        if (host == null) {
            return false;
        }
        int connType = host.getiConnType();
        if (connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }
        String hostCommodityType = "";

        if (configBean == null) {
            PayCloudUtils.initCloudConfig();
        }
        if (configBean == null) {
            return false;
        }
        //支持产品情况未初始化的情况下，进行初始化
        if (configBean.p2pSupportProducts == null) {
            String products = PayCloudUtils.getP2PActiveProductType();
            configBean.setP2PSupportProducts(products);
        }
        hostCommodityType = configBean.getCommodityType(host);

        Context context = InitApplication.getInstance().getApplication().getApplicationContext();
        if (context == null) {
            return false;
        }
        List<String>  commodityTypeList = AppUtils.getLocSupportCloudStorageBuyHostPackageType(context);
        if(commodityTypeList == null || commodityTypeList.size() == 0){
          return  false;
        }

        return commodityTypeList.contains(hostCommodityType);
    }

}
