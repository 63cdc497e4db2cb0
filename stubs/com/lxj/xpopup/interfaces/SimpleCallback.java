/*
 * Stand-in for XPopup's SimpleCallback (not served): the popup's life-cycle callbacks, empty by
 * default.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {

    /** the popup is shown and focused */
    public void onShow(BasePopupView popupView) {
    }

    /** dismiss has begun; the popup is still on screen */
    public void beforeDismiss(BasePopupView popupView) {
    }

    /** the popup is gone */
    public void onDismiss(BasePopupView popupView) {
    }
}
