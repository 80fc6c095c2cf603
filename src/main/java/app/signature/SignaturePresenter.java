/*
 * Presenter that sits between a signatures screen and a TicketsPresenter. It registers itself as
 * that object's callback, so requests go out through the repository and results come back through
 * the TicketsView methods below. start prepares the UI, caches the user profile and asks for
 * types. When showTicketTypes delivers a response, reload splits the signatures into pending and
 * signed lists, picks a default tab and binds the shared adapter. Taps on confidential documents
 * either open a stored copy or go through a PIN dialog. The PIN step leads to a signing or
 * download request, and onDocumentSaved opens the stored file.
 */
package app.signature;

import android.net.Uri;
import android.text.TextUtils;

import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Signature;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import model.TypeTicketResponse;
import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;

import app.util.LanguageManager;

import rj.ticket.TicketCategoryFinder;

import app.storage.DownloadStorage;

public class SignaturePresenter implements TicketsView {
    /**
     * Built in the constructor from the view's context; every request in this class goes through
     * it.
     */
    private final TicketsPresenter repository;
    private final TicketsScreen view;
    /**
     * Rebuilt by splitSignatures on each reload; they stay null until the first response has been
     * split.
     */
    private ArrayList<Signature> pendingSignatures, signedSignatures;
    private TypeTicketResponse signatureResponse;
    /**
     * Created on the first showSignatures call and then reused, with only its data swapped.
     */
    private SignatureAdapter signatureAdapter;
    /**
     * Set in start; while it is null, onSignatureAccepted and the confidential branch of
     * openDocument do nothing.
     */
    private UserProfile ticketState;

    public SignaturePresenter(TicketsScreen view) {
        this.view = view;

        repository = new TicketsPresenterImpl(view.getContext());
        // Attaching before any request ensures repository callbacks have a receiver.
        repository.attachView(this);
    }

    @Override
    public void start() {
        view.setupButtons();
        view.setupRecyclerView();
        // Cached before requestTypes so it is available by the time rows can be tapped.
        ticketState = repository.getTicketList();
        repository.requestTypes();
    }

    @Override
    public void onPinCancelled() {
        // When allowed, the delete dialog is shown. Otherwise a category lookup runs with the
        // session id and its result goes to showTypeTicket.
        if (repository.isAllowed()) {
            view.showDeleteDialog();
        } else {
            UserSession userData = repository.getUserData();
            // Without a session no lookup is made and nothing is shown.
            if (userData != null) {
                TicketCategoryFinder finder = new TicketCategoryFinder(this::showTypeTicket, view);
                finder.loadCategory(2, 2, userData.getSessionId());
            }
        }
    }

    @Override
    public void requestSignatures() {
        repository.requestSignatures();
    }

    @Override
    public void openChangePin() {
        view.openChangePin();
    }

    @Override
    public void showTicketTypes(TypeTicketResponse signatureResponse) {
        this.signatureResponse = signatureResponse;
        reload();
    }

    @Override
    public void requestDocumentWithPin(String ticket, DocumentTicket document, boolean isSecurityPin) {
        // With a security PIN, the PIN is hashed by AppUtils.hashToHex and sent with a signing
        // request; without one, the document is downloaded directly.
        if (isSecurityPin) {
            repository.requestDocumentSignature(AppUtils.hashToHex(document.getSecurityPin()), document, ticket);
        } else {
            repository.requestDocumentDownload(ticket, document);
        }
    }

