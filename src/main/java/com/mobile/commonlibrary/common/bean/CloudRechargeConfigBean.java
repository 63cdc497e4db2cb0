/*
 * The cloud's recharge page configuration (parsed by PayCloudUtils): the base url and, for
 * Chinese ("cn") and for every other language ("00"), a map of page names to paths such as
 * "4g_recharge_tip".
 */
package com.mobile.commonlibrary.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CloudRechargeConfigBean {

    private String url;

    private Map<String, String> cn;

    @SerializedName("00")
    private Map<String, String> zero;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getCn() {
        return cn;
    }

    public Map<String, String> getZero() {
        return zero;
    }
}
