/*
 * Shows the first registration step, an email field with a continue button, and sends the user to
 * whichever screen the presenter picks next. onCreate inflates the binding and then builds a
 * RegisterPresenter. The presenter's constructor calls back into applyClientSettings, which styles
 * the screen with the company's color and logo. A tap on continue passes the typed email to the
 * presenter, whose replies come back through the ProfileView methods: open the verification
 * screen, open the user-details screen, or start a router-built intent. Every next screen is
 * launched through activityLauncher, and handleResult closes this screen once that screen reports
 * success, so the result travels back up the chain.
 */
package com.valtevel.woworker.ui.login.create_account.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;

import images.ImageLoader;
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.ui.login.create_account.register_user.RegisterUserActivity;
import com.valtevel.woworker.ui.login.create_account.verification.VerificationCodeActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.EditTextTint;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

import dialogs.DialogUtils;

import databinding.ActivityRegisterBinding;

import registration.ProfilePresenter;
import profile.view.ProfileView;

public class RegisterActivity extends BaseActivity implements ProfileView {
    /**
     * Assigned in onCreate before anything else touches a view, and every view access in this
     * class goes through it.
     */
    private ActivityRegisterBinding binding;
    /**
     * Holds the company read from the launching intent; getCompany is read again when the extras
     * for the next screen are built.
     */
    private ProfilePresenter presenter;

    private static final String TAG = strings.StringDecoder.decode(-500724301451884L);

    // Closes this screen when the launched one ends with RESULT_OK or 99
    private void handleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == 99) {
            setResult(result.getResultCode());
            finish();
        }
    }

    /**
     * Gives the field a pill-shaped background with a 50 dp corner radius and a 1 dp outline. The
     * fill and the outline both come from the given color string, each with its own alpha passed
     * to parseColorWithAlphaHex. The field's own tint and cursor use AppUtils.primaryColor rather
     * than the color argument, so primaryColor must already be set.
     */
    public void tintField(final EditTextCF editTextCF, String color) {

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(AppUtils.parseColorWithAlphaHex(color, strings.StringDecoder.decode(-497795133756012L)));
        int radius = AppHelper.dpToPx(50);
        shape.setCornerRadius(radius);

        int width = AppHelper.dpToPx(1);
        shape.setStroke(width, AppUtils.parseColorWithAlphaHex(color, strings.StringDecoder.decode(-497739299181164L)));

        editTextCF.setBackground(shape);

        // A failed tint is only logged, so the cursor tint below still runs.
        try {
            EditTextTint.applyColor(editTextCF, AppUtils.primaryColor);
        } catch (EditTextTint.EditTextTintError e) {
            Logger.error(strings.StringDecoder.decode(-497769363952236L), strings.StringDecoder.decode(-497687759573612L), e);
        }

        AppUtils.tintEditTextCursor(editTextCF,AppUtils.primaryColor);

    }

    @Override
    public void openRegisterUser(OrganizationInfo profile) {
        // Forwards the typed email, the profile returned by the server and the company to the
        // user-details screen, which reads them back in its presenter's restoreState.
        Intent i = new Intent(getApplicationContext(), RegisterUserActivity.class);
        i.putExtra(strings.StringDecoder.decode(-497537435718252L), binding.emailInput.getText().toString());
        i.putExtra(strings.StringDecoder.decode(-500810200797804L), profile);
        i.putExtra(strings.StringDecoder.decode(-500745776288364L), presenter.getCompany());
        activityLauncher.launch(i, result -> handleResult(result));
    }

    @Override
    public void openVerificationCode() {
        Intent i = new Intent(getApplicationContext(), VerificationCodeActivity.class);
        i.putExtra(strings.StringDecoder.decode(-497619040096876L), binding.emailInput.getText().toString());
        // The company extra is added only when present, whereas openRegisterUser always puts it.
        if (presenter.getCompany() != null) {
            i.putExtra(strings.StringDecoder.decode(-497593270293100L), presenter.getCompany());
        }
        activityLauncher.launch(i, result -> handleResult(result));
    }

    /**
     * Despite the name, shows a modal progress dialog with the message; finishLoading or
     * showDialog later hide it.
     */
    @Override
    public void showToast(String msg) {
        setLoadingMessage(msg);
        showModalProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();

        setStatusBarColor(getResources().getColor(R.color.colorAccent));

        // The presenter constructor calls applyClientSettings right away. The binding must
        // therefore be inflated before this line.
        presenter = new RegisterPresenter(this, getIntent());

        // The email is read only on tap, and the presenter checks it for emptiness.
        binding.continueButton.setClickListener(v -> RegisterActivity.this.onContinueClicked(v));
        binding.continueButton.setText(LanguageManager.getString(strings.StringDecoder.decode(-497820903559788L)));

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
        // Skips the alert when the activity is finishing or destroyed, since a dialog cannot be
        // attached to a window that is going away.
        if (isFinishing() || isDestroyed()) return;

        // The progress dialog is hidden first so the alert is not left under the loading overlay.
        hideProgressDialog();
        DialogUtils.showAlert(this, title, msg);
    }

    @Override
    public void applyClientSettings(ClientSettings clientSettings) {
        // Null settings, which means the intent carried no company, leave the default accent
        // styling from onCreate and setupToolbar.
        if (clientSettings != null){

            // Color.parseColor throws IllegalArgumentException unless the string is a color it
            // accepts, such as #RRGGBB. The result goes into the shared static primaryColor, which
            // tintField and the button below read.
            AppUtils.primaryColor = Color.parseColor(clientSettings.getColor());
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (drawable != null){
                drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            setStatusBarColor(AppUtils.primaryColor);

            // An empty logo URL falls back to the bundled resource the settings name.
            if (TextUtils.isEmpty(clientSettings.getLogo())) {
                ImageLoader.with(binding.logo).loadResource(clientSettings.getLogoResource());
                binding.logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            } else {
                ImageLoader.with(binding.logo).loadUrl(clientSettings.getLogo(), true, true);
                binding.logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            }

            // Replaces the layout's text only when the settings carry a non-empty text for this
            // step.
            if (clientSettings.getCustomText() != null && !TextUtils.isEmpty(clientSettings.getCustomText().getRegisterStep1()))
                binding.customText.setText(clientSettings.getCustomText().getRegisterStep1());

            // Runs after primaryColor is assigned above, because tintField reads it.
            tintField(binding.emailInput, clientSettings.getColor());

            binding.continueButton.setColorButton(AppUtils.primaryColor);

        }
    }

    /**
     * Sets up a toolbar with a localized title and an accent-tinted up arrow; a tap on that arrow
     * is handled in onOptionsItemSelected, which finishes the screen.
     */
    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setTitle(LanguageManager.getString(strings.StringDecoder.decode(-497825198527084L)));
            Drawable upDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upDrawable != null) {
                upDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upDrawable);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void onContinueClicked(View v) {
        presenter.onContinue(binding.emailInput.getText().toString());
    }

    @Override
    public void startScreen(Intent i) {
        if (i != null) {
            activityLauncher.launch(i, result -> handleResult(result));
        }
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
    public Activity getActivity() {
        return RegisterActivity.this;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public String getEmail() {
        return binding.emailInput.getText().toString();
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
