/*
 * Runs the change-password screen as the passive side of a presenter pair. onCreate inflates the
 * layout, hands this activity to a new PasswordPresenter, sets the toolbar title and then calls
 * presenter.initView. The presenter pulls the three typed passwords through the getters and pushes
 * results back through the other overridden methods. The save button forwards to
 * presenter.onSubmit, and the success dialog from finishScreen closes the screen when its OK
 * button is pressed.
 */
package com.valtevel.woworker.ui.settings.security.change_password;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.password.ChangePasswordView;
import app.password.PasswordPresenter;
import app.password.PasswordView;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

import bindings.ChangePasswordBinding;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordView {
    /**
     * Created in onCreate, and every user action on the screen is forwarded to it, so no click
     * handler may run before onCreate completes.
     */
    private PasswordView presenter;
    /**
     * Set first in onCreate, and every widget in this class is reached through it, so no other
     * method may run before the layout is inflated.
     */
    private ChangePasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is built before showInitialMessage, and initView runs last, so the toolbar
        // is already installed when the presenter starts driving the view.
        presenter = new PasswordPresenter(this);
        showInitialMessage();
        presenter.initView();
    }

    public void showInitialMessage() {
        // The title comes from LanguageManager, looked up with a decoded key, so it follows the
        // current language setting.
        String message = LanguageManager.getString(StringDecoder.decode(-245139387601516L));
        // The toolbar is made the action bar before its title and color are applied.
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColor(message, AppUtils.primaryColor);
    }

    @Override
    public void setupListeners() {
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setClickListener(this::onSaveClicked);
        binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-244263214273132L)));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCurrentPassword() {
        // When the field holds no Editable, a decoded default is returned, so toString is never
        // called on null.
        return binding.currentPasswordInput.getText() != null
                ? binding.currentPasswordInput.getText().toString()
                : StringDecoder.decode(-244155840090732L);
    }

    @Override
    public String getNewPassword() {
        return binding.newPasswordInput.getText() != null
                ? binding.newPasswordInput.getText().toString()
                : StringDecoder.decode(-244160135058028L);
    }

    @Override
    public String getRepeatPassword() {
        return binding.repeatPasswordInput.getText() != null
                ? binding.repeatPasswordInput.getText().toString()
                : StringDecoder.decode(-244147250156140L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's back arrow, closes the screen, and super is still
        // called for its return value.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPasswordLevel(int level) {
        // A level of zero or below changes nothing, so a level already shown stays visible. A
        // level of 3 appends "3" to the decoded key before the lookup, so each level has its own
        // localized text.
        if (level > 0) {
            binding.passwordLevelText.setText(LanguageManager.getString(StringDecoder.decode(-244224559567468L) + level));
            binding.passwordLevelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void finishScreen() {
        // The dialog's OK button is wired to onDialogOkClicked, which finishes the activity once
        // the password change is acknowledged.
        DialogUtils.showConfirmDialog(this, StringDecoder.decode(-244151545123436L), LanguageManager.getString(StringDecoder.decode(-244104300483180L)), getString(android.R.string.ok), this::onDialogOkClicked);
    }

    @Override
    public void tintInputsDefault() {
        // All three inputs are reset together, clearing any error tint from an earlier failed
        // submit.
        AppUtils.tintEditTextDefault(binding.currentPasswordInput);
        AppUtils.tintEditTextDefault(binding.newPasswordInput);
        AppUtils.tintEditTextDefault(binding.repeatPasswordInput);
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showMessageDialog(this, title, message);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        // This shows a modal progress dialog with the given text rather than a toast, and
        // finishLoading hides it again.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    private void onDialogOkClicked(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onSaveClicked(View view) {
        presenter.onSubmit();
    }
}
