/*
 * Sends a chosen popup option's action to the server for the current user and routes the service's
 * reply back to the attached PopupPresenter. sendOption builds the request body, shows a progress
 * message, tags the request with the option type and hands it to OptionActionService. The service
 * then calls onActionResult or failureCall on this object. setView must be called before a
 * request, because both callbacks do nothing while view is null.
 */
package app.popup;

import android.content.Context;
import android.os.Bundle;

import app.model.ActionResult;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import service.OptionActionService;
import popupoption.PopupOptionType;

public class OptionActionRequester implements
        OptionActionContract,
        OptionActionService.OptionActionListener{

    private final Context context;
    /**
     * Database handle used only to store the text that comes back with a result.
     */
    private final AppDatabase session;

    private PopupPresenter view;

    public OptionActionRequester(Context context) {
        this.context = context;

        this.session = AppDatabase.getInstance(context);
    }

    @Override
    public void setView(PopupPresenter view) {
        this.view = view;
    }

    @Override
    public void sendOption(String id, int action, PopupOptionType type){
        UserSession user = UserSession.getInstance(context);

        // Without a user session nothing is sent, so neither callback follows.
        if(user!=null){
            String body = JsonBodyBuilder.buildIntPairBody(
                user.getSessionId(), id, action, AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if(view!=null){
                String message = LanguageManager.getString(StringDecoder.decode(-211969355174508L));

                view.showMessage(message);
            }

            Bundle bundle = new Bundle();
            // The option type travels with the request so the reply bundle can tell the presenter
            // which item it answers.
            bundle.putSerializable(StringDecoder.decode(-211934995436140L), type);

            OptionActionService.send(body, bundle, this);
        }

    }

    @Override
    public void onActionResult(ActionResult result, Bundle bundle, String text) {
        if(view!=null){
            UserSession user = UserSession.getInstance(context);
            if(user!=null){
                // The result goes into the same bundle that carried the option type, so the
                // presenter receives both together.
                bundle.putSerializable(StringDecoder.decode(-211917815566956L), result);
                view.onOptionResult(bundle);

                // Store the returned text under a key derived from the user id
                String cacheKey = TextBuilder.optionResultKey(user.getId());
                session.saveValue(cacheKey, text);
            }

            // This runs whether or not a user session exists, so the progress dialog opened by
            // sendOption is hidden either way.
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if(view!=null){
            view.errorService(exception);
            view.finishLoading();
        }
    }

}
