/*
 * Shows alerts in a swipeable expandable list and acts as the view that an AlertsController
 * drives. onCreateView inflates the binding and then hands itself, the fragment arguments and the
 * start calls to the controller. The controller reaches the list only through this class's view
 * methods (adapter, group expansion, footer, empty state and loading indicators). Data loading and
 * the selected tab are delegated to the AlertsTabsView given through setPresenter. Activities
 * started here report back through resultLauncher to one of two handlers, which pick a dialog by
 * result code.
 */
package alerts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.alerts.ui.AlertsTabsView;
import app.util.AppHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuItem;
import swipelist.SwipeMenuCreator;

import databinding.FooterBinding;
import databinding.FragmentAlertsBinding;

import static strings.StringDecoder.decode;

public class AlertsFragment extends BaseFragment implements AlertsView {
    public static final String TAG = decode(-354678233518700L);

    /**
     * Set in onCreateView; every method that touches the list, button or refresh layout needs it
     * to have run first.
     */
    private FragmentAlertsBinding binding;
    /**
     * Stays null when there is no context or no inflater service, so showFooter checks it before
     * adding or removing the footer.
     */
    private FooterBinding footerBinding;
    /**
     * Null until setPresenter is called; loadData and getSelectedTab dereference it without a
     * check.
     */
    private AlertsTabsView presenter;

    /**
     * One controller per fragment instance, created with the field, so it outlives view recreation
     * within the same instance.
     */
    private final AlertsController controller = new AlertsControllerImpl();

    /**
     * Swipe action used for every row type except TYPE_READ: a 90dp item on the primary colour
     * with a white, size-18, localized title.
     */
    private void addEditMenuItem(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
        openItem.setBackground(new ColorDrawable(AppUtils.primaryColor));
        openItem.setWidth(AppHelper.dpToPx(90));
        openItem.setTitle(LanguageManager.getString(decode(-355923774034540L)));
        openItem.setTitleColor(Color.WHITE);
        openItem.setTitleSize(18);
        menu.addMenuItem(openItem);
    }

    /**
     * Same look and size as the edit item, differing only in the localized title; the menu creator
     * uses it for TYPE_READ rows.
     */
    private void addDeleteMenuItem(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
        openItem.setBackground(new ColorDrawable(AppUtils.primaryColor));
        openItem.setWidth(AppHelper.dpToPx(90));
        openItem.setTitle(LanguageManager.getString(decode(-355807809917548L)));
        openItem.setTitleColor(Color.WHITE);
        openItem.setTitleSize(18);
        menu.addMenuItem(openItem);
    }

    /**
     * The type is stored as a Serializable argument so that controller.restoreState can read it
     * from getArguments in onCreateView; a null type is stored as given.
     */
    public static AlertsFragment newInstance(Integer type) {
        AlertsFragment fragment = new AlertsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(decode(-355910889132652L), type);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Result callback for launchIntent; only result code 1555 shows a dialog, and every other code
     * is ignored.
     */
    private void handleDialogResult(ActivityResult result) {
        if (result.getResultCode() == 1555) {
            DialogUtils.showSimpleDialog((BaseActivity)getActivity(), LanguageManager.getString(decode(-354875802014316L)),
                    LanguageManager.getString(decode(-354845737243244L)));
        }
    }

    /**
     * Result callback for launchForResult; codes 105, 108 and 1555 each show a different dialog,
     * and any other code does nothing.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == 105) {
            // Fallback texts, used when the returned intent carries no extras.
            String message = decode(-354295981429356L);
            String title = decode(-354300276396652L);

            // When extras exist, both values are replaced, and a missing key yields null; the
            // empty checks below then supply localized defaults. For example, extras holding only
            // a title give that title with the default message.
            if (result.getData() != null && result.getData().getExtras() != null) {
                message = result.getData().getExtras().getString(decode(-354287391494764L));
                title = result.getData().getExtras().getString(decode(-354253031756396L));
            }

            if (TextUtils.isEmpty(message)) {
                message = LanguageManager.getString(decode(-354244441821804L));
            }
            if (TextUtils.isEmpty(title)) {
                title = LanguageManager.getString(decode(-354162837443180L));
            }

            // No click listener is passed, so the single button only dismisses the dialog.
            DialogUtils.showActionDialog((BaseActivity) getActivity(), title, message,
                    LanguageManager.getString(decode(-354094117966444L)), AppUtils.primaryColor, null);
        } else if (result.getResultCode() == 108) {
            DialogUtils.showSimpleDialog((BaseActivity) getActivity(), LanguageManager.getString(decode(-354072643129964L)),
                    LanguageManager.getString(decode(-355073370509932L)));
        } else if (result.getResultCode() == 1555) {
            DialogUtils.showSimpleDialog((BaseActivity) getActivity(), LanguageManager.getString(decode(-354953111425644L)),
                    LanguageManager.getString(decode(-354957406392940L)));
        }
    }

    @Override
    public void createFooterBinding() {
        if (getContext() != null) {
            // The system service is looked up by a key string and cast, so the null check guards
            // against a context that does not provide it.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(decode(-355734795473516L));
            if (inflater != null) {
                footerBinding = FooterBinding.inflate(inflater);
            }
        }
    }

    @Override
    public void setupListeners() {
        // Both list callbacks forward only the positions and the menu index to the controller.
        binding.listView.setOnMenuItemClickListener((groupPosition, childPosition, menu, index) -> onMenuItemClick(groupPosition, childPosition, menu, index));
        binding.listView.setOnChildClickListener((listView, view, groupPosition, childPosition, id) -> onChildClick(listView, view, groupPosition, childPosition, id));
        // The list calls create once per row view type, so the choice of item depends only on
        // getViewType.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // View type TYPE_READ gets the delete item; every other type gets the edit item.
                if (menu.getViewType() == AlertsAdapter.TYPE_READ) {
                    addDeleteMenuItem(menu);
                } else addEditMenuItem(menu);
            }

            @Override
            public void destroy(SwipeMenu menu) {

            }

        };
        binding.listView.setMenuCreator(swipeMenuCreator);
        // The refresh spinner cycles through these three colours in order.
        binding.swipeRefreshLayout.setColorSchemeColors(AppUtils.primaryColor,
                AppUtils.accentColor,
                AppUtils.highlightColor);

        // Pull-to-refresh goes straight to the controller, the same path as the public onRefresh.
        binding.swipeRefreshLayout.setOnRefreshListener(controller::onRefresh);

    }

    @Override
    public void showLoadingMessage(String message) {
        // The message is set before the dialog is shown, so the dialog opens with it.
        setLoadingMessage(message);
        showLoadingDialog();
    }

    @Override
    public void errorService(HappyException error) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).handleException(error);
        }
    }

    /**
     * Clears both the loading dialog and the pull-to-refresh spinner, so it ends either loading
     * path.
     */
    @Override
    public void finishLoading() {
        hideLoadingDialog();
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAlertsBinding.inflate(inflater, container, false);

        View view = binding.getRoot();
        // The binding is inflated first and the view is attached before restoreState, init and
        // onStart, so the controller already has its view and list when those run.
        controller.attachView(this);
        controller.restoreState(getArguments());
        controller.init();
        controller.onStart();

        return view;
    }

    @Override
    public void showEmptyState() {
        // An existing EmptyView is reused, so repeated calls only update its message instead of
        // stacking views.
        EmptyView emptyView = findEmptyView(binding.getRoot());

        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // Index 1 inserts it directly after the root's first child.
            binding.getRoot().addView(emptyView, 1);
        }

        // Controller mode 1 selects one localized message, and any other mode selects the other.
        String emptyMessage = controller.getMode() == 1 ?
                LanguageManager.getString(decode(-354497844892268L)) : LanguageManager.getString(decode(-354420535480940L));
        emptyView.setMessage(emptyMessage, R.drawable.wow_icon_empty_state_alerts);
    }

