/*
 * Mediates between an AlertsView and the AlertsDataLoader it creates, and registers itself as that
 * loader's listener so network results and errors come back through updateAlerts and errorService.
 * It keeps two separate values. tabIndex is set by TabLayout selection, and selectedTab is the
 * ordering option restored from and saved to storage. Received alerts are kept for openDetail and
 * decide whether the filter button shows.
 */
package app.alerts.ui;

import android.os.Bundle;
import android.view.View;

import app.model.AppStartupData;
import app.popup.PopupItem;
import app.util.LanguageManager;
import app.whatsup.ResultListener;
import app.whatsup.WhatsupChecker;
import popupoption.PopupOptionType;

import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

public class AlertsPresenterImpl implements AlertsPresenter {

    private final AlertsView view;
    private final AlertsDataSource dataSource;
    /**
     * Index from the selected tab's tag; it is read when a new list fragment is built.
     */
    private int tabIndex = 0;
    /**
     * Cleared after the first fetchOnce so later calls do not refetch.
     */
    private boolean firstLoad = true;
    /**
     * Null until cached or fetched alerts arrive; passed as it is to openDetail.
     */
    private AppStartupData alerts;
    /**
     * Ordering option; it stays 1 until initialize loads the saved value.
     */
    private int selectedTab = 1;

    public AlertsPresenterImpl(AlertsView view) {
        this.view = view;
        this.dataSource = new AlertsDataLoader(view.getActivity());
        dataSource.setListener(this);
    }

    private void applyAlerts(AppStartupData data) {
        alerts = data;
        // The filter button shows only when WhatsupChecker finds content in the data.
        boolean hasContent = new WhatsupChecker(view.getContext()).hasContent(data);
        view.setFilterVisible(hasContent);
    }

    private void selectTab(int tab) {
        // Persisted before the field is updated and the view asked to load more, so a later
        // getSelectedTab returns the new option and the choice survives restarts.
        dataSource.saveTab(tab);
        selectedTab = tab;
        view.updateNotifications();
    }

    @Override
    public void initialize() {
        // The saved option is read first. configureTabs runs before showTabs so the selection
        // listener exists when showTabs selects the first tab.
        selectedTab = dataSource.getSavedTab();
        view.configureTabs();
        view.showTabs();
    }

    @Override
    public void loadAlerts() {
        AppStartupData cached = dataSource.loadCachedAlerts();
        // With no user or an unparsable cache, nothing changes and the filter button keeps its
        // state.
        if (cached != null) {
            applyAlerts(cached);
        }
    }

    @Override
    public void fetchOnce() {
        if (firstLoad) {
            // firstLoad is cleared right after the request starts; results arrive later through
            // updateAlerts or errorService.
            dataSource.fetchAlerts();
            firstLoad = false;
        }
    }

    @Override
    public void showOptions(View anchor) {
        ArrayList<PopupItem> options = new ArrayList<>();

        // Group ordering maps to option 1 and default ordering to option 2, through the two
        // handlers below.
        options.add(new PopupItem(
                new PopupOption(PopupOptionType.OPTION_ORDER_GROUP, LanguageManager.getString(StringDecoder.decode(-369160863240812L)), StringDecoder.decode(-369087848796780L), StringDecoder.decode(-369092143764076L), AppUtils.primaryColor),
                PopupOptionType.OPTION_ORDER_GROUP, null, this::onGroupOptionSelected));

        options.add(new PopupItem(
                new PopupOption(PopupOptionType.OPTION_DEFAULT, LanguageManager.getString(StringDecoder.decode(-369079258862188L)), StringDecoder.decode(-369019129320044L), StringDecoder.decode(-369023424287340L), AppUtils.primaryColor),
                PopupOptionType.OPTION_DEFAULT, null, this::onDefaultOptionSelected));

        view.showPopup(options, anchor);
    }

    @Override
    public void openDetail() {
        // The host activity must implement ResultListener. The alerts may still be null if none
        // have loaded.
        new WhatsupChecker(view.getContext()).showWhatsup(alerts, (ResultListener) view.getActivity());
    }

    private void onGroupOptionSelected(Bundle bundle) {
        selectTab(1);
    }

    private void onDefaultOptionSelected(Bundle bundle) {
        selectTab(2);
    }

    @Override
    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void updateAlerts(AppStartupData data) {
        applyAlerts(data);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }
}
