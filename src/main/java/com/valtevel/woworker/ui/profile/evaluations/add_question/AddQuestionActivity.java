/*
 * Screen for creating or editing one BlockQuestion, implementing AddQuestionView for an
 * AddQuestionPresenter. onCreate inflates the binding before building the presenter, because the
 * presenter's constructor reads the intent and immediately calls showTitle, showQuestion,
 * showFields and the text getters, which all use the binding. Save clicks go to presenter.onSave,
 * which either requests an info dialog or calls returnResult. returnResult takes the built
 * question and the new flag from the presenter and sends them back with result code 139. Back
 * presses consult presenter.hasChanges and ask for confirmation before discarding edits.
 */
package com.valtevel.woworker.ui.profile.evaluations.add_question;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;

import strings.StringDecoder;

import dialogs.DialogUtils;

import databinding.AddQuestionBinding;

public class AddQuestionActivity extends BaseActivity
        implements AddQuestionView {


    private AddQuestionBinding binding;
    /**
     * Typed as QuestionPresenter; the activity uses only onSave, hasChanges, buildQuestion and
     * isNew through it.
     */
    private QuestionPresenter presenter;

    @Override
    public String getTitleText() {
        return binding.titleInput.getText().toString();
    }

    @Override
    public String getDescriptionText() {
        return binding.descriptionInput.getText().toString();
    }

    @Override
    public void setSelectedBlock(int selectedBlock) {
        binding.blockSpinner.setSelection(selectedBlock);
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity; the presenter uses it to build the
        // block spinner adapter and to resolve colors.
        return getApplicationContext();
    }

    @Override
    public Spinner getBlockSpinner() {
        return binding.blockSpinner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new AddQuestionPresenter(this, getIntent());
        // One hint, built from two StringDecoder pieces around a LanguageManager string, is shared
        // by the title and description inputs.
        String title = StringDecoder.decode(-288913694282348L) + LanguageManager.getString(StringDecoder.decode(-288905104347756L))
                + StringDecoder.decode(-288896514413164L);
        binding.titleInput.setHint(title);
        binding.descriptionInput.setHint(title);
        binding.saveButton.setColorButton(getResources().getColor(R.color.other_evaluations_1));
        binding.saveButton.setClickListener(this::onSaveClicked);
        binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-288887924478572L)));
    }

    @Override
    public void showTitle(String title) {
        // The toolbar becomes the action bar only when the presenter calls showTitle, which
        // happens from readIntent only while the intent has extras.
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title is placed between two decoded strings and parsed with Html.fromHtml, so
            // the action bar shows the parsed result rather than the raw text.
            ab.setTitle(Html.fromHtml(
                    StringDecoder.decode(-288716125786732L) +
                    title +
                    StringDecoder.decode(-283111193465452L))
            );

            Drawable upArrow = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_action_back,
                    null
            );
            if (upArrow != null) {
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                ab.setHomeAsUpIndicator(upArrow);
            }
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);

            // Masking with 0xffffff drops the alpha byte and keeps the red, green and blue bits,
            // e.g. 0xFF3A7BD5 becomes 0x3A7BD5. That value is formatted with a decoded pattern and
            // parsed back by Color.parseColor.
            String hexColor = String.format(
                    StringDecoder.decode(-283076833727084L),
                    (ContextCompat.getColor(this, R.color.other_evaluations_1) & 0xffffff)
            );
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hexColor)));

            setStatusBarColor(getResources().getColor(R.color.other_evaluations_1));

        }
    }

    @Override
    public int getSelectedBlockId() {
        // The cast relies on the spinner adapter holding PeriodBlock items, which the presenter
        // only sets up for type 2 blocks; the presenter calls this method only for that block
        // type.
        return ((PeriodBlock)getBlockSpinner().getSelectedItem()).getId();
    }

    @Override
    public void showQuestion(BlockQuestion question) {
        binding.titleInput.setText(question.getTitle());
        binding.descriptionInput.setText(question.getDescription());
    }

    /**
     * Shows the message as the text of the modal progress dialog rather than as a toast;
     * finishLoading is the call that hides it again.
     */
    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void returnResult() {
        Intent data = new Intent();
        data.putExtra(
                StringDecoder.decode(-283051063923308L),
                presenter.buildQuestion()
        );
        data.putExtra(
                StringDecoder.decode(-282960869610092L),
                presenter.isNew()
        );
        // Result code 139, with extras carrying the question from buildQuestion and the isNew flag
        // under decoded keys the caller must use too.
        setResult(139, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits lead to a confirmation; otherwise the keyboard is hidden and the screen
        // closes without setResult, so the caller gets RESULT_CANCELED.
        if (presenter.hasChanges()) {
            confirmDiscard();
        } else {
            hideSoftKeyboard();
            finish();
        }
    }

    private void confirmDiscard() {
        // The lambda forwards to onDiscardConfirmed; which button triggers it is decided inside
        // DialogUtils.
        DialogUtils.showConfirmDialog(
                this,
                LanguageManager.getString(StringDecoder.decode(-288836384871020L)),
                LanguageManager.getString(StringDecoder.decode(-288802025132652L)),
                LanguageManager.getString(StringDecoder.decode(-288733305655916L)),
                LanguageManager.getString(StringDecoder.decode(-288703240884844L)),
                (dialog, button) -> {
                    onDiscardConfirmed(dialog, button);
            }
        );
    }

    private void onDiscardConfirmed(DialogInterface dialog, int button) {
        hideSoftKeyboard();
        // Calls the superclass back handling directly, bypassing this class's override, so
        // hasChanges is not checked again and the dialog does not reappear.
        super.onBackPressed();
    }

    private void onSaveClicked(View v) {
        presenter.onSave();
    }

    @Override
    public void showDialog(String title, String description) {
        // Showing a dialog on an activity that is finishing or destroyed can fail with a window
        // token error, so in those states the info dialog is skipped.
        if (!isFinishing() && !isDestroyed())
            DialogUtils.showInfoDialog(this, title, description);
    }

    @Override
    public void showFields() {
        // Reveals the block label and spinner, which the presenter requests only for blocks of
        // type 2.
        binding.blockLabel.setVisibility(View.VISIBLE);
        binding.blockSpinner.setVisibility(View.VISIBLE);
    }
}
