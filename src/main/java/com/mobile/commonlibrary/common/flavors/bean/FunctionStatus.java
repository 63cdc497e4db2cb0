/*
 * Holds one mutable bean of app feature switches and a few string settings, with one getter and
 * one setter per field and no logic between them. Most entries are int flags where, per the field
 * notes, 0 means off and 1 means on. A few carry other codes, such as contactType with 0, 1 or 2,
 * or VideoCoverType with 1 or 2. Strings carry text values such as the area code, record number,
 * album name and SIM recharge link. Nothing is validated or derived: whatever a setter writes is
 * returned unchanged, and toString prints most fields on one line for logging.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * 是否支持对应对应的功能
 */
public class FunctionStatus {
    /**
     * Every int field starts at 0 when the object is built, so a flag that is never written reads
     * as off under the 0/1 convention in these notes.
     */
    private int appBindAliDevice;//是否支持App绑定到阿里登录的账号下
    private int supportAli;
    private int supportSmart;//是否支持智能家居
    private int contactType;//0是邮箱， 1是手机，2是都有
    private int supportCustomAudioList; //是否支持自定义语音列表
    private int hasAdvertisement; //是否支持加载广告页
    private int showWelcome; //是否显示欢迎页面
    private int shareExtensionEnable; //是否支持分享功能，这里指的是分享链接给第三方
    private int cloudEnable; //是否支持云存模块
    /**
     * The spelling is kept as it stands in the field and both accessors, so look it up as
     * supoortInternatCloud; toString does not print this field.
     */
    private int supoortInternatCloud; //是否支持国外云平台的需求  0 ：不支持  1 ： 支持
    private int softType; //软件类型
    private int supportUpdate; //是否支持APP升级
    /**
     * Stays null until a setter writes it, unlike the int fields that start at 0; string
     * concatenation on an unset value yields the text null.
     */
    private String defaultAreaCode; //默认手机区号，一般都是+86
    private int showAboutQR; //是否显示关于中的二维码
    private int autoConnectWifi; // 是否允许扫描出来不配网的连接设备
    private int xiaomiPush; // 是否用小米厂商进行推送
    private int supportTransfer; //是否支持告警信息转发
    private int supportYLLocation; //是否yl地图定位
    private int supportVolumeActivation; //是否支持全量激活接口
    private int supportVolumeChangeIp;//是否支持更换的设备  1 ： 支持
    private int supportDeviceZone;  //是否支持设备区域分组  0 ：不支持  1 ： 支持
    private int supportWifiDevice;// 是否支持WiFi设备配置
    private int needKillOff; // 是否需要在升级之后杀死进程
    private int supportCloudUpdate; //是否支持云存的设备升级
    private int supportSpecialDate; //是否支持特殊的日期格式
    private int supportVisitor;//是否支持游客模式
    private int supportThemeColorSet; //是否支持主题颜色设置
    private int supportDirectlyAddOnlineWifiDevice; // 是否支持直接添加Wifi扫描到的在线设备
    private int supportRealPlayLoading; // 是否支持预览加载loading
    /**
     * Stored as a plain int, so it can hold a count as well as a 0/1 switch; nothing in this class
     * caps it or keeps it from going negative.
     */
    private int freeShareLimit;//是否支持视频分享免流量次数

