/*
 * Fills a StoryCellViewHolder for a regular story or event on a white background, using the bind
 * helpers of StoryCellRenderer. The flagged layout adds event rows on top of those helpers: a date
 * row with a warning for concurrent dates, a location chip or map, an invite list with counters, a
 * manager button and a hashtag. Several of these rows cast the listener to WallScreen without a
 * check, so that layout relies on the listener being one. The member callbacks check with
 * instanceof first. Invite list events come back through the AddMemberViewer.StatusListener
 * methods, which forward clicks and changes to the WallScreen.
 */
package app.story.binder;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed2.StoryListener;
import app.map.LocationMapView;
import app.model.UserSession;
import social.StoryCellViewHolder;
import app.social.WallScreen;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.add_member.AddMemberViewer;
import com.valtevel.woworker.customviews.button_happy.ButtonView;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import ui.event.EventDateView;
import ui.event.InfoChipView;

import hashtag.HashtagView;

import images.ImageLoader;



import stories.StoriesAdapter;

/**
 * Renders a story cell in two layouts; bindItem and bindItemWithFlag both fill a
 * StoryCellViewHolder. Each casts its arguments without checking, so a
 * mismatched item or holder throws ClassCastException.
 */
public class StoryFeedRenderer extends StoryCellRenderer implements ItemBinder, AddMemberViewer.StatusListener {

    public StoryFeedRenderer(Activity context, StoryListener listener, ImageLoader imageLoader, UserSession session) {
        super(context, listener, imageLoader, session);
    }

