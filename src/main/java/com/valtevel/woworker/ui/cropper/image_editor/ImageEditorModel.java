/*
 * Holds the context, the AppDatabase instance from getInstance and a back-reference to the
 * presenter set through setPresenter, and offers no other operations.
 */
package com.valtevel.woworker.ui.cropper.image_editor;

import android.content.Context;

import app.storage2.AppDatabase;

import imageeditor.ImageEditorModelContract;
import imageeditor.ImageEditorPresenterContract;

class ImageEditorModel implements ImageEditorModelContract {

    private final Context context;
    private final AppDatabase database;
    private ImageEditorPresenterContract presenter;

    public ImageEditorModel(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance(context);
    }

    @Override
    public void setPresenter(ImageEditorPresenterContract presenter) {
        this.presenter = presenter;
    }
}
