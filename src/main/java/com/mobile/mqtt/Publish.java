/*
 * 发布参数: one message that MqttManager.publish sends.
 */
package com.mobile.mqtt;

public class Publish {

    /**
     * All four fields are final and set only by the constructor, so a Publish cannot change once
     * built.
     */
    private final String topic;
    private final String payload;
    private final int qos;
    private final boolean retained;

    /**
     * Values are kept exactly as given, with no check on a null topic or payload or the QoS range.
     */
    public Publish(String topic, String payload, int qos, boolean retained) {
        this.topic = topic;
        this.payload = payload;
        this.qos = qos;
        this.retained = retained;
    }

    public String getTopic() {
        return topic;
    }

    public String getPayload() {
        return payload;
    }

    public int getQos() {
        return qos;
    }

    public boolean isRetained() {
        return retained;
    }
}
