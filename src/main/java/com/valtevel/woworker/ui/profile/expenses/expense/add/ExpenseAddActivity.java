package com.valtevel.woworker.ui.profile.expenses.expense.add;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.expense.form.ExpenseFormPresenter;
import app.expense.form.ExpenseFormSource;
import app.expense.form.ExpenseFormView;
import app.form.FormView;
import app.model.GenericFieldsResponse;
import databinding.ActivityExpenseAddBinding;
import dialogs.DialogUtils;
import strings.StringDecoder;

import java.util.ArrayList;

/**
 * Screen for adding an expense, or editing the one passed in the extras. A save that the server
 * accepts ends the screen with an OK result, so the caller reloads.
 */
public class ExpenseAddActivity extends BaseActivity implements ExpenseFormView {

    private static final int FORM_ID = 85165655;

    // The fields' ids are those ExpenseFormPresenter reads their answers under (updateFromAnswers,
    // buildFormData; the country, which both read under different ids, takes the saved body's).
    private static final String COST_CENTER = StringDecoder.decode(-266137482711660L);
    private static final String CATEGORY = StringDecoder.decode(-267159684928108L);
    private static final String COUNTRY = StringDecoder.decode(-268160412308076L);
    private static final String DATE = StringDecoder.decode(-267189749699180L);
    private static final String IMAGES = StringDecoder.decode(-267988613616236L);
    private static final String DOCUMENTS = StringDecoder.decode(-268065923027564L);
    private static final String UNITS = StringDecoder.decode(-268280671392364L);
    private static final String AMOUNT = StringDecoder.decode(-268237721719404L);
    private static final String LOCATION = StringDecoder.decode(-268117462635116L);
    private static final String NOTES = StringDecoder.decode(-268108872700524L);

    private ExpenseFormSource presenter;
    private ActivityExpenseAddBinding binding;
    private FormView form;
    private ArrayList<String> documentNames = new ArrayList<>();
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityExpenseAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new ExpenseFormPresenter(this);

        setupToolbar();
        setupSaveButton();

        // restoreState runs before onStart, so the loaded cost centers are matched against the
        // edited expense. Without extras the form is a new expense.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        presenter.onStart();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            setStatusBarColor(getResources().getColor(R.color.profile_expenses_1));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_expenses_1)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupSaveButton() {
        binding.saveButton.setText(getString(R.string.expenses_save));
        binding.saveButton.setColorButton(getResources().getColor(R.color.profile_expenses_1));
        binding.saveButton.setClickListener(this::onSaveClicked);
    }

    private void onSaveClicked(View v) {
        if (form == null) {
            return;
        }
        saving = true;
        presenter.save();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void errorService(HappyException ex) {
        saving = false;
        handleException(ex);
    }

    /**
     * After a save request, the end of loading means the server accepted it (errors clear the
     * flag first), so the screen returns OK.
     */
    @Override
    public void finishLoading() {
        hideProgressDialog();
        if (saving) {
            saving = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showLoading() {
        showModalProgressDialog();
    }

    /**
     * Builds the form: cost centre, category and country pick among the presenter's options (type
     * 5, as the expense filter's LannoLioPresenter builds them), the date takes the presenter's
     * range (getFields), units and amount carry its labels, and the values of an edited expense or
     * of the last one fill the fields. A picked option reaches the presenter through
     * updateFromAnswers, which has the form refilled.
     */
    @Override
    public void showCostCenters() {
        ArrayList<GenericField> fields = new ArrayList<>();
        fields.add(field(COST_CENTER, getString(R.string.expenses_cost_center), 5, null, null));
        fields.add(field(CATEGORY, getString(R.string.expenses_category), 5, null, null));
        fields.add(field(COUNTRY, getString(R.string.expenses_country), 5, null, null));
        fields.add(field(DATE, getString(R.string.expenses_date), 7, presenter.getDateAnswers(), presenter.getFields()));
        fields.add(field(IMAGES, getString(R.string.expenses_images), 2, presenter.getImageAnswers(), null));
        fields.add(field(DOCUMENTS, getString(R.string.expenses_documents), 4, presenter.getDocumentAnswers(), null));
        fields.add(field(UNITS, presenter.getUnitName(), 10, presenter.getUnitsAnswers(), null));
        fields.add(field(AMOUNT, presenter.getAmountLabel(), 10, presenter.getAmountAnswers(), null));
        fields.add(field(LOCATION, getString(R.string.expenses_location), 0, presenter.getLocationAnswers(), null));
        fields.add(field(NOTES, getString(R.string.expenses_notes), 1, presenter.getObservationAnswers(), null));
        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(fields);
        form = new FormView(this, response, presenter.getUserData(), null);
        form.setId(FORM_ID);
        form.loadForm();
        form.setFormEvents(field -> presenter.updateFromAnswers());
        binding.formContainer.removeAllViews();
        binding.formContainer.addView(form);
        fillForm();
    }

    private static GenericField field(String id, String name, int type, ArrayList<GenericFieldAnswer> values,
                                      ArrayList<GenericField> options) {
        return new GenericField(id, name, type, 0, 1, "", "", values, options);
    }

    /**
     * The options follow the picked cost centre, and each picker shows the presenter's selection.
     */
    private void fillForm() {
        // A single cost centre, category or country is picked by its getter, so cost centres go
        // first.
        form.setFieldOptionsAndValues(COST_CENTER, presenter.getCostCenterFields(), presenter.getCostCenterAnswers());
        form.setFieldOptionsAndValues(CATEGORY, presenter.getCategoryFields(), presenter.getCategoryAnswers());
        ArrayList<GenericField> countries = presenter.getCountryFields();
        form.setFieldOptionsAndValues(COUNTRY, countries, presenter.getCountryAnswers(countries));
        binding.saveButton.setVisibility(presenter.canEdit(presenter.getStatus()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDocumentNames(ArrayList<String> names) {
        documentNames = names;
    }

    @Override
    public void showDocuments() {
        binding.documentsText.setText(TextUtils.join("\n", documentNames));
        binding.documentsText.setVisibility(documentNames.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public GenericFormValidation getFormValidation() {
        return form.buildValidation();
    }

    @Override
    public void onCostCenterChanged() {
        fillForm();
    }

    /**
     * Only the category picker follows a category; refilling the country would drop a country
     * picked before it, which the presenter doesn't hold.
     */
    @Override
    public void onCategoryChanged() {
        form.setFieldOptionsAndValues(CATEGORY, presenter.getCategoryFields(), presenter.getCategoryAnswers());
    }

    @Override
    public void onCountryChanged() {
        fillForm();
    }

    @Override
    public void showError(String title, String message) {
        saving = false;
        DialogUtils.showAlert(this, title, message, getString(R.string.expenses_ok), null);
    }
}
