package app.expense.form;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.CostCentersResponse;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import expense.ExpenseFormData;

import network.RequestHelper;

import strings.StringDecoder;

import webapi.ExpenseCreateApi;

/**
 * Loads the cost centers and saves expenses for the expense form. The values of the last saved
 * expense are kept, so that a new expense starts with them. Every callback checks the presenter
 * for null, so results that arrive before setPresenter are dropped.
 */
public class ExpenseFormInteractorImpl implements ExpenseFormInteractor, RequestHelper.ResponseListener,
        ExpenseCreateApi.ResponseListener {

    private static final String PREFS_NAME = "expense_form";
    private static final String KEY_FORM_DATA = "last_form_data";

    private final Context context;
    private ExpenseFormSource presenter;
    /**
     * Holds the data of the save in flight. Only one slot exists, so a second saveExpense before
     * the reply replaces the first one's data.
     */
    private ExpenseFormData pendingData;

    public ExpenseFormInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(ExpenseFormSource presenter) {
        this.presenter = presenter;
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the stored form values readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public ExpenseFormData getSavedFormData() {
        String json = getPreferences().getString(KEY_FORM_DATA, null);
        // Gson leaves fields that are missing from older stored JSON at their defaults. Renaming a
        // field in ExpenseFormData therefore loses its saved value.
        return json == null ? null : new Gson().fromJson(json, ExpenseFormData.class);
    }

    /**
     * Does nothing when there is no session, as the cost center loader of the filter does.
     */
    @Override
    public void loadCostCenters() {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildCostCentersBody(session.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (presenter != null) {
                presenter.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-326224075182700L)));
            }
            RequestHelper.send(body, this);
        }
    }

    @Override
    public UserSession getUserData() {
        // Callers treat null as "no session" and then send nothing.
        return UserSession.getInstance(context);
    }

    @Override
    public void saveExpense(String expenseId, ExpenseFormData data) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildExpenseBody(session.getSessionId(), expenseId, data,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // Set before the request, so onSaveSuccess knows what to store. Without a session it
            // is left unchanged.
            pendingData = data;
            ExpenseCreateApi.createExpense(body, this);
        }
    }

    @Override
    public void onSuccess(CostCentersResponse response) {
        if (presenter != null) {
            presenter.onCostCentersLoaded(response);
            presenter.finishLoading();
        }
    }

    /**
     * The saved values are kept for the next new expense; the screen closes when loading finishes
     * after a save.
     */
    @Override
    public void onSaveSuccess(ApiResponse response) {
        if (pendingData != null) {
            // apply() writes in the background. The in-memory preferences reflect the new value at
            // once.
            getPreferences().edit().putString(KEY_FORM_DATA, new Gson().toJson(pendingData)).apply();
            // Cleared so that a later success without a new save cannot store these values again.
            pendingData = null;
        }
        if (presenter != null) {
            presenter.finishLoading();
        }
    }

    /**
     * The error is reported before loading is finished, so the screen knows the save failed.
     */
    @Override
    public void failureCall(HappyException exception) {
        // Dropped so that values from a failed save are never kept for the next expense.
        pendingData = null;
        if (presenter != null) {
            presenter.errorService(exception);
            presenter.finishLoading();
        }
    }
}
