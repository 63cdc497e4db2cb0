/*
 * Builds the grouped list for device management. mergeData always puts a group holding every host
 * as type-0 rows first, then adds one favorite group per GroupInfo, with that group's channels as
 * type-1 rows. transferChannel calls transferOneChannel for each GroupInfo. A channel with an
 * empty name gets one resolved from host data in TDDataSDK, or a not-exist placeholder if none is
 * found. The caller's GroupChannel objects are modified in place: their group id and name are set
 * here.
 */
package com.belrotor.mvp.modle;

import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.devicemodule.R;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DMManagerDeviceModel {

    /*
        整合主机和通道信息，生成相应实体
    */
    public static List<VideoGroupObj> mergeData(List<Host> hostList, List<GroupInfo> groupInfos) {
        // The host group is added first, so index 0 is always the device list, even when hostList
        // is null or empty.
        List<VideoGroupObj> resultList = new ArrayList<>();

        // 先组装主机列表信息
        resultList.add(transferHost(hostList));

        // 再组装《主机-通道》信息
        transferChannel(resultList, groupInfos);

        return resultList;
    }


    /*组装主机列表 */
    public static VideoGroupObj transferHost(List<Host> hostList) {
        VideoGroupObj parentObj = new VideoGroupObj();
        // The device list group never sets count, unlike the favorite groups.
        parentObj.isFavoriteGroup = false;
        parentObj.groupName = BCLStringUtils.getString(R.string.dm_device_list_name);
        parentObj.videoUiObjList = new ArrayList<>();

        if (hostList != null && !hostList.isEmpty()) {
            for (Host host : hostList) {
                //组装UI数据实体
                VideoUiObj uiObj = new VideoUiObj();
                // Type 0 marks a host row; favorite channel rows use type 1.
                uiObj.setType(0);
                uiObj.host = host;
                parentObj.videoUiObjList.add(uiObj);
            }
        }
        return parentObj;
    }

    /*组装收藏组列表 */
    public static void transferChannel(List<VideoGroupObj> groupList, List<GroupInfo> groupInfos) {
        // Null or empty input adds nothing, so groupList keeps only what it already holds, usually
        // the host group.
        if (groupInfos == null || groupInfos.isEmpty()) {
            return;
        }

        for (GroupInfo groupInfo : groupInfos) {
            VideoGroupObj groupObj = transferOneChannel(groupInfo);
            // Null GroupInfo entries produce null and are skipped, so there can be fewer groups
            // than inputs.
            if (groupObj != null) {
                groupList.add(groupObj);
            }
        }

    }

    /**
     * Returns null only for a null groupInfo; otherwise it returns a favorite group, which has no
     * rows when the channel list is null.
     */
    public static VideoGroupObj transferOneChannel(GroupInfo groupInfo) {
        if (groupInfo == null) {
            return null;
        }

        VideoGroupObj groupObj = new VideoGroupObj();
        groupObj.isFavoriteGroup = true;
        groupObj.groupName = groupInfo.getGroup_name();
        groupObj.groupInfo = groupInfo;
        groupObj.videoUiObjList = new ArrayList<>();
        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();

        if (groupChannels != null) {
            // count is the raw list size including null entries: for [a, null, b], count is 3 but
            // only two rows are added.
            groupObj.count = groupChannels.size();
            for (GroupChannel groupChannel : groupChannels) {
                if (groupChannel == null) {
                    continue;
                }
                VideoUiObj uiObj = new VideoUiObj();
                uiObj.setType(1);
                // Copies the owning group's id onto each channel, which changes the caller's
                // GroupChannel object.
                groupChannel.setGroup_id(groupInfo.getGroup_id());
                uiObj.channel = groupChannel;

                // 寻址名称
                if (TextUtils.isEmpty(groupChannel.getName())) {
                    findChannelName(groupChannel);
                    // findChannelName can leave the name empty, for an unknown host or when no
                    // channel number matches, so the placeholder gives every row a label.
                    if (TextUtils.isEmpty(groupChannel.getName())) {
                        BCLLog.e("init_find", "old name is null!!!");
                        groupChannel.setName(BCLStringUtils.getString(R.string.dm_device_not_exist));
                    }
                }

                groupObj.videoUiObjList.add(uiObj);
            }
        }
        return groupObj;
    }


    /*
        在《主机-通道》信息不完整的时候，默认name为null，通过寻址的方式找到名称
     */
    private static void findChannelName(GroupChannel groupChannel) {
        if (groupChannel == null) {
            return;
        }

        // 实例
        String hostId = groupChannel.getHost_id();
        // An unknown host id returns early and leaves the name unchanged.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.d("init_find", "host is null!!! host_id=" + hostId);
            return;
        }

        // 对于IpCamera
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
            BCLLog.d("init_find", "findChannelName, IpCamera:" + host.getStrCaption());
            groupChannel.setName(host.getStrCaption());
            return;
        }


        // 对于Nvr
        List<Channel> channelList = host.getChannels();
        // Falls back to the SDK's channel list for the host when the host object has no channels.
        if (channelList == null || channelList.isEmpty()) {
            channelList = TDDataSDK.getInstance().getAllChannels(hostId);
        }

        if (channelList != null && !channelList.isEmpty()) {
            for (Channel channel : channelList) {
                if (channel == null) {
                    continue;
                }
                // The first channel whose number matches wins: host "NVR1" with channel 3
                // captioned "Door" gives the name "NVR1-Door".
                if (channel.getiNum() == groupChannel.getChannel_no()) {
                    BCLLog.d("init_find", "findChannelName, nvr:" + host.getStrCaption() + "-" + channel.getStrCaption());
                    groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
                    break;
                }
            }
        } else {
            BCLLog.d("init_find", "channelList is null!!! host_id=" + hostId);
        }
    }
}
