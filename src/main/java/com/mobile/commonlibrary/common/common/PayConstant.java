/*
 * Holds the cloud-storage order URLs; they start on the web service host, and setCloudPayHost
 * rebuilds both on another host.
 */
package com.mobile.commonlibrary.common.common;

/**
 * 云存储（增值服务）接口地址：指向当前的云存储服务地址，由 PayParamUtils.loginPay 按区域配置或内测云地址设置
 */
public class PayConstant {
    private static final String PATH_GET_ACTIVE_SIMPLE = "/cse/rest/order/getActiveSimple/";
    private static final String PATH_BATCH_CHANGE_EXP_DATE = "/cse/rest/order/batchChangeExpirationDate";

    //激活云存储，后接资源类型
    public static String URL_GET_ACTIVE_SIMPLE = AppMacro.WEB_SERVICE_URL + PATH_GET_ACTIVE_SIMPLE;
    //批量修改云存储到期时间
    public static String CLOUD_BATCH_CHANGE_EXP_DATE = AppMacro.WEB_SERVICE_URL + PATH_BATCH_CHANGE_EXP_DATE;

    /**
     * @param host 云存储服务地址（域名或 域名:端口）
     */
    public static void setCloudPayHost(String host) {
        // The protocol is read at call time, so a later protocol change reaches these URLs only on
        // the next call; e.g. host "a.b:8080" gives the protocol plus
        // "a.b:8080/cse/rest/order/getActiveSimple/".
        String base = AppMacro.NETWORK_PROTOCOL + host;
        URL_GET_ACTIVE_SIMPLE = base + PATH_GET_ACTIVE_SIMPLE;
        CLOUD_BATCH_CHANGE_EXP_DATE = base + PATH_BATCH_CHANGE_EXP_DATE;
    }
}
