/*
 * Builds the dashboard's list of tappable tiles from an ExpensesSettings object and keeps one
 * MessageAdapter supplied with them. The constructor creates a DashboardRepository and registers
 * itself with it. start uses the value loadDashboard returns at once, while newer data arrives
 * through showDashboard when the repository's request answers. Both paths end in updateList. Each
 * tile's click handler asks the view to open either expenses or settlements at tab 0 or 1. Loading
 * messages, errors and the end of loading are passed straight to the view.
 */
package app.dashboard;

import app.adapters.MessageAdapter;

import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.items.DashboardItem;

import app.model.ExpensesSettings;
import strings.StringDecoder;

import java.util.ArrayList;

import app.util.LanguageManager;

public class DashboardPresenterImpl implements DashboardPresenter {

    private final DashboardView view;
    private final DashboardModel model;
    private MessageAdapter adapter;
    /**
     * Latest settings on display; while null, buildItems returns an empty list.
     */
    private ExpensesSettings dashboard;

    public DashboardPresenterImpl(DashboardView view) {
        this.view = view;
        // The repository checks for a null presenter in every callback, so without this call its
        // request results and errors would be dropped.
        this.model = new DashboardRepository(view.getContext());
        this.model.setPresenter(this);
    }

    @Override
    public void start() {
        // Gets the cached settings, a blank settings object when there is no session or parsing
        // throws, or whatever the parser returned; the repository also starts a request that may
        // later call showDashboard.
        dashboard = model.loadDashboard();
        view.showContent();
        updateList();
    }

    @Override
    public void showDashboard(ExpensesSettings dashboard) {
        this.dashboard = dashboard;
        updateList();
    }

    /**
     * Needs a non-null dashboard; an id that is null or empty (TextUtils.isEmpty covers both)
     * gives the default title.
     */
    private void updateTitle() {
        if (TextUtils.isEmpty(dashboard.getCurrentSettlementId())) {
            view.showDefaultTitle();
        } else {
            view.showTitle(dashboard.getCurrentSettlementId());
        }
    }

    /**
     * The adapter is created and handed to the view only once; later calls just replace its data,
     * so the view keeps the same adapter instance.
     */
    private void updateList() {
        ArrayList<DashboardItem> items = buildItems();
        if (adapter == null) {
            adapter = new MessageAdapter(items);
            view.setAdapter(adapter);
        } else {
            adapter.setData(items);
        }
    }

    /**
     * Tiles come in a fixed order: three personal tiles when my-expenses is on, then a
     * pending-expenses tile and a pending-settlements tile, each gated by its own flag.
     */
    private ArrayList<DashboardItem> buildItems() {
        ArrayList<DashboardItem> items = new ArrayList<>();
        if (dashboard == null) {
            return items;
        }
        if (dashboard.isShowMyExpenses()) {
            items.add(new DashboardItem(
                    LanguageManager.getString(StringDecoder.decode(-272339415487084L)),
                    StringDecoder.decode(-272287875879532L),
                    R.drawable.exp_dashboard_my_expense,
                    this::onExpenseClick));
            items.add(new DashboardItem(
                    LanguageManager.getString(StringDecoder.decode(-272292170846828L)),
                    StringDecoder.decode(-272167616795244L),
                    R.drawable.exp_dashboard_my_settlements,
                    this::onCurrentSettlementClick));
            // The second and third tiles share one handler, so both open settlements at tab 0.
            items.add(new DashboardItem(
                    LanguageManager.getString(StringDecoder.decode(-272171911762540L)),
                    StringDecoder.decode(-270969320919660L),
                    R.drawable.exp_dashboard_current_settlement,
                    this::onCurrentSettlementClick));
        }
        if (dashboard.isShowExpensesManager()) {
            // A count of zero or less keeps this default subtitle; for a count of 3, the localized
            // template has its placeholder replaced with "3".
            String subtitle = StringDecoder.decode(-270990795756140L);
            int count = dashboard.getExpensesManagerCount();
            if (count > 0) {
                subtitle = AppUtils.replacePlaceholder(
                        LanguageManager.getString(StringDecoder.decode(-270995090723436L)),
                        String.valueOf(count));
            }
            items.add(new DashboardItem(
                    LanguageManager.getString(StringDecoder.decode(-270926371246700L)),
                    subtitle,
                    R.drawable.exp_dashboard_pending_expenses,
                    this::onPendingExpensesClick));
        }
        if (dashboard.isShowSettlementManager()) {
            // Same count rule as the pending-expenses tile, using the settlement manager count.
            String subtitle = StringDecoder.decode(-270801817195116L);
            int count = dashboard.getSettlementManagerCount();
            if (count > 0) {
                subtitle = AppUtils.replacePlaceholder(
                        LanguageManager.getString(StringDecoder.decode(-270806112162412L)),
                        String.valueOf(count));
            }
            items.add(new DashboardItem(
                    LanguageManager.getString(StringDecoder.decode(-270737392685676L)),
                    subtitle,
                    R.drawable.exp_dashboard_pending_settlements,
                    this::onPendingSettlementsClick));
        }
        return items;
    }

    /**
     * Personal tiles open tab 0 and pending tiles open tab 1 of the expenses or settlements
     * screen.
     */
    private void onExpenseClick(View itemView) {
        view.openExpenses(0);
    }

    private void onTitleClick(View itemView) {
        updateTitle();
    }

    private void onCurrentSettlementClick(View itemView) {
        view.openSettlements(0);
    }

    private void onPendingExpensesClick(View itemView) {
        view.openExpenses(1);
    }

    private void onPendingSettlementsClick(View itemView) {
        view.openSettlements(1);
    }

    @Override
    public void showLoading(String message) {
        view.showToast(message);
    }

    @Override
    public void refresh() {
        // Only starts the repository's load; the returned settings are not used here, so the list
        // changes only if the request's callback calls showDashboard.
        model.loadDashboard();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
