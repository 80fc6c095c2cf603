/*
 * Runs a profile option detail screen. onCreate builds a DetailOptionPresenter from the launching
 * intent, gets a PresenterRegistry from it and picks the OptionView that matches the option's
 * type. That OptionView then drives the screen through the DetailView methods here: switching
 * between the empty view and the list, painting a gradient header, showing dialogs and progress,
 * and tinting or showing the action button. Its initPresenter call waits for the shared element
 * enter transition to end when the intent carries a given extra, and otherwise runs at once. Both
 * back and the home item restyle the toolbar, unless homeButtonEnabled is false, before the
 * transition-aware finish.
 */
package com.valtevel.woworker.ui.profile.detail_option;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.options.DetailOptionPresenter;
import app.profile.options.DetailView;
import app.profile.options.OptionHolder;
import app.profile.options.OptionView;
import app.profile.options.PresenterRegistry;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import dialogs.DialogUtils;

import databinding.ProfileOptionDetailBinding;

public class ProfileOptionDetailActivity extends BaseActivity implements DetailView {
    private ProfileOptionDetailBinding binding;
    /**
     * Registry returned by detailConfig, used once in onCreate to resolve presenter by type.
     */
    private PresenterRegistry detailComponent;
    /**
     * Built from this activity and its intent in onCreate; it supplies both the registry and the
     * type key.
     */
    private OptionHolder detailConfig;
    /**
     * Type-specific presenter that receives initPresenter and action button clicks, so every
     * callback that uses it relies on onCreate having set it.
     */
    private OptionView presenter;
    /**
     * Starts true; setHomeButtonEnabled overwrites it, and prepareBackButton only restyles the
     * toolbar while it stays true.
     */
    private boolean homeButtonEnabled = true;

    /**
     * Runs before leaving. It tints the up arrow with AppUtils.primaryColor, sets both
     * collapsing-toolbar scrims to 0 (fully transparent ARGB), hides the toolbar and hides the
     * action button.
     */
    private void prepareBackButton() {
        if (homeButtonEnabled) {
            ActionBar ab = getSupportActionBar();
            // getSupportActionBar may return null, so only the arrow tint is skipped then; the
            // scrim and visibility changes still run.
            if (ab != null) {
                Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
                if (upArrow != null) {
                    upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    ab.setHomeAsUpIndicator(upArrow);
                }
            }
            binding.collapsingToolbar.setStatusBarScrimColor(0);
            binding.collapsingToolbar.setContentScrimColor(0);
            binding.toolbar.setVisibility(View.GONE);
            setActionButtonVisible(false);
        }
    }

    /**
     * True shows the floating action button and false hides it.
     */
    @Override public void setActionButtonVisible(boolean visible) {
        if (visible) {
            binding.actionButton.show();
            return;
        }
        binding.actionButton.hide();
    }

