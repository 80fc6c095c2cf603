/*
 * Shows the child categories of one category in a RecyclerView and leaves the decisions to a
 * presenter. newInstance stores the area and category as arguments. onCreateView inflates the
 * binding, builds a presenter with this fragment as its view, passes it the arguments and starts
 * it. The presenter then calls back into setupRecyclerView, setCategoryAdapter and setupViews.
 * Category clicks and the add button reach the navigator set by setListener, and openWiki opens
 * wiki entries in WikiActivity.
 */
package app.wiki.categories;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wall3.CategoryListener;
import app.wall3.StoryListener;
import app.databinding.CategoryListBinding;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.ui.wall.wiki.WikiActivity;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

public class CategoryListFragment extends BaseFragment implements StoryListener, CategoryListView {

    public static final String TAG_LIST = StringDecoder.decode(-449171808997996L);
    public static final String TAG_WIKI = StringDecoder.decode(-452440279110252L);

    private CategoryListener navigator;
    private CategoryListBinding binding;
    private CategoryListPresenter presenter;

    /**
     * Both values are stored as Serializable arguments, so they survive fragment re-creation and
     * reach the presenter's restoreState in onCreateView.
     */
    public static CategoryListFragment newInstance(Category category, CompanyArea area){
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle b = new Bundle();
        b.putSerializable(StringDecoder.decode(-449296363049580L), area);
        b.putSerializable(StringDecoder.decode(-449266298278508L), category);

        fragment.setArguments(b);
        return fragment;
    }

    public CategoryListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding must exist before start, which at once calls setupRecyclerView,
        // setCategoryAdapter and setupViews, and all of them use it.
        binding = CategoryListBinding.inflate(inflater, container, false);


        this.presenter = new CategoryListPresenterImpl(this);
        presenter.restoreState(getArguments());
        presenter.start();
        return binding.getRoot();
    }

    // Action Click
    private void onActionClick(View view) {
        // The presenter forwards this as a refresh request and does nothing when no navigator is
        // set.
        presenter.onOpenClick();
    }


    @Override
    public void setupViews() {
        styleButton();
        //region Button
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(AppUtils.primaryColor));
        binding.addButton.setOnClickListener(this::onActionClick);
        //endregion
    }

    private void styleButton(){
        binding.addButton.show();
    }

    @Override
    public void showToast(String message) {

    }


    @Override
    public void onDismissed() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void onStoryOpened(Story story) {

    }

    /**
     * Call this before the view is created: the presenter fills the list only when a navigator is
     * present, and it builds the list only in start.
     */
    @Override
    public void setListener(CategoryListener listener) {
        this.navigator = listener;
    }

    @Override
    public void setCategoryAdapter(RecyclerView.Adapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public CategoryListener getNavigator() {
        return navigator;
    }

    @Override
    public void setupRecyclerView() {
        // The list sits in a swipe-refresh layout, but the pull gesture is turned off.
        binding.swipeRefresh.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void openWiki(Category category) {
        Intent intent = new Intent(getActivity(), WikiActivity.class);
        Bundle extras = new Bundle();
        // WikiActivity gets the category's id and name as string extras.
        extras.putString(StringDecoder.decode(-449236233507436L), category.getId());
        extras.putString(StringDecoder.decode(-449214758670956L), category.getName());
        intent.putExtras(extras);
        startActivity(intent);
    }
}
