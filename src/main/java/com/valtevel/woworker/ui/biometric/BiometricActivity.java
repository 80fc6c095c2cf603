/*
 * Gates entry behind a biometric prompt, with BiometricPresenterImpl driving the screen through
 * the BiometricView callbacks. The presenter calls setListeners, showMessage and
 * showBiometricPrompt, and outcomes come back through onLoginSuccess and onCancel. The static
 * biometricActive flag is raised in onCreate and lowered on prompt success, login success and
 * cancel, so other classes can see whether this screen is in progress.
 */
package com.valtevel.woworker.ui.biometric;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import biometric.BiometricPresenter;
import biometric.BiometricPresenterImpl;
import biometric.BiometricView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.AppUtils;

import databinding.ActivityBiometricBinding;

import app.login.LoginMode;

import app.model.UserSession;

import strings.StringDecoder;

import app.util.LanguageManager;

public class BiometricActivity extends BaseActivity implements BiometricView {

    private BiometricPresenter presenter;
    private ActivityBiometricBinding binding;

    /**
     * Static, so one value is shared by every instance and can be read without a reference to the
     * activity; it is set false only in the three places in this class that clear it.
     */
    public static boolean biometricActive = false;

    @Override
    public void showMessage(String title, String message) {
        binding.titleText.setText(title);
        binding.promptButton.setTextColor(AppUtils.primaryColor);

        binding.messageText.setText(message);
        binding.messageText.setTextColor(AppUtils.primaryColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBiometricBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        biometricActive = true;

        presenter = new BiometricPresenterImpl(this);
        presenter.start();
    }

    @Override
    public void setListeners() {
        binding.promptButton.setOnClickListener(this::onPromptClick);
        // Tapping the message text cancels through the presenter, while the button reopens the
        // prompt.
        binding.messageText.setOnClickListener(this::onCancelClick);
    }

    m1.e_2 dialog;

    @Override
    public void showBiometricPrompt() {
        // The second text joins the app name, a decoded string and a localized string.
        dialog = new m1.e_2.b_2(this).j(getString(R.string.app_name))
                .i(getString(R.string.app_name) + StringDecoder.decode(-398392410657388L)
                        + LanguageManager.getString(StringDecoder.decode(-398349460984428L))).g(LanguageManager.getString(StringDecoder.decode(-398306511311468L)))
                .h(LanguageManager.getString(StringDecoder.decode(-398207727063660L)))
                .f();
        dialog.i(new m1.a_2() {
            @Override
            public void c() {
                // The flag is cleared before finish, so it is already false when the caller
                // receives RESULT_BIOMETRIC_OK.
                BiometricActivity.biometricActive = false;
                setResult(BiometricPresenterImpl.RESULT_BIOMETRIC_OK);
                finish();
            }

            @Override
            public void h() {
                // This branch keeps the activity open; it only calls j() on the dialog.
                dialog.j();
            }
        });
    }

    @Override
    public void onLoginSuccess(UserSession userSession, LoginMode loginMode) {
        biometricActive = false;
        presenter.completeLogin();
    }

    private void onPromptClick(View view) { showBiometricPrompt(); }

    private void onCancelClick(View view) {
        presenter.cancel();
    }

    @Override
    public Activity getActivity(){ return this; }

    @Override
    public void onCancel() {
        biometricActive = false;
    }

}
