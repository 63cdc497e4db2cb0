package com.mobile.basesdk.businness;

import android.view.SurfaceView;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live players. The SDK reports stream events (first frame, talk result, ...) by handle; the
 * player that holds the handle gets them through sendMainMessage.
 */
public class TDPlayerManage implements MessageCallBackController.MessageCallBackControllerListener {
    private static final String TAG = "TDPlayerManage";
    private static TDPlayerManage instance;
    private final List<TDBasePlayerInfo> players = new CopyOnWriteArrayList<>();

    public static synchronized TDPlayerManage getInstance() {
        if (instance == null) {
            instance = new TDPlayerManage();
        }
        return instance;
    }

    private TDPlayerManage() {
        BusinessController.getInstance().setStreamCallBack(new MessageCallBackController(this));
    }

    public void addPlayer(TDBasePlayerInfo player) {
        if (player != null && !players.contains(player)) {
            players.add(player);
        }
    }

    public void removePlayer(TDBasePlayerInfo player) {
        players.remove(player);
    }

    /**
     * A surface can take a stream unless a player that is playing renders into it.
     */
    public boolean checkSurfaceViewCanUse(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return false;
        }
        for (TDBasePlayerInfo player : players) {
            if (player.getSurface() == surfaceView && (player.getPlayStatus() || player.getPlayBackStatus())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否已有设备在对讲 (only one talk at a time)
     */
    public boolean checkExistDeviceHasTalk() {
        for (TDBasePlayerInfo player : players) {
            if (player.getTalkFd() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stream event from the SDK: fd is the stream, talk or picture-stream handle, type the
     * event number and buf its parameter.
     */
    @Override
    public void MessageNotify(long fd, String buf, int type, int len) {
        for (TDBasePlayerInfo player : players) {
            if (fd == player.getPlayFd() || fd == player.getTalkFd() || fd == player.getPicStreamFd()) {
                player.sendMainMessage(type, buf, len);
                return;
            }
        }
        BCLLog.d(TAG, "no player for event " + type + " fd=" + fd);
    }
}
