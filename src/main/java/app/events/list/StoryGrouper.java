/*
 * Splits stories into active, pending and declined lists by the state of the current user's
 * invitation, then orders each list by timeline. The constructor and reload both run groupStories,
 * which fills the lists, records the pending count and then calls sortAllLists. sortByTimeline
 * returns a new list each time, so the fields are replaced after every grouping.
 */
package app.events.list;

import android.text.TextUtils;

import com.valtevel.woworker.beans.Invitation;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.story.StoryDateComparator;
import app.util.DateUtils;
import strings.StringDecoder;

public class StoryGrouper {

	private final String userId;
	/**
	 * Taken from pendingStories before sorting, so the extra copies sortByTimeline adds for
	 * running events are not counted.
	 */
	private int pendingCount = 0;
	/**
	 * Reference date: a future story starting after it gets timeline 3, and any other future story
	 * gets timeline 2.
	 */
	private Calendar today;

	private ArrayList<Story> activeStories = new ArrayList<>();
	private ArrayList<Story> pendingStories = new ArrayList<>();
	private ArrayList<Story> declinedStories = new ArrayList<>();

	private static final String lookupKey = StringDecoder.decode(-512823224324716L);

	public StoryGrouper(ArrayList<Story> stories, String id, Calendar now) {
		this.userId = id;
		this.today = now;
		groupStories(stories);
	}

    private void groupStories(ArrayList<Story> stories) {
		for (Story story : stories) {
			boolean invitationFound = false;
			// Only the first invitation addressed to the user counts; after it the flag makes
			// later invitations skip.
			for (int i = 0; i < story.getInvitations().size(); i++) {
				if (!invitationFound) {
					Invitation invitation = story.getInvitations().get(i);
					if (invitation.getCoworker().getId().equals(userId)) {
						// State "2" puts the story in declined only. Any other state makes it
						// active, and state "0" also makes it pending unless the event is
						// informative.
						if (String.valueOf(2).equals(invitation.getState())) {
							declinedStories.add(story);
						} else {
							activeStories.add(story);
							if (String.valueOf(0).equals(invitation.getState()) && !story.isEventInformative()) {
								pendingStories.add(story);
							}
						}
						story.setStatusEvent(invitation.getState());
						invitationFound = true;
					}
				}
			}
			// With no invitation for the user, the story is treated as unanswered: it is active,
			// pending unless informative, and given status "0".
			if (!invitationFound) {
				activeStories.add(story);
				if (!story.isEventInformative()) {
					pendingStories.add(story);
				}
				story.setStatusEvent(String.valueOf(0));
			}
		}
		pendingCount = pendingStories.size();
		sortAllLists();
	}

	private ArrayList<Story> sortByTimeline(ArrayList<Story> list) {

		ArrayList<Story> today = new ArrayList<>();
		ArrayList<Story> past = new ArrayList<>();
		ArrayList<Story> future = new ArrayList<>();
		ArrayList<Story> nextFuture = new ArrayList<>();

		for (Story story : list) {

			// For a story with a finish date, isToday also covers a running event that started
			// before now and ends after now.
			boolean isEventToday = DateUtils.isToday(story.getEventDateStart());
			boolean isToday = false;
			if (!TextUtils.isEmpty(story.getEventDateFinish())) {
				isToday = DateUtils.isBeforeNow(story.getEventDateStart()) && DateUtils.isAfterNow(story.getEventDateFinish());
			} else {
				isToday = isEventToday;
			}

			// The today group gets a copy marked with the current date, so the original can also
			// join another group. For example, an event from yesterday to tomorrow shows up here
			// and again, as the original, in past.
			if (isEventToday || isToday){
				Story todayStory = new Story(story);
				todayStory.setTodayDate(DateUtils.getCurrentDateString());
				today.add(todayStory);
				story.setEventTimeLine(0);
			}

			if (DateUtils.isBeforeToday(story.getEventDateStart())) {
				story.setEventTimeLine(1);
				past.add(story);
			}

			// Stories starting later today are left out here because they already went to the
			// today group.
			if (DateUtils.isAfterNow(story.getEventDateStart()) && !isEventToday){
				Calendar dateFomat = DateUtils.parseCalendar(story.getEventDateStart());

				if (DateUtils.isAfter(dateFomat, this.today)){
					story.setEventTimeLine(3);
					nextFuture.add(story);
				} else {
					story.setEventTimeLine(2);
					future.add(story);
				}
			}
		}
		Collections.sort(today, new StoryDateComparator());
		Collections.sort(future, new StoryDateComparator());
		Collections.sort(nextFuture, new StoryDateComparator());
		Collections.sort(past, new StoryDateComparator());

		// Resulting order: today, then future, then later future, then past, each sorted by
		// StoryDateComparator.
		today.addAll(future);
		today.addAll(nextFuture);
		today.addAll(past);
		return today;
	}

	private void sortAllLists() {

		// Current.
		activeStories =	sortByTimeline(activeStories);

		// Pending.
		pendingStories = sortByTimeline(pendingStories);

		declinedStories = sortByTimeline(declinedStories);

	}

	/**
	 * 0 returns active, 1 pending, and any other value declined. A list obtained before reload is
	 * emptied by it, and the regrouped stories are in new lists returned by later calls.
	 */
	public ArrayList<Story> getList(int filter) {
		if (filter == 0) {
			return activeStories;
		} else if (filter == 1) {
			return pendingStories;
		} else {
			return declinedStories;
		}
	}

	/**
	 * Also replaces the reference date before regrouping.
	 */
	public void reload(ArrayList<Story> stories, Calendar today) {
		// Clean Lists.
		activeStories.clear();
		pendingStories.clear();
		declinedStories.clear();
		this.today = today;
		groupStories(stories);
	}

	public int getPendingCount() {
		return pendingCount;
	}
}
