package com.mobile.opensdk.bean;

/**
 * 设备连接信息: what a device needs to log on, by connection type. P2P devices are reached by
 * their serial through a P2P server, DDNS devices by address and port; P2P Pro and Ali devices
 * are reached through the cloud by their id and need nothing here.
 */
public class TDDevConnInfo {
    private String serverId = "";
    private String productId = "";
    private String address = "";
    private int port;
    private String username = "";
    private String password = "";
    private int subConnType = -1;

    public static TDDevConnInfo getP2PDeviceInfo(String serverId, String productId, String username, String password) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.serverId = serverId;
        info.productId = productId;
        info.username = username;
        info.password = password;
        return info;
    }

    public static TDDevConnInfo getDDNSDeviceInfo(String address, int port, String username, String password, int subConnType) {
        TDDevConnInfo info = new TDDevConnInfo();
        info.address = address;
        info.port = port;
        info.username = username;
        info.password = password;
        info.subConnType = subConnType;
        return info;
    }

    public static TDDevConnInfo getAliDeviceInfo() {
        return new TDDevConnInfo();
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getSubConnType() {
        return subConnType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
