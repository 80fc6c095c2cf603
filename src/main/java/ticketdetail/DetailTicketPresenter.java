/*
 * Gathers the screen's user events, its loading entry points and the state queries that the view
 * and its list need, such as mode, level, form fields and permissions. Because it extends
 * LevelSelectionListener, one presenter object can be handed to the list as its row listener.
 */
package ticketdetail;

import android.view.View;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.customviews.CommentView;

import app.model.ArticlePreview;
import app.model.GenericFieldsResponse;
import app.model.TicketResponse;
import share.StoryCellCallbacks;
import validation.Validator;

/**
 * What the ticket detail screen and its list call on the presenter.
 */
public interface DetailTicketPresenter extends LevelSelectionListener {
    void sendDefaultAction(String msg);

    void onAttachClicked();

    void onGalleryClicked();

    void showOptions(View anchor);

    void onCommentFocused();

    void onCameraClicked();

    void onCommentCleared();

    void onSendToClicked();

    void loadExistingTicket();

    void loadNewTicket();

    void refreshTicket();

    CommentView.CommentListener getCommentListener();

    boolean hasActions();

    boolean isLoaded();

    TicketResponse getTicketResponse();

    GenericFieldsResponse getFormFields();

    void onCreateTicketClicked();

    /**
     * LevelSelectionListener declares this with the same signature, so a single implementation
     * serves both interfaces.
     */
    void onLinkActionClicked();

    void onLevelChanged(TicketResponse ticketResponse, LevelTicket level);

    int getTicketMode();

    String getSendType();

    boolean hasFieldValues();

    Validator getValidator();

    boolean isFromExtras();

    int getLevelId();

    boolean canCancel();

    boolean canSendTo();

    void onUserSelected(UserInfo value);

    boolean showQr();

    /**
     * Answers directly, like TicketInteractor.loadLevelLocal, which has the same String parameter
     * and return type.
     */
    ArticlePreview loadLevelLocal(String fileName);

    StoryCellCallbacks getStoryCellCallbacks();

    void onDocumentPinEntered(DocumentTicket documentPass, boolean upload);

    LevelTicket getLevel();

    void onQrScanned(String barcode);
}
