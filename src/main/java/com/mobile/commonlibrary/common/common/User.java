/*
 * Plain record of the logged-in user, kept locally and updated on login and logout. The first
 * eight fields have getters and setters, while TDLogin and aliPlatformEnable can only be set
 * through this class.
 */
package com.mobile.commonlibrary.common.common;

/**
 * 登录用户信息：保存在本地沙盒中（见 LoginUtils），随登录、登出更新
 */
public class User {
    //用户id（云端的 SId）
    private String strId;
    //登录账号或昵称
    private String userName;
    private String password;
    private String email;
    private String phoneNum;
    //手机号的国家/地区编码
    private String countryCode;
    //云端会话id
    private String loginId;
    //是否已登出
    private boolean logout;
    //是否已登录云端
    private boolean TDLogin;
    //是否开通阿里平台
    private int aliPlatformEnable;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean isLogout() {
        return logout;
    }

    /**
     * Starts false for a newly built user.
     */
    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    /**
     * No getter for this flag exists in this class.
     */
    public void setTDLogin(boolean TDLogin) {
        this.TDLogin = TDLogin;
    }

    /**
     * Kept as an int rather than a boolean; this class has no getter for it.
     */
    public void setAliPlatformEnable(int aliPlatformEnable) {
        this.aliPlatformEnable = aliPlatformEnable;
    }
}
