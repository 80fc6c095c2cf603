package app.awards;

import app.base.ContextView;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Screen contract for the product catalog; the presenter drives it and never reads state back from
 * it.
 */
public interface ProductCatalogView extends ContextView {
    void errorService(HappyException exception);
    void showCoin(Coin coin, int totalConversions);
    void showProducts(ArrayList<Object> objects);
    void showContent(Object obj);
    void setEmptyState(boolean visible);
    void onProductSelected(Coin coin, int totalConversions, ProductCatalog productCatalog);
    void setRefreshing(boolean refreshing);
}
