/*
 * Coordinates a coworker-picking screen: initView has the screen build its widgets, then creates a
 * list adapter and routes row clicks to selection. Filter and search text go to the adapter and
 * are remembered for reloadFilter. confirm either sends the selected ids with the restored query
 * through the model or opens group detail, and the model's callbacks are forwarded to the screen.
 * initView must run first, because only it creates the adapter.
 */
package app.coworker;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import strings.StringDecoder;

public class CoworkerListPresenter implements CoworkerListView {

    private final CoworkerListScreen view;
    private final CoworkerModel model;
    private app.coworkers.CoworkerListPresenter adapter;

    /**
     * Defaults to true, so the guest warning only appears when restored state turned guests off.
     */
    private boolean guestsAllowed = true;

    /**
     * Set only from restored state; whether it is null decides what confirm does and what hasQuery
     * reports.
     */
    private String query;
    /**
     * Starts as a decoded constant rather than null, because reloadFilter calls length() on it.
     */
    private String lastQuery;

    public CoworkerListPresenter(CoworkerListScreen view) {
        this.view = view;
        this.model = new CoworkerRequestModel(view.getContext());
        this.model.setPresenter(this);
        this.lastQuery = StringDecoder.decode(-259875420394092L);
    }

    @Override
    public void initView() {
        view.setupLayoutManager();
        view.initLayout();
        view.initSearch();
        view.initToolbar();

        this.adapter = new app.coworkers.CoworkerListPresenter(
                view.getActivity(),
                view.getRecyclerView(),
                this.model.getUserData(),
                2);

        adapter.setupProfileList(view.getEmptyView(), this::onItemClick, StringDecoder.decode(-259823880786540L), false, StringDecoder.decode(-259828175753836L));
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.query = savedInstanceState.getString(StringDecoder.decode(-259879715361388L));
            this.guestsAllowed = savedInstanceState.getBoolean(StringDecoder.decode(-259845355623020L), true);
        }
    }

    @Override
    public void setFilter(String filter) {
        this.lastQuery = filter;
        // Filter and search differ only in the flag handed to the adapter: false here, true for
        // searches and reloads.
        adapter.setQuery(filter, false);
    }

    @Override
    public void searchCoworkers(String query) {
        this.lastQuery = query;
        adapter.setQuery(query, true);
    }

    @Override
    public void confirm() {
        if (this.query != null) {
            // Example: a selection of [member, guest] with guests not allowed shows the warning
            // and sends nothing.
            if (hasGuest() && !guestsAllowed) view.showGuestWarning();
            else sendSelectedCoworkers();
        } else {
            view.openGroupDetail();
        }
    }

    private boolean hasGuest() {
        final ArrayList<Coworker> selectedCoworkers = view.getSelectedCoworkers();
        boolean showGuestWarning = false;

        final int size = selectedCoworkers.size();
        // Stops at the first guest found; an empty selection returns false.
        for (int position = 0; position < size && !showGuestWarning; position++) {
            final Coworker coworker = selectedCoworkers.get(position);

            if (coworker.isGuest()) showGuestWarning = true;
        }

        return showGuestWarning;
    }

    private void onItemClick(View view) {
        selectCoworker((Coworker) view.getTag());
    }

    @Override
    public void reloadFilter() {
        // An empty last query is not reapplied.
        if (lastQuery.length() > 0) adapter.setQuery(lastQuery, true);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void onRequestSent() {
        view.finishWithMembers();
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
    public boolean hasQuery() {
        return this.query != null;
    }

    private void sendSelectedCoworkers() {
        final ArrayList<Coworker> selectedCoworkers = view.getSelectedCoworkers();
        final ArrayList<String> idList = new ArrayList<>();

        for (Coworker coworker : selectedCoworkers) {
            idList.add(coworker.getId());
        }

        // The restored query goes out as the message, with the ids in selection order.
        this.model.sendRequest(this.query, idList);
    }

    private void selectCoworker(Coworker coworker) {
        // Only coworkers with block type 0 are selectable; clicks on any others are ignored.
        if (coworker.getBlockType() == 0) {
            view.selectCoworker(coworker);
        }
    }
}
