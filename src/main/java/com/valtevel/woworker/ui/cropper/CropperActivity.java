/*
 * Shows a photo beneath a selectable frame inside a crop area and, when the menu action is chosen,
 * saves a snapshot of that area and finishes with result code 144. Callers launch it through
 * startForActivity or startForFragment, which pack the source uri, target width and height, and a
 * circular flag into the intent. ProfileFrameListPresenter reads that intent and calls back
 * through the ProfileFrameView methods to size the area, load the image and add frame views.
 * Touches on the overlay are replayed onto the photo view.
 */
package com.valtevel.woworker.ui.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;

import app.profileframe.ProfileFrameListPresenter;
import app.profileframe.ProfileFrameView;

import app.util.GlideHelper;
import app.util.LanguageManager;

import app.storage.ImageStorage;

import display.DisplayUtils;

import databinding.ActivityCropperBinding;

import widget.FrameItemView;

import strings.StringDecoder;

import com.apuntmedia.somapunt.R;
import com.bumptech.glide.load.engine.GlideException;
import com.valtevel.woworker.ActivityResultHelper;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import com.bumptech.glide.request.RequestOptions;

public class CropperActivity extends BaseActivity implements ProfileFrameView {

    private ProfileFrameListPresenter presenter;
    private ActivityCropperBinding binding;

    /**
     * The activity is cast to BaseActivity to reach launchForResult, so passing any other Activity
     * throws ClassCastException; the callback receives the ActivityResult.
     */
    public static void startForActivity(Activity activity, Uri uri, int widthPx,
                                        int heightPx, boolean isCircular, ActivityResultHelper.ResultCallback<ActivityResult> callback) {
        final Intent intent = new Intent(activity, CropperActivity.class);
        intent.putExtra(StringDecoder.decode(-509086602777196L), uri);
        intent.putExtra(StringDecoder.decode(-509103782646380L), widthPx);
        intent.putExtra(StringDecoder.decode(-510121689895532L), heightPx);
        intent.putExtra(StringDecoder.decode(-510091625124460L), isCircular);
        ((BaseActivity)activity).launchForResult(intent, callback);
    }

    public static void startForFragment(BaseFragment fragment, Uri uri, int widthPx,
                                        int heightPx, boolean isCircular, ActivityResultHelper.ResultCallback<ActivityResult> callback) {
        final Intent intent = new Intent(fragment.getContext(), CropperActivity.class);
        intent.putExtra(StringDecoder.decode(-510018610680428L), uri);
        intent.putExtra(StringDecoder.decode(-510035790549612L), widthPx);
        intent.putExtra(StringDecoder.decode(-509937006301804L), heightPx);
        intent.putExtra(StringDecoder.decode(-509924121399916L), isCircular);
        fragment.launchForResult(intent, callback);
    }

    @Override
    public void setFrameSize(int frameWidth, int frameHeight) {
        // Width is 95% of the screen, with the multiplication done first to keep integer
        // precision: on a 1080 px screen, 1080*95/100 = 1026, while 1080/100*95 would give 950.
        // Height comes from AppUtils.scaleProportionally for that width and the frame's
        // dimensions.
        final int maxWidth = DisplayUtils.getScreenWidth(this) * 95 / 100;
        final int calculatedHeight = AppUtils.scaleProportionally(maxWidth, frameWidth, frameHeight);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth, calculatedHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        binding.cropArea.setLayoutParams(params);
    }

    @Override
    public void showToast(String message) {
        // Despite the name, the message is shown in the modal progress dialog, which stays up
        // until finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void setImageUri(Uri imageUri) {
        GlideHelper.getAppRequestManager(getApplicationContext())
                .load(imageUri)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        binding.errorText.setVisibility(View.VISIBLE);
                        binding.imageOverlay.setVisibility(View.GONE);

                        // Without an exception, the error text falls back to the model's string
                        // form, which here is the uri passed to load.
                        String message = model.toString();
                        if (e != null) {
                            message = StringDecoder.decode(-503279806993004L) + e.getMessage();
                        }

                        binding.errorText.setText(message);

                        // Returning false in both listeners lets Glide carry on with its normal
                        // handling of the target, so the placeholder, error or loaded drawable is
                        // still set.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        binding.errorText.setVisibility(View.GONE);
                        binding.imageOverlay.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                .into(binding.photoImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCropperBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        presenter = new ProfileFrameListPresenter(this, getIntent());
        // The drawing cache is built up front because the save action reads it with
        // getDrawingCache.
        binding.cropArea.setDrawingCacheEnabled(true);
        binding.cropArea.buildDrawingCache();

        bindTouchListener();
        setToolbarTitleWithBackArrow((StringDecoder.decode(-509833927086700L)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_type) {
            // INVISIBLE rather than GONE hides the overlay before the snapshot while keeping its
            // place in the layout.
            binding.imageOverlay.setVisibility(View.INVISIBLE);
            new ImageStorage(this).saveImage(StringDecoder.decode(-509825337152108L), binding.cropArea.getDrawingCache());

            final Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(-509790977413740L), StringDecoder.decode(-509705078067820L));
            // Result code 144 goes back with one extra whose key and value are decoded strings;
            // the image itself was written through ImageStore just before.
            setResult(144, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);

        final MenuItem item = menu.findItem(R.id.menu_type);
        SpannableString s = new SpannableString(LanguageManager.getString(StringDecoder.decode(-509838222053996L)));
        // The span covers the whole title, from 0 to its length, tinting it with the app's primary
        // color.
        s.setSpan(new ForegroundColorSpan(AppUtils.primaryColor), 0, s.length(), 0);
        item.setTitle(s);

        return result;
    }

    private void bindTouchListener() {
        binding.touchOverlay.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    // Touches on the overlay are forwarded to the photo underneath
    private boolean onTouch(View v, MotionEvent event) {
        binding.photoImageView.dispatchTouchEvent(event);
        // Returning true claims every gesture on the overlay, so later events of the same stream
        // keep arriving here and are all replayed to the photo.
        return true;
    }

    @Override
    public ImageView getFrameImageView() {
        return binding.frameImageView;
    }

    @Override
    public void errorService(HappyException exception) {
        handleException(exception);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity, so anything that needs an activity
        // must use getActivity.
        return getApplicationContext();
    }

    @Override
    public void addFrameView(FrameItemView view) {
        binding.framesContainer.addView(view);
    }
}
