/*
 * Runs a login screen that forwards user actions to a presenter, while the presenter calls back
 * through the ItemsView methods to restyle and reconfigure the screen. onCreate inflates the
 * binding, builds a LoginPresenter from this view and the launching intent, and wires the
 * listeners. It then either applies the client settings the presenter already holds or falls back
 * to setupScreen's default state. Choosing a client from ClientCodeActivity stores the settings in
 * the presenter and reapplies the logo, colours, link visibility and login type. showSingleSignOn
 * and showPasswordLogin then swap the login button's text and handler. AppUtils.primaryColor is a
 * shared static colour that setupScreen and applyClientSettings write before the rest of the
 * styling reads it, and a visible loadingView blocks the button handlers.
 */
package com.valtevel.woworker.ui.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.data.SecurePrefs;
import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.Logger;
import dialogs.DialogUtils;
import images.ImageLoader;
import strings.StringDecoder;
import app.model.ClientSettings;
import app.login.presenter.ItemsView;
import app.login.presenter.LoginPresenter;
import app.login.presenter.SessionView;
import databinding.ActivityLoginBinding;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.MainMessengerActivity;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.customviews.EditTextCF;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.ui.login.client_code.ClientCodeActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.EditTextTint;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Implements ItemsView so the presenter can drive the screen; every callback here goes through
 * binding, so each one is valid only after onCreate has inflated it.
 */
public class LoginActivity extends BaseActivity implements ItemsView {

    private static final String logTag = StringDecoder.decode(-487341183357548L);
    private ActivityLoginBinding binding;
    /**
     * Created in onCreate; it also holds the chosen ClientSettings, which the sign-up, recovery
     * and single-sign-on handlers read back.
     */
    private SessionView presenter;
    /**
     * Set to true once ClientCodeActivity returns a client, and never reset in this class;
     * applyClientSettings passes it to bindLink.
     */
    private boolean hasResult = false;

    // A flag of 0 hides the text view, any other value shows it
    private void updateTextStyle(TextViewCF textView, int visibility) {
        if (visibility == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        // The colour is set whether or not the view was hidden, so a later call that shows it
        // needs no restyling.
        textView.setTextColor(AppUtils.primaryColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // Default accent for the status bar; applyClientSettings overrides it with the client
        // colour when a client is applied.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));

        // The presenter must exist before the listeners below can fire and before
        // getTabsVisibility and getClientSettings are read.
        presenter = new LoginPresenter(this, getIntent());
        presenter.requestPermission();

        // Initial handler only; setupScreen, showSingleSignOn and showPasswordLogin later replace
        // it with their own handlers.
        binding.loginButton.setOnClickListener(this::onCredentialsClick);

        binding.signUpText.setOnClickListener(this::onSignUpClick);
        binding.otherLoginText.setOnClickListener(this::onOtherLoginClick);
        binding.clientCodeText.setOnClickListener(this::onCreateClientCodeClick);
        binding.forgotPasswordText.setOnClickListener(this::onForgotPasswordClick);

        binding.versionText.setText(AppHelper.getVersionName(getApplicationContext()));

        binding.tabOne.setOnClickListener(this::onTabOneClick);
        binding.tabZero.setOnClickListener(this::onTabZeroClick);
        binding.tabTwo.setOnClickListener(this::onTabTwoClick);
        binding.emailInput.setOnFocusChangeListener(this::onEmailFocusChange);
        binding.oauthButton.setOnClickListener(this::onOAuthClick);

        // The presenter supplies a View visibility constant directly, so the tabs show or hide
        // without any mapping here.
        binding.tabsLayout.setVisibility(presenter.getTabsVisibility());

        // A client already known to the presenter restyles the screen at once; otherwise
        // setupScreen resets to defaults and clears the presenter's client.
        if (presenter.getClientSettings() != null) {
            applyClientSettings(presenter.getClientSettings(), presenter.getRequestCode());
        } else {
            setupScreen();
        }

        // The button is shown and wired only when the decoded value is non-empty; otherwise it
        // stays GONE with no listener.
        if (TextUtils.isEmpty(StringDecoder.decode(-485769225327212L))) {
            binding.universalLinkButton.setVisibility(View.GONE);
        } else {
            binding.universalLinkButton.setVisibility(View.VISIBLE);
            binding.universalLinkButton.setOnClickListener(this::onUniversalLinkClick);
        }
    }

    private void onForgotPasswordClick(View view) {
        presenter.loginAsPublicUser();
    }

    /**
     * Each tab passes its fixed index to selectLanguage: tabZero gives 0, tabOne gives 1, tabTwo
     * gives 2.
     */
    private void onTabOneClick(View view) {
        presenter.selectLanguage(1);
    }

    private void onTabZeroClick(View view) {
        presenter.selectLanguage(0);
    }

    private void onTabTwoClick(View view) {
        presenter.selectLanguage(2);
    }

    /**
     * The client lookup runs when the email field loses focus, not on each keystroke, using
     * whatever text is there, possibly empty.
     */
    private void onEmailFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            presenter.findClientByEmail(binding.emailInput.getText().toString());
        }
    }

