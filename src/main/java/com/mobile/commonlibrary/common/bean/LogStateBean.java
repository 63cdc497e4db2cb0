/*
 * The log switches the server sends as a positional array (read by AreaUtil.getParseLogInfo):
 * each flag is 1 for on and 0 for off.
 */
package com.mobile.commonlibrary.common.bean;

/**
 * Fields are ints rather than booleans, matching the numbers in the server's array; a value other
 * than 0 or 1 is kept as it came.
 */
public class LogStateBean {

    /**
     * 是否开启操作日志
     */
    private int isStartActionLog;

    /**
     * 操作日志是否上传服务器
     */
    private int isUploadActionLog;

    /**
     * 操作日志是否上传给用户
     */
    private int isUploadActionLogToUser;

    /**
     * 是否开启普通日志
     */
    private int isStartLogToUser;

    /**
     * 日志是否上传到用户
     */
    private int isUploadLogToUser;

    /**
     * Returns the raw flag with no check on its range, so callers must compare it to 1 rather than
     * treat any nonzero as on.
     */
    public int getIsStartActionLog() {
        return isStartActionLog;
    }

    public void setIsStartActionLog(int isStartActionLog) {
        this.isStartActionLog = isStartActionLog;
    }

    public int getIsUploadActionLog() {
        return isUploadActionLog;
    }

    public void setIsUploadActionLog(int isUploadActionLog) {
        this.isUploadActionLog = isUploadActionLog;
    }

    public int getIsUploadActionLogToUser() {
        return isUploadActionLogToUser;
    }

    public void setIsUploadActionLogToUser(int isUploadActionLogToUser) {
        this.isUploadActionLogToUser = isUploadActionLogToUser;
    }

    /**
     * This is the on/off switch of the ordinary log; uploading that log is the separate
     * isUploadLogToUser flag.
     */
    public int getIsStartLogToUser() {
        return isStartLogToUser;
    }

    public void setIsStartLogToUser(int isStartLogToUser) {
        this.isStartLogToUser = isStartLogToUser;
    }

    public int getIsUploadLogToUser() {
        return isUploadLogToUser;
    }

    public void setIsUploadLogToUser(int isUploadLogToUser) {
        this.isUploadLogToUser = isUploadLogToUser;
    }
}
