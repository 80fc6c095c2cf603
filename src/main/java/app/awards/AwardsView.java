/*
 * Callbacks a presenter uses to drive the awards screen: showing catalogs, reporting errors,
 * opening and closing a loader, showing a category.
 */
package app.awards;

import com.valtevel.woworker.beans.ProductCatalogCategory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CoinCatalog;

public interface AwardsView {

    void showUpdated(CoinCatalog prod);
    void showCurrent(CoinCatalog prod);
    void errorService(HappyException ex);
    void startLoading(String message, boolean isCancelable);
    void finishLoading();
    void showCategory(ProductCatalogCategory category);
}
