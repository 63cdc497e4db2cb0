package com.mobile.tdp2pprosdk.bean;

/**
 * Failure of a P2P Pro server request: the server's code (or a TDMessageCode value such as
 * TD_GETDEVICE_IP_FAILED when the device cannot be reached) and its message.
 */
public class P2PProError {
    private final int code;
    private final String message;

    public P2PProError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
