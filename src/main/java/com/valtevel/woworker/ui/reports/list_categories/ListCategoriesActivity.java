/*
 * Hosts the grid of ticket categories. onCreate inflates the layout, sizes a two-column grid from
 * the screen width and styles the collapsing toolbar. It then creates the presenter either at once
 * or, when the intent carries a certain extra, only after the shared-element enter transition has
 * ended. onResume calls load whenever a presenter exists, so coming back from a ticket list
 * refreshes the grid. Through CategoriesView the presenter adds category views sized to half the
 * usable width, switches between grid and empty view, and opens TabsTicketsActivity for a chosen
 * type. Both exit paths hide the toolbar and grid before the reverse transition.
 */
package com.valtevel.woworker.ui.reports.list_categories;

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
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import app.util.AppHelper;
import app.util.LanguageManager;
import display.DisplayUtils;
import strings.StringDecoder;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.ListCategoriesBinding;

public class ListCategoriesActivity
        extends BaseActivity
        implements CategoriesView
{
    private ListCategoriesBinding binding;
    private CategoriesPresenter presenter;
    /**
     * Screen width minus 12dp, in pixels; it is divided by columnCount for each item.
     */
    private int itemWidth;
    private int columnCount;

    /**
     * Used just before supportFinishAfterTransition from back and from the home button. It
     * recolors the back arrow, clears both scrim colors and hides the toolbar and grid.
     */
    private void configureBackToolbar()
    {
        ActionBar ab = getSupportActionBar();
        if(ab != null)
        {
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
            backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(backArrow);
            binding.collapsingToolbar.setStatusBarScrimColor(0);
            binding.collapsingToolbar.setContentScrimColor(0);
            binding.toolbar.setVisibility(View.GONE);
            binding.grid.setVisibility(View.GONE);
        }
    }

    @Override
    public void openTickets(TypeTicket typeTicket)
    {
        // The TicketsView screen receives the chosen type and a color as extras; putExtra requires
        // TypeTicket to be Parcelable or Serializable.
        Intent intent = new Intent(this, TabsTicketsActivity.class);
        intent.putExtra(StringDecoder.decode(-371007699178092L), typeTicket);
        intent.putExtra(StringDecoder.decode(-370921799832172L), this.getResources().getColor(R.color.profile_incidences_1));
        startActivity(intent);
    }

    @Override
    public void addCategoryView(LinearLayout ticketCategoryView)
    {
        // With a 1080px screen where 12dp is 36px, itemWidth is 1044, so each of the 2 columns
        // gets 522px.
        ticketCategoryView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT));
        binding.grid.addView(ticketCategoryView);
    }

    /**
     * The message is shown in a modal progress dialog rather than a toast; finishLoading hides it.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call comes
        // before the layout is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        binding = ListCategoriesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        int screenWith = DisplayUtils.getScreenWidth(this);
        itemWidth = screenWith - AppHelper.dpToPx(12);
        columnCount = getColumnCount();
        binding.grid.setColumnCount(columnCount);
        binding.grid.setRowCount(2);

        setupToolbar();
        // With this extra, loading waits for the shared-element animation; without it the
        // presenter is created directly.
        if (getIntent().hasExtra(StringDecoder.decode(-376608336532076L)))
        {
            Transition transition = this.getWindow().getSharedElementEnterTransition();
            transition.addListener(new Transition.TransitionListener()
            {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition endedTransition)
                {
                    // Load the categories once the shared element animation has finished
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The presenter is created here rather than earlier, so onResume,
                            // which runs before the transition ends, finds it null and skips
                            // loading.
                            presenter = new CategoriesPresenterImpl(ListCategoriesActivity.this, getIntent());
                            presenter.load();
                        }
                    }, 1);
                    // Removing the listener keeps the presenter from being rebuilt if the
                    // transition is used again.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition)
                {

                }

                @Override
                public void onTransitionPause(Transition transition)
                {

                }

                @Override
                public void onTransitionResume(Transition transition)
                {

                }
            });
        }
        else
        {
            // load is not called here, because onResume runs after onCreate and loads once the
            // presenter exists.
            presenter = new CategoriesPresenterImpl(ListCategoriesActivity.this, getIntent());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Runs the standard back handling first, then hides the toolbar and grid and finishes with
        // the reverse transition.
        super.onBackPressed();
        configureBackToolbar();
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            configureBackToolbar();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(presenter != null)
        {
            presenter.load();
        }
    }

    @Override
    public void showContent()
    {
        binding.emptyView.setVisibility(View.GONE);
        binding.grid.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty()
    {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.grid.setVisibility(View.GONE);
    }

    /**
     * The column count is fixed at 2, which both the grid setup and the item width rely on.
     */
    private int getColumnCount()
    {
        return 2;
    }

    /**
     * Sets a white back arrow, paints the header with a bottom-left to top-right gradient of two
     * profile colors, and sets white title colors. The cast requires the header background to be a
     * GradientDrawable.
     */
    public void setupToolbar()
    {
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
        backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(backArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            GradientDrawable bkgDrawable = (GradientDrawable) binding.header.getBackground();
            bkgDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
            bkgDrawable.setColors(new int[]{
                    getResources().getColor(R.color.profile_incidences_1),
                    getResources().getColor(R.color.profile_incidences_2)
            });

            binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
            binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
            binding.collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.profile_incidences_1));
            binding.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.profile_incidences_1));
            binding.collapsingToolbar.setTitle(LanguageManager.getString(StringDecoder.decode(-371037763949164L)));

            resetStatusBarColor();
        }
    }

    @Override
    public GridLayout getGrid()
    {
        return this.binding.grid;
    }

    @Override
    public void errorService(HappyException exception)
    {
        this.handleException(exception);
    }

    @Override
    public void finishLoading()
    {
        this.hideProgressDialog();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    /**
     * Returns the application context, so the model and storage built from it do not hold this
     * activity.
     */
    @Override
    public Context getContext()
    {
        return this.getApplicationContext();
    }
}
