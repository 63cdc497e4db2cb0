/*
 * Describes one channel of a device by an id text, a number and a display caption, each set
 * through a plain setter.
 */
package com.mobile.basesdk.bean;

/**
 * 设备SDK中的通道信息
 */
public class TDChannel {
    /**
     * The strings stay null and iNum stays 0 until they are set.
     */
    private String strid;
    private int iNum;
    private String strCaption;

    public String getStrid() {
        return strid;
    }

    public void setStrid(String strid) {
        this.strid = strid;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }
}
