/*
 * Fragment for one catalog tab, showing a product list with a row of category options above it.
 * onCreateView inflates the layout and creates a ProductCatalogPresenter with this fragment and
 * its arguments. That presenter calls back to fill the options, set the list adapter, toggle the
 * empty view and report the coin balance. Choosing a category goes back to the presenter through
 * showCategory. Choosing a product opens the detail screen, whose result can switch the hosting
 * tabs activity to its second tab.
 */
package app.awards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.beans.ProductCatalog;
import com.valtevel.woworker.beans.ProductCatalogCategory;
import com.valtevel.woworker.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.woworker.ui.profile.awards.detail_product.DetailProductActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import options.CompanyAreaListener;
import options.OptionsView;

import viewbinding.CatalogFragmentBinding;

import strings.StringDecoder;

public class CatalogFragment extends BaseFragment implements ProductCatalogView, CompanyAreaListener{

    private CatalogFragmentBinding binding;
    private TabsCatalogActivity tabsActivity;
    /**
     * Holds the ProductCatalogPresenter created in onCreateView and is null before then. Area
     * selections are forwarded to it.
     */
    private AwardsView presenter;
    /**
     * Kept so the next showProducts can remove the old options row before adding a new one.
     */
    private OptionsView catalogView;

    /**
     * Stores the tab position in the arguments; onCreateView hands these arguments to the
     * presenter.
     */
    public static CatalogFragment newInstance(int position) {
        CatalogFragment catalogFragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(-320022142407276L), position);
        catalogFragment.setArguments(args);
        return catalogFragment;
    }

    @Override
    public void onAreaSelected(Object item) {
        // Items are expected to be ProductCatalogCategory; any other type throws
        // ClassCastException here.
        ProductCatalogCategory category = (ProductCatalogCategory) item;
         this.presenter.showCategory(category);
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        // The message becomes the loading dialog's text, and the dialog is opened.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void errorService(HappyException exception) {
        // Skipped when the fragment is not attached. Otherwise the host activity, which must be a
        // BaseActivity, handles the error.
        if(getActivity() != null){
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // Exactly one of the empty view and the list is visible at a time.
        if(isEmpty){
             binding.emptyView.setVisibility(View.VISIBLE);
             binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Not in use.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CatalogFragmentBinding.inflate(inflater, container, false);
        RelativeLayout parentView = binding.getRoot();

        setHasOptionsMenu(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.binding.recyclerView.setLayoutManager(layoutManager);
        // A new presenter is made on each onCreateView, so a recreated view gets a fresh presenter
        // bound to it.
        this.presenter = new ProductCatalogPresenter(this, getArguments());

        return parentView;
    }

    @Override
    public void showProducts(ArrayList<Object> categories) {
        // An empty list leaves any existing options row in place.
        if(categories.size() >0) {
            if (this.catalogView != null) {
                binding.optionsContainer.removeView(this.catalogView);
            }
            // The previous row was removed just above, so the container holds one options row
            // after each call.
            this.catalogView = new OptionsView(getContext(), categories, this, getResources().getColor(R.color.profile_awards_1));
            binding.optionsContainer.addView(this.catalogView);
        }
    }

    @Override
    public void onProductSelected(Coin coin, int balance, ProductCatalog product) {
        Intent intent = new Intent(getActivity(), DetailProductActivity.class);
        intent.putExtra(StringDecoder.decode(-319979192734316L),  coin);
        intent.putExtra(StringDecoder.decode(-321031459721836L), balance);
        intent.putExtra(StringDecoder.decode(-320971330179692L), product);
         // The detail screen's result is handled in onDetailResult.
         resultLauncher.launch(intent, result -> onDetailResult(result));
    }

    private void onDetailResult(ActivityResult result) {
        // Only result code 148 is acted on, and only when the host is a TabsCatalogActivity; any
        // other result is ignored.
        if(result.getResultCode() == 148){
            if(getActivity() instanceof TabsCatalogActivity){
                TabsCatalogActivity tabsCatalogActivity = (TabsCatalogActivity) getActivity();
                tabsCatalogActivity.showSecondTab();
            }
        }
    }

    @Override
    public void showCoin(Coin coin, int balance) {
        // setTabsActivity must be called before the presenter reports a coin, or this throws
        // NullPointerException.
        tabsActivity.updateCoin(coin, balance);
    }

    @Override
    public void showContent(Object adapter) {
        this.binding.recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    public void setTabsActivity(TabsCatalogActivity view){
        this.tabsActivity = view;
    }
}
