/*
 * Lists wiki categories for the user to pick from. onCreate inflates the layout, creates a
 * GrouperYWikiPresenterImpl, calls load and then sets up the toolbar, so callbacks made during
 * load come before the toolbar exists. The presenter drives the screen through the view callbacks:
 * initViews prepares the recycler view, setAdapter fills it, and showEmptyView reveals the empty
 * state. showProgress and finishLoading open and close a modal progress dialog, and errorService
 * passes failures to BaseActivity's handleException. openWiki starts WikiActivity with whatever
 * bundle the presenter built.
 */
package com.valtevel.woworker.ui.wall.wiki.grouper_ywiki;

import android.view.View;
import android.widget.Toast;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.ui.wall.wiki.WikiActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import categoryadapters.CategoryAdapter;

import bindings.ActivityGrouperYWikiBinding;
import grouper.GrouperYWikiPresenter;
import grouper.GrouperYWikiPresenterImpl;
import grouper.GrouperYWikiView;
import strings.StringDecoder;

public class GrouperYWikiActivity extends BaseActivity implements GrouperYWikiView {

    private GrouperYWikiPresenter presenter;

    private ActivityGrouperYWikiBinding binding;

    private void setupToolbar() {

        setSupportActionBar(binding.toolbar);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {

            ab.setTitle(StringDecoder.decode(-436875317629548L));

            // The back arrow is tinted in the primary colour so it matches the other screens'
            // toolbars.
            Drawable drawableUP = getResources().getDrawable(R.drawable.ic_action_back);
            drawableUP.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(drawableUP);

            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivityGrouperYWikiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new GrouperYWikiPresenterImpl(this);
        presenter.load();
        setupToolbar();
    }

    @Override
    public void showProgress(String progressMessage) {
        // The message is set before the modal dialog opens, so the dialog shows it from the start.
        setLoadingMessage(progressMessage);
        showModalProgressDialog();
    }

    @Override
    public void openWiki(Bundle bundle) {
        // The bundle's extras are copied into the Intent unchanged, so the presenter must supply
        // the extras WikiActivity reads.
        Intent intent = new Intent(this, WikiActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setAdapter(CategoryAdapter categoryAdapter) {
        binding.content.recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void showEmptyView() {
        binding.content.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        // The swipe-to-refresh gesture is turned off, so the list cannot be pulled to reload.
        binding.content.swipeRefresh.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.content.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // This returns the application context, while getActivity returns the activity itself, so
        // presenter code using getContext gets a context not tied to this screen.
        return getApplicationContext();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
