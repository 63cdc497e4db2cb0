/*
 * Stand-in for: the cloud's MQTT broker, through which the account messages (scan login, forced
 * logout, user info changes) reach the TV. An embedded moquette broker on an ephemeral localhost
 * port, in memory only; the cloud stand-in publishes into it.
 */
package cloudstub;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class CloudBroker {

    private final Server server = new Server();

    public void start() throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "localhost");
        p.setProperty("port", "0");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(p));
    }

    public String getServerURI() {
        return "tcp://localhost:" + server.getPort();
    }

    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), "cloud");
    }

    public void stop() {
        server.stopServer();
    }
}
