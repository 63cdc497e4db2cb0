/*
 * The device that logs in: this TV's id, name, model, system and app versions, as the login request
 * sends them. Fields the system does not report stay empty.
 */
package com.brirevio.login.bean;

public class UserDevice {
    private String phoneUUID = "";
    private String phoneName = "";
    private String phoneModel = "";
    private String phoneSysVersion = "";
    private String phoneAppVersion = "";

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public String getPhoneAppVersion() {
        return phoneAppVersion;
    }

    public void setPhoneAppVersion(String phoneAppVersion) {
        this.phoneAppVersion = phoneAppVersion;
    }
}
