/*
 * Drives the post detail screen: it asks the repository for a post with its comments and
 * reactions, keeps the result in a PostDetail, and turns it into a flat list of cells for
 * StoryDetailAdapter. The repository is built in the constructor with this presenter as its view,
 * so results come back through the callback methods here (showPost, showNewComment, showProfile,
 * showUpdateError and others), and many of those simply call loadPageData again. restoreState must
 * run before start, because start reads the context id, list type, index and filters that
 * restoreState sets. Most methods then read the post through getStory and so need a loaded detail.
 * Menus are PopupItem lists whose lambdas route back to private handlers, and canModerate,
 * canComment and canReact combine the area's flags with the post's category.
 */
package app.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.data.SecurePrefs;
import app.feed2.StoryListener;

import app.popup.PopupItem;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Hashtag;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.beans.Vote;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import popupoption.PopupOptionType;

import strings.StringDecoder;

import app.model.AreaResponse;
import app.model.ArticlePreview;
import app.model.CommentPage;
import app.model.PostDetail;
import app.model.UserSession;

import com.happydonia.exoplayer.models.FeedEntry;
import com.happydonia.exoplayer.models.VideoInfo;

import app.util.DateUtils;
import app.util.LanguageManager;

import com.happydonia.exoplayer.models.AutoplayStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.webdownload.ResourceLinkResolver;

/**
 * MVP presenter for the post detail screen.
 *
 * Handles loading the post, its comments and reactions, and event confirmations.
 */
public class StoryDetailPresenter implements SocialView, WallScreen, StoryListener {

    /**
     * Screen this presenter drives; every UI effect goes through it, and it also supplies the
     * context, activity and lifecycle used here.
     */
    private final StoryDetailView view;
    /**
     * Created by the first refreshDetail call; setUnreadCount, showProfile, showLastPage and
     * toggleCommentFavourite dereference it, so they need a prior refresh.
     */
    private StoryDetailAdapter adapter;
    /**
     * Current post with its comments and reactions; null until start runs, and start always leaves
     * it non-null (an empty PostDetail when loadPageData returns nothing).
     */
    private PostDetail detail;
    /**
     * Area the post belongs to, set by showAreas or resolved once by loadCompanyArea; a null area
     * lets the permission checks fall through to the category alone.
     */
    private CompanyArea area;
    /**
     * Story restored from saved state; start uses it only when loadPageData returns no detail.
     */
    private Story pendingStory;
    /**
     * SocialPresenter created in the constructor, which receives this presenter as its view, so
     * its results arrive through the callback methods of this class.
     */
    private final SocialPresenterActions repository;
    /**
     * Built by initLinkResolver during start; openInternalLink needs it to be set.
     */
    private ResourceLinkResolver linkResolver;

    /**
     * Id of the shown post; passed to almost every repository call, used as the draft key, and
     * compared against incoming ids in checkPermission.
     */
    private String contextId;
    private boolean reopened;
    private boolean filterActive;
    private int listType;
    private int selectedIndex;
    /**
     * One-shot flag: showDocumentHint clears it on the first refresh where the post has a URL or
     * document, so the hint check runs at most once per presenter.
     */
    private boolean urlChecked = true;
    /**
     * One-shot flag for showEventConfirmation, cleared on the first refresh that holds a
     * non-informative event.
     */
    private boolean eventCheckPending = true;
    /**
     * Comment page counter; loadMoreComments increments it before each request, so the first
     * request asks for page 1.
     */
    private int page = 0;
    /**
     * Number of comments already loaded; seeded from the detail on the first loadMoreComments
     * while it is zero, then replaced by showProfile with the loaded count.
     */
    private int totalCount = 0;
    /**
     * Event confirmation status kept as a string; restored with default "0", overwritten from the
     * post by refreshDetail while empty or "0", and a value of "2" makes onConfirmEvent use the
     * confirm dialog.
     */
    private String confirmed;
    private String groupFilter;
    private String categoryFilter;
    /**
     * Whether clearList saves the typed comment as a draft; onStoryVisible turns it off before
     * opening another screen and showRetry turns it back on.
     */
    private boolean draftEnabled = true;

    /**
     * The presenter is not ready after construction: restoreState and start must follow before any
     * method that reads the post.
     */
    public StoryDetailPresenter(StoryDetailView view) {
        this.view = view;
        // setView(this) on the next line routes every asynchronous result of this repository back
        // to the callbacks below.
        repository = new SocialPresenter(view.getContext());
        repository.setView(this);
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        // Needs the adapter from the first refreshDetail; called earlier it would throw a
        // NullPointerException.
        adapter.updateItem(unreadCount);
    }

    /**
     * Answers the event date with status 2 and closes the dialog.
     */
    private void declineEventDate(Story story, DialogInterface dialog, int which) {
        // Status 2 is the decline answer for rateDocument; the attend handlers send 1.
        // declineEventDateAgain does the same work for the other dialog.
        repository.rateDocument(story.getEventId(), story.getIdEventDate(), 2);
        dialog.dismiss();
    }

