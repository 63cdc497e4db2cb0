/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served). A popup is a full-screen
 * FrameLayout added over the activity's content (the window's decor view), holding the popup's
 * content, which each kind places (CenterPopupView, DrawerPopupView, HorizontalAttachPopupView).
 * show(): attach, the first time initPopupContent() then onCreate(), then (posted, after
 * getAnimationDuration()) doAfterShow(): onShow(), callback onShow, focus. dismiss(): beforeDismiss(),
 * callback beforeDismiss, then (posted) focus back, onDismiss(), callback onDismiss, detach.
 * While it holds the focus it is modal like a dialog: keys that its views leave unhandled stay in
 * it (the D-pad moves the focus among its views), back dismisses it when allowed (on the key-up, and
 * only when its key-down also reached the popup, as a window does), and a touch outside its
 * content dismisses it when allowed. As a dialog's window keeps the keys whatever the
 * activity's views do, the activity's content and the popups below it take no focus until it is
 * dismissed. No animations are drawn.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    private enum PopupStatus {Dismiss, Showing, Show, Dismissing}

    /** set by XPopup.Builder.asCustom */
    public PopupInfo popupInfo;

    /** the popup's content, placed by the popup kind */
    View popupContentView;

    private PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean isCreated;
    private View focusBeforeShow;
    /** BACK's key-down reached this popup's own handling and its key-up has not come yet */
    private boolean backDown;
    /** the views below that this popup keeps from the focus, with their own and their views' focusability */
    private final Map<ViewGroup, int[]> blockedLayers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable afterShowTask = new Runnable() {
        @Override
        public void run() {
            doAfterShow();
        }
    };
    private final Runnable afterDismissTask = new Runnable() {
        @Override
        public void run() {
            doAfterDismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
    }

    /** the whole layout of a popup that is neither center, drawer nor attach kind */
    protected int getPopupLayoutId() {
        return 0;
    }

    /** the layout that the center, drawer and attach kinds put in their container */
    protected int getImplLayoutId() {
        return 0;
    }

    /** fixed width of the impl layout in px, 0 for its own */
    protected int getPopupWidth() {
        return 0;
    }

    /** fixed height of the impl layout in px, 0 for its own */
    protected int getPopupHeight() {
        return 0;
    }

    /** delay in ms between show() and doAfterShow(), and between dismiss() and onDismiss() */
    public int getAnimationDuration() {
        return 0;
    }

    /** runs once, when first shown, after initPopupContent */
    protected void onCreate() {
    }

    /** runs once, when first shown: builds the content; subclasses find their views after super */
    protected void initPopupContent() {
        if (popupContentView == null) {
            popupContentView = createContent();
        }
    }

    View createContent() {
        if (getPopupLayoutId() == 0) {
            return null;
        }
        View content = LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
        addView(content);
        return content;
    }

    /** a container for the impl layout, added with the given params */
    View createContainer(LayoutParams params) {
        FrameLayout container = new FrameLayout(getContext());
        addView(container, params);
        if (getImplLayoutId() != 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            ViewGroup.LayoutParams implParams = impl.getLayoutParams();
            if (getPopupWidth() > 0) {
                implParams.width = getPopupWidth();
            }
            if (getPopupHeight() > 0) {
                implParams.height = getPopupHeight();
            }
            container.addView(impl, implParams);
        }
        return container;
    }

    /** places the content after each layout; the attach kind puts it beside its view */
    void placeContent() {
    }

    public BasePopupView show() {
        // like the real library, a popup shown from a worker thread goes up on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return this;
        }
        if (popupStatus != PopupStatus.Dismiss) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = activityOf(getContext());
        popupStatus = PopupStatus.Showing;
        backDown = false;
        focusBeforeShow = activity.getWindow().getCurrentFocus();
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.START));
        }
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
        }
        handler.postDelayed(afterShowTask, getAnimationDuration());
        return this;
    }

    /** the popup is shown: takes the focus when popupInfo.isRequestFocus */
    protected void doAfterShow() {
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        if (popupInfo.isRequestFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
            ViewGroup root = (ViewGroup) getParent();
            for (int i = 0; i < root.indexOfChild(this); i++) {
                View layer = root.getChildAt(i);
                // a popup that is being dismissed leaves with its own focusability
                if (layer instanceof ViewGroup && ((ViewGroup) layer).getDescendantFocusability() != FOCUS_BLOCK_DESCENDANTS
                        && !(layer instanceof BasePopupView && ((BasePopupView) layer).popupStatus == PopupStatus.Dismissing)) {
                    blockedLayers.put((ViewGroup) layer, new int[]{layer.getFocusable(), ((ViewGroup) layer).getDescendantFocusability()});
                    layer.setFocusable(NOT_FOCUSABLE);
                    ((ViewGroup) layer).setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                }
            }
            EditText editText = popupInfo.autoFocusEditText ? findEditText(this) : null;
            if (editText != null) {
                editText.requestFocus();
                if (popupInfo.autoOpenSoftInput) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }
        }
    }

    protected void onShow() {
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        handler.removeCallbacks(afterShowTask);
        for (Map.Entry<ViewGroup, int[]> layer : blockedLayers.entrySet()) {
            layer.getKey().setFocusable(layer.getValue()[0]);
            layer.getKey().setDescendantFocusability(layer.getValue()[1]);
        }
        blockedLayers.clear();
        beforeDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        handler.postDelayed(afterDismissTask, getAnimationDuration());
    }

    protected void beforeDismiss() {
    }

    private void doAfterDismiss() {
        // 焦点还在弹窗里时，还给弹出之前的View: before the callbacks, as the window below has it back
        // as soon as this one is gone
        if (popupInfo.isRequestFocus && hasFocus() && focusBeforeShow != null) {
            focusBeforeShow.requestFocus();
        }
        focusBeforeShow = null;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        popupStatus = PopupStatus.Dismiss;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            popupContentView = null;
            isCreated = false;
        }
    }

    protected void onDismiss() {
    }

    /** true from show() until the dismiss has finished */
    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeContent();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backDown && popupInfo != null && popupInfo.isDismissOnBackPressed) {
                    dismiss();
                }
                backDown = false;
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            moveFocus(event.getKeyCode());
        }
        return true;
    }

    /** the popup is the root of focus searches from its views, like a dialog's window */
    @Override
    public View focusSearch(View focused, int direction) {
        return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }

    private void moveFocus(int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = FOCUS_RIGHT;
                break;
            default:
                return;
        }
        View focused = findFocus();
        View next = (focused == null || focused == this)
                ? FocusFinder.getInstance().findNextFocus(this, null, direction)
                : focused.focusSearch(direction);
        if (next != null && next != this) {
            next.requestFocus(direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.isDismissOnTouchOutside) {
            Rect content = new Rect();
            if (popupContentView != null) {
                popupContentView.getHitRect(content);
            }
            if (!content.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
