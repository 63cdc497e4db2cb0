/*
 * Keeps the user's chosen server region and per-region settings, stored as JSON text in named
 * TDLocalSandboxManage stores, and derives from them the service URL, domain, country code and
 * feature switches. The chosen AreaConfig (store "AREA", key "SELECT_AREA") is the shared state:
 * most queries read it, getDomain writes a default when it is absent, and reCheckAreaConfig
 * refreshes it from the region list that getAreaConfigListByCode downloads and saveAreaConfigs
 * stores. Regions match by substring search for quoted values. The country picker list is read
 * from an asset, localized, filtered, cached in a static field and grouped by first letter for the
 * side bar.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.bean.LogStateBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.widget.AreaSideBar;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域验证工具类
 * <p>
 * 根据不同的区域解析出不同的域名
 */

public class AreaUtil {

    public static String CN_DOMAIN = "CN"; //中国域名缩写
    public static final String CN_CODE = "86"; //中国域名编码
    /**
     * getAreaJson drops list entries whose code equals this value unless both isSupportYLLocation
     * and isSupportRegionSelection are on.
     */
    public static final String YL_CODE = "98"; //伊朗域名编码
    /**
     * Compared with AreaConfig.getType(); getDomain writes AREA_AUTO for its default, and
     * reCheckAreaConfig never overwrites the domain or type of an AREA_TEST region.
     */
    public static final int AREA_AUTO = 0; //自动区域类型
    public static final int AREA_CHINA = 1; //中国区域类型
    public static final int AREA_AMARICA = 2;//美洲
    public static final int AREA_EUROPE = 3;//欧洲
    public static final int AREA_MUMBAI = 4;//孟买
    public static final int AREA_DUBAI = 5;//迪拜
    public static final int AREA_KOREA = 6;//韩国
    public static final int AREA_VN = 7;//越南
    public static final int AREA_AUS = 8;//澳洲
    public static final int AREA_TEST = 1000; //测试区域类型

    /**
     * SERVER_ADDRESS_CHINA is what isCN and getCurAppLuaType test for; SERVER_ADDRESS_PUBLISH is
     * the fallback domain and IP written by getDomain.
     */
    public static final String SERVER_ADDRESS_CHINA = "china.p2p.example"; //中国大陆 域名地址
    public static final String SERVER_ADDRESS_TEST = "10.30.50.201"; //测试环境用
    public static final String SERVER_ADDRESS_PUBLISH = "publish.p2p.example"; //正式环境
    public static final String SERVER_ADDRESS_EUROPE = "europe.p2p.example"; //欧洲域名地址
    public static final String SERVER_ADDRESS_DUBAI = "dubai.p2p.example"; //迪拜域名地址
    public static final String SERVER_ADDRESS_TURKEY = "turkey.p2p.example"; //土耳其域名地址
    public static final String SERVER_ADDRESS_AMARICA = "america.p2p.example"; //美洲域名地址
    public static final String SERVER_ADDRESS_BOMBAY = "bombay.p2p.example"; //孟买域名地址
    public static final String SERVER_ADDRESS_MUMBAI = "mumbai.p2p.example"; //孟买域名地址
    public static final String SERVER_ADDRESS_KOR = "korea.p2p.example"; //韩国域名地址
    public static final String SERVER_ADDRESS_VN = "vn.p2p.example"; //越南域名地址
    public static final String SERVER_ADDRESS_AUS = "aus.p2p.example"; //澳洲域名地址

    /**
     * Return values of getCurAppLuaType.
     */
    public static final int LUA_CN = 1; //中文简体Lua类型
    public static final int LUA_CN_F = 2; //中文繁体Lua类型
    public static final int LUA_EN = 3; //英文Lua类型
    public static final int LUA_IR = 4; //波斯语类型
    public static final int LUA_IT = 5; //意大利语类型
    public static final int LUA_KR = 6; //韩语类型
    public static final int LUA_NL = 7; //荷兰语类型
    public static final int LUA_RU = 8; //俄语类型
    public static final int LUA_TR = 9; //土耳其语类型
    public static final int LUA_AE = 10; //阿拉伯语类型

    public static final int MSG_WHAT_FINISH = 22;
    /**
     * Asset read once by getAreaJson and then kept in lastCountryConfig.
     */
    private static final String AREA_LIST_JSON_FILE = "cl_area_list.json";
    /**
     * Null until the first getAreaJson call, then holds the filtered and localized list
     * re-serialized as JSON; every later call starts from this text, so entries removed once stay
     * removed for the life of the process.
     */
    private static String lastCountryConfig = null;
    /**
     * 是否切换区域
     */
    public static boolean TD_TO_AI_AREA_IS_CHANGE = false;
    /**
     * 真实地域。
     */
    public static String PARSE_REAL_AREA_DOMAIN = "";

    /**
     * 需解析的真实地域（大区的域名）。
     */
    public static String PARSE_REAL_AREA_PARSE_SERVER_NAME = "";

