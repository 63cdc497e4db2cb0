package com.dradatro.playback;

import static com.mobile.tddatasdk.sdk.TDDataSDKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.tv.easylive.ARouterTestSupport;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.mqtt.MqttManager;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tddatasdk.sdk.TDDataSDKTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/**
 * What the app has set up before a user opens playback: the cloud stand-in with the demo data, the
 * signed-in user's devices synced into the local store, and the given hosts' devices logged on
 * through TDEasySDK (as the device list does).
 */
final class PlaybackTestSupport {

    private CloudServer server;
    private String[] hostIds = {};

    void start(String... hostIds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TDDataSDKTestSupport.useApplication(app);
        InitApplication.getInstance().setApplication(app);
        InitApplication.getInstance().setContext(app);
        ARouterTestSupport.reset();
        ARouter.init(app);

        server = CloudServer.start(TDDataSDKTestSupport.demoFile());
        TDDataSDK sdk = TDDataSDK.getInstance();
        sdk.initDataSDK(new File(app.getFilesDir(), "playback.db").getPath(), "", "http://" + server.getDomain(),
                ":7000", null, 1, "", 10, "1.0");
        assertEquals(0, TDDataSDKTestSupport.login(sdk, "demo@example.com", "demo1234").getInt("ret"));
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

        TDEasySDK.getInstance().initEasySDK(app, "demo", "token");
        this.hostIds = hostIds;
        for (String hostId : hostIds) {
            Host host = sdk.getHostById(hostId);
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), host.getiConnType(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        }
        ShadowLooper.idleMainLooper();
    }

    void stop() {
        for (String hostId : hostIds) {
            TDEasySDK.getInstance().destroyEasyDevice(hostId);
        }
        MqttManager.getInstance().disconnect();
        if (server != null) {
            server.stop();
        }
    }
}
