/*
 * Refreshes the stored list of server areas, builds a letter index of countries and shows a letter
 * slide menu for picking one. A pick that differs from the current selection fetches area configs
 * from a fixed domain, picks the config that matches the country and saves it. It then tells the
 * listener and shows a one-button dialog whose OK exits the app. Control runs from the menu
 * delegate through areaMenuSelected, getAreaConfigAndFinish, setResultAndFinish and
 * showAreaChangeDialog. letterList and lastSelectCountryInfo are filled by getCountryInfoList and
 * read by showMultiScreen and areaMenuSelected, while the menu and dialog fields each hold one
 * reused or replaced view.
 */
package com.brirevio.selectcountry;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaConstant;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.popup.UMAreaLetterSlideMenu;
import com.brirevio.util.CommonCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one fragment's menu and dialog state, so each screen needs its own instance.
 */
public class SelectCountryUtil {


    /**
     * Used to show and hide the progress dialog around the config request and the delayed exit.
     */
    private final BaseFragment mFragment;

    /**
     * May be null; it is told the area name only after a selection has been saved in
     * setResultAndFinish.
     */
    OnSelectCountryListener mListener;

    /**
     * Created on the first showMultiScreen call and reused after that, so later calls only push
     * new letters into it.
     */
    private UMAreaLetterSlideMenu mAreaSlideMenu;

    /**
     * Distinct, sorted first letters of the countries, rebuilt on each getCountryInfoList call.
     */
    private List<String> letterList;
    /**
     * Set only when a country matches the stored area config and never cleared, so an earlier
     * match survives a call that finds none.
     */
    private CountryInfoBean lastSelectCountryInfo;

    /**
     * Taken from the fragment once at construction; Android's getContext returns null if the
     * fragment is not attached at that point.
     */
    private Context mContext;

    public SelectCountryUtil(BaseFragment fragment, OnSelectCountryListener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
        mContext = fragment.getContext();
    }


    public interface OnSelectCountryListener {

        void onSelect(String areaName);

    }


