/*
 * The app update found by the version check, kept by AppVersionUtil: the server's new version,
 * its download path, the update text, how it is downloaded (2: in the app, otherwise an app
 * market), how long and how the notice is shown, and the version the user chose to ignore.
 */
package com.mobile.commonlibrary.common.bean;

public class AppVersionInfo {

    private String newVersion;

    private String filePath;

    private String updateContent;

    private int downloadType;

    private int tipsValidity;

    private int tipsType;

    private String ignoreUpdateVersion;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getTipsValidity() {
        return tipsValidity;
    }

    public void setTipsValidity(int tipsValidity) {
        this.tipsValidity = tipsValidity;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getIgnoreUpdateVersion() {
        return ignoreUpdateVersion;
    }

    public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }
}
