/*
 * 收到的 MQTT 消息: copied by MqttManager from Paho's message and handed to the
 * TDMqttMessageListener with its topic.
 */
package com.mobile.mqtt;

public class Message {

    private int messageId;
    private String payload;
    private int qos;
    private boolean retained;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }
}
