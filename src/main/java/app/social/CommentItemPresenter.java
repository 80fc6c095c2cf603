/*
 * Fills one comment row of a RecyclerView and turns its taps into calls on the WallScreen
 * presenter. bindComment picks one of four layouts: a deleted comment seen by its own author, a
 * deleted comment seen by anyone else, a blocked comment, or a normal comment. bindSpecialComment
 * draws a tinted, read-only card for typed entries. Within a bind, bindMedia runs before
 * bindMediaAndGetText because the latter reads the hasMedia flag the former sets, and the text
 * step then reads the lastText it returns. Tag, mention and profile callbacks come back through
 * the two listener interfaces this class implements.
 */
package app.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.MediaPost;
import com.valtevel.woworker.utils.AppUtils;


import images.ImageLoader;

import app.model.ArticlePreview;
import app.model.UserSession;

import com.bumptech.glide.request.RequestOptions;

import strings.StringDecoder;

import app.text.TextFormatter;

import app.util.AppHelper;
import app.util.DateUtils;
import dialogs.DialogUtils;
import app.util.GlideHelper;
import app.util.Logger;
import app.util.StringUtils;
import app.util.UrlTemplates;

import app.video.VideoPlayerView;

import share.MediaClickListener;
import share.StoryCellCallbacks;

import java.util.ArrayList;

/**
 * Binds one Comment into a CommentViewHolder and routes that row's clicks to the WallScreen
 * presenter. The hasMedia and lastText fields are set anew on each bind, before they are read; one
 * instance serves one row.
 */
class CommentItemPresenter implements DialogUtils.ItemClickListener, StoryCellCallbacks {

    private static final String tag = StringDecoder.decode(-443785920008812L);

    /**
     * Used as the Context for views and Glide, and cast to AppCompatActivity for the preview
     * lifecycle and to BaseActivity for the blocked-comment dialog, so the instance passed in must
     * be both.
     */
    private Activity activity;
    private CommentViewHolder viewHolder;
    private ImageLoader imageLoader;
    /**
     * Receives the navigation and option requests raised by this row. It also answers the
     * permission checks (canComment, isAuthor, isAdmin, canModerate) that decide whether reply and
     * options appear.
     */
    private WallScreen presenter;
    /**
     * Compared by id with each comment's author to tell own comments from other people's; its
     * company id also goes into the video thumbnail address.
     */
    private final UserSession currentUser;
    /**
     * The story the comments belong to; its download flag is passed to image and video views, and
     * its availability setting decides whether author status icons show.
     */
    private Story story;
    /**
     * Holds the link preview view made by the latest bindMediaAndGetText call that found a link; a
     * new one is created on each such call rather than reused.
     */
    private MediaPost mediaPost;
    /**
     * Reset and set by bindMedia on each bind. When the bound comment has images or video, the
     * link preview is skipped.
     */
    private boolean hasMedia = false;
    /**
     * The link that bindMediaAndGetText returned on the latest bind, or its decoded default when
     * no link was previewed; it is compared with the trimmed comment to hide text that consists
     * only of that link.
     */
    private String lastText = StringDecoder.decode(-440556104602220L);

