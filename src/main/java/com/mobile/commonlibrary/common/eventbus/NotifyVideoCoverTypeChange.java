package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 视频封面类型已改变（the video cover setting changed for a group; "" when live view
 * played a single device rather than a group）
 */
public class NotifyVideoCoverTypeChange {

    private final String groupId;

    public NotifyVideoCoverTypeChange(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
