/*
 * Runs a password login against an SDK and turns its reply into a saved user record, toasts and a
 * listener result. loginPT collects the area config and device details and calls the SDK's
 * userLogin. analysisLogin splits the JSON reply into an "aliResult" code and a "tdResult" object.
 * analysisLoginALi parses the code and may save the credentials, then checkLoginState runs
 * analysisLoginTD on the object and decides between success, failure and a forced logout. The
 * fields carry state between these steps: init stores the context that area lookup, storage,
 * toasts and log upload all read, and loginPT sets the user and credentials that later callbacks
 * read back.
 */
package com.brirevio.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.bean.UserDevice;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so callers get this UserProvider by navigating to the
 * path instead of constructing it.
 */
@Route(path = "/usermodule/userservice")
public class UMUserLoginService implements UserProvider {
    /**
     * Tag shared by every BCLLog.i trace in this class, so one login attempt can be followed
     * across its callbacks.
     */
    private static final String TAG_USER_MODULE = "tv_login";
    /**
     * Null until init runs. Only loginFailAndLogout and uploadActionLog check it before use.
     */
    private Context mContext;
    /**
     * The User passed to the latest loginPT call, even a null one. logout reads it for the user id
     * and afterLoginOut saves it.
     */
    private User user;
    /**
     * Copied from the latest loginPT call and read later from SDK callbacks. A second login
     * started before the first reply arrives overwrites the credentials the first reply will use.
     */
    String username;
    String password;

