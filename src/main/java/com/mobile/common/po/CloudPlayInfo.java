/*
 * Plain parameter holder for cloud playback or download of one file; callers fill the public
 * fields directly.
 */
package com.mobile.common.po;

/**
 * 云存储回放/下载参数 (passed to BusinessController.sdkStartCloudPlay / sdkDownloadCloudPlay)
 */
public class CloudPlayInfo {
    public String filename;
    //秒
    public long seek_time;
    public int m_lHwnd;
    public int is_download;
    public int factory_index;
    public int decode_type;
    public float speed;
    public String server_id;
    public String savefilename;
}
