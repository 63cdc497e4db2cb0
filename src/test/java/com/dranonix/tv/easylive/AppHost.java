package com.dranonix.tv.easylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrotor.DMManagerDeviceFragment;
import com.brirevio.usermanager.view.UMGeneralSettingMenu;
import com.brirevio.usermanager.view.UMUserMenu;
import com.brirevio.util.UMUserUtil;
import com.brirevio.view.UMScanLoginFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.SysConfigInfo;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.util.AppUtil;
import com.mobile.mqtt.MqttManager;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.timeshaft.CWTimeShaft;
import com.zenbeto.HMHomeActivity;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloudstub.CloudData;
import cloudstub.CloudServer;

/**
 * The host side of the app under Robolectric, as a TV runs it (NewProcess makes each test a new
 * start of the app). As a rule, {@link #withCloud()} starts the cloud stand-in from a data file and
 * points the app at it through its own server setting, and ends both after the test. The host
 * launches the manifest's launcher, starts the activities the app starts (Robolectric only records
 * them), presses remote keys and reads the screen. The looper clock follows the wall clock, so the
 * app's delayed posts come due as they would on a device.
 */
public final class AppHost extends ExternalResource {

    private static final long WAIT_MILLIS = 15000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** open activities that another one covers (paused and stopped) */
    private final Set<ActivityController<? extends Activity>> hidden = new HashSet<>();
    private long lastStep = System.currentTimeMillis();
    /** the window that the host gave the input focus to last */
    private View focusedWindow;
    private File data;
    private boolean consented;
    private boolean permitted;
    private CloudServer server;

