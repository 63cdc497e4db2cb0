/*
 * The live-view module's window-style service, looked up through ARouter at
 * "/garsavia/service/WindowStyleServiceImpl". It keeps the split-screen style the user chose;
 * logout clears it so the next user starts from the default.
 */
package com.mobile.commonlibrary.business.garsaVia.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WindowStyleProvider extends IProvider {

    /**
     * 清除保存的窗口样式
     */
    void clearWindowStyle();
}
