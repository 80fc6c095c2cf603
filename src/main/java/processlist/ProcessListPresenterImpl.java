/*
 * Decides what the process list shows. It holds the latest FormData with its three tab lists, the
 * selected tab and the current filter, and pushes the filtered list for that tab to the view. Data
 * arrives from the repository twice: the first loadProcesses that finds a cached copy builds the
 * tabs, and onFormsLoaded rebuilds them whenever a changed copy comes from the server. The adapter
 * is created lazily on the first non-empty tab and reused afterwards. Taps, long presses and
 * filter-header actions come back here from the adapter, and detail requests go to the model,
 * whose callbacks open the detail screen.
 */
package processlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.model.BaseDataSource;
import app.model.FormData;
import app.search.SearchFilter;
import strings.StringDecoder;
import evaluation.DataSource;

import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.ui.wall.process.ProcessListActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.HashMap;

public class ProcessListPresenterImpl implements ProcessListPresenter {

    private final ProcessListView view;
    private final ProcessListModel model;
    /**
     * Search string used as part of the cache key and as the request parameter; restoreState
     * replaces it from the fragment arguments.
     */
    private String searchQuery = StringDecoder.decode(-456370174186092L);
    /**
     * Lets cached data build the tabs only once; later loadProcesses calls just refresh
     * processData.
     */
    private boolean firstLoad = true;
    /**
     * Null until the cache or the server supplies data; the tab methods read it without a null
     * check, so no tab may load before it is set.
     */
    private FormData processData;
    /**
     * Null means no filtering; when set, filterProcesses casts it to SearchFilter.
     */
    private BaseDataSource filter = null;
    private int selectedTab = 0;

    private ProcessListAdapter adapter;

    public ProcessListPresenterImpl(ProcessListView view) {
        this.view = view;
        // The repository keeps a reference back to this presenter for its asynchronous callbacks.
        this.model = new ProcessListRepository(view.getContext());
        this.model.attachView(this);
    }

    /**
     * Records the tab first so applyFilter and clearFilter reload the same one. For an empty
     * filtered list the adapter is left untouched and the empty view replaces the list.
     */
    private void loadTab(int tabIndex) {
        selectedTab = tabIndex;
        ArrayList<com.valtevel.woworker.beans.Process> processes = getProcessesForTab(tabIndex);
        if (processes.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showContent();
            if (adapter == null) {
                // isInProcessListActivity is passed to each row's bind, and the four listeners
                // route row and filter-header events back to this presenter.
                adapter = new ProcessListAdapter(processes, tabIndex, v ->
                        onItemClick(v), v -> onItemLongClick(v), isInProcessListActivity(), v -> onFilterClick(v), v -> onClearFilterClick(v));
                view.setAdapter(adapter);
            } else {
                adapter.updateData(processes, tabIndex);
            }
        }
    }

    private void initTabs() {
        // Runs on each data delivery, so a fresh server response moves the selection back to the
        // first tab that has items.
        int tabIndex = getInitialTab();
        view.updateTabSelection(tabIndex);
        loadTab(tabIndex);
    }

