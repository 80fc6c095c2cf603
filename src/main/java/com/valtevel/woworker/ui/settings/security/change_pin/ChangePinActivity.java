/*
 * Runs the change-PIN screen for a PinPresenter through three code inputs. onCreate restores
 * presenter state from the launch extras, sets the title and then calls initView. The presenter
 * reads the inputs through the getters and drives dialogs, loading and the resend button through
 * the PinView callbacks. To switch into code mode, the screen relaunches itself with a boolean
 * extra and finishes, and the new instance picks up that flag through restoreState.
 */
package com.valtevel.woworker.ui.settings.security.change_pin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.pin.PinInteractorListener;
import app.pin.PinPresenter;
import app.pin.PinView;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

import bindings.ChangePinBinding;

public class ChangePinActivity extends BaseActivity implements PinView {
    /**
     * Created in onCreate, and it receives the save, resend and dialog-confirm actions.
     */
    private PinInteractorListener presenter;
    private ChangePinBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new PinPresenter(this);
        // State is restored from the launch extras before initView, so a relaunch from
        // reopenInCodeMode starts in the state its flag sets.
        if(getIntent() != null) {
            // Intent.getExtras returns null when the launch carried no extras, so restoreState can
            // receive null on a plain first launch.
            presenter.restoreState(getIntent().getExtras());
        }
        showInitialMessage();
        presenter.initView();
    }

    public void showInitialMessage() {
        // The toolbar title is a localized string looked up with a decoded key.
        String message = LanguageManager.getString(StringDecoder.decode(-245817992434284L));
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColor(message, AppUtils.primaryColor);
    }

    @Override
    public void setupListeners() {
        // Text, color and click listener are all applied in the single call the presenter makes to
        // set up listeners.
        binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-245302596358764L)));
        binding.saveButton.setColorButton(AppUtils.primaryColor);
        binding.saveButton.setClickListener(this::onSaveClicked);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getFirstCode() {
        // When the field holds no Editable, a decoded default is returned, so toString is never
        // called on null.
        return binding.firstCodeInput.getText() != null
                ? binding.firstCodeInput.getText().toString()
                : StringDecoder.decode(-246135820014188L);
    }

    @Override
    public String getSecondCode() {
        return binding.secondCodeInput.getText() != null
                ? binding.secondCodeInput.getText().toString()
                : StringDecoder.decode(-246122935112300L);
    }

    @Override
    public String getThirdCode() {
        return binding.thirdCodeInput.getText() != null
                ? binding.thirdCodeInput.getText().toString()
                : StringDecoder.decode(-246127230079596L);
    }

    @Override
    public void showCodeInput() {
        // In code mode the first input is reused for the code, so only its hint and the
        // description text change, while the field itself stays the same.
        binding.firstCodeInput.setHint(LanguageManager.getString(StringDecoder.decode(-245199517143660L)));
        binding.codeDescriptionText.setText(LanguageManager.getString(StringDecoder.decode(-246243194196588L)));
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        // Text, color and listener are reapplied on every call, and only the visibility depends on
        // the flag. GONE removes the button from the layout instead of leaving a blank space.
        binding.resendButton.setText(LanguageManager.getString(StringDecoder.decode(-245263941653100L)));
        binding.resendButton.setTextColor(AppUtils.primaryColor);
        binding.resendButton.setOnClickListener(this::onToggleClicked);
        if (enabled) {
            binding.resendButton.setVisibility(View.VISIBLE);
        } else {
            binding.resendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void confirmSendCode() {
        // The one listener passed forwards to presenter.onDialogConfirmed, and which dialog button
        // triggers it is decided inside DialogUtils.
        DialogUtils.showChoiceDialog(this, StringDecoder.decode(-246019855897196L), LanguageManager.getString(StringDecoder.decode(-246024150864492L)), LanguageManager.getString(StringDecoder.decode(-245925366616684L)), LanguageManager.getString(StringDecoder.decode(-245895301845612L)), this::onCancelDialogClicked);
    }

    @Override
    public void showCodeSent() {
        // Pressing OK finishes the activity, so the screen closes once the code has been sent.
        DialogUtils.showConfirmDialog(this, StringDecoder.decode(-246148704916076L), LanguageManager.getString(StringDecoder.decode(-246152999883372L)), getString(android.R.string.ok), this::onDialogOkClicked);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void reopenInCodeMode() {
        // A fresh instance of this same activity is started with the flag set to true, and finish
        // removes the current one so only the code-mode screen remains.
        Intent intent = new Intent(getActivity(), ChangePinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(-245856647139948L), true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void tintInputsDefault() {
        // Clears the tint on all three inputs, for example before a new submit is checked.
        AppUtils.tintEditTextDefault(binding.firstCodeInput);
        AppUtils.tintEditTextDefault(binding.secondCodeInput);
        AppUtils.tintEditTextDefault(binding.thirdCodeInput);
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
    public void showLoadingMessage(String message) {
        // Shows a modal progress dialog with the message, and finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public Activity getActivity() {
        // The activity itself serves as the Activity the presenter and reopenInCodeMode use to
        // build intents.
        return this;
    }

    private void onDialogOkClicked(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onCancelDialogClicked(DialogInterface dialogInterface, int i) {
        // Despite the handler's name, it confirms the dialog through the presenter.
        presenter.onDialogConfirmed();
    }

    private void onSaveClicked(View view) {
        presenter.onSubmit();
    }

    private void onToggleClicked(View view) {
        // The resend button calls this handler, and it forwards to presenter.onResendClicked.
        presenter.onResendClicked();
    }
}
