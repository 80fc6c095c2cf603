/*
 * Sits between FavouritesActivity and FavouritesDataSource. It keeps the last loaded list and the
 * current search query, and regroups the list through FavouritesGrouper whenever either changes.
 * The result feeds a single adapter created on first display. start must run first: it sets up
 * search and the list on the screen and triggers the first load. Item taps and removals read the
 * adapter's child at the given position, so the adapter must already exist. A confirmed removal
 * deletes the item on the server and then reloads the whole list.
 */
package com.valtevel.woworker.ui.favourites;

import android.content.DialogInterface;

import com.valtevel.woworker.beans.Favourite;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.util.LanguageManager;

import favourites.FavouritesGrouper;
import favourites.FavouritesListAdapter;
import favourites.FavouritesModel;
import favourites.FavouritesScreenView;
import favourites.FavouritesView;

import java.util.ArrayList;

class FavouritesPresenter implements FavouritesView {
    private final FavouritesScreenView view;
    private final FavouritesModel dataSource;
    private FavouritesListAdapter adapter;
    /**
     * Null until the first load arrives. Until then, a search only stores the query.
     */
    private ArrayList<Favourite> favourites;
    /**
     * Null until the first search, and passed unchanged to FavouritesGrouper. Clearing the search
     * box sets it to "".
     */
    private String searchQuery;

    public FavouritesPresenter(FavouritesScreenView view) {
        this.view = view;
        this.dataSource = new FavouritesDataSource(view.getContext());
        this.dataSource.setView(this);
    }

    private void displayFavourites() {
        // Nothing to filter until the list has been loaded
        if (this.favourites == null) {
            return;
        }

        // The grouper is built before the empty check, so expandGroups below still gets a group
        // total when the list is empty.
        FavouritesGrouper grouper = new FavouritesGrouper(favourites, searchQuery);

        // Emptiness is judged on the unfiltered list, not on what the grouper keeps for the query.
        if (this.favourites.isEmpty()) {
            this.view.showEmptyView();
        } else {
            this.view.hideEmptyView();

            // The adapter is created once. After that it only receives each new grouper, so
            // searches and reloads reuse the same adapter.
            if (this.adapter == null) {
                adapter = new FavouritesListAdapter(this.view.getActivity(), grouper);
                this.view.setFavouritesAdapter(adapter);
            } else {
                this.adapter.updateGrouper(grouper);
            }
        }

        this.view.expandGroups(grouper.getGroupTotal());
    }

    @Override
    public void start() {
        this.view.setupSearch();
        this.view.setupList();
        this.dataSource.loadFavourites();
    }

    @Override
    public void search(String query) {
        this.searchQuery = query;
        displayFavourites();
    }

    @Override
    public void openItem(int groupPosition, int childPosition) {
        Favourite favourite = (Favourite) this.adapter.getChild(groupPosition, childPosition);

        // The type code picks the target. Types 0 and 1 open the post by destination id, and 2 and
        // 3 open the parent post. Types 1 and 3 are opened as events. Type 4 opens a survey, 5 a
        // document, and 6 the parent's wall with the session's company id. Any other type does
        // nothing.
        if (favourite.getType() == 0) {
            this.view.openPost(favourite.getDestinationId(), false);
        } else if (favourite.getType() == 1) {
            this.view.openPost(favourite.getDestinationId(), true);
        } else if (favourite.getType() == 2) {
            this.view.openPost(favourite.getParentId(), false);
        } else if (favourite.getType() == 3) {
            this.view.openPost(favourite.getParentId(), true);
        } else if (favourite.getType() == 4) {
            this.view.openSurvey(favourite.getDestinationId());
        } else if (favourite.getType() == 5) {
            this.view.openDocument(favourite.getDestinationId());
        } else if (favourite.getType() == 6) {
            UserSession session = this.dataSource.getUserData();
            if (session != null) {
                this.view.openWall(favourite.getParentId(), session.getCompany().getId());
            }
        }
    }

    @Override
    public void confirmRemove(int groupPosition, int childPosition, int index) {
        // The favourite is captured when the dialog opens, so a later confirmation removes this
        // item even if the list has been reloaded in between.
        Favourite favourite = (Favourite) this.adapter.getChild(groupPosition, childPosition);

        this.view.showConfirmDialog(LanguageManager.getString("REMOVE_FAVOURITES"), LanguageManager.getString("MSG_CONFIRM_REMOVE_FAVOURITE"), (dialog, which) -> onRemoveConfirmed(favourite, dialog, which));
    }

    @Override
    public void showFavourites(ArrayList<Favourite> favourites) {
        this.favourites = favourites;
        displayFavourites();
    }

    private void onRemoveConfirmed(Favourite favourite, DialogInterface dialog, int which) {
        // Called through the listener given to the confirm dialog. The removal sends the item's
        // destination id and type to the data source.
        removeFavourite(favourite);
    }

    private void removeFavourite(Favourite favourite) {
        this.dataSource.deleteFavourite(favourite.getDestinationId(), favourite.getType());
    }

    @Override
    public void showMessage(String message) {
        this.view.showToast(message);
    }

    @Override
    public void errorService(HappyException e) {
        this.view.errorService(e);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void reload() {
        // Fetches the full list again. showFavourites then reapplies the stored search query when
        // it regroups.
        this.dataSource.loadFavourites();
    }

}
