/*
 * Shows a paged list of documents in a RecyclerView, grouped under date headers and ending with a
 * footer row that loads the next page. The caller supplies a flat list in which header entries and
 * document entries are already mixed. View types are chosen from that list, and one extra position
 * past its end is the footer. Document rows let the user open the link, and either download the
 * file or open it once DownloadStorage reports a local copy, which is checked on each bind.
 * appendPage adds or replaces pages and records the page counts that decide the footer's state.
 */
package multimedia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.documentary.DocumentCallbacks;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import strings.StringDecoder;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.DocumentDownloader;
import app.util.GlideHelper;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.storage.DownloadStorage;

import ui.multimedia.LabelItemHolder;
import ui.multimedia.TextItemHolder;

import app.databinding.DayBinding;
import bindings.DocumentItemBinding;
import databinding.FooterRowBinding;

public class MultimediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DocumentCallbacks {

    /**
     * Rows to show, headers and documents mixed in display order. This is the list object the
     * constructor received, and appendPage changes it in place.
     */
    private final ArrayList<Multimedia> items;
    private final ArrayList<Multimedia> multimediaItems;

    private final View.OnClickListener itemClickListener;

    private View.OnClickListener loadMoreListener;

    /**
     * page is the zero-based index of the last page loaded and pageCount the total number of
     * pages; only the footer binding reads them.
     */
    private int page;
    private int pageCount;

    /**
     * Asked on every document bind whether the file was already downloaded.
     */
    private final DownloadStorage localFiles;

    private final Activity activity;

    public MultimediaAdapter(Activity activity, ArrayList<Multimedia> items, ArrayList<Multimedia> multimediaItems, int page, int pageCount, View.OnClickListener itemClickListener, View.OnClickListener loadMoreListener) {

        this.activity = activity;

        this.items = items;
        this.multimediaItems = multimediaItems;

        this.page = page;
        this.pageCount = pageCount;

        this.loadMoreListener = loadMoreListener;
        this.itemClickListener = itemClickListener;
        localFiles = new DownloadStorage(activity);
    }

    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        private final DocumentItemBinding binding;

        public View getRootView() {
            return binding.getRoot();
        }

        ImageView icon;
        TextView titleView;
        ImageView viewButton;
        ImageView actionButton;

