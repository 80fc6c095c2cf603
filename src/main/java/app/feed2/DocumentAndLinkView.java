/*
 * Renders one item's attachments as an inflated layout with three parts: an optional header, a
 * media preview cell when the info has a URL, and a tappable document row when it has a document
 * URL. Everything is bound once, from the constructor. Media taps go through ResourceLinkResolver
 * and then open either inside the app via UniversalLink or externally. Document taps always open
 * externally. Previews reported back through StoryCellCallbacks are written to AppDatabase, the
 * same store parseMediaUrl reads cached previews from.
 */
package app.feed2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.AdditionalInfo;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import bindings.DocumentLinkBinding;
import strings.StringDecoder;
import app.model.ArticlePreview;
import app.model.UserSession;
import share.MediaClickListener;
import share.StoryCellCallbacks;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.GlideHelper;
import app.util.JsonResponseParser;
import app.util.Logger;
import app.webdownload.ResourceLinkResolver;

public class DocumentAndLinkView extends LinearLayout implements StoryCellCallbacks {

    private static final String logTag = StringDecoder.decode(-188321265242732L);
    private DocumentLinkBinding binding;

    /**
     * Needed as an Activity, not just a Context: bindMedia casts it to AppCompatActivity for its
     * lifecycle, and UniversalLink redirects from it.
     */
    Activity activity;
    private AdditionalInfo additionalInfo;

    private ActionListener listener;
    private boolean showHeader = true;
    /**
     * Taken from the constructor's isTablet flag and passed into each MediaClickListener.
     */
    private boolean showMedia = false;

    private AppDatabase storage;
    private ResourceLinkResolver presenter;


    public DocumentAndLinkView(Activity context, AdditionalInfo additionalInfo, ActionListener listener, boolean showHeader, boolean isTablet) {
        super(context);
        this.activity = context;
        this.additionalInfo = additionalInfo;
        this.listener = listener;
        this.storage = AppDatabase.getInstance(context);
        this.showHeader = showHeader;
        this.showMedia = isTablet;
        // Runs last so binding sees every field set above, including the listener used by click
        // handlers and the storage read by parseMediaUrl.
        initView();
    }

    private void bindDocument() {
        final String fileName = additionalInfo.getDocumentName();
        final String path = additionalInfo.getDocumentUrl();

        // A null or empty URL hides the whole document row, and no click listener is attached.
        if (TextUtils.isEmpty(path)) {
            binding.linkContainer.setVisibility(View.GONE);
        } else {
            binding.linkContainer.setVisibility(View.VISIBLE);

            if (getContext() != null) {
                // The extension is the text after the last decoded delimiter, lowercased. If the
                // delimiter is absent, lastIndexOf gives -1, so +1 starts at 0 and the whole path
                // is used.
                String fileExt = path.substring(path.lastIndexOf(StringDecoder.decode(-185525241533036L)) + 1).toLowerCase();
                String icon = StringDecoder.decode(-185516651598444L);
                // The extension fills the placeholder of the icon URL template; if that icon fails
                // to load, Glide shows the generic document drawable instead.
                icon = AppUtils.replacePlaceholder(icon, fileExt);

                GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                        .load(icon)
                        .error(getContext().getResources().getDrawable(R.drawable.wallcell_icon_document))
                        .into(binding.thumbnail);
            }

            binding.titleText.setText(fileName);

            binding.linkContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears about the tap before the document is handed to the
                    // external opener.
                    listener.onFinish();
                    openExternal(path);
                }
            });
        }
    }

    private void bindMedia() {
        String mediaUrl = additionalInfo.getUrl();
        // No media URL hides the media slot entirely.
        if (TextUtils.isEmpty(mediaUrl)) {
            binding.mediaContainer.setVisibility(View.GONE);
        } else {
            binding.mediaContainer.setVisibility(View.VISIBLE);

            // May be null when nothing parseable is cached for this URL; it is passed to
            // MediaClickListener either way.
            ArticlePreview linkInfo = parseMediaUrl(mediaUrl);

            // Clears any earlier MediaPost so a repeated bind does not stack cells.
            binding.mediaContainer.removeAllViews();
            MediaPost mediaPost = new MediaPost(activity);
            // Throws ClassCastException unless the activity is an AppCompatActivity.
            mediaPost.setLifecycle(((AppCompatActivity) activity).getLifecycle());
            // Passing this as the StoryCellCallbacks lets loaded previews come back through
            // onLinkPreviewLoaded to be stored.
            mediaPost.bindMedia(false, new MediaClickListener(mediaUrl, linkInfo, this, showMedia, view -> onMediaClick(mediaUrl, view)));
            binding.mediaContainer.addView(mediaPost);
        }
    }

    private ArticlePreview parseMediaUrl(String url) {
        String mediaData = getSettingValue(url);
        ArticlePreview linkInfo = null;
        try {
            // A parse failure is logged and yields null rather than aborting the bind.
            linkInfo = JsonResponseParser.parseArticlePreview(mediaData);
        } catch (HappyException ex) {
            Logger.error(StringDecoder.decode(-185289018331756L), StringDecoder.decode(-188523128705644L), ex);
        }
        return linkInfo;
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(StringDecoder.decode(-185593961009772L));
        binding = DocumentLinkBinding.inflate(inflater, this, true);

        if (showHeader) {
            binding.header.setVisibility(View.VISIBLE);
        } else {
            binding.header.setVisibility(View.GONE);
        }

        binding.header.setTextColor(AppUtils.primaryColor);


        bindMedia();
        bindDocument();
        // The resolver is only read from the media click callback, so creating it after binding is
        // enough for taps.
        createPresenter();
    }


    private void openLink(String url) {
        // URLs containing the decoded marker are routed inside the app; any other URL goes to
        // AppHelper's external opener.
        if (url.contains(StringDecoder.decode(-188402869621356L))) {
            UniversalLink universalLink = new UniversalLink(StringDecoder.decode(-188299790406252L), url);
            universalLink.redirection(activity);
        } else {
            openExternal(url);
        }


    }

    private void onMediaClick(String link, View view) {
        listener.onMediaOpen();
        // The resolver hands each resolved URL to openLink, which picks in-app or external
        // handling.
        presenter.resolveLinks(url -> openLink(url), link);
    }

    private UserSession getUserData() {
        return UserSession.getInstance(activity);
    }

    private String getSettingValue(String key) {
        // Cached previews live under a key that TextBuilder derives from the media URL.
        String storageKey = TextBuilder.linkPreviewKey(key);
        return storage.getValue(storageKey);
    }

    private void openExternal(String url) {
        AppHelper.openLink(getContext(), url);
    }

    private void createPresenter() {
        presenter = new ResourceLinkResolver(activity);
    }


    @Override
    public void onLinkPreviewLoaded(String key, String value) {
        // Stores a preview the media cell has loaded into the AppDatabase that parseMediaUrl reads
        // from.
        saveDocument(key, value);
    }

    public void saveDocument(String key, String value) {
        storage.saveValue(value, key);
    }
}