    private int supportDDNS; //是否支持DDNS功能 0则无此功能 1则有此功能
    private int supportRealPlayInList; //列表是否支持就地播放 0无 1有
    private int supportCommonTools; //是否支持常用工具 0无 1有
    private int supportMinimalistMode;
    /** 1:标准播放模式 2:单窗口播放模式 **/
    private int VideoCoverType;
    private int supportFishEyeMode; //是否支持鱼眼模式 0无 1有
    private int supportHistoricalAccountSelection; //是否支持历史账号选择
    private int supportFingerprintPassword; //是否支持指纹密码
    private int supportGesturePassword; //是否支持手势密码
    private int supportSingleVideoStreamType;
    private int supportShowChannelName; //  是否显示通道名称
    private int supportDiskReservedSpace;
    private int supportNumberOfScreenshots; //是否拍摄指定张数照片
    private int supportSplitSnap; //是否分割截图（单屏播放单画面）
    private int supportVideoTransitionThumbnail; //   是否视频过渡缩略图
    private int supportFaceControl;//是否支持人脸识别
    private int supportAlarmManage; //  是否支持报警设置 防区布防 01
    private int supportTextSpeech;// 是否支持文字对讲 01
    private int supportLiteView;  //是否支持精简版的通道显示样式
    private int supportImmersionStatusBar;//是否支持沉浸状态栏
    private int supportNewViewStyle;//是否支持新视图样式
    private int supportUseHardCoding;//是否使用硬解码
    private int supportStringUpdate;
    /**
     * Reads 0 on a fresh object, so the default sound switch is off until a value is written.
     */
    private int defaultSoundSwitch;//默认声音开关
    private int deviceListPlayDisplayAsLiveView;//设备列表预览显示 0列表 1直播模式
    private int supportRegionSelection;//是否支持服务器区域选择
    private int supportDownloadCodeToArea;//是否支持下载二维码到区域
    private int supportTMLocation;//是否TM地图定位 0 不支持 1支持
    private int supportPermissionHelp; // 是否支持权限辅助界面
    /**
     * Null until set; toString prints it as recordNumber='null' in that case.
     */
    private String recordNumber; //备案号
    private String albumName; // 文件夹名字
    private int supportTDManualAddPage; //手动添加页面的优化，类似AP添加时的文字提示，还要接入密码到下一页
    /**
     * Held as a raw string with no format check; an unset value stays null.
     */
    private String  simRechargeUrl;//SIM卡充值链接
    private int  supportContactService; //是否支持联系客服
    /**
     * Reads 0 until set, and this class supplies no fallback duration, so a countdown taken
     * straight from it would have no length.
     */
    private  int smsCodeTime; //发送短信按钮倒计时时间设置
    private int supportApAdd;//是否支持AP设备手动添加模式支持
    /**
     * Like the other flags it starts at 0, so one-screen HD is off by default unless a value is
     * written.
     */
    private  int defaultOneScreenHD;//默认支持一屏高清
    private int supportNewPlayBackStyle; // 是否支持新的回放界面的风格(双击放大全屏， 全屏有独立的控制面板)
    private int aliDeviceUseJpush;//阿里设备使用极光推送

    /**
     * Getters return the stored field and setters overwrite it with no range check, so a value
     * such as 5 written to a 0/1 flag is kept as given.
     */
    public int getAppBindAliDevice() {
        return appBindAliDevice;
    }

    public void setAppBindAliDevice(int appBindAliDevice) {
        this.appBindAliDevice = appBindAliDevice;
    }

    public int getSupportAli() {
        return supportAli;
    }

    public void setSupportAli(int supportAli) {
        this.supportAli = supportAli;
    }

    public int getSupportSmart() {
        return supportSmart;
    }

    public void setSupportSmart(int supportSmart) {
        this.supportSmart = supportSmart;
    }

    /**
     * Returns whatever was last written; a fresh object gives 0, which the field note maps to
     * email.
     */
    public int getContactType() {
        return contactType;
    }

    /**
     * Any int is accepted, including values outside the 0, 1 and 2 listed on the field, and it is
     * stored unchanged.
     */
    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getSupportCustomAudioList() {
        return supportCustomAudioList;
    }

    public void setSupportCustomAudioList(int supportCustomAudioList) {
        this.supportCustomAudioList = supportCustomAudioList;
    }

    /**
     * Returns an int rather than a boolean, so callers test it with == 1 or != 0; the two tests
     * disagree for a stored value such as 2.
     */
    public int getHasAdvertisement() {
        return hasAdvertisement;
    }

    public void setHasAdvertisement(int hasAdvertisement) {
        this.hasAdvertisement = hasAdvertisement;
    }

    /**
     * Gives 0 on a fresh object, so the welcome page flag is off until configured.
     */
    public int getShowWelcome() {
        return showWelcome;
    }

