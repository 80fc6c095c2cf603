package app.legal2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.LanguageManager;

/**
 * The legal terms as LegalActivity drives them: a loaded document is shown, accepted and the
 * screen closes once no document is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegalPresenterTest {

    static class LegalScreen implements LegalView {
        final List<String> calls = new ArrayList<>();
        boolean answered;

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return null; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("loading"); }
        public void showDialog(String title, String message) { calls.add("dialog"); }
        public void showLegal(Legal legal, boolean answerable) { calls.add("showLegal " + legal.getId() + " " + answerable); }
        public void showTitle(String title, boolean fromMenu) { calls.add("title " + title); }
        public void showAllAccepted() { calls.add("closeAccepted"); }
        public void showDocumentStatus(int result) { calls.add("documentStatus " + result); }
        public boolean isNegativeAllowed() { return answered; }
        public void showAccepted() { calls.add("accepted"); }
        public void errorService(HappyException exception) { calls.add("errorService"); }
        public void showRejected() { calls.add("rejected"); }
        public void showLegalDetail(Legal legal) { calls.add("confirm"); }
    }

    private final LegalScreen view = new LegalScreen();
    private LegalPresenter presenter;

    @Before
    public void openLegal() {
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
        LanguageManager.init(RuntimeEnvironment.getApplication());
        presenter = new LegalPresenter(view);
    }

    private static Legal legal(String json) {
        return new Gson().fromJson(json, Legal.class);
    }

    @Test
    public void termsAreShownAcceptedAndTheScreenCloses() {
        Legal terms = legal("{\"id\":\"7\",\"title\":\"Terms\",\"question\":\"I accept\",\"question_negative\":\"\",\"document_url\":\"\"}");
        // What the legal request hands on.
        presenter.onLegalLoaded(terms);
        assertEquals(List.of("title Terms", "showLegal 7 true"), view.calls);

        // The accept box, then the response button.
        presenter.onDocumentResult(1, true);
        view.answered = true;
        presenter.onContinue();
        assertTrue(terms.isAccepted());

        // What the accept request hands on once the server took the answer.
        presenter.onNext();
        assertEquals("closeAccepted", view.calls.get(view.calls.size() - 1));
    }

    @Test
    public void answeringAsAlreadyStoredAsksAgain() {
        Legal terms = legal("{\"id\":\"7\",\"title\":\"Terms\",\"accepted\":1,\"document_url\":\"\"}");
        presenter.onLegalLoaded(terms);
        presenter.onDocumentResult(1, true);
        presenter.onContinue();

        assertEquals("dialog", view.calls.get(view.calls.size() - 1));
    }

    @Test
    public void declineBoxRejectsAndAskedDocumentStatusShowsForAnUnopenedDocument() {
        Legal terms = legal("{\"id\":\"7\",\"title\":\"Terms\",\"question_negative\":\"I refuse\",\"document_url\":\"http://127.0.0.1/doc.pdf\"}");
        presenter.onLegalLoaded(terms);
        presenter.onDocumentResult(2, true);

        List<String> tail = view.calls.subList(view.calls.size() - 2, view.calls.size());
        assertEquals(List.of("rejected", "documentStatus 2"), tail);
    }
}
