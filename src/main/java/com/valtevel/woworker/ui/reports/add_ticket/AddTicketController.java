/*
 * Built once per ticket screen, the controller creates and attaches an AddTicketPresenter and
 * reads the type, subject, category id and ticket guid from the intent. It then either applies the
 * given type or has the types loaded. applyType asks for the type's detail, and a form arriving in
 * showDetail or showItemList becomes the FormView that later callbacks fill and onSubmit
 * validates. The fields below are that shared state, set by the intent and by presenter callbacks.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import android.content.Intent;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.form.FormListener;
import app.form.FormView;
import app.model.ActionResult;
import app.model.GenericFieldsResponse;
import app.model.TicketResponse;
import app.model.TicketTypesHolder;
import app.model.UserSession;

/**
 * Holds the state of the ticket screen: the ticket type, its form, the chosen addressee, and turns
 * the form's submit into the request of the presenter. It is also the form's listener.
 */
class AddTicketController implements AddTicketView, FormListener {

    private final AddTicketActivityView view;
    private final DocumentsFolderProvider presenter;
    private final UserSession userData;

    private TypeTicket selectedType;
    /**
     * -1 means no type has been chosen, and while it holds, onSubmit asks for confirmation instead
     * of sending. Besides applyType, only setSelectedType changes it.
     */
    private int selectedTypeId = -1;
    /**
     * Stays -1 when the intent has no category id or its text does not parse. It then also serves
     * as the level id of a submit made without a type.
     */
    private int categoryId = -1;
    private String ticketGuid;
    private String subject;

    private UserInfo selectedUser;
    private Ticket ticket;
    private FormView formView;

    public AddTicketController(AddTicketActivityView view, Intent intent) {
        this.view = view;
        AddTicketPresenter ticketPresenter = new AddTicketPresenter(view.getContext());
        ticketPresenter.attachView(this);
        this.presenter = ticketPresenter;
        this.userData = presenter.getUserData();

        readIntent(intent);

        // The accent colour comes from the intent, falling back to the incidences colour.
        view.setAccentColor(intent.getIntExtra(strings.StringDecoder.decode(-389647857242732L), view.getContext().getResources().getColor(R.color.profile_incidences_1)));
        // Loading stays shown until a form arrives in showDetail or showResult finds no matching
        // type.
        view.showLoading(true);
        if (selectedType != null) {
            applyType(selectedType);
        } else {
            // Without a type the categories are loaded and the one of the intent is picked from them.
            presenter.onAction(1);
        }
    }

    private void readIntent(Intent intent) {
        selectedType = (TypeTicket) intent.getSerializableExtra(TypeTicket.KEY);
        subject = intent.getStringExtra(strings.StringDecoder.decode(-299264565465708L));
        // Its openers (a process step's form through TicketIntentFactory, the ticket detail) give
        // the category id as text.
        categoryId = AppUtils.parseIntOrDefault(intent.getStringExtra(strings.StringDecoder.decode(-455803238503020L)), -1);
        ticketGuid = intent.getStringExtra(strings.StringDecoder.decode(-450211191083628L));
    }

    private void applyType(TypeTicket type) {
        selectedType = type;
        selectedTypeId = type.getTicketCategoryTypeId();
        view.setButtonText(type.getName());
        view.hideTypeButtons();
        view.showInstructions(type);
        presenter.loadDetail(type.getIdTicketCategory());
    }

    private String getText(int resId) {
        return view.getContext().getString(resId);
    }

    @Override
    public FormListener getSubmitter() {
        return this;
    }

    /**
     * A subject from the intent wins. An empty or missing one falls back to the chosen type's
     * name, and stays null or empty when no type is set either.
     */
    @Override
    public String getSubject() {
        if (TextUtils.isEmpty(subject) && selectedType != null) {
            return selectedType.getName();
        }
        return subject;
    }

    @Override
    public void showMessage(String message) {
        view.showDialog(getText(R.string.tickets_title), message);
    }

    @Override
    public void errorService(HappyException he) {
        view.errorService(he);
    }

    @Override
    public boolean shouldShowBackArrow() {
        return true;
    }

    @Override
    public int getSelectedTypeId() {
        return selectedTypeId;
    }

