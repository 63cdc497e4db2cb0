/*
 * Keeps a shared record of live players. The create methods build a TDPlayer or TDLocalPlayer, add
 * it to its list and return it. The matching destroy methods take it off the list and then tear it
 * down.
 */
package com.mobile.opensdk.business;

import android.widget.FrameLayout;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.opensdk.sdk.TDPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates and destroys the players (TDPlayer) and local players (TDLocalPlayer).
 */
public class TDOpenSDKManage {
    private static final String TAG = "TDOpenSDKManage";
    private static TDOpenSDKManage instance;
    /**
     * Copy-on-write lists, so adds and removes from different threads need no extra locking, and
     * any iteration sees a fixed snapshot.
     */
    private final List<TDPlayer> players = new CopyOnWriteArrayList<>();
    private final List<TDLocalPlayer> localPlayers = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so two threads calling it first at the same moment cannot create two managers.
     */
    public static synchronized TDOpenSDKManage getInstance() {
        if (instance == null) {
            instance = new TDOpenSDKManage();
        }
        return instance;
    }

    /**
     * A player for a channel (counted from 0) of a device, of the kind its connection type needs.
     */
    public TDPlayer createPlayer(String deviceId, int channelNo, int streamType) {
        TDPlayer player = TDPlayer.create(deviceId, channelNo, streamType);
        BCLLog.d(TAG, "createPlayer " + deviceId + " channel " + channelNo + " " + player.getPlayerId());
        players.add(player);
        return player;
    }

    public void destroyPlayer(TDPlayer player) {
        // A null player is ignored rather than failing.
        if (player == null) {
            return;
        }
        players.remove(player);
        player.destroy();
    }

    public TDLocalPlayer createLocalPlayer(FrameLayout containerViewGroup) {
        // The one-argument form always uses type 0.
        return createLocalPlayer(0, containerViewGroup);
    }

    public TDLocalPlayer createLocalPlayer(int type, FrameLayout containerViewGroup) {
        TDLocalPlayer player = new TDLocalPlayer(type, containerViewGroup);
        localPlayers.add(player);
        return player;
    }

    public void destroyLocalPlayer(TDLocalPlayer player) {
        if (player == null) {
            return;
        }
        localPlayers.remove(player);
        player.release();
    }
}
