package com.mobile.basesdk.bean;

/**
 * SDK 枚举. ConnType and DevType hold the same values as config.Enum's, since both are compared
 * with the host's connection type and device type.
 */
public class TDEnumeration {

    /**
     * 连接方式
     */
    public enum ConnType {
        P2P(0),
        DDNS(1),
        ALI(2),
        P2PPRO(3);

        private final int value;

        ConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 设备类型; -1 is an unknown type (a device that reported none)
     */
    public enum DevType {
        UnKnownType(-1),
        NetVideoServer(0),
        IpCamera(1),
        SmartCamera(2);

        private final int value;

        DevType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 录像查询类型. RecordAll is 0, the value an unset query type reads as.
     */
    public enum RecordType {
        RecordAll(0),
        RecordTime(1),//定时录像
        RecordManual(2);//手动录像

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 录像查询方式
     */
    public enum SearchType {
        SearchByTime(0),
        SearchByDay(1),
        SearchByUTCTime(2);

        private final int value;

        SearchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 通道权限状态; 1 is "has the right", as the presenters compare the rights with 1
     */
    public enum TDChannelAuthStatus {
        TDChannelNotSetAuth(-1),//权限未获取到
        TDChannelNoAuth(0),
        TDChannelHaveAuth(1);

        private final int value;

        TDChannelAuthStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
