/*
 * Lists the actions a slide menu can trigger, each pairing a string key with an int code from 1 to
 * 22 in declaration order. Group entries such as stream, speed and storage mode are each followed
 * by their options.
 */
package com.mobile.commonlibrary.common.enmu;

/**
 * 左边滑动菜单栏功能
*/
public enum SlideMenuFunctionEnum {

    MENU_FUNCTION_PAUSE("pause" , 1),  // 暂停，暂停播放视频，对应暂停val
    MENU_FUNCTION_PLAY_BACK("playback" , 2),//回放, 对应回放val
    MENU_FUNCTION_REAL_PLAY("realplay" , 3), //播放, 对应播放val
    MENU_FUNCTION_OPEN_PTZ("ptz" , 4), //云台，对应 开启云台val

    MENU_FUNCTION_STREAM("stream" , 5),//码流
    MENU_FUNCTION_STREAM_SD("stream_sd" , 6), // 流畅， 对应流畅val
    MENU_FUNCTION_STREAM_HD("stream_hd" , 7), //高清， 对应高清val
    MENU_FUNCTION_STREAM_HS("stream_hs" , 8), // 超清， 对应超清val

    MENU_FUNCTION_CONTRL_SOUND("contrl_sound" , 9),// 声音，对应开启声音val
    MENU_FUNCTION_HARD_DECOD("hard_decod" , 10), //硬解码，对应硬解码val

    MENU_FUNCTION_SPEED("speedl" , 11), // 速度
    MENU_FUNCTION_SPEED_NORMAL("speed_normal" , 12), //正常， 对应正常速度val
    MENU_FUNCTION_SPEED_DOUBLE("speed_dobule" , 13), //两倍，对应两倍速度val
    MENU_FUNCTION_SPEED_FOUR("speed_four" , 14), //四倍，对应四倍速度val

    MENU_FUNCTION_STORAGE_MODE("storage_mode", 15), //存储模式，
    MENU_FUNCTION_STORAGE_MODE_LOCAL("storage_mode_local", 16), //本地 ， 对应本地存储val
    MENU_FUNCTION_STORAGE_MODE_CLOUD("storage_mode_cloud", 17), //云存， 对应云存储val
    MENU_FUNCTION_SELECT_PLAY_BACK_DATE("select_play_back_date", 18), //选择日期后回放，仅仅传一个回调


    MENU_FUNCTION_SCREEN_FOUR("screen_four", 19), // 四分屏
    MENU_FUNCTION_SCREEN_NINE("screen_nine",20), // 九分屏

    MENU_COLLECT_LOG_ENABLE("collect_log_enable",21), // 采集日志开关

    MENU_OPEN_INNERNET_TEST_ENABLE("open_innernet_test_enable",22); // 收集日志内网测试开关


    /**
     * Each constant gets a distinct key and code, so value equals ordinal() plus one for every
     * entry; inserting a constant mid-list without renumbering breaks that match.
     */
    SlideMenuFunctionEnum(String name, int value){
        this.name = name;
        this.value = value;
    }

    private String name;
    private int value;

    /**
     * Returns the lowercase key, not the enum's name(): getName() gives pause where name() gives
     * MENU_FUNCTION_PAUSE.
     */
    public String getName(){
        return  name;
    }

    /**
     * Enum constants are shared singletons, so this setter changes the key for every caller.
     */
    public void setName(String name){
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
