/*
 * Hosts the alerts screen: a two-tab TabLayout, a filter button, an options menu and a child list
 * fragment placed in contentWallNotif. onCreateView creates an AlertsPresenterImpl and calls
 * initialize, which calls back configureTabs and then showTabs. Selecting a tab stores its tag as
 * the presenter's tab index and swaps in a new list fragment. Presenter callbacks drive the filter
 * button, the option popup and error handling. onResume reapplies cached alerts, and the validator
 * registration triggers list refreshes.
 */
package app.alerts.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.popup.PopupActivityView;
import app.popup.PopupItem;
import app.util.LanguageManager;
import app.util.Logger;
import strings.StringDecoder;
import validation.Validator;
import validation.ValidatorRegistry;

import java.util.ArrayList;

import databinding.AlertsFragmentBinding;

public class AlertsFragment extends BaseFragment implements AlertsView, AlertsTabsView, Validator {

    private static final String TAG = StringDecoder.decode(-369255352521324L);
    /**
     * Set only by showListFragment. updateNotifications and refreshList call into it, so both rely
     * on a tab having been selected first.
     */
    private alerts.AlertsFragment alertsListFragment;
    private AlertsFragmentBinding binding;
    private AlertsPresenter presenter;

    /**
     * Keeps the title in the arguments bundle so it is restored when the fragment is recreated.
     */
    public static AlertsFragment newInstance(String title) {
        final AlertsFragment fragment = new AlertsFragment();

        final Bundle args = new Bundle();
        args.putString(StringDecoder.decode(-368520913113708L), title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Muestra el Fragment de Lista de las notificaciones
     */
    private void showListFragment() {
        // Builds a fresh list fragment on each call with the presenter's current tab index, and
        // hands this fragment to it as its presenter.
        alertsListFragment = alerts.AlertsFragment.newInstance(presenter.getTabIndex());
        alertsListFragment.setPresenter(this);

        // Transactions start only while the fragment is attached. Otherwise the new list fragment
        // is kept in the field but never shown.
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            transaction.replace(R.id.contentWallNotif, alertsListFragment);

            try {
                // When the inherited visible flag is false, commitAllowingStateLoss lets the
                // replace go through even if the host's state may already be saved. Any
                // IllegalStateException from either commit is logged and dropped.
                if (visible) {
                    transaction.commit();
                } else {
                    transaction.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                Logger.error(StringDecoder.decode(-368503733244524L), StringDecoder.decode(-368374884225644L), e);
            }
        }
    }


    /**
     * Añade un tab en la posición indicada
     */
    private void addTab(final int icon, final String label, final int id) {
        // The icon argument becomes the tab's tag, and onTabSelected reads that tag back as the
        // index it passes to the presenter. The id argument is only the insertion position.
        final TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setTag(icon);
        tab.setText(label);

        // Added unselected so no selection event fires here; showTabs selects a tab afterwards.
        binding.tabLayout.addTab(tab, id, false);
    }

    @Override
    public void showTabs() {
        // The first tab sits at position 0 with tag 1, and the second at position 1 with tag 0, so
        // picking the first tab sets the presenter's tab index to 1.
        addTab(1, AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-369422856245868L)), StringDecoder.decode(-369302597161580L)), 0);
        addTab(0, LanguageManager.getString(StringDecoder.decode(-369328366965356L)), 1);

        // Selecting the first tab
        final TabLayout.Tab tab = binding.tabLayout.getTabAt(0);
        // getTabAt returns null for an out-of-range position. Selecting here fires the listener
        // that configureTabs attached, which loads the list fragment.
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void configureTabs() {
        // Update tabs colores
        binding.tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);
        // Unselected tabs use a colour parsed from a decoded string, and the selected tab uses the
        // primary colour.
        binding.tabLayout.setTabTextColors(Color.parseColor(StringDecoder.decode(-368357704356460L)), AppUtils.primaryColor);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Tabs without a tag are ignored. Tags are Integer objects, so the cast unboxes
                // them.
                if (tab.getTag() != null) {
                    final int position = (int) tab.getTag();
                    presenter.setTabIndex(position);
                    showListFragment();
                }
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showToast(String message) {
        // Shows the message inside the loading dialog, which stays up until finishLoading hides
        // it.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void updateNotifications() {
        // Asks the list fragment to load more; the presenter calls this after the ordering option
        // changes.
        alertsListFragment.onLoadMore();
    }

    @Override
    public void finishLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void errorService(HappyException exception) {
        // Errors go to the host activity, which must be a BaseActivity. With no activity attached
        // they are dropped.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleException(exception);
        }
    }

    @Override
    public void setFilterVisible(boolean show) {
        // Shown only when the presenter found content in the alerts. Clicking the tinted button
        // opens the detail through the presenter.
        if (show) {
            binding.filterButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            binding.filterButton.setVisibility(View.VISIBLE);
            binding.filterButton.setOnClickListener(view -> onFilterClicked(view));
        } else {
            binding.filterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = AlertsFragmentBinding.inflate(inflater, container, false);
        final ConstraintLayout root = binding.getRoot();
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // The presenter field is assigned before initialize because initialize calls back into
        // configureTabs and showTabs, and the tab selection listener uses the presenter.
        presenter = new AlertsPresenterImpl(this);
        presenter.initialize();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_alerts, menu);
        // Assumes menu_alerts puts its options item first; that item is tinted and given a
        // localized title.
        menu.getItem(0).getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        menu.getItem(0).setTitle(LanguageManager.getString(StringDecoder.decode(-369289712259692L)));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.options_icon && getActivity() != null) {
            // The activity's view with the same id serves as the popup anchor; findViewById
            // returns null if no such view exists.
            View optionsMenu = getActivity().findViewById(R.id.options_icon);
            presenter.showOptions(optionsMenu);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPopup(ArrayList<PopupItem> options, View anchor) {
        // The context must be an Activity for the popup to attach.
        new PopupActivityView((Activity) getContext(), anchor).setOptions(options);
    }

    private void onFilterClicked(View view) {
        presenter.openDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens in onStart, so the validator is active from start until the next
        // pause.
        ValidatorRegistry.removeValidator(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reapplies the cached alerts, refreshing the filter button without a network
        // call.
        presenter.loadAlerts();
    }

    @Override
    public void onStart() {
        super.onStart();
        ValidatorRegistry.addValidator(this);
    }

    @Override
    public boolean validate(String newTag, String oldTag, int validatorId) {
        // Posts the refresh to the main looper so the list work runs on the main thread whatever
        // thread calls validate. The method always returns false.
        new Handler(Looper.getMainLooper()).post(() -> refreshList());
        return false;
    }

    private void refreshList() {
        alertsListFragment.onRefresh();
    }

    @Override
    public void loadData() {
        // Goes through fetchOnce, so only the first call per presenter starts a network request.
        presenter.fetchOnce();
    }

    @Override
    public int getSelectedTab() {
        // Returns the persisted ordering option, not the tab index set by tab selection.
        return presenter.getSelectedTab();
    }
}
