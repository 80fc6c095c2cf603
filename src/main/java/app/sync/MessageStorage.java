package app.sync;

import android.content.Context;

import com.valtevel.woworker.beans.MsgChat;

import app.util.Logger;

import java.util.ArrayList;

/**
 * Keeps the local chat cache in step: a received message updates the cached area list, and the
 * chats of the given ids (or the area list) are downloaded again in the background.
 */
public class MessageStorage {
    private static final String TAG = "MessageStorage";
    private final Context context;
    private final String userId;
    private final String sessionId;

    public MessageStorage(Context context, String userId, String sessionId) {
        this.context = context;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    /**
     * Applies the message to the cached area list of this user.
     */
    public void saveMessage(MsgChat message) {
        // Each call creates and starts its own task; repeated messages are not merged here.
        new MessageAreaUpdateTask(context, this, message, userId).execute();
    }

    /**
     * Downloads the latest messages of these chats into the cache.
     */
    public void saveGroupIds(ArrayList<String> ids) {
        new ChatSyncTask(context, this, ids, userId, sessionId).execute();
    }

    /**
     * Area ids take the same path as group ids, so they are synced as chats.
     */
    public void saveAreaIds(ArrayList<String> ids) {
        saveGroupIds(ids);
    }

    /**
     * Another name for saveGroupIds, with the same ids.
     */
    public void save(ArrayList<String> ids) {
        saveGroupIds(ids);
    }

    /**
     * Downloads the area list of this user into the cache.
     */
    public void load() {
        new AreaSyncTask(context, sessionId, userId).execute();
    }

    /**
     * Same as load: opening starts the area download.
     */
    public void open() {
        load();
    }

    /**
     * These two callbacks only log, so nothing is refreshed from here.
     */
    public void onAreaUpdated() {
        Logger.log(TAG, "area list updated");
    }

    public void onChatsSynced() {
        Logger.log(TAG, "chats synced");
    }
}