    private void onPrimaryClick(View view) {

        // A visible loadingView means a request is in progress, so clicks are ignored until
        // finishLoading or showDialog hides it.
        if(binding.loadingView.getVisibility() == View.GONE) {
            hideSoftKeyboard();
            // getClientSettings() must not be null here. This listener is only attached from
            // showSingleSignOn, after a client has been chosen.
            presenter.startMsalSignIn(presenter.getClientSettings().getClientApi());
        }
    }

    /**
     * Same precondition as onPrimaryClick: this handler is attached only by showSingleSignOn for
     * login type 5, after a client is set.
     */
    private void onSecondaryClick(View view) {
        if(binding.loadingView.getVisibility() == View.GONE) {
            hideSoftKeyboard();
            presenter.startGoogleSignIn(presenter.getClientSettings().getClientApi());
        }
    }

    /**
     * Empty fields are sent as empty strings; any checking of them is left to the presenter.
     */
    private void onCredentialsClick(View view) {
        if(binding.loadingView.getVisibility() == View.GONE) {
            presenter.submitLogin(binding.emailInput.getText().toString(), binding.passwordInput.getText().toString());
        }
    }

    private void onSignUpClick(View view) {
        // When the presenter returns null the click does nothing; a RESULT_OK return shows the
        // dialog in onRecoveryResult.
        Intent intent = presenter.createRegisterIntent(presenter.getClientSettings());
        if (intent != null) {
            activityLauncher.launch(intent, this::onRecoveryResult);
        }
    }

    private void onUniversalLinkClick(View view) {
        UniversalLink universalLink = new UniversalLink(StringDecoder.decode(-487500097147500L), StringDecoder.decode(-487504392114796L));
        universalLink.redirection(this);
    }

    private void onOtherLoginClick(View view) {
        // When the presenter returns null the click does nothing; a RESULT_OK return shows the
        // dialog in onLoginResult.
        Intent intent = presenter.createForgotPasswordIntent(presenter.getClientSettings());
        if (intent != null) {
            activityLauncher.launch(intent, this::onLoginResult);
        }
    }

    private void onCreateClientCodeClick(View view) {
        // The chosen client comes back through onClientCodeResult, which restyles the screen for
        // it.
        activityLauncher.launch(new Intent(getApplicationContext(), ClientCodeActivity.class), this::onClientCodeResult);
    }

    private void onOAuthClick(View view) {
        // A RESULT_OK return shows the dialog in onLoginResult; other result codes are ignored.
        Intent intent = presenter.createOAuthIntent();
        activityLauncher.launch(intent, this::onLoginResult);
    }

    private void onClientCodeClick(View view) {
        activityLauncher.launch(new Intent(getApplicationContext(), ClientCodeActivity.class), this::onClientCodeResult);
    }

    /**
     * Installed on the login button by setupScreen; like the other submit handlers it is blocked
     * while loadingView is visible.
     */
    private void retryLogin(View view) {
        if(binding.loadingView.getVisibility() == View.GONE) {
            presenter.submitLogin(binding.emailInput.getText().toString(), binding.passwordInput.getText().toString());
        }
    }

    @Override
    public void hideForgotPasswordText() {
        binding.forgotPasswordText.setVisibility(View.GONE);
    }

