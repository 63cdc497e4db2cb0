/*
 * Static helpers for the signed-in user and the server region. login resolves a UserProvider
 * through ARouter and relays its result. logout asks TDDataSDK to log the user out, clears the
 * stored credentials, announces the logout by broadcast, EventBus and an action log, and can exit
 * the app after one second. getAreaConfigAndFinish fetches the region list from a given host,
 * stores it, and then always runs updateAreaConfig. updateAreaConfig picks the region that matches
 * the saved or default country, can override its domain with a test host, saves and applies it,
 * and finishes with logout and app exit. The remaining methods read and write flags and times in
 * TDLocalSandboxManage stores.
 */
package com.brirevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UMUserUtil {

    /**
     * Returns an empty string rather than null when no user is stored.
     */
    public static String getUserName(Context context) {
        User user = LoginUtils.getUserInfo(context);
        if (user != null) {
            return user.getUserName();
        }
        return "";
    }

    /**
     * If the provider cannot be resolved, the listener is never called; when it is resolved, the
     * listener must be non-null, because both outcomes call it directly.
     */
    public static void login(User user, NetRequestListener listener) {
        UserProvider provider = (UserProvider) ARouter.getInstance().
                build("/usermodule/userservice")
                .navigation();
        if (provider != null) {
            provider.loginPT(user, false, new UserProvider.LoginListener() {
                @Override
                public void onSuccess(String s) {
                    listener.onSuccess(s);
                }

                @Override
                public void onFailed(String s) {
                    listener.onFailed(s);
                }
            });
        }
    }

    /**
     * Receives the string result of a login attempt, on success or on failure.
     */
    public interface NetRequestListener {
        void onSuccess(String s);

        void onFailed(String s);
    }

    public static void logout(User user, boolean needReLaunchApp) {

        // A null user skips the SDK call and the local clearing; only the optional delayed exit
        // still happens.
        if (user == null) {
            BCLLog.e("user == null");
            if (needReLaunchApp) {
                // The timer completes after one second, and doOnComplete then runs the exit on the
                // main thread.
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                AppRunUtil.exitApp();
                            }
                        })
                        .subscribe();
            }
            return;
        }

        // The top activity supplies the IMEI and is also the context used to save the user and
        // send the broadcast in the callback.
        Activity activity = ActivityUtils.getTopActivity();

        String imei = SystemUtil.getIMEINormale(activity);
        TDDataSDK.getInstance().logOutUser(imei, user.getStrId(), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // Blanks the password and user name and marks the user logged out before saving,
                // so the next load of the stored user sees a logged-out state.
                if (user != null) {
                    user.setPassword("");
                    user.setUserName("");
                    user.setLogout(true);
                    user.setTDLogin(false);
                }

                LoginUtils.saveUserInfo(activity, user);

                // Tells receivers of the device-change action that the change came from a logout,
                // through the isFrom extra.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "logout");
                activity.sendBroadcast(intent);
                EventBus.getDefault().post(new LogOutMessage());
                TDLogManager.getInstance().uploadAuthActionLog(activity, false,
                        "VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED", "", 2, AppMacro.OPERATION_LOG_TITLE);

                if (needReLaunchApp) {
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    AppRunUtil.exitApp();
                                }
                            })
                            .subscribe();
                }
            }

            // Failure runs the success path, so the local logout and optional exit happen even
            // when the server call fails.
            @Override
            public void onLogoutFailed(int errorCode, String errorDec) {
                BCLLog.e("Login failed");
                onLogoutSuccess();
            }
        });
    }


    public static void getAreaConfigAndFinish(boolean isTestUrl, String domainUrl, final Context context) {
        TDDataSDK tdDataSDK = new TDDataSDK();
        tdDataSDK.setWebServerUrl("http://" + domainUrl + ":7000");
        tdDataSDK.getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A response whose ret is missing or not 0 saves nothing and falls through to
                    // updateAreaConfig with the previously stored list.
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                        JSONObject object = jsonObject.optJSONObject("content");
                        // A missing content or areaList skips saving but still applies the stored
                        // list, calling updateAreaConfig before returning so it runs once per
                        // response.
                        if (object == null) {
                            BCLLog.e("content == null");
                            updateAreaConfig(isTestUrl, domainUrl, context);
                            return;
                        }
                        JSONArray jsonArray = object.optJSONArray("areaList");
                        if (jsonArray == null) {
                            BCLLog.e("jsonArray == null");
                            updateAreaConfig(isTestUrl, domainUrl, context);
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A non-object element or a missing required key throws; the catch
                            // below then discards the whole list, so a partly parsed list is never
                            // saved.
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            if (jsonObject1 != null) {
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(jsonObject1.getString("areaName"));
                                // The same domainName value is stored as both the real domain and
                                // the domain IP.
                                areaConfig.setRealDomain(jsonObject1.getString("domainName"));
                                areaConfig.setDomainIp(jsonObject1.getString("domainName"));
                                areaConfig.setCode(jsonObject1.getString("code"));
                                areaConfig.setTls(jsonObject1.getInt("tls"));
                                areaConfig.setType(jsonObject1.getInt("type"));
                                areaConfig.setAbbreviations(jsonObject1.getString("abbreviations"));
                                // The optional fields use opt* defaults, empty string or 0, when
                                // absent.
                                areaConfig.setCloudPayDomain(jsonObject1.optString("cloudPayDomain"));
                                areaConfig.setP2pWebDomain(jsonObject1.optString("p2pWebDomain"));
                                areaConfig.setP2pServerType(jsonObject1.optInt("p2pServerType"));
                                areaConfig.setAlarmCenterDomain(jsonObject1.optString("alarmCenterDomain"));
                                areaConfigs.add(areaConfig);
                            }
                        }

                        AreaUtil.saveAreaConfigs(context, areaConfigs);
                    }
                } catch (Exception e) {
                    BCLLog.e("getAreaConfigList onFailed : " + e.getMessage());
                    e.printStackTrace();
                }
                // Reached after a saved list and after any caught exception, so the region is
                // always re-applied.
                updateAreaConfig(isTestUrl, domainUrl, context);
            }

            @Override
            public void onFailed(int i) {
                BCLLog.e("getAreaConfigList onFailed : " + i);
                updateAreaConfig(isTestUrl, domainUrl, context);
            }
        });
    }

    /**
     * Ends by logging out and exiting the app, except when context is null, no country can be
     * formed, or no area list is stored, in which cases it returns early.
     */
    public static void updateAreaConfig(boolean isTestUrl, String domainUrl, Context context) {
        if (context == null) {
            return;
        }
        ArrayList<AreaConfig> areaConfigs = AreaUtil.getAreaConfigs(context);
        CountryInfoBean countryInfoBean = AreaUtil.getCountryBean(context);
        boolean isCompare = false;

        // With no saved country, one is built from the app's default area code; its fields may be
        // null when that code matched no known country.
        if (countryInfoBean == null) {
            TDCountry bean = getSelectedCountry(context);
            if (bean == null) {
                return;
            }
            countryInfoBean = new CountryInfoBean();
            countryInfoBean.setAreaName(bean.areaName);
            countryInfoBean.setCode(bean.code);
            countryInfoBean.setDomainAbbreviation(bean.domainAbbreviation);
        }

        AreaConfig areaConfig = null;

        // Without a stored list the user gets a failure toast and nothing is saved, applied or
        // logged out.
        if (areaConfigs == null) {
            BCLLog.e("areaConfigs == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_test_url_change_failed));
            return;
        }

        // The first entry with a non-null code that matches the country wins.
        for (AreaConfig writeAreaConfig : areaConfigs) {
            if (writeAreaConfig != null && writeAreaConfig.getCode() != null) {
                boolean isTheSame = AreaUtil.compareAreaConfigAndCountryInfo(writeAreaConfig, countryInfoBean);
                if (isTheSame) {
                    isCompare = true;
                    areaConfig = writeAreaConfig;
                    break;
                }
            }
        }

        BCLLog.i("compareAreaConfig:" + isCompare);

        // Without a match, the single area config saved earlier is used instead.
        if (!isCompare) {
            areaConfig = AreaUtil.getAreaConfig(context);
        }

        // Last fallback when nothing was saved: a built-in domain with type 0 and tls 1.
        if (areaConfig == null) {
            AreaConfig bean = new AreaConfig();
            bean.setType(0);
            bean.setRealDomain("p2p.default-cloud.example");
            bean.setDomainIp("p2p.default-cloud.example");
            bean.setTls(1);
            areaConfig = bean;
        }

        // A test host overrides type (1000) and both domain fields of whichever config was chosen,
        // and is also recorded separately.
        if (isTestUrl) {
            areaConfig.setType(1000);
            areaConfig.setRealDomain(domainUrl);
            areaConfig.setDomainIp(domainUrl);
            BCLLog.e("initSDK()", "serverDomain ===" + domainUrl);
            AppTestInnerNetUtil.setAppTestInnerNetDomain(context, domainUrl);
        }

        // The country's code, name and abbreviation overwrite the config's values, so even a
        // fallback config is saved under the selected country.
        areaConfig.setRealCode(countryInfoBean.getCode());
        areaConfig.setAreaName(countryInfoBean.getAreaName());
        areaConfig.setDomainAbbreviation(countryInfoBean.getDomainAbbreviation());
        AreaUtil.saveAreaConfig(context, areaConfig);

        AreaUtil.setCountry(areaConfig, new TDSDKListener.TDSelectCountryCallback() {
            @Override
            public void onCountrySelect(TDCountry tdCountry, boolean b) {
                AreaUtil.saveAliArea(context, true);
            }
        });

        // Builds a language tag from the system language and the locale's country, e.g. "en" and
        // "US" give "en-US".
        String area = Locale.getDefault().getCountry();
        AreaUtil.setAliLanguage(BCLStringUtils.format("%s-%s", SystemUtil.getSystemLanguage(), area));
        // Reloads the stored user, logs out, and asks for the delayed exit so the app restarts
        // under the new region.
        logout(LoginUtils.getUserInfo(context), true);
    }

    /**
     * Returns null only for a null context; otherwise returns a TDCountry whose fields stay unset
     * unless the configured default area code matches a known country.
     */
    public static TDCountry getSelectedCountry(Context context) {
        if (context == null) {
            return null;
        }
        TDCountry country = new TDCountry();
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        String defaultAreaCode = "";
        if (configInfo != null) {
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if (functionStatus != null) {
                defaultAreaCode = functionStatus.getDefaultAreaCode();
            }
        }

        if (!TextUtils.isEmpty(defaultAreaCode)) {
            CountryInfoBean bean = null;
            List<CountryInfoBean> beanList = AreaUtil.getCountryInfoList(context);
            if (beanList != null && !beanList.isEmpty()) {
                for (int i = 0; i < beanList.size(); i++) {
                    // Takes the first country whose code equals the default area code; on a match
                    // the init-after-privacy flag is also saved.
                    if (beanList.get(i).getCode().equals(defaultAreaCode)) {
                        bean = beanList.get(i);
                        break;
                    }
                }
            }

            if (bean != null) {
                country.areaName = bean.getAreaName();
                country.code = bean.getCode();
                country.domainAbbreviation = bean.getDomainAbbreviation();
                AppUtils.saveInitAliAfterPrivacy(context, true);
            }
        }
        return country;
    }

    /**
     * Defaults to true, so the help is shown until it is explicitly turned off.
     */
    public static boolean getFirstLoginHelpIsShow() {
        return TDLocalSandboxManage.getInstance("user_login")
                .getBoolean("first_login_help_is_show", true);
    }

    public static void setFirstLoginHelpIsShow(boolean isShow) {
        TDLocalSandboxManage.getInstance("user_login").put("first_login_help_is_show", isShow);
    }

    /**
     * Returns -1 for a null context and 0 when no time was ever saved; the context is only
     * null-checked, and the store is global.
     */
    public static long getRestartTime(Context context) {
        if (context == null){
            BCLLog.e("context == null");
            return -1;
        }
        long restartTime = TDLocalSandboxManage.getInstance("restart_time").getLong("restart_time", 0);
        return restartTime;
    }

    public static void saveRestartTime(Context context, long restartTime) {
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("restart_time").put("restart_time", restartTime);
    }

    /**
     * Defaults to true when the status was never saved, and returns false only for a null context.
     */
    public static boolean getAppRestartStatus(Context context) {
        if (context == null){
            BCLLog.e("context == null");
            return false;
        }
        boolean isRestart = TDLocalSandboxManage.getInstance("app_is_restart").getBoolean("app_is_restart", true);
        return isRestart;
    }

    /**
     * Returns null for a null context and an empty string when nothing was stored.
     */
    public static String getResetTime(Context context) {
        if (context == null){
            BCLLog.e("context == null");
            return null;
        }
        String restartTime = TDLocalSandboxManage.getInstance("reset_time").getString("reset_time", "");
        return restartTime;
    }

    /**
     * A null context is only logged, and nothing is stored.
     */
    public static void saveAppRestartStatus(Context context, boolean isRestart) {
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("app_is_restart").put("app_is_restart", isRestart);
    }


}