    public void setShowWelcome(int showWelcome) {
        this.showWelcome = showWelcome;
    }

    public int getShareExtensionEnable() {
        return shareExtensionEnable;
    }

    public void setShareExtensionEnable(int shareExtensionEnable) {
        this.shareExtensionEnable = shareExtensionEnable;
    }

    public int getCloudEnable() {
        return cloudEnable;
    }

    public void setCloudEnable(int cloudEnable) {
        this.cloudEnable = cloudEnable;
    }

    /**
     * The accessor keeps the field's spelling, so a name-based lookup must use
     * getSupoortInternatCloud.
     */
    public int getSupoortInternatCloud() {
        return supoortInternatCloud;
    }

    /**
     * Per the field note only 0 and 1 are meaningful, but any int is stored.
     */
    public void setSupoortInternatCloud(int supoortInternatCloud) {
        this.supoortInternatCloud = supoortInternatCloud;
    }

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public int getSupportUpdate() {
        return supportUpdate;
    }

    public void setSupportUpdate(int supportUpdate) {
        this.supportUpdate = supportUpdate;
    }

    /**
     * Returns null, not an empty string, when the area code was never set.
     */
    public String getDefaultAreaCode() {
        return defaultAreaCode;
    }

    /**
     * Passing null clears the value back to its unset state.
     */
    public void setDefaultAreaCode(String defaultAreaCode) {
        this.defaultAreaCode = defaultAreaCode;
    }

    public int getShowAboutQR() {
        return showAboutQR;
    }

    public void setShowAboutQR(int showAboutQR) {
        this.showAboutQR = showAboutQR;
    }

    public int getAutoConnectWifi() {
        return autoConnectWifi;
    }

    public void setAutoConnectWifi(int autoConnectWifi) {
        this.autoConnectWifi = autoConnectWifi;
    }

    public int getXiaomiPush() {
        return xiaomiPush;
    }

    public void setXiaomiPush(int xiaomiPush) {
        this.xiaomiPush = xiaomiPush;
    }

    public int getSupportTransfer() {
        return supportTransfer;
    }

    public void setSupportTransfer(int supportTransfer) {
        this.supportTransfer = supportTransfer;
    }

    public int getSupportYLLocation() {
        return supportYLLocation;
    }

    public void setSupportYLLocation(int supportYLLocation) {
        this.supportYLLocation = supportYLLocation;
    }

    public int getSupportVolumeActivation() {
        return supportVolumeActivation;
    }

    public void setSupportVolumeActivation(int supportVolumeActivation) {
        this.supportVolumeActivation = supportVolumeActivation;
    }

    /**
     * The field note names only 1 as supported; a fresh object returns 0.
     */
    public int getSupportVolumeChangeIp() {
        return supportVolumeChangeIp;
    }

    public void setSupportVolumeChangeIp(int supportVolumeChangeIp) {
        this.supportVolumeChangeIp = supportVolumeChangeIp;
    }

    public int getSupportDeviceZone() {
        return supportDeviceZone;
    }

    public void setSupportDeviceZone(int supportDeviceZone) {
        this.supportDeviceZone = supportDeviceZone;
    }

    public int getSupportWifiDevice() {
        return supportWifiDevice;
    }

    public void setSupportWifiDevice(int supportWifiDevice) {
        this.supportWifiDevice = supportWifiDevice;
    }

    public int getNeedKillOff() {
        return needKillOff;
    }

    public void setNeedKillOff(int needKillOff) {
        this.needKillOff = needKillOff;
    }

    public int getSupportCloudUpdate() {
        return supportCloudUpdate;
    }

    public void setSupportCloudUpdate(int supportCloudUpdate) {
        this.supportCloudUpdate = supportCloudUpdate;
    }

    public int getSupportSpecialDate() {
        return supportSpecialDate;
    }

    public void setSupportSpecialDate(int supportSpecialDate) {
        this.supportSpecialDate = supportSpecialDate;
    }

    public int getSupportVisitor() {
        return supportVisitor;
    }

