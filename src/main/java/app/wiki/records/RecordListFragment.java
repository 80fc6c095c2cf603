/*
 * Hosts the record list screen as the view side of a presenter that drives it. onCreateView builds
 * the binding and a new RecordListPresenterImpl, then hands the presenter the fragment arguments.
 * Each onResume lets the presenter set up the list and load page 0. Downward scrolls,
 * pull-to-refresh and record taps go to the presenter. The presenter calls back to show the
 * adapter, open a record, or show and hide a loading dialog.
 */
package app.wiki.records;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Record;
import com.valtevel.woworker.ui.wall.wiki.record.RecordDetailActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.databinding.CategoryListBinding;

public class RecordListFragment extends BaseFragment implements RecordListView {

    private CategoryListBinding binding;
    private RecordListPresenter presenter;
    public static final String PRIMARY_KEY = StringDecoder.decode(-436669159199340L);
    public static final String SECONDARY_KEY = StringDecoder.decode(-436587554820716L);

    /**
     * Stores the area and the category as serializable arguments under two keys; the presenter
     * reads the category back.
     */
    public static RecordListFragment newInstance(Category category, CompanyArea area) {
        RecordListFragment fragment = new RecordListFragment();
        Bundle args = new Bundle();
        args.putSerializable(StringDecoder.decode(-436716403839596L), area);
        args.putSerializable(StringDecoder.decode(-436737878676076L), category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showToast(String msg) {
        setLoadingMessage(msg);
        showLoadingDialog();
    }

    @Override
    public void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are passed on; the presenter decides from the three counts
                // whether the end of the list has been reached.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    presenter.onScrolled(visibleItemCount, totalItemCount, firstVisibleItemPosition);
                }
            }
        });
    }

    @Override
    public void errorService(HappyException e) {
        // Skipped when the fragment has no activity; the host activity must be a BaseActivity for
        // the cast to hold.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CategoryListBinding.inflate(inflater, container, false);
        // A new presenter is created each time the view is made, so the arguments are read again
        // here.
        presenter = new RecordListPresenterImpl(this);
        presenter.readArguments(getArguments());
        binding.addButton.hide();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void openRecordDetail(Record record) {
        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
        Bundle args = new Bundle();
        // The record goes to the detail screen as a serializable extra.
        args.putSerializable(StringDecoder.decode(-436656274297452L), record);
        intent.putExtras(args);
        startActivity(intent);
    }

    private void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showAdapter(RecordListAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }
}
