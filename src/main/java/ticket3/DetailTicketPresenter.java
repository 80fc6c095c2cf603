/*
 * Declares what a ticket detail screen offers its collaborators: rendering a ticket, its header,
 * summary, comments, documents, levels, actions and users; loading and progress indicators; and
 * queries such as isTicketOpen, isEditable, isAdmin, isReadOnly and isCommentsEnabled. It also
 * hands out objects that others call back into, such as the StoryCellCallbacks adapter, the
 * CommentView listener and a Validator. TicketController.attachView takes an implementation of
 * this interface, so it is the view a controller is bound to.
 */
package ticket3;

import android.view.View;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ArticlePreview;
import app.model.GenericFieldsResponse;
import model.TicketActionsView;
import app.model.TicketResponse;
import model.TicketSummary;
import model.UserList;

import share.StoryCellCallbacks;

import validation.Validator;

/**
 * Events and actions that the ticket detail view can perform.
 */
public interface DetailTicketPresenter {
    /**
     * showTicket, showTicketHeader, showTicketDetail, showTicketInfo and setTicketOwner all take a
     * whole TicketResponse; the interface leaves to the implementation which parts each one
     * renders.
     */
    void showTicket(TicketResponse ticket);

    int getCount();

    void clearComments();

    boolean isLoadingComments();

    boolean isSending();

    void refreshComments();

    StoryCellCallbacks getAdapter();

    CommentView.CommentListener getCommentListener();

    void showComments();

    void showPopup(View view);

    void showLevel(TicketResponse ticket, LevelTicket it);

    void showUserList(UserList body);

    TicketResponse getTicket();

    void showDocument(DocumentTicket data, boolean b);

    void removeDocument(DocumentTicket data);

    ArticlePreview getUser(String userId);

    void showDocumentDetail(DocumentTicket data);

    LevelTicket getLevel();

    boolean isTicketOpen();

    void setTicketOwner(TicketResponse body);

    boolean isEditable();

    boolean isAdmin();

    boolean isReadOnly();

    boolean isCommentsEnabled();

    void showMessage(String message);

    void hideProgress();

    void errorService(HappyException e);

    void startLoading(String message, boolean color);

    void finishLoading();

    void clearInput();

    void hideActions();

    void showTicketSummary(TicketSummary ticket);

    void showTicketHeader(TicketResponse body);

    void showEmptyState();

    int getPosition();

    void hideComments();

    void showAction(GenericFieldsResponse fieldsForm, ActionTicket it, boolean b);

    GenericFieldsResponse getTicketState();

    void showTitle(String ticketTitle);

    String getTicketTitle();

    void showUserInfo(UserInfo body);

    void dismissDialog();

    Validator getPresenter();

    void setActionsView(TicketActionsView actionsView);

    void showAttachment(DocumentTicket data);

    void showTicketDetail(TicketResponse ticket);

    void showTicketInfo(TicketResponse ticket);
}
