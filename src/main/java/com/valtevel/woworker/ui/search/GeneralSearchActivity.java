/*
 * Hosts a search screen driven by a SearchPresenter. onCreate builds the presenter with this
 * activity as its view, restores presenter state from the launch intent's extras, sets up the
 * toolbar and then starts the presenter. The presenter calls back into the view methods to wire
 * the search input, place a selector or a results view in the results container, toggle an empty
 * state and show or hide a modal progress dialog. Queries reach the presenter from the keyboard's
 * search action, the input's click listener or search(). The menu_type item is captured in
 * onPrepareOptionsMenu, and both its icon and its visibility depend on that field being set first.
 */
package com.valtevel.woworker.ui.search;

import searchviews.BaseView;
import searchviews.SearchResultsView;
import searchviews.SelectorView;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import app.search2.SearchPresenter;
import app.search2.SearchPresenterImpl;
import app.search2.SearchView;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import databinding.GeneralSearchBinding;

public class GeneralSearchActivity extends BaseActivity implements BaseView, SearchView {

    private GeneralSearchBinding binding;
    /**
     * The menu_type item, reassigned each time onPrepareOptionsMenu runs; it is null until the
     * menu is first prepared, so setViewIcon and updateMenuVisibility must not run before that.
     */
    private MenuItem searchMenuItem;

    private SearchPresenter presenter;

    /**
     * Runs after the presenter is created and its state restored, because the title comes from
     * presenter.getTitle(). The back arrow is tinted with the primary color only if the drawable
     * loads, while the up button is enabled either way; elevation 0 leaves the toolbar without a
     * shadow.
     */
    private void setupToolbar() {
        final Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(presenter.getTitle());
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawable != null) {
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(drawable);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0f);
        }
    }

    /**
     * Handles only the keyboard's search action, sending the field's current text to the
     * presenter; other actions are ignored. Returning false leaves the event unconsumed, so the
     * input's default handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = v.getText().toString();
            this.presenter.setQuery(query);
        }
        return false;
    }

    /**
     * The view-mode item is shown only while the presenter reports results.
     */
    private void updateMenuVisibility() {
        searchMenuItem.setVisible(presenter.hasResults());
    }

    @Override
    public void showSelector(SelectorView selectorView) {
        // Clearing first keeps the container to a single child, so switching between the selector
        // and the results view replaces one with the other instead of stacking them.
        binding.resultsContainer.removeAllViews();
        binding.resultsContainer.addView(selectorView);
    }

    @Override
    public void showResultsView(SearchResultsView resultsView) {
        // Same replace-only rule as showSelector.
        binding.resultsContainer.removeAllViews();
        binding.resultsContainer.addView(resultsView);
    }

    @Override
    public void setupSearchInput() {
        AppUtils.tintEditTextDefault(binding.searchInput);
        // The editor and click listeners are wired here instead of in onCreate, so input does
        // nothing until the presenter first calls setupSearchInput.
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> GeneralSearchActivity.this.onEditorAction(v, actionId, event));
        binding.searchInput.setListener(this::onSearchClicked);
    }

    @Override
    public void showToast(String message) {
        // The message appears inside the modal progress dialog rather than as a transient toast;
        // finishLoading hides it again.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void hideEmptyState() {
        // Undoes showEmptyState: drops the EmptyView from the root and makes the results container
        // visible again.
        removeEmptyView(binding.getRoot());
        binding.resultsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GeneralSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter must exist before restoreState, setupToolbar and start, which all use it.
        this.presenter = new SearchPresenterImpl(this);

        if (getIntent() != null) {
            // getExtras() returns null when the intent carries no extras, so restoreState can
            // receive a null Bundle.
            presenter.restoreState(getIntent().getExtras());
        }

        setupToolbar();

        // Started last, once the bindings and toolbar are in place for the presenter's callbacks.
        presenter.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // Inflates menu_search, which holds the menu_type item looked up in onPrepareOptionsMenu.
        inflater.inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu_type item toggles the view mode; the event still goes on to super.
        if (id == R.id.menu_type) {
            this.presenter.toggleViewMode();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The result of super is returned unchanged. Because the field is refreshed on every
        // prepare, invalidateOptionsMenu in onFiltersReady also refreshes the icon and visibility.
        final boolean result = super.onPrepareOptionsMenu(menu);

        // Must be assigned before updateViewIcon and updateMenuVisibility, which reach the item
        // through this field.
        this.searchMenuItem = menu.findItem(R.id.menu_type);
        presenter.updateViewIcon();

        updateMenuVisibility();

        return result;
    }

    @Override
    public void showEmptyState() {

        // Reuses an EmptyView already attached to the root, so repeated calls do not stack
        // several; a new one fills the parent in both directions.
        EmptyView emptyView = findEmptyView(binding.getRoot());

        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            binding.getRoot().addView(emptyView);
        }

        // The message text is looked up through LanguageManager under a decoded key and shown with
        // the empty-search icon; the results container is then taken out of layout with GONE.
        emptyView.setMessage(LanguageManager.getString(StringDecoder.decode(-356993220891244L)), R.drawable.wow_icon_empty_state_search);
        binding.resultsContainer.setVisibility(View.GONE);
    }

    @Override
    public void setViewIcon(@DrawableRes int resDrawable) {
        // Needs searchMenuItem from onPrepareOptionsMenu. The new icon is tinted with the primary
        // color using SRC_ATOP, matching the toolbar's back arrow.
        searchMenuItem.setIcon(resDrawable);
        searchMenuItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void onSearchClicked() {
        // Called by the search input's listener; searches with a fixed default query.
        presenter.setQuery(StringDecoder.decode(-356928796381804L));
    }

    @Override
    public void onFiltersReady() {
        // Invalidating makes the menu be prepared again, which re-reads menu_type and refreshes
        // its icon and visibility.
        invalidateOptionsMenu();
    }

    @Override
    public void search(String query) {
        // Lets other code run a search the same way the keyboard action does, through
        // presenter.setQuery.
        presenter.setQuery(query);
    }

    @Override
    public void setQueryText(String query) {
        // Only updates the input text; setText does not fire the editor action, so no search
        // starts here.
        binding.searchInput.setText(query);
    }
}
