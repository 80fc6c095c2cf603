package share;

import android.view.View;

import app.model.ArticlePreview;

/**
 * What a media view needs to show a link: the address, its preview when already known, who
 * keeps newly loaded previews, whether the link opens inside the app, and the click action.
 */
public class MediaClickListener {

    private final String url;
    private final ArticlePreview preview;
    private final StoryCellCallbacks callbacks;
    private final boolean internalLink;
    private final View.OnClickListener clickListener;

    /**
     * All fields are final and set only here, so an instance never changes. A different value
     * needs a new instance.
     */
    public MediaClickListener(String url, ArticlePreview preview, StoryCellCallbacks callbacks, boolean internalLink,
                              View.OnClickListener clickListener) {
        this.url = url;
        this.preview = preview;
        this.callbacks = callbacks;
        this.internalLink = internalLink;
        this.clickListener = clickListener;
    }

    public String getUrl() {
        return url;
    }

    public ArticlePreview getPreview() {
        return preview;
    }

    public StoryCellCallbacks getCallbacks() {
        return callbacks;
    }

    public boolean isInternalLink() {
        return internalLink;
    }

    /**
     * The click action is held in this field; the class itself implements no listener interface.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
