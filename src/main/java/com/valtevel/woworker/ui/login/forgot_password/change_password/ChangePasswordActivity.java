/*
 * Runs the screen where the user sets a new password after recovery. onCreate builds the binding
 * and toolbar, then the presenter. The presenter reads the intent extras and may call showLogo and
 * showPasswordHint before its constructor returns. Submitting passes both password fields to the
 * presenter. A successful change arrives as onRetry, which returns RESULT_OK and closes. The
 * progress dialog is shown through showToast and hidden by finishLoading or showDialog.
 */
package com.valtevel.woworker.ui.login.forgot_password.change_password;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import app.databinding.ChangePasswordBinding;

import app.views.ContentView;
import app.views.LoadableView;

import images.ImageLoader;

import strings.StringDecoder;

public class ChangePasswordActivity extends BaseActivity implements ContentView {

    private ChangePasswordBinding binding;
    private LoadableView presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setupToolbar();
        // Must follow the binding setup, because the constructor may call showLogo and
        // showPasswordHint right away.
        presenter = new ChangePasswordPresenter(this, getIntent());
        binding.submitButton.setText(LanguageManager.getString(StringDecoder.decode(-491120754578028L)));
        binding.submitButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword(v);
            }
        });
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
    public void showLogo(String logoUrl) {
        // The URL comes from the user info read by the presenter; this method is only called when
        // that info exists.
        ImageLoader.with(binding.logoImage).loadUrl(logoUrl, true, true);
    }

    @Override
    public void showPasswordHint(int passwordLevel) {
        // A zero or negative level keeps the hint hidden.
        if (passwordLevel > 0) {
            // The level is appended to the lookup key, so each value reads its own translated
            // text.
            binding.passwordHintText.setText(LanguageManager.getString(StringDecoder.decode(-490996200526444L) + passwordLevel));
            binding.passwordHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialog(String title, String description) {
        // Skips the dialog once the activity is finishing or destroyed. Otherwise the progress
        // dialog is hidden first, so the validation or error message is visible.
        if (!isFinishing() && !isDestroyed()) {
            hideProgressDialog();
            DialogUtils.showInfoDialog(this, title, description);
        }
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is read from a language key; the back icon is tinted with the accent color
            // before it becomes the up indicator.
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-491060625035884L)));
            Drawable backIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backIcon != null) {
                backIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backIcon);
            }

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Shows the message in a modal progress dialog rather than a toast; the presenter calls this
     * when the request starts.
     */
    @Override
    public void showToast(final String toast) {
        setLoadingMessage(toast);
        showModalProgressDialog();
    }

    private void submitNewPassword(View view) {
        // Both fields are passed raw; emptiness, the strength pattern and matching are all checked
        // by the presenter.
        final String newPass = binding.newPasswordInput.getText().toString();
        final String confirmPassword = binding.confirmPasswordInput.getText().toString();
        presenter.submitPasswords(newPass, confirmPassword);
    }

    @Override
    public void errorService(final HappyException e) {
        this.handleException(e);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void onRetry() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the request keeps for reading the version code
        // and the stored setting.
        return this.getApplicationContext();
    }

}
