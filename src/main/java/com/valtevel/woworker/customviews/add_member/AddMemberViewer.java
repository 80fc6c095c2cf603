/*
 * Builds its whole layout in code: a counter line, a vertical list of invitation rows, and a row
 * with the add and more buttons. setCounters and setDefaultTextCounter both redraw the counter
 * from the stored fields. setInvitations rebuilds the rows on every call. The buttons start hidden
 * until showAddButton or showMoreInvitations is called. Each click is forwarded to the listener
 * only when one is set, so clicks made before setChangeStatus do nothing.
 */
package com.valtevel.woworker.customviews.add_member;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.Invitation;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

import app.util.AppHelper;

/**
 * The invitations of an event: the counters (invited, rejected, confirmed), one row per invited
 * coworker, and optionally a button to invite more and a control to load the rest of the list.
 * Clicks are reported to the StatusListener.
 */
public class AddMemberViewer extends LinearLayout {

    public interface StatusListener {
        void onMemberAdded();

        void onMemberClicked(Coworker coworker);

        void onMemberRemoved(Coworker coworker);

        void onMembersChanged();

        void onMembersCleared();

        void onMembersRefreshed();
    }

    private final Activity activity;
    private final TextView counterView;
    private final LinearLayout membersView;
    private final TextView addButton;
    private final TextView moreButton;
    private StatusListener listener;
    /**
     * Null until set, and then the counters are always shown.
     */
    private String defaultTextCounter;
    /**
     * The three tallies are kept so that either setter can redraw the counter text.
     */
    private int invited;
    private int rejected;
    private int confirmed;

    public AddMemberViewer(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // Converts 4 dp to pixels once and uses it for every padding in this view.
        int padding = AppHelper.dpToPx(4);

        counterView = new TextView(activity);
        addView(counterView);
        membersView = new LinearLayout(activity);
        membersView.setOrientation(VERTICAL);
        addView(membersView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        addButton = new TextView(activity);
        addButton.setText("+");
        addButton.setTextColor(AppUtils.primaryColor);
        // The right padding is four times the base padding, which spaces the add button apart from
        // the more button.
        addButton.setPadding(padding, padding, padding * 4, padding);
        addButton.setVisibility(GONE);
        addButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMemberAdded();
            }
        });
        moreButton = new TextView(activity);
        moreButton.setText("\u2026");
        moreButton.setTextColor(AppUtils.primaryColor);
        moreButton.setPadding(padding, padding, padding, padding);
        moreButton.setVisibility(GONE);
        moreButton.setOnClickListener(v -> {
            if (listener != null) {
                // The "more" control only reports onMembersChanged; loading the rest of the list
                // is left to the listener.
                listener.onMembersChanged();
            }
        });
        buttons.addView(addButton);
        buttons.addView(moreButton);
        addView(buttons);
    }

    public void setChangeStatus(StatusListener listener) {
        this.listener = listener;
    }

    public void setCounters(int invited, int rejected, int confirmed) {
        this.invited = invited;
        this.rejected = rejected;
        this.confirmed = confirmed;
        updateCounter();
    }

    /**
     * Text shown in place of the counters while nobody is invited.
     */
    public void setDefaultTextCounter(String text) {
        this.defaultTextCounter = text;
        // Redraws at once, so the order in which this and setCounters are called does not matter.
        updateCounter();
    }

    private void updateCounter() {
        // The default text is chosen only when invited is 0. Confirmed and rejected are not
        // checked, so counters of (0, 2, 1) still show the default text.
        if (invited == 0 && defaultTextCounter != null) {
            counterView.setText(defaultTextCounter);
        } else {
            // For example, invited 5, confirmed 3 and rejected 1 give "5 · 3 ✓ · 1 ✗".
            counterView.setText(invited + " \u00B7 " + confirmed + " \u2713 \u00B7 " + rejected + " \u2717");
        }
    }

    /**
     * One row per invitation, each opening its coworker; with mode 1 the first row is in the
     * primary colour.
     */
    public void setInvitations(ArrayList<Invitation> invitations, int mode) {
        // Rows are removed before the null check, so passing null empties the list.
        membersView.removeAllViews();
        if (invitations == null) {
            return;
        }
        for (int i = 0; i < invitations.size(); i++) {
            final Invitation invitation = invitations.get(i);
            final Coworker coworker = invitation.getCoworker();
            TextView row = new TextView(activity);
            // When an invitation has no coworker, its id is shown instead, and the row's click
            // does nothing.
            row.setText(coworker != null ? coworker.getCompleteName() : invitation.getId());
            // Only index 0 is coloured, and only when mode is 1; every other mode leaves all rows
            // in the default colour.
            if (mode == 1 && i == 0) {
                row.setTextColor(AppUtils.primaryColor);
            }
            row.setOnClickListener(v -> {
                if (listener != null && coworker != null) {
                    listener.onMemberClicked(coworker);
                }
            });
            membersView.addView(row);
        }
    }

    public void showAddButton() {
        addButton.setVisibility(View.VISIBLE);
    }

    public void showMoreInvitations() {
        moreButton.setVisibility(View.VISIBLE);
    }
}
