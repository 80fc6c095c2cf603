/*
 * Checks how IntentRouter turns a share item's type string into an intent for a screen. It runs
 * under Robolectric with the plain Application as its context. Every test goes through route,
 * which puts the type and value in a ShareItem whose id ("42"), "c7" field and name ("Team") never
 * change, so the extras can be searched for those known values. One test walks a table of types
 * and their expected screens and asks the package manager about each target. Another gives types
 * that have no screen and expects null. The last compares the extras built with and without an
 * empty value.
 */
package app.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.ui.external_content.ExternalContentWebviewActivity;
import com.valtevel.woworker.ui.profile.ProfileActivity;
import com.valtevel.woworker.ui.profile.awards.awards_list.AwardsActivity;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.ui.profile.digital_sign.DigitalSignActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;
import com.valtevel.woworker.ui.profile.evaluations.evaluations_review.EvaluationsReviewActivity;
import com.valtevel.woworker.ui.profile.expenses.categories_list.CategoriesListActivity;
import com.valtevel.woworker.ui.profile.expenses.expense.detail.ExpenseDetailActivity;
import com.valtevel.woworker.ui.profile.expenses.settlement.detail.SettlementDetailActivity;
import com.valtevel.woworker.ui.profile.vacations.VacationsActivity;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.woworker.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.woworker.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.woworker.ui.survey.SurveyActivity;
import com.valtevel.woworker.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.woworker.ui.wall.documentary_area.detail_document.DetailDocumentActivity;
import com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;
import com.valtevel.woworker.ui.wall.meetting_room.room.RoomChatActivity;
import com.valtevel.woworker.ui.wall.process.detail.ProcessDetailActivity;
import com.valtevel.woworker.ui.wall.wall.WallActivity;
import com.valtevel.woworker.ui.wall.wiki.WikiActivity;
import com.valtevel.woworker.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;
import com.valtevel.woworker.ui.wall.wiki.record.RecordDetailActivity;
import com.valtevel.woworker.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A notification or shared item's numeric type picks the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentRouterTest {

    /**
     * This is the Robolectric application context. The getActivityInfo check below relies on its
     * package manager knowing the activities declared in the manifest.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new test instance for each test method, so this router is shared only by
     * the route calls inside one test.
     */
    private final IntentRouter router = new IntentRouter();

    /**
     * Only the type and value change between calls, which is why "42" and "Team" can serve as
     * markers in the assertions on extras.
     */
    private Intent route(String type, String value) {
        return router.resolveIntent(new ShareItem("42", type, "c7", "Team", value), context);
    }

    /**
     * Gathers the value of every extra whatever its key, so a test can check that a value was
     * passed without knowing the key names the router uses. It throws NullPointerException for an
     * intent with no extras, because getExtras returns null then.
     */
    private static List<Object> extraValues(Intent intent) {
        List<Object> values = new ArrayList<>();
        for (String key : intent.getExtras().keySet()) {
            values.add(intent.getExtras().get(key));
        }
        return values;
    }

    @Test
    public void eachTypeOpensItsDeclaredScreen() throws Exception {
        // Each row pairs a type string with the class it must open. Several types share a screen:
        // 4, 5, 7 and 9 all open WallActivity, and 10 and 18 both open DetailTicketActivity. Type
        // 23 is not in the table and is covered by the null test below.
        Object[][] routes = {
                {"-8", TabsTicketsActivity.class}, {"-9", AddTicketActivity.class},
                {"1", DetailPostActivity.class}, {"2", SurveyActivity.class}, {"3", ProfileActivity.class},
                {"4", WallActivity.class}, {"5", WallActivity.class}, {"6", ExternalContentWebviewActivity.class},
                {"7", WallActivity.class}, {"8", DetailPostActivity.class}, {"9", WallActivity.class},
                {"10", DetailTicketActivity.class}, {"11", ProfileOptionDetailActivity.class},
                {"12", VacationsActivity.class}, {"13", EvaluationsGroupActivity.class},
                {"14", EvaluationsListActivity.class}, {"15", MainLeftActivity.class},
                {"16", WorkingHoursDetailTabsActivity.class}, {"17", DetailDocumentActivity.class},
                {"18", DetailTicketActivity.class}, {"19", AwardsActivity.class},
                {"20", EvaluationsReviewActivity.class}, {"21", RoomChatActivity.class},
                {"22", MeetingRoomInvitationDialog.class}, {"24", WikiActivity.class},
                {"25", RecordDetailActivity.class}, {"26", GrouperYWikiActivity.class},
                {"27", ProcessDetailActivity.class}, {"28", DigitalSignActivity.class},
                {"29", ExpenseDetailActivity.class}, {"30", SettlementDetailActivity.class},
                {"31", CategoriesListActivity.class},
        };
        // getActivityInfo throws NameNotFoundException when the component is not declared in the
        // manifest. The test declares throws Exception, so a route to an undeclared screen fails
        // it.
        PackageManager packages = context.getPackageManager();
        for (Object[] route : routes) {
            Intent intent = route((String) route[0], "v");
            // The intent's component holds only a class name, so names are compared. The type goes
            // in the message so a failure shows which row broke.
            assertEquals("type " + route[0], ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            packages.getActivityInfo(intent.getComponent(), 0);
        }
        // A type 10 intent must carry the item id "42" somewhere among its extras.
        assertTrue(extraValues(route("10", "v")).contains("42"));
        // A type 15 intent must carry the id "42", the type string "15" itself and the name
        // "Team".
        assertTrue(extraValues(route("15", "v")).containsAll(List.of("42", "15", "Team")));
    }

    @Test
    public void typesWithoutAFactoryOpenNothing() {
        // Type 0 is numeric but has no screen, so the router returns null instead of a default
        // intent.
        assertNull(route("0", "v"));
        // Type 23 falls in the gap between 22 and 24, and it yields null too.
        assertNull(route("23", "v"));
        // A type that is not a number yields null rather than an exception.
        assertNull(route("ticket", "v"));
        // " 9" yields null even though "9" opens WallActivity, so the type string is not trimmed
        // before the lookup.
        assertNull(route(" 9", "v"));
    }

    @Test
    public void anEmptyValueIsLeftOutOfTheExtras() {
        // These types are among those that carry the value as an extra, so the value counts in
        // their extras.
        for (String type : new String[]{"4", "8", "9", "18", "19"}) {
            Intent with = route(type, "v");
            Intent without = route(type, "");
            // The "v" value shows up among the extras when it is not empty.
            assertTrue(extraValues(with).contains("v"));
            // With an empty value the intent has exactly one extra fewer. For example, if type 4
            // gives three extras with "v", it gives two with "". So only the value's own extra
            // depends on whether it is empty.
            assertEquals("type " + type, with.getExtras().size() - 1, without.getExtras().size());
        }
    }
}
