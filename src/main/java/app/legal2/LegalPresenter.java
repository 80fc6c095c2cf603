/*
 * Leads the user through one or more legal documents, tracking which one is shown and the user's
 * answer to it. The list comes either from the launching Intent through restoreIntent or, when it
 * is empty, from LegalRepositoryImpl, whose result arrives in onLegalLoaded. onContinue chooses
 * between submitting the answer, showing the document detail or warning with a dialog. A
 * successful submission calls back onNext, which moves to the next document or shows the
 * all-accepted state. restoreIntent has to run before start for the Intent's list to be used
 * instead of a fetch.
 */
package app.legal2;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.beans.LegalResponse;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

import app.login.LoginPresenter;

import app.util.AppHelper;
import app.util.LanguageManager;

public class LegalPresenter implements LegalPresenterContract {

    private final LegalView view;
    private final LegalRepository model;
    private LoginPresenter dialog;
    private Legal currentLegal;
    private ArrayList<Legal> legals = new ArrayList<>();
    /**
     * Index into legals of the document on screen; start shows this index, and showNextLegal
     * increments it before reading.
     */
    int currentIndex = 0;
    private LegalResponse response;
    /**
     * -1 means no document id was passed in; hasLegalId tests for it, and fetchLegals receives it
     * as is.
     */
    private int legalId = -1;
    /**
     * Starts true, but restoreIntent overwrites it, with false as the fallback, whenever the id
     * extra is present.
     */
    private boolean requiresAcceptance = true;
    /**
     * Becomes true only when onLegalLoaded delivers a document while acceptance is required;
     * onContinue then compares the stored answer with the chosen one.
     */
    private boolean pendingAccept = false;
    /**
     * The user's current answer, set by setAccepted and onDocumentResult and sent by acceptLegal.
     */
    private boolean accepted = false;
    /**
     * Set by openDocument and never cleared here; once true, onDocumentResult no longer shows the
     * document status.
     */
    private boolean documentOpened = false;

    public LegalPresenter(LegalView view) {
        this.view = view;
        this.model = new LegalRepositoryImpl(view.getContext());
        this.model.setView(this);
    }

    /**
     * The index is incremented first: with 3 documents and index 2 it becomes 3, so the
     * all-accepted state is shown instead of reading past the end.
     */
    private void showNextLegal() {
        currentIndex++;
        if (currentIndex < legals.size()) {
            // buildTitle reads currentIndex, which is already advanced, so the title names the new
            // document even though currentLegal is set afterwards.
            view.showTitle(buildTitle(), hasLegalId());
            pendingAccept = false;
            currentLegal = legals.get(currentIndex);
            view.showLegal(currentLegal, requiresAcceptance);
        } else {
            view.showAllAccepted();
        }
    }

    /**
     * With several documents the title gets a position suffix from index plus one and the total;
     * for the second of three, 2 and 3 are joined with strings from StringDecoder. A single
     * document uses its plain title.
     */
    private String buildTitle() {
        return legals.size() > 1
                ? legals.get(currentIndex).getTitle() + StringDecoder.decode(-522027339240044L)
                + (currentIndex + 1) + StringDecoder.decode(-521971504665196L) + legals.size()
                + StringDecoder.decode(-521962914730604L)
                : legals.get(currentIndex).getTitle();
    }

    /**
     * No negative question, or a view that allows a negative answer, leads to submitting an
     * accepted answer or else showing the detail; a negative question that is not allowed leads to
     * a dialog instead.
     */
    private void handleNegativeOrNext() {
        if (TextUtils.isEmpty(currentLegal.getQuestionNegative()) || view.isNegativeAllowed()) {
            if (accepted) {
                acceptLegal();
            } else {
                view.showLegalDetail(currentLegal);
            }
        } else if (!TextUtils.isEmpty(currentLegal.getQuestionNegative())) {
            view.showDialog(
                    LanguageManager.getString(StringDecoder.decode(-521885605319276L)),
                    LanguageManager.getString(StringDecoder.decode(-521851245580908L))
            );
        }
    }
    