    /**
     * Puts the screen into the default, client-less state: clears the presenter's client, restores
     * the bundled logo and accent colour, and returns the login button to credential mode.
     */
    public void setupScreen() {
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        presenter.setClientSettings(null);
        ImageLoader.with(binding.logoImage).loadResource(R.drawable.login_logo);
        // Only the RGB part of the accent colour is formatted
        String colorHex = String.format(StringDecoder.decode(-483943864226412L), Integer.valueOf(ContextCompat.getColor(this, R.color.colorAccent) & 0xffffff));
        // primaryColor is static, so this replaces any colour an earlier client left there; every
        // styling call below reads it.
        AppUtils.primaryColor = getResources().getColor(R.color.colorAccent);
        // A flag of 1 shows both links in the accent colour.
        updateTextStyle(binding.otherLoginText, 1);
        updateTextStyle(binding.signUpText, 1);
        hideForgotPasswordText();

        binding.clientCodeText.setText(LanguageManager.getString(StringDecoder.decode(-483918094422636L)));
        binding.clientCodeText.setTextColor(AppUtils.primaryColor);
        // Replaces the listener set in onCreate with one that also opens ClientCodeActivity and
        // handles the result the same way.
        binding.clientCodeText.setOnClickListener(this::onClientCodeClick);

        // SRC_ATOP tints the existing background drawable with the colour while keeping its shape
        // and transparency.
        binding.loginButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        styleEditText(binding.emailInput, colorHex);
        styleEditText(binding.passwordInput, colorHex);

        // Pending action 0 clears any login type a previous client set through
        // applyClientSettings.
        presenter.setPendingAction(0);
        binding.emailInput.setVisibility(View.VISIBLE);
        binding.emailInput.setText(StringDecoder.decode(-483793540371052L));
        binding.passwordInput.setVisibility(View.VISIBLE);
        binding.loginButton.setText(LanguageManager.getString(StringDecoder.decode(-483815015207532L)));
        // From here the button submits the email and password fields through retryLogin.
        binding.loginButton.setOnClickListener(this::retryLogin);
    }

    /**
     * Every login type hides and clears the password field. Only types 2 and 5 change the button
     * text and handler; any other type keeps the previous ones.
     */
    @Override
    public void showSingleSignOn(int loginType) {
        binding.passwordInput.setVisibility(View.GONE);
        binding.passwordInput.setText(StringDecoder.decode(-484656828797548L));
        if (loginType == 2) {
            binding.loginButton.setText(LanguageManager.getString(StringDecoder.decode(-484661123764844L)));
            // After this, the button starts the MSAL sign-in of the selected client instead of
            // sending credentials.
            binding.loginButton.setOnClickListener(this::onPrimaryClick);
        } else if (loginType == 5) {
            // Type 5 routes the button to the Google sign-in of the selected client through
            // onSecondaryClick.
            binding.loginButton.setText(LanguageManager.getString(StringDecoder.decode(-484553749582444L)));
            binding.loginButton.setOnClickListener(this::onSecondaryClick);
        }
    }

