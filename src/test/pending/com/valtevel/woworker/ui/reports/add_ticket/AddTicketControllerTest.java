package com.valtevel.woworker.ui.reports.add_ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.ApiResponse;
import app.form.FormView;
import app.model.ActionResult;
import app.model.TicketTypesHolder;
import items.LevelItem;

/**
 * Creating a ticket as AddTicketActivity drives it: the type from the intent, the loaded
 * categories and the server's answer to the submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddTicketControllerTest {

    static class Screen implements AddTicketActivityView {
        final List<String> calls = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return null; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("loading"); }
        public void setAccentColor(int color) { calls.add("accent"); }
        public void setButtonText(String title) { calls.add("button " + title); }
        public void setSendEnabled(boolean enabled) { calls.add("send " + enabled); }
        public void addCustomView(FormView customView) { calls.add("form"); }
        public void showSelectionDialog(ArrayList<LevelItem> data) { calls.add("users"); }
        public void showConfirmDialog(String message) { calls.add("confirm"); }
        public void showDialog(String title, String message) { calls.add("dialog " + message); }
        public void showInstructions(TypeTicket type) { calls.add("instructions " + type.getName()); }
        public void hideTypeButtons() { calls.add("hideTypes"); }
        public void showLoading(boolean loading) { calls.add("showLoading " + loading); }
        public void errorService(HappyException he) { calls.add("error"); }
        public void onFinishOk() { calls.add("finishOk"); }
        public void onSaveSuccess() { calls.add("saved"); }
        public void openWebview(String url) { calls.add("web " + url); }
    }

    private static TypeTicket type(String name) {
        TypeTicket type = new TypeTicket();
        type.setName(name);
        type.setIdTicketCategory(7);
        return type;
    }

    @Test
    public void aTypeFromTheIntentIsShownAndNamesTheScreen() {
        Screen screen = new Screen();
        Intent intent = new Intent();
        intent.putExtra(TypeTicket.KEY, type("Repair"));

        AddTicketController controller = new AddTicketController(screen, intent);

        assertTrue(screen.calls.contains("button Repair"));
        assertTrue(screen.calls.contains("hideTypes"));
        assertTrue(screen.calls.contains("instructions Repair"));
        assertEquals("Repair", controller.getSubject());
        assertEquals(0, controller.getSelectedTypeId());
    }

    @Test
    public void withoutATypeNoneIsSelectedUntilTheCategoriesArrive() {
        Screen screen = new Screen();
        AddTicketController controller = new AddTicketController(screen, new Intent());

        assertEquals(-1, controller.getSelectedTypeId());
        assertTrue(screen.calls.contains("showLoading true"));

        // The intent named no category, so none of the loaded types is taken.
        TicketTypesHolder holder = new TicketTypesHolder();
        ArrayList<TypeTicket> types = new ArrayList<>();
        types.add(type("Repair"));
        holder.setTypes(types);
        holder.setMsg("none");
        controller.showResult(holder);

        assertTrue(screen.calls.contains("showLoading false"));
        assertTrue(screen.calls.contains("dialog none"));
        assertEquals(-1, controller.getSelectedTypeId());
    }

    @Test
    public void aSubmitEndsTheScreenOnlyWhenTheServerAccepts() {
        Screen screen = new Screen();
        AddTicketController controller = new AddTicketController(screen, new Intent());

        ActionResult refused = new ActionResult();
        refused.setStatus(0);
        refused.setMsg("refused");
        controller.showSubmitResult(refused);
        assertTrue(screen.calls.contains("dialog refused"));
        assertTrue(!screen.calls.contains("finishOk"));

        ActionResult accepted = new ActionResult();
        accepted.setStatus(1);
        controller.showSubmitResult(accepted);
        assertTrue(screen.calls.contains("finishOk"));
    }

    @Test
    public void aDocumentChosenInTheFormOpensInTheWebView() {
        Screen screen = new Screen();
        AddTicketController controller = new AddTicketController(screen, new Intent());

        controller.getSubmitter().onDocumentSelected("https://host/doc.pdf");
        controller.getSubmitter().onSubmit();

        assertTrue(screen.calls.contains("web https://host/doc.pdf"));
        // Before the form arrives a submit sends nothing.
        assertTrue(!screen.calls.contains("loading"));
    }

    @Test
    public void aStatusReplyFinishesOrExplains() {
        Screen screen = new Screen();
        AddTicketController controller = new AddTicketController(screen, new Intent());
        ApiResponse failed = new ApiResponse();
        failed.setMsg("closed");
        controller.showStatus(failed);
        assertTrue(screen.calls.contains("dialog closed"));
    }
}
