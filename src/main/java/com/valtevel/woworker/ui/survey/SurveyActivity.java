/*
 * Hosts one survey in a fragment and passes user actions to a SurveyPresenterImpl, which calls
 * back through the SurveyView methods. onCreate hands the launch extras to the presenter and sets
 * up the toolbar before calling start(), so both are in place before the presenter asks for the
 * fragment or a title. The back key and the toolbar up arrow share one path: the presenter either
 * lets the screen close and is then told to exit, or is asked to confirm the exit. Reminder
 * choices from a dialog reach the presenter as delays in milliseconds.
 */
package com.valtevel.woworker.ui.survey;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import surveys.SurveyPresenter;
import surveys.SurveyPresenterImpl;
import surveys.SurveyView;

import app.wall2.SurveyDetailFragment;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import com.valtevel.woworker.utils.AppUtils;

import databinding.ActivityNotificationsBinding;

import strings.StringDecoder;

public class SurveyActivity extends BaseActivity implements SurveyView {
    private ActivityNotificationsBinding binding;
    private SurveyPresenter presenter;


    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        // The message is set before the modal dialog opens so the dialog shows it; finishLoading
        // hides the dialog again.
        showModalProgressDialog();
    }


    @Override
    public void onBackPressed() {
        // When back is allowed, super closes the screen first and exit runs afterwards; otherwise
        // the screen stays open.
        if (presenter.canGoBack()) {
            super.onBackPressed();
            presenter.exit();
        } else {
            presenter.confirmExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new SurveyPresenterImpl(this);


        // Extras may still be null here; handleExtras receives them as they are.
        if (getIntent() != null) {
            presenter.handleExtras(getIntent().getExtras());
        }

        setupToolbar();
        // start runs after setupToolbar, so a title set through setSurveyTitle lands on the
        // configured action bar.
        presenter.start();
    }

    private void setupToolbar() {
        // Must come before getSupportActionBar, which reads the toolbar set here.
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-363461441639020L)));
            Drawable up = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (up != null) {
                up.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(up);
            }
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Zero elevation removes the shadow under the toolbar.
            actionBar.setElevation(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the same back logic as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showSurveyFragment(String surveyId, boolean fromNotification, String typePush, String applicationId) {
        SurveyDetailFragment fragment = SurveyDetailFragment.newInstance(surveyId, fromNotification, typePush, applicationId);
        // replace drops any fragment already in the container, so a second call swaps the survey
        // rather than stacking it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setSurveyTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void onRemindNow(View btn) {
        presenter.remindNow();
    }

    private void onRemind15Min(View btn) {
        // 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
        presenter.remindLater(15 * 60 * 1000);
    }

    private void onRemind1Hour(View btn) {
        // 60 * 60 * 1000 = 3600000 ms, which is one hour.
        presenter.remindLater(60 * 60 * 1000);
    }


    public void setOptions(boolean fullscreen, boolean hasReminder) {
        presenter.applyOptions(fullscreen, hasReminder);
    }

    @Override
    public void showReminderDialog(String message) {
        SurveyActivity activity = this;
        // The three callbacks map, in order, to remind now, remind in 15 minutes and remind in one
        // hour.
        DialogUtils.showReminderOptions(this, message,
                view -> activity.onRemindNow(view),
                view -> activity.onRemind15Min(view),
                view -> activity.onRemind1Hour(view));
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
