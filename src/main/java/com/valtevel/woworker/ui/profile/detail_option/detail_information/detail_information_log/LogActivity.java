/*
 * Lists a user's log entries in a RecyclerView, while a UserLogPresenterImpl does the loading and
 * calls back through UserLogView. onCreate inflates the layout, themes the toolbar, creates the
 * presenter, passes it the intent extras and then asks it to load. setupLayoutManager and
 * showAdapter are the view methods that put the list in place.
 */
package com.valtevel.woworker.ui.profile.detail_option.detail_information.detail_information_log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import app.userlog.UserLogAdapter;
import app.userlog.UserLogPresenter;
import app.userlog.UserLogPresenterImpl;
import app.userlog.UserLogView;

import app.util.LanguageManager;

import strings.StringDecoder;

import databinding.ActivityLogBinding;

public class LogActivity extends BaseActivity implements UserLogView {

    private ActivityLogBinding binding;

    private UserLogPresenter presenter;

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        // The message appears in a modal progress dialog that finishLoading dismisses.
        showModalProgressDialog();
    }

    private void setupToolbar(String title) {
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_back);
        // The arrow is tinted white before it becomes the up indicator.
        backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the title, colours and status bar reset are all skipped.
        if (actionBar != null) {
            // Customize back arrow color
            actionBar.setHomeAsUpIndicator(backArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            binding.toolbar.setTitle(title);
            binding.toolbar.setTitleTextColor(Color.WHITE);
            binding.toolbar.setBackgroundColor(getResources().getColor(R.color.profile_personal_data_1));
            resetStatusBarColor();
        }
    }

    @Override
    public void setupLayoutManager() {
        // The RecyclerView shows nothing until showAdapter supplies an adapter.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayout);
    }

    @Override
    public void showAdapter(UserLogAdapter adapter) {
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setupToolbar(LanguageManager.getString(StringDecoder.decode(-322603417752172L)));

        presenter = new UserLogPresenterImpl(this);
        if (getIntent() != null) {
            // getExtras may be null when the intent has no extras, and restoreState receives it
            // unchanged.
            presenter.restoreState(getIntent().getExtras());
        }

        // Loading runs after restoreState, so it sees whatever state the extras supplied.
        presenter.loadLogs();

    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // This returns the application context, not this activity.
        return getApplicationContext();
    }
}
