package com.valtevel.woworker.ui.profile.awards.detail_product;

/**
 * Redeems a product for the product presenter and reports back to it.
 */
public interface ProductRepositoryContract {
    void redeemProduct(int productId);

    /**
     * Set the view before redeemProduct, since the outcome is reported to it.
     */
    void setView(ProductPresenterContract view);
}
