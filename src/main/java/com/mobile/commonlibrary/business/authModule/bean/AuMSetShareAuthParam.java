/*
 * Describes a share-permission setting: shared time, day and time-zone values, a list of hosts
 * that each map users to channel numbers, and a shareAuth string. All three classes are
 * Parcelable, and each writes and reads its fields in one fixed order, so the whole tree can go
 * into a Parcel. newInstance builds a starting tree with one empty host. isHaveOneAuthSet tells
 * whether the tree narrows to exactly one host, one user and one channel.
 */
package com.mobile.commonlibrary.business.authModule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置分享权限参数
 */
public class AuMSetShareAuthParam implements Parcelable {

    //公用字段
    private String shareTime;
    private String shareDay;
    private int timeZone;


    //设备自己配置分享的参数
    private List<SetShareAuthParamHost> hosts;


    /**
     * Reads in the exact order writeToParcel writes: hosts, shareAuth, shareTime, shareDay,
     * timeZone. This differs from the order the fields are declared in. A change must be made on
     * both sides, or later values are read from the wrong positions.
     */
    protected AuMSetShareAuthParam(Parcel in) {
        // A hosts list written as null is read back as null, not as an empty list.
        hosts = in.createTypedArrayList(SetShareAuthParamHost.CREATOR);
        shareAuth = in.readString();
        shareTime = in.readString();
        shareDay = in.readString();
        timeZone = in.readInt();
    }

    public static final Creator<AuMSetShareAuthParam> CREATOR = new Creator<AuMSetShareAuthParam>() {
        @Override
        public AuMSetShareAuthParam createFromParcel(Parcel in) {
            return new AuMSetShareAuthParam(in);
        }

        @Override
        public AuMSetShareAuthParam[] newArray(int size) {
            return new AuMSetShareAuthParam[size];
        }
    };


    //我分享给别人的参数
    private String shareAuth;


    public AuMSetShareAuthParam() {
    }


    public List<SetShareAuthParamHost> getHosts() {
        return hosts;
    }

    public void setHosts(List<SetShareAuthParamHost> hosts) {
        this.hosts = hosts;
    }

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getShareDay() {
        return shareDay;
    }

    public void setShareDay(String shareDay) {
        this.shareDay = shareDay;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }


    /**
     * 设备分享权限配置
     */
    public static class SetShareAuthParamHost implements Parcelable {

        /**
         * Mirrors writeToParcel below, with hostId first and then the users list.
         */
        protected SetShareAuthParamHost(Parcel in) {
            hostId = in.readString();
            usersAndChannels = in.createTypedArrayList(UserAndChannels.CREATOR);
        }

        public static final Creator<SetShareAuthParamHost> CREATOR = new Creator<SetShareAuthParamHost>() {
            @Override
            public SetShareAuthParamHost createFromParcel(Parcel in) {
                return new SetShareAuthParamHost(in);
            }

            @Override
            public SetShareAuthParamHost[] newArray(int size) {
                return new SetShareAuthParamHost[size];
            }
        };

        public SetShareAuthParamHost() {
        }

        private String hostId;
        private List<UserAndChannels> usersAndChannels;

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public List<UserAndChannels> getUsersAndChannels() {
            return usersAndChannels;
        }

        public void setUsersAndChannels(List<UserAndChannels> usersAndChannels) {
            this.usersAndChannels = usersAndChannels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hostId);
            dest.writeTypedList(usersAndChannels);
        }
    }

    /**
     * 某个用户的通道数组
     */
    public static class UserAndChannels implements Parcelable {

        protected UserAndChannels(Parcel in) {
            userId = in.readString();
            // The channel list goes through Java serialization, and the cast restores the
            // ArrayList that writeSerializable stored. A null list reads back as null.
            channelNo = (ArrayList<Integer>) in.readSerializable();
        }

        public UserAndChannels() {
        }

        /**
         * Keeps the given list by reference, so later changes the caller makes to it show up here.
         */
        public UserAndChannels(String userId, ArrayList<Integer> channelNo) {
            this.userId = userId;
            this.channelNo = channelNo;
        }

        public static final Creator<UserAndChannels> CREATOR = new Creator<UserAndChannels>() {
            @Override
            public UserAndChannels createFromParcel(Parcel in) {
                return new UserAndChannels(in);
            }

            @Override
            public UserAndChannels[] newArray(int size) {
                return new UserAndChannels[size];
            }
        };

        private String userId;
        private ArrayList<Integer> channelNo;

        public String getUserId() {
            return userId;
        }



        public void setUserId(String userId) {
            this.userId = userId;
        }

        public ArrayList<Integer> getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(ArrayList<Integer> channelNo) {
            this.channelNo = channelNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeSerializable(channelNo);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each host's writeToParcel, so hosts and their users are written
        // inline in list order.
        dest.writeTypedList(hosts);
        dest.writeString(shareAuth);
        dest.writeString(shareTime);
        dest.writeString(shareDay);
        dest.writeInt(timeZone);
    }


    /**
     * 判断是否只有一组权限配置，一组权限配置由 hostId usersAndChannels userId channelNo 为一组数据
     */
    public boolean isHaveOneAuthSet() {
        // Every level must exist and hold exactly one entry: the hosts, that host's users, and
        // that user's channels. One host with one user holding [3] gives true, while [3, 5], two
        // users or an empty list give false. A fresh newInstance tree gives false because its host
        // has no users list.
        if (hosts == null || hosts.size() != 1)
            return false;

        SetShareAuthParamHost setShareAuthParamHost = hosts.get(0);
        if (setShareAuthParamHost == null)
            return false;
        List<UserAndChannels> usersAndChannels = setShareAuthParamHost.getUsersAndChannels();
        if (usersAndChannels == null || usersAndChannels.size() != 1)
            return false;

        UserAndChannels userAndChannels = usersAndChannels.get(0);
        if (userAndChannels == null)
            return false;

        ArrayList<Integer> channelNo = userAndChannels.getChannelNo();
        if (channelNo == null || channelNo.size() != 1)
            return false;

        return true;
    }

    /**
     * 初始化配置
     */
    public static AuMSetShareAuthParam newInstance() {
        // The host is added after setHosts, which works because setHosts keeps the same list
        // reference. The host starts with a null hostId and a null users list, so callers fill
        // them in.
        AuMSetShareAuthParam auMSetShareAuthParam = new AuMSetShareAuthParam();
        List<SetShareAuthParamHost> hosts = new ArrayList<>();
        SetShareAuthParamHost setShareAuthParamHost = new SetShareAuthParamHost();
        auMSetShareAuthParam.setHosts(hosts);
        hosts.add(setShareAuthParamHost);
        return auMSetShareAuthParam;
    }
}
