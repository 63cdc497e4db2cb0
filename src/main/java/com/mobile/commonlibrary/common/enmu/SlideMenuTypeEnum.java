/*
 * The kinds of row a slide menu shows, stored as an int in CWMultiLevelSlideMenuInfo.menuType:
 * a switch, an action, a row that opens a popup, a row with a submenu, and a plain text option.
 */
package com.mobile.commonlibrary.common.enmu;

/**
 * 左边滑动菜单栏类型
 */
public enum SlideMenuTypeEnum {

    MENU_TYEP_SWITCH("switch", 1), // 开关
    MENU_TYPE_CALL("call", 2), // 点击后直接执行
    MENU_TYPE_HAVE_POP("have_pop", 3), // 点击后弹出窗口
    MENU_TYPE_HAVE_CHILDREN("have_children", 4), // 有子菜单
    MENU_TYPE_TEXT("text", 5); // 文字选项

    SlideMenuTypeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    private final String name;
    private final int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
