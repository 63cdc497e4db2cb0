/*
 * Stand-in for XPopup's PopupInfo (not served): the settings of one popup, with XPopup's defaults.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** take the focus when shown, give it back when dismissed */
    public boolean isRequestFocus = true;
    public boolean autoFocusEditText = true;
    public boolean autoOpenSoftInput = false;
    /** kept for the builder; this stand-in never moves a popup for a soft keyboard */
    public boolean isMoveUpToKeyboard = true;
    public boolean isDestroyOnDismiss = false;
    public View atView;
    public PopupPosition popupPosition;
    /** kept for the builder; this stand-in draws no animations */
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
}