    @Override
    public void showLoadError() {
        view.showMessageDialog(LanguageManager.getString(StringDecoder.decode(-302726309106284L)), LanguageManager.getString(StringDecoder.decode(-302734899040876L)));
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showProgress(String message) {
        view.showToast(message);
    }

    @Override
    public void onDocumentReady(DocumentTicket document, String ticket, boolean withPin) {
        // Stores security-PIN value 1 on the cached profile, then requests the download of the
        // same document for the same ticket.
        ticketState.setSecurityPin(1);
        repository.requestDocumentDownload(ticket, document);
    }

    @Override
    public void onDocumentSaved(DocumentTicket document, String ticket) {
        DownloadStorage storage = new DownloadStorage(view.getContext());
        // The file is looked up by document name; if storage has no entry, nothing is opened.
        Uri documentUri = storage.getDocumentUri(document.getName());
        if (documentUri != null)
            view.openFile(document.getName(), documentUri);
    }

    @Override
    public void showTab(int index) {
        // Index 1 shows the signed list; any other index shows the pending list.
        showSignatures(index);
    }

    @Override
    public void requestTypes() {
        repository.requestTypes();
    }

    @Override
    public void onSignatureAccepted(DocumentTicket document, String ticket) {
        // Passes true, so requestDocumentWithPin takes the signing path.
        if (ticketState != null)
            view.showPinDialog(ticket, document, true);
    }

    @Override
    public void requestUrl(String url) {
        repository.requestFilteredTickets(url);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    private void openDocument(Signature signature, DocumentTicket document) {
        // Only confidential == 1 goes through storage and the PIN flow; any other value opens the
        // document's URL directly.
        if (document.getConfidential() == 1) {
            if (ticketState != null) {
                DownloadStorage storage = new DownloadStorage(view.getContext());
                Uri documentUri = storage.getDocumentUri(document.getName());
                if (documentUri == null) {
                    // Not stored yet, so the signature guid is passed as the ticket and the
                    // profile's isSecurityPin decides between signing and plain download.
                    view.showPinDialog(signature.getGuid(), document, ticketState.isSecurityPin());
                } else {
                    view.openFile(document.getName(), documentUri);
                }
            }
        } else {
            view.openFile(document.getUrl(), Uri.parse(document.getUrl()));
        }
    }

    private void handleSignature(Signature signature) {
        // Status "0" opens the external link when one exists. Any other status, including null,
        // opens the ticket detail, but only for the owner.
        if (String.valueOf(0).equals(signature.getStatus())) {
            if (!TextUtils.isEmpty(signature.getLink())) {
                view.openExternalContent(signature.getLink(), signature.getGuid());
            }
        } else {
            if (signature.isOwner()) {
                view.openTicketDetail(signature.getGuid());
            }
        }
    }

    private ArrayList<Signature> listFor(int tabIndex) {
        // Index 1 maps to signed; every other value, including negatives, maps to pending.
        return tabIndex == 1 ? signedSignatures : pendingSignatures;
    }

    private void splitSignatures() {
        // Fresh lists stop earlier splits from accumulating. Example: statuses "1", "0", "2" give
        // signed [first] and pending [second, third].
        pendingSignatures = new ArrayList<>();
        signedSignatures = new ArrayList<>();
        for (Signature signature : signatureResponse.getSignatures()) {
            if (String.valueOf(1).equals(signature.getStatus())) {
                signedSignatures.add(signature);
            } else {
                pendingSignatures.add(signature);
            }
        }
    }

    private void showSignatures(int tabIndex) {
        ArrayList<Signature> items = listFor(tabIndex);
        // The listener routes document taps to openDocument and row taps to handleSignature. Later
        // calls keep the same adapter on the view.
        if (signatureAdapter == null) {
            signatureAdapter = new SignatureAdapter(items, new SignatureAdapter.SignatureListener() {
                @Override
                public void onDocumentSelected(Signature signature, DocumentTicket document) {
                    openDocument(signature, document);
                }

                @Override
                public void onSignatureSelected(Signature signature) {
                    handleSignature(signature);
                }
            });
            view.setAdapter(signatureAdapter);
        } else {
            signatureAdapter.setData(items);
        }
        // The empty state follows whichever list is now shown.
        view.showEmptyState(items.isEmpty());
    }

    private void showTypeTicket(TypeTicket ticket) {
        // A null result from the category lookup shows a message dialog instead.
        if (ticket != null) {
            view.openAddTicket(ticket);
        } else {
            view.showMessageDialog(LanguageManager.getString(StringDecoder.decode(-302610344989292L)),
                    LanguageManager.getString(StringDecoder.decode(-302575985250924L)));
        }
    }

    private void reload() {
        splitSignatures();
        int defaultTab = defaultTab();
        // The tab is highlighted first so the tab and the list agree.
        view.highlightTab(defaultTab);
        showSignatures(defaultTab);
    }

    private int defaultTab() {
        // Example: pending empty and signed with 3 items gives tab 1; both empty gives tab 0.
        return pendingSignatures.isEmpty() && !signedSignatures.isEmpty() ? 1 : 0;
    }
}