    public void setSupportVisitor(int supportVisitor) {
        this.supportVisitor = supportVisitor;
    }

    public int getSupportThemeColorSet() {
        return supportThemeColorSet;
    }

    public void setSupportThemeColorSet(int supportThemeColorSet) {
        this.supportThemeColorSet = supportThemeColorSet;
    }

    public int getSupportDirectlyAddOnlineWifiDevice() {
        return supportDirectlyAddOnlineWifiDevice;
    }

    public void setSupportDirectlyAddOnlineWifiDevice(int supportDirectlyAddOnlineWifiDevice) {
        this.supportDirectlyAddOnlineWifiDevice = supportDirectlyAddOnlineWifiDevice;
    }

    public int getSupportRealPlayLoading() {
        return supportRealPlayLoading;
    }

    public void setSupportRealPlayLoading(int supportRealPlayLoading) {
        this.supportRealPlayLoading = supportRealPlayLoading;
    }

    /**
     * Returns the raw int with no limit applied, whatever was written last.
     */
    public int getFreeShareLimit() {
        return freeShareLimit;
    }

    public void setFreeShareLimit(int freeShareLimit) {
        this.freeShareLimit = freeShareLimit;
    }
    /**
     * The field note gives 0 for no DDNS and 1 for DDNS; unset reads 0.
     */
    public int getSupportDDNS() {
        return supportDDNS;
    }

    public void setSupportDDNS(int supportDDNS) {
        this.supportDDNS = supportDDNS;
    }

    public int getSupportRealPlayInList() {
        return supportRealPlayInList;
    }

    public void setSupportRealPlayInList(int supportRealPlayInList) {
        this.supportRealPlayInList = supportRealPlayInList;
    }

    public int getSupportCommonTools() {
        return supportCommonTools;
    }

    public void setSupportCommonTools(int supportCommonTools) {
        this.supportCommonTools = supportCommonTools;
    }

    public int getSupportMinimalistMode() {
        return supportMinimalistMode;
    }

    public void setSupportMinimalistMode(int supportMinimalistMode) {
        this.supportMinimalistMode = supportMinimalistMode;
    }

    /**
     * The field begins with a capital V, so toString labels it VideoCoverType; the note lists 1
     * for standard and 2 for single window, but a fresh object returns 0, which matches neither.
     */
    public int getVideoCoverType() {
        return VideoCoverType;
    }

    /**
     * No this. prefix is needed because the parameter videoCoverType differs from the field
     * VideoCoverType in case alone.
     */
    public void setVideoCoverType(int videoCoverType) {
        VideoCoverType = videoCoverType;
    }

    public int getSupportFishEyeMode() {
        return supportFishEyeMode;
    }

    public void setSupportFishEyeMode(int supportFishEyeMode) {
        this.supportFishEyeMode = supportFishEyeMode;
    }

    public int getSupportHistoricalAccountSelection() {
        return supportHistoricalAccountSelection;
    }

    public void setSupportHistoricalAccountSelection(int supportHistoricalAccountSelection) {
        this.supportHistoricalAccountSelection = supportHistoricalAccountSelection;
    }

    public int getSupportFingerprintPassword() {
        return supportFingerprintPassword;
    }

    public void setSupportFingerprintPassword(int supportFingerprintPassword) {
        this.supportFingerprintPassword = supportFingerprintPassword;
    }

    public int getSupportGesturePassword() {
        return supportGesturePassword;
    }

    public void setSupportGesturePassword(int supportGesturePassword) {
        this.supportGesturePassword = supportGesturePassword;
    }

    public int getSupportSingleVideoStreamType() {
        return supportSingleVideoStreamType;
    }

    public void setSupportSingleVideoStreamType(int supportSingleVideoStreamType) {
        this.supportSingleVideoStreamType = supportSingleVideoStreamType;
    }

    public int getSupportShowChannelName() {
        return supportShowChannelName;
    }

    public void setSupportShowChannelName(int supportShowChannelName) {
        this.supportShowChannelName = supportShowChannelName;
    }

