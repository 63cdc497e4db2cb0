/*
 * 账号消息通道: joins MqttManager to the data SDK. The cloud names the broker and the topics in its
 * answers (the QR code for scan login, the user after login); this class connects MqttManager to
 * that broker, keeps the wanted topics subscribed (again after each reconnect) and hands the text
 * of every message to the user-info listener (TDEasySDK.setMqttUserInfoChangeListener).
 */
package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.mqtt.Connection;
import com.mobile.mqtt.Message;
import com.mobile.mqtt.MqttManager;
import com.mobile.mqtt.Subscription;
import com.mobile.mqtt.TDMqttActionListener;
import com.mobile.mqtt.TDMqttMessageListener;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class TDDataMqtt {

    private static final String TAG = "TDDataMqtt";

    private TDSDKListener.TDUserInfoChangeListener userInfoChangeListener;

    /**
     * 当前连接的 broker (serverURI); null before the cloud named one
     */
    private String serverURI;

    private final Set<String> topics = new LinkedHashSet<>();

    public synchronized void setUserInfoChangeListener(TDSDKListener.TDUserInfoChangeListener listener) {
        this.userInfoChangeListener = listener;
    }

    /**
     * 按云端给的 mqtt 信息连接并订阅: {"serverURI","userName","password","topic"}
     *
     * @param clientId 本机的客户端 id
     */
    public synchronized void connectAndSubscribe(JSONObject mqttInfo, String clientId) {
        if (mqttInfo == null) {
            return;
        }
        String uri = mqttInfo.optString("serverURI");
        String topic = mqttInfo.optString("topic");
        if (TextUtils.isEmpty(uri)) {
            BCLLog.e(TAG, "no mqtt server");
            return;
        }
        if (!TextUtils.isEmpty(topic)) {
            topics.add(topic);
        }
        MqttManager manager = MqttManager.getInstance();
        if (uri.equals(serverURI) && manager.isConnected()) {
            subscribe(topic);
            return;
        }
        serverURI = uri;
        manager.setMqttListener(messageListener);
        Connection connection = new Connection(uri, clientId, mqttInfo.optString("userName"),
                mqttInfo.optString("password"));
        manager.connectMqtt(connection, new TDMqttActionListener() {
            @Override
            public void onSuccess() {
                // 连接(或重连)成功后订阅全部主题
                subscribeAll();
            }

            @Override
            public void onFailure(Throwable exception) {
                BCLLog.e(TAG, "connect failed: " + exception);
            }
        });
    }

    /**
     * 不再接收该主题 (e.g. the user's topic after logout)
     */
    public synchronized void removeTopic(String topic) {
        if (TextUtils.isEmpty(topic) || !topics.remove(topic)) {
            return;
        }
        MqttManager.getInstance().unsubscribe(topic);
    }

    private synchronized void subscribeAll() {
        if (topics.isEmpty()) {
            return;
        }
        String[] all = topics.toArray(new String[0]);
        int[] qos = new int[all.length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 1;
        }
        MqttManager.getInstance().subscribe(new Subscription(all, qos), logListener);
    }

    private void subscribe(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        MqttManager.getInstance().subscribe(new Subscription(new String[]{topic}, new int[]{1}), logListener);
    }

    private final TDMqttActionListener logListener = new TDMqttActionListener() {
        @Override
        public void onSuccess() {
            BCLLog.d(TAG, "subscribe success");
        }

        @Override
        public void onFailure(Throwable exception) {
            BCLLog.e(TAG, "subscribe failed: " + exception);
        }
    };

    private final TDMqttMessageListener messageListener = new TDMqttMessageListener() {
        @Override
        public void onCommand(String topic, Message message) {
            TDSDKListener.TDUserInfoChangeListener listener;
            synchronized (TDDataMqtt.this) {
                listener = userInfoChangeListener;
            }
            if (listener != null && message != null) {
                listener.onUserInfoChange(message.getPayload());
            }
        }
    };
}
