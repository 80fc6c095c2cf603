/*
 * Resolves process steps through IntentRouter.resolveIntent and checks each intent's target
 * activity and extra values. Each step is built from a title, a description, the action number
 * under test and a ProcessActionDetail parsed from JSON. Extras are compared by value only,
 * whatever their keys.
 */
package app.intent;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.ProcessActionDetail;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.process.detail.actions.detail_action.question.ActionQuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.process.ProcessStep;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A process step's action opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentRouterTest {

    private Activity activity;
    private IntentRouter router;

    @Before
    public void setUp() {
        AppStatics.reset();
        // setup() drives the activity through its lifecycle until it is resumed; both the router
        // and each resolveIntent call use it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        router = new IntentRouter(activity);
    }

    private Intent route(int action, String detailJson) {
        ProcessActionDetail detail = new Gson().fromJson(detailJson, ProcessActionDetail.class);
        // Besides the title, description, action and detail, every step gets 1, "k" and "step",
        // which the tests never vary.
        return router.resolveIntent(new ProcessStep("Step", "Do it", action, 1, "k", detail, "step"), activity);
    }

    /**
     * Collects every extra value whatever its key, for contains and containsAll; getExtras returns
     * null for an intent without extras, so such an intent would throw here.
     */
    private static List<Object> extraValues(Intent intent) {
        List<Object> values = new ArrayList<>();
        for (String key : intent.getExtras().keySet()) {
            values.add(intent.getExtras().get(key));
        }
        return values;
    }

    @Test
    public void eachActionOpensItsScreen() {
        // Action 2 opens DetailPostActivity with the post id and the step's title and description
        // among its extras; 10 opens SurveyActivity with the survey id; 16 opens
        // ActionQuestionDetailActivity; 7 gives no intent.
        Intent post = route(2, "{\"post_id\":\"p9\"}");
        assertEquals(DetailPostActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(extraValues(post).containsAll(List.of("p9", "Step", "Do it")));

        Intent survey = route(10, "{\"survey_id\":\"s4\"}");
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertTrue(extraValues(survey).contains("s4"));

        assertEquals(ActionQuestionDetailActivity.class.getName(), route(16, "{}").getComponent().getClassName());
        assertNull(route(7, "{}"));
    }

    @Test
    public void aTicketStepOpensTheTicketOrTheFormForItsCategory() {
        // With open_detail 1 the ticket opens in DetailTicketActivity, whose extras hold the guid
        // and the string "10"; with 0, AddTicketActivity gets the category id, true and the guid.
        Intent detail = route(4, "{\"open_detail\":1,\"ticket_guid\":\"t1\"}");
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(extraValues(detail).containsAll(List.of("t1", "10")));

        Intent form = route(4, "{\"open_detail\":0,\"ticket_guid\":\"t1\",\"ticket_category_id\":\"c3\"}");
        assertEquals(AddTicketActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(extraValues(form).containsAll(List.of("c3", true, "t1")));
    }

    @Test
    public void aLinkStepStopsAtTheSession() {
        // A link step (action 3) throws IllegalArgumentException from AppDatabase.initKey; fail()
        // turns a normal return into a test failure.
        try {
            route(3, "{\"url\":\"https://example.org/doc\"}");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(Stops.thrownIn(e, "app.storage2.AppDatabase.initKey"));
        }
    }
}
