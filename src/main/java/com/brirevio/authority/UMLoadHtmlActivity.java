/*
 * Shows an HTML page in a WebView under a title bar, and the integer tag extra picks which page: a
 * local asset page, a URL passed in the intent, the bundled PDF viewer, or privacy and permission
 * pages whose addresses come from TDDataSDK. initView sets up the WebView, then loadUrlWithTag
 * resolves an address through getHtmlUrl and hands it to an OnGetHtmlCallBack, which resets the
 * title and loads it. TDWebViewClient sends clicked links that carry a backend URL key back
 * through loadUrlWithTag, and retitles each page as it starts by matching local file names. The
 * loading dialog shows on page start and hides after loadSuccessDelay or on any error, and back
 * navigation walks the WebView history first.
 */
package com.brirevio.authority;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 描述:加载h5
 */
@Route(path = "/usermodel/authority/UMLoadHtmlActivity")
public class UMLoadHtmlActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read once in initVariables, with 2 as the default when the extra is missing. initView reads
     * it for the file-access switches, the back button and title, so it must be filled before
     * initView runs.
     */
    private int tag;//0 无网络提示页;1 隐私声明 2. 用户协议 3. 第三方SDK隐私声明（后台URL） 4 权限获取策略 5 个人信息列表 100/103 网页 101 权限帮助 102 pdf
    public WebView mWebView;
    /**
     * Only loadNoNetWorkUrl writes this; the other paths pass their URL straight to the callback.
     */
    private String webUrl = "";

    private LinearLayout backL;//返回
    private LinearLayout llTitle;//标题
    private TextView textTitle;

    /**
     * A non-null mCustomView means a full-screen view from onShowCustomView is showing;
     * onHideCustomView clears it and calls the saved callback.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Container for the full-screen view, visible only while mCustomView is set.
     */
    private FrameLayout webRoot;
    /**
     * Title extra; when non-empty it is shown first, and initTitle reuses it for tags 100 and 103.
     */
    private String title;
    //本地连接的标识
    private static String HTML_FILE_NAME_POLICY_SDK = "wsp2p/privacy/policy_sdk";
    private static String HTML_FILE_NAME_POLICY_PERMISSIONS = "wsp2p/privacy/policy_permissions";
    private static String HTML_FILE_NAME_PRIVACY_RELATED = "wsp2p/privacy/privacy_related";
    private static String HTML_FILE_NAME_PERSONAL_LIST = "wsp2p/privacy/personal_list";
    /**
     * This name is a prefix of the SDK and permissions names, so resetTitleByURL must test it
     * after them or those pages would get the privacy statement title.
     */
    private static String HTML_FILE_NAME_POLICY = "wsp2p/privacy/policy";


    //后台url标识
    private final static String URL_PRIVACY = "/wsp2p/privacy/";
    /**
     * Each key is searched as a substring of a clicked link; a match makes
     * shouldOverrideUrlLoading fetch a fresh address for tag 1, 3, 4 or 5 instead of following the
     * link.
     */
    private static String URL_PRIVACY_STATEMENT = "SS_PRIVACY_STATEMENT_URL";//隐私声明/wsp2p/privacy/policy
    private static String URL_PRIVACY_SDK = "SS_PRIVACY_SDK_URL";//第三方SDK隐私声明/wsp2p/privacy/policy_sdk
    private static String URL_PRIVACY_PERMISSIONS = "SS_PRIVACY_PERMISSIONS_URL";//权限获取策略/wsp2p/privacy/policy_permissions
    private static String URL_PERSONAL_INFO_LIST = "SS_PERSONAL_INFO_LIST_URL";//个人信息列表/wsp2p/privacy/personal_list



    /**
     * 页面加载成功后延迟多久(毫秒)消失加载框 避免一些页面上的图片等正在加载的内容出来前就消失加载框
     */
    private long loadSuccessDelay = 500l;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {
        // With no extra, tag 2, the user agreement, falls to the else branch of getHtmlUrl and is
        // fetched through loadPrivacyUrl.
        tag = getIntent().getIntExtra("tag", 2);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void addListener() {
        // backL is assigned in initView, so this needs initView to have run first.
        backL.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_load_html_activity;
    }

    @Override
    protected void onDetach() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        backL = (LinearLayout) findViewById(R.id.ll_back);
        llTitle = (LinearLayout) findViewById(R.id.layout_title);
        textTitle = (TextView) findViewById(R.id.text_title);

        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//防止html文件中，有http请求时，webView显示空白
        mWebView.getSettings().setJavaScriptEnabled(true); //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        mWebView.getSettings().setDefaultFontSize(15);
        //设置支持缩放
        mWebView.getSettings().setSupportZoom(true);
        //设置可访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        // File-URL cross access is on only for tag 102, where pdf.html from assets gets the
        // product URL as its query string; every other tag keeps both switches off.
        boolean pdfPage = tag == 102;
        //pdf页面允许file协议页面中的Javascript访问其它本地文件
        mWebView.getSettings().setAllowFileAccessFromFileURLs(pdfPage);
        //pdf页面允许file协议页面中的Javascript访问任意来源的资源
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(pdfPage);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //使用内置的缩放机制
        mWebView.getSettings().setBuiltInZoomControls(true);
        //隐藏缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);
        //使页面获得焦点，防止点击无响应
        mWebView.requestFocus();
        //缩小内容以适应屏幕宽度
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置此属性，可任意比例缩放
        mWebView.getSettings().setUseWideViewPort(true);
        //DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);

        // 隐藏水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        // 隐藏竖直滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new TDWebViewClient());
        webRoot = (FrameLayout) findViewById(R.id.video_fullView);

        // Handles load progress and the full-screen view that page video can request.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // onPageFinished also schedules a hide, so one load can call hiddenProgressDialog
                // more than once.
                if (newProgress >= 100) {
                    //要延迟 loadSuccessDelay 隐藏加载框，避免一些页面上的图片等正在加载的内容出来前就消失加载框
                    Observable.timer(loadSuccessDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    hiddenProgressDialog();
                                }
                            }).subscribe();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                mWebView.setVisibility(View.INVISIBLE);
                //如果一个视图已经存在，那么立刻终止并新建一个
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // Add the custom view to its container.
                webRoot.addView(view);
                // Kept so onHideCustomView can remove it and notify the matching callback.
                mCustomView = view;
                mCustomViewCallback = callback;
                webRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                // A hide with no full-screen view showing changes nothing.
                if (mCustomView == null) {
                    return;
                }
                // 退出全屏
                mCustomView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                webRoot.removeView(mCustomView);
                mCustomView = null;
                webRoot.setVisibility(View.GONE);
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                }
                mWebView.setVisibility(View.VISIBLE);
                super.onHideCustomView();
            }
        });

        // Page script can call window.android.finishActivity() to close this screen.
        mWebView.addJavascriptInterface(new HtmlJavaScript(), "android");

        // A title extra wins at first, but the success callback in loadUrlWithTag calls initTitle
        // again before loading, so for tags 1, 2, 3 and 5 the string resource replaces it.
        if (TextUtils.isEmpty(title)) {
            initTitle(tag);
        } else {
            textTitle.setText(title);
        }
        loadUrlWithTag(tag);
    }

    /**
     * The parameter shadows the field, so rerouted links load another page while the back button
     * and file-access settings keep following the tag from the intent. Only onGetHtmlSuccess is
     * overridden, so a failed fetch shows the base class toast.
     */
    public void loadUrlWithTag(int tag) {
        getHtmlUrl(tag, new OnGetHtmlCallBack() {
            @Override
            public void onGetHtmlSuccess(String url) {
                initTitle(tag);//加载url前重设title
                loadLocalHtml(url);
            }
        });
    }

    public void initTitle(int tag) {
        // Tag 100 has no break: it hides the title bar and then falls into 103, which sets the
        // text to title. Tags 0, 4 and 101, and any tag not listed, leave the current text.
        switch (tag) {
            case 0:
                break;
            case 100:
                llTitle.setVisibility(View.GONE);
            case 103:
                textTitle.setText(title);
                break;
            case 101:
                //权限说明
                break;
            case 1:
                textTitle.setText(BCLStringUtils.getString(R.string.um_title_privacy_statement));
                break;
            case 2:
                textTitle.setText(BCLStringUtils.getString(R.string.um_title_user_agreement));
                break;
            case 3:
                textTitle.setText(BCLStringUtils.getString(R.string.um_privacy_sdk));
                break;
            case 4:
                //权限获取策略
                break;
            case 5:
                textTitle.setText(BCLStringUtils.getString(R.string.um_personal_info_list));
                break;

        }
    }

    public void loadLocalHtml(String url) {
        // An empty result is logged and dropped, so the WebView keeps whatever it showed.
        if (TextUtils.isEmpty(url)) {
            BCLLog.e("TextUtils.isEmpty(webUrl)");
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * 根据type获取html url
     *
     * @param type
     * @param callBack
     */
    private void getHtmlUrl(int type, OnGetHtmlCallBack callBack) {
        // Tags 0, 100, 101, 102 and 103 have their own sources; every other value asks the SDK
        // with that number as its URL type.
        if (type == 0) {
            //网络错误提示页
            loadNoNetWorkUrl(callBack);
        } else if (type == 100 || type == 103) {
            loadWebUrl(callBack);
        } else if (type == 101) {
            //权限帮助网页提示
            loadPermissionHelpUrl(callBack);
        } else if (type == 102) {
           //pdf帮助
            String url = "file:///android_asset/pdf.html?" + getIntent().getStringExtra("productUrl");
            if (callBack != null) {
                callBack.onGetHtmlSuccess(url);
            }
            loadSuccessDelay = 2000l;

        } else {
            loadPrivacyUrl(type, callBack);
        }
    }


    /**
     * An empty WEB_URL extra loads nothing and shows no failure toast.
     */
    private void loadWebUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadWebUrl:callBack == null");
            return;
        }
        String url = getIntent().getStringExtra("WEB_URL");
        if (!TextUtils.isEmpty(url)) {
            callBack.onGetHtmlSuccess(url);
        }
    }


    /**
     * 加载无网络错误提示页
     *
     */
    private void loadNoNetWorkUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadNoNetWorkUrl:callBack == null");
            return;
        }
        String country = getResources().getConfiguration().locale.getCountry();
        // Only the "CN" country gets the Chinese page; any other country, empty included, gets the
        // English one.
        if (country.equals("CN")) { //中文
            webUrl = "file:///android_asset/help_networkerror_tip.html"; //android自带本地url
        } else {
            webUrl = "file:///android_asset/help_networkerror_tip_en.html"; //android自带本地url
        }
        if (callBack != null) {
            callBack.onGetHtmlSuccess(webUrl);
        }
    }

    /**
     * 根据type从后台获取不同的Html地址
     *
     * @param type
     * @param onGetHtmlCallBack
     */
    private void loadPrivacyUrl(int type, final OnGetHtmlCallBack onGetHtmlCallBack) {
        if (onGetHtmlCallBack == null) {
            BCLLog.e("loadPrivacyUrl:callBack == null");
            return;
        }
        // For example, tag 2 on a US locale sends the soft type, "2" and "US"; an empty country
        // sends "00".
        String softType = String.valueOf(AppMacro.getIdentifySoftType());
        String urlType = String.valueOf(type);
        String country = getResources().getConfiguration().locale.getCountry();
        String codeID = "00";//国家码为空时的默认值
        if (!TextUtils.isEmpty(country)) {
            codeID = country;
        }


        // The address comes back in the listener; onFailed routes to onGetHtmlFail, which by
        // default shows a toast.
        TDDataSDK.getInstance().getPrivacyUrl(softType, urlType, codeID, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(final String privacyUrl) {

                if (onGetHtmlCallBack != null) {
                    onGetHtmlCallBack.onGetHtmlSuccess(privacyUrl);
                }
            }

            @Override
            public void onFailed(final int errorCode) {

                if (onGetHtmlCallBack != null) {
                    onGetHtmlCallBack.onGetHtmlFail();
                }
            }
        });
    }

    /**
     * 加载权限获取帮助提示页
     *
     */
    private void loadPermissionHelpUrl(OnGetHtmlCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("loadPrivacyUrl:callBack == null");
            return;
        }
        // Fixed key that picks the help page; unlike loadPrivacyUrl, no country is sent.
        String permissionHelpType = "ANDROID_PERMISSION_HELP";//获取权限帮助固定参数
        TDDataSDK.getInstance().getPermissionUrl(AppMacro.getIdentifySoftType(), permissionHelpType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(final String url) {
                if (callBack != null) {
                    callBack.onGetHtmlSuccess(url);
                }
            }

            @Override
            public void onFailed(final int i) {
                if (callBack != null) {
                    callBack.onGetHtmlFail();
                }
            }
        });
    }

    /**
     * 获取Html的回调接口
     */
    abstract class OnGetHtmlCallBack {

        void onGetHtmlSuccess(String url) {
        }


        /**
         * Default failure handling shows a short toast; loadUrlWithTag keeps this default.
         */
        void onGetHtmlFail() {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.lm_get_protocol_failed));
        }


    }


    /**
     * Exposed to page script under the name "android" in initView.
     */
    public class HtmlJavaScript {
        @JavascriptInterface
        public void finishActivity() {
            UMLoadHtmlActivity.this.finish();
        }
    }

    public class TDWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an empty URL is left to the WebView; every other link is handled here and true
            // is returned.
            if (TextUtils.isEmpty(url)) {
                BCLLog.e("TextUtils.isEmpty(url)");
                return false;
            }
            int target = -1;
            // For example, a link containing "SS_PRIVACY_SDK_URL" sets target 3, so the SDK is
            // asked again with URL type "3". A link with no key is loaded into the same WebView.
            if (url.contains(URL_PRIVACY_STATEMENT)) {
                target = 1;//隐私声明
            } else if (url.contains(URL_PRIVACY_SDK)) {
                target = 3;//第三方SDK隐私声明（后台URL）
            } else if (url.contains(URL_PRIVACY_PERMISSIONS)) {
                target = 4;//权限获取策略（后台URL）
            } else if (url.contains(URL_PERSONAL_INFO_LIST)) {
                target = 5;//个人信息列表（后台URL）
            }

            if (target != -1) {
                //后台网页链接按类型重新获取地址并加载
                loadUrlWithTag(target);
            } else {
                if (view != null) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The title is reset from the URL before the loading dialog appears.
            resetTitleByURL(url);
            showMyProgressDialog();
        }

        /**
         * Hides the dialog loadSuccessDelay ms after the page finishes: 500 by default, 2000 for
         * the PDF page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //要延迟 loadSuccessDelay 隐藏加载框，避免一些页面上的图片等正在加载的内容出来前就消失加载框
            Observable.timer(loadSuccessDelay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            hiddenProgressDialog();
                        }
                    }).subscribe();
        }

        /**
         * A load error hides the dialog at once, without waiting for loadSuccessDelay.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            hiddenProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            hiddenProgressDialog();
        }

        /**
         * The base implementation cancels the load, and the dialog is hidden at once.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            hiddenProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // Tag 103 closes the screen straight away and ignores history; other tags step back
            // through the WebView history first.
            if (tag == 103) {
                finish();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView == null) {
            return super.onKeyDown(keyCode, event);
        }
        //点击返回键，如果webview有历史记录，返回上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据Html url 重新设置标题
     */
    private void resetTitleByURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Pages that match no name, and the privacy settings page, keep their current title.
        if (url.contains(HTML_FILE_NAME_POLICY_SDK)) {
            //Html: 第三方SDK隐私声明（本地文件）
            initTitle(3);
        } else if (url.contains(HTML_FILE_NAME_PERSONAL_LIST)) {
            //Html: 个人信息列表（本地文件）
            initTitle(5);
        } else if (url.contains(HTML_FILE_NAME_POLICY_PERMISSIONS)) {
            //Html: 权限获取策略（本地文件）
            initTitle(4);
        } else if (url.contains(HTML_FILE_NAME_PRIVACY_RELATED)) {
            //Html: 用户隐私设置（本地文件）不修改标题
        } else if (url.contains(HTML_FILE_NAME_POLICY)) {
            //Html: 隐私策略声明（本地文件）
            initTitle(1);
        }
    }


}
