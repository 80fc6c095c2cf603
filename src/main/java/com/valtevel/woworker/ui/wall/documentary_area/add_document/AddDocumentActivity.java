package com.valtevel.woworker.ui.wall.documentary_area.add_document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.apuntmedia.somapunt.databinding.AddDocumentActivityBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.AppHelper;
import expense.create.ExpenseCreatePresenter;
import expense.create.ExpenseCreateScreen;

/**
 * Adds a document to a documentary category, driven by ExpenseCreatePresenter: the user gives a
 * title and picks a file (gallery or camera, as the category says), the file is uploaded at once,
 * and saving sends the title and the uploaded file to the category. RESULT_OK tells the category to
 * reload; leaving without saving removes what was uploaded.
 */
public class AddDocumentActivity extends BaseActivity implements ExpenseCreateScreen {

    private AddDocumentActivityBinding binding;
    private ExpenseCreatePresenter presenter;
    private Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddDocumentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        presenter = new ExpenseCreatePresenter(this, getIntent());
        binding.pickButton.setOnClickListener(v -> presenter.pickFromSource());
        binding.saveButton.setOnClickListener(v -> presenter.onSubmit());
    }

    /**
     * Both pickers end here. The uri is kept for getFileUri, and the upload starts at once, before
     * the user saves.
     */
    private void onFilePicked(Uri uri) {
        fileUri = uri;
        presenter.uploadSelectedFile();
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type of file may be picked. CATEGORY_OPENABLE limits the choice to content that can
        // be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        launchForResult(intent, result -> {
            Intent data = result.getData();
            // A cancelled picker returns no data, and then nothing changes.
            if (data != null && data.getData() != null) {
                onFilePicked(data.getData());
            }
        });
    }

    /**
     * The photo is written to a temporary file; without one the camera is not opened.
     */
    @Override
    public void openCamera() {
        Uri output = AppHelper.createTempImageUri(this);
        if (output != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            launchForResult(intent, result -> {
                // The camera returns no uri of its own. On RESULT_OK the photo is already at the
                // output uri.
                if (result.getResultCode() == RESULT_OK) {
                    onFilePicked(output);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A file that was uploaded but not saved is discarded before leaving, since nothing else
        // will use it.
        if (presenter.hasAttachment()) {
            presenter.onDiscard();
        }
        super.onBackPressed();
    }

    @Override
    public void showAttachment(String url, String filename) {
        binding.fileName.setText(filename);
    }

    @Override
    public void showNoAttachment() {
        // Clearing the uri keeps getFileUri from returning a file that is no longer attached.
        fileUri = null;
        binding.fileName.setText(null);
    }

    @Override
    public EditText getNameField() {
        return binding.titleInput;
    }

    @Override
    public Uri getFileUri() {
        return fileUri;
    }

    @Override
    public void finishScreen() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void errorService(HappyException error) {
        handleException(error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // Messages here appear as the text of a modal progress dialog, not as a toast.
        // finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }
}
