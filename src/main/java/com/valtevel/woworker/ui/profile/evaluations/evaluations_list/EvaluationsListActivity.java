/*
 * Shows evaluations as an expandable list of headers, each with its periods, and acts as the
 * screen half of a presenter/model pair. onCreate inflates the layout and installs the toolbar,
 * then builds the presenter, whose constructor themes the screen from the intent. Loading starts
 * either at once or after the shared-element enter transition ends. The presenter pushes data back
 * through setAdapter, showList, showEmpty and expandGroups. A tap on a period is routed by the
 * presenter's filter flag and the period's state, and a detail screen that returns result 141
 * triggers a reload.
 */
package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Period;
import com.valtevel.woworker.customviews.empty_view.EmptyView;
import com.valtevel.woworker.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import evaluation.ExpandableHeaderAdapter;

import ye.ActivityEvaluationsListBinding;

/**
 * Activity that shows the list of evaluation headers with periods
 *
 */

public class EvaluationsListActivity extends BaseActivity implements EvaluationsListView {
    private ActivityEvaluationsListBinding binding;
    private EvaluationsPresenter presenter;

    /**
     * Always reports the group click as handled, so tapping a header never collapses or expands it
     * and groups stay as expandGroups left them.
     */
    private static boolean allowGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }

    /**
     * Reads the tapped Period from the list's own adapter. With a filter, every tap opens the
     * detail screen. Otherwise, state 4 offers the report URL, or shows a message when the URL is
     * empty; state 5 shows a message; and any other state opens the detail screen. Returns false,
     * so the click is reported as not consumed.
     */
    private boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        ExpandableHeaderAdapter adapter = (ExpandableHeaderAdapter) expandableListView.getExpandableListAdapter();
        Period period = (Period) adapter.getChild(groupPosition, childPosition);

        if (presenter.hasFilter()) {
            openPeriodDetail(period.getId(), presenter.getEvaluationType(), presenter.hasFilter());
        } else {
            if (period.getState() == 4) {
                // Finished period: offer its report, if there is one
                if (TextUtils.isEmpty(period.getReportUrl())) {
                    showDialog(
                            StringDecoder.decode(-289510694736492L),
                            LanguageManager.getString(
                                    StringDecoder.decode(-289514989703788L)
                            )
                    );
                } else {
                    // The listener passes the period on so that openReport can read its report
                    // URL; the dialog's texts come from three localized keys.
                    DialogUtils.showConfirmDialog(
                            this,
                            StringDecoder.decode(-289394730619500L),
                            LanguageManager.getString(StringDecoder.decode(-289381845717612L)),
                            LanguageManager.getString(StringDecoder.decode(-289364665848428L)),
                            LanguageManager.getString(StringDecoder.decode(-289317421208172L)),
                            (dialog, which) -> openReport(period, dialog, which)
                    );
                }
            } else if (period.getState() == 5) {
                // State 5 never reaches the detail screen; only a message dialog is shown.
                showDialog(
                        StringDecoder.decode(-289278766502508L),
                        LanguageManager.getString(
                                StringDecoder.decode(-289283061469804L)
                        )
                );
            } else {

                openPeriodDetail(period.getId(), presenter.getEvaluationType(), presenter.hasFilter());

            }
        }

        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the toolbar and list when there is no filter, so the exit transition runs without
        // them.
        restoreToolbar();
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView, which is why this comes
        // before the binding is inflated.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        binding = ActivityEvaluationsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The action bar must be installed before the presenter is built, because the presenter's
        // constructor calls applyTheme, which reads getSupportActionBar.
        setSupportActionBar(binding.toolbar);

        // Building the presenter reads the intent right away. It may theme the screen, collapse
        // the header, or launch the detail screen for an id extra.
        presenter = new EvaluationsListPresenter(this, getIntent());

        // When this extra is present, the screen is entered through a shared-element transition,
        // so loading waits for that transition to end.
        if (getIntent().hasExtra(StringDecoder.decode(-286744735797868L))) {

            final Transition sharedTransition = getWindow().getSharedElementEnterTransition();
            sharedTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {

                    // Posting with a 1 ms delay runs the load on a later main-thread pass instead
                    // of inside the transition callback.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            this::loadData,
                            1
                    );

                    // Removing itself makes the listener one-shot, so later transitions on this
                    // window do not load again.
                    sharedTransition.removeListener(this);
                }

                private void loadData() {
                    presenter.load();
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
            });


        } else {
            //Do not wait for animation completion
            presenter.load();
        }

        binding.evaluationsList.setOnGroupClickListener(
                (expandableListView, view, groupPosition, id) -> allowGroupClick(expandableListView, view, groupPosition, id)
        );

        binding.evaluationsList.setOnChildClickListener(
                (expandableListView, view, groupPosition, childPosition, id) -> onChildClick(expandableListView, view, groupPosition, childPosition, id)
        );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same exit path as back: restore the toolbar, then
        // finish after the transition.
        if (item.getItemId() == android.R.id.home) {
            restoreToolbar();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when a filter is set. Otherwise it tints the up arrow with the app primary
     * colour, sets both collapsing-toolbar scrims to 0, and hides the toolbar and list before the
     * activity finishes.
     */
    private void restoreToolbar() {
        if (!presenter.hasFilter()) {
            ActionBar toolbar = getSupportActionBar();

            if (toolbar != null) {
                Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
                if (upArrow != null) {
                    upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    toolbar.setHomeAsUpIndicator(upArrow);
                }
            }


            binding.collapsingToolbar.setStatusBarScrimColor(0);
            binding.collapsingToolbar.setContentScrimColor(0);

            binding.toolbar.setVisibility(View.GONE);
            binding.evaluationsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void collapseHeader() {
        // Collapses the app bar and turns off nested scrolling on the content, so scrolling it
        // does not expand the header again. The presenter calls this only when a filter is
        // present.
        binding.appBarLayout.setExpanded(false);
        ViewCompat.setNestedScrollingEnabled(binding.scrollContent,  false);
    }

    /**
     * Applies the colors and title that belong to the given evaluation type
     *
     * @param evaluationType
     * @param titleFromIntent
     */
    @Override
    public void applyTheme(int evaluationType, String titleFromIntent) {

        // Type 206 selects the my-evaluations colours and title; every other value falls to the
        // other palette.
        boolean isMyEvaluations = evaluationType == 206;

        int color1, color2;
        String title;

        if (isMyEvaluations) {
            color1 = getResources().getColor(R.color.my_evaluations_1);
            color2 = getResources().getColor(R.color.my_evaluations_2);

            title = LanguageManager.getString(StringDecoder.decode(-286723260961388L));
        } else {
            color1 = getResources().getColor(R.color.other_evaluations_1);
            color2 = getResources().getColor(R.color.other_evaluations_2);

            title = LanguageManager.getString(StringDecoder.decode(-286650246517356L));
        }

        // A non-empty title from the intent overrides both defaults and is inserted into a
        // localized template through replacePlaceholder.
        if (!TextUtils.isEmpty(titleFromIntent)) {
            title = AppUtils.replacePlaceholder(
                    LanguageManager.getString(StringDecoder.decode(-286547167302252L)),
                    String.valueOf(titleFromIntent)
            );
        }

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                // Tinted white here to match the coloured header; restoreToolbar tints it back to
                // the primary colour.
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                toolbar.setHomeAsUpIndicator(upArrow);
            }

            toolbar.setDisplayShowHomeEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
        }

        // Requires the app bar background to be a GradientDrawable, or the cast throws. The
        // gradient runs from color1 at the bottom-left to color2 at the top-right.
        GradientDrawable backgroundView = (GradientDrawable) binding.appBarLayout.getBackground();
        backgroundView.setOrientation(GradientDrawable.Orientation.BL_TR);
        backgroundView.setColors(new int[]{color1, color2});

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);

        // Both scrims use color1, so the collapsed bar and the status bar take the gradient's
        // first colour.
        binding.collapsingToolbar.setStatusBarScrimColor(color1);
        binding.collapsingToolbar.setContentScrimColor(color1);

        binding.collapsingToolbar.setTitle(title);

        resetStatusBarColor();
    }

    private void openReport(Period period, DialogInterface dialogInterface, int i) {
        // Starts an activity for the decoded action, with the period's report URL parsed into the
        // intent data.
        Intent intent = new Intent(StringDecoder.decode(-289231521862252L));
        intent.setData(Uri.parse(period.getReportUrl()));
        startActivity(intent);
    }

    @Override
    public void expandGroups(int max) {
        // Expands groups 0 to max-1. The presenter passes the adapter's group count, so every
        // group starts open; a max of 0 expands nothing.
        for (int i = 0; i < max; i++) {
            binding.evaluationsList.expandGroup(i);
        }
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showList() {
        // Removes the empty view that showEmpty may have added, then shows the list again.
        removeEmptyView(binding.contentLayout);
        binding.evaluationsList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Reuses an empty view that is already in the content layout instead of adding another. A
        // new one fills the layout and is inserted at index 1, as its second child.
        EmptyView emptyView = findEmptyView(binding.contentLayout);
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            binding.contentLayout.addView(emptyView, 1);
        }
        // The message and icon are set on every call, whether the view is new or reused.
        emptyView.setMessage(
                LanguageManager.getString(
                        StringDecoder.decode(-286491332727404L)),
                R.drawable.wow_icon_empty_state_posts);

        binding.evaluationsList.setVisibility(View.GONE);

    }

    @Override
    public void setAdapter(ExpandableHeaderAdapter adapterFromPresenter) {
        binding.evaluationsList.setAdapter(adapterFromPresenter);
    }

    @Override
    public void openPeriodDetail(int id, int evaluationType, boolean hasFilter) {
        // Passes the period id, the filter flag and the evaluation type as extras. The detail
        // screen's result returns through activityLauncher to handleResult.
        Intent intent = new Intent(getContext(), DetailPeriodActivity.class);
        intent.putExtra(StringDecoder.decode(-289716853166700L), id);
        intent.putExtra(StringDecoder.decode(-289626658853484L), hasFilter);
        intent.putExtra(StringDecoder.decode(-289527874605676L), evaluationType);
        activityLauncher.launch(
                intent, result -> {
                    handleResult(result);
                }
        );
    }

    @Override
    public void showDialog(String title, String message) {
        // Skips the dialog once the activity is finishing or destroyed, because it would otherwise
        // attach to a window that is going away.
        if (!isFinishing() && !isDestroyed()) {
            DialogUtils.showMessageDialog(this, title, message);
        }

    }

    @Override
    public void showToast(String message) {
        // Shows the message in a modal progress dialog rather than a toast; finishLoading hides
        // it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        // Hands the exception to the base activity's handling.
        handleException(exception);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void handleResult(ActivityResult activityResult) {
        // Only result code 141 from the detail screen refreshes the list; any other result leaves
        // it as it is.
        if (activityResult.getResultCode() == 141) {
            presenter.reload();
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity. The model uses it for the session
        // and the database, and openPeriodDetail builds its explicit intent with it.
        return getApplicationContext();
    }
}
