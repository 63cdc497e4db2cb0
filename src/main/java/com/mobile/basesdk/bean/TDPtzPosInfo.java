package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * 云台位置 (percent of travel per axis; -1 when unknown). Travels in a message Bundle, and the
 * native SEI parser fills the fields by name.
 */
public class TDPtzPosInfo implements Serializable {
    private int usPanPosition;
    private int usTiltPosition;
    private int usZoomPosition;

    public TDPtzPosInfo() {
    }

    public TDPtzPosInfo(int usPanPosition, int usTiltPosition) {
        this.usPanPosition = usPanPosition;
        this.usTiltPosition = usTiltPosition;
    }

    public int getUsPanPosition() {
        return usPanPosition;
    }

    public void setUsPanPosition(int usPanPosition) {
        this.usPanPosition = usPanPosition;
    }

    public int getUsTiltPosition() {
        return usTiltPosition;
    }

    public void setUsTiltPosition(int usTiltPosition) {
        this.usTiltPosition = usTiltPosition;
    }

    public void setUsZoomPosition(int usZoomPosition) {
        this.usZoomPosition = usZoomPosition;
    }
}
