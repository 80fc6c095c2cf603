/*
 * Shows a TabLayout with three localized, upper-cased tabs and swaps a FeedFragment for the
 * selected tab into the activity's contentFragment container. Each tab's tag holds its position,
 * and the selection listener reads it back for FeedFragment.newInstance. The listener is
 * registered before the tabs are added, and the tabs are added unselected, so the explicit select
 * of the first tab is what shows the first fragment. showToast and finishLoading drive the loading
 * dialog from BaseFragment.
 */
package tabs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.apuntmedia.somapunt.R;
import com.google.android.material.tabs.TabLayout;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.utils.AppUtils;

import databinding.TabsBinding;

import app.feed.FeedFragment;

import strings.StringDecoder;

import app.util.LanguageManager;
import app.util.Logger;

public class TabsFragment extends BaseFragment implements TabsView {

    private static final String TAG = StringDecoder.decode(-364028377322092L);
    private TabsBinding binding;
    private TicketListCallback presenter;

    public static BaseFragment newInstance() {
        return new TabsFragment();
    }

    private void showTabFragment(Integer position) {

        BaseFragment fragment = FeedFragment.newInstance(position);

        // When the fragment is not attached, no transaction is made and the new FeedFragment is
        // simply dropped.
        if(isAdded()) {
            FragmentTransaction ft =
                    getActivity().getSupportFragmentManager()
                                 .beginTransaction();
            ft.replace(R.id.contentFragment, fragment);

            try {
                // visible comes from BaseFragment. When it is false, commitAllowingStateLoss lets
                // the replace go ahead even after state has been saved, at the cost that it may be
                // lost on restore.
                if (visible) {
                    Logger.debug(StringDecoder.decode(-364432104247916L), StringDecoder.decode(-364367679738476L)+visible);
                    ft.commit();
                }
                else {
                    Logger.debug(StringDecoder.decode(-364316140130924L), StringDecoder.decode(-364234535752300L));
                    ft.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                Logger.error(StringDecoder.decode(-364127161569900L), StringDecoder.decode(-364045557191276L), e);
            }
        }

    }

    @Override
    public void showToast(String message) {
        // Despite the name, the message is shown in the loading dialog, not as a toast.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void finishLoading() {

        hideLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = TabsBinding.inflate(inflater, container, false);

        presenter = new TabsPresenter(this);

        binding.tabLayout.setSelectedTabIndicatorColor(AppUtils.primaryColor);
        binding.tabLayout.setTabTextColors(
                Color.parseColor(StringDecoder.decode(-361425627140716L)),
                AppUtils.primaryColor);

        // Only onTabSelected does anything, so tapping the tab that is already selected does not
        // rebuild its fragment.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads back the Integer tag that addTab set; for example, the second tab gives 1
                // and shows FeedFragment.newInstance(1).
                Integer position = (Integer) tab.getTag();
                showTabFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

        });

        addTab(0, LanguageManager.getString(StringDecoder.decode(-361391267402348L)).toUpperCase(), 0);
        addTab(1, LanguageManager.getString(StringDecoder.decode(-361322547925612L)).toUpperCase(), 1);
        addTab(2, LanguageManager.getString(StringDecoder.decode(-361258123416172L)).toUpperCase(), 2);

        // Selecting tab 0 fires onTabSelected, which loads the first FeedFragment.
        binding.tabLayout.getTabAt(0).select();

        return binding.getRoot();
    }

    /**
     * position becomes the tab's tag, and tag is actually the insert index passed to addTab; the
     * three calls pass equal values, so tag and index match.
     */
    private void addTab(int position, String title, int tag) {

        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setTag(position);
        tab.setText(title);
        // false keeps the tab unselected while it is added, so no fragment is loaded until the
        // select in onCreateView.
        binding.tabLayout.addTab(tab, tag, false);

    }
}
