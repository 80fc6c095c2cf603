/*
 * Hosts the working hours screen: a tab strip above a ViewPager whose pages come from a
 * WorkingHoursPresenter created in onCreateView. The presenter adds tabs through addTab and
 * installs the pager adapter through setTabsAdapter once data arrives. Tab clicks and page swipes
 * are kept in step by two listeners. Loading and error callbacks are shown as a loading dialog or
 * passed to the host BaseActivity. The settings menu item opens WorkingHoursSettingsActivity,
 * passing the reminder flag the presenter last set.
 */
package app.workinghours;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;
import com.valtevel.woworker.ui.working_hours.wh_settings.WorkingHoursSettingsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.databinding.FragmentWorkingHoursBinding;
import strings.StringDecoder;
import app.util.LanguageManager;

/**
 * Working hours main screen UI
 */
public class WorkingHoursFragment extends BaseFragment implements ContextView {
    /**
     * Kept so onOptionsItemSelected can recognise the item by its id.
     */
    MenuItem settingsItem;
    private FragmentWorkingHoursBinding binding;
    private WorkingHoursPresenter presenter;
    /**
     * Set by the presenter from the loaded config and forwarded to the settings screen.
     */
    private boolean reminderHidden;
    private boolean openDetailOnStart;
    /**
     * Handed to the presenter, which passes it on to every detail page it creates.
     */
    private app.workinghours3.WorkingHoursView callback;

    public static WorkingHoursFragment newInstance(boolean openDetailOnStart, app.workinghours3.WorkingHoursView view) {
        WorkingHoursFragment fragment = new WorkingHoursFragment();
        Bundle args = new Bundle();
        args.putBoolean(StringDecoder.decode(-345736111608428L), openDetailOnStart);
        // The callback is kept in a field rather than in the arguments Bundle, because it is an
        // object reference, not a boolean.
        fragment.setCallback(view);
        fragment.setArguments(args);
        return fragment;
    }

    private void openDetailTabs() {
        // Only a WorkingHoursDetailTabsActivity host has a toolbar to set up; other hosts are left
        // untouched.
        if (getActivity() != null && getActivity() instanceof WorkingHoursDetailTabsActivity) {
            ((WorkingHoursDetailTabsActivity) getActivity()).setupToolbar();
        }
    }

    private void updateTabVisibility() {
        // The strip is hidden while it holds a single tab. For example, with only the first tab it
        // is GONE, and after addTab(1, ...) it becomes VISIBLE.
        int tabVisibility = binding.tabs.getTabCount() > 1 ? View.VISIBLE : View.GONE;
        if (tabVisibility != binding.tabs.getVisibility()) {
            binding.tabs.setVisibility(tabVisibility);
        }
    }

    @Override
    public void showToast(String message) {
        // Messages are shown in the loading dialog rather than as a toast.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    public void errorService(HappyException error) {
        // Assumes the host activity is a BaseActivity; a null activity, for instance after detach,
        // drops the error.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(error);
        }
    }

    public void setTabsAdapter(WorkingHoursPagerAdapter adapter) {
        binding.pager.setAdapter(adapter);
        // Keeps up to two pages on each side alive, so with the at most three pages the presenter
        // adds, none are destroyed while swiping.
        binding.pager.setOffscreenPageLimit(2);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe cause tabs to change
                binding.tabs.getSelectedTabPosition();
                // Mirrors a swipe onto the tab strip. The check avoids reselecting the current
                // tab, which would fire onTabSelected and set the pager again.
                if (position != binding.tabs.getSelectedTabPosition()) {
                    TabLayout.Tab tab = binding.tabs.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.pager.setCurrentItem(0);

    }

    public void addTab(int position, String title, boolean setSelected) {
        TabLayout.Tab tab = binding.tabs.getTabAt(position);
        // A tab is created only when the strip has no tab at index position yet, so repeated calls
        // for the same position, made on each data load, add nothing. The new tab is appended and
        // tagged with position, which selectTab later uses as the pager index.
        if (tab == null) {
            tab = binding.tabs.newTab();
            tab.setText(title);
            tab.setTag(position);
            binding.tabs.addTab(tab, setSelected);
            updateTabVisibility();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is what onOptionsItemSelected compares against.
        settingsItem = menu.add(0, 1, 1, LanguageManager.getString(StringDecoder.decode(-345590082720364L)));
        SpannableString textSettings = new SpannableString(LanguageManager.getString(StringDecoder.decode(-345469823636076L)));
        // Colours the whole title, from index 0 to its length, in the app primary colour.
        textSettings.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, textSettings.length(), 0);
        settingsItem.setIcon(R.drawable.menu_icon_settings);
        // SRC_ATOP tints the icon's opaque pixels with the primary colour.
        settingsItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        settingsItem.setTitle(textSettings);
        settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWorkingHoursBinding.inflate(getLayoutInflater(), container, false);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            openDetailOnStart = getArguments().getBoolean(StringDecoder.decode(-345688866968172L));
        }
        // Creating the presenter starts the config load and adds tab 0, so this must run before
        // tab 0 is selected below.
        presenter = new WorkingHoursPresenter(this, callback);
        if (openDetailOnStart) {
            openDetailTabs();
        }
        // Relies on the presenter constructor having added tab 0; without it getTabAt(0) would be
        // null.
        binding.tabs.getTabAt(0).select();
        binding.tabs.setSelectedTabIndicatorColor(AppUtils.primaryColor);
        binding.tabs.setTabTextColors(Color.parseColor(StringDecoder.decode(-345624442458732L)), AppUtils.primaryColor);
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer set in addTab and is unboxed to the pager position.
                selectTab((Integer) tab.getTag());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item goes to the superclass.
        if (settingsItem != null && item.getItemId() == settingsItem.getItemId()) {
            Bundle b = new Bundle();
            // The settings screen receives the reminder flag from the most recently loaded config.
            b.putBoolean(StringDecoder.decode(-345418284028524L), reminderHidden);
            if (getActivity() != null) {
                getActivity().startActivity(new Intent(getActivity(), WorkingHoursSettingsActivity.class).putExtras(b));
            }
            // The event is consumed even when no activity is attached to start from.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored config to the pages each time the screen returns; the presenter
        // does nothing until its adapter exists.
        presenter.refresh();
    }

    private void selectTab(int position) {
        binding.pager.setCurrentItem(position);
    }

    public void setCallback(app.workinghours3.WorkingHoursView callback) {
        this.callback = callback;
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    /**
     * Called by the presenter whenever working hours arrive.
     */
    public void setReminderHidden(boolean b) {
        this.reminderHidden = b;
    }
}
