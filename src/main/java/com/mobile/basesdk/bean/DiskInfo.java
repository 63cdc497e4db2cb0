package com.mobile.basesdk.bean;

/**
 * 设备SD卡信息: the number of disks, the disk id and its format state (0 formatted)
 */
public class DiskInfo {
    private int diskcnt;
    private int disk_id;
    private int formatstate;

    public int getDiskcnt() {
        return diskcnt;
    }

    public void setDiskcnt(int diskcnt) {
        this.diskcnt = diskcnt;
    }

    public int getDisk_id() {
        return disk_id;
    }

    public void setDisk_id(int disk_id) {
        this.disk_id = disk_id;
    }

    public int getFormatstate() {
        return formatstate;
    }

    public void setFormatstate(int formatstate) {
        this.formatstate = formatstate;
    }
}
