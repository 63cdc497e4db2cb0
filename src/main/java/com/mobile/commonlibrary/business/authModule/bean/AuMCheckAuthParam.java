/*
 * Carries a host id with an integer channel number and auth type for an authorization check.
 */
package com.mobile.commonlibrary.business.authModule.bean;

public class AuMCheckAuthParam {

    private String strHostId;

    private int iChannelNo;

    /**
     * The accessors are named AuMAuthType but the field is iauMAuthType, so getter-based and
     * field-based serializers see different names.
     */
    private int iauMAuthType;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiChannelNo() {
        return iChannelNo;
    }

    public void setiChannelNo(int iChannelNo) {
        this.iChannelNo = iChannelNo;
    }

    public int getAuMAuthType() {
        return iauMAuthType;
    }

    public void setAuMAuthType(int auMAuthType) {
        iauMAuthType = auMAuthType;
    }
}
