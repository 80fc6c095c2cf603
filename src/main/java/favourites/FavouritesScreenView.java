package favourites;

import android.content.DialogInterface;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * Operations the favourites screen offers. As a ContextView it also supplies a context.
 */
public interface FavouritesScreenView extends ContextView {

    void showAlert(String title, String text);

    void showSnackbar(String message);

    /**
     * The adapter is built elsewhere and handed to the screen to attach.
     */
    void setFavouritesAdapter(FavouritesListAdapter favouritesAdapter);

    /**
     * The listener receives the dialog's button clicks.
     */
    void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener);

    void refreshList();

    void showEmptyState();

    void showCount(int total);

    void errorService(HappyException e);

    void hideProgress();
    void showResult(String identifier, boolean isEvent);

    void showProgress();

    void showTitle(String identifier);
}
