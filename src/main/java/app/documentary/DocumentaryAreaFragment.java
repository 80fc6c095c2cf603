/*
 * Fragment that shows one category's documents as a list or a three-column grid, with
 * swipe-to-refresh, an empty-state view and an add button. onCreateView creates the binding first
 * and then the CategoryPresenterImpl, whose constructor already calls back into this fragment
 * through DocumentaryAreaView, so the binding has to exist before the presenter. The presenter
 * decides gallery mode, whether the add button shows, and when the empty view or loading dialog
 * appears. Opened categories are handed up to the CategoryListener given through setListener.
 */
package app.documentary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.wall.documentary_area.DocumentaryAreaActivity;
import com.valtevel.woworker.ui.wall.documentary_area.add_document.AddDocumentActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.databinding.CategoryListBinding;
import strings.StringDecoder;
import app.util.LanguageManager;
import app.wall3.CategoryListener;
import app.wall3.StoryListener;

public class DocumentaryAreaFragment extends BaseFragment
        implements DocumentaryAreaView, StoryListener
        {

    /**
     * Created in onCreateView; null before the view exists.
     */
    private CategoryPresenter presenter;
    private CategoryListBinding binding;
    /**
     * openCategory calls this without a null check, so it must be set before any category click.
     */
    private CategoryListener parentListener;

    /**
     * Packs the category, area and flags into the arguments that CategoryPresenterImpl reads back
     * by key; a key changed here must be changed there too.
     */
    public static DocumentaryAreaFragment newInstance(Category category, CompanyArea area, boolean clickable) {
        DocumentaryAreaFragment instance = new DocumentaryAreaFragment();
        Bundle args = new Bundle();
        String area_key = StringDecoder.decode(-425403459981932L);
        args.putSerializable(area_key, area);
        String category_key = StringDecoder.decode(-425321855603308L);
        args.putSerializable(category_key, category);
        String alone_key = StringDecoder.decode(-425274610963052L);
        args.putBoolean(alone_key, category.isAlone());
        String clickable_key = StringDecoder.decode(-425248841159276L);
        args.putBoolean(clickable_key, clickable);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Removes the first EmptyView found, if any, and shows the list again.
     */
    private void hideEmptyView() {
        EmptyView view = findEmptyView();
        if (view != null) {
            binding.container.removeView(view);
        }
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only a successful result reloads; a cancelled add leaves the list unchanged.
     */
    private void onAddDocumentResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            presenter.reload();
        }
    }

    private void setupAddButton() {
        binding.addButton.show();
        binding.addButton.setOnClickListener(view -> onAddButtonClick(view));
    }

    /**
     * Sends the presenter's current category, which may already be the one from the last server
     * response.
     */
    private void openAddDocument() {
        Intent activity = new Intent(getActivity(), AddDocumentActivity.class);
        String category_key = StringDecoder.decode(-425210186453612L);
        activity.putExtra(category_key, presenter.getCategory());
        resultLauncher.launch(activity, result -> onAddDocumentResult(result));
    }

    /**
     * Recomputed on each header update because a new category can change whether creation is
     * allowed; the tint is applied whether the button shows or hides.
     */
    private void updateAddButton() {
        if (presenter.canCreateDocument()) {
            setupAddButton();
        } else {
            hideAddButton();
        }
        int pressed_color = AppUtils.primaryColor;
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(pressed_color));
    }

    /**
     * Does nothing once detached from the activity. An existing EmptyView is reused so repeated
     * empty states add only one, and it goes in at index 0 so it is drawn first, beneath the other
     * children.
     */
    private void showEmptyView() {
        if (getActivity() != null) {
            EmptyView emptyView = findEmptyView();
            if (emptyView == null) {
                emptyView = new EmptyView(getActivity());
                binding.container.addView(emptyView, 0);
            }
            String title = StringDecoder.decode(-425197301551724L);
            String message = LanguageManager.getString(title);
            emptyView.setMessage(message, 0);
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);
        }
    }

    /**
     * Returns the first EmptyView child of the container, or null.
     */
    private EmptyView findEmptyView() {
        EmptyView emptyView = null;
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            View view = binding.container.getChildAt(i);
            if (view instanceof EmptyView) {
                emptyView = (EmptyView) view;
                break;
            }
        }
        return emptyView;
    }

    @Override
    public void setHeaderInfo(String title, String image, String icon) {
        if (isAdded()) {
            updateAddButton();
            if (getActivity() instanceof DocumentaryAreaActivity) {
                DocumentaryAreaActivity activity = ((DocumentaryAreaActivity) getActivity());
                activity.setupActionBar(title, image, icon);
            }
        }
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CategoryListBinding.inflate(inflater, container, false);
        // Built after the binding because the presenter's constructor uses the recycler view and
        // may set the empty state.
        presenter = new CategoryPresenterImpl(this, getArguments());
        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        binding.swipeRefresh.setOnRefreshListener(() -> onRefresh());
        binding.recyclerView.invalidateItemDecorations();
        LinearLayoutManager layoutManager;
        // In the grid, view type 0 spans all three columns as a full-width row and type 1 takes
        // one cell, so three type-1 items fill a row.
        if (presenter.isGallery()) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int i) {
                    int typeView = binding.recyclerView.getAdapter().getItemViewType(i);
                    switch (typeView) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        binding.recyclerView.setLayoutManager(layoutManager);
        // Initial button state from the category in the arguments; setHeaderInfo updates it after
        // each load.
        updateAddButton();
        return binding.getRoot();
    }

            @Override
            public void setEmptyState(boolean isEmpty) {
                if (isEmpty) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }

    private void hideAddButton() {
        binding.addButton.hide();
    }

    private void onRefresh() {
        presenter.reload();
    }

    private void onAddButtonClick(View view) {
        openAddDocument();
    }



            @Override
            public void onStoryOpened(Story story) {

            }

            @Override
            public void setListener(CategoryListener parent) {
                parentListener = parent;
            }

            @Override
            public void openCategory(Category category) {
                parentListener.onCategoryUpdated(category);
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public RecyclerView getRecyclerView() {
                return binding.recyclerView;
            }
        }
