package com.dranonix.tv.easylive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirevio.util.UMUserUtil;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.commonlibrary.common.bean.SysConfigInfo;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.mqtt.MqttManager;
import com.mobile.tddatasdk.sdk.TDDataSDKTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host side of the app under Robolectric, as a TV would run it: the server setting, the launch
 * of the manifest's launcher, the activities it starts (Robolectric only records them), remote keys,
 * and what is on screen. The looper clock follows the wall clock, so the app's delayed posts come
 * due as they would on a device.
 */
public final class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** open activities that another one covers (paused and stopped) */
    private final Set<ActivityController<? extends Activity>> hidden = new HashSet<>();
    private long lastStep = System.currentTimeMillis();
    /** the window that the host gave the input focus to last */
    private View focusedWindow;

    /**
     * Robolectric reuses its sandbox across tests: statics that outlive the Application (ARouter's
     * tables, the utils' Application, the named stores) are pointed at this test's Application.
     */
    public AppHost() throws Exception {
        ARouterTestSupport.reset();
        TDDataSDKTestSupport.useApplication(app);
        ARouter.init(app);
        // a TV: remote keys, no touch screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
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

    /** Starts the manifest's launcher (the TV's launcher intent when there is one). */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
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
     * ones that finished.
     */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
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

    /** Steps until the condition holds; fails after the support's time limit. */
    public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        TDDataSDKTestSupport.waitFor(what, () -> {
            step();
            return condition.getAsBoolean();
        });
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

}
