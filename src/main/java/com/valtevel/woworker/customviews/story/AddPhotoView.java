/*
 * Manages a strip of media attachments, either several images or one video, plus an optional
 * document. It uploads each picked file through a DocumentUploader and collects server file names
 * to delete later. Picks arrive in the listener built by openPicker and are routed to addImages,
 * setSingleVideoUri or uploadDocument, which start an upload and set pendingUpload. The uploader
 * then reports back through setUploadProgress, onFileUpdated and onUploadCleared. One images list
 * serves both modes, and dataType decides how it is drawn and what getImages and getVideo return.
 * Removed names collect in filesToRemove until flushRemoveFiles sends them, and attachUploader
 * must run before any pick or dialog.
 */
package com.valtevel.woworker.customviews.story;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.customviews.attach.AttachPicker;
import com.valtevel.woworker.customviews.progress_bar.DonutProgress;
import com.valtevel.woworker.ui.cropper.image_editor.ImageEditorActivity;
import com.valtevel.woworker.utils.AppUtils;

import app.attach.AttachListener;
import app.attach.AttachmentAdapter;
import app.model.FileAttachment;
import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.util.Logger;
import app.util.UrlTemplates;

import androidx.documentfile.provider.DocumentFile;

import items.LevelItem;

import java.util.ArrayList;

import images.ImageLoader;

import dialogs.DialogUtils;

import strings.StringDecoder;

import app.feed2.DocumentActions;

import upload.DocumentUploader;
import upload.ServiceResponse;
import upload.UploadListener;

import databinding.AddPhotoBinding;

import app.network.ApiClient;

/**
 * Acts as the uploader's UploadListener: attachUploader passes this instance to the
 * DocumentUploader, so progress, result and clear callbacks land in the overrides below.
 */
public class AddPhotoView extends LinearLayout implements UploadListener {
    // Selection type constants
    private static final int SELECTION_NONE = -1;
    /**
     * dataType values: SELECTION_IMAGES means images holds up to maxImages photos drawn by
     * refreshImageList, and SELECTION_VIDEO means its first entry is a single video drawn by
     * refreshSingleView.
     */
    private static final int SELECTION_IMAGES = 0;
    private static final int SELECTION_VIDEO = 1;
    private static final String TAG = StringDecoder.decode(-185817299309164L);

    /**
     * Indexed by deliveryType and sent with image uploads and removal requests; setDeliveryType
     * does no range check, so an index outside 0 to 3 throws ArrayIndexOutOfBoundsException when
     * the array is read.
     */
    private static final String[] DELIVERY_TYPES = { StringDecoder.decode(-185718515061356L), StringDecoder.decode(-185684155322988L), StringDecoder.decode(-185649795584620L), StringDecoder.decode(-185624025780844L) };

    private final ImageLoader imageLoader;
    /**
     * Server file names queued for deletion; removeImageAt, removeAllVideos and
     * commitDocumentRemoval add to it, and only flushRemoveFiles sends it and empties it.
     */
    DataRemoveFiles filesToRemove = new DataRemoveFiles();

    // Configuration fields
    private String sessionId;
    private int dataType;
    private Activity activity;
    private DocumentActions photoCallbacks;
    private boolean alwaysVisible = false;
    /**
     * True from the start of an upload until onUploadCleared or an explicit cancel;
     * checkPendingUpload and the replace dialogs read it to decide whether to cancel or defer.
     */
    private boolean pendingUpload = false;
    /**
     * Shared by both modes; in video mode only the first entry is drawn or returned.
     */
    private ArrayList<FileAttachment> images = new ArrayList<>();
    /**
     * Armed by checkPendingUpload so that the next onUploadCleared fires onDelete exactly once.
     */
    private boolean deferredUpload = false;
    private DocumentItem document;
    private DocumentUploader uploader;
    /**
     * Limits the add button, the fit check in addImages and the picker's selection count.
     */
    private int maxImages = 6;
    private int maxVideos = 1;

    // Controls which media types the picker offers
    private boolean activeImages = true;
    private boolean activeVideos = true;
    private boolean activeDocuments = false;

    // Index into DELIVERY_TYPES
    private int deliveryType = 0;

    // View binding
    private ViewHolder views;

