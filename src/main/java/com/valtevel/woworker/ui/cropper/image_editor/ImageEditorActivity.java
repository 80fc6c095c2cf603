/*
 * Edits one image before saving: it reads the picture both as a Bitmap and into a CropImageView,
 * lets the user rotate it and tune brightness and contrast, then crops, bakes the adjustments into
 * the crop and writes it to a new media entry. ImageEditorPresenter drives the flow: onCreate
 * passes the intent extras to restoreState, and start calls back into the view to load, bind
 * buttons and create the ImageProcessor before setting up the seek bars that use it. Saving runs
 * presenter.openCropImage, loadCropImage, the crop callback and the save callback, then finishes
 * through returnResult with the uri and position.
 */
package com.valtevel.woworker.ui.cropper.image_editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.LanguageManager;
import app.util.Logger;

import app.storage.ImageStore;

import databinding.ActivityImageEditorBinding;

import dialogs.DialogUtils;

import imageeditor.ImageEditorPresenterContract;
import imageeditor.ImageEditorView;
import imageeditor.ImageProcessor;

import strings.StringDecoder;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

public class ImageEditorActivity extends BaseActivity implements ImageEditorView {

    private ActivityImageEditorBinding binding;
    private ImageEditorPresenterContract presenter;

    private Bitmap bitmap;
    private ImageProcessor imageProcessor;

    @Override
    public void setupBrightnessSeekBar() {
        binding.brightnessSeekBar.getProgressDrawable().setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.brightnessSeekBar.getThumb().setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void setupContrastSeekBar() {
        binding.contrastSeekBar.getProgressDrawable().setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.contrastSeekBar.getThumb().setColorFilter(AppUtils.primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        binding.contrastSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both bars are read on any change, so one listener serves both. Brightness is
            // progress minus 255 and contrast is progress over 255: 255 gives 0 and 1.0, 300 gives
            // +45, and 510 gives a contrast of 2.0.
            imageProcessor.setBrightnessContrast(binding.brightnessSeekBar.getProgress() - 255, binding.contrastSeekBar.getProgress() / 255f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    @Override
    public void startProcessing() {
        // The processor is built on the bitmap read in loadImage, which is why start loads first;
        // if getBitmap threw, that field is still null here.
        imageProcessor = new ImageProcessor(binding.cropImageView, bitmap);
        imageProcessor.start();
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            Logger.log(StringDecoder.decode(-508412292911724L), StringDecoder.decode(-508292033827436L));
        }

        @Override
        public void onError(Throwable e) {
            Logger.log(StringDecoder.decode(-508193249579628L), StringDecoder.decode(-508141709972076L));
        }
    };

    @Override
    public void loadImage(Uri uri) {
        try {
            // A full Bitmap is read synchronously for ImageProcessor, while the crop view loads
            // its own copy asynchronously with a thumbnail and reports only to the logging
            // loadCallback.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        binding.cropImageView.load(uri)
                .initialFrameRect(null)
                .useThumbnail(true)
                .execute(loadCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new ImageEditorPresenter(this);

        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.start();
    }

    private Bitmap applyFilter(Bitmap bitmap) {
        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is made. Drawing that copy
        // onto itself with the processor's current Paint bakes the Paint's settings into the
        // returned pixels and leaves the cropped input untouched.
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = imageProcessor.getPaint();
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(newBitmap, 0f, 0f, paint);
        return newBitmap;
    }

    private void onSaveClick(View view) {
        presenter.openCropImage();
    }

    private void onResetClick(View view) {
        presenter.reset();
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onRotateClick(View view) {
        // The view turns by -90 degrees right away, and the presenter counts the turn so reset can
        // undo it.
        binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        presenter.rotate();
    }

    @Override
    public void bindRotateButton() {
        binding.rotateButton.setOnClickListener(view -> onRotateClick(view));
    }

    @Override
    public void bindCancelButton() {
        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void bindSaveButton() {
        binding.saveButton.setOnClickListener(view -> onSaveClick(view));
    }

    private final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap bm) {
            // The loading dialog shows this message while saving runs.
            ImageEditorActivity.this.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-508923394019948L)));
            Bitmap resultBitmap = applyFilter(bm);
            // The entry's name is the current time formatted with the decoded pattern, and
            // insertImage returns the uri that save then writes to.
            final SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(-508901919183468L));

            final ImageStore imageStore = new ImageStore(getContext());
            final Uri uri = imageStore.insertImage(format.format(new Date()), StringDecoder.decode(-508833199706732L));
            binding.cropImageView.save(resultBitmap).execute(uri, saveCallback);
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri uri) {
            Logger.log(StringDecoder.decode(-508768775197292L), StringDecoder.decode(-508717235589740L));
            // The progress dialog raised in the crop callback is hidden on both success and error;
            // on error the activity stays open.
            finishLoading();
            returnResult(uri);
        }

        @Override
        public void onError(Throwable e) {
            Logger.log(StringDecoder.decode(-508601271472748L), StringDecoder.decode(-508549731865196L));
            finishLoading();
        }
    };

    @Override
    public void loadCropImage(Uri uri) {
        binding.cropImageView.crop(uri).execute(cropCallback);
    }

    private void returnResult(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-509039358136940L), uri);
        // Position is the value restoreState read from the launching intent, handed back unchanged
        // with the saved uri.
        intent.putExtra(StringDecoder.decode(-508953458791020L), presenter.getPosition());
        setResult(RESULT_OK, intent);
        finish();
    }

    public ImageEditorActivity getSelf() {
        return this;
    }

    @Override
    public void bindResetButton() {
        binding.resetButton.setOnClickListener(view -> onResetClick(view));
    }

    @Override
    public void resetBrightness() {
        // Progress 255 is brightness 0. setProgress fires the seek bar listener only if the value
        // actually changes, and the listener then updates the processor.
        int progressDefault = 255;
        binding.brightnessSeekBar.setProgress(progressDefault);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void resetContrast() {
        // Contrast resets to progress 255, i.e. 255/255 = 1.0.
        int progressDefault = 255;
        binding.contrastSeekBar.setProgress(progressDefault);
    }

    @Override
    public void showDialog(String title, String message) {
        // getSelf passes the activity itself, since a dialog needs an activity context rather than
        // the application context that getContext returns.
        DialogUtils.showInfoDialog(getSelf(), title, message);
    }

    @Override
    public void setRotation(CropImageView.RotateDegrees rotation) {
        binding.cropImageView.rotateImage(rotation);
    }
}
