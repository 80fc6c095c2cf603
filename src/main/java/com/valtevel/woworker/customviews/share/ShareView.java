/*
 * Builds a bordered card that shows either a link preview or a shared story post as one row of
 * styled text plus an optional image. Text is assembled segment by segment in a
 * SpannableStringBuilder, and each segment gets its own color, weight and size spans. addRow then
 * adds an image view, either full width on top or fixed size at the side, adds a text view, and
 * joins them with constraints. For links, load either binds a preview it is handed or shows a
 * loading view and requests the preview, then binds the result when onPreviewLoaded or failureCall
 * is invoked.
 */
package com.valtevel.woworker.customviews.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.joooonho.SelectableRoundedImageView;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.ArticlePreview;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.GlideHelper;
import app.util.JsonBodyBuilder;

import ln.LinkPreviewLoader;

import com.bumptech.glide.request.RequestOptions;

import share.MediaClickListener;
import share.StoryCellCallbacks;

import app.storage2.TextBuilder;

public class ShareView extends ConstraintLayout implements LinkPreviewLoader.Listener {
    /**
     * Set on each load call from the listener and read only in onPreviewLoaded, where it is
     * null-checked before use.
     */
    private StoryCellCallbacks callback;

    public ShareView(Context context) {
        super(context);
        setupView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the index where the next segment starts, and appends the separator only when text
     * already exists, so the first segment never gets a leading separator. With an empty builder
     * it returns 0 and appends nothing; after a five-character title it appends the separator and
     * returns 5, so the caller's spans also cover the separator.
     */
    private int appendSeparator(SpannableStringBuilder sb) {
        int start = sb.length();
        if (start != 0) {
            sb.append(StringDecoder.decode(-232993220088428L));
        }
        return start;
    }

    /**
     * Spans run from start to the current end, so each span helper must be called after its
     * segment is appended; the exclusive flags keep text appended later from inheriting the style.
     */
    private void applyBoldSpan(SpannableStringBuilder sb, int start) {
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyColorSpan(SpannableStringBuilder sb, int color, int start) {
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The factor scales the 15sp size set in addTextView, so 0.8 gives about 12sp and 0.9 about
     * 13.5sp.
     */
    private void applySizeSpan(SpannableStringBuilder sb, int start, float sizeRelative) {
        sb.setSpan(new RelativeSizeSpan(sizeRelative), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Does nothing when there is no image, so the text view gets no constraints. The set is cloned
     * from this layout first, which keeps constraints on other children when it is applied. The
     * numeric sides are ConstraintSet's TOP (3), BOTTOM (4), START (6) and END (7).
     */
    private void arrangeConstraints(View textView, View imageView, boolean fixedHeight) {
        if (imageView != null) {
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            set.connect(imageView.getId(), 3, getId(), 3);
            set.connect(imageView.getId(), 6, getId(), 6);
            // Wide image: it spans the parent's full width at the top, and the text sits below it.
            // Otherwise the side image stays at the top start, and the text sits to its right with
            // the same top and bottom.
            if (fixedHeight) {
                set.connect(imageView.getId(), 7, getId(), 7);
                set.connect(textView.getId(), 3, imageView.getId(), 4);
                set.connect(textView.getId(), 6, getId(), 6);
            } else {
                set.connect(textView.getId(), 3, imageView.getId(), 3);
                set.connect(textView.getId(), 6, imageView.getId(), 7);
                set.connect(textView.getId(), 4, imageView.getId(), 4);
            }
            // In both layouts the text reaches the parent's end, which together with its 0 width
            // lets it fill the remaining width.
            set.connect(textView.getId(), 7, getId(), 7);
            set.applyTo(this);
        }
    }

    /**
     * Creates the full-width image used for article previews; w and h are handed to
     * AppUtils.clampSize with the measured width to set the height. With an empty url the view is
     * still added, but no image is loaded and no layout params are set here.
     */
    private View addWideImage(String url, int w, int h) {
        SelectableRoundedImageView image = new SelectableRoundedImageView(getContext());
        image.setId(View.generateViewId());
        if (!TextUtils.isEmpty(url)) {

            image.setCornerRadiiDP(AppHelper.dpToPx(4), AppHelper.dpToPx(4), 0, 0);
            // The image is only requested while the hosting activity is neither finishing nor
            // destroyed, and the request goes through the application context.
            if (getContext() instanceof BaseActivity) {
                if (!(((BaseActivity) getContext()).isFinishing() || ((BaseActivity) getContext()).isDestroyed())) {
                    GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                            .load(url)
                            .into(image);
                    // Height follows the image proportions once the width is known
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener unregisters itself first, so the height is computed
                            // only on the first layout pass.
                            image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            image.getLayoutParams().height = AppUtils.clampSize(image.getWidth(), w, h);
                        }
                    });


                }
            }

            // Height starts as WRAP_CONTENT and is replaced by the layout listener once the width
            // is measured.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(layoutParams);
        }
        addView(image);
        return image;
    }

    /**
     * Creates the side image. For users it is a 70dp round avatar with 10dp padding and a 70dp
     * load size; otherwise it is a 100dp square, center-cropped, with two corners rounded. With an
     * empty url nothing is loaded, and the view gets width 0 and height 100dp.
     */
    private View addAvatarImage(String url, boolean isUser) {
        SelectableRoundedImageView image = new SelectableRoundedImageView(getContext());
        image.setId(View.generateViewId());
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(url)) {
            if (isUser) {
                image.setCornerRadiiDP(100, 100, 100, 100);
                width = width = AppHelper.dpToPx(70);
                height = AppHelper.dpToPx(70);
                if (getContext() instanceof BaseActivity) {
                    GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                            .load(url)
                            .apply(new RequestOptions()
                                    .override(AppHelper.dpToPx(70), AppHelper.dpToPx(70)))
                            .into(image);
                }
                image.setPadding(AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10));
            } else {
                width = AppHelper.dpToPx(100);
                height = AppHelper.dpToPx(100);
                image.setCornerRadiiDP(AppHelper.dpToPx(4), 0, AppHelper.dpToPx(4), 0);
                if (getContext() instanceof BaseActivity) {
                    if (!(((BaseActivity) getContext()).isFinishing() || ((BaseActivity) getContext()).isDestroyed())) {
                        GlideHelper.getAppRequestManager(getContext().getApplicationContext())
                                .load(url)
                                .apply(new RequestOptions().centerCrop())
                                .into(image);
                    }
                }
            }

        } else height = AppHelper.dpToPx(100);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
        image.setLayoutParams(layoutParams);
        addView(image);
        return image;
    }

