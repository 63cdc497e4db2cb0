package com.mobile.basesdk.config;

/**
 * 设备连接、类型与存储的枚举. ConnType and DevType carry the same values as
 * TDEnumeration.ConnType / DevType, because both are compared with Host.getiConnType() and
 * Host.getiDevTypeId().
 */
public class Enum {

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
     * 子连接方式. Its values stay clear of ConnType's, so AP takes the next free value.
     */
    public enum SubConnType {
        AP(4);

        private final int value;

        SubConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 设备类型
     */
    public enum DevType {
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
     * 回放存储类型: 设备存储 / 云存储
     */
    public enum StorageType {
        PLAY_BACK(0),
        CLOUD_PLAY(1);

        private final int value;

        StorageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
