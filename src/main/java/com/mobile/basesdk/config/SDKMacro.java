package com.mobile.basesdk.config;

/**
 * SDK 宏定义: channel states, hard-play control commands and the talk sample rates.
 */
public class SDKMacro {

    /**
     * sdkHardplayControl commands. The literal commands the players send are 1 (play), 2 (pause),
     * 7/8 (sound on/off), 23/24 (speed), 25 and 26 (stop); these two read the play time.
     */
    public static final int HARD_PLAYER_GET_PLAT_TIME = 27;//已播放时长(毫秒)
    public static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 28;//当前播放的绝对时间(秒)

    /**
     * 对讲支持的音频采样率
     */
    public static final int[] ALI_AUDIO_SAMPLE_ARR = {8000, 16000};

    /**
     * 通道状态 (1 is online, as the presenters compare channel.getStatus() with 1)
     */
    public enum TDChannelStatusType {
        TDChanneOffLine(0),
        TDChanneOnLine(1),
        TDChanneFree(2);//通道空闲(未接入)

        private final int type;

        TDChannelStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 通道离线的子状态
     */
    public enum TDChannelSubStatusType {
        TDChanneSubNetErr(21),
        TDChanneSubNameOrPasswordErr(22),
        TDChanneSubIPBlocked(23),
        TDChanneSubAccountLocked(24);

        private final int type;

        TDChannelSubStatusType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
