/*
 * Background task that sends a request built from the endpoint, the app version code and a stored
 * setting to ChatRequestClient, with itself as callback. The reply arrives in onAreaResponse. When
 * it parses into a non-empty list, the raw JSON is cached under a key built from areaKey. Failures
 * are ignored, and no caller is notified.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AreaResponse;
import app.model.ListResponse;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.util.JsonBodyBuilder;

import strings.StringDecoder;

import network.ChatRequestClient;

public class AreaSyncTask  extends AsyncTask implements ChatRequestClient.ChatRequestCallback {
    private static final String TAG = StringDecoder.decode(-531021000757868L);

    private final Context context;
    private final AppDatabase cacheStore;
    private final String areaKey;
    private final String endpoint;

    public AreaSyncTask(Context context, String endpoint, String areaKey) {
        this.context = context;
        this.cacheStore = AppDatabase.getInstance(context);
        this.endpoint = endpoint;
        this.areaKey = areaKey;
    }

    @Override
    protected Object doInBackground(Object[] arrays) {
        String token = AppHelper.getVersionCode(this.context);
        String language = AppHelper.getStoredSetting(this.context);
        String body = JsonBodyBuilder.buildTwoFieldBody(this.endpoint, token, language);
        ChatRequestClient.execute(body, null, this);
        return null;
    }

    @Override
    public void onAreaResponse(AreaResponse response, Bundle bundle, String jsonResponse) {
        this.saveArea(jsonResponse);
    }

    /**
     * The reply is parsed as a chat message list. A parse error is logged and leaves response
     * null, so nothing is saved. An empty list also skips the save, so any earlier cached value is
     * kept.
     */
    private void saveArea(String jsonResponse){
        ListResponse response = null;
        try{
            response = JsonResponseParser.parseChatMessages(jsonResponse);
        }catch (HappyException e){
            Logger.error(StringDecoder.decode(-530015978410604L), StringDecoder.decode(-531059655463532L), e);
        }

        if(response != null && response.getItems().size() > 0){
            this.cacheStore.saveValue(TextBuilder.buildAreaKey(this.areaKey), jsonResponse);
        }
    }

    @Override
    public void failureCall(HappyException error) {

    }
}
