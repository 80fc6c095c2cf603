/*
 * Shows the tickets of one ticket type, split into tabs. onCreate only inflates the layout and
 * creates TicketListPresenter with the intent. Through TicketsView it can add tabs, set the accent
 * color and title, set up tab selection and fit the tab widths. Selecting a tab stores that tab's
 * tag as categoryId and replaces the content area with a new TicketsFragment built from the id,
 * the type, the stored answers and the accent color. The fragment gets this activity through
 * setTabsActivity. With no tabs, the tabs are hidden and an EmptyView is added to the root layout
 * when needed.
 */
package com.valtevel.woworker.ui.reports.list_tickets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;
import display.DisplayUtils;
import strings.StringDecoder;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import tickets.TicketsFragment;

import databinding.TabsTicketsBinding;

public class TabsTicketsActivity
        extends BaseActivity
        implements TicketsView
{
    private static final String logTag = StringDecoder.decode(-391782455988844L);
    private TicketsPresenter presenter;
    private TabsTicketsBinding binding;
    /**
     * Kept so setupTabs can detach the previous listener; otherwise repeated setup would fire
     * several handlers per selection.
     */
    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Replaced on every tab selection; the options menu click and the back key are forwarded to
     * it.
     */
    private TicketsFragment ticketsFragment;
    /**
     * Holds the Integer tag of the selected tab, which addTab set from tabId.
     */
    private int categoryId;
    /**
     * Passed to each fragment created after setAnswers replaces it; fragments created earlier keep
     * the list they were given.
     */
    private ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
    /**
     * Assigned in onPrepareOptionsMenu, so setOptionsVisible can only run after the menu has been
     * prepared.
     */
    private MenuItem optionsItem;
    /**
     * Chooses the title style in setToolbarTitle and decides whether back leaves or refreshes the
     * fragment.
     */
    private boolean optionsVisible = false;
    /**
     * Starts as the app's primary color until setAccentColor replaces it.
     */
    private int accentColor = AppUtils.primaryColor;

    private void resetBackIcon()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
            backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(backArrow);
        }
    }

    private void showTicketsFragment(final TypeTicket typeTicket)
    {
        // A new fragment is created for each selection instead of reusing the old one, so it
        // always gets the current categoryId and answers.
        this.ticketsFragment = TicketsFragment.newInstance(categoryId, typeTicket, answers, this.accentColor);
        this.ticketsFragment.setTabsActivity(this);
        // The transaction is attempted only while the activity reports itself alive.
        if (this.isAlive())
        {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contentWallNotif, ticketsFragment);
            try
            {
                // commit throws IllegalStateException once the activity state has been saved; in
                // that case the error is logged and the fragment is not shown.
                fragmentTransaction.commit();
            }
            catch (IllegalStateException e)
            {
                Logger.error(StringDecoder.decode(-393088126046828L), StringDecoder.decode(-391937074811500L), e);
            }
        }
    }

    private void showEmptyState(boolean show)
    {
        if (show)
        {
            // Reuses an EmptyView already in the root, so showing the empty state twice does not
            // stack two views.
            EmptyView emptyView = findEmptyView(this.binding.getRoot());
            if (emptyView == null)
            {
                emptyView = new EmptyView(this.getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(params);
                this.binding.getRoot().addView(emptyView);
            }
            // The message and icon are set on every call, whether the view is new or reused.
            emptyView.setMessage(LanguageManager.getString(StringDecoder.decode(-391851175465580L)), R.drawable.wow_icon_empty_state_docs);
            binding.content.tabs.setVisibility(View.GONE);
            binding.content.tabsContent.setVisibility(View.GONE);
        }
        else
        {
            this.removeEmptyView(this.binding.getRoot());
            binding.content.tabs.setVisibility(View.VISIBLE);
            binding.content.tabsContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = TabsTicketsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        this.presenter = new TicketListPresenter(this, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_profile, menu);

        return true;
    }

    /**
     * Each time the menu is prepared, the options item is tinted with the current accent color and
     * hidden again. It stays hidden until setOptionsVisible shows it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean result = super.onPrepareOptionsMenu(menu);

        this.optionsItem = menu.findItem(R.id.options_icon);
        this.optionsItem.getIcon().setColorFilter(this.accentColor, PorterDuff.Mode.SRC_ATOP);
        this.optionsItem.setVisible(false);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.options_icon)
        {
            View itemView = findViewById(R.id.options_icon);
            // Passes the menu item's on-screen view to the fragment, which handles the click.
            this.ticketsFragment.onItemClick(itemView);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also records the state, which later setToolbarTitle and onBackPressed calls read.
     */
    public void setOptionsVisible(boolean optionsVisible)
    {
        if (optionsVisible)
        {
            this.optionsItem.setVisible(true);
            this.optionsVisible = true;
        }
        else
        {
            this.optionsItem.setVisible(false);
            this.optionsVisible = false;
        }
    }

    @Override
    public void setupTabs(final TypeTicket typeTicket)
    {
        // Expects addTab to have filled the tab bar first; zero tabs switch to the empty state.
        if (binding.content.tabs.getTabCount() > 0)
        {
            this.showEmptyState(false);
            binding.content.tabs.setSelectedTabIndicatorColor(this.accentColor);
            // Unselected tabs use a fixed parsed color and the selected tab uses the accent color.
            binding.content.tabs.setTabTextColors(Color.parseColor(StringDecoder.decode(-393156845523564L)), this.accentColor);
            binding.content.tabs.setSmoothScrollingEnabled(true);

            if (this.tabListener != null) {
                binding.content.tabs.removeOnTabSelectedListener(tabListener);
            }
            tabListener = new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    // The custom view comes from addTab, which inflates option_tab containing
                    // tabTitle.
                    TextViewCF textViewCF = (TextViewCF) tab.getCustomView().findViewById(R.id.tabTitle);
                    textViewCF.setTextColor(accentColor);
                    categoryId = (Integer) tab.getTag();
                    if (ticketsFragment != null)
                    {
                        // The old fragment is refreshed just before showTicketsFragment replaces
                        // it.
                        ticketsFragment.refresh();
                    }
                    showTicketsFragment(typeTicket);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {
                    final TextViewCF textViewCF = (TextViewCF) tab.getCustomView().findViewById(R.id.tabTitle);
                    textViewCF.setTextColor(Color.parseColor(StringDecoder.decode(-391730916381292L)));
                }
            };
            binding.content.tabs.addOnTabSelectedListener(tabListener);
            // addTab inserts tabs unselected, so selecting the first tab here fires onTabSelected
            // and loads its tickets. If that tab were already selected, only the empty
            // onTabReselected would run.
            binding.content.tabs.getTabAt(0).select();
        }
        else
        {
            this.showEmptyState(true);
        }
    }

    @Override
    public void setToolbarTitle(String toolbarTitle)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            Drawable backButton = getResources().getDrawable(R.drawable.ic_action_back);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // While the options item is visible, the bar uses a white background with
            // accent-colored title and arrow. Otherwise it uses a white arrow on an accent
            // background.
            if (this.optionsVisible)
            {
                actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-393483263038060L) + toolbarTitle + StringDecoder.decode(-393358708986476L)));
                backButton.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backButton);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
            else
            {
                actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-393324349248108L) + toolbarTitle + StringDecoder.decode(-393216975065708L)));
                backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backButton);

                // Accent color without its alpha channel
                String color = String.format(StringDecoder.decode(-393182615327340L), 0x00FFFFFF & accentColor);
                // The mask removes the top byte: an accent of 0xFF2196F3 becomes 0x2196F3 before
                // it is formatted and parsed.
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            }
            // The status bar takes the accent color in both styles.
            this.setStatusBarColor(this.accentColor);
        }
    }

    @Override
    public void showToast(String message)
    {
        this.setLoadingMessage(message);
        this.showModalProgressDialog();
    }

    @Override
    public void addTab(int position, String categoryName, int tabId)
    {
        TabLayout.Tab tab = binding.content.tabs.newTab();
        // The tag is read back in onTabSelected as the new categoryId.
        tab.setTag(tabId);
        // With no parent at inflation the view has no layout params, so they are set explicitly
        // below.
        View tabItem = this.getLayoutInflater().inflate(R.layout.option_tab, null);
        TextViewCF tabTitle = (TextViewCF) tabItem.findViewById(R.id.tabTitle);
        tabTitle.setText(categoryName);
        tabTitle.setTextColor(Color.parseColor(StringDecoder.decode(-393122485785196L)));
        tabItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setCustomView(tabItem);
        // Adding with selected false leaves the first selection to setupTabs.
        binding.content.tabs.addTab(tab, position, false);
    }

    @Override
    public void onBackPressed()
    {
        // While the options item is visible, back refreshes the fragment and the activity stays
        // open.
        if (this.optionsVisible)
        {
            this.ticketsFragment.refresh();
        }
        else
        {
            // At the presenter's root level the back arrow is recolored to the primary color
            // before the activity is left.
            if (presenter.isRootShown())
            {
                this.resetBackIcon();
            }
            super.onBackPressed();
        }
    }

    public void updateTitle(String newTitle)
    {
        this.setToolbarTitle(newTitle);
    }

    /**
     * Stores the given list itself; it is used when the next fragment is created.
     */
    public void setAnswers(ArrayList<GenericFieldAnswer> answers)
    {
        this.answers = answers;
    }

    @Override
    public void clearTabs()
    {
        this.binding.content.tabs.removeAllTabs();
    }

    @Override
    public void errorService(HappyException e)
    {
        this.handleException(e);
    }

    /**
     * Only stores the color. Tabs, title and menu pick it up when setupTabs, setToolbarTitle or
     * menu preparation next runs.
     */
    @Override
    public void setAccentColor(int color)
    {
        this.accentColor = color;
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

    @Override
    public Context getContext()
    {
        return this.getApplicationContext();
    }

    @Override
    public void adjustTabLayout()
    {
        // Waits for a layout pass so the tab custom views have measured widths to add up.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver
                .OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first, so the measuring and resizing run once per adjustTabLayout call.
                binding.content.tabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenWidth = AppHelper.getScreenWidth(getContext());
                // 85% of the width: on a 1080px screen, 1080 - 162 = 918.
                int screenPercent = screenWidth - ((screenWidth * 15) / 100);
                int count = 0;

                for (int i = 0; i < binding.content.tabs.getTabCount(); i++)
                {
                    // Each tab counts its width plus 20dp. Three 250px tabs at a density where
                    // 20dp is 60px give 930.
                    count += binding.content.tabs.getTabAt(i).getCustomView().getWidth() + DisplayUtils.dpToPx(getContext(), 20);
                }

                // Fixed tabs when they fit in 85% of the screen, otherwise scrollable tabs
                if (count < screenPercent)
                {
                    binding.content.tabs.setTabMode(TabLayout.MODE_FIXED);
                    ViewGroup.LayoutParams layoutParams = binding.content.tabs.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    binding.content.tabs.setLayoutParams(layoutParams);
                }
                else
                {
                    binding.content.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // Scrollable tabs narrower than the screen are widened. With 930 on a 1080
                    // screen, each tab gets (1080 - 930) / 3 = 50px, so a 250px tab becomes 300px.
                    if (count < AppHelper.getScreenWidth(getContext()))
                    {
                        int extraWidth = (AppHelper.getScreenWidth(getContext()) - count) / binding.content.tabs.getTabCount();
                        for (int i = 0; i < binding.content.tabs.getTabCount(); i++)
                        {
                            ViewGroup.LayoutParams tabParams = ((LinearLayout) binding.content.tabs.getTabAt(i).getCustomView()).getLayoutParams();
                            tabParams.width = binding.content.tabs.getTabAt(i).getCustomView().getWidth() + extraWidth;
                            binding.content.tabs.getTabAt(i).getCustomView().setLayoutParams(tabParams);
                        }
                    }
                }
            }
        };

        this.binding.content.tabs.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
