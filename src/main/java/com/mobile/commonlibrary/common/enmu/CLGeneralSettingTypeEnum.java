/*
 * The entries of the user menu's general settings list.
 */
package com.mobile.commonlibrary.common.enmu;

/**
 * 通用设置类型
 */
public enum CLGeneralSettingTypeEnum {

    SETTING_AUTO_RESTART(1), // 自动重启
    SETTING_LOG_UPLOAD(2); // 上传日志

    CLGeneralSettingTypeEnum(int value) {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }
}
