package com.mobile.opensdk.bean;

import java.io.Serializable;

/**
 * 收藏分组中的一个通道: the host it belongs to and its channel number (counted from 0, as the
 * app's Channel.iNum)
 */
public class GroupChannel implements Serializable {
    private String group_id;
    private String host_id;
    private int channel_no;
    private String name;

    public String getHost_id() {
        return host_id;
    }

    public int getChannel_no() {
        return channel_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public void setHost_id(String hostId) {
        this.host_id = hostId;
    }

    public void setChannel_no(int channelNo) {
        this.channel_no = channelNo;
    }
}
