/*
 * One entry of the device manager's left list: either the all-devices group (host rows) or a
 * favourite group (channel rows). DMManagerDeviceModel fills the fields directly.
 */
package com.belrotor.mvp.modle;

import com.mobile.opensdk.bean.GroupInfo;

import java.util.List;

public class VideoGroupObj {
    // 是否收藏组，false 为全部设备
    boolean isFavoriteGroup;
    String groupName;
    // 收藏组的通道数量
    int count;
    GroupInfo groupInfo;
    List<VideoUiObj> videoUiObjList;

    public boolean isFavoriteGroup() {
        return isFavoriteGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getCount() {
        return count;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public List<VideoUiObj> getVideoUiObjList() {
        return videoUiObjList;
    }
}
