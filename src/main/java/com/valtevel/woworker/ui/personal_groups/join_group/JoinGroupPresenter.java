/*
 * Holds the join screen's list state: search text, page size, the last response and the area being
 * joined. Loading more doubles pageSize and asks again with the same search text, and each
 * response replaces the adapter's contents rather than being appended. A new search resets the
 * size to 50, and an error after a doubled request halves it back. The constructor links itself to
 * a new JoinGroupModel and starts the first load at once.
 */
package com.valtevel.woworker.ui.personal_groups.join_group;

import android.view.View;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.areas2.CompanyAreaAdapter;

import app.companyarea.CompanyAreaListView;
import app.companyarea.CompanyAreaRepository;
import app.companyarea.CompanyAreaView;

import strings.StringDecoder;

import app.model.AreaResponse;
import app.model.UserSession;

class JoinGroupPresenter implements CompanyAreaView {

    private final CompanyAreaListView view;
    private final CompanyAreaRepository model;
	private final UserSession userData;
    /**
     * Null until the first response, so isFormValid throws if it runs before one arrives.
     */
    private AreaResponse areas;
    private CompanyAreaAdapter adapter;
    private CompanyArea selectedArea;
    /**
     * Sequence example: 50, then 100 and 200 as more is loaded; back to 50 on search, or from 200
     * to 100 if that request fails.
     */
    private int pageSize = 50;
    /**
     * True only while a doubled request is outstanding, so errorService halves only sizes it
     * doubled.
     */
    private boolean pageRequested;
    private String searchText = StringDecoder.decode(-250563931296364L);

    public JoinGroupPresenter(CompanyAreaListView view) {
        this.view = view;
        this.model = new JoinGroupModel(view.getContext());
        model.setPresenter(this);
        userData = model.getUserData();
        this.model.saveArea(searchText, pageSize, true);
    }


    @Override
    public void onAreaJoined() {
        // Returns the area stored by joinArea before the request was sent.
        view.finishWithArea(selectedArea);
    }

    // A full page means there may be more results to load
    @Override
    public boolean isFormValid() {
        // Example: with pageSize 100, a response of 100 areas gives true and one of 73 gives
        // false.
        return areas.getAreas().size() >= pageSize;
    }

    private void showAreas() {
        // The first response creates the adapter and hands it to the screen; later responses reuse
        // it.
        if(adapter == null) {
            adapter = new CompanyAreaAdapter(view.getContext(), userData, areas.getAreas()
                    , true, this::onAreaClick, null);
            view.showAreas(adapter);
        } else {
            adapter.replaceAreas(areas.getAreas());
        }
        setupLoadMore();
        if(areas.getAreas().size() > 0){
            view.setEditEnabled(false);
        } else {
            view.setEditEnabled(true);
        }
    }

    private void setupLoadMore() {
        if(isFormValid()) {
            // The load-more action is offered only after a full page and removed otherwise.
            adapter.setAddListener(this::onLoadMoreClick);
        } else {
            adapter.setAddListener(null);
        }
    }

    @Override
    public void showMembers(AreaResponse areas) {
        this.areas = areas;
        // Cleared so that a later error does not halve a size that succeeded;
        // setDeleteEnabled(true) re-arms scroll paging and setLoading(false) hides the loading
        // row.
        this.pageRequested = false;
        showAreas();
        view.setDeleteEnabled(true);
        if (adapter != null) {
            adapter.setLoading(false);
        }
    }

    private void onAreaClick(View view) {
        // The cast requires the clicked row's tag to be a CompanyArea.
        CompanyArea area = (CompanyArea) view.getTag();
        this.view.showJoinDialog(area);
    }

    @Override
    public void joinArea(CompanyArea area) {
        // Kept so that onAreaJoined can return it once the join succeeds.
        this.selectedArea = area;
        this.model.joinArea(area.getId());
    }

    @Override
    public void showName(String name) {
        this.searchText = name;
        // A new search starts again from 50 and shows the progress dialog.
        this.pageSize = 50;
        this.pageRequested = false;
        this.model.saveArea(name, pageSize, true);
    }

    @Override
    public void setSaveEnabled(boolean showProgress) {
        // Example: 50 becomes 100; scrolling passes false so no dialog opens, while the load-more
        // click passes true.
        this.pageSize = pageSize * 2;
        this.pageRequested = true;
        this.model.saveArea(searchText, pageSize, showProgress);
    }

    @Override
    public void errorService(HappyException e) {
        // A failed larger page leaves the list as it was, so the size goes back and the end of
        // the list can ask for that page again.
        if (pageRequested) {
            // Example: a failed request at 200 sets the size back to 100.
            pageSize = pageSize / 2;
            pageRequested = false;
        }
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    private void onLoadMoreClick(View v){
        setSaveEnabled(true);
    }

    @Override
    public void startLoading(String text, boolean showList) {
        // showList is ignored; the text goes to the screen's progress dialog.
        view.showToast(text);
    }

}
