/*
 * Stand-in for the LinkVisual SDK's talk error (the SDK is not served).
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError {
    /** The device could not be reached. */
    public static final int CODE_CONNECT_FAILED = 1;
    /** The device refused the talk; subcode SUB_CODE_TALK_BUSY: someone else is talking. */
    public static final int CODE_DEVICE_REFUSED = 2;
    public static final int SUB_CODE_TALK_BUSY = 9543;

    private final int code;
    private final int subCode;
    private final String message;

    public LVLiveIntercomError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }
}
