package com.mobile.basesdk.bean;

/**
 * 3D定位的一个点, in units of 1/10000 of the picture width and height
 */
public class LocationPoint {
    private int XP;
    private int YP;

    public int getXP() {
        return XP;
    }

    public void setXP(int XP) {
        this.XP = XP;
    }

    public int getYP() {
        return YP;
    }

    public void setYP(int YP) {
        this.YP = YP;
    }
}
