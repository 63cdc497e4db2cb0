package com.dranonix.tv.easylive;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ARouter keeps its init flags and route tables in statics, which outlive a test in Robolectric's
 * reused sandbox: clear them before each ARouter.init.
 */
public final class ARouterTestSupport {

    private ARouterTestSupport() {
    }

    public static void reset() throws Exception {
        setFalse("com.alibaba.android.arouter.launcher.ARouter", "hasInit");
        setFalse("com.alibaba.android.arouter.launcher._ARouter", "hasInit");
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    private static void setFalse(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.setBoolean(null, false);
    }
}
