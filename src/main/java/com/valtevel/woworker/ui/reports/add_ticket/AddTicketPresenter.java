/*
 * Sends the ticket-screen requests to the server and relays each reply to an attached
 * AddTicketView. Every request method reads the user session, builds a JSON body with the session
 * id, app version code and stored setting, starts a non-cancellable loading message on the view
 * when one is attached, and runs the call with this object as its callback. The callbacks pass
 * each reply to the matching show method and end the loading state, and failures go to
 * errorService. attachView must be called before any result can reach a view.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import android.content.Context;
import android.os.Bundle;

import app.model.TicketResponse;
import app.model.ActionResult;
import app.model.GenericFieldsResponse;
import app.model.UserSession;
import app.data.ApiResponse;
import app.model.TicketTypesHolder;

import app.storage2.AppDatabase;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.exceptions.HappyException;

import services.HttpClient;
import services.LoadDetailCall;
import services.SubmitFormCall;
import services.SubmitPagedCall;

import requests.LoadTicketsCall;
import requests.SendTypeTextCall;
import requests.SubmitTicketCall;

import java.util.ArrayList;

class AddTicketPresenter implements
        DocumentsFolderProvider,
        HttpClient.Callback,
        LoadDetailCall.Callback,
        SubmitPagedCall.Callback,
        SubmitFormCall.Callback,
        LoadTicketsCall.Callback,
        SendTypeTextCall.Callback,
        SubmitTicketCall.Callback {

    /**
     * Null until attachView is called; every use is guarded, so replies and loading messages are
     * dropped while no view is attached.
     */
    private AddTicketView view;
    private final Context context;
    private final AppDatabase store;

    public AddTicketPresenter(Context context) {
        this.context = context;
        store = AppDatabase.getInstance(this.context);
    }

    /**
     * Reached only through onAction with action 1.
     */
    private void loadTickets() {
        UserSession userSession = getUserData();
        // Without a session the method returns silently, with no loading message and no request,
        // as in every request method below.
        if (userSession != null) {
            String jsBody = JsonBodyBuilder.loadTicketsBody(userSession.getSessionId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-401892809003628L)), false);
            }
            LoadTicketsCall.execute(jsBody, this);
        }
    }

    @Override
    public void onItemLoaded(TicketResponse response) {
        if (view != null) {
            view.showItemDetail(response);
            view.finishLoading();
        }
    }

    @Override
    public void onItemUpdated(TicketResponse response) {
        if (view != null) {
            view.showItem(response);
            view.finishLoading();
        }
    }

    @Override
    public void onItemListLoaded(GenericFieldsResponse response) {
        if (view != null) {
            view.showItemList(response);
            view.finishLoading();
        }
    }

    @Override
    public void onResultLoaded(TicketTypesHolder response) {
        if (view != null) {
            // Loading ends before the result is shown here, the reverse of the order in
            // onItemLoaded.
            view.finishLoading();
            view.showResult(response);
        }
    }

    @Override
    public void onAnswersLoaded(ArrayList<GenericFieldAnswer> answers, int field) {
        if (view != null) {
            view.showAnswers(answers, field);
            view.finishLoading();
        }
    }

    @Override
    public void onStatusLoaded(ApiResponse response) {
        if (view != null) {
            view.finishLoading();
            view.showStatus(response);
        }
    }

    @Override
    public void onSubmitResult(ActionResult response, Bundle args, String message) {
        if (view != null) {
            view.showSubmitResult(response);
            view.finishLoading();
        }
    }

    @Override
    public void onDetailLoaded(GenericFieldsResponse response) {
        if (view != null) {
            view.finishLoading();
            view.showDetail(response);
        }
    }

    @Override
    public void submitTicket(String instructions) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String jsBody = JsonBodyBuilder.buildTripleBody(userSession.getSessionId(), instructions,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-400724577899116L)), false);
            }
            SubmitTicketCall.execute(jsBody, this);
        }
    }

    @Override
    public void sendTypeText(int type, String instructions) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            // The type id is sent as its decimal string form.
            String jsBody = JsonBodyBuilder.buildNameRequest(userSession.getSessionId(), String.valueOf(type),
                    instructions, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-400758937637484L)), false);
            }
            SendTypeTextCall.execute(jsBody, this);
        }
    }

    @Override
    public void submitForm(String addresseeId, String flagSaveData, boolean gf, int level_id,
                           ArrayList<GenericFieldAnswer> answers) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            // The addressee, save flag, gf flag, level id and answers all go into a single body.
            String jsBody =
                    JsonBodyBuilder.submitFormBody(userSession.getSessionId(), addresseeId, flagSaveData, gf, level_id,
                            answers, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-401927168741996L)), false);
            }
            SubmitFormCall.execute(jsBody, this);
        }
    }

    @Override
    public void submitPaged(int action, String flagSaveData, int level_id, int item_id,
                            ArrayList<GenericFieldAnswer> answers) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String jsBody = JsonBodyBuilder.submitPagedBody(userSession.getSessionId(), action, flagSaveData,
                    level_id, item_id, answers, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-402030247957100L)), false);
            }
            // level_id and item_id are passed to the call separately as well as inside the body.
            SubmitPagedCall.execute(jsBody, level_id, item_id, this);
        }
    }

    @Override
    public void failureCall(HappyException he) {
        if (view != null) {
            // The error is handed to the view before its loading state is ended.
            view.errorService(he);
            view.finishLoading();
        }
    }

    @Override
    public void loadDetail(int item_id) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String jsBody = JsonBodyBuilder.buildIntTripleBody(userSession.getSessionId(), item_id,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-401961528480364L)), false);
            }
            LoadDetailCall.execute(jsBody, this);
        }
    }

    @Override
    public void loadItem(int item_id) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String jsBody = JsonBodyBuilder.buildIntTripleBody(userSession.getSessionId(), item_id,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-401995888218732L)), false);
            }
            HttpClient.execute(jsBody, null, this);
        }
    }

    @Override
    public void onMessageReceived(String message) {
        if (view != null) {
            view.showMessage(message);
            view.finishLoading();
        }
    }

    @Override
    public void onAction(int action) {
        // Only action 1 reloads the ticket list; every other action is ignored.
        if (action == 1) {
            loadTickets();
        }
    }

    @Override
    public void attachView(final AddTicketView view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
