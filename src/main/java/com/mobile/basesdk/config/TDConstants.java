/*
 * Gathers the SDK's shared constants as nested enums, each naming a fixed value. Most carry an
 * explicit int read through getValue, so code compares those ints rather than ordinals;
 * SDK_INIT_TYPE alone has no value and is known only by its constant. TDMessageCode also pairs
 * each code with the text shown to the user and groups its codes by area in blocks of one hundred.
 */
package com.mobile.basesdk.config;

/**
 * SDK 常量: message codes, device logon states, PTZ commands, playback types and the sub-SDKs
 * that initEasySDK can start.
 */
public class TDConstants {

    /**
     * 初始化的子SDK
     */
    public enum SDK_INIT_TYPE {
        /**
         * These constants have the same names as Enum.ConnType but carry no int; only the constant
         * itself identifies a sub-SDK.
         */
        P2P,
        DDNS,
        ALI,
        P2PPRO
    }

    /**
     * 设备登录状态 (1 online, 2 offline, 0 logging in, as the device list reads them)
     */
    public enum TDDeviceLogonStatus {
        /**
         * The values start at 1, so the "logging in" state 0 has no constant here.
         */
        TDDeviceLogonOnline(1),
        TDDeviceLogonOffline(2),
        TDDeviceLogonBusy(3),
        TDDeviceNotActivation(4);

        private final int value;

        TDDeviceLogonStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 云台命令. 100 is stop and 101..104 the four directions; the view reads the same numbers as
     * the last command when it shows the device position.
     */
    public enum TDPTZCommand {
        /**
         * The gaps between these values match no list position, so always convert through getValue
         * rather than ordinal.
         */
        TDPTZCommandStop(100),
        TDPTZCommandUp(101),
        TDPTZCommandDown(102),
        TDPTZCommandLeft(103),
        TDPTZCommandRight(104);

        private final int value;

