/*
 * Runs the ticket list's network and cache work for a presenter. Each load method reads the
 * session user and builds a JSON body that includes the app version code and a stored setting. It
 * then may show a loading message, packs values into a Bundle and starts a request with itself as
 * the callback. The callbacks below receive responses together with that bundle, so they need no
 * state of their own here. The two list callbacks compare the response with a string carried in
 * the bundle, and only when they differ do they update the view and store the response in
 * AppDatabase, where the getCached methods read it back. setCallback must be called before any
 * response arrives, because every callback does nothing while view is null.
 */
package tickets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.TicketListResponse;
import app.model.TicketsPage;
import app.model.TicketResponse;

import java.util.ArrayList;

import kn.CreateTicketRequest;
import kn.SaveDraftRequest;
import kn.SendMessageRequest;
import kn.TicketListRequest;
import kn.TicketsPageRequest;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

/**
 * The Class TicketsInteractor.
 */
class TicketsInteractor implements TicketsPresenter, SaveDraftRequest.Callback,
        CreateTicketRequest.Callback, TicketListRequest.Callback, SendMessageRequest.Callback,
        TicketsPageRequest.Callback {

    private final Context context;
    /**
     * A single cache shared by the getCached reads and by the writes in the list callbacks.
     */
    private final AppDatabase dataManager;
    /**
     * Receives every result. It stays null until setCallback is called, and each callback checks
     * it before use.
     */
    private TicketsCallback view;

    public TicketsInteractor(Context context) {
        this.context = context;
        this.dataManager = AppDatabase.getInstance(context);
    }

    // *****************************************************************************************
    //region --- PRESENTER ---
    // *****************************************************************************************
    @Override
    public void setCallback(TicketsCallback ticketsCallback) {
        view = ticketsCallback;
    }

    @Override
    public void loadUserTickets(String categoryId, String cachedBody) {
        // Without a session, no request is sent and no callback follows, so loading is neither
        // started nor finished.
        UserSession me = getUserData();
        if (me!= null){
            String userId = me.getSessionId();
            String draft = JsonBodyBuilder.buildFilteredTicketsBody(userId, categoryId,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // Loading is shown only when nothing is cached.
            if (view != null && TextUtils.isEmpty(cachedBody)) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-387878330716780L)), false);
            }

            Bundle bundle = new Bundle();
            // The cached body and the ids travel with the request, so the response can be compared
            // and stored without this class keeping any state.
            bundle.putString(StringDecoder.decode(-387843970978412L), cachedBody);
            bundle.putString(StringDecoder.decode(-387818201174636L), categoryId);
            bundle.putString(StringDecoder.decode(-387749481697900L), me.getId());

            SaveDraftRequest.execute(draft, bundle, this);
        }
    }

    @Override
    public void loadCommonActions(ArrayList<Ticket> ticketsUpdate) {
        UserSession me = getUserData();
        if (me != null) {
            // Unlike the other loads, this one shows no loading message and passes no bundle, only
            // the body.
            TicketListRequest.execute(JsonBodyBuilder.ticketListBody(me.
                            getSessionId(), ticketsUpdate, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)),
                    this);
        }
    }

    @Override
    public void loadScannedTicket(String ticketId, long date, String hash) {
        UserSession me = getUserData();
        if (me != null) {
            String messageJson =
                    JsonBodyBuilder.buildTripleBody(me.getSessionId(), ticketId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                // The loading message is shown unconditionally, whereas the list loads show it
                // only when nothing is cached.
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-390768843706988L)), false);
            }
            Bundle bundle = new Bundle();

            // The date, hash and ticket id travel in the bundle and come back with the response
            // rather than being stored here.
            bundle.putLong(StringDecoder.decode(-390734483968620L), date);
            bundle.putString(StringDecoder.decode(-390691534295660L), hash);
            bundle.putString(StringDecoder.decode(-390614224884332L), ticketId);

            SendMessageRequest.execute(messageJson, bundle, this);
        }
    }

    @Override
    public void loadManagedTickets(String categoryId, int page, int pageSize,
                                   ArrayList<GenericFieldAnswer> answers, String cachedBody) {
        UserSession me = getUserData();
        if (me != null) {
            String userId = me.getSessionId();
            // page and pageSize choose which slice to fetch, and answers carry the active filters.
            String createTicketJson = JsonBodyBuilder.buildAnswersBody(
                    userId, categoryId, page, pageSize, answers,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)
            );

            // As in loadUserTickets, loading is shown only when nothing is cached.
            if (view != null && TextUtils.isEmpty(cachedBody)) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-387702237057644L)), false);
            }

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-387667877319276L), cachedBody);
            bundle.putString(StringDecoder.decode(-387642107515500L), categoryId);
            bundle.putString(StringDecoder.decode(-390871922922092L), me.getId());

            CreateTicketRequest.execute(createTicketJson, bundle, this);
        }
    }

    @Override
    public void performManagedTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId) {
        UserSession me = getUserData();
        if (me != null) {
            // One body serves every action. action, text and userId decide what is done to the
            // given tickets.
            String pageUserJson = JsonBodyBuilder.buildTicketsPage(
                    me.getSessionId(), tickets, action, text, userId, StringDecoder.decode(-390837563183724L),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context)
            );

            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-390841858151020L)),
                        false);
            }

            Bundle bundle = new Bundle();
            // The action code is echoed back to the callback through the bundle.
            bundle.putInt(StringDecoder.decode(-390807498412652L), action);
            TicketsPageRequest.execute(pageUserJson, bundle, this);
        }
    }

    @Override
    public String getCachedUserTickets(String prefix) {
        UserSession me = getUserData();
        if (me != null) {
            return dataManager.getValue(TextBuilder.composeDraftKey(me.getId(), prefix));
        }
        // Without a session, the fixed fallback string is returned instead of a cached value.
        return StringDecoder.decode(-387874035749484L);
    }

    @Override
    public String getCachedManagedTickets(String prefix) {
        UserSession me = getUserData();
        if (me != null) {
            // composeMessageKey matches the key that onManagedTicketsLoaded saves under for the
            // same two strings.
            return dataManager.getValue(TextBuilder.composeMessageKey(me.getId(), prefix));
        }
        // Same fallback as getCachedUserTickets, with the message key instead of the draft key.
        return StringDecoder.decode(-387715121959532L);
    }

    //endregion

    // *****************************************************************************************
    //region --- CALLBACK ---
    // *****************************************************************************************
    @Override
    public void onTicketLoaded(TicketResponse response, Bundle data) {
        if (view != null) {

            // Hands the response and the long and two strings from the bundle to
            // validateScannedTicket, then ends loading.
            view.validateScannedTicket(response, data.getLong(
                    StringDecoder.decode(-390343641944684L)),
                    data.getString(StringDecoder.decode(-391400203899500L)),
                    data.getString(StringDecoder.decode(-391391613964908L)));
            view.finishLoading();
        }
    }

    @Override
    public void onTicketActionResponse(TicketResponse response, Bundle data, String resultType) {
        if (view != null) {
            int action = data.getInt(StringDecoder.decode(-391327189455468L));
            // Action code 3 also refreshes the header before the general handling. Any other code,
            // for example 1, goes straight to onTicketActionDone.
            if (action == 3) {
                view.showTicketHeader(response);
            }
            view.onTicketActionDone(response);
            view.finishLoading();
        }
    }


    @Override
    public void onManagedTicketsLoaded(TicketsPage pages, Bundle data, String resultType) {
        if (view != null) {
            // When resultType equals the string carried in the bundle, the response counts as
            // unchanged. Neither the view nor the cache is touched, but loading still ends.
            if (!resultType.equals(data.getString(StringDecoder.decode(-390472490963564L)))) {
                view.showManagedTickets(pages);
                // Only a status of 0 is cached, so a page with any other status is shown but not
                // saved. onUserTicketsLoaded has no such check.
                if (pages.getStatus() == 0) {
                    String id = TextBuilder
                            .composeMessageKey(data.getString(StringDecoder.decode(-390446721159788L)),
                                    data.getString(StringDecoder.decode(-390412361421420L)));
                    dataManager.saveValue(id, resultType);
                }
            }
            view.finishLoading();
        }
    }

    @Override
    public void onUserTicketsLoaded(TicketListResponse response, Bundle data, String resultType) {
        if (view != null) {
            // The same unchanged-response test as in onManagedTicketsLoaded: an equal string skips
            // both the view update and the cache write.
            if (!resultType.equals(data.getString(StringDecoder.decode(-390635699720812L)))) {

                view.showUserTickets(response);

                // Same composeDraftKey as getCachedUserTickets, which then returns this value
                // when the user id and prefix match.
                String id = TextBuilder.composeDraftKey(
                        data.getString(StringDecoder.decode(-390575570178668L)),
                        data.getString(StringDecoder.decode(-390541210440300L)));
                dataManager.saveValue(id, resultType);
            }

            view.finishLoading();
        }
    }

    @Override
    public void onActionsLoaded(ArrayList<ActionTicket> actions) {
        if (view != null) {
            // Shows the actions, then ends loading. onActionsError follows the same two steps but
            // passes null.
            view.showActions(actions);
            view.finishLoading();
        }
    }

    @Override
    public void onActionsError(HappyException exception) {
        // failureCall reports the error and ends loading. showActions(null) then tells the view
        // there are no actions, and finishLoading runs a second time.
        failureCall(exception);

        if (view != null) {
            view.showActions(null);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            view.errorService(exception);
            view.finishLoading();
        }
    }

    //endregion

    // *****************************************************************************************
    //region --- METHODS ---
    // *****************************************************************************************
    /**
     * return logged user.
     *
     * @return usuario
     */
    @Override
    public UserSession getUserData() {
        // Fetched on every call, so each request uses the session current at that moment. A null
        // result makes the load methods return without sending anything.
        return UserSession.getInstance(context);
    }
    //endregion

}