    /**
     * 获取当前手机语言类型
     *
     * @return Lua类型
     */
    public static int getCurAppLuaType() {
        // Reads the locale from the top activity's configuration, unlike the other locale checks
        // here, which use Locale.getDefault().
        Resources resources = ActivityUtils.getTopActivity().getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;

        // The two Chinese checks run before the domain check, so a zh locale always gets a Chinese
        // type: zh-CN and zh-HK give LUA_CN, and only country TW gives LUA_CN_F.
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            return LUA_CN;
        }
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            return LUA_CN_F;
        }
        // For every non-Chinese locale this wins over the language table, e.g. language "ru" with
        // the China domain returns LUA_EN, not LUA_RU.
        if (PARSE_REAL_AREA_DOMAIN.equals(SERVER_ADDRESS_CHINA)) {//当为大陆地区时，提供英文版lua文件
            return LUA_EN;
        }

        if (locale.getLanguage().equals("en")) {
            return LUA_EN;
        } else if (locale.getLanguage().equals("fa")) {
            return LUA_IR;
        } else if (locale.getLanguage().equals("it")) {
            return LUA_IT;
        } else if (locale.getLanguage().equals("ko")) {
            return LUA_KR;
        } else if (locale.getLanguage().equals("nl")) {
            return LUA_NL;
        } else if (locale.getLanguage().equals("ru")) {
            return LUA_RU;
        } else if (locale.getLanguage().equals("tr")) {
            return LUA_TR;
        } else if (locale.getLanguage().equals("ar")) {
            return LUA_AE;
        }
        // Languages not listed, such as "es", fall back to LUA_EN.
        return LUA_EN;
    }

    /**
     * 获取认证服务器地址
     *
     * @param context 上下文
     * @return null-未保存区域。 其他-具体对象
     */
    public static AreaConfig getAreaConfig(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return null;
        }
        // saveAreaConfig(null) writes "", so a cleared selection also returns null here, the same
        // as one never saved.
        String jsonStr = TDLocalSandboxManage.getInstance("AREA").getString("SELECT_AREA", "");
        if ("".equals(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed text; it is not caught here and reaches the
        // caller.
        return gson.fromJson(jsonStr, AreaConfig.class);
    }


    /**
     * 获取 WEB_SERVICE_URL
     */
    public static String getWebServiceUrl(Context context) {
        // 获取实际的服务器地址
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Overwrites the shared AppMacro.WEB_SERVICE_URL on every call, so other readers of that
        // field see whatever the latest call derived: protocol prefix + real domain + port suffix.
        if (areaConfig != null) {
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        } else { //默认为p2p的地址
            // With no saved region the P2P default is used and nothing is persisted, unlike
            // getDomain, which saves a default config.
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
        }
        return AppMacro.WEB_SERVICE_URL;
    }

    /**
     * 获取实际服务器域名大类简称：例如：CN 等等
     */
    public static String getDomainAbbreviation(Context context) {
        // Returns "" both when no region is saved and when context is null, since getAreaConfig
        // returns null for either.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig != null) {
            return areaConfig.getDomainAbbreviation();
        }
        return "";
    }

    /**
     * 获取实际使用的区域信息域名，未保存时保存并返回默认域名
     *
     * @param context 上下文
     */
    public static String getDomain(Context context) {
        AreaConfig config = getAreaConfig(context);
        // A saved config missing either the real domain or the domain IP counts as absent and is
        // replaced by the default below.
        if (config != null
                && config.getRealDomain() != null
                && config.getDomainIp() != null) {
            BCLLog.e("TEST", "real domain ===" + config.getRealDomain());
            return config.getRealDomain();
        } else {
            String cfg = "null";
            if (config != null) {
                // Serialization is only for the log line; any exception is swallowed so logging
                // never blocks the fallback.
                try { //解析log的方式。
                    cfg = new Gson().toJson(config);

                } catch (Exception ex) {
                }
            }
            BCLLog.a("getDomain---areaConfig:" + cfg);

            // Default region: AUTO type, publish address as both domain and IP, TLS 1. Once saved,
            // getAreaConfig returns it, so isCN turns false (AUTO with a non-China domain) where
            // it returned true before anything was saved.
            AreaConfig autoConfig = new AreaConfig();
            autoConfig.setType(AREA_AUTO);
            autoConfig.setRealDomain(AreaUtil.SERVER_ADDRESS_PUBLISH);
            autoConfig.setDomainIp(AreaUtil.SERVER_ADDRESS_PUBLISH);
            autoConfig.setTls(1);
            // With a null context saveAreaConfig only logs, so the publish address is returned but
            // not stored and the next call takes this branch again.
            AreaUtil.saveAreaConfig(context, autoConfig);
            return AreaUtil.SERVER_ADDRESS_PUBLISH;
        }

    }

    /**
     * 获取保存的国家或地区信息
     */
    public static CountryInfoBean getCountryBean(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return null;
        }
        // Selected country lives in its own store, separate from the selected region; an empty
        // value, including one written by saveCountryBean(null), means none.
        String jsonStr = TDLocalSandboxManage.getInstance("COUNTRY_BEAN").getString("SELECT_COUNTRY", "");
        if ("".equals(jsonStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, CountryInfoBean.class);
    }


    /**
     * 获取code，优先查询选的国家或地区，找不到则走传统方式
     *
     * @param context
     * @return code
     */
    public static String getCountryCode(Context context) {
        if (context == null) return "";

        // When isSupportGjPhone is false the code is "" even if a country was explicitly chosen.
        if (!isSupportGjPhone(context)) return "";

        // Priority: explicitly saved country first, then the saved region's real code, else "".
        CountryInfoBean bean = getCountryBean(context);
        if (bean != null) {
            return bean.getCode();
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config != null) {
            return config.getRealCode();
        }
        return "";
    }

    /**
     * 保存选中的国家或地区信息
     */
    public static void saveCountryBean(Context context, CountryInfoBean countryBean) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        String AreaJson = "";
        // A null bean is written as "", which getCountryBean reads as no selection, so this also
        // clears it.
        if (countryBean != null) {
            Gson gson = new Gson();
            AreaJson = gson.toJson(countryBean);
        }
        TDLocalSandboxManage.getInstance("COUNTRY_BEAN").put("SELECT_COUNTRY", AreaJson);
    }

    /**
     * 保存以选中区域
     */
    public static void saveAreaConfig(Context context, AreaConfig areaConfig) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        String AreaJson = "";
        // A null config is written as "", clearing the selection for getAreaConfig.
        if (areaConfig != null) {
            BCLLog.a("Currently selected region code：" + areaConfig.getRealCode() + ", domain name：" + areaConfig.getRealDomain());

            Gson gson = new Gson();
            AreaJson = gson.toJson(areaConfig);
        }
        TDLocalSandboxManage.getInstance("AREA").put("SELECT_AREA", AreaJson);
    }

    /**
     * 数据库缓存的AreaConfig与登录信息中获取到的TDCountry比较
     *
     * @param config      AreaConfig
     * @param tdCountry   TDCountry
     * @return true-相同  false-不同
     */
    public static boolean compareAreaConfigAndTDCountry(AreaConfig config, TDCountry tdCountry) {
        boolean result = false;

        if (config != null && tdCountry != null) {

            // Any null argument or a config without a code yields false.
            if(config.getCode() == null)
            {
                return false;
            }

            // Matching is a substring search for quoted values, so the config's code text is
            // expected to hold quoted entries: with code ["86","852"] and tdCountry.code "86" it
            // searches for "86" in quotes and finds it, while quoting stops "8" from matching
            // inside "86". A null field becomes the text "null" in quotes.
            String seaCode = "\"" + tdCountry.code + "\"";
            String seaAbbreviations = "\"" + tdCountry.domainAbbreviation + "\"";
            String urlAbbreviations = config.getAbbreviations();
            if (config.getCode().indexOf(seaCode) != -1) {
                // An empty abbreviations string accepts any abbreviation; otherwise the quoted
                // domainAbbreviation, e.g. "CN" in quotes, must appear in it.
                if (TextUtils.isEmpty(urlAbbreviations) || (urlAbbreviations.indexOf(seaAbbreviations) != -1))
                    result = true;
            }

        }
        return result;
    }

    /**
     * 数据库缓存的AreaConfig与countryInfoBean比较
     *
     * @param config      AreaConfig
     * @param countryInfoBean   CountryInfoBean
     * @return true-相同  false-不同
     */
    public static boolean compareAreaConfigAndCountryInfo(AreaConfig config, CountryInfoBean countryInfoBean) {
        boolean result = false;

        // Same quoted-substring rule as compareAreaConfigAndTDCountry, with code and abbreviation
        // taken from the CountryInfoBean.
        if (config != null && countryInfoBean != null) {
            if(config.getCode() == null)
            {
                return false;
            }

            String seaCode = "\"" + countryInfoBean.getCode() + "\"";
            String seaAbbreviations = "\"" + countryInfoBean.getDomainAbbreviation() + "\"";
            String urlAbbreviations = config.getAbbreviations();
            if (config.getCode().indexOf(seaCode) != -1) {
                if (TextUtils.isEmpty(urlAbbreviations) || (urlAbbreviations.indexOf(seaAbbreviations) != -1))
                    result = true;
            }

        }
        return result;
    }

    /**
     * 获取数据库缓存AreaConfig
     *
     * @param context 上下文
     * @return list集合
     */
    public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
        // Never returns null; a null context gives an empty list.
        ArrayList<AreaConfig> list = new ArrayList<>();
        if (context == null) {
            BCLLog.e("context == null");
            return list;
        }

        // A cached list with no "abbreviations" text at all is ignored and the asset is used
        // instead; an empty store value is handled the same way.
        String areaList = TDLocalSandboxManage.getInstance("AREA").getString("AREA_LIST", "");
        boolean haveAbbreviations = areaList.contains("abbreviations");
        BCLLog.i("haveAbbreviations:" + haveAbbreviations);

        if ("".equals(areaList) || !haveAbbreviations) {
            // The asset list is not written back, so every call re-reads the asset until
            // saveAreaConfigs stores a list. Required keys use getString and getInt, which throw
            // when missing; the catch then keeps the entries parsed so far. Optional keys fall
            // back to "" or 0.
            areaList = FileUtils.readAssetConfig(context, "codeToArea");
            if (!TextUtils.isEmpty(areaList)) {
                try {
                    JSONArray jsonArray = new JSONArray(areaList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        AreaConfig areaConfig = new AreaConfig();
                        areaConfig.setAreaName(jsonObject.getString("areaName"));
                        areaConfig.setRealDomain(jsonObject.getString("domainName"));
                        areaConfig.setDomainIp(jsonObject.getString("domainName"));
                        areaConfig.setCode(jsonObject.getString("code"));
                        areaConfig.setAbbreviations(jsonObject.getString("abbreviations"));
                        areaConfig.setTls(jsonObject.getInt("tls"));
                        areaConfig.setType(jsonObject.getInt("type"));
                        areaConfig.setCloudPayDomain(jsonObject.optString("cloudPayDomain"));
                        areaConfig.setP2pWebDomain(jsonObject.optString("p2pWebDomain"));
                        areaConfig.setP2pServerType(jsonObject.optInt("p2pServerType"));
                        areaConfig.setAlarmCenterDomain(jsonObject.optString("alarmCenterDomain"));
                        list.add(areaConfig);
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }

            return list;
        } else {
            try {
                // The cache is an array of strings, each a Gson-serialized AreaConfig as written
                // by saveAreaConfigs, so each item is read with getString and parsed separately;
                // on JSONException the entries parsed so far are kept.
                JSONArray jsonArray = new JSONArray(areaList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String areaConfig = jsonArray.getString(i);
                    Gson gson = new Gson();
                    AreaConfig config = gson.fromJson(areaConfig, AreaConfig.class);
                    list.add(config);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 保存数据库缓存区域信息
     *
     * @param context 上下文
     * @param cfgs    集合列表
     */
    public static void saveAreaConfigs(Context context, List<AreaConfig> cfgs) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Items are put as JSON strings rather than nested objects, which is why getAreaConfigs
        // reads them back with getString. An empty list stores "[]", which lacks "abbreviations",
        // so reading falls back to the asset.
        JSONArray array = new JSONArray();
        Gson gson = new Gson();

        for (AreaConfig areaConfig : cfgs) {
            String item = gson.toJson(areaConfig);
            array.put(item);
        }

        TDLocalSandboxManage.getInstance("AREA").put("AREA_LIST", array.toString());
    }

    /**
     * Resolves a host name or literal to IPv4 text when one exists: the first address from
     * getByName if it is IPv4, else the first IPv4 among getAllByName. If none is IPv4, the last
     * address scanned is returned (IPv6 text); unknown hosts give "". Resolving a name may block
     * on DNS.
     */
    public static String getInetAddress(String ipv4) {
        String ipAddress = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(ipv4);
            ipAddress = inetAddress.getHostAddress();
            if (inetAddress instanceof Inet4Address) {
                ipAddress = inetAddress.getHostAddress();
                BCLLog.e("instanceof Inet4Address  : " + ipAddress);
                return ipAddress;
            }
            for (InetAddress address : InetAddress.getAllByName(ipv4)) {
                ipAddress = address.getHostAddress();
                BCLLog.e("for IPAddress  : " + ipAddress);
                if (address instanceof Inet4Address) {
                    BCLLog.e("for instanceof Inet4Address  : " + ipAddress);
                    return ipAddress;
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
        return ipAddress;
    }

    /**
     * 根据保存的AreaConfig对象，验证获取是否为中国大陆地区
     *
     * @param context 上下文
     * @return true-是中国大陆地区 false-不是中国大陆地区
     */
    public static boolean isCN(Context context) {
        AreaConfig config = AreaUtil.getAreaConfig(context);
        // No saved region is treated as mainland China.
        if (config == null) {
            //默认为true
            return true;
        }
        //是否为国内地址
        return config.getType() == AREA_CHINA
                || (config.getType() == AREA_AUTO
                && config.getRealDomain().equals(SERVER_ADDRESS_CHINA))
                || (config.getType() == AREA_TEST
                && config.getDomainAbbreviation().equals("CN"));
    }

    //是否支持国际手机号
    public static boolean isSupportGjPhone(Context context) {
        AreaConfig config = AreaUtil.getAreaConfig(context);

        // Uses the list saved by setSupportPhoneArea, falling back to the "supportPhoneArea" asset
        // when empty; this fallback is not saved here, setFailedSupportPhoneArea does that.
        String areaJson = getSupportPhoneCountry(context);

        if (areaJson == null || areaJson.equals("")) {
            areaJson = FileUtils.readAssetConfig(context, "supportPhoneArea");
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(areaJson);

            // Permissive defaults: no saved region or an empty array both give true; text that is
            // not a JSON array gives false through the catch.
            if (config == null || jsonArray.length() == 0) {
                return true;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are compared with equals against the abbreviation, so only string
                // elements can match, e.g. ["CN","US"] with abbreviation "US" returns true.
                if (config.getDomainAbbreviation().equals(jsonArray.get(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 是否主动选择区号数据库缓存
     *
     * @param context 上下文
     * @return true-主动选择 false-默认选择
     */
    public static boolean isSelectAliArea(Context context) {

        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }

        // Separate store "select_area"; false until saveAliArea has written true.
        boolean result = TDLocalSandboxManage.getInstance("select_area").getBoolean("is_select_area", false);

        return result;

    }

    /**
     * 保存区域选择状态
     *
     * @param context        上下文
     * @param isSelectAliArea 是否选择区域 true-主动选择 false-默认选择
     */
    public static void saveAliArea(Context context, boolean isSelectAliArea) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        TDLocalSandboxManage.getInstance("select_area").put("is_select_area", isSelectAliArea);

    }

    /**
     * 设置阿里国际化语种
     *
     * @param languageF 语种
     */
    public static void setAliLanguage(String languageF) {
        // Null or empty input leaves the SDK language unchanged.
        if (TextUtils.isEmpty(languageF)) {
            BCLLog.e("TextUtils.isEmpty(languageF)");
            return;
        }

        TDEasySDK.getInstance().setAliLanguage(languageF);
    }

    /**
     * Copies real code, abbreviation and area name from the region into a TDCountry and hands it
     * to TDEasySDK together with the caller's callback.
     */
    public static void setCountry(AreaConfig config, TDSDKListener.TDSelectCountryCallback selectCountryCallback) {
        TDCountry country = new TDCountry();
        country.code = config.getRealCode();
        country.domainAbbreviation = config.getDomainAbbreviation();
        country.areaName = config.getAreaName();
        TDEasySDK.getInstance().setCountry(country, selectCountryCallback);
    }

    /**
     * 获取区域配置列表，并存到数据库
     *
     * @param context
     */
    public static void getAreaConfigListByCode(final Context context) {

        // Asynchronous; onFailed does nothing, so the stored list and region stay as they were
        // when the request fails.
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only ret 0 is accepted. Required keys use getString and getInt; one missing
                    // field throws and aborts the whole update with nothing saved, unlike the
                    // asset path in getAreaConfigs, which keeps a partial list.
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                        ArrayList<AreaConfig> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONObject("content").getJSONArray("areaList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            AreaConfig areaConfig = new AreaConfig();
                            areaConfig.setAreaName(jsonObject1.getString("areaName"));
                            areaConfig.setRealDomain(jsonObject1.getString("domainName"));
                            areaConfig.setDomainIp(jsonObject1.getString("domainName"));
                            areaConfig.setCode(jsonObject1.getString("code"));
                            areaConfig.setTls(jsonObject1.getInt("tls"));
                            areaConfig.setType(jsonObject1.getInt("type"));
                            areaConfig.setAbbreviations(jsonObject1.getString("abbreviations"));
                            areaConfig.setCloudPayDomain(jsonObject1.optString("cloudPayDomain"));
                            areaConfig.setP2pWebDomain(jsonObject1.optString("p2pWebDomain"));
                            areaConfig.setP2pServerType(jsonObject1.optInt("p2pServerType"));
                            areaConfig.setAlarmCenterDomain(jsonObject1.optString("alarmCenterDomain"));
                            list.add(areaConfig);
                        }
                        // Must run before reCheckAreaConfig, which reads the list back through
                        // getAreaConfigs to compare against the saved region.
                        AreaUtil.saveAreaConfigs(context, list);

                        TD_TO_AI_AREA_IS_CHANGE = AreaUtil.reCheckAreaConfig(context);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {

            }
        });

    }

    /**
     * 与本地缓存进行对比
     *
     * @param context
     * @return 区域域名是否发生变化
     */
    public static boolean reCheckAreaConfig(Context context) {
        // Returns true only when a matching list entry carries a different domain and the saved
        // region is not AREA_TEST; every other case, including a null context, returns false.
        if (context == null) {
            return false;
        }
        boolean compareAreaConfig = false;
        List<AreaConfig> list1 = getAreaConfigs(context);
        AreaConfig realAreaConfig = AreaUtil.getAreaConfig(context);

        // Without a saved region nothing is compared or written.
        if (realAreaConfig != null) {
            for (AreaConfig areaConfig : list1) {
                // Only the first matching entry is applied because of the break below; the list
                // entry is passed first because its code and abbreviations hold the quoted sets
                // being searched.
                if (areaConfig != null && compareAreaConfigAndAreaConfig(areaConfig, realAreaConfig)) {
                    // Evaluated before the fields are copied, so it compares against the old
                    // domain.
                    if (!areaConfig.getRealDomain().equals(realAreaConfig.getRealDomain()) && realAreaConfig.getType() != AREA_TEST) {
                        compareAreaConfig = true;

                    }
                    // Abbreviations, code, TLS and cloud pay domain are always refreshed; type,
                    // domain and IP are refreshed only for non-test regions.
                    realAreaConfig.setAbbreviations(areaConfig.getAbbreviations());
                    realAreaConfig.setCode(areaConfig.getCode());
                    realAreaConfig.setTls(areaConfig.getTls());

                    realAreaConfig.setCloudPayDomain(areaConfig.getCloudPayDomain());

                    if (realAreaConfig.getType() != AREA_TEST) {
                        realAreaConfig.setType(areaConfig.getType());
                        realAreaConfig.setRealDomain(areaConfig.getRealDomain());
                        realAreaConfig.setDomainIp(areaConfig.getDomainIp());
                    }

                    // 区域域名一样时，获取新p2p服务器信息更新到内存和沙盒 支持不同种服务器切换
                    if (areaConfig.getRealDomain().equals(realAreaConfig.getRealDomain())) {
                        BCLLog.i("reCheckAreaConfig same realDomain");
                        BCLLog.a( "reCheckAreaConfig same realDomain");

                        realAreaConfig.setP2pWebDomain(areaConfig.getP2pWebDomain());
                        // The p2p web domain is updated regardless, but the SDKs are rebuilt only
                        // when the server type changes, e.g. old 0 and new 1 reinitializes and
                        // also starts the P2PPro SDK.
                        if (areaConfig.getP2pServerType() != realAreaConfig.getP2pServerType()) {
                            BCLLog.i("reCheckAreaConfig different p2pServerType old = " + realAreaConfig.getP2pServerType()
                                    + ", new = " + areaConfig.getP2pServerType());
                            BCLLog.a("reCheckAreaConfig different p2pServerType old = " + realAreaConfig.getP2pServerType()
                                    + ", new = " + areaConfig.getP2pServerType());
                            realAreaConfig.setP2pServerType(areaConfig.getP2pServerType());
                            initTDDataSDKAndP2PProSDK(context, realAreaConfig);
                        }
                    } else {
                        BCLLog.i("reCheckAreaConfig different realDomain old = " + realAreaConfig.getRealDomain() + ", new = " + areaConfig.getRealDomain());
                        BCLLog.a( "reCheckAreaConfig different realDomain old = " + realAreaConfig.getRealDomain() + ", new = " + areaConfig.getRealDomain());
                    }

                    // Saved even when nothing changed.
                    AreaUtil.saveAreaConfig(context, realAreaConfig);
                    break;
                }
            }
        }
        // The logged value is the negation of the value returned.
        BCLLog.i("reCheckAreaConfig compareAreaConfig:" + !compareAreaConfig);
        BCLLog.a( "reCheckAreaConfig compareAreaConfig:" + !compareAreaConfig);
        return compareAreaConfig;
    }

    /**
     * Rebuilds TDDataSDK state, and the P2PPro SDK for server type 1, from a region; nothing
     * happens without a non-empty real domain.
     */
    private static void initTDDataSDKAndP2PProSDK(Context context, AreaConfig areaConfig) {
        if (areaConfig == null) {
            return;
        }
        String domain = areaConfig.getRealDomain();
        if (domain == null || "".equals(domain)) {
            return;
        }

        // 获取native的证书。
        CertInfo certInfo = new CertInfo();

        String webDomainWithPort = areaConfig.getP2pWebDomain();
        if (!StringUtils.isEmpty(webDomainWithPort)) {
            TDEasySDK.getInstance().getCertInfo(certInfo, webDomainWithPort);
            OkHttpTool.getInstance().setCertInfo(certInfo); // 设置证书
        }

        String p2pUrl = "https://" + areaConfig.getP2pWebDomain() + ":443";

        int p2pServerType = areaConfig.getP2pServerType();
        String alarmDomain = areaConfig.getAlarmCenterDomain();

        // An empty alarm center domain falls back to AppMacro.WEB_ALARM_CENTER_URL before being
        // wrapped in https and port 443.
        if (TextUtils.isEmpty(alarmDomain)) {
            alarmDomain = AppMacro.WEB_ALARM_CENTER_URL;
        }

        String alarmUrl = "https://" + alarmDomain + ":443";

        // Starts IP resolution before the SDK init; its result reaches TDDataSDK later through
        // setP2PDomainIP.
        setDomainIp(context, p2pServerType, areaConfig.getP2pWebDomain(), domain);

        BCLLog.e("initSDK()", "initTDDataSDKAndP2PProSDK  p2pServerType ===" + p2pServerType);
        BCLLog.e("initSDK()", "initTDDataSDKAndP2PProSDK  p2pServerType ===" + p2pServerType);
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + domain, AppMacro.NETWORK_PROTOCOL_PORT,
                certInfo, p2pServerType, p2pUrl, AppMacro.getIdentifySoftType(),
                com.blankj.utilcode.util.AppUtils.getAppVersionName());
        TDDataSDK.getInstance().setAlarmCenterWebUrl(alarmUrl);

        // Server type 1 is the only value that starts the P2PPro SDK; the same value chooses which
        // host setDomainIp resolves.
        if (p2pServerType == 1) {
            TDEasySDK.getInstance().initP2PProSDK(context, p2pUrl, certInfo);
        }
    }

    /**
     * 获取域名对应的 IP 地址
     * @param domain
     * @return
     */
    public static String getDomainIP(String domain) {
        // Returns the first address getByName yields, IPv4 or IPv6, unlike getInetAddress, which
        // prefers IPv4; null when the host is unknown. May block on DNS.
        try {
            InetAddress address = InetAddress.getByName(domain);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置域名解析后的 IP
     */
    public static void setDomainIp(Context context,
                                   int p2pServerType,
                                   String p2pWebDomain,
                                   String domain) {
        final int DOMAIN_RESOLUTION_ENABLE_TRUE = 1;

        // Only the stored value 1 enables resolution; an unset switch (-1), 0 or a null context
        // clears the IP with "".
        int domainResolutionEnable = getDomainResolutionEnable(context);

        if (domainResolutionEnable == DOMAIN_RESOLUTION_ENABLE_TRUE) {
            // The DNS lookup runs on an IO thread because it blocks; a failed lookup yields null,
            // which is passed on to setP2PDomainIP as is.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    // Server type 1 resolves the p2p web domain, any other type resolves the main
                    // domain.
                    return p2pServerType == 1 ? getDomainIP(p2pWebDomain) : getDomainIP(domain);
                }

                @Override
                public void onSuccess(String result) {
                    TDDataSDK.getInstance().setP2PDomainIP(result);
                }
            });
        } else {
            TDDataSDK.getInstance().setP2PDomainIP("");
        }
    }

    /**
     * Same quoted-substring rule as the other comparisons; argument order matters, since the code
     * and abbreviations sets come from the first argument and the searched real code and
     * abbreviation from the second.
     */
    public static boolean compareAreaConfigAndAreaConfig(AreaConfig areaConfig, AreaConfig realAreaConfig) {
        boolean result = false;

        if (areaConfig != null && realAreaConfig != null) {

            if(areaConfig.getCode() == null)
            {
                return false;
            }

            String seaCode = "\"" + realAreaConfig.getRealCode() + "\"";
            String seaAbbreviations = "\"" + realAreaConfig.getDomainAbbreviation() + "\"";
            String urlAbbreviations = areaConfig.getAbbreviations();
            if (areaConfig.getCode().indexOf(seaCode) != -1) {
                if (TextUtils.isEmpty(urlAbbreviations) || (urlAbbreviations.indexOf(seaAbbreviations) != -1))
                    result = true;
            }

        }

        return result;
    }

    /**
     * 是否需要退出登录
     *
     * @param context 上下文
     * @return true-需要退出 false-不需要退出
     */
    public static boolean isNeedLogout(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }

        // Store "AREA_LOGOUT"; false until setLogout writes true.
        boolean result = TDLocalSandboxManage.getInstance("AREA_LOGOUT").getBoolean("LOGOUT", false);

        return result;
    }

    /**
     * 设置退出状态
     *
     * @param context 上下文
     * @param result true-退出 false-不需要退出
     */
    public static void setLogout(Context context, boolean result) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        TDLocalSandboxManage.getInstance("AREA_LOGOUT").put("LOGOUT", result);
    }

    /**
     * 是否选择区号
     * @param context 上下文
     * @return true-区号不为空
     */
    public static boolean isSelectArea(Context context) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Needs both a non-empty code and a non-empty abbreviation on the saved region; no saved
        // region gives false.
        return areaConfig != null && !TextUtils.isEmpty(areaConfig.getCode()) && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation());
    }

    /**
     * Looks up by domain abbreviation, case-insensitively, in the localized list from getAreaJson
     * and returns the first entry that has abbreviation, code and name all non-empty; entries
     * missing any of them are skipped. No match gives null.
     */
    public static CountryInfoBean getCountryInfoByNum(Context context,String dominAbbreviation){
        String areaJson = getAreaJson(context);
        if (!TextUtils.isEmpty(areaJson)) {
            try {
                JSONArray jsonArray = new JSONArray(areaJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String domainAbbreviation = jsonObject.optString("domainAbbreviation");
                    String code = jsonObject.optString("code");//区域编码
                    String areaName = jsonObject.optString("areaName");//区域名称

                    if (!TextUtils.isEmpty(domainAbbreviation) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(areaName)) {
                        // A null argument throws here, which the catch turns into a null result.
                        if (dominAbbreviation.equalsIgnoreCase(domainAbbreviation)) {
                            CountryInfoBean  countryInfoBean = new CountryInfoBean();
                            countryInfoBean.setCode(code);
                            countryInfoBean.setDomainAbbreviation(domainAbbreviation);
                            countryInfoBean.setAreaName(areaName);
                            return countryInfoBean;
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断国家简写标识是否在区域表中
     * @param context   上下文
     * @param dominAbbreviation  国家简写标识
     * @return true-包含在区域表中
     */
    public static boolean isContainCountryDomain(Context context,String dominAbbreviation){

        // Same scan as getCountryInfoByNum, returning only whether a complete entry matches; null
        // or empty input returns false without reading the list.
        if(TextUtils.isEmpty(dominAbbreviation)){
            return false;
        }
        String areaJson = getAreaJson(context);
        if (!TextUtils.isEmpty(areaJson)) {
            try {
                JSONArray jsonArray = new JSONArray(areaJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String domainAbbreviation = jsonObject.optString("domainAbbreviation");
                    String code = jsonObject.optString("code");//区域编码
                    String areaName = jsonObject.optString("areaName");//区域名称

                    if (!TextUtils.isEmpty(domainAbbreviation) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(areaName)) {
                        if (dominAbbreviation.equalsIgnoreCase(domainAbbreviation)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取按首字母分组的国家或地区列表
     * @param context
     * @return
     */
    public static List<CountryInfoBean> getCountryInfoList(Context context) {

        // Builds a sectioned picker list: for each side bar letter in order, every country whose
        // key starts with it (ignoring case) is appended, and whatever matches no letter goes at
        // the end under "#".
        String areaJson = getAreaJson(context);
        if (!TextUtils.isEmpty(areaJson)) {
            try {
                Gson gson = new Gson();
                ArrayList<CountryInfoBean> areaBeanList = gson.fromJson(areaJson, new TypeToken<List<CountryInfoBean>>() {
                }.getType());
                if (areaBeanList == null)
                    return Collections.emptyList();
                //待处理集合,用来#标记
                ArrayList<CountryInfoBean> handleList = (ArrayList<CountryInfoBean>) areaBeanList.clone();
                List<CountryInfoBean> result = new ArrayList<>();
                //简体中文则根据拼音首字母进行筛选
                String start = "";
                // True for any zh language, including zh-TW, so the pinyin field is the sort key
                // then; other languages use the first character of the area name.
                if (isSimplifiedCNLocale()) {
                    for (int i = 0; i < AreaSideBar.filterSupport.length; i++) {
                        String letter = AreaSideBar.filterSupport[i];
                        for (int j = 0; j < areaBeanList.size(); j++) {
                            CountryInfoBean countryInfo = areaBeanList.get(j);

                            if (countryInfo == null) {
                                BCLLog.e("countryInfoBean == null");
                                // A null bean or empty key aborts grouping and returns the whole
                                // parsed list in source order; beans already handled keep the
                                // letters set so far.
                                return areaBeanList;
                            }
                            String pinyin = countryInfo.getPinyin();
                            if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return areaBeanList;
                            }
                            String firstLetter = pinyin.substring(0, 1);
                            if (letter.equalsIgnoreCase(firstLetter)) {
                                handleList.remove(countryInfo);
                                countryInfo.setStartLetter(letter);
                                if (!start.equalsIgnoreCase(letter)) {
                                    countryInfo.setShowHeader(true);
                                }
                                result.add(countryInfo);
                                start = letter;
                            }
                        }
                    }
                } else {//其他语言根据区域名称第一个字符进行筛选
                    for (int i = 0; i < AreaSideBar.filterSupport.length; i++) {
                        String letter = AreaSideBar.filterSupport[i];
                        for (int j = 0; j < areaBeanList.size(); j++) {
                            CountryInfoBean countryInfo = areaBeanList.get(j);
                            if (countryInfo == null) {
                                BCLLog.e("countryInfoBean == null");
                                return areaBeanList;
                            }
                            String areaName = countryInfo.getAreaName();
                            if (TextUtils.isEmpty(areaName) || areaName.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return areaBeanList;
                            }
                            String firstLetter = areaName.substring(0, 1);
                            if (letter.equalsIgnoreCase(firstLetter)) {
                                handleList.remove(countryInfo);
                                countryInfo.setStartLetter(letter);
                                if (!start.equalsIgnoreCase(letter)) {
                                    countryInfo.setShowHeader(true);
                                }
                                result.add(countryInfo);
                                start = letter;
                            }
                        }
                    }
                }
                // Leftovers keep their source order under "#", and only the first of them gets a
                // header.
                if (handleList.size() > 0) {
                    for (int k = 0; k < handleList.size(); k++) {
                        CountryInfoBean countryInfo = handleList.get(k);
                        if(countryInfo != null){
                            countryInfo.setStartLetter("#");
                            if (k == 0) {
                                countryInfo.setShowHeader(true);
                            }
                            result.add(countryInfo);
                        }
                    }
                }

                return result;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty list when the asset is missing or parsing fails.
        return Collections.emptyList();
    }

    /**
     * 根据配置文件读取是否显示伊朗区域
     * @return 是否支持显示
     */
    public static boolean isSupportYLLocation(){
        // Only the value 1 counts as supported; a missing app config or function status gives
        // false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null){
                return functionStatus.getSupportYLLocation() == 1;
            }
        }
        return false;
    }

    /**
     * 根据配置文件读取是否显示土耳其区域
     * @return 是否支持显示
     */
    public static boolean isSupportTMLocation(){
        // Same 1-means-on rule for the TM flag.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null){
                return functionStatus.getSupportTMLocation() == 1;
            }
        }
        return false;
    }

    /**
     * 根据配置文件读取是否显示权限辅助
     * @return 是否支持显示
     */
    public static boolean isSupportPermissionHelp() {
        // Same 1-means-on rule for the permission help flag.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null){
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null){
                return functionStatus.getSupportPermissionHelp() == 1;
            }
        }
        return false;
    }

    private static String getAreaJson(Context context) {
        // The asset is read only on the first call; later calls start from the cached, already
        // processed text.
        if(lastCountryConfig == null){
            lastCountryConfig = FileUtils.readAssetContent(context,AREA_LIST_JSON_FILE);
        }

        try {
            Gson gson = new Gson();
            // Each call re-parses the text, renames entries via
            // AreaConstant.getStringResIdByPinyin (0 means no resource, name kept) and
            // BCLStringUtils, then filters and writes the result back to the cache.
            List<CountryInfoBean> areaBeanList = gson.fromJson(lastCountryConfig, new TypeToken<List<CountryInfoBean>>() {
            }.getType());

            Iterator<CountryInfoBean> iterator = areaBeanList.iterator();
            while (iterator.hasNext()){
                CountryInfoBean bean = iterator.next();

                if (bean == null){
                    continue;
                }
                int resIdByPinyin = AreaConstant.getStringResIdByPinyin(bean.getPinyin());

                if (resIdByPinyin != 0) {
                    String areaString = BCLStringUtils.getString(resIdByPinyin);
                    bean.setAreaName(areaString);
                }

                //需求控制
                if(!isSupportYLLocation() || !isSupportRegionSelection()){//不支持显示伊朗区域
                    if (YL_CODE.equals(bean.getCode())){
                        iterator.remove();
                    }
                }
            }

            lastCountryConfig = gson.toJson(areaBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastCountryConfig;
    }


    /**
     * 判断当前语言环境下国家或地区列表是否支持筛选功能
     *
     * @return
     */
    public static boolean isCountrySupportFilter() {
        // Depends only on the language, so zh-TW also supports filtering.
        if (isSimplifiedCNLocale() || isENLocale() || isESLocale() || isNLLocale() || isPLLocale()) {
            return true;
        }
        return false;
    }

    /**
     * 中文环境
     *
     * @return
     */
    public static boolean isSimplifiedCNLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        // Checks only the language, so zh-TW and zh-HK also return true.
        if (locale.getLanguage().equals("zh")) {
            return true;
        }
        return false;
    }

    /**
     * 中国环境
     *
     * @return
     */
    public static boolean isCNLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        // Checks only the country, e.g. en-CN returns true and zh-TW returns false.
        if (TextUtils.equals(locale.getCountry(), "CN")) {
            return true;
        }

        return false;
    }
    private static boolean isENLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        if (locale.getLanguage().equals("en")) {
            return true;
        }
        return false;
    }

    private static boolean isESLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        if (locale.getLanguage().equals("es")) {
            return true;
        }
        return false;
    }

    private static boolean isNLLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        if (locale.getLanguage().equals("nl")) {
            return true;
        }
        return false;
    }

    private static boolean isPLLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null)
            return false;
        if (locale.getLanguage().equals("pl")) {
            return true;
        }
        return false;
    }

    /**
     * 查找字母列表中是否有字母对应的头位置
     *
     * @param letter          侧边栏文字
     * @param countryInfoList 国家信息列表
     * @return 如果没有则返回-1
     */
    public static int getHeaderPosition(String letter, List<CountryInfoBean> countryInfoList) {
        if (countryInfoList == null) {
            BCLLog.e("countryInfoList == null");
            return -1;
        }

        // Returns the index of the first header bean for the letter, comparing case-insensitively;
        // with getCountryInfoList output, "#" finds the first leftover entry.
        for (int i = 0; i < countryInfoList.size(); i++) {
            CountryInfoBean bean = countryInfoList.get(i);
            if (bean.isShowHeader() && bean.getStartLetter().equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存国外手机支持的地区
     * @param context 上下文
     * @param areas 国外手机支持地区集合
     */
    public static void setSupportPhoneArea(Context context, String areas) {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Stored as given; isSupportGjPhone parses it as a JSON array of abbreviations.
        TDLocalSandboxManage.getInstance("SUPPORT_GJPHONE").put("SUPPORT_GJPHONE_AREA", areas);

    }

    /**
     * 获取国外手机支持的地区
     * @param context
     * @return 国外手机支持的地区集合
     */
    public static String getSupportPhoneCountry(Context context) {
        String supportPhoneAreas = "";

        if (context == null) {
            BCLLog.e("context == null");
            return supportPhoneAreas;
        }

        supportPhoneAreas = TDLocalSandboxManage.getInstance("SUPPORT_GJPHONE").getString("SUPPORT_GJPHONE_AREA", "");

        return supportPhoneAreas;
    }

    /**
     * 本地缓存的国外手机支持的地区为空，则存入内置的配置列表
     *
     * @param context 上下文
     */
    public static void setFailedSupportPhoneArea(Context context){
        // Seeds the store from the asset only when it is empty, so a list already saved is never
        // overwritten.
        if(TextUtils.isEmpty(getSupportPhoneCountry(context))){
            setSupportPhoneArea(context,FileUtils.readAssetConfig(context, "supportPhoneArea"));
        }
    }

    /**
     * 保存支持游客模式列表
     *
     */
    public static void setSupportVisitorArea(Context context, String areas) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Stored as given; isSupportVisitor parses it as a JSON array of abbreviations.
        TDLocalSandboxManage.getInstance("SUPPORT_VISITOR_AREA").put("SUPPORT_VISITOR_AREA", areas);
    }

    /**
     * 获取游客模式列表
     *
     */
    public static String getSupportVisitorArea(Context context) {
        String areas = "";
        if (context == null) {
            BCLLog.e("context == null");
            return areas;
        }
        areas = TDLocalSandboxManage.getInstance("SUPPORT_VISITOR_AREA").getString("SUPPORT_VISITOR_AREA", "");
        return areas;
    }

    public static boolean isSupportVisitor(Context context) {
        AreaConfig realAreaConfig = AreaUtil.getAreaConfig(context);
        String areaJson = getSupportVisitorArea(context);
        // Restrictive, unlike isSupportGjPhone: an empty list, no saved region or an empty array
        // all give false, and there is no asset fallback.
        if (TextUtils.isEmpty(areaJson)){
            BCLLog.e("isSupportVisitor... Area is empty");
            return false;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(areaJson);
            if (realAreaConfig == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportVisitor...realAreaConfig == null || jsonArray == null || jsonArray.length() == 0");
                return false;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString turns non-string elements into text before the comparison, e.g. ["CN"]
                // with abbreviation "CN" returns true.
                String optString = jsonArray.optString(i);
                if (TextUtils.equals(realAreaConfig.getDomainAbbreviation(), optString)) {//支持情况
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取解析后的日志对象、描述见{@link LogStateBean}
     *
     * @return 日志对象
     */
    public static LogStateBean getParseLogInfo(Context context) {
        LogStateBean logStateBean = new LogStateBean();

        //根据上传配置获取自动上传配置命令
        String logStateArray = getLogStateInfo(context);

        JSONArray jsonArray = null;
        try {

            // The stored value is a positional array: indexes 0 to 4 set five flags, extra
            // elements are ignored and missing ones keep the bean's defaults; optInt gives 0 for a
            // non-numeric item. For example [1,0,1,1,0] sets the first, third and fourth flags to
            // 1.
            if (!TextUtils.isEmpty(logStateArray)) {
                jsonArray = new JSONArray(logStateArray);

                if (jsonArray.length() == 0) {
                    BCLLog.e("parseLogInfo...jsonArray == null || jsonArray.length() == 0");
                    return logStateBean;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == 0) { //是否开启操作日志
                        logStateBean.setIsStartActionLog(jsonArray.optInt(i));
                    }

                    if (i == 1) { //操作日志是否上传服务器
                        logStateBean.setIsUploadActionLog(jsonArray.optInt(i));
                    }

                    if (i == 2) { //操作日志是否上传给用户
                        logStateBean.setIsUploadActionLogToUser(jsonArray.optInt(i));
                    }

                    if (i == 3) { //是否开启普通日志
                        logStateBean.setIsStartLogToUser(jsonArray.optInt(i));
                    }

                    if (i == 4) { //日志是否上传到用户
                        logStateBean.setIsUploadLogToUser(jsonArray.optInt(i));
                    }

                }

                return logStateBean;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A new bean is returned even for empty or invalid text, never null.
        return logStateBean;
    }


    /**
     * 保存日志上传配置信息
     *
     * @param context  上下文
     * @param isSelect 日志上传配置信息
     */
    public static void saveLogStateInfo(Context context, String isSelect) {

        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Stored as given; getParseLogInfo expects a JSON array of numbers.
        TDLocalSandboxManage.getInstance("UPLOAD_LOG_STATE_INFO").put("UPLOAD_LOG_STATE_INFO", isSelect);
    }


    /**
     * 获取日志上传配置信息
     *
     * @param context 上下文
     * @return 日志上传配置信息
     */
    private static String getLogStateInfo(Context context) {
        String result = "";

        if (context == null) {
            BCLLog.e("context == null");
            return result;
        }

        result = TDLocalSandboxManage.getInstance("UPLOAD_LOG_STATE_INFO").getString("UPLOAD_LOG_STATE_INFO", "");

        return result;
    }

    /**
     * 保存域名解析开关，1为开启，0为关闭。任何其他值都是关闭。
     *
     * @param context 上下文
     * @param value   域名解析开关，1为开启，0为关闭。任何其他值都是关闭。
     */
    public static void saveDomainResolutionEnable(Context context, int value) {
        if (context == null) {
            return;
        }
        final String KEY = "get_domain_ip";
        // Store name and key are the same text; only 1 means enabled to setDomainIp.
        TDLocalSandboxManage.getInstance(KEY).put(KEY, value);
    }

    /**
     * 获取域名解析开关，1为开启，0为关闭。任何其他值都是关闭。
     *
     * @param context 上下文
     * @return 域名解析开关，1为开启，0为关闭。任何其他值都是关闭。
     */
    public static int getDomainResolutionEnable(Context context) {
        if (context == null) {
            return 0;
        }
        final String KEY = "get_domain_ip";
        // Returns -1 when never saved and 0 for a null context; setDomainIp treats both as off.
        return TDLocalSandboxManage.getInstance(KEY).getInt(KEY, -1);
    }

    public static void setNoSupportLoginAliArea(Context context, String areas) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Stored as given in its own store.
        TDLocalSandboxManage.getInstance("NO_SUPPORT_LOGIN_ALI_AREA").put("NO_SUPPORT_LOGIN_ALI_AREA", areas);
    }


    /**
     * 获取不支持阿里登录的区域
     *
     * @param context
     * @return
     */
    public static String getNoSupportLoginAliArea(Context context) {
        String areas = "";
        if (context == null) {
            BCLLog.e("context == null");
            return areas;
        }
        areas = TDLocalSandboxManage.getInstance("NO_SUPPORT_LOGIN_ALI_AREA").getString("NO_SUPPORT_LOGIN_ALI_AREA", "");
        return areas;
    }

    /**
     * 保存服务器返回的versionName
     *
     * @param context
     */
    public static void saveAppVersionName(Context context, String versionName) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("VersionName").put("VersionName", versionName);
    }

    /**
     * 获取服务器返回的versionName
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context, String versionName) {
        String version = "";
        if (context == null) {
            BCLLog.e("context == null");
            return version;
        }
        // Only the stored value is returned; the versionName argument plays no part in the result.
        version = TDLocalSandboxManage.getInstance("VersionName").getString("VersionName", "");
        return version;
    }

    public static void setAliDevisUseJPushAreas(Context context, String areas) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Stored as given; aliDevIsUseJpush parses it as a JSON array.
        TDLocalSandboxManage.getInstance("ALI_SUPPORT_JPUSH").put("ALI_SUPPORT_JPUSH", areas);
    }

    public static String getAliDevisUseJPushAreas(Context context) {
        String areas = "";
        if (context == null) {
            BCLLog.e("context == null");
            return areas;
        }
        areas = TDLocalSandboxManage.getInstance("ALI_SUPPORT_JPUSH").getString("ALI_SUPPORT_JPUSH", "");
        return areas;
    }

    public static boolean aliDevIsUseJpush(Context context) {
        // The app-level switch is checked first; when it is off no stored list is read.
        if (!AppConfigUtil.getInstance().isAliDeviceSupportJpush()) {
            return false;
        }
        AreaConfig realAreaConfig = AreaUtil.getAreaConfig(context);
        String areaJson = AreaUtil.getAliDevisUseJPushAreas(context);
        boolean isRegisterUseJpush = false;
        if (areaJson == null || areaJson.equals("")) {
            return isRegisterUseJpush;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(areaJson);
            // No saved region or an empty array gives false before the "ALL" check below is
            // reached.
            if (realAreaConfig == null || jsonArray.length() == 0) {
                return false;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are compared by their text, so a non-string element can still match the
                // abbreviation.
                String optString = jsonArray.get(i).toString();
                if (TextUtils.equals(realAreaConfig.getDomainAbbreviation(), optString)) {//支持设备Jpush
                    isRegisterUseJpush = true;
                    break;
                }
            }
            // A substring search over the whole array text, so any element containing "ALL", e.g.
            // ["ALL"], enables it for every region.
            if (!isRegisterUseJpush && jsonArray.toString().contains("ALL")) {//设备所有地区都支持极光
                isRegisterUseJpush = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isRegisterUseJpush;
    }

    /**
     * 是否支持登录区域选择
     * 1:支持
     * 0:不支持
     *
     * @return
     */
    public static boolean isSupportRegionSelection() {
        // Only the value 1 counts as on; besides callers elsewhere, getAreaJson uses it to decide
        // whether YL_CODE entries are kept.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportRegionSelection() == 1;
            }
        }
        return false;
    }

    /**
     * 是否支持通过linkCode获取Area：
     * 1:支持
     * 0:不支持
     *
     * @return
     */
    public static boolean isSupportDownloadCodeToArea() {
        // Same 1-means-on rule; a missing app config or function status gives false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportDownloadCodeToArea() == 1;
            }
        }
        return false;
    }
}
