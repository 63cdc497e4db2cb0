/*
 * Saves a play state with four groups for the recorder id, reads it back, then fetches the
 * window-style provider from ARouter by its path and calls clearWindowStyle, after which the same
 * lookup must return null.
 */
package com.garsavia.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The window-style service (called at logout) drops the split-screen states live view saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class WindowStyleServiceTest {

    @Test
    public void clearWindowStyleDropsSavedPlayStates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayState state = new PlayState();
        state.setId("NVR0001");
        state.setGroupCount(4);
        SavePlayStatusUtils.saveLastPlayStatusInfo(app, state);
        // Reading the state back before clearing shows the save itself worked, so the null at the
        // end comes from clearWindowStyle.
        assertNotNull(SavePlayStatusUtils.getLastPlayStatusInfo(app, "NVR0001"));

        ((WindowStyleProvider) ARouter.getInstance().build("/garsavia/service/WindowStyleServiceImpl").navigation())
                .clearWindowStyle();

        assertNull(SavePlayStatusUtils.getLastPlayStatusInfo(app, "NVR0001"));
    }
}
