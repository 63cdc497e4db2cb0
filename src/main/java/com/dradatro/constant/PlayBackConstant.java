/*
 * Shared integer codes for playback: play-type values, a decrypt type, the default sync group, and
 * alarm types that select which storage prompt applies.
 */
package com.dradatro.constant;

public interface PlayBackConstant {
    /**
     * 相册播放
     */
    int PLAYBACK_TYPE_NO_DATE = 0;
    /**
     * 在线播放
     */
    int PLAYBACK_TYPE_ONLINE = -1;

    int DECRYPT_TYPE_PLAYBACK = 2;

    /**
     * 录像同步播放的分组默认为0
     */
    int SYNC_PLAYBACK_GROUP_DEFAULT = 0;

    /*报警消息*/
    int ALARM_TYPE_NO_SD_CARD = 1;//未插入SD卡
    int ALARM_TYPE_SD_CARD_FORMAT = 2;//SD卡需要格式化
    int ALARM_TYPE_NO_CLOUD_STORAGE = 3;//无云录存(开通套餐)
    int ALARM_TYPE_NO_CLOUD_STORAGE_SHARE = 4;//无云录存(被分享者,付费套餐购买)
    int ALARM_TYPE_CLOUD_STORAGE_EXPIRE = 5;//云录存套餐到期，续费
}