    /**
     * Fetches the area list through the SDK singleton and stores it, then calls callback.onFinish
     * on success, on a parse error or on failure. A null callback returns at once without any
     * request.
     */
    public void init(Context context, CommonCallback callback) {
        ////开始获取区域列表
        if (callback == null) {
            BCLLog.e("getAreaConfigListByCode callback == null");
            return;
        }
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String content) {
                try {
                    // A missing required key throws from getString or getInt and drops the whole
                    // list, so nothing is saved, yet onFinish still runs.
                    JSONObject object = new JSONObject(content);
                    // If ret is absent or not 0, nothing is saved and no error is logged.
                    if (object.has("ret")) {//访问成功
                        if (object.getInt("ret") == 0) {//无错误码
                            ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                            JSONObject contentObject = object.getJSONObject("content");
                            JSONArray jsonArray = contentObject.getJSONArray("areaList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(jsonObject.getString("areaName"));
                                areaConfig.setRealDomain(jsonObject.getString("domainName"));
                                // The same domainName value fills both the real domain and the
                                // domain IP.
                                areaConfig.setDomainIp(jsonObject.getString("domainName"));
                                areaConfig.setCode(jsonObject.getString("code"));
                                areaConfig.setTls(jsonObject.getInt("tls"));
                                areaConfig.setType(jsonObject.getInt("type"));
                                areaConfig.setAbbreviations(jsonObject.getString("abbreviations"));
                                // The opt reads give "" or 0 when a key is absent, so these four
                                // fields are optional per entry.
                                areaConfig.setCloudPayDomain(jsonObject.optString("cloudPayDomain"));
                                areaConfig.setP2pWebDomain(jsonObject.optString("p2pWebDomain"));
                                areaConfig.setP2pServerType(jsonObject.optInt("p2pServerType"));
                                areaConfig.setAlarmCenterDomain(jsonObject.optString("alarmCenterDomain"));
                                areaConfigs.add(areaConfig);
                            }
                            AreaUtil.saveAreaConfigs(context, areaConfigs);// 开始保存数据
                            // Runs only after the new list is saved, so the comparison sees the
                            // fresh configs.
                            AreaUtil.reCheckAreaConfig(context);////重新比对配置、列表并保存正确的配置到本地
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both a good parse and a caught exception.
                callback.onFinish();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                BCLLog.a("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                callback.onFinish();
            }
        });
        ////结束获取区域列表
    }

    /**
     * Does nothing unless the menu exists and is showing.
     */
    public void dismissMenu() {
        if (mAreaSlideMenu != null && mAreaSlideMenu.isShow()) {
            mAreaSlideMenu.dismissAreaSlideMenu();
            mAreaSlideMenu.dismiss();
        }
    }

    /**
     * Returns the display name of the stored selection, or "" if there is no country list, no
     * match, or the matched name is empty. As a side effect it fills letterList and
     * lastSelectCountryInfo.
     */
    public String getCountryInfoList() {
        List<CountryInfoBean> allCountryInfoBeans = AreaUtil.getCountryInfoList(mContext);
        if (allCountryInfoBeans == null || allCountryInfoBeans.isEmpty()) {
            BCLLog.e("allCountryInfoBeans == null || allCountryInfoBeans.size() == 0");
            return "";
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);

        letterList = new ArrayList<>();
        for (int i = 0; i < allCountryInfoBeans.size(); i++) {
            CountryInfoBean o = allCountryInfoBeans.get(i);
            if (o == null) {
                continue;
            }
            String startLetter = o.getStartLetter();
            // The contains check keeps letters unique; for example, countries starting B, A, B
            // give [B, A] before sorting.
            if (!letterList.contains(startLetter)) {
                letterList.add(startLetter);
            }

            // A match needs an area marked as selected and equal code and domain abbreviation;
            // later matches overwrite earlier ones, so the last one wins.
            if (areaConfig != null && AreaUtil.isSelectArea(mContext)) {
                if (o.getCode().equals(areaConfig.getRealCode())) {
                    if (o.getDomainAbbreviation().equals(areaConfig.getDomainAbbreviation())) {
                        lastSelectCountryInfo = o;
                    }
                }
            }
        }

        // Natural String order, so [B, A] becomes [A, B].
        Collections.sort(letterList);

        if (lastSelectCountryInfo == null || TextUtils.isEmpty(lastSelectCountryInfo.getAreaName())) {
            return "";
        }

        // A return of 0 means the pinyin has no string resource, so the raw area name is used
        // instead.
        int stringId = AreaConstant.getStringResIdByPinyin(lastSelectCountryInfo.getPinyin());
        if (stringId != 0) {
            return BCLStringUtils.getString(stringId);
        } else {
            return lastSelectCountryInfo.getAreaName();
        }
    }


    /**
     * Fills the letter list first if it is empty, then creates the popup on the first call or
     * refreshes it on later ones, and shows it.
     */
    public void showMultiScreen() {
        if (letterList == null || letterList.isEmpty()) {
            getCountryInfoList();
        }

        if (mAreaSlideMenu == null) {
            mAreaSlideMenu = (UMAreaLetterSlideMenu) new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            if (mAreaSlideMenu != null) {
                                // Resets the menu to letter A and takes focus again, so the next
                                // opening starts at the top.
                                mAreaSlideMenu.setCurrentLetter("A");
                                mAreaSlideMenu.requestFocus();
                            }
                        }

                        @Override
                        public void onShow(BasePopupView popupView) {
                        }
                    })
                    .asCustom(new UMAreaLetterSlideMenu(mContext, letterList)
                            .setDelegate(new UMAreaLetterSlideMenu.AreaLetterSlideMenuDelegate() {
                                @Override
                                public void onItemAreaMenuSelected(CountryInfoBean info) {
                                    // Every pick from the menu goes through areaMenuSelected.
                                    areaMenuSelected(info);
                                }
                            }));
        } else {
            // The existing popup gets the freshly built letter list rather than a new instance.
            mAreaSlideMenu.updateData(letterList);
        }

        if (mAreaSlideMenu != null) {
            mAreaSlideMenu.setFocusable(true);
            mAreaSlideMenu.show();
        }
    }

    /**
     * Closes the menu, then stops if the pick has the same code and domain abbreviation as the
     * last selection, so re-picking the current country makes no request and shows no dialog.
     * TextUtils.equals treats two nulls as equal.
     */
    private void areaMenuSelected(CountryInfoBean selectCountryInfo) {
        if (selectCountryInfo == null) {
            BCLLog.e("selectCountryInfo == null");
            return;
        }
        if (mAreaSlideMenu != null && mAreaSlideMenu.isShow()) {
            mAreaSlideMenu.dismiss();
        }
        if (lastSelectCountryInfo != null && TextUtils.equals(lastSelectCountryInfo.getCode(), selectCountryInfo.getCode())
                && TextUtils.equals(lastSelectCountryInfo.getDomainAbbreviation(), selectCountryInfo.getDomainAbbreviation())) {
            return;
        }

        // The config list is always requested from this fixed domain, whatever the picked country.
        getAreaConfigAndFinish(selectCountryInfo, "p2p.area.example");
    }

    private void getAreaConfigAndFinish(CountryInfoBean selectCountryInfo, String domain) {
        TDDataSDK tdDataSDK = new TDDataSDK();
        tdDataSDK.setWebServerUrl("http://" + domain + ":7000");

        // Both callbacks hide this dialog first, so it closes whatever the outcome.
        mFragment.showMyProgressDialog();

        tdDataSDK.getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String content) {
                mFragment.hiddenProgressDialog();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("ret")) {
                        int ret = object.getInt("ret");
                        if (ret == 0) {
                            ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                            // Unlike init, missing content or areaList still goes on to finish
                            // with the configs already stored.
                            JSONObject contentObject = object.optJSONObject("content");
                            if (contentObject == null) {
                                BCLLog.e("content == null");
                                setResultAndFinish(selectCountryInfo);
                                return;
                            }

                            JSONArray jsonArray = contentObject.optJSONArray("areaList");
                            if (jsonArray == null) {
                                BCLLog.e("jsonArray == null");
                                setResultAndFinish(selectCountryInfo);
                                return;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Null entries are skipped, but a missing required key throws,
                                // drops the whole list and falls through to the catch.
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                if (jsonObject != null) {
                                    AreaConfig areaConfig = new AreaConfig();
                                    areaConfig.setAreaName(jsonObject.getString("areaName"));
                                    areaConfig.setRealDomain(jsonObject.getString("domainName"));
                                    areaConfig.setDomainIp(jsonObject.getString("domainName"));
                                    areaConfig.setCode(jsonObject.getString("code"));
                                    areaConfig.setTls(jsonObject.getInt("tls"));
                                    areaConfig.setType(jsonObject.getInt("type"));
                                    areaConfig.setAbbreviations(jsonObject.getString("abbreviations"));
                                    areaConfig.setCloudPayDomain(jsonObject.optString("cloudPayDomain"));
                                    areaConfig.setP2pWebDomain(jsonObject.optString("p2pWebDomain"));
                                    areaConfig.setP2pServerType(jsonObject.optInt("p2pServerType"));
                                    areaConfig.setAlarmCenterDomain(jsonObject.optString("alarmCenterDomain"));
                                    areaConfigs.add(areaConfig);
                                }
                            }
                            // Saved without the recheck that init does.
                            AreaUtil.saveAreaConfigs(mContext, areaConfigs);
                        }
                    }
                } catch (Exception e) {
                    BCLLog.e("getAreaConfigList onFailed : " + e.getMessage());
                    e.printStackTrace();
                }
                // Every path ends here, so the selection is applied even when the response is
                // unusable.
                setResultAndFinish(selectCountryInfo);
            }

            @Override
            public void onFailed(int error) {
                mFragment.hiddenProgressDialog();
                BCLLog.e("getAreaConfigList onFailed : " + error);
                // A network failure also applies the selection, using whatever configs are already
                // stored.
                setResultAndFinish(selectCountryInfo);
            }
        });
    }

    /**
     * 完成选择并退出
     */
    private void setResultAndFinish(CountryInfoBean selectCountryInfo) {
        // If no config list is stored, it returns early: nothing is saved, the listener is not
        // called and no dialog appears.
        ArrayList<AreaConfig> areaConfigList = AreaUtil.getAreaConfigs(mContext);
        if (areaConfigList == null) {
            BCLLog.e("areaConfigs == null");
            return;
        }

        AreaConfig selectAreaConfig = null;
        boolean compareAreaConfig = false;
        // The first config whose match check passes wins; entries that are null or have a null
        // code are skipped.
        for (AreaConfig areaConfig : areaConfigList) {
            if (areaConfig == null || areaConfig.getCode() == null) {
                continue;
            }

            if (AreaUtil.compareAreaConfigAndCountryInfo(areaConfig, selectCountryInfo)) {
                compareAreaConfig = true;
                selectAreaConfig = areaConfig;
                break;
            }
        }

        BCLLog.i("compareAreaConfig:" + compareAreaConfig);

        // 获取不到则使用当前地址
        if (!compareAreaConfig) {
            // With no match, it falls back to the currently saved config.
            selectAreaConfig = AreaUtil.getAreaConfig(mContext);
        }

        // 依然为空则使用默认
        if (selectAreaConfig == null) {
            // Last fallback: type 0, TLS 1, with the fixed domain as both real domain and IP.
            selectAreaConfig = new AreaConfig();
            selectAreaConfig.setType(0);
            selectAreaConfig.setRealDomain("p2p.area.example");
            selectAreaConfig.setDomainIp("p2p.area.example");
            selectAreaConfig.setTls(1);
        }

        // When the inner-net state is on and its domain is non-empty, it forces type 1000 and that
        // domain; an empty domain leaves the config unchanged.
        boolean isSelectTestArea = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        String serverDomain = AppTestInnerNetUtil.getAppInnerNetDomain(mContext);
        BCLLog.e("initSDK()", "SelectCountryUtil isSelectTestArea ===" + isSelectTestArea);
        BCLLog.e("initSDK()", "SelectCountryUtil serverDomain ===" + serverDomain);
        if (isSelectTestArea) {
            if (!TextUtils.isEmpty(serverDomain)) {
                selectAreaConfig.setType(1000);
                selectAreaConfig.setRealDomain(serverDomain);
                selectAreaConfig.setDomainIp(serverDomain);
            }
        }

        // These three fields are what getCountryInfoList compares on its next call to find the
        // selection again.
        if (selectCountryInfo != null) {
            selectAreaConfig.setRealCode(selectCountryInfo.getCode());
            selectAreaConfig.setAreaName(selectCountryInfo.getAreaName());
            selectAreaConfig.setDomainAbbreviation(selectCountryInfo.getDomainAbbreviation());
        }

        // Saved before setCountry runs; the callback then records the ali-area flag.
        AreaUtil.saveAreaConfig(mContext, selectAreaConfig);
        AreaUtil.setCountry(selectAreaConfig, new TDSDKListener.TDSelectCountryCallback() {
            @Override
            public void onCountrySelect(TDCountry tdCountry, boolean isChina) {
                AreaUtil.saveAliArea(mContext, true);
            }
        });
        // If the system language is "en" and the locale country is "US", the tag passed on is
        // "en-US".
        String country = Locale.getDefault().getCountry();
        String str = BCLStringUtils.format("%s-%s", SystemUtil.getSystemLanguage(), country);
        AreaUtil.setAliLanguage(str);
        AreaUtil.saveCountryBean(mContext, selectCountryInfo);


        StatisticManager.getInstance().onEvent(mContext, "UM", "key_um_onclick", "value_um_switch_area_confirm");

        // The listener is not called for a null country, although the config is still saved and
        // the dialog still shown.
        if (mListener != null && selectCountryInfo != null) {
            mListener.onSelect(selectCountryInfo.getAreaName());
        }

        // Shown only after everything has been saved, so an exit from the dialog keeps the new
        // area.
        showAreaChangeDialog();

    }

    /**
     * At most one dialog is kept; each new one dismisses the previous.
     */
    private AssCustomDialog deviceDialog;

    /**
     * Replaces any earlier dialog with a one-button notice that cannot be cancelled by touching
     * outside it. If the layout is missing it returns without showing anything.
     */
    private void showAreaChangeDialog() {
        dismissChangeAreaDialog();

        deviceDialog = new AssCustomDialog(mContext, R.layout.cw_dialog_ass_one_but_alert);
        View view = deviceDialog.getLayout();
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        deviceDialog.setCanceledOnTouchOutside(false);

        TextView msg = view.findViewById(R.id.msg);
        msg.setText(BCLStringUtils.getString(R.string.um_setting_area_change_tips));
        TextView dialog_ok = view.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits one second on a new thread, then on the main thread hides the progress
                // dialog and exits the app.
                deviceDialog.dismiss();
                mFragment.showMyProgressDialog();
                // Exit the app after a short delay so the new area takes effect on restart
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                mFragment.hiddenProgressDialog();
                                AppRunUtil.exitApp();
                            }
                        })
                        .subscribe();

            }
        });
        // Focus starts on OK so key navigation lands on the only button.
        dialog_ok.requestFocus();
        // Swallow the back key so the dialog cannot be skipped
        dialog_ok.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; every other key returns false and is
                // handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        deviceDialog.show();
        // Set again after show, repeating the setting made before show.
        deviceDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Closes the dialog if one was created; calling it again on an already dismissed dialog is
     * harmless.
     */
    private void dismissChangeAreaDialog() {
        if (deviceDialog != null) {
            deviceDialog.dismiss();
        }
    }

}
