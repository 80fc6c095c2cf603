/*
 * Shows one record as HTML in a WebView and handles the RecordView callbacks for a
 * RecordPresenterImpl built with this activity. onCreate creates the presenter and hands it the
 * launch extras. Every resume calls presenter.refresh, except the first resume after returning
 * from the gallery. Link taps that match either of two markers go to presenter.openUrl. Links with
 * a video extension open FullScreenImageGalleryActivity with a one-item list. Back moves through
 * the WebView history before it leaves the activity.
 */
package com.valtevel.woworker.ui.wall.wiki.record;

import android.widget.Toast;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import bm.RecordPresenter;
import bm.RecordPresenterImpl;
import bm.RecordView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import ye.RecordDetailBinding;

/**
 * Works as the RecordView for the presenter: loading, error, title and HTML callbacks arrive here
 * and are turned into dialog, toolbar and WebView calls.
 */
public class RecordDetailActivity extends BaseActivity implements RecordView {

    @Override
    public void setupWebView(){

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains(StringDecoder.decode(-437240389849708L)) ||
                        request.getUrl().toString().contains(StringDecoder.decode(-437137310634604L))) {
                    presenter.openUrl(request.getUrl().toString());
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        binding.webView.getSettings().setJavaScriptEnabled(true);

        binding.webView.setWebViewClient(new WebViewClient(){

            // On API 21 and above the WebView calls this overload. Returning true stops the
            // WebView from loading the URL itself, and returning false lets it navigate as usual.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){

                String url = request.getUrl().toString();

                // Both marker checks use plain substring matching on the full URL, so a marker
                // anywhere in the query also matches.
                if (url.contains(StringDecoder.decode(-437240389849708L)) ||
                        url.contains(StringDecoder.decode(-437137310634604L))) {
                    presenter.openUrl(url);
                    return true;
                }

                // A link that matches a marker never reaches this check, because the method has
                // already returned.
                if(AppUtils.isVideoExtension(url)){
                    openImageGallery(url);
                    return true;
                }

                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){

                if(AppUtils.isVideoExtension(url)){
                    openImageGallery(url);
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError e){
                super.onReceivedSslError(view,handler,e);
            }

        });
    }

    @Override
    public void loadHtml(String html) {
        // With a null base URL and a null history URL, the HTML loads without an origin, and
        // relative links in it cannot resolve against a server.
        binding.webView.loadDataWithBaseURL(null, html, StringDecoder.decode(-435573942538860L), StringDecoder.decode(-435530992865900L), null);
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public void setTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    /**
     * Created in onCreate before any WebView or toolbar setup, so the callbacks above assume it is
     * already set.
     */
    private RecordPresenter presenter;

    private void setupToolbar() {

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Drawable arrowLeft = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );
            if (arrowLeft != null) {
                // change the color of back button
                arrowLeft.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(arrowLeft);
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {

        // Each back press moves one page back while the WebView has history. Only when there is no
        // history does the default behaviour finish the activity.
        if(binding.webView.canGoBack()){
            binding.webView.goBack();
        }
        else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow finishes at once and skips the WebView history, unlike the back
        // key.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity; callers that need an Activity use
        // getActivity.
        return getApplicationContext();
    }

    private RecordDetailBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecordDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new RecordPresenterImpl(this);
        // getExtras may be null when the intent has no extras, and the presenter receives that
        // null as it is.
        if (getIntent() != null) presenter.restoreState(getIntent().getExtras());
        setupToolbar();
    }

    /**
     * Starts true, so the first onResume after onCreate also refreshes. openImageGallery clears
     * it, which skips exactly one refresh when the gallery closes; the else branch then sets it
     * back so later resumes refresh again.
     */
    private boolean reloadOnResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) presenter.refresh();
        else reloadOnResume = true;
    }

    protected void openImageGallery(String url){
        reloadOnResume = false;

        ArrayList<MultimediaFile> imageList = new ArrayList<>();
        // The URL is wrapped as the single MultimediaFile, named by AppUtils.getFileBaseName, with
        // the flag argument passed as true.
        MultimediaFile multimediaFile = new MultimediaFile(url, AppUtils.getFileBaseName(url), true);

        imageList.add(multimediaFile);
        Intent intent = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
        intent.putExtra(StringDecoder.decode(-435505223062124L), imageList);
        // Index 0 points the gallery at the only item in the list.
        intent.putExtra(StringDecoder.decode(-435466568356460L), 0);
        intent.putExtra(StringDecoder.decode(-436501655474796L), StringDecoder.decode(-436467295736428L));
        startActivity(intent);
    }


    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
