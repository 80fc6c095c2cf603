/*
 * Fills the views of one feed cell from a Story: author line, dates, body text, media, poll,
 * votes, event states, review banners and the action row. The bind methods take the target views
 * plus the Story and set text, images, visibility and click handlers, mostly clearing or hiding
 * what a recycled cell showed before. Taps go to private handlers that forward to the
 * StoryListener; some of them cast that listener to WallScreen. bindContent records in hasMedia
 * whether it placed images, video or external media, and bindSharedContent reads that flag, so for
 * one story bindContent has to run first. The renderer also acts as the callback target for
 * mention lists, link previews, dialog items and the media and document views it creates.
 */
package app.story.binder;

import app.social.WallScreen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.AdditionalInfo;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.GroupStory;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.customviews.TextViewEllipsable;
import com.valtevel.woworker.customviews.event_view.DateEventSmallView;
import com.valtevel.woworker.customviews.story.actions.ActionsView;
import com.valtevel.woworker.utils.AppUtils;

import app.feed2.ActionListener;
import app.feed2.DocumentAndLinkView;
import app.feed2.StoryListener;
import app.text.TextFormatter;
import app.group.GroupSource;
import images.ImageLoader;
import app.model.ArticlePreview;
import app.model.UserSession;
import app.poll.StoryPollView;
import strings.StringDecoder;
import app.target.ImageTarget;
import app.util.AppHelper;
import app.util.DateUtils;
import dialogs.DialogUtils;
import app.util.GlideHelper;
import app.util.HtmlTagHandler;
import app.util.LanguageManager;
import app.util.UrlTemplates;
import app.video.VideoPlayerView;
import app.vote.VoteItem;
import app.vote.VoteView;

import com.bumptech.glide.request.RequestOptions;
import share.MediaClickListener;
import share.StoryCellCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Renderer por defecto para los StoryCells. Bindea campos base (usuario, fecha, body, medios,
 * poll, eventos, acciones).
 */
public class StoryCellRenderer implements StoryCellCallbacks, DialogUtils.ItemClickListener, ActionListener {
    /**
     * Written by bindContent and read by bindSharedContent. It lives on the instance, so it keeps
     * the last bound story's value until bindContent runs again.
     */
    private boolean hasMedia = false;
    /**
     * Used to build child views and read resources and colours. Several paths skip their image
     * loads when it is null.
     */
    protected final Activity activity;
    private final ImageLoader imageLoader;
    protected final StoryListener listener;
    /**
     * Supplies the current user id for the author and review checks, the global interactive switch
     * and the company id used to format video thumbnail paths.
     */
    protected final UserSession session;


    /**
     * Only stores its collaborators. Nothing is bound or loaded until a bind method is called.
     */
    public StoryCellRenderer(Activity activity, StoryListener listener, ImageLoader imageLoader, UserSession userSession) {
        this.activity = activity;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.session = userSession;
    }

    /**
     * With showDate false the whole date view is hidden. Otherwise it shows the start date, and
     * the extra icon appears only when there are two or more concurrent dates: a count of 1 hides
     * it and a count of 2 shows it.
     */
    protected void bindEventData(DateEventSmallView dateEventSmallView, Story story, boolean showDate) {
        if (showDate) {
            dateEventSmallView.setVisibility(View.VISIBLE);
            dateEventSmallView.setDate(story.getEventDateStart());
            dateEventSmallView.setIconVisible(story.getConcurrentDatesCount() > 1);
            return;
        }
        dateEventSmallView.setVisibility(View.GONE);
    }

    /**
     * Hides the action row and disables children for a disabled story; otherwise re-enables the
     * children.
     */
    protected void bindDisabled(ActionsView actionsView, LinearLayout linearLayout, Story story) {
        // Only a value of exactly 1 counts as disabled. bindOptions makes the actions view visible
        // again at its start, so for a disabled story this must run after bindOptions for the row
        // to stay hidden.
        if (story.getDisabled() == 1) {
            actionsView.setVisibility(View.GONE);
            setChildrenEnabled(false, linearLayout);
        } else {
            setChildrenEnabled(true, linearLayout);
        }
    }

    /**
     * The label is built in this order: a localized label, a separator, the edit date in one
     * pattern, a separator, a second localized label, a separator, and the same date in a second
     * pattern. With no edit date the view is hidden and its text reset, so a recycled cell does
     * not keep an old edit line.
     */
    protected void bindEditedInfo(TextView textView, Story story) {
        if (!TextUtils.isEmpty(story.getEditDate())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(new StringBuilder().append(LanguageManager.getString(StringDecoder.decode(-406638747865708L))).append(StringDecoder.decode(-406561438454380L)).append(DateUtils.formatDate(story.getEditDate(), StringDecoder.decode(-406552848519788L))).append(StringDecoder.decode(-406531373683308L)).append(LanguageManager.getString(StringDecoder.decode(-406488424010348L))).append(StringDecoder.decode(-406484129043052L)).append(DateUtils.formatDate(story.getEditDate(), StringDecoder.decode(-406509898846828L))));
        } else {
            textView.setVisibility(View.GONE);
            textView.setText(StringDecoder.decode(-406449769304684L));
        }
    }

    protected void bindGroup(GroupStory groupStory, Story story) {
        boolean noGroup = TextUtils.isEmpty(story.getGroupName());
        // This starts at 0, which is View.VISIBLE, and becomes 8, View.GONE, when the name is
        // empty or when the listener is a GroupSource whose id, parsed with -1 as the fallback,
        // equals the story's group id. For example, a GroupSource id "12" and a story in group 12
        // hide the header, while a non-numeric id parses to -1 and matches no group except -1.
        int visibility = 0;
        // The group header is hidden when the list already shows that same group
        if (!noGroup && !(listener instanceof GroupSource && story.getGroupId() == AppUtils.parseIntOrDefault(((GroupSource) listener).getGroupId(), -1))) {
            // The click handler forwards the story's group id to the listener through
            // onGroupClick.
            groupStory.setStory(story.getGroupName(), story.getGroupImage(), story.getGroupIncludeAll());
            groupStory.setOnClickListener(view -> onGroupClick(story, view));
        } else {
            visibility = 8;
        }
        groupStory.setVisibility(visibility);
    }

