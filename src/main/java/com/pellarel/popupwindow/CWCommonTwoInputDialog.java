/*
 * Shows a centered popup with two text fields, masked as passwords by default, plus confirm and
 * cancel buttons, and hands both entered strings to a delegate. The chained setters only store
 * values; initPopupContent reads them once to set texts, hints and input types, so they must be
 * called before the popup is built. After showing, doAfterShow puts focus on the confirm button
 * and may strip length filters. onClick checks that both fields are filled before calling the
 * delegate, while dispatchKeyEvent and the editor listeners hide the soft keyboard. The popup
 * dismisses itself after each delegate call.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.pellarel.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的确认、取消弹窗 ， title description 提供 set方法 ，确认取消文本提供set 方法，确认取消回调用delegate
 */
public class CWCommonTwoInputDialog extends CenterPopupView implements View.OnClickListener {

    private String title;

    /**
     * Text for the description line, which is shown only when isVisibleTitleInfoText is true (see
     * initPopupContent).
     */
    private String description;

    private String confirmText;

    private String cancelText;

    private String editTextHint1;
    private String editTextHint2;

    private String editTextInfo1;
    private String editTextInfo2;

    /**
     * Toast text shown when confirm is pressed with an empty field. When this is empty, a built-in
     * string resource is shown instead.
     */
    private String editTextUserNotice;

    /**
     * -1 means unset. Any other value makes doAfterShow remove length filters from the first
     * field; the number itself is not read anywhere in this class.
     */
    private int maxLength1 = -1;

    private int maxLength2 = -1;

    /**
     * -1 means unset, in which case initPopupContent applies a masked password text type.
     */
    private int inputType1 = -1;
    private int inputType2 = -1;

    /**
     * Defaults to false, which hides the description line even when description text is set.
     */
    private boolean isVisibleTitleInfoText;

    private CWCommonTwoInputDialogDelegate delegate;

    private TextView popupTitle;
    private TextView popupDescription;
    private EditText popupEditext1;
    private EditText popupEditext2;
    private Button popupConfirm;
    private Button popupCancel;

    /**
     * Used to look up the input method service when hiding the soft keyboard.
     */
    private Context mContext;

    public CWCommonTwoInputDialog setEditTextHint1(String editTextHint) {
        this.editTextHint1 = editTextHint;
        return this;
    }

    public CWCommonTwoInputDialog setEditTextHint2(String editTextHint) {
        this.editTextHint2 = editTextHint;
        return this;
    }

    public CWCommonTwoInputDialog setMaxLength1(int maxLength) {
        this.maxLength1 = maxLength;
        return this;
    }

    public CWCommonTwoInputDialog setMaxLength2(int maxLength) {
        this.maxLength2 = maxLength;
        return this;
    }

    public CWCommonTwoInputDialog setEditTextUserNotice(String editTextUserNotice) {
        this.editTextUserNotice = editTextUserNotice;
        return this;
    }

    public CWCommonTwoInputDialog setEditTextInfoText1(String editTextInfo) {
        this.editTextInfo1 = editTextInfo;
        return this;
    }

    public CWCommonTwoInputDialog setEditTextInfoText2(String editTextInfo) {
        this.editTextInfo2 = editTextInfo;
        return this;
    }

    public CWCommonTwoInputDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CWCommonTwoInputDialog setTitleInfoText(String description) {
        this.description = description;
        return this;
    }

    public CWCommonTwoInputDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CWCommonTwoInputDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CWCommonTwoInputDialog setTitleInfoTextVisible(boolean isVisibleTitleInfoText) {
        this.isVisibleTitleInfoText = isVisibleTitleInfoText;
        return this;
    }

    public CWCommonTwoInputDialog setInputType1(int inputType) {
        this.inputType1 = inputType;
        return this;
    }

    public CWCommonTwoInputDialog setInputType2(int inputType) {
        this.inputType2 = inputType;
        return this;
    }

    public CWCommonTwoInputDialog setDelegate(CWCommonTwoInputDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public CWCommonTwoInputDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_common_two_input_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        popupTitle = findViewById(R.id.popup_title);
        popupDescription = findViewById(R.id.popup_description);
        popupEditext1 = findViewById(R.id.popup_edit_text1);
        popupEditext2 = findViewById(R.id.popup_edit_text2);
        popupConfirm = findViewById(R.id.popup_confirm);
        popupCancel = findViewById(R.id.popup_cancel);

        // The dialog itself handles both buttons and tells them apart by view id in onClick.
        popupConfirm.setOnClickListener(this);
        popupCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            popupTitle.setText(title);
        }

        // This visibility is overridden below by isVisibleTitleInfoText, which decides the final
        // state.
        if (!TextUtils.isEmpty(description)) {
            popupDescription.setText(description);
        }else {
            popupDescription.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            popupConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            popupCancel.setText(cancelText);
        }

