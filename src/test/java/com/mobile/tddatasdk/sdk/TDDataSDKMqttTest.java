package com.mobile.tddatasdk.sdk;

import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.demoFile;
import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.mqtt.MqttManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/**
 * Account messages published on the stand-in broker reach the user-info listener (the one
 * AppApplication registers): the scan-login approval for the QR code shown, and a forced logout
 * after login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TDDataSDKMqttTest {

    private CloudServer server;

    @After
    public void tearDown() {
        MqttManager.getInstance().disconnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void accountMessagesReachTheListener() throws Exception {
        server = CloudServer.start(demoFile());
        TDDataSDK sdk = new TDDataSDK();
        sdk.initDataSDK(new File(RuntimeEnvironment.getApplication().getFilesDir(), "mqtt.db").getPath(),
                "", "http://" + server.getDomain(), "", null, 1, "", 10, "1.0");
        List<String> messages = new CopyOnWriteArrayList<>();
        // AppApplication registers it through TDEasySDK, whose manager passes it on to this call
        // (TDEasySDK does not build yet: set here directly)
        TDDataSDK.getInstance().setMqttUserInfoChangeListener(new TDSDKListener.TDUserInfoChangeListener() {
            @Override
            public void onUserInfoChange(String userInfo) {
                messages.add(userInfo);
            }
        });

        // scan login: the QR code subscribes the TV to its topic; the phone approves
        AtomicReference<String> qr = new AtomicReference<>();
        sdk.getQRCodeInfo(1, "tv-1", 10, "86", "TV", 5, new TDDataSDKLisenter.GetQRCodeInfoListener() {
            @Override
            public void onSuccess(String json) {
                qr.set(json);
            }

            @Override
            public void onFailed(int code) {
                qr.set("failed");
            }
        });
        waitFor("QR code", () -> qr.get() != null);
        waitFor("broker connection", () -> MqttManager.getInstance().isConnected());
        String authId = server.getLastAuthId();
        // the subscription follows the connection; publish until the approval arrives
        waitFor("approval message", () -> {
            if (messages.isEmpty()) {
                server.scanQrCode(authId);
            }
            return messages.size() >= 1;
        });
        server.approveQrCode(authId, "guest@example.com");
        waitFor("approval", () -> messages.stream().anyMatch(m -> m.contains("10014")));
        String approval = messages.stream().filter(m -> m.contains("10014")).findFirst().get();
        JSONObject content = new JSONObject(new JSONObject(approval).getString("content"));
        assertEquals(1, content.getInt("operation"));
        assertEquals("guest@example.com", sdk.aesDecrypt(content.getString("userName")));
        assertEquals("guest1234", sdk.aesDecrypt(content.getString("password")));

        // after login the user's topic carries the account messages
        AtomicReference<String> login = new AtomicReference<>();
        sdk.userLogin("guest@example.com", "guest1234", 2, 10, "tv-1", "TV", "m", "15", "1.0", 5, "86", "LOCAL",
                "", false, true, 1, new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        login.set(result);
                    }

                    @Override
                    public void onFailed(String result) {
                        login.set("failed");
                    }
                });
        waitFor("login", () -> login.get() != null);
        waitFor("forced logout message", () -> {
            if (messages.stream().noneMatch(m -> m.contains("10001"))) {
                server.forceLogout("U1000002", 10001, "phone-1");
            }
            return messages.stream().anyMatch(m -> m.contains("10001"));
        });
        JSONObject logout = new JSONObject(messages.stream().filter(m -> m.contains("10001")).findFirst().get());
        assertEquals("U1000002", logout.getString("userId"));
    }
}