    protected boolean isInteractive(CompanyArea companyArea, Category category) {
        // && binds tighter than ||. A null area passes without consulting the session config. A
        // non-null area needs both its own flag and the session config enabled, and a null
        // category always passes. Example: an enabled area with the session switch off gives
        // false.
        return (companyArea == null || companyArea.isInteractiveEnabled() && session.getConfig().isInteractiveEnabled()) && (category == null || category.isInteractiveEnabled());
    }

    /**
     * Inserts a single "hidden" banner right after textView, or removes it when hidden is false. The
     * fixed id 15616 is how a later call finds an existing banner. This makes a repeated call with
     * hidden true add nothing, and lets a call with hidden false remove the banner.
     */
    protected void showHiddenLabel(LinearLayout linearLayout, TextView textView, boolean hidden) {
        // indexOfChild gives -1 when textView is not a direct child, so the banner then goes in at
        // index 0, the top of the layout.
        int indexOfChild = linearLayout.indexOfChild(textView) + 1;
        // findViewById searches the whole subtree. A banner nested deeper would still be found and
        // block a new one from being added.
        LinearLayout existingBanner = (LinearLayout) linearLayout.findViewById(15616);
        if (hidden) {
            if (existingBanner == null) {
                LinearLayout banner = new LinearLayout(activity);
                banner.setId(15616);
                banner.setGravity(Gravity.CENTER);
                banner.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.background_layout, null));
                // The shared background drawable is tinted with an SRC_ATOP colour filter, so the
                // shape is kept and only its colour changes.
                banner.getBackground().setColorFilter(activity.getResources().getColor(R.color.layout_background), PorterDuff.Mode.SRC_ATOP);
                banner.setPadding(0, AppHelper.dpToPx(2), 0, AppHelper.dpToPx(2));
                banner.setMinimumHeight(AppHelper.dpToPx(28));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(8));
                banner.setLayoutParams(layoutParams);
                TextView label = new TextView(activity);
                label.setTextAppearance(activity, R.style.TextNormal);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setTextColor(Color.BLACK);
                label.setText(LanguageManager.getString(StringDecoder.decode(-405625135583852L)));
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(AppHelper.dpToPx(5), 0, 0, 0);
                label.setLayoutParams(labelParams);
                ImageView imageView = new ImageView(activity);
                imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.wallcell_icon_hidden, null));
                // The icon is added before the label, so it sits on the left in the horizontal
                // layout.
                banner.addView(imageView);
                banner.addView(label);
                linearLayout.addView(banner, indexOfChild);
                return;
            }
            return;
        }
        linearLayout.removeView(existingBanner);
    }

    /**
     * showStatusImage picks the status-image path; otherwise the icon comes from the event type or the category.
     * disableImageClick suppresses the category-image click. The view is always made visible first, so recycled
     * cells that hid it come back.
     */
    protected void bindImages(ImageView imageView, Story story, boolean showStatusImage, boolean disableImageClick) {
        imageView.setVisibility(View.VISIBLE);
        if (showStatusImage) {
            if (!TextUtils.isEmpty(story.getStatusImage())) {
                // Only this status-image path clears the tint. The event and category paths load
                // over whatever filter the view already has.
                imageView.setColorFilter(null);
                // The text after the last occurrence of one decoded separator is lower-cased and
                // compared with another decoded value. On a match the image goes through the Glide
                // request manager into an ImageTarget instead of imageLoader.
                if (story.getStatusImage().substring(story.getStatusImage().lastIndexOf(StringDecoder.decode(-412080471429740L)) + 1).toLowerCase().equals(StringDecoder.decode(-412106241233516L))) {
                    ImageTarget imageTarget = new ImageTarget(imageView);
                    // Without an activity, no request is made and the view keeps its previous
                    // drawable.
                    if (activity != null) {
                        GlideHelper.getAppRequestManager(activity.getApplicationContext()).load(story.getStatusImage()).into(imageTarget);
                        return;
                    }
                    return;
                }
                // The status URL is rewritten with one template parameter before imageLoader loads
                // it.
                this.imageLoader.with(imageView).load(UrlTemplates.rewriteUrls(story.getStatusImage(), StringDecoder.decode(-412054701625964L)), true, true);
            } else if (story.getCategoryType() == 5) {
                // Category type 5 with no status image shows nothing. The drawable is cleared, so
                // a recycled image does not linger.
                imageView.setImageDrawable((Drawable) null);
            } else {
                // The category icon URL is rewritten with the app primary colour as hex, so the
                // icon follows the theme colour.
                this.imageLoader.with(imageView).load(UrlTemplates.rewriteUrlsWithParams(story.getCategoryImage(), StringDecoder.decode(-412063291560556L), AppUtils.toHexColor(AppUtils.primaryColor)), true, true);
                if (!disableImageClick) {
                    imageView.setOnClickListener(view -> onImageClick(story, view));
                }
            }
        } else if (story.getCategoryType() == 10) {
            // Event stories take both the icon URL and the tint colour from their event type
            // instead of the category.
            this.imageLoader.with(imageView).load(UrlTemplates.rewriteUrlsWithParams(story.getEventType().getIconUrl(), StringDecoder.decode(-412037521756780L), story.getEventType().getColor()), true, true);
        } else {
            this.imageLoader.with(imageView).load(UrlTemplates.rewriteUrlsWithParams(story.getCategoryImage(), StringDecoder.decode(-411977392214636L), AppUtils.toHexColor(AppUtils.primaryColor)), true, true);
        }
    }

    /**
     * showAvatar lets the avatar show and alwaysOpenProfile is passed on to the name-click handler. The availability badge
     * is hidden first and comes back only when a drawable exists for a nonzero availability.
     */
    protected void bindInfo(Story story, TextViewCF textViewCF, ImageView avatarView, ImageView badgeView, boolean showAvatar, boolean alwaysOpenProfile) {
        // The user name is set first. It may be replaced below by the anonymous label.
        textViewCF.setText(story.getUserName());
        badgeView.setVisibility(View.GONE);
        // Single-type categories, category type 4 and admin posts never show an avatar, whatever showAvatar
        // is.
        if (!showAvatar || AppUtils.isFirstType(story.getCategoryType()) || story.getCategoryType() == 4 || story.isAdmin()) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            // With no user id, a built-in face drawable is shown instead of a remote image.
            if (TextUtils.isEmpty(story.getUserId())) {
                avatarView.setImageResource(R.drawable.wow_icon_face);
            } else {
                this.imageLoader.with(avatarView).load(UrlTemplates.rewriteUrls(story.getUserImage(), StringDecoder.decode(-411307377316460L)), true, true);
                // An availability of 0 never shows a badge. A nonzero value shows one only if
                // AppHelper has a drawable for it.
                if (story.getUserAvailability() != 0) {
                    Drawable iconDrawable = AppHelper.getIconDrawable(activity, story.getUserAvailability());
                    if (iconDrawable != null) {
                        badgeView.setVisibility(View.VISIBLE);
                        this.imageLoader.with(badgeView).loadDrawable(iconDrawable);
                    }
                }
            }
        }
        // The anonymous label replaces the name only when there is no user id, the story is not an
        // admin post and the category type is not 4. Example: empty user id, non-admin, type 2
        // gives the label; the same story with type 4 keeps its user name.
        if (TextUtils.isEmpty(story.getUserId()) && !story.isAdmin() && story.getCategoryType() != 4) {
            textViewCF.setText(LanguageManager.getString(StringDecoder.decode(-411281607512684L)));
        }
        // Name taps go through onUserClickChecked, which can open the category instead. Avatar
        // taps go straight to onUserClick.
        textViewCF.setOnClickListener(view -> onUserClickChecked(alwaysOpenProfile, story, view));
        avatarView.setOnClickListener(view -> onUserClick(story, view));
    }

    protected void bindContent(RelativeLayout relativeLayout, Story story, boolean isShareStory) {
        // Reset before the checks, so a story with no media leaves false for bindSharedContent.
        hasMedia = false;
        // Images win over videos, and videos over external media. Only the first non-empty kind is
        // shown. With none of the three, the container is not touched here.
        if (!story.getImages().isEmpty()) {
            hasMedia = true;
            relativeLayout.removeAllViews();
            MediaPost mediaPost = new MediaPost(activity);
            // Sized entries are preferred whenever the story has any. Plain image entries are the
            // fallback.
            if (story.getImagesSizes().isEmpty()) {
                mediaPost.showImages(story.getImages(), isShareStory);
            } else {
                mediaPost.showImages(story.getImagesSizes(), isShareStory);
            }
            relativeLayout.addView(mediaPost);
        } else if (!story.getVideos().isEmpty()) {
            hasMedia = true;
            relativeLayout.removeAllViews();
            VideoPlayerView videoPlayerView = new VideoPlayerView(relativeLayout.getContext());
            if (activity != null) {
                // The thumbnail path is built from the video path and the company id, with a white
                // placeholder and the same drawable on error. It is skipped without an activity,
                // while the player itself is still set up.
                GlideHelper.getAppRequestManager(activity.getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.white_background).error(R.drawable.white_background)).load(AppUtils.formatFileLabel(story.getVideo().getPath(), session.getCompany().getId())).into(videoPlayerView.getThumbnail());
            }
            // reset runs before the new stream and download URLs are set on the player.
            videoPlayerView.reset();
            videoPlayerView.setSource(story.getVideo().getStreamUrl(), story.getVideo().getDownloadUrl());
            // Download is turned on unless the story disables it.
            videoPlayerView.setActiveDownload(!story.isDownloadDisabled());
            videoPlayerView.setPlayerListener(() -> onVideoPlayerEvent(story));
            relativeLayout.addView(videoPlayerView);
        } else if (!story.getExternalMedia().isEmpty()) {
            hasMedia = true;
            // Only the first external media entry is used, both for the preview looked up from the
            // listener and for the click handler.
            ArticlePreview articlePreview = listener.getArticlePreview(story.getExternalMedia().get(0));
            relativeLayout.removeAllViews();
            MediaPost mediaPost = new MediaPost(activity);
            // The media view gets the listener's lifecycle before it is bound.
            mediaPost.setLifecycle(listener.getLifecycle());
            // When isShareStory is set, no extra click handler is passed to MediaClickListener.
            mediaPost.bindMedia(isShareStory, new MediaClickListener(story.getExternalMedia().get(0), articlePreview, this, false, isShareStory ? null : view -> onExternalMediaClick(story, view)));
            relativeLayout.addView(mediaPost);
        }
    }

    protected void bindPoll(LinearLayout linearLayout, Story story, boolean showResults) {
        // With a poll, the container is emptied and a fresh StoryPollView is added on every bind.
        // Without one, the container is only hidden.
        if (story.getPoll() != null) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            linearLayout.addView(new StoryPollView(activity, story, listener, showResults));
            return;
        }
        linearLayout.setVisibility(View.GONE);
    }

    protected void bindBody(TextViewEllipsable textViewEllipsable, Story story) {
        // The body is capped at six lines before the text is set, and the suffix below is attached
        // as the expand marker.
        textViewEllipsable.setMaxLines(6);
        bindBodyText(textViewEllipsable, story.getText(), story);
        // The suffix text is a decoded prefix followed by a localized label.
        SpannableString spannableString = new SpannableString(StringDecoder.decode(-412153485873772L) + LanguageManager.getString(StringDecoder.decode(-412123421102700L)));
        // The hint colour starts at offset 3, so the first three characters of the prefix keep the
        // view's colour.
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewEllipsable.setSuffix(spannableString, 0);
    }

    protected void bindBodyHtml(TextView textView, String text, Story story) {
        // Empty or null text hides the view.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            Spanned spanned = null;
            // Plain-text path: the category is not a single type, not type 4, and the text
            // contains neither of two decoded markers. Its text is normalized and its URLs turned
            // into link spans. Any other text is parsed as HTML after markup normalization,
            // trimming of trailing separators and text normalization.
            if (!AppUtils.isFirstType(story.getCategoryType()) && story.getCategoryType() != 4 && !text.contains(StringDecoder.decode(-412209320448620L)) && !text.contains(StringDecoder.decode(-412205025481324L))) {
                String normalized = AppUtils.normalizeText(text);
                spanned = AppUtils.linkifyUrls(new SpannableString(normalized));
            } else {
                spanned = Html.fromHtml(AppUtils.normalizeText(AppUtils.trimTrailingSeparators(AppUtils.normalizeMarkup(text))), null, new HtmlTagHandler());
            }
            // Both paths pass through TextFormatter, which gets the activity and session, before
            // the text is shown.
            textView.setText(new TextFormatter(activity, session, spanned).format());
            textView.setTextIsSelectable(true);
            // LinkMovementMethod makes the link spans respond to taps, and setTextIsSelectable
            // keeps the text selectable.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        textView.setVisibility(View.GONE);
    }

    protected void bindBodyText(TextViewEllipsable textViewEllipsable, String text, Story story) {
        // Empty or null text hides the view.
        if (!TextUtils.isEmpty(text)) {
            textViewEllipsable.setVisibility(View.VISIBLE);
            // This is the same choice as in bindBodyHtml. The plain path only replaces one decoded
            // substring with another, with no link spans and no TextFormatter.
            if (!AppUtils.isFirstType(story.getCategoryType()) && story.getCategoryType() != 4 && !text.contains(StringDecoder.decode(-412290924827244L)) && !text.contains(StringDecoder.decode(-412303809729132L))) {
                textViewEllipsable.setText(text.replace(StringDecoder.decode(-412252270121580L), StringDecoder.decode(-412230795285100L)));
                return;
            }
            // The HTML path first applies its own decoded replacement, then the same
            // normalize-trim-normalize chain, and sets the text as SPANNABLE so the ellipsizing
            // view can keep spans.
            textViewEllipsable.setText(Html.fromHtml(AppUtils.normalizeText(AppUtils.trimTrailingSeparators(AppUtils.normalizeMarkup(text.replace(StringDecoder.decode(-412222205350508L), StringDecoder.decode(-412183550644844L))))), null, new HtmlTagHandler()), TextView.BufferType.SPANNABLE);
            return;
        }
        textViewEllipsable.setVisibility(View.GONE);
    }

    /**
     * Only a WallScreen listener is refreshed. Any other listener ignores this callback.
     */
    @Override
    public void onFinish() {
        StoryListener storyListener = this.listener;
        if (storyListener instanceof WallScreen) {
            ((WallScreen) storyListener).refresh();
        }
    }

    /**
     * Builds the action row. Each flag confirmAllowed to optionsAllowed only permits an action; the area, category and
     * story state can still veto it. Items are always added in this order: confirm, votes,
     * reactions, comments, share, favourite, options.
     */
    protected void bindOptions(Story story, ActionsView actionsView, boolean confirmAllowed, boolean votesAllowed, boolean reactionsAllowed, boolean commentsAllowed, boolean optionsAllowed, boolean forceOptions, int listType) {
        // Old items are dropped first, so rebinding a recycled row never adds items on top of
        // earlier ones.
        actionsView.removeAllViews();
        boolean votesReadOnly = false;
        // The row is shown at the start. Later steps in this method, or a bindDisabled that runs
        // afterwards, can hide it again.
        actionsView.setVisibility(View.VISIBLE);
        // The area is looked up by the group id as a string. The category is looked up by both its
        // id and its type.
        CompanyArea companyArea = listener.findCompanyArea(String.valueOf(story.getGroupId()));
        Category category = listener.findCategory(story.getCategoryId(), story.getCategoryType());
        // Unlike the other checks, confirm requires a known area. It also needs a non-informative,
        // non-cancelled event that is either still within the confirmation limit or already
        // confirmed. Example: past the limit with confirmed == 1 still shows the item.
        boolean showConfirm = confirmAllowed && companyArea != null && !story.isEventInformative() && story.getCancelled() != 1 && (!story.isAfterEventConfirmationLimitDate() || story.getConfirmed() == 1);
        // A null area allows votes. A known area needs both interactive comments and interactive
        // enabled.
        boolean showVotes = votesAllowed && (companyArea == null || (companyArea.isInteractiveComment() && companyArea.isInteractiveEnabled()));
        boolean showReactions = reactionsAllowed && isInteractive(companyArea, category) && isReactionEnabled(companyArea, category) && !story.isInformativeNote();
        boolean showComments = commentsAllowed && isInteractive(companyArea, category) && isCommentEnabled(companyArea, category) && !story.isInformativeNote();
        // Options are shown when forceOptions forces them. Otherwise they appear only on stories that the
        // current user did not write, that are not category type 1 and that are not admin posts.
        boolean showOptions = optionsAllowed && (forceOptions || (!story.getUserId().equals(session.getId()) && story.getCategoryType() != 1 && !story.isAdmin()));
        boolean isFavourite = story.isFavourite();
        // Stories of types 6 and 7 without an author never get the options item, even when forceOptions is
        // set.
        if (TextUtils.isEmpty(story.getUserId()) && (story.getCategoryType() == 7 || story.getCategoryType() == 6)) {
            showOptions = false;
        }
        // In list types 6 and 7, a story waiting for manual validation gets its items built but
        // the row itself is hidden.
        if ((listType == 6 || listType == 7) && story.isManualValidation() && !story.isValid()) {
            actionsView.setVisibility(View.GONE);
        }
        // Favourite is left out of this count even though it adds an item.
        Boolean[] shownActions = {Boolean.valueOf(showConfirm), Boolean.valueOf(showVotes), Boolean.valueOf(showReactions), Boolean.valueOf(showComments), Boolean.valueOf(showOptions)};
        // Share is always present, so the count starts at one
        int actionCount = 1;
        for (Boolean shown : Arrays.asList(shownActions)) {
            if (shown.booleanValue()) {
                actionCount++;
            }
        }
        boolean showLabels = false;
        // Labels appear only with four or fewer counted items. Example: confirm and comments shown
        // gives 1 + 2 = 3, so labels show; all five flags true gives 6, so only icons and counts
        // show.
        if (actionCount <= 4) {
            showLabels = true;
        }
        ArrayList<ActionsView.ActionItem> actions = new ArrayList<>();
        if (showConfirm) {
            actions.add(buildConfirmAction(showLabels, story));
        }
        if (showVotes) {
            // For category type 4 the votes item is read-only, so buildVotesAction attaches no
            // click handler.
            if (story.getCategoryType() == 4) {
                votesReadOnly = true;
            }
            actions.add(buildVotesAction(votesReadOnly, showLabels, story));
        }
        if (showReactions) {
            actions.add(buildReactionsAction(showLabels, story));
        }
        if (showComments) {
            actions.add(buildCommentsAction(showLabels, story));
        }
        // Share is added in every case, after the optional interactive items.
        actions.add(buildShareAction(listType, story));
        // The favourite item appears only when the story is already a favourite.
        if (isFavourite) {
            actions.add(buildFavouriteAction(story));
        }
        if (showOptions) {
            actions.add(buildOptionsAction(story));
        }
        // The list order here sets the on-screen order of the actions.
        actionsView.setActions(actions);
    }

    protected void bindSharedContent(RelativeLayout relativeLayout, TextView textView, Story story, boolean isShareStory) {
        // Runs only when the last bindContent call placed no media. Otherwise the container
        // already holds that media and is left alone.
        if (!hasMedia) {
            ArrayList<String> extractTokens = AppUtils.extractTokens(story.getText());
            // A shared post takes precedence over any token found in the text.
            if (story.getSharedPost() != null) {
                relativeLayout.removeAllViews();
                MediaPost mediaPost = new MediaPost(activity);
                mediaPost.setShareStory(story.getSharedPost(), null);
                relativeLayout.addView(mediaPost);
            } else if (extractTokens.size() > 0) {
                ArticlePreview articlePreview = listener.getArticlePreview(extractTokens.get(0));
                relativeLayout.removeAllViews();
                MediaPost mediaPost = new MediaPost(activity);
                String charSequence = AppUtils.trimEnd(story.getText().subSequence(0, story.getText().length())).toString();
                // The body text stays visible unless the first token equals the whole text after
                // its end is trimmed. Example: a text of "T " whose first token is "T" hides the
                // text view, while "see T" keeps it visible.
                if (TextUtils.isEmpty(extractTokens.get(0)) || !extractTokens.get(0).equals(charSequence)) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    // When the text is only a video token, the media view also shows its
                    // description.
                    if (AppUtils.isVideoExtension(extractTokens.get(0))) {
                        mediaPost.enableDescription();
                    }
                    textView.setVisibility(View.GONE);
                }
                mediaPost.setLifecycle(listener.getLifecycle());
                // The first token drives both the preview and the click. With isShareStory set, no
                // extra click handler is given.
                mediaPost.bindMedia(isShareStory, new MediaClickListener(extractTokens.get(0), articlePreview, this, false, isShareStory ? null : view -> onSharedMediaClick(extractTokens, view)));
                relativeLayout.addView(mediaPost);
            }
        }
    }

    protected void bindInfoButtons(LinearLayout container, LinearLayout linkButton, ImageView linkIcon, LinearLayout documentButton, ImageView documentIcon, Story story) {
        // A finished type 4 story hides both buttons, even when it has a URL or a document.
        if (story.getCategoryType() == 4 && story.getFinished() == 1) {
            container.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(story.getUrl()) && TextUtils.isEmpty(story.getDocumentUrl())) {
            container.setVisibility(View.GONE);
        } else {
            // At least one of the URL and document is set here. Each button is shown, tinted and
            // given a handler only for its own value.
            container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(story.getUrl())) {
                linkButton.setVisibility(View.VISIBLE);
                linkButton.getBackground().setColorFilter(activity.getResources().getColor(R.color.additional_info_button), PorterDuff.Mode.SRC_ATOP);
                linkButton.setOnClickListener(view -> onUrlClick(story, view));
                // The link icon is tinted with a fixed colour value. The document icon below uses
                // the same value.
                linkIcon.setColorFilter(-12303292, PorterDuff.Mode.SRC_ATOP);
            } else {
                linkButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(story.getDocumentUrl())) {
                documentButton.setVisibility(View.VISIBLE);
                documentButton.getBackground().setColorFilter(activity.getResources().getColor(R.color.additional_info_button), PorterDuff.Mode.SRC_ATOP);
                documentButton.setOnClickListener(view -> onDocumentClick(story, view));
                documentIcon.setColorFilter(-12303292, PorterDuff.Mode.SRC_ATOP);
                return;
            }
            documentButton.setVisibility(View.GONE);
        }
    }

    protected void bindAdditionalInfo(LinearLayout linearLayout, Story story) {
        // The container is emptied in both cases. A DocumentAndLinkView is added only when the URL
        // or the document URL is non-empty.
        if (TextUtils.isEmpty(story.getUrl()) && TextUtils.isEmpty(story.getDocumentUrl())) {
            linearLayout.removeAllViews();
            return;
        }
        linearLayout.removeAllViews();
        linearLayout.addView(new DocumentAndLinkView(activity, new AdditionalInfo(story.getUrl(), story.getDocumentTitle(), story.getDocumentUrl()), this, true, true));
    }

    protected void bindReview(LinearLayout linearLayout, Story story) {
        linearLayout.removeAllViews();
        // The author of a manually validated story sees one of four labels, one per valid/reviewed
        // combination. session.getId() must be non-null, since equals is called on it.
        if (session.getId().equals(story.getUserId()) && story.isManualValidation()) {
            if (!story.isValid() && !story.isReviewed()) {
                showReviewedTask(linearLayout, LanguageManager.getString(StringDecoder.decode(-404830566634092L)));
            } else if (!story.isValid() && story.isReviewed()) {
                showReviewedTask(linearLayout, LanguageManager.getString(StringDecoder.decode(-404783321993836L)));
            } else if (story.isValid() && story.isReviewed()) {
                showReviewedTask(linearLayout, LanguageManager.getString(StringDecoder.decode(-404671652844140L)));
            } else if (story.isValid() && !story.isReviewed()) {
                showReviewedTask(linearLayout, LanguageManager.getString(StringDecoder.decode(-405698150027884L)));
            }
        } else if (story.isReviewed()) {
            showReviewedTask(linearLayout, LanguageManager.getString(StringDecoder.decode(-405655200354924L)));
        }
    }

    protected void bindVotesResults(LinearLayout linearLayout, Story story) {
        // Only after the user has voted are three counts shown, in the order yes, maybe, no. In
        // every other case the container is emptied.
        if (story.getVoted() == 1) {
            ArrayList<VoteItem> voteItems = new ArrayList<>();
            voteItems.add(new VoteItem(R.drawable.vote_icon_yes, story.getNumberVotesLike()));
            voteItems.add(new VoteItem(R.drawable.vote_icon_maybe, story.getNumberVotesIndifferent()));
            voteItems.add(new VoteItem(R.drawable.vote_icon_no, story.getNumberVotesNoLike()));
            linearLayout.removeAllViews();
            linearLayout.addView(new VoteView(activity, voteItems));
            return;
        }
        linearLayout.removeAllViews();
    }

    /**
     * A disabled story shows the disabled label unless ignoreDisabled is set. Otherwise only category type 10
     * gets a state. The first match wins: cancelled, finished, started, then past the confirmation
     * deadline.
     */
    protected void bindStates(TextView textView, Story story, boolean ignoreDisabled) {
        if (story.getDisabled() != 1 || ignoreDisabled) {
            if (story.getCategoryType() == 10) {
                if (story.getCancelled() == 1) {
                    textView.setText(LanguageManager.getString(StringDecoder.decode(-405895718523500L)).toUpperCase());
                    textView.setVisibility(View.VISIBLE);
                    // Each state tints the label background with a colour parsed from a decoded
                    // string.
                    textView.getBackground().setColorFilter(Color.parseColor(StringDecoder.decode(-405887128588908L)), PorterDuff.Mode.SRC_ATOP);
                } else if (isEventFinished(story)) {
                    textView.setText(LanguageManager.getString(StringDecoder.decode(-405844178915948L)).toUpperCase());
                    textView.setVisibility(View.VISIBLE);
                    textView.getBackground().setColorFilter(Color.parseColor(StringDecoder.decode(-405814114144876L)), PorterDuff.Mode.SRC_ATOP);
                } else if (DateUtils.isAfter(DateUtils.getCurrentDateString(), story.getEventDateStart())) {
                    textView.setText(LanguageManager.getString(StringDecoder.decode(-405736804733548L)).toUpperCase());
                    textView.setVisibility(View.VISIBLE);
                    textView.getBackground().setColorFilter(Color.parseColor(StringDecoder.decode(-406801956622956L)), PorterDuff.Mode.SRC_ATOP);
                } else if (story.isAfterEventConfirmationLimitDate()) {
                    textView.setText(LanguageManager.getString(StringDecoder.decode(-406759006949996L)).toUpperCase());
                    textView.setVisibility(View.VISIBLE);
                    textView.getBackground().setColorFilter(Color.parseColor(StringDecoder.decode(-406681697538668L)), PorterDuff.Mode.SRC_ATOP);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setText(LanguageManager.getString(StringDecoder.decode(-406011682640492L)).toUpperCase());
            textView.setVisibility(View.VISIBLE);
            textView.getBackground().setColorFilter(Color.parseColor(StringDecoder.decode(-405938668196460L)), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Empties the media container, which neither bindContent nor bindSharedContent does when a
     * story has nothing to show.
     */
    protected void clearContent(RelativeLayout relativeLayout) {
        relativeLayout.removeAllViews();
    }

    protected void bindMentions(TextView textView, Story story) {
        // This renderer is passed as the listener, so taps on a mention come back through
        // onItemClicked.
        AppHelper.attachMentionList(activity, textView, this, story.getMentions());
    }

    @Override
    public void onItemClicked(String mention) {
        listener.openMention(mention);
    }

    @Override
    public void onItemSelected(int position) {
        // The position, turned into a string, is passed where onUserClick passes a user id. The
        // name and last name are null.
        listener.onCompanyChange(String.valueOf(position), null, null);
    }

    protected void setBackgroundRes(LinearLayout linearLayout, int resId) {
        linearLayout.setBackgroundResource(resId);
    }

    @Override
    public void onLinkPreviewLoaded(String json, String key) {
        // Forwards a loaded preview to the listener so it can store it under its key for later
        // getArticlePreview calls.
        listener.saveLinkPreview(json, key);
    }

    protected void bindData(TextView textView, Story story, boolean skipDate) {
        // With skipDate true the view keeps whatever text it already had. Nothing is cleared.
        if (!skipDate) {
            textView.setText(DateUtils.formatRelativeTime(story.getDateUtc()));
        }
    }

    protected void setLinkColor(TextView textView, int color) {
        textView.setLinkTextColor(color);
    }

    /**
     * This takes a colour value, not a resource id, and applies it directly.
     */
    protected void setTextColorRes(TextView textView, int color) {
        textView.setTextColor(color);
    }

    protected void setFont(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }

    protected void setVisibilityValue(View view, int visibility) {
        view.setVisibility(visibility);
    }

    private void showReviewedTask(LinearLayout linearLayout, String label) {
        linearLayout.setVisibility(View.VISIBLE);
        // The container is emptied before the lookup, so a new TextView is created and added
        // unless the container itself carries id 1856431.
        linearLayout.removeAllViews();
        TextView textView = (TextView) linearLayout.findViewById(1856431);
        if (textView == null) {
            textView = new TextView(activity);
            linearLayout.addView(textView);
        }
        textView.setId(1856431);
        textView.setText(label.toUpperCase());
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface((Typeface) null, Typeface.BOLD);
        textView.setPadding(0, AppHelper.dpToPx(4), 0, AppHelper.dpToPx(4));
        // The label's bold black text sits on the reviewed background drawable, with vertical
        // padding and centred.
        textView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.background_layout_reviewed, null));
    }

    private void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
        // Depth-first over every descendant. The viewGroup passed in keeps its own enabled state.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setEnabled(enabled);
            if (childAt instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) childAt);
            }
        }
    }

    private boolean isCommentEnabled(CompanyArea companyArea, Category category) {
        // A missing area or category counts as permitting comments. Example: null area with a
        // category whose comments are off gives false.
        return (companyArea == null || companyArea.isInteractiveComment()) && (category == null || category.isCommentsEnabled());
    }

    private boolean isReactionEnabled(CompanyArea companyArea, Category category) {
        // The same null-permits rule as isCommentEnabled, applied to reactions.
        return (companyArea == null || companyArea.isInteractiveReaction()) && (category == null || category.isReactionsEnabled());
    }


    private boolean isEventFinished(Story story) {
        Calendar targetCalendar;
        String eventDateFinish = story.getEventDateFinish();
        // Without an end date the event is taken to last one hour
        if (TextUtils.isEmpty(eventDateFinish) && (targetCalendar = DateUtils.parseCalendar(story.getEventDateStart())) != null) {
            targetCalendar.add(Calendar.HOUR_OF_DAY, 1);
            eventDateFinish = DateUtils.formatIsoDate(targetCalendar.getTime());
        }
        return DateUtils.isAfter(DateUtils.getCurrentDateString(), eventDateFinish);
    }

    /**
     * A name tap opens the author's profile under the same author rules as onUserClick. For a
     * single-type category with alwaysOpenProfile false, it instead opens the category, but only on a WallScreen.
     */
    private void onUserClickChecked(boolean alwaysOpenProfile, Story story, View view) {
        StoryListener storyListener = this.listener;
        // Opening the profile still needs the author checks below. A single-type category with
        // alwaysOpenProfile true passes this test but then opens nothing.
        if (alwaysOpenProfile || !AppUtils.isFirstType(story.getCategoryType())) {
            if (!story.isAdmin() && !AppUtils.isFirstType(story.getCategoryType()) && story.getCategoryType() != 4 && !TextUtils.isEmpty(story.getUserId())) {
                this.listener.onCompanyChange(story.getUserId(), story.getUserName(), story.getUserLastName());
                return;
            }
            return;
        }
        // A non-WallScreen listener ignores the tap on a single-type category name.
        if (storyListener instanceof WallScreen) {
            ((WallScreen) storyListener).openCategory(story.getGroupId(), story.getCategoryId());
        }
    }

    private void onUserClick(Story story, View view) {
        // Admin posts, single-type categories, type 4 and stories without a user id open nothing.
        if (!story.isAdmin() && !AppUtils.isFirstType(story.getCategoryType()) && story.getCategoryType() != 4 && !TextUtils.isEmpty(story.getUserId())) {
            this.listener.onCompanyChange(story.getUserId(), story.getUserName(), story.getUserLastName());
        }
    }

    private void onReviewClick(Story story, View view) {
        StoryListener storyListener = this.listener;
        // The null check guards the listener. A story that is already reviewed is not opened from
        // the votes item.
        if (storyListener != null && !story.isReviewed()) {
            this.listener.onStoryOpen(story);
        }
    }





    private void showAlertDialog(Story story) {
        // A default message is used, replaced by another for event stories (type 10) and another
        // for single-type categories.
        String string = LanguageManager.getString(StringDecoder.decode(-406471244141164L));
        if (story.getCategoryType() == 10) {
            string = LanguageManager.getString(StringDecoder.decode(-406329510220396L));
        } else if (AppUtils.isFirstType(story.getCategoryType())) {
            string = LanguageManager.getString(StringDecoder.decode(-405096854606444L));
        }
        // The activity is cast to BaseActivity. The icon is passed as a drawable resource id
        // turned into a string, and the dialog uses the primary colour.
        DialogUtils.showAlert((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-404942235783788L)), string, String.valueOf(R.drawable.wall_icon_alert_url), LanguageManager.getString(StringDecoder.decode(-404873516307052L)), AppUtils.primaryColor, null);
    }

    private ActionsView.ActionItem buildShareAction(int listType, Story story) {
        int color;
        // The primary colour marks stories the user has shared.
        if (story.getShared() == 1) {
            color = AppUtils.primaryColor;
        } else {
            color = activity.getResources().getColor(R.color.text_normal);
        }
        // A count above zero replaces the decoded default label.
        String label = story.getNumberShares() > 0 ? String.valueOf(story.getNumberShares()) : StringDecoder.decode(-411943032476268L);
        // The drawable goes in the first icon argument, as for confirm, votes, reactions and
        // comments. Favourite and options pass theirs in the second.
        return new ActionsView.ActionItem(1856436, R.drawable.wallcell_icon_share, 0, label, color, view -> onShareClick(listType, story, view));
    }

    private ActionsView.ActionItem buildFavouriteAction(Story story) {
        // This item is built only for stories that are already favourites, so it is always in the
        // primary colour.
        int color = AppUtils.primaryColor;
        return new ActionsView.ActionItem(1856438, 0, R.drawable.wow_icon_favourites, StringDecoder.decode(-411951622410860L), color, view -> onFavouriteClick(story, view));
    }



    /**
     * The icon is the same whether or not the user has confirmed. Only the colour shows which, and
     * the text label appears only when showLabel allows it. The click reports the current state, so the
     * listener can toggle it.
     */
    private ActionsView.ActionItem buildConfirmAction(boolean showLabel, Story story) {
        // The state is captured when the item is built, and that snapshot is what the click passes
        // to the listener.
        boolean confirmed = story.getConfirmed() == 1;
        String label = StringDecoder.decode(-406256495776364L);
        int color;
        if (confirmed) {
            color = AppUtils.primaryColor;
            if (showLabel) {
                label = LanguageManager.getString(StringDecoder.decode(-406260790743660L));
            }
        } else {
            color = this.activity.getResources().getColor(R.color.text_normal);
            if (showLabel) {
                label = LanguageManager.getString(StringDecoder.decode(-406114761855596L));
            }
        }
        return new ActionsView.ActionItem(1856434, R.drawable.wallcell_icon_event_confirmed, 0, label, color, view -> onConfirmClick(confirmed, story, view));
    }

    /**
     * The primary colour is used only when there are reactions and the user is one of them. With
     * none, the item is neutral and shows a text label only when showLabel allows it.
     */
    private ActionsView.ActionItem buildReactionsAction(boolean showLabel, Story story) {
        String label = StringDecoder.decode(-411900082803308L);
        int color = 0;
        if (story.getNumberReactions() > 0) {
            label = String.valueOf(story.getNumberReactions());
            // A count above zero is shown whatever showLabel says. Example: 3 reactions including
            // the user's gives label "3" in the primary colour.
            color = story.getReacted() == 1 ? AppUtils.primaryColor : activity.getResources().getColor(R.color.text_normal);
        } else {
            if (showLabel) {
                label = LanguageManager.getString(StringDecoder.decode(-411904377770604L));
            }
            color = activity.getResources().getColor(R.color.text_normal);
        }
        return new ActionsView.ActionItem(1856432, R.drawable.wallcell_icon_reactions, 0, label, color, view -> onReactionsClick(story, view));
    }

    private ActionsView.ActionItem buildCommentsAction(boolean showLabel, Story story) {
        String label = StringDecoder.decode(-411947327443564L);
        int color = 0;
        // A count above zero replaces any label, and the primary colour appears only when the user
        // has commented. Example: 2 comments, none by the user, gives "2" in the normal text
        // colour.
        if (story.getNumberComments() > 0) {
            label = String.valueOf(story.getNumberComments());
            color = story.getCommented() == 1 ? AppUtils.primaryColor : activity.getResources().getColor(R.color.text_normal);
        } else {
            color = activity.getResources().getColor(R.color.text_normal);
            if (showLabel) {
                label = LanguageManager.getString(StringDecoder.decode(-411973097247340L));
            }
        }
        return new ActionsView.ActionItem(1856433, R.drawable.wallcell_icon_comments, 0, label, color, view -> onCommentsClick(story, view));
    }

    /**
     * The item can be tapped only when the user has not voted and votesReadOnly is false. A count above zero
     * replaces any text label.
     */
    private ActionsView.ActionItem buildVotesAction(boolean votesReadOnly, boolean showLabel, Story story) {
        String label = StringDecoder.decode(-411805593522796L);
        View.OnClickListener onClickListener = null;
        int color;
        if (story.getVoted() == 1) {
            color = AppUtils.primaryColor;
        } else {
            color = activity.getResources().getColor(R.color.text_normal);
            if (!votesReadOnly) {
                // An enabled tap opens the story through onReviewClick.
                onClickListener = view -> onReviewClick(story, view);
            }
        }

        if (story.getNumberVotes() > 0) {
            label = String.valueOf(story.getNumberVotes());
        } else if (showLabel) {
            // votesReadOnly chooses between two labels for zero votes; the second one is lower-cased.
            label = votesReadOnly ? LanguageManager.getString(StringDecoder.decode(-411809888490092L)) : LanguageManager.getString(StringDecoder.decode(-406252200809068L)).toLowerCase();
        }
        // The click listener stays null when the user has voted or votes are read-only, so the
        // item is then not tappable.
        return new ActionsView.ActionItem(1856435, R.drawable.wallcell_icon_votes, 0, label, color, onClickListener);
    }

    private ActionsView.ActionItem buildOptionsAction(Story story) {
        // Options always use the neutral text colour and a decoded label.
        int color = activity.getResources().getColor(R.color.text_normal);
        return new ActionsView.ActionItem(1856437, 0, R.drawable.wallcell_icon_options, StringDecoder.decode(-411955917378156L), color, view -> onOptionsClick(story, view));
    }

    private void onGroupClick(Story story, View view) {
        listener.openGroup(story.getGroupId());
    }

    private void onVideoPlayerEvent(Story story) {
        // Only the video path is sent to the listener, not the stream or download URLs.
        listener.playVideo(story.getVideo().getPath());
    }

    private void onUrlClick(Story story, View view) {
        // Tapping the link button shows the same alert dialog as the document button. The URL
        // itself is not opened here.
        showAlertDialog(story);
    }

    private void onDocumentClick(Story story, View view) {
        showAlertDialog(story);
    }

    private void onConfirmClick(boolean confirmed, Story story, View view) {
        // Passes the confirmed state captured at bind time, not a fresh read from the story.
        listener.onConfirmEvent(confirmed, story);
    }

    private void onReactionsClick(Story story, View view) {
        listener.openReactions(story);
    }

    private void onCommentsClick(Story story, View view) {
        listener.openComments(story);
    }

    private void onFavouriteClick(Story story, View view) {
        listener.onFavouriteSelected(story);
    }

    private void onOptionsClick(Story story, View view) {
        listener.showOptions(story, view);
    }

    /**
     * This cast assumes the listener is a WallScreen. bindImages attaches this handler only for
     * category images when disableImageClick is false.
     */
    private void onImageClick(Story story, View view) {
        ((WallScreen) this.listener).openCategory(story.getGroupId(), story.getCategoryId());
    }

    /**
     * Attached only when the story is not a share, and it opens the first external media entry.
     */
    private void onExternalMediaClick(Story story, View view) {
        ((WallScreen) listener).openMedia(story.getExternalMedia().get(0));
    }

    /**
     * Opens the first token found in the story text, the same one that built the preview.
     */
    private void onSharedMediaClick(ArrayList tokens, View view) {
        ((WallScreen) listener).openMedia((String) tokens.get(0));
    }

    private void onShareClick(int listType, Story story, View view) {
        // Passes the list type through, so the listener can tell which list the share came from.
        listener.share(listType, story, view);
    }

    /**
     * Part of StoryCellCallbacks. This renderer takes no action when media opens.
     */
    @Override
    public void onMediaOpen() {
    }

}