    @Override
    public void setSelectedType(int id) {
        selectedTypeId = id;
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    /**
     * Expects showDetail to have built formView, since it is used unchecked. Field ids keep the
     * order of first appearance: answers for fields A, B, A give A two values in their original
     * order and B one.
     */
    @Override
    public void showAnswers(ArrayList<GenericFieldAnswer> answers, int level) {
        // The answers of one level come back grouped by field; each field gets its own.
        ArrayList<String> fieldIds = new ArrayList<>();
        for (GenericFieldAnswer answer : answers) {
            if (!fieldIds.contains(answer.getFieldId())) {
                fieldIds.add(answer.getFieldId());
            }
        }
        for (String fieldId : fieldIds) {
            ArrayList<GenericFieldAnswer> values = new ArrayList<>();
            for (GenericFieldAnswer answer : answers) {
                if (fieldId.equals(answer.getFieldId())) {
                    values.add(answer);
                }
            }
            formView.setFieldValues(fieldId, values);
        }
    }

    /**
     * The picked user becomes the addressee of a new ticket in onSubmit and replaces the type name
     * on the button.
     */
    @Override
    public void selectUser(UserInfo user) {
        selectedUser = user;
        view.setButtonText(user.getTitle());
    }

    /**
     * The loaded ticket types are searched for the category id of the intent. When none matches,
     * loading stops and the server message is shown.
     */
    @Override
    public void showResult(TicketTypesHolder response) {
        TypeTicket type = response.getTicketType(categoryId);
        if (type != null) {
            applyType(type);
        } else {
            view.showLoading(false);
            showMessage(response.getMsg());
        }
    }

    @Override
    public void showStatus(ApiResponse response) {
        if (response.isStatusOk()) {
            view.onFinishOk();
        } else {
            showMessage(response.getMsg());
        }
    }

    @Override
    public void showItemList(GenericFieldsResponse response) {
        showDetail(response);
    }

    @Override
    public TypeTicket getSelectedType() {
        return selectedType;
    }

    @Override
    public void startLoading(String message, boolean cancellable) {
        view.showToast(message);
    }

    /**
     * Same outcome as showStatus: an OK status ends the screen through onFinishOk, anything else
     * shows the server message.
     */
    @Override
    public void showSubmitResult(ActionResult response) {
        if (response.isStatusOk()) {
            view.onFinishOk();
        } else {
            showMessage(response.getMsg());
        }
    }

    /**
     * Every call builds a new FormView with this controller as its FormListener and hands it to
     * the view. Sending is enabled only once a form exists.
     */
    @Override
    public void showDetail(GenericFieldsResponse response) {
        formView = new FormView(view.getActivity(), response, userData, this);
        formView.setColorView(AppUtils.primaryColor);
        formView.loadForm();
        view.addCustomView(formView);
        view.showLoading(false);
        view.setSendEnabled(true);
    }

    @Override
    public void refreshAttachments() {
        if (ticket != null) {
            presenter.loadItem(ticket.getIdTicket());
        }
    }

    /**
     * The saved ticket is kept. Its id is what refreshAttachments reloads and what a paged submit
     * sends as the item id.
     */
    @Override
    public void showItem(TicketResponse response) {
        ticket = response.getResponse();
        view.onSaveSuccess();
    }

    /**
     * Documents are only reconciled when both the ticket and the form exist, since showDocuments
     * writes into the form.
     */
    @Override
    public void showItemDetail(TicketResponse response) {
        ticket = response.getResponse();
        if (ticket != null && formView != null) {
            showDocuments(ticket);
        }
    }

    @Override
    public void handleBack() {
        if (formView != null) {
            formView.closeForm();
        }
    }

    @Override
    public void onFormChanged() {
        //Nothing to do
    }

    @Override
    public void onFieldCountChanged(int fieldCount) {
        //Nothing to do
    }

    /**
     * The names from both document lists, each the last segment of its URL, go to the form
     * together in one removeDocuments call.
     */
    @Override
    public void showDocuments(Ticket ticket) {
        ArrayList<String> documentNames = new ArrayList<>();
        for (DocumentTicket document : ticket.getDocuments()) {
            documentNames.add(AppUtils.getLastSegment(document.getUrl()));
        }
        for (DocumentTicket document : ticket.getDocumentsInfo()) {
            documentNames.add(AppUtils.getLastSegment(document.getUrl()));
        }
        formView.removeDocuments(documentNames);
    }

    /**
     * Checks run in order: validation errors, then a missing type, then pending uploads. While
     * uploads are pending nothing is sent and no message is shown here.
     */
    @Override
    public void onSubmit() {
        if (formView == null) {
            return;
        }
        GenericFormValidation validation = formView.buildValidation();
        if (!TextUtils.isEmpty(validation.getErrors())) {
            showMessage(validation.getErrors());
        } else if (selectedTypeId == -1) {
            // Without a type the user confirms first; the dialog sets type 0 and submits again.
            view.showConfirmDialog(getText(R.string.tickets_confirm_send));
        } else if (formView.checkNoUploadsPending()) {
            ArrayList<GenericFieldAnswer> answers = validation.getGenericFieldAnswers();
            // A chosen type supplies the level; otherwise the intent's category id, possibly -1,
            // is used.
            int levelId = selectedType != null ? selectedType.getIdTicketCategory() : categoryId;
            // With a guid from the intent, the ticket's existing id is sent, or 0 before any
            // ticket has been loaded.
            if (!TextUtils.isEmpty(ticketGuid)) {
                // A ticket that already exists (a process step) gets its data as one more page.
                presenter.submitPaged(selectedTypeId, ticketGuid, levelId, ticket != null ? ticket.getIdTicket() : 0,
                        answers);
            } else {
                // Without a picked user the addressee id is null.
                String addresseeId = selectedUser != null ? String.valueOf(selectedUser.getUserInfoId()) : null;
                presenter.submitForm(addresseeId, null, true, levelId, answers);
            }
        }
    }

    @Override
    public void onDocumentSelected(String documentName) {
        view.openWebview(documentName);
    }
}
