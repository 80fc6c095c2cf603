/*
 * Screen where the user types a client code to obtain client settings. The send button passes the
 * text to a ClientCodePresenter, which validates it and asks its model to fetch the settings.
 * Results come back through the ClientCodeView methods. Success returns the settings to the caller
 * as a RESULT_OK extra and closes the screen. Service errors go to handleException, and loading
 * appears as a modal progress dialog.
 */
package com.valtevel.woworker.ui.login.client_code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import clientcode.ClientCodePresenterContract;
import clientcode.ClientCodeView;
import databinding.ClientCodeBinding;
import strings.StringDecoder;
import dialogs.DialogUtils;
import app.model.ClientSettings;
import app.util.StringUtils;

public class ClientCodeActivity extends BaseActivity implements ClientCodeView {
    private ClientCodePresenterContract presenter;
    private ClientCodeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ClientCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The status bar and the back arrow both use the accent color, so the top of this screen
        // matches it.
        setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setupToolbar();
        presenter = new ClientCodePresenter(this);
        // The button label and click handler are set here, after the presenter exists, so a click
        // always finds a presenter.
        binding.sendButton.setText(StringUtils.getString(StringDecoder.decode(-494750001943148L)));
        binding.sendButton.setClickListener(this::onSendClick);
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = StringUtils.getString(StringDecoder.decode(-494724232139372L));
            actionBar.setTitle(title);

            Drawable backArrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (backArrowDrawable != null) {
                backArrowDrawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(backArrowDrawable);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up finishes without calling setResult, so the caller gets no RESULT_OK and no
            // settings.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
    public Context getContext() {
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

    private void onSendClick(View view) {
        Editable code = binding.codeInput.getText();
        // Only a null Editable is skipped; empty text still goes to the presenter, which validates
        // it.
        if (code != null) {
            presenter.submitCode(code.toString());
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // A dialog is shown only while the activity is still alive, so nothing is attached to a
        // window that is going away.
        if(!isFinishing() && !isDestroyed()){
            hideProgressDialog();
            DialogUtils.showMessageDialog(this, title, message);
        }
    }

    @Override
    public void onSuccess(ClientSettings settings) {
        Intent data = new Intent();
        // The settings travel back under a decoded extra key, which the caller must read with the
        // same key.
        data.putExtra(StringDecoder.decode(-494707052270188L), settings);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showToast(String toast) {
        // Loading is shown as a modal progress dialog with the message, not as a toast.
        setLoadingMessage(toast);
        showModalProgressDialog();
    }
}
