/*
 * Presenter for the awards screen that reads the current session, builds request URLs and starts
 * one of two product requests, then handles their callbacks. loadItems and refreshItems each read
 * a hash stored per user in AppDatabase under a different composed key. They show a blocking
 * loader only when nothing is stored yet, and pass that hash and the user id to the request in a
 * Bundle. Each callback compares the returned hash with the one in the bundle; only when they
 * differ does it push the catalog to the view and store the new hash. setView must be called
 * first, or the callbacks do nothing.
 */
package app.awards;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CoinCatalog;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import strings.StringDecoder;

class AwardsPresenter implements  requests.LoProductsRequest.Listener, requests.LgProductsRequest.Listener, AwardsPresenterApi{

    private final Context context;
    private final AppDatabase prefs;
    /**
     * Null until setView. Every callback checks it, so a result that arrives with no view is
     * dropped and its hash is not stored.
     */
    private AwardsView view;

    public AwardsPresenter(Context context) {
        this.context = context;
        this.prefs = AppDatabase.getInstance(this.context);
    }

    @Override
    public void setView(AwardsView view) {
        this.view = view;
    }

    @Override
    public void loadItems() {
        // With no session, no request is made and the view gets no callback at all.
        UserSession session = getSession();
        if(session != null){
            String version = AppHelper.getVersionCode(this.context);
            String platform = AppHelper.getStoredSetting(this.context);
            String url = JsonBodyBuilder.buildLoadUrl(session.getSessionId(), version, platform);
            String localValue = this.prefs.getValue(TextBuilder.composeTextLo(session.getId()));
            // The loader is shown only when nothing is stored yet for this user; later loads run
            // without it. Passing false makes it non-cancelable.
            if(this.view != null && TextUtils.isEmpty(localValue)){
                 this.view.startLoading(LanguageManager.getString(StringDecoder.decode(-320816711357036L)), false);
            }
            // The callback reads both its comparison hash and the user id from this bundle, not
            // from the session.
            Bundle controlBundle = new Bundle();
            controlBundle.putString(StringDecoder.decode(-320782351618668L), localValue);
            controlBundle.putString(StringDecoder.decode(-320722222076524L), session.getId());
            requests.LoProductsRequest.execute(url, controlBundle, this);
        }

    }

    @Override
    public String getPreviousValue() {
        UserSession session = getSession();
        // Returned as it is when there is no session; otherwise it is replaced by the value stored
        // for the user.
        String preValue = StringDecoder.decode(-320919790572140L);
        if(session != null){
            preValue = this.prefs.getValue(TextBuilder.composeTextLg(session.getId()));
        }

        return preValue;
    }

    @Override
    public String getNextValue() {
        UserSession session = getSession();
        String nextValue = StringDecoder.decode(-320812416389740L);
        if(session != null){
            nextValue = this.prefs.getValue(TextBuilder.composeTextLo(session.getId()));
        }

        return nextValue;
    }

    @Override
    public void refreshItems() {
        UserSession session = getSession();
        if(session != null){
            String version = AppHelper.getVersionCode(this.context);
            String platform = AppHelper.getStoredSetting(this.context);
            String url = JsonBodyBuilder.buildRefreshUrl(session.getSessionId(), version, platform);
            String localValue = this.prefs.getValue(TextBuilder.composeTextLg(session.getId()));

            if(this.view != null && TextUtils.isEmpty(localValue)){
                this.view.startLoading(LanguageManager.getString(StringDecoder.decode(-320906905670252L)), false);
            }

            Bundle controlBundle = new Bundle();
            controlBundle.putString(StringDecoder.decode(-320872545931884L), localValue);
            controlBundle.putString(StringDecoder.decode(-320846776128108L), session.getId());
            requests.LgProductsRequest.execute(url, controlBundle, this);
        }
    }

    @Override
    public void onPagePersisted(CoinCatalog prod, Bundle controlBundle, String lgHashValue) {
        if(this.view != null){
            // The returned hash is compared with the hash sent with the request. If they are
            // equal, the view is not redrawn and nothing is stored, but loading still finishes.
            if (!lgHashValue.equals(controlBundle.getString(StringDecoder.decode(-320687862338156L)))){
                this.view.showCurrent(prod);
                // The user id comes from the bundle rather than the current session, so the hash
                // is saved for the user who made the request.
                this.prefs.saveValue(TextBuilder.composeTextLg(controlBundle.getString(StringDecoder.decode(-320662092534380L))), lgHashValue);
            }
            this.view.finishLoading();
        }

    }

    @Override
    public void onPageSaved(CoinCatalog prod, Bundle controlBundle, String loHashValue) {
        if(this.view != null){

            if (!loHashValue.equals(controlBundle.getString(StringDecoder.decode(-320627732796012L)))){
                this.view.showUpdated(prod);
                // Written under the same composed key that loadItems and getNextValue read.
                this.prefs.saveValue(TextBuilder.composeTextLo(controlBundle.getString(StringDecoder.decode(-320636322730604L))), loHashValue);
           }
           this.view.finishLoading();
        }

    }

    @Override
    public void failureCall(HappyException ex) {
        if(this.view != null){
            // The error is shown before the loader is closed.
            this.view.errorService(ex);
            this.view.finishLoading();
        }

    }

    public UserSession getSession(){
        return  UserSession.getInstance(this.context);
    }

}
