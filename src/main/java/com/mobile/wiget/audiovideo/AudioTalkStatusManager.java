package com.mobile.wiget.audiovideo;

/**
 * 对讲状态: the players set it on while a talk is being opened or held, and off when it ends.
 */
public class AudioTalkStatusManager {
    private static AudioTalkStatusManager instance;
    private volatile boolean talkStatus = false;

    public static synchronized AudioTalkStatusManager getInstance() {
        if (instance == null) {
            instance = new AudioTalkStatusManager();
        }
        return instance;
    }

    public void setTalkStatus(boolean talkStatus) {
        this.talkStatus = talkStatus;
    }
}