        TDPTZCommand(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 回放方式
     */
    public enum TDPlayBackType {
        /**
         * A single constant with value 1.
         */
        TDPlaybackTypeTime(1);//按时间回放

        private final int value;

        TDPlayBackType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * SDK 消息码 and error codes. 0 means no error; every code here is non-zero and above the
     * small numbers that the play-state views and the presenters' own handler messages use
     * (0..16, 100..109), since the same ints travel through Message.what and the view states.
     * getName() is the text shown to the user.
     */
    public enum TDMessageCode {
        /**
         * Generic failure, the only negative code in this enum.
         */
        TD_DEFAULT_ERROR(-1, "Operation failed"),

        // SDK
        TD_SDK_PARAM_ERROR(10001, "Invalid parameter"),
        /**
         * Codes here run in blocks by area: 100xx SDK, 101xx device, 102xx live view, 103xx
         * player, 104xx talk, 105xx search, 106xx playback, 107xx cloud. For example, 10402 / 100
         * = 104 places it in talk.
         */
        TD_SDK_DEVICE_NOT_ONLINE(10002, "The device is offline"),
        TD_SDK_DEVICE_VIDEO_ISPLAY(10003, "The video is playing"),
        TD_SDK_DEVICE_VIDEO_NOT_PLAY(10004, "The video is not playing"),
        TD_SDK_DEVICE_ALREADY_PLAY(10005, "Live view is already playing"),
        TD_SDK_DEVICE_PLAYBACK_ISPLAY(10006, "Playback is playing"),
        TD_SDK_DEVICE_ALREADY_PLAYBACK(10007, "Playback is already playing"),
        TD_SDK_DEVICE_ALREADY_OPEN_SOUND(10008, "Sound is already on"),
        TD_SDK_DEVICE_NOT_OPEN_SOUND(10009, "Sound is not on"),
        TD_SDK_DEVICE_ALREADY_TALK(10010, "Talk is already on"),
        TD_SDK_DEVICE_NOT_TALK(10011, "Talk is not on"),
        /**
         * This covers the case where another player already holds a talk handle, the check that
         * TDPlayerManage.checkExistDeviceHasTalk makes.
         */
        TD_SDK_DEVICE_OTHERDEVICE_TALK(10012, "Another window is talking"),
        TD_SDK_DEVICE_VIDEO_RECORD_FAILED(10013, "Recording failed"),
        TD_SDK_DEVICE_VIDEO_NOT_RECORD(10014, "Not recording"),
        TD_SDK_DEVICE_VIDEO_PLAY_FAILED(10015, "Play failed"),
        TD_HTTPS_REQUEST_ERROR(10016, "Request failed"),
        TD_GETDEVICE_IP_FAILED(10017, "Failed to get the device address"),

        // 设备
        TD_DEVICE_LOGON_FAILED_USERNAME(10101, "Wrong user name"),
        TD_DEVICE_LOGON_FAILED_PASSWORD(10102, "Wrong password"),
        TD_DEVICE_LOGON_FAILED_MORELOGON(10103, "Too many logins, the device is locked"),
        TD_DEVICE_LOGON_FAILED_BUSY(10104, "The device is busy"),
        TD_DEVICE_NOT_SET_AUTH(10105, "Channel permission not set"),
        TD_DEVICE_NOT_HAVE_AUTH(10106, "No channel permission"),
        TD_DEVICE_PTZ_LOWER(10107, "PTZ is being controlled by a higher level user"),

        // 实时预览
        TD_VIDEO_REALPLAY_FIRST_FRAME(10201, "First frame"),
        TD_VIDEO_REALPLAY_STOP(10202, "Live view stopped"),
        /**
         * This has the same text as 10202, so a code cannot be recovered from its shown text.
         */
        TD_VIDEO_REALPLAY_STOP_PLAY(10203, "Live view stopped"),
        TD_VIDEO_REALPLAY_FRONT_NO_VIDEO(10204, "No video signal"),
        TD_VIDEO_REALPLAY_DEVICE_BUSY(10205, "The device has no free connection"),
        TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL(10206, "Decode buffer full"),
        TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR(10207, "Hardware decoding failed"),
        TD_VIDEO_REALPLAY_VIDEO_ENCRYPT(10208, "The video is encrypted"),
        TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED(10209, "Video decryption failed"),
        TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT(10210, "Video resolution not supported"),
        TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT(10211, "Too many viewers"),
        /**
         * These two report loading progress and position rather than errors, although they share
         * the code space with the failures.
         */
        TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE(10212, "Loading"),
        TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION(10213, "Device position"),

        // 播放器
        TD_VIDEO_LOST_VIDEO_FRAME(10301, "Video frames lost"),
        TD_VIDEO_LONG_NO_FRAME(10302, "No video data for a long time"),
        TD_VIDEO_PLAYER_PLAY_ERROR(10303, "Player error"),
        /**
         * Same text as 10303; only the int tells the two player errors apart.
         */
        TD_PRO_VIDEO_PLAYER_PLAY_ERROR(10304, "Player error"),
        TD_VIDEO_HW_HARD_DECODER_ERROR(10305, "Hardware decoding failed"),
        TD_VIDEO_HW_DECODER_CAPTURE_PICTURE(10306, "Snapshot is not supported with hardware decoding"),

        // 对讲
        TD_VIDEO_NOT_SUPPORT_TALK(10401, "Talk is not supported"),
        /**
         * A success notice despite its non-zero code, so a non-zero value does not by itself mean
         * failure.
         */
        TD_VIDEO_START_TALK_SUCCESS(10402, "Talk started"),
        TD_VIDEO_START_TALK_FAILED(10403, "Failed to start talk"),
        TD_VIDEO_START_TALK_FULL_SESSION(10404, "Talk is in use"),

        // 录像查询
        TD_VIDEO_PLAYBACK_FIND_NO_FILE(10501, "No recording found"),
        TD_VIDEO_PLAYBACK_FIND_FAILED(10502, "Failed to search recordings"),
        TD_VIDEO_PLAYBACK_DEVICE_BUSY(10503, "The device is busy, try again later"),
        TD_VIDEO_PLAYBACK_OTHERS_USING(10504, "Playback is in use by another user"),
        TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT(10505, "Too many viewers"),
        TD_VIDEO_PLAYBACK_RECORD_FULL(10506, "Playback connections are full"),
        TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH(10507, "Playback bandwidth is full"),
        TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION(10508, "Playback sessions are full"),

        // 回放
        TD_VIDEO_HARDPLAY_FIRST_FRAME(10601, "First frame"),
        TD_VIDEO_HARDPLAY_SEEK_READY(10602, "Seek ready"),
        /**
         * Reports the end of one recording; 10604 reports that all of them have played.
         */
        TD_VIDEO_HARDPLAY_PLAY_OVER(10603, "Playback finished"),
        TD_VIDEO_HARDPLAY_ALL_COMPLET(10604, "All recordings played"),
        TD_VIDEO_HARDPLAY_MAX_COUNT(10605, "Too many playback windows"),
        TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL(10606, "Decode buffer full"),
        TD_VIDEO_HARDPLAY_PLAY_FAILED(10607, "Playback failed"),
        TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED(10608, "Playback failed"),
        TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT(10609, "The video is encrypted"),
        TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED(10610, "Video decryption failed"),
        TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT(10611, "Video resolution not supported"),
        TD_VIDEO_HARDPLAY_ERRURL(10612, "Wrong playback address"),
        TD_VIDEO_HARDPLAY_GETURL_FAILED(10613, "Failed to get the playback address"),
        TD_VIDEO_HARDPLAY_FILE_NOT_EXIST(10614, "The recording does not exist"),

        // 云存储
        TD_VIDEO_CLOUD_PLAYBACK_COMPLET(10701, "Cloud playback finished"),
        /**
         * The last constant; nothing here maps an int back to its constant, so a lookup has to
         * scan values() and compare getValue.
         */
        TD_VIDEO_CLOUDPLAY_FAILED(10702, "Cloud playback failed");

        private final int value;
        /**
         * getName returns this display text, while the inherited name() still returns the
         * identifier, such as TD_DEFAULT_ERROR.
         */
        private final String name;

        TDMessageCode(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the user-facing text, for example "Talk is in use" for 10404.
         */
        public String getName() {
            return name;
        }
    }
}
