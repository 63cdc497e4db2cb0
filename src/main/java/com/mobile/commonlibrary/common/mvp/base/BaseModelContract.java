/*
 * Base of the MVP models that talk to a server: they send their requests through the shared
 * OkHttpTool held in tool.
 */
package com.mobile.commonlibrary.common.mvp.base;

import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;

public abstract class BaseModelContract {

    protected OkHttpTool tool = OkHttpTool.getInstance();
}
