/*
 * Drives a screen's list of documents and folders in a RecyclerView and turns each row action into
 * screen navigation, dialogs, downloads or server requests. Server results come back through the
 * request callback interfaces it implements; these end the loader's progress state and update the
 * adapter. setDocuments must run before most actions, because it creates the adapter and the image
 * list that opening, favouriting and refreshing read. A refresh snapshots the current rows so that
 * each row's options panel keeps its open or closed state after the list reloads. Row taps on
 * files expand or collapse an options panel with a height animation.
 */
package app.documentary2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiResponse;
import app.documentary.CategoryPresenter;
import app.documentary.DocumentActionListener;
import app.documentary.DocumentCallbacks;
import app.documentary.DocumentListView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.woworker.ui.wall.documentary_area.DocumentaryAreaActivity;
import com.valtevel.woworker.ui.wall.documentary_area.pdf_view.PdfViewActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.DocumentsResponse;
import app.model.UserSession;

import app.storage.DownloadStorage;

import in.DocumentListRequest;
import requests.EventRequest;

import java.util.ArrayList;
import java.util.Objects;

import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import share.ShareOptionsView;

import dialogs.DialogUtils;

import zm.DeleteRequest;
import zm.MoveRequest;
import zm.ShareRequest;

import strings.StringDecoder;

/**
 * Acts as the list view, the row action listener and the completion target for every request it
 * sends, so one instance owns the adapter and the animation state.
 */
public class DocumentaryPresenter implements DocumentListView, DocumentCallbacks, DocumentActionListener, DeleteRequest.Callback, MoveRequest.Callback, ShareRequest.Callback, DocumentListRequest.Callback, EventRequest.Callback {

    private final CompanyArea companyArea;

    /**
     * Not final: each setDocuments call replaces it with the category from the response, and later
     * share requests use that id.
     */
    private Category category;

    private final Activity activity;

    private final RecyclerView recyclerView;

    private final DownloadStorage fileCache;

    private final UserSession session;

    /**
     * Shows and hides progress (startLoading before each request, finishLoading in the callbacks)
     * and reloads the data after a refresh.
     */
    private final CategoryPresenter loader;
    private View.OnClickListener clickListener;
    private DocumentsAdapter adapter;
    /**
     * Row last tapped in onDocumentClick; onDeleteConfirmed collapses this row, so a delete only
     * collapses the row the user last tapped.
     */
    private View itemView;

    /**
     * Null until the first setDocuments call, and rebuilt on each later one; openGallery reads it
     * and relies on that call having happened.
     */
    private ArrayList<MultimediaFile> multimediaFiles;
    /**
     * Rows as they were just before a refresh; restoreOptionsVisibility matches them by id to
     * carry over each row's options state.
     */
    private final ArrayList<Document> previousDocuments = new ArrayList<>();

    public DocumentaryPresenter(Activity act, UserSession session, Category category, CompanyArea companyArea, RecyclerView rv,
                                CategoryPresenter loader) {
        this.category = category;
        this.recyclerView = rv;
        this.activity = act;
        this.session = session;
        this.loader = loader;
        this.companyArea = companyArea;
        // The download cache lives for as long as the presenter and backs every local-copy check,
        // open and delete.
        this.fileCache = new DownloadStorage(activity);
    }

    /**
     * Keeps only the documents whose type counts as an image, in list order, so gallery indexes
     * line up with the image rows rather than with all rows.
     */
    private void buildMultimediaList(ArrayList<Document> docs) {
        multimediaFiles = new ArrayList<>();
        for (Document document : docs) {
            if (AppUtils.isImageExtension(document.getType())) {
                multimediaFiles.add(new MultimediaFile(document.getUrl(), document.getType(), true));
            }
        }
    }

