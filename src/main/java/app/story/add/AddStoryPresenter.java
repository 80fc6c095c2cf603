/*
 * Drives a screen for creating or editing a story. The constructor reads the area, the category
 * and an optional existing story from the launching Intent, sets the title and session on the
 * screen, and wires a mention helper to its input. Field and date checks build localized error
 * text, then either update the screen or show dialogs. Submissions are packed into EventFormData
 * and handed to StoryUploadPresenter, which reports back through AddStoryView; a successful save
 * closes the screen. Edit mode depends only on whether the Intent carried a story.
 */
package app.story.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Mention;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.utils.exceptions.HappyException;

import dialogs.DialogUtils;
import app.feed2.DocumentActions;
import event.EventFormData;
import app.model.UserSession;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.MentionEditor;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the upload presenter's callback target and as the photo view's DocumentActions handler,
 * so the constructor registers it with both.
 */
public class AddStoryPresenter implements AddStoryView, DocumentActions {

    private final AddStoryScreen view;
    private final UserSession userData;
    private final StoryUploadContract presenter;
    /**
     * Holds a decoded default until readIntent replaces it with the id of the story being edited;
     * submitEditedStory sends it as the upload id.
     */
    private String storyId = StringDecoder.decode(-510697215513196L);

    private CompanyArea companyArea;
    private Category category;
    private Story story;
    private MentionEditor mentionHelper;
    /**
     * Computed once at construction by hasEventCategory and read back through isEventCategory.
     */
    private boolean eventCategory;

    public AddStoryPresenter(AddStoryScreen view, Intent in) {
        this.view = view;

        // setView must come before any upload so that loading, error and saved callbacks reach
        // this object instead of being dropped by the null-view checks.
        presenter = new StoryUploadPresenter(view.getContext());
        presenter.setView(this);
        view.getPhotoView().setIAddPhoto(this);

        userData = presenter.getUserData();
        // With no session nothing below runs, so companyArea, category and mentionHelper stay null
        // and the getters return null.
        if (userData != null) {

            // Must run before buildTitle and hasEventCategory, which read the story, category and
            // companyArea set here.
            readIntent(in);

            view.setTitle(buildTitle());
            view.setSessionId(userData.getSessionId());

            eventCategory = hasEventCategory();
            setupMentions();
        }
    }

    /**
     * Chooses one of four localized titles: edit mode (story present) or new, and in each case a
     * separate title when the category's informative value equals 1. The edit title joins three
     * decoded parts and lowercases the last one.
     */
    private String buildTitle() {
        String base;
        if (story != null) {
            base = StringUtils.localize(StringDecoder.decode(-510607021199980L)) + StringDecoder.decode(-510559776559724L) + StringUtils.localize(StringDecoder.decode(-510585546363500L)).toLowerCase();

            if (category.getCategoryInformative() == 1) {
                base = StringUtils.localize(StringDecoder.decode(-510525416821356L));
            }
        } else {
            base = StringUtils.localize(StringDecoder.decode(-510418042638956L));

            if (category.getCategoryInformative() == 1) {
                base = StringUtils.localize(StringDecoder.decode(-510405157737068L));
            }
        }
        return base;
    }

    private void readIntent(Intent in) {
        companyArea = (CompanyArea) in.getSerializableExtra(StringDecoder.decode(-510718690349676L));
        category = (Category) in.getSerializableExtra(StringDecoder.decode(-510671445709420L));
        // The story extra alone switches the screen into edit mode; without it story stays null
        // and storyId keeps its default.
        if(in.hasExtra(StringDecoder.decode(-510624201069164L))) {
            story = (Story) in.getSerializableExtra(StringDecoder.decode(-510598431265388L));
            this.storyId = story.getId();
        }
    }

