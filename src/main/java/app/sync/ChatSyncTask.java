/*
 * Background task that sends one request per id to RequestClient and caches each non-empty reply
 * under a key built from the id and companyId. The id rides along in a Bundle, and onListResponse
 * reads it back to choose the cache key. Once doInBackground returns, the MessageStorage callback
 * is told the sync is done. Failed requests are ignored.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ListResponse;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.util.JsonBodyBuilder;

import strings.StringDecoder;

import network.RequestClient;

import java.util.ArrayList;

public class ChatSyncTask extends AsyncTask implements RequestClient.RequestCallback {
    private static final String TAG = StringDecoder.decode(-530131942527596L);
    private final AppDatabase cacheStore;
    private final String apiToken;
    private final String companyId;
    private final Context context;
    private final MessageStorage callback;
    private final ArrayList<String> ids;

    public ChatSyncTask(Context context, MessageStorage callback, ArrayList<String> ids, String companyId, String apiToken) {
        this.context = context;
        this.cacheStore = AppDatabase.getInstance(context);
        this.callback = callback;
        this.ids = ids;
        this.apiToken = apiToken;
        this.companyId = companyId;
    }

    @Override
    protected Object doInBackground(Object[] arrays) {
        for (String id:this.ids){
            // Every id is requested with the same range arguments, 0 and 50.
            int numMessages = 50;
            String body = JsonBodyBuilder.buildRangeBody(this.apiToken, id, 0, numMessages, AppHelper.getVersionCode(this.context), AppHelper.getStoredSetting(this.context));
            Bundle bundle = new Bundle();
            // The id travels in the Bundle so that onListResponse can tell which id a reply
            // belongs to.
            bundle.putString(StringDecoder.decode(-530338100957804L), id);
            RequestClient.execute(body, bundle, this);
        }

        return null;
    }

    /**
     * A parse error is logged and leaves response null, so nothing is saved. An empty list is not
     * cached either, so any earlier value for that key stays.
     */
    private void saveResponse(String jsonResponse, String id){
        ListResponse response = null;
        try{
            response = JsonResponseParser.parseChatMessages(jsonResponse);
        }catch (HappyException e){
            Logger.error(StringDecoder.decode(-530303741219436L), StringDecoder.decode(-530187777102444L), e);
        }

        if(response != null && response.getItems().size() > 0){
            String key = TextBuilder.buildChatKey(id, this.companyId);
            this.cacheStore.saveValue(key, jsonResponse);
        }
    }

    @Override
    public void onListResponse(ListResponse postResponse, Bundle args, String jsonResponse) {
        String id = args.getString(StringDecoder.decode(-530166302265964L));
        this.saveResponse(jsonResponse, id);
    }

    @Override
    protected void onPostExecute(Object o) {
        // AsyncTask runs this on the main thread after doInBackground returns, so the callback is
        // notified there.
        super.onPostExecute(o);
        this.callback.onChatsSynced();
    }

    @Override
    public void failureCall(HappyException error) {

    }
}
