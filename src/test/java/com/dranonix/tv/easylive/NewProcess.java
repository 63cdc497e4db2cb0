package com.dranonix.tv.easylive;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import io.reactivex.schedulers.Schedulers;

/**
 * Each test is a new start of the app, as a TV starts it after a fresh install: Robolectric makes a
 * new Application (AppApplication, from the manifest) for every test but keeps the statics of its
 * sandbox. Before that Application is made, this clears what a new process would not have: ARouter's
 * init flags and route tables, the named stores and utilcode's Application of the last test, and
 * the restart checks and timers still running for it. The TV's clock runs on UTC, so a test reads the same on
 * every machine, and a fresh install's daily restart (stored time 0, read as 00:00:00 in the zone)
 * is the start of the day, which the restart check's countdown never reaches. (Registered in
 * META-INF/services for Robolectric.)
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);

            ((Map<?, ?>) getStatic("com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage", "INSTANCES")).clear();

            stopPolling("com.dranonix.cbprestart.CBPRestart");
            stopPolling("com.dranonix.cbprestart.CBPRestartManager");
            // and the RxJava timers still pending for it (AppApplication's log of the device info,
            // three seconds after its start, reads utilcode's Application on a timer thread)
            Schedulers.shutdown();
            Schedulers.start();

            // utilcode finds the Application through the ActivityThread when it has none: the last
            // test's thread gives none now, so a late call from one of its threads cannot bring the
            // last Application back before the new one is there
            Object thread = RuntimeEnvironment.getActivityThread();
            if (thread != null) {
                Field initial = thread.getClass().getDeclaredField("mInitialApplication");
                initial.setAccessible(true);
                initial.set(thread, null);
            }
            Object app = getStatic("com.blankj.utilcode.util.Utils", "sApp");
            if (app != null) {
                Method unInit = Class.forName("com.blankj.utilcode.util.UtilsBridge")
                        .getDeclaredMethod("unInit", Class.forName("android.app.Application"));
                unInit.setAccessible(true);
                unInit.invoke(null, app);
                setStatic("com.blankj.utilcode.util.Utils", "sApp", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot clear the last test's process", e);
        }
    }

    /** Ends the once-a-second restart check of the singleton and drops the singleton. */
    private static void stopPolling(String className) throws ReflectiveOperationException {
        Object instance = getStatic(className, "instance");
        if (instance != null) {
            Field executor = instance.getClass().getDeclaredField("mScheduledExecutorService");
            executor.setAccessible(true);
            if (executor.get(instance) != null) {
                ((ExecutorService) executor.get(instance)).shutdownNow();
            }
            setStatic(className, "instance", null);
        }
    }

    private static Object getStatic(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }
}
