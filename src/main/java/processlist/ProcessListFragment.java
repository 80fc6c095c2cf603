/*
 * Hosts the process list screen: a row of three text tabs above a RecyclerView or an empty-state
 * view. onCreateView builds the binding and the presenter, hands the fragment arguments to
 * restoreState, and sets up the tabs and list. Each onResume then asks the presenter to load
 * processes. Most methods implement ProcessListView and are driven by the presenter, while tab
 * clicks, the options dialog and the filter screen's result go back to it. The filter screen is
 * opened through the activity result launcher, and its returned filter is passed to applyFilter.
 */
package processlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.model.BaseDataSource;
import app.base.model.FilterType;
import app.databinding.FragmentProcessListBinding;
import dialogs.DialogUtils;
import strings.StringDecoder;
import evaluation.DataSource;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.ui.filter.FilterActivity;
import com.valtevel.woworker.ui.wall.process.detail.ProcessDetailActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

public class ProcessListFragment extends BaseFragment implements ProcessListView {

    private FragmentProcessListBinding binding;
    private ProcessListPresenter presenter;

    /**
     * Selected style is white text on the shared button background tinted with the app's primary
     * color; it is skipped while detached, since the text color comes from the context's
     * resources.
     */
    private void highlightTab(TextView tab) {
        if (getContext() != null) {
            tab.setTextColor(getContext().getResources().getColor(R.color.text_white));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.background_button, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                tab.setBackground(drawable);
            }
        }
    }

    /**
     * Restyles every child of tabsLayout, so each child must be a TextView; the child at
     * selectedTabIndex is highlighted and all others are reset.
     */
    private void updateTabs(int selectedTabIndex) {
        for (int index = 0; index < binding.tabsLayout.getChildCount(); index++) {
            if (index == selectedTabIndex) {
                highlightTab((TextView) binding.tabsLayout.getChildAt(index));
            } else {
                styleUnselectedTab((TextView) binding.tabsLayout.getChildAt(index));
            }
        }
    }

    /**
     * Undoes the highlight: primary-colored text and no background.
     */
    private void styleUnselectedTab(TextView tab) {
        tab.setTextColor(AppUtils.primaryColor);
        tab.setBackground(null);
    }

    /**
     * The search string is read back by the presenter's restoreState when the view is created.
     */
    public static ProcessListFragment newInstance(String search) {
        ProcessListFragment fragment = new ProcessListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-456310044643948L), search);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onFilterResult(ActivityResult result) {
        // Cancelled or empty results leave the current filter unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cast expects the filter screen to return a BaseDataSource under this
                    // key; the presenter then reloads the current tab with it.
                    BaseDataSource filter = (BaseDataSource) extras.getSerializable(StringDecoder.decode(-455747403928172L));
                    presenter.applyFilter(filter);
                }
            }
        }
    }

    @Override
    public void setupTabs() {
        binding.firstTab.setText(
                LanguageManager.getString(StringDecoder.decode(-457392376402540L)));
        binding.secondTab.setText(
                LanguageManager.getString(StringDecoder.decode(-457358016664172L)));
        binding.thirdTab.setText(
                LanguageManager.getString(StringDecoder.decode(-457315066991212L)));
        // Each tab maps to a fixed index 0, 1 or 2, matching the presenter's first, second and
        // third tab lists.
        binding.firstTab.setOnClickListener(v -> onFirstTabClick(v));
        binding.secondTab.setOnClickListener(v -> onSecondTabClick(v));
        binding.thirdTab.setOnClickListener(v -> onThirdTabClick(v));
    }

    @Override
    public void openProcessDetail(com.valtevel.woworker.beans.Process process) {
        // The process is passed to the detail screen as a serializable extra.
        Intent intent = new Intent(getContext(), ProcessDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-457203397841516L), process);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        // The message is shown in the loading dialog, which stays up until finishLoading hides it.
        setLoadingMessage(msg);
        showLoadingDialog();
    }

    @Override
    public void setupRecyclerView() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void errorService(HappyException exception) {
        // Skipped while detached; otherwise the host activity, cast to BaseActivity, handles the
        // exception.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    @Override
    public void showContent() {
        binding.emptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        binding = FragmentProcessListBinding.inflate(inflater, group, false);
        // binding is assigned before the presenter runs, because initView calls back into
        // setupTabs and setupRecyclerView, which use it; restoreState comes first so the search
        // string is known before any load.
        presenter = new ProcessListPresenterImpl(this);
        presenter.restoreState(getArguments());
        presenter.initView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the presenter builds the tabs only on its first load that finds
        // cached data, and later calls refresh the data and request a new copy.
        presenter.loadProcesses();
    }

    @Override
    public void showEmptyState() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.emptyView.setMessage(
                LanguageManager.getString(StringDecoder.decode(-456997239411308L)), R.drawable.wow_icon_empty_state_docs);
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void openFilter(BaseDataSource currentFilter, DataSource options) {
        Intent intent = new Intent(getContext(), FilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-456949994771052L), currentFilter);
        bundle.putSerializable(StringDecoder.decode(-456911340065388L), options);
        bundle.putSerializable(StringDecoder.decode(-455725929091692L), FilterType.PROCESS);
        intent.putExtras(bundle);
        // The callback runs when FilterActivity returns; the current filter is sent so that screen
        // can show it, and the options hold the categories found in the loaded processes.
        resultLauncher.launch(intent, result -> onFilterResult(result));
    }

    private void confirmProcessAction(com.valtevel.woworker.beans.Process selectedProcess, DialogInterface dialog, int which) {
        // The dialog arguments are not used; confirming asks the presenter to fetch the process
        // detail, which later opens the detail screen.
        presenter.fetchDetail(selectedProcess);
    }

    /**
     * Negative-button handler; it takes no action.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private void onFirstTabClick(View v) {
        selectTab(0);
    }

    private void onSecondTabClick(View v) {
        selectTab(1);
    }

    private void onThirdTabClick(View v) {
        selectTab(2);
    }

    /**
     * Loads the tab's data, then restyles the tabs; the styling does not depend on whether the tab
     * has any processes.
     */
    private void selectTab(int tabIndex) {
        presenter.selectTab(tabIndex);
        updateTabs(tabIndex);
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showProcessOptions(com.valtevel.woworker.beans.Process process) {
        // Casts the host to BaseActivity and uses the process name as the title; only the confirm
        // handler starts a request.
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), process.getName(),
                LanguageManager.getString(StringDecoder.decode(-457169038103148L)),
                LanguageManager.getString(StringDecoder.decode(-457057368953452L)),
                LanguageManager.getString(StringDecoder.decode(-457035894116972L)),
                (dialog, which) -> confirmProcessAction(process, dialog, which),
                (dialog, which) -> ignoreDialogClick(dialog, which));
    }

    @Override
    public void updateTabSelection(int selectedTabIndex) {
        // Restyles the tabs without loading data; the presenter loads the tab itself right after.
        updateTabs(selectedTabIndex);
    }

    @Override
    public void setAdapter(ProcessListAdapter adapter) {
        // Called once, when the presenter first has a non-empty tab; later changes go through the
        // same adapter.
        binding.recyclerView.setAdapter(adapter);
    }
}
