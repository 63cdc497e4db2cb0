/*
 * Lists statistics events for the real-play and playback screens. Each constant carries three
 * strings: an id naming the module (RPM or PBM), a key grouping the event as either a
 * playback-flow event or a click, and a value naming the specific event. Reporting code reads the
 * three public fields directly, so renaming a constant is harmless, but changing a string changes
 * what is recorded.
 */
package com.mobile.commonlibrary.common.bean;

// 统计点击事件
public enum Event {

    /*---------------------------------实时预览--------------------------------*/

    REALPLAY_STARTPLAY("RPM", "key_rpm_play", "value_realplay_startPlay"),

    /**
     * Same id and key as REALPLAY_STARTPLAY; within this play group, only the value tells the
     * events apart.
     */
    REALPLAY_CONNECT_TOOLONG("RPM", "key_rpm_play", "value_realplay_connect_TooLong"),

    REALPLAY_CONNECT_TOOLONG_CONFIRM("RPM", "key_rpm_play", "value_realplay_connect_TooLong_confirm"),

    REALPLAY_GET_FIRST_FRAME("RPM", "key_rpm_play", "value_realplay_getFirstFrame"),

    REALPLAY_LONG_NO_FRAME("RPM", "key_rpm_play", "value_realplay_longNoFrame"),

    REALPLAY_WEAK_NET_CHANGE_SD("RPM", "key_rpm_play", "value_realplay_WeakNetChangeSD"),

    /**
     * From here the key changes to the click group, while the id stays RPM.
     */
    REALPLAY_SWITCH_SPLIT_SCREEN("RPM", "key_rpm_onclick", "value_realplay_switch_split_screen"),

    REALPLAY_OPEN_SLIDE_MENU("RPM", "key_rpm_onclick", "value_realplay_open_slide_menu"),

    REALPLAY_SLIDE_MENU_PAUSE("RPM", "key_rpm_onclick", "value_realplay_slide_menu_pause"),

    REALPLAY_RESUME("RPM", "key_rpm_onclick", "value_realplay_resume"),

    REALPLAY_SLIDE_MENU_PLAYBACK("RPM", "key_rpm_onclick", "value_realplay_slide_menu_playback"),

    REALPLAY_SLIDE_MENU_OPEN_PTZ("RPM", "key_rpm_onclick", "value_realplay_slide_menu_open_ptz"),

    REALPLAY_SLIDE_MENU_CLOSE_PTZ("RPM", "key_rpm_onclick", "value_realplay_slide_menu_close_ptz"),

    REALPLAY_SLIDE_MENU_STREAM_SD("RPM", "key_rpm_onclick", "value_realplay_slide_menu_stream_sd"),

    REALPLAY_SLIDE_MENU_STREAM_HD("RPM", "key_rpm_onclick", "value_realplay_slide_menu_stream_hd"),

    REALPLAY_SLIDE_MENU_STREAM_HS("RPM", "key_rpm_onclick", "value_realplay_slide_menu_stream_hs"),

    REALPLAY_SLIDE_MENU_OPEN_SOUND("RPM", "key_rpm_onclick", "value_realplay_slide_menu_open_sound"),

    REALPLAY_SLIDE_MENU_CLOSE_SOUND("RPM", "key_rpm_onclick", "value_realplay_slide_menu_close_sound"),

    REALPLAY_SLIDE_MENU_OPEN_HARD_DECODE("RPM", "key_rpm_onclick", "value_realplay_slide_menu_open_hard_decode"),

    REALPLAY_SLIDE_MENU_CLOSE_HARD_DECODE("RPM", "key_rpm_onclick", "value_realplay_slide_menu_close_hard_decode"),

    /**
     * Last real-play constant; the playback constants after it switch the id to PBM.
     */
    REALPLAY_LOW_POWER_ON("RPM", "key_rpm_onclick", "value_realplay_low_power_on"),

    /*---------------------------------回放--------------------------------*/
    PLAYBACK_LONGNOFRAME("PBM", "key_pbm_play", "value_playback_longNoFrame"),

    /**
     * Paired with PLAYBACK_LONGNOFRAME under the same key, marking the first frame arriving rather
     * than a long wait with none.
     */
    PLAYBACK_FIRSTFRAME("PBM", "key_pbm_play", "value_playback_firstFrame"),

    PLAYBACK_OPEN_SLIDE_MENU("PBM", "key_pbm_onclick", "value_playback_open_slide_menu"),

    PLAYBACK_SLIDE_MENU_CLOUD_STORAGE("PBM", "key_pbm_onclick", "value_playback_slide_menu_cloud_storage"),

    PLAYBACK_SLIDE_MENU_LOCAL_STORAGE("PBM", "key_pbm_onclick", "value_playback_slide_menu_local_storage"),

    PLAYBACK_SLIDE_MENU_SWITCH_DATE("PBM", "key_pbm_onclick", "value_playback_slide_menu_switch_date"),

    PLAYBACK_SLIDE_MENU_SPEED_NORMAL("PBM", "key_pbm_onclick", "value_playback_slide_menu_speed_normal"),

    PLAYBACK_SLIDE_MENU_SPEED_DOUBLE("PBM", "key_pbm_onclick", "value_playback_slide_menu_speed_double"),

    PLAYBACK_SLIDE_MENU_SPEED_FOUR("PBM", "key_pbm_onclick", "value_playback_slide_menu_speed_four"),

    PLAYBACK_SLIDE_MENU_OPEN_SUOND("PBM", "key_pbm_onclick", "value_playback_slide_menu_open_suond"),

    PLAYBACK_SLIDE_MENU_CLOSE_SUOND("PBM", "key_pbm_onclick", "value_playback_slide_menu_close_suond"),

    PLAYBACK_PAUSE("PBM", "key_pbm_onclick", "value_playback_pause"),

    PLAYBACK_RESUME("PBM", "key_pbm_onclick", "value_playback_resume"),

    /**
     * The semicolon ends the constant list; new events go before it.
     */
    PLAYBACK_SLIDING_TIMELINE("PBM", "key_pbm_onclick", "value_playback_sliding_timeline");



    /**
     * Public fields are read directly by callers; there are no getters.
     */
    public String eventId;
    public String eventKey;
    public String eventValue;

    /**
     * Runs once per constant when the enum class initializes; enum constructors are implicitly
     * private, so no other instances can exist.
     */
    Event(String eventId, String eventKey, String eventValue) {
        this.eventId = eventId;
        this.eventKey = eventKey;
        this.eventValue = eventValue;
    }
}
