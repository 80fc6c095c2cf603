/*
 * Contract the catalog presenter draws into: coin and balance header, category entries, the list
 * adapter, empty state, product selection and service errors, plus the context and activity the
 * presenter reads.
 */
package app.awards;

import app.base.ContextView;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface ProductCatalogView extends ContextView {
    void errorService(HappyException exception);
    void showCoin(Coin coin, int balance);
    void showProducts(ArrayList<Object> objects);
    void showContent(Object adapter);
    void setEmptyState(boolean visible);
    void onProductSelected(Coin coin, int balance, ProductCatalog product);
    void setRefreshing(boolean refreshing);
}