        public DocumentViewHolder(@NonNull DocumentItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            this.icon = binding.iconView;
            this.titleView = binding.titleView;
            this.viewButton = binding.viewButton;
            this.actionButton = binding.actionButton;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's class, which onCreateViewHolder chose from getItemViewType, decides
            // which branch binds it.
            if (holder instanceof LabelItemHolder) {
                LabelItemHolder labelItemHolder = (LabelItemHolder) holder;

                String label = items.get(position).getDate();

                label = DateUtils.formatDateCapitalized(label, StringDecoder.decode(-351968109154924L));
                // Uppercases the first letter of the formatted date so the header reads as a
                // capitalized label; the formatted text must not be empty.
                label = label.substring(0, 1).toUpperCase() + label.substring(1);

                labelItemHolder.label.setText(label);
                labelItemHolder.getView().setBackgroundColor(labelItemHolder.getView().getContext().getResources().getColor(R.color.text_white));
            }
            else if (holder instanceof DocumentViewHolder)
            {
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
                Multimedia item = items.get(position);

                // The row's click listener is attached only once, in onCreateViewHolder, so the
                // item for the current position is passed through the root view's tag, and the
                // presenter reads it back on click.
                documentViewHolder.getRootView().setTag(item);

                String documentTitle = item.getDocumentTitle();

                String date = item.getDate();
                date = DateUtils.formatDate(date, StringDecoder.decode(-351890799743596L));

                // The size span runs from the end of the title to the end of the string, covering
                // the separator and the date at 90%, while the title alone is black; for a
                // 10-character title the size span starts at index 10.
                String fullTitle = documentTitle + StringDecoder.decode(-351852145037932L) + date;
                SpannableString spannableString = new SpannableString(fullTitle);
                spannableString.setSpan(new RelativeSizeSpan(0.90f), documentTitle.length(), spannableString.length(), 0);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, documentTitle.length(), 0);
                documentViewHolder.titleView.setText(spannableString);


                GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(R.drawable.document_icon_show)
                    .into(documentViewHolder.viewButton);

                // Listeners are set again on every bind because a reused holder would otherwise
                // act on the item it showed before.
                documentViewHolder.viewButton.setOnClickListener(v -> {

                    openDocument(item, v);
                });

                documentViewHolder.viewButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

                // This Document is built only to get the cache name for the existence check;
                // downloadDocument builds one from the same three fields.
                Document download = new Document();
                download.setName(item.getDocumentTitle());
                download.setUrl(item.getUrl());
                download.setType(AppUtils.getFileBaseName(item.getUrl()));

                if (localFiles.downloadExists(download.getNameCache())) {
                    GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(R.drawable.documentcell_icon_phone)
                        .into(documentViewHolder.actionButton);

                    //add on click listener
                    documentViewHolder.actionButton.setOnClickListener(v -> openLocalDocument(item, v));
                    // The tint is removed for the local-file icon and set for the download icon,
                    // because a reused button keeps whichever filter it had.
                    documentViewHolder.actionButton.setColorFilter(null);
                }
                else {
                    GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(R.drawable.ic_download)
                        .into(documentViewHolder.actionButton);

                    //add on click listener
                    documentViewHolder.actionButton.setOnClickListener(v -> startDownload(item, v));
                    documentViewHolder.actionButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                }

                GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(item.getFileIcon())
                        .into(documentViewHolder.icon);
            }
            else if (holder instanceof TextItemHolder) {

                TextItemHolder textItemHolder = (TextItemHolder) holder;

                // The listener and the primary colour are set first and then overridden in the
                // last-page branch, so every bind resets a reused footer.
                textItemHolder.getView().setOnClickListener(loadMoreListener);

                textItemHolder.label.setTextColor(AppUtils.primaryColor);
                // While pages remain, the footer loads more on click. On the last page it is
                // greyed out without a click action; the listener field is kept, so a later
                // bind with pages left sets it again.
                if (this.page + 1 < pageCount) {
                    // For example, page 1 with pageCount 3 gives 2 < 3, so this text is shown;
                    // once page 2 is appended, 3 < 3 fails and the else branch runs.
                    String footerText = LanguageManager.getString(StringDecoder.decode(-351877914841708L));
                    textItemHolder.label.setText(footerText);
                }else {
                    String footerText = LanguageManager.getString(StringDecoder.decode(-352934476796524L));
                    textItemHolder.label.setText(footerText);

                    textItemHolder.label.setTextColor(activity.getResources().getColor(R.color.black30));
                    textItemHolder.getView().setOnClickListener(null);
                }

                textItemHolder.getView().setBackgroundColor(textItemHolder.getView().getContext().getResources().getColor(R.color.text_white));
            }
    }

    /**
     * Starts a download through DocumentDownloader and passes this adapter as the
     * DocumentCallbacks object.
     */
    private void downloadDocument(Multimedia document)
    {
        Document download = new Document();
        download.setName(document.getDocumentTitle());
        download.setUrl(document.getUrl());
        download.setType(AppUtils.getFileBaseName(document.getUrl()));

        DocumentDownloader downloader = new DocumentDownloader(activity, download, this, 100);
        downloader.startDownload();
    }

    public void appendPage(ArrayList<Multimedia> items, ArrayList<Multimedia> multimediaItems, int page, int totalPages, boolean firstPage) {

        // The first page replaces what is shown, so a page 0 loaded again does not duplicate the
        // rows; later pages are added to the end.
        if (firstPage)
        {
            this.items.clear();
            this.multimediaItems.clear();
        }

        this.items.addAll(items);
        this.multimediaItems.addAll(multimediaItems);
        this.page = page;
        this.pageCount = totalPages;

        // A full refresh is needed because the footer at the end must also rebind with the new
        // page counts.
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // Position items.size() has no entry and maps to the footer (3); headers are 1 and
        // documents 2. With 4 items, positions 0 to 3 come from the list and position 4 is the
        // footer.
        Multimedia item = position < items.size() ? items.get(position) : null;

        if (item != null && item.isHeader()) {
            return 1;
        } else if (position == items.size()) {
            return 3;
        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) { //Header
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            DayBinding binding = DayBinding.inflate(inflater, parent, false);
            return new LabelItemHolder(binding);
        }else if (viewType == 3) { //footer
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            FooterRowBinding binding = FooterRowBinding.inflate(inflater, parent, false);
            return new TextItemHolder(binding);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DocumentItemBinding binding = DocumentItemBinding.inflate(inflater, parent, false);
        // Only document rows get the item click listener, attached once here; the clicked item is
        // found from the tag set in onBindViewHolder.
        binding.getRoot().setOnClickListener(itemClickListener);

        return new DocumentViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // One more than the list to make room for the footer, so even an empty list shows the
        // footer row.
        return items.size() + 1;
    }


    @Override
    public void onDocumentUpdated(Document document) {

    }

    @Override
    public void onDocumentSelected(Document document) {
        // Rebinds every row, so the existence check runs again and a downloaded document's action
        // button can switch to the open-local icon.
        notifyDataSetChanged();
    }

    @Override
    public void onMessage(String msg) {
        String title = LanguageManager.getString(StringDecoder.decode(-352848577450604L));
        // The activity must be a BaseActivity for this cast to succeed.
        DialogUtils.showMessageDialog((BaseActivity)activity, title, msg);
    }

    private void openDocument(Multimedia item, View v) {

        openUrl(item.getUrl());
    }

    private void openLocalDocument(Multimedia item, View v) {
        openUrl(item.getUrl());
    }

    private void startDownload(Multimedia item, View v) {
        downloadDocument(item);
    }

    private void openUrl(String url) {
        AppHelper.openLink(activity, url);
    }
}
