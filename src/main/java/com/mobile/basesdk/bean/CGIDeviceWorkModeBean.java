/*
 * Maps a DeviceWorkMode XML element through XStream aliases. The mode tag fills deviceWorkMode,
 * next to the low-power protection flag and the low-battery alarm percentage.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("DeviceWorkMode")
public class CGIDeviceWorkModeBean {

    /**
     * The field name differs from the tag, so this alias alone binds it; editing the alias changes
     * which element is read.
     */
    @XStreamAlias("mode")
    private String deviceWorkMode;

    public String getDeviceWorkMode() {
        return deviceWorkMode;
    }

    public void setDeviceWorkMode(String deviceWorkMode) {
        this.deviceWorkMode = deviceWorkMode;
    }

    @XStreamAlias("lowPowerProtectEnable")
    private boolean lowPowerProtectEnable;

    public boolean isLowPowerProtectEnable() {
        return lowPowerProtectEnable;
    }

    public void setLowPowerProtectEnable(boolean lowPowerProtectEnable) {
        this.lowPowerProtectEnable = lowPowerProtectEnable;
    }


    /**
     * A primitive int, so it holds 0 when never set.
     */
    @XStreamAlias("lowPowerVal")
    private int lowPowerVal;//低电量告警百分比

    public int getLowPowerVal() {
        return lowPowerVal;
    }

    public void setLowPowerVal(int lowPowerVal) {
        this.lowPowerVal = lowPowerVal;
    }
}
