/*
 * One entry of the permission table that AuthListListener receives: the auth type number (the
 * value AuMCheckAuthParam.setAuMAuthType takes, e.g. 1 preview, 2 playback, 6 PTZ) and its name.
 */
package com.mobile.commonlibrary.business.authModule.bean;

public class AuMAuthType {

    private int authType;

    private String authName;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }
}
