/*
 * 数据 SDK 本地数据库: hosts, channels, favourite groups, remote configs (device abilities), video
 * decrypt keys and a few SDK settings, in one SQLite file (the path TDDataSDK.initDataSDK names).
 * A Host row keeps its sort columns plus the whole bean as JSON; channels and groups have a row each.
 * All SQL takes its values as parameters.
 */
package com.mobile.tddatasdk.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method is synchronized on this helper, so reads and writes from the UI thread and
 * the network callbacks run one at a time. A method that calls another one, such as queryHosts
 * calling queryChannels, takes the same lock again without blocking. The SQLite file is opened
 * only on the first getReadableDatabase or getWritableDatabase call, and onCreate runs then.
 */
public class TDDataDB extends SQLiteOpenHelper {

    /**
     * Schema version given to SQLiteOpenHelper. A new file gets the tables from onCreate. Raising
     * this number makes onUpgrade run, and onUpgrade as written leaves the existing tables as they
     * are.
     */
    private static final int DB_VERSION = 1;

    /**
     * 一个组: id, name and its channels (host id, channel number, name)
     */
    public static class GroupRow {
        /**
         * Group id from the cloud. It is the S_ID key of favourite_group and the S_GROUP_ID that
         * links group_channel rows to the group.
         */
        public String id;
        public String name;
        /**
         * Starts as an empty list so replaceGroups can loop over it without a null check.
         * queryGroups replaces it with the rows it reads.
         */
        public List<GroupChannelRow> channels = new ArrayList<>();
    }

    /**
     * One channel in a group. hostId and channelNo point at the channel table's key (S_HOST_ID,
     * I_NUM). name is stored in group_channel itself and is not read from the channel table.
     */
    public static class GroupChannelRow {
        public String hostId;
        public int channelNo;
        public String name;
    }

    /**
     * Host JSON leaves out the channel list (own table) and the connection state of this run;
     * channel rows leave out the host back link.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // A field is matched by its exact declaring class and its field name. Renaming one of
            // these fields in Host or Channel therefore puts it back into the JSON. The channel
            // list is refilled from the channel table after each read, which is why it can be left
            // out of the JSON.
            return (f.getDeclaringClass() == Host.class && ("channels".equals(f.getName())
                    || "connectStatus".equals(f.getName()) || "devOffLineReason".equals(f.getName())))
                    || (f.getDeclaringClass() == Channel.class && "host".equals(f.getName()));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole type is excluded; only the fields named above are skipped.
            return false;
        }
    }).create();

    public TDDataDB(Context context, String dbPath) {
        // prepare runs as an argument of super, so the parent folder exists before
        // SQLiteOpenHelper is given the path. The null factory gives default cursors.
        super(context, prepare(dbPath), null, DB_VERSION);
    }

    private static String prepare(String dbPath) {
        // A bare file name has no parent, so nothing is created for it and the path is used as it
        // is.
        File parent = new File(dbPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return dbPath;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // S_CAPTION, DT_TIME and I_USE_COUNT exist only for queryHosts' ORDER BY; the host itself
        // is rebuilt from S_JSON. DT_TIME is written once, on the first insert.
        db.execSQL("CREATE TABLE host (S_ID TEXT PRIMARY KEY, S_CAPTION TEXT, DT_TIME INTEGER,"
                + " I_USE_COUNT INTEGER, S_JSON TEXT)");
        // The key (S_HOST_ID, I_NUM) allows one row per channel number of a host. When
        // replaceChannels is given a number twice, CONFLICT_REPLACE keeps the last one. I_FISH_EYE
        // holds 1 or 0.
        db.execSQL("CREATE TABLE channel (S_HOST_ID TEXT, I_NUM INTEGER, S_ID TEXT, S_CAPTION TEXT,"
                + " I_INDEX INTEGER, I_STATUS INTEGER, S_THUMBNAIL TEXT, I_STORAGE_TYPE INTEGER,"
                + " I_FISH_EYE INTEGER, PRIMARY KEY (S_HOST_ID, I_NUM))");
        // I_ORDER is the group's position in the cloud's list; queryGroups sorts on it unless it
        // is asked to sort by name.
        db.execSQL("CREATE TABLE favourite_group (S_ID TEXT PRIMARY KEY, S_NAME TEXT, I_ORDER INTEGER)");
        // This table has no key, so a channel may appear in a group more than once. replaceGroups
        // clears all of its rows before writing new ones.
        db.execSQL("CREATE TABLE group_channel (S_GROUP_ID TEXT, I_ORDER INTEGER, S_HOST_ID TEXT,"
                + " I_CHANNEL_NO INTEGER, S_NAME TEXT)");
        // S_ID is not part of the key. On a conflict with CONFLICT_REPLACE the whole row is
        // replaced, S_ID included.
        db.execSQL("CREATE TABLE remote_config (S_ID TEXT, S_DEV_ID TEXT, S_CONFIG_NAME TEXT,"
                + " I_STATE INTEGER, PRIMARY KEY (S_DEV_ID, S_CONFIG_NAME))");
        // One password per (type, channel id). saveVideoDecrypt overwrites it on a conflict.
        db.execSQL("CREATE TABLE video_decrypt (I_TYPE INTEGER, S_CHANNEL_ID TEXT, S_PASSWORD TEXT,"
                + " PRIMARY KEY (I_TYPE, S_CHANNEL_ID))");
        // Key/value settings of the SDK, such as TDDataSDK's client id and its "share_auth_"
        // backups.
        db.execSQL("CREATE TABLE sdk_config (S_KEY TEXT PRIMARY KEY, S_VALUE TEXT)");
    }

    /**
     * Left empty, so a version change keeps the old tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //************************************ host ************************************//

