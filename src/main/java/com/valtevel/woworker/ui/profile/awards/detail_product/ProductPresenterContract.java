package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.content.Intent;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;

/**
 * What ProductPresenter offers to its callers.
 */
public interface ProductPresenterContract {
    Coin getCoin();

    int getBalance();

    void redeem();

    /**
     * onRedeemed and errorService carry the outcome of redeem back to the presenter.
     */
    void onRedeemed();

    void errorService(HappyException ex);

    void finishLoading();

    void startLoading(String message, boolean showSnack);
}