    /**
     * Returns the localized messages joined with no separator, or an empty string when the dates
     * pass. Either date may be null, and a null start skips every check.
     */
    private String validateDates(Date start, Date end) {
        StringBuffer errors = new StringBuffer();
        if (start != null) {
            // Example: at 10:30 the cutoff is 9:30, so a start of 9:15 adds the past-start message
            // and a start of 9:45 does not.
            Date oneHoursBeforeNow = new Date(System.currentTimeMillis() - 1000 * 60 * 60);
            if (start.before(oneHoursBeforeNow))
                errors.append(StringUtils.localize(StringDecoder.decode(-513982865494636L)));
        }

        if(start != null && end != null) {
            // Equal start and end pass this check and are caught by the length check below.
            if(start.after(end))
                errors.append(StringUtils.localize(StringDecoder.decode(-513914146017900L)));

            // Only a non-negative span is checked for length; for example, 10:00 to 10:20 fails the
            // 30-minute minimum.
            if(!start.after(end)) {
                long THIRTY_MINUTES = TimeUnit.MINUTES.toMillis(30);
                if (end.getTime() - start.getTime() < THIRTY_MINUTES)
                    errors.append(StringUtils.localize(StringDecoder.decode(-513798181900908L)));
            }
        }
        return errors.toString();
    }

    /**
     * Collects one message per missing field in a fixed order, and each message except the body
     * one is followed by another decoded string. title and body must be non-null, since only their
     * lengths are tested.
     */
    private String validateFields(String title, Date date, EventType eventType, LocationEvent location, String body) {
        StringBuffer errors = new StringBuffer();
        if (title.length() == 0) {
            errors.append(StringUtils.localize(StringDecoder.decode(-510263423816300L)));
            errors.append(StringDecoder.decode(-511264151196268L));
        }
        if (date == null) {
            errors.append(StringUtils.localize(StringDecoder.decode(-511221201523308L)));
            errors.append(StringDecoder.decode(-511079467602540L));
        }
        if (eventType == null) {
            errors.append(StringUtils.localize(StringDecoder.decode(-511070877667948L)));
            errors.append(StringDecoder.decode(-510946323616364L));
        }
        if (location == null) {
            errors.append(StringUtils.localize(StringDecoder.decode(-510937733681772L)));
            errors.append(StringDecoder.decode(-510813179630188L));
        }
        if (body.length() == 0) {
            errors.append(StringUtils.localize(StringDecoder.decode(-510770229957228L)));
        }
        return errors.toString();
    }

