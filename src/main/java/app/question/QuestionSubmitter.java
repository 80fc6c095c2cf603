/*
 * Turns a question's answers into a JSON body, together with the session id, the app version code
 * and a stored setting. It sends that body through WebRequestSender with itself as the listener.
 * Each result goes to the attached view and is followed by finishLoading: onSuccess on success,
 * errorService on failure. Without an attached view the results are dropped.
 */
package app.question;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.web.WebRequestSender;

import app.data.ApiResponse;

import app.util.AppHelper;

import app.util.JsonBodyBuilder;

import app.util.LanguageManager;

import app.storage2.AppDatabase;

import java.util.ArrayList;

public class QuestionSubmitter implements QuestionSource, WebRequestSender.ResponseListener {

    private final Context context;
    private final AppDatabase preferences;
    private QuestionView view;

    public QuestionSubmitter(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void submit(String idStore, String description, ArrayList<String> answers) {
        UserSession userSession = getSession();
        // Without a session nothing is sent and no callback fires, so the view gets neither a
        // message nor finishLoading.
        if (userSession != null) {
            String postData = JsonBodyBuilder.buildQuestionAnswer(userSession.getSessionId(), idStore, description, answers, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                // The localized message is shown before the request starts, not after it
                // completes.
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-449725859779180L)));
            }
            WebRequestSender.send(postData, this);
        }
    }

    @Override
    public void onSuccess(ApiResponse data) {
        if (view != null) {
            view.onSuccess();
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException happyExceptionErrorService) {
        if (view != null) {
            view.errorService(happyExceptionErrorService);
            view.finishLoading();
        }
    }

    @Override
    public void attachView(QuestionView view) {
        this.view = view;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
