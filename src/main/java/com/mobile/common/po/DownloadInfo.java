/*
 * Plain parameter holder for downloading a recorded segment from a device; callers set the public
 * fields directly before handing it over.
 */
package com.mobile.common.po;

/**
 * 录像下载参数 (passed to BusinessController.sdkStartDownload)
 */
public class DownloadInfo {
    public int channel;
    public int loginfd;
    public int from;
    public int stream_type;
    public String saveFilename;
    public int type;
    //秒
    public long start_time;
    public long end_time;
    public long seek_time;
    public int record_type;
    public String endpoint;
    //连接方式: 1 直连, 2 中转
    public int conn_type;
    public int speed;
}
