/*
 * Presents the detail screen for one ticket: it reads which ticket to show from the launching
 * intent, shows a locally stored copy at once, then asks the interactor for a fresh copy. The
 * interactor answers through the TicketDetailListener callbacks, which replace ticketData (and, in
 * level mode, level) and redraw through showTicket into a single TicketAdapter. The actions menu
 * is built from the ticket's own action ids; each chosen option opens a dialog and, on confirm,
 * sends a numeric action code back through the interactor. Comments, QR-code checks for one
 * action, confidential documents with a pin, and storage and permission checks before downloads
 * are also routed through here, all sharing ticketData, ticketMode and level.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.AssignableTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.PopupOption;
import com.valtevel.woworker.beans.Reaction;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.customviews.CommentView;
import com.valtevel.woworker.ui.profile.vacations.VacationsActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.action_compare.CompareVacationsActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import data.TicketData;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import items.LevelItem;

import app.data.ApiResponse;
import app.model.ArticlePreview;
import app.model.GenericFieldsResponse;
import app.model.LevelItemsResponse;
import app.model.MessageLink;
import app.model.TicketResponse;
import app.model.UserSession;

import app.popup.PopupActivityView;
import app.popup.PopupItem;

import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.Logger;

import popupoption.PopupOptionType;

import dialogs.DialogUtils;

import barcode.BarcodeScannerIntent;

import rj.ticket.TicketCategoryFinder;

import share.StoryCellCallbacks;

import ticketdetail.DetailTicketPresenter;
import ticketdetail.TicketDetailListener;
import ticketdetail.TicketInteractor;

import validation.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter, comment-box listener, story-cell callbacks, validator and interactor
 * listener at once, so the getters further down hand out this same instance.
 */
class TicketDetailPresenter implements DetailTicketPresenter, CommentView.CommentListener, StoryCellCallbacks, Validator, TicketDetailListener {

    private static final String TAG = StringDecoder.decode(-383957025575532L);

    private final DetailTicketView view;
    private final TicketInteractor interactor;
    private final UserSession userData;
    /**
     * Replaced by every load, update and level callback; most methods read the current ticket
     * through getResponse() on it and so rely on at least one load having set it.
     */
    private TicketResponse ticketData;
    private TicketAdapter adapter;
    private GenericFieldsResponse formFields;
    /**
     * Only resolved when ticketMode is 1002 or a level callback arrives; showTicket reads
     * getCanCreate() from it in mode 1002 and onSendComment reads its id outside mode 1001.
     */
    private LevelTicket level;
    private String ticketGuid;
    /**
     * True when the intent carried the GUID and type as plain extras rather than a serialized
     * ticket; initLevel then matches the ticket's own level id instead of taking the first level.
     */
    private boolean fromExtras = false;
    private int colorId;
    /**
     * Set in readIntent: 1001 when the type extra equals 10, 1002 for any other plain-extras type,
     * or whatever int the serialized-ticket intent carries, with 0 when none is given.
     */
    private int ticketMode;
    /**
     * Stays -1 unless the intent supplies a non-empty level string or the serialized ticket has a
     * level id; it is passed unchanged to the local and remote detail loads.
     */
    private int levelId = -1;
    /**
     * Last type given to requestAction (1 or 2 in this class); getSendType reports it for tickets
     * of category type 10.
     */
    private int sendType;
    /**
     * Becomes true only in onRemoteTicketLoaded and onTicketLoaded, whether or not a ticket came
     * back, and is never reset here.
     */
    private boolean loaded = false;
    /**
     * hasFields is set by onFormFieldsLoaded and may be cleared again by checkFieldValues; it
     * drives the adapter's create action.
     */
    private boolean hasFields = false;
    private boolean hasFieldValues = false;
    /**
     * Identity of the last ticket object passed to showTicket, used so the same object never loses
     * a second message.
     */
    private Ticket lastShownTicket;

    /**
     * The order of these steps matters: the interactor must have this presenter as its listener
     * before any request, and readIntent must run before setColor because it is what sets colorId.
     */
    public TicketDetailPresenter(DetailTicketView view, Intent intent) {
        this.view = view;
        interactor = new DetailTicketInteractor(view.getActivity());
        interactor.setView(this);
        userData = interactor.getUserData();
        readIntent(intent);
        view.setColor(colorId);
        view.setBottomBarVisible(true);
        // Mode 1001 loads by GUID through loadNewTicket; every other mode, including 0 from a
        // serialized ticket, takes the level-aware loadExistingTicket path.
        if (ticketMode == 1001) {
            loadNewTicket();
        } else {
            loadExistingTicket();
        }
    }

    /**
     * Scans every action without stopping early; the result is true as soon as any action has id
     * 18, the same id onLinkActionClicked looks for.
     */
    private boolean hasLinkAction(Ticket ticket) {
        boolean hasLinkAction = false;
        for (ActionTicket action : ticket.getActions()) {
            if (action.getId() == 18) {
                hasLinkAction = true;
            }
        }
        return hasLinkAction;
    }


