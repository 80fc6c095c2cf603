package com.valtevel.woworker.ui.reports.add_ticket;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.beans.UserInfo;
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

import app.data.ApiResponse;
import app.form.FormListener;
import app.model.ActionResult;
import app.model.GenericFieldsResponse;
import app.model.TicketResponse;
import app.model.TicketTypesHolder;

/**
 * The order in which the ticket requests' answers reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddTicketPresenterTest {

    static class Recorder implements AddTicketView {
        final List<String> calls = new ArrayList<>();

        public FormListener getSubmitter() { return null; }
        public String getSubject() { return ""; }
        public void showMessage(String message) { calls.add("message"); }
        public void errorService(HappyException he) { calls.add("error"); }
        public boolean shouldShowBackArrow() { return true; }
        public int getSelectedTypeId() { return -1; }
        public void setSelectedType(int id) { }
        public void finishLoading() { calls.add("finish"); }
        public void showAnswers(ArrayList<GenericFieldAnswer> answers, int level) { calls.add("answers " + level); }
        public void selectUser(UserInfo user) { }
        public void showResult(TicketTypesHolder response) { calls.add("result"); }
        public void showStatus(ApiResponse response) { calls.add("status"); }
        public void showItemList(GenericFieldsResponse response) { calls.add("list"); }
        public TypeTicket getSelectedType() { return null; }
        public void startLoading(String message, boolean cancellable) { calls.add("start"); }
        public void showSubmitResult(ActionResult response) { calls.add("submit"); }
        public void showDetail(GenericFieldsResponse response) { calls.add("detail"); }
        public void refreshAttachments() { }
        public void showItem(TicketResponse response) { calls.add("item"); }
        public void showItemDetail(TicketResponse response) { calls.add("itemDetail"); }
        public void handleBack() { }
    }

    @Test
    public void resultsStatusAndDetailEndTheLoadingFirstTheOthersLast() {
        AddTicketPresenter presenter = new AddTicketPresenter(RuntimeEnvironment.getApplication());
        Recorder view = new Recorder();
        presenter.attachView(view);

        presenter.onResultLoaded(new TicketTypesHolder());
        presenter.onDetailLoaded(new GenericFieldsResponse());
        presenter.onSubmitResult(new ActionResult(), new Bundle(), "");
        presenter.onAnswersLoaded(new ArrayList<>(), 4);

        assertEquals(Arrays.asList("finish", "result", "finish", "detail", "submit", "finish", "answers 4", "finish"),
                view.calls);
    }

    @Test
    public void aFailureIsReportedThenTheLoadingEnds() {
        AddTicketPresenter presenter = new AddTicketPresenter(RuntimeEnvironment.getApplication());
        Recorder view = new Recorder();
        presenter.attachView(view);

        presenter.failureCall(new ConnectionServiceException());

        assertEquals(Arrays.asList("error", "finish"), view.calls);
    }
}
