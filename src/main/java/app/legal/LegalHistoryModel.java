/*
 * Loads a user's legal history cache first. loadHistory parses the JSON stored under a per-user
 * key and returns it right away, and it also sends a network request. The request's callbacks push
 * fresh results to the LegalHistoryView set through setView, and on success the raw JSON replaces
 * the cached copy. With no view set, the callbacks do nothing, not even cache, so setView must
 * come before loadHistory.
 */
package app.legal;

import android.content.Context;

import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import network.RequestManager;

import java.util.ArrayList;

import app.util.Logger;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.base.SessionHolder;

import strings.StringDecoder;

public class LegalHistoryModel implements SessionHolder, RequestManager.RequestCallback{
    private static final String logTag = StringDecoder.decode(-250933298483820L);
    private final Context context;
    private LegalHistoryView listener;
    private final AppDatabase storage;

    public LegalHistoryModel(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }


    /**
     * With no session, it returns an empty list and sends no request. A parse failure is logged
     * and also returns the empty list, but the request is still sent.
     */
    public ArrayList<LegalHistory> loadHistory(boolean isVisible) {
        UserSession user = getUserData();
        ArrayList<LegalHistory> result = new ArrayList<>();
        if (user != null) {

            String keyStorage = TextBuilder.buildLegalHistoryKey(user.getId());
            String json = storage.getValue(keyStorage);

            try {
                result = JsonResponseParser.parseLegalHistory(json);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-252402177299052L), StringDecoder.decode(-251199586456172L), e);
            }
            String URL = JsonBodyBuilder.buildLegalHistoryUrl(user.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // A loading message is shown only when isVisible is false. The presenter passes false
            // until cached data has been shown.
            if (!isVisible && listener != null) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-251160931750508L)), false);
            }

            RequestManager.request(URL, this);
        }

        return result;
    }



    @Override
    public void onSuccess(ArrayList<LegalHistory> result, String json) {
        if (listener != null) {
            listener.showHistory(result);
            UserSession user = getUserData();
            if (user != null) {
                String keyStorage = TextBuilder.buildLegalHistoryKey(user.getId());
                storage.saveValue(keyStorage, json);
            }
            listener.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if (listener != null) {
            listener.errorService(exception);
            listener.finishLoading();
        }
    }

    public void setView(LegalHistoryView listener) {
        this.listener = listener;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
