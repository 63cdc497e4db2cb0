/*
 * Shows recorded video for one device channel on a single video surface, with a time shaft and a
 * slide-out menu, and passes user actions to PBMPlaybackPresenter. The presenter's results are
 * applied back onto those widgets. Construction builds the layout, date picker, menu entries, time
 * shaft and presenter in that order. init then stores the device and starts a chain of wake check,
 * time-zone check and presenter initialisation. Time-shaft drags, date picks and day buttons all
 * end in changePlayBackTime, which seeks through the presenter. Play state, error state and
 * storage mode are cached in fields so later status updates can be filtered.
 */
package com.dradatro.playback.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.bean.CWMultiLevelSlideMenuInfo;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.delegate.CWSlideMenuDelegate;
import com.pellarel.popupwindow.CWCommonDialog;
import com.pellarel.popupwindow.CWCommonInputDialog;
import com.pellarel.popupwindow.CWMultiLevelSlideMenu;
import com.pellarel.popupwindow.CWTimeLineDateSelectPopupView;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.timeshaft.CWTimeShaftDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.Event;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.enmu.SlideMenuFunctionEnum;
import com.mobile.commonlibrary.common.enmu.SlideMenuTypeEnum;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.YouMengUtil;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.playbackmodule.R;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.LanguageUtil;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract and the delegates of VideoScreen and CWTimeShaft, so
 * presenter calls, surface events and timeline events all arrive here. Many methods return early
 * on a null presenter, because onDestroy clears it while asynchronous callbacks may still arrive.
 */
public class PBMPlaybackView extends LinearLayout implements PlaybackContract.PlaybackView, VideoScreenDelegate, CWTimeShaftDelegate {

    /**
     * 24-hour time-of-day pattern. The picker callback joins it with a yyyy-MM-dd day to rebuild a
     * DEFAULT_TEMPLATE string before parsing.
     */
    public static final String DEFAULT_FORMAT_TIME = "HH:mm:ss";
    public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TEMPLATE_DAY = "yyyy-MM-dd";

    /**
     * Created on the first showPlayBackMemu call and set back to null in onDestroy, so every use
     * checks for null.
     */
    CWMultiLevelSlideMenu mSlideMenu;
    private VideoScreen mVideoScreen;
    private Context mContext;
    /**
     * Top-level entries, added by initSlideMenu in the order storage mode, date, speed, sound,
     * real play. The same list instance is handed to the slide menu. Entries are changed in place
     * and then pushed with updateData.
     */
    List<CWMultiLevelSlideMenuInfo> menuItems = new ArrayList<>();


    /**
     * Created once in initPresent during construction and set to null only in onDestroy.
     */
    private PBMPlaybackPresenter presenter;
    private String mHostId;
    /**
     * Passed unchanged to presenter.initWithDeviceId at the end of the init chain.
     */
    private GroupChannel groupChannel;
    /**
     * Stored by init and only handed back through getGroupInfo.
     */
    private GroupInfo groupInfo;

    /**
     * Zone id last pushed to the time shaft. It starts as null, so the first zone returned by the
     * lookup always updates the shaft.
     */
    private String currentTimeZone;
    private int channelNumber;
    private FrameLayout mConstraintLayout;
    private CWTimeShaft timeShaftView;
    /**
     * Localised date text of the latest drag position, written by onMoveTimeShaftChange.
     */
    private String mStrDate = "";
    /**
     * HH:mm:ss of the last picked or seeked instant, refreshed together with mQueryDay.
     */
    private String mQueryAlarmTime = "";

    private CWTimeLineDateSelectPopupView verDteSelectPopupView;
    private List<ChannelBean> mChannelBeanList;
    private AppCompatImageView ivPbmPlay;
    /**
     * When set before init, the storage-mode and real-play entries are removed. A no-file status
     * then uses error state 16 instead of 8.
     */
    private boolean isOnlyStorageCloud;
    private PBMPlayBackViewDelegate playBackViewDelegate;
    private TextView tvChannelName;
    private ConstraintLayout videoGroup;


    /**
     * 加密弹框
     */
    private BasePopupView decryptDialog;

    //当前设备播放的状态
    private int playState = -1;

    //当前播放状态的错误码
    private int errorCode = -1;
    // 设备是否没有SD卡
    private boolean isDeviceNoSd;
    // 是否支持云录像
    private boolean isSupportCloudPlayback;
    //当前设备的回放类型
    private int currentStorageType;
    private TextView tvCurrentPlayTip;

    /**
     * True from init until the first showPlayBackTip call, so the tip appears once per init.
     */
    private boolean isFirstShowView;
    private ConstraintLayout clTopTitleLayout;

    /**
     * Every constructor stores the context and runs initView, so the presenter already exists when
     * init is called.
     */
    public PBMPlaybackView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public PBMPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public PBMPlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Read only in initWithDevice and setPlayState, so it must be set before init for the menu
     * entries to be pruned.
     */
    public void setOnlyStorageCloud(boolean onlyStorageCloud) {
        this.isOnlyStorageCloud = onlyStorageCloud;
    }

    /**
     * Entry point after construction. It stores the device id, channel and group data and re-arms
     * the one-time playback tip, then starts the device chain. The channel label changes only when
     * the presenter returns a non-empty name.
     */
    public void init(String deviceId, int channelNumber, GroupInfo groupInfo, GroupChannel groupChannel) {
        this.mHostId = deviceId;
        this.channelNumber = channelNumber;
        this.groupChannel = groupChannel;
        this.groupInfo = groupInfo;
        isFirstShowView = true;
        String channelName = presenter.getChannelName(channelNumber);
        if (!TextUtils.isEmpty(channelName)) {
            tvChannelName.setText(channelName);
        }
        initWithDevice();
    }

    /**
     * Works out the cloud-expiry flag passed to checkIsSupportTimeZone, waking the device first
     * when the presenter asks for a wake check, and then prunes menu entries. The flag travels on
     * through supportTimeZone into presenter.initWithDeviceId.
     */
    private void initWithDevice() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (TextUtils.isEmpty(mHostId)) {
            return;
        }

        // With a wake check, an expired cloud record wakes the device and continues with true
        // whatever the wake result. An unexpired record continues at once with false, and a query
        // error wakes the device and continues with true. Without a wake check the flag is always
        // true.
        if (presenter.isNeedCheckWake(mHostId)) {
            presenter.getCloudRecordInfo(mHostId, channelNumber, new TDSDKListener.TDGetCloudRecordInfoCallBack() {
                @Override
                public void onSuccess(boolean isExpire) {
                    // These callbacks can arrive after onDestroy has cleared the presenter.
                    // Returning here ends the chain.
                    if (presenter == null) {
                        return;
                    }
                    if (isExpire) {
                        presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                            @Override
                            public void onSuccess() {
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }

                            }

                            @Override
                            public void onError() {
                                if (presenter != null) {
                                    presenter.checkIsSupportTimeZone(mHostId, isExpire);
                                }
                            }
                        });
                    } else {
                        presenter.checkIsSupportTimeZone(mHostId, false);
                    }
                }

