/*
 * Keeps one list of LinkVisual live players and one of playback players for each parent device id,
 * and grows a list only when all its entries are busy. Every public method locks the one shared
 * instance, so the free flags are only read and written under that lock. Entries are found again
 * by the LinkVisual player object itself, compared by reference. No method here removes an entry,
 * so a pooled player and its texture view stay in the maps once built.
 */
package com.mobile.tdalisdk;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.Utils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pools the LinkVisual players per parent device, each with the texture view it renders into.
 * getAliPlayer / getOrCreateVodPlayer hand out a free entry of the parent device (or a new one)
 * and mark it in use; setPlayerState / setVodPlayerState mark an entry free again, so the next
 * request for that parent device reuses it instead of building another player.
 */
public class TDAliPlayerManager {
    private static final String TAG = "TDAliPlayerManager";
    /**
     * Created lazily inside the synchronized getInstance, so two threads cannot build two
     * managers.
     */
    private static TDAliPlayerManager instance;

    /**
     * Maps a parentId to every live player built for that parent, busy or free, in creation order;
     * vodPlayers does the same for playback players.
     */
    private final Map<String, List<LivePlayerEx>> livePlayers = new HashMap<>();
    private final Map<String, List<VodPlayerEx>> vodPlayers = new HashMap<>();

    public static synchronized TDAliPlayerManager getInstance() {
        if (instance == null) {
            instance = new TDAliPlayerManager();
        }
        return instance;
    }

    /**
     * 获取父设备空闲的预览播放器，没有则新建
     */
    public synchronized LivePlayerEx getAliPlayer(String parentId) {
        List<LivePlayerEx> list = livePlayers.get(parentId);
        // The first request for a parent device creates its empty list, so the loop below finds
        // nothing free and a player is built.
        if (list == null) {
            list = new ArrayList<>();
            livePlayers.put(parentId, list);
        }
        // The first free entry in creation order wins and is marked busy before it is returned,
        // all under the lock, so two callers never receive the same entry.
        for (LivePlayerEx playerEx : list) {
            if (playerEx.free) {
                playerEx.free = false;
                return playerEx;
            }
        }
        // With no free entry, a new player is built on the application context with its own
        // texture view attached. Its free flag starts false, so it is handed out already busy. For
        // example, with two busy entries for a parent, a third is built and the log shows count=3.
        ZoomableTextureView textureView = new ZoomableTextureView(Utils.getApp());
        LVLivePlayer livePlayer = new LVLivePlayer(Utils.getApp());
        livePlayer.setTextureView(textureView);
        LivePlayerEx playerEx = new LivePlayerEx(livePlayer, textureView);
        list.add(playerEx);
        BCLLog.d(TAG, "new live player, parentId=" + parentId + ", count=" + list.size());
        return playerEx;
    }

    /**
     * 获取父设备空闲的回放播放器，没有则新建
     */
    public synchronized VodPlayerEx getOrCreateVodPlayer(String parentId) {
        // Same steps as getAliPlayer, applied to the playback pool, which is kept apart from the
        // live pool even for the same parentId.
        List<VodPlayerEx> list = vodPlayers.get(parentId);
        if (list == null) {
            list = new ArrayList<>();
            vodPlayers.put(parentId, list);
        }
        for (VodPlayerEx playerEx : list) {
            if (playerEx.free) {
                playerEx.free = false;
                return playerEx;
            }
        }
        ZoomableTextureView textureView = new ZoomableTextureView(Utils.getApp());
        LVVodPlayer vodPlayer = new LVVodPlayer(Utils.getApp());
        vodPlayer.setTextureView(textureView);
        VodPlayerEx playerEx = new VodPlayerEx(vodPlayer, textureView);
        list.add(playerEx);
        BCLLog.d(TAG, "new vod player, parentId=" + parentId + ", count=" + list.size());
        return playerEx;
    }

    /**
     * free = true gives the live player back to the pool; false keeps it reserved.
     */
    public synchronized void setPlayerState(LVLivePlayer player, boolean free) {
        // Searches every parent's list, comparing by reference. The first match takes the new
        // flag; a player not in the pool changes nothing and raises no error.
        for (List<LivePlayerEx> list : livePlayers.values()) {
            for (LivePlayerEx playerEx : list) {
                if (playerEx.livePlayer == player) {
                    playerEx.free = free;
                    return;
                }
            }
        }
    }

    public synchronized void setVodPlayerState(LVVodPlayer player, boolean free) {
        for (List<VodPlayerEx> list : vodPlayers.values()) {
            for (VodPlayerEx playerEx : list) {
                if (playerEx.vodPlayer == player) {
                    playerEx.free = free;
                    return;
                }
            }
        }
    }

    /**
     * free is private but reachable from the outer class, and only the manager's synchronized
     * methods touch it; the getters expose the player and its view but not the flag.
     */
    public static class LivePlayerEx {
        private final LVLivePlayer livePlayer;
        private final ZoomableTextureView zoomableTextureView;
        private boolean free;

        LivePlayerEx(LVLivePlayer livePlayer, ZoomableTextureView zoomableTextureView) {
            this.livePlayer = livePlayer;
            this.zoomableTextureView = zoomableTextureView;
        }

        public LVLivePlayer getLivePlayer() {
            return livePlayer;
        }

        public ZoomableTextureView getZoomableTextureView() {
            return zoomableTextureView;
        }
    }

    public static class VodPlayerEx {
        private final LVVodPlayer vodPlayer;
        private final ZoomableTextureView zoomableTextureView;
        private boolean free;

        VodPlayerEx(LVVodPlayer vodPlayer, ZoomableTextureView zoomableTextureView) {
            this.vodPlayer = vodPlayer;
            this.zoomableTextureView = zoomableTextureView;
        }

        public LVVodPlayer getVodPlayer() {
            return vodPlayer;
        }

        public ZoomableTextureView getZoomableTextureView() {
            return zoomableTextureView;
        }
    }
}
