/*
 * Stand-in for XPopup's PopupPosition (not served): the side a drawer or attach popup takes.
 */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right
}
