/*
 * Drives the create-expense screen: it reads the chosen category from the launching Intent, checks
 * the name field and the picked file, uploads the file through the model, and submits the expense
 * with the uploaded file name. Upload results update the shown attachment and collect replaced
 * uploads in filesToRemove. The model deletes those files on the server after a successful save or
 * on discard. The presenter serves both as the model's callbacks and as the upload listener, so
 * save and upload results pass through here before they reach the screen.
 */
package expense.create;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;

import app.network.ApiClient;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.storage.UploadTask;

import app.upload.ServiceResponse;

public class ExpenseCreatePresenter implements  ExpenseCreateCallbacks, UploadTask.UploadListener {

    private final ExpenseCreateScreen view;
    private final ExpenseCreateModel model;
    private Category category;
    /**
     * Server file name of the latest upload; it is sent as the expense picture and is queued for
     * removal when it is replaced or discarded.
     */
    private String attachmentPath;
    /**
     * Collects uploads that a newer upload has replaced, so they can be deleted later in one
     * request.
     */
    private DataRemoveFiles filesToRemove = new DataRemoveFiles();

    public ExpenseCreatePresenter(ExpenseCreateScreen view, Intent intent) {
        this.view = view;
        this.model = new ExpenseCreateModel(view.getActivity ());
        this.model.attachView (this);
        readCategory (intent);
    }

    private void readCategory(Intent intent) {
        // The Intent must carry this extra, because onSubmit and pickFromSource read category
        // without a null check.
        category = (Category) intent.getSerializableExtra(StringDecoder.decode(-429874520937068L));
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService (error);
    }

    @Override
    public void finishLoading() {
        view.finishLoading ();
    }

    @Override
    public void startLoading(String title, boolean cancelable) {
        // The loading title is shown as a toast, and the cancelable flag has no effect here.
        view.showToast (title);
    }

    /**
     * Returns an empty string when the name has text and a file is picked. Otherwise each missing
     * item adds its localized message followed by a separator, so with both missing the result
     * holds two messages.
     */
    private String validationErrors() {
        StringBuffer errors = new StringBuffer ();
        if (view.getNameField ().length () == 0) {
            errors.append(LanguageManager.getString(StringDecoder.decode(-429827276296812L)));
            errors.append(StringDecoder.decode(-429728492049004L));
        }

        if (view.getFileUri () == null) {
            errors.append(LanguageManager.getString(StringDecoder.decode(-429685542376044L)));
            errors.append(StringDecoder.decode(-429599643030124L));
        }
        return errors.toString ();
    }

    @Override
    public void onUploadProgress(long bytes) {

    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        if (response.getFile () != null) {

            // An extension found in this list counts as an image, and the file's own URL is shown.
            // The text compared is the lowercased part of the file URL after the last occurrence
            // of the separator string.
            ArrayList<String> imageExtensions = new ArrayList<>(Arrays.asList(StringDecoder.decode(-429487973880428L),
                                                                              StringDecoder.decode(-429436434272876L),
                                                                              StringDecoder.decode(-429406369501804L),
                                                                              StringDecoder.decode(-429423549370988L)));
            // the file's extension decides which address is shown for the attachment
            String nameFile = response.getFile().getFileUrl().substring(response.getFile().getFileUrl().lastIndexOf(StringDecoder.decode(-429372009763436L)) + 1).toLowerCase();
            if (imageExtensions.contains(nameFile)){
                view.showAttachment(response.getFile().getFileUrl(), response.getFile().getFileName());
            }
            else {
                // For any other extension, the shown address is the API base URL, then the
                // extension, then a fixed suffix, so it depends only on the extension and not on
                // the file.
                view.showAttachment(ApiClient.getBaseUrl() + nameFile + StringDecoder.decode(-429363419828844L), response.getFile().getFileName());
            }
            // The previous upload is queued before attachmentPath is replaced, so re-picking keeps
            // only the newest upload attached. The first upload has nothing to queue.
            if (!TextUtils.isEmpty (attachmentPath)) {
                filesToRemove.addDocument (attachmentPath);
            }
            attachmentPath = response.getFile().getFileName ();
        } else {
            // The response has no file, so the screen shows no attachment, and attachmentPath
            // keeps any earlier upload.
            view.showNoAttachment ();
        }
    }

    /**
     * Does nothing when no file has been picked.
     */
    public void uploadSelectedFile() {
        if (view.getFileUri () != null) {
            model.uploadFile (view.getFileUri (), this);
        }
    }

    /**
     * Superseded uploads are removed only after the save succeeds, and then the screen closes. The
     * kept attachment was never added to filesToRemove.
     */
    @Override
    public void onSaveComplete() {
        model.removeFiles (filesToRemove);
        view.finishLoading ();
        view.finishScreen ();
    }

    /**
     * The current upload is queued too, because the expense was not saved, and then the model is
     * asked to delete everything queued.
     */
    public void onDiscard() {
        filesToRemove.addDocument (attachmentPath);
        model.removeFiles (filesToRemove);
    }

    /**
     * Submits only when validation returns no messages; otherwise an alert with a combined title
     * lists them.
     */
    public void onSubmit() {
        String errors = validationErrors ();
        if (errors.length () == 0) {
            model.createExpense (category.getId (),
                    view.getNameField ().getText ().toString (),
                    attachmentPath,
                    category.getExternalId ());
        } else {
            DialogUtils.showAlert((BaseActivity) view.getActivity(), LanguageManager.getString(StringDecoder.decode(-429591053095532L)) + StringDecoder.decode(-429518038651500L) + LanguageManager.getString(StringDecoder.decode(-429479383945836L)), errors);
        }
    }

    /**
     * Returns true whenever a file is picked; when none is picked, it returns true only if the
     * name field has text.
     */
    public boolean hasAttachment() {
        boolean attachment = view.getNameField().getText().length() > 0;

        if (view.getFileUri () == null) {
            return attachment;
        } else {
            return true;
        }
    }

    /**
     * initCount, a static on the application class, is set to 1 before the picker opens. A gallery
     * value of exactly 1 opens the gallery, and any other value opens the camera.
     */
    public void pickFromSource() {

        AndroidApplication.initCount = 1;

        if (category.getGallery() == 1){
            view.openGallery();
        }
        else{
            view.openCamera();
        }

    }
}
