/*
 * Loads ticket categories by showing cached data first and then checking the network.
 * loadCategories parses the JSON stored under the user's key and returns it at once. It then sends
 * an HTTP request whose extras carry that cached text and the user id. When the client calls back
 * onLoaded, only a response that differs from the cached value is passed to the presenter and
 * written to storage. failureCall hands errors to the presenter. Results and errors are dropped
 * while no presenter is set.
 */
package com.valtevel.woworker.ui.reports.list_categories;

import android.content.Context;
import android.os.Bundle;

import app.model.TicketTypesHolder;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.http.HttpClient;
import strings.StringDecoder;

class CategoriesModelImpl implements CategoriesModel, HttpClient.ResponseListener
{
    private static final String logTag = StringDecoder.decode(-371407131136620L);
    /**
     * Stays null until setPresenter is called; each callback checks it before touching the view.
     */
    private CategoriesPresenter presenter;
    private final AppDatabase storage;
    private final Context context;

    public CategoriesModelImpl(Context context)
    {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public void onLoaded(TicketTypesHolder jsonData, Bundle data, String lastJsonData)
    {
        if(presenter != null)
        {
            // Only refresh the view and the cache when the response differs from the cached one
            if(!lastJsonData.equals(data.getString(StringDecoder.decode(-371467260678764L))))
            {
                presenter.showResult(jsonData);
                // Builds the key as composeKey(-1, id), the same form loadCategories reads from,
                // so the next load starts from this response.
                this.storage.saveValue(TextBuilder.composeKey(-1, data.getString(StringDecoder.decode(-371441490874988L))), lastJsonData);
            }
            // Runs whether or not the data changed, so a progress dialog opened by startLoading is
            // closed in both cases.
            presenter.finishLoading();
        }
    }

    @Override
    public TicketTypesHolder loadCategories()
    {
        UserSession userSession = getUser();
        String lastJsonData;
        TicketTypesHolder result = new TicketTypesHolder();

        // Without a session no request is sent, and the empty holder created above is returned.
        if (userSession != null)
        {
            lastJsonData = this.storage.getValue(TextBuilder.composeKey(-1, userSession.getId()));
            try
            {
                // If parsing fails, the error is logged and result stays the empty holder, which
                // leads to the loading message below.
                result = JsonResponseParser.parseTicketTypes(lastJsonData);
            } catch (HappyException e)
            {
                Logger.error(StringDecoder.decode(-370616857154156L), StringDecoder.decode(-371617584534124L), e);
            }

            String params = JsonBodyBuilder.buildParams(userSession.getSessionId(), -1, AppHelper.getVersionCode(this.context), AppHelper.getStoredSetting(this.context));
            // The blocking loading message appears only when the cache gave nothing to show, such
            // as on a first run.
            if(presenter != null && result.getTypes().isEmpty())
            {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-371596109697644L)), false);
            }
            Bundle extras = new Bundle();
            // The cached text and the user id travel with the request so onLoaded can compare
            // against the cache and rebuild the storage key.
            extras.putString(StringDecoder.decode(-371561749959276L), lastJsonData);
            extras.putString(StringDecoder.decode(-371501620417132L), userSession.getId());
            // The outcome comes back to this object through onLoaded or failureCall.
            HttpClient.request(params, extras, this);
        }

        // Returns the cached categories, possibly empty, before the network result is known.
        return result;
    }

    @Override
    public void failureCall(HappyException exception)
    {
        if(presenter != null)
        {
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }

    @Override
    public void setPresenter(CategoriesPresenter presenter)
    {
        this.presenter = presenter;
    }

    public UserSession getUser()
    {
        return UserSession.getInstance(this.context);
    }
}
