/*
 * Centered confirm/cancel dialog configured through chained setters before it is shown.
 * initPopupContent copies the stored texts onto the views, so setters called after that have no
 * effect, except updateCancelText. When the description contains the user-agreement string, the
 * agreement and privacy phrases become clickable links. In that case the confirm button also gets
 * a D-pad handler that moves focus to the text. Button clicks go to the delegate and then dismiss
 * the dialog.
 */
package com.pellarel.popupwindow;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 通用弹窗
 **/
public class CWCommonDialog extends CenterPopupView implements View.OnClickListener {

	private String TAG = "CWCommonDialog";
	private TextView popupTitle, popupDescription;
	private Button popupConfirm, popupCancel;
	private CWCommonDialogDelegate delegate;

	private String title, description, confirmText, cancelText;
	private boolean isVisibleTitleInfoText;
	/**
	 * Stays true until the first D-pad-up on confirm after showing; it is reset in doAfterShow so
	 * the simulated left press fires once per showing.
	 */
	private boolean isFirst = true;

	public CWCommonDialog(Context context) {
		super(context);
	}

	public CWCommonDialog setTitleText(String title) {
		this.title = title;
		return this;
	}

	public CWCommonDialog setTitleInfoText(String description) {
		this.description = description;
		return this;
	}

	public CWCommonDialog setConfirmText(String confirmText) {
		this.confirmText = confirmText;
		return this;
	}

	public CWCommonDialog setCancelText(String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public CWCommonDialog setTitleInfoTextVisible(boolean visible) {
		this.isVisibleTitleInfoText = visible;
		return this;
	}

	public CWCommonDialog setDelegate(CWCommonDialogDelegate delegate) {
		this.delegate = delegate;
		return this;
	}

	/**
	 * Must only be called after initPopupContent, since popupCancel is assigned there; an empty
	 * text leaves the button label unchanged.
	 */
	public CWCommonDialog updateCancelText(String cancelText) {
		this.cancelText = cancelText;
		if (!TextUtils.isEmpty(cancelText)) {
			popupCancel.setText(cancelText);
		}
		return this;
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.cw_common_dialog;
	}

	@Override
	protected void initPopupContent() {
		super.initPopupContent();
		popupTitle = (TextView) findViewById(R.id.popup_title);
		popupDescription = (TextView) findViewById(R.id.popup_description);
		popupConfirm = (Button) findViewById(R.id.popup_confirm);
		popupCancel = (Button) findViewById(R.id.popup_cancel);
		popupConfirm.setOnClickListener(this);
		popupCancel.setOnClickListener(this);

		if (!TextUtils.isEmpty(title)) {
			popupTitle.setText(title);
		}

		// Text containing the user-agreement string is rendered with links instead of as plain
		// text.
		if (!TextUtils.isEmpty(description)) {
			if (description.contains(BCLStringUtils.getString(R.string.cl_tips_content_user_argment))) {
				addLinkClick(description);
			} else {
				popupDescription.setText(description);
			}
		} else {
			popupDescription.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(confirmText)) {
			popupConfirm.setText(confirmText);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			popupCancel.setText(cancelText);
		}

		// Visibility is decided here by the flag alone, after the text step above, so the
		// description stays hidden unless setTitleInfoTextVisible(true) was called.
		int value = isVisibleTitleInfoText ? View.VISIBLE : View.GONE;
		popupDescription.setVisibility(value);


		// Only for the agreement text: D-pad up on confirm moves focus to the description and
		// consumes the event, while other keys fall through.
		if (!TextUtils.isEmpty(description) && description.contains(BCLStringUtils.getString(R.string.cl_tips_content_user_argment))) {
			popupConfirm.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					BCLLog.e(TAG, "popupConfirm  onKey  keyCode ==  " + keyCode);
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
						popupDescription.requestFocus();
						if (isFirst) {
							simulateLeftKeyPress();
						}
						return true;
					}
					return false;
				}
			});
		}


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a delegate a click does nothing and the dialog stays open.
		if (delegate == null) {
			return;
		}

		if (id == R.id.popup_confirm) {
			delegate.onClickConfirm();
		} else if (id == R.id.popup_cancel) {
			delegate.onClickCancel();
		}

		dismiss();
	}

	@Override
	protected void doAfterShow() {
		super.doAfterShow();
		// Confirm gets the initial focus so that D-pad navigation starts from it.
		popupConfirm.requestFocus();
		isFirst=true;
	}


	private void addLinkClick(String description) {
		if (popupDescription.getContext() == null) {
			BCLLog.e("CWCommonDialog", "popupDescription.getContext()");
			return;
		}
		popupDescription.setFocusable(true);
		popupDescription.setFocusableInTouchMode(true);

		String userArgmentText = BCLStringUtils.getString(R.string.cl_tips_content_user_argment);
		String privacyText = BCLStringUtils.getString(R.string.cl_tips_content_privacy);
		// Both phrases are located by their first occurrence. Each end index is start plus length,
		// so a 4-character phrase starting at 5 spans 5 to 9, end exclusive.
		int userArgStartIndex = description.indexOf(userArgmentText);
		int privacyStartIndex = description.indexOf(privacyText);

		int userClearEndIndex = userArgStartIndex + userArgmentText.length();
		int privacyEndIndex = privacyStartIndex + privacyText.length();

		SpannableStringBuilder style = new SpannableStringBuilder(description);
		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The agreement link opens the page activity with tag 2; the privacy link below
				// uses tag 1.
				ARouter.getInstance().build("/usermodel/authority/UMLoadHtmlActivity").withInt("tag", 2).navigation();
			}
		}, userArgStartIndex, userClearEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (privacyStartIndex >= 0) style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ARouter.getInstance().build("/usermodel/authority/UMLoadHtmlActivity").withInt("tag", 1).navigation();
			}
		}, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Covers the whole description so the link text is not underlined and takes
		// the paint's link colour; the theme colour spans below then colour the two phrases.
		style.setSpan(new NoUnderlineSpan(), 0, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(popupDescription.getContext(), R.attr.Style_Color)), userArgStartIndex, userClearEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		if (privacyStartIndex >= 0) style.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(popupDescription.getContext(), R.attr.Style_Color)), privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		// LinkMovementMethod is required for the ClickableSpans to receive taps.
		popupDescription.setMovementMethod(LinkMovementMethod.getInstance());
		popupDescription.setText(style);
	}

	/**
	 * Dispatches only a key-down DPAD_LEFT event to this popup, then clears isFirst so later up
	 * presses just move focus.
	 */
	public void simulateLeftKeyPress() {
		BCLLog.e(TAG, "CWCommonDialog  onKey  keyCode == button ");
		KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		dispatchKeyEvent(keyDownEvent);// 模拟按下左方向键
		isFirst = false;
	}

	class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	public interface CWCommonDialogDelegate {
		void onClickConfirm();

		void onClickCancel();
	}
}