    @Override
    public void setScreenTitle(String title) {
        // With no action bar nothing happens; a null or empty title hides the bar, and any other
        // title shows it with a tinted back arrow.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!TextUtils.isEmpty(title)) {
                int color = getResources().getColor(R.color.colorAccent);
                actionBar.setTitle(title);
                // The drawable lookup can return null, in which case the bar keeps its default up
                // indicator but still enables it.
                Drawable backDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
                if (backDrawable != null) {
                    backDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(backDrawable);

                }
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                // Zero elevation removes the shadow under the action bar.
                actionBar.setElevation(0f);
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void showPasswordLogin() {
        // The email field is left as it is; only the password field and the button change.
        binding.passwordInput.setVisibility(View.VISIBLE);

        binding.loginButton.setText(LanguageManager.getString(StringDecoder.decode(-484442080432748L)));
        binding.loginButton.setOnClickListener(this::submitCredentials);
    }

    private void submitCredentials(View view) {
        if(binding.loadingView.getVisibility() == View.GONE) {
            presenter.submitLogin(binding.emailInput.getText().toString(), binding.passwordInput.getText().toString());
        }
    }

    @Override
    public void watchLoginFields() {
        // Delegates to the presenter's request listener, the same call applyClientSettings makes
        // for these two fields.
        presenter.getRequestListener().watchFields(binding.emailInput, binding.passwordInput);
    }

    @Override
    public String getEmailText() {
        return binding.emailInput.getText().toString();
    }

    @Override
    public void refreshTexts() {
        binding.emailInput.restoreText();
        binding.passwordInput.restoreText();
        binding.loginButton.applyTextAttributes();
        binding.otherLoginText.applyTextAttributes();
        binding.signUpText.applyTextAttributes();
        binding.clientCodeText.applyTextAttributes();
        binding.forgotPasswordText.applyTextAttributes();
    }

    @Override
    public void finishWithSuccess() {
        // RESULT_OK reaches whichever activity started this login for a result, then the screen
        // closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The saved user's company colours are applied after the default back handling, which normally
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.applyCompanyColors();
    }


    @Override
    public void openMainScreen(int position, boolean isSearchLayout) {
        // The stored flag is reset to false before the login screen hands over to the main screen.
        SecurePrefs.putBoolean(this, StringDecoder.decode(-484841512391276L), false);
        // The extras, action, data and type of the intent that opened this screen are forwarded,
        // so the main screen receives the same request.
        Bundle bundle = getIntent().getExtras();
        Intent intent = new Intent(getApplicationContext(), MainMessengerActivity.class);
        // Position 1 opens the left-menu main screen; any other position the messenger main
        // screen.
        if (position == 1) {
            intent = new Intent(getApplicationContext(), MainLeftActivity.class);
        }

        intent.setAction(getIntent().getAction());
        intent.setData(getIntent().getData());
        intent.putExtra(StringDecoder.decode(-484772792914540L), getIntent().getType());
        intent.putExtra(StringDecoder.decode(-484682598601324L), isSearchLayout);
        // NEW_TASK with CLEAR_TASK empties the task first, so Back from the main screen cannot
        // return to this login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (bundle != null) {
            // putExtras runs last, so a forwarded extra with the same key as one of the two values
            // put above overwrites it.
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Gives the field a pill-shaped background with a 50dp radius and a 1dp stroke, both in the
     * given colour with alpha values applied by parseColorWithAlphaHex. colorHex must be parseable
     * by Color.parseColor, which throws IllegalArgumentException otherwise.
     */
    public void styleEditText(EditTextCF editText, String colorHex) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(AppUtils.parseColorWithAlphaHex(colorHex, StringDecoder.decode(-484403425727084L)));
        gradientDrawable.setCornerRadius(AppHelper.dpToPx(50));
        gradientDrawable.setStroke(AppHelper.dpToPx(1), AppUtils.parseColorWithAlphaHex(colorHex, StringDecoder.decode(-484347591152236L)));
        editText.setBackground(gradientDrawable);
        AppUtils.tintStartDrawable(editText, Color.parseColor(colorHex));
        AppUtils.tintEndDrawable(editText, getResources().getColor(R.color.black30));
        
        // A tint failure is only logged, so the cursor tint below still runs.
        try {
            EditTextTint.applyColor(editText, AppUtils.primaryColor);
        } catch (EditTextTint.EditTextTintError editTextTintError) {
            Logger.error(StringDecoder.decode(-484343296184940L), StringDecoder.decode(-487581701526124L), editTextTintError);
        }

        AppUtils.tintEditTextCursor(editText, AppUtils.primaryColor);
    }


    @Override
    public void applyClientSettings(ClientSettings clientSettings, int position) {
        // An empty logo URL falls back to the bundled logo resource, centred inside the view; a
        // URL is loaded and scaled to fit.
        if (TextUtils.isEmpty(clientSettings.getLogo())) {
            ImageLoader.with(binding.logoImage).loadResource(clientSettings.getLogoResource());
            binding.logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            ImageLoader.with(binding.logoImage).loadUrl(clientSettings.getLogo(), true, true);
            binding.logoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Color.parseColor throws IllegalArgumentException on a malformed colour string. This must
        // run before the styling below, which reads primaryColor.
        AppUtils.primaryColor = Color.parseColor(clientSettings.getColor());

        // A remember-password flag of 0 hides the link; any other value shows it. Registration is
        // handled the same way on the next line.
        updateTextStyle(binding.otherLoginText, clientSettings.getRememberPassword());
        updateTextStyle(binding.signUpText, clientSettings.getRegistrationEnabled());

        // The forgot-password link follows the client flag only when the presenter reports no
        // auto-login. Otherwise it keeps its current visibility.
        if (!presenter.isAutoLogin()) {
            updateTextStyle(binding.forgotPasswordText, clientSettings.getPublicUser());
        }

        // bindLink receives hasResult, which onClientCodeResult sets to true before calling this
        // method.
        presenter.getRequestListener().bindLink(hasResult, binding.clientCodeText);
        presenter.getRequestListener().watchFields(binding.emailInput, binding.passwordInput);
        presenter.getRequestListener().hideField(binding.oauthButton);

        setStatusBarColor(AppUtils.primaryColor);
        binding.loginButton.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        styleEditText(binding.emailInput, clientSettings.getColor());
        styleEditText(binding.passwordInput, clientSettings.getColor());
        if (clientSettings.getRememberPassword() == 0) {
            binding.otherLoginText.setVisibility(View.GONE);
        }

        if (clientSettings.getRegistrationEnabled() == 0) {
            binding.signUpText.setVisibility(View.GONE);
        }

        // Every call adds one more watcher and never removes the earlier ones. After several
        // client changes, one keystroke calls checkEmailDomain once for each watcher.
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The presenter rechecks the email domain on every text change, including the
                // reset that setupScreen performs.
                presenter.checkEmailDomain();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The client's login type becomes the presenter's pending action, which picks the next
        // login step.
        presenter.setPendingAction(clientSettings.getTypeLogin());

    }

    /**
     * Only RESULT_OK shows the dialog, which has a null listener; a cancelled or failed result
     * does nothing.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogUtils.showDialog(this, LanguageManager.getString(StringDecoder.decode(-484231627035244L)), LanguageManager.getString(StringDecoder.decode(-484068418277996L)), LanguageManager.getString(StringDecoder.decode(-483965339062892L)), getResources().getColor(R.color.colorAccent), null);
        }
    }

    /**
     * Like onLoginResult, only RESULT_OK shows a dialog, with a different set of texts.
     */
    private void onRecoveryResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogUtils.showDialog(this, LanguageManager.getString(StringDecoder.decode(-485515822256748L)), LanguageManager.getString(StringDecoder.decode(-484313231413868L)), LanguageManager.getString(StringDecoder.decode(-484235922002540L)), getResources().getColor(R.color.colorAccent), null);
        }
    }

