/*
 * Drives a month-based story calendar screen, sitting between a host screen and a
 * StoryPresenterImpl that it creates and attaches to itself. Loading a month first moves the
 * shared calendar field to that month's last day, then asks the presenter for cached stories and
 * hands them to the host with that calendar; when the network answer differs from the cache, the
 * presenter calls setStories again. onRefresh sets up the add button, but only once restoreState
 * has supplied companyArea and category; it either fills a reveal menu with the enabled audiences
 * or picks a single target. Story taps, share confirmation, errors and progress are passed on to
 * the host.
 */
package app.events.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.areas.AreaFinder;
import strings.StringDecoder;
import com.hlab.fabrevealmenu.model.CategoryFilterItem;
import app.model.UserSession;
import app.post.composer.Audience;
import eventcalendar.StoryDetail;
import app.util.LanguageManager;
import com.hlab.fabrevealmenu.enums.FabMenuDirection;

import com.apuntmedia.somapunt.R;
import com.hlab.fabrevealmenu.view.FABRevealMenu;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.Calendar;

public class StoryCalendarView implements StoryView
{

    /**
     * Created here and linked back through attachPresenter, so the presenter's callbacks reach
     * this view.
     */
    private final StoryListView presenter;
    private final EventMenuView host;
    /**
     * Read once in the constructor and may be null. Every use checks it first.
     */
    private final UserSession userData;

    /**
     * Filled by openActionMenu. A menu item's id is its index in this list, so the list must stay
     * the one the menu was built from.
     */
    private ArrayList<Audience> options;
    /**
     * Set by selectMonth before any stories are shown. setStories passes it to the host, so it
     * must be set before a month's stories are displayed.
     */
    private Calendar calendar;
    private Category category;
    private CompanyArea companyArea;

    public StoryCalendarView(EventMenuView host)
    {
        this.host = host;
        this.presenter = new StoryPresenterImpl(host.getContext());
        this.presenter.attachPresenter(this);
        this.userData = presenter.getUserData();
    }

    /**
     * The first item has id -1 and carries the creation text in the primary colour. Each audience
     * then gets an id equal to its index, so with two audiences the ids are -1, 0 and 1.
     */
    private ArrayList<CategoryFilterItem> buildMenuItems(String creationText, ArrayList<Audience> audiences)
    {
        ArrayList<CategoryFilterItem> items = new ArrayList<>();

        CategoryFilterItem social = new CategoryFilterItem(-1, creationText, 0, AppUtils.primaryColor);
        items.add(social);

        for (int i = 0; i < audiences.size(); i++) {
            Audience option = audiences.get(i);
            CategoryFilterItem filterItem = new CategoryFilterItem(i,
                    option.getCategory().getName() + StringDecoder.decode(-512831814259308L) + option.getArea().getName(),
                    0, 0);

            items.add(filterItem);
        }

        return items;
    }

    /**
     * Keeps an audience only if its area allows interaction and its category allows creation. The
     * result is a new list, so the input is left as it was.
     */
    private ArrayList<Audience> filterEnabledOptions(ArrayList<Audience> options)
    {
        ArrayList<Audience> enabledOptions = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            Audience option = options.get(i);
            if (option.getArea().isInteractiveEnabled() && option.getCategory().isCreateEnabled()) {
                enabledOptions.add(option);
            }
        }

