/*
 * Checks that ProductGridAdapter prices each card with the coin's singular name for a value of 1
 * and its plural name otherwise, writes large values with a comma grouping, shows the category
 * name, and hands the clicked item view, tagged with its product, to the click listener. The coin
 * and products are built from JSON with Gson, and each position is bound into a holder of its own.
 */
package app.awards;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The catalogue's product cards: each priced in the coin, and a tap hands over the product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductGridAdapterTest {

    private final Gson gson = new Gson();

    @Test
    public void priceUsesTheSingularOnlyForOneCoinAndTapHandsOverTheProduct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Coin coin = gson.fromJson("{\"coin_name\":\"star\",\"coin_name_plural\":\"stars\"}", Coin.class);
        ProductCatalog one = gson.fromJson("{\"id\":1,\"value\":1,\"product_category\":{\"name\":\"Books\"}}", ProductCatalog.class);
        ProductCatalog many = gson.fromJson("{\"id\":2,\"value\":1500,\"product_category\":{\"name\":\"Trips\"}}", ProductCatalog.class);
        // A one-element array, because the lambda can only capture effectively final locals, yet
        // it must record the view that the listener receives.
        View[] tapped = new View[1];
        ProductGridAdapter adapter = new ProductGridAdapter(activity, coin,
                new ArrayList<>(Arrays.asList(one, many)), v -> tapped[0] = v);

        ProductGridAdapter.GridViewHolder first = bind(adapter, activity, 0);
        ProductGridAdapter.GridViewHolder second = bind(adapter, activity, 1);

        String singular = first.priceText.getText().toString();
        String plural = second.priceText.getText().toString();
        // A value of 1 must end with the singular "star". The prefix and suffix checks leave the
        // text between the number and the name free.
        assertTrue(singular.startsWith("1") && singular.endsWith("star"));
        // A value of 1500 must come out as "1,500" with the plural name.
        assertTrue(plural.startsWith("1,500") && plural.endsWith("stars"));
        assertEquals("Trips", second.categoryText.getText().toString());

        ((RecyclerView.ViewHolder) second).itemView.performClick();
        assertSame(many, tapped[0].getTag());
    }

    /**
     * Creates a new holder with view type 0 and a throwaway FrameLayout parent on every call, so
     * each position is checked on a holder that has never been bound before.
     */
    private static ProductGridAdapter.GridViewHolder bind(ProductGridAdapter adapter, Activity activity, int position) {
        ProductGridAdapter.GridViewHolder holder =
                (ProductGridAdapter.GridViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
