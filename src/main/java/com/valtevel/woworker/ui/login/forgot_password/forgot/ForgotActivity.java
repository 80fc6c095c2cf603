/*
 * Shows the first step of password recovery, a screen where the user enters an email and asks for
 * a reset. onCreate builds the view and a ForgotPresenter. That presenter reads optional
 * ClientSettings from the launching Intent and calls back showClientSettings to brand the screen.
 * A tap on the send button goes to the presenter, which validates the text and starts the request.
 * Loading, errors and success come back through the ReportView methods. On success the
 * verification-code screen opens, and an OK result from it closes this screen with OK too.
 */
package com.valtevel.woworker.ui.login.forgot_password.forgot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.ui.login.forgot_password.verification_code.VerificationCodeForgotActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.EditTextTint;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.databinding.ActivityForgotBinding;
import dialogs.DialogUtils;
import images.ImageLoader;
import app.model.ClientSettings;
import app.report.ReportPresenter;
import app.report.ReportView;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

public class ForgotActivity extends BaseActivity implements ReportView {

    private static final String TAG = StringDecoder.decode(-490420674908780L);

    private ActivityForgotBinding binding;
    /**
     * Created in onCreate before the send button gets its listener, so every click handler that
     * reads it finds it set.
     */
    private ReportPresenter presenter;

    /**
     * Null text is skipped without feedback; any non-null text, even empty, goes to the presenter,
     * which decides whether it is valid.
     */
    private void onSubmitClicked(View view) {
        Editable editable = binding.editTextEmail.getText();
        if (editable != null) {
            presenter.onSubmit(editable.toString());
        }
    }

    /**
     * Receives the verification screen's result. Only RESULT_OK is passed back up and closes this
     * screen, so backing out of the next step leaves the user here to try again.
     */
    private void handleResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showReportSent() {
        // Called by the presenter after a successful reset request; the email is read again from
        // the field at this point rather than taken from the value that was submitted.
        Intent intent = new Intent(getApplicationContext(), VerificationCodeForgotActivity.class);
        intent.putExtra(StringDecoder.decode(-490519459156588L), binding.editTextEmail.getText().toString());

        // The settings extra is added only when the presenter has settings, so a screen opened
        // without settings passes none on.
        if (presenter.getSettings() != null) {
            intent.putExtra(StringDecoder.decode(-490459329614444L), presenter.getSettings());
        }

        // handleResult runs when the launched verification screen finishes, with whatever result
        // it set.
        activityLauncher.launch(intent, this::handleResult);
    }

    /**
     * Builds a rounded background whose fill and 1dp stroke both derive from the client colour
     * with two different alpha parts. A tint failure is only logged, so the cursor tint below
     * still runs. The field and cursor tints use the static AppUtils.primaryColor, not
     * colorHexFromApp.
     */
    public void applyFieldStyle(EditTextCF editField, String colorHexFromApp) {
        GradientDrawable field = new GradientDrawable();
        field.setColor(AppUtils.parseColorWithAlphaHex(colorHexFromApp, StringDecoder.decode(-490682667913836L)));
        field.setCornerRadius(AppHelper.dpToPx(50));
        field.setStroke(AppHelper.dpToPx(1), AppUtils.parseColorWithAlphaHex(colorHexFromApp, StringDecoder.decode(-490626833338988L)));
        editField.setBackground(field);
        try {
            EditTextTint.applyColor(editField, AppUtils.primaryColor);
        } catch (EditTextTint.EditTextTintError editTextTintError) {
            Logger.log(StringDecoder.decode(-490656898110060L), StringDecoder.decode(-490583883666028L), editTextTintError);
        }
        AppUtils.tintEditTextCursor(editField, AppUtils.primaryColor);
    }

    @Override
    public void showToast(String message) {
        // Despite its name this shows a modal progress dialog with the message; the presenter's
        // startLoading routes here and finishLoading hides it again.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The accent colour is only the default; showClientSettings, reached from the presenter
        // constructor below, replaces it when settings exist.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setupToolbar();
        // The presenter must be created after setupToolbar, because its constructor calls
        // showClientSettings at once and that touches the binding and the toolbar colours.
        presenter = new ForgotPresenter(this, getIntent());

        // Screen texts come from LanguageManager by key rather than from Android string resources.
        binding.buttonSend.setText(LanguageManager.getString(StringDecoder.decode(-490759977325164L)));
        binding.buttonSend.setClickListener(this::onSubmitClicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and stays open.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDialog(String title, String message) {
        // Once the activity is closing, no window can be attached to it, so the message is
        // dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The progress dialog is hidden first so the message is not left behind a modal loading
        // dialog.
        hideProgressDialog();
        DialogUtils.showMessage(this, title, message);
    }

    @Override
    public void showClientSettings(ClientSettings settings) {
        // Null settings leave the default accent styling from onCreate in place.
        if (settings != null) {
            // Save custom color
            AppUtils.primaryColor = Color.parseColor(settings.getColor());
            // Tint back arrow
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            setStatusBarColor(AppUtils.primaryColor);

            // A null or empty logo URL falls back to the bundled image from getLogoResource;
            // otherwise the URL is loaded.
            if (TextUtils.isEmpty(settings.getLogo()))
                ImageLoader.forView(binding.imageLogo).loadResource(settings.getLogoResource());
            else
                ImageLoader.forView(binding.imageLogo).loadUrl(settings.getLogo(), true, true);
            binding.imageLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The layout's default message stays unless a non-empty step-1 custom text is present.
            if (settings.getCustomText() != null && !TextUtils.isEmpty(settings.getCustomText().getForgotStep1())) {
                binding.textMessage.setText(settings.getCustomText().getForgotStep1());
            }
            // Must follow the primaryColor assignment above, because applyFieldStyle tints the
            // cursor with AppUtils.primaryColor.
            applyFieldStyle(binding.editTextEmail, settings.getColor());
            binding.buttonSend.setColorButton(AppUtils.primaryColor);
        }
    }

    /**
     * Makes the toolbar the action bar with a translated title and an accent-tinted back arrow;
     * the home item it enables is handled in onOptionsItemSelected.
     */
    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-490695552815724L)));
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void errorService(HappyException exception) {
        // Reached on a failed call or a non-OK reply; the requester has already called
        // finishLoading by then, so the progress dialog is hidden.
        handleException(exception);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // The requester keeps this context, so it gets the application context rather than the
        // activity.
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