        return enabledOptions;
    }

    /**
     * Without a session the search is skipped and an empty list is returned, so the menu gets no
     * audience entries.
     */
    private ArrayList<Audience> getAreaOptions()
    {
        AreaFinder areaFinder = new AreaFinder();
        ArrayList<Audience> options = new ArrayList<>();
        if (userData != null) {
            options = areaFinder.findAreas(userData.getCompany().getAreas(), 10);
        }

        return filterEnabledOptions(options);
    }

    /**
     * The id is the one buildMenuItems gave the item. The creation entry (-1) does nothing, and
     * any other id indexes options to open the add-event screen for that area and category.
     */
    private void onMenuItemSelected(View view, int id)
    {
        if (id < 0) {
            return;
        }
        Audience option = options.get(id);
        host.openAddEvent(option.getArea(), option.getCategory());
    }

    /**
     * Only onRefresh calls this, after checking that category and companyArea are non-null. Both
     * are dereferenced here without further checks.
     */
    private void openActionMenu()
    {
        options = getAreaOptions();

        if (userData != null && userData.getConfig().isInteractiveEnabled() && category.isCreateEnabled()) {

            // The area id -9 takes the multi-target path. Any other area always uses the restored
            // companyArea and category directly.
            if (companyArea.getId().equals(String.valueOf(-9))) {
                // Several possible targets: let the user pick one from the reveal menu
                if (options.size() > 1) {
                    FABRevealMenu menu = host.getFabMenu();
                    menu.setMenuItems(buildMenuItems(LanguageManager.getString(StringDecoder.decode(-514141779284588L)), options));
                    // The menu is anchored to the host's floating button and opens upward. Picked
                    // items go to onMenuItemSelected.
                    menu.bindAnchorView(host.getFab());
                    menu.setOnFABMenuSelectedListener(this::onMenuItemSelected);
                    menu.setMenuDirection(FabMenuDirection.UP);
                    menu.setTitleVisible(true);
                    menu.setShowOverlay(true);
                    menu.setOverlayBackground(R.color.colorWhite);
                    menu.setMenuBackground(R.color.colorBlack);
                }
                else if (!options.isEmpty()) {
                    // A single enabled option is applied directly.
                    Audience option = options.get(0);
                    host.setupAddButton(option.getArea(), option.getCategory());
                }
            }
            else {
                host.setupAddButton(companyArea, category);
            }
        }
    }

    /**
     * Asks the presenter for the story's event with type 1. It also sends the story's index from
     * the host, which comes back later through toggleFavourite.
     */
    private void requestStoryEvents(Story story)
    {
        String eventId = String.valueOf(story.getEventId());
        int position = host.indexOfOption(story.getId());
        presenter.loadStories(eventId, 1, position);
    }

    /**
     * Returns whether the month counts as enabled and moves calendar to that month's last day.
     * Month is 0-based as in Calendar. The check compares the year first and the month only within
     * the current year, so for a current month of 5 in 2024, month 2 of 2025 gives true.
     */
    private boolean selectMonth(int month, int year)
    {
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        boolean enabled = (year > currentYear || (year == currentYear && month >= currentMonth));

        Calendar newCalendar = Calendar.getInstance();
        // The day is set to 1 before the year and month. Otherwise a day such as 31 would roll
        // over when moving to a shorter month: on 31 March, setting February would land in March.
        newCalendar.set(Calendar.DAY_OF_MONTH, 1);
        newCalendar.set(Calendar.YEAR, year);
        newCalendar.set(Calendar.MONTH, month);
        // Moves to the month's real last day, for example 29 for month 1 of 2024.
        newCalendar.set(Calendar.DAY_OF_MONTH, newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        calendar = newCalendar;

        return enabled;
    }

    @Override
    public void setStories(ArrayList<Story> stories)
    {
        host.finishLoading();
        host.showStories(stories, calendar);
    }

    @Override
    public void loadCurrentMonth(boolean showStories)
    {
        // This local calendar only supplies today's month and year. The calendar field is updated
        // inside loadMonth.
        Calendar calendar = Calendar.getInstance();
        loadMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), showStories);
    }

    @Override
    public String getUserId()
    {
        // Default used when there is no session. Otherwise the session's id replaces it.
        String userID = StringDecoder.decode(-512879058899564L);
        if (userData != null) {
            userID = userData.getId();
        }

        return userID;
    }

    @Override
    public void openStory(Story story)
    {
        // Informative notes are not editable, so they show an invitation dialog with the event's
        // dates instead of opening the detail screen.
        if (isStoryEditable(story))
        {
            host.openStoryDetail(story.getId(),
                    LanguageManager.getString(StringDecoder.decode(-514098829611628L)),
                    story.getEventId(), story.getIdEventDate(), story.getState());
        }
        else
        {
            host.showInvitationDialog(story.getTitle(),
                    story.getEventDateStart(),
                    story.getEventDateFinish());
        }
    }

    @Override
    public void loadMonth(int month, int year, boolean showStories)
    {
        // Must run first, because setStories below reads the calendar field that selectMonth sets.
        boolean enabled = selectMonth(month, year);
        // Calendar months start at 0, so 1 is added: January (0) is sent as 1. The presenter
        // returns only cached stories here, which may be null, and refreshes from the network in
        // the background.
        ArrayList<Story> stories = presenter.getStories(companyArea.getId(), month + 1, year, enabled);
        if (showStories)
            setStories(stories);
    }

    @Override
    public void onRefresh()
    {
        if (userData != null && companyArea != null && category != null) {
            // All three enabled flags must be set. For area -9 the company must also be allowed to
            // create events, or the add button is hidden.
            if (userData.getConfig().isInteractiveEnabled() && companyArea.isInteractiveEnabled() && category.isCreateEnabled()
                    && (!companyArea.getId().equals(String.valueOf(-9)) || userData.getCompany().hasCreateEvents())) {
                openActionMenu();
            }
            else {
                host.hideAddButton();
            }
        }
    }

    @Override
    public void restoreState(Bundle saveInstanceState)
    {
        if (saveInstanceState != null) {
            // Both values are needed by onRefresh and loadMonth. Without a saved state they stay
            // as they were, possibly null.
            companyArea = (CompanyArea) saveInstanceState.getSerializable(StringDecoder.decode(-514201908826732L));
            category = (Category) saveInstanceState.getSerializable(StringDecoder.decode(-514171844055660L));
        }
    }

    @Override
    public void shareStory(final Story story)
    {
        // Shows a confirmation first. The story's event is requested only from the dialog
        // callback.
        host.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-514060174905964L)),
                (dialog, which) -> onDeleteConfirmed(story, dialog, which));
    }

    private void onDeleteConfirmed(final Story story, DialogInterface dialog, int which)
    {
        requestStoryEvents(story);
    }

    @Override
    public boolean isStoryEditable(Story story)
    {
        return !story.isInformativeNote();
    }

    @Override
    public void errorService(HappyException e)
    {
        host.errorService(e);
    }

    @Override
    public void toggleFavourite(int position)
    {
        host.toggleFavourite(position);
    }

    @Override
    public void finishLoading()
    {
        host.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean delayed)
    {
        host.showToast(message);
    }

    @Override
    public Category getCategory()
    {
        return category;
    }

    @Override
    public void showStoryPicker(StoryDetail stories)
    {
        host.showStoryPicker(stories);
    }
}
