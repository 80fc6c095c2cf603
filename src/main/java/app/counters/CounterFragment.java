/*
 * Hosts the counters list screen for one area and category. onCreateView inflates the layout,
 * builds the presenter, passes it the fragment arguments and starts it. The presenter then drives
 * the fragment back through the CounterView callbacks. Pull-to-refresh asks the presenter to
 * reload, and finishLoading clears both the loading dialog and the refresh spinner. An empty-state
 * view is added to or removed from the container on demand, and the list's visibility is switched
 * the opposite way.
 */
package app.counters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.databinding.CategoryListBinding;

public class CounterFragment extends BaseFragment implements CounterView {

    public static final String ARG_AREA = StringDecoder.decode(-480082688627308L);
    public static final String ARG_CATEGORY = StringDecoder.decode(-480069803725420L);
    private CategoryListBinding binding;
    private CounterPresenter presenter;

    /**
     * Packs the area and category as serializable arguments; the presenter reads them back in
     * restoreState when the view is created.
     */
    public static CounterFragment newInstance(CompanyArea area, Category category) {
        CounterFragment fragment = new CounterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-480177177907820L), area);
        bundle.putSerializable(StringDecoder.decode(-480112753398380L), category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Scans the container's children and returns the first EmptyView, or null when none is
     * attached; showEmptyView relies on this so it adds at most one.
     */
    private EmptyView findEmptyView() {
        EmptyView emptyView = null;
        for (int i = 0; i < binding.container.getChildCount(); i++) {
            View childAt = binding.container.getChildAt(i);
            if (childAt instanceof EmptyView) {
                emptyView = (EmptyView) childAt;
                break;
            }
        }
        return emptyView;
    }

    private void removeEmptyView() {
        EmptyView emptyView = findEmptyView();
        if (emptyView != null) {
            binding.container.removeView(emptyView);
        }
        // The list is made visible even when no empty view was attached.
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        // Skipped when the fragment is detached, because the EmptyView is built with the activity
        // as its context.
        if (getActivity() != null) {
            EmptyView emptyView = findEmptyView();

            if (emptyView == null) {
                emptyView = new EmptyView(getActivity());
                binding.container.addView(emptyView, 0); //la vista vacía se agrega siempre en el índice 0
            }

            // The help text of the category comes through the presenter and is set again each
            // time, even on an empty view that already exists.
            emptyView.setMessage(presenter.getHelpMessage(), 0);

            // Full-size layout params let the empty view fill the container while the list is
            // gone.
            emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        // Shows the message in the loading dialog rather than as a toast; the dialog stays up
        // until finishLoading hides it.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).handleException(exception);
        }
    }

    @Override
    public void finishLoading() {
        // Stops the pull-to-refresh spinner as well as the dialog, since a load can start either
        // from start or from a swipe.
        binding.swipeRefresh.setRefreshing(false);
        hideLoadingDialog();
    }

    @Override
    public void setEmptyState(boolean state) {
        if (state) {
            showEmptyView();
        } else {
            removeEmptyView();
        }
    }

    @Override
    public void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        // A swipe calls reloadData, which ignores the cached copy and waits for the network reply
        // to update the list.
        binding.swipeRefresh.setOnRefreshListener(this::reloadData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before the presenter starts, because start calls setupViews and
        // hideHelp, which both use it.
        binding = CategoryListBinding.inflate(inflater, container, false);

        presenter = new CounterPresenterImpl(this);
        // restoreState has to run before start; without the arguments, area and category stay null
        // and nothing is loaded.
        presenter.restoreState(getArguments());
        presenter.start();
        return binding.getRoot();
    }

    private void reloadData() {
        presenter.reloadCounters();
    }

    @Override
    public void hideHelp() {
        binding.helpView.hide();
    }

    @Override
    public void setAdapter(CounterAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

}
