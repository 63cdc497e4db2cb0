/*
 * Gson fills the two fields by their names from the flavor's JSON; the class has no setters, so
 * callers only read the values.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * 编译渠道（flavor）的配置：版本号与功能开关，由 AppConfigUtil 从渠道配置文件读出
 */
public class AppConfigInfo {
    //配置中的版本号，为空时使用安装包的版本号
    private String version;
    //功能开关
    private FunctionStatus functionStatus;

    public String getVersion() {
        return version;
    }

    public FunctionStatus getFunctionStatus() {
        return functionStatus;
    }
}
