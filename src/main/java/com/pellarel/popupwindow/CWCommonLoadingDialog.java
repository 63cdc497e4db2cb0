/*
 * Shows a centered loading popup with an optional description line. Text set before showing is
 * applied in initPopupContent, which hides the line when the text is empty. A setTitleInfoText
 * call made after that writes straight to the existing view.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.pellarel.R;

/**
 * 默认Loading展示
 */
public class CWCommonLoadingDialog extends CenterPopupView {

    private String description;

    private TextView popupDescription;

    public CWCommonLoadingDialog setTitleInfoText(String description) {
        this.description = description;

        // The view is null until initPopupContent has found it, so earlier calls only store the
        // text.
        if (this.popupDescription != null) {
            popupDescription.setText(description);
            popupDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CWCommonLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_common_loading_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        popupDescription = findViewById(R.id.popup_description);

        if (!TextUtils.isEmpty(description)) {
            popupDescription.setText(description);
        }else {
            popupDescription.setVisibility(View.GONE);
        }
    }

}
