/*
 * Shows a centered upgrade prompt with a title, an update description, and confirm and cancel
 * buttons, and forwards the user's choice to a delegate. The setters store texts that
 * initPopupContent applies once, keeping the layout's defaults for empty values. Once shown, focus
 * starts on confirm, and onFocusChange mirrors each button's focus into its selected state. Either
 * click calls the delegate and then dismisses the popup.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.pellarel.R;

/**
 * 功能：默认的升级弹窗
 */
public class CWCommonUpdateAPPDialog extends CenterPopupView implements View.OnClickListener, View.OnFocusChangeListener {

    private String title;

    /**
     * Update description text; an empty value leaves the layout's own text in place.
     */
    private String updateIndo;

    private String confirmText;

    private String cancelText;

    private boolean isVisibleTitleInfoText;

    private CWCommonUpdateAPPDialogDelegate delegate;

    private TextView popupTitle;
    private TextView popupUpdateDescription;
    private Button popupConfirm;
    private Button popupCancel;

    public CWCommonUpdateAPPDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CWCommonUpdateAPPDialog setUpdateInfoText(String updateIndo) {
        this.updateIndo = updateIndo;
        return this;
    }

    public CWCommonUpdateAPPDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CWCommonUpdateAPPDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CWCommonUpdateAPPDialog setDelegate(CWCommonUpdateAPPDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public CWCommonUpdateAPPDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_common_update_app_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        popupTitle = findViewById(R.id.popup_title);
        popupUpdateDescription = findViewById(R.id.popup_update_description);
        popupConfirm = findViewById(R.id.popup_confirm);
        popupCancel = findViewById(R.id.popup_cancel);

        // One listener serves both buttons, and onClick tells them apart by view id.
        popupConfirm.setOnClickListener(this);
        popupCancel.setOnClickListener(this);

        popupConfirm.setOnFocusChangeListener(this);
        popupCancel.setOnFocusChangeListener(this);

        if (!TextUtils.isEmpty(title)) {
            popupTitle.setText(title);
        }

        if (!TextUtils.isEmpty(updateIndo)) {
            popupUpdateDescription.setText(updateIndo);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            popupConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            popupCancel.setText(cancelText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Without a delegate the click is ignored and the popup stays open.
        if (delegate == null) {
            return;
        }

        if (id == R.id.popup_confirm) {

            delegate.onClickConfirm();

        } else if (id == R.id.popup_cancel) {
            delegate.onClickCancel();
        }

        // Reached for both buttons once a delegate exists, so every handled choice closes the
        // popup.
        dismiss();
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Initial focus on confirm makes it the button the center key acts on first, and through
        // onFocusChange it is also marked selected.
        popupConfirm.requestFocus();
    }

    /**
     * Copies focus into the selected state, so a selected-state background follows focus from
     * button to button. Losing focus clears the selected state again.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();

        if (id == R.id.popup_confirm) {
            popupConfirm.setSelected(hasFocus);
        }else if (id == R.id.popup_cancel) {
            popupCancel.setSelected(hasFocus);
        }

    }

    public interface CWCommonUpdateAPPDialogDelegate {

        void onClickConfirm();

        void onClickCancel();

    }

}
