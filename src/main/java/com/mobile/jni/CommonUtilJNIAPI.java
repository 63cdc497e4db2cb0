/*
 * Loads two native libraries once and exposes native calls that read ldc and ptz information out
 * of SEI stream data. getInstance returns null when loading fails, so callers must null-check it.
 * Because the instance stays null after a failure, the next call tries loading again.
 */
package com.mobile.jni;

import com.mobile.basesdk.bean.TDLdcInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * common_util模块的jniapi接口封装类
 */
public class CommonUtilJNIAPI {
   private static CommonUtilJNIAPI uniqueInstance;

    public static CommonUtilJNIAPI getInstance() {
        // Loading and creation both happen under the class lock, so concurrent first callers load
        // the libraries only once.
        synchronized (CommonUtilJNIAPI.class){
            if (uniqueInstance == null) {
                if (!loadLib()) {
                    BCLLog.e("CommonUtilJNIAPI", "!loadLib()");
                    return null;
                }
                uniqueInstance = new CommonUtilJNIAPI();
            }
            return uniqueInstance;
        }
    }

    private static boolean loadLib() {
        try {
            // common_util loads before CommonUtilJNIAPI. Success needs both loads to complete, and
            // if the first one throws, the second is never attempted.
            System.loadLibrary("common_util");
            System.loadLibrary("CommonUtilJNIAPI");
        } catch (Exception | UnsatisfiedLinkError e) {
            BCLLog.e("CommonUtilJNIAPI", "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取SEI中的ldc信息
     * @param sei_buff 流数据
     * @param sei_buff_len 流长度
     * @param ldc_info ldc的信息
     */
    public native int get_sei_ldc_info(byte[] sei_buff, int sei_buff_len, TDLdcInfo ldc_info);

    /**
     * 获取SEI中的ptz信息
     * @param sei_buff 流数据
     * @param sei_buff_len 流长度
     * @param ptz_info ptz的信息
     */
    public native int get_sei_ptz_info(byte[] sei_buff, int sei_buff_len, TDPtzPosInfo ptz_info);
}