    /**
     * Linear search by URL in the image list; returns the first match, or -1 when no image has
     * that URL. Null entries are skipped.
     */
    private int indexOfMultimedia(String url) {
        for (int i = 0; i < multimediaFiles.size(); i++) {
            MultimediaFile file = multimediaFiles.get(i);
            if (file != null && file.getUrl().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Animates the options panel back down over 400 ms, then hides it and turns off clicks on its
     * buttons so the hidden panel cannot be triggered.
     */
    private void collapseOptions(View view) {
        RelativeLayout layout = view.findViewById(R.id.layout);
        LinearLayout layout_options = view.findViewById(R.id.layout_options);
        LinearLayout options_container = view.findViewById(R.id.layout_options_container);
        int diff = layout_options.getMeasuredHeight() - layout.getMeasuredHeight();
        // The two steps reduce to the main layout's measured height: options 300 and layout 200
        // give diff 100, then 300 minus 100 is 200, so the panel shrinks until it is level with
        // the layout.
        diff = layout_options.getMeasuredHeight() - diff;
        ValueAnimator va = ValueAnimator.ofInt(layout_options.getMeasuredHeight(), diff);
        va.addUpdateListener(valueAnimator -> setLayoutHeight(layout_options, valueAnimator));
        // Styling waits for the animation end, so the rounded background is applied only once the
        // panel is fully collapsed.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setColor(0xFFFFFFFF);
                shape.setCornerRadius(4.0f);
                // All eight radii are 8, so every corner of the row is rounded once the panel sits
                // flush behind it.
                shape.setCornerRadii(new float[]{8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f});
                layout.setBackground(shape);
                layout_options.setVisibility(View.INVISIBLE);
                setChildrenClickable(options_container, false);
            }
        });
        va.setDuration(400);
        va.start();
    }

    /**
     * Sends the delete request, collapses the row last tapped and closes the dialog, in that
     * order.
     */
    private void onDeleteConfirmed(Document document, DialogInterface dialog, int which) {
        deleteDocument(document);
        collapseOptions(itemView);
        dialog.dismiss();
    }

    private void onRemoveLocalConfirmed(Document document, DialogInterface dialogInterface, int i) {
        removeLocalCopy(document);
        dialogInterface.dismiss();
    }

    /**
     * Animator update step that writes the current animated int into the panel's layout height;
     * used while collapsing.
     */
    private static void setLayoutHeight(LinearLayout layout_options, ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams_options = layout_options.getLayoutParams();
        layoutParams_options.height = value;
        layout_options.setLayoutParams(layoutParams_options);
    }

    /**
     * Folders open a new screen for that folder, while file rows toggle their options panel. The
     * open state is stored on the Document, so it survives rebinding and refreshes.
     */
    private void onDocumentClick(View view, Document document) {
        itemView = view;
        if (document.isFolder()) {
            Intent intent = new Intent(activity, DocumentaryAreaActivity.class);
            // Passes the current category, the company area and the folder's external id to the
            // child screen.
            intent.putExtra(StringDecoder.decode(-427288950624876L), category);
            intent.putExtra(StringDecoder.decode(-427207346246252L), companyArea);
            intent.putExtra(StringDecoder.decode(-427194461344364L), document.getExternalId());
            activity.startActivity(intent);
        } else {
            // Flips the flag before the animation starts, so a second tap during the 400 ms
            // animation runs the opposite animation.
            if (document.isOptionsVisible()) {
                document.setOptionsVisible(false);
                collapseOptions(view);
            } else {
                document.setOptionsVisible(true);
                expandOptions(view);
            }
        }
    }

