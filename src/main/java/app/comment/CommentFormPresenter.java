/*
 * Declares the presenter side of the comment form: calls from the screen (argument reading,
 * loading, draft restore, submit, attach, exit) and callbacks from the data source carrying
 * reactions, the chosen area, the posted comment and errors.
 */
package app.comment;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface CommentFormPresenter
{
    void loadData();

    void setReactions(ArrayList<Reaction> reactions);

    void onReactionsClicked();

    void onSubmit();

    void postComment();

    void onCommentSent();

    void onCommentLoaded(Comment comment);

    void errorService(HappyException e);

    void finishLoading();

    void setArea(CompanyArea area);

    void setReaction(Reaction reaction);

    void onAttachImage(Uri image);

    void onExitRequested();

    void restoreDraft();

    void readArguments(Bundle arguments);
}
