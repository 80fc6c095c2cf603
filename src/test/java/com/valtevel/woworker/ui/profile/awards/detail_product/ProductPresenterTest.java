/*
 * Builds ProductPresenter on a recorded ProductView and expects an IllegalArgumentException. That
 * exception must pass through AppDatabase.initKey while the ProductRepository constructor runs.
 * The view must never have been asked to showProduct by then.
 */
package com.valtevel.woworker.ui.profile.awards.detail_product;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import support.AppStatics;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * An award product's detail, where the product is shown and redeemed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductPresenterTest {

    @Before
    public void freshApp() {
        // Runs before the test, so the presenter is built against freshly reset statics.
        AppStatics.reset();
    }

    @Test
    public void productDetailStopsAtTheDatabaseKeyBeforeShowingTheProduct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // The calls list given to Recorder.view is what the last assertion searches for
        // showProduct.
        ProductView view = Recorder.view(ProductView.class, calls, activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new ProductPresenter(view, new Intent(activity, DetailProductActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, ProductRepository.class.getName() + ".<init>"));
        // The failure must come before the product is shown. A presenter that called showProduct
        // ahead of building its repository would fail this check.
        assertFalse(calls.contains("showProduct"));
    }
}
