/*
 * Connects a ticket-detail screen to the network request classes and a local text cache. Each
 * request method reads the current UserSession and builds a JSON body from the session id, the app
 * version code and a stored setting. It may show a loading message on the attached view, then
 * starts a request that answers through one of the callback methods below. Callbacks forward
 * results to the view and close the loading indicator, and several also cache the raw response
 * text in AppDatabase under keys that loadTicketLocal and loadTicketByGuid read back. With no
 * session no request starts, and with no view attached a callback does nothing at all, including
 * caching.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.WriteDocumentException;

import app.data.ApiResponse;
import app.model.ArticlePreview;
import app.model.LevelItemsResponse;
import app.model.MessageLink;
import app.model.GenericFieldsResponse;
import app.model.TicketResponse;
import app.model.UserSession;

import app.storage.DownloadStorage;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

import ticketdetail.TicketDetailListener;
import ticketdetail.TicketInteractor;

import requests.AlertsController;
import requests.DocumentsFolderProvider;
import requests.DocumentDownloadRequest;
import requests.FilteredListRequest;
import requests.LevelSelectionListener;
import requests.TicketDataSource;
import requests.TicketDetailRequest;
import requests.TicketsPageRequest;

import upload.AlertsControllerImpl;

import services.MessageAdapter;
import services.TicketByTypeRequest;
import services.TicketListCallback;

import listing.TicketListRequest;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements each request class's callback interface, so every request can be started with this
 * object as its listener and answer back to it.
 */
