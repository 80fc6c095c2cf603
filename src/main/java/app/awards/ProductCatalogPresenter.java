/*
 * Shows a coin catalog as either a product list (mode 1001) or a conversion list (any other mode),
 * with a category bar above it and a coin and balance header. The constructor reads the mode,
 * registers itself as the awards presenter's view, then parses a stored catalog string (the
 * previous value in mode 1001, the next value otherwise) and requests a refresh or load. Both that
 * local parse and the later showCurrent and showUpdated callbacks replace the shared catalog and
 * redraw through applyCatalog. The list adapter is created on the first non-empty list and only
 * updated afterwards; its class depends on the mode.
 */
package app.awards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.model.CoinCatalog;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.beans.ProductCatalogCategory;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import strings.StringDecoder;

class ProductCatalogPresenter implements AwardsView {
    private static final String DEFAULT_TAG = StringDecoder.decode(-319167443915372L);
    private final ProductCatalogView view;
    private final AwardsPresenterApi awardsPresenter;
    /**
     * Latest catalog applied; stays null until a parse with status 1 succeeds or a callback
     * delivers one. Click listeners and showCategory read it when they run, not when they were
     * created.
     */
    private CoinCatalog catalog;
    private String url;
    /**
     * Held as Object because its class depends on mode: ProductGridAdapter for 1001,
     * CatalogAdapter otherwise.
     */
    private Object adapter;
    private int mode;
    public ProductCatalogPresenter(ProductCatalogView view, Bundle extras) {
        this.view = view;
        this.awardsPresenter = new AwardsPresenter(view.getContext());
        // Registered before any load is requested, so the awards presenter already has this object
        // as its view when results come back.
        awardsPresenter.setView(this);
        // The mode must be known before the branch below picks the data source and the list type.
        readArguments(extras);
        // Mode 1001 shows the product list, any other mode the conversion list
        if (mode == 1001) {
            loadFromCache();
            awardsPresenter.refreshItems();
        } else {
            loadFromNetwork();
            awardsPresenter.loadItems();
        }
    }
    /**
     * Matches by category id only, so two distinct category objects with the same id count as one.
     */
    private boolean containsCategory(ArrayList<Object> list, ProductCatalogCategory category) {
        // The raw cast is needed because the list is typed as Object; when called from
        // extractCategories it holds only categories, since the "all" entry is inserted after the
        // loop.
        for (ProductCatalogCategory c : (ArrayList<ProductCatalogCategory>) (ArrayList) list) {
            if (c.getId() == category.getId()) {
                return true;
            }
        }
        return false;
    }
    /**
     * The mode chooses products or conversions, and the same list feeds both the category bar and
     * the item list so the two stay consistent.
     */
    private void applyCatalog(CoinCatalog catalog) {
        if (mode == 1001) {
            view.showProducts(extractCategories(catalog.getProducts()));
            showCatalogList(catalog.getProducts());
        } else {
            view.showProducts(extractCategories(catalog.getConversions()));
            showTemplateList(catalog.getConversions());
        }
    }
    /**
     * Category id -1 is the synthetic "all" entry and copies every item; any other id keeps
     * matching items in source order. Example: items with category ids 3, 5, 3 filtered by 3 leave
     * the first and third items.
     */
    private void filterByCategory(Object adapter, ProductCatalogCategory category, ArrayList<ProductCatalog> source) {
        ArrayList<ProductCatalog> target = new ArrayList<>();
        if (category.getId() == -1) {
            target.addAll(source);
        } else {
            for (ProductCatalog item : source) {
                if (item.getProductCatalogCategory().getId() == category.getId()) {
                    target.add(item);
                }
            }
        }
        // CatalogAdapter also needs the catalog's total conversions; the product grid needs only
        // the coin.
        if (adapter instanceof ProductGridAdapter) {
            ((ProductGridAdapter) this.adapter).updateData(catalog.getCoin(), target);
        } else {
            ((CatalogAdapter) this.adapter).updateData(catalog.getCoin(), catalog.getTotalConversions(), target);
        }
    }
    /**
     * Builds the "all" entry; its id -1 is what filterByCategory treats as no filter.
     */
    private Object createAllCategory() {
        ProductCatalogCategory category = new ProductCatalogCategory();
        category.setId(-1);
        category.setName(LanguageManager.getString(StringDecoder.decode(-319150264046188L)));
        return category;
    }
    /**
     * Collects distinct categories in order of first appearance. Example: items in categories A,
     * B, A give [All, A, B]; an empty item list gives an empty list with no "all" entry.
     */
    private ArrayList<Object> extractCategories(ArrayList<ProductCatalog> items) {
        ArrayList<Object> categories = new ArrayList<>();
        for (ProductCatalog item : items) {
            if (!containsCategory(categories, item.getProductCatalogCategory())) {
                categories.add(item.getProductCatalogCategory());
            }
        }
        if (categories.size() > 0) {
            categories.add(0, createAllCategory());
        }
        return categories;
    }
    /**
     * An empty list only turns on the empty state and leaves any existing adapter untouched, so
     * the old rows stay in it.
     */
    private void showCatalogList(ArrayList<ProductCatalog> items) {
        if (items.size() > 0) {
            view.setEmptyState(false);
            if (adapter == null) {
                adapter = new ProductGridAdapter(view.getActivity(), catalog.getCoin(), items, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductCatalog product = (ProductCatalog) view.getTag();
                        ProductCatalogPresenter.this.view.onProductSelected(catalog.getCoin(), catalog.getTotalBalance(), product);
                    }
                });
                this.view.showContent(adapter);
            } else {
                ((ProductGridAdapter) adapter).updateData(catalog.getCoin(), items);
            }
        } else {
            view.setEmptyState(true);
        }
    }
    /**
     * Parses the awards presenter's previous value as a catalog; an empty value returns early and
     * changes nothing on screen.
     */
    private void loadFromCache() {
        url = awardsPresenter.getPreviousValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CoinCatalog catalog = new CoinCatalog();
        try {
            catalog = JsonResponseParser.parseCoinCatalog(url);
        } catch (HappyException e) {
            // A parse failure is logged, and the status check below then runs on the freshly
            // constructed catalog instead.
            Logger.error(StringDecoder.decode(-320524653580908L), StringDecoder.decode(-319360717443692L), e);
        }
        // Only a catalog with status 1 replaces the shared catalog and is drawn.
        if (catalog.getStatus() == 1) {
            this.catalog = catalog;
            view.showCoin(catalog.getCoin(), catalog.getTotalBalance());
            applyCatalog(catalog);
        }
    }
    /**
     * Same steps as loadFromCache, but starting from the awards presenter's next value.
     */
    private void loadFromNetwork() {
        url = awardsPresenter.getNextValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CoinCatalog catalog = new CoinCatalog();
        try {
            catalog = JsonResponseParser.parseCoinCatalog(url);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-319287702999660L), StringDecoder.decode(-319223278490220L), e);
        }
        if (catalog.getStatus() == 1) {
            this.catalog = catalog;
            view.showCoin(catalog.getCoin(), catalog.getTotalBalance());
            applyCatalog(catalog);
        }
    }
    /**
     * Conversion counterpart of showCatalogList, building a CatalogAdapter that also receives the
     * catalog's total conversions.
     */
    private void showTemplateList(ArrayList<ProductCatalog> items) {
        if (items.size() > 0) {
            view.setEmptyState(false);
            if (adapter == null) {
                adapter = new CatalogAdapter(view.getActivity(), catalog.getCoin(), catalog.getTotalConversions(), items, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductCatalog product = (ProductCatalog) view.getTag();
                        ProductCatalogPresenter.this.view.onProductSelected(catalog.getCoin(), catalog.getTotalBalance(), product);
                    }
                });
                this.view.showContent(adapter);
            } else {
                ((CatalogAdapter) adapter).updateData(catalog.getCoin(), catalog.getTotalConversions(), items);
            }
        } else {
            view.setEmptyState(true);
        }
    }
    /**
     * Replaces the catalog and redraws the header and both lists; showUpdated performs the same
     * steps.
     */
    @Override
    public void showCurrent(CoinCatalog catalog) {
        this.catalog = catalog;
        view.showCoin(catalog.getCoin(), catalog.getTotalBalance());
        applyCatalog(catalog);
    }
    /**
     * Filters the current catalog into the existing adapter, so a catalog must already be applied
     * and the adapter created.
     */
    @Override
    public void showCategory(ProductCatalogCategory category) {
        if (mode == 1001) {
            filterByCategory((ProductGridAdapter) adapter, category, catalog.getProducts());
        } else {
            filterByCategory((CatalogAdapter) adapter, category, catalog.getConversions());
        }
    }
    @Override
    public void showUpdated(CoinCatalog items) {
        this.catalog = items;
        view.showCoin(items.getCoin(), items.getTotalBalance());
        applyCatalog(items);
    }
    private void readArguments(Bundle extras) {
        // A missing key yields 0, which selects the conversion list.
        mode = extras.getInt(StringDecoder.decode(-320601962992236L), 0);
    }
    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }
    @Override
    public void finishLoading() {
        view.finishLoading();
    }
    @Override
    public void startLoading(String message, boolean animation) {
        // The loading signal is shown as a toast holding the message.
        view.showToast(message);
    }
}
