package com.mobile.tdp2pprosdk.bean;

/**
 * Body of an invokeService request: the device serial, the device service method (for example
 * ptz_Control or playback_GetSession), the request type, the channel and the method's
 * parameters. It is sent as JSON, so the field names are the wire names.
 */
public class P2PProInvokeServiceParam {
    private String deviceSN;
    private String method;
    private int type;
    private int channel;
    private Object params;

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