    /**
     * 按排序类型读取全部设备(含通道): 0 注册时间, 1 使用频率, 2 名称
     */
    public synchronized List<Host> queryHosts(int sortType) {
        // Any sortType that matches neither branch below sorts by registration time.
        String order = "DT_TIME ASC";
        if (sortType == TDDataConstants.TDHostSortType.TDHostSortUseCount.getValue()) {
            // For the use-count sort, hosts with equal counts fall back to registration order.
            order = "I_USE_COUNT DESC, DT_TIME ASC";
        } else if (sortType == TDDataConstants.TDHostSortType.TDHostSortName.getValue()) {
            // SQLite's NOCASE folds only ASCII letters, so other scripts sort by their stored
            // text.
            order = "S_CAPTION COLLATE NOCASE ASC";
        }
        List<Host> hosts = new ArrayList<>();
        // Only the JSON column is read. The sort columns serve the ORDER BY alone.
        // try-with-resources closes the cursor even when Gson throws.
        try (Cursor c = getReadableDatabase().query("host", new String[]{"S_JSON"}, null, null, null, null, order)) {
            while (c.moveToNext()) {
                Host host = gson.fromJson(c.getString(0), Host.class);
                // The JSON holds no channels, so each host costs one extra channel query, sorted
                // by channel number.
                host.setChannels(queryChannels(host.getStrId()));
                hosts.add(host);
            }
        }
        return hosts;
    }

    public synchronized Host queryHost(String hostId) {
        if (hostId == null) {
            // A null id returns before the query, so no null is bound as a SQL argument.
            return null;
        }
        try (Cursor c = getReadableDatabase().query("host", new String[]{"S_JSON"}, "S_ID = ?",
                new String[]{hostId}, null, null, null)) {
            if (!c.moveToNext()) {
                return null;
            }
            Host host = gson.fromJson(c.getString(0), Host.class);
            // Rebuilt exactly as queryHosts does it: the bean from JSON, then its channels from
            // their own table.
            host.setChannels(queryChannels(hostId));
            return host;
        }
    }

