/*
 * Drives the coworker search screen: it builds a CoworkerModel, attaches itself as the model's
 * callback, and turns the model's results into calls on the CoworkerSearchView. restoreState must
 * run before setupView, because it sets hasFilter, title, page, pageSize and selectionMode, which
 * setupView and later loads read. In filter mode the list goes through the
 * app.coworkers.CoworkerListPresenter held in searchAdapter; otherwise it goes through a
 * CoworkerAdapter built in setupAdapter. Selected ids live in selectedIds and are pushed to the
 * adapter on the RecyclerView whenever they change.
 */
package app.coworkers2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.coworkers.CoworkerAdapter;
import event.EventFormData;
import members.MemberChangeListener;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.ClearableEditText;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.util.LanguageManager;

import java.util.ArrayList;

/**
 * Serves both as the model's CoworkerListView callback and as the MemberChangeListener that
 * setupView hands to the view.
 */
public class CoworkerListPresenter implements MemberChangeListener, CoworkerListView {
    private final CoworkerSearchView view;
    private final CoworkerDataSource model;
    private final UserSession userData;
    private CoworkerAdapter adapter;
    private String title;
    /**
     * Created only in setupView when a session exists, so showCoworkers and setupAdapter must not
     * run before setupView has created it.
     */
    private ArrayList<Coworker> coworkers;
    /**
     * page and pageSize stay 0 unless restoreState reads them in non-filter mode; every model load
     * reuses them.
     */
    private int page;
    private int pageSize;
    /**
     * Non-null only in filter mode; whether it is set decides if search and setupAdapter go
     * through it or through the model and the CoworkerAdapter.
     */
    private app.coworkers.CoworkerListPresenter searchAdapter;
    private EventFormData filter;
    /**
     * Updated by afterTextChanged and onEditorAction; searchCoworkers searches only when it is
     * non-empty.
     */
    private String searchText = StringDecoder.decode(-526717443527276L);

    /**
     * Loaded ids replace this list outside selection mode, and filter mode resets it to an empty
     * list.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Set only by restoreState, when the bundle holds the filter key.
     */
    private boolean hasFilter = false;
    /**
     * When true, row clicks go to the view instead of adding to the selection.
     */
    private boolean selectionMode = false;

    public CoworkerListPresenter(CoworkerSearchView view) {
        this.view = view;
        model = new CoworkerModel(view.getContext());
        model.attachView(this);
        userData = model.getUserData();
    }

    /**
     * Tells the view first, then records the id and refreshes the adapter's selection. With no
     * adapter attached yet, only selectedIds changes, and setupAdapter applies the list when it
     * creates the adapter.
     */
    private void addCoworkerToSelection(Coworker coworker) {
        view.onCoworkerAdded(coworker);

        selectedIds.add(coworker.getId());
        if (view.getRecyclerView().getAdapter() != null) {
            ((CoworkerAdapter) view.getRecyclerView().getAdapter()).setSelectedIds(selectedIds);
        }
    }

    /**
     * The clicked row carries its Coworker as the view tag. Outside selection mode a coworker is
     * added once and only when getBlockType() is 0. For example, a second click on the same id
     * does nothing, and so does a click on a row with block type 1.
     */
    private void onCoworkerClick(View view) {
        Coworker coworker = (Coworker) view.getTag();
        if (selectionMode) {
            this.view.onCoworkerClicked(coworker);
        } else {
            if (!selectedIds.contains(coworker.getId()) && coworker.getBlockType() == 0) {
                addCoworkerToSelection(coworker);
            }
        }
    }

    /**
     * Without a searchAdapter the query goes to the model with the current page; in filter mode it
     * goes to searchAdapter.setQuery instead.
     */
    private void search(String text, boolean showLoading) {
        if (searchAdapter == null) {
            model.loadCoworkerDetail(page, text, showLoading);
        } else {
            searchAdapter.setQuery(text, showLoading);
        }
    }

    @Override
    public void showCoworkers(ArrayList<Coworker> coworkers) {
        // Keeps the same list object that setupAdapter passed to the CoworkerAdapter and refills
        // it, then asks the model for the page using page and pageSize.
        this.coworkers.clear();
        this.coworkers.addAll(coworkers);
        model.loadCoworkersPage(page, pageSize);
    }

    @Override
    public void showStory(Story story) {
        // Loading ends even when the story is null; only a non-null story is shown.
        view.finishLoading();

        if (story != null) {
            view.showStory(story);
        }
    }

    @Override
    public void searchCoworkers() {
        if (searchText.length() > 0) {
            search(searchText, true);
        }
    }

