/*
 * Holds alarm notification switches in three levels. The top record has iotId, openId and an
 * offlineSwitch int, plus a list of ChannelInfo entries. Each ChannelInfo has its own iotId and a
 * list of SwitchInfo pairs, each pairing an alarmType with a notifyStatus. Only plain getters and
 * setters exist, so nothing validates the values, and the lists are stored and returned as the
 * same objects.
 */
package com.mobile.basesdk.bean;

import java.util.List;

public class AliAlarmSwitchInfo{

    private String iotId;
    private String openId;

    private int offlineSwitch;
    private List<ChannelInfo> channelInfo;

    /**
     * Per-channel entry. Its iotId is separate from the outer record's and nothing compares the
     * two.
     */
    public static class ChannelInfo {
        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        private String iotId;

        private List<SwitchInfo> switchInfo;

        public List<SwitchInfo> getSwitchInfo() {
            return switchInfo;
        }

        public void setSwitchInfo(List<SwitchInfo> switchInfo) {
            this.switchInfo = switchInfo;
        }
    }

    /**
     * Both fields are raw ints with no range check and read 0 when never set.
     */
    public static class SwitchInfo {
        private int alarmType;
        private int notifyStatus;
        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getNotifyStatus() {
            return notifyStatus;
        }

        public void setNotifyStatus(int notifyStatus) {
            this.notifyStatus = notifyStatus;
        }


    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getOfflineSwitch() {
        return offlineSwitch;
    }

    public void setOfflineSwitch(int offlineSwitch) {
        this.offlineSwitch = offlineSwitch;
    }

    public List<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(List<ChannelInfo> channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Defers to Object.toString, so it prints the class name and identity hash code rather than
     * any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
