/*
 * Collects a name, surname and password for a new user and reports success back to the screen that
 * launched this one. onCreate sets up the toolbar, creates a RegisterUserPresenter and restores
 * the user, code and company from the intent extras. It then calls bindUser, which calls showUser
 * and then showForm, but only when a user was restored. showForm builds a FormView from a fixed
 * field list and adds it under a fixed id, which getFormValidation uses to find it when the
 * presenter handles a submit. onRegistered sets RESULT_OK and finishes, which lets
 * RegisterActivity's handleResult close that screen too.
 */
package com.valtevel.woworker.ui.login.create_account.register_user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import images.ImageLoader;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.GenericFieldsResponse;

import app.form.FormView;

import java.util.ArrayList;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import databinding.ActivityRegisterUserBinding;

import userregistration.RegisterUserPresenterContract;
import userregistration.RegisterUserView;

public class RegisterUserActivity extends BaseActivity implements RegisterUserView {

    public static final String EXTRA_CODE = strings.StringDecoder.decode(-493929663189612L);
    public static final String EXTRA_COMPANY = strings.StringDecoder.decode(-493916778287724L);
    public static final String EXTRA_USER = strings.StringDecoder.decode(-493886713516652L);
    public static final String EXTRA_NAME = strings.StringDecoder.decode(-493839468876396L);
    public static final String EXTRA_SURNAME = strings.StringDecoder.decode(-493809404105324L);
    public static final String EXTRA_PASSWORD = strings.StringDecoder.decode(-493727799726700L);

    private RegisterUserPresenterContract presenter;
    private ActivityRegisterUserBinding binding;

    /**
     * Lists the fields in display order: title, name, surname, password and confirmation, with the
     * subtitle added last only when the user's password level is above zero. Name and surname
     * carry answers prefilled from the user. The presenter's getTitle, getSubtitle and
     * hasExtraFields all read its user, so this must run only after a user has been restored.
     */
    private GenericFieldsResponse buildFormFields() {
        ArrayList<GenericField> fields = new ArrayList<>();

        GenericField title = new GenericField(strings.StringDecoder.decode(-500049991586412L), strings.StringDecoder.decode(-500019926815340L), 999, 0, 1, strings.StringDecoder.decode(-500007041913452L), presenter.getTitle(), null);

        GenericField name = new GenericField(strings.StringDecoder.decode(-500011336880748L), strings.StringDecoder.decode(-499998451978860L), 0, 0, 1, strings.StringDecoder.decode(-500002746946156L), LanguageManager.getString(strings.StringDecoder.decode(-499989862044268L)), presenter.getNameAnswers());

        GenericField surname = new GenericField(strings.StringDecoder.decode(-499843833156204L), strings.StringDecoder.decode(-499813768385132L), 0, 0, 1, strings.StringDecoder.decode(-499800883483244L), LanguageManager.getString(strings.StringDecoder.decode(-499805178450540L)), presenter.getSurnameAnswers());

        GenericField password = new GenericField(strings.StringDecoder.decode(-494178771292780L), strings.StringDecoder.decode(-494131526652524L), 8, 0, 1, strings.StringDecoder.decode(-494135821619820L), LanguageManager.getString(strings.StringDecoder.decode(-494157296456300L)), null);

        GenericField passwordConfirm = new GenericField(strings.StringDecoder.decode(-494127231685228L), strings.StringDecoder.decode(-494079987044972L), 8, 0, 1, strings.StringDecoder.decode(-494084282012268L), LanguageManager.getString(strings.StringDecoder.decode(-494037037372012L)), null);

        GenericField subTitle = new GenericField(strings.StringDecoder.decode(-493968317895276L), strings.StringDecoder.decode(-493938253124204L), 999, 0, 1, strings.StringDecoder.decode(-493925368222316L), presenter.getSubtitle(), null);

        fields.add(title);
        fields.add(name);
        fields.add(surname);
        fields.add(password);
        fields.add(passwordConfirm);

        if (presenter.hasExtraFields()) {
            fields.add(subTitle);
        }

        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(fields);

        return response;
    }

    /**
     * Color.parseColor throws on an unparseable string. Setting the static primaryColor here, in
     * showUser, is what showForm later hands to the FormView.
     */
    private void applyColor(String color) {
        AppUtils.primaryColor = Color.parseColor(color);
        binding.registerButton.setColorButton(AppUtils.primaryColor);
    }

    @Override
    public void onRegistered() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showForm() {
        GenericFieldsResponse response = buildFormFields();

        FormView form = new FormView(RegisterUserActivity.this, response, null, null);
        // This id must match the lookup in getFormValidation.
        form.setId(85165654);
        form.setColorView(AppUtils.primaryColor);
        form.loadForm();
        // Inserts the form at index 1, after the container's first child, so at least one child
        // must already be in the container.
        binding.formContainer.addView(form, 1);
    }

    @Override
    public void showUser(String img, String color, String name, String lastName, String title) {
        ImageLoader.with(binding.logo).loadUrl(img, true, true);
        applyColor(color);
    }

    @Override
    public void showLoadingMessage(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setStatusBarColor(getResources().getColor(R.color.colorAccent));

        setupToolbar();
        presenter = new RegisterUserPresenter(this);
        // The extras may be null, and restoreState then leaves everything unset.
        if (getIntent() != null) {
            presenter.restoreState(getIntent().getExtras());
        }
        // With no user restored, bindUser does nothing and the form is never added.
        presenter.bindUser();
        binding.registerButton.setText(LanguageManager.getString(strings.StringDecoder.decode(-500161660736108L)));

        binding.registerButton.setClickListener(v -> RegisterUserActivity.this.onSubmitClicked(v));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDialog(String title, String msg) {
        // Skips the alert on a finishing or destroyed activity and hides the progress dialog
        // first, as in RegisterActivity.
        if (isFinishing() || isDestroyed()) return;

        hideProgressDialog();
        DialogUtils.showAlert(this, title, msg);
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setTitle(LanguageManager.getString(strings.StringDecoder.decode(-500131595965036L)));
            Drawable upDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upDrawable != null) {
                upDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upDrawable);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public GenericFormValidation getFormValidation() {
        // Relies on showForm having added the form; otherwise findViewById finds nothing to
        // validate.
        FormView form = binding.formContainer.findViewById(85165654);
        return form.buildValidation();
    }

    private void onSubmitClicked(View v) {
        presenter.onSubmit();
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onAuthorizationFailed() {
        super.onAuthorizationFailed();
    }

    @Override
    public void openPlayStore() {
        super.openPlayStore();
    }

}
