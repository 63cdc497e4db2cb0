/*
 * 订阅参数: the topics and their QoS that MqttManager.subscribe sends to the broker.
 */
package com.mobile.mqtt;

public class Subscription {

    private final String[] topics;
    private final int[] qos;

    public Subscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }

    public String[] getTopics() {
        return topics;
    }

    public int[] getQos() {
        return qos;
    }
}