    /**
     * 新增或修改一个设备; 新设备的注册时间为 createTime, 已有设备保留原注册时间和使用次数
     */
    public synchronized long saveHost(Host host, long createTime) {
        // Without an id the row could not be found again. The -1 is the same result a failed
        // insert gives.
        if (host == null || host.getStrId() == null) {
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("S_CAPTION", host.getStrCaption());
        values.put("S_JSON", gson.toJson(host));
        // An update is tried first and changes only the caption and the JSON. An existing host
        // therefore keeps its DT_TIME and I_USE_COUNT, and createTime is ignored.
        int rows = db.update("host", values, "S_ID = ?", new String[]{host.getStrId()});
        // Returns 0 for both an update and an insert, so the caller cannot tell which one
        // happened.
        if (rows > 0) {
            return 0;
        }
        values.put("S_ID", host.getStrId());
        values.put("DT_TIME", createTime);
        values.put("I_USE_COUNT", 0);
        // New row. Example: saveCloudHosts passes now + i, so new hosts of one sync sort in the
        // cloud's order.
        return db.insert("host", null, values) == -1 ? -1 : 0;
    }

    /**
     * 删除设备及其通道
     */
    public synchronized void deleteHost(String hostId) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the host and channel tables are touched. Rows for this host in remote_config,
        // video_decrypt and group_channel are left as they are.
        db.delete("host", "S_ID = ?", new String[]{hostId});
        db.delete("channel", "S_HOST_ID = ?", new String[]{hostId});
    }