        if (inputType1 != -1) {
            popupEditext1.setInputType(inputType1);
        }else {
            // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the characters, so
            // both fields hide their input unless a type was set.
            popupEditext1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (inputType2 != -1) {
            popupEditext2.setInputType(inputType2);
        }else {
            popupEditext2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (!TextUtils.isEmpty(editTextInfo1)) {
            popupEditext1.setText(editTextInfo1);
        }

        if (!TextUtils.isEmpty(editTextHint1)) {
            popupEditext1.setHint(editTextHint1);
        }

        if (!TextUtils.isEmpty(editTextInfo2)) {
            popupEditext2.setText(editTextInfo2);
        }

        if (!TextUtils.isEmpty(editTextHint2)) {
            popupEditext2.setHint(editTextHint2);
        }

        // Runs after the description check, so the flag alone decides visibility. With the flag
        // true and no text set, the line shows the layout's own text.
        popupDescription.setVisibility(isVisibleTitleInfoText ? View.VISIBLE : View.GONE);

        // On the IME Done action the keyboard is hidden and the event is consumed. Other actions
        // return false, so the default handling still runs. A null context also returns false.
        popupEditext1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (mContext == null) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(popupEditext1.getWindowToken(),0);
                    return true;
                }
                return false;
            }
        });

        popupEditext2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (mContext == null) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(popupEditext2.getWindowToken(),0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Without a delegate nothing happens and the popup stays open. Pressing confirm with either
     * field empty shows a toast and returns early, which also leaves it open; for example,
     * entering "abc" in only the first field keeps the popup up. Otherwise the delegate gets both
     * strings (or onClickCancel is called), and the popup dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (delegate == null) {
            return;
        }

        if (id == R.id.popup_confirm) {
            if (popupEditext1 == null || popupEditext2 == null) {
                return;
            }

            if (TextUtils.isEmpty(popupEditext1.getText().toString()) || TextUtils.isEmpty(popupEditext2.getText().toString())) {

                if (!TextUtils.isEmpty(editTextUserNotice)) {
                    ToastUtils.showShort(editTextUserNotice);
                }else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cw_user_tip_pls_input_password));
                }

                return;
            }

            // The strings are passed untrimmed, and the emptiness check above does not trim
            // either, so a field holding only spaces counts as filled.
            delegate.onClickConfirm(popupEditext1.getText().toString(),popupEditext2.getText().toString());

        } else if (id == R.id.popup_cancel) {
            delegate.onClickCancel();
        }

        dismiss();
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();

        // Focus goes to the confirm button first, so neither field starts focused when the popup
        // appears.
        popupConfirm.requestFocus();
        popupEditext1.setFocusable(true);
        popupEditext2.setFocusable(true);

        // Every LengthFilter is removed, including one set by the layout, while all other filters
        // are kept. The preset text is then set again, because the earlier setText in
        // initPopupContent passed through the old filter and may have been cut. For example, a
        // 20-character value under a 16-character limit would have kept only 16 characters.
        if (maxLength1 != -1) {
            // 移除长度过滤器
            InputFilter[] filters = popupEditext1.getFilters();
            List<InputFilter> filtersList = new ArrayList<>();
            if (filters != null) {
                for (InputFilter filter : filters) {
                    if (!(filter instanceof InputFilter.LengthFilter)) {
                        filtersList.add(filter);
                    }
                }
            }
            // An empty list still yields a valid zero-length array, leaving the field with no
            // filters at all.
            popupEditext1.setFilters(filtersList.toArray(new InputFilter[0]));

            if (!TextUtils.isEmpty(editTextInfo1)) {
                popupEditext1.setText(editTextInfo1);
            }
        }


        // Same steps for the second field, driven by maxLength2 and editTextInfo2.
        if (maxLength2 != -1) {
            // 移除长度过滤器
            InputFilter[] filters = popupEditext2.getFilters();
            List<InputFilter> filtersList = new ArrayList<>();
            if (filters != null) {
                for (InputFilter filter : filters) {
                    if (!(filter instanceof InputFilter.LengthFilter)) {
                        filtersList.add(filter);
                    }
                }
            }
            popupEditext2.setFilters(filtersList.toArray(new InputFilter[0]));

            if (!TextUtils.isEmpty(editTextInfo2)) {
                popupEditext2.setText(editTextInfo2);
            }
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back while either field has focus only hides the keyboard and consumes the event, so the
        // popup stays open. Back with focus elsewhere goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 检查焦点是否在 popupEditext1 或 popupEditext2 上
            boolean isFocused = (popupEditext1 != null && popupEditext1.isFocused())
                    || (popupEditext2 != null && popupEditext2.isFocused());

            if (isFocused) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // Both fields are asked to hide the keyboard, since either one may be the
                    // focused field.
                    inputMethodManager.hideSoftInputFromWindow(popupEditext1.getWindowToken(),0);
                    inputMethodManager.hideSoftInputFromWindow(popupEditext2.getWindowToken(),0);
                }
                return true; // 事件已处理，返回 true
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public interface CWCommonTwoInputDialogDelegate {

        /**
         * Receives the raw text of the first and second fields, both non-empty.
         */
        void onClickConfirm(String password1,String password2);

        void onClickCancel();

    }

}
