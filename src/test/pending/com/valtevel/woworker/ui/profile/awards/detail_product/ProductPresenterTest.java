package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A product's detail shows the product, coin and balance it was opened with; without a session
 * redeeming sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductPresenterTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    private ProductPresenter open(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ProductView view = (ProductView) Proxy.newProxyInstance(ProductView.class.getClassLoader(),
                new Class[]{ProductView.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return method.getName().equals("getContext") || method.getName().equals("getActivity") ? activity : null;
                });
        return new ProductPresenter(view, intent);
    }

    @Test
    public void detailShowsTheProductItWasOpenedWith() {
        Coin coin = new Coin();
        ProductCatalog product = new ProductCatalog();
        Intent intent = new Intent()
                .putExtra(StringDecoder.decode(-331292136591980L), coin)
                .putExtra(StringDecoder.decode(-331244891951724L), 120)
                .putExtra(StringDecoder.decode(-331219122147948L), product);

        ProductPresenter presenter = open(intent);

        Object[] shown = calls.get("showProduct");
        assertEquals(coin, shown[0]);
        assertEquals(120, shown[1]);
        assertEquals(product, shown[2]);
        assertEquals(120, presenter.getBalance());
    }

    @Test
    public void redeemWithoutSessionSendsNothing() {
        ProductPresenter presenter = open(new Intent().putExtra(StringDecoder.decode(-331219122147948L), new ProductCatalog()));

        presenter.redeem();

        assertFalse(calls.containsKey("showToast"));
        assertNull(calls.get("showRedeemSuccess"));
    }
}
