/*
 * 窗口样式服务: live view keeps its window style per device or group (split-screen count, page,
 * stream, up/down paging) through SavePlayStatusUtils; clearWindowStyle drops all of it, so after
 * a logout the next user's live view starts from the default.
 */
package com.garsavia.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;

@Route(path = "/garsavia/service/WindowStyleServiceImpl")
public class WindowStyleServiceImpl implements WindowStyleProvider {

    private static final String TAG = "WindowStyleServiceImpl";

    @Override
    public void init(Context context) {
    }

    @Override
    public void clearWindowStyle() {
        BCLLog.i(TAG, "clearWindowStyle");
        SavePlayStatusUtils.clearLastPlayStatusInfo();
    }
}