    private void onClientCodeResult(ActivityResult result) {
        // A result with no data, or without the settings extra, leaves the current client and
        // styling unchanged.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            if (result.getData().hasExtra(StringDecoder.decode(-485610311537260L))) {
                // The settings travel as a Serializable extra, so the cast must match the type
                // ClientCodeActivity put there.
                ClientSettings clientSettings = (ClientSettings) result.getData().getSerializableExtra(StringDecoder.decode(-485606016569964L));
                // The flag must be true before applyClientSettings runs, because bindLink reads it
                // there.
                hasResult = true;
                presenter.setClientSettings(clientSettings);
                applyClientSettings(clientSettings, presenter.getRequestCode());
            }
        }
    }


    @Override
    public void showDialog(String title, String message) {
        // The dialog is skipped on a finishing or destroyed activity, whose window can no longer
        // host it; the loading view is then left as it was.
        if (!isFinishing() && !isDestroyed()) {
            binding.loadingView.setVisibility(View.GONE);
            DialogUtils.showSimpleDialog(this, title, message);
        }
    }

    @Override
    public void showToast(String text) {
        // Makes loadingView visible and ignores the text, so every guarded button handler stays
        // blocked until finishLoading or showDialog hides it.
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity; anything that needs the
        // activity's window should use getActivity.
        return getApplicationContext();
    }

    @Override
    public void finishLoading() {
       binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
       hideSoftKeyboard();
    }

    @Override
    public void errorService(HappyException errorService) {
        // Error handling is delegated to BaseActivity.handleException.
        handleException(errorService);
       
    }

}
