/*
 * An immutable pair of a menu id and its display text; both are set once in the constructor and
 * only read afterwards.
 */
package com.brirevio.usermanager.model;

/**
 * 用户菜单子菜单的一项（隐私协议、通用设置）：id 为 CLProtocolTypeEnum / CLGeneralSettingTypeEnum 的值，name 为显示文字
 */
public class UMPrivacyMenuBean {

    private int id;
    private String name;

    public UMPrivacyMenuBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
