/*
 * 远程配置(能力集)记录: one stored ability state of a device or channel, keyed by device id and
 * config name, kept by TDDataSDK's local database.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

public class RemoteConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String devId;
    private String configName;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