    public int getSupportDiskReservedSpace() {
        return supportDiskReservedSpace;
    }

    public void setSupportDiskReservedSpace(int supportDiskReservedSpace) {
        this.supportDiskReservedSpace = supportDiskReservedSpace;
    }

    /**
     * Reads supportNumberOfScreenshots even though the getter is named getSupportNumberOfScreens,
     * so callers must use this name to read that field.
     */
    public int getSupportNumberOfScreens() {
        return supportNumberOfScreenshots;
    }

    /**
     * Writes the same field that getSupportNumberOfScreens returns.
     */
    public void setSupportNumberOfScreenshots(int supportNumberOfScreenshots) {
        this.supportNumberOfScreenshots = supportNumberOfScreenshots;
    }

    public int getSupportSplitSnap() {
        return supportSplitSnap;
    }

    public void setSupportSplitSnap(int supportSplitSnap) {
        this.supportSplitSnap = supportSplitSnap;
    }

    public int getSupportVideoTransitionThumbnail() {
        return supportVideoTransitionThumbnail;
    }

    public void setSupportVideoTransitionThumbnail(int supportVideoTransitionThumbnail) {
        this.supportVideoTransitionThumbnail = supportVideoTransitionThumbnail;
    }

    public int getSupportFaceControl() {
        return supportFaceControl;
    }

    public void setSupportFaceControl(int supportFaceControl) {
        this.supportFaceControl = supportFaceControl;
    }

    public int getSupportAlarmManage() {
        return supportAlarmManage;
    }

    public void setSupportAlarmManage(int supportAlarmManage) {
        this.supportAlarmManage = supportAlarmManage;
    }

    public int getSupportTextSpeech() {
        return supportTextSpeech;
    }

    public void setSupportTextSpeech(int supportTextSpeech) {
        this.supportTextSpeech = supportTextSpeech;
    }

    public int getSupportLiteView() {
        return supportLiteView;
    }

    public void setSupportLiteView(int supportLiteView) {
        this.supportLiteView = supportLiteView;
    }

    public int getSupportImmersionStatusBar() {
        return supportImmersionStatusBar;
    }

    public void setSupportImmersionStatusBar(int supportImmersionStatusBar) {
        this.supportImmersionStatusBar = supportImmersionStatusBar;
    }

    public int getSupportNewViewStyle() {
        return supportNewViewStyle;
    }

    public void setSupportNewViewStyle(int supportNewViewStyle) {
        this.supportNewViewStyle = supportNewViewStyle;
    }

    /**
     * Returns the hard decoding flag; the field name reads HardCoding but its note describes hard
     * decoding.
     */
    public int getSupportUseHardCoding() {
        return supportUseHardCoding;
    }

    public void setSupportUseHardCoding(int supportUseHardCoding) {
        this.supportUseHardCoding = supportUseHardCoding;
    }

    public int getSupportStringUpdate() {
        return supportStringUpdate;
    }

    public void setSupportStringUpdate(int supportStringUpdate) {
        this.supportStringUpdate = supportStringUpdate;
    }

    public int getDefaultSoundSwitch() {
        return defaultSoundSwitch;
    }

    public void setDefaultSoundSwitch(int defaultSoundSwitch) {
        this.defaultSoundSwitch = defaultSoundSwitch;
    }

    /**
     * A fresh object returns 0, which the field note maps to list display rather than live view.
     */
    public int getDeviceListPlayDisplayAsLiveView() {
        return deviceListPlayDisplayAsLiveView;
    }

    public void setDeviceListPlayDisplayAsLiveView(int deviceListPlayDisplayAsLiveView) {
        this.deviceListPlayDisplayAsLiveView = deviceListPlayDisplayAsLiveView;
    }

    public int getSupportRegionSelection() {
        return supportRegionSelection;
    }

    public void setSupportRegionSelection(int supportRegionSelection) {
        this.supportRegionSelection = supportRegionSelection;
    }

    public int getSupportDownloadCodeToArea() {
        return supportDownloadCodeToArea;
    }