    /**
     * Picks the first non-empty tab in the order 0, 1, 2, and falls back to 0 when all are empty;
     * for example, empty first and second tabs with two items in the third give 2.
     */
    private int getInitialTab() {
        if (processData.getFirstTabItems().isEmpty()) {
            if (processData.getSecondTabItems().isEmpty()) {
                if (processData.getThirdTabItems().isEmpty()) {
                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }


    private void clearFilter() {
        filter = null;
        // Expects the adapter to exist; this is reached from the adapter's clear-filter action.
        adapter.setFilter(null);
        loadTab(selectedTab);
    }


    /**
     * Returns the input list itself when there is no filter or isEnabled() is true; otherwise it
     * returns a new list holding only the matches.
     */
    private ArrayList<com.valtevel.woworker.beans.Process> filterProcesses(ArrayList<com.valtevel.woworker.beans.Process> processList) {
        ArrayList<com.valtevel.woworker.beans.Process> processes = new ArrayList<>();
        SearchFilter searchFilter = (SearchFilter) filter;

        if (searchFilter != null && !searchFilter.isEnabled()) {
            for (com.valtevel.woworker.beans.Process process : processList) {
                boolean valid = true;

                if (!TextUtils.isEmpty(searchFilter.getText())) {
                    valid = valid && matchesQuery(process, searchFilter.getText());
                }

                // Every set criterion must match for the process to pass.
                if (searchFilter.getCategory() != null) {
                    valid = valid && matchesCategory(process, searchFilter.getCategory());
                }

                if (searchFilter.getSubcategory() != null) {
                    valid = valid && matchesSubcategory(process, searchFilter.getSubcategory());
                }

                if (valid) {
                    processes.add(process);
                }
            }
            processList = processes;
        }
        return processList;
    }

    /**
     * Collects the filter choices from all three tabs and skips processes lacking a category id or
     * a subcategory id. Categories are keyed by id, so the first name seen for an id is kept.
     * Subcategories are grouped per category id with no repeated key: processes (A, X), (A, X) and
     * (A, Y) give category A with subcategories X and Y. Category order comes from a HashMap and
     * is not fixed.
     */
    private DataSource buildFilterOptions() {
        HashMap<String, BaseData> categoryMap = new HashMap<>();
        HashMap<String, ArrayList<BaseData>> subcategoryMap = new HashMap<>();
        ArrayList<com.valtevel.woworker.beans.Process> allProcesses = new ArrayList<>();
        allProcesses.addAll(processData.getThirdTabItems());
        allProcesses.addAll(processData.getSecondTabItems());
        allProcesses.addAll(processData.getFirstTabItems());

        for (com.valtevel.woworker.beans.Process process : allProcesses) {
            if (!TextUtils.isEmpty(process.getCategoryTypeId()) && !TextUtils.isEmpty(process.getSubcategoryTypeId())) {
                if (!categoryMap.containsKey(process.getCategoryTypeId())) {
                    categoryMap.put(process.getCategoryTypeId(), new BaseData(process.getCategoryTypeId(), process.getCategoryType()));
                }

                ArrayList<BaseData> subcategories = new ArrayList<>();
                if (subcategoryMap.containsKey(process.getCategoryTypeId())) {
                    subcategories = subcategoryMap.get(process.getCategoryTypeId());
                    if (subcategories == null) {
                        subcategories = new ArrayList<>();
                    }
                } else {
                    subcategoryMap.put(process.getCategoryTypeId(), subcategories);
                }

                boolean alreadyAdded = false;
                for (BaseData subcategory : subcategories) {
                    if (subcategory.getKey().equals(process.getSubcategoryTypeId())) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    subcategories.add(new BaseData(process.getSubcategoryTypeId(), process.getSubcategoryType()));
                }
            }
        }

        return new DataSource(new ArrayList<BaseData>(categoryMap.values()), subcategoryMap);
    }

    /**
     * An index outside 0 to 2 leaves the empty list, which sends loadTab to the empty state.
     */
    private ArrayList<com.valtevel.woworker.beans.Process> getProcessesForTab(int tabIndex) {
        ArrayList<com.valtevel.woworker.beans.Process> processes = new ArrayList<>();
        if (tabIndex == 0) {
            processes = processData.getFirstTabItems();
        }

        if (tabIndex == 1) {
            processes = processData.getSecondTabItems();
        }

        if (tabIndex == 2) {
            processes = processData.getThirdTabItems();
        }

        return filterProcesses(processes);
    }

    @Override
    public void initView() {
        view.setupTabs();
        view.setupRecyclerView();
    }

    @Override
    public void loadProcesses() {
        // May be null when nothing is cached or the cache fails to parse; tabs then wait for data.
        processData = model.getCachedProcess(searchQuery);
        // A null result leaves the screen as it is; the server copy then arrives through
        // onFormsLoaded.
        if (firstLoad && processData != null) {
            firstLoad = false;
            initTabs();
        }
    }


    @Override
    public void applyFilter(BaseDataSource filterData) {
        this.filter = filterData;
        // The adapter keeps the filter for its header; the reload below rebinds the header and
        // filters the selected tab.
        adapter.setFilter(filterData);
        loadTab(selectedTab);
    }

    @Override
    public void onFormsLoaded(FormData formsResponse) {
        processData = formsResponse;
        // Replaces all tab data and reselects the initial tab, discarding the tab the user had
        // chosen.
        initTabs();
    }

    private void onFilterClick(View v) {
        openFilter();
    }

    private void onClearFilterClick(View v) {
        clearFilter();
    }

    private void openFilter() {
        // Options are rebuilt from the current data each time the filter screen opens.
        DataSource options = buildFilterOptions();
        view.openFilter(filter, options);
    }

    private boolean matchesCategory(com.valtevel.woworker.beans.Process process, BaseData category) {
        // Both id and display name must be equal, so a stored filter stops matching if the same id
        // later carries a different name.
        return category.getValue().equals(process.getCategoryType()
        ) && category.getKey().equals(process.getCategoryTypeId());
    }

    private boolean matchesSubcategory(com.valtevel.woworker.beans.Process process, BaseData subcategory) {
        return subcategory.getValue().equals(process.getSubcategoryType()) && subcategory.getKey().equals(process.getSubcategoryTypeId());
    }

    private boolean matchesQuery(com.valtevel.woworker.beans.Process process, String query) {
        // Matches when the name or description contains the query; empty fields never match.
        return !TextUtils.isEmpty(process.getName()) && process.getName().contains(query) ||
                !TextUtils.isEmpty(process.getDescription())
                        && process.getDescription().contains(query);
    }

    private void onProcessClick(com.valtevel.woworker.beans.Process process) {
        view.openProcessDetail(process);
    }

    private void onProcessMenuClick(com.valtevel.woworker.beans.Process process) {
        view.showProcessOptions(process);
    }

    /**
     * True only when the fragment's host activity is a ProcessListActivity.
     */
    private boolean isInProcessListActivity() {
        return view.getActivity() instanceof ProcessListActivity;
    }

    private void onItemClick(View selectedView) {
        // The adapter put the process in this view's tag before calling the listener.
        com.valtevel.woworker.beans.Process selectedProcess = (com.valtevel.woworker.beans.Process) selectedView.getTag();
        onProcessClick(selectedProcess);
    }

    private void onItemLongClick(View selectedView) {
        // Reads the process from the view tag, as onItemClick does.
        com.valtevel.woworker.beans.Process selectedProcess = (com.valtevel.woworker.beans.Process) selectedView.getTag();
        onProcessMenuClick(selectedProcess);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void restoreState(Bundle args) {
        if (args != null) {
            // Falls back to a default when the argument is absent; without any arguments the field
            // keeps its initial value.
            searchQuery = args.getString(StringDecoder.decode(-456374469153388L), StringDecoder.decode(-456357289284204L));
        }
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }


    @Override
    public void selectTab(int tabIndex) {
        loadTab(tabIndex);
    }


    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void fetchDetail(com.valtevel.woworker.beans.Process process) {
        // The repository shows a loading message, requests the detail and calls openDetail when it
        // answers.
        model.fetchDetail(process);
    }


    @Override
    public void openDetail(com.valtevel.woworker.beans.Process process) {
        view.openProcessDetail(process);
    }
}
