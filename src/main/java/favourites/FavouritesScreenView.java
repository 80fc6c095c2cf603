/*
 * Lists what the favourites screen must provide to its controller: list and search setup, the
 * expandable list adapter and group expansion, the empty state, a confirmation dialog, service
 * errors, and navigation to walls, posts, documents and surveys.
 */
package favourites;

import android.content.DialogInterface;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface FavouritesScreenView extends ContextView {

    void openWall(String identifier, String clientId);

    void openDocument(String identifier);

    void setFavouritesAdapter(FavouritesListAdapter favouritesAdapter);

    void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener);

    void setupList();

    void setupSearch();

    void expandGroups(int groupTotal);

    void errorService(HappyException e);

    void hideEmptyView();
    void openPost(String identifier, boolean isEvent);

    void showEmptyView();

    void openSurvey(String identifier);
}