    @Override
    public void showFooter(boolean show) {
        // Showing makes the delete button visible and appends the footer; hiding uses INVISIBLE,
        // which keeps the button's layout space.
        if (show) {
            binding.actionButton.setVisibility(View.VISIBLE);
            // The click listener is set again on every show and opens the delete confirmation.
            binding.actionButton.setClickListener(v->onDeleteClick(v));
            if (footerBinding != null) {
                binding.listView.addFooterView(footerBinding.getRoot());
            }
        }
        else {
            binding.actionButton.setVisibility(View.INVISIBLE);
            if (footerBinding != null) {
                binding.listView.removeFooterView(footerBinding.getRoot());
            }
        }
    }

    /**
     * Custom fade in and out is used only when the launch is modal and a context exists; otherwise
     * the options stay null and the default transition applies.
     */
    @Override
    public void launchIntent(Intent intent, boolean isModal) {
        ActivityOptionsCompat compat = null;
        if (isModal && getContext() != null) {
            compat = ActivityOptionsCompat.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Results of these launches go to handleDialogResult, not handleActivityResult.
        resultLauncher.launch(intent, result -> handleDialogResult(result), compat);
    }

    @Override
    public void setupDeleteButton() {
        binding.actionButton.setColorButton(AppUtils.primaryColor);
        binding.actionButton.setText(LanguageManager.getString(decode(-354566564369004L)));
    }

    /**
     * Confirmation dialog whose positive callback runs onDeleteConfirmed, which calls
     * controller.delete.
     */
    private void showDeleteDialog() {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), decode(-354832852341356L), LanguageManager.getString(decode(-354819967439468L)), LanguageManager.getString(decode(-354738363060844L)),
                LanguageManager.getString(decode(-354699708355180L)), (dialog, which) -> onDeleteConfirmed(dialog, which));
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        controller.delete();
    }

    /**
     * Always returns false after notifying the controller.
     */
    private boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
        controller.onMenuItemClick(groupPosition, childPosition, index);
        return false;
    }

    /**
     * Always returns false after passing the group and child positions to the controller.
     */
    private boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        controller.onChildClick(groupPosition, childPosition);
        return false;
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Must be called before the controller triggers loadData or getSelectedTab.
     */
    public void setPresenter(AlertsTabsView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void launchForResult(Intent intent) {
        resultLauncher.launch(intent, result -> handleActivityResult(result));
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void expandGroups(int groupCount) {
        // Expands groups 0 to groupCount - 1; for example, 3 expands groups 0, 1 and 2, and zero
        // or a negative count expands none.
        for (int i = 0; i < groupCount; i++) {
            binding.listView.expandGroup(i);
        }
    }

    @Override
    public int getSelectedTab() {
        return presenter.getSelectedTab();
    }

    @Override
    public void setAdapter(AlertsAdapter adapter) {
        binding.listView.setAdapter(adapter);
    }

    public void onRefresh() {
        controller.onRefresh();
    }

    public void onLoadMore() {
        controller.onLoadMore();
    }

    @Override
    public void hideEmptyState() {
        // Removes the empty view that showEmptyState added to the same root.
        removeEmptyView(binding.getRoot());
    }
}
