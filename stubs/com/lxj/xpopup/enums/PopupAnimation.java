/*
 * Stand-in for XPopup's PopupAnimation (not served); the stand-in popups draw no animations.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
