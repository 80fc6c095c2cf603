/*
 * Opens one document through DocumentViewModel, which reads its state from the intent extras,
 * gives the action bar its title and then loads the document. Through the DocumentScreen callbacks
 * the screen opens the file handed back in showFile, hides the progress bar when loading ends and
 * passes service errors to the shared exception handling. When the screen is destroyed, the view
 * model is asked to delete the downloaded copy.
 */
package com.valtevel.woworker.ui.wall.documentary_area.detail_document;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.apuntmedia.somapunt.databinding.ActivityDetailDocumentBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.document2.DocumentScreen;
import app.document2.DocumentView;
import app.document2.DocumentViewModel;
import app.util.AppHelper;

/**
 * Detail of one document: the extras go to DocumentViewModel, which downloads the document (or
 * takes the file it was given) and hands its file back to be opened.
 */
public class DetailDocumentActivity extends BaseActivity implements DocumentScreen {
    private ActivityDetailDocumentBinding binding;
    private DocumentView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDetailDocumentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new DocumentViewModel(this);
        // Must run before getTitle and loadDocument, since both read the state it restores from
        // the extras.
        presenter.restoreState(getIntent().getExtras());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(presenter.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Called last, once the toolbar is set up; the result comes back through showFile, or
        // through finishLoading and errorService.
        presenter.loadDocument();
    }

    @Override
    protected void onDestroy() {
        // The downloaded copy is removed once the screen is left.
        if (presenter != null) {
            presenter.deleteDownload();
        }
        super.onDestroy();
    }

    @Override
    public void showFile(Uri uri) {
        binding.progressBar.setVisibility(View.GONE);
        // The Uri's string form goes in as the file's location, beside the Uri itself.
        AppHelper.openFile(this, uri.toString(), uri);
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishLoading() {
        // Only hides the progress bar; errors reach the user through errorService instead.
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
