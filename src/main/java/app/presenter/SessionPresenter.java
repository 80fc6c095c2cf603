/*
 * Sends a session-scoped request and reports its progress to an attached view. sendRequest builds
 * a JSON body from the current UserSession's session id and user id, the action, the app version
 * code and a stored setting. It then shows loading and hands the body to HttpClient with this
 * object as the callback, while failureCall ends the loading state. Each view call is skipped when
 * no view has been set.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.http.HttpClient;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

public class SessionPresenter
  implements Presenter, HttpClient.RequestCallback
{
  private final Context context;
  private final AppDatabase preferences;
  private TicketListCallback view;
  
  public SessionPresenter(Context context)
  {
    this.context = context;
    this.preferences = AppDatabase.getInstance(context);
  }
  
  @Override
  public void failureCall(HappyException happyException)
  {
    if (view != null) {
      view.finishLoading();
    }
  }
  
  @Override
  public void restoreState(Bundle savedInstanceState)
  {
    // Restoring reloads the view's data and ends loading at once, without sending a request.
    if (view != null)
    {
      view.loadData();
      view.finishLoading();
    }
  }
  
  @Override
  public void sendRequest(String action)
  {
    UserSession userSession = UserSession.getInstance(context);
    String requestBody = JsonBodyBuilder.buildRequestBody(userSession.getSessionId(), action,
            userSession.getId(), AppHelper.getVersionCode(context),
            AppHelper.getStoredSetting(context));
    if (view != null) {
      view.showLoading();
    }
    HttpClient.send(requestBody, null, this);
  }
  
  @Override
  public void setView(TicketListCallback view)
  {
    this.view = view;
  }
}
