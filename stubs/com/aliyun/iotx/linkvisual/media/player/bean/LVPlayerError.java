/*
 * Stand-in for the LinkVisual SDK's player error (the SDK is not served): a code, a subcode saying
 * what failed and a message.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayerError {
    /** Error of the stream source (device or relay). */
    public static final int CODE_SOURCE = 1;
    /** Subcode: the stream's connection closed or could not be made. */
    public static final int SUB_CODE_CONNECTION_CLOSED = 1100;

    private final int code;
    private final int subCode;
    private final String message;

    public LVPlayerError(int code, int subCode, String message) {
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
