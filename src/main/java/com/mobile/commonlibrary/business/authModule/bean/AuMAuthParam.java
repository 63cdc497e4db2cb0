/*
 * Carries a host id, user id and channel number for an authorization request, all as strings, with
 * plain accessors and no validation.
 */
package com.mobile.commonlibrary.business.authModule.bean;

public class AuMAuthParam {
    private String strHostId;
    private String strUserId;
    private String channelNo;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }
}
