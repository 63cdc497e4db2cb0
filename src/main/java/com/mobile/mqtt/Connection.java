/*
 * 一个 MQTT 连接的参数: the broker address and the account that MqttManager.connectMqtt connects
 * with. Builds the Paho client (kept in memory, no files) and its connect options.
 */
package com.mobile.mqtt;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import com.dranonix.bclloglibrary.core.BCLLog;

public class Connection {

    private static final String TAG = "MqttConnection";

    private final String serverURI;
    private final String clientId;
    private final String userName;
    private final String password;

    public Connection(String serverURI, String clientId, String userName, String password) {
        this.serverURI = serverURI;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    /**
     * 新建 Paho 客户端; null when the address is not usable
     */
    public MqttAsyncClient getMqttClient() {
        try {
            return new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException | IllegalArgumentException e) {
            BCLLog.e(TAG, "create client failed: " + e.getMessage());
            return null;
        }
    }

    public MqttConnectOptions getMqttConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(30);
        if (userName != null && !userName.isEmpty()) {
            options.setUserName(userName);
        }
        if (password != null && !password.isEmpty()) {
            options.setPassword(password.toCharArray());
        }
        return options;
    }
}