    /**
     * Keys 0 to 17 are the action ids the ticket can list; showOptions keeps only the entries
     * whose key matches one of the ticket's actions. The map is rebuilt on each call, so the title
     * and extras set on an item never carry over to the next time the menu opens. Id 18 has no
     * entry and never appears in the menu.
     */
    private HashMap<Integer, PopupItem> buildPopupOptions() {
        HashMap<Integer, PopupItem> options = new HashMap<>();

        options.put(0, new PopupItem(new PopupOption(PopupOptionType.OPTION_DELETE, StringDecoder.decode(-369860942910060L), StringDecoder.decode(-369865237877356L), StringDecoder.decode(-369852352975468L), colorId), PopupOptionType.OPTION_DELETE, null, bundle -> onDeleteSelected(bundle)));
        options.put(1, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_REJECTED, StringDecoder.decode(-369856647942764L), StringDecoder.decode(-369878122779244L), StringDecoder.decode(-369882417746540L), colorId), PopupOptionType.OPTION_CLOSE_REJECTED, null, bundle -> onCloseRejectedSelected(bundle)));
        options.put(2, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_SOLVED, StringDecoder.decode(-369869532844652L), StringDecoder.decode(-369873827811948L), StringDecoder.decode(-369826583171692L), colorId), PopupOptionType.OPTION_CLOSE_SOLVED, null, bundle -> onCloseSolvedSelected(bundle)));
        options.put(3, new PopupItem(new PopupOption(PopupOptionType.OPTION_CLOSE_SOLVED_READ, StringDecoder.decode(-369830878138988L), StringDecoder.decode(-369817993237100L), StringDecoder.decode(-369822288204396L), colorId), PopupOptionType.OPTION_CLOSE_SOLVED_READ, null, bundle -> onCloseSolvedReadSelected(bundle)));
        options.put(4, new PopupItem(new PopupOption(PopupOptionType.OPTION_REOPEN, StringDecoder.decode(-369843763040876L), StringDecoder.decode(-369848058008172L), StringDecoder.decode(-369835173106284L), colorId), PopupOptionType.OPTION_REOPEN, null, bundle -> onReopenSelected(bundle)));
        options.put(5, new PopupItem(new PopupOption(PopupOptionType.OPTION_TRANSFER, StringDecoder.decode(-369839468073580L), StringDecoder.decode(-369792223433324L), StringDecoder.decode(-369796518400620L), colorId), PopupOptionType.OPTION_TRANSFER, null, bundle -> onTransferSelected(bundle)));
        options.put(6, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_UP, StringDecoder.decode(-369783633498732L), StringDecoder.decode(-369787928466028L), StringDecoder.decode(-369809403302508L), colorId), PopupOptionType.OPTION_SEND_UP, null, bundle -> onSendUpSelected(bundle)));
        options.put(7, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_DOWN, StringDecoder.decode(-369813698269804L), StringDecoder.decode(-369800813367916L), StringDecoder.decode(-369805108335212L), colorId), PopupOptionType.OPTION_SEND_DOWN, null, bundle -> onSendDownSelected(bundle)));
        options.put(8, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_WARNING, StringDecoder.decode(-369757863694956L), StringDecoder.decode(-369762158662252L), StringDecoder.decode(-369749273760364L), colorId), PopupOptionType.OPTION_SEND_WARNING, null, bundle -> onSendWarningSelected(bundle)));
        options.put(9, new PopupItem(new PopupOption(PopupOptionType.OPTION_ASSIGN, StringDecoder.decode(-369753568727660L), StringDecoder.decode(-369775043564140L), StringDecoder.decode(-369779338531436L), colorId), PopupOptionType.OPTION_ASSIGN, null, bundle -> onAssignSelected(bundle)));
        // Id 10 opens the vacations screen and id 17 opens the date view, as the handlers below
        // show.
        options.put(10, new PopupItem(new PopupOption(PopupOptionType.OPTION_CALENDAR, StringDecoder.decode(-369766453629548L), StringDecoder.decode(-369770748596844L), StringDecoder.decode(-369723503956588L), colorId), PopupOptionType.OPTION_CALENDAR, null, bundle -> onCalendarSelected(bundle)));
        options.put(11, new PopupItem(new PopupOption(PopupOptionType.OPTION_COMPARE, StringDecoder.decode(-369727798923884L), StringDecoder.decode(-369714914021996L), StringDecoder.decode(-369719208989292L), colorId), PopupOptionType.OPTION_COMPARE, null, bundle -> onCompareSelected(bundle)));
        options.put(12, new PopupItem(new PopupOption(PopupOptionType.OPTION_EDIT_DOCS, StringDecoder.decode(-369740683825772L), StringDecoder.decode(-369744978793068L), StringDecoder.decode(-369732093891180L), colorId), PopupOptionType.OPTION_EDIT_DOCS, null, bundle -> onEditDocsSelected(bundle)));
        options.put(13, new PopupItem(new PopupOption(PopupOptionType.OPTION_EDIT_USER_DOCS, StringDecoder.decode(-369736388858476L), StringDecoder.decode(-369689144218220L), StringDecoder.decode(-369693439185516L), colorId), PopupOptionType.OPTION_EDIT_USER_DOCS, null, bundle -> onEditUserDocsSelected(bundle)));
        options.put(14, new PopupItem(new PopupOption(PopupOptionType.OPTION_SEND_TO, StringDecoder.decode(-369680554283628L), StringDecoder.decode(-369684849250924L), StringDecoder.decode(-369706324087404L), colorId), PopupOptionType.OPTION_SEND_TO, null, bundle -> onSendToSelected(bundle)));
        options.put(15, new PopupItem(new PopupOption(PopupOptionType.OPTION_RETURN, StringDecoder.decode(-369710619054700L), StringDecoder.decode(-369697734152812L), StringDecoder.decode(-369702029120108L), colorId), PopupOptionType.OPTION_RETURN, null, bundle -> onReturnSelected(bundle)));
        options.put(16, new PopupItem(new PopupOption(PopupOptionType.OPTION_CANCEL, StringDecoder.decode(-369654784479852L), StringDecoder.decode(-369659079447148L), StringDecoder.decode(-369646194545260L), colorId), PopupOptionType.OPTION_CANCEL, null, bundle -> onCancelSelected(bundle)));
        options.put(17, new PopupItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, StringDecoder.decode(-369650489512556L), StringDecoder.decode(-369671964349036L), StringDecoder.decode(-369676259316332L), colorId), PopupOptionType.OPTION_DEFAULT, null, bundle -> onDefaultSelected(bundle)));

        return options;
    }

    /**
     * Returns the first action with the given id, or null when the current ticket has none.
     */
    private ActionTicket findActionById(int actionId) {
        ActionTicket result = null;
        for (ActionTicket action : ticketData.getResponse().getActions()) {
            if (action.getId() == actionId) {
                result = action;
                break;
            }
        }
        return result;
    }

    /**
     * Every action call sends a one-element list holding just the current ticket.
     */
    private ArrayList<Ticket> getTicketList() {
        ArrayList<Ticket> ticketList = new ArrayList<>();
        ticketList.add(ticketData.getResponse());
        return ticketList;
    }

    /**
     * With no break in the loop, the last level whose id matches wins. When none matches, it falls
     * back to the first level, so the ticket must list at least one level or get(0) throws.
     */
    private LevelTicket findLevelById(int levelId) {
        LevelTicket findLevel = null;
        for (LevelTicket level : ticketData.getResponse().getLevels()) {
            if (level.getId() == levelId) {
                findLevel = level;
            }
        }
        if (findLevel == null) {
            findLevel = ticketData.getResponse().getLevels().get(0);
        }
        return findLevel;
    }

    /**
     * Returns whether a local ticket was found; loadNewTicket and loadExistingTicket pass that
     * flag on as showCreate to their remote requests. In mode 1002 the level is resolved; in other
     * modes form fields are asked for with send type 2 and no form.
     */
    private boolean initTicket() {
        Ticket ticket = ticketData.getResponse();
        if (ticket != null) {
            view.onTicketShown(ticketData.getResponse().getGuid());
            if (ticketMode == 1002) {
                initLevel();
            } else {
                requestAction(ticketData.getResponse(), null, 2, false);
            }
            showTicket(ticketData.getResponse());
        }
        return ticketData.getResponse() != null;
    }

    /**
     * For example, with fromExtras true and a ticket level id of 7, the level with id 7 is chosen
     * if present, otherwise the first one; without extras the first level is always used.
     */
    private void initLevel() {
        if (fromExtras) {
            level = findLevelById(ticketData.getResponse().getLevelId());
        } else {
            level = ticketData.getResponse().getLevels().get(0);
        }
    }

    /**
     * Decides visibility of the actions button, comment box and bottom bar, moves the newest
     * message out of the list, and then creates the adapter or refreshes it with the current level
     * and flags.
     */
    private void showTicket(Ticket ticket) {
        boolean showFab = false;
        if (ticketMode != 1001) {
            view.setActionsButtonVisible(true);
            showFab = true;
        } else {
            view.setActionsButtonVisible(false);
        }

        boolean updateStampTime = false;
        // The comment box needs all of these: comments not hidden, interactive mode enabled in the
        // session config, status neither 3 nor 4, canInteractive not 0 in mode 1001, and a level
        // that can create in mode 1002. For example, a mode 1002 ticket with status 2 whose level
        // has canCreate 0 gets no comment box.
        if (ticket.getHideBlockComments() != 1 && userData.getConfig().isInteractiveEnabled() && ticket.getIdStatus() != 3 && ticket.getIdStatus() != 4 && !(ticketMode == 1001 && ticketData.getResponse().getCanInteractive() == 0) && !(ticketMode == 1002 && level.getCanCreate() == 0)) {

            updateStampTime = true;
            view.setCommentBoxVisible(true);
        } else {
            view.setCommentBoxVisible(false);
        }

        boolean showBottomBar = false;
        // The bottom bar stays visible if either the actions button or the comment box is shown; a
        // mode 1001 ticket with status 3 hides both and therefore the bar.
        if (showFab || updateStampTime) {
            showBottomBar = true;
        }

        view.setBottomBarVisible(showBottomBar);

        // The newest message is shown apart from the rest of the list
        if (ticket != lastShownTicket && ticket.getMessages().size() > 0) {
            // This mutates the ticket in place, so it is done only once for each ticket object.
            ticket.setLastMessage(ticket.getMessages().get(0));
            ticket.getMessages().remove(0);
        }
        // Recording the object here makes the identity check above skip later calls that pass the
        // same object, such as onLevelSelected, while each newly loaded response has its first
        // message moved exactly once.
        lastShownTicket = ticket;

        boolean hasLinkAction = hasLinkAction(ticket);
        TicketData data = new TicketData(ticket);

        // The adapter is built and attached only once; edit mode and color are fixed at that
        // point, and later calls push just the data, level, field flag and link flag.
        if (adapter == null) {
            adapter = new TicketAdapter(data, this, view.getActivity(), isEditMode(), level, this, colorId, hasFields, hasLinkAction);
            view.showDetail(adapter);
        } else {
            adapter.updateData(data, level, hasFields, hasLinkAction);
        }
    }

    /**
     * As soon as one field has any values, hasFieldValues becomes true and hasFields is cleared;
     * if no field has values, both flags keep what they held.
     */
    private void checkFieldValues(GenericFieldsResponse formFields) {
        for (GenericField field : formFields.getFields()) {
            if (field.getValues().size() > 0) {
                hasFields = false;
                hasFieldValues = true;
                break;
            }
        }
    }

    /**
     * A null category from the lookup shows an error dialog instead of the type.
     */
    private void showTicketType(TypeTicket type) {
        if (type != null) {
            view.showType(type);
        } else {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-370011266765420L)), LanguageManager.getString(StringDecoder.decode(-373275441910380L)));
        }
    }

    /**
     * Wraps each user in a LevelItem built from its value and the user itself, keeping the order
     * of the list.
     */
    private ArrayList<LevelItem> toUserItems(ArrayList<UserInfo> users) {
        ArrayList<LevelItem> items = new ArrayList<>();
        for (UserInfo user : users) {
            items.add(new LevelItem(user.getValue(), user));
        }
        return items;
    }

    /**
     * Two intent layouts are accepted: plain extras giving a GUID, a type string and optionally a
     * level string, or a serialized Ticket plus an int mode.
     */
    private void readIntent(Intent intent) {
        // When no color extra is present, the profile incidences color resource is used.
        colorId = intent.getIntExtra(StringDecoder.decode(-371295461986924L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
        if (intent.hasExtra(StringDecoder.decode(-371269692183148L))) {
            ticketGuid = intent.getStringExtra(StringDecoder.decode(-371231037477484L));
            // The type extra must hold a decimal integer; a missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (Integer.parseInt(intent.getStringExtra(StringDecoder.decode(-371209562641004L))) == 10) {
                ticketMode = 1001;
            } else {
                ticketMode = 1002;
                // If the level extra is present but empty, levelId keeps its previous value, which
                // is -1 on a fresh presenter.
                if (intent.hasExtra(StringDecoder.decode(-371162318000748L))) {
                    if (!TextUtils.isEmpty(intent.getStringExtra(StringDecoder.decode(-371123663295084L)))) {
                        levelId = Integer.parseInt(intent.getStringExtra(StringDecoder.decode(-371102188458604L)));
                    }
                } else {
                    levelId = -1;
                }
            }
            fromExtras = true;
        } else {
            // This branch expects the serialized ticket to be present; a missing extra would give
            // null and fail on getGuid.
            Ticket ticket = (Ticket) intent.getSerializableExtra(StringDecoder.decode(-369964022125164L));
            ticketGuid = ticket.getGuid();
            levelId = ticket.getLevelId();
            // The mode comes straight from the extra, so values other than 1001 and 1002 are
            // possible here.
            ticketMode = intent.getIntExtra(StringDecoder.decode(-369976907027052L), 0);
        }
    }

    /**
     * Asks the interactor for the action's form fields, which come back in onFormFieldsLoaded.
     * Nothing is sent when there is no session, interactive mode is off, or the passed ticket has
     * status 3 or 4. The category and GUID are read from ticketData, and the passed ticket is used
     * only for the status check.
     */
    private void requestAction(Ticket ticket, ActionTicket action, int type, boolean openForm) {
        UserSession session = userData;
        if (session != null && session.getConfig().isInteractiveEnabled() && ticket.getIdStatus() != 3 && ticket.getIdStatus() != 4) {
            sendType = type;
            // The interactor receives mode 0 for tickets in mode 1001 and 1 for all others.
            int mode = ticketMode == 1001 ? 0 : 1;
            interactor.requestAction(ticketData.getResponse().getIdTicketCategory(), ticketData.getResponse().getGuid(), action, String.valueOf(type), mode, openForm);
        }
    }

    @Override
    public void sendComment(Uri uri) {

    }

    @Override
    public void sendDefaultAction(String msg) {
        // Code 17 matches the default option's key in buildPopupOptions, and the message text is
        // passed on as typed.
        interactor.performManagedTicketAction(getTicketList(), 17, msg, -1, StringDecoder.decode(-370174475522668L));
    }

    @Override
    public void onAttachClicked() {

    }

    @Override
    public void onGalleryClicked() {

    }

    /**
     * Does nothing until a ticket is loaded. Otherwise each ticket action whose id has a menu
     * entry is added in the ticket's order, using the action's label both as the title and as the
     * bundle message that the option's handler later reads.
     */
    @Override
    public void showOptions(View anchor) {
        if (ticketData.getResponse() == null) {
            return;
        }
        ArrayList<PopupItem> options = new ArrayList<>();

        HashMap<Integer, PopupItem> optionsMap = buildPopupOptions();

        for (ActionTicket action : ticketData.getResponse().getActions()) {
            PopupItem item = optionsMap.get(action.getId());
            if (item != null) {
                item.getOption().setTitle(action.getLabel());
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(-369886712713836L), action.getLabel());
                item.setExtras(bundle);
                options.add(item);
            }
        }

        // The popup is created here, anchored to the given view, and handed the filtered options.
        PopupActivityView popup = new PopupActivityView(view.getActivity(), anchor);
        popup.setOptions(options);
    }

    @Override
    public void onCommentFocused() {

    }

    @Override
    public void onCameraClicked() {

    }

    @Override
    public void onCreateActionClicked() {
        // A null action opens the action screen without a preselected action.
        view.showAction(null);
    }

    @Override
    public void onCommentCleared() {

    }

    public void showDeleteDialog(String message) {
        DialogUtils.showAlertDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-373777953084012L)), LanguageManager.getString(StringDecoder.decode(-373722118509164L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends code 0, the delete option's id, with no user (-1).
                interactor.performManagedTicketAction(getTicketList(), 0, StringDecoder.decode(-384807429100140L), -1, StringDecoder.decode(-384811724067436L));
            }
        });
    }

    public void showCloseRejectedDialog(String message) {
        // Only tickets of category type 7 pass true for the flag that showInputDialog takes here.
        boolean showHtml = ticketData.getResponse().getTicketCategoryTypeId() == 7;
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-373670578901612L)), LanguageManager.getString(StringDecoder.decode(-373563204719212L)), colorId, showHtml, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    EditText editTextComment = (EditText) v;
                    String editText = editTextComment.getText().toString();
                    // Whatever text is in the field is sent as the comment for code 1, including
                    // an empty string.
                    interactor.performManagedTicketAction(getTicketList(), 1, editText, -1, StringDecoder.decode(-384798839165548L));
                }
            }
        });
    }

    public void showCloseSolvedDialog(final String message) {
        // The file picker appears only when the ticket has more than one filename and category
        // type 4; with one file or another type the plain input dialog below is used.
        if (ticketData.getResponse().getFilenames().size() > 1 && ticketData.getResponse().getTicketCategoryTypeId() == 4) {
            DialogUtils.showOptionsDialog((BaseActivity) view.getActivity(), 2, LanguageManager.getString(StringDecoder.decode(-373580384588396L)), ticketData.getResponse().getFilenames(), colorId, new DialogUtils.ItemSelectedListener() {
                @Override
                public void onItemSelected(Object item, final AlertDialog dialog) {
                    final AssignableTicket filename = (AssignableTicket) item;
                    // The prompt text is built by putting the chosen file's name into a translated
                    // placeholder and adding a second translated line.
                    DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-385644947722860L)), filename.getName()) + StringDecoder.decode(-385486033932908L) + LanguageManager.getString(StringDecoder.decode(-385516098703980L)), LanguageManager.getString(StringDecoder.decode(-385408724521580L)), colorId, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the input also dismisses the file picker that is still
                            // open behind it.
                            dialog.dismiss();
                            if (v instanceof EditText) {
                                EditText editTextComment = (EditText) v;
                                String editText = editTextComment.getText().toString();
                                // The chosen file's name goes in the last argument where the other
                                // actions pass a fixed string.
                                interactor.performManagedTicketAction(getTicketList(), 2, editText, -1, filename.getName());
                            }
                        }
                    });
                }
            });
        } else {
            DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-373473010405996L)), LanguageManager.getString(StringDecoder.decode(-373365636223596L)), colorId, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof EditText) {
                        EditText editTextComment = (EditText) v;
                        String editText = editTextComment.getText().toString();
                        interactor.performManagedTicketAction(getTicketList(), 2, editText, -1, StringDecoder.decode(-385365774848620L));
                    }
                }
            });
        }
    }

    /**
     * Opens the barcode scanner and passes the scanned text to onQrScanned, which checks it before
     * offering the action with code 3. A result without data is ignored.
     */
    public void showInfoAlert(String message) {
        BarcodeScannerIntent integrator = new BarcodeScannerIntent(view.getActivity());
        integrator.setPrompt(StringDecoder.decode(-373382816092780L));
        ((BaseActivity) view.getActivity()).activityLauncher.launch(integrator.createIntent(), result -> {
            if (result.getData() != null) {
                onQrScanned(result.getData().getStringExtra(BarcodeScannerIntent.EXTRA_RESULT));
            }
        });
    }


    /**
     * Sends the whole current ticket and the screen color to the compare screen; the message
     * argument is not used.
     */
    public void openCompareScreen(String message) {
        Intent finishQuiz = new Intent(view.getActivity(), CompareVacationsActivity.class);
        finishQuiz.putExtra(StringDecoder.decode(-371643354337900L), ticketData.getResponse());
        finishQuiz.putExtra(StringDecoder.decode(-372704211260012L), colorId);
        view.getActivity().startActivity(finishQuiz);
    }

    /**
     * Confirming sends code 4, the reopen option's id, with no user and no typed text.
     */
    public void showReopenDialog(String message) {
        DialogUtils.showAlertDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-373387111060076L)), LanguageManager.getString(StringDecoder.decode(-372180225249900L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                interactor.performManagedTicketAction(getTicketList(), 4, StringDecoder.decode(-383853946360428L), -1, StringDecoder.decode(-383858241327724L));
            }
        });
    }

    /**
     * Confirming sends code 15, the return option's id.
     */
    public void showReturnDialog(String message) {
        DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-372583952175724L)), LanguageManager.getString(StringDecoder.decode(-372493757862508L)), LanguageManager.getString(StringDecoder.decode(-372442218254956L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                interactor.performManagedTicketAction(getTicketList(), 15, StringDecoder.decode(-383810996687468L), -1, StringDecoder.decode(-383815291654764L));
            }
        });
    }

    /**
     * The text typed is sent with code 7, the send-down option's id.
     */
    public void showSendDownDialog(String message) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-371931117146732L)), LanguageManager.getString(StringDecoder.decode(-371840922833516L)), colorId, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    EditText editTextComment = (EditText) v;
                    String editText = editTextComment.getText().toString();
                    interactor.performManagedTicketAction(getTicketList(), 7, editText, -1, StringDecoder.decode(-385653537657452L));
                }
            }
        });
    }

    /**
     * The text typed is sent with code 8, the send-warning option's id.
     */
    public void showSendWarningDialog(String message) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-371789383225964L)), LanguageManager.getString(StringDecoder.decode(-371682009043564L)), colorId, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    EditText editTextComment = (EditText) v;
                    String editText = editTextComment.getText().toString();
                    interactor.performManagedTicketAction(getTicketList(), 8, editText, -1, StringDecoder.decode(-392598499775084L));
                }
            }
        });
    }

    /**
     * The text typed is sent with code 6, the send-up option's id.
     */
    public void showSendUpDialog(String message) {
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-372021311459948L)), LanguageManager.getString(StringDecoder.decode(-371913937277548L)), colorId, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    EditText editTextComment = (EditText) v;
                    String editText = editTextComment.getText().toString();
                    interactor.performManagedTicketAction(getTicketList(), 6, editText, -1, StringDecoder.decode(-371308346888812L));
                }
            }
        });
    }

    public void showTransferDialog(final String message) {
        // Unlike the send-up and send-down dialogs, this input dialog passes true for its flag.
        DialogUtils.showInputDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-372128685642348L)), LanguageManager.getString(StringDecoder.decode(-372072851067500L)), colorId, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof EditText) {
                    EditText editTextComment = (EditText) v;
                    String editText = editTextComment.getText().toString();
                    interactor.performManagedTicketAction(getTicketList(), 5, editText, -1, StringDecoder.decode(-385649242690156L));
                }
            }
        });
    }

    /**
     * Two steps: pick one of the ticket's assignable users from a list, then confirm with a prompt
     * that names that user.
     */
    public void showAssignDialog(final String message) {
        DialogUtils.showOptionsDialog((BaseActivity) view.getActivity(), 1, message, ticketData.getResponse().getAssignableUsers(), colorId, new DialogUtils.ItemSelectedListener() {
            @Override
            public void onItemSelected(Object item, final AlertDialog dialog) {
                final AssignableTicket user = (AssignableTicket) item;
                DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), message, AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-383802406752876L)), user.getUsername()), LanguageManager.getString(StringDecoder.decode(-383746572178028L)), LanguageManager.getString(StringDecoder.decode(-383763752047212L)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The user list is dismissed only after confirming, then code 9 is sent
                        // with the chosen user's id instead of -1.
                        dialog.dismiss();
                        interactor.performManagedTicketAction(getTicketList(), 9, StringDecoder.decode(-392607089709676L), user.getId(), StringDecoder.decode(-392611384676972L));
                    }
                });
            }
        });
    }

    public void showCancelDialog(String message) {
        DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-372455103156844L)), LanguageManager.getString(StringDecoder.decode(-372330549105260L)), LanguageManager.getString(StringDecoder.decode(-372347728974444L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel goes through performTicketAction, not performManagedTicketAction like
                // the other actions.
                interactor.performTicketAction(getTicketList(), 16, StringDecoder.decode(-383862536295020L), -1, StringDecoder.decode(-383866831262316L));
            }
        });
    }

    /**
     * An empty or missing start date gives a null calendar, which is still passed to showDate.
     */
    public void showCalendar(String message) {
        Calendar calendar = null;
        String calendarDate = ticketData.getResponse().getCalendarStartDate();
        if (!TextUtils.isEmpty(calendarDate)) {
            calendar = DateUtils.parseCalendar(calendarDate);
        }
        view.showDate(calendar);
    }

    /**
     * Fetches form fields for the action with type 12 using send type 1 and opens the form once
     * they arrive.
     */
    public void requestEditDocs(String message) {
        ActionTicket action = ticketData.getResponse().getActionByType(12);
        requestAction(ticketData.getResponse(), action, 1, true);
    }

    /**
     * Same as requestEditDocs but with action type 13 and send type 2, so getSendType later
     * reports 2 for category type 10.
     */
    public void requestEditUserDocs(String message) {
        ActionTicket action = ticketData.getResponse().getActionByType(13);
        requestAction(ticketData.getResponse(), action, 2, true);
    }

    /**
     * Passes the whole current ticket to the vacations screen, without the screen color.
     */
    public void openVacations(String message) {
        Intent finishQuiz = new Intent(view.getActivity(), VacationsActivity.class);
        finishQuiz.putExtra(StringDecoder.decode(-371699188912748L), ticketData.getResponse());
        view.getActivity().startActivity(finishQuiz);
    }

    /**
     * The ticket must have an action of type 14, or getLabel fails; canSendTo reports whether it
     * does.
     */
    @Override
    public void onSendToClicked() {
        ActionTicket action = ticketData.getResponse().getActionByType(14);
        String message = action.getLabel();
        showSendToDialog(message);
    }

    /**
     * The ticket must hold action 16 for getLabel to succeed; canCancel reports whether it does.
     */
    @Override
    public void onCancelClicked() {
        showCancelDialog(ticketData.getResponse().getActionByType(16).getLabel());
    }

    public void showSendToDialog(final String message) {
        DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), message, LanguageManager.getString(StringDecoder.decode(-372678441456236L)), LanguageManager.getString(StringDecoder.decode(-372622606881388L)), LanguageManager.getString(StringDecoder.decode(-372571067273836L)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new ticket is sent with performTicketAction and an existing one with
                // performManagedTicketAction.
                if (ticketMode == 1001) {
                    interactor.performTicketAction(getTicketList(), 14, StringDecoder.decode(-384803134132844L), -1, StringDecoder.decode(-384824608969324L));
                } else {
                    interactor.performManagedTicketAction(getTicketList(), 14, StringDecoder.decode(-384828903936620L), -1, StringDecoder.decode(-384816019034732L));
                }
            }
        });
    }

    /**
     * A refresh asks the interactor for the ticket list; it does not reload this ticket directly.
     */
    @Override
    public void onRefresh() {
        interactor.requestTicketList();
    }

    /**
     * Remote answer to the request from loadNewTicket. The response object must not be null; an
     * empty GUID shows the empty state and leaves the previous ticketData in place.
     */
    @Override
    public void onRemoteTicketLoaded(TicketResponse response) {
        view.finishLoading();
        loaded = true;
        if (!TextUtils.isEmpty(response.getResponse().getGuid())) {
            ticketData = response;
            view.onTicketShown(response.getResponse().getGuid());
            view.hideProgress();
            // Form fields are asked for before the redraw, so the adapter exists by the time
            // onFormFieldsLoaded needs it only if a load has already drawn once.
            requestAction(ticketData.getResponse(), null, 2, false);
            showTicket(ticketData.getResponse());
        } else {
            view.showEmpty();
        }
    }

    /**
     * Level-aware counterpart of onRemoteTicketLoaded: instead of asking for form fields, it
     * resolves the level before drawing.
     */
    @Override
    public void onTicketLoaded(TicketResponse response) {
        view.finishLoading();
        loaded = true;
        if (!TextUtils.isEmpty(response.getResponse().getGuid())) {
            ticketData = response;
            view.onTicketShown(response.getResponse().getGuid());
            initLevel();
            view.hideProgress();
            showTicket(ticketData.getResponse());
        } else {
            view.showEmpty();
        }
    }

    /**
     * Unlike the load callbacks, the update callbacks do not check the GUID and always replace
     * ticketData.
     */
    @Override
    public void onRemoteTicketUpdated(TicketResponse response) {
        view.finishLoading();
        ticketData = response;
        view.onTicketShown(response.getResponse().getGuid());
        view.hideProgress();
        requestAction(ticketData.getResponse(), null, 2, false);
        showTicket(ticketData.getResponse());
    }

    /**
     * Resolves the level again from the updated ticket before redrawing.
     */
    @Override
    public void onTicketUpdated(TicketResponse response) {
        view.finishLoading();
        ticketData = response;
        view.onTicketShown(response.getResponse().getGuid());
        initLevel();
        view.hideProgress();
        showTicket(ticketData.getResponse());
    }

    /**
     * Keeps the id of the level already selected and looks it up in the new response, falling back
     * to the first level if it is gone.
     */
    @Override
    public void onLevelRefreshed(TicketResponse response) {
        view.finishLoading();
        ticketData = response;
        // level must already be set, or getId throws.
        level = findLevelById(level.getId());
        showTicket(ticketData.getResponse());
    }

    /**
     * Shows the stored copy first, then asks for the remote detail with the same GUID and level
     * id; the showCreate flag records whether a stored copy existed.
     */
    @Override
    public void loadExistingTicket() {
        ticketData = interactor.loadTicketLocal(ticketGuid, levelId);
        boolean showCreate = initTicket();
        interactor.requestTicketDetail(ticketGuid, levelId, showCreate);
    }

    /**
     * Same two-step load as loadExistingTicket, but by GUID only and without a level.
     */
    @Override
    public void loadNewTicket() {
        ticketData = interactor.loadTicketByGuid(ticketGuid);
        boolean showCreate = initTicket();
        interactor.requestTicket(ticketGuid, showCreate);
    }

    @Override
    public void refreshTicket() {
        interactor.requestTicketByGuid(ticketGuid);
    }

    @Override
    public CommentView.CommentListener getCommentListener() {
        return this;
    }

    /**
     * False until a ticket is loaded and also when the ticket has an empty action list.
     */
    @Override
    public boolean hasActions() {
        return ticketData.getResponse() != null && ticketData.getResponse().getActions().size() > 0;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public TicketResponse getTicketResponse() {
        return ticketData;
    }

    /**
     * An empty field list only clears hasFields; otherwise the fields are stored, the progress
     * hides, and the action screen opens when asked. Either way the adapter must already exist,
     * since its create action is updated last.
     */
    @Override
    public void onFormFieldsLoaded(GenericFieldsResponse formFields, ActionTicket action, boolean openForm) {
        if (formFields.getFields().size() > 0) {
            this.formFields = formFields;
            hasFields = true;
            // This can clear hasFields again when any field already has values, which hides the
            // create action.
            checkFieldValues(formFields);

            view.hideProgress();

            if (openForm) {
                view.showAction(action);
            }

        } else {
            hasFields = false;
        }
        adapter.setShowCreateAction(hasFields);
    }

    @Override
    public GenericFieldsResponse getFormFields() {
        return formFields;
    }

    /**
     * Pending data blocks creation and shows a dialog; otherwise the category is looked up with
     * the session id, and the result lands in showTicketType.
     */
    @Override
    public void onCreateTicketClicked() {
        if (!interactor.hasPendingData()) {
            final UserSession userSession = interactor.getUserData();
            if (userSession != null) {
                new TicketCategoryFinder(data -> showTicketType(data), view).loadCategory(2, 2, userSession.getSessionId());
            }
        } else {
            view.showDialog();
        }
    }

    /**
     * Empty or missing links are ignored.
     */
    @Override
    public void onLinkReceived(MessageLink link) {
        if (!TextUtils.isEmpty(link.getLink())) {
            view.openLink(link.getLink());
        }
    }

    /**
     * Confidential documents (flag 1) go through the pin step, told whether the ticket already has
     * a security pin; any other value opens the document directly.
     */
    @Override
    public void onDocumentSelected(DocumentTicket document) {
        if (document.getConfidential() == 1) {
            view.showDocumentState(document, ticketData.getResponse().hasSecurityPin());
        } else {
            view.showDocument(document);
        }
    }

    /**
     * Nothing happens when the ticket has no action 18. With the action but no link, a summary is
     * requested; with a link, it is opened.
     */
    @Override
    public void onLinkActionClicked() {
        ActionTicket action = findActionById(18);
        if (action != null) {
            if (TextUtils.isEmpty(action.getLink())) {
                interactor.requestSummary();
            } else {
                view.openLink(action.getLink());
            }
        }
    }

    /**
     * An empty user list shows a dialog instead of the picker.
     */
    @Override
    public void onUsersLoaded(LevelItemsResponse levelItemsResponse) {
        if (levelItemsResponse.getItems().isEmpty()) {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-370161590620780L)), LanguageManager.getString(StringDecoder.decode(-370127230882412L)));
        } else {
            ArrayList<LevelItem> userItems = toUserItems(levelItemsResponse.getItems());
            view.showUserPicker(userItems);
        }
    }

    /**
     * Replaces both the ticket and the level with the values given, then redraws.
     */
    @Override
    public void onLevelChanged(TicketResponse ticketResponse, LevelTicket level) {
        ticketData = ticketResponse;
        this.level = level;
        showTicket(ticketResponse.getResponse());
    }

    @Override
    public boolean validate(final String msg, final String msgType, final int msgId) {
        return true;
    }

    @Override
    public int getTicketMode() {
        return ticketMode;
    }

    /**
     * Only category type 10 reports the stored send type as text, e.g. sendType 2 gives "2"; every
     * other category returns a fixed string.
     */
    @Override
    public String getSendType() {
        return ticketData.getResponse().getTicketCategoryTypeId() == 10 ? String.valueOf(sendType) : StringDecoder.decode(-369899597615724L);
    }

    /**
     * Stores the loaded preview value under its GUID through the interactor.
     */
    @Override
    public void onLinkPreviewLoaded(String guid, String value) {
        interactor.saveValue(guid, value);
    }

    @Override
    public boolean hasFieldValues() {
        return hasFieldValues;
    }

    @Override
    public Validator getValidator() {
        return this;
    }

    @Override
    public boolean isFromExtras() {
        return fromExtras;
    }

    @Override
    public int getLevelId() {
        return levelId;
    }

    /**
     * Both checks are false until a ticket is loaded.
     */
    @Override
    public boolean canCancel() {
        return ticketData.getResponse() != null && ticketData.getResponse().containsAction(16);
    }

    @Override
    public boolean canSendTo() {
        return ticketData.getResponse() != null && ticketData.getResponse().containsAction(14);
    }

    /**
     * Uses the GUID from the intent, not the one in ticketData.
     */
    @Override
    public void onUserSelected(UserInfo value) {
        interactor.sendTicketToUser(value.getUserInfoId(), ticketGuid);
    }

    /**
     * After a message is added, the ticket is requested again with showCreate false; the answer
     * arrives in onRemoteTicketLoaded.
     */
    @Override
    public void onMessageAdded(ApiResponse response) {
        interactor.requestTicket(ticketGuid, false);
    }

    /**
     * Only the level changes; the same ticket object is redrawn, so no further message is moved
     * out of its list.
     */
    @Override
    public void onLevelSelected(LevelTicket selectedLevel) {
        level = selectedLevel;
        showTicket(ticketData.getResponse());
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void onSendComment(Reaction reaction, String key) {
        // New tickets send a plain message; existing ones send a managed message with both the
        // ticket's level and the selected level.
        if (ticketMode == 1001) {
            interactor.sendMessage(ticketGuid, key);
        } else {
            interactor.sendManagedMessage(ticketGuid, key, ticketData.getResponse().getLevelId(), level.getId(), false);
        }
        // The saving state is shown right after either send is dispatched.
        view.showSaving();
    }

    /**
     * False while no ticket is loaded.
     */
    @Override
    public boolean showQr() {
        return ticketData.getResponse() != null && ticketData.getResponse().showQr();
    }

    @Override
    public ArticlePreview loadLevelLocal(String fileName) {
        return interactor.loadLevelLocal(fileName);
    }

    @Override
    public void startLoading(String message, boolean refreshing) {
        view.showToast(message);
    }

    @Override
    public StoryCellCallbacks getStoryCellCallbacks() {
        return this;
    }

    /**
     * Marks the ticket as having a pin, so the next confidential document is shown with that flag
     * set, then starts the download.
     */
    @Override
    public void onSecurityPinValidated(DocumentTicket document) {
        ticketData.getResponse().setSecurityPin(1);
        downloadDocument(document);
    }

    /**
     * When upload is true the entered pin is checked first; otherwise the document is downloaded
     * without a check.
     */
    @Override
    public void onDocumentPinEntered(DocumentTicket documentPass, boolean upload) {
        if (upload) {
            checkSecurityPin(documentPass);
        } else {
            downloadDocument(documentPass);
        }
    }

    @Override
    public LevelTicket getLevel() {
        return level;
    }

    @Override
    public void showErrorDialog() {
        view.showDialog(LanguageManager.getString(StringDecoder.decode(-370273259770476L)), LanguageManager.getString(StringDecoder.decode(-370281849705068L)));
    }

    @Override
    public void onDismiss() {
        view.hideDialog();
    }

    /**
     * The scanned text must be a JSON object holding a number and a string under two keys. If
     * parsing fails, the error is logged and the timestamp stays 0 and the hash keeps its initial
     * value, so the checks below run on those defaults.
     */
    @Override
    public void onQrScanned(String barcode) {
        JSONObject json = null;
        long timeStampQR = 0L;
        String hashQR = StringDecoder.decode(-369663374414444L);
        try {
            json = new JSONObject(barcode);
            timeStampQR = ((Number) json.get(StringDecoder.decode(-369667669381740L))).longValue();
            hashQR = (String) json.get(StringDecoder.decode(-369590359970412L));
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(-369547410297452L), StringDecoder.decode(-369452921016940L), e);
        }
        // The timestamp is in seconds and must be within one minute of now, either just before or
        // just after, for the QR code to count.
        boolean hasValidTime = DateUtils.isWithinMinutesOfNow(1, DateUtils.dateFromSeconds(timeStampQR)) || DateUtils.isWithinMinutesAfter(1, DateUtils.dateFromSeconds(timeStampQR));
        // The hash is computed only when the time check passes. Its input is the timestamp, GUID
        // and user id joined as text: timestamp 120, GUID g1 and user 7 give 120g17, and its hex
        // hash must equal the scanned string.
        boolean hasValidHash = hasValidTime && AppUtils.hashToHex(timeStampQR + ticketData.getResponse().getGuid() + ticketData.getResponse().getIdUser()).equals(hashQR);
        if (hasValidHash) {
            // The ticket must have an action of type 3, whose label becomes the dialog message;
            // the typed text is then sent with code 3.
            final ActionTicket action = ticketData.getResponse().getActionByType(3);
            DialogUtils.showInputDialog((BaseActivity) view.getActivity(), action.getLabel(), LanguageManager.getString(StringDecoder.decode(-370530957808236L)), LanguageManager.getString(StringDecoder.decode(-370406403756652L)), colorId, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof EditText) {
                        EditText editTextComment = (EditText) v;
                        String editText = editTextComment.getText().toString();
                        interactor.performManagedTicketAction(getTicketList(), 3, editText, -1, StringDecoder.decode(-385640652755564L));
                    }
                }
            });
        } else {
            DialogUtils.showInfoDialog((BaseActivity) view.getActivity(), LanguageManager.getString(StringDecoder.decode(-370423583625836L)), LanguageManager.getString(StringDecoder.decode(-370397813822060L)));
        }
    }

    @Override
    public void onDocumentPreview(DocumentTicket doc) {
        view.showPreview(doc);
    }

    /**
     * Every mode except 1001 counts as edit mode, including 0 from a serialized-ticket intent.
     */
    private boolean isEditMode() {
        return ticketMode != 1001;
    }

    /**
     * Each menu handler reads the message string from the bundle the popup passes back and
     * forwards it to the matching dialog or screen.
     */
    private void onDeleteSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-383948435640940L));
        showDeleteDialog(message);
    }

    private void onCloseRejectedSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-383974205444716L));
        showCloseRejectedDialog(message);
    }

    /**
     * The calendar option opens the vacations screen, not the date view.
     */
    private void onCalendarSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384240493417068L));
        openVacations(message);
    }

    private void onCompareSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384266263220844L));
        openCompareScreen(message);
    }

    private void onEditDocsSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384257673286252L));
        requestEditDocs(message);
    }

    private void onEditUserDocsSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-372188815184492L));
        requestEditUserDocs(message);
    }

    private void onSendToSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-372248944726636L));
        showSendToDialog(message);
    }

    private void onReturnSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-372274714530412L));
        showReturnDialog(message);
    }

    private void onCancelSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-372266124595820L));
        showCancelDialog(message);
    }

    /**
     * The default option opens the date view built from the ticket's calendar start date.
     */
    private void onDefaultSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-372291894399596L));
        showCalendar(message);
    }

    private void onSendUpSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384137414201964L));
        showSendUpDialog(message);
    }

    private void onSendDownSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384163184005740L));
        showSendDownDialog(message);
    }

    private void onSendWarningSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384154594071148L));
        showSendWarningDialog(message);
    }

    private void onAssignSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384180363874924L));
        showAssignDialog(message);
    }

    private void onCloseSolvedSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384034334986860L));
        showCloseSolvedDialog(message);
    }

    /**
     * The close-solved-read option starts the QR scanner, and only a valid scan leads to the
     * action.
     */
    private void onCloseSolvedReadSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384060104790636L));
        showInfoAlert(message);
    }

    private void onReopenSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384051514856044L));
        showReopenDialog(message);
    }

    private void onTransferSelected(Bundle bundle) {
        String message = bundle.getString(StringDecoder.decode(-384077284659820L));
        showTransferDialog(message);
    }

    /**
     * Only the hex hash of the entered pin is sent to the interactor, together with the document.
     */
    private void checkSecurityPin(DocumentTicket document) {
        String actualPinHash = AppUtils.hashToHex(document.getSecurityPin());
        interactor.checkSecurityPin(StringDecoder.decode(-373825197724268L), actualPinHash, document);
    }

    /**
     * Checks free storage first, then asks for a permission; the interactor downloads only after
     * the permission is granted, and its result arrives in onDocumentReady.
     */
    private void downloadDocument(final DocumentTicket document) {
        // Less than 100 MB free shows an info dialog and stops before any permission request.
        if (AppUtils.getFreeStorageMb() < 100.0F) {
            String title = LanguageManager.getString(StringDecoder.decode(-373090758316652L));
            String message = LanguageManager.getString(StringDecoder.decode(-373056398578284L));
            DialogUtils.showInfoDialog((BaseActivity) view.getActivity(), title, message);
            return;
        }

        // A denied permission leaves the screen as it is, with nothing downloaded.
        PermissionRequest request = new PermissionRequest(view.getActivity())
                .withCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        interactor.requestDocumentDownload(ticketGuid, document);
                    }

                    @Override
                    public void onDenied(ArrayList<String> permissions) {

                    }
                })
                .withMessage(LanguageManager.getString(StringDecoder.decode(-372983384134252L)))
                .withPermission(StringDecoder.decode(-372906074722924L));
        // Nothing is asked for until request() is called on the fully built request.
        request.request();
    }

    /**
     * Shows the downloaded document that the interactor returns.
     */
    @Override
    public void onDocumentReady(DocumentTicket document) {
        view.showDocumentTicket(document);
    }
}