    /**
     * If findEmptyView finds an EmptyView already in contentLayout, it is reused, so repeated
     * calls update one view instead of stacking new ones. Otherwise a full-size view is inserted
     * at index 1, which needs contentLayout to hold at least one child already.
     */
    @Override public void showEmptyView(String message, int imageId) {
        EmptyView emptyView = findEmptyView(binding.contentLayout);
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            binding.contentLayout.addView(emptyView, 1);
        }
        emptyView.setMessage(message, imageId);
        // The list is hidden so the empty view takes its place; hideEmptyView undoes both steps.
        binding.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Uses a white up arrow and white titles, draws the gradient bottom-left to top-right on the
     * app bar background, and uses the first colour for both scrims so the collapsed bar matches
     * the start of the gradient.
     */
    @Override public void showGradientHeader(String title, int[] gradientColor) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(upArrow);
            }
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The cast needs the app bar's background to be a GradientDrawable, or it throws
        // ClassCastException; gradientColor also needs at least one entry for the index 0 reads
        // below.
        GradientDrawable gradientDrawable = (GradientDrawable) binding.appBarLayout.getBackground();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradientDrawable.setColors(gradientColor);
        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        binding.collapsingToolbar.setStatusBarScrimColor(gradientColor[0]);
        binding.collapsingToolbar.setContentScrimColor(gradientColor[0]);
        binding.collapsingToolbar.setTitle(title);
        resetStatusBarColor();
    }

    /**
     * Shows the text as the message of the modal progress dialog rather than as a toast;
     * finishLoading hides it later.
     */
    @Override public void showToast(String text) {
        setLoadingMessage(text);
        showModalProgressDialog();
    }

    @Override public void hideEmptyView() {
        removeEmptyView(binding.contentLayout);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        prepareBackButton();
        supportFinishAfterTransition();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws; this one
        // enables the shared element transition read further down.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        binding = ProfileOptionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Order matters: the config supplies the registry, and the registry resolves the presenter
        // for the config's type.
        detailConfig = new DetailOptionPresenter(this, getIntent());
        detailComponent = detailConfig.getPresenter();
        presenter = detailComponent.getPresenter(detailConfig.getType());
        
        // The action button starts hidden; the presenter shows it later through
        // setActionButtonVisible(true).
        binding.actionButton.hide();
        binding.actionButton.setOnClickListener(v -> onActionButtonClicked(v));
        
        // When the intent carries this extra, initPresenter waits for the shared element enter
        // transition to finish; otherwise it runs straight away in the else branch.
        if (getIntent().hasExtra(StringDecoder.decode(-322749446640236L))) {
            // Load the content only once the shared element transition has finished
            Transition transition = getWindow().getSharedElementEnterTransition();
            transition.addListener(new Transition.TransitionListener() {
                @Override public void onTransitionStart(Transition transition) {
                }
                
                @Override public void onTransitionEnd(Transition endedTransition) {
                    // Posting with a 1 ms delay on the main looper runs initPresenter after this
                    // transition callback returns, not inside it.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> initPresenterLater(), 1);
                    // Removing the listener stops a later run of the same transition from
                    // initialising the presenter a second time.
                    transition.removeListener(this);
                }
                
                @Override public void onTransitionCancel(Transition transition) {
                }
                
                @Override public void onTransitionPause(Transition transition) {
                }
                
                @Override public void onTransitionResume(Transition transition) {
                }
                
                private void initPresenterLater() {
                    presenter.initPresenter();
                }
            });
        } else {
            presenter.initPresenter();
        }
    }

    /**
     * The toolbar up item does the same restyle and transition-aware finish as back, but without
     * super.onBackPressed; returning true marks the item as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            prepareBackButton();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collapses the app bar and turns off nested scrolling on the list, so scrolling the list no
     * longer drives the header.
     */
    @Override public void collapseHeader() {
        binding.appBarLayout.setExpanded(false);
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
    }

    @Override public void showDialog(String title, String message) {
        // The dialog is skipped once the activity is finishing or destroyed, because showing a
        // dialog on a window that is going away fails.
        if (!isFinishing() && !isDestroyed()) {
            DialogUtils.showMessageDialog(this, title, message);
        }
    }
    
    /**
     * Action button clicks are forwarded to the presenter.
     */
    private void onActionButtonClicked(View v) {
        presenter.addActionButton();
    }

    /**
     * Tints the action button with the given colour.
     */
    @Override public void setActionButtonColor(int color) {
        binding.actionButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * Gives the presenter the list so it can attach its adapter; onCreate has already set a
     * vertical LinearLayoutManager on it.
     */
    @Override public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override public void errorService(HappyException ex) {
        handleException(ex);
    }

    @Override public void finishLoading() {
        hideProgressDialog();
    }

    @Override public Activity getActivity() {
        return this;
    }

    /**
     * Returns the application context, not the activity; presenters that need the activity use
     * getActivity.
     */
    @Override public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Only stores the flag; it takes effect the next time prepareBackButton runs.
     */
    @Override public void setHomeButtonEnabled(boolean enabled) {
        this.homeButtonEnabled = enabled;
    }

    @Override public void onAuthorizationFailed() {
        super.onAuthorizationFailed();
    }

    @Override public void openPlayStore() {
        super.openPlayStore();
    }

    /**
     * Marks the result OK for the caller; the screen stays open until the user leaves.
     */
    @Override public void setResultOk() {
        setResult(Activity.RESULT_OK);
    }
}
