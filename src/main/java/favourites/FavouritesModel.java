package favourites;

import app.model.UserSession;

/**
 * Loads and deletes the user's favourites and reports to the presenter set with setView.
 */
public interface FavouritesModel {
    /**
     * Results of loading and deleting are reported to the view given here.
     */
    void setView(FavouritesView view);

    void loadFavourites();

    void deleteFavourite(String destinationId, int type);

    UserSession getUserData();
}
