/*
 * Popup listing start letters, where choosing a letter by click, Enter or D-pad right filters the
 * country list to entries with that start letter. The filtered entries are shown in a second
 * popup, UMAreaSlideMenu, attached to the right of viewLine. Picking an entry there closes that
 * popup and passes the bean to this menu's delegate. D-pad left or Back on a letter closes this
 * menu. The adapter ignores clicks while its show time is 0 or less than 300 ms old. So
 * initPopupContent and onShow stamp the current time, and onDismiss resets it to 0 so clicks do
 * nothing while hidden.
 */
package com.brirevio.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.popupwindow.CWBaseSlideMenu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class UMAreaLetterSlideMenu extends CWBaseSlideMenu {
    private final String TAG = "UMAreaLetterSlideMenu";
    private View viewPopBg;
    private View viewLine;
    private Context activity;
    private AreaLetterSlideMenuDelegate delegate;
    private RecyclerView rvMenuListView;
    private UMAreaLetterSlideMenuAdapter areaAdapter;
    private List<String> letterList = new ArrayList<>();
    private UMAreaSlideMenu areaSlideMenu;
    /**
     * Loaded once in the constructor and never reloaded, because updateData replaces only the
     * letters, not the countries they filter.
     */
    private final List<CountryInfoBean> allCountryInfoBeans;

    public UMAreaLetterSlideMenu(Context activity, List<String> letterList) {
        super(activity);
        this.activity = activity;
        // The caller's letters are copied into this object's own list, which the adapter is later
        // given and which updateData refills in place.
        this.letterList.addAll(letterList);
        allCountryInfoBeans = AreaUtil.getCountryInfoList(activity);
    }

    public UMAreaLetterSlideMenu setDelegate(AreaLetterSlideMenuDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.um_area_letter_slide_menu;
    }

    /**
     * Builds the letter list and maps the adapter's key and click callbacks onto opening the area
     * popup or closing this menu.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        viewPopBg = findViewById(R.id.view_pop_bg);
        viewLine = findViewById(R.id.view_line_Pop);
        rvMenuListView = findViewById(R.id.menu_list_view);
        rvMenuListView.setLayoutManager(new LinearLayoutManager(activity));
        areaAdapter = new UMAreaLetterSlideMenuAdapter(letterList);
        areaAdapter.setAreaSlideMenuDelegate(new UMAreaLetterSlideMenuAdapter.AreaSlideMenuDelegate() {
            @Override
            public void onClickMenuItem(String letter) {
                showAreaMenu(letter);
            }

            @Override
            public void onClickKeyLeft() {
                if (isShow()) {
                    dismiss();
                }
            }

            @Override
            public void onClickKeyRight(String letter) {
                showAreaMenu(letter);
            }

            @Override
            public void onClickKeyBack() {
                if (isShow()) {
                    dismiss();
                }
            }
        });
        areaAdapter.bindToRecyclerView(rvMenuListView);
        areaAdapter.setNewData(letterList);
        // Starts the adapter's 300 ms click guard; without a nonzero time every click would be
        // ignored.
        areaAdapter.setLastShowTime(System.currentTimeMillis());
        rvMenuListView.setAdapter(areaAdapter);
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (areaAdapter != null) {
            areaAdapter.setLastShowTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (areaAdapter != null) {
            // A time of 0 makes the adapter ignore clicks and Enter while the menu is hidden.
            areaAdapter.setLastShowTime(0);
        }
    }

    /**
     * Does nothing if the context, letter or country list is missing. Otherwise it keeps only
     * non-null beans whose getStartLetter equals the letter. For example, "B" keeps only countries
     * starting with B, in their original order.
     */
    private void showAreaMenu(String letter) {
        if (activity == null) {
            BCLLog.e(TAG, "activity is null");
            return;
        }
        if (TextUtils.isEmpty(letter)) {
            BCLLog.e(TAG, "letter is null");
            return;
        }
        if (allCountryInfoBeans == null || allCountryInfoBeans.size() <= 0) {
            BCLLog.e(TAG, "allCountryInfoBeans is null");
            return;
        }

        List<CountryInfoBean> letterCountryInfoBeans = new ArrayList<>();
        for (int i = 0; i < allCountryInfoBeans.size(); i++) {
            CountryInfoBean countryInfoBean = allCountryInfoBeans.get(i);
            if (countryInfoBean != null && TextUtils.equals(countryInfoBean.getStartLetter(), letter)) {
                letterCountryInfoBeans.add(countryInfoBean);
            }
        }
        // The area popup is built once, with the first letter's entries, and reused afterwards;
        // later letters only swap its data.
        if (areaSlideMenu == null) {
            areaSlideMenu = (UMAreaSlideMenu) new XPopup.Builder(activity)
                    .hasShadowBg(false)
                    .atView(viewLine)
                    .popupPosition(PopupPosition.Right)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                        }

                        // When the area popup closes, rebinding every letter row lets convert
                        // refocus the row matching the adapter's selected letter. This returns
                        // focus to the letter the user came from.
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            if (areaSlideMenu != null) {
                                areaSlideMenu.requestFocus();
                            }
                            updateCurrentFocus();
                        }
                    })
                    .asCustom(new UMAreaSlideMenu(activity, letterCountryInfoBeans).setDelegate(new UMAreaSlideMenu.AreaSlideMenuDelegate() {
                        @Override
                        public void onItemMenuSelected(CountryInfoBean bean) {
                            // The area popup is closed before the delegate is called, so the
                            // delegate sees only this letter menu still open.
                            dismissAreaSlideMenu();
                            if (delegate != null) {
                                delegate.onItemAreaMenuSelected(bean);
                            }
                        }
                    }));
        } else {
            areaSlideMenu.updateData(letterCountryInfoBeans);
        }
        if (areaSlideMenu != null) {
            areaSlideMenu.show();
        }
    }

    /**
     * 上次选中的字母，用来focus
     */
    public void setCurrentLetter(String currentLetter) {
        // Ignored until initPopupContent has created the adapter; the change shows on the next
        // rebind of the rows.
        if (areaAdapter != null) {
            areaAdapter.setCurrentLetter(currentLetter);
        }
    }

    /**
     * Rebinding all rows is how focus moves: convert requests focus for the row whose letter
     * equals the selected one.
     */
    private void updateCurrentFocus() {
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Focus is requested in a posted Runnable so it runs after the list is laid out, while the
     * scroll to the first row happens at once.
     */
    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (rvMenuListView != null) {
            rvMenuListView.post(new Runnable() {
                @Override
                public void run() {
                    rvMenuListView.requestFocus();
                }
            });
            rvMenuListView.scrollToPosition(0);
        }
    }

    /**
     * A null or empty new list is ignored, so the menu keeps its previous letters rather than
     * showing none.
     */
    public void updateData(List<String> letterList) {
        if (this.letterList == null) {
            BCLLog.e(TAG, "updateData: letterList is null");
            return;
        }
        if (letterList == null || letterList.size() <= 0) {
            return;
        }
        this.letterList.clear();
        this.letterList.addAll(letterList);
        if (areaAdapter != null) {
            areaAdapter.setNewData(this.letterList);
        }
    }

    public void dismissAreaSlideMenu() {
        if (areaSlideMenu != null && areaSlideMenu.isShow()) {
            areaSlideMenu.dismiss();
        }
    }

    /**
     * Receives the country picked in the area popup.
     */
    public interface AreaLetterSlideMenuDelegate {
        void onItemAreaMenuSelected(CountryInfoBean bean);
    }
}
