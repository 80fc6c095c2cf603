/*
 * Backs the process list with a per-user cache in AppDatabase and two network requests. When a
 * user session exists, getCachedProcess returns the parsed cached copy at once and starts a forms
 * request whose bundle carries the cached text and the search string. onFormsResponse compares
 * these and, on a change, stores the new text and hands the data to the presenter. fetchDetail
 * requests a process's detail, and onProcessDetailResponse opens it. Callbacks report nothing
 * until attachView sets the presenter, and nothing is loaded or requested without a user session.
 */
package processlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.ApiResponse;
import app.model.FormData;
import app.model.UserSession;
import app.network.FormsRequest;
import app.network.ProcessDetailRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.exceptions.HappyException;

public class ProcessListRepository implements ProcessListModel,
        FormsRequest.Callback,
        ProcessDetailRequest.Callback {

    private final AppDatabase cache;
    /**
     * Set by attachView; each callback checks it for null before reporting.
     */
    private ProcessListPresenter presenter;
    private final Context context;

    public ProcessListRepository(Context context) {
        this.context = context;
        cache = AppDatabase.getInstance(context);
    }

    @Override
    public void failureCall(HappyException e) {
        // Hides the loading dialog, then passes the error on to the view.
        if (presenter != null) {
            presenter.finishLoading();
            presenter.errorService(e);
        }
    }

    @Override
    public void onFormsResponse(FormData formsResponse, Bundle data, String text) {
        if (presenter != null) {
            final String dataParam = data.getString(StringDecoder.decode(-448759492137580L));
            // Only cache and publish when the response differs from the cached copy
            if (!text.equals(dataParam)) {
                final UserSession user = getUserSession();

                if (user != null) {
                    // The key is built with composeKey and the user id, as getCachedProcess does
                    // when reading, so each user has separate entries.
                    cache.saveValue(
                            TextBuilder.composeKey(data.getString(StringDecoder.decode(-448733722333804L)), user.getId()),
                            text
                    );
                }
                presenter.onFormsLoaded(formsResponse);
            }
            // Runs whether or not the data changed, ending any loading message shown by
            // getCachedProcess.
            presenter.finishLoading();
        }
    }


    @Override
    public void fetchDetail(com.valtevel.woworker.beans.Process process) {
        UserSession user = getUserSession();
        // Without a session, no request is sent and no loading message appears.
        if (user != null) {
            String requestParams = JsonBodyBuilder.buildProcessDetailBody(
                    user.getSessionId(),
                    process.getId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (presenter != null) {
                presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-448828211614316L)));
            }
            Bundle extras = new Bundle();
            // The process travels in the request extras so the response callback can open it
            // without another lookup.
            extras.putSerializable(StringDecoder.decode(-448793851875948L), process);
            ProcessDetailRequest.execute(requestParams, extras, this);
        }
    }


    // Returns the cached data right away and requests a fresh copy
    @Override
    public FormData getCachedProcess(String processListData) {
        // Stays null without a session or when parsing fails.
        FormData formData = null;
        UserSession userSession = getUserSession();
        if (userSession != null) {
            String cachedResponse = cache.getValue(TextBuilder.composeKey(processListData, userSession.getId()));
            try {
                // A parse failure is only printed, leaving formData null for the caller.
                formData = JsonResponseParser.parseFormData(cachedResponse);
            } catch (HappyException happyException) {
                happyException.printStackTrace();
            }

            String formsRequestPayload = JsonBodyBuilder.buildFormsBody(userSession.getSessionId(),
                    processListData,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // The loading message appears only when nothing was cached; otherwise the cached copy
            // is shown while the request runs.
            if (TextUtils.isEmpty(cachedResponse)) {
                if (presenter != null) {
                    presenter.showMessage(
                            LanguageManager.getString(StringDecoder.decode(-448939880764012L))
                    );
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-448905521025644L), cachedResponse);
            bundle.putString(StringDecoder.decode(-448845391483500L), processListData);
            // Sent on every call that has a session; the cached text and the search string go in
            // the bundle for onFormsResponse.
            FormsRequest.execute(formsRequestPayload, bundle, this);
        }
        return formData;
    }


    @Override
    public void onProcessDetailResponse(ApiResponse response, Bundle extras) {
        if (presenter != null) {
            com.valtevel.woworker.beans.Process process = (com.valtevel.woworker.beans.Process) extras.getSerializable(StringDecoder.decode(-448647822987884L));
            if (process != null) {
                presenter.openDetail(process);
            }
            // Loading ends whether or not a process came back in the extras.
            presenter.finishLoading();
        }
    }

    public UserSession getUserSession() {
        return UserSession.getInstance(context);
    }

    @Override
    public void attachView(ProcessListPresenter presenter) {
        this.presenter = presenter;
    }

}
