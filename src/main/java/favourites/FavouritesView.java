package favourites;

import com.valtevel.woworker.beans.Favourite;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Callbacks from the favourites logic to the screen that shows them.
 */
public interface FavouritesView {

    void showMessage(String message);

    /**
     * Gives both the new and the previous count for one group, so the screen can react to the
     * change.
     */
    void updateItemCount(int newValue, int oldValue, int groupPosition);

    void showFavourites(ArrayList<Favourite> items);

    void removeItem(int groupPosition, int childPosition);

    void showLoading();
    void showError(String s);

    void hideLoading();

    void errorService(HappyException e);

    void finishLoading();
}
