/*
 * Base drawer-style popup that adds no behaviour of its own and keeps the drawer's default layout.
 */
package com.pellarel.popupwindow;

import android.content.Context;

import com.lxj.xpopup.core.DrawerPopupView;

/**
 * 通用侧滑菜单
 **/
public class CWBaseSlideMenu extends DrawerPopupView {

	public CWBaseSlideMenu(Context context) {
		super(context);
	}

	@Override
	protected int getImplLayoutId() {
		return super.getImplLayoutId();
	}


}
