/*
 * Sends comment, delete, status-update and fetch requests for one expense, each built with
 * JsonBodyBuilder from the session. The last fetched response JSON is kept in AppDatabase under a
 * key made from the expense id and the user id. Requests pass a Bundle of ids, and the listener
 * methods read the same keys from their extras to rebuild the cache key. Listener callbacks save
 * the body, forward the parsed response to the attached presenter and end loading. When no
 * presenter is attached, results are neither cached nor forwarded, and every request method does
 * nothing without a session.
 */
package expense.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.ApiResponse;
import app.model.DocumentsResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import expenseapi.DocumentsFolderProvider;
import expenseapi.ExpenseCommentApi;
import expenseapi.ExpenseDeleteApi;
import expenseapi.ExpenseFetchApi;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

public class ExpenseModelImpl implements ExpenseModel,
        ExpenseFetchApi.FetchListener,
        ExpenseDeleteApi.DeleteListener,
        ExpenseCommentApi.CommentListener,
        DocumentsFolderProvider.UpdateListener {


    private final Context context;
    private final AppDatabase database;
    private ExpenseDetailPresenter view;

    public ExpenseModelImpl(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance (this.context);
    }

    /**
     * The progress message is shown before the body is built. The expense and user ids go into
     * extras for the response handler.
     */
    @Override
    public void addComment(String expenseId, String comment) {

        UserSession userData = getUserData ();
        if (userData != null) {
            if (view != null) {
                view.showMessage (LanguageManager.getString(StringDecoder.decode(-279258607800940L)));
            }
            String body = JsonBodyBuilder.buildComment (userData.getSessionId (), expenseId,
                    comment,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            Bundle extras = new Bundle ();
            extras.putString (StringDecoder.decode(-279224248062572L), expenseId);
            extras.putString (StringDecoder.decode(-279237132964460L), userData.getId ());
            ExpenseCommentApi.send (body, extras, this);
        }
    }

    /**
     * The outcome of the deletion arrives in onStatusResult.
     */
    @Override
    public void deleteExpense(String expenseId) {
        UserSession userData = getUserData ();
        if (userData != null) {
            if (view != null) {
                view.showMessage (LanguageManager.getString(StringDecoder.decode(-278313714995820L)));
            }
            String body = JsonBodyBuilder.buildDelete (userData.getSessionId (),
                    expenseId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            ExpenseDeleteApi.delete (body, this);
        }
    }

    /**
     * This request goes through DocumentsFolderProvider with extras that carry only the ids, not
     * any cached body.
     */
    @Override
    public void updateExpense(String expenseId, String status, String comment) {
        UserSession userData = getUserData ();
        if (userData != null) {
            if (view != null) {
                view.showMessage (LanguageManager.getString(StringDecoder.decode(-278266470355564L)));
            }
            String body = JsonBodyBuilder.buildUpdate (userData.getSessionId (),
                    expenseId,
                    status,
                    comment,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            Bundle extras = new Bundle ();
            extras.putString (StringDecoder.decode(-278232110617196L), expenseId);
            extras.putString (StringDecoder.decode(-278193455911532L), userData.getId ());
            DocumentsFolderProvider.update (body, extras, this);
        }
    }

    // returns the cached expense, if any, and requests a fresh copy from the server
    @Override
    public DocumentsResponse getExpense(String expenseId) {
        UserSession userData = getUserData ();
        // Starts empty, so callers get a non-null response even when there is no session or cache.
        // A cached body that fails to parse is ignored and also leaves it empty.
        DocumentsResponse expense = new DocumentsResponse();
        if (userData != null) {
            String key = TextBuilder.expenseDetailKey (expenseId,
                    userData.getId ());
            String stored = database.getValue (key);
            if (! TextUtils.isEmpty (stored)) {
                try {
                    expense = JsonResponseParser.parseDocuments(stored);
                } catch (HappyException ignored) {
                }
            }
            String body = JsonBodyBuilder.buildGet (userData.getSessionId (),
                                                    expenseId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            // The loading message appears only when nothing cached can be shown, so a cached
            // expense is displayed without a message while the refresh runs.
            if (view != null && expense.getExpense () == null) {
                view.showMessage (LanguageManager.getString(StringDecoder.decode(-278412499243628L)));
            }
            Bundle extras = new Bundle ();
            extras.putString (StringDecoder.decode(-278378139505260L), expenseId);
            // The raw cached text travels with the request so the response handler can tell
            // whether the server copy differs; it is null when nothing is cached.
            extras.putString (StringDecoder.decode(-278373844537964L), stored);
            extras.putString (StringDecoder.decode(-278348074734188L), userData.getId ());
            ExpenseFetchApi.fetch (body, extras, this);
        }
        return expense;
    }

    // failure implementation common for all the request of the class
    @Override
    public void failureCall(HappyException error) {
        // Loading ends before the error is passed on.
        if (view != null) {
            view.finishLoading();
            view.errorService (error);
        }
    }

    /**
     * Overwrites the cache with the new body and reports it as a load, which also marks the screen
     * result as changed.
     */
    @Override
    public void onExpenseSaved(DocumentsResponse expenseResponse, Bundle extras, String body) {
        if (view != null) {
            String key = TextBuilder.expenseDetailKey (extras.getString (StringDecoder.decode(-279138348716652L)),
                    extras.getString (StringDecoder.decode(-279082514141804L)));
            database.saveValue (key, body);
            view.onExpenseLoaded (expenseResponse);
            view.finishLoading ();
        }
    }

    /**
     * A deletion is reported only when the response status is OK; loading ends in either case.
     */
    @Override
    public void onStatusResult(ApiResponse response) {
        if (view != null) {
            if (response.isStatusOk ()) {
                view.onExpenseDeleted ();
            }
            view.finishLoading ();
        }
    }

    /**
     * Compares the fresh body with the cached text carried in extras. When they are equal, nothing
     * is saved or redrawn. Any difference, including having no cache, overwrites the cache and
     * refreshes the view. For example, with a null cached text and a non-empty body, equals
     * returns false, so the cache is written.
     */
    @Override
    public void onExpenseUpdated(DocumentsResponse expenseResponse, Bundle extras, String body) {
        if (view != null) {
            String stored = extras.getString (StringDecoder.decode(-279202773226092L));
            if (!body.equals (stored)) {
                String key = TextBuilder.expenseDetailKey (extras.getString (StringDecoder.decode(-279142643683948L)),
                        extras.getString (StringDecoder.decode(-279172708455020L)));
                database.saveValue (key, body);
                view.onExpenseRefreshed (expenseResponse);
            }
            view.finishLoading ();
        }
    }

    @Override
    public void attachView(ExpenseDetailPresenter presenter) {
        this.view = presenter;
    }

    /**
     * Handled the same way as onExpenseSaved: the body is cached and reported as a load.
     */
    @Override
    public void onItemSaved(DocumentsResponse response, Bundle extras, String body) {
        if (view != null) {
            String key = TextBuilder.expenseDetailKey (extras.getString (StringDecoder.decode(-279048154403436L)),
                    extras.getString (StringDecoder.decode(-279043859436140L)));
            database.saveValue (key, body);
            view.onExpenseLoaded (response);
            view.finishLoading ();
        }
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance (context);
    }

}