    /**
     * Keeps references only; nothing is drawn until bindComment or bindSpecialComment is called.
     */
    public CommentItemPresenter(Activity activity, CommentViewHolder viewHolder,
                                ImageLoader imageLoader, WallScreen presenter, UserSession currentUser, Story story) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        this.imageLoader = imageLoader;
        this.presenter = presenter;
        this.currentUser = currentUser;
        this.story = story;
    }

    /**
     * Replies get a 44dp left margin instead of 12dp, so a child row starts 32dp further right
     * than its parent; top, right and bottom stay 6, 12 and 6dp either way. New LayoutParams are
     * set on each call because a recycled holder may last have shown the other kind of row.
     */
    private void applyMargins(Comment comment) {
        if (comment.isCommentChild()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppHelper.dpToPx(44), AppHelper.dpToPx(6), AppHelper.dpToPx(12), AppHelper.dpToPx(6));
            viewHolder.container.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppHelper.dpToPx(12), AppHelper.dpToPx(6), AppHelper.dpToPx(12), AppHelper.dpToPx(6));
            viewHolder.container.setLayoutParams(params);
        }
    }

    /**
     * Shows the overflow button and routes its tap to onMenuClick; bindComment may hide it again
     * afterwards for replies or for users without reply rights, so this must run before those
     * checks.
     */
    private void bindMenu(Comment comment) {
        viewHolder.menuButton.setVisibility(View.VISIBLE);
        viewHolder.menuButton.setOnClickListener(v -> {
            onMenuClick(comment, v);
        });
    }

    /**
     * Builds a link preview for the first link found in the comment text, but only when bindMedia
     * found no images or video. The preview's description is turned on only when the comment,
     * after trimming its end, is exactly that link. Returns the link, or the decoded default when
     * no preview was built; bindComment uses the result to decide whether to hide the text.
     */
    private String bindMediaAndGetText(Comment comment) {
        String url = StringDecoder.decode(-443201804456556L);
        if (!hasMedia) {
            // Only the first extracted token is previewed and opened; any further links remain in
            // the text only.
            ArrayList<String> urls = AppUtils.extractTokens(comment.getComment());
            if (urls.size() > 0) {
                url = urls.get(0);
                ArticlePreview articlePreview = presenter.getArticlePreview(urls.get(0));
                viewHolder.mediaContainer.removeAllViews();
                mediaPost = new MediaPost(activity);
                // subSequence over the full length yields the whole comment, so only the trailing
                // trim changes it: a link followed by a newline compares equal to the same link as
                // extracted.
                String trimmedComment = AppUtils.trimEnd(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                if (!TextUtils.isEmpty(url) && url.equals(trimmedComment)) {
                    mediaPost.enableDescription();
                }
                // The cast requires an AppCompatActivity; the preview is tied to that activity's
                // lifecycle.
                mediaPost.setLifecycle(((AppCompatActivity) activity).getLifecycle());
                mediaPost.bindMedia(false, new MediaClickListener(urls.get(0), articlePreview, this, false
                        , v -> {
                    onLinkClick(urls, v);
                }));
                viewHolder.mediaContainer.addView(mediaPost);
            }
        }
        return url;
    }

    /**
     * Resets hasMedia, then shows the images in a MediaPost when there are any; otherwise, when
     * there are videos, it shows a player with a thumbnail. Images take priority when both lists
     * are non-empty. Null and empty lists both count as no media, leaving the flag false.
     */
    private void bindMedia(Comment comment) {
        hasMedia = false;
        if (comment.getImages() != null && comment.getImages().size() > 0) {
            hasMedia = true;
            viewHolder.mediaContainer.removeAllViews();
            MediaPost post = new MediaPost(activity);
            post.setIsDownloadDisabled(story.getDownloadDisabled());
            // Sized image entries are preferred; the plain image list is used only when no sizes
            // are present.
            if (comment.getImagesSizes().size() > 0) {
                post.showImages(comment.getImagesSizes(), false);
            } else {
                post.showImages(comment.getImages(), false);
            }
            viewHolder.mediaContainer.addView(post);
        } else if (comment.getVideos() != null && comment.getVideos().size() > 0) {
            hasMedia = true;
            viewHolder.mediaContainer.removeAllViews();
            VideoPlayerView videoPlayerView = new VideoPlayerView(activity);

            if (activity != null) {
                // The white background drawable serves as both placeholder and error image, so a
                // thumbnail that fails to load shows a blank frame.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.white_background)
                        .error(R.drawable.white_background);

                GlideHelper.getAppRequestManager(activity.getApplicationContext())
                        .applyDefaultRequestOptions(options)
                        .load(AppUtils.formatFileLabel(comment.getVideo().getId(), currentUser.getCompany().getId()))
                        .into(videoPlayerView.getThumbnail());
            }

            videoPlayerView.prepare();
            videoPlayerView.setVideo(comment.getVideo().getUrl(), comment.getVideo().getDuration());
            viewHolder.mediaContainer.addView(videoPlayerView);
            videoPlayerView.setActiveDownload(!story.isDownloadDisabled());
            // When playback finishes, onVideoFinished reports the video id to the presenter.
            videoPlayerView.setPlayerListener(() -> {
                onVideoFinished(comment);
            });
        }
    }

    /**
     * Own comments get the owner option set and other comments the general one; both menus are
     * anchored on the row's menu button rather than on the tapped view.
     */
    private void onMenuClick(Comment comment, View v) {
        if (currentUser.getId().equals(comment.getUserId())) {
            presenter.showOwnCommentOptions(viewHolder.menuButton, comment);
        } else {
            presenter.showCommentOptions(viewHolder.menuButton, comment);
        }
    }

    /**
     * Links containing the decoded marker stay in the app through the presenter. Any other link
     * goes into an Intent built with the decoded action and the link as data. When no activity can
     * handle it, the failure is logged and the tap has no other effect.
     */
    private void onLinkClick(ArrayList<String> urls, View v) {
        String url = urls.get(0);

        if (url.contains(StringDecoder.decode(-444172467065452L))) {
            presenter.openInternalLink(url);
        } else {
            try {
                Intent intent = new Intent(StringDecoder.decode(-444069387850348L));
                intent.setData(Uri.parse(urls.get(0)));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException activityException) {
                Logger.error(StringDecoder.decode(-443996373406316L), StringDecoder.decode(-443919063994988L), activityException);
            }
        }
    }

    /**
     * Opens the options only when the user can comment and is either the author or an admin who
     * can moderate; otherwise the tap is ignored. The same test decides reply visibility in
     * bindComment.
     */
    private void onOptionsClick(Comment comment, View v) {
        if ((presenter.canComment() && presenter.isAuthor()) ||
                (presenter.canComment() && presenter.isAdmin() && presenter.canModerate())) {
            presenter.showCommentOptions(v, comment);
        }
    }

    /**
     * Resets the media container and card background first, since a recycled holder may still
     * carry another comment's views. Deleted comments are checked before blocked ones, so a
     * comment that is both shows as deleted. Margins are applied last, in every branch.
     */
    public void bindComment(Comment comment) {
        viewHolder.mediaContainer.removeAllViews();
        viewHolder.cardLayout.setBackgroundResource(R.drawable.background_layout_white);
        // A deleted comment is still shown in full to its own author, marked with a translated
        // label in editedText; everyone else sees a placeholder.
        if (comment.isDeletedByOp()) {
            if (comment.getUserId().equals(currentUser.getId())) {
                viewHolder.userName.setText(comment.completeName());
                viewHolder.userName.setVisibility(View.VISIBLE);
                viewHolder.date.setVisibility(View.VISIBLE);
                viewHolder.avatar.setVisibility(View.VISIBLE);
                viewHolder.header.setVisibility(View.VISIBLE);
                imageLoader.into(viewHolder.avatar).loadImage(UrlTemplates.rewriteUrls(comment.getUserImage(), StringDecoder.decode(-440560399569516L)), true, true);
                viewHolder.container.setOnClickListener(null);
                viewHolder.editedText.setVisibility(View.VISIBLE);
                viewHolder.editedText.setText(StringUtils.translate(StringDecoder.decode(-440500270027372L)));
                if (comment.getReactionImage() != null) {
                    if (activity != null) {
                        viewHolder.reaction.setVisibility(View.VISIBLE);
                        GlideHelper.getAppRequestManager(activity.getApplicationContext())
                                .load(comment.getReactionImage())
                                .into(viewHolder.reaction);
                    }
                } else {
                    viewHolder.reaction.setVisibility(View.GONE);
                }
                bindMedia(comment);
                lastText = bindMediaAndGetText(comment);
                viewHolder.date.setText(DateUtils.formatRelativeTime(comment.getDateUtc()));
                viewHolder.commentText.clearTextWatchers();
                if (!TextUtils.isEmpty(comment.getComment())) {
                    String trimmedComment = AppUtils.trimEnd(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                    // Text is hidden only when a link was previewed and the trimmed comment is
                    // exactly that link. A comment with words plus a link still shows its text,
                    // while a comment made only of the link shows just the preview.
                    if (TextUtils.isEmpty(lastText) || (!TextUtils.isEmpty(lastText) && !lastText.equals(trimmedComment))) {
                        viewHolder.commentText.setVisibility(View.VISIBLE);
                        String normalizedComment = AppUtils.normalizeText(comment.getComment());
                        // URLs are turned into spans before TextFormatter styles the text with the
                        // current user's context, and the result is wrapped in a new
                        // SpannableString.
                        TextFormatter formatter = new TextFormatter(this.activity, currentUser, AppUtils.linkifyUrls(new SpannableString(normalizedComment)));
                        viewHolder.commentText.setText(new SpannableString(formatter.getText()));
                        viewHolder.commentText.setLinkTextColor(AppUtils.accentColor);
                        viewHolder.commentText.setPadding(0, 0, 0, AppHelper.dpToPx(10));
                    } else {
                        viewHolder.commentText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.commentText.setVisibility(View.GONE);
                }
                // Mask 15 is Linkify.ALL, so web, email, phone and map patterns in the displayed
                // text are all linked.
                Linkify.addLinks(viewHolder.commentText, 15);
                // setTextIsSelectable installs its own movement method, so LinkMovementMethod must
                // be set after it; otherwise the links would stop responding to taps.
                viewHolder.commentText.setTextIsSelectable(true);
                viewHolder.commentText.setMovementMethod(LinkMovementMethod.getInstance());
                AppHelper.attachMentionList(activity, viewHolder.commentText, this, comment.getMentions());
                // Deleted comments that the author still sees get no reply, menu or favourite
                // controls. Only the bottom margin differs: 5dp for replies and 0 for top-level
                // comments.
                if (comment.isCommentChild()) {
                    viewHolder.replyText.setVisibility(View.GONE);
                    viewHolder.menuButton.setVisibility(View.GONE);
                    viewHolder.favouriteIcon.setVisibility(View.GONE);
                    LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) viewHolder.commentText.getLayoutParams();
                    paramsComment.bottomMargin = AppHelper.dpToPx(5);
                    viewHolder.commentText.setLayoutParams(paramsComment);
                } else {
                    viewHolder.replyText.setVisibility(View.GONE);
                    viewHolder.menuButton.setVisibility(View.GONE);
                    viewHolder.favouriteIcon.setVisibility(View.GONE);
                    LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) viewHolder.commentText.getLayoutParams();
                    paramsComment.bottomMargin = AppHelper.dpToPx(0);
                    viewHolder.commentText.setLayoutParams(paramsComment);
                }
            } else {
                // Other users see only an italic placeholder in the hint colour, with the header,
                // avatar and controls hidden and taps disabled.
                viewHolder.userName.setVisibility(View.GONE);
                viewHolder.date.setVisibility(View.GONE);
                viewHolder.commentText.setVisibility(View.VISIBLE);
                viewHolder.header.setVisibility(View.GONE);
                String comentarioInactivo = StringUtils.translate(StringDecoder.decode(-440422960616044L));
                SpannableString spannableComentarioInactivo = new SpannableString(comentarioInactivo);
                spannableComentarioInactivo.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableComentarioInactivo.length(), 0);
                spannableComentarioInactivo.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 0, spannableComentarioInactivo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.commentText.setText(spannableComentarioInactivo);
                viewHolder.commentText.setLinkTextColor(AppUtils.accentColor);
                viewHolder.replyText.setVisibility(View.GONE);
                viewHolder.menuButton.setVisibility(View.GONE);
                viewHolder.favouriteIcon.setVisibility(View.GONE);
                viewHolder.avatar.setVisibility(View.GONE);
                viewHolder.reaction.setVisibility(View.GONE);
                viewHolder.editedText.setVisibility(View.GONE);
                viewHolder.container.setOnClickListener(null);
            }
        } else if (comment.isBlocked()) {
            // Blocked comments show an italic, hint-coloured notice, and a tap on the row explains
            // the block in a dialog.
            viewHolder.userName.setVisibility(View.GONE);
            viewHolder.date.setVisibility(View.GONE);
            viewHolder.commentText.setVisibility(View.VISIBLE);
            viewHolder.header.setVisibility(View.GONE);
            String blockedComment = StringUtils.translate(StringDecoder.decode(-443592646480492L)) + StringDecoder.decode(-443493862232684L) + StringUtils.translate(StringDecoder.decode(-443485272298092L));
            SpannableString spannableBlockedComment = new SpannableString(blockedComment);
            spannableBlockedComment.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableBlockedComment.length(), 0);
            spannableBlockedComment.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 0, spannableBlockedComment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Underlining starts at an offset equal to the length of a separately translated
            // phrase and runs to the end of the notice.
            spannableBlockedComment.setSpan(new UnderlineSpan(), StringUtils.translate(StringDecoder.decode(-443476682363500L)).length(), spannableBlockedComment.length(), 0);
            viewHolder.commentText.setText(spannableBlockedComment);
            viewHolder.commentText.setLinkTextColor(AppUtils.accentColor);
            viewHolder.replyText.setVisibility(View.GONE);
            viewHolder.menuButton.setVisibility(View.GONE);
            viewHolder.favouriteIcon.setVisibility(View.GONE);
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.reaction.setVisibility(View.GONE);
            viewHolder.editedText.setVisibility(View.GONE);
            viewHolder.container.setOnClickListener(v -> {
                onBlockedClick(v);
            });
        } else {
            viewHolder.userName.setText(comment.completeName());
            viewHolder.userName.setVisibility(View.VISIBLE);
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.header.setVisibility(View.VISIBLE);
            imageLoader.into(viewHolder.avatar).loadImage(UrlTemplates.rewriteUrls(comment.getUserImage(), StringDecoder.decode(-443360718246508L)), true, true);
            // Author availability icons appear only when the story's availability setting is
            // non-zero and a drawable exists for the author's status.
            if (this.story.getUserAvailability() != 0) {
                Drawable drawable = AppHelper.getIconDrawable(this.activity, comment.getUserAvailability());
                if (drawable != null) {
                    viewHolder.availability.setVisibility(View.VISIBLE);
                    imageLoader.into(viewHolder.availability).setImage(drawable);
                }
            } else {
                viewHolder.availability.setVisibility(View.GONE);
            }
            // An edit date produces a label that contains the date formatted twice, with two
            // decoded patterns. Without one, the label is hidden and its text reset so no earlier
            // date remains.
            if (!TextUtils.isEmpty(comment.getEditDate())) {
                viewHolder.editedText.setVisibility(View.VISIBLE);
                viewHolder.editedText.setText(StringUtils.translate(StringDecoder.decode(-443369308181100L))
                        + StringDecoder.decode(-443291998769772L) + DateUtils.formatDate(comment.getEditDate(), StringDecoder.decode(-443283408835180L))
                        + StringDecoder.decode(-443261933998700L) + StringUtils.translate(StringDecoder.decode(-443218984325740L))
                        + StringDecoder.decode(-443214689358444L) + DateUtils.formatDate(comment.getEditDate(), StringDecoder.decode(-443240459162220L)));
            } else {
                viewHolder.editedText.setVisibility(View.GONE);
                viewHolder.editedText.setText(StringDecoder.decode(-443180329620076L));
            }
            // Both branches set all three listeners, so none carries over from the holder's
            // previous comment. For your own comment, a row tap opens the owner options.
            if (currentUser.getId().equals(comment.getUserId())) {
                viewHolder.container.setOnClickListener(v -> {
                    onEditClick(comment, v);
                });
                viewHolder.userName.setOnClickListener(null);
                viewHolder.avatar.setOnClickListener(null);
            } else {
                viewHolder.container.setOnClickListener(v -> {
                    onOptionsClick(comment, v);
                });
                viewHolder.userName.setOnClickListener(v -> {
                    onUserNameClick(comment, v);
                });
                viewHolder.avatar.setOnClickListener(v -> {
                    onAvatarClick(comment, v);
                });
            }
            if (comment.getReactionImage() != null) {
                viewHolder.reaction.setVisibility(View.VISIBLE);
                if (activity != null) {
                    GlideHelper.getAppRequestManager(activity.getApplicationContext())
                            .load(comment.getReactionImage())
                            .into(viewHolder.reaction);
                }
            } else {
                viewHolder.reaction.setVisibility(View.GONE);
            }
            bindMedia(comment);
            lastText = bindMediaAndGetText(comment);
            viewHolder.date.setText(DateUtils.formatRelativeTime(comment.getDateUtc()));
            viewHolder.commentText.clearTextWatchers();
            if (!TextUtils.isEmpty(comment.getComment())) {
                String trimmedComment = AppUtils.trimEnd(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                if (TextUtils.isEmpty(lastText) || (!TextUtils.isEmpty(lastText) && !lastText.equals(trimmedComment))) {
                    viewHolder.commentText.setVisibility(View.VISIBLE);
                    String normalizedComment = AppUtils.normalizeText(comment.getComment());
                    TextFormatter formatter = new TextFormatter(this.activity, currentUser, AppUtils.linkifyUrls(new SpannableString(normalizedComment)));
                    viewHolder.commentText.setText(new SpannableString(formatter.getText()));
                    viewHolder.commentText.setLinkTextColor(AppUtils.accentColor);
                    viewHolder.commentText.setPadding(0, 0, 0, AppHelper.dpToPx(10));
                } else {
                    viewHolder.commentText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.commentText.setVisibility(View.GONE);
            }
            Linkify.addLinks(viewHolder.commentText, 15);
            viewHolder.commentText.setTextIsSelectable(true);
            viewHolder.commentText.setMovementMethod(LinkMovementMethod.getInstance());
            AppHelper.attachMentionList(activity, viewHolder.commentText, this, comment.getMentions());
            if (comment.isFavourite()) {
                viewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                viewHolder.favouriteIcon.setColorFilter(AppUtils.accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                viewHolder.favouriteIcon.setVisibility(View.GONE);
            }
            bindMenu(comment);
            if (comment.isCommentChild()) {
                viewHolder.replyText.setVisibility(View.GONE);
                viewHolder.menuButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) viewHolder.commentText.getLayoutParams();
                paramsComment.bottomMargin = AppHelper.dpToPx(5);
                viewHolder.commentText.setLayoutParams(paramsComment);
            } else {
                // Top-level comments show the reply prompt only to users who can comment and are
                // the author or a moderating admin. Otherwise reply and menu are both hidden, so
                // the menu button set visible by bindMenu stays only in the first case.
                if ((presenter.canComment() && presenter.isAuthor()) ||
                        (presenter.canComment() && presenter.isAdmin() && presenter.canModerate())) {
                    viewHolder.replyText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyText.setVisibility(View.GONE);
                    viewHolder.menuButton.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) viewHolder.commentText.getLayoutParams();
                paramsComment.bottomMargin = AppHelper.dpToPx(0);
                viewHolder.commentText.setLayoutParams(paramsComment);
            }
        }
        applyMargins(comment);
    }

    /**
     * Draws a non-interactive card for typed entries. It shows a translated title in place of the
     * user name and the raw comment text with no formatting or link detection, and it has no
     * avatar, reaction, edit label or tap action. Types other than 6 and 7 keep the card's current
     * background.
     */
    public void bindSpecialComment(Comment comment, int type) {
        viewHolder.mediaContainer.removeAllViews();
        GradientDrawable shape = null;
        // tinted card for the idea (7) and suggestion (6) types
        if (7 == type) {
            // Both gradient stops use the same colour, so the fill is solid.
            shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{activity.getResources().getColor(R.color.background_primary_idea), activity.getResources().getColor(R.color.background_primary_idea)});
        } else if (6 == type) {
            shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{activity.getResources().getColor(R.color.background_primary_suggestion), activity.getResources().getColor(R.color.background_primary_suggestion)});
        }
        if (shape != null) {
            shape.setShape(GradientDrawable.RECTANGLE);
            // A 1dp border of black at 20% opacity and 4dp corners frame the tinted card.
            shape.setStroke(AppHelper.dpToPx(1), AppUtils.withAlpha(Color.BLACK, 0.2f));
            shape.setCornerRadius(AppHelper.dpToPx(4));
            viewHolder.cardLayout.setBackground(shape);
        }
        viewHolder.userName.setText(StringUtils.translate(StringDecoder.decode(-443206099423852L)));
        viewHolder.date.setText(DateUtils.formatRelativeTime(comment.getDateUtc()));
        viewHolder.commentText.setVisibility(View.VISIBLE);
        viewHolder.commentText.setText(comment.getComment());
        viewHolder.commentText.setLinkTextColor(AppUtils.accentColor);
        viewHolder.replyText.setVisibility(View.GONE);
        viewHolder.avatar.setVisibility(View.GONE);
        viewHolder.reaction.setVisibility(View.GONE);
        viewHolder.editedText.setVisibility(View.GONE);
        viewHolder.container.setOnClickListener(null);
    }

    private void onBlockedClick(View v) {
        // The cast requires a BaseActivity.
        DialogUtils.showMessageDialog(((BaseActivity) this.activity), StringDecoder.decode(-443880409289324L), StringUtils.translate(StringDecoder.decode(-443884704256620L)));
    }

    private void onEditClick(Comment comment, View v) {
        // The owner option menu is anchored on the avatar here, unlike onMenuClick, which anchors
        // it on the menu button.
        presenter.showOwnCommentOptions(viewHolder.avatar, comment);
    }

    private void onUserNameClick(Comment comment, View v) {
        presenter.openUserProfile(comment.getUserId(),
                comment.getUserName(), comment.getUserLastName());
    }

    /**
     * Same as onUserNameClick: a tap on the avatar or the name opens the author's profile by id
     * and name.
     */
    private void onAvatarClick(Comment comment, View v) {
        presenter.openUserProfile(comment.getUserId(),
                comment.getUserName(), comment.getUserLastName());
    }

    private void onVideoFinished(Comment comment) {
        presenter.onVideoPlayed(comment.getVideo().getId());
    }

    @Override
    public void onItemClicked(String tag) {
        presenter.openTag(tag);
    }

    @Override
    public void onItemSelected(int reactionId) {
        // The int received is turned into a string and used as a user id, with no name supplied
        // for the profile.
        presenter.openUserProfile(String.valueOf(reactionId), null, null);
    }

    @Override
    public void onLinkPreviewLoaded(String userId, String userName) {
        // Forwards the user id and name to the presenter as a mention to open.
        presenter.openMention(userId, userName);
    }
}