    public AppHost() {
        // a TV: remote keys, no touch screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** A rule: the cloud stand-in with the demo data (src/test/resources/cloud/demo.json). */
    public static AppHost withCloud() {
        return withCloud(resource("/cloud/demo.json"));
    }

    /** A rule: the cloud stand-in with that data file. */
    public static AppHost withCloud(File data) {
        AppHost host = new AppHost();
        host.data = data;
        return host;
    }

    /** The privacy consent was given on an earlier launch. */
    public AppHost consented() {
        consented = true;
        return this;
    }

    /** The user allowed the permissions that the manifest asks for on an earlier run. */
    public AppHost permitted() {
        permitted = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        if (data != null) {
            server = CloudServer.start(data);
            useServer(server.getDomain());
        }
        if (consented) {
            AppUtil.saveAuth(app, true);
        }
        if (permitted) {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
    }

    @Override
    protected void after() {
        close();
        if (server != null) {
            for (CloudData.Device device : CloudData.current().devices) {
                TDEasySDK.getInstance().destroyEasyDevice(device.id);
            }
            stopCloud();
        }
    }

    public CloudServer cloud() {
        return server;
    }

    /** The cloud goes away (the server and its broker stop). */
    public void stopCloud() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * The user has paid for the cloud storage of that channel (the stand-in's orders are unpaid
     * unless a test adds one).
     */
    public static void payCloudStorage(String deviceId, int channel) {
        CloudData.CloudStorage order = new CloudData.CloudStorage();
        order.deviceId = deviceId;
        order.channel = channel;
        order.resourceType = "CLOUD_DISK";
        order.endTime = "2099-12-31 23:59:59";
        CloudData.current().cloudStorage.add(order);
    }

    /** The demo user's camera that encrypts its video (its password: key1234). */
    public static final String ENCRYPTING_CAMERA = "ENC0006";

    /** The encrypting camera joins the cloud's devices (before the devices are synced). */
    public static void addEncryptingCamera() {
        CloudData.Device camera = new CloudData.Device();
        camera.id = ENCRYPTING_CAMERA;
        camera.owner = "U1000001";
        camera.name = "Office Camera";
        camera.address = "cam-office.lan";
        camera.port = 6000;
        camera.user = "admin";
        camera.password = "office1234";
        camera.channels = 1;
        camera.connType = TDEnumeration.ConnType.P2P.getValue();
        camera.devType = TDEnumeration.DevType.IpCamera.getValue();
        camera.online = true;
        camera.videoPassword = "key1234";
        CloudData.current().devices.add(camera);
    }

    /** A file of src/test/resources. */
    public static File resource(String path) {
        try {
            return new File(AppHost.class.getResource(path).toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /**
     * The app's own inner-net test setting (as the user menu's test address stores it): the server
     * domain as a test area, over plain HTTP.
     */
    public void useServer(String domain) {
        TDCountry country = UMUserUtil.getSelectedCountry(app);
        AreaConfig config = new AreaConfig();
        config.setType(AreaUtil.AREA_TEST);
        config.setRealDomain(domain);
        config.setDomainIp(domain);
        config.setTls(0);
        config.setRealCode(country.code);
        config.setAreaName(country.areaName);
        config.setDomainAbbreviation(country.domainAbbreviation);
        AreaUtil.saveAreaConfig(app, config);
        AreaUtil.saveAliArea(app, true);
        AppTestInnerNetUtil.setAppTestInnerNet(app, true);
        AppTestInnerNetUtil.setAppTestInnerNetDomain(app, domain);
        SysConfigInfo info = SysConfigUtil.getSysConfigInfo(app);
        info.setOnlySupportHttp(true);
        SysConfigUtil.setSysConfigInfo(app, info);
    }

    // ------------------------------------------------------------------ the app's screens

    /** Starts the manifest's launcher (the TV's launcher intent when there is one). */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        start(intent);
        return top();
    }

    /** Opens a screen of the app as another screen would (the activity of the intent on top). */
    public Activity open(Intent intent) {
        step();
        start(intent);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activities still open, oldest first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            list.add(c.get());
        }
        return list;
    }

    /**
     * Runs what is due on the main looper, starts the activities the app started and closes the
     * ones that finished. An intent for another app (an installer, say) is left for the test.
     */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(app).peekNextStartedActivity()) != null && next.getComponent() != null
                && app.getPackageName().equals(next.getComponent().getPackageName())) {
            shadowOf(app).getNextStartedActivity();
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            start(next);
            if (below != null && !below.get().isFinishing() && !hidden.contains(below)) {
                below.pause().stop();
                hidden.add(below);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!hidden.remove(c)) {
                    c.pause().stop();
                }
                c.destroy();
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
                    if (hidden.remove(shown)) {
                        shown.start().resume();
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps until the condition holds; fails after 15 seconds. */
    public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        step();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            step();
        }
    }

    /** Steps for a while (the app's own timers run meanwhile). */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(20);
        }
        step();
    }

    /**
     * One press of a remote key (down, then up), through the input pipeline of the window in front
     * (the dialog, else the top activity), which also moves the focus as a TV's does.
     */
    public void press(int keyCode) throws InterruptedException {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
            Dialog dialog = frontDialog();
            View window = dialog != null ? dialog.getWindow().getDecorView()
                    : top() != null ? top().getWindow().getDecorView() : null;
            if (window != null && window.getViewRootImpl() != null) {
                focusWindow(window);
                window.getViewRootImpl().dispatchInputEvent(event);
            }
            // the home screen drops key events closer than 50 ms
            settle(80);
        }
    }

    /** As the window manager does: the window in front has the input focus, the one before loses it. */
    private void focusWindow(View window) {
        if (window.hasWindowFocus()) {
            return;
        }
        if (focusedWindow != null && focusedWindow != window && focusedWindow.getViewRootImpl() != null) {
            focusedWindow.getViewRootImpl().windowFocusChanged(false);
        }
        window.getViewRootImpl().windowFocusChanged(true);
        focusedWindow = window;
        step();
    }

    /** The dialog showing in front, or null. */
    public Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts shown by the top activity and the dialog in front. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        Dialog dialog = frontDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the top activity, and the dialog in front over it, into a PNG. */
    public void screenshot(File png) throws IOException {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (top() != null) {
            draw(top().getWindow().getDecorView(), canvas, metrics.widthPixels, metrics.heightPixels);
        }
        Dialog dialog = frontDialog();
        if (dialog != null) {
            draw(dialog.getWindow().getDecorView(), canvas, metrics.widthPixels, metrics.heightPixels);
        }
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int w = lp != null && lp.width > 0 ? lp.width : width;
            int h = lp != null && lp.height > 0 ? lp.height : height;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        canvas.save();
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    /** Closes what is open and the broker connection (the end of a test or of the start command). */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            c.get().finish();
            if (!hidden.contains(c)) {
                c.pause().stop();
            }
            c.destroy();
        }
        stack.clear();
        hidden.clear();
        MqttManager.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    // ------------------------------------------------------------------ a user's ways through it

    /** A user logged in on an earlier run: the app starts on home with the device manager. */
    public HMHomeActivity homeLoggedIn() throws Exception {
        User user = new User();
        user.setUserName("demo@example.com");
        user.setPassword("demo1234");
        LoginUtils.saveUserInfo(app, user);
        UMUserUtil.setFirstLoginHelpIsShow(false);
        launch();
        waitFor("home", () -> top() instanceof HMHomeActivity);
        HMHomeActivity home = (HMHomeActivity) top();
        waitFor("device manager", () -> content(home) instanceof DMManagerDeviceFragment);
        return home;
    }

    /**
     * A phone logged in as that account scans the QR code of home's scan login (the login help
     * closed) and approves it, as the start command's -Dphone does; false while home shows no scan
     * login. Returns once home shows the device manager.
     */
    public boolean phoneApproves(String account) throws Exception {
        HMHomeActivity home = top() instanceof HMHomeActivity ? (HMHomeActivity) top() : null;
        if (home == null || !(content(home) instanceof UMScanLoginFragment)
                || home.findViewById(com.mobile.homemodule.R.id.login_help_view).isShown()) {
            return false;
        }
        String authId = waitForQrCode(home);
        phoneScans(home, authId);
        assertTrue(server.approveQrCode(authId, account));
        waitFor("device manager", () -> content(home) instanceof DMManagerDeviceFragment);
        return true;
    }

    /**
     * Waits until home shows the first group's device cards as the app lays them out after the
     * sync: the loading gone and the group list focused, where a user's keys start.
     */
    public void waitForCards(HMHomeActivity home) throws InterruptedException {
        waitFor("device cards", () -> {
            DMManagerDeviceFragment manager = (DMManagerDeviceFragment) content(home);
            RecyclerView cards = manager.getView().findViewById(com.mobile.devicemodule.R.id.rv_videos);
            return manager.getView().findViewById(com.mobile.devicemodule.R.id.pb_loading).getVisibility() == View.GONE
                    && cards != null && cards.getChildCount() > 0 && manager.isFavoriteGroupFocused();
        });
    }

    /** Waits until home shows the QR code that the cloud issued last; returns its auth id. */
    public String waitForQrCode(HMHomeActivity home) throws Exception {
        waitFor("QR code", () -> server.getLastAuthId() != null
                && ("TVLOGIN:" + server.getLastAuthId()).equals(qrCode(home)));
        return server.getLastAuthId();
    }

    /** The phone scans until the TV shows it (the broker subscription follows the code). */
    public void phoneScans(HMHomeActivity home, String authId) throws Exception {
        long[] sent = {0};
        waitFor("scanned", () -> {
            if (System.currentTimeMillis() - sent[0] > 300) {
                server.scanQrCode(authId);
                sent[0] = System.currentTimeMillis();
            }
            return home.findViewById(com.mobile.usermodule.R.id.ll_scan_ok).isShown();
        });
    }

    /**
     * The text of the QR code on screen, or null while none is shown or readable (the placeholder
     * picture shows while the code loads).
     */
    public static String qrCode(HMHomeActivity home) {
        ImageView view = home.findViewById(com.mobile.usermodule.R.id.iv_qrcode);
        if (view == null || !view.isShown()) {
            return null;
        }
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        return decode(((BitmapDrawable) drawable).getBitmap());
    }

    private static String decode(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /** The user area of the top bar opens the menu. */
    public UMUserMenu openMenu(HMHomeActivity home) throws Exception {
        home.findViewById(com.mobile.homemodule.R.id.ll_user).performClick();
        waitFor("user menu", () -> shown(home, UMUserMenu.class) != null);
        UMUserMenu menu = shown(home, UMUserMenu.class);
        waitFor("menu filled", () -> text(menu, com.mobile.usermodule.R.id.tv_cur_version).startsWith("("));
        return menu;
    }

    /** Menu, general settings: the entry at that place (0 auto restart, 1 upload logs), pressed. */
    public void pressSetting(HMHomeActivity home, int index, String name) throws Exception {
        UMUserMenu menu = openMenu(home);
        menu.findViewById(com.mobile.usermodule.R.id.view_general_settings).performClick();
        waitFor("settings", () -> shown(home, UMGeneralSettingMenu.class) != null);
        RecyclerView list = shown(home, UMGeneralSettingMenu.class).findViewById(com.mobile.usermodule.R.id.menu_list_view);
        waitFor("settings entries", () -> list.getChildCount() > index);
        assertEquals(name, text(list.getChildAt(index), com.mobile.usermodule.R.id.menu_item_name));
        list.getChildAt(index).findViewById(com.mobile.usermodule.R.id.view_pop_bg).performClick();
    }

    /** Menu, general settings, the auto-restart entry: the restart dialog. */
    public Dialog openRestartDialog(HMHomeActivity home) throws Exception {
        pressSetting(home, 0, "Scheduled restart");
        waitFor("restart dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(com.mobile.usermodule.R.id.sure_btn));
        return dialog;
    }

    // ------------------------------------------------------------------ what home does before a card is pressed

    /** The app's data SDK pointed at the cloud stand-in. */
    public TDDataSDK dataSdk() {
        return dataSdk(TDDataSDK.getInstance());
    }

    /** That data SDK pointed at the cloud stand-in (a domain naming its own port: the default port is dropped). */
    public TDDataSDK dataSdk(TDDataSDK sdk) {
        sdk.initDataSDK(new File(app.getFilesDir(), "cloud.db").getPath(), "", "http://" + server.getDomain(),
                ":7000", null, 1, "", 10, "1.0");
        return sdk;
    }

    /**
     * Logs the account in on the stand-in (the SDK must point at it) and returns the cloud's answer
     * ({"ret", "content": {"SId", "loginId", ...}}).
     */
    public JSONObject login(TDDataSDK sdk, String account, String password) throws Exception {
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

    /** Logs the account in on the cloud and in the app (the user the app keeps). */
    public User signIn(String account, String password) throws Exception {
        JSONObject content = login(dataSdk(), account, password).getJSONObject("content");
        User user = new User();
        user.setStrId(content.getString("SId"));
        user.setEmail(account);
        user.setLoginId(content.getString("loginId"));
        LoginUtils.saveUserInfo(app, user);
        return user;
    }

    /** The signed-in user's devices synced from the cloud into the local store. */
    public void syncDevices() throws Exception {
        AtomicReference<String> sync = new AtomicReference<>();
        TDDataSDK.getInstance().synchronizedAndBindDevice(new TDDataSDKLisenter.listener() {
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
    }

    /** The demo user's devices synced, and these hosts' devices logged on through TDEasySDK. */
    public void devicesReady(String... hostIds) throws Exception {
        assertEquals(0, login(dataSdk(), "demo@example.com", "demo1234").getInt("ret"));
        syncDevices();
        TDEasySDK.getInstance().initEasySDK(app, "demo", "token");
        for (String hostId : hostIds) {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            TDEasySDK.getInstance().createEasyDevice(host.getStrId(), host.getiConnType(),
                    TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
        }
        step();
    }

    // ------------------------------------------------------------------ reading the screen

    /** The popup of that type shown over the activity, or null. */
    public static <T extends BasePopupView> T shown(Activity activity, Class<T> type) {
        T found = find(activity.getWindow().getDecorView(), type);
        return found != null && found.isShow() && found.isAttachedToWindow() ? found : null;
    }

    /** The view of that type in the tree (the last drawn first), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view showing that text in the tree, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (utilcodex's ToastUtils puts it in the toast's view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            TextView message = find(toast.getView(), TextView.class);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home's content: the scan login or the device manager. */
    public static Fragment content(HMHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(com.mobile.homemodule.R.id.fl_content);
    }

    /** Colour of playback's time bar (36 px inset each side at mdpi, 38 px down) at a time of the day. */
    public static int timeBarColor(CWTimeShaft shaft, Calendar time) {
        Bitmap bitmap = Bitmap.createBitmap(shaft.getWidth(), shaft.getHeight(), Bitmap.Config.ARGB_8888);
        shaft.draw(new Canvas(bitmap));
        int seconds = time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
        int x = 36 + Math.round(seconds * (bitmap.getWidth() - 72) / 86400f);
        return bitmap.getPixel(x, 38);
    }
}
