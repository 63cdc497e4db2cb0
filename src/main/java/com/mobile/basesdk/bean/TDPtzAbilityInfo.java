/*
 * Holds which PTZ features one channel supports, as six flags with plain getters and setters. It
 * is the object that TDGetAllPTZAbilityCallBack delivers.
 */
package com.mobile.basesdk.bean;

/**
 * 通道的云台能力
 */
public class TDPtzAbilityInfo {
    /**
     * Every flag starts false, so a feature whose setter is never called reads as unsupported
     * rather than unknown.
     */
    private boolean direction;//方向
    private boolean zoom;//变倍
    private boolean cruise;//巡航
    private boolean pathReset;//轨迹
    private boolean wiper;//雨刷
    private boolean d3;//3D定位

    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public boolean isZoom() {
        return zoom;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public boolean isCruise() {
        return cruise;
    }

    public void setCruise(boolean cruise) {
        this.cruise = cruise;
    }

    public boolean isPathReset() {
        return pathReset;
    }

    public void setPathReset(boolean pathReset) {
        this.pathReset = pathReset;
    }

    public boolean isWiper() {
        return wiper;
    }

    public void setWiper(boolean wiper) {
        this.wiper = wiper;
    }

    public boolean isD3() {
        return d3;
    }

    public void setD3(boolean d3) {
        this.d3 = d3;
    }
}
