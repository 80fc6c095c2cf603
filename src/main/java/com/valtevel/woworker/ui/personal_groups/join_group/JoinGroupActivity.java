/*
 * Lists company areas the user can join, with a search box and paging that grows as the list is
 * scrolled. onCreate builds a JoinGroupPresenter, which requests the first page; the presenter
 * then supplies the adapter through showAreas, toggles the empty view through setEditEnabled and
 * re-arms paging through setDeleteEnabled(true). Tapping an area opens a confirmation whose
 * callback asks the presenter to join, and finishWithArea returns the joined area with RESULT_OK.
 * The hasMore flag is shared by the scroll listener, setDeleteEnabled and errorService.
 */
package com.valtevel.woworker.ui.personal_groups.join_group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.areas2.CompanyAreaAdapter;

import app.companyarea.CompanyAreaListView;
import app.companyarea.CompanyAreaView;

import databinding.ActivityJoinGroupBinding;

import strings.StringDecoder;

import dialogs.DialogUtils;

import app.util.LanguageManager;

public class JoinGroupActivity extends BaseActivity implements CompanyAreaListView {

    /**
     * On this interface isFormValid tells whether the last response filled the page, and
     * setSaveEnabled requests a page twice as large, as JoinGroupPresenter shows.
     */
    private CompanyAreaView presenter;
    private ActivityJoinGroupBinding binding;
    /**
     * Guards against asking for more pages twice. It is cleared when a request starts and set
     * again by setDeleteEnabled(true) when a page arrives, or by errorService when it fails.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityJoinGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        presenter = new JoinGroupPresenter(this);
        AppUtils.tintEditTextDefault(binding.searchInput);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.areasList.setLayoutManager(layoutManager);
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        // Request the next page once the list is scrolled to its end
        binding.areasList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can ask for more.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMore) {
                        // Example: first visible position 40 plus 10 visible rows against 50 items
                        // gives 50 >= 50, so the end is reached.
                        if ((pastVisiblesItems + visibleItemCount) >= totalItemCount) {
                            // Cleared even when no larger page is asked for, so after a short page
                            // further scrolls do nothing until the next response or error sets it
                            // again.
                            hasMore = false;
                            if (presenter.isFormValid()) {
                                // false skips the progress dialog; the adapter's loading row shows
                                // progress instead.
                                presenter.setSaveEnabled(false);
                                if(recyclerView.getAdapter() != null) {
                                    ((CompanyAreaAdapter) recyclerView.getAdapter()).setLoading(true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void finishWithArea(CompanyArea area) {
        Intent i = new Intent();
        // The selected area goes back to the caller under this extra with RESULT_OK.
        i.putExtra(StringDecoder.decode(-250233218814572L), area);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it ends the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(LanguageManager.getString(StringDecoder.decode(-250499506786924L)));
            final Drawable myIcon = getResources().getDrawable(R.drawable.ic_action_back);
            myIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(myIcon);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void setDeleteEnabled(boolean enable) {
        this.hasMore = enable;
    }

    @Override
    public void showJoinDialog(CompanyArea area) {
        // The area's name fills the placeholder in the message; the callback asks the presenter to
        // join that area, and its dialog and position arguments are unused.
        DialogUtils.showConfirmation(this, LanguageManager.getString(StringDecoder.decode(-250405017506412L)),
                AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-250314823193196L)),area.getName()),
                LanguageManager.getString(StringDecoder.decode(-250258988618348L)), LanguageManager.getString(StringDecoder.decode(-250220333912684L)),
                ((dialog, position) -> onConfirmJoin(area, dialog, position)));
    }

    private void onConfirmJoin(CompanyArea area, DialogInterface dialog, int position) {
        presenter.joinArea(area);
    }

    @Override
    public void setEditEnabled(boolean enable){
        if(enable){
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyText.setText(LanguageManager.getString(StringDecoder.decode(-250478031950444L)));
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAreas(CompanyAreaAdapter adapter) {
        binding.areasList.setAdapter(adapter);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event){
        // Only the search action starts a new query; returning false leaves the key event
        // unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            String text = v.getText().toString();
            presenter.showName(text);
        }

        return false;
    }

    @Override
    public void errorService(HappyException e) {
        // Re-arms paging and hides the loading row so that reaching the end of the list can try
        // again.
        hasMore = true;
        if (binding.areasList.getAdapter() != null) {
            ((CompanyAreaAdapter) binding.areasList.getAdapter()).setLoading(false);
        }
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the presenter uses to build its model and the
        // adapter.
        return getApplicationContext();
    }
}
