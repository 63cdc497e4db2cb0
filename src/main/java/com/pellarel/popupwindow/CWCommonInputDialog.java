/*
 * Centered dialog with a text field whose content is passed to the delegate on confirm. Chained
 * setters store the texts, hint, input type and maximum length. initPopupContent applies them to
 * the views, and doAfterShow installs the length filter once the dialog is visible. Confirming
 * with an empty field shows a toast and keeps the dialog open. While the field has focus, the back
 * key and the IME done action only hide the soft keyboard.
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
 * 通用输入弹窗
 **/
public class CWCommonInputDialog extends CenterPopupView implements View.OnClickListener {

	private TextView popupTitle, popupDescription;
	private Button popupConfirm, popupCancel;
	private EditText popupEditext;
	private CWCommonInputDialogDelegate delegate;

	private String title, description, confirmText, cancelText, editTextInfo, editTextHint, editTextUserNotice;
	/**
	 * -1 means unset: no extra length filter is added, and the field uses a password text input
	 * type.
	 */
	private int maxLength = -1, inputType = -1;
	private boolean isVisibleTitleInfoText;
	private Context mContext;

	public CWCommonInputDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CWCommonInputDialog setEditTextHint(String editTextHint) {
		this.editTextHint = editTextHint;
		return this;
	}

	public CWCommonInputDialog setMaxLength(int length) {
		this.maxLength = length;
		return this;
	}

	public CWCommonInputDialog setEditTextUserNotice(String editTextUserNotice) {
		this.editTextUserNotice = editTextUserNotice;
		return this;
	}

	public CWCommonInputDialog setEditTextInfoText(String info) {
		this.editTextInfo = info;
		return this;
	}

	public CWCommonInputDialog setTitleText(String title) {
		this.title = title;
		return this;
	}

	public CWCommonInputDialog setTitleInfoText(String description) {
		this.description = description;
		return this;
	}

	public CWCommonInputDialog setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		return this;
	}

	public CWCommonInputDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public CWCommonInputDialog setTitleInfoTextVisible(boolean visible) {
		this.isVisibleTitleInfoText = visible;
		return this;
	}

	public CWCommonInputDialog setInputType(int type) {
		this.inputType = type;
		return this;
	}

	public CWCommonInputDialog setDelegate(CWCommonInputDialogDelegate delegate) {
		this.delegate = delegate;
		return this;
	}


	@Override
	protected int getImplLayoutId() {
		return R.layout.cw_common_input_dialog;
	}

	@Override
	protected void initPopupContent() {
		super.initPopupContent();
		popupTitle = (TextView) findViewById(R.id.popup_title);
		popupDescription = (TextView) findViewById(R.id.popup_description);
		popupEditext = (EditText) findViewById(R.id.popup_edit_text);
		popupConfirm = (Button) findViewById(R.id.popup_confirm);
		popupCancel = (Button) findViewById(R.id.popup_cancel);
		popupConfirm.setOnClickListener(this);
		popupCancel.setOnClickListener(this);

		if (!TextUtils.isEmpty(title)) {
			popupTitle.setText(title);
		}

		if (!TextUtils.isEmpty(description)) {
			popupDescription.setText(description);
		} else {
			popupDescription.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(confirmText)) {
			popupConfirm.setText(confirmText);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			popupCancel.setText(cancelText);
		}

		// Without setInputType, the field masks its input as a password.
		if (inputType != -1) {
			popupEditext.setInputType(inputType);
		} else {
			popupEditext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		if (!TextUtils.isEmpty(editTextInfo)) {
			popupEditext.setText(editTextInfo);
		}

		if (!TextUtils.isEmpty(editTextHint)) {
			popupEditext.setHint(editTextHint);
		}

		// Overrides the visibility set above, so the description shows only when
		// setTitleInfoTextVisible(true) was called.
		int value = isVisibleTitleInfoText ? View.VISIBLE : View.GONE;
		popupDescription.setVisibility(value);

		// 设置监听事件
		popupEditext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns false when no context is available, leaving the action to default
				// handling.
				if (null == mContext) {
					return false;
				}

				// 点击完成按钮
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏虚拟键盘
					InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
					// Returning true after hiding the keyboard consumes the done action.
					manager.hideSoftInputFromWindow(popupEditext.getWindowToken(),
							0);
					return true;
				}

				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With no delegate there is no validation, no feedback, and the dialog stays open.
		if (delegate == null) {
			return;
		}

		if (id == R.id.popup_confirm) {

			if (null == popupEditext) {
				return;
			}

			// 若用户未输入内容则toast提示用户
			String password = popupEditext.getText().toString();
			// Empty input keeps the dialog open, and the caller's notice takes priority over the
			// default password prompt.
			if (TextUtils.isEmpty(password)) {
				if (!TextUtils.isEmpty(editTextUserNotice)) {
					ToastUtils.showShort(editTextUserNotice);
				} else {
					ToastUtils.showShort(BCLStringUtils.getString(R.string.cw_user_tip_pls_input_password));
				}
				return;
			}

			// Passes the raw, untrimmed text, so a field containing only spaces counts as input.
			delegate.onClickConfirm(popupEditext.getText().toString());
		} else if (id == R.id.popup_cancel) {
			delegate.onClickCancel();
		}

		dismiss();
	}

	@Override
	protected void doAfterShow() {
		super.doAfterShow();
		popupConfirm.requestFocus();
		popupEditext.setFocusable(true);
		// Existing LengthFilters are dropped before the new one is added, so repeated showings do
		// not stack limits; other filters are kept in their order.
		if (maxLength != -1) {
			InputFilter[] filters = popupEditext.getFilters();
			List<InputFilter> filtersList = new ArrayList();
			for (InputFilter filter : filters) {
				if (!(filter instanceof InputFilter.LengthFilter)) {
					filtersList.add(filter);
				}
			}
			filtersList.add(new InputFilter.LengthFilter(maxLength));
			InputFilter[] newFilters = new InputFilter[filtersList.size()];
			popupEditext.setFilters(filtersList.toArray(newFilters));
			// Setting the preset text again runs it through the new filter, so with maxLength 4 a
			// six-character preset is cut to its first four characters.
			if (!TextUtils.isEmpty(editTextInfo)) {
				popupEditext.setText(editTextInfo);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back while the field is focused only hides the keyboard and is consumed, on both key
		// down and key up, so the dialog is not closed by it. With focus elsewhere, back goes to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (popupEditext != null && popupEditext.isFocused()) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(popupEditext.getWindowToken(), 0);
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * onClickConfirm receives the field text, which is never empty when it is called.
	 */
	public interface CWCommonInputDialogDelegate {
		void onClickConfirm(String searchText);

		void onClickCancel();
	}

}
