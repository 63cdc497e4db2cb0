package com.mobile.basesdk.bean;

/**
 * 镜头畸变校正参数 from the stream's SEI, in units of 1/10000 (the native parser fills the fields
 * by name).
 */
public class TDLdcInfo {
    private double f64Fx;
    private double f64Fy;
    private double f64Cx;
    private double f64Cy;

    public double getF64Fx() {
        return f64Fx;
    }

    public double getF64Fy() {
        return f64Fy;
    }

    public double getF64Cx() {
        return f64Cx;
    }

    public double getF64Cy() {
        return f64Cy;
    }
}
