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
     * Asks to confirm removing the favourite at this position; the swipe menu index is not used.
     */
    void confirmRemove(int groupPosition, int childPosition, int index);

    void showFavourites(ArrayList<Favourite> items);

    void openItem(int groupPosition, int childPosition);

    void start();
    void search(String query);

    void reload();

    void errorService(HappyException e);

    void finishLoading();
}
