/*
 * Displays a user's awards either as a vertical list or, when the awards span several types, as a
 * grid of type cards that each open another instance of this screen. The activity is the view for
 * AwardsPresenter, which calls back into its AwardsView methods to set the title, swap the
 * container's content, toggle the catalog button and show award dialogs. When the launching intent
 * carries a certain extra, the presenter is only created after the shared element enter transition
 * ends; otherwise it is created directly in onCreate. Until then the presenter field is null,
 * which is why onResume and setupOwnProfileToolbar check it.
 */
package com.valtevel.woworker.ui.profile.awards.awards_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Award;
import com.valtevel.woworker.beans.Coin;
import com.valtevel.woworker.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.award.AwardAdapter;
import app.award.AwardsView;
import app.award.LoadingListener;
import app.util.AppHelper;
import app.util.LanguageManager;

import display.DisplayUtils;

import strings.StringDecoder;

import app.items.CardItem;

import app.view.CardItemView;

import dialogs.DialogUtils;

import databinding.ActivityAwardsBinding;

public class AwardsActivity extends BaseActivity implements AwardsView {

    private ActivityAwardsBinding binding;

    /**
     * Null until onCreate or the end of the enter transition creates it, so every use outside
     * onCreate checks it first.
     */
    private LoadingListener presenter;

    /**
     * Both values are set only when hideLoading builds the type grid, and showEntry divides by
     * them, so hideLoading must run before any card is added; showTypeTabs in the presenter keeps
     * that order.
     */
    private int contentWidth;
    private int columnCount;

    /**
     * Picks three columns when a context exists and the width exceeds 350 dp in pixels, otherwise
     * two; if 350 dp converts to 1050 px, a 1080 px width gives three columns and a 1000 px width
     * gives two.
     */
    private int calculateColumnCount(int width) {

        return getContext() != null && width > AppHelper.dpToPx(350) ? 3 : 2;
    }

    /**
     * Wired as the catalog button's click listener in onCreate; the clicked view is not needed to
     * build the intent.
     */
    private void openCatalog(View view) {

        Intent catalog = new Intent(this, TabsCatalogActivity.class);
        startActivity(catalog);
    }