    @Override
    public void bindItem(Object item, RecyclerView.ViewHolder holder) {
        Story story = (Story) item;
        StoryCellViewHolder h = (StoryCellViewHolder) holder;

        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_white);
        applyBoldTitle(h.titleView);
        // Body text and links share the normal text color here, while the flagged layout switches
        // links to the primary theme color.
        applyTextStyle(h.textView, activity.getResources().getColor(R.color.text_normal), activity.getResources().getColor(R.color.text_normal));
        // Passes 4 for the separator where the idea renderer passes 0.
        setVisibilityValue(h.separator, 4);
        bindGroup(h.groupView, story);
        bindInfo(story, h.userNameView, h.avatarView, h.badgeView, true, true);
        bindData(h.dateView, story, false);
        bindBodyText(h.titleView, story.getShortTitle(), story);
        bindBody(h.textView, story);
        bindContent(h.contentLayout, story, true);
        bindImages(h.imageView, story, false, true);
        // Last argument is 10 here and 7 in the idea renderer, and the first two flags are swapped
        // compared with it.
        bindOptions(story, h.actionsView, true, false, true, true, true, false, 10);
        bindSharedContent(h.contentLayout, h.textView, story, true);
        bindEventData(h.eventDateView, story, true);
        bindStates(h.statusView, story, true);
        bindEditedInfo(h.editDateView, story);
        bindInfoButtons(h.linksContainer, h.likesContainer, h.likesIcon, h.commentsContainer, h.commentsIcon, story);
        // Clears the review container directly instead of calling bindReview, so a reused holder
        // keeps no review views from a previous bind.
        h.reviewContainer.removeAllViews();
        showHiddenLabel(h.rootLayout, h.statusView, story.isHidden());
    }

    private void applyTextStyle(TextView view, int color, int hashtagColor) {
        // Passes a null typeface for body text, where the idea renderer loads one from assets.
        setFont(view, null);
        setTextColorRes(view, color);
        setLinkColor(view, hashtagColor);
    }

    private void applyBoldTitle(TextView view) {
        // The title uses the platform bold typeface rather than an asset font.
        setFont(view, Typeface.DEFAULT_BOLD);
        setTextColorRes(view, AppUtils.primaryColor);
    }

    @Override
    public void bindItemWithFlag(Object item, RecyclerView.ViewHolder holder, boolean isIdea) {
        Story story = (Story) item;
        StoryCellViewHolder h = (StoryCellViewHolder) holder;

        clearContent(h.contentLayout);
        setBackgroundRes(h.rootLayout, R.drawable.background_layout_white);
        applyBoldTitle(h.titleView);
        applyTextStyle(h.textView, activity.getResources().getColor(R.color.text_normal), AppUtils.primaryColor);
        bindGroup(h.groupView, story);
        bindInfo(story, h.userNameView, h.avatarView, h.badgeView, true, false);
        bindData(h.dateView, story, false);
        bindBodyHtml(h.titleView, story.getTitle(), story);
        bindBodyHtml(h.textView, story.getText(), story);
        bindContent(h.contentLayout, story, false);
        bindImages(h.imageView, story, false, false);
        bindOptions(story, h.actionsView, true, false, true, true, true, true, 10);
        bindSharedContent(h.contentLayout, h.textView, story, false);
        bindMentions(h.textView, story);
        // addDateRow clears infoContainer, so it must run before addLocationRow, which only
        // appends to that container.
        addDateRow(h.infoContainer, story);
        bindStates(h.statusView, story, false);
        addLocationRow(h.infoContainer, story);
        // addInviteRow clears extraContainer for every event; the manager and hashtag rows are
        // appended after it.
        addInviteRow(h.extraContainer, story);
        addManagerRow(h.extraContainer, story);
        addHashtagRow(h.extraContainer, story);
        bindEditedInfo(h.editDateView, story);
        // Runs after all the extra rows have been added, and receives both actionsView and
        // extraContainer.
        bindDisabled(h.actionsView, h.extraContainer, story);
        bindAdditionalInfo(h.additionalContainer, story);
    }

    /**
     * Makes the info container visible and rebuilds it with an event date view. A warning view is
     * added only when the story has at least one concurrent date, and building it casts the
     * listener to WallScreen.
     */
    private void addDateRow(LinearLayout container, Story story) {
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        EventDateView dateView = new EventDateView(activity);
        dateView.setDate(story);
        container.addView(dateView);

        if (story.getConcurrentDates().size() > 0) {
            container.addView(dateView.createWarningView(activity, story, (WallScreen) listener));
        }
    }

    /**
     * Adds nothing when the story has no hashtag. Otherwise the view is scoped to the WallScreen's
     * current group id and reports hashtag events back to that same listener.
     */
    private void addHashtagRow(LinearLayout container, Story story) {
        if (story.getHashtag() != null) {
            HashtagView view = new HashtagView(activity, ((WallScreen) listener).getCurrentGroupId());
            view.setHashtag(story.getHashtag());
            view.setIHashtagEvent((WallScreen) listener);
            container.addView(view);
        }
    }

    /**
     * Picks the view by coordinates: a text chip with the location icon when latitude and
     * longitude are both empty, and a map view when either one is set. Example: latitude "" and
     * longitude "2.1" goes to the map branch, because the chip needs both to be empty. A null or
     * empty location adds nothing.
     */
    private void addLocationRow(LinearLayout container, Story story) {
        LocationEvent location = story.getEventLocation();
        if (location != null && !location.isEmpty()) {
            if (TextUtils.isEmpty(location.getLatitude()) && TextUtils.isEmpty(location.getLongitude())) {
                InfoChipView view = new InfoChipView(activity);
                view.setText(location.getTitle());
                view.setIcon(R.drawable.wallcell_icon_event_location);
                container.addView(view);
            } else {
                container.addView(new LocationMapView(activity, 0, location.getTitle(), location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * Only events that are not informative get an invite view. For those, the company area and
     * category are looked up through the listener by the story's group id and by its category id
     * and type.
     */
    private void addInviteRow(LinearLayout container, Story story) {
        container.removeAllViews();
        if (!story.isEventInformative()) {
            CompanyArea area = listener.findCompanyArea(String.valueOf(story.getGroupId()));
            Category category = listener.findCategory(story.getCategoryId(), story.getCategoryType());

            AddMemberViewer inviteView = new AddMemberViewer(activity);
            inviteView.setChangeStatus(this);
            // Counters come from the story totals, while setInvitations gets the loaded invitation
            // list, which can be shorter than the total.
            inviteView.setCounters(story.getTotalInvitations(), story.getTotalRejected(), story.getTotalConfirmations());
            inviteView.setInvitations(story.getInvitations(), 1);
            inviteView.setDefaultTextCounter(StringDecoder.decode(-411449111237228L));

            // The add button needs the area to have a category of type 11
            if (isInteractive(area, category)
                    && (story.getEventIsOwn(session) || story.getCanInvite() == 1)
                    && story.getCancelled() == 0
                    && !story.isAfterEventConfirmationLimitDate()
                    && area.findCategoryByType(11) != null) {
                // Example: an own event with canInvite 0 still qualifies on that clause, because
                // ownership alone satisfies it. A cancelled value of 1 hides the button.
                inviteView.showAddButton();
            }

            // Example: a total of 12 with 5 invitations loaded shows the more control, and a total
            // of 0 never does.
            if (story.getTotalInvitations() != 0 && story.getTotalInvitations() > story.getInvitations().size()) {
                inviteView.showMoreInvitations();
            }
            container.addView(inviteView);
        }
    }


    /**
     * Adding, removing, clearing and refreshing members do nothing here; only onMembersChanged
     * asks the WallScreen to reload.
     */
    @Override
    public void onMemberAdded() {
    }

    /**
     * Opens the profile only when the listener is a WallScreen; otherwise the click is ignored.
     */
    @Override
    public void onMemberClicked(Coworker coworker) {
        if (listener instanceof WallScreen) {
            ((WallScreen) listener).openMemberProfile(coworker);
        }
    }

    @Override
    public void onMemberRemoved(Coworker coworker) {
    }

    @Override
    public void onMembersChanged() {
        if (listener instanceof WallScreen) {
            ((WallScreen) listener).reloadMembers();
        }
    }

    @Override
    public void onMembersCleared() {
    }

    @Override
    public void onMembersRefreshed() {
    }

    /**
     * Click target of the manager button; it does nothing unless the listener is a WallScreen.
     */
    private void onHeaderClick(View view) {
        if (listener instanceof WallScreen) {
            ((WallScreen) listener).openHeaderDetails();
        }
    }

    /**
     * Adds a button only when the session user's id is in the event manager list; an empty list
     * adds nothing.
     */
    private void addManagerRow(LinearLayout container, Story story) {
        if (!story.getEventManagers().isEmpty() && story.getEventManagers().contains(session.getId())) {
            ButtonView button = new ButtonView(activity);
            button.setColorButton(AppUtils.primaryColor);
            button.setText(LanguageManager.getString(StringDecoder.decode(-411552190452332L)));
            container.addView(button);
            button.setGravity(Gravity.CENTER_HORIZONTAL);
            // Setting gravity on the whole extra container also affects the other rows placed in
            // it.
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            button.setClickListener(this::onHeaderClick);
        }
    }
}
