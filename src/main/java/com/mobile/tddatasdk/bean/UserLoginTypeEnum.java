/*
 * 用户登录方式: how a login was started, sent with TDDataSDK.userLogin.
 */
package com.mobile.tddatasdk.bean;

public enum UserLoginTypeEnum {

    /**
     * 用户主动登录
     */
    LOGIN_TYPE_ACTIVE(1);

    private final int value;

    UserLoginTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
