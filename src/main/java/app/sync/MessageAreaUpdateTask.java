/*
 * Updates the cached area list after a new message. It reads the JSON cached for storageKey and
 * finds the area whose id equals the message's area id. It sets that area's time and last message
 * and adds one to its comment count, then serialises the list with Gson, saves it under the same
 * key and notifies the callback on the main thread. With no cache entry nothing is written; when
 * no area matches, the list is still re-serialised and saved.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.MsgChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AreaResponse;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.JsonResponseParser;
import app.util.Logger;

import strings.StringDecoder;

import com.google.gson.Gson;

import java.util.List;

public class MessageAreaUpdateTask extends AsyncTask {
    private final Context context;
    private final AppDatabase cacheStore;
    private final MessageStorage callback;
    private final MsgChat message;
    private final String storageKey;
    private static final String TAG = StringDecoder.decode(-530655928537708L);

    public MessageAreaUpdateTask(Context context, MessageStorage callback, MsgChat message, String storageKey) {
        this.context = context;
        this.cacheStore = AppDatabase.getInstance(context);
        this.callback = callback;
        this.message = message;
        this.storageKey = storageKey;
    }

    @Override
    protected Object doInBackground(Object[] arrays) {
        String key = TextBuilder.buildAreaKey(this.storageKey);;
        String jsonResponse = this.cacheStore.getValue(key);
        if(jsonResponse != null){
            AreaResponse response = new AreaResponse();
            // A parse error is logged and leaves the freshly built AreaResponse in place for the
            // loop below.
            try {
                response = JsonResponseParser.parseCompanyAreas(jsonResponse);
            }catch (HappyException e){
                Logger.error(StringDecoder.decode(-530896446706284L), StringDecoder.decode(-530806252393068L), e);
            }

            List<CompanyArea> areas = response.getAreas();
            for (CompanyArea companyArea :
                    areas) {
                // The loop stops at the first match, so only one area is updated even if ids
                // repeat. For example, a count of 4 becomes 5.
                if(companyArea.getId().equals(this.message.getAreaId())){
                    companyArea.setDatetimeUtc(this.message.getDate());
                    companyArea.setLastMessage(this.message.getMessage());
                    companyArea.setNumComments(companyArea.getNumComments() + 1);
                    break;
                }
            }

            Gson gson = new Gson();
            jsonResponse = gson.toJson(response);
            // String.replace rewrites every occurrence in the serialised text before it is stored.
            jsonResponse = jsonResponse.replace(StringDecoder.decode(-530784777556588L), StringDecoder.decode(-530741827883628L));
            this.cacheStore.saveValue(key, jsonResponse);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        this.callback.onAreaUpdated();
    }
}