    /**
     * saveCloudHosts compares this list with the cloud's list to find hosts to remove.
     */
    public synchronized List<String> queryHostIds() {
        List<String> ids = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("host", new String[]{"S_ID"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    //************************************ channel ************************************//

    public synchronized List<Channel> queryChannels(String hostId) {
        List<Channel> channels = new ArrayList<>();
        // A null id gives an empty list before any query, so callers always get a list.
        if (hostId == null) {
            return channels;
        }
        try (Cursor c = getReadableDatabase().query("channel", null, "S_HOST_ID = ?",
                new String[]{hostId}, null, null, "I_NUM ASC")) {
            while (c.moveToNext()) {
                channels.add(readChannel(c));
            }
        }
        return channels;
    }

    public synchronized String queryHostIdByChannelId(String channelId) {
        // S_ID is not a key in the channel table. If two rows share it, the first row the cursor
        // returns wins.
        try (Cursor c = getReadableDatabase().query("channel", new String[]{"S_HOST_ID"}, "S_ID = ?",
                new String[]{channelId}, null, null, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /**
     * Reads columns by name because queryChannels asks for all columns (null projection).
     * getColumnIndexOrThrow fails loudly if a column is renamed.
     */
    private Channel readChannel(Cursor c) {
        Channel channel = new Channel();
        channel.setHostId(c.getString(c.getColumnIndexOrThrow("S_HOST_ID")));
        channel.setiNum(c.getInt(c.getColumnIndexOrThrow("I_NUM")));
        channel.setStrId(c.getString(c.getColumnIndexOrThrow("S_ID")));
        channel.setStrCaption(c.getString(c.getColumnIndexOrThrow("S_CAPTION")));
        channel.setIndex(c.getInt(c.getColumnIndexOrThrow("I_INDEX")));
        channel.setStatus(c.getInt(c.getColumnIndexOrThrow("I_STATUS")));
        channel.setStrThumbnailPath(c.getString(c.getColumnIndexOrThrow("S_THUMBNAIL")));
        channel.setStorageType(c.getInt(c.getColumnIndexOrThrow("I_STORAGE_TYPE")));
        // Stored as 1 or 0, so only 1 reads back as true.
        channel.setSupportFishEye(c.getInt(c.getColumnIndexOrThrow("I_FISH_EYE")) == 1);
        return channel;
    }

    /**
     * 用新的通道集合替换设备的通道; a channel number that existed keeps its thumbnail and storage
     * type. Null entries are skipped.
     */
    public synchronized long replaceChannels(String hostId, Channel[] channels) {
        SQLiteDatabase db = getWritableDatabase();
        // The old rows are read before the delete below, so that thumbnails and storage types can
        // be carried over to the new rows.
        List<Channel> old = queryChannels(hostId);
        db.beginTransaction();
        try {
            // The delete and all inserts share one transaction. A failed insert returns -1 before
            // setTransactionSuccessful, so endTransaction rolls back and the old channels stay.
            db.delete("channel", "S_HOST_ID = ?", new String[]{hostId});
            // A null channels array throws here; TDDataSDK.addChannels checks for it first.
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                // Matched by channel number. Example: old channel 2 has thumbnail "/a.jpg" and
                // storage type 1, and the new channel 2 has a null thumbnail and type 0. It is
                // written with "/a.jpg" and 1. A type of 0 can therefore never replace a stored
                // type here; updateChannel can do that.
                for (Channel o : old) {
                    if (o.getiNum() == channel.getiNum()) {
                        if (channel.getStrThumbnailPath() == null) {
                            channel.setStrThumbnailPath(o.getStrThumbnailPath());
                        }
                        if (channel.getStorageType() == 0) {
                            channel.setStorageType(o.getStorageType());
                        }
                        break;
                    }
                }
                // Changes the caller's Channel object as well, together with any thumbnail or
                // storage type copied in above.
                channel.setHostId(hostId);
                ContentValues values = new ContentValues();
                values.put("S_HOST_ID", hostId);
                values.put("I_NUM", channel.getiNum());
                values.put("S_ID", channel.getStrId());
                values.put("S_CAPTION", channel.getStrCaption());
                values.put("I_INDEX", channel.getIndex());
                values.put("I_STATUS", channel.getStatus());
                values.put("S_THUMBNAIL", channel.getStrThumbnailPath());
                values.put("I_STORAGE_TYPE", channel.getStorageType());
                values.put("I_FISH_EYE", channel.isSupportFishEye() ? 1 : 0);
                if (db.insertWithOnConflict("channel", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                    return -1;
                }
            }
            db.setTransactionSuccessful();
            return 0;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 修改一个通道的一列 (S_CAPTION, S_THUMBNAIL or I_STORAGE_TYPE)
     */
    public synchronized int updateChannel(String hostId, int channelNo, String column, Object value) {
        ContentValues values = new ContentValues();
        // Integers go in as INTEGER, and everything else is cast to String. A null value takes the
        // String branch and stores NULL; a value of any other type throws ClassCastException.
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, (String) value);
        }
        // SQLite compares the text argument with the INTEGER column I_NUM after converting it to a
        // number, so channelNo 3 sent as "3" matches. Returns the number of rows changed, which is
        // 0 when no such channel exists.
        return getWritableDatabase().update("channel", values, "S_HOST_ID = ? AND I_NUM = ?",
                new String[]{hostId, String.valueOf(channelNo)});
    }

    //************************************ favourite group ************************************//

    /**
     * 用云端的收藏组替换本地收藏组
     */
    public synchronized void replaceGroups(List<GroupRow> groups) {
        SQLiteDatabase db = getWritableDatabase();
        // Both deletes and all inserts run in one transaction, so readers never see a list that is
        // half replaced. An empty list clears all groups.
        db.beginTransaction();
        try {
            db.delete("favourite_group", null, null);
            db.delete("group_channel", null, null);
            for (int i = 0; i < groups.size(); i++) {
                GroupRow group = groups.get(i);
                ContentValues values = new ContentValues();
                values.put("S_ID", group.id);
                values.put("S_NAME", group.name);
                // The group's position in the list becomes I_ORDER, for example the third group
                // gets 2.
                values.put("I_ORDER", i);
                db.insert("favourite_group", null, values);
                for (int j = 0; j < group.channels.size(); j++) {
                    GroupChannelRow row = group.channels.get(j);
                    ContentValues cv = new ContentValues();
                    cv.put("S_GROUP_ID", group.id);
                    // A channel's position within its group, read back in this order by
                    // queryGroupChannels.
                    cv.put("I_ORDER", j);
                    cv.put("S_HOST_ID", row.hostId);
                    cv.put("I_CHANNEL_NO", row.channelNo);
                    cv.put("S_NAME", row.name);
                    db.insert("group_channel", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读取收藏组(含通道); sort type 2 sorts by name, the others keep the cloud's order
     */
    public synchronized List<GroupRow> queryGroups(int sortType) {
        // Any sort type other than the name sort keeps the cloud's order.
        String order = sortType == TDDataConstants.TDHostSortType.TDHostSortName.getValue()
                ? "S_NAME COLLATE NOCASE ASC" : "I_ORDER ASC";
        List<GroupRow> groups = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("favourite_group", new String[]{"S_ID", "S_NAME"},
                null, null, null, null, order)) {
            while (c.moveToNext()) {
                GroupRow group = new GroupRow();
                group.id = c.getString(0);
                group.name = c.getString(1);
                // One extra query per group for its channels.
                group.channels = queryGroupChannels(group.id);
                groups.add(group);
            }
        }
        return groups;
    }

    public synchronized List<GroupChannelRow> queryGroupChannels(String groupId) {
        List<GroupChannelRow> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("group_channel",
                new String[]{"S_HOST_ID", "I_CHANNEL_NO", "S_NAME"}, "S_GROUP_ID = ?",
                new String[]{groupId}, null, null, "I_ORDER ASC")) {
            while (c.moveToNext()) {
                GroupChannelRow row = new GroupChannelRow();
                row.hostId = c.getString(0);
                row.channelNo = c.getInt(1);
                row.name = c.getString(2);
                rows.add(row);
            }
        }
        return rows;
    }

    //************************************ remote config ************************************//

    public synchronized RemoteConfigInfo queryRemoteConfig(String devId, String configName) {
        try (Cursor c = getReadableDatabase().query("remote_config",
                new String[]{"S_ID", "S_DEV_ID", "S_CONFIG_NAME", "I_STATE"},
                "S_DEV_ID = ? AND S_CONFIG_NAME = ?", new String[]{devId, configName}, null, null, null)) {
            // No row for this device and name gives null.
            if (!c.moveToNext()) {
                return null;
            }
            RemoteConfigInfo info = new RemoteConfigInfo();
            info.setId(c.getString(0));
            info.setDevId(c.getString(1));
            info.setConfigName(c.getString(2));
            info.setState(c.getInt(3));
            return info;
        }
    }

    /**
     * 新增或修改 (by device id and config name); 0 on success, -1 on failure
     */
    public synchronized int saveRemoteConfig(RemoteConfigInfo info) {
        // Device id and config name form the table key, so a row cannot be stored without both.
        if (info == null || info.getDevId() == null || info.getConfigName() == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("S_ID", info.getId());
        values.put("S_DEV_ID", info.getDevId());
        values.put("S_CONFIG_NAME", info.getConfigName());
        values.put("I_STATE", info.getState());
        // A conflict on (device, name) replaces the row with these values, including S_ID.
        // muliAddOrUpdateRemoteConfig copies the stored id in first when it wants to keep it.
        long row = getWritableDatabase().insertWithOnConflict("remote_config", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return row == -1 ? -1 : 0;
    }

    public synchronized void deleteRemoteConfig(String devId) {
        // Removes every config of the device at once.
        getWritableDatabase().delete("remote_config", "S_DEV_ID = ?", new String[]{devId});
    }

    //************************************ video decrypt / config ************************************//

    public synchronized String queryVideoDecrypt(int type, String channelId) {
        try (Cursor c = getReadableDatabase().query("video_decrypt", new String[]{"S_PASSWORD"},
                "I_TYPE = ? AND S_CHANNEL_ID = ?", new String[]{String.valueOf(type), channelId},
                null, null, null)) {
            // "" both when no row exists and when the stored password is empty, so callers cannot
            // tell the two apart.
            return c.moveToNext() ? c.getString(0) : "";
        }
    }

    public synchronized void saveVideoDecrypt(int type, String channelId, String password) {
        ContentValues values = new ContentValues();
        values.put("I_TYPE", type);
        values.put("S_CHANNEL_ID", channelId);
        values.put("S_PASSWORD", password);
        // Replaces any password already stored for this type and channel.
        getWritableDatabase().insertWithOnConflict("video_decrypt", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized String queryConfig(String key) {
        try (Cursor c = getReadableDatabase().query("sdk_config", new String[]{"S_VALUE"}, "S_KEY = ?",
                new String[]{key}, null, null, null)) {
            // null when the key was never saved or was deleted.
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    public synchronized void saveConfig(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("S_KEY", key);
        values.put("S_VALUE", value);
        // Replaces the value already stored under the key.
        getWritableDatabase().insertWithOnConflict("sdk_config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteConfig(String key) {
        getWritableDatabase().delete("sdk_config", "S_KEY = ?", new String[]{key});
    }
}
