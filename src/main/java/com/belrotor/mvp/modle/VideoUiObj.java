/*
 * One video card: type 0 carries a Host (all-devices group), type 1 a favourite GroupChannel.
 */
package com.belrotor.mvp.modle;

import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Host;

public class VideoUiObj {
    // 0:主机 1:收藏通道
    int type;
    Host host;
    GroupChannel channel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Host getHost() {
        return host;
    }

    public GroupChannel getChannel() {
        return channel;
    }

    /**
     * 卡片显示名称：主机名或收藏通道名
     */
    public String getName() {
        // Any type other than 0 takes the channel branch, so a card whose type is neither 0 nor 1
        // is still named from its channel.
        if (type == 0) {
            return host == null ? null : host.getStrCaption();
        }
        return channel == null ? null : channel.getName();
    }

    /**
     * 主机的通道数量
     */
    public int getChannelNum() {
        // A missing host or a null channel list both count as zero channels, and the count is read
        // from the host whatever the type is.
        if (host == null || host.getChannels() == null) {
            return 0;
        }
        return host.getChannels().size();
    }
}