    @Override
    public void onEditorAction(TextView v, int actionId) {
        // Only the keyboard's search action starts a search, and the field's text becomes the new
        // searchText.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchText = v.getText().toString();
            search(searchText, true);
        }
    }

    @Override
    public void onCoworkerListLoaded(ArrayList<Coworker> coworkers) {
        // In filter mode, an empty list leads to the empty-results state when the filter requires
        // a selection; otherwise the filtered query is sent with the view's current selection.
        // Without a filter, the plain list is requested with page and pageSize.
        if (hasFilter) {
            if (filter.requiresSelection() && coworkers.isEmpty()) {
                view.showEmptyResults();
            } else {
                model.loadFilteredCoworkers(StringDecoder.decode(-526073198432876L), filter, false, view.getSelectedCoworkers());
            }
        } else {
            loadCoworkers();
        }
    }

    @Override
    public void onSelectedIdsLoaded(ArrayList<String> selectedIds) {
        // In selection mode the ids already held here take precedence over the loaded ones; in
        // either case the adapter is then set up or refreshed.
        if (!selectionMode) {
            this.selectedIds = selectedIds;
        }

        setupAdapter(view.getSearchField());
    }

    @Override
    public void onMemberDeselected(Coworker coworker) {
        // remove returns false when the id was not selected, so the adapter is refreshed only on a
        // real change.
        if (selectedIds.remove(coworker.getId())) {
            if (view.getRecyclerView().getAdapter() != null) {
                ((CoworkerAdapter) view.getRecyclerView().getAdapter()).setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    public void onSearchClosed() {
        // Closing search has no effect in filter mode. Otherwise the subtitle is reset only when
        // title equals one fixed value, and the search bar is hidden.
        if (!hasFilter) {
            if (StringDecoder.decode(-526000183988844L).equals(title)) {
                view.setSubtitle(LanguageManager.getString(StringDecoder.decode(-525957234315884L)));
            }
            view.setSearchVisible(false);
        }
    }

    @Override
    public void setupView() {
        // Without a session nothing is set up and coworkers stays null. In filter mode a search
        // presenter is built on the view's RecyclerView with type 4 and wired at once; otherwise a
        // detail load starts with the loading text shown.
        if (userData != null) {
            coworkers = new ArrayList<>();

            if (hasFilter) {
                searchAdapter = new app.coworkers.CoworkerListPresenter(view.getActivity(), view.getRecyclerView(),
                        userData, 4);
                setupAdapter(view.getSearchField());
            } else {
                model.loadCoworkerDetail(page, StringDecoder.decode(-527219954700908L), true);
            }

            view.setFilterSource(this, LanguageManager.getString(StringDecoder.decode(-527224249668204L)));
        }
    }

    @Override
    public void restoreState(Bundle data) {
        // A null bundle leaves every default in place. The presence of one key selects filter
        // mode, which sets hasFilter and clears selectedIds; the filter's title is used only when
        // the filter could be read back.
        if (data != null) {
            if (data.containsKey(StringDecoder.decode(-526704558625388L))) {
                view.setSearchVisible(true);
                hasFilter = true;
                view.setSubtitle(LanguageManager.getString(StringDecoder.decode(-526695968690796L)));
                view.setTitle(LanguageManager.getString(StringDecoder.decode(-527713875939948L)));
                filter = (EventFormData) data.getSerializable(StringDecoder.decode(-527683811168876L));
                if (filter != null) {
                    title = filter.getTitle();
                }
                selectedIds = new ArrayList<>();
            } else {
                view.setSearchVisible(false);
                view.setSubtitle(LanguageManager.getString(StringDecoder.decode(-527606501757548L)));

                // Missing keys fall back to the given defaults, for example page and pageSize
                // become 0 and selectionMode becomes false.
                title = data.getString(StringDecoder.decode(-527542077248108L), StringDecoder.decode(-527507717509740L));
                page = data.getInt(StringDecoder.decode(-527499127575148L), 0);
                pageSize = data.getInt(StringDecoder.decode(-527486242673260L), 0);
                selectionMode = data.getBoolean(StringDecoder.decode(-527391753392748L), false);

                if (selectionMode) {
                    view.setTitle(LanguageManager.getString(StringDecoder.decode(-527413228229228L)));
                } else {
                    view.setTitle(LanguageManager.getString(StringDecoder.decode(-527301559079532L)));
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        view.finishLoading();
        view.showEmpty();
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    /**
     * The loading text is shown to the user as a toast.
     */
    @Override
    public void startLoading(String text, boolean withBlur) {
        view.showToast(text);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }


    /**
     * The first call builds the CoworkerAdapter and wires clicks and selected ids; later calls
     * only notify it that the data changed. The empty view follows coworkers, so setupView must
     * have created that list first. In filter mode the search presenter builds its list from the
     * field, title and selection.
     */
    public void setupAdapter(TextViewCF searchField) {
        if (searchAdapter == null) {
            if (adapter == null) {
                adapter = new CoworkerAdapter(view.getActivity(), coworkers, 4, true, true, null, userData, null, false);
                view.setAdapter(adapter);
                adapter.setItemClickListener(this::onCoworkerClick);
                adapter.setSelectedIds(selectedIds);
            } else {
                adapter.notifyDataSetChanged();
            }

            view.setEmptyVisible(coworkers.isEmpty());
        } else {
            searchAdapter.setupFilteredList(searchField, this::onCoworkerClick, String.valueOf(title),
                    false, StringDecoder.decode(-526025953792620L), selectedIds);
        }
    }

    private void clearSearch() {
        // Clearing the field runs a search with a fixed query and shows the loading indicator.
        search(StringDecoder.decode(-525974414185068L), true);
    }

    private void loadCoworkers() {
        model.loadCoworkers(page, pageSize, view.getSelectedCoworkers());
    }

    @Override
    public void loadCoworkerStory(Coworker coworker) {
        // Story comments are requested by the coworker's id, reusing the list's page and pageSize.
        model.loadStoryComments(coworker.getId(), page, pageSize, 3);
    }

    @Override
    public TextWatcher getSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Searches again when the field is cleared or has at least three characters
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example: typing a, b, c searches only after c, at length 3; lengths 1 and 2 do
                // nothing, and emptying the field searches without the loading indicator.
                if (charSequence.length() == 0) {
                    search(StringDecoder.decode(-526713148559980L), false);
                } else if (charSequence.length() >= 3) {
                    search(charSequence.toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @Override
    public void onSearchOpened() {
        view.setSearchVisible(true);
    }

    @Override
    public ClearableEditText.OnClearListener getClearListener() {
        return this::clearSearch;
    }

    @Override
    public void onMemberSelected(Coworker coworker) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onMembersCleared() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps searchText in step with the field, so searchCoworkers uses the latest text.
        searchText = s.toString();
    }
}
