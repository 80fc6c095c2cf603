/*
 * Connects a RecordListView with a RecordRepository and keeps the paging state. On resume it shows
 * the stored first page at once, and the repository's later results arrive through onPageLoaded
 * and finishLoading. The records list goes to the adapter, which is created when the data is first
 * non-empty; updateAdapter announces later changes. The loading flag keeps scrolling and footer
 * taps from requesting a page while one is pending.
 */
package app.wiki.records;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Record;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.RecordGroup;

import java.util.ArrayList;

public class RecordListPresenterImpl implements RecordListPresenter {

    private final RecordListView view;
    private final RecordDataSource model;
    private int page = 0;
    private Category category;

    /**
     * The adapter receives this list object rather than a copy, so rows added here appear there
     * after updateAdapter.
     */
    private ArrayList<Record> records = new ArrayList<>();
    private RecordGroup currentPage;

    private RecordListAdapter adapter;
    private boolean loading = false;

    public RecordListPresenterImpl(RecordListView view) {
        this.view = view;
        model = new RecordRepository(view.getContext());
        // Registering itself lets the repository deliver network results and errors back here.
        model.setPresenter(this);
    }

    private void onRecordClicked(Object item) {
        if (item instanceof Record) {
            view.openRecordDetail((Record) item);
        }
    }

    private void updateAdapter() {
        // An empty list creates or updates no adapter, so nothing is shown until records exist.
        if (!records.isEmpty()) {
            if (adapter == null) {
                adapter = new RecordListAdapter(view.getActivity(), records, new RecordListAdapter.OnRecordActionListener() {
                    @Override
                    public void onItemClick(View view, Record item) {
                        onRecordClicked(item);
                    }

                    @Override
                    public void onLoadMore(View view) {
                        // A tap while a page loads would ask for that same page again.
                        if (!loading) {
                            loadNextPage();
                        }
                    }
                });
                view.showAdapter(adapter);
            } else {
                adapter.updateRecords(records, page);
            }
        }
    }

    private void loadNextPage() {
        setLoading(true);
        // The request asks for the next page; the page counter advances once that page arrives.
        model.fetchRecordPage(category.getId(), page + 1, 20);
    }

    private void setLoading(boolean value) {
        loading = value;
        if (adapter != null) {
            adapter.setLoadingState(value, page);
        }
    }

    @Override
    public void onResume() {
        if (category != null) {
            view.setupViews();
            // Returns the stored page 0 right away; the network result follows later through
            // onPageLoaded.
            currentPage = model.fetchRecordPage(category.getId(), 0, 20);
            page = 0;
            records = currentPage.getRecords();
            updateAdapter();
        }
    }

    @Override
    public void onPageLoaded(RecordGroup recordGroup, int pageNumber) {
        // Page 0 replaces the list, as on refresh; any other page is appended.
        if (pageNumber == 0) {
            records.clear();
        }
        page = pageNumber;

        records.addAll(recordGroup.getRecords());
        updateAdapter();
    }

    @Override
    public void onScrolled(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition) {
        // Cargar más elementos.
        if (!loading) {
            // Evaluar si nuevamente se justifica cargar más items.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                // Evaluar si también se justifica cargar más items de internet
                if (((page + 1) * 20) <= records.size()) {
                    // Example: 8 visible rows starting at position 13 reach the 21st item, and
                    // page 0 holding 20 records is full, so page 1 is requested.
                    loadNextPage();
                    setLoading(true);
                }
            }
        }
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
        // Clearing the flag lets scrolling and the footer request the next page again.
        setLoading(false);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void readArguments(Bundle args) {
        // Without arguments the category stays null, and onResume then loads nothing.
        if (args != null) {
            category = (Category) args.getSerializable(StringDecoder.decode(-424986848154220L));
        }
    }

    @Override
    public void onRefresh() {
        // The result arrives as page 0 in onPageLoaded, which clears the list before adding rows.
        model.fetchRecordPage(category.getId(), 0, 20);
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }
}