    @Override
    public void start() {
        // Without a user session nothing happens and no dialog is created, so getDialog returns
        // null.
        if (model.getUserData() != null) {
            dialog = new LoginPresenter(view.getActivity());
            // Documents restored from the Intent are shown from currentIndex; otherwise they are
            // fetched by legalId.
            if (legals.size() > 0) {
                view.showTitle(buildTitle(), hasLegalId());
                pendingAccept = false;
                currentLegal = legals.get(currentIndex);
                view.showLegal(currentLegal, requiresAcceptance);
            } else {
                model.fetchLegals(legalId);
            }
        }
    }

    @Override
    public void acceptLegal() {
        // The document's flag mirrors the answer as 1 or 0 before the answer is sent.
        if (accepted) {
            currentLegal.setAccepted(1);
        } else {
            currentLegal.setAccepted(0);
        }
        model.submitAcceptance(currentLegal.getId(), accepted);
    }

    @Override
    public void onContinue() {
        // When the answer already matches the document's stored state, a dialog is shown and
        // nothing is submitted.
        if (requiresAcceptance && pendingAccept) {
            if (currentLegal.isAccepted() == accepted) {
                view.showDialog(
                        LanguageManager.getString(StringDecoder.decode(-521988684534380L)),
                        LanguageManager.getString(StringDecoder.decode(-521954324796012L))
                );
            } else {
                handleNegativeOrNext();
            }
        } else {
            handleNegativeOrNext();
        }
    }

    @Override
    public void openDocument() {
        documentOpened = true;
        AppHelper.openLink(view.getActivity(), currentLegal.getDocumentUrl());
    }

    @Override
    public void restoreIntent(Intent intent) {
        // The list extra and the id extras are checked separately; the id block also restores the
        // LegalResponse that onLegalLoaded reads when acceptance is not required.
        if (intent.hasExtra(StringDecoder.decode(-522242087604844L))) {
            legals = (ArrayList<Legal>) intent.getSerializableExtra(StringDecoder.decode(-522216317801068L));
        }
        if (intent.hasExtra(StringDecoder.decode(-522224907735660L))) {
            legalId = intent.getIntExtra(StringDecoder.decode(-522147598324332L), -1);
            response = (LegalResponse) intent.getSerializableExtra(StringDecoder.decode(-522104648651372L));
            requiresAcceptance = intent.getBooleanExtra(StringDecoder.decode(-522031634207340L), false);
        }
    }

    @Override
    public void onDocumentResult(int result, boolean success) {
        if (success) {
            // With success, result 2 counts as rejection and any other result as acceptance; a
            // failure clears the answer without telling the view.
            if (result == 2) {
                setAccepted(false);
                view.showRejected();
            } else {
                setAccepted(true);
                view.showAccepted();
            }
        } else {
            setAccepted(false);
        }
        // Status is shown only for documents that have a URL the user has not opened through
        // openDocument.
        if (!TextUtils.isEmpty(currentLegal.getDocumentUrl()) && !documentOpened) {
            view.showDocumentStatus(result);
        }
    }

    @Override
    public LoginPresenter getDialog() {
        return dialog;
    }

    @Override
    public void onNext() {
        // A mandatory document must be accepted to move on, otherwise the login presenter's
        // navigateAfterLogin runs; when a legalId was given, the flow ends with showAllAccepted
        // instead of advancing.
        if (currentLegal.isMandatory()) {
            if (currentLegal.isAccepted()) {
                if (hasLegalId()) view.showAllAccepted();
                else showNextLegal();
            } else dialog.navigateAfterLogin();
        } else if (hasLegalId()) view.showAllAccepted();
        else showNextLegal();
    }

    @Override
    public void onLegalLoaded(Legal legal) {
        // A null result is ignored; the title and, when acceptance is not required, the accepted
        // flag from the restored response are taken from the first list entry.
        if (legal != null) {
            legals.add(legal);
            view.showTitle(legals.get(0).getTitle(), hasLegalId());
            currentLegal = legal;
            if (requiresAcceptance) {
                pendingAccept = true;
            } else {
                legals.get(0).setAccepted(response.getAccepted());
                pendingAccept = false;
            }
            view.showLegal(legal, requiresAcceptance);
        }
    }

    @Override
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        // The message is shown as a toast and cancelable is not used.
        view.showToast(message);
    }

    @Override
    public boolean hasLegalId() {
        return legalId != -1;
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