class DetailTicketInteractor implements
        TicketInteractor, AlertsController.Callback, TicketDataSource.Callback,
        TicketDetailRequest.Callback, TicketsPageRequest.Callback, DocumentsFolderProvider.Callback,
        FilteredListRequest.Callback, LevelSelectionListener.Callback,
        AlertsControllerImpl.Callback, DocumentDownloadRequest.Callback,
        TicketListCallback.Callback, TicketByTypeRequest.Callback, MessageAdapter.Callback, TicketListRequest.Callback {

    private static final String TAG = StringDecoder.decode(-378545366782572L);
    /**
     * The context given to the constructor, cast to Activity; it is used for the version code, the
     * stored setting, the session lookup and DownloadStorage.
     */
    private final Activity activity;
    /**
     * Set through setView and may be null; every callback checks it before doing any work.
     */
    private TicketDetailListener view;
    /**
     * Holds the raw cached text last read by loadTicketLocal or loadTicketByGuid, and each call
     * overwrites it.
     */
    private String rawResponse;
    private final AppDatabase storage;

    /**
     * The context must really be an Activity, or the cast throws ClassCastException.
     */
    public DetailTicketInteractor(Context context){
        this.activity = (Activity) context;
        storage = AppDatabase.getInstance(context);
    }

    /**
     * Hides the loading indicator before showing the generic error dialog; the exception itself is
     * not passed on.
     */
    @Override
    public void onLoadFailed(HappyException e) {
        if(view!=null){
            view.finishLoading();
            view.showErrorDialog();
        }
    }

    @Override
    public void onUserTicketLoaded(TicketResponse ticket, String response) {
        if(view!=null){
            UserSession userData = getUserData();
            if(userData!=null) {
                storage.saveValue(TextBuilder.composeTicketKey(userData.getId(), ticket.getResponse().getGuid()), response);
            }
            view.onRemoteTicketUpdated(ticket);
            view.finishLoading();
        }

    }

    @Override
    public void onTicketUpdatedWithLevel(TicketResponse ticket, String response) {
        if(view!=null){
            // Here the view is updated before caching, unlike onUserTicketLoaded; nothing in the
            // shown code depends on either order.
            view.onTicketUpdated(ticket);
            UserSession userData = getUserData();
            if(userData!=null) {
                storage.saveValue(TextBuilder.composeTicketLevelKey(userData.getId(), ticket.getResponse().getGuid(), ticket.getResponse().getLevelId()), response);
            }
            view.finishLoading();
        }

    }

    /**
     * The action and openForm values are not part of the request body; requestAction hands them to
     * AlertsController, and they come back here unchanged.
     */
    @Override
    public void onActionResult( GenericFieldsResponse genericFieldsResponse, ActionTicket action, boolean openForm) {
        if(view!=null){
            view.onFormFieldsLoaded(genericFieldsResponse, action, openForm);
            view.finishLoading();
        }
    }

    @Override
    public void onLinkLoaded(MessageLink link) {
        if(view!=null){
            view.finishLoading();
            view.onLinkReceived(link);
        }
    }

    @Override
    public void onUsersLoaded(LevelItemsResponse users) {
        if(view!=null){
            view.finishLoading();
            view.onUsersLoaded(users);
        }
    }

    /**
     * Takes the DocumentTicket out of the returned Bundle and casts it; a missing entry reaches
     * the view as null.
     */
    @Override
    public void onSecurityPinValidated(Bundle bundle) {
        if(view!=null){
            view.finishLoading();
            view.onSecurityPinValidated((DocumentTicket) bundle.getSerializable(StringDecoder.decode(-378764410114668L)));
        }
    }

    /**
     * Unlike onUserTicketLoaded, this does not cache when the guid is null or empty, because
     * TextUtils.isEmpty returns true for both.
     */
    @Override
    public void onTicketActionDone(TicketResponse ticket, Bundle data, String string) {
        if(view!=null){
            UserSession userData = getUserData();
            if(userData!=null && !TextUtils.isEmpty(ticket.getResponse().getGuid())) {
                storage.saveValue(TextBuilder.composeTicketKey(userData.getId(), ticket.getResponse().getGuid()), string);
            }
            view.onRemoteTicketLoaded(ticket);
            view.finishLoading();
        }
    }

    @Override
    public void onMessageAdded(ApiResponse response) {
        if(view!=null){
            view.finishLoading();
            view.onMessageAdded(response);
        }
    }

    /**
     * Passes false as the second startLoading argument, as every request method in this class
     * does.
     */
    @Override
    public void requestTicketList() {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildTicketList(
                    userData.getSessionId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity)
            );
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-379610518671980L)), false);
            }
            TicketListRequest.execute(jsonBody, this);
        }
    }

    /**
     * Caches under the level-aware key, so loadTicketLocal finds it; as in onTicketActionDone, an
     * empty or null guid skips the write.
     */
    @Override
    public void onTicketSaved(TicketResponse ticket, Bundle data, String string) {
        if(view!=null){
            UserSession userData = getUserData();
            if(userData!=null && !TextUtils.isEmpty(ticket.getResponse().getGuid())) {
                storage.saveValue(TextBuilder.composeTicketLevelKey(userData.getId(), ticket.getResponse().getGuid(), ticket.getResponse().getLevelId()), string);
            }
            view.onTicketLoaded(ticket);
            view.finishLoading();
        }
    }

    /**
     * The answer arrives through the MessageAdapter callback that this class implements.
     */
    @Override
    public void requestTicketByGuid(String tguid) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildTicketByGuid(userData.getSessionId(), tguid, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
               view.startLoading( LanguageManager.getString(StringDecoder.decode(-379790907298412L)), false);
            }

            MessageAdapter.execute(jsonBody, this);
        }
    }

    /**
     * Reads the text stored under the bare user id and returns its parsed status. It returns false
     * when there is no session or when parsing throws, and the failure is logged.
     */
    @Override
    public boolean hasPendingData() {
        UserSession userData = getUserData();
        if(userData!=null){
            String storedResponse = storage.getTextValue( userData.getId() );
            try {
                return JsonResponseParser.parseSettings(storedResponse).isStatusOk();
            } catch (HappyException e) {
                Logger.logError(StringDecoder.decode(-379756547560044L), StringDecoder.decode(-379700712985196L), e);
            }
        }

        return false;
    }

    @Override
    public void sendTicketToUser(int userInfoId, String ticketGuid) {
        UserSession userData = getUserData();
        if(userData!=null){
            // The user id is sent as its decimal string, so 3 becomes "3".
            String jsonBody = JsonBodyBuilder.buildTicketByType(userData.getSessionId(), String.valueOf(userInfoId), ticketGuid, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-379825267036780L)), false);
            }
            TicketByTypeRequest.execute(jsonBody, this);
        }
    }

    /**
     * Both the ticket's level and the chosen level are sent, together with the myTickets flag;
     * FilteredListRequest reports back through its callback.
     */
    @Override
    public void sendManagedMessage(String ticketGuid, String comment, int levelId, int selectedLevelId, boolean myTickets) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildTicketBody(userData.getSessionId(), ticketGuid, comment, levelId, selectedLevelId, myTickets, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380302008406636L)), false);
            }
            FilteredListRequest.execute(jsonBody, this);
        }
    }

    /**
     * Does the same caching and view update as onUserTicketLoaded, with the level-less key and no
     * empty-guid check.
     */
    @Override
    public void onTicketSavedLocal(TicketResponse ticket, String jsonString) {
        if(view!=null){
            UserSession userData = getUserData();
            if(userData!=null) {
                storage.saveValue(TextBuilder.composeTicketKey(userData.getId(), ticket.getResponse().getGuid()), jsonString);
            }
            view.onRemoteTicketUpdated(ticket);
            view.finishLoading();
        }
    }

    /**
     * The action object and openForm travel next to the body rather than inside it, so
     * onActionResult can give them back to the view.
     */
    @Override
    public void requestAction(int categoryId, String tguid, ActionTicket action, String sendType, int mode, boolean openForm) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildAction(userData.getSessionId(), categoryId, tguid, sendType, mode, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380057195270764L)), false);
            }
            AlertsController.execute(jsonBody, action, openForm, this);
        }
    }

    /**
     * Caches under the level-aware key, then refreshes the view through onLevelRefreshed instead
     * of onTicketLoaded.
     */
    @Override
    public void onManagedMessageAdded(TicketResponse ticket, String response) {
        if(view!=null){
            UserSession userData = getUserData();
            if(userData!=null) {
                storage.saveValue(TextBuilder.composeTicketLevelKey(userData.getId(), ticket.getResponse().getGuid(), ticket.getResponse().getLevelId()), response);
            }
            view.onLevelRefreshed(ticket);
            view.finishLoading();
        }
    }

    /**
     * Reports the error before hiding the loader, the reverse of onLoadFailed. saveDocument also
     * calls this directly when a file write fails.
     */
    @Override
    public void failureCall(HappyException e) {
        if(view!=null){
            view.errorService(e);
            view.finishLoading();
        }
    }

    /**
     * The document's URL is turned into a Uri for the body, and the document itself goes in a
     * Bundle passed with the request.
     */
    @Override
    public void requestDocumentDownload(String ticketGuid, DocumentTicket doc) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildDocumentDownloadBody(userData.getSessionId(), ticketGuid, Uri.parse(doc.getUrl()), doc.getSecurityPin(), 0, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-379979885859436L)), false);
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode(-379893986513516L), doc);
            DocumentDownloadRequest.execute(jsonBody, bundle, this);
        }
    }

    /**
     * Always returns an object: an empty TicketResponse when there is no session, nothing is
     * cached, or parsing fails, so callers cannot tell a miss from an empty ticket.
     */
    @Override
    public TicketResponse loadTicketLocal(String tguid, int levelId) {
        UserSession userData = getUserData();
        TicketResponse response = new TicketResponse();
        if(userData!=null) {
            // This read uses the level-aware key, the same one onTicketUpdatedWithLevel,
            // onTicketSaved and onManagedMessageAdded write to.
            rawResponse = storage.getValue(TextBuilder.composeTicketLevelKey(userData.getId(), tguid, levelId));
            if(rawResponse!=null) {
                try {
                    response = JsonResponseParser.parseTicket(rawResponse);
                } catch (HappyException e) {
                    Logger.logError(StringDecoder.decode(-379430130045548L), StringDecoder.decode(-380405087621740L), e);
                }
            }
        }

        return response;
    }

    /**
     * Builds the body with buildLevels and sends it through DocumentsFolderProvider, whose
     * callback answers here.
     */
    @Override
    public void sendMessage(String ticketGuid, String comment) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildLevels(userData.getSessionId(),ticketGuid, comment, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380349253046892L)), false);
            }

            DocumentsFolderProvider.execute(jsonBody, this);
        }
    }

    /**
     * With silent set to true, no loader is shown, but the request still runs and its callback
     * still calls finishLoading.
     */
    @Override
    public void requestTicket(String ticketGuid, boolean silent) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildCategory(userData.getSessionId(), ticketGuid, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null && !silent){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-379464489783916L)), false);
            }

            TicketDataSource.execute(jsonBody, this);
        }
    }

    /**
     * Sends the batch through LevelSelectionListener with a null second argument.
     */
    @Override
    public void performTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId, String pageGuid) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildTicketsPage(userData.getSessionId(), tickets, action, text, userId, pageGuid, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380125914747500L)), false);
            }

            LevelSelectionListener.execute(jsonBody, null, this);
        }
    }

    /**
     * Sends the encoded content and the PIN hash for checking; the document goes along in a Bundle
     * so the result callback can return it to the view.
     */
    @Override
    public void checkSecurityPin(String base64, String pinHash, DocumentTicket doc) {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildDocumentUpload(userData.getSessionId(), base64, StringDecoder.decode(-380022835532396L), pinHash, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
             view.startLoading(LanguageManager.getString(StringDecoder.decode(-380027130499692L)), false);
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable(StringDecoder.decode(-379992770761324L), doc);
            AlertsControllerImpl.execute(jsonBody, bundle, this);
        }
    }

    /**
     * Even on failure the view gets the document through onDocumentReady, if the Bundle holds one;
     * the exception is not shown.
     */
    @Override
    public void onDocumentFailed(Bundle data, HappyException e) {
        if(view!=null){
            view.finishLoading();
            DocumentTicket doc = (DocumentTicket) data.getSerializable(StringDecoder.decode(-378592611422828L));
            if(doc!=null) {
                view.onDocumentReady(doc);
            }
        }
    }

    /**
     * Needs no session, because the key comes from the guid alone. It returns null when parsing
     * fails, unlike the ticket loaders, which return an empty object.
     */
    @Override
    public ArticlePreview loadLevelLocal(String guid) {
        String tokens = storage.getValue(TextBuilder.composeLevelKey(guid));
        try {
            return JsonResponseParser.parseArticlePreview(tokens);
        } catch (HappyException e) {
            Logger.logError(StringDecoder.decode(-380271943635564L), StringDecoder.decode(-380216109060716L), e);
            return null;
        }
    }

    /**
     * Reads the level-less ticket key written by onUserTicketLoaded, onTicketActionDone and
     * onTicketSavedLocal; misses and parse failures give an empty TicketResponse.
     */
    @Override
    public TicketResponse loadTicketByGuid(String guid) {
        UserSession userData = getUserData();
        TicketResponse response = new TicketResponse();
        if(userData!=null) {
            rawResponse = storage.getValue(TextBuilder.composeTicketKey(userData.getId(), guid));
            if(rawResponse!=null) {
                try {
                    response = JsonResponseParser.parseTicket(rawResponse);
                } catch (HappyException e) {
                    Logger.logError(StringDecoder.decode(-379576158933612L), StringDecoder.decode(-379485964620396L), e);
                }
            }
        }

        return response;
    }

    /**
     * The summary request carries only the session, the version code and the setting.
     */
    @Override
    public void requestSummary() {
        UserSession userData = getUserData();
        if(userData!=null){
            String jsonBody = JsonBodyBuilder.buildSummary(userData.getSessionId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-379859626775148L)), false);
            }

            TicketListCallback.execute(jsonBody, this);
        }
    }

    @Override
    public void performManagedTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId, String pageGuid) {
        UserSession userData = getUserData();
        if(userData!=null){
            // Builds the same payload as performTicketAction, but sends it through
            // TicketsPageRequest instead of LevelSelectionListener.
            String jsonBody = JsonBodyBuilder.buildTicketsPage(userData.getSessionId(), tickets, action, text, userId, pageGuid, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if(view!=null){
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380091555009132L)), false);
            }

            TicketsPageRequest.execute(jsonBody, null, this);
        }
    }

    /**
     * Identifies the ticket by the correlation id and level; silent suppresses only the loader,
     * not the request.
     */
    @Override
    public void requestTicketDetail(String correlationId, int levelId, boolean silent) {
        UserSession userData = getUserData();
        if (userData != null) {
            String jsonBody = JsonBodyBuilder.buildIndexedBody(userData.getSessionId(), correlationId, levelId, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            if (view != null && !silent) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-380383612785260L)), false);
            }

            TicketDetailRequest.execute(jsonBody, this);
        }
    }

    /**
     * Writes the bytes to cache under the document's name. If the write throws, failureCall
     * reports an error message built around that name, yet onDocumentPreview is still called and
     * finishLoading runs a second time.
     */
    @Override
    public void saveDocument(byte[] decodedArray, Bundle data) {
        if(view!=null) {
            DocumentTicket doc = (DocumentTicket) data.getSerializable(StringDecoder.decode(-378717165474412L));
            if (doc != null) {

                try {
                    (new DownloadStorage(activity)).saveToCache(decodedArray, doc.getName());
                } catch (Exception e) {
                    String name = doc.getName();
                    failureCall(new WriteDocumentException(LanguageManager.getString(StringDecoder.decode(-378687100703340L)) + name + StringDecoder.decode(-378635561095788L)));
                }
                view.onDocumentPreview(doc);

            }

            view.finishLoading();
        }

    }

    /**
     * Hides the loader and then dismisses the screen, whatever the response holds.
     */
    @Override
    public void onRequestDone(ApiResponse response) {
        if(view!=null){
            view.finishLoading();

            view.onDismiss();
        }
    }

    /**
     * Every request and cache method depends on this; a null result stops requests and skips cache
     * writes.
     */
    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(activity);
    }

    /**
     * The parameters arrive as value, key, while storage.saveValue takes key, value, so the order
     * is swapped here.
     */
    @Override
    public void saveValue(String value, String key) {
        storage.saveValue(key, value);
    }

    @Override
    public void setView(TicketDetailListener view) {
        this.view = view;
    }
}
