/*
 * The server's system configuration as SysConfigUtil keeps it: whether the server takes HTTPS
 * (content[0] is 1 or 3) and the raw configuration text it came from. Written with fastjson
 * (getters) and read with gson (fields), so each field and its getter share one name.
 * Before any configuration arrives HTTPS is assumed, as AppMacro's default protocol is.
 */
package com.mobile.commonlibrary.common.bean;

public class ServerSysConfig {

    private boolean supportHttps = true;

    private String serverSysConfigInfo;

    public boolean isSupportHttps() {
        return supportHttps;
    }

    public void setSupportHttps(boolean supportHttps) {
        this.supportHttps = supportHttps;
    }

    public String getServerSysConfigInfo() {
        return serverSysConfigInfo;
    }

    public void setServerSysConfigInfo(String serverSysConfigInfo) {
        this.serverSysConfigInfo = serverSysConfigInfo;
    }
}
