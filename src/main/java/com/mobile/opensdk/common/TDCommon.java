package com.mobile.opensdk.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.easysdk.business.TDEasySDKManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 公共方法
 */
public class TDCommon {
    private static final String TAG = "TDCommon";
    /**
     * Whether this app build supports DDNS devices; set from the app configuration at launch.
     */
    public static boolean IS_SUPPORT_DDNS = true;

    private static TDCommon instance;

    public static synchronized TDCommon getInstance() {
        if (instance == null) {
            instance = new TDCommon();
        }
        return instance;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds; 0 when the text does
     * not parse.
     */
    public static long dateToStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = format.parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            BCLLog.e(TAG, "dateToStamp:" + time);
            return 0;
        }
    }

    /**
     * The relay (proxy) servers known to the SDK, as {"ret":0,"content":{"serverAddressList":[..]}}:
     * the host of the P2P server set by initP2PProSDK. A stream whose media address is in this
     * list goes through a relay.
     */
    public String getProxyString(Context context) {
        JSONObject root = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            String url = TDEasySDKManager.getInstance().getP2PServerUrl();
            if (!TextUtils.isEmpty(url)) {
                String host = Uri.parse(url).getHost();
                list.put(TextUtils.isEmpty(host) ? url : host);
            }
            root.put("ret", 0);
            root.put("content", new JSONObject().put("serverAddressList", list));
        } catch (JSONException e) {
            BCLLog.e(TAG, "getProxyString:" + e.getMessage());
        }
        return root.toString();
    }
}
