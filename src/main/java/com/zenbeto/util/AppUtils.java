/*
 * Turns incoming MQTT JSON messages about the user account into app actions.
 * dealMqttUserChangeInfo reads the cmd field. Scan-login commands are parsed by getScanLoginResult
 * and posted on the EventBus. The account commands 10001, 10002, 10009 and 10003 must pass binding,
 * user-id and phone-id checks before dealMessageLogout clears the stored credentials, shows a toast,
 * stops video playback and logs the user out; any other cmd is ignored. The class keeps no state of its own; it only works on the top activity and the
 * stored User.
 */
package com.zenbeto.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.homemodule.R;
import com.mobile.tdp2pprosdk.P2PProUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.bean.ScanLoginResult;
import com.brirevio.util.UMUserUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * An empty or null message returns before parsing. Malformed JSON, or a missing content or
     * userId field, raises a JSONException that is caught at the end, so the message is dropped
     * without a logout.
     */
    public static void dealMqttUserChangeInfo(Context context, String mqttMsg) {
        if (TextUtils.isEmpty(mqttMsg)) {
            BCLLog.d("dealMqttUserChangeInfo mqttMsg is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mqttMsg);
            int cmd = jsonObject.optInt("cmd");
            BCLLog.d("dealMqttUserChangeInfo cmd=" + cmd);
            BCLLog.a("dealMqttUserChangeInfo cmd=" + cmd);
            //扫码登录相关消息
            if (cmd == 10013) {
                ScanLoginResult scanLoginResult = getScanLoginResult(cmd, jsonObject.getString("content"));
                EventBus.getDefault().post(scanLoginResult);
                return;
            } else if (cmd == 10014) {
                ScanLoginResult scanLoginResult = getScanLoginResult(cmd, jsonObject.getString("content"));
                EventBus.getDefault().post(scanLoginResult);
                return;
            }
            //未绑定 直接忽略
            if (!P2PProUtil.getBindStatus(context)) {
                return;
            }
            // Messages for another account are ignored, because userId must equal the stored
            // user's strId; phoneId is optional and becomes an empty string when absent.
            String userId = jsonObject.getString("userId");
            String phoneId = jsonObject.optString("phoneId");
            User user = LoginUtils.getUserInfo(context);
            if (user == null) {
                BCLLog.e("dealOptionMessage:user == null");
                return;
            }
            if (!user.getStrId().equals(userId)) {
                return;
            }
            String strMessage = "";
            if ((cmd == 10001)
                    || (cmd == 10002)
                    || (cmd == 10009)) {
                // phoneId names the phone that made the change; when it equals this device's IMEI
                // the change came from here, so no forced logout follows.
                String localImei = SystemUtil.getIMEINormale(context);
                //如果是同一设备 忽略
                if (localImei.equals(phoneId)) {
                    return;
                }
                if (cmd == 10001) {
                    strMessage = BCLStringUtils
                            .getString(R.string.cl_modify_password_tip);
                } else if (cmd == 10002) {
                    strMessage = BCLStringUtils
                            .getString(R.string.cl_unregister_user_tip);
                } else {
                    strMessage = BCLStringUtils
                            .getString(R.string.cl_device_has_changed_bindInfo);
                }
                LoginUtils.cleanVerifyTime(user.getStrId());
            } else if (cmd == 10003) {
                // This is the reverse of the branch above: this command only applies when phoneId
                // is this device's own IMEI.
                if (!SystemUtil.getIMEINormale(context).equals(phoneId)) {
                    return;
                }
                LoginUtils.cleanVerifyTime(user.getStrId());
                strMessage = BCLStringUtils
                        .getString(R.string.cl_cancel_author_tip);
            } else {
                // Any other cmd that passes the user checks above is ignored without a logout.
                return;
            }
            dealMessageLogout(user, strMessage, 1);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Parses the nested content string. authState starts at 0 and only cmd 10014 overwrites it
     * with the operation value. A parse failure is rethrown as a RuntimeException, which the
     * JSONException catch in the caller does not handle.
     */
    private static ScanLoginResult getScanLoginResult(int cmd, String strMessage) {
        ScanLoginResult scanLoginResult = new ScanLoginResult();
        try {
            JSONObject jsonObject = new JSONObject(strMessage);
            String uuid = jsonObject.optString("authId");
            int authState = 0;
            scanLoginResult.authState = authState;
            if (cmd == 10014) {
                int operation = jsonObject.optInt("operation");
                String userName = jsonObject.optString("userName");
                String password = jsonObject.optString("password");
                scanLoginResult.authState = operation;
                scanLoginResult.userName = userName;
                scanLoginResult.password = password;

            }
            scanLoginResult.UUID = uuid;

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return scanLoginResult;
    }


    /**
     * Needs a top activity as the Context for saving, so with no visible activity or a null user
     * nothing changes. The cleared user is saved before the toast, the stop-video event and
     * UMUserUtil.logout run.
     */
    private static void dealMessageLogout(User user, String info, int logoutType) {
        Activity activity = ActivityUtils.getTopActivity();
        if (null == activity || user == null) {
            BCLLog.d("dealMessageLogout topActivity == null || user == null");
            return;
        }
        // 更新登录状态
        user.setPassword("");
        user.setUserName("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(activity, user);
        ToastUtils.showLong(info);
        EventBus.getDefault().post(new NoticeStopPlayVideoMessage());
        UMUserUtil.logout(user, false);
    }


}
