/*
 * Keeps an ordered list of coworkers and redraws a horizontally scrolling row of tappable name
 * entries from it after each change. A spinner and an empty marker are shown only on request.
 * setCoworkers replaces the list without notifying the listener and sets the floor for removals.
 * addMember and entry taps change the list one coworker at a time, matching by id, and then report
 * the change.
 */
package com.valtevel.woworker.customviews.add_member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.util.AppHelper;
import members.MemberChangeListener;

/**
 * The members picked for a group or a conversation: one entry per coworker, which a tap removes.
 * Changes are reported to the MemberChangeListener. A removal that would leave fewer members than
 * the minimum given with setCoworkers is refused and reported as onSelectionCleared.
 */
public class MemberListView extends LinearLayout {

    /**
     * This list is the single source of truth; the entry views are always rebuilt from it.
     */
    private final ArrayList<Coworker> members = new ArrayList<>();
    private final LinearLayout membersView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private MemberChangeListener listener;
    /**
     * A minimum of 0 lets the last member be removed.
     */
    private int minimum = 0;

    public MemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = AppHelper.dpToPx(4);

        // Entries are laid out in one scrolling row instead of wrapping.
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        membersView = new LinearLayout(context);
        membersView.setOrientation(HORIZONTAL);
        scrollView.addView(membersView);
        addView(scrollView);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView);

        emptyView = new TextView(context);
        emptyView.setText("\u2014");
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void setChangeStatus(MemberChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these coworkers as the members; removals stop at the given minimum.
     */
    public void setCoworkers(ArrayList<Coworker> coworkers, int minimum) {
        this.minimum = minimum;
        members.clear();
        if (coworkers != null) {
            // The elements are copied into the view's own list, so the list passed in is not kept.
            members.addAll(coworkers);
        }
        // Only redraws; no listener method is called for this bulk replacement.
        refresh();
    }

    /**
     * Adds the coworker unless it is already a member.
     */
    public void addMember(Coworker coworker) {
        // A coworker whose id is already present is ignored, so the listener never hears of
        // duplicates.
        if (indexOf(coworker) >= 0) {
            return;
        }
        members.add(coworker);
        refresh();
        if (listener != null) {
            listener.onMemberSelected(coworker);
        }
    }

    public ArrayList<Coworker> getList() {
        // Returns a copy, so callers cannot change the members without going through this view.
        return new ArrayList<>(members);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void removeMember(Coworker coworker) {
        // The size is checked before the coworker is looked up. With a minimum of 2, a tap on one
        // of 2 members is refused and reported as onSelectionCleared; with 3 members, the tap
        // removes one.
        if (members.size() <= minimum) {
            if (listener != null) {
                listener.onSelectionCleared();
            }
            return;
        }
        int index = indexOf(coworker);
        if (index < 0) {
            return;
        }
        // Removes by the index found through the id match, not by object identity.
        members.remove(index);
        refresh();
        if (listener != null) {
            listener.onMemberDeselected(coworker);
            // Reached only when one member is removed and the minimum is 0 or less, because the
            // size had to exceed the minimum before the removal.
            if (members.isEmpty()) {
                listener.onMembersCleared();
            }
        }
    }

    private int indexOf(Coworker coworker) {
        for (int i = 0; i < members.size(); i++) {
            // Objects.equals lets null ids be compared, and two null ids count as the same
            // coworker.
            if (Objects.equals(members.get(i).getId(), coworker.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void refresh() {
        // Every entry is recreated on each change, which keeps each click listener tied to its
        // current coworker.
        membersView.removeAllViews();
        int padding = AppHelper.dpToPx(4);
        for (final Coworker coworker : members) {
            TextView entry = new TextView(getContext());
            entry.setText(coworker.getCompleteName() + " \u00D7");
            entry.setTextColor(AppUtils.primaryColor);
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setOnClickListener(v -> removeMember(coworker));
            membersView.addView(entry);
        }
        // Hides the scrolling row while there are no members.
        membersView.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