    /**
     * The loading message is shown as a toast, and the cancelable flag is not used.
     */
    @Override
    public void startLoading(String message, boolean cancelable) {
        view.showToast(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public void onDownload() {

    }

    @Override
    public void onShare() {

    }

    public CompanyArea getCompanyArea() {
        return companyArea;
    }

    public Category getCategory() {
        return category;
    }

    public Story getStory() {
        return story;
    }

    /**
     * Creates a new story. A separate decoded id is sent as the story id, with the edit flag
     * false, no invited coworkers and event id 0. Mentions come from the mention helper, so this
     * needs a constructor run with a session.
     */
    public void submitNewStory(String title, String body, String start, String end, LocationEvent location, String map, ArrayList<String> images, String video, boolean notify) {
        EventFormData data = new EventFormData(title, body, start, end, location, map, getMentions(), images, video, notify, false, false, companyArea.getId());

        final boolean isEdit = false;
        final ArrayList<Coworker> coworkersInvited = new ArrayList<Coworker>();
        final int idEventSelected = 0;

        presenter.upload(StringDecoder.decode(-514197613859436L), data, isEdit, coworkersInvited, idEventSelected);
    }

    @Override
    public void onSaved() {
        view.finishLoading();
        view.close();
    }

    public ArrayList<Mention> getMentions() {
        return mentionHelper.getMentions();
    }

    /**
     * Only valid in edit mode, because it reads mentions from the story passed in the Intent.
     */
    public void refreshMentions() {
        mentionHelper.addMentions(story.getMentions());
    }

    /**
     * Reuses the stored storyId and the existing story's invited coworkers and event date id, so
     * it also needs edit mode. Images and video are read from the photo view at call time.
     */
    public void submitEditedStory(String areaId, String body, String start, String title, String map, String end, LocationEvent location,
                                      boolean removedImage, ArrayList<Mention> mentionsSelected, boolean notify,
                                  boolean showOnHeader, boolean isEventStory) {
        EventFormData data = new EventFormData(title, body, start, end, location, map, mentionsSelected,
                        view.getPhotoView().getImages(), view.getPhotoView().getVideo(), notify, showOnHeader, isEventStory, areaId);
        presenter.upload(storyId, data, removedImage, story.getCoworkersInvited(), story.getIdEventDate());
    }

    /**
     * Returns true as soon as a title, location, body, video or at least one image is present. The
     * video is read from the given photo view, but the images come from the screen's own photo
     * view.
     */
    public boolean hasContent(String title, LocationEvent location, String body, AddPhotoView photoView) {
        return !TextUtils.isEmpty(title) || location != null || !TextUtils.isEmpty(body) || !TextUtils.isEmpty(photoView.getVideo()) || view.getPhotoView().getImages().size() > 0;
    }

    /**
     * Finishes loading, then triggers the same sendEvent step that a successful validateStory
     * uses.
     */
    @Override
    public void onDelete() {
        view.finishLoading();
        view.sendEvent();
    }

    public boolean isEventCategory() {
        return eventCategory;
    }

    /**
     * date 0 sets the start date; any other value sets the end date.
     */
    public void checkDate(Date startDate, Date endDate, int date) {
        // Both dates are validated even though only one is being set, so a new start can be
        // refused because of the current end.
        String errors = validateDates(startDate, endDate);
        if (errors.length() == 0) {
            // Dates are valid
            if (date == 0) {
                view.setStartDate(startDate);
            }else {
               view.setEndDate(endDate);
            }
        } else {
            // Matches only when the whole error text equals this one localized message. Any other
            // message, or this one joined with another, falls through to the plain error dialog.
            // Confirming keeps the new start and clears the end.
            if (errors.equals(StringUtils.localize(StringDecoder.decode(-513772412097132L)))) {
                DialogUtils.showConfirmDialog((BaseActivity) view.getActivity(), StringUtils.localize(StringDecoder.decode(-513673627849324L)), StringUtils.localize(StringDecoder.decode(-513613498307180L)),
                        StringUtils.localize(StringDecoder.decode(-513514714059372L)), StringUtils.localize(StringDecoder.decode(-513476059353708L)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                view.setStartDate(startDate);
                                view.clearEndDate();
                            }
                        });
            } else {
                DialogUtils.showMessageDialog((BaseActivity) view.getActivity(), StringUtils.localize(StringDecoder.decode(-514554096145004L)) + StringDecoder.decode(-514481081700972L) + StringUtils.localize(StringDecoder.decode(-514476786733676L)), errors);
            }
        }
    }

    /**
     * Runs the field checks first. Only when they pass does it check the photo view: a pending
     * upload blocks sending and shows a toast chosen by data type 0 or any other type, and
     * otherwise the screen's sendEvent runs.
     */
    public void validateStory(String title, Date date, EventType eventType, LocationEvent location, String body) {
        String errors = validateFields(title, date, eventType, location, body);
        if (errors.length() == 0) {
            if (view.getPhotoView().checkPendingUpload()) {
                if (view.getPhotoView().getDataType() == 0) {
                    view.showToast(StringUtils.localize(StringDecoder.decode(-514451016929900L)));
                } else {
                    view.showToast(StringUtils.localize(StringDecoder.decode(-514369412551276L)));
                }
            } else {
                view.sendEvent();
            }
        } else {
            DialogUtils.showMessageDialog((BaseActivity) view.getActivity(), StringUtils.localize(StringDecoder.decode(-514300693074540L)) + StringDecoder.decode(-514244858499692L) + StringUtils.localize(StringDecoder.decode(-514257743401580L)), errors);
        }
    }

    private boolean hasEventCategory() {
        // Looks up a category of type 11 in the area, so companyArea must already be set.
        return companyArea.findCategoryByType(11) != null;
    }

    private void setupMentions() {
        // Both listener callbacks are empty, so clicks and selections in the mention list do only
        // what the helper itself does.
        mentionHelper = AppHelper.createMentionHelper(view.getActivity(), view.getMentionInput(), new DialogUtils.ItemClickListener() {
            @Override
            public void onItemClicked(String coworkerId) {

            }

            @Override
            public void onItemSelected(int mentionId) {

            }
        });
    }
}