    /**
     * 执行账号密码登录
     *
     * @param loginListener
     */
    @Override
    public void loginPT(User user, final boolean isAutoLogin,
                        LoginListener loginListener) {
        BCLLog.i(TAG_USER_MODULE, "loginPT start " + "params:username="
                + (user == null ? null : user.getUserName()));
        // Every outcome is reported through the listener, so with no listener the request is never
        // sent.
        if (loginListener == null) {
            BCLLog.i(TAG_USER_MODULE, "loginPT loginListener is null");
            BCLLog.e("loginListener == null");
            return;
        }
        final AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.i(TAG_USER_MODULE, "loginPT areaConfig is null");
            loginListener.onFailed("areaConfig == null");
            return;
        }
        // Device details are read before the user null check, so they are gathered even when the
        // call then fails on a null user.
        UserDevice userDevice = getMineUserDevice();
        // Assigned before the null check, so a null user also clears the user that logout and
        // afterLoginOut work on.
        this.user = user;
        if (user == null) {
            BCLLog.i(TAG_USER_MODULE, "loginPT user is null");
            loginListener.onFailed("user == null");
            return;
        }
        /**
         * 账号或者邮箱登入
         */
        BCLLog.i(TAG_USER_MODULE, "loginPT-> userLogin start");
        BCLLog.i(TAG_USER_MODULE, "******UMUserLoginService******" +
                "TDDataSDK.getInstance().userLogin******" +
                "Fingerprints or gestures login******");
        username = user.getUserName();
        password = user.getPassword();
        // Sends the credentials, language and soft type, device fields, area codes, country code,
        // the Ali-support flag and whether SysConfigUtil's login type is 1. The reply comes back
        // through the listener below.
        TDDataSDK.getInstance().userLogin(username, password, AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(),
                userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(),
                userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), 5,
                areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), user.getCountryCode(),
                AppConfigUtil.getInstance().isSupportALi(mContext), SysConfigUtil.getLoginType() == 1,
                UserLoginTypeEnum.LOGIN_TYPE_ACTIVE.getValue(),
                new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(final String result) {
                        BCLLog.i(TAG_USER_MODULE, "loginPT-> userLogin onSuccess");
                        if (loginListener == null) {
                            return;
                        }
                        // An empty reply is reported as a failure here instead of being left to
                        // fail as JSON.
                        if (TextUtils.isEmpty(result)) {
                            BCLLog.e(TAG_USER_MODULE, "buf == null");
                            loginListener.onFailed("buf == null");
                            return;
                        }
                        analysisLogin(result, isAutoLogin, loginListener);
                    }

                    @Override
                    public void onFailed(final String result) {
                        loginListener.onFailed(result);
                        BCLLog.i(TAG_USER_MODULE, "loginPT-> userLogin failed result:" + result);
                    }
                });
        BCLLog.i(TAG_USER_MODULE, "loginPT end");
    }

    /**
     * Builds the device record from system and app info. A value is set only when it is non-empty,
     * so an empty value leaves UserDevice's own default in place.
     */
    private UserDevice getMineUserDevice() {
        UserDevice userDevice = new UserDevice();
        String deviceIMEI = SystemUtil.getIMEINormale(mContext);
        String deviceName = SystemUtil.getDeviceCaption();
        String deviceModel = SystemUtil.getSystemModel();
        String deviceSysVersion = SystemUtil.getSystemVersion();
        String deviceAppVersion = AppUtils.getVersionName(mContext);

        if (!TextUtils.isEmpty(deviceIMEI)) {
            userDevice.setPhoneUUID(deviceIMEI);
        }

        if (!TextUtils.isEmpty(deviceName)) {
            userDevice.setPhoneName(deviceName);
        }

        if (!TextUtils.isEmpty(deviceModel)) {
            userDevice.setPhoneModel(deviceModel);
        }
        if (!TextUtils.isEmpty(deviceSysVersion)) {
            userDevice.setPhoneSysVersion(deviceSysVersion);
        }

        if (!TextUtils.isEmpty(deviceAppVersion)) {
            userDevice.setPhoneAppVersion(deviceAppVersion);
        }
        return userDevice;
    }

    private void analysisLogin(final String result, final boolean isAutoLogin, LoginListener
            loginListener) {
        // Expects an object with string fields "aliResult" and "tdResult", where the latter holds
        // JSON text, e.g. {"aliResult":"0","tdResult":"{\"ret\":0,\"content\":{...}}"}. getString
        // throws when either key is missing, which ends up in the catch below.
        JSONObject json;
        try {
            json = new JSONObject(result);
            // The Ali code is parsed first, because a 0 code saves the typed credentials before
            // the tdResult part is looked at.
            int loginAliState = analysisLoginALi(json.getString("aliResult"));
            BCLLog.a("Resolve Alibaba data status return " + loginAliState);
            JSONObject tdJson = new JSONObject(json.getString("tdResult"));
            // When "ret" is absent it becomes -1, which matches neither accepted value in the
            // check below.
            int ret = tdJson.optInt("ret", -1);
            // 如果是阿里没用户但是有T用户需要再次注册
            if (loginAliState == -11 && (ret == 0 || ret == -14)) {
                BCLLog.a("The Alibaba account obtained during login does not exist. Re-register Alibaba and then call the login interface again");
                loginListener.onFailed("loginAliState=" + loginAliState);
                BCLLog.i(TAG_USER_MODULE, "analysisLogin end  " +
                        "params:ret=" + ret + ",loginAliState=" + loginAliState);
                return;
            }
            // The tdResult text is passed on as a string and parsed again inside analysisLoginTD.
            checkLoginState(isAutoLogin, json.getString("tdResult"), loginAliState, loginListener);
        } catch (JSONException e) {
            BCLLog.i(TAG_USER_MODULE, "analysisLogin exception=" + e.getMessage());
            e.printStackTrace();
            loginListener.onFailed(e.getMessage());
            BCLLog.a("Failed to parse Alibaba data Message" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
            uploadActionLog("Login failed");
        }
        BCLLog.i(TAG_USER_MODULE, "analysisLogin end");
    }

    /**
     * @param aliResult 阿里登录返回值
     */
    private int analysisLoginALi(String aliResult) {
        BCLLog.i(TAG_USER_MODULE, "analysisLoginALi start "
                + "params: aliResult=" + (aliResult == null ? "" : aliResult));
        // Stays -1 when aliResult is null or not an integer. Any other parsed value is returned as
        // it is.
        int result = -1;
        if (aliResult != null) {
            BCLLog.a("Alibaba data analysis " + aliResult);
            try {
                result = Integer.parseInt(aliResult);
                // Only code 0 writes anything. Other codes are returned without side effects.
                if (result == 0) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user == null) {
                        user = new User();
                    }
                    // A username that CheckInput accepts as a phone number is stored as the phone
                    // with email cleared and the area's country code. Anything else is stored as
                    // the email.
                    if (CheckInput.checkPhoneNum(username)) {
                        user.setPhoneNum(username);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(mContext));
                    } else {
                        user.setEmail(username);
                    }
                    // An existing stored user name is kept. The typed username fills it only when
                    // it is empty.
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(username);
                    }
                    user.setPassword(password);
                    LoginUtils.saveUserInfo(mContext, user);
                    // The gesture lock is turned off after credentials are saved. The successful T
                    // path at the end of analysisLoginTD does the same.
                    CommonUtil.setGestureLock(mContext, false);
                }
                return result;
            } catch (NumberFormatException e) {
                BCLLog.i(TAG_USER_MODULE, "analysisLoginALi excaption:" + e.getMessage());
                e.printStackTrace();
            }
        }
        BCLLog.i(TAG_USER_MODULE, "analysisLoginALi end result:" + result);
        return result;
    }

    /**
     * @param tdResult 登录返回内容
     */
    private int analysisLoginTD(final boolean isAutoLogin, String tdResult, final int loginAliState) {
        // Returns ret, or an Ali error constant in its place, and shows the matching toast. ret
        // -11 is checked before any Ali error, so a missing T user wins over Ali failures. The Ali
        // errors are checked next and win over every other ret.
        BCLLog.i(TAG_USER_MODULE, "analysisLoginTD start "
                + "params: loginAliState=" + loginAliState);
        BCLLog.a("Verify whether you have logged in to T");
        try {
            JSONObject json = new JSONObject(tdResult);

            int ret = json.optInt("ret", -1);
            BCLLog.i(TAG_USER_MODULE, "analysisLoginTD ret=" + ret);
            if (ret == -11) { // 解析未用户
                showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                return ret;
            } else if (loginAliState == ErrorCode.ERROR_ALI_PASSWORD) {
                showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                return ErrorCode.ERROR_ALI_PASSWORD;
            } else if (loginAliState == ErrorCode.ERROR_ALI_LOCK) {
                showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                return ErrorCode.ERROR_ALI_LOCK;
            } else if (loginAliState == ErrorCode.ERROR_ALI_SYSTEM_TIME) {
                showToast(BCLStringUtils.getString(R.string.um_login_ali_timeExpired));
                BCLLog.a(BCLStringUtils.getString(R.string.um_login_ali_timeExpired));
                // Among the Ali errors, only the system-time case uploads an action log.
                uploadActionLog("Login fail");
                return ErrorCode.ERROR_ALI_SYSTEM_TIME;
            }

            // -12, -16, -15, -13 and -37 each get their own toast. -14 gets none and is treated as
            // success by the callers. Any other non-zero code is reported after a network check.
            if (ret != 0) {
                if (ret == -12) {
                    showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_password));
                } else if (ret == -16) {
                    showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                } else if (ret == -15) {
                    showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_register_code_null));
                } else if (ret == -13) {
                    showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_user_again));
                } else if (ret == -37) {
                    // For -37 the server's "content" text is shown when present, and a fixed
                    // message otherwise.
                    String content = json.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        BCLLog.a(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        showToast(content);
                        BCLLog.a(content);
                    }
                } else if (ret != -14) {//没用户就当登录成功的情况
                    BCLLog.i(TAG_USER_MODULE, "analysisLoginTD->isNetWorkOnLineAsync start");
                    // This toast appears from the callback, possibly after the method has already
                    // returned ret.
                    TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                        @Override
                        public void isAvailable(boolean isAvailable) {
                            BCLLog.i(TAG_USER_MODULE, "analysisLoginTD->isNetWorkOnLineAsync isAvailable result=" + isAvailable);
                            if (!isAvailable) {
                                showToast(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                                BCLLog.a(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                            } else {
                                // The suffix is "(T)" when the Ali code was 0 and "(A&T)"
                                // otherwise, e.g. Ali code -1 with ret -20 shows the failure text
                                // followed by "(A&T)".
                                String alis = loginAliState == 0 ? "(T)" : "(A&T)";
                                showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), alis));
                                BCLLog.a(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), alis));
                                // Only this upload URL-encodes its title. The other
                                // uploadActionLog calls pass plain text.
                                uploadActionLog(URLEncoder.encode(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), alis)));
                            }
                        }
                    });
                }
                BCLLog.i(TAG_USER_MODULE, "analysisLoginTD end result:" + ret);
                return ret;
            }

            // ret is 0 here. The user fields are expected under "content".
            JSONObject userInfoObj = json.optJSONObject("content");
            if (userInfoObj == null) {
                BCLLog.i(TAG_USER_MODULE, "analysisLoginTD data is null");
                BCLLog.e("buf == null");
                // On auto-login a reply without content still counts as success: the stored user
                // is flagged as logged in and 0 is returned.
                if (isAutoLogin) {
                    User user1 = LoginUtils.getUserInfo(mContext);
                    if (user1 != null) {
                        user1.setTDLogin(true);
                        LoginUtils.saveUserInfo(mContext, user1);
                    }
                    return ret;
                }
                // On a manual login, missing content turns the success into -1.
                showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                uploadActionLog("Login failed");
                BCLLog.i(TAG_USER_MODULE, "analysisLoginTD end result:-1");
                return -1;
            }

            // optString gives "" for a missing key and optInt gives 0, so absent fields are saved
            // as empty or zero.
            String strId = userInfoObj.optString("SId");
            String email = userInfoObj.optString("email");
            String loginId = userInfoObj.optString("loginId");
            String phoneNum = userInfoObj.optString("phoneNum");
            String userName = userInfoObj.optString("SCaption");
            String countryCode = userInfoObj.optString("phoneLocationCode");
            int aliPlatformEnable = userInfoObj.optInt("aliPlatformEnable");

            // A new User replaces the stored one. Only the password comes from the typed
            // credentials, and the name comes from "SCaption".
            User user = new User();
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setCountryCode(countryCode == null ? "" : countryCode);
            user.setStrId(strId);
            user.setUserName(userName);
            user.setPassword(password);
            user.setLogout(false);
            user.setTDLogin(true);
            user.setAliPlatformEnable(aliPlatformEnable);
            LoginUtils.saveUserInfo(mContext, user);
            CommonUtil.setGestureLock(mContext, false);
            BCLLog.a("User information Success");
            BCLLog.i(TAG_USER_MODULE, "analysisLoginTD end result:" + ret);
            return ret;
        } catch (JSONException e) {
            BCLLog.i(TAG_USER_MODULE, "analysisLoginTD exception:" + e.getMessage());
            e.printStackTrace();
            showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            BCLLog.a("Login failed " + e.getMessage());
            uploadActionLog("Login failed");
            BCLLog.i(TAG_USER_MODULE, "analysisLoginTD end result:-1");
            return -1;
        }
    }

    /**
     * Combines the two results. A logout is started unless both are acceptable, and the listener
     * receives exactly one result, either now or after a network check.
     */
    private void checkLoginState(final boolean isAutoLogin, final String tdResult, final int loginAliState, final LoginListener loginListener) {
        BCLLog.i(TAG_USER_MODULE, "checkLoginState start "
                + "params: loginAliState=" + loginAliState);
        if (loginListener == null) {
            BCLLog.i(TAG_USER_MODULE, "checkLoginState end loginListener is null");
            BCLLog.e("loginListener == null");
            return;
        }

        // analysisLoginTD runs first, so its toasts and user save happen before any listener
        // result.
        final int ret = analysisLoginTD(isAutoLogin, tdResult, loginAliState);
        int loginAliState1 = loginAliState;
        // Accounts on the no-verification list are judged as if the Ali code were 0.
        ArrayList<String> list = AppMacro.getNoNeedVerCodeAccount();
        if (list != null && list.contains(username)) {
            loginAliState1 = 0;
        }
        BCLLog.a("Verify login T results  ret:" + ret);
        // The empty branch is the accepted case: Ali code 0 and ret 0 or -14. Every other
        // combination starts a logout that runs alongside the listener result below. For example,
        // ret -14 with Ali code -1 logs out and then goes on to the network check.
        if (loginAliState1 == 0 && (ret == 0 || ret == -14)) {    // 没用户话按登录成功处理
        } else {
            BCLLog.i(TAG_USER_MODULE, "checkLoginState->logout start");
            // Both logout outcomes end in loginFailAndLogout, so the stored user is cleared even
            // when the server logout fails.
            logout(new TDLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    BCLLog.i(TAG_USER_MODULE, "checkLoginState->logout onLogoutSuccess");
                    loginFailAndLogout();
                }

                @Override
                public void onLogoutFailed(int code, String message) {
                    BCLLog.i(TAG_USER_MODULE, "checkLoginState->logout onLogoutFailed" + " result:var1=" + code + ",var2=" + message);
                    loginFailAndLogout();
                }
            });
        }

        // Any ret other than 0 or -14 fails with "ret=<code>", e.g. "ret=-12" for a wrong
        // password.
        if (ret != 0 && ret != -14) {
            BCLLog.i(TAG_USER_MODULE, "checkLoginState end ret!=0");
            loginListener.onFailed("ret=" + ret);
            return;
        }

        // With Ali code 0 the login succeeds at once. Otherwise the result waits for the network
        // check.
        if (loginAliState1 == 0) {
            loginListener.onSuccess("登录成功");
        } else {
            BCLLog.i(TAG_USER_MODULE, "checkLoginState->isNetWorkOnLineAsync");
            final int finalLoginAliState = loginAliState1;
            // Offline reports failure with the no-network text. ERROR_ALI_SYSTEM_TIME is accepted
            // as success. Any other Ali code fails with "(A)" appended to the toast and the upload
            // title.
            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean isAvailable) {
                    BCLLog.i(TAG_USER_MODULE, "checkLoginState->isNetWorkOnLineAsync isAvailable result:" + isAvailable);
                    if (!isAvailable) {
                        BCLLog.i(TAG_USER_MODULE, "checkLoginState->isNetWorkOnLineAsync isAvailable" + " exception:available=" + isAvailable);
                        showToast(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                        loginListener.onFailed(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                        BCLLog.a(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                    } else if (finalLoginAliState == ErrorCode.ERROR_ALI_SYSTEM_TIME) {
                        BCLLog.i(TAG_USER_MODULE, "checkLoginState->isNetWorkOnLineAsync" + " isAvailable exception:finalLoginAliState=" + finalLoginAliState);
                        loginListener.onSuccess("登录成功");
                    } else {
                        showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), "(A)"));
                        BCLLog.a(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), "(A)"));
                        uploadActionLog(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), "(A)"));
                        loginListener.onFailed("loginAliState=" + finalLoginAliState);
                    }
                }
            });
        }

        BCLLog.i(TAG_USER_MODULE, "checkLoginState end");
    }

    /*
     * 执行登出
     */
    public void logout(final TDLogoutCallback tdLogoutCallback) {
        // With a null callback the server logout is never requested, so nothing is cleared
        // locally.
        BCLLog.i(TAG_USER_MODULE, "logout start " + "params: tdLogoutCallback=" + tdLogoutCallback);
        if (tdLogoutCallback == null) {
            BCLLog.i(TAG_USER_MODULE, "logout end tdLogoutCallback is null");
            BCLLog.e("tdLogoutCallback == null");
            return;
        }
        BCLLog.i(TAG_USER_MODULE, "logout->logOutUser start" + " params: deviceUUID=" + SystemUtil.getIMEINormale(mContext) + ",userId=" + LoginUtils.getUserId(user));
        // Logs out the device identified by its IMEI for the user stored by the latest loginPT
        // call.
        TDDataSDK.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(user),
                new TDLogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        BCLLog.i(TAG_USER_MODULE, "logout->logOutUser onLogoutSuccess");
                        // The local record is cleared only after the server confirms. On failure
                        // the callback is told, and afterLoginOut does not run.
                        afterLoginOut();
                        if (tdLogoutCallback != null) {
                            tdLogoutCallback.onLogoutSuccess();
                        }
                    }

                    @Override
                    public void onLogoutFailed(int code, String message) {
                        BCLLog.i(TAG_USER_MODULE, "logout->logOutUser onLogoutFailed"
                                + " result:var1=" + code + ",var2=" + message);
                        BCLLog.e("Login failed");
                        if (tdLogoutCallback != null) {
                            tdLogoutCallback.onLogoutFailed(code, message);
                        }
                    }
                });
        BCLLog.i(TAG_USER_MODULE, "logout end");
    }

    /**
     * Saves the user held from loginPT, not a fresh copy from storage, with the password cleared
     * and the logged-out flags set. Nothing happens when loginPT received no user.
     */
    private void afterLoginOut() {
        BCLLog.i(TAG_USER_MODULE, "afterLoginOut start");
        if (user == null) {
            BCLLog.i(TAG_USER_MODULE, "afterLoginOut end user is null");
            return;
        }
        user.setPassword("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG_USER_MODULE, "afterLoginOut end");
    }

    /**
     * Reloads the stored user and blanks its name and, except for visitors, its password, marks it
     * logged out, clears the window style and saves it again. When it follows afterLoginOut, it
     * works on the record that afterLoginOut has just saved.
     */
    private void loginFailAndLogout() {
        BCLLog.i(TAG_USER_MODULE, "loginFailAndLogout start");
        if (mContext == null) {
            BCLLog.i(TAG_USER_MODULE, "loginFailAndLogout end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            if (!LoginUtils.isVisitor(user)) user.setPassword("");
            user.setUserName("");
            user.setLogout(true);
            user.setTDLogin(false);
        }
        // The window style service is looked up through ARouter by path. Its clearWindowStyle call
        // is skipped when no service is found.
        WindowStyleProvider mServiceWindowStyle = (WindowStyleProvider) ARouter.getInstance().
                build("/garsavia/service/WindowStyleServiceImpl").navigation();
        if (mServiceWindowStyle != null) {
            mServiceWindowStyle.clearWindowStyle();
        }
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG_USER_MODULE, "loginFailAndLogout end");
    }

    @Override
    public void goToVertifyView(String verifyType, String phoneNumber) {
    }

    @Override
    public void init(Context context) {
        // Supplies the context that every storage, toast, area and log call in this class reads.
        this.mContext = context;
    }

    private void showToast(String content) {
        // A long toast shown on the context stored by init.
        Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing before init has supplied a context. The upload carries the given title and the
     * username from the latest login.
     */
    public void uploadActionLog(String title) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.a("Login===================Login ended==================");
        TDLogManager.getInstance().uploadAuthActionLog(mContext, false, title, username,
                2, AppMacro.OPERATION_LOG_TITLE);
    }
}