    /**
     * Like setLayoutHeight, but also makes the panel visible on every frame, since collapseOptions
     * leaves it INVISIBLE.
     */
    private static void showLayoutHeight(LinearLayout layout_options, ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams_options = layout_options.getLayoutParams();
        layoutParams_options.height = value;
        layout_options.setLayoutParams(layoutParams_options);
        layout_options.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a chooser for the cached copy, typed by the MIME type that matches the URL's
     * extension; when no app can handle it, a long toast is shown instead of a crash.
     */
    private void openExternally(Document document) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        Intent intent = new Intent(StringDecoder.decode(-428242433364588L));
        // An unknown extension gives a null MIME type, which setType then stores as is.
        String mimeType = mime.getMimeTypeFromExtension(AppUtils.getExtension(document.getUrl()));

        Uri uri = fileCache.getDownloadUri(document.getNameCache());
        try {
            intent.setType(mimeType);
            intent.putExtra(StringDecoder.decode(-428152239051372L), Uri.parse(uri.toString()));
            intent.putExtra(StringDecoder.decode(-427997620228716L), StringDecoder.decode(-427916015850092L));
            intent.putExtra(StringDecoder.decode(-427847296373356L), StringDecoder.decode(-427735627223660L));
            activity.startActivity(Intent.createChooser(intent, StringDecoder.decode(-428766419374700L)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, LanguageManager.getString(StringDecoder.decode(-428676225061484L)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the downloaded copy through AppHelper. Then, only for documents without an external
     * id, it sends a DeleteRequest built from the session id, document id, app version code and
     * stored setting.
     */
    private void openCachedFile(Document document) {
        Uri uri = fileCache.getDownloadUri(document.getNameCache());
        AppHelper.openFile(activity, document.getUrl(), uri);
        if (TextUtils.isEmpty(document.getExternalId())) {
            String body = JsonBodyBuilder.buildTripleBody13(session.getSessionId(), document.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            DeleteRequest.send(body, this);
        }
    }

    /**
     * Opens the full-screen gallery at this image's position in multimediaFiles, then sends the
     * same external-id-gated request as openCachedFile.
     */
    private void openGallery(Document document) {
        // Returns -1 when the URL is not among the image entries, and that value is passed to the
        // gallery unchanged.
        int index = indexOfMultimedia(document.getUrl());
        FullScreenImageGalleryActivity.startWithFiles(activity, this.multimediaFiles, null, false, index, 0);
        if (TextUtils.isEmpty(document.getExternalId())) {
            String body = JsonBodyBuilder.buildTripleBody13(session.getSessionId(), document.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
            DeleteRequest.send(body, this);
        }
    }

    /**
     * Mirror of collapseOptions: animates the panel taller over 400 ms, then squares off the lower
     * corners and turns on clicks for the option buttons.
     */
    private void expandOptions(View view) {
        RelativeLayout layout = view.findViewById(R.id.layout);
        LinearLayout layout_options = view.findViewById(R.id.layout_options);
        LinearLayout options_container = view.findViewById(R.id.layout_options_container);
        // Grow the options panel so that 44dp of it shows below the main layout
        int diff = layout_options.getMeasuredHeight() - layout.getMeasuredHeight();
        // Worked case: panel and layout both 200 px and 44 dp equal to 88 px give diff 0, then 88,
        // so the target is 288 px, which is the layout height plus 44 dp.
        diff = AppHelper.dpToPx(44) - diff;
        diff = layout_options.getMeasuredHeight() + diff;
        ValueAnimator va = ValueAnimator.ofInt(layout_options.getMeasuredHeight(), diff);
        va.addUpdateListener(valueAnimator -> showLayoutHeight(layout_options, valueAnimator));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setColor(0xFFFFFFFF);
                shape.setCornerRadius(4.0f);
                // Radii run in pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the top corners stay rounded and the row joins the panel below it.
                shape.setCornerRadii(
                        new float[]{8f, 8f, 8f, 8f, 0f, 0f, 0f, 0f}
                );
                layout.setBackground(shape);
                setChildrenClickable(options_container, true);
            }
        });
        va.setDuration(400);
        va.start();
    }

    /**
     * Chooses add or remove from the document's current flag, always with type 5, and passes the
     * row's adapter index along for the completion callback.
     */
    private void toggleFavourite(Document document) {
        String id = document.getId();
        int index = adapter.indexOfDocument(document.getId());
        if (document.isFavourite()) {
            removeFavourite(id, 5, index);
        } else {
            addFavourite(id, 5, index);
        }
    }

    /**
     * Adds a favourite with a DocumentListRequest. The Bundle carries the row index so the
     * completion handler can toggle that exact row without searching.
     */
    private void addFavourite(String id, int typeId, int index) {
        String body = JsonBodyBuilder.buildOptionalBody(this.session.getSessionId(), id, typeId, StringDecoder.decode(-426631820628588L), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        loader.startLoading(LanguageManager.getString(StringDecoder.decode(-426636115595884L)), false);
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(-427696972517996L), index);
        DocumentListRequest.send(body, bundle, this);
    }

    /**
     * Removes a favourite with an EventRequest, a different request and body builder from adding,
     * and carries the row index in the same way.
     */
    private void removeFavourite(String id, int typeId, int index) {
        String body = JsonBodyBuilder.buildIntBody(this.session.getSessionId(), id, typeId, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        loader.startLoading(LanguageManager.getString(StringDecoder.decode(-427615368139372L)), false);
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(-427602483237484L), index);
        EventRequest.send(body, bundle, this);
    }

    /**
     * Copies options-panel state from the pre-refresh snapshot onto the new Document objects by
     * id. It does nothing when no snapshot exists, as on the first load.
     */
    private void restoreOptionsVisibility(ArrayList<Document> documents) {
        if (previousDocuments.size() > 0) {
            for (int j = 0; j < documents.size(); j++) {
                for (int k = 0; k < previousDocuments.size(); k++) {
                    // Objects.equals also matches two null ids. If the snapshot holds the same id
                    // twice, the later entry's state wins because the inner loop keeps going.
                    if (Objects.equals(documents.get(j).getId(), previousDocuments.get(k).getId())) {
                        documents.get(j).setOptionsVisible(previousDocuments.get(k).isOptionsVisible());
                    }
                }
            }
        }
    }

    /**
     * Refreshes the list only when the cache reports that the file was deleted, so the row's
     * downloaded state changes only on success.
     */
    private void removeLocalCopy(Document document) {
        if (fileCache.deleteDownload(document.getNameCache())) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirms and then starts a download. downloadId 100 picks one message; any other value uses
     * a second message with a suffix appended.
     */
    private void showDownloadDialog(final Document document, final int downloadId) {
        String mensaje;
        if (downloadId == 100) {
            mensaje = LanguageManager.getString(StringDecoder.decode(-416414093431404L));
        } else {
            mensaje = LanguageManager.getString(StringDecoder.decode(-416319604150892L)) + StringDecoder.decode(-416246589706860L);
        }
        DialogUtils.showConfirmDialog((BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-416237999772268L)),
                mensaje,
                LanguageManager.getString(StringDecoder.decode(-416207935001196L)),
                LanguageManager.getString(StringDecoder.decode(-416169280295532L)),
                (dialog, which) -> {
                    // Same external-id-gated request as when opening, sent before the download
                    // starts.
                    if (TextUtils.isEmpty(document.getExternalId())) {
                        String body = JsonBodyBuilder.buildTripleBody13(session.getSessionId(), document.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
                        DeleteRequest.send(body, this);
                    }
                    // The presenter is passed as the downloader's callback target, so completion
                    // arrives through this class's listener methods, such as onDocumentUpdated.
                    DocumentDownloader downloader = new DocumentDownloader(activity, document, this, downloadId);
                    downloader.startDownload();
                    dialog.dismiss();
                });
    }

    /**
     * Sets clickable on direct children only; nested views keep their own setting.
     */
    private void setChildrenClickable(LinearLayout options_container, boolean clickable) {
        for (int i = 0; i < options_container.getChildCount(); i++) {
            options_container.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Finishes the share flow: ends loading and shows an info dialog built from the two strings
     * onDocumentShare put in the bundle.
     */
    @Override
    public void onDocumentShared(ApiResponse response, Bundle bundle) {
        loader.finishLoading();
        DialogUtils.showInfoDialog((BaseActivity) activity,
                bundle.getString(StringDecoder.decode(-427520878858860L)),
                LanguageManager.getString(StringDecoder.decode(-427473634218604L)) + StringDecoder.decode(-427434979512940L) + bundle.getString(StringDecoder.decode(-427426389578348L)));
    }

    /**
     * Ends loading only in a callback, so the spinner stays until the MoveRequest answers or
     * fails.
     */
    public void deleteDocument(Document document) {
        String body = JsonBodyBuilder.buildFourBody(session.getSessionId(), document.getId(), document.getExternalId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        loader.startLoading(LanguageManager.getString(StringDecoder.decode(-428671930094188L)), false);
        MoveRequest.send(body, this);
    }

    /**
     * The first call creates and attaches the adapter with the current clickListener; later calls
     * only swap the data, so setClickListener has to run before the first load to reach the
     * adapter.
     */
    @Override
    public void setDocuments(DocumentsResponse item) {
        this.category = item.getCategory();
        // Restores the panel states before building the image list and binding, so rows bind with
        // their previous open or closed state.
        restoreOptionsVisibility(item.getDocuments());
        buildMultimediaList(item.getDocuments());

        if (adapter == null) {
            adapter = new DocumentsAdapter(activity, session, item.getDocuments(), companyArea, category, this, clickListener,
                    (view, document) -> this.onDocumentClick(view, document));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(item.getDocuments());
        }
    }

    /**
     * Sends the document, current category and target group with a tag, and saves the group id and
     * document name for the result dialog.
     */
    @Override
    public void onDocumentShare(Document document, String groupId, String tag) {
        String body = JsonBodyBuilder.buildShareDocumentBody(session.getSessionId(), document.getId(), category.getId(), document.getExternalId(), groupId, tag, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        loader.startLoading(LanguageManager.getString(StringDecoder.decode(-427151511671404L)), false);
        Bundle b = new Bundle();
        b.putString(StringDecoder.decode(-427117151933036L), groupId);
        b.putString(StringDecoder.decode(-427091382129260L), document.getName());
        ShareRequest.send(body, b, this);
    }

    /**
     * Needs the adapter to exist. It snapshots the current rows before asking the loader to
     * reload, so the next setDocuments can restore each row's options state.
     */
    @Override
    public void onRefreshComplete(ApiResponse response) {
        loader.finishLoading();
        previousDocuments.clear();
        previousDocuments.addAll(adapter.getDocuments());
        loader.reload();
    }

    /**
     * With a local copy, asks whether to remove it; without one, offers the download with id 100
     * instead.
     */
    @Override
    public void onDocumentRemove(Document item) {
        if (fileCache.downloadExists(item.getNameCache())) {
            DialogUtils.showConfirmDialog((BaseActivity) activity,
                    LanguageManager.getString(StringDecoder.decode(-428427116958316L)),
                    LanguageManager.getString(StringDecoder.decode(-428371282383468L)),
                    LanguageManager.getString(StringDecoder.decode(-428306857874028L)),
                    LanguageManager.getString(StringDecoder.decode(-428319742775916L)),
                    (dialog, which) -> this.onRemoveLocalConfirmed(item, dialog, which));
        } else {
            showDownloadDialog(item, 100);
        }
    }

    /**
     * Hands the error to the host activity and then clears the progress state, so a failed request
     * never leaves the loader spinning.
     */
    @Override
    public void failureCall(HappyException he) {
        ((BaseActivity) activity).handleException(he);
        loader.finishLoading();
    }

    /**
     * Tries, in order: the image gallery, then an already downloaded copy, then opening from the
     * network. Images never use the cache path.
     */
    @Override
    public void onDocumentOpen(Document item) {
        if (AppUtils.isImageExtension(item.getType())) {
            openGallery(item);
        } else if (fileCache.downloadExists(item.getNameCache())) {
            openCachedFile(item);
        } else {
            if (TextUtils.isEmpty(item.getExternalId())) {
                String body = JsonBodyBuilder.buildTripleBody13(session.getSessionId(), item.getId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
                DeleteRequest.send(body, this);
            }
            Intent intent;
            // Downloadable documents open their URL through an action intent; the rest open inside
            // PdfViewActivity with the URL and name.
            if (item.isCanDownload()) {
                intent = new Intent(StringDecoder.decode(-428598915650156L), Uri.parse(item.getUrl()));
            } else {
                intent = new Intent(activity, PdfViewActivity.class);
                intent.putExtra(StringDecoder.decode(-428491541467756L), item.getUrl());
                intent.putExtra(StringDecoder.decode(-428457181729388L), item.getName());
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Removing a favourite needs a confirmation from the options dialog first, while adding goes
     * straight to the request.
     */
    @Override
    public void onDocumentFavourite(Document document) {
        if (document.isFavourite()) {
            confirmRemoveFavourite(document);
        } else {
            toggleFavourite(document);
        }
    }

    /**
     * Toggles the row at the index saved in the bundle by removeFavourite, then ends loading.
     */
    @Override
    public void onFavouriteRemoveDone(ApiResponse apiResponse, Bundle bundle) {
        adapter.toggleFavourite(bundle.getInt(StringDecoder.decode(-427301835526764L)));
        loader.finishLoading();
    }

    /**
     * Toggles the row at the index saved in the bundle by addFavourite, then ends loading.
     */
    @Override
    public void onFavouriteAddDone(ApiResponse apiResponse, Bundle bundle) {
        adapter.toggleFavourite(bundle.getInt(StringDecoder.decode(-427400619774572L)));
        loader.finishLoading();
    }

    /**
     * Opens the updated file through the chooser, then rebinds every row so cache-dependent state
     * is redrawn.
     */
    @Override
    public void onDocumentUpdated(Document item) {
        openExternally(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dialog callback for removing a favourite; the toggle sees the document as still a favourite,
     * so it sends the remove request.
     */
    private void onFavouriteConfirmed(Document item, DialogInterface dialog, int which) {
        toggleFavourite(item);
    }

    private void confirmRemoveFavourite(Document item) {
        DialogUtils.showOptionsDialog((BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-426829389124204L)),
                LanguageManager.getString(StringDecoder.decode(-426752079712876L)),
                LanguageManager.getString(StringDecoder.decode(-426670475334252L)),
                (dialog, which) -> onFavouriteConfirmed(item, dialog, which));
    }

    /**
     * Selection state lives in the adapter or document, so this method only rebinds all rows.
     */
    @Override
    public void onDocumentSelected(Document item) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Stored for the adapter's creation; setDocuments reads it only when the adapter does not
     * exist yet.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Deleting always needs confirmation; the confirm action sends the request and collapses the
     * last tapped row.
     */
    @Override
    public void onDocumentDelete(Document item) {
        DialogUtils.showConfirmDialog((BaseActivity) activity,
                LanguageManager.getString(StringDecoder.decode(-427044137489004L)),
                LanguageManager.getString(StringDecoder.decode(-427022662652524L)),
                LanguageManager.getString(StringDecoder.decode(-426889518666348L)),
                LanguageManager.getString(StringDecoder.decode(-426868043829868L)),
                (dialog, which) -> this.onDeleteConfirmed(item, dialog, which));
    }

    /**
     * Opens the share-options popup anchored on the tapped view, using the item's name and id.
     */
    @Override
    public void onDocumentMenuClick(Document item, View view) {
        new ShareOptionsView(activity, view, StringDecoder.decode(-428281088070252L), item.getName(), null, item.getId(), false);
    }

    /**
     * Shows a message from other components in an info dialog with a localized title.
     */
    @Override
    public void onMessage(String message) {
        DialogUtils.showInfoDialog((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-428624685453932L)), message);
    }
}
