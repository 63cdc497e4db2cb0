/*
 * Callback for setting-menu key codes and clicked menu beans.
 */
package com.brirevio.usermanager.delegate;

import com.brirevio.usermanager.model.UMPrivacyMenuBean;

public interface UMGeneralSettingMenuListener {
    void onSettingKeyListener(int keyCode);
    void onClickSettingMenu(UMPrivacyMenuBean bean);
}
