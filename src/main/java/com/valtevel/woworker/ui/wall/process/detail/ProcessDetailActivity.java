/*
 * Shows one process's steps in a list. onCreate sets up the list and the toolbar, then gives the
 * intent extras to ProcessPresenter. The presenter fills the list through setAdapter and drives
 * the progress bar, the modal progress dialog and the step status dialogs through the
 * ProcessScreen methods. Step screens that the presenter builds come back through startIntent and
 * are launched for a result, and each result triggers a new loadContent.
 */
package com.valtevel.woworker.ui.wall.process.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.process.detail.ProcessAdapter;
import app.process.detail.ProcessPresenter;
import app.process.detail.ProcessScreen;
import app.process.detail.ProcessView;

import databinding.ProcessDetailBinding;

/**
 * Screen of one process: its steps in a list, driven by ProcessPresenter. The process (or its id)
 * comes in the extras, which the presenter reads as its state; the steps reload on each resume, so
 * a step screen that was opened leaves the list up to date.
 */
public class ProcessDetailActivity extends BaseActivity implements ProcessScreen {

    private ProcessDetailBinding binding;

    /**
     * Typed as the ProcessView interface, so this screen only reaches ProcessPresenter through
     * restoreState and loadContent.
     */
    private ProcessView presenter;

    /**
     * Reloads the steps whatever the step screen returned; the result code and data are not read.
     */
    private void onStepResult(ActivityResult result) {
        presenter.loadContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProcessDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The layout manager is set before any adapter arrives, so the list can lay out rows as
        // soon as setAdapter is called.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.tickets_process));
            // The back arrow is tinted white with SRC_ATOP; if the drawable is not found, the
            // default up indicator stays.
            Drawable back = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (back != null) {
                back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(back);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        presenter = new ProcessPresenter(this);
        // getExtras can return null, and that value is passed on unchanged.
        presenter.restoreState(getIntent().getExtras());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call is the first load as well.
        presenter.loadContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setAdapter(ProcessAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void startIntent(Intent intent) {
        // A null intent from the presenter is ignored, so no step screen opens.
        if (intent != null) {
            activityLauncher.launch(intent, this::onStepResult);
        }
    }

    @Override
    public void showLoading() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        // Clears both loading indicators, the inline bar from showLoading and the modal dialog
        // from showToast, whichever one is showing.
        binding.progressBar.setVisibility(View.GONE);
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // The message goes into the modal progress dialog rather than a toast, and it stays up
        // until finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    /**
     * Tells the status of one step: its name, the status text and the status icon.
     */
    @Override
    public void setActionStatus(String name, String status, int icon) {
        // The accept button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(icon)
                .setTitle(name)
                .setMessage(status)
                .setPositiveButton(getString(R.string.tickets_accept), null)
                .show();
    }
}
