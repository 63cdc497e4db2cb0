package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 通知停止播放视频（live view and playback stop playing, e.g. on a forced logout）
 */
public class NoticeStopPlayVideoMessage {
}
