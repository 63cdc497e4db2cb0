/*
 * Holds one favourites group as a serializable bean: setters fill it, getters read it back, and
 * the channel list is stored as its own ArrayList copy.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏分组: id, name and its channels (the field names are the cloud's JSON names)
 */
public class GroupInfo implements Serializable {
    private String group_id;
    private String group_name;
    private ArrayList<GroupChannel> group_channels;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it do change this group.
     */
    public ArrayList<GroupChannel> getGroup_channels() {
        return group_channels;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public void setGroup_name(String groupName) {
        this.group_name = groupName;
    }

    public void setGroup_channels(List<GroupChannel> groupChannels) {
        // Copies into a new ArrayList, so later edits to the caller's list leave this group alone;
        // null stays null.
        this.group_channels = groupChannels == null ? null : new ArrayList<>(groupChannels);
    }
}
