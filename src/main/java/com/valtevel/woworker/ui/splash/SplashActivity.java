/*
 * Startup screen that creates a StartupPresenter, lets it drive the screen through the StartupView
 * callbacks, and then sends the user to the main screen or the login screen. onCreate inflates the
 * layout before starting the presenter, then starts the file migration only if a permission is
 * already granted. goToHome chooses the route from the stored UserSession: a session id leads to
 * navigateToMain, which forwards the launch intent into a fresh task; otherwise the login activity
 * opens and the splash finishes.
 */
package com.valtevel.woworker.ui.splash;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.data.SecurePrefs;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.MainMessengerActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;

import app.model.UserSession;

import app.startup.StartupCallback;
import app.startup.StartupPresenter;
import app.startup.StartupView;

import app.util.LanguageManager;

import app.storage.FileMigrator;

import app.event.listeners.ActionType;

import com.valtevel.woworker.utils.AppUtils;

import databinding.ActivitySplashBinding;

import strings.StringDecoder;

public class SplashActivity extends BaseActivity implements StartupView {

    private ActivitySplashBinding binding;
    private StartupCallback presenter;


    /**
     * No permission request is made here: if the permission is not already granted, the migration
     * is skipped for this launch.
     */
    private void ensurePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-342085389406828L))
                == PackageManager.PERMISSION_GRANTED) {
            startBackgroundService();
        }
    }

    @Override
    public boolean handle(ActionType type, Bundle params) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before onInitialized, because showProgressInfo and onProgress
        // write to its views.
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new StartupPresenter(this);
        presenter.onInitialized();

        ensurePermission();
    }

    /**
     * Forwards the incoming action, data, type and extras so the main screen can handle a share or
     * deep link that launched the app. Type 1 opens the left-menu main screen; any other value the
     * messenger main screen.
     */
    public void navigateToMain(int type, boolean viewProfile){
        SecurePrefs.putBoolean(this, StringDecoder.decode(-342845598618220L), false);

        Bundle extras = getIntent().getExtras();
        Intent intentMain = new Intent(getApplicationContext(), MainMessengerActivity.class);
        // Any type other than 1 keeps the messenger screen.
        if (type == 1) {
            intentMain = new Intent(getApplicationContext(), MainLeftActivity.class);
        }
        intentMain.setAction(getIntent().getAction());
        intentMain.setData(getIntent().getData());
        intentMain.putExtra(StringDecoder.decode(-342776879141484L), getIntent().getType());
        intentMain.putExtra(StringDecoder.decode(-342772584174188L), viewProfile);
        // NEW_TASK together with CLEAR_TASK starts the main screen in a fresh task, so back cannot
        // return to the splash or anything below it.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The incoming extras are added after the two explicit ones, so an incoming extra with the
        // same key replaces them.
        if (extras != null) {
            intentMain.putExtras(extras);
        }
        startActivity(intentMain);

        // With no animation the switch looks instant, and finish then removes the splash.
        overridePendingTransition(0, 0);
        finish();
    }



    private void startBackgroundService() {
        // The constructor is called only for its side effects; the instance is not kept.
        new FileMigrator(getApplicationContext());
    }


    @Override
    public void showSplash() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.hide();
        setStatusBarColor(AppUtils.highlightColor);
    }

    @Override
    public void cancelNotifications() {
        // Clears every notification the app has posted.
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(StringDecoder.decode(-343004512408172L));

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
    @Override
    public void goToHome() {
        UserSession session = UserSession.getInstance(getContext());
        // A session without a session id counts as logged out, the same as no session at all.
        if(session!= null && session.getSessionId() != null) {
          navigateToMain(session.getConfig().getMenuType(), false);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void goToLogin() {
        // The data sync runs next with its progress shown; its end goes on through goToHome.
        showProgressInfo();
    }

    @Override
    public void showProgressInfo() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressText.setVisibility(View.VISIBLE);
        // The localized label and a fixed suffix are joined into one progress text.
        binding.progressText.setText(LanguageManager.getString(StringDecoder.decode(-342940087898732L))
                + StringDecoder.decode(-342897138225772L));
    }

    @Override
    public void showToast(String s) {
    }

    @Override
    public boolean hasLaunchData() {
        // Either extras or a data URI counts as launch data; an action or type on its own does
        // not.
        return getIntent().getExtras() != null ||
                getIntent().getData() != null;
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onProgress(int progress) {
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void showUserData(UserSession userData) {
        // Stores the session in the field inherited from BaseActivity.
        this.session = userData;
    }

    @Override
    public boolean handleError(int code, String error) {
        // Delegates to the base activity's maintenance-mode check and returns its result
        // unchanged.
        return handleMaintenanceMode(code, error);
    }
}
