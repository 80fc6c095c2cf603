/*
 * Hosts the ticket filter form. The presenter built in onCreate reads the launching intent, sets
 * the accent colour, loads the field definitions and then hands back a FormView to place in the
 * container. The apply button goes to the presenter's form listener, whose submit path calls
 * finishWithResults to return the chosen answers as RESULT_OK, and the clear button returns an
 * empty list the same way. Loading is shown as a modal progress dialog, which finishLoading hides.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.form.FormView;
import app.util.LanguageManager;

import strings.StringDecoder;

import dialogs.DialogUtils;

import databinding.MessageViewHolder;

public class FilterTicketsActivity extends BaseActivity
        implements FilterTicketsView {

    private FilterTicketsListener presenter;
    private MessageViewHolder binding;
    /**
     * Default accent until the presenter calls setColor from its constructor.
     */
    private int color = AppUtils.primaryColor;

    private void styleButtons() {
        this.binding.applyButton.setText(LanguageManager.getString(StringDecoder.decode(-392413816181356L)));
        this.binding.applyButton.setColorButton(color);
        this.binding.clearButton.setTextColor(color);
    }

    @Override
    public void showToast(String message) {
        // Despite the name, shows the message in a modal progress dialog rather than a toast.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void finishWithResults(ArrayList<GenericFieldAnswer> data) {
        presenter.getFormListener().showDocuments(null);
        Intent results = new Intent();
        // The answers go back under a decoded extra key; the clear button sends an empty list
        // through here.
        results.putExtra(StringDecoder.decode(-392138938274412L), data);

        setResult(Activity.RESULT_OK, results);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MessageViewHolder.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Must come before setupToolbar and styleButtons, because the presenter's constructor sets
        // color from the intent and both of them read it.
        this.presenter = new FilterTicketsPresenter(this, getIntent());
        setupToolbar();
        styleButtons();

        binding.applyButton.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick(v);
            }
        });

        binding.clearButton.setOnClickListener((e) -> {
            onClearClick(e);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on resume so the toolbar keeps its accent colour and back arrow.
        setupToolbar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showDialog(String title, String message) {
        // Showing a dialog on a finishing or destroyed activity can throw a window token error, so
        // the dialog is skipped in that case.
        if (!this.isFinishing() && !this.isDestroyed()) {
            DialogUtils.showInfoDialog(this, title, message);
        }
    }

    public void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            Drawable arrow = getResources().getDrawable(R.drawable.ic_action_back);

            String full = StringDecoder.decode(-392353686639212L) + LanguageManager.getString(StringDecoder.decode(-392246312456812L))
                    + StringDecoder.decode(-392164708078188L);

            actionBar.setTitle(Html.fromHtml(full));

            // -1 is opaque white in ARGB, so the back arrow is tinted white.
            arrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

            //Colorea la toolbar
            String field = StringDecoder.decode(-392130348339820L);

            // Masks off the alpha byte so only the RGB part is formatted, e.g. 0xFF2196F3 becomes
            // 0x2196F3 before parsing.
            field = String.format(field, color & 0x00FFFFFF);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(field)));

            //Colorea la barra superior
            setStatusBarColor(color);

            actionBar.setHomeAsUpIndicator(arrow);

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setElevation(0);
        }
    }

    private void onSaveClick(View view) {
        presenter.getFormListener().onSubmit();
    }

    private void onClearClick(View view) {
        finishWithResults(new ArrayList<>());
    }

    @Override
    public void addFormView(FormView formView) {
        binding.formContainer.addView(formView);
    }

    @Override
    public void errorService(HappyException e) {
        handleException(e);
    }

    @Override
    public void setColor(int lightColor) {
        this.color = lightColor;
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the presenter uses for resources; work tied to
        // the screen uses getActivity instead.
        return getApplicationContext();
    }
}
