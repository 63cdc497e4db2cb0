/*
 * A settings holder written through public setters and read only through package-private getters
 * by BCLLog in the same package. Both size limits default to 0, which BCLLog treats as no limit,
 * and both directories default to null, which turns off the matching file output; crash files also
 * need enableCrashLog, false by default.
 */
package com.dranonix.bclloglibrary.core;

/**
 * BCLLog的配置：日志文件夹、分割方式、单个/全部文件大小上限、崩溃日志
 */
public class BCLLogStrategy {

    /**
     * 日志文件的分割方式
     */
    public enum LogFileSplitType {
        //每天一个日志文件
        Day
    }

    private LogFileSplitType logFileSplitType = LogFileSplitType.Day;
    private String logFileDir;
    private String crashLogFileDir;
    private boolean enableCrashLog;
    private int maxLinesToShow;
    /**
     * Bytes per day file before writing moves on to the next numbered part; 0 or less keeps a
     * single file per day.
     */
    private long logFileMaxLength;
    /**
     * Bytes across the whole log directory, checked only when a new file is started.
     */
    private long allLogFileMaxLength;

    public void setLogFileSplitType(LogFileSplitType logFileSplitType) {
        this.logFileSplitType = logFileSplitType;
    }

    public void setLogFileDir(String logFileDir) {
        this.logFileDir = logFileDir;
    }

    public void setCrashLogFileDir(String crashLogFileDir) {
        this.crashLogFileDir = crashLogFileDir;
    }

    public void setEnableCrashLog(boolean enableCrashLog) {
        this.enableCrashLog = enableCrashLog;
    }

    //界面上显示的最多日志条数（本库不带显示界面，只保存设置）
    public void setMaxLinesToShow(int maxLinesToShow) {
        this.maxLinesToShow = maxLinesToShow;
    }

    public void setLogFileMaxLength(long logFileMaxLength) {
        this.logFileMaxLength = logFileMaxLength;
    }

    public void setAllLogFileMaxLength(long allLogFileMaxLength) {
        this.allLogFileMaxLength = allLogFileMaxLength;
    }

    LogFileSplitType getLogFileSplitType() {
        return logFileSplitType;
    }

    String getLogFileDir() {
        return logFileDir;
    }

    String getCrashLogFileDir() {
        return crashLogFileDir;
    }

    boolean isEnableCrashLog() {
        return enableCrashLog;
    }

    long getLogFileMaxLength() {
        return logFileMaxLength;
    }

    long getAllLogFileMaxLength() {
        return allLogFileMaxLength;
    }
}
