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

import java.util.ArrayList;

/**
 * Screen for adding an expense, or editing the one passed in the extras. A save that the server
 * accepts ends the screen with an OK result, so the caller reloads.
 */
public class ExpenseAddActivity extends BaseActivity implements ExpenseFormView {

    private static final int FORM_ID = 85165655;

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
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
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
        hideLoading3();
        if (saving) {
            saving = false;
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        setLoadingMessage(message);
        showLoading2();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * Builds the form from the presenter's fields and fills in the options and answers it gives.
     */
    @Override
    public void showCostCenters() {
        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(presenter.getFields());
        form = new FormView(this, response, presenter.getUserData(), null);
        form.setId(FORM_ID);
        form.loadForm();
        binding.formContainer.removeAllViews();
        binding.formContainer.addView(form);
        fillForm();
    }

    private void fillForm() {
        ArrayList<GenericField> countries = presenter.getCountryFields();
        applyOptions(presenter.getCostCenterFields(), presenter.getCostCenterAnswers());
        applyOptions(presenter.getCategoryFields(), presenter.getCategoryAnswers());
        applyOptions(countries, presenter.getCountryAnswers(countries));
        applyValues(presenter.getDateAnswers());
        applyValues(presenter.getImageAnswers());
        applyValues(presenter.getDocumentAnswers());
        applyValues(presenter.getUnitsAnswers());
        applyValues(presenter.getAmountAnswers());
        applyValues(presenter.getConversionAnswers());
        applyValues(presenter.getTotalCurrencyAnswers());
        applyValues(presenter.getLocationAnswers());
        applyValues(presenter.getObservationAnswers());
        binding.saveButton.setVisibility(presenter.canEdit(presenter.getStatus()) ? View.VISIBLE : View.GONE);
    }

    private void applyOptions(ArrayList<GenericField> options, ArrayList<GenericFieldAnswer> answers) {
        if (!answers.isEmpty()) {
            form.setFieldOptionsAndValues(answers.get(0).getFieldId(), options, answers);
        }
    }

    private void applyValues(ArrayList<GenericFieldAnswer> answers) {
        if (!answers.isEmpty()) {
            form.setFieldValues(answers.get(0).getFieldId(), answers);
        }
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

    @Override
    public void onCategoryChanged() {
        fillForm();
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
