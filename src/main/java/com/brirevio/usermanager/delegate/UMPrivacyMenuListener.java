/*
 * Callback for privacy-menu key codes and clicked menu beans.
 */
package com.brirevio.usermanager.delegate;

import com.brirevio.usermanager.model.UMPrivacyMenuBean;

public interface UMPrivacyMenuListener {
        void onKeyListener(int keyCode);
        void onClickMenu(UMPrivacyMenuBean bean);
}
