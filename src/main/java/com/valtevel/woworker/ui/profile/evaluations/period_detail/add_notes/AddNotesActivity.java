/*
 * Shows a notes editor with a save action, driven by AddNotesPresenterImpl. The activity creates
 * the presenter in onCreate and calls it on save, on menu preparation and on back press. The
 * presenter in turn drives the screen through the AddNotesView methods: title and colour, notes
 * text, the loading dialog, errors, locking the form and setting the ticket result. Leaving with
 * unsaved changes first asks whether to save or discard.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import databinding.AddNotesBinding;

import app.model.TicketResponse;

import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

public class AddNotesActivity extends BaseActivity implements AddNotesView {

    private AddNotesPresenter presenter;

    private MenuItem saveMenuItem;
    private AddNotesBinding binding;

    /**
     * Starts as the app's primary colour. setColor replaces it, and it is read only when setTitle
     * runs.
     */
    private int themeColor;

    public AddNotesActivity() {
        themeColor = AppUtils.primaryColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddNotesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Created after setContentView because the view methods it may call all go through
        // binding.
        presenter = new AddNotesPresenterImpl(this, getIntent());

        Typeface tfl = Typeface.createFromAsset(getAssets(), StringDecoder.decode(-290773415121516L));
        binding.notesInput.setTypeface(tfl);
        binding.notesInput.setHint(LanguageManager.getString(StringDecoder.decode(-290717580546668L)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_icon) {
            presenter.save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret = super.onPrepareOptionsMenu(menu);
        // Kept so hideKeyboard can hide it, which means the menu must be prepared before
        // hideKeyboard runs. validate runs on every menu preparation.
        saveMenuItem = menu.findItem(R.id.save_icon);
        saveMenuItem.getIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        presenter.validate();
        return ret;
    }

    @Override
    public void setTitle(String title) {

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The localized template gets the title put into its placeholder and is wrapped in
            // fixed markup before Html parsing.
            Spanned spanned = Html.fromHtml(StringDecoder.decode(-290635976168044L) + AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-290545781854828L)), title) + StringDecoder.decode(-290459882508908L));
            actionBar.setTitle(spanned);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);

            if (drawable != null) {
                drawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

                actionBar.setHomeAsUpIndicator(drawable);
            }

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The mask drops the alpha byte before formatting, so 0xFF3366CC becomes 0x3366CC. The
            // status bar below gets themeColor unmasked.
            String rgba = String.format(StringDecoder.decode(-290425522770540L), themeColor & 0x00FFFFFF);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(rgba)));

            setStatusBarColor(themeColor);
        }

    }

    @Override
    public void setColor(int color) {
        // Only stored here. It takes effect on the next setTitle, so it must be called before
        // that.
        themeColor = color;
    }

    @Override
    public String getNotesText() {
        return binding.notesInput.getText().toString();
    }

    @Override
    public void showToast(String message) {
        // Shows the message in the modal progress dialog; finishLoading hides it again.
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void showError(String msg) {
        // The message is set as the hint, so it shows only while the field is empty.
        binding.notesInput.setHint(msg);
    }

    @Override
    public void setNotes(String notes) {
        binding.notesInput.setText(notes);
    }

    @Override
    public void hideKeyboard() {
        // Besides hiding the keyboard, this locks the form: the background and text turn grey,
        // input is disabled and save is hidden.
        hideSoftKeyboard();
        binding.container.setBackgroundColor(getResources().getColor(R.color.Grey_200));
        binding.notesInput.setTextColor(getResources().getColor(R.color.Grey_500));
        binding.notesInput.setEnabled(false);
        saveMenuItem.setVisible(false);
    }

    @Override
    public void errorService(HappyException happyException) {
        handleException(happyException);
    }

    @Override
    public void setTicketResult(TicketResponse ticketMetadata, LevelTicket currentLevel) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(-290283788849772L), ticketMetadata);
        intent.putExtra(StringDecoder.decode(-291336055837292L), currentLevel);
        // Sets result code 152 with both objects but does not finish the activity.
        setResult(152, intent);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity.
        return getApplicationContext();
    }


    /// -------------------------------------------------------------------------------------------
    /// Activity callbacks
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // With changes pending, the dialog's two actions lead to saveAndExit or discardAndExit.
        // Otherwise the ticket is returned and the screen closes at once.
        if (presenter.hasChanges()) {
            DialogUtils.showConfirmDialog(this,
                    StringDecoder.decode(-290434112705132L),
                    LanguageManager.getString(StringDecoder.decode(-290386868064876L)),
                    LanguageManager.getString(StringDecoder.decode(-290361098261100L)),
                    LanguageManager.getString(StringDecoder.decode(-290313853620844L)),
                    this::saveAndExit, this::discardAndExit);
        } else {
            presenter.returnTicket();
            hideSoftKeyboard();
            finish();
        }
    }

    private void discardAndExit(DialogInterface dialog, int which) {
        presenter.returnTicket();
        hideSoftKeyboard();
        finish();
    }

    private void saveAndExit(DialogInterface dialogInterface, int i) {
        // Only saves; nothing here closes the screen.
        presenter.save();
    }
}
