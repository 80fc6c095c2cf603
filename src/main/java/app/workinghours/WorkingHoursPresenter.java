/*
 * Mediates between WorkingHoursFragment and a WorkingHoursRepository. The constructor creates the
 * repository, registers itself as its view, starts the load and adds the first tab. When the
 * repository delivers WorkingHours, showWorkingHours stores them, persists their config, adds
 * daily and weekly tabs unless the config hides them, and builds the pager adapter the first time.
 * refresh later reloads the stored config into every page. Loading and error callbacks are
 * forwarded to the fragment.
 */
package app.workinghours;

import androidx.fragment.app.Fragment;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.ui.working_hours.wh_detail.wh_detail_fragment.WorkingHoursDetailFragment;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.WorkingHours;

import app.util.LanguageManager;

import strings.StringDecoder;

public class WorkingHoursPresenter implements WorkingHoursView, WorkingHoursRefreshListener {
    private final WorkingHoursFragment fragment;
    private final WorkingHoursDataSource model;
    private WorkingHoursPagerAdapter pagerAdapter;
    private WorkingHours workingHours;
    private WorkingHoursConfig settings;
    /**
     * Passed unchanged to each WorkingHoursDetailFragment.
     */
    private app.workinghours3.WorkingHoursView user;

    public WorkingHoursPresenter(WorkingHoursFragment fragment, app.workinghours3.WorkingHoursView user) {
        this.fragment = fragment;
        this.user= user;
        model = new WorkingHoursRepository(fragment.getContext());
        // Must precede loadConfig; the repository drops its loading and result callbacks while its
        // view is null.
        model.setView(this);
        model.loadConfig();
        // Added selected, because the fragment selects tab 0 right after constructing this
        // presenter.
        fragment.addTab(0, LanguageManager.getString(StringDecoder.decode(-345323794748012L)), true);
    }

    @Override
    public void showWorkingHours(WorkingHours workingHours) {
        // A null result leaves existing state and tabs unchanged.
        if (workingHours != null) {
            this.workingHours = workingHours;
            this.fragment.setReminderHidden(workingHours.getConfig().isHideReminderWorkingHours());
            // Stores true only when introduction equals 1, anything else stores false.
            SecurePrefs.putBoolean(fragment.getActivity(), StringDecoder.decode(-346260097618540L), workingHours.getIntroduction() == 1);
            settings = workingHours.getConfig();
            // Persisting the config lets refresh read it back through model.getConfig().
            model.saveConfig(workingHours.getConfig());
            updateTabs();
        }
    }

    @Override
    public void setWorkingHours(WorkingHours workingHours) {
        // Replaces the held object without rebuilding tabs; the next refresh pushes it to the
        // pages.
        this.workingHours = workingHours;
    }

    private void setupTabs() {
        // The child FragmentManager needs an attached fragment; if not added, pagerAdapter stays
        // null and the next result tries again.
        if (fragment.isAdded()) {
            pagerAdapter = new WorkingHoursPagerAdapter(fragment.getChildFragmentManager());
            // The first page is always present and is created with true as its third argument; the
            // daily and weekly pages get false.
            pagerAdapter.addPage(WorkingHoursDetailFragment.newInstance(LanguageManager.getString(StringDecoder.decode(-345340974617196L)), 0, true, workingHours, this.user, this), LanguageManager.getString(StringDecoder.decode(-345289435009644L)));

            if (!workingHours.getConfig().isHideDaily()) {
                pagerAdapter.addPage(WorkingHoursDetailFragment.newInstance(LanguageManager.getString(StringDecoder.decode(-345306614878828L)), 1, false, workingHours, this.user, this), LanguageManager.getString(StringDecoder.decode(-345280845075052L)));
            }
            if (!workingHours.getConfig().isHideWeekly()) {
                pagerAdapter.addPage(WorkingHoursDetailFragment.newInstance(LanguageManager.getString(StringDecoder.decode(-346320227160684L)), 2, false, workingHours, this.user, this), LanguageManager.getString(StringDecoder.decode(-346281572455020L)));
            }
            fragment.setTabsAdapter(pagerAdapter);
        }
    }

    private void updateTabs() {
        if (!workingHours.getConfig().isHideDaily()) {
            fragment.addTab(1, LanguageManager.getString(StringDecoder.decode(-346174198272620L)), false);
        }
        if (!workingHours.getConfig().isHideWeekly()) {
            fragment.addTab(2, LanguageManager.getString(StringDecoder.decode(-346114068730476L)), false);
        }
        // The first result builds the adapter; later results only notify it, since addTab already
        // skips existing tabs.
        if (pagerAdapter == null) {
            setupTabs();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Before any data has arrived there are no pages to update and workingHours may still be
        // null.
        if (pagerAdapter != null) {
            // Replaces the config with the one most recently saved by saveConfig, so changes
            // stored elsewhere take effect.
            workingHours.setConfig(model.getConfig());
            // Every page was created in setupTabs as a WorkingHoursDetailFragment, which the cast
            // relies on.
            for (Fragment f : pagerAdapter.getFragments()) {
                ((WorkingHoursDetailFragment) f).updateResult(workingHours);
            }
        }
    }

    @Override
    public void errorService(HappyException error) {
        fragment.errorService(error);
    }

    @Override
    public void finishLoading() {
        fragment.finishLoading();
    }

    @Override
    public void startLoading(String text, boolean showText) {
        // showText is not forwarded; the fragment always shows the text in its loading dialog.
        fragment.showToast(text);
    }
}
