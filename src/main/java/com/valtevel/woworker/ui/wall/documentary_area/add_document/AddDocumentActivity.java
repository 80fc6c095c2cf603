package com.valtevel.woworker.ui.wall.documentary_area.add_document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.databinding.AddDocumentActivityBinding;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.FileAttachment;
import app.model.UserSession;
import app.storage.UploadTask;
import app.upload.ServiceResponse;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import strings.StringDecoder;

/**
 * Adds a document to a documentary category: the user gives a title and picks a file, the file is
 * uploaded, and saving sends the title and the uploaded file to the category. RESULT_OK tells the
 * category to reload.
 */
public class AddDocumentActivity extends BaseActivity implements UploadTask.UploadListener, AddDocumentRequest.Callback {

    /**
     * The key DocumentaryAreaFragment writes the category under.
     */
    public static final String EXTRA_CATEGORY = StringDecoder.decode(-425210186453612L);

    private AddDocumentActivityBinding binding;
    private Category category;
    private FileAttachment uploaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddDocumentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        binding.pickButton.setOnClickListener(this::onPickClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
        binding.saveButton.setEnabled(false);
    }

    private void onPickClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        launchForResult(intent, result -> {
            Intent data = result.getData();
            if (data != null && data.getData() != null) {
                upload(data.getData());
            }
        });
    }

    /**
     * Without a session nothing is uploaded.
     */
    private void upload(Uri uri) {
        UserSession session = UserSession.getInstance(this);
        if (session != null) {
            new UploadTask(this, this, session.getSessionId(), AppHelper.getVersionCode(this)).execute(uri, UploadTask.TYPE_GALLERY, null);
        }
    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        FileAttachment file = response.getFile();
        if (file != null && !file.hasNoFile()) {
            uploaded = file;
            binding.fileName.setText(file.getFileName());
            binding.saveButton.setEnabled(true);
        }
    }

    @Override
    public void onUploadProgress(long progress) {
    }

    /**
     * Saving needs a category, an uploaded file and a title.
     */
    private void onSaveClicked(View view) {
        String title = binding.titleInput.getText().toString().trim();
        UserSession session = UserSession.getInstance(this);
        if (category == null || uploaded == null || TextUtils.isEmpty(title) || session == null) {
            return;
        }
        String body = JsonBodyBuilder.buildSevenBody(session.getSessionId(), category.getId(), title,
                uploaded.getFileName(), uploaded.getFileUrl(), AppHelper.getVersionCode(this), AppHelper.getStoredSetting(this));
        binding.saveButton.setEnabled(false);
        AddDocumentRequest.send(body, this);
    }

    @Override
    public void onDocumentAdded(ApiResponse response) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failureCall(HappyException exception) {
        binding.saveButton.setEnabled(true);
        handleException(exception);
    }
}
