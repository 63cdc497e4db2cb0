/*
 * Holds the state and display settings of one entry in a nested slide menu. Each entry can hold a
 * list of entries of the same type, so the entries form a tree, and it can hold a popup view for
 * showing them. The class has no logic of its own: it stores and returns its flags, colors and
 * icon values, and the code that reads them decides how they combine. Every field starts at the
 * Java default (0, false or null), except enable, which starts as true.
 */
package com.pellarel.bean;

import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

public class CWMultiLevelSlideMenuInfo {
    private int menuType;//菜单类型
    private int menuFunction;//菜单功能枚举
    private boolean isOpen;//是否打开
    private boolean isCurSet;//是否是当前画面设置
    private int openChildMenuBg;//子菜单打开时的父菜单背景

    private String menuText;//菜单文本
    /**
     * The three text colors are separate int values, and no rule here picks one of them; the
     * caller chooses, for example from isOpen or isCurSet.
     */
    private int selectedTextColor;
    private int unSelectedTextColor;
    private int curSetTextColor;

    private int switchOnIcon;
    private int switchOffIcon;
    private int haveChildMenuIcon;//有子菜单列表时的图标

    /**
     * Starts as null and is never created here, so readers must handle a missing child list. The
     * getter returns this same list, not a copy, so changes made through it change this entry's
     * children.
     */
    private List<CWMultiLevelSlideMenuInfo> childredMenu;//子菜单

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuFunction() {
        return menuFunction;
    }

    public void setMenuFunction(int menuFunction) {
        this.menuFunction = menuFunction;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isCurSet() {
        return isCurSet;
    }

    public void setCurSet(boolean curSet) {
        isCurSet = curSet;
    }

    public int getOpenChildMenuBg() {
        return openChildMenuBg;
    }

    public void setOpenChildMenuBg(int openChildMenuBg) {
        this.openChildMenuBg = openChildMenuBg;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    public int getCurSetTextColor() {
        return curSetTextColor;
    }

    public void setCurSetTextColor(int curSetTextColor) {
        this.curSetTextColor = curSetTextColor;
    }

    public int getSwitchOnIcon() {
        return switchOnIcon;
    }

    public void setSwitchOnIcon(int switchOnIcon) {
        this.switchOnIcon = switchOnIcon;
    }

    public int getSwitchOffIcon() {
        return switchOffIcon;
    }

    public void setSwitchOffIcon(int switchOffIcon) {
        this.switchOffIcon = switchOffIcon;
    }

    public int getHaveChildMenuIcon() {
        return haveChildMenuIcon;
    }

    public void setHaveChildMenuIcon(int haveChildMenuIcon) {
        this.haveChildMenuIcon = haveChildMenuIcon;
    }

    public List<CWMultiLevelSlideMenuInfo> getChildredMenu() {
        return childredMenu;
    }

    public void setChildredMenu(List<CWMultiLevelSlideMenuInfo> childredMenu) {
        this.childredMenu = childredMenu;
    }

    //子菜单弹框（使用pop）
    private BasePopupView childrenPop;

    /**
     * The stored popup is kept with the entry only as a reference; this class never builds, shows
     * or dismisses it.
     */
    public BasePopupView getChildrenPop() {
        return childrenPop;
    }

    public void setChildrenPop(BasePopupView childrenPop) {
        this.childrenPop = childrenPop;
    }

    //用户自定义数据
    private Object userCustomData;

    /**
     * Holds any object the caller attaches. This class only stores it and prints it in toString.
     */
    public Object getUserCustomData() {
        return userCustomData;
    }

    public void setUserCustomData(Object userCustomData) {
        this.userCustomData = userCustomData;
    }

    //是否允许点击
    private boolean enable = true;

    /**
     * Starts as true, so a new entry counts as clickable until setEnable(false) is called.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Printing childredMenu calls List.toString, which calls toString on every child in turn. The
     * output therefore covers the whole subtree, and a list that contains one of its own ancestors
     * would recurse without end.
     */
    @Override
    public String toString() {
        return "CWMultiLevelSlideMenuInfo{" +
                "menuType=" + menuType +
                ", menuFunction=" + menuFunction +
                ", isOpen=" + isOpen +
                ", isCurSet=" + isCurSet +
                ", openChildMenuBg=" + openChildMenuBg +
                ", menuText='" + menuText + '\'' +
                ", selectedTextColor=" + selectedTextColor +
                ", unSelectedTextColor=" + unSelectedTextColor +
                ", curSetTextColor=" + curSetTextColor +
                ", switchOnIcon=" + switchOnIcon +
                ", switchOffIcon=" + switchOffIcon +
                ", haveChildMenuIcon=" + haveChildMenuIcon +
                ", childredMenu=" + childredMenu +
                ", childrenPop=" + childrenPop +
                ", userCustomData=" + userCustomData +
                ", enable=" + enable +
                '}';
    }
}