    /**
     * Runs only when the presenter has no type filter: it tints the back arrow with the primary
     * color, clears both scrims and hides toolbar and catalog button just before the back and home
     * handlers finish the activity. The view changes are applied only when a support action bar
     * exists.
     */
    private void setupOwnProfileToolbar() {

        if (null != presenter && presenter.showsAllTypes()) {

            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (null != upArrow) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }

            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setHomeAsUpIndicator(upArrow);
                binding.collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
                binding.collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
                binding.toolbar.setVisibility(View.GONE);
                binding.catalogButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first awards profile color is passed as the dialog accent; oneAward is true for an award
     * preselected through the intent and false for a tap in the list.
     */
    @Override
    public void showAward(Award award, Coin coin, boolean oneAward) {

        DialogUtils.showAwardDialog(this, award, coin, getResources().getColor(R.color.profile_awards_1), oneAward);
    }

    /**
     * Adds one type card to the grid that hideLoading created, found through the fixed id it was
     * given there. A card already in the grid under the given id is rebound instead of creating a
     * new one, and each card gets an equal share of the width, e.g. 1044 px over 3 columns gives
     * 348 px.
     */
    @Override
    public void showEntry(CardItem entry, int id) {

        GridLayout grid = binding.getRoot().findViewById(16468461);

        CardItemView view = grid.findViewById(id);
        if (null == view) {
            view = new CardItemView(getContext());
        }

        view.bind(entry);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                contentWidth / columnCount,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(params);

        grid.addView(view);
    }

    @Override
    public void setCatalogVisible(boolean clickable) {

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (clickable) {
            binding.catalogButton.setVisibility(View.VISIBLE);
        } else {
            binding.catalogButton.setVisibility(View.GONE);
        }

    }

    /**
     * Clears every type card so showTypeTabs can add a fresh set on each reload; it relies on
     * hideLoading having created the grid just before.
     */
    @Override
    public void showEmptyState() {

        GridLayout grid = binding.getRoot().findViewById(16468461);
        grid.removeAllViews();
    }

    /**
     * The gradient part runs only when an action bar exists, while the white title colors and
     * scrims are set regardless. The cast assumes the app bar background is a GradientDrawable,
     * drawn bottom-left to top-right between the two awards profile colors.
     */
    @Override
    public void showTitle(String title) {

        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
        if (null != upArrow) {
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            GradientDrawable gd = (GradientDrawable) binding.appBar.getBackground();
            gd.setOrientation(GradientDrawable.Orientation.BL_TR);

            gd.setColors(new int[]{
                    getResources().getColor(R.color.profile_awards_1),
                    getResources().getColor(R.color.profile_awards_2),
            });
            resetStatusBarColor();
        }

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        binding.collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.profile_awards_1));
        binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.profile_awards_1));
        binding.collapsingToolbar.setTitle(title);
    }

    /**
     * Shows the message in the base activity's modal progress dialog rather than a toast;
     * finishLoading closes it through hideProgressDialog.
     */
    @Override
    public void showToast(String message) {

        setLoadingMessage(message);
        showModalProgressDialog();
    }

    /**
     * Builds the type grid on first use; later calls find the grid again and change nothing.
     */
    @Override
    public void hideLoading() {

        GridLayout grid = binding.getRoot().findViewById(16468461);

        // The type grid is created only once and found again by its id
        if (null != getContext() && null == grid) {
            // The list from setAdapter and the type grid share this container, so any RecyclerView
            // left there is removed before the grid is added.
            binding.container.removeAllViews();

            // Screen width minus 12 dp; at a density where 12 dp is 36 px, a 1080 px screen gives
            // 1044 px.
            contentWidth = DisplayUtils.getScreenWidth(this) - AppHelper.dpToPx(12);
            columnCount = calculateColumnCount(contentWidth);

            grid = new GridLayout(this);
            grid.setColumnCount(columnCount);
            grid.setRowCount(2);

            grid.setId(16468461);
            binding.container.addView(grid);
        }
    }

    @Override
    public void errorService(HappyException ex) {

        handleException(ex);
    }

    /**
     * Replaces the container's content with a new vertical RecyclerView; the presenter calls this
     * only when it first creates its adapter and updates that adapter in place on later reloads.
     */
    @Override
    public void setAdapter(AwardAdapter adapter) {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(manager);

        binding.container.removeAllViews();
        binding.container.addView(list);

        list.setAdapter(adapter);
    }

    @Override
    public void finishLoading() {

        super.hideProgressDialog();
    }

    /**
     * After the standard back handling, restores the toolbar look and finishes with the reverse
     * shared element transition.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        setupOwnProfileToolbar();
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView adds the content, since
        // requestFeature throws once content exists.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        binding = ActivityAwardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        // A default title from a language string; the presenter replaces it once award data is
        // shown.
        showTitle(LanguageManager.getString(
                StringDecoder.decode(-318063637320300L)
        ));

        if (getIntent().hasExtra(StringDecoder.decode(-317973443007084L))) {

            final Transition sharedEnter = getWindow().getSharedElementEnterTransition();

            // The presenter is created once the shared element transition has finished
            sharedEnter.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Posting with a 1 ms delay runs initPresenter after this transition callback
                    // has returned instead of inside it.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        initPresenter();
                    }, 1);

                    // Removing the listener makes it fire once, so a later run of the same
                    // transition cannot create a second presenter.
                    sharedEnter.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }

                // Unlike the direct path below, this one calls refresh immediately, because
                // onResume has already run while the presenter was still null.
                private void initPresenter() {
                    presenter = new AwardsPresenter(AwardsActivity.this, getIntent());

                    presenter.refresh();
                }
            });
        } else {
            // No refresh here: onResume follows onCreate and calls it once the presenter exists.
            presenter = new AwardsPresenter(AwardsActivity.this, getIntent());
        }

        binding.catalogButton.setColorButton(getResources().getColor(R.color.profile_awards_1));
        binding.catalogButton.setClickListener(this::openCatalog);
    }

    /**
     * The home button does what back does: restore the toolbar look and finish after the
     * transition; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                setupOwnProfileToolbar();
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-checks the catalog button each time the screen returns to the front, for example after
     * the catalog screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (null != presenter) {
            presenter.refresh();
        }
    }

    /**
     * When visible, the empty layout, image and message are shown and the button gets one language
     * string; otherwise the empty views are hidden and the button text fills a placeholder in
     * another language string with the coin's plural name, so coin is read only in that branch.
     */
    @Override
    public void showCoinInfo(boolean isVisible, String message, Coin coin) {

        if (isVisible) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emptyImage.setVisibility(View.VISIBLE);
            binding.emptyText.setText(message);

            binding.catalogButton.setText(LanguageManager.getString(
                    StringDecoder.decode(-317900428563052L)
            ));
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.emptyImage.setVisibility(View.GONE);

            binding.catalogButton.setText(AppUtils.replacePlaceholder(LanguageManager.getString(
                    StringDecoder.decode(-317883248693868L)
            ), coin.getCoinNamePlural()));

        }
    }

    /**
     * Collapses the app bar without animation and stops the scroll view from expanding it through
     * nested scrolling.
     */
    @Override
    public void dismissDialog() {

        binding.appBar.setExpanded(false, false);
        ViewCompat.setNestedScrollingEnabled(binding.scrollView, false);
    }

    /**
     * Starts another instance of this activity carrying the user id and the chosen type number as
     * extras.
     */
    @Override
    public void openAwardType(String userId, int type) {

        Intent intent = new Intent(this, AwardsActivity.class);
        intent.putExtra(StringDecoder.decode(-317827414119020L), userId);
        intent.putExtra(StringDecoder.decode(-318836731433580L), type);
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns the application context, which the presenter passes to the interactor for its
     * database and session lookups.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