    /**
     * The 0 width is resolved by the constraints from arrangeConstraints. The height is fixed at
     * 94dp, and text beyond it is ellipsized at the end.
     */
    private View addTextView(SpannableStringBuilder ssb) {
        TextView view = new TextView(getContext());
        view.setId(View.generateViewId());
        view.setText(ssb, TextView.BufferType.SPANNABLE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setPadding(AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4));
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, AppHelper.dpToPx(94));
        view.setLayoutParams(layoutParams);
        addView(view);
        return view;
    }

    private void setupView() {

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_layout_white_border, null));
        // An id is generated only when none was set, because the ConstraintSet connections in
        // arrangeConstraints refer to this layout by getId().
        if (getId() == View.NO_ID)
            setId(View.generateViewId());
        setLayoutParams(layoutParams);
    }

    /**
     * The wide url wins when present, which also switches the constraints to the image-on-top
     * layout; the row is text-only only when both urls are empty. The image is added before the
     * text so both views exist when the constraints are applied.
     */
    private void addRow(SpannableStringBuilder ssb, String imageUrl, String wideImageUrl, boolean isUser, int w, int h) {
        View image = null;
        boolean fix = false;
        if (!(TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(wideImageUrl))) {
            if (TextUtils.isEmpty(wideImageUrl)) {
                image = addAvatarImage(imageUrl, isUser);
            } else {
                image = addWideImage(wideImageUrl, w, h);
                fix = true;
            }
        }
        View text = addTextView(ssb);
        arrangeConstraints(text, image, fix);
    }

    /**
     * Builds the preview text as title, then description, then source, skipping each one that is
     * empty, with separators only between segments that are present.
     */
    private void bindContent(ArticlePreview preview, boolean isInternalLink) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Initial values for the side and wide image slots; only one of them is replaced by the
        // preview image below.
        String image = StringDecoder.decode(-232967450284652L);
        String url = StringDecoder.decode(-232988925121132L);
        if (!TextUtils.isEmpty(preview.getTitle())) {
            ssb.append(preview.getTitle());
            applyColorSpan(ssb, Color.BLACK, 0);
            applyBoldSpan(ssb, 0);
        }

        if (!TextUtils.isEmpty(preview.getDescription())) {
            int start = appendSeparator(ssb);
            // The description is parsed as HTML, so its markup becomes styled text before the
            // text_normal color and 0.9 size spans are laid over it.
            ssb.append(Html.fromHtml(preview.getDescription()));
            applyColorSpan(ssb, getContext().getResources().getColor(R.color.text_normal), start);
            applySizeSpan(ssb, start, 0.9f);
        }

        if (!TextUtils.isEmpty(preview.getSource())) {
            int start = appendSeparator(ssb);
            ssb.append(preview.getSource());
            applyColorSpan(ssb, getContext().getResources().getColor(R.color.text_normal), start);
            applySizeSpan(ssb, start, 0.8f);
        }

        // A preview with image size 0, or any internal link, shows its image as the 100dp side
        // image. Otherwise the image becomes the wide top image, sized from the preview's width
        // and height.
        if (preview.getImageSize() == 0 || isInternalLink) {
            image = preview.getImage();
        } else
            url = preview.getImage();
        addRow(ssb, image, url, false, preview.getImageWidth(), preview.getImageHeight());

    }

    /**
     * Removes any child that carries the id load assigns to the loading view.
     */
    private void removeLoadingView() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getId() == 998146518) {
                removeView(v);
            }
        }
    }

    /**
     * The click listener is only replaced when the listener supplies one; otherwise any earlier
     * one stays.
     */
    public void load(String url, MediaClickListener listener) {
        callback = listener.getCallbacks();
        if (listener.getClickListener() != null) {
            setOnClickListener(listener.getClickListener());
        }
        if (listener.getPreview() != null) {
            // A preview without a source gets the host part of the listener's URL as its source
            // line.
            if (TextUtils.isEmpty(listener.getPreview().getSource())) {
                Uri uri = Uri.parse(listener.getUrl());
                String subTitle = uri.getHost();
                listener.getPreview().setSource(subTitle);
            }
            bindContent(listener.getPreview(), listener.isInternalLink());
        } else {
            // No preview is available yet. The request body combines the given url, the listener's
            // URL, the app version code and the stored setting, and a loading layout is shown
            // until a result arrives.
            String version = AppHelper.getVersionCode(getContext());
            String language = AppHelper.getStoredSetting(getContext());
            String fullParams = JsonBodyBuilder.buildTripleBody(url, listener.getUrl(), version, language);
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-233070529499756L));
            View view = inflater.inflate(R.layout.loading, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // removeLoadingView looks for this id when the result comes back.
            view.setId(998146518);
            addView(view);
            Bundle bundle = new Bundle();
            // The listener's URL travels in the bundle so onPreviewLoaded can recover it.
            bundle.putString(StringDecoder.decode(-233001810023020L), listener.getUrl());
            // This view is passed as the listener, so the outcome is handled by onPreviewLoaded or
            // failureCall.
            LinkPreviewLoader.load(fullParams, bundle, this);

        }
    }

    @Override
    public void onPreviewLoaded(ArticlePreview preview, Bundle bundle, String value) {
        String url = bundle.getString(StringDecoder.decode(-232984630153836L));
        // On success the stored callback, when set, receives the returned value and the text
        // composed from the URL. In both branches the loading view is removed before content is
        // bound.
        if (preview != null) {
            if (callback != null) {
                callback.onLinkPreviewLoaded(value, TextBuilder.composeText(url));
            }
            removeLoadingView();
            bindContent(preview, false);
        } else {
            removeLoadingView();
            // When no preview is returned, a fallback preview is built from two fixed strings and
            // the URL.
            bindContent(new ArticlePreview(StringDecoder.decode(-232950270415468L), StringDecoder.decode(-232903025775212L), url), false);
        }

    }

    @Override
    public void failureCall(HappyException e) {
        removeLoadingView();
        // On failure the whole card is hidden instead of being bound.
        setVisibility(GONE);
    }

    /**
     * Builds the story card text in this order: user name, sending user, title, relative date,
     * post text. A side image follows.
     */
    public void setPost(Story post) {
        String image = StringDecoder.decode(-233066234532460L);
        String url;
        boolean isLogo = false;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The first post image is used whenever the post has at least one image. Otherwise the
        // author's image is shown with the avatar styling.
        if (post.getImages() != null && post.getImages().size() > 0) {
            url = post.getImages().get(0);
        } else {
            isLogo = true;
            url = post.getUserImage();
        }

        // The user name starts the text with no separator call, so its spans begin at 0.
        ssb.append(post.getUserName());
        applyColorSpan(ssb, Color.BLACK, 0);
        applyBoldSpan(ssb, 0);
        // The sending user is shown only when both its id and its name are non-null.
        if (post.getUserSendId() != null && post.getUserSendName() != null) {
            int start = appendSeparator(ssb);
            ssb.append(post.getUserSendName());
            applyColorSpan(ssb, Color.BLACK, start);
            applyBoldSpan(ssb, start);
        }

        if (!TextUtils.isEmpty(post.getTitle())) {
            int start = appendSeparator(ssb);
            ssb.append(post.getTitle());
            // The title uses AppUtils.primaryColor instead of the black used for the names.
            applyColorSpan(ssb, AppUtils.primaryColor, start);
            applyBoldSpan(ssb, start);
        }

        if (!TextUtils.isEmpty(post.getDateUtc())) {
            int start = appendSeparator(ssb);
            ssb.append(DateUtils.formatRelativeTime(post.getDateUtc()));
            applyColorSpan(ssb, getContext().getResources().getColor(R.color.text_normal), start);
            applySizeSpan(ssb, start, 0.8f);
        }
        if (!TextUtils.isEmpty(post.getText())) {
            int start = appendSeparator(ssb);
            ssb.append(post.getText());
            applyColorSpan(ssb, getContext().getResources().getColor(R.color.text_normal), start);
            applySizeSpan(ssb, start, 0.8f);
        }

        // isLogo selects the round 70dp avatar style when the author's image is used. The w and h
        // of 0 are only used by addWideImage.
        addRow(ssb, url, image, isLogo, 0, 0);
    }
}
