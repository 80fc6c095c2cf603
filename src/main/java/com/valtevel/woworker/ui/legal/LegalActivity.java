/*
 * Shows one legal document with accept and decline checkboxes, a response button and an optional
 * attached document link, and leaves every decision to a LegalPresenter. onCreate builds the
 * binding, hands the launching intent to the presenter and starts it; the LegalView methods
 * overridden here are how the presenter drives the screen. Checkbox changes go to the presenter as
 * onDocumentResult with code 1 for accept and 2 for decline. The shared skipCheckEvent flag keeps
 * unchecks made from code from being reported back. Dialog buttons lead back to the presenter
 * through acceptLegal, openDocument, or an uncheck of the answer box.
 */
package com.valtevel.woworker.ui.legal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.AdditionalInfo;
import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.feed2.ActionListener;
import app.feed2.DocumentAndLinkView;
import databinding.LegalBinding;
import strings.StringDecoder;
import dialogs.DialogUtils;
import app.legal2.LegalPresenter;
import app.legal2.LegalPresenterContract;
import app.legal2.LegalView;
import legaldoc.LegalDocumentView;
import app.login.LoginMode;
import app.model.UserSession;
import app.util.StringUtils;

public class LegalActivity extends BaseActivity implements LegalView, ActionListener {
    private LegalPresenterContract presenter;
    private LegalBinding legalBinding;
    // Set while a checkbox is unchecked from code so its listener ignores that change
    private boolean skipCheckEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as content before the presenter exists, so any view
        // method the presenter calls while starting finds the views in place.
        legalBinding = LegalBinding.inflate(getLayoutInflater());
        setContentView(this.legalBinding.getRoot());
        presenter = new LegalPresenter(this);
        if(getIntent() != null){
            // The intent is handed over before start runs, so start works with whatever
            // restoreIntent read from it.
            presenter.restoreIntent(getIntent());
        }
        presenter.start();
    }

    @Override
    public void showLegal(Legal legal, boolean responseBtnVisible) {
        // Old views are removed first, so repeated calls replace the document rather than stacking
        // copies, and the scroll is reset to the top for the new one.
        legalBinding.legalContainer.removeAllViews();
        LegalDocumentView item = new LegalDocumentView(this,legal);
        legalBinding.legalContainer.addView(item);
        legalBinding.legalContainer.fullScroll(View.FOCUS_UP);

        showQuestions(legal,responseBtnVisible);
        showResponseDate(legal,responseBtnVisible);
        showDocument(legal);
    }

    @Override
    public void showTitle(String title, boolean fromMenu) {
        setSupportActionBar(legalBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            // The title is placed between two decoded fragments and parsed with Html.fromHtml, so
            // markup in the result is rendered rather than shown as text.
            actionBar.setTitle(Html.fromHtml(StringDecoder.decode(-523221340148332L)+title+StringDecoder.decode(-523113965965932L)));
            actionBar.setBackgroundDrawable(new ColorDrawable(AppUtils.primaryColor));
            setStatusBarColor(AppUtils.primaryColor);
            // The back arrow appears when the presenter asks for it or the launching intent
            // carries the matching action; otherwise the action bar has no up button.
            boolean actionMatches = getIntent() != null && StringDecoder.decode(-523079606227564L).equals(getIntent().getAction());
            if(fromMenu || actionMatches){
                Drawable backArrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);

                if(backArrowDrawable != null){
                    // The shared back icon is tinted white in place so it stands out against the
                    // primary-colored bar.
                    backArrowDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(backArrowDrawable);
                }
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void showAllAccepted() {
        // The caller receives RESULT_OK only when every document has been accepted.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String toast) {
        // Despite the name, this shows a modal progress dialog carrying the message; finishLoading
        // hides it again.
        setLoadingMessage(toast);
        showModalProgressDialog();
    }

    @Override
    public void showAccepted() {
        // The flag is raised around the uncheck so onDeclineChanged swallows this change instead
        // of reporting a decline result to the presenter.
        skipCheckEvent = true;
        legalBinding.declineCheckBox.setChecked(false);
        skipCheckEvent = false;
    }

    @Override
    public void showRejected() {
        // Same pattern as showAccepted, with the accept box cleared silently.
        skipCheckEvent = true;
        legalBinding.acceptCheckBox.setChecked(false);
        skipCheckEvent = false;
    }

    @Override
    public void onMediaOpen() {

    }

    @Override
    public boolean isNegativeAllowed() {
        // True as soon as either answer box is checked, and false when both are unchecked.
        return legalBinding.acceptCheckBox.isChecked() || legalBinding.declineCheckBox.isChecked();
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
        return this;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity; getActivity is the method that
        // returns the activity itself.
        return getApplicationContext();
    }

    @Override
    public void showDialog(String title, String message) {
        DialogUtils.showMessageDialog(this,title,message);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless the presenter holds a legal id or the intent action matches a
        // second decoded value, so otherwise the user cannot leave the pending document this way.
        boolean actionMatches = getIntent() != null && StringDecoder.decode(-523247109952108L).equals(getIntent().getAction());
        if (presenter.hasLegalId() || actionMatches) super.onBackPressed();
    }

    @Override
    public void onFinish() {
        // Callback from the document link view; the presenter opens the document.
        presenter.openDocument();
    }

    @Override
    public void onLoginSuccess(UserSession user, LoginMode mode) {
        presenter.getDialog().goToMainLeft();
    }

    /**
     * Fills the accept and decline boxes from the document and restores their checked state
     * without notifying the presenter.
     */
    private void showQuestions(Legal legal, boolean visible) {
        legalBinding.acceptCheckBox.setVisibility(View.VISIBLE);
        legalBinding.acceptGroup.setVisibility(View.VISIBLE);

        AppUtils.tintCheckBox(legalBinding.acceptCheckBox);
        AppUtils.tintCheckBox(legalBinding.declineCheckBox);

        legalBinding.acceptCheckBox.setText(legal.getQuestion());
        // With no negative question the decline box and its group are hidden, leaving only the
        // accept box.
        if (TextUtils.isEmpty(legal.getQuestionNegative())) {
            legalBinding.declineCheckBox.setVisibility(View.GONE);
            legalBinding.declineGroup.setVisibility(View.GONE);
        } else {
            legalBinding.declineCheckBox.setVisibility(View.VISIBLE);
            legalBinding.declineGroup.setVisibility(View.VISIBLE);
            legalBinding.declineCheckBox.setText(legal.getQuestionNegative());
        }
        // Listeners are detached before the stored state is applied, so these setChecked calls do
        // not reach onDocumentResult; they are attached again below.
        legalBinding.acceptCheckBox.setOnCheckedChangeListener(null);
        legalBinding.declineCheckBox.setOnCheckedChangeListener(null);
        legalBinding.acceptCheckBox.setChecked(legal.isAccepted());
        // The decline box mirrors the answer only when a negative question exists and a response
        // date shows an earlier reply. For example, accepted false with a response date checks
        // decline; with an empty date its checked state is left as it was.
        if (!TextUtils.isEmpty(legal.getQuestionNegative()) && !TextUtils.isEmpty(legal.getResponseDate())) {
            legalBinding.declineCheckBox.setChecked(!legal.isAccepted());
        }
        presenter.setAccepted(legal.isAccepted());

        legalBinding.acceptCheckBox.setOnCheckedChangeListener(this::onAcceptChanged);
        legalBinding.declineCheckBox.setOnCheckedChangeListener(this::onDeclineChanged);
        // Only the accept box follows the visible flag; the decline box stays enabled.
        legalBinding.acceptCheckBox.setEnabled(visible);
    }

    private void showResponseDate(Legal legal, boolean visible) {
        legalBinding.responseButton.setColorButton(AppUtils.primaryColor);
        String text;

        String defaultText = StringUtils.getString(StringDecoder.decode(-523023771652716L));

        // A non-empty response date selects the second label; an empty one keeps the default
        // label.
        if(legal.getResponseDate().length() >  0){
           text = StringUtils.getString(StringDecoder.decode(-522976527012460L));
        }else{
            text = defaultText;
        }

        legalBinding.responseButton.setText(text);

        if(visible) legalBinding.responseButton.setVisibility(View.VISIBLE);
        else legalBinding.responseButton.setVisibility(View.GONE);

        legalBinding.responseButton.setClickListener(this::onAcceptClick);
    }

    private void showConfirmDialog() {
        // The decoded title is only a fallback; the action bar title replaces it when one is set.
        String title = StringDecoder.decode(-522327986950764L);
        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            title = getSupportActionBar().getTitle().toString();
        }
        DialogUtils.showQuestionDialog(this, title,
                StringUtils.getString(StringDecoder.decode(-522280742310508L)),
                StringUtils.getString(StringDecoder.decode(-523358779101804L)),
                StringUtils.getString(StringDecoder.decode(-523320124396140L)),
                this::onConfirmPositive);
    }

    private void showDocument(Legal legal) {
        // Cleared first so a document without a URL leaves no link from a previous one.
        legalBinding.documentContainer.removeAllViews();
        if (!TextUtils.isEmpty(legal.getDocumentUrl())) {
            AdditionalInfo info=new AdditionalInfo(StringDecoder.decode(-523019476685420L),legal.getDocumentTitle(),legal.getDocumentUrl());
            DocumentAndLinkView item = new DocumentAndLinkView(this,info,this,false,false);
            legalBinding.documentContainer.addView(item);
        }
    }

    @Override
    public void showLegalDetail(Legal legal) {
        // Mandatory documents get an extra question dialog whose positive button opens
        // showConfirmDialog, so acceptance takes two confirmations; the others go straight to the
        // confirm dialog.
        if (legal.isMandatory()) {
            String title = StringDecoder.decode(-522955052175980L);
            if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
                title = getSupportActionBar().getTitle().toString();
            }
            DialogUtils.showQuestionDialog(this, title,
                    StringUtils.getString(StringDecoder.decode(-522942167274092L)),
                    StringUtils.getString(StringDecoder.decode(-522851972960876L)),
                    StringUtils.getString(StringDecoder.decode(-521713806627436L)),
                    this::onMandatoryConfirm);
        } else {
            showConfirmDialog();
        }
    }

    private void uncheckQuestion(int buttonAction) {
        skipCheckEvent = true;
        // Code 1 clears the accept box and any other value clears the decline box, matching the
        // codes that onAcceptChanged and onDeclineChanged send.
        if (buttonAction == 1) {
            legalBinding.acceptCheckBox.setChecked(false);
        } else {
            legalBinding.declineCheckBox.setChecked(false);
        }
        skipCheckEvent = false;
        // After either box is cleared, the presenter's accepted state is reset to false.
        presenter.setAccepted(false);
    }


    @Override
    public void showDocumentStatus(int buttonAction) {
        // The positive button opens the document through the presenter; the negative one clears
        // the box given by buttonAction.
        DialogUtils.showOptionsDialog(this, StringUtils.getString(StringDecoder.decode(-521675151921772L)),
                StringUtils.getString(StringDecoder.decode(-521640792183404L)),
                StringUtils.getString(StringDecoder.decode(-521486173360748L)),
                StringUtils.getString(StringDecoder.decode(-521426043818604L)),
                this::onConfirmDeclineAction,
                (dialog, which) -> onDeclineCancel(buttonAction, dialog, which), false);
    }


    private void onAcceptClick(View view) {
        // The response button only asks the presenter to continue; the presenter decides what
        // happens next.
        presenter.onContinue();
    }

    private void onConfirmPositive(DialogInterface dialog, int which){
        presenter.acceptLegal();
    }

    private void onMandatoryConfirm(DialogInterface dialog, int which){
        showConfirmDialog();
    }

    private void onConfirmDeclineAction(DialogInterface dialog, int which){
        presenter.openDocument();
    }

    private void onDeclineCancel(int buttonAction, DialogInterface dialog, int which){
        uncheckQuestion(buttonAction);
    }

    /**
     * Each change resets skipCheckEvent, so the flag suppresses exactly one callback. Callers also
     * clear the flag right after their programmatic uncheck, so a box that was already unchecked
     * leaves it unset.
     */
    private void onAcceptChanged(CompoundButton buttonView, boolean isChecked) {
        if (!skipCheckEvent) {
            // Code 1 marks the accept box in the presenter's result call.
            presenter.onDocumentResult(1, isChecked);
        }
        skipCheckEvent = false;
    }



    private void onDeclineChanged(CompoundButton buttonView, boolean isChecked) {
        if (!skipCheckEvent) {
            // Code 2 marks the decline box, and the flag handling matches onAcceptChanged.
            presenter.onDocumentResult(2, isChecked);
        }
        skipCheckEvent = false;
    }
}
