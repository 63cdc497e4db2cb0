package com.mobile.tddatasdk.sdk;

import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.demoFile;
import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.mqtt.MqttManager;
import com.mobile.opensdk.bean.GroupInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/**
 * The cloud part against the stand-in server: login (one wrong password refused), the scan-login
 * QR code, the device and group sync into the local store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TDDataSDKCloudTest {

    private CloudServer server;
    private TDDataSDK sdk;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(demoFile());
        sdk = new TDDataSDK();
        // the server setting is a domain naming its own port; the default port after it is dropped
        sdk.initDataSDK(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud.db").getPath(),
                "", "http://" + server.getDomain(), ":7000", null, 1, "", 10, "1.0");
    }

    @After
    public void tearDown() {
        MqttManager.getInstance().disconnect();
        server.stop();
    }

    private JSONObject login(String account, String password) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        sdk.userLogin(account, password, 2, 10, "tv-1", "TV", "model", "15", "1.0", 5, "86", "LOCAL", "",
                false, true, 1, new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String result) {
                        answer.set(result);
                    }

                    @Override
                    public void onFailed(String result) {
                        answer.set("failed:" + result);
                    }
                });
        waitFor("login answer", () -> answer.get() != null);
        JSONObject result = new JSONObject(answer.get());
        assertEquals("0", result.getString("aliResult"));
        return new JSONObject(result.getString("tdResult"));
    }

    @Test
    public void loginRefusesWrongPasswordAndSyncsDevices() throws Exception {
        assertEquals(-12, login("demo@example.com", "wrong").getInt("ret"));
        assertFalse(sdk.isLogin());

        JSONObject ok = login("demo@example.com", "demo1234");
        assertEquals(0, ok.getInt("ret"));
        assertEquals("U1000001", ok.getJSONObject("content").getString("SId"));
        assertTrue(sdk.isLogin());

        AtomicReference<String> sync = new AtomicReference<>();
        sdk.synchronizedAndBindDevice(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                sync.set(result);
            }

            @Override
            public void onFailed(int code) {
                sync.set("failed:" + code);
            }
        });
        waitFor("device sync", () -> sync.get() != null);
        assertEquals("0", sync.get());
        assertEquals(4, sdk.getAllHostsBySortType(0).size());
        assertEquals(4, sdk.getAllChannels("NVR0001").size());

        AtomicReference<List<?>> groups = new AtomicReference<>();
        sdk.getGroupList("U1000001", ok.getJSONObject("content").getString("loginId"), 0, true, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
            @Override
            public void onSuccess(List<?> groupList) {
                groups.set(groupList);
            }

            @Override
            public void onFailed(List<?> groupList, int ret) {
                throw new AssertionError("groups failed " + ret);
            }
        });
        waitFor("groups", () -> groups.get() != null);
        assertEquals(1, groups.get().size());
        assertEquals("Entrance", ((GroupInfo) groups.get().get(0)).getGroup_name());
        assertEquals(3, sdk.getFavouriteGroupListFromDB(0).get(0).getGroup_channels().size());
    }

    @Test
    public void qrCodeComesFromTheCloud() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        sdk.getQRCodeInfo(1, "tv-1", 10, "86", "TV", 5, new TDDataSDKLisenter.GetQRCodeInfoListener() {
            @Override
            public void onSuccess(String json) {
                answer.set(json);
            }

            @Override
            public void onFailed(int code) {
                answer.set("failed:" + code);
            }
        });
        waitFor("QR code", () -> answer.get() != null);
        JSONObject json = new JSONObject(answer.get());
        assertEquals(0, json.getInt("ret"));
        JSONObject content = new JSONObject(json.optString("content"));
        assertEquals(server.getLastAuthId(), content.getString("authId"));
        assertTrue(content.getString("qrcode").endsWith(content.getString("authId")));
        assertTrue(content.getLong("exTime") > 0);
    }
}
