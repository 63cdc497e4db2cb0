package com.calnenor.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad service's @Route path resolves, through the route tables that arouter-compiler wrote, to
 * the provider instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AdServiceRouteTest {

    @Test
    public void pathResolvesToProvider() throws Exception {
        Object provider = ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();

        assertTrue(provider instanceof AdServiceImpl);
        // providers are made once and then shared
        assertSame(provider, ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation());
    }
}
