/*
 * Wraps one shared Paho MqttAsyncClient. connectMqtt replaces any existing client with the one a
 * Connection supplies and starts an async connect; after that, subscribe, publish and unsubscribe
 * act on that client only while it reports connected. Results come back through
 * TDMqttActionListener callbacks on Paho's threads. Incoming messages are turned into Message
 * objects and passed to the listener set with setMqttListener. Connect failures other than
 * MqttSecurityException trigger reconnect() instead of reaching the caller.
 */
package com.mobile.mqtt;

import com.dranonix.bclloglibrary.core.BCLLog;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MqttManager {

    private static final String TAG = "MqttManager";

    /**
     * Created lazily by getInstance and shared by all callers; it holds the current client and
     * both listeners.
     */
    private static MqttManager instance;

    //  MQTT单例
    private MqttAsyncClient mClient;

    /**
     * MQTT 发现的事件的监听器
     */
    private TDMqttMessageListener messageListener;

    /**
     * MQTT 连接状态监听对象
     */
    private TDMqttActionListener mqttConnectListener;

    protected MqttManager() {
    }

    /**
     * 获取 MqttManager 单例
     *
     * @return MqttManager
     */
    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }


    public void connectMqtt(Connection connection, final TDMqttActionListener listener) {
        if (null == connection) {
            BCLLog.e(TAG, "connection == null");
            return;
        }

        // An earlier client is disconnected and force-closed before it is replaced. If either call
        // throws, the failure is logged and the old reference is replaced below.
        if (mClient != null) {
            try {
                mClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                BCLLog.e("mClient disconnect failed : " + e.getMessage());
            }
            try {
                mClient.close(true);
            } catch (MqttException e) {
                e.printStackTrace();
                BCLLog.e(TAG, "mClient close failed : " + e.getMessage());
            }
            mClient = null;
        }

        mClient = connection.getMqttClient();

        if (null == mClient) {
            BCLLog.e(TAG, "mClient == null");
            return;
        }

        try {
            // With a null listener the method returns here: the new client is stored, but no
            // connect is attempted and no message callback is set.
            if (null == listener) return;

            BCLLog.e(TAG, "start  connect");

            // Kept so connectComplete can report success on later reconnects. On the first
            // connect, the listener can hear onSuccess from both this token and connectComplete.
            mqttConnectListener = listener;

            mClient.connect(connection.getMqttConnectOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    BCLLog.e(TAG, "connect success");
                    if (null != listener) listener.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    BCLLog.e(TAG, exception.getMessage());
                    // Only an MqttSecurityException, such as wrong credentials, reaches the caller
                    // as a failure. Any other failure calls reconnect(), and the caller is not
                    // told.
                    if (exception instanceof MqttSecurityException) {
                        BCLLog.e(TAG, "is MqttSecurityException");
                        //账号密码错误
                        if (null != listener) listener.onFailure(exception);
                    } else {
                        BCLLog.e(TAG, "is not MqttSecurityException " + exception);
                        BCLLog.a(TAG, "is not MqttSecurityException " + exception);
                        reconnect();
                    }

                }
            });

            // The callback is registered after connect() has been issued; it carries arriving
            // messages, connection-loss notices and connectComplete.
            mClient.setCallback(new ConnectionCallBack());

        } catch (MqttException e) {
            e.printStackTrace();
            listener.onFailure(e);
            BCLLog.e(TAG, "Failed to connect" + e.getMessage());
        }
    }

    public void reconnect() {
        try {
            if (null == mClient) return;
            // Does nothing when there is no client or it is already connected; otherwise it asks
            // Paho to reconnect using the options from the last connect.
            if (mClient.isConnected()) return;

            BCLLog.e(TAG, "reconnect");
            mClient.reconnect();
        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "error:" + e.getMessage());
        }
    }

    public void disconnect() {
        // Disconnect is attempted only when connected. The client is kept, not closed, so
        // reconnect() and isConnected() can still use it.
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            BCLLog.a(TAG, "Not Connected");
            return;
        }
        try {
            mClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void subscribe(Subscription subscription,final TDMqttActionListener listener) {

        // A null listener makes the call do nothing, so callers must pass one in order to
        // subscribe.
        if (null == listener) return;

        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            listener.onFailure(new Throwable("Not Connected"));
            return;
        }

        try {
            if (subscription == null)
            {
                listener.onFailure(new Throwable("subscription is null"));
                return;
            }
            // The Subscription supplies the topics and QoS. Success or failure arrives later on
            // the action listener, while a synchronous MqttException is reported to the same
            // listener below.
            mClient.subscribe(subscription.getTopics(), subscription.getQos(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    BCLLog.d(TAG, "subscribe successed");
                    if (listener != null) listener.onSuccess();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    BCLLog.d(TAG, "subscribe failed:" + asyncActionToken.getException().getMessage());
                    if (null != listener) listener.onFailure(exception);
                }

            });

        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "Failed to subscribe : " + e.getMessage());
            listener.onFailure(e);
        }

    }

    public void publish(Publish publish, final TDMqttActionListener listener) {
        if (null == listener) return;

        if (!isConnected()) {
            listener.onFailure(new Throwable("Not Connected"));
            BCLLog.e(TAG, "Not Connected");
            return;
        }

        try {
            if (publish == null)
            {
                listener.onFailure(new Throwable("publish is null"));
                return;
            }
            // The payload string is encoded with getBytes() in the platform default charset; QoS
            // and the retained flag pass straight through.
            mClient.publish(
                    publish.getTopic(), publish.getPayload().getBytes(),
                    publish.getQos(), publish.isRetained(),
                    null,
                    new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            if (null != listener) listener.onSuccess();
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            if (null != listener) listener.onFailure(exception);
                        }
                    }
            );
        } catch (MqttException e) {
            e.printStackTrace();
            listener.onFailure(e);
            BCLLog.e(TAG, "Failed to publish");
        }
    }

    public void unsubscribe(String topic) {
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            return;
        }
        try {
            mClient.unsubscribe(topic);
            BCLLog.d(TAG, "mqtt is unsubscribe");
        } catch (MqttException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "Failed to unsubscribe");
        }
    }

    public void unsubscribe(String[] topic) {
        if (!isConnected()) {
            BCLLog.e(TAG, "Not Connected");
            return;
        }

        // A null or empty topic array is ignored without logging.
        if (topic != null && topic.length != 0)
        {
            try {
                mClient.unsubscribe(topic);
                BCLLog.d(TAG, "mqtt is unsubscribe");
            } catch (MqttException e) {
                e.printStackTrace();
                BCLLog.e(TAG, "Failed to unsubscribe");
            }
        }
    }

    /**
     * Mqtt 连接状态
     */
    public boolean isConnected() {
        // Returns false both when no client has been created yet and when the existing client is
        // disconnected.
        if (null != mClient && mClient.isConnected()) {
            return true;
        }
        BCLLog.a(TAG, "mClient == null || !mClient.isConnected()");
        return false;
    }

    /**
     * 设置Topic 订阅监听器
     */
    public void setMqttListener(TDMqttMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * Receives Paho's client events; only messageArrived and connectComplete reach app listeners,
     * and the others only log.
     */
    class ConnectionCallBack implements MqttCallbackExtended {

        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection is only logged here; nothing in this callback reconnects.
            BCLLog.d(TAG, cause.toString());
            BCLLog.a(TAG, "message:"+ cause.toString());

        }

        @Override
        public void messageArrived(String topic, final MqttMessage message) throws Exception {
            BCLLog.d(TAG, "TOPIC:" + topic + " , message:" + message.toString());
            BCLLog.a(TAG, "TOPIC:" + topic + " , message:" + message.toString());
            if (messageListener != null) {
                // Each arriving message is copied into a Message (id, payload text from
                // MqttMessage.toString(), QoS and retained flag), then handed to onCommand with
                // its topic. With no listener set, messages are logged and dropped.
                Message msg = new Message();
                msg.setMessageId(message.getId());
                msg.setPayload(message.toString());
                msg.setQos(message.getQos());
                msg.setRetained(message.isRetained());

                messageListener.onCommand(topic, msg);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            BCLLog.d(TAG, token.toString());
            BCLLog.a(TAG, token.toString());
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            BCLLog.d(TAG ,reconnect + ",serverURI:" + serverURI );
            //mqttConnectListener 会为空

            if (mqttConnectListener != null) {
                // Runs after the first connect and after every reconnect, telling the stored
                // connect listener each time.
                mqttConnectListener.onSuccess();
            }

            BCLLog.e(TAG, "isConnected:" + isConnected());
            BCLLog.a(TAG, "isConnected:" + isConnected());
        }

    }
}