    /**
     * imageLoader is created before initView so it is ready for the first thumbnail load.
     */
    public AddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageLoader = new ImageLoader(context);
        initView();
    }

    private void initView() {
        // Inflating with this as parent and attach set to true makes the layout's views children
        // of this LinearLayout; the ViewHolder then keeps direct references to them.
        AddPhotoBinding binding = AddPhotoBinding.inflate(
                (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-191490951107180L)),
                this, true);
        views = new ViewHolder(binding);
        dataType = SELECTION_NONE;
    }

    /**
     * True when the batch does not fit the free slots, e.g. maxImages 6 with 4 images and 3
     * requested gives 6 - 4 = 2 < 3, so addImages replaces the whole list.
     */
    private boolean exceedsMaxImages(int requested) {
        return (maxImages - images.size()) < requested;
    }

    private void onAddClick(View view) {
        openPicker(false);
    }

    /**
     * The index is the position captured when refreshImageList built the ring, and that method
     * rebuilds every listener after each change, so it stays in step with images.
     */
    private void onUploadProgressClick(int index, View view) {
        DialogUtils.showQuestionDialog(
                (BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-186470134338156L)),
                LanguageManager.getString(StringDecoder.decode(-186431479632492L)),
                LanguageManager.getString(StringDecoder.decode(-185267543495276L)),
                LanguageManager.getString(StringDecoder.decode(-185228888789612L)),
                (dialog, which) -> confirmRemoveImageAt(index, dialog, which));
    }

    /**
     * Rebuilds the strip right after removal so the remaining click indices match their new
     * positions.
     */
    private void confirmRemoveImageAt(int index, DialogInterface dialog, int which) {
        removeImageAt(index);
        refreshImageList();
    }

    private void onThumbnailClick(int index, View view) {
        showEditDialog(index);
    }

    private void onUploadCancelClick(FileAttachment attachment, View view) {
        DialogUtils.showQuestionDialog(
                (BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-184880996438636L)),
                LanguageManager.getString(StringDecoder.decode(-184842341732972L)),
                LanguageManager.getString(StringDecoder.decode(-184777917223532L)),
                LanguageManager.getString(StringDecoder.decode(-184739262517868L)),
                (dialog, which) -> confirmRemoveUpload(attachment, dialog, which));
    }

    /**
     * Used for a video still uploading: the attachment leaves the uploader's queue before its
     * entry is queued for deletion and the strip is redrawn.
     */
    private void confirmRemoveUpload(FileAttachment attachment, DialogInterface dialog, int which) {
        uploader.remove(attachment);
        removeAllVideos();
        refreshSingleView();
    }

    private void onSingleImageClick(View view) {
        DialogUtils.showQuestionDialog(
                (BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-185009845457516L)),
                LanguageManager.getString(StringDecoder.decode(-184971190751852L)),
                LanguageManager.getString(StringDecoder.decode(-184906766242412L)),
                LanguageManager.getString(StringDecoder.decode(-184868111536748L)),
                (dialog, which) -> clearVideosConfirmed(dialog, which));
    }

    private void clearVideosConfirmed(DialogInterface dialog, int which) {
        removeAllVideos();
        refreshSingleView();
    }

    private void onOnlineThumbClick(View view) {
        DialogUtils.showQuestionDialog(
                (BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-185173054214764L)),
                LanguageManager.getString(StringDecoder.decode(-185134399509100L)),
                LanguageManager.getString(StringDecoder.decode(-185069974999660L)),
                LanguageManager.getString(StringDecoder.decode(-185031320293996L)),
                (dialog, which) -> clearImagesConfirmed(dialog, which));
    }

    private void clearImagesConfirmed(DialogInterface dialog, int which) {
        removeAllVideos();
        refreshSingleView();
    }

    private static void noOp(DialogInterface dialog, int which) {}

    /**
     * The add button is always appended last and only while images has a free slot, so a full
     * image list shows no button.
     */
    private void addAddButton() {
        if (images.size() < maxImages) {
            ImageView addButton = new ImageView(getContext());
            addButton.setImageResource(R.drawable.add_photo_drawable);
            addButton.setOnClickListener(view -> onAddClick(view));
            views.imageContainer.addView(addButton);
        }
    }

    /**
     * Options come from buildEditOptions, where 1 removes and 2 edits; the chosen value and the
     * thumbnail's position go to onEditOptionSelected.
     */
    private void showEditDialog(int position) {
        ArrayList<LevelItem> options = buildEditOptions();
        DialogUtils.showOptionsDialog(
                (BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-191873203196524L)),
                StringDecoder.decode(-186315515515500L),
                StringDecoder.decode(-186302630613612L),
                LanguageManager.getString(StringDecoder.decode(-186306925580908L)),
                AppUtils.primaryColor,
                options,
                selected -> onEditOptionSelected(position, selected));
    }

    // ── Data setters ────────────────────────────────────────────

    public void setSingleMedia(Uri uri) {
        // A null uri is ignored; otherwise the uri becomes the single video, replacing any current
        // one.
        if (uri != null) {
            setSingleVideoUri(uri);
        }
    }

    public void addImageUri(Uri uri) {
        // Adds one image with a random label, which onFileUpdated later uses with the uri to find
        // this entry when the server answers; uploader must already be attached.
        if (uri != null) {
            dataType = SELECTION_IMAGES;
            ArrayList<String> uploadLabels = new ArrayList<>();

            FileAttachment attachment = new FileAttachment();
            attachment.setUri(uri);
            attachment.setLabel(AppUtils.randomLetters());
            uploadLabels.add(attachment.getLabel());
            images.add(attachment);

            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(uri);
            uploader.upload(uris, StringDecoder.decode(-185920378524268L), uploadLabels, StringDecoder.decode(-185860248982124L), false);
            // The new entry holds only a uri and label, so it is drawn as a progress ring while
            // the upload runs.
            refreshImageList();
        }
    }

    public void setDocumentUrl(String url, String title) {
        // Only the document model is set; nothing is redrawn until showDocumentPreview or
        // updateVisibility runs.
        document = new DocumentItem();
        document.setUrl(url);
        document.setFileName(AppUtils.getFileNameFromUrl(url));
        document.setTitle(title);
    }

    /**
     * Rebuilds entries for already uploaded files from their server paths, with file name and url
     * set, so no upload starts and each is drawn as a thumbnail.
     */
    public void restoreImagePaths(ArrayList<String> paths) {
        for (String path : paths) {
            FileAttachment attachment = new FileAttachment();
            attachment.setUri(Uri.parse(path));
            attachment.setFileName(AppUtils.getFileNameFromUrl(path));
            attachment.setFileUrl(path);
            attachment.setLabel(AppUtils.randomLetters());
            images.add(attachment);
        }
        refreshImageList();
        // Set after refreshImageList, so even an empty paths list leaves dataType at
        // SELECTION_IMAGES.
        dataType = SELECTION_IMAGES;
    }

    public void addImagesIfAny(ArrayList<Uri> uris) {
        // An empty list never reaches addImages, so it starts no upload and clears nothing.
        if (uris.size() > 0) {
            addImages(uris);
        }
    }

    @Override
    public void setUploadProgress(long progress) {
        boolean updated = false;
        // Only the first DonutProgress child is updated; the updated flag stops the loop there, so
        // any later rings keep their old value.
        for (int i = 0; i < views.imageContainer.getChildCount() && !updated; i++) {
            View child = views.imageContainer.getChildAt(i);
            if (child instanceof DonutProgress) {
                ((DonutProgress) child).setProgress(progress);
                updated = true;
            }
        }
    }

    // ── State helpers ───────────────────────────────────────────

    public void updateVisibility() {
        boolean hasImages = true;
        boolean hasDocument = true;

        // The add button counts as a child, so one child or fewer is treated as no media, e.g. one
        // image plus the button gives 2 children and stays visible; alwaysVisible skips this
        // check.
        if (!alwaysVisible && views.imageContainer.getChildCount() <= 1) {
            views.imageContainer.setVisibility(GONE);
            hasImages = false;
        } else {
            views.imageContainer.setVisibility(VISIBLE);
        }

        if (document != null) {
            views.documentContainer.setVisibility(VISIBLE);
        } else {
            views.documentContainer.setVisibility(GONE);
            hasDocument = false;
        }

        // The whole view hides only when both the media strip and the document section are hidden.
        if (hasImages || hasDocument) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns true while an upload runs and arms deferredUpload so that onUploadCleared later
     * calls onDelete; false means the caller can go ahead now.
     */
    public boolean checkPendingUpload() {
        if (pendingUpload) {
            deferredUpload = true;
            return true;
        }
        return false;
    }

    /**
     * Queues every current media file and the document, then takes back the names given in the
     * three arguments so those files are kept. E.g. current a.jpg and b.jpg with one path ending
     * in a.jpg leaves only b.jpg queued. The images parameter hides the field here.
     */
    public void removeFilesFromRemoval(ArrayList<String> images, ArrayList<String> videos, String doc) {
        if (dataType == SELECTION_IMAGES) {
            removeImageAt(-1);
        } else {
            removeAllVideos();
        }

        // The document is queued and cleared whatever the mode, before the exemption loops run.
        commitDocumentRemoval();

        for (String path : images) {
            for (int i = 0; i < filesToRemove.getImages().size(); i++) {
                // Paths are reduced to file names with getFileNameFromUrl before comparing, and
                // the break removes at most one matching queued name per path.
                if (filesToRemove.getImages().get(i).equals(AppUtils.getFileNameFromUrl(path))) {
                    filesToRemove.removeImage(i);
                    break;
                }
            }
        }

        for (String path : videos) {
            for (int i = 0; i < filesToRemove.getVideo().size(); i++) {
                if (filesToRemove.getVideo().get(i).equals(AppUtils.getFileNameFromUrl(path))) {
                    filesToRemove.removeVideo(i);
                    break;
                }
            }
        }

        // At most one queued document name equal to the doc argument's file name is taken back.
        for (int i = 0; i < filesToRemove.getDocuments().size(); i++) {
            if (filesToRemove.getDocuments().get(i).equals(AppUtils.getFileNameFromUrl(doc))) {
                filesToRemove.removeDocument(i);
                break;
            }
        }
    }

    /**
     * Queues all current media and the document, then sends the removal request at once.
     */
    public void discardChanges() {
        if (dataType == SELECTION_IMAGES) {
            removeImageAt(-1);
        } else {
            removeAllVideos();
        }
        commitDocumentRemoval();
        flushRemoveFiles();
    }

    public void removeFilesAndSave(ArrayList<String> images, ArrayList<String> videos, String doc) {
        // Order matters: the queue is adjusted first, so flushRemoveFiles sends only the names
        // left after the exemptions.
        removeFilesFromRemoval(images, videos, doc);
        flushRemoveFiles();
    }

    public void setOnlineThumbnail(String url) {
        // dataType is set to video before the url check so that an empty url can fall back to
        // SELECTION_NONE in the else branch.
        views.imageContainer.removeAllViews();
        dataType = SELECTION_VIDEO;

        if (!TextUtils.isEmpty(url)) {
            Bitmap thumb = null;
            // Any failure while fetching a frame is logged and leaves thumb null, so the ImageView
            // is still added with no bitmap instead of crashing the view.
            try { thumb = AppUtils.getVideoThumbnail(url); }
            catch (Throwable throwable) { Logger.error(StringDecoder.decode(-192126606266988L), StringDecoder.decode(-192045001888364L), throwable); }

            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setImageBitmap(thumb);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppHelper.dpToPx(76), AppHelper.dpToPx(76));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 5;
            params.rightMargin = 5;
            thumbnail.setLayoutParams(params);
            thumbnail.setOnClickListener(view -> onOnlineThumbClick(view));

            FileAttachment attachment = new FileAttachment();
            attachment.setUri(Uri.parse(url));
            attachment.setFileName(AppUtils.getFileNameFromUrl(url));
            attachment.setFileUrl(url);
            attachment.setLabel(AppUtils.randomLetters());
            // The entry carries the server url and file name, so getVideo returns that name and a
            // later removal can queue it.
            images.add(attachment);

            views.imageContainer.addView(thumbnail);
        } else {
            dataType = SELECTION_NONE;
        }

        addAddButton();
        updateVisibility();
    }

    public void flushRemoveFiles() {
        // Nothing is sent when the queue is empty.
        if (filesToRemove.hasData()) {
            // The request is sent with a null callback and the queue is cleared right after,
            // without waiting, so the queued names are dropped whatever the request's outcome.
            ApiClient.send(
                    JsonBodyBuilder.buildRemoveFilesBody(filesToRemove, sessionId, DELIVERY_TYPES[deliveryType],
                            AppHelper.getVersionCode(getContext()), AppHelper.getStoredSetting(getContext())),
                    null);
            filesToRemove.clearData();
        }
    }

    public void resetImages() {
        // The list is emptied without queuing its names, so the flush below sends only names
        // queued earlier.
        images.clear();
        if (dataType == SELECTION_IMAGES) {
            refreshImageList();
        } else {
            refreshSingleView();
        }
        flushRemoveFiles();
    }

    /**
     * Must run before any pick, dialog or upload, since uploader and activity start null and are
     * used elsewhere without null checks.
     */
    public void attachUploader(Activity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
        // This view is passed as the listener, which links the uploader's callbacks to the
        // overrides below.
        uploader = new DocumentUploader(activity, sessionId,
                AppHelper.getVersionCode(getContext()), this);
    }

    // ── Picker ──────────────────────────────────────────────────

    private void openPicker(boolean useCamera) {
        // The listener below receives each pick and routes it by dataType; a pick of the other
        // media kind first asks, through showConfirmDialog, to replace what is there.
        new AttachPicker.PickerBuilder(activity,
                buildPickerOptions(useCamera), 3, 1, maxImages, maxVideos, activeImages, activeVideos)
                .withListener(new AttachmentAdapter() {

                    @Override
                    public void onDocumentPicked(Uri uri) {
                        // With a document already present the user must confirm before the new one
                        // replaces it; without one the upload starts at once.
                        if (document != null) {
                            DialogUtils.showQuestionDialogCancelable(
                                    (BaseActivity) getContext(),
                                    StringDecoder.decode(-191838843458156L),
                                    LanguageManager.getString(StringDecoder.decode(-191860318294636L)),
                                    LanguageManager.getString(StringDecoder.decode(-191735764243052L)),
                                    LanguageManager.getString(StringDecoder.decode(-191697109537388L)),
                                    (dialog, which) -> confirmCameraUri(uri, dialog, which), false);
                        } else {
                            uploadDocument(uri);
                        }
                    }

                    private void confirmCameraUri(Uri uri, DialogInterface dialog, int which) {
                        // Any upload in progress is cancelled first; the old document is not
                        // queued here, as uploadDocument simply overwrites the field.
                        if (pendingUpload) {
                            pendingUpload = false;
                            uploader.cancel();
                        }
                        uploadDocument(uri);
                    }

                    @Override
                    public void onGalleryPicked(ArrayList<Uri> uris) {
                        // In images mode the gallery pick replaces the images only after
                        // confirmation; otherwise only its first uri is used, as the single video.
                        if (dataType == SELECTION_IMAGES) {
                            showConfirmDialog((dialog, which) -> confirmGalleryUri(uris, dialog, which));
                        } else {
                            setSingleVideoUri(uris.get(0));
                        }
                    }

                    private void confirmGalleryUri(ArrayList<Uri> uris, DialogInterface dialog, int which) {
                        images.clear();
                        setSingleVideoUri(uris.get(0));
                    }

                    @Override
                    public void onImagesPicked(ArrayList<Uri> uris) {
                        // Images picked while in video mode first clear the video, after
                        // confirmation, then go in as images.
                        if (dataType == SELECTION_VIDEO) {
                            showConfirmDialog((dialog, which) -> confirmDocuments(uris, dialog, which));
                        } else {
                            addImages(uris);
                        }
                    }

                    private void confirmDocuments(ArrayList<Uri> uris, DialogInterface dialog, int which) {
                        removeAllVideos();
                        addImages(uris);
                    }

                    @Override
                    public void onVideoRecorded(Uri uri) {
                        // A recorded video replaces images only after confirmation;
                        // onDialogConfirmed has already cancelled uploads and queued the images by
                        // the time confirmFileUri runs.
                        if (dataType == SELECTION_IMAGES) {
                            showConfirmDialog((dialog, which) -> confirmFileUri(uri, dialog, which));
                        } else {
                            setSingleVideoUri(uri);
                        }
                    }

                    private void confirmFileUri(Uri uri, DialogInterface dialog, int which) {
                        removeImageAt(-1);
                        setSingleVideoUri(uri);
                    }

                    @Override
                    public void onPhotoTaken(Uri uri) {
                        // In video mode the photo replaces the current video after
                        // confirmation; otherwise it is added to the image list.
                        if (dataType == SELECTION_VIDEO) {
                            showConfirmDialog((dialog, which) -> confirmVideoUri(uri, dialog, which));
                        } else {
                            // The single photo is wrapped in a list so it goes through the same
                            // fit check and upload path as a multi-pick.
                            ArrayList<Uri> list = new ArrayList<>();
                            list.add(uri);
                            addImages(list);
                        }
                    }

                    private void confirmVideoUri(Uri uri, DialogInterface dialog, int which) {
                        removeAllVideos();
                        ArrayList<Uri> list = new ArrayList<>();
                        list.add(uri);
                        addImages(list);
                    }

                    @Override
                    public void onTextPicked(String message) {
                        // Picked text is only shown in a message dialog; nothing is stored or
                        // uploaded.
                        DialogUtils.showMessageDialog(
                                (BaseActivity) getContext(),
                                LanguageManager.getString(StringDecoder.decode(-191675634700908L)),
                                message);
                    }
                })
                .launch();
    }

    /**
     * Builds the picker option codes, e.g. images on, videos off and no camera gives [101, 103],
     * which has two entries and so becomes [101, 103, 107]; both media on with camera gives [101,
     * 102, 103, 106].
     */
    private ArrayList<Integer> buildPickerOptions(boolean useCamera) {
        ArrayList<Integer> options = new ArrayList<>();
        if (activeImages) options.add(101);
        if (activeVideos) options.add(102);
        options.add(103);
        if (useCamera) options.add(106);
        // With only two options so far, a third one is offered
        if (options.size() == 2) options.add(107);
        return options;
    }

    // ── Image management ────────────────────────────────────────

    public void refreshImageList() {
        // The strip is rebuilt from scratch on each call, which keeps each listener's captured
        // index equal to the entry's position.
        views.imageContainer.removeAllViews();

        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                FileAttachment attachment = images.get(i);

                // Entries reporting no file yet are drawn as a 60 dp progress ring, which
                // setUploadProgress later finds; finished entries get a thumbnail.
                if (attachment.hasNoFile()) {
                    // Still uploading
                    DonutProgress progress = new DonutProgress(getContext());
                    progress.setLayoutParams(new LinearLayout.LayoutParams(
                            AppHelper.dpToPx(60), AppHelper.dpToPx(60)));
                    progress.setTextColor(Color.parseColor(StringDecoder.decode(-191976282411628L)));
                    progress.setFinishedStrokeColor(Color.parseColor(StringDecoder.decode(-191941922673260L)));
                    progress.setTextSize(21.0f);
                    progress.setUnfinishedStrokeWidth(10.0f);
                    progress.setFinishedStrokeWidth(10.0f);
                    views.imageContainer.addView(progress);
                    // Copied into an effectively final local so the lambda captures this
                    // iteration's position.
                    int index = i;
                    progress.setOnClickListener(view -> onUploadProgressClick(index, view));
                } else {
                    // Uploaded — show thumbnail
                    ImageView thumb = new ImageView(getContext());
                    // The stored file url is rewritten through UrlTemplates with a template key
                    // before imageLoader fetches it into the thumbnail.
                    imageLoader.target(thumb).load(
                            UrlTemplates.rewriteUrls(attachment.getFileUrl(), StringDecoder.decode(-191907562934892L)));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            AppHelper.dpToPx(76), AppHelper.dpToPx(76));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.leftMargin = 5;
                    params.rightMargin = 5;
                    thumb.setLayoutParams(params);
                    int index = i;
                    thumb.setOnClickListener(view -> onThumbnailClick(index, view));
                    views.imageContainer.addView(thumb);
                }
            }
        } else {
            // An empty list resets the mode to none; callers such as addImages set dataType again
            // afterwards.
            dataType = SELECTION_NONE;
        }

        addAddButton();
        updateVisibility();
    }

    private void addImages(ArrayList<Uri> uris) {
        ArrayList<String> uploadLabels = new ArrayList<>();

        // If the batch does not fit, every current image is queued for deletion and the list
        // restarts with only the new batch, e.g. 5 of 6 used and 2 picked replaces all 5.
        if (exceedsMaxImages(uris.size())) {
            removeImageAt(-1);
            images = new ArrayList<>();
        }

        for (int i = 0; i < uris.size(); i++) {
            FileAttachment attachment = new FileAttachment();
            attachment.setUri(uris.get(i));
            attachment.setLabel(AppUtils.randomLetters());

            // When findDocumentName returns a non-empty name, the uri already has an entry waiting
            // for its upload, so that label is sent and no duplicate entry is added.
            String customName = findDocumentName(uris.get(i));
            if (TextUtils.isEmpty(customName)) {
                uploadLabels.add(attachment.getLabel());
                images.add(attachment);
            } else {
                uploadLabels.add(customName);
            }
        }

        // One label is added per uri, so uploadLabels lines up index by index with uris when both
        // go to the uploader.
        pendingUpload = true;
        uploader.upload(uris, StringDecoder.decode(-186152306758252L), uploadLabels, DELIVERY_TYPES[deliveryType], false);
        refreshImageList();
        // Set after refreshImageList so it overrides the SELECTION_NONE that refresh assigns when
        // the list is empty at that moment.
        dataType = SELECTION_IMAGES;
    }

    /**
     * Returns the label of the first entry with this uri and no file url yet, meaning it is still
     * waiting for the server; otherwise it returns the decoded default.
     */
    private String findDocumentName(Uri uri) {
        String name = StringDecoder.decode(-186126536954476L);
        for (FileAttachment a : images) {
            if (a.getUri().equals(uri) && TextUtils.isEmpty(a.getFileUrl())) {
                name = a.getLabel();
                break;
            }
        }
        return name;
    }

    /**
     * Index -1 removes and queues every image; any other index must be a valid position or
     * images.remove throws. onDownload fires only once the list is empty.
     */
    private void removeImageAt(int index) {
        if (index == -1) {
            for (FileAttachment img : images) filesToRemove.addImage(img.getFileName());
            images.clear();
        } else {
            filesToRemove.addImage(images.get(index).getFileName());
            images.remove(index);
        }
        if (images.isEmpty() && photoCallbacks != null) {
            photoCallbacks.onDownload();
        }
    }

    // ── Uploader callbacks ──────────────────────────────────────

    @Override
    public void onUploadCleared() {
        // The uploader reports its queue is done: pendingUpload drops, and if checkPendingUpload
        // armed deferredUpload, onDelete fires once and the flag resets.
        pendingUpload = false;
        if (deferredUpload && photoCallbacks != null) {
            deferredUpload = false;
            photoCallbacks.onDelete();
        }
    }

    @Override
    public void onFileUpdated(ServiceResponse response) {
        // One response type goes to the document branch; all others are matched to a media entry
        // by both uri and label, because the same uri can appear under different labels.
        if (!response.getType().equals(StringDecoder.decode(-186779371983468L))) {
            for (int i = 0; i < images.size(); i++) {
                FileAttachment existing = images.get(i);
                if (existing.getUri().equals(response.getAttachment().getUri())
                        && existing.getLabel().equals(response.getAttachment().getLabel())) {
                    // An enabled attachment drops the entry; otherwise the server's attachment
                    // replaces the placeholder, so its file url turns the ring into a thumbnail on
                    // the redraw below and onShare fires.
                    if (response.getAttachment().isEnabled()) {
                        images.remove(i);
                    } else {
                        images.set(i, response.getAttachment());
                        if (photoCallbacks != null) photoCallbacks.onShare();
                    }
                    break;
                }
            }
            // The redraw follows the current mode; in SELECTION_NONE nothing is redrawn.
            if (dataType == SELECTION_IMAGES) {
                refreshImageList();
            } else if (dataType == SELECTION_VIDEO) {
                refreshSingleView();
            }
        } else {
            // Relies on document being set by uploadDocument before this response arrives.
            document.setFileName(response.getAttachment().getFileName());
            showDocumentPreview(response.getAttachment().getFileUrl(), response.getAttachment().getFileName());
        }
    }

    // ── Single-video mode ───────────────────────────────────────

    private void setSingleVideoUri(Uri uri) {
        // Replacing an existing video shows a message, then cancels its upload and queues it for
        // deletion; the uploader null check guards only this block.
        if (dataType == SELECTION_VIDEO) {
            DialogUtils.showMessageDialog(
                    (BaseActivity) getContext(),
                    StringDecoder.decode(-186113652052588L),
                    LanguageManager.getString(StringDecoder.decode(-186117947019884L)));

            if (uploader != null) {
                pendingUpload = false;
                removeAllVideos();
                uploader.cancel();
            }
        }

        // Any images left are dropped without being queued here; the confirm path in
        // onDialogConfirmed has already queued them.
        images.clear();
        pendingUpload = true;

        ArrayList<String> labels = new ArrayList<>();
        FileAttachment attachment = new FileAttachment();
        attachment.setUri(uri);
        attachment.setLabel(AppUtils.randomLetters());
        labels.add(attachment.getLabel());
        images.add(attachment);

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);

        // The strip is drawn before the upload starts, so the progress ring is in place when
        // setUploadProgress looks for it.
        refreshSingleView();
        uploader.upload(uris, StringDecoder.decode(-185984803033708L), labels, StringDecoder.decode(-185924673491564L), false);
        // Set last, after refreshSingleView, so the mode is video once the upload has been handed
        // off.
        dataType = SELECTION_VIDEO;
    }

    private void refreshSingleView() {
        views.imageContainer.removeAllViews();

        if (images.size() > 0) {
            // Only the first entry is drawn in this mode.
            FileAttachment attachment = images.get(0);

            if (attachment.hasNoFile()) {
                // Still uploading
                DonutProgress progress = new DonutProgress(getContext());
                progress.setLayoutParams(new LinearLayout.LayoutParams(
                        AppHelper.dpToPx(60), AppHelper.dpToPx(60)));
                progress.setTextColor(Color.parseColor(StringDecoder.decode(-192302699926124L)));
                progress.setFinishedStrokeColor(Color.parseColor(StringDecoder.decode(-192268340187756L)));
                progress.setTextSize(21.0f);
                progress.setUnfinishedStrokeWidth(10.0f);
                progress.setFinishedStrokeWidth(10.0f);
                views.imageContainer.addView(progress);
                // The lambda captures this attachment object, so a cancel removes exactly this
                // upload from the uploader.
                progress.setOnClickListener(view -> onUploadCancelClick(attachment, view));
            } else {
                // Uploaded — show video thumbnail
                Bitmap thumb = null;
                // A frame is taken from the uploaded file's url; failures are logged and leave a
                // blank thumbnail.
                try { thumb = AppUtils.getVideoThumbnail(attachment.getFileUrl()); }
                catch (Throwable throwable) { Logger.error(StringDecoder.decode(-192233980449388L), StringDecoder.decode(-192169555939948L), throwable); }

                ImageView thumbView = new ImageView(getContext());
                thumbView.setImageBitmap(thumb);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AppHelper.dpToPx(76), AppHelper.dpToPx(76));
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 5;
                params.rightMargin = 5;
                thumbView.setLayoutParams(params);
                thumbView.setOnClickListener(view -> onSingleImageClick(view));
                views.imageContainer.addView(thumbView);
            }
        } else {
            dataType = SELECTION_NONE;
        }

        addAddButton();
        updateVisibility();
    }

    private void removeAllVideos() {
        // Every entry is queued as a video, whatever mode set it, and onDownload fires each time
        // since the list is always empty afterwards.
        for (FileAttachment video : images) filesToRemove.addVideo(video.getFileName());
        images.clear();
        if (photoCallbacks != null) {
            photoCallbacks.onDownload();
        }
    }

    // ── Document management ─────────────────────────────────────

    private void commitDocumentRemoval() {
        // Does nothing without a document; otherwise its file name is queued, the field cleared
        // and the document section hidden by updateVisibility.
        if (document != null) {
            filesToRemove.addDocument(document.getFileName());
            document = null;
            updateVisibility();
        }
    }

    private void uploadDocument(Uri uri) {
        // The previous document is replaced by a new item holding only the uri; its file name
        // arrives later through onFileUpdated.
        document = new DocumentItem();
        document.setUri(uri);

        pendingUpload = true;
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);

        ArrayList<String> labels = new ArrayList<>();
        // The attachment exists only to give the uploader a label and is not added to images, so
        // the server reply takes the document branch of onFileUpdated.
        FileAttachment attachment = new FileAttachment();
        attachment.setUri(uri);
        attachment.setLabel(AppUtils.randomLetters());
        labels.add(attachment.getLabel());

        uploader.upload(uris, StringDecoder.decode(-185928968458860L), labels, StringDecoder.decode(-185916083556972L), true);
    }

    public void showDocumentPreview(String url, String title) {
        if (getContext() != null) {
            // The text after the last match of the decoded separator, lowercased, fills a
            // placeholder in an icon url template that Glide loads into the document thumbnail.
            String ext = url.substring(url.lastIndexOf(StringDecoder.decode(-191422231630444L)) + 1).toLowerCase();
            GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                    .load(AppUtils.replacePlaceholder(StringDecoder.decode(-191448001434220L), ext))
                    .into(views.documentThumbnail);
        }

        // Needs document to be non-null, set by setDocumentUrl or uploadDocument; for a local uri
        // the provider's display name, when present, replaces the given title.
        if (document.getUri() != null) {
            DocumentFile doc = DocumentFile.fromSingleUri(activity, document.getUri());
            if (doc != null && !TextUtils.isEmpty(doc.getName())) {
                title = doc.getName();
                document.setTitle(title);
            }
        }

        views.documentTitle.setText(title);

        final String docTitle = title;
        // The link button asks for confirmation, and a confirm queues the document for deletion
        // and hides its section.
        views.documentLinkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showQuestionDialogCancelable(
                        (BaseActivity) getContext(),
                        docTitle,
                        LanguageManager.getString(StringDecoder.decode(-191684224635500L)),
                        LanguageManager.getString(StringDecoder.decode(-191585440387692L)),
                        LanguageManager.getString(StringDecoder.decode(-191529605812844L)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitDocumentRemoval();
                            }
                        }, false);
            }
        });

        updateVisibility();
    }

    /**
     * Returns file names only in images mode and an empty list otherwise, never null.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> imageNames = new ArrayList<>();

        if (dataType == SELECTION_IMAGES) {
            for (FileAttachment a : images) imageNames.add(a.getFileName());
        }

        return imageNames;
    }

    /**
     * Returns the first entry's file name only in video mode with an entry present, otherwise
     * null.
     */
    public String getVideo() {
        if (dataType == SELECTION_VIDEO && images.size() > 0) {
            return images.get(0).getFileName();
        }
        return null;
    }

    /**
     * Counts entries of either mode, so it also reports true for a single video.
     */
    public boolean hasImages() { return images.size() > 0; }
    public int getDataType() { return dataType; }
    public DocumentItem getDocument() { return document; }
    public DataRemoveFiles getFilesForRemove() { return filesToRemove; }

    // ── Getters / Setters ───────────────────────────────────────

    public void setDeliveryType(int deliveryType) {
        // Index into DELIVERY_TYPES, read on image uploads and in flushRemoveFiles.
        this.deliveryType = deliveryType;
    }

    public void setActiveDocuments(boolean activeDocuments) {
        // Read only by openDefaultPicker, which passes it as openPicker's useCamera flag and so
        // adds option 106.
        this.activeDocuments = activeDocuments;
    }

    public void setActiveImages(boolean activeImages) {
        this.activeImages = activeImages;
    }

    public void setActiveVideos(boolean activeVideos) {
        this.activeVideos = activeVideos;
    }

    public void setAlwaysVisible(boolean alwaysVisible) { this.alwaysVisible = alwaysVisible; }
    public void setIAddPhoto(DocumentActions callback) { this.photoCallbacks = callback; }
    /**
     * Read by addAddButton, exceedsMaxImages and the picker builder, so a change applies from the
     * next redraw or pick.
     */
    public void setMaxImages(int max) { this.maxImages = max; }
    public void setMaxVideos(int max) { this.maxVideos = max; }

    public void openDefaultPicker() {
        // The add button calls openPicker(false), while this entry point lets activeDocuments
        // decide.
        openPicker(activeDocuments);
    }

    // ── Misc ────────────────────────────────────────────────────

    private void onImageEditorResult(ActivityResult result) {
        // The editor returns the edited uri and the position it was opened for; the old entry is
        // removed and the edited image goes to the end of the list through addImages.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri editedUri = result.getData().getParcelableExtra(StringDecoder.decode(-186268270875244L));
            int position = result.getData().getIntExtra(StringDecoder.decode(-186251091006060L), -1);

            if (position != -1) {
                removeImageAt(position);
            }

            ArrayList<Uri> updatedUris = new ArrayList<>();
            updatedUris.add(editedUri);
            addImages(updatedUris);
        }
    }

    private void showConfirmDialog(DialogInterface.OnClickListener onConfirm) {
        // The positive button runs the shared clean-up in onDialogConfirmed before the given
        // action, while the negative button does nothing.
        DialogUtils.showChoiceDialog(
                (BaseActivity) getContext(),
                StringDecoder.decode(-185825889243756L),
                LanguageManager.getString(StringDecoder.decode(-185847364080236L)),
                LanguageManager.getString(StringDecoder.decode(-186839501525612L)),
                LanguageManager.getString(StringDecoder.decode(-186800846819948L)),
                (dialog, which) -> onDialogConfirmed(onConfirm, dialog, which),
                (dialog, which) -> noOp(dialog, which),
                false);
    }

    private void onDialogConfirmed(DialogInterface.OnClickListener onConfirm, DialogInterface dialog, int which) {
        // The upload in progress is cancelled and the current media queued for deletion by the
        // mode in force before onConfirm runs, since the action then changes dataType.
        if (pendingUpload) {
            pendingUpload = false;
            uploader.cancel();
        }
        if (dataType == SELECTION_IMAGES) {
            removeImageAt(-1);
        } else {
            removeAllVideos();
        }
        onConfirm.onClick(dialog, which);
    }

    private void onEditOptionSelected(int position, Object selected) {
        // The selection is cast to Integer: 1 asks to remove the image, and any other value opens
        // the editor on it.
        if ((Integer) selected == 1) {
            DialogUtils.showQuestionDialog(
                    (BaseActivity) activity,
                    LanguageManager.getString(StringDecoder.decode(-186732127343212L)),
                    LanguageManager.getString(StringDecoder.decode(-186710652506732L)),
                    LanguageManager.getString(StringDecoder.decode(-186629048128108L)),
                    LanguageManager.getString(StringDecoder.decode(-186607573291628L)),
                    (dialog, which) -> removeImageAndRefresh(position, dialog, which));
        } else {
            Intent editor = new Intent(activity, ImageEditorActivity.class);
            FileAttachment attachment = images.get(position);
            // Position travels with the intent so onImageEditorResult can remove the original
            // entry; activity must be a BaseActivity for its launcher.
            editor.putExtra(StringDecoder.decode(-186568918585964L), attachment.getUri());
            editor.putExtra(StringDecoder.decode(-186483019240044L), position);
            ((BaseActivity) activity).activityLauncher.launch(editor, this::onImageEditorResult);
        }
    }

    private void removeImageAndRefresh(int position, DialogInterface dialog, int which) {
        removeImageAt(position);
        refreshImageList();
    }

    private ArrayList<LevelItem> buildEditOptions() {
        ArrayList<LevelItem> items = new ArrayList<>();
        // The values 1 and 2 are the ones onEditOptionSelected checks.
        items.add(new LevelItem(LanguageManager.getString(StringDecoder.decode(-186169486627436L)), 1));
        items.add(new LevelItem(LanguageManager.getString(StringDecoder.decode(-186130831921772L)), 2));
        return items;
    }

    // ── View holder ─────────────────────────────────────────────

    public static class ViewHolder {
        LinearLayout imageContainer;
        LinearLayout documentContainer;
        ImageView documentThumbnail;
        TextView documentTitle;
        ImageView documentLinkButton;

        /**
         * Copies the binding's views once so the rest of the class uses plain fields.
         */
        public ViewHolder(AddPhotoBinding binding) {
            imageContainer = binding.imageContainer;
            documentContainer = binding.documentContainer;
            documentThumbnail = binding.documentThumbnail;
            documentTitle = binding.documentTitle;
            documentLinkButton = binding.documentLinkButton;
        }
    }
}
