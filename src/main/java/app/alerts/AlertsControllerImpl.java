package app.alerts;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;

import app.model.UserProfile;
import app.model.UserSession;
import app.wall.MessageAdapter;

/**
 * The profile's summary: one row per option the user has (personal data, skills, awards,
 * evaluations, digital signature, vacations, expenses). A tap hands the row to the listener,
 * which opens that option's screen.
 */
public class AlertsControllerImpl extends LinearLayout {

    private final Activity activity;
    private final MessageAdapter listener;

    public AlertsControllerImpl(Context context, Activity activity, UserProfile sender, UserSession session,
                                MessageAdapter listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;
        setOrientation(VERTICAL);
        update(sender, session);
    }

    /**
     * Rebuilds the rows for this profile and session. Skills follow the session's skills switch,
     * awards its coins switch, the three evaluation rows the profile's evaluated, evaluator and
     * reviewer flags, and vacations and expenses the profile's labour flag.
     */
    public void update(UserProfile sender, UserSession session) {
        // Clears first, so a second update replaces the rows instead of appending another set.
        removeAllViews();
        // Personal data and digital signature appear for every user. The order of these calls is
        // the order of the rows on screen.
        addRow(R.string.profile_option_personal_data, listener::openUserDetail);
        if (session.getConfig().isSkillsEnabled()) {
            addRow(R.string.profile_option_skills, listener::openProfileOptions);
        }
        if (session.getConfig().isConvertiblesEnabled()) {
            addRow(R.string.profile_option_awards, listener::openAwards);
        }
        if (sender.isEvaluatedEnable()) {
            addRow(R.string.profile_option_evaluations, listener::openEvaluationsList);
        }
        if (sender.isEvaluatorEnable()) {
            addRow(R.string.profile_option_evaluations_group, listener::openEvaluationsGroup);
        }
        if (sender.isReviewerEnable()) {
            addRow(R.string.profile_option_evaluations_review, listener::openEvaluationsReview);
        }
        addRow(R.string.profile_option_digital_sign, listener::openDigitalSign);
        // Vacations and expenses share one flag, so they are always shown or hidden together.
        if (sender.isLaborEnable()) {
            addRow(R.string.profile_option_vacations, listener::openVacations);
            addRow(R.string.profile_option_expenses, listener::openExpenseCategories);
        }
    }

    private void addRow(int label, OptionAction action) {
        RelativeLayout row = new RelativeLayout(activity);
        // 14 dp converted to pixels for this screen, then truncated. For example, 28 px at density
        // 2.0 and 21 px at density 1.5.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(label);
        row.addView(text);
        // The row is passed, so the listener receives the view that was tapped.
        row.setOnClickListener(v -> action.open(row));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private interface OptionAction {
        void open(RelativeLayout row);
    }
}
