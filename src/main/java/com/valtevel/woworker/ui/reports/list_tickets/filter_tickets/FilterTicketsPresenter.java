/*
 * Drives the filter form. The constructor registers itself with the loader before asking for
 * fields, so the reply reaches showFields, which gives each field its earlier answers and builds
 * the FormView for the screen. On submit it validates the form, shows any errors in a dialog, and
 * returns the answers only once no uploads remain pending. It also acts as the form's listener, so
 * the activity's apply button reaches onSubmit through getFormListener.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import android.content.Intent;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.form.FormListener;
import app.form.FormView;
import app.model.GenericFieldsResponse;
import app.model.UserSession;
import app.util.LanguageManager;

import strings.StringDecoder;

import java.util.ArrayList;

public class FilterTicketsPresenter implements FilterTicketsListener, FormListener {

    private final FilterTicketsView view;
    private final DocumentsFolderProvider loader;
    private final UserSession userData;

    private FormView formView;
    private int color;

    /**
     * Read from the intent; -1 means none was passed, and then no fields are requested.
     */
    private int ticketTypeId;

    private ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

    public FilterTicketsPresenter(FilterTicketsView view, Intent data) {
        this.view = view;
        this.loader = new FilterTicketsLoader(view.getActivity());

        this.loader.setListener(this);

        // Taken once here and passed to the FormView built in showFields.
        userData = this.loader.getUserData();
        readIntent(data);

        view.setColor(color);

        if (ticketTypeId != -1) {
            this.loader.loadFields(ticketTypeId);
        }
    }

    private void fillAnswers(GenericFieldsResponse response) {
        // Groups the earlier answers by field id and keeps their order; e.g. answers for fields a,
        // b, a give field a two values and field b one, and a field with no match gets an empty
        // list.
        for (GenericField field : response.getFields()) {
            ArrayList<GenericFieldAnswer> fieldValues = new ArrayList<>();

            // answers comes from the intent extra, or is empty when none was passed.
            for (GenericFieldAnswer answer : answers) {
                if (field.getId().equals(answer.getFieldId())) {
                    fieldValues.add(answer);
                }
            }

            field.setValues(fieldValues);
        }
    }

    private void readIntent(Intent data) {
        // Defaults to the profile incidence colour when the caller passes none.
        color = data.getIntExtra(StringDecoder.decode(-392040154026604L), view.getContext().getResources().getColor(R.color.profile_incidences_1));

        ticketTypeId = data.getIntExtra(StringDecoder.decode(-391980024484460L), -1);

        // Replaces the empty default list with the extra, keeping an empty list when it is absent.
        this.answers = (ArrayList<GenericFieldAnswer>) data.getSerializableExtra(StringDecoder.decode(-392001499320940L));
        if (this.answers == null) {
            this.answers = new ArrayList<>();
        }
    }

    @Override
    public void onFormChanged() {
        //No hacer nada
    }

    @Override
    public void onFieldCountChanged(int fieldCount) {
        //No hacer nada
    }

    @Override
    public void showDocuments(Ticket ticket) {
        ArrayList<String> documentNames = new ArrayList<>();

        // Names are the last URL segment of each entry in both document lists, and the form
        // removes documents with those names.
        for (DocumentTicket document : ticket.getDocuments()) {
            String name = AppUtils.getLastSegment(document.getUrl());
            documentNames.add(name);
        }

        for (DocumentTicket document : ticket.getDocumentsInfo()) {
            String name = AppUtils.getLastSegment(document.getUrl());
            documentNames.add(name);
        }

        formView.removeDocuments(documentNames);
    }

    @Override
    public void onSubmit() {
        GenericFormValidation validation = formView.buildValidation();

        // A non-empty error text stops submission and lists the problems in a dialog.
        if (!TextUtils.isEmpty(validation.getErrors())) {
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-395201249956460L)), validation.getErrors());
        } else {
            // While uploads are still pending, no answers are returned yet.
            if (formView.checkNoUploadsPending()) {
                view.finishWithResults(validation.getGenericFieldAnswers());
            }
        }
    }

    @Override
    public void onDocumentSelected(String documentName) {
        //No hacer nada
    }

    @Override
    public void showFields(GenericFieldsResponse fields) {
        // Answers are attached before the FormView is built, so the form is created with them.
        fillAnswers(fields);

        formView = new FormView(view.getActivity(), fields, userData, this);
        formView.setColorView(color);
        formView.loadForm();
        view.addFormView(formView);
    }

    @Override
    public FormListener getFormListener() {
        return this;
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean showMessage) {
        view.showToast(message);
    }
}
