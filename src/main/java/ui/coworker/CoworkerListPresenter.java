/*
 * Drives a coworker list screen: it reads the session from a UserDataRepository built on the
 * view's context, restores a saved filter, and on start hands the view's RecyclerView, session and
 * filter to a list helper that fills the list. Tapping a row reads the Coworker stored in the
 * row's tag and asks the view to open it. restoreState should run before start, because start
 * passes the current filter to both the view and the helper.
 */
package ui.coworker;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Coworker;


import app.model.UserSession;

import strings.StringDecoder;

public class CoworkerListPresenter implements PresenterContract {

    private final CoworkerListView view;
    private final UserDataProvider repository;

    private String filter;
    private final UserSession userData;
    private app.coworkers.CoworkerListPresenter adapter;

    public CoworkerListPresenter(CoworkerListView view) {
        this.view = view;
        this.repository = new UserDataRepository(view.getContext());
        this.userData = repository.getUserData();
    }

    /**
     * Rows whose tag holds no Coworker are ignored.
     */
    private void onItemClick(View v) {
        Coworker coworker = (Coworker) v.getTag();
        if (coworker != null) {
            view.openCoworker(coworker);
        }
    }

    @Override
    public void start() {
        view.resetMemberList();
        view.setSearchText(filter);
        view.setupLayoutManager();
        adapter = new app.coworkers.CoworkerListPresenter(view.getActivity(), view.getRecyclerView(),userData , 1 ,filter);
        adapter.setupList(view.getEmptyView(), (v)->onItemClick(v), StringDecoder.decode(-262177522864748L), false, StringDecoder.decode(-262181817832044L), 1);

    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            filter = bundle.getString(StringDecoder.decode(-262151753060972L), StringDecoder.decode(-262130278224492L));
        }
    }

    @Override
    public void filter(String query, boolean showProgress) {
        // The helper is created only in start, so filter needs start to have run first.
        adapter.setQuery(query, showProgress);
    }

}
