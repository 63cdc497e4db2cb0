package com.mobile.basesdk.bean;

/**
 * 3D定位参数: one point (centre on it) or two points (zoom to the box between them)
 */
public class LocationConfig {
    private LocationPoint[] sites;

    public LocationPoint[] getSites() {
        return sites;
    }

    public void setSites(LocationPoint[] sites) {
        this.sites = sites;
    }
}
