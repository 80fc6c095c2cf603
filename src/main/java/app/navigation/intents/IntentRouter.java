package app.navigation.intents;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class IntentRouter {

    /**
     * Keys are type codes, and several keys may point at the same factory instance.
     */
    private final HashMap<Integer, IntentFactory> intentFactories = new HashMap<>();

    public IntentRouter() {
        // This one instance serves codes 4, 5 and 7, which all open the wall with the same extras.
        DefaultWallIntentFactory defaultWall = new DefaultWallIntentFactory();
        intentFactories.put(-8, new TicketsTabsIntentFactory());
        intentFactories.put(-9, new AddTicketIntentFactory());
        intentFactories.put(1, new PostDetailByIdIntentFactory());
        intentFactories.put(2, new SurveyIntentFactory());
        intentFactories.put(3, new ProfileIntentFactory());
        intentFactories.put(4, defaultWall);
        intentFactories.put(5, defaultWall);
        intentFactories.put(6, new ExternalContentIntentFactory());
        intentFactories.put(7, defaultWall);
        intentFactories.put(8, new PostDetailIntentFactory());
        intentFactories.put(9, new WallIntentFactory());
        intentFactories.put(10, new TicketDetailIntentFactory());
        intentFactories.put(11, new ProfileOptionDetailIntentFactory());
        intentFactories.put(12, new VacationsIntentFactory());
        intentFactories.put(13, new EvaluationsGroupIntentFactory());
        intentFactories.put(14, new EvaluationsListIntentFactory());
        intentFactories.put(15, new MainLeftIntentFactory());
        intentFactories.put(16, new WorkingHoursDetailIntentFactory());
        intentFactories.put(17, new DocumentDetailIntentFactory());
        intentFactories.put(18, new TicketDetailWithCommentIntentFactory());
        intentFactories.put(19, new AwardsIntentFactory());
        intentFactories.put(20, new EvaluationsReviewIntentFactory());
        // The order of puts does not matter for a HashMap, but putting a key a second time would
        // replace the earlier factory.
        intentFactories.put(22, new MeetingRoomInvitationIntentFactory());
        intentFactories.put(21, new RoomChatIntentFactory());
        intentFactories.put(24, new WikiIntentFactory());
        intentFactories.put(25, new RecordDetailIntentFactory());
        intentFactories.put(26, new GrouperYWikiIntentFactory());
        intentFactories.put(27, new ProcessDetailIntentFactory());
        intentFactories.put(28, new DigitalSignIntentFactory());
        intentFactories.put(29, new ExpenseDetailIntentFactory());
        intentFactories.put(30, new SettlementDetailIntentFactory());
        intentFactories.put(31, new CategoriesListIntentFactory());
    }

    /**
     * Example: type "12" parses to 12 and returns the vacations intent, and "-8" parses to -8 for
     * the ticket tabs. "23", "abc" and null end at an unmapped code or at 0 and return null. The
     * item itself must not be null.
     */
    public Intent resolveIntent(ShareItem item, Context context) {
        int typeCode = 0;

        // A type that is not a number falls back to 0, which has no factory
        try {
            typeCode = Integer.parseInt(item.getType());
        } catch (NumberFormatException ignored) {}

        if (intentFactories.containsKey(typeCode)) {
            IntentFactory factory = intentFactories.get(typeCode);
            if (factory != null) {
                return factory.createIntent(context, item);
            }
        }

        return null;
    }
}
