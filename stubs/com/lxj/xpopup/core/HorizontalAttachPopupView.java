/*
 * Stand-in for XPopup's HorizontalAttachPopupView (not served): the impl layout beside the
 * builder's atView, vertically centred on it, on the side of popupPosition (when none is given:
 * right if it fits, else left), kept on the screen. Without an atView it is centred.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class HorizontalAttachPopupView extends BasePopupView {

    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    View createContent() {
        return createContainer(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    void placeContent() {
        View content = popupContentView;
        if (content == null) {
            return;
        }
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        View anchor = popupInfo.atView;
        int x;
        int y;
        if (anchor == null || !anchor.isAttachedToWindow()) {
            x = (getWidth() - width) / 2;
            y = (getHeight() - height) / 2;
        } else {
            int[] anchorPos = new int[2];
            int[] myPos = new int[2];
            anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(myPos);
            int anchorLeft = anchorPos[0] - myPos[0];
            int anchorTop = anchorPos[1] - myPos[1];
            boolean showLeft = popupInfo.popupPosition == PopupPosition.Left
                    || (popupInfo.popupPosition == null && anchorLeft + anchor.getWidth() + width > getWidth());
            x = showLeft ? anchorLeft - width : anchorLeft + anchor.getWidth();
            y = anchorTop + (anchor.getHeight() - height) / 2;
        }
        content.setTranslationX(Math.max(0, Math.min(x, getWidth() - width)));
        content.setTranslationY(Math.max(0, Math.min(y, getHeight() - height)));
    }
}