                @Override
                public void onError(final int errorId) {
                    if (presenter == null) {
                        return;
                    }

                    presenter.wakeDevice(mHostId, new PBMWakeManager.WakeCallback() {
                        @Override
                        public void onSuccess() {
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }

                        @Override
                        public void onError() {
                            if (presenter != null) {
                                presenter.checkIsSupportTimeZone(mHostId, true);
                            }
                        }
                    });
                }
            });

        } else {
            presenter.checkIsSupportTimeZone(mHostId, true);
        }

        // Removing through the iterator keeps the loop valid while entries are dropped from the
        // list the slide menu shares.
        if (isOnlyStorageCloud) {
            Iterator<CWMultiLevelSlideMenuInfo> iterator = menuItems.iterator();
            while (iterator.hasNext()) {
                CWMultiLevelSlideMenuInfo next = iterator.next();
                if (next.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue() || next.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_REAL_PLAY.getValue()) {
                    iterator.remove();
                }
            }
        }

        // initSlideMenu ran before the presenter existed, so it always put the storage-mode entry
        // at index 0. For P2P connections that entry is dropped here if it is still first.
        if (presenter != null && presenter.isConnTypeP2P()) {
            if (menuItems != null && menuItems.get(0) != null && menuItems.get(0).getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue()) {
                menuItems.remove(0);
            }
        }
    }

    /**
     * Order matters. The layout must be inflated before any findViewById. The date picker must
     * exist before initSlideMenu so the date entry is added. The presenter is created after the
     * menu, so initSlideMenu sees a null presenter. showTopAndBottomView runs last because it
     * needs the title bar and the time shaft.
     */
    private void initView() {
        // Paired with the unregister in onDestroy, so the host must call onDestroy for this view
        // to leave EventBus.
        EventBus.getDefault().register(this);
        //先加载UI
        LayoutInflater.from(mContext).inflate(R.layout.pbm_playback, this);
        videoGroup = findViewById(R.id.ConstraintLayout);
        initVideoScreen();
        initDateSelectPopView();
        initSlideMenu();
        initTimeShaft();
        initPresent();
        ivPbmPlay = findViewById(R.id.iv_pbm_play);
        tvChannelName = findViewById(R.id.tv_pbm_channel_name);
        tvCurrentPlayTip = findViewById(R.id.tv_current_play_tip);
        clTopTitleLayout = findViewById(R.id.cl_top_title);
        showTopAndBottomView();
    }

    /**
     * The presenter receives this view as its contract implementation and also gets the same
     * context.
     */
    private void initPresent() {
        presenter = new PBMPlaybackPresenter(PBMPlaybackView.this);
        presenter.setContext(mContext);
    }

    /**
     * Seeds mQueryDay and mQueryTime from the current time and creates the picker only once. It
     * then clears the picker's marked record days and gives it the query day.
     */
    private void initDateSelectPopView() {
        Calendar instance = Calendar.getInstance();
        mQueryDay = formatTimeDayStamp(instance.getTimeInMillis());
        mQueryTime = formatTimeStamp(instance.getTimeInMillis());
        if (verDteSelectPopupView == null) {
            verDteSelectPopupView = new CWTimeLineDateSelectPopupView(getContext()).setDelegate(new CWTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate() {
                @Override
                public void onClickTimeSure(String queryDay, String queryTime) {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    // The picker supplies only a day, so the time of day comes from mQueryTime,
                    // the last seek position. An empty queryDay reuses mQueryDay. If parsing
                    // throws, cal keeps the current time.
                    Calendar cal = Calendar.getInstance();
                    String alarmTime;
                    if (!TextUtils.isEmpty(queryDay)) {
                        alarmTime = queryDay + " " + mQueryTime;
                    } else {
                        alarmTime = mQueryDay + " " + mQueryTime;
                    }

                    try {
                        cal.setTime(DateUtils.parse(alarmTime, DEFAULT_TEMPLATE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Searched files are cleared before seeking so the time shaft is rebuilt for
                    // the new day. The seek is flagged as coming from the picker. The speed ticks
                    // are reset to state 4, which is normal speed.
                    presenter.clearSearchedFilesAndRefreshTimeShaft(cal);
                    changePlayBackTime(cal, true);

                    if (verDteSelectPopupView != null) {
                        verDteSelectPopupView.dismiss();
                    }

                    hidePlayBackMemu();
                    updateSpeedMenuState(4);
                }

                @Override
                public void onMonthChange(int year, int month, int dayOfMonth) {
                    BCLLog.i("onMonthChange year = " + year + ", month = " + month + ", day = " + dayOfMonth);
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    if (mVideoScreen == null) {
                        BCLLog.e("mVideoScreen == null");
                        return;
                    }
                    // Asks which days of the newly shown month have recordings. The answer comes
                    // back through setMonthDaysHaveRecordFile.
                    presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, dayOfMonth);
                }
            });
        }

        // Starts with no marked days until the presenter reports them.
        verDteSelectPopupView.setSelectedDayByRecord(new ArrayList<Integer>());
        if (!TextUtils.isEmpty(mQueryDay)) {
            // With the Iran calendar switch on, the picker still receives the Gregorian day. Only
            // after that is mQueryDay replaced by the converted text.
            if (AppUtils.getIranTimeSwitch(getContext())) {
                String persianDate = IranDateConvertUtil.dateToIRANDate(mQueryDay);
                mQueryAlarmTime = TimeUtils.millis2String(instance.getTimeInMillis(), "HH:mm:ss");
                verDteSelectPopupView.setQueryDate(mQueryDay);
                mQueryDay = persianDate;
            } else {
                mQueryAlarmTime = TimeUtils.millis2String(instance.getTimeInMillis(), "HH:mm:ss");
                verDteSelectPopupView.setQueryDate(mQueryDay);
            }
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, so the device's default time zone and locale
     * apply rather than the zone of any Calendar the millis came from.
     */
    public static String formatTimeDayStamp(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_TEMPLATE_DAY);
        Date date = new Date(time);
        return dateFormat.format(date);
    }


    /**
     * Same as formatTimeDayStamp but with the 24-hour HH:mm:ss pattern. A quarter past one in the
     * afternoon formats as 13:15:00.
     */
    public static String formatTimeStamp(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_FORMAT_TIME);
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * Makes this view the time shaft delegate, so drags arrive in onMoveTimeShaftChange and the
     * release arrives in onMoveTimeShaftChangeUp. Losing focus schedules the presenter's delayed
     * hiding of the overlay.
     */
    private void initTimeShaft() {
        timeShaftView = (CWTimeShaft) findViewById(R.id.timeline);
        timeShaftView.setDelegate(this);
        timeShaftView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    presenter.hideHorMenusDelay();
                }
            }
        });
    }

    /**
     * Builds the top-level entries. Storage mode is added when the presenter is null or not P2P;
     * since this runs before initPresent, it is always added, and initWithDevice prunes it later.
     * Speed and sound start disabled until setMenuBtnState enables them.
     */
    private void initSlideMenu() {
        if (presenter == null || !presenter.isConnTypeP2P()) {
            CWMultiLevelSlideMenuInfo menuStoraMode = getMenuStrongMode();
            menuItems.add(menuStoraMode);
        }

        if (verDteSelectPopupView != null) {
            CWMultiLevelSlideMenuInfo menuSelectDate = new CWMultiLevelSlideMenuInfo();
            menuSelectDate.setMenuText(BCLStringUtils.getString(R.string.pbm_data_select));
            menuSelectDate.setMenuType(SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue());
            menuSelectDate.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SELECT_PLAY_BACK_DATE.getValue());
            menuSelectDate.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);
            menuSelectDate.setChildrenPop(verDteSelectPopupView);
            menuItems.add(menuSelectDate);
        }

        CWMultiLevelSlideMenuInfo menuPlaySpeed = getMenuPlaySpeed();
        menuItems.add(menuPlaySpeed);

        CWMultiLevelSlideMenuInfo menuSound = new CWMultiLevelSlideMenuInfo();
        menuSound.setMenuText(BCLStringUtils.getString(R.string.pbm_sound));
        // Comes from the presenter's sound state, and is false here because the presenter has not
        // been created yet.
        boolean open = getSoundStatus();
        menuSound.setOpen(open);
        menuSound.setMenuType(SlideMenuTypeEnum.MENU_TYEP_SWITCH.getValue());
        menuSound.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue());
        menuSound.setEnable(false);
        menuItems.add(menuSound);

        CWMultiLevelSlideMenuInfo menuRealplay = new CWMultiLevelSlideMenuInfo();
        menuRealplay.setMenuText(BCLStringUtils.getString(R.string.cw_menu_realplay));
        menuRealplay.setMenuType(SlideMenuTypeEnum.MENU_TYPE_CALL.getValue());
        menuRealplay.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_REAL_PLAY.getValue());
        menuRealplay.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);
        menuItems.add(menuRealplay);
    }

    /**
     * Storage-mode entry with cloud and local children, local ticked by default.
     * setChannelPlayType moves the tick later.
     */
    private CWMultiLevelSlideMenuInfo getMenuStrongMode() {
        CWMultiLevelSlideMenuInfo menuStorgeMode = new CWMultiLevelSlideMenuInfo();
        menuStorgeMode.setMenuText(BCLStringUtils.getString(R.string.pbm_storage_mode));
        menuStorgeMode.setMenuType(SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue());
        menuStorgeMode.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue());
        menuStorgeMode.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);

        List<CWMultiLevelSlideMenuInfo> childrenItemsStrong = new ArrayList<>();

        CWMultiLevelSlideMenuInfo menuCloudMode = new CWMultiLevelSlideMenuInfo();
        menuCloudMode.setMenuText(BCLStringUtils.getString(R.string.pbm_cloud_storage));
        menuCloudMode.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuCloudMode.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_CLOUD.getValue());
        childrenItemsStrong.add(menuCloudMode);

        CWMultiLevelSlideMenuInfo menuLocalStrong = new CWMultiLevelSlideMenuInfo();
        menuLocalStrong.setMenuText(BCLStringUtils.getString(R.string.pbm_local_storage));
        menuLocalStrong.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuLocalStrong.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_LOCAL.getValue());
        menuLocalStrong.setCurSet(true);
        childrenItemsStrong.add(menuLocalStrong);
        menuStorgeMode.setChildredMenu(childrenItemsStrong);

        return menuStorgeMode;
    }

    /**
     * Speed entry with children for four times, double and normal speed, normal ticked. Elsewhere
     * the speed codes are 4 for normal, 5 for double and 6 for four times.
     */
    private CWMultiLevelSlideMenuInfo getMenuPlaySpeed() {
        CWMultiLevelSlideMenuInfo menuSpeed = new CWMultiLevelSlideMenuInfo();
        menuSpeed.setMenuText(BCLStringUtils.getString(R.string.pbm_speed_select));
        menuSpeed.setMenuType(SlideMenuTypeEnum.MENU_TYPE_HAVE_CHILDREN.getValue());
        menuSpeed.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SPEED.getValue());
        menuSpeed.setHaveChildMenuIcon(R.drawable.cw_hor_right_arrow);
        menuSpeed.setEnable(false);

        List<CWMultiLevelSlideMenuInfo> childrenItemsSpeed = new ArrayList<>();
        CWMultiLevelSlideMenuInfo menuSpeedFour = new CWMultiLevelSlideMenuInfo();
        menuSpeedFour.setMenuText(BCLStringUtils.getString(R.string.pbm_four_speed));
        menuSpeedFour.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuSpeedFour.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_FOUR.getValue());
        childrenItemsSpeed.add(menuSpeedFour);
        CWMultiLevelSlideMenuInfo menuSpeedTwo = new CWMultiLevelSlideMenuInfo();
        menuSpeedTwo.setMenuText(BCLStringUtils.getString(R.string.pbm_two_speed));
        menuSpeedTwo.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());
        menuSpeedTwo.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_DOUBLE.getValue());
        childrenItemsSpeed.add(menuSpeedTwo);
        CWMultiLevelSlideMenuInfo menuSpeedOne = new CWMultiLevelSlideMenuInfo();
        menuSpeedOne.setMenuText(BCLStringUtils.getString(R.string.pbm_one_speed));
        menuSpeedOne.setMenuType(SlideMenuTypeEnum.MENU_TYPE_TEXT.getValue());

        menuSpeedOne.setMenuFunction(SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_NORMAL.getValue());
        menuSpeedOne.setCurSet(true);
        childrenItemsSpeed.add(menuSpeedOne);

        menuSpeed.setChildredMenu(childrenItemsSpeed);
        return menuSpeed;
    }

    /**
     * Applies the sound entry's open flag to the selected surface through the presenter.
     */
    public void onClickSoundBtn(boolean open) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.openOrCloseSound(getCurSelectedImageView(), open);
    }

    /**
     * 视频view需要嵌入此页面
     */
    private void initVideoScreen() {
        // Sets up one playback screen, registers this view as its delegate and fixes the code rate
        // on the current surface before any stream starts.
        mConstraintLayout = (FrameLayout) this.findViewById(R.id.container);
        mVideoScreen = (VideoScreen) findViewById(R.id.video_screen);
        mVideoScreen.setPlayBack(true);
        mVideoScreen.setScreeNum(1);
        mVideoScreen.setScreenDelegate(this);
        mVideoScreen.setCodeRate(mVideoScreen.getCurSurfaceView(), -3);


        // Keeps the content at 16:9 when it fits. With a 1080-pixel width the target is 1080*9/16
        // = 607 pixels (integer division). Only when the screen is taller than that is the ratio
        // constraint applied and the minimum height set.
        int weight = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        int itemHeight = weight * 9 / 16;
        if (itemHeight < height) {
            final ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(videoGroup);
            constraintSet.setDimensionRatio(R.id.rpm_item_rl_content, "w,16:9");
            findViewById(R.id.rpm_item_rl_content).setMinimumHeight(itemHeight);
            constraintSet.applyTo(videoGroup);
        }


        mVideoScreen.playBackfullScreenWithDrrection(0);
    }

    @Override
    public void scrollVideoScreenToIndex(int curIndex, boolean isAnim) {
        mVideoScreen.setmCurrentIndex(curIndex);
    }

    @Override
    public void updateChannelManager(List<Channel> channelList) {
        if (channelList != null) {
            mVideoScreen.setChannelNumber(channelList.size());
        }
        mVideoScreen.setScreeNum(1);
    }


    @Override
    public void setMenuBtnState(boolean enable) {
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        for (CWMultiLevelSlideMenuInfo menuInfo : menuItems) {

            if (menuInfo == null) {
                BCLLog.e("menuInfo == null");
                continue;
            }
            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED.getValue() || menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()) {
                menuInfo.setEnable(enable);
            }
        }
        if (mSlideMenu != null) {
            mSlideMenu.updateData((CWMultiLevelSlideMenuInfo) null);
        }
    }

    @Override
    public void updatePlayComplete() {
        hidePlayBackMemu();
        setPlayState(getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue(), BCLStringUtils.getString(R.string.pbm_play_over));
    }

    @Override
    public void setSoundBtnState(boolean isAuto) {
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        CWMultiLevelSlideMenuInfo soundMenu = null;
        for (CWMultiLevelSlideMenuInfo menuInfo : menuItems) {
            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()) {
                menuInfo.setOpen(isAuto);
                soundMenu = menuInfo;
                break;
            }
        }
        if (mSlideMenu != null) {
            mSlideMenu.updateData(soundMenu);
        }
    }


    @Override
    public void reloadUiStatus(List<TDHardPlayFile> options, Calendar curCalendar, int currentStorageType, int errorStatus) {
        if (presenter == null) {
            return;
        }
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel == null) {
            return;
        }
        if (currentStorageType != curSelectedChannel.getStorageType()) {
            return;
        }
        // Status 1 hides the timeline, marks the device as having no SD card and shows error 7
        // with the no-SD text. Status 5 shows error 15 with the expiry text, while 3 and 4 show
        // error 14 with the no-cloud prompt. Other values change nothing. The cached playState and
        // errorCode are kept in step.
        if (errorStatus == 1) {
            if (timeShaftView != null) {
                timeShaftView.setVisibility(View.GONE);
                timeShaftView.clearFocus();
            }
            if (mVideoScreen != null) {
                isDeviceNoSd = true;
                playState = 0;
                errorCode = 7;
                mVideoScreen.setPlayStatus(getCurSelectedImageView(), 0, 7, BCLStringUtils.getString(R.string.pbm_no_sd_card));
            }
        } else if (errorStatus == 3 || errorStatus == 4 || errorStatus == 5) {
            if (timeShaftView != null) {
                timeShaftView.setVisibility(View.GONE);
                timeShaftView.clearFocus();
            }
            if (mVideoScreen != null) {
                playState = 0;
                if (errorStatus == 5) {
                    errorCode = 15;
                    mVideoScreen.setPlayStatus(getCurSelectedImageView(), 0, 15, BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
                } else {
                    errorCode = 14;
                    mVideoScreen.setPlayStatus(getCurSelectedImageView(), 0, 14, AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.pbm_no_cloud_storage_prompt)));
                }
            }
        }
    }

    @Override
    public void updateTimeShaft(List<TDHardPlayFile> options, Calendar curCalendar) {

        if (presenter != null) {
            curCalendar = presenter.getPlayBackTimeZone(curCalendar);
        }
        if ((options == null || options.isEmpty()) && curCalendar != null) {
            presenter.updateUiEmptyStatus(options, curCalendar);
        }
        timeShaftView.refreshTimeShaft(options, curCalendar);
    }

    @Override
    public int getPlayState(VideoSufaceView selectedImageView) {
        if (selectedImageView == null) {
            return -1;
        }
        return mVideoScreen.getPlayStatus(selectedImageView);
    }

    @Override
    public int getErrorCodeState() {
        return mVideoScreen.getErrorCodePlayStatus(getCurSelectedImageView());
    }

    @Override
    public int getCruPlatStateState() {
        return playState;
    }

    @Override
    public Calendar getCurrentCalendar() {
        if (timeShaftView == null) {
            return null;
        }
        return timeShaftView.getCurrentData();
    }

    public int getPlayState() {
        return getPlayState(getCurSelectedImageView());
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateSpeedMenuState(int state) {
        if (menuItems == null) {
            return;
        }
        for (CWMultiLevelSlideMenuInfo menuInfo : menuItems) {
            if (menuInfo == null) {
                continue;
            }

            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED.getValue()) {
                List<CWMultiLevelSlideMenuInfo> childredMenu = menuInfo.getChildredMenu();
                if (childredMenu != null && childredMenu.size() > 0) {
                    for (CWMultiLevelSlideMenuInfo info : childredMenu) {
                        if (state == 4) {
                            if (info.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_NORMAL.getValue()) {
                                info.setCurSet(true);
                            } else {
                                info.setCurSet(false);
                            }
                        } else if (state == 5) {
                            if (info.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_DOUBLE.getValue()) {
                                info.setCurSet(true);
                            } else {
                                info.setCurSet(false);
                            }
                        } else if (state == 6) {
                            if (info.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_FOUR.getValue()) {
                                info.setCurSet(true);
                            } else {
                                info.setCurSet(false);
                            }
                        }
                    }
                }
                break;
            }
        }
        if (mSlideMenu != null) {
            mSlideMenu.updateData(menuItems);
        }
    }


    @Override
    public void updatePlayTime(Calendar time) {
        if (timeShaftView != null) {
            timeShaftView.updatePlayTime(time);
        }
    }

    @Override
    public void setPlayOrPauseState(boolean isPlaying) {
        // The overlay play icon is visible only while not playing.
        ivPbmPlay.setVisibility(isPlaying ? GONE : VISIBLE);
    }

    @Override
    public void setVideoPlayState(boolean state) {
        // Playing always hides the icon. A stop shows it only when the selected surface is in play
        // state 2; in any other state the icon is left as it is.
        if (state || getPlayState(getCurSelectedImageView()) == 2) {
            ivPbmPlay.setVisibility(state ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns whichever activity is on top, which is not necessarily the one hosting this
        // view.
        return ActivityUtils.getTopActivity();
    }

    @Override
    public void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo) {
        List<Integer> recordDaysList = new ArrayList<>();

        if (recordDaysInfo == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:recordDaysInfo == null");
            return;
        }
        int[] dayList = recordDaysInfo.dayList;
        if (dayList == null) {
            BCLLog.e("setMonthDaysHaveRecordFile:dayList:null");
            return;
        }
        for (int i = 0; i < dayList.length; i++) {
            if (dayList[i] == 1) {
                recordDaysList.add(i);
            }

        }

        if (null != verDteSelectPopupView) {
            verDteSelectPopupView.setSelectedDayByRecord(recordDaysList);
        }
    }

    @Override
    public int getScreenCount() {
        // Returns 0 before the video screen exists.
        if (mVideoScreen == null) {
            return 0;
        }
        return mVideoScreen.getScreenNum();
    }

    @Override
    public void backToMultiScreen() {

    }

    @Override
    public void closeZoom() {

    }

    @Override
    public void destoryCalendar() {

    }

    @Override
    public String getSeconds() {
        return "";
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar playTime) {
        changePlayBackTime(playTime, false);
    }

    /**
     * 释放当前时钟，切换回放时间
     */
    private void changePlayBackTime(Calendar curChangeTime, boolean isSeekFromPicker) {
        YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDING_TIMELINE);
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curChangeTime.getTimeInMillis());
        if (curChangeTime.getTimeZone() != null) {
            calendar.setTimeZone(curChangeTime.getTimeZone());
        }
        mob("playback_ts_onMoveChange");


        updateDataPop(calendar);
        presenter.timeShaftMoved(mVideoScreen.getCurSurfaceView(), calendar, isSeekFromPicker);
        Date date = calendar.getTime();
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        dataFormat.format(date);
        presenter.hideHorMenusDelay();
    }

    /**
     * Keeps the picker in step with the seek position. mQueryDay and mQueryTime are taken from the
     * instant in the default zone. With the Iran switch on, the picker gets the Gregorian day
     * before mQueryDay becomes the converted text. verDteSelectPopupView must already exist.
     */
    private void updateDataPop(Calendar calendar) {
        mQueryDay = formatTimeDayStamp(calendar.getTimeInMillis());
        mQueryTime = formatTimeStamp(calendar.getTimeInMillis());


        if (!TextUtils.isEmpty(mQueryDay)) {
            if (AppUtils.getIranTimeSwitch(getContext())) {
                String persianDate = IranDateConvertUtil.dateToIRANDate(mQueryDay);
                mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "HH:mm:ss");
                verDteSelectPopupView.setQueryDate(mQueryDay);
                mQueryDay = persianDate;
            } else {
                mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "HH:mm:ss");
                verDteSelectPopupView.setQueryDate(mQueryDay);
            }
        }
    }

    /**
     * Day and time of the last seek, read by the picker callback and by the date menu entry.
     */
    private String mQueryTime;
    private String mQueryDay;

    @Override
    public void onMoveTimeShaftChange(final Calendar tempTime) {
        if (tempTime == null) {
            BCLLog.e("calendar == null");
            return;
        }
        Calendar originalCal = Calendar.getInstance();
        originalCal.setTimeInMillis(tempTime.getTimeInMillis());
        originalCal.setTimeZone(tempTime.getTimeZone());
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(mHostId, originalCal, true);
        if (timeZoneDayLightBean != null) {
            String timezone = timeZoneDayLightBean.getTimeZone();
            // Only a change of zone id reaches the shaft, so repeated drag steps within one zone
            // skip updateTimeZone.
            if (!timezone.equals(currentTimeZone)) {
                TimeZone timeZone = TimeZone.getTimeZone(timezone);
                currentTimeZone = timezone;
                if (timeShaftView != null) {
                    timeShaftView.updateTimeZone(timeZone, false);
                }

            }
        }
        if (presenter != null) {
            presenter.removeMessage();

        }

        String strDate = LanguageUtil.date2DateStr(tempTime.getTime());
        setDateShow(strDate);
    }


    private void setDateShow(String dateShow) {
        mStrDate = dateShow;
    }

    /**
     * Both overloads report a statistics event through StatisticManager; the second also passes a
     * value argument.
     */
    private void mob(String event) {
        StatisticManager.getInstance().onEvent(mContext, event);
    }

    private void mob(String s, String age) {
        StatisticManager.getInstance().onEvent(getContext(), s, age);
    }

    @Override
    public void rePlayBack(VideoSufaceView curSurfaceView) {
        if (presenter != null) {
            presenter.rePlayBack(curSurfaceView);
        }
    }

    @Override
    public void hideHorMenus(boolean disMiss) {
        clTopTitleLayout.setVisibility(View.GONE);
        if (timeShaftView != null) {
            timeShaftView.setVisibility(View.GONE);
            timeShaftView.clearFocus();
            if (getPlayState() == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                requestCurrentChannelFocus();
            }
        }
    }

    public void requestCurrentChannelFocus() {
        VideoScreen mVideoScreen = this.mVideoScreen;
        if (mVideoScreen == null) {
            return;
        }
        mVideoScreen.requestCurrentChannelFocus();
    }

    @Override
    public int getCurOration() {
        return mVideoScreen.getCurPage();
    }

    @Override
    public boolean getSoundStatus() {
        // Returns false once the presenter has been cleared.
        if (presenter != null) {
            return presenter.getSoundStatus();
        }

        return false;
    }

    @Override
    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String caption) {
    }

    @Override
    public void showCloudPlayBackView(boolean isSupport, int currentStorageType) {
        isSupportCloudPlayback = isSupport;
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }

        if (!isSupportCloudPlayback) {
            for (CWMultiLevelSlideMenuInfo menuItem : menuItems) {
                if (menuItem.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue()) {
                    menuItems.remove(menuItem);
                    break;
                }

            }
        }
        setChannelPlayType(currentStorageType);
    }

    @Override
    public int getNetworkSpeed() {
        // Returns Integer.MAX_VALUE when the video screen is missing.
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        return mVideoScreen.getPage();
    }

    @Override
    public void setScreenNum(int screenNum) {
        mVideoScreen.setScreeNum(screenNum);
    }


    @Override
    public void setPlayState(VideoSufaceView sufaceView, int errorCode, String errorTxt) {
        tvChannelName.setVisibility(View.VISIBLE);

        int errorState = -1;
        if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
            timeShaftView.setVisibility(View.GONE);
            timeShaftView.clearFocus();
            tvChannelName.setVisibility(View.GONE);
            String date = TimeUtils.date2String(timeShaftView.getCurrentData().getTime(), "MM-dd");
            errorTxt = date + BCLStringUtils.getString(R.string.pbm_no_file);
            errorState = 8;
            if (isOnlyStorageCloud) {
                errorState = 16;
            }

        } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ALL_COMPLET.getValue()) {
            errorState = 9;
            // The one-day shift below is applied to the Calendar returned by getCurrentData
            // itself, without a copy. Without a timeline position the current day is used.
            Calendar curCal = timeShaftView.getCurrentData();
            if (curCal != null) {
                int hour = curCal.get(Calendar.HOUR_OF_DAY);
                // 0点时显示前一天的日期
                if (hour == 0) {
                    BCLLog.e("complete recheck");
                    curCal.add(Calendar.DATE, -1);
                }
            } else {
                curCal = Calendar.getInstance();
            }
            String date = TimeUtils.date2String(curCal.getTime(), "MM-dd");
            errorTxt = date + BCLStringUtils.getString(R.string.pbm_play_over);
        }

        // For an IP camera that has no SD card while in local playback, nothing is written, so the
        // no-SD message set by reloadUiStatus stays. Otherwise the cached state and the screen are
        // updated together.
        if (presenter != null && presenter.isDeviceIpCamera()) {
            if (null != mVideoScreen) {
                if (!(isDeviceNoSd && currentStorageType == StorageType.PLAY_BACK.getValue())) {
                    this.playState = errorCode;
                    this.errorCode = errorState;
                    mVideoScreen.setPlayStatus(sufaceView, errorCode, errorState, errorTxt);
                }
            }
        } else {
            if (null != mVideoScreen) {
                this.playState = errorCode;
                this.errorCode = errorState;
                mVideoScreen.setPlayStatus(sufaceView, errorCode, errorState, errorTxt);
            }
        }

        // Menus follow the status only for the selected surface, matched by view id. Code 2
        // enables speed and sound; any other code disables them.
        VideoSufaceView sufaceView2 = getCurSelectedImageView();
        if (sufaceView2 != null && sufaceView != null && sufaceView2.getId() == sufaceView.getId()) {
            if (errorCode == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }
    }

    @Override
    public void setPlayState(VideoSufaceView sufaceView, int errorCode, int errorState, String errorTxt) {
        if (this.errorCode == 8 || this.errorCode == 16) {
            BCLLog.e("setPlayState, this.errorCode == UIMacro.ERROR_PLAY_CODE_PLAY_NO_FILE");
            return;
        }
        if (presenter != null && presenter.isDeviceIpCamera()) {
            if (null != mVideoScreen) {
                if (!(isDeviceNoSd && currentStorageType == StorageType.PLAY_BACK.getValue())) {
                    this.playState = errorCode;
                    this.errorCode = errorState;
                    mVideoScreen.setPlayStatus(sufaceView, errorCode, errorState, errorTxt);
                }
            }
        } else {
            if (null != mVideoScreen) {
                this.playState = errorCode;
                this.errorCode = errorState;
                mVideoScreen.setPlayStatus(sufaceView, errorCode, errorState, errorTxt);
            }
        }

        VideoSufaceView sufaceView2 = getCurSelectedImageView();
        if (sufaceView2 != null && sufaceView != null && sufaceView2.getId() == sufaceView.getId()) {
            if (errorCode == 2) {
                setMenuBtnState(true);
            } else {
                setMenuBtnState(false);
            }
        }

    }

    @Override
    public void setStreamTypeBtnState(int curErrorCode) {

    }

    @Override
    public void setPlayBtnEnable(boolean b) {

    }

    @Override
    public void setForwardBtnEnable(boolean b) {

    }

    @Override
    public List<VideoSufaceView> getImageViewsWithIndex(int curIndex) {
        return mVideoScreen.getCurSurfaceViews(curIndex);
    }

    @Override
    public void setBackwardBtnEnable(boolean b) {

    }

    @Override
    public void setNoScroll(boolean b) {

    }


    @Override
    public void removeCalendarView() {

    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView sufaceView) {

    }

    @Override
    public void showPlayBtn() {
    }


    @Override
    public void showPlayPausBtn() {

    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView selectedSurfaceView, VideoSufaceView oldSurfaceView) {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView selectedSurfaceView, VideoSufaceView oldSurfaceView) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public void vs_3DSquareLocation(int index, LocationPoint[] locationPoints) {

    }

    @Override
    public void vs_screenDidSelected(int index, List<VideoSufaceView> addedViewsList, List<VideoSufaceView> removedViewsList) {

    }

    @Override
    public void vs_screenDidSlip(int index, List<VideoSufaceView> addedViewsList, List<VideoSufaceView> removedViewsList) {

    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView sufaceView) {
        mob("playback_vsOnClickRetryBtn");
        rePlayBack(sufaceView);
    }

    @Override
    public void vs_onClickDecrpytBtn(final VideoSufaceView sufaceView) {
        mob("realplay_decrypt");

        if (decryptDialog == null) {
            decryptDialog = new XPopup.Builder(mContext).autoFocusEditText(false).autoOpenSoftInput(false).moveUpToKeyboard(false)

                    .asCustom(new CWCommonInputDialog(mContext).setCancelText(BCLStringUtils.getString(R.string.pbm_rm_public_cancel)).setConfirmText(BCLStringUtils.getString(R.string.pbm_rm_public_sure))

                            .setTitleText(BCLStringUtils.getString(R.string.cl_please_input_videoencrypt_pwd)).setEditTextUserNotice(BCLStringUtils.getString(R.string.cl_please_input_videoencrypt_pwd)).setDelegate(new CWCommonInputDialog.CWCommonInputDialogDelegate() {
                                @Override
                                public void onClickConfirm(String password) {
                                    decryptDialog.dismiss();
                                    if (presenter != null) {
                                        presenter.videoDecrypt(password, sufaceView);
                                    }

                                }

                                @Override
                                public void onClickCancel() {

                                }
                            }));
        }
        decryptDialog.show();
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_siginTapVideoPannel(VideoPanel panel) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickPowerOn(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickPlayGoOn(VideoSufaceView sufaceView, int type) {

    }

    @Override
    public void vp_onClickCancelPlay(VideoSufaceView sufaceView) {

    }

    @Override
    public void vp_onClickLastDay(VideoSufaceView sufaceView) {
        Calendar currentData = timeShaftView.getCurrentData();
        if (currentData == null) {
            currentData = Calendar.getInstance();
        }
        //切换至前一天
        currentData.add(Calendar.DATE, -1);
        changePlayBackTime(currentData, true);
    }

    @Override
    public void vp_onClickNextDay(VideoSufaceView sufaceView) {
        Calendar currentData = timeShaftView.getCurrentData();
        if (currentData == null) {
            currentData = Calendar.getInstance();
        }
        //切换至下一天
        currentData.add(Calendar.DATE, 1);
        changePlayBackTime(currentData, true);
    }

    @Override
    public void vp_onClickGoRealPlay(VideoSufaceView sufaceView) {
        if (presenter != null) {
            presenter.onClickBack();
        }
        ActivityUtils.getTopActivity().finish();
    }

    @Override
    public void setRecordState(VideoSufaceView sufaceView, boolean recordState) {

    }

    @Override
    public void setChannelPlayType(int currentStorageType) {
        if (presenter != null && presenter.isConnTypeP2P()) {
            return;
        }
        this.currentStorageType = currentStorageType;
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        for (CWMultiLevelSlideMenuInfo menuInfo : menuItems) {
            if (menuInfo == null) {
                continue;
            }

            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE.getValue()) {
                List<CWMultiLevelSlideMenuInfo> childredMenu = menuInfo.getChildredMenu();
                if (childredMenu == null || childredMenu.isEmpty()) {
                    continue;
                }
                for (CWMultiLevelSlideMenuInfo info : childredMenu) {
                    if (currentStorageType == StorageType.CLOUD_PLAY.getValue()) {
                        if (info.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_CLOUD.getValue()) {
                            info.setCurSet(true);
                        } else {
                            info.setCurSet(false);
                        }
                    } else if (currentStorageType == StorageType.PLAY_BACK.getValue()) {
                        if (info.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_LOCAL.getValue()) {
                            info.setCurSet(true);
                        } else {
                            info.setCurSet(false);
                        }
                    }
                }

                break;
            }
        }
        if (mSlideMenu != null) {
            mSlideMenu.updateData(menuItems);
        }
    }

    @Override
    public void supportTimeZone(boolean isSupport, final boolean cloudIsExpire) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (isSupport) {
            TimeZomeUtil.getSummerTimeInfo(mContext, mHostId, new TimeZomeUtil.GetSummerTimeInfoCallBack() {
                @Override
                public void onComplete() {
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }

                    presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
                }
            });
        } else {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            TimeZomeUtil.setDefaultSystemZoomInfo(mContext, mHostId);
            presenter.initWithDeviceId(mHostId, channelNumber, groupChannel, cloudIsExpire);
        }
    }

    @Override
    public void onClickBack() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        hiddenProgressDialog();

        presenter.onClickBack();
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        if (playBackViewDelegate != null) {

            LoadingDialog progressDialog = playBackViewDelegate.getProgressDialog();
            return progressDialog;

        }
        return null;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public boolean getMenuState() {
        if (mSlideMenu != null) {
            return mSlideMenu.isShow();
        }
        return false;
    }

    @Override
    public void showPlayBackTip() {
        if (!isFirstShowView) {
            tvCurrentPlayTip.setVisibility(GONE);
            return;
        }
        isFirstShowView = false;
        Calendar currentData = timeShaftView.getCurrentData();
        String strTip;
        if (TimeUtils.isToday(currentData.getTime())) {
            strTip = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_is_play_record_tip), BCLStringUtils.getString(R.string.pbm_today));
        } else {
            strTip = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_is_play_record_tip), DateUtils.format(currentData.getTime(), "MM-dd"));
        }
        if (strTip != null && !TextUtils.isEmpty(strTip)) {
            tvCurrentPlayTip.setVisibility(VISIBLE);
            tvCurrentPlayTip.setText(strTip);
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvCurrentPlayTip.setVisibility(GONE);
                        }
                    });
        } else {
            tvCurrentPlayTip.setVisibility(GONE);
        }

    }

    @Override
    public void showMyProgressDialog() {
        if (playBackViewDelegate != null) {
            playBackViewDelegate.showProgressDialog();
        }
    }

    @Override
    public void setProgressDialogContent(String s) {
        if (playBackViewDelegate != null) {
            playBackViewDelegate.setDialogContent(s);
        }
    }


    @Override
    public void hiddenProgressDialog() {
        if (playBackViewDelegate != null) {
            playBackViewDelegate.hidedenDialog();
        }

    }

    /**
     * Teardown order: pause the current surface, let the presenter handle back and detach, then
     * drop the menu, unregister from EventBus and clear the presenter. Clearing the presenter
     * turns later callbacks in this class into no-ops through their null checks.
     */
    public void onDestroy() {
        if (presenter != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
            presenter.onClickBack();
            presenter.onDetach();
        }
        mSlideMenu = null;
        EventBus.getDefault().unregister(this);
        presenter = null;
    }

    /**
     * Sticky, so an event posted before this view registered is still delivered. A matching event
     * for this device is taken out of the sticky store so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(final GetSystemCapabilityEvent event) {
        if (mHostId != null && mHostId.equals(event.deviceId)) {
            if (presenter != null) {
                GetSystemCapabilityEvent stickyEvent = EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class);
                if (stickyEvent != null) {
                    BCLLog.d("onGetSubDeviceFinishEvent");
                }
            }
        }
    }

    /**
     * Shut-down notice, built on the first state-2 message and reused afterwards.
     */
    private BasePopupView turnOffDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message) {
        if (message == null) {
            return;
        }
        final String sn = message.getDeviceSn();
        int state = message.getState();

        if (!TextUtils.equals(sn, mHostId)) {
            return;
        }
        if (state == 2) {
            // 关机
            if (turnOffDialog == null) {
                String tip = BCLStringUtils.getString(R.string.cl_tips);
                // isDestroyOnDismiss(false) keeps the popup alive after dismissal so later state-2
                // messages can show the same instance.
                turnOffDialog = new XPopup.Builder(mContext).isDestroyOnDismiss(false)
                        .asCustom(new CWCommonDialog(mContext).setTitleText(tip).setTitleInfoText(BCLStringUtils.getString(R.string.pbm_device_has_shut_down)).setDelegate(new CWCommonDialog.CWCommonDialogDelegate() {

                            @Override
                            public void onClickConfirm() {
                                onClickBack();
                            }

                            @Override
                            public void onClickCancel() {
                                turnOffDialog.dismiss();
                            }
                        }));
            }
            turnOffDialog.show();
        } else if (state == 0) {
            // 唤醒
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(sn);
            }
        }
    }

    /**
     * Builds the slide menu once around menuItems and its selection handler. Each call refreshes
     * it with the current list and shows it with focus if it is hidden.
     */
    public void showPlayBackMemu() {
        YouMengUtil.onEvent(mContext, Event.PLAYBACK_OPEN_SLIDE_MENU);
        if (mSlideMenu == null) {
            mSlideMenu = (CWMultiLevelSlideMenu) new XPopup.Builder(mContext).hasShadowBg(false).asCustom(new CWMultiLevelSlideMenu(mContext, menuItems).setDelegate(new CWSlideMenuDelegate() {
                @Override
                public void onItemMenuSelected(CWMultiLevelSlideMenuInfo menuInfo) {
                    if (menuInfo != null) {
                        // The sound switch reports its new open flag, which is forwarded to the
                        // presenter; the menu stays open afterwards.
                        if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()) {
                            boolean open = menuInfo.isOpen();
                            if (open) {
                                YouMengUtil.onEvent(mContext, Event.REALPLAY_SLIDE_MENU_OPEN_SOUND);
                            } else {
                                YouMengUtil.onEvent(mContext, Event.REALPLAY_SLIDE_MENU_CLOSE_SOUND);
                            }
                            onClickSoundBtn(open);
                        } else {

                            // Speed choices send codes 4, 5 and 6 to videoFront. The tick is moved
                            // by updateSpeedMenuState, not here.
                            if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_NORMAL.getValue()) {
                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_SPEED_NORMAL);

                                if (presenter != null) {
                                    presenter.videoFront(getCurSelectedImageView(), 4);
                                }

                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_DOUBLE.getValue()) {
                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_SPEED_DOUBLE);

                                if (presenter != null) {
                                    presenter.videoFront(getCurSelectedImageView(), 5);
                                }
                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SPEED_FOUR.getValue()) {
                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_SPEED_FOUR);

                                if (presenter != null) {
                                    presenter.videoFront(getCurSelectedImageView(), 6);
                                }
                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_REAL_PLAY.getValue()) {
                                if (presenter != null) {
                                    presenter.onClickBack();
                                }
                                ActivityUtils.getTopActivity().finish();
                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_CLOUD.getValue()) {
                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_CLOUD_STORAGE);
                                mVideoScreen.closeZoom();
                                setDeviceSDStatus(false);
                                if (presenter != null) {
                                    presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), StorageType.CLOUD_PLAY.getValue());
                                }
                                setMenuFunctionCurSet(menuInfo.getMenuFunction());
                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_STORAGE_MODE_LOCAL.getValue()) {
                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_LOCAL_STORAGE);
                                // When the device is shut down, a toast is shown and the handler
                                // returns before the menu is hidden or the mode changes.
                                if (presenter.deviceIsShutDown(mVideoScreen.getCurSurfaceView())) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_has_shut_down));
                                    return;
                                }
                                setDeviceSDStatus(false);
                                if (presenter != null) {
                                    mVideoScreen.closeZoom();
                                    presenter.setPlayBackType(mVideoScreen.getCurSurfaceView(), StorageType.PLAY_BACK.getValue());
                                }
                                setMenuFunctionCurSet(menuInfo.getMenuFunction());
                            } else if (menuInfo.getMenuFunction() == SlideMenuFunctionEnum.MENU_FUNCTION_SELECT_PLAY_BACK_DATE.getValue()) {

                                YouMengUtil.onEvent(mContext, Event.PLAYBACK_SLIDE_MENU_SWITCH_DATE);
                                if (presenter == null) {
                                    BCLLog.e("presenter == null");
                                    return;
                                }

                                if (mVideoScreen == null) {
                                    BCLLog.e("mVideoScreen == null");
                                    return;
                                }
                                if (verDteSelectPopupView != null) {
                                    verDteSelectPopupView.show();
                                }
                                // mQueryDay is split on '-' and its first three fields are parsed
                                // as year, month and day for the record-day query. With fewer than
                                // three fields the query is skipped.
                                if (!TextUtils.isEmpty(mQueryDay)) {
                                    String[] dayAnalysis = mQueryDay.split("-");
                                    if (dayAnalysis.length >= 3) {
                                        int year = Integer.parseInt(dayAnalysis[0]);
                                        int month = Integer.parseInt(dayAnalysis[1]);
                                        int day = Integer.parseInt(dayAnalysis[2]);
                                        presenter.getRecordDaysWithChannelNo(mVideoScreen.getCurSurfaceView(), year, month, day);
                                    }
                                }
                            }
                        }

                        // Entries that open a popup, such as the date picker, and the sound switch
                        // keep the menu open; every other choice closes it.
                        if (menuInfo.getMenuType() != SlideMenuTypeEnum.MENU_TYPE_HAVE_POP.getValue() && menuInfo.getMenuFunction() != SlideMenuFunctionEnum.MENU_FUNCTION_CONTRL_SOUND.getValue()) {
                            hidePlayBackMemu();
                        }
                    }
                }
            }));
        }
        if (mSlideMenu != null) {
            mSlideMenu.updateData(menuItems);
        }

        if (mSlideMenu != null && !mSlideMenu.isShow()) {
            mSlideMenu.setFocusable(true);
            mSlideMenu.show();
        }
    }

    /**
     * Drops focus before dismissing. Does nothing when the menu was never built or is already
     * hidden.
     */
    public void hidePlayBackMemu() {
        if (mSlideMenu != null && mSlideMenu.isShow()) {
            mSlideMenu.setFocusable(false);
            mSlideMenu.dismiss();
        }
    }

    /**
     * Ticks the top-level entry whose function equals the argument and clears the tick on every
     * other top-level entry. Child entries are not visited.
     */
    private void setMenuFunctionCurSet(int menuFunction) {
        if (menuItems != null) {
            for (CWMultiLevelSlideMenuInfo info : menuItems) {
                if (info.getMenuFunction() == menuFunction) {
                    info.setCurSet(true);
                } else {
                    info.setCurSet(false);
                }
            }
        }


    }


    /**
     * Toggles play and pause on the current surface through the presenter.
     */
    public void onClickPause() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mVideoScreen != null) {
            presenter.playOrPause(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * Host lifecycle pause: asks the presenter to pause the current surface. It logs the same
     * statistic event name as the pause button.
     */
    public void onPause() {
        mob("playback_mm_onClickPlayPauseBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (mVideoScreen != null) {
            presenter.onPause(mVideoScreen.getCurSurfaceView());
        }
    }


    /**
     * Shows the title bar and timeline, then asks the presenter to hide them again after its
     * delay. Focus is requested in a post so it happens after the visibility change has been laid
     * out.
     */
    public void showTopAndBottomView() {
        clTopTitleLayout.setVisibility(VISIBLE);
        timeShaftView.setVisibility(VISIBLE);
        timeShaftView.post(new Runnable() {
            @Override
            public void run() {
                timeShaftView.requestFocus();
            }
        });

        if (presenter != null) {
            presenter.hideHorMenusDelay();
        }
    }

    @Override
    public void setDeviceSDStatus(boolean deviceNoSd) {
        this.isDeviceNoSd = deviceNoSd;
    }

    /**
     * Host lifecycle resume: hands the current surface to the presenter.
     */
    public void onResume() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.onResume(mVideoScreen.getCurSurfaceView());
    }

    /**
     * Supplies the progress dialog used by showMyProgressDialog, setProgressDialogContent,
     * hiddenProgressDialog and getLoadingDialog.
     */
    public void setPlayBackViewDelegate(PBMPlayBackViewDelegate playBackViewDelegate) {
        this.playBackViewDelegate = playBackViewDelegate;
    }


}
