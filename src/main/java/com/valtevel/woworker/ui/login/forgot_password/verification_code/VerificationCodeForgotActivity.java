/*
 * Shows the second step of password recovery, where the user types the code received for their
 * email. onCreate builds the view and a VerificationCodePresenter. That presenter reads the email
 * and optional ClientSettings from the launching Intent and calls onItemLoaded to brand the
 * screen. The send button passes the code to the presenter, and loading, errors and the verified
 * result come back through the ProfileCallback methods. A verified code opens the change-password
 * screen, and its OK result closes this screen with OK, which lets the email screen close in turn.
 */
package com.valtevel.woworker.ui.login.forgot_password.verification_code;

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
import com.valtevel.woworker.ui.login.forgot_password.change_password.ChangePasswordActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.EditTextTint;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.databinding.ActivityVerificationCodeForgotBinding;
import dialogs.DialogUtils;
import images.ImageLoader;
import app.model.ClientConfig;
import app.model.ClientSettings;
import app.profile.callbacks.ProfileCallback;
import app.profile.callbacks.ProfilePresenter;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

public class VerificationCodeForgotActivity extends BaseActivity implements ProfileCallback {

    private static final String TAG = StringDecoder.decode(-492366295093868L);

    private ActivityVerificationCodeForgotBinding binding;
    private ProfilePresenter presenter;

    /**
     * Null text is skipped; any non-null text, even empty, goes to the presenter for validation.
     */
    private void onSubmitClicked(View view) {
        Editable editable = binding.editTextCode.getText();
        if (editable != null) {
            presenter.onSubmit(editable.toString());
        }
    }

    /**
     * Only RESULT_OK from the change-password screen closes this one and passes OK back up; any
     * other result keeps the user here.
     */
    private void handleResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Rounded background whose fill and 1dp stroke derive from the client colour with two
     * different alpha parts. A tint failure is only logged, so the cursor tint still runs. The
     * tints use the static AppUtils.primaryColor.
     */
    public void applyFieldStyle(EditTextCF editField, String colorHexFromApp) {
        GradientDrawable field = new GradientDrawable();
        field.setColor(AppUtils.parseColorWithAlphaHex(colorHexFromApp, StringDecoder.decode(-491627560718956L)));
        field.setCornerRadius(AppHelper.dpToPx(50));
        field.setStroke(AppHelper.dpToPx(1), AppUtils.parseColorWithAlphaHex(colorHexFromApp, StringDecoder.decode(-491640445620844L)));
        editField.setBackground(field);
        try {
            EditTextTint.applyColor(editField, AppUtils.primaryColor);
        } catch (EditTextTint.EditTextTintError editTextTintError) {
            Logger.log(StringDecoder.decode(-491601790915180L), StringDecoder.decode(-492559568622188L), editTextTintError);
        }
        AppUtils.tintEditTextCursor(editField, AppUtils.primaryColor);
    }

    @Override
    public void showToast(String message) {
        // Shows a modal progress dialog with the message; the presenter's startLoading routes here
        // and finishLoading hides it.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVerificationCodeForgotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Default colour, replaced in onItemLoaded when the Intent carries settings.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setupToolbar();
        // Built after setupToolbar and the binding, because its constructor calls onItemLoaded at
        // once, which reads the binding and recolours the screen.
        presenter = new VerificationCodePresenter(this, getIntent());

        binding.buttonSend.setText(LanguageManager.getString(StringDecoder.decode(-491722049999468L)));
        binding.buttonSend.setClickListener(this::onSubmitClicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult gives the caller RESULT_CANCELED, so the email screen
            // stays open.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(ClientConfig result, String email, String code) {
        // Called once the code is verified. It hands on the returned ClientConfig, the email from
        // this screen's Intent, the possibly null settings and the verified code.
        Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
        intent.putExtra(StringDecoder.decode(-492490849145452L), result);
        intent.putExtra(StringDecoder.decode(-492443604505196L), email);
        intent.putExtra(StringDecoder.decode(-492383474963052L), presenter.getSettings());
        intent.putExtra(StringDecoder.decode(-492344820257388L), code);

        // handleResult runs when the change-password screen finishes.
        activityLauncher.launch(intent, this::handleResult);
    }

    @Override
    public void showDialog(String title, String message) {
        // Once the activity is closing, no window can be attached, so the message is dropped. No
        // progress dialog is hidden here, because the presenter shows dialogs only for validation
        // errors, before loading starts.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DialogUtils.showMessage(this, title, message);
    }

    @Override
    public void onItemLoaded(ClientSettings result) {
        // Null settings leave the default accent styling from onCreate in place.
        if (result != null) {
            // Save custom color
            AppUtils.primaryColor = Color.parseColor(result.getColor());
            // Tint back arrow
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            setStatusBarColor(AppUtils.primaryColor);

            // A null or empty logo URL falls back to the bundled image; otherwise the URL is
            // loaded.
            if (TextUtils.isEmpty(result.getLogo()))
                ImageLoader.forView(binding.imageLogo).loadResource(result.getLogoResource());
            else
                ImageLoader.forView(binding.imageLogo).loadUrl(result.getLogo(), true, true);
            binding.imageLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The layout's default text stays unless a non-empty step-2 custom text exists.
            if (result.getCustomText() != null && !TextUtils.isEmpty(result.getCustomText().getForgotStep2())) {
                binding.textMessage.setText(result.getCustomText().getForgotStep2());
            }
            // Must come after primaryColor is set, since applyFieldStyle tints with it.
            applyFieldStyle(binding.editTextCode, result.getColor());
            binding.buttonSend.setColorButton(AppUtils.primaryColor);
        }
    }

    /**
     * Makes the toolbar the action bar with a translated title and an accent-tinted back arrow
     * that onOptionsItemSelected handles.
     */
    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-491683395293804L)));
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
        // The requester calls finishLoading before this in both its error paths, so the progress
        // dialog is already hidden.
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
