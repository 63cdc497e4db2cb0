/*
 * MQTT 操作结果: connect, subscribe and publish report here (on Paho's threads).
 */
package com.mobile.mqtt;

public interface TDMqttActionListener {

    void onSuccess();

    void onFailure(Throwable exception);
}
