/*
 * Loads process detail from a local store and the network, keyed per process and user. loadProcess
 * returns any stored copy at once and sends a refresh through RequestDispatcher. onResult saves
 * the fresh JSON and reports it, unless the JSON equals a string read from the request extras.
 * submitAction posts through WebRequestSender, and its response is ignored. Results reach only an
 * attached ProcessView, and without a session nothing is loaded or sent.
 */
package app.process.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.ProcessData;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import strings.StringDecoder;

import network.RequestDispatcher;
import network.WebRequestSender;

public class ProcessModelImpl implements ProcessModel, RequestDispatcher.Callback, WebRequestSender.ResponseListener {
    private final Context context;
    private final AppDatabase storage;
    private ProcessView view;

    public ProcessModelImpl(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    // Returns the stored copy, if any, and requests a fresh one
    @Override
    public ProcessData loadProcess(String id) {
        UserSession session = getSession();
        ProcessData data = null;
        if (session != null) {
            String value = storage.getValue(TextBuilder.processDetailKey(id, session.getId()));
            try {
                // A parse failure is only logged; data stays null and the refresh request still
                // goes out.
                data = JsonResponseParser.parseProcessData(value);
            } catch (HappyException e) {
                e.printStackTrace();
            }
            String body = JsonBodyBuilder.buildLoadProcessBody(session.getSessionId(), id, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The message appears only when nothing was stored for this process and user.
            if (TextUtils.isEmpty(value) && view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-448991420371564L)));
            }
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-448957060633196L), value);
            RequestDispatcher.send(body, extras, this);
        }
        return data;
    }

    @Override
    public void onResult(ProcessData data, Bundle extras, String json) {
        if (view != null) {
            String hash = extras.getString(StringDecoder.decode(-448965650567788L));
            // When the strings match, neither the store nor the view is updated, but loading still
            // finishes; a missing extra never matches.
            if (!json.equals(hash)) {
                UserSession session = getSession();
                // A response without a process is not cached, but it is still passed to the view.
                if (session != null && data.getProcess() != null) {
                    storage.saveValue(TextBuilder.processDetailKey(data.getProcess().getId(), session.getId()), json);
                }
                view.onProcessLoaded(data);
            }
            view.finishLoading();
        }
    }

    @Override
    public void submitAction(String process, String id) {
        UserSession session = getSession();
        if (session != null) {
            String body = JsonBodyBuilder.buildSubmitActionBody(session.getSessionId(), process, id, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // onResponse is empty, so the outcome of the submission is not reported.
            WebRequestSender.send(body, this);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    @Override
    public void failureCall(HappyException e) {
        // Errors also call finishLoading, the same as the success path in onResult.
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }

    @Override
    public void attachView(ProcessView view) {
        this.view = view;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
