package tickets;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.TicketListResponse;
import app.model.TicketResponse;
import app.model.TicketsPage;

/**
 * The ticket list's answers as the list screen receives them: an answer equal to the cached one is
 * not shown again, and an action error clears the actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketsInteractorTest {

    static class ListScreen implements TicketsCallback {
        final List<String> calls = new ArrayList<>();

        public void startLoading(String message, boolean isShowEmptyTable) { calls.add("start"); }
        public void showStatus(TicketListResponse tickets) { calls.add("status"); }
        public void showActions(ArrayList<ActionTicket> details) { calls.add(details == null ? "noActions" : "actions"); }
        public void finishLoading() { calls.add("finish"); }
        public void errorService(HappyException he) { calls.add("error"); }
        public void showReply(TicketResponse tr, long messageId, String fromName, String message) { calls.add("reply"); }
        public void showTicketHeader(TicketResponse tr) { calls.add("header"); }
        public void showTicketDetail(TicketResponse tr) { calls.add("detail"); }
        public void setAnswers(ArrayList<GenericFieldAnswer> answers) { }
        public ArrayList<GenericFieldAnswer> getAnswers() { return new ArrayList<>(); }
        public TypeTicket getTicketType() { return null; }
        public int getListPosition() { return 1002; }
        public void showMessage(String message) { }
        public void showForm(TicketsPage formData) { calls.add("page"); }
        public void onAttachment(View v) { }
        public void onRetry() { }
        public void showCalendar(ArrayList<CalendarDay> days, int month, int year) { }
        public void onRefresh() { }
    }

    private final TicketsInteractor interactor = new TicketsInteractor(RuntimeEnvironment.getApplication());
    private final ListScreen screen = new ListScreen();

    @Test
    public void aPageEqualToTheCachedOneIsNotShownAgain() {
        interactor.setCallback(screen);
        Bundle sent = new Bundle();
        sent.putString(strings.StringDecoder.decode(-390472490963564L), "{\"status\":1}");

        TicketsPage page = new TicketsPage();
        page.setStatus(1);
        interactor.onTicketSaved(page, sent, "{\"status\":1}");
        interactor.onTicketSaved(page, sent, "{\"status\":2}");

        // The loading ends either way; only the changed page is shown.
        assertEquals(Arrays.asList("finish", "page", "finish"), screen.calls);
    }

    @Test
    public void anActionErrorReportsAndClearsTheActions() {
        interactor.setCallback(screen);

        interactor.onActionsError(new ConnectionServiceException());

        assertEquals(Arrays.asList("error", "finish", "noActions", "finish"), screen.calls);
    }

    @Test
    public void actionTypeThreeShowsTheHeaderBeforeTheUpdate() {
        interactor.setCallback(screen);
        Bundle data = new Bundle();
        data.putInt(strings.StringDecoder.decode(-391327189455468L), 3);

        interactor.onTicketActionResponse(new TicketResponse(), data, "");

        assertEquals(Arrays.asList("header", "detail", "finish"), screen.calls);
    }
}
