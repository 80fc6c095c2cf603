/*
 * Serves expense lists from a local key-value cache and refreshes them through ExpenseCallback.
 * fetchExpenses returns whatever the cache holds for the tab, query and user, which is empty when
 * nothing is cached or the cache cannot be parsed. It then sends a request whose Bundle carries
 * that context back to onExpensesLoaded or failureCall. Both callbacks report to the presenter set
 * by attachPresenter, and while none is attached a result is neither cached nor delivered.
 */
package app.expense;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.model.BaseDataSource;
import app.model.ExpenseResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import network.ExpenseCallback;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

public class ExpenseDataLoader implements ExpenseDataSource, ExpenseCallback.Listener {
    private final Context context;
    private final AppDatabase service;
    /**
     * Stays null until attachPresenter is called. Callbacks check it before doing anything.
     */
    private ExpensePresenter presenter;

    public ExpenseDataLoader(Context context) {
        this.context = context;
        // Used as the key-value store for raw JSON responses.
        service = AppDatabase.getInstance(context);
    }

    @Override
    public void onExpensesLoaded(ExpenseResponse instance, Bundle bundle, String json) {
        if(presenter != null) {
            // cache the fresh response when it differs from the cached one
            if(!json.equals(bundle.getString(StringDecoder.decode(-255434424210028L))) && bundle.getBoolean(StringDecoder.decode(-255408654406252L))) {
                // The key is rebuilt from the same tab index, query and user id that fetchExpenses
                // used to read it, so the next fetch finds this value.
                service.saveValue(TextBuilder.composeKey(bundle.getInt(StringDecoder.decode(-255421539308140L)),
                                bundle.getString(StringDecoder.decode(-255391474537068L)),
                                bundle.getString(StringDecoder.decode(-255387179569772L))),
                        json);
            }
            // The data reaches the presenter before loading ends.
            presenter.onDataLoaded(instance);
            presenter.finishLoading();
        }
    }

    @Override
    public ExpenseResponse fetchExpenses(int tabIndex, String query, BaseDataSource filter) {
        // Without a session, an empty response is returned and no request is sent.
        UserSession session = currentUser();
        ExpenseResponse instance = new ExpenseResponse();

        if(session != null) {
            String cacheJson = service.getValue(TextBuilder.composeKey(tabIndex, query, session.getId()));
            // An empty or null cache skips parsing and leaves the empty response in place.
            if(!TextUtils.isEmpty(cacheJson)) {
                try {
                    instance = JsonResponseParser.parseExpenses(cacheJson)
                    ;
                } catch (HappyException e) {
                    // unreadable cache: keep the empty response
                }
            }

            // The body carries the session id, tab, query, filter, app version code and a stored
            // setting.
            String jsonString = JsonBodyBuilder.buildLoadExpensesBody(session.getSessionId(), tabIndex,
                    query, filter, AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if(presenter != null) {
                // The toast is shown when the cache gave no expenses or a filter is applied.
                if(instance.getExpenses().isEmpty() || filter != null)
                    presenter.showToast(LanguageManager.getString(StringDecoder.decode(-255636287672940L)));
            }

            // Carries the request context so the callback can compare with the cached JSON and
            // rebuild the cache key.
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(-255601927934572L), tabIndex);
            bundle.putString(StringDecoder.decode(-255537503425132L), query);
            bundle.putString(StringDecoder.decode(-255567568196204L), cacheJson);
            bundle.putString(StringDecoder.decode(-255507438654060L), session.getId());
            // Caching is allowed when there is no filter or the filter is enabled. A disabled
            // filter sets false, and its response is never saved.
            bundle.putBoolean(StringDecoder.decode(-255473078915692L), filter == null || filter.isEnabled());
            ExpenseCallback.execute(jsonString, bundle, this);
        }

        // Returns the cached state. Fresh data reaches the presenter only through
        // onExpensesLoaded.
        return instance;
    }

    @Override
    public void failureCall(HappyException happyException) {
        ExpensePresenter expensePresenter = this.presenter;
        if (expensePresenter != null) {
            expensePresenter.finishLoading();
            this.presenter.errorService(happyException);
        }
    }

    @Override
    public void attachPresenter(ExpensePresenter presenter) {
        this.presenter = presenter;
    }

    public UserSession currentUser() {
        return UserSession.getInstance(context);
    }
}
