/*
 * Keeps the editor's state and decides what the view does. restoreState takes a uri and position
 * from the launch extras, start runs the view setup only when a uri was found, and a rotation
 * count lets reset turn the image back. Cropping needs a runtime permission: if it is not yet
 * granted it is requested, cropping runs once it is granted, and a dialog is shown on denial.
 */
package com.valtevel.woworker.ui.cropper.image_editor;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.isseiaoki.simplecropview.CropImageView;

import imageeditor.ImageEditorModelContract;
import imageeditor.ImageEditorPresenterContract;
import imageeditor.ImageEditorView;

import strings.StringDecoder;

import app.util.LanguageManager;

import java.util.ArrayList;

class ImageEditorPresenter implements ImageEditorPresenterContract {

    private final ImageEditorView view;
    private final ImageEditorModelContract model;

    private int rotationIndex = 0;
    /**
     * Indexed by count minus one, each entry completes a full turn after that many -90 degree
     * taps. One tap (-90) plus ROTATE_M270D, two taps (-180) plus ROTATE_M180D and three taps
     * (-270) plus ROTATE_M90D each total -360.
     */
    private CropImageView.RotateDegrees[] rotations = {CropImageView.RotateDegrees.ROTATE_M270D, CropImageView.RotateDegrees.ROTATE_M180D, CropImageView.RotateDegrees.ROTATE_M90D};

    private Uri uri;
    private int position;

    public ImageEditorPresenter(ImageEditorView view) {
        this.view = view;

        this.model = new ImageEditorModel(view.getContext());
        model.setPresenter(this);
    }

    // Undoes the rotations applied since the last reset
    private void applyRotation() {
        if (rotationIndex != 0) {
            view.setRotation(rotations[rotationIndex - 1]);
            rotationIndex = 0;
        }
    }

    @Override
    public void start() {
        // Without a uri nothing is loaded or bound, so the buttons and seek bars have no
        // listeners.
        if (uri != null) {
            view.loadImage(uri);
            view.bindResetButton();
            view.bindRotateButton();
            // This call must follow loadImage, which reads the bitmap the processor uses, and
            // precede the seek bar setup, whose listener calls the processor.
            view.startProcessing();
            view.setupBrightnessSeekBar();
            view.setupContrastSeekBar();
            view.bindSaveButton();
            view.bindCancelButton();
        }
    }

    @Override
    public void reset() {
        applyRotation();
        view.resetBrightness();
        view.resetContrast();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            uri = bundle.getParcelable(StringDecoder.decode(-502927619674732L));
            // getInt gives 0 when the key is absent.
            position = bundle.getInt(StringDecoder.decode(-502910439805548L));
        }
    }

    @Override
    public void rotate() {
        rotationIndex += 1;

        // Four taps make -360 degrees, the starting orientation, so the count wraps to 0 and reset
        // has nothing to undo.
        if (rotationIndex >= 4) {
            rotationIndex = 0;
        }
    }

    @Override
    public void openCropImage() {
        if (ContextCompat.checkSelfPermission(view.getContext(), StringDecoder.decode(-502828835426924L)) == PackageManager.PERMISSION_GRANTED) {
            view.loadCropImage(uri);
        } else {
            new permissions.PermissionRequest(view.getContext())
                    .withCallback(new permissions.PermissionCallback() {
                        @Override
                        public void onDenied(ArrayList<String> deniedList) {
                            view.showDialog(LanguageManager.getString(StringDecoder.decode(-508068695528044L)), LanguageManager.getString(StringDecoder.decode(-508034335789676L)));
                        }

                        @Override
                        public void onGranted() {
                            view.loadCropImage(uri);
                        }
                    })
                    .withMessage(LanguageManager.getString(StringDecoder.decode(-502682806538860L)))
                    .permissions(StringDecoder.decode(-502609792094828L))
                    .request();
        }
    }

    @Override
    public int getPosition() {
        return position;
    }
}
