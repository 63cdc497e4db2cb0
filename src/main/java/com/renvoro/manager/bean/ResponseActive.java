/*
 * The cloud-storage service's answer to an activation (order) query, read with gson:
 * {"ret": 0 on success, else the refusal's error code, "content": the orders of the channels
 * asked for, each its channel id and end time}.
 */
package com.renvoro.manager.bean;

import com.pellarel.channelmanager.bean.CloudRecordInfo;

import java.util.List;

public class ResponseActive {

    private int ret = -1;
    private List<CloudRecordInfo> content;

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret == 0;
    }

    public List<CloudRecordInfo> getContent() {
        return content;
    }
}
