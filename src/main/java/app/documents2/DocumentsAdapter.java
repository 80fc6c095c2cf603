/*
 * Shows a list of DocumentProfile items as RecyclerView rows, each built from DocumentItemBinding
 * with an icon, a title, a lock icon, a menu button and a preview button. onCreateViewHolder wraps
 * each inflated binding in a DocumentViewHolder. onBindViewHolder then styles that row by the
 * document's type (container, all-documents or file) and by whether a local download exists. It
 * also wires taps to the ItemListener: row taps go to onItemClick, and preview and menu taps go to
 * onItemAction. The list is held by reference; setData swaps it and redraws every row, while
 * refreshItem redraws the one row holding a given document.
 */
package app.documents2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.DownloadStorage;
import app.util.DateUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import strings.StringDecoder;
import databinding.DocumentItemBinding;

public class DocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Assigned by reference from the constructor or setData, never copied, so adapter positions
     * index straight into the caller's list and getItemCount reports its current size.
     */
    private ArrayList<DocumentProfile> documents;
    private final ItemListener listener;

    public DocumentsAdapter(Context context, ArrayList<DocumentProfile> data, ItemListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.documents = data;
        this.listener = listener;
    }

    // File name, followed for files by a smaller grey date suffix
    private SpannableStringBuilder buildTitle(DocumentProfile item) {
        // One decoded substring of the file name is replaced by another before styling, and the
        // length of this cleaned name is what the suffix spans below use as their start index.
        String name = item.getFileName().replace(StringDecoder.decode(-308430025675372L), StringDecoder.decode(-308434320642668L));
        SpannableStringBuilder title = new SpannableStringBuilder(name);
        // Only files get the date suffix; the span ranges start at the name's end so the
        // name keeps its normal style.
        if (item.getType() == DocumentProfile.TYPE_FILE) {
            title.append(StringDecoder.decode(-308438615609964L));
            // The date is formatted with a decoded pattern and appended after a decoded separator,
            // so both count toward title.length() when the spans are set.
            title.append(DateUtils.formatDate(item.getDateTime(), StringDecoder.decode(-311694200820332L)));
            title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey_800)), name.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A factor of 0.8f draws the suffix at 80% of the title's text size, and the flag
            // value 0 is passed instead of an explicit span mode.
            title.setSpan(new RelativeSizeSpan(0.8f), name.length(), title.length(), 0);
        }
        return title;
    }

    public void refreshItem(DocumentProfile doc) {
        // The row is located with indexOf, so the match depends on DocumentProfile's equals, and
        // the result is -1 when the document is not in the current list.
        int pos = documents.indexOf(doc);
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DocumentViewHolder
        // instances.
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        DocumentProfile doc = documents.get(position);
        // The click listener is rebound on every bind, so a recycled row never reports the
        // document it showed before.
        viewHolder.getItemView().setOnClickListener(v -> onItemClick(doc,v));
        viewHolder.menuButton.setTag(doc);
        viewHolder.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // Containers get the folder icon, show the lock only when access is private, and have both
        // button listeners cleared so that a recycled file row cannot still fire preview or menu
        // actions.
        if (doc.getType() == DocumentProfile.TYPE_CONTAINER) {
            viewHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.profiledocument_icon_folder, null));
            viewHolder.icon.setColorFilter(context.getResources().getColor(R.color.profile_documents_1), PorterDuff.Mode.SRC_ATOP);
            if (doc.isPrivateAccess()) {
                viewHolder.lockIcon.setVisibility(View.VISIBLE);
                viewHolder.lockIcon.setColorFilter(context.getResources().getColor(R.color.text_normal), PorterDuff.Mode.SRC_ATOP);
            } else {
                viewHolder.lockIcon.setVisibility(View.GONE);
            }
            viewHolder.menuButton.setOnClickListener(null);
            viewHolder.previewButton.setVisibility(View.GONE);
            viewHolder.previewButton.setOnClickListener(null);
            viewHolder.menuButton.setColorFilter(context.getResources().getColor(R.color.text_hint), PorterDuff.Mode.SRC_ATOP);
        } else {
            // A new DownloadStorage is created on each bind, and the local-copy check uses the key
            // that AppUtils builds from the document.
            DownloadStorage downloadManager = new DownloadStorage(context);
            String docKey = AppUtils.buildDocumentKey(doc);
            // Neither branch matches a non-all type other than a file, so the preview button keeps
            // whatever visibility the recycled holder had.
            if (doc.isTypeAllDocuments()) {
                viewHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.profiledocument_icon_all, null));
                viewHolder.previewButton.setVisibility(View.GONE);
            } else if (doc.getType() == DocumentProfile.TYPE_FILE) {
                viewHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.profiledocument_icon_file, null));
                viewHolder.previewButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.document_icon_show, null));
                viewHolder.previewButton.setTag(doc);
                viewHolder.previewButton.setColorFilter(context.getResources().getColor(R.color.profile_documents_1), PorterDuff.Mode.SRC_ATOP);
                viewHolder.previewButton.setVisibility(View.VISIBLE);
            }
            viewHolder.icon.setColorFilter(context.getResources().getColor(R.color.profile_documents_1), PorterDuff.Mode.SRC_ATOP);
            // Both listeners are attached for every non-container row, including all-documents
            // rows whose preview button was just hidden.
            viewHolder.previewButton.setOnClickListener(v -> onPreviewClick(doc, v));
            viewHolder.menuButton.setOnClickListener(v -> onMenuClick(doc, v));
            // The lock is always hidden here, because a recycled holder may still show it from an
            // earlier private container.
            viewHolder.lockIcon.setVisibility(View.GONE);
            // Phone icon when the document is already stored locally, cloud icon otherwise
            if (downloadManager.downloadExists(docKey)) {
                viewHolder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.profiledocument_icon_phone, null));
                viewHolder.menuButton.setColorFilter(context.getResources().getColor(R.color.profile_documents_1), PorterDuff.Mode.SRC_ATOP);
            } else {
                viewHolder.menuButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.documentcell_icon_cloud, null));
                viewHolder.menuButton.setColorFilter(context.getResources().getColor(R.color.text_hint), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // The title is set last and for every type, and buildTitle adds the date suffix only to
        // files.
        viewHolder.title.setText(buildTitle(doc));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the returned row itself.
        DocumentItemBinding binding = DocumentItemBinding.inflate(inflater, parent, false);
        return new DocumentViewHolder(binding);
    }

    /**
     * The list reference is replaced and every row is rebound, so the adapter does not keep
     * positions from the old list.
     */
    public void setData(ArrayList<DocumentProfile> newData) {
        this.documents = newData;
        notifyDataSetChanged();
    }

    private void onItemClick(DocumentProfile doc, View v) {
        listener.onItemClick(v, doc);
    }

    private void onPreviewClick(DocumentProfile doc, View v) {
        // Action code 1 tells the listener that the preview button was tapped.
        listener.onItemAction(v, doc, 1);
    }

    private void onMenuClick(DocumentProfile doc, View v) {
        // Action code 2 tells the listener that the menu button was tapped.
        listener.onItemAction(v, doc, 2);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Package-private, so only classes in this package can receive row taps and the numeric action
     * codes.
     */
    interface ItemListener {
        void onItemClick(View v, DocumentProfile doc);

        void onItemAction(View v, DocumentProfile doc, int type);
    }

    /**
     * Caches the binding's child views once, so that binding a row does not look them up again.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        ImageView icon;
        TextViewCF title;
        ImageView lockIcon;
        ImageView menuButton;
        ImageView previewButton;

        public DocumentViewHolder(DocumentItemBinding views) {
            super(views.getRoot());
            rootView = views.getRoot();
            icon = views.icon;
            title = views.title;
            lockIcon = views.lockIcon;
            menuButton = views.menuButton;
            previewButton = views.previewButton;
        }

        /**
         * Returns the base class's itemView, which is the same root view that the constructor
         * stores in rootView.
         */
        public View getItemView() {
            return itemView;
        }
    }
}