    public void setSupportDownloadCodeToArea(int supportDownloadCodeToArea) {
        this.supportDownloadCodeToArea = supportDownloadCodeToArea;
    }

    /**
     * The field note gives 0 for unsupported and 1 for supported; unset reads 0.
     */
    public int getSupportTMLocation() {
        return supportTMLocation;
    }

    public void setSupportTMLocation(int supportTMLocation) {
        this.supportTMLocation = supportTMLocation;
    }

    public int getSupportPermissionHelp() {
        return supportPermissionHelp;
    }

    public void setSupportPermissionHelp(int supportPermissionHelp) {
        this.supportPermissionHelp = supportPermissionHelp;
    }

    /**
     * Returns null when no record number was written.
     */
    public String getRecordNumber() {
        return recordNumber;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    /**
     * Returns null when no album name was written; callers building a folder path from it get no
     * fallback name here.
     */
    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getSupportTDManualAddPage() {
        return supportTDManualAddPage;
    }

    public void setSupportTDManualAddPage(int supportTDManualAddPage) {
        this.supportTDManualAddPage = supportTDManualAddPage;
    }

    /**
     * Returns the stored link string as is, or null if unset.
     */
    public String getSimRechargeUrl() {
        return simRechargeUrl;
    }

    public void setSimRechargeUrl(String simRechargeUrl) {
        this.simRechargeUrl = simRechargeUrl;
    }

    public int getSupportContactService() {
        return supportContactService;
    }

    public void setSupportContactService(int supportContactService) {
        this.supportContactService = supportContactService;
    }

    /**
     * Returns the countdown value exactly as written, with no unit conversion in this class.
     */
    public int getSmsCodeTime() {
        return smsCodeTime;
    }

    public void setSmsCodeTime(int smsCodeTime) {
        this.smsCodeTime = smsCodeTime;
    }

    /**
     * Like the other support flags, reads 0 on a fresh object.
     */
    public int getSupportApAdd() {
        return supportApAdd;
    }

    public void setSupportApAdd(int supportApAdd) {
        this.supportApAdd = supportApAdd;
    }

    public int getDefaultOneScreenHD() {
        return defaultOneScreenHD;
    }

    public void setDefaultOneScreenHD(int defaultOneScreenHD) {
        this.defaultOneScreenHD = defaultOneScreenHD;
    }

    public int getSupportNewPlayBackStyle() {
        return supportNewPlayBackStyle;
    }

    public void setSupportNewPlayBackStyle(int supportNewPlayBackStyle) {
        this.supportNewPlayBackStyle = supportNewPlayBackStyle;
    }

    /**
     * Reads a field declared below these methods; Java allows a method to use a field declared
     * later in the class.
     */
    public String getSupportDeviceType() {
        return supportDeviceType;
    }

    /**
     * Stores the string unchanged; null clears it.
     */
    public void setSupportDeviceType(String supportDeviceType) {
        this.supportDeviceType = supportDeviceType;
    }

    /**
     * Starts as null and is not printed by toString.
     */
    private String supportDeviceType;//支持的设备类型


    /**
     * Returns 0 on a fresh object, so this flag is off unless a value is written.
     */
    public int getAliDeviceUseJpush() {
        return aliDeviceUseJpush;
    }

    public void setAliDeviceUseJpush(int aliDeviceUseJpush) {
        this.aliDeviceUseJpush = aliDeviceUseJpush;
    }



    /**
     * Builds one line of name=value pairs in roughly declaration order; strings are wrapped in
     * single quotes and print as 'null' when unset.
     */
    @Override
    public String toString() {
        // A fresh object prints every int as 0 and every string as 'null', for example
        // defaultAreaCode='null'; supoortInternatCloud and supportDeviceType are left out of the
        // output.
        return "FunctionStatus{" +
                "appBindAliDevice=" + appBindAliDevice +
                ", supportAli=" + supportAli +
                ", supportSmart=" + supportSmart +
                ", contactType=" + contactType +
                ", supportCustomAudioList=" + supportCustomAudioList +
                ", hasAdvertisement=" + hasAdvertisement +
                ", showWelcome=" + showWelcome +
                ", shareExtensionEnable=" + shareExtensionEnable +
                ", cloudEnable=" + cloudEnable +
                ", softType=" + softType +
                ", supportUpdate=" + supportUpdate +
                ", defaultAreaCode='" + defaultAreaCode + '\'' +
                ", showAboutQR=" + showAboutQR +
                ", autoConnectWifi=" + autoConnectWifi +
                ", xiaomiPush=" + xiaomiPush +
                ", supportTransfer=" + supportTransfer +
                ", supportYLLocation=" + supportYLLocation +
                ", supportVolumeActivation=" + supportVolumeActivation +
                ", supportVolumeChangeIp=" + supportVolumeChangeIp +
                ", supportDeviceZone=" + supportDeviceZone +
                ", supportWifiDevice=" + supportWifiDevice +
                ", needKillOff=" + needKillOff +
                ", supportCloudUpdate=" + supportCloudUpdate +
                ", supportSpecialDate=" + supportSpecialDate +
                ", supportVisitor=" + supportVisitor +
                ", supportThemeColorSet=" + supportThemeColorSet +
                ", supportDirectlyAddOnlineWifiDevice=" + supportDirectlyAddOnlineWifiDevice +
                ", supportRealPlayLoading=" + supportRealPlayLoading +
                ", freeShareLimit=" + freeShareLimit +
                ", supportDDNS=" + supportDDNS +
                ", supportRealPlayInList=" + supportRealPlayInList +
                ", supportCommonTools=" + supportCommonTools +
                ", supportMinimalistMode=" + supportMinimalistMode +
                ", VideoCoverType=" + VideoCoverType +
                ", supportFishEyeMode=" + supportFishEyeMode +
                ", supportHistoricalAccountSelection=" + supportHistoricalAccountSelection +
                ", supportFingerprintPassword=" + supportFingerprintPassword +
                ", supportGesturePassword=" + supportGesturePassword +
                ", supportSingleVideoStreamType=" + supportSingleVideoStreamType +
                ", supportShowChannelName=" + supportShowChannelName +
                ", supportDiskReservedSpace=" + supportDiskReservedSpace +
                ", supportNumberOfScreenshots=" + supportNumberOfScreenshots +
                ", supportSplitSnap=" + supportSplitSnap +
                ", supportVideoTransitionThumbnail=" + supportVideoTransitionThumbnail +
                ", supportFaceControl=" + supportFaceControl +
                ", supportAlarmManage=" + supportAlarmManage +
                ", supportTextSpeech=" + supportTextSpeech +
                ", supportLiteView=" + supportLiteView +
                ", supportImmersionStatusBar=" + supportImmersionStatusBar +
                ", supportNewViewStyle=" + supportNewViewStyle +
                ", supportUseHardCoding=" + supportUseHardCoding +
                ", supportStringUpdate=" + supportStringUpdate +
                ", defaultSoundSwitch=" + defaultSoundSwitch +
                ", deviceListPlayDisplayAsLiveView=" + deviceListPlayDisplayAsLiveView +
                ", supportRegionSelection=" + supportRegionSelection +
                ", supportDownloadCodeToArea=" + supportDownloadCodeToArea +
                ", supportTMLocation=" + supportTMLocation +
                ", supportPermissionHelp=" + supportPermissionHelp +
                ", recordNumber='" + recordNumber + '\'' +
                ", albumName='" + albumName + '\'' +
                ", supportTDManualAddPage=" + supportTDManualAddPage +
                ", simRechargeUrl='" + simRechargeUrl + '\'' +
                ", supportContactService=" + supportContactService +
                ", smsCodeTime=" + smsCodeTime +
                ", supportApAdd=" + supportApAdd +
                ", defaultOneScreenHD=" + defaultOneScreenHD +
                ", supportNewPlayBackStyle=" + supportNewPlayBackStyle +
                ", aliDeviceUseJpush=" + aliDeviceUseJpush +
                '}';
    }
}
