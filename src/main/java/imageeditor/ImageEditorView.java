/*
 * The calls the image editor presenter makes on its screen: it sets up the brightness and contrast
 * controls and buttons, shows loading messages and dialogs, and loads the image or crop image by
 * URI.
 */
package imageeditor;

import android.content.Context;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * The image editor screen (ImageEditorActivity), driven by ImageEditorPresenter.
 */
public interface ImageEditorView {
    void setupBrightnessSeekBar();

    void setupContrastSeekBar();

    void startProcessing();

    void showLoadingMessage(String message);

    void loadImage(Uri uri);

    void bindRotateButton();

    void bindCancelButton();

    void bindSaveButton();

    void loadCropImage(Uri uri);

    void bindResetButton();

    void resetBrightness();

    void finishLoading();

    Context getContext();

    void resetContrast();

    void showDialog(String title, String message);

    /**
     * Takes one of the crop library's RotateDegrees values rather than a free angle.
     */
    void setRotation(CropImageView.RotateDegrees rotation);
}