    @Override
    public void onStoryVisible(Story story, int type) {
        // Drafts are disabled so clearList does not save the input while the opened screen is in
        // front; showRetry re-enables them on return.
        draftEnabled = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-446053662741100L), getStory());
        bundle.putBoolean(StringDecoder.decode(-446006418100844L), getStory().isPublic());
        bundle.putInt(StringDecoder.decode(-445959173460588L), type);
        // Only type 110 carries the reaction currently selected in the view; the type is also
        // handed to openForResult.
        if (type == 110) {
            bundle.putSerializable(StringDecoder.decode(-445937698624108L), view.getSelectedReaction());
        }
        view.openForResult(bundle, type);
    }

    @Override
    public void showAreas(CompanyArea companyArea, boolean sync, boolean lite) {
        // A non-null area is stored and the input buttons are recomputed, which reads
        // detail.getPost(), so a loaded post is required; sync additionally shows the area.
        if (companyArea != null) {
            this.area = companyArea;
            updateActionButtons();
            if (sync) {
                view.showCompanyArea(area);
            }
        } else if (lite) {
            view.showInfoDialog(
                LanguageManager.getString(StringDecoder.decode(-445800259670636L)),
                LanguageManager.getString(StringDecoder.decode(-445684295553644L))
            );
        }
    }

    @Override
    public void showPosition(int position) {
        // The position is sent as the answer status for the loaded post's event date, the same
        // channel the confirm dialogs use with 1 and 2.
        repository.rateDocument(detail.getPost().getEventId(), detail.getPost().getIdEventDate(), position);
    }

    @Override
    public String getCurrentQuery() {
        // Label chosen by category type: type 10 picks between two labels by whether concurrent
        // dates exist, then 7 and 6 have their own labels, and every other type gets the last one;
        // for example type 6 yields the fourth label.
        String label = getStory().getCategoryType() == 10
                ? (getStory().getConcurrentDates().isEmpty()
                    ? LanguageManager.getString(StringDecoder.decode(-445628460978796L))
                    : LanguageManager.getString(StringDecoder.decode(-445546856600172L)))
                : (getStory().getCategoryType() == 7
                    ? LanguageManager.getString(StringDecoder.decode(-445452367319660L))
                    : (getStory().getCategoryType() == 6
                        ? LanguageManager.getString(StringDecoder.decode(-445383647842924L))
                        : LanguageManager.getString(StringDecoder.decode(-445323518300780L))));
        return label;
    }

    @Override
    public void showUpdated() {
        // The view is put in its no-results state before the page is requested again with the
        // current filters.
        view.showNoResults();
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showNotice(String storyId) {
        repository.unlike(storyId);
    }

    @Override
    public boolean canReact() {
        // Starts as allowed; when the area is null or allows reactions, only a found category with
        // reactions disabled turns it off, and a missing category keeps it allowed. An area that
        // forbids reactions always denies.
        boolean isInteractiveReaction = true;
        if (area == null || area.isInteractiveReaction()) {
            Category category = findCategory(getStory().getCategoryId(), getStory().getCategoryType());
            if (category != null && !category.isReactionsEnabled()) {
                isInteractiveReaction = false;
            }
        } else {
            isInteractiveReaction = false;
        }
        return isInteractiveReaction;
    }

    @Override
    public void openComments(Story story) {
        // Shows the signed-in user's avatar and name in the view; with no session nothing happens,
        // and the story argument is not used.
        UserSession userData = repository.getUserData();
        if (userData != null) {
            view.showInfo(userData.getAvatar(), userData.getFullName());
        }
    }

    @Override
    public void onHashtagClick(Hashtag hashtag) {
        // Reads area.getId(), so an area must already be set by showAreas or loadCompanyArea.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-447909088612972L), hashtag.getHashtag());
        bundle.putString(StringDecoder.decode(-447861843972716L), area.getId());
        view.openStoryEditor(bundle);
    }

    protected void initLinkResolver() {
        // Needs the activity, so it runs from start rather than the constructor.
        linkResolver = new ResourceLinkResolver(view.getActivity(), repository.getThumbPath(), repository.getImagePath(), repository.getUserData());
    }

    @Override
    public void openStoryOwner(Story story) {
        UserSession userData = repository.getUserData();
        if (userData != null) {
            view.showInfo(userData.getAvatar(), userData.getFullName());
        }
    }

    @Override
    public void showOptions(Story selectedStory, View anchor) {
        ArrayList<PopupItem> options = new ArrayList<>();
        if (!isAuthor() && selectedStory.getCategoryType() != 1 && !selectedStory.isAdmin()) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-444623438631532L), selectedStory.getUserName());
            bundle.putString(StringDecoder.decode(-444554719154796L), selectedStory.getUserId());
            options.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, args -> silenceUser(args)));
            options.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, args -> blockUser(args)));
            options.add(new PopupItem(PopupOptionType.OPTION_REPORT, bundle, null));
        }
        // The favourite label flips with the story's current state through favouriteLabel, and the
        // click goes through onStoryFavouriteClick, which confirms before removing.
        options.add(new PopupItem(
            new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(selectedStory.isFavourite()),
                StringDecoder.decode(-444494589612652L), AppUtils.primaryColor, 25, StringDecoder.decode(-444481704710764L)),
            PopupOptionType.OPTION_FAVOURITE,
            null,
            args -> toggleStoryFavouriteOption(selectedStory, args)
        ));
        view.showAttachmentsMenu(options, anchor);
    }

    @Override
    public void openImportant() {
        // After the createPost call the post is also dropped from the repository cache by id.
        repository.createPost(1, null, 1, true, contextId, groupFilter, categoryFilter);
        repository.removeFromCache(getStory().getId());
    }

    @Override
    public void showOwnCommentOptions(View anchor, Comment comment) {
        // With moderation off or the post reviewed, no menu is shown at all.
        if (canModerate() && isNotReviewed()) {
            ArrayList<PopupItem> options = new ArrayList<>();
            // Edit is offered only when commenting or reacting is allowed.
            if (canComment() || canReact()) {
                options.add(new PopupItem(PopupOptionType.OPTION_EDIT, null, args -> editCommentOption(comment, args)));
            }
            // Answer is offered only on root comments, since replies are kept one level deep.
            if (!comment.isCommentChild()) {
                options.add(new PopupItem(PopupOptionType.OPTION_ANSWER, null, args -> answerCommentOption(comment, args)));
            }
            options.add(new PopupItem(PopupOptionType.OPTION_DELETE, null, args -> deleteCommentOption(comment, args)));
            options.add(new PopupItem(
                new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(comment.isFavourite()),
                    StringDecoder.decode(-445220439085676L), AppUtils.primaryColor, 25, StringDecoder.decode(-445224734052972L)),
                PopupOptionType.OPTION_FAVOURITE,
                null,
                args -> toggleCommentFavouriteOption(comment, args)
            ));
            view.showAttachmentsMenu(options, anchor);
        }
    }

    @Override
    public void onStoryOpen(Story story) {
        // Only unreviewed stories trigger markStoryReviewed; reviewed ones are ignored.
        if (!story.isReviewed()) {
            markStoryReviewed(story);
        }
    }

    @Override
    public void openHeaderDetails() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-448510384034412L), getStory());
        view.openDocumentViewer(bundle);
    }

    /**
     * Replies always attach to the thread root: a child comment uses its parent id, so answering
     * child 42 of comment 7 opens the answer screen with "7".
     */
    private void answerComment(Comment comment, Bundle bundle) {
        String id = String.valueOf(comment.getCommentId());
        if (comment.isCommentChild()) {
            id = String.valueOf(comment.getParentId());
        }
        openAnswerScreen(null, id);
    }

    /**
     * Same routing as answerComment; used from the group-admin branch of showCommentOptions.
     */
    private void replyToComment(Comment comment, Bundle bundle) {
        String id = String.valueOf(comment.getCommentId());
        if (comment.isCommentChild()) {
            id = String.valueOf(comment.getParentId());
        }
        openAnswerScreen(null, id);
    }

    private void declineEventDateAgain(Story story, DialogInterface dialog, int which) {
        repository.rateDocument(story.getEventId(), story.getIdEventDate(), 2);
        dialog.dismiss();
    }

    @Override
    public void openCategory(int type, String categoryId) {
        // Requires a session; loadArea is asked with the given type, and a null result opens
        // nothing. categoryId is not used.
        if (repository.getUserData() != null) {
            CompanyArea matchingArea = repository.loadArea(type, false, true, true);
            if (matchingArea != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringDecoder.decode(-445881864049260L), matchingArea);
                view.openShare(bundle);
            }
        }
    }

    @Override
    public void reloadMembers() {
        // Carries the event id, event date id and invitation count of the current post to the
        // reactions screen.
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(-447690045280876L), getStory().getEventId());
        bundle.putInt(StringDecoder.decode(-447642800640620L), getStory().getIdEventDate());
        bundle.putInt(StringDecoder.decode(-447582671098476L), getStory().getInvitations().size());
        view.openReactions(bundle);
    }

    @Override
    public void openMemberProfile(Coworker coworker) {
        // With a coworker: their profile opens when profiles are enabled and they are not the
        // current user; otherwise, in an interactive area, the attendance dialog for the current
        // post opens, treating a confirmed value of 1 as confirmed.
        if (coworker != null) {
            UserSession userData = repository.getUserData();
            if (userData != null) {
                if (userData.getConfig().isProfileEnabled() && !coworker.getId().equals(userData.getId())) {
                    view.showCoworker(coworker);
                } else if (getArea() != null && getArea().isInteractiveEnabled()) {
                    onConfirmEvent(getStory().getConfirmed() == 1, getStory());
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-447552606327404L), String.valueOf(getStory().getGroupId()));
            bundle.putInt(StringDecoder.decode(-447518246589036L), getStory().getEventId());
            bundle.putInt(StringDecoder.decode(-448570513576556L), getStory().getIdEventDate());
            view.openCoworkerProfile(bundle);
        }
    }

    @Override
    public void start() {
        if (!filterActive) {
            // The stored filter state is read only while the filter is off, so a filter
            // already switched on by restoreState stays on.
            filterActive = repository.isFilterActive();
        }
        // The view is reset, the link resolver built and the session id shown before any data is
        // loaded.
        view.closeScreen();
        initLinkResolver();
        view.showUrl(repository.getSessionId());
        view.scrollToTop();
        // The return value of loadPageData, if any, is used at once; the same call made elsewhere
        // ignores its return.
        detail = repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
        // With no returned detail, an empty PostDetail keeps detail non-null; it is rendered only
        // if a restored story can fill it, otherwise the screen waits for a later showPost.
        if (detail == null) {
            detail = new PostDetail();
            if (pendingStory != null) {
                detail.setPost(pendingStory);
                refreshDetail(false, true);
            }
        } else {
            refreshDetail(false, true);
        }
        // Runs on every start whether or not a detail was found.
        repository.createPost(1, null, null, false, contextId, groupFilter, categoryFilter);
    }

    @Override
    public void restoreState(Bundle state) {
        // A null bundle leaves every field at its default; otherwise missing keys fall back to
        // reopened false, filter off, list type 0, selected index -1 and confirmed "0".
        if (state != null) {
            contextId = state.getString(StringDecoder.decode(-435002711888492L));
            reopened = state.getBoolean(StringDecoder.decode(-434968352150124L), false);
            filterActive = state.getBoolean(StringDecoder.decode(-434903927640684L), false);
            listType = state.getInt(StringDecoder.decode(-434882452804204L), 0);
            selectedIndex = state.getInt(StringDecoder.decode(-433701336797804L), -1);
            confirmed = state.getString(StringDecoder.decode(-433675566994028L), String.valueOf(0));
            groupFilter = state.getString(StringDecoder.decode(-433593962615404L));
            categoryFilter = state.getString(StringDecoder.decode(-433572487778924L));
            pendingStory = (Story) state.getSerializable(StringDecoder.decode(-433551012942444L));
        }
    }

    @Override
    public void openTag(String search) {
        Bundle bundle = new Bundle();
        // The second value is the fixed string "-7", sent alongside the search text to the editor
        // screen.
        bundle.putString(StringDecoder.decode(-445890453983852L), search);
        bundle.putString(StringDecoder.decode(-445911928820332L), String.valueOf(-7));
        view.openStoryEditor(bundle);
    }

    @Override
    public boolean checkPermission(String postId, String categoryType, int permission) {
        boolean checkPermission = true;
        // Only category types "1" and "8" addressed to this very post return false; every other
        // call returns true.
        if (String.valueOf(1).equals(categoryType) || String.valueOf(8).equals(categoryType)) {
            if (postId.equals(contextId)) {
                // The reload is posted to the main looper so it runs after the current call
                // returns, not inside it.
                new Handler(Looper.getMainLooper()).post(() -> refreshStoryRequest());
                checkPermission = false;
            }
        }
        return checkPermission;
    }

    @Override
    public void showRetry() {
        // Re-enables drafts that onStoryVisible switched off while another screen was open.
        draftEnabled = true;
        Draft draft = repository.loadDraft(contextId);
        view.showRetry();
        // A saved draft restores text, cursor at the end, reaction and mentions, then is deleted
        // so it is restored only once.
        if (draft != null) {
            view.setDraftText(draft.getComment());
            view.setCommentSelection(draft.getComment().length());
            view.showReaction(draft.getReaction());
            view.showMentions(draft.getMentions());
            repository.deleteDraft(contextId);
        }
    }

    @Override
    public void share(int action, Story story, View anchor) {
        // Actions 5, 6 and 7 share the menu; the share URL is passed only for first-type
        // categories that have one, otherwise null.
        if (action == 5 || action == 7 || action == 6) {
            if (!AppUtils.isFirstType(story.getCategoryType()) || TextUtils.isEmpty(story.getShareUrl())) {
                view.showPopupMenu(anchor, StringDecoder.decode(-444743697715820L), story.getTitle(), null, story.getId());
            } else {
                view.showPopupMenu(anchor, StringDecoder.decode(-444722222879340L), story.getTitle(), story.getShareUrl(), story.getId());
            }
        } else if (action == 4) {
            view.showPopupMenu(anchor, StringDecoder.decode(-444713632944748L), story.getTitle(), null, story.getId());
        } else if (action == 10) {
            // Action 10 appends a separator and the event date id to the title; actions other than
            // 4, 5, 6, 7 and 10 show nothing.
            view.showPopupMenu(anchor, StringDecoder.decode(-444657798369900L), story.getTitle() + StringDecoder.decode(-444632028566124L) + story.getIdEventDate(), null, story.getId());
        }
    }

    @Override
    public void clearList() {
        // Saves mentions and the selected reaction under the context id, unless onStoryVisible
        // disabled drafts.
        if (draftEnabled) {
            Draft draft = new Draft();
            draft.setComment(view.getStoryId());
            draft.setMentions(view.getMentions());
            draft.setReaction(view.getSelectedReaction());
            repository.saveDraft(draft, contextId);
        }
    }

    @Override
    public void showPost(PostDetail result) {
        // Results are ignored entirely while the view reports comments as disabled.
        if (view.isCommentsEnabled()) {
            // Only a result with a post and status 1 replaces the detail and triggers a full
            // rebuild; anything else, including null, is handed to the view as is.
            if (result != null && result.getPost() != null && result.getStatus() == 1) {
                detail = result;
                result.setPost(result.getPost());
                refreshDetail(false, true);
            } else {
                view.showAttachment(result);
                // On a reopened screen the loading dialog is also hidden when the result is
                // rejected.
                if (reopened) {
                    view.hideLoadingDialog();
                }
            }
        }
    }

    @Override
    public void showPopup(View anchor) {
        Story story = getStory();
        // No story means no menu.
        if (story != null) {
            ArrayList<PopupItem> options = new ArrayList<>();
            // Category type 10 is handled as an event with its own cancel, edit, delete and QR
            // entries; other posts get plain edit and delete. Each add method checks its own
            // condition.
            if (story.getCategoryType() != 10) {
                addEditOption(options);
                addDeleteOption(options);
            } else {
                addCancelEventOptions(options);
                addEditEventOption(options);
                addDeleteEventOptions(options);
                addReadQrOption(options);
            }
            // Disable, mute and subscribe are tried for every post; mute and subscribe exclude
            // each other through the subscribed flag.
            addDisableOption(options);
            addMuteOption(options);
            addSubscribeOption(options);
            view.showAttachmentsMenu(options, anchor);
        }
    }

    @Override
    public void showCommentEditor(Comment editedComment) {
        // The comment list is copied so the new comment replaces the detail's list instead of
        // mutating it.
        ArrayList<Comment> comments = new ArrayList<>(detail.getComments());
        if (editedComment != null) {
            // A reaction carried by the edited comment is added to the detail before the comment
            // itself is handled.
            if (editedComment.getReaction() != null) {
                detail.addReaction(editedComment.getReaction());
            }
            // An empty edit date marks a new comment, appended with a full refresh; a set edit
            // date updates the existing one in place without calling detail.refresh.
            if (TextUtils.isEmpty(editedComment.getEditDate())) {
                comments.add(editedComment);
                detail.setComments(comments);
                refreshDetail(true, true);
            } else {
                detail.updateComment(editedComment, filterActive);
                refreshDetail(true, false);
            }
        }
    }

    @Override
    public void showReaction(Reaction reaction, String text) {
        // When the view reports editing, only a message is shown (chosen by hasPermission) and
        // nothing is published.
        if (view.canEdit()) {
            if (view.hasPermission()) {
                showMessage(LanguageManager.getString(StringDecoder.decode(-446354310451820L)));
            } else {
                showMessage(LanguageManager.getString(StringDecoder.decode(-446289885942380L)));
            }
        } else {
            String reactionId = reaction != null ? reaction.getId() : null;
            // Empty text is sent as null, so a reaction-only publish carries no comment text.
            if (TextUtils.isEmpty(text)) {
                text = null;
            }
            repository.publishPost(contextId, reactionId, text, view.getMentions(), getStory().isEvent(), selectedIndex, view.getUserIds(), view.getPostTitle());
        }
    }

    @Override
    public void openReactions(Story story) {
        // For an unreviewed story, the type 104 screen opens when it has no reactions or the user
        // has not reacted (reacted other than 1); the current post, not the argument, is passed
        // on.
        if (!story.isReviewed()) {
            if (story.getNumberReactions() <= 0) {
                onStoryVisible(getStory(), 104);
            } else if (story.getReacted() != 1) {
                onStoryVisible(getStory(), 104);
            }
        }
    }

    @Override
    public void showHint(String result) {
        // Both values start from fixed defaults, and any JSON parse error leaves those defaults in
        // place.
        String eventId = StringDecoder.decode(-446221166465644L);
        String value = StringDecoder.decode(-446173921825388L);
        try {
            JSONObject resultJSON = new JSONObject(result);
            eventId = resultJSON.getString(StringDecoder.decode(-446178216792684L));
            value = resultJSON.getString(StringDecoder.decode(-446130972152428L));
        } catch (JSONException ignored) {
        }
        // Rates only when a value is present and the event id matches the current post; for
        // example a post with event id 15 accepts only "15".
        if (!TextUtils.isEmpty(value)) {
            if (String.valueOf(getStory().getEventId()).equals(eventId)) {
                repository.rate(eventId, value);
            }
        }
    }

    @Override
    public ArticlePreview getArticlePreview(String type) {
        return repository.getArticlePreview(type);
    }

    @Override
    public void showEventDate(Story story, String eventDateId) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-445018575622764L), story.getId());
        bundle.putString(StringDecoder.decode(-444979920917100L), AppUtils.getTypeLabel(false, story.getCategoryType()));
        bundle.putInt(StringDecoder.decode(-444945561178732L), story.getEventId());
        // Integer.parseInt throws NumberFormatException when the event date id is not a decimal
        // number.
        bundle.putInt(StringDecoder.decode(-444911201440364L), Integer.parseInt(eventDateId));
        view.openStoryDetail(bundle);
    }

    @Override
    public void openMedia(String url) {
        // A document is built with a fixed name and type around the URL and shown only when its
        // cache name is not yet downloaded.
        Document document = new Document();
        document.setName(StringDecoder.decode(-445263388758636L));
        document.setType(StringDecoder.decode(-445203259216492L));
        document.setUrl(url);
        if (!repository.isDownloaded(document.getNameCache())) {
            view.showDocument(document);
        }
    }

    @Override
    public void showCommentOptions(View anchor, Comment comment) {
        ArrayList<PopupItem> options = new ArrayList<>();
        // Moderation entries need moderation, commenting or reacting, and an unreviewed post; the
        // first matching case picks the set.
        if (canModerate() && (canComment() || canReact()) && isNotReviewed()) {
            // The author of a public post outside any group (group 0) gets answer plus
            // delete-by-other-user; in a group post an admin gets answer plus disable, whatever
            // the comment's depth.
            if (isAuthor() && getStory().getGroupId() == 0 && getStory().isPublic()) {
                options.add(new PopupItem(PopupOptionType.OPTION_ANSWER, null, args -> answerComment(comment, args)));
                options.add(new PopupItem(PopupOptionType.OPTION_DELETE_BY_OTHER_USER, null, args -> deleteOtherUserCommentOption(comment, args)));
            } else if (getStory().getGroupId() != 0 && isAdmin()) {
                options.add(new PopupItem(PopupOptionType.OPTION_ANSWER, null, args -> replyToComment(comment, args)));
                options.add(new PopupItem(PopupOptionType.OPTION_DISABLE, null, args -> disableCommentOption(comment, args)));
            } else if (comment.isCommentChild()) {
                options.add(new PopupItem(PopupOptionType.OPTION_EDIT, null, args -> editChildCommentOption(comment, args)));
            } else {
                options.add(new PopupItem(PopupOptionType.OPTION_ANSWER, null, args -> answerRootCommentOption(comment, args)));
            }
        }
        // Silence, block and report are appended for every comment, even when no moderation entry
        // was added.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-444825302094444L), comment.getUserName());
        bundle.putString(StringDecoder.decode(-444756582617708L), comment.getUserId());
        options.add(new PopupItem(PopupOptionType.OPTION_SILENCE, bundle, args -> silenceCommentUser(args)));
        options.add(new PopupItem(PopupOptionType.OPTION_BLOCK, bundle, args -> blockCommentUser(args)));
        options.add(new PopupItem(PopupOptionType.OPTION_REPORT, bundle, null));
        view.showAttachmentsMenu(options, anchor);
    }

    @Override
    public void confirmDeleteOrHide(String commentId, String storyId, boolean allowDelete, boolean isVisible) {
        // When deletion is allowed the view asks first and its answer is inverted into the update
        // flag; otherwise the comment is updated straight away with true.
        if (allowDelete) {
            view.setItemState(accepted -> updateShareStatus(commentId, storyId, accepted), isVisible);
        } else {
            repository.updateComment(commentId, storyId, true);
        }
    }

    @Override
    public void openUserProfile(String authorId, String firstName, String lastName) {
        UserSession userData = repository.getUserData();
        // Only opens when a session exists and profiles are enabled; the coworker is built from
        // the passed id and names.
        if (userData != null && userData.getConfig().isProfileEnabled()) {
            Coworker coworker = new Coworker();
            coworker.setId(authorId);
            coworker.setName(firstName);
            coworker.setLastName(lastName);
            view.showCoworker(coworker);
        }
    }

    @Override
    public void openHashtagArea(Hashtag hashtag) {
        // Needs a non-null area; type 5 is the category whose presence decides which area the
        // hashtag opens in.
        Category category = area.findCategoryByType(5);
        UserSession userData = repository.getUserData();
        if (userData != null) {
            CompanyArea selectedArea;
            // The current area is kept when it has a type 5 category and is interactive; otherwise
            // the first area with type 5 publications is used, and if there is none the current
            // area stays only in the first branch.
            if (category != null) {
                selectedArea = area;
                if (!selectedArea.isInteractiveEnabled()) {
                    ArrayList<CompanyArea> areas = userData.getCompany().getAreasWithPublications(5);
                    if (areas.size() > 0) {
                        selectedArea = areas.get(0);
                    }
                }
            } else {
                ArrayList<CompanyArea> areas = userData.getCompany().getAreasWithPublications(5);
                // With no type 5 category in the current area and no area with such publications,
                // selectedArea is null and nothing opens.
                selectedArea = areas.size() > 0 ? areas.get(0) : null;
            }
            if (selectedArea != null) {
                Category selectedCategory = selectedArea.findCategoryByType(5);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(-447994987958892L), selectedCategory.getName());
                bundle.putSerializable(StringDecoder.decode(-448003577893484L), selectedCategory);
                bundle.putSerializable(StringDecoder.decode(-447973513122412L), selectedArea);
                bundle.putString(StringDecoder.decode(-447943448351340L), hashtag.getHashtag());
                view.openMediaViewer(bundle);
            }
        }
    }

    @Override
    public void loadMoreComments() {
        // The counter is increased first, so consecutive calls request pages 1, 2, 3 and so on.
        page++;
        if (totalCount == 0) {
            totalCount = detail.getComments().size();
        }
        // The last flag is true when the detail has no reactions or the filter is on.
        repository.loadTimeline(contextId, listType, selectedIndex, page, totalCount, detail.getReactions() == null || filterActive);
    }

    @Override
    public Story getStory() {
        // Null-safe: returns null before start has built the detail.
        return detail != null ? detail.getPost() : null;
    }

    @Override
    public boolean toggleFilter() {
        boolean enabled = !filterActive;
        // The new state is persisted in the repository so a later start reads it back.
        filterActive = enabled;
        repository.setFilterActive(enabled);
        // Without reactions the filter is applied locally by rebuilding cells, since
        // buildDetailItems counts and indexes comments by filterActive; otherwise the page is
        // reloaded with the new filter.
        if (detail.getReactions() == null) {
            refreshDetail(true, false);
        } else {
            repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
        }
        return enabled;
    }

    @Override
    public void openReport(int commentId, String userId) {
        // Needs a session for the company id; the comment id is sent as a string together with the
        // fixed type "7".
        UserSession userData = repository.getUserData();
        if (userData != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-447866138940012L), String.valueOf(commentId));
            bundle.putString(StringDecoder.decode(-447793124495980L), String.valueOf(7));
            bundle.putString(StringDecoder.decode(-447797419463276L), userData.getCompany().getId());
            bundle.putString(StringDecoder.decode(-447720110051948L), userId);
            view.openShare(bundle);
        }
    }

    @Override
    public void onConfirmEvent(boolean confirmed, Story story) {
        // After the confirmation limit date no dialog opens at all.
        if (!story.isAfterEventConfirmationLimitDate()) {
            String title = story.getTitle();
            // A true confirmed argument or a stored status of "2" opens the confirm dialog with
            // the stored status; otherwise the alert dialog opens. In both dialogs the positive
            // answer sends 1 and the negative sends 2.
            if (confirmed || String.valueOf(2).equals(this.confirmed)) {
                view.showConfirmDialog(title,
                    (dialog, which) -> attendEventDate(story, dialog, which),
                    (dialog, which) -> declineEventDateAgain(story, dialog, which),
                    this.confirmed);
            } else {
                view.showAlertDialog(title,
                    (dialog, which) -> attendEventDateAgain(story, dialog, which),
                    (dialog, which) -> declineEventDate(story, dialog, which));
            }
        }
    }

    /**
     * Positive answer of the alert dialog: sends status 1 and dismisses.
     */
    private void attendEventDateAgain(Story story, DialogInterface dialog, int which) {
        repository.rateDocument(story.getEventId(), story.getIdEventDate(), 1);
        dialog.dismiss();
    }

    /**
     * Positive answer of the confirm dialog: sends status 1 and dismisses.
     */
    private void attendEventDate(Story story, DialogInterface dialog, int which) {
        repository.rateDocument(story.getEventId(), story.getIdEventDate(), 1);
        dialog.dismiss();
    }

    /**
     * Appends a newly published comment and refreshes the list,
     * unless the activity is already gone.
     */
    @Override
    public void showNewComment(Comment comment) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The list is copied and replaced rather than mutated in place.
        ArrayList<Comment> updatedComments = new ArrayList<>(detail.getComments());
        updatedComments.add(comment);
        detail.setComments(updatedComments);
        refreshDetail(true, true);
        view.showEmptyView();
        view.onCommentPublished();
        // Input is re-enabled only on the first run and for category type 21.
        if (repository.isFirstRun() && getStory().getCategoryType() == 21) {
            view.enableInput();
        }
    }

    @Override
    public void showPreview() {
        // Only important posts not yet read are marked seen; with no story nothing happens.
        Story story = getStory();
        if (story != null) {
            if (story.isImportant() && !story.isImportantRead()) {
                repository.markSeen(story.getId());
            }
        }
    }

    @Override
    public void markAsSeen() {
        // Only first-type categories trigger the createPost call.
        if (AppUtils.isFirstType(getStory().getCategoryType())) {
            repository.createPost(1, 1, null, false, contextId, groupFilter, categoryFilter);
        }
    }

    @Override
    public void showUpdateError(HappyException error) {
        // Without a post the view receives null; with one it receives a PostDetail that carries
        // only the error message.
        if (getStory() == null) {
            view.showAttachment(null);
        } else {
            PostDetail errorPost = new PostDetail();
            errorPost.setMsg(error.getMessage());
            view.showAttachment(errorPost);
        }
    }

    @Override
    public boolean canComment() {
        // Same rule as canReact, using the area's comment flag and the category's comments flag.
        boolean isInteractiveComment = true;
        if (area == null || area.isInteractiveComment()) {
            Category category = findCategory(getStory().getCategoryId(), getStory().getCategoryType());
            if (category != null && !category.isCommentsEnabled()) {
                isInteractiveComment = false;
            }
        } else {
            isInteractiveComment = false;
        }
        return isInteractiveComment;
    }

    @Override
    public void showProfile(CommentPage commentPage) {
        // Totals and loaded count come from the page, so the next loadMoreComments continues from
        // totalCount.
        detail.setTotalComments(commentPage.getTotalComments());
        totalCount = commentPage.getLoadedCount();
        // New comments are merged into the detail; the flag is true when the detail has no
        // reactions.
        detail.addComments(commentPage.getComments(), detail.getReactions() == null);
        // The cells are rebuilt so the new comments appear, keeping the current scroll offset.
        adapter.setItems(buildDetailItems(), filterActive, true);
    }

    @Override
    public boolean canModerate() {
        // Needs the session's config for the area case.
        UserSession userData = repository.getUserData();
        boolean isInteractive = true;
        // By operator precedence, a null area goes straight to the category check even without a
        // session; a present area needs its own interactive flag, a session and an interactive
        // config.
        if (area == null || area.isInteractiveEnabled() && userData != null && userData.getConfig().isInteractiveEnabled()) {
            Category category = findCategory(getStory().getCategoryId(), getStory().getCategoryType());
            if (category != null && !category.isInteractiveEnabled()) {
                isInteractive = false;
            }
        } else {
            isInteractive = false;
        }
        return isInteractive;
    }

    @Override
    public void refresh() {
        // Reloads with the same arguments start used.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showUploaded() {
        // Reloads and then hides the progress indicator.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
        view.hideProgress();
    }

    /**
     * Confirm-dialog callback: setStoryFavourite sees the story still marked favourite and removes
     * it.
     */
    private void markStoryUnfavourite(Story story, DialogInterface dialog, int which) {
        setStoryFavourite(story);
    }

    /**
     * The cell list always has the same shape. The first cell is a POST cell, carrying the post and
     * its video. The second cell is the HEADER. Then come one COMMENT cell per visible comment, and
     * last a type 4 cell. With 3 visible comments this gives 6 cells.
     */
    private ArrayList<FeedEntry> buildDetailItems() {
        ArrayList<FeedEntry> cells = new ArrayList<>();
        cells.add(new FeedEntry(StoryDetailAdapter.POST, detail, detail.getPost().getVideo()));
        cells.add(new FeedEntry(StoryDetailAdapter.HEADER, detail, new VideoInfo(StringDecoder.decode(-433452228694636L), 0, 0)));
        // Count and index both take filterActive, so the comment cells follow the filtered or
        // unfiltered comment list.
        for (int i = 0; i < detail.getCommentCount(filterActive); i++) {
            Comment comment = detail.getComment(filterActive, i);
            cells.add(new FeedEntry(StoryDetailAdapter.COMMENT, detail, comment.getVideo()));
        }
        // The closing cell uses the raw view type 4 rather than a named adapter constant.
        cells.add(new FeedEntry(4, detail, new VideoInfo(StringDecoder.decode(-433456523661932L), 0, 0)));
        return cells;
    }

    private boolean isEditableCategory() {
        // Category type 21 is the only type excluded from editing.
        return getStory().getCategoryType() != 21;
    }

    /**
     * Rebuilds the adapter list from detail and notifies the view.
     */
    private void refreshDetail(boolean preserveOffset, boolean refresh) {
        // Requires detail to hold a post, as the confirmed check and loadCompanyArea both read it.
        view.clearInput();
        // The status is copied from the post only while still unset or "0", so a non-zero value
        // restored from saved state is kept.
        if (TextUtils.isEmpty(confirmed) || confirmed.equals(String.valueOf(0))) {
            confirmed = String.valueOf(detail.getPost().getConfirmed());
        }
        view.notifyDataChanged();
        // The area is resolved before the hints and cells are built; it also recomputes the input
        // buttons.
        loadCompanyArea();
        showDocumentHint();
        showEventConfirmation();
        if (refresh) {
            // detail.refresh runs only when the caller asks for it; edits of existing comments
            // skip it.
            detail.refresh();
        }
        ArrayList<FeedEntry> cells = buildDetailItems();
        // The first rebuild creates the adapter and attaches it to the view; later ones only
        // replace its items, keeping the scroll offset when preserveOffset is true.
        if (adapter == null) {
            // A non-empty group filter is passed as a boolean to the adapter.
            adapter = new StoryDetailAdapter(getActivity(), cells, repository.getUserData(), this, filterActive, !TextUtils.isEmpty(groupFilter));
            view.setAdapter(adapter);
        } else {
            adapter.setItems(cells, filterActive, preserveOffset);
        }
        view.showAttachments(cells);
    }

    private void onStoryFavouriteClick(Story story) {
        // Removing a favourite asks for confirmation first; adding one is immediate.
        if (story.isFavourite()) {
            confirmStoryUnfavourite(story);
        } else {
            setStoryFavourite(story);
        }
    }

    private void onCommentFavouriteClick(Comment comment) {
        // Same rule for comments: removal is confirmed by a dialog, adding goes straight to
        // toggleCommentFavourite.
        if (comment.isFavourite()) {
            view.showDialog(
                LanguageManager.getString(StringDecoder.decode(-445177489412716L)),
                LanguageManager.getString(StringDecoder.decode(-445100180001388L)),
                (dialog, which) -> unfavouriteComment(comment, dialog, which)
            );
        } else {
            toggleCommentFavourite(comment);
        }
    }

    private void confirmStoryUnfavourite(Story story) {
        // Confirming the dialog runs markStoryUnfavourite.
        view.showDialog(
            LanguageManager.getString(StringDecoder.decode(-444370035561068L)),
            LanguageManager.getString(StringDecoder.decode(-444292726149740L)),
            (dialog, which) -> markStoryUnfavourite(story, dialog, which)
        );
    }

    private void showCancelEventInfo() {
        view.showCoworkerDialog(
            LanguageManager.getString(StringDecoder.decode(-448188261487212L)),
            LanguageManager.getString(StringDecoder.decode(-448110952075884L))
        );
    }

    private void confirmCommentDelete(String commentId, String message) {
        view.setTitleAndSubtitle(commentId, message);
    }

    private void showEventDateDeleteWarning() {
        view.showLoadingDialog();
    }

    private void disableComment(String commentId) {
        view.showMessage(commentId);
    }

    private void showStoryDeleteWarning() {
        view.showLoadingDialog();
    }

    private void showQrReader() {
        view.dismissDialog();
    }

    @Override
    public boolean isAdmin() {
        // Null-safe: with no area the user is never treated as admin.
        return area != null && area.isAdmin();
    }

    private void showMuteDialog() {
        view.clearList();
    }

    private void silenceUser(Bundle args) {
        showProgress();
    }

    private void showSubscribeDialog() {
        view.resetScroll();
    }

    private void blockUser(Bundle args) {
        showProgress();
    }

    private void toggleStoryFavouriteOption(Story story, Bundle args) {
        onStoryFavouriteClick(story);
    }

    private void showStoryDeleteConfirm() {
        view.showLoadingDialog();
    }

    private void cancelEventOption(Bundle args) {
        showCancelEventDialog();
    }

    private void cancelEventDateOption(Bundle args) {
        showCancelEventInfo();
    }

    private void deleteStoryOption(Bundle args) {
        showStoryDeleteConfirm();
    }

    private void openShareDialog() {
        view.refreshList();
    }

    private void deleteEventOption(Bundle args) {
        showStoryDeleteWarning();
    }

    private void deleteEventDateOption(Bundle args) {
        showEventDateDeleteWarning();
    }

    private void editCommentOption(Comment comment, Bundle args) {
        openAnswerScreen(comment, String.valueOf(comment.getParentId()));
    }

    private void answerCommentOption(Comment comment, Bundle args) {
        openAnswerScreen(null, String.valueOf(comment.getCommentId()));
    }

    private void deleteCommentOption(Comment comment, Bundle args) {
        confirmCommentDelete(comment.getCommentId(), LanguageManager.getString(StringDecoder.decode(-446560468882028L)));
    }

    private void toggleCommentFavouriteOption(Comment comment, Bundle args) {
        onCommentFavouriteClick(comment);
    }

    private void editEventOption(Bundle args) {
        openEditStory();
    }

    private void disableOption(Bundle args) {
        openShareDialog();
    }

    private void muteOption(Bundle args) {
        showMuteDialog();
    }

    private void showCancelEventDialog() {
        view.showCoworkerDialog(
            LanguageManager.getString(StringDecoder.decode(-446916951167596L)),
            LanguageManager.getString(StringDecoder.decode(-446818166919788L))
        );
    }

    private void subscribeOption(Bundle args) {
        showSubscribeDialog();
    }

    private void readQrOption(Bundle args) {
        showQrReader();
    }

    private void editStoryOption(Bundle args) {
        openStoryCopy();
    }

    private void refreshStoryRequest() {
        // Posted to the main looper by checkPermission when the current post is reported.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    /**
     * Confirm-dialog callback for removing a comment favourite.
     */
    private void unfavouriteComment(Comment comment, DialogInterface dialog, int which) {
        toggleCommentFavourite(comment);
    }

    private void toggleCommentFavourite(Comment comment) {
        String id;
        int categoryType;
        String commentId = comment.getCommentId();
        Story story = getStory();
        id = story.getId();
        // Events use the event id with type 3; other posts use the post id with type 2, so for
        // event 55 the request carries "55" and 3.
        if (story.isEvent()) {
            id = String.valueOf(story.getEventId());
            categoryType = 3;
        } else {
            categoryType = 2;
        }
        // The adapter position of the comment is sent with the request.
        int value = adapter.getCommentPosition(comment.getCommentId());
        // A favourite comment is removed through setReaction; otherwise sendComment adds it.
        if (comment.isFavourite()) {
            repository.setReaction(commentId, categoryType, value);
        } else {
            repository.sendComment(commentId, categoryType, id, value);
        }
    }

    private void updateShareStatus(String commentId, String storyId, boolean accepted) {
        // The dialog answer is inverted: accepting sends false, declining sends true.
        repository.updateComment(commentId, storyId, !accepted);
    }

    private void deleteOtherUserCommentOption(Comment comment, Bundle args) {
        // The placeholder in the localized message is replaced with the commenter's full name.
        confirmCommentDelete(comment.getCommentId(), AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-446654958162540L)), comment.completeName()));
    }

    private void disableCommentOption(Comment comment, Bundle args) {
        disableComment(comment.getCommentId());
    }

    private void editChildCommentOption(Comment comment, Bundle args) {
        openAnswerScreen(null, String.valueOf(comment.getParentId()));
    }

    private void answerRootCommentOption(Comment comment, Bundle args) {
        openAnswerScreen(null, String.valueOf(comment.getCommentId()));
    }

    private void silenceCommentUser(Bundle args) {
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    private void blockCommentUser(Bundle args) {
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    private void openUniversalLink(String link) {
        // Only redirects when a session exists.
        if (repository.getUserData() != null) {
            new UniversalLink(StringDecoder.decode(-446702202802796L), link).redirection(getActivity());
        }
    }

    @Override
    public void refreshList() {
        repository.setPrivacy(contextId, getStory().isEvent(), selectedIndex);
    }

    @Override
    public Category findCategory(String categoryId, int categoryType) {
        return lookupCategory(getStory().getCategoryId(), getStory().getCategoryType());
    }

    private void loadCompanyArea() {
        // The area is resolved only once: group 0 gets the network area from AppUtils, other
        // groups are looked up by group and category type; the buttons are recomputed every time.
        if (area == null) {
            if (detail.getPost().getGroupId() == 0) {
                area = AppUtils.createNetworkArea();
            } else {
                area = repository.findArea(detail.getPost().getGroupId(), detail.getPost().getCategoryType());
            }
        }
        updateActionButtons();
    }

    @Override
    public boolean isAuthor() {
        UserSession userData = repository.getUserData();
        // False without a session; otherwise compares the session id with the post's author id.
        return userData != null && userData.getId().equals(getStory().getUserId());
    }

    private boolean isNotEventManager() {
        // True only when the post has a non-empty manager list, a session exists and the user is
        // not in the list; for managers ["a","b"] and user "c" it is true, for an empty list
        // false.
        boolean isNotEventManager = false;
        UserSession userData = repository.getUserData();
        if (!getStory().getEventManagers().isEmpty() && userData != null) {
            isNotEventManager = !getStory().getEventManagers().contains(userData.getId());
        }
        return isNotEventManager;
    }

    private Category lookupCategory(String categoryId, int categoryType) {
        Category category;
        UserSession userData = repository.getUserData();
        if (userData != null) {
            // A sentinel id means the category is found by type; any other id is looked up
            // directly.
            if (StringDecoder.decode(-448518973969004L).equals(categoryId)) {
                category = userData.getCompany().getCategoryByType(categoryType);
            } else {
                category = userData.getCompany().getCategoryById(categoryId);
            }
        } else {
            category = null;
        }
        // When the company has no match, or there is no session, the settings map keyed by
        // category id is tried; null remains possible.
        if (category == null) {
            AreaResponse settings = repository.getSettings();
            if (settings != null) {
                category = settings.getCategories().get(categoryId);
            }
        }
        return category;
    }

    private void openEditStory() {
        Bundle bundle = new Bundle();
        // Needs a non-null area, as the category is looked up on it.
        bundle.putSerializable(StringDecoder.decode(-446753742410348L), getStory());
        bundle.putSerializable(StringDecoder.decode(-446727972606572L), area);
        bundle.putSerializable(StringDecoder.decode(-446732267573868L), area.findCategoryById(getStory().getCategoryId()));
        view.openGroupDetail(bundle);
    }

    private void openStoryCopy() {
        Category category;
        CompanyArea storyArea;
        // Posts outside any group use a generic category and the network area; group posts use the
        // current area and its matching category.
        if (getStory().getGroupId() == 0) {
            category = AppUtils.createGenericCategory();
            storyArea = AppUtils.createNetworkArea();
        } else {
            category = area.findCategoryById(getStory().getCategoryId());
            storyArea = area;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(-448338585342572L), getStory());
        // The title joins two localized strings with a separator, lowercasing the second.
        bundle.putString(StringDecoder.decode(-448347175277164L),
                LanguageManager.getString(StringDecoder.decode(-448321405473388L)) + StringDecoder.decode(-448274160833132L)
                + LanguageManager.getString(StringDecoder.decode(-448265570898540L)).toLowerCase());
        bundle.putSerializable(StringDecoder.decode(-448248391029356L), storyArea);
        bundle.putSerializable(StringDecoder.decode(-448218326258284L), category);
        view.openMediaViewer(bundle);
    }

    private void setStoryFavourite(Story story) {
        String id = story.getId();
        int categoryType = 0;
        boolean isEvent = story.isEvent();
        String text = StringDecoder.decode(-445241913922156L);
        // Events use the event id with type 1, category type 4 keeps 4, and every other post uses
        // 0 with the post id.
        if (isEvent) {
            id = String.valueOf(story.getEventId());
            categoryType = 1;
        } else if (story.getCategoryType() == 4) {
            categoryType = 4;
        } else {
            categoryType = 0;
        }
        // A favourite story is removed through setReaction; otherwise sendComment adds it with the
        // fixed text.
        if (story.isFavourite()) {
            repository.setReaction(id, categoryType, 0);
        } else {
            repository.sendComment(id, categoryType, text, 0);
        }
    }

    private void addCancelEventOptions(ArrayList<PopupItem> options) {
        // Only the author of a non-cancelled event sees cancel; a single-date event cancels the
        // whole event, one with concurrent dates cancels just this date.
        if (isAuthor() && !getStory().isCancelled()) {
            if (getStory().getConcurrentDates().isEmpty()) {
                options.add(new PopupItem(PopupOptionType.OPTION_EVENT_CANCEL, null, args -> cancelEventOption(args)));
            } else {
                options.add(new PopupItem(PopupOptionType.OPTION_EVENT_DATE_CANCEL, null, args -> cancelEventDateOption(args)));
            }
        }
    }

    private void addEditEventOption(ArrayList<PopupItem> options) {
        // Edit needs the author, a non-cancelled event, a current date not after the start per
        // DateUtils.isAfter, and no concurrent dates.
        if (isAuthor() && !getStory().isCancelled() && !DateUtils.isAfter(DateUtils.getCurrentDateString(), getStory().getEventDateStart()) && getStory().getConcurrentDates().isEmpty()) {
            options.add(new PopupItem(PopupOptionType.OPTION_EDIT, null, args -> editEventOption(args)));
        }
    }

    private void addDeleteEventOptions(ArrayList<PopupItem> options) {
        // The author deletes the whole event when it has a single date, or just this date when
        // concurrent dates exist.
        if (isAuthor()) {
            if (getStory().getConcurrentDates().isEmpty()) {
                options.add(new PopupItem(PopupOptionType.OPTION_DELETE, null, args -> deleteEventOption(args)));
            } else {
                options.add(new PopupItem(PopupOptionType.OPTION_EVENT_DATE_DELETE, null, args -> deleteEventDateOption(args)));
            }
        }
    }

    private String favouriteLabel(boolean isFavourite) {
        // Chooses the label for removing when already favourite and for adding otherwise.
        return isFavourite
                ? LanguageManager.getString(StringDecoder.decode(-444485999678060L))
                : LanguageManager.getString(StringDecoder.decode(-444443050005100L));
    }

    private void addReadQrOption(ArrayList<PopupItem> options) {
        // QR reading is offered only to users missing from a non-empty manager list.
        if (isNotEventManager()) {
            options.add(new PopupItem(PopupOptionType.OPTION_READ_QR, null, args -> readQrOption(args)));
        }
    }

    private void addDisableOption(ArrayList<PopupItem> options) {
        if (isAdmin()) {
            options.add(new PopupItem(PopupOptionType.OPTION_DISABLE, null, args -> disableOption(args)));
        }
    }

    private void addMuteOption(ArrayList<PopupItem> options) {
        // Mute is offered only to subscribed users.
        if (detail.getPost().isSubscribed()) {
            options.add(new PopupItem(PopupOptionType.OPTION_MUTE, null, args -> muteOption(args)));
        }
    }

    private void addSubscribeOption(ArrayList<PopupItem> options) {
        // Subscribe needs commenting or reacting and no existing subscription.
        if ((canComment() || canReact()) && !detail.getPost().isSubscribed()) {
            options.add(new PopupItem(PopupOptionType.OPTION_SUBSCRIBE, null, args -> subscribeOption(args)));
        }
    }

    private void addEditOption(ArrayList<PopupItem> options) {
        // Requires author, a type other than 21 and 1, an unreviewed post, and either no manual
        // validation or manual validation not yet passed; a validated post under manual validation
        // gets no edit entry.
        if (isAuthor() && isEditableCategory()
                && (!getStory().isManualValidation() && isNotReviewed() || getStory().isManualValidation() && !getStory().isValid() && isNotReviewed())
                && 1 != detail.getPost().getCategoryType()) {
            options.add(new PopupItem(PopupOptionType.OPTION_EDIT, null, args -> editStoryOption(args)));
        }
    }

    private void addDeleteOption(ArrayList<PopupItem> options) {
        // Same rule as addEditOption without the type 21 exclusion.
        if (isAuthor()
                && (!getStory().isManualValidation() && isNotReviewed() || getStory().isManualValidation() && !getStory().isValid() && isNotReviewed())
                && 1 != detail.getPost().getCategoryType()) {
            options.add(new PopupItem(PopupOptionType.OPTION_DELETE, null, args -> deleteStoryOption(args)));
        }
    }

    private void updateActionButtons() {
        // Disabled, reviewed, or manually validated but not yet valid posts always lock the input.
        if (detail.getPost().getDisabled() == 1 || detail.getPost().isReviewed() || (detail.getPost().isManualValidation() && !detail.getPost().isValid())) {
            view.disableInput();
            return;
        }
        // Informative notes also lock the input.
        if (detail.getPost().isInformativeNote()) {
            view.disableInput();
            return;
        }
        boolean canPublishComment = canComment();
        boolean canPublishReaction = canReact();
        // Publishing is enabled only with moderation rights, at least one of comment or reaction,
        // and no group filter; the view is told which of the two are allowed.
        if (!canModerate() || (!canPublishComment && !canPublishReaction) || !TextUtils.isEmpty(groupFilter)) {
            view.disableInput();
        } else {
            view.setPublishOptions(canPublishComment, canPublishReaction);
        }
    }

    private void showEventConfirmation() {
        // Runs once per presenter, and only for non-informative events; the flag is cleared even
        // when nothing ends up shown.
        if (eventCheckPending && detail.getPost() != null && detail.getPost().isEvent() && !detail.getPost().isEventInformative()) {
            eventCheckPending = false;
            if (detail.getPost().getCancelled() == 0) {
                // Only a non-cancelled event with status "0" before its limit date shows anything:
                // without a limit date the empty view is hidden, with one the limit message is set
                // as comment text.
                if (String.valueOf(0).equals(confirmed) && !detail.getPost().isAfterEventConfirmationLimitDate()) {
                    if (TextUtils.isEmpty(detail.getPost().getEventConfirmationLimitDate())) {
                        view.hideEmptyView();
                    } else if (!detail.getPost().isAfterEventConfirmationLimitDate()) {
                        String title = buildConfirmationLimitMessage();
                        view.setCommentText(title);
                    }
                }
            }
        }
    }

    private String buildConfirmationLimitMessage() {
        // The limit date is formatted twice, once per pattern, and each result replaces its
        // placeholder in the localized template.
        String template = LanguageManager.getString(StringDecoder.decode(-433997689541228L));
        Date limitDate = DateUtils.parseDate(detail.getPost().getEventConfirmationLimitDate());
        // SimpleDateFormat without a locale uses the device's default locale.
        String dateStr = new SimpleDateFormat(StringDecoder.decode(-433804416012908L))
                .format(limitDate);
        template = template.replace(StringDecoder.decode(-433765761307244L), dateStr);
        String timeStr = new SimpleDateFormat(StringDecoder.decode(-433782941176428L))
                .format(limitDate);
        template = template.replace(StringDecoder.decode(-445851799278188L), timeStr);
        return template;
    }

    private void showDocumentHint() {
        // Checked only on the first refresh where the post has a URL or a document.
        if (urlChecked && (!TextUtils.isEmpty(detail.getPost().getUrl()) || !TextUtils.isEmpty(detail.getPost().getDocumentUrl()))) {
            urlChecked = false;
            // The hint is shown at most twice
            int count = SecurePrefs.getInt(getActivity(), StringDecoder.decode(-433477998498412L));
            // Below 2 the warning is shown and count+1 is written back.
            if (count < 2) {
                String warning = StringDecoder.decode(-433349149479532L);
                // Events (type 10) and first-type categories each get their own localized warning.
                if (detail.getPost().getCategoryType() == 10) {
                    warning = LanguageManager.getString(StringDecoder.decode(-433353444446828L));
                } else if (AppUtils.isFirstType(detail.getPost().getCategoryType())) {
                    warning = LanguageManager.getString(StringDecoder.decode(-433220300460652L));
                } else {
                    LanguageManager.getString(StringDecoder.decode(-434233912742508L));
                }
                view.showWarning(warning);
                SecurePrefs.putInt(getActivity(), StringDecoder.decode(-434092178821740L), ++count);
            }
        }
    }

    private void openAnswerScreen(Comment comment, String commentId) {
        Bundle bundle = new Bundle();
        // A comment is attached only when editing; commentId is always the thread the answer
        // belongs to.
        if (comment != null) {
            bundle.putSerializable(StringDecoder.decode(-448476024296044L), comment);
        }
        bundle.putSerializable(StringDecoder.decode(-448441664557676L), getStory());
        bundle.putBoolean(StringDecoder.decode(-448463139394156L), getStory().isPublic());
        bundle.putString(StringDecoder.decode(-448415894753900L), commentId);
        view.openPollDetail(bundle);
    }

    public void markStoryReviewed(Story story) {
        view.showLoading();
    }

    @Override
    public boolean isNotReviewed() {
        // Reads the post, so it throws when no post is loaded.
        return getStory().isReviewed() == false;
    }

    public void showProgress() {
        view.finishView();
    }

    @Override
    public void showMessage(String reaction) {
        view.showToast(reaction);
    }

    @Override
    public void showSuccess() {
        // Passes the current post, which may be null before a load.
        view.updateStory(getStory());
    }

    @Override
    public void showDeleted() {
        // Reloads with the same arguments as start.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showDocument(Document doc) {
        // Forwards the download to the repository.
        repository.downloadDocument(doc);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public AutoplayStatus getAutoplayStatus() {
        return repository.getAutoplayStatus();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }

    @Override
    public void showSaved() {
        // Reloads with the same arguments as start.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public Lifecycle getLifecycle() {
        return view.getLifecycle();
    }

    @Override
    public void showComments() {
        // Reloads with the same arguments as start.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showEmpty() {
        // Clears the repository cache only; the screen is not rebuilt here.
        repository.clearCache();
    }

    @Override
    public void onFavouriteSelected(Story story) {
        // Always asks for confirmation, as this path only removes a favourite.
        confirmStoryUnfavourite(story);
    }

    @Override
    public void hideEmpty() {
        repository.markFlag(StringDecoder.decode(-446070842610284L));
    }

    @Override
    public void openInternalLink(String link) {
        // Needs the resolver built in start; each resolved link is opened through
        // openUniversalLink, which needs a session.
        linkResolver.resolveLinks(resolved -> openUniversalLink(resolved), link);
    }

    @Override
    public void showLastPage() {
        // Needs the adapter from the first refresh.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItem(String id) {
        repository.deleteItem(id);
    }

    @Override
    public void loadFeedPage(int page) {
        // Passes whether the post is an event along with the page number.
        repository.loadFeed(contextId, getStory().isEvent(), page);
    }

    @Override
    public void saveLinkPreview(String json, String key) {
        repository.saveValue(json, key);
    }

    @Override
    public void showRefresh() {
        // Sends the follow state with the post's event flag and the selected index.
        repository.setFollow(contextId, getStory().isEvent(), selectedIndex);
    }

    @Override
    public void showVote(Vote vote) {
        // The vote is tied to the current post's id.
        repository.castVote(vote, getStory().getId());
    }

    @Override
    public void showAllLoaded() {
        view.showStoryInfo(getStory());
    }

    @Override
    public void setLoadingEnabled(boolean loading) {
        // Passes list type and index; the context id is not sent.
        repository.loadComments(listType, selectedIndex, loading);
    }

    @Override
    public CompanyArea findCompanyArea(String areaId) {
        return getArea();
    }

    @Override
    public void showSyncDone() {
        // Reloads with the same arguments as start.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showRemoved() {
        // Reloads with the same arguments as start.
        repository.loadPageData(contextId, listType, selectedIndex, filterActive, groupFilter, categoryFilter);
    }

    @Override
    public void showError() {
        // Shows the view's retry state without touching the draft, unlike the showRetry callback.
        view.showRetry();
    }

    @Override
    public int getCurrentGroupId() {
        // Throws when no post is loaded.
        return getStory().getGroupId();
    }

    @Override
    public void onVideoPlayed(String videoId) {
        // The video id is marked seen through the same call used for important posts.
        repository.markSeen(videoId);
    }

    @Override
    public void openMention(String userId, String userName) {
        saveLinkPreview(userId, userName);
    }

    @Override
    public void onCompanyChange(String userId, String name, String lastName) {
        // Opens the profile only with a session and profiles enabled, as openUserProfile checks.
        openUserProfile(userId, name, lastName);
    }

    @Override
    public void openMention(String mention) {
        // A mention opens the editor like a tag search.
        openTag(mention);
    }

    @Override
    public void openGroup(int groupId) {
        openCategory(groupId, null);
    }

    @Override
    public void playVideo(String path) {
        // Opens the media only when it is not already downloaded.
        openMedia(path);
    }

    /**
     * The detail has no category filter; its comment filter is toggleFilter.
     */
    @Override
    public void onFilterChange(String categoryId, String categoryName, boolean showHideFilter, boolean showReadFilter) {
    }
}
