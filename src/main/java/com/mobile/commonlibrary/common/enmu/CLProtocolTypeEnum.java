/*
 * The documents of the user menu's privacy list. Each value is the tag that
 * UMLoadHtmlActivity takes for the page.
 */
package com.mobile.commonlibrary.common.enmu;

/**
 * 协议类型
 */
public enum CLProtocolTypeEnum {

    PROTOCOL_TYPE_PRIVACY_STATEMENT(1), // 隐私声明
    PROTOCOL_TYPE_USER_AGREEMENT(2), // 使用者协议
    ROTOCOL_TYPE_PRIVACY_SDK(3), // 隐私SDK
    PROTOCOL_TYPE_PERSONAL_INFO_LIST(5); // 个人信息收集清单

    CLProtocolTypeEnum(int value) {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }
}
