/*
 * Connects the legal history screen to its model. The constructor creates the model with the
 * view's context and registers itself as the model's callback before loading, so the request's
 * results reach it. It shows any cached list right away; later network results arrive through
 * showHistory and replace the list it holds.
 */
package app.legal;

import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public class LegalHistoryPresenter implements LegalHistoryView {

    private final LegalHistoryModel model;
    private final LegalHistoryDataView view;
    private boolean loading = false;
    ArrayList<LegalHistory> history = new ArrayList<>();

    public LegalHistoryPresenter(LegalHistoryDataView view) {
        this.view = view;
        this.model = new LegalHistoryModel(view.getContext());
        model.setView(this);
        // loading is false here, so the first load shows a loading message. Once a non-empty cache
        // has been shown, loading becomes true and refresh calls skip that message.
        history = model.loadHistory(loading);
        if (history.size() > 0) {
            view.showLegalHistory(history);
            loading = true;
        }
    }

    @Override
    public void showHistory(ArrayList<LegalHistory> history) {
        view.finishLoading();
        this.history = history;
        view.showLegalHistory(history);
    }

    public void refresh() {
        model.loadHistory(loading);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean showDialog) {
        // The message is shown as a toast.
        view.showToast(message);
    }
}
