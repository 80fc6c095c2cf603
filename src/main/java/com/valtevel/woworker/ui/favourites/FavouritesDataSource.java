/*
 * Talks to the server for the favourites screen. loadFavourites and deleteFavourite build a JSON
 * body from the stored session, the app version code and a stored setting. They then fire
 * ListRequest or EventRequest with this object as the callback. Results come back through
 * onLoaded, onFavouriteRemoveDone and failureCall, which forward to the FavouritesView set by
 * setView; with no view set, results are dropped. Each request first shows a LOADING or DELETING
 * message, and each callback ends the loading state.
 */
package com.valtevel.woworker.ui.favourites;

import android.content.Context;
import android.os.Bundle;

import app.data.ApiResponse;
import model.FavouritesResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.exceptions.HappyException;

import favourites.FavouritesModel;
import favourites.FavouritesView;

import requests.EventRequest;
import requests.ListRequest;

class FavouritesDataSource implements FavouritesModel, ListRequest.Callback, EventRequest.Callback {
    private final Context context;
    private final AppDatabase store;
    /**
     * Null until setView is called. Every callback checks it before use.
     */
    private FavouritesView view;

    public FavouritesDataSource(Context context) {
        this.context = context;
        this.store = AppDatabase.getInstance(context);
    }

    @Override
    public void onLoaded(FavouritesResponse result) {
        // Copied into a local so the null check and the calls below use the same reference.
        FavouritesView view = this.view;
        if (view != null) {
            view.showFavourites(result.getFavourites());
            view.finishLoading();
        }
    }

    @Override
    public void deleteFavourite(String destinationId, int type) {
        UserSession session = getUserData();
        // With no session, nothing is sent and no message is shown, so the progress dialog never
        // opens.
        if (session != null) {
            String json = JsonBodyBuilder.buildIntPairBody(session.getSessionId(), destinationId, type, AppHelper.getVersionCode(this.context), AppHelper.getStoredSetting(this.context));

            FavouritesView view = this.view;
            if (view != null) view.showMessage(LanguageManager.getString("DELETING"));
            EventRequest.send(json, null, this);
        }
    }

    @Override
    public void loadFavourites() {
        UserSession session = getUserData();
        if (session != null) {
            // Uses the same session id, version code and stored setting as deleteFavourite, but
            // builds no id or type pair.
            String json = JsonBodyBuilder.buildTwoFieldBody(session.getSessionId(), AppHelper.getVersionCode(this.context), AppHelper.getStoredSetting(this.context));

            FavouritesView view = this.view;
            if (view != null) view.showMessage(LanguageManager.getString("LOADING"));
            ListRequest.execute(json, this);
        }
    }

    @Override
    public void setView(FavouritesView view) {
        this.view = view;
    }

    @Override
    public void onFavouriteRemoveDone(ApiResponse result, Bundle extras) {
        FavouritesView view = this.view;
        if (view != null) {
            // On the presenter, reload fetches the list again, so each delete ends with a fresh
            // fetch before loading finishes.
            view.reload();
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        FavouritesView view = this.view;
        if (view != null) {
            // Loading is ended before the error is handed on, so the progress dialog closes before
            // the error is handled.
            view.finishLoading();
            view.errorService(e);
        }
    }

    @Override
    public UserSession getUserData() {
        // Not kept in a field. Each request, and the presenter's wall opening, fetches it again
        // through UserSession.getInstance.
        return UserSession.getInstance(this.context);
    }

}
