/*
 * Every read or write first gets the UserSession and does nothing when it is null. Drafts are
 * keyed by user, story and parent id and stored as Gson JSON, and the reaction list is keyed by
 * company and user and stored as the raw server response. Each request carries a Bundle that its
 * callback reads back: the cached reaction JSON, so an unchanged list is skipped, and the post and
 * parent ids, so the draft is deleted once a post succeeds.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Draft;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;

import api.ReactionListCallback;
import api.ReactionCallback;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import app.areas.AreaListener;
import app.areas.AreaFinder;

import com.google.gson.Gson;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

/**
 * Backs the comment screen: keeps reactions and drafts in AppDatabase, sends requests through the
 * reaction callbacks and reports results to the attached CommentFormPresenter, which may be null until
 * setView is called.
 */
public class CommentRepository
        implements CommentDataSource, AreaListener, ReactionListCallback.ServiceCallback,
        ReactionCallback.PostCallback
{
    private final AppDatabase cache;
    private final Context         context;
    /**
     * Set through setView; failureCall, onPostSuccess and onAreaSelected skip their work while it
     * is null.
     */
    private       CommentFormPresenter view;

    public CommentRepository(Context context)
    {
        this.context = context;
        cache = AppDatabase.getInstance(context);
    }

    @Override public UserSession getUserData()
    {
        return UserSession.getInstance(context);
    }

    @Override public boolean isBirthdayDismissed()
    {
        return cache.isNotFlagged("birthday_id");
    }

    @Override public void setView(CommentFormPresenter view)
    {
        this.view = view;
    }

    /**
     * The "cache" string is the JSON that loadReactions found. A null cache never equals a
     * non-null response, so the first fetch always refreshes, while a null response changes
     * nothing.
     */
    @Override public void onReactionsLoaded(ArrayList<Reaction> reactions, Bundle metadata,
                                            String response)
    {
        // Only refresh when the response differs from the cached copy
        if ((response != null) && (!response.equals(metadata.getString("cache"))))
        {
            view.setReactions(reactions);
            UserSession userData = getUserData();
            if (userData != null)
            {
                // The presenter gets the new list even without a session; only the cache write
                // needs one.
                cache.saveValue(TextBuilder.buildReactionsKey(userData.getCompany().getId(), userData.getId()), response);
            }
        }
    }

    /**
     * Ends the loading state before the error is shown; onError and onPostFailure both end here.
     */
    @Override public void failureCall(HappyException e)
    {
        if (view != null)
        {
            view.finishLoading();
            view.errorService(e);
        }
    }

    @Override public void onError(HappyException e)
    {
        failureCall(e);
    }

    /**
     * The metadata ids are the ones postComment stored, so this removes the same key that
     * saveDraft wrote for that story and parent.
     */
    @Override public void onPostSuccess(Comment commentSent, Bundle metadata, String response)
    {
        if (view != null)
        {
            deleteDraft(metadata.getString("postId"),
                        metadata.getString("parent_id"));
            view.onCommentLoaded(commentSent);
        }
    }

    /**
     * Failures are reported to the view and the draft stays stored.
     */
    @Override public void onPostFailure(HappyException e)
    {
        failureCall(e);
    }

    /**
     * Only the area is used; the three flags are ignored and a null area is dropped.
     */
    @Override public void onAreaSelected(CompanyArea area, boolean loadChat, boolean fromLink,
                                         boolean showProgress)
    {
        if ((view != null) && (area != null))
        {
            view.setArea(area);
        }
    }

    /**
     * Coworker selection has no effect on this screen.
     */
    @Override public void onCoworkerSelected(CompanyArea area, boolean showProgress, Coworker coworker)
    {

    }

    /**
     * Returns null when there is no session; otherwise returns whatever Gson.fromJson makes of the stored
     * value for this user, story and parent.
     */
    @Override public Draft getDraft(String storyId, String parentId)
    {
        Draft    draft    = null;
        UserSession us = getUserData();
        if (us != null)
        {
            String loadedValue = cache.getValue(TextBuilder.buildDraftKey(us.getId(),
                                                                          storyId,
                                                                          parentId));
            // Gson gives null for a null stored value, so a missing draft also yields null.
            draft = new Gson().fromJson(loadedValue, Draft.class);
        }
        return draft;
    }

    @Override public void deleteDraft(String storyId, String parentId)
    {
        UserSession us = getUserData();
        if (us != null)
        {
            cache.deleteValue(TextBuilder.buildDraftKey(us.getId(), storyId, parentId));
        }
    }

    /**
     * Returns the cached list at once, or an empty list when there is no session, no cache, or the
     * cache fails to parse. With a session a fresh request is always sent, and onReactionsLoaded
     * passes the result to the presenter only if it differs.
     */
    @Override public ArrayList<Reaction> loadReactions()
    {
        ArrayList<Reaction> reactions = new ArrayList<>();
        UserSession         us        = getUserData();
        if (us != null)
        {
            String loadedValue =
                    cache.getValue(TextBuilder.buildReactionsKey(us.getCompany().getId(), us.getId()));

            if (loadedValue != null)
            {
                try
                {
                    reactions = JsonResponseParser.parseReactions(loadedValue);

                } catch (HappyException e)
                {

                }
            }

            String    body     = JsonBodyBuilder.buildReactionsBody(us.getSessionId(), AppHelper.getVersionCode(context),
                                                                    AppHelper.getStoredSetting(context));
            Bundle    metadata = new Bundle();
            // May be null when nothing was cached.
            metadata.putString("cache", loadedValue);
            ReactionListCallback.request(body, metadata, this);
        }
        return reactions;
    }

    @Override public void saveDraft(Draft draft, String storyId, String parentId)
    {
        UserSession us = getUserData();
        if (us != null)
        {
            // Serialises with the same Gson helper that getDraft uses to read it back.
            String value = new Gson().toJson(draft);
            cache.saveValue(TextBuilder.buildDraftKey(us.getId(), storyId, parentId),
                            value);
        }
    }

    @Override public void postComment(String commentId, String publicationId, String reactionId,
                                      String comment, ArrayList<Mention> mentions, String parentId,
                                      Boolean isEvent, int idEventDate,
                                      ArrayList<String> attachedImages, String uploadToken)
    {
        UserSession us = getUserData();
        if (us != null)
        {
            String body = JsonBodyBuilder.buildMessageBody(us.getSessionId(), commentId, publicationId,
                                                                         reactionId, comment,
                                                                         mentions,
                                                                         parentId, isEvent,
                                                                         idEventDate,
                                                                         attachedImages,
                                                                         uploadToken,
                                                                         AppHelper.getVersionCode(context),
                                                                         AppHelper.getStoredSetting(
                                           context));

            // The presenter hears that the comment is sent before the request goes out; the result
            // arrives later through onPostSuccess or onPostFailure.
            if (view != null)
            {
                view.onCommentSent();
            }
            Bundle metadata = new Bundle();
            metadata.putString("postId", publicationId);
            metadata.putString("parent_id", parentId);
            ReactionCallback.request(body, metadata, this);
        }
    }

    @Override
    public CompanyArea getArea(Story story)
    {
        CompanyArea area = null;
        // Group id 0 uses the area built by AppUtils.createNetworkArea; any other id is looked up
        // with AreaFinder, falling back to the company's group for the story's category type.
        if (story.getGroupId() == 0)
        {
            area = AppUtils.createNetworkArea();

        } else
        {
            UserSession userSession = getUserData();
            if (userSession != null)
            {
                // The context must be an Activity here or the cast throws.
                area = new AreaFinder((Activity) context, userSession, this).findById(story.getGroupId());
                if (area == null)
                {
                    area = userSession.getCompany().getGroupByCategoryType(
                            story.getCategoryType());
                }
            }
        }
        return area;
    }

    @Override
    public Category getCategory(String categoryId, int categoryType)
    {
        Category category = null;
        UserSession us = getUserData();
        if (us != null)
        {
            // A category id of "0" means lookup by type; any other id, null included, is looked up
            // by id.
            category = "0".equals(categoryId) ?
                       us.getCompany().getCategoryByType(categoryType)
                                                                       : us.getCompany().getCategoryById(
                               categoryId);
        }

        return category;
    }

}
