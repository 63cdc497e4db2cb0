/*
 * Stand-in for the Aliyun IoT app framework's Application base class (the SDK is not served): a
 * plain Application that remembers itself so the SDK code can reach it through getInstance().
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
