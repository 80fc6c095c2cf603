/*
 * Runs the screen where a new user types the verification code during account creation. onCreate
 * sets up the binding and toolbar and then builds the presenter. The presenter reads the intent
 * extras and calls applyBranding before its constructor returns. Submitting hands the typed text
 * to the presenter. The presenter then drives the progress dialog, the error dialogs and, on
 * success, openRegisterUser. That method launches the registration screen and waits for its
 * result. A RESULT_OK from that screen is passed back as this screen's own result, and this screen
 * closes.
 */
package com.valtevel.woworker.ui.login.create_account.verification;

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
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.ui.login.create_account.register_user.RegisterUserActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.EditTextTint;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;

import dialogs.DialogUtils;

import app.databinding.VerificationCodeBinding;

import images.ImageLoader;

import strings.StringDecoder;

public class VerificationCodeActivity extends BaseActivity implements VerificationCodeView {

    private static final String TAG = StringDecoder.decode(-497133708792428L);

    /**
     * Created in onCreate; every method that touches a view needs onCreate to have run first,
     * including applyBranding, which the presenter calls from its constructor.
     */
    private VerificationCodeBinding binding;
    private VerificationCodePresenter presenter;

    /**
     * Only RESULT_OK is passed on; a cancelled registration leaves this screen open, so the user
     * can try again.
     */
    private void handleResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a pill-shaped background with a 50dp corner radius and a 1dp stroke. The fill and the
     * stroke both come from the same color string, each with its own alpha string added by
     * parseColorWithAlphaHex. The text tint and the cursor tint use AppUtils.primaryColor, so that
     * color must be set before this is called.
     */
    public void applyFieldStyle(EditTextCF input, String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(AppUtils.parseColorWithAlphaHex(color, StringDecoder.decode(-497494486045292L)));
        shape.setCornerRadius(AppHelper.dpToPx(50));
        shape.setStroke(AppHelper.dpToPx(1), AppUtils.parseColorWithAlphaHex(color, StringDecoder.decode(-497438651470444L)));
        input.setBackground(shape);
        // A tint failure is logged and not rethrown, so the background set above and the cursor
        // tint below still apply.
        try {
            EditTextTint.applyColor(input, AppUtils.primaryColor);
        } catch (EditTextTint.EditTextTintError t) {
            Logger.error(StringDecoder.decode(-497434356503148L), StringDecoder.decode(-497352752124524L), t);
        }
        AppUtils.tintEditTextCursor(input, AppUtils.primaryColor);
    }

    /**
     * A null config leaves the accent colors set in onCreate. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse. The parsed value is stored in the
     * static AppUtils.primaryColor before applyFieldStyle and the submit button read it.
     */
    @Override
    public void applyBranding(ClientSettings config) {
        if (config != null) {
            AppUtils.primaryColor = Color.parseColor(config.getColor());

            final Drawable backIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backIcon != null) {
                backIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            setStatusBarColor(AppUtils.primaryColor);
            // An empty logo URL falls back to the bundled resource id from the config; otherwise
            // the image is loaded from the URL.
            if (TextUtils.isEmpty(config.getLogo())) {
                ImageLoader.with(binding.logoImage).loadResource(config.getLogoResource());
            } else {
                ImageLoader.with(binding.logoImage).loadUrl(config.getLogo(), true, true);
            }
            binding.logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The layout's description text is replaced only when the custom text exists and its
            // step-2 text is non-empty.
            if (config.getCustomText() != null && !TextUtils.isEmpty(config.getCustomText().getRegisterStep2())) {
                binding.descriptionText.setText(config.getCustomText().getRegisterStep2());
            }
            applyFieldStyle(binding.codeInput, config.getColor());
            binding.submitButton.setColorButton(AppUtils.primaryColor);
        }
    }

    /**
     * Shows the message in a modal progress dialog rather than a toast. The presenter calls this
     * when a request starts; finishLoading or showDialog hides it.
     */
    @Override
    public void showToast(final String toast) {
        setLoadingMessage(toast);
        showModalProgressDialog();
    }

    /**
     * Forwards the organization, the email and the presenter's config, which is null when the
     * intent lacked it. The launch goes through activityLauncher, so the result comes back to
     * handleResult.
     */
    @Override
    public void openRegisterUser(OrganizationInfo info, String email) {
        Intent intent = new Intent(this.getApplicationContext(), RegisterUserActivity.class);
        intent.putExtra(StringDecoder.decode(-497314097418860L), info);
        intent.putExtra(StringDecoder.decode(-497215313171052L), email);
        intent.putExtra(StringDecoder.decode(-497155183628908L), presenter.getCompanyConfig());

        activityLauncher.launch(intent, activityResult -> handleResult(activityResult));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = VerificationCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The accent color is only the default: the presenter built below may replace it through
        // applyBranding.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setupToolbar();

        // Must come after the binding and the toolbar exist, because the constructor calls
        // applyBranding at once.
        presenter = new VerificationCodePresenterImpl(this, getIntent());

        binding.submitButton.setText(LanguageManager.getString(StringDecoder.decode(-498662717149804L)));
        binding.submitButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode(v);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showDialog(String title, String description) {
        // Skips the dialog once the activity is finishing or destroyed, since a dialog cannot be
        // attached to a window that is going away. The progress dialog is hidden first, so the
        // message is not left behind it.
        if (!isFinishing() && !isDestroyed()) {
            hideProgressDialog();
            DialogUtils.showInfoDialog(this, title, description);
        }
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(LanguageManager.getString(StringDecoder.decode(-497524550816364L)));
            Drawable backIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backIcon != null) {
                backIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backIcon);
            }

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    private void submitCode(View view) {
        // The text is passed untrimmed; the presenter only checks that it is non-empty.
        presenter.submitCode(binding.codeInput.getText().toString());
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
    public Context getContext() {
        // Returns the application context, which the request keeps, so no reference to this
        // activity outlives it.
        return this.getApplicationContext();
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
