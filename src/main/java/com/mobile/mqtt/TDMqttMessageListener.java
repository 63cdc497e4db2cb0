/*
 * MQTT 消息监听: every message arriving on a subscribed topic.
 */
package com.mobile.mqtt;

public interface TDMqttMessageListener {

    void onCommand(String topic, Message message);
}
