/*
 * The calls the image editor screen makes on its presenter: start, reset, restore, rotate and
 * crop.
 */
package imageeditor;

import android.os.Bundle;

/**
 * The image editor's presenter (ImageEditorPresenter).
 */
public interface ImageEditorPresenterContract {
    void start();

    void reset();

    void restoreState(Bundle bundle);

    void rotate();

    void openCropImage();

    int getPosition();
}
