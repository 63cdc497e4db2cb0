package com.mobile.basesdk.bean;

/**
 * 云存储录像: the server id and file name whose real path is asked for
 */
public class RecordProRealPathBean {
    private String serverId;
    private String fileName;

    public RecordProRealPathBean(String serverId, String fileName) {
        this.serverId = serverId;
        this.fileName = fileName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getFileName() {
        return fileName;
    }
}
