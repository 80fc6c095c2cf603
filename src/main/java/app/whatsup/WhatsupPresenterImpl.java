/*
 * Builds the list of pending items a user must see: legal texts, an expired-password prompt,
 * posts, surveys, a working-hours reminder, processes and an organization disconnection notice.
 * Data comes in through showStories, updateWorkingHours or restoreState and is held in
 * whatsupData. rebuildList then clears the view and re-adds every section in a fixed order, each
 * one opened with showFileProgress, filled with addCard and closed with hideLastSeparator. The
 * flags hasMandatory and requiresAction are recomputed on each rebuild; they dim sections and,
 * through trackEvent and refresh, turn item taps into tips instead of navigation. Survey
 * postponements are kept in model state and saved whenever one is recorded.
 */
package app.whatsup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import com.valtevel.woworker.beans.Process;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.WhatsupStory;
import com.valtevel.woworker.beans.WhatsupSurvey;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;
import app.model.AppStartupData;
import app.model.WorkingHours;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.notify.NotificationScheduler;

import app.util.DateUtils;
import app.util.LanguageManager;

import cards.ListCard;

/**
 * Sits between the model, which it creates and registers with, and the LegalView it draws into;
 * the WhatsupView methods below are its inputs from the model and the screen.
 */
public class WhatsupPresenterImpl implements WhatsupView {
    /**
     * Built in the constructor from the view's context. It supplies the user session, postpone
     * records, the stored key, the feature flag and persistence.
     */
    private final WhatsupContract model;
    private final LegalView view;
    /**
     * Null until showStories or restoreState runs. rebuildList skips drawing while it is null, but
     * updateWorkingHours and the survey checks read it directly.
     */
    private AppStartupData whatsupData;
    private String headerTitle;
    /**
     * True when any legal text in the current data is mandatory. It dims sections, dims the
     * password card and, in trackEvent, blocks every event but one.
     */
    private boolean hasMandatory = false;
    /**
     * Set only from password expiry in updateLegalFlags. Together with hasMandatory it decides the
     * item alpha.
     */
    private boolean requiresAction = false;

    private static final String keyG = StringDecoder.decode(-535410457334380L);
    private static final String keyH = StringDecoder.decode(-535380392563308L);
    private static final String keyI = StringDecoder.decode(-535324557988460L);
    private static final String keyJ = StringDecoder.decode(-535230068707948L);
    private static final String keyK = StringDecoder.decode(-535135579427436L);
    private static final String keyL = StringDecoder.decode(-535084039819884L);
    private static final String keyM = StringDecoder.decode(-535015320343148L);
    private static final String keyN = StringDecoder.decode(-534933715964524L);

    /**
     * Registers this object with the model through setView so the model can call back into the
     * WhatsupView methods, then stores the current time through the model.
     */
    public WhatsupPresenterImpl(LegalView view) {
        this.view = view;
        this.model = new WhatsupPresenter(view.getContext());
        this.model.setView(this);
        this.model.saveTimestamp(System.currentTimeMillis());
    }

    /**
     * Returns a decoded default unless a password action is required; in that case it returns a
     * localized message with the app name filled in. trackEvent and its callers treat a non-empty
     * result as a reason to show a tip instead of opening the item.
     */
    private String buildShareTitle() {
        String shareTitle = StringDecoder.decode(-534409729954412L);
        String requiredActionMessage = StringDecoder.decode(-534414024921708L);
        if (requiresAction) {
            String shareMessage = LanguageManager.getString(requiredActionMessage);
            shareTitle = AppUtils.replacePlaceholder(shareMessage, view.getContext().getResources().getString(R.string.app_name));
        }
        return shareTitle;
    }

    /**
     * Both flags are reset first, so a true value left from earlier data cannot survive a rebuild
     * that no longer needs it.
     */
    private void updateLegalFlags(ArrayList<Legal> legalStories) {
        hasMandatory = false;
        requiresAction = false;
        // The loop stops at the first mandatory text, because one is enough to set the flag.
        for (Legal legal : legalStories) {
            if (legal.isMandatory()) {
                hasMandatory = true;
                break;
            }
        }
        // Password expiry is an int flag. Only the value 1 counts, and any other value leaves
        // requiresAction false.
        if (whatsupData.getPasswordExpired() == 1) {
            requiresAction = true;
        }
    }

    /**
     * Joins the decoded base text, the mandatory-survey message and the posts message in that
     * order. refresh shows the result only when buildStoriesMessage returned nothing.
     */
    private String buildNotificationText() {
        String notification = StringDecoder.decode(-536325285368428L);
        notification = joinWithSeparator(notification, buildMandatorySurveyMessage());
        return joinWithSeparator(notification, buildLegalMessage());
    }

    private String buildLegalMessage() {
        String legalMessage = StringDecoder.decode(-536346760204908L);
        String generalMessage = StringDecoder.decode(-536299515564652L);
        // The localized message is chosen when the data holds any posts. With no posts the decoded
        // default is returned unchanged.
        if (!whatsupData.getPosts().isEmpty()) {
            String effectMessage = LanguageManager.getString(generalMessage);
            legalMessage = AppUtils.replacePlaceholder(effectMessage, view.getContext().getResources().getString(R.string.app_name));
        }
        return legalMessage;
    }

    private String buildMandatorySurveyMessage() {
        String surveyResult = StringDecoder.decode(-536157781643884L);
        String endMessage = StringDecoder.decode(-536179256480364L);
        if (!whatsupData.getSurveys().isEmpty()) {
            // Only the first mandatory survey matters. The break stops after the message is set,
            // so several mandatory surveys still give one message.
            for (WhatsupSurvey survey : whatsupData.getSurveys()) {
                boolean mandatory = survey.isMandatory();
                if (mandatory) {
                    surveyResult = LanguageManager.getString(endMessage);
                    surveyResult = AppUtils.replacePlaceholder(surveyResult, view.getContext().getResources().getString(R.string.app_name));
                    break;
                }
            }
        }
        return surveyResult;
    }

    /**
     * Picks one blocking message by priority: the first legal text if any, else the password
     * message when required, else the survey postponement message. The survey check passes true,
     * so every refresh can record a postponement.
     */
    private String buildStoriesMessage() {
        String storyMessage;
        String mandatoryLegalMessage = StringDecoder.decode(-534895061258860L);
        String optionalLegalMessage = StringDecoder.decode(-534761917272684L);
        String managementMessage = StringDecoder.decode(-534620183351916L);
        if (!whatsupData.getLegalTexts().isEmpty()) {
            // Only the first legal text decides the message; its mandatory flag picks between two
            // templates, each filled with the title and app name.
            Legal legal = whatsupData.getLegalTexts().get(0);
            if (legal.isMandatory()) {
                storyMessage = AppUtils.replaceTokens(LanguageManager.getString(mandatoryLegalMessage), legal.getTitle(), view.getContext().getResources().getString(R.string.app_name));
            } else {
                storyMessage = AppUtils.replaceTokens(LanguageManager.getString(optionalLegalMessage), legal.getTitle(), view.getContext().getResources().getString(R.string.app_name));
            }
        } else {
            if (requiresAction) {
                storyMessage = AppUtils.replacePlaceholder(LanguageManager.getString(managementMessage), view.getContext().getResources().getString(R.string.app_name));
            } else {
                storyMessage = buildSurveyMessage(true);
            }
        }
        return storyMessage;
    }

    // A mandatory survey postponed three times blocks access; otherwise each postponement is recorded.
    private String buildSurveyMessage(boolean add) {
        // Returns the decoded default unless some mandatory survey has reached three
        // postponements. Along the way it records postponements in the model's list.
        String messageResult = StringDecoder.decode(-534517104136812L);
        String postponeMessage = StringDecoder.decode(-534504219234924L);
        if (!whatsupData.getSurveys().isEmpty()) {
            PostponeSurvey postponeSurvey = model.getPostponeSurvey();
            for (WhatsupSurvey survey : whatsupData.getSurveys()) {
                if (survey.isMandatory()) {
                    PostponeSurveyInfo info = postponeSurvey.searchInfoSurveyById(survey.getId());
                    // The branch is entered when a record exists and its postpone time has not run
                    // out, or when the count is already 3 or more. Only the second case sets the
                    // message; in the first case the survey is skipped with no change.
                    if (info != null && (!info.timePostponeFinish(System.currentTimeMillis()) || info.getCountPostpone() >= 3)) {
                        if (info.getCountPostpone() >= 3) {
                            messageResult = AppUtils.replaceTokens(LanguageManager.getString(postponeMessage), survey.getTitle(), view.getContext().getResources().getString(R.string.app_name));
                            break;
                        }
                    } else {
                        // Reached when there is no record yet or the postpone time has run out
                        // with fewer than three postponements. With add false, as trackEvent calls
                        // it, nothing is recorded here.
                        if (add) {
                            if (info == null) {
                                // Survey ids are strings parsed to int. An id that is not numeric
                                // throws NumberFormatException out of this method.
                                PostponeSurveyInfo item = new PostponeSurveyInfo(Integer.parseInt(survey.getId()), System.currentTimeMillis(), 1);
                                postponeSurvey.addItem(item);
                            } else {
                                long diff = System.currentTimeMillis() - info.getTime();
                                // A later postponement counts only after more than 10 * 60 * 1000
                                // = 600000 ms. Example: count 2, last time 12 minutes ago, time
                                // run out: count becomes 3 and time is reset, so the next call
                                // returns the blocking message.
                                if (diff > 10 * 60 * 1000) {
                                    int countPostpone = info.getCountPostpone();
                                    info.setCountPostpone(countPostpone + 1);
                                    info.setTime(System.currentTimeMillis());
                                }
                            }
                            // The whole list is saved after each mandatory survey is handled, so
                            // the in-memory update and the stored copy stay the same.
                            model.savePostponeInfo(postponeSurvey.getList());
                        }
                    }
                } else {
                    // Non-mandatory surveys get a record with count 1 the first time they are
                    // seen, whatever add is. No message ever comes from them.
                    if (postponeSurvey.searchInfoSurveyById(survey.getId()) == null) {
                        PostponeSurveyInfo newSurvey = new PostponeSurveyInfo(Integer.parseInt(survey.getId()), System.currentTimeMillis(), 1);
                        postponeSurvey.addItem(newSurvey);
                        model.savePostponeInfo(postponeSurvey.getList());
                    }
                }
            }
        }
        return messageResult;
    }

    /**
     * When either side is empty the edge separator is used, otherwise the between separator.
     * Example: existingText "" and newText "X" give "" + edge + "X".
     */
    private String joinWithSeparator(String existingText, String newText) {
        String separatorAtEdge = StringDecoder.decode(-536329580335724L);
        String separatorBetween = StringDecoder.decode(-536351055172204L);
        String separator;
        if (TextUtils.isEmpty(existingText) || TextUtils.isEmpty(newText)) {
            separator = separatorAtEdge;
        } else {
            separator = separatorBetween;
        }
        existingText += separator + newText;
        return existingText;
    }

    /**
     * Adds the password card only when the expiry flag is 1. It is dimmed only by a mandatory
     * legal text, not by requiresAction, which this card itself represents.
     */
    private void addPasswordSection(AppStartupData data) {
        if (data.getPasswordExpired() == 1) {
            float opacity = 1.0f;
            if (hasMandatory) {
                opacity = getItemAlpha();
            }
            String sectionTitle = StringDecoder.decode(-532257951339116L);
            String cardImage = StringDecoder.decode(-533241498849900L);
            String cardTitle = StringDecoder.decode(-533245793817196L);
            String groupImage = StringDecoder.decode(-533142714602092L);
            String groupName = StringDecoder.decode(-533129829700204L);
            String badge = StringDecoder.decode(-533134124667500L);
            String date = StringDecoder.decode(-533155599503980L);
            String category = StringDecoder.decode(-533159894471276L);
            view.showFileProgress(R.drawable.whatsup_icon_password, LanguageManager.getString(sectionTitle), opacity);
            String message = LanguageManager.getString(cardTitle);
            // -1 sits in the slot where process cards pass their percent, and null is the data
            // object, so this card carries no payload.
            ListCard.ListCardItem item = new ListCard.ListCardItem(cardImage, AppUtils.replacePlaceholder(message, view.getContext().getResources().getString(R.string.app_name)), groupImage, groupName, badge, -1, date, null);
            view.addCard(item, category, opacity);
            // Each section ends with hideLastSeparator after its cards are added, so it is called
            // once per section.
            view.hideLastSeparator();
        }
    }

    /**
     * Legal cards always use full opacity, unlike the other sections that use getItemAlpha. They
     * stay prominent while everything else is dimmed.
     */
    private void addLegalItems(ArrayList<Legal> legalStories) {
        if (!legalStories.isEmpty()) {
            float opacity = 1f;
            String sectionTitle = StringDecoder.decode(-532425455063660L);
            String cardImage = StringDecoder.decode(-532335260750444L);
            String groupImage = StringDecoder.decode(-532322375848556L);
            String groupName = StringDecoder.decode(-532326670815852L);
            String defaultBadge = StringDecoder.decode(-532339555717740L);
            String mandatoryBadge = StringDecoder.decode(-532343850685036L);
            String date = StringDecoder.decode(-532279426175596L);
            String category = StringDecoder.decode(-532283721142892L);
            view.showFileProgress(R.drawable.whatsup_icon_legal, LanguageManager.getString(sectionTitle), opacity);
            for (Legal legalStory : legalStories) {
                String badgeTitle = defaultBadge;
                if (legalStory.isMandatory()) {
                    // A mandatory text swaps the decoded default badge for a localized one;
                    // optional texts keep the default as it is.
                    badgeTitle = LanguageManager.getString(mandatoryBadge);
                }
                // The Legal object is the card's data. trackEvent casts its data argument back to
                // Legal for the legal event.
                ListCard.ListCardItem item = new ListCard.ListCardItem(cardImage, legalStory.getTitle(), groupImage, groupName, badgeTitle, -1, date, legalStory);
                view.addCard(item, category, opacity);
            }
            view.hideLastSeparator();
        }
    }

    /**
     * Resets the title on each call and replaces it with the data's final legal message whenever
     * legal texts are present.
     */
    private void updateHeader() {
        String defaultTitle = StringDecoder.decode(-534332420543084L);
        headerTitle = defaultTitle;
        if (!whatsupData.getLegalTexts().isEmpty()) {
            headerTitle = whatsupData.getLegalTextsFinalMsg();
        }
    }

    /**
     * The flag and message come straight from the data in rebuildList. The card is dimmed whenever
     * a mandatory legal text or password action is pending.
     */
    private void addDisconnectionItem(boolean disconnect, String bubbleTitle) {
        if (disconnect) {
            float opacity = getItemAlpha();
            String sectionTitle = StringDecoder.decode(-533881448977004L);
            String cardImage = StringDecoder.decode(-532653088330348L);
            String groupImage = StringDecoder.decode(-532674563166828L);
            String groupName = StringDecoder.decode(-532678858134124L);
            String badge = StringDecoder.decode(-532665973232236L);
            String date = StringDecoder.decode(-532670268199532L);
            String category = StringDecoder.decode(-532623023559276L);
            view.showFileProgress(R.drawable.whatsup_icon_disconnection, LanguageManager.getString(sectionTitle), opacity);
            ListCard.ListCardItem item = new ListCard.ListCardItem(cardImage, bubbleTitle, groupImage, groupName, badge, -1, date, null);
            view.addCard(item, category, opacity);
            view.hideLastSeparator();
        }
    }

    private void addStoryItems(ArrayList<WhatsupStory> whatsupStories) {
        if (!whatsupStories.isEmpty()) {
            String sectionTitle = StringDecoder.decode(-532915081335404L);
            String badge = StringDecoder.decode(-532846361858668L);
            String date = StringDecoder.decode(-532769052447340L);
            String category = StringDecoder.decode(-532773347414636L);
            float opacity = getItemAlpha();
            view.showFileProgress(R.drawable.whatsup_icon_posts, LanguageManager.getString(sectionTitle), opacity);
            for (WhatsupStory story : whatsupStories) {
                // Each post gives one card with the WhatsupStory as data, which trackEvent later
                // casts back to open the story by id.
                ListCard.ListCardItem item = new ListCard.ListCardItem(story.getImage(), story.getTitle(), story.getGroupImage(), story.getGroupName(), LanguageManager.getString(badge), -1, date, story);
                view.addCard(item, category, opacity);
            }
            view.hideLastSeparator();
        }
    }

    private void addProcessItems(ArrayList<Process> processStories) {
        if (!processStories.isEmpty()) {
            float opacity = getItemAlpha();
            String sectionTitle = StringDecoder.decode(-532515649376876L);
            String badge = StringDecoder.decode(-532507059442284L);
            String category = StringDecoder.decode(-532494174540396L);
            view.showFileProgress(R.drawable.whatsup_icon_process, LanguageManager.getString(sectionTitle), opacity);
            for (Process process : processStories) {
                // Process cards are the only ones that pass a real percent and finish date instead
                // of -1 and a decoded constant.
                ListCard.ListCardItem item = new ListCard.ListCardItem(process.getImage(), process.getName(), process.getGroupImage(), process.getGroupName(), badge, process.getPercent(), process.getFinishDate(), process);
                view.addCard(item, category, opacity);
            }
            view.hideLastSeparator();
        }
    }

    private void addSurveyItems(ArrayList<WhatsupSurvey> surveyStories) {
        if (!surveyStories.isEmpty()) {
            float opacity = getItemAlpha();
            String sectionTitle = StringDecoder.decode(-533039635386988L);
            String defaultBadge = StringDecoder.decode(-533005275648620L);
            String mandatoryBadge = StringDecoder.decode(-532992390746732L);
            String date = StringDecoder.decode(-532983800812140L);
            String category = StringDecoder.decode(-532988095779436L);
            view.showFileProgress(R.drawable.grouppickercell_icon_surveys, LanguageManager.getString(sectionTitle), opacity);
            for (WhatsupSurvey survey : surveyStories) {
                String badgeTitle = defaultBadge;
                if (survey.isMandatory()) {
                    badgeTitle = LanguageManager.getString(mandatoryBadge);
                }
                // The WhatsupSurvey is the card's data, and trackEvent casts it back to open the
                // survey by id.
                ListCard.ListCardItem item = new ListCard.ListCardItem(survey.getImage(), survey.getTitle(), survey.getGroupImage(), survey.getGroupName(), badgeTitle, -1, date, survey);
                view.addCard(item, category, opacity);
            }
            view.hideLastSeparator();
        }
    }

    /**
     * Adds at most one working-hours reminder. It needs non-null hours, a session with the feature
     * enabled, a planned day, an available user, no scheduled notification, a stored time over
     * five minutes old and the model feature flag off. Each failed check returns with no card.
     */
    private void addWorkingHoursItem(WorkingHours workingHours) {
        if (workingHours != null) {
            float opacity = getItemAlpha();
            UserSession session = model.getUserData();
            if (session != null) {
                boolean workingHoursEnabled = session.getConfig().isWorkingHoursEnabled();
                if (workingHoursEnabled) {
                    boolean havePlanning = workingHours.isCurrentDayPlanned();
                    if (havePlanning && workingHours.isUserAvailable()) {
                        String dateSelected;
                        // With no interval, or when not clocked in, the date is today formatted
                        // with a decoded pattern. Only a clocked-in interval supplies its own day.
                        if (workingHours.getInterval() == null) {
                            dateSelected = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-536007457788524L));
                        } else {
                            if (workingHours.isClockedIn()) {
                                dateSelected = workingHours.getInterval().getDay();
                            } else {
                                dateSelected = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-535968803082860L));
                            }
                        }
                        NotificationScheduler scheduler = new NotificationScheduler(view.getContext());
                        boolean notScheduled = scheduler.isNotScheduled(0, 0);
                        if (notScheduled) {
                            // The stored key is read as epoch milliseconds. If it is missing or
                            // not a number, the value stays 0, so diff is the whole current time
                            // and the five-minute check passes.
                            String lastKey = this.model.getStoredKey();
                            long milliseconds = 0;
                            try {
                                milliseconds = Long.parseLong(lastKey);
                            } catch (Exception e) {
                                // no valid timestamp stored, keep 0
                            }
                            long diff = System.currentTimeMillis() - milliseconds;
                            // 5 * 60 * 1000 = 300000 ms, so at most one check every five minutes
                            // gets past this point.
                            if (diff > 5 * 60 * 1000) {
                                boolean isFeatureEnabled = model.isFeatureEnabled();
                                if (!isFeatureEnabled) {
                                    int dayOfWeek = DateUtils.getDayOfWeek(DateUtils.parseDate(dateSelected, StringDecoder.decode(-535878608769644L)));
                                    // The same adjusted day value feeds both the timeslot lookup
                                    // and, in the clocked-in branch, the total day duration.
                                    ArrayList<Timeslot> timeSlots = workingHours.getConfig().getTimeslotsByDay(AppUtils.getPreviousValue(dayOfWeek));
                                    for (Timeslot slot : timeSlots) {
                                        if (workingHours.isClockedIn()) {
                                            Date outDate = slot.hourOutToCurrentDate();
                                            long currentSeconds = workingHours.getInterval().getElapsedSecondsFromInitDate(Calendar.getInstance().getTime());
                                            // Worked time is the day's stored total plus the
                                            // seconds of the running interval. Example: 20000 +
                                            // 9000 = 29000, which is above a duration of 28800 and
                                            // so shows the card even away from the out time.
                                            long total = workingHours.getDayTotal() + currentSeconds;
                                            // The two checks test the out time from both sides
                                            // with the same margin of 5, so a reminder fires just
                                            // before or just after it.
                                            boolean justAfterOut = DateUtils.isNearBefore(5, outDate);
                                            boolean justBeforeOut = DateUtils.isNearAfter(5, outDate);
                                            long totalDuration = workingHours.getConfig().getTotalDayDuration(AppUtils.getPreviousValue(dayOfWeek));
                                            if (justAfterOut || justBeforeOut || total > totalDuration) {
                                                String sectionTitle = StringDecoder.decode(-535874313802348L);
                                                view.showFileProgress(R.drawable.menu_icon_wh, LanguageManager.getString(sectionTitle), opacity);
                                                String cardImage = StringDecoder.decode(-535797004391020L);
                                                String cardTitle = StringDecoder.decode(-535749759750764L);
                                                String groupImage = StringDecoder.decode(-535638090601068L);
                                                String groupName = StringDecoder.decode(-535642385568364L);
                                                String badge = StringDecoder.decode(-535663860404844L);
                                                String date = StringDecoder.decode(-535668155372140L);
                                                String category = StringDecoder.decode(-535655270470252L);
                                                ListCard.ListCardItem item = new ListCard.ListCardItem(cardImage, LanguageManager.getString(cardTitle), groupImage, groupName, badge, -1, date, null);
                                                view.addCard(item, category, opacity);
                                                view.hideLastSeparator();
                                                // return ends the whole method after the clock-out
                                                // card, while the clock-in branch uses break. Either
                                                // way only one card is added per rebuild.
                                                return;
                                            }
                                        } else {
                                            // When not clocked in, only closeness to a slot's in
                                            // time counts. There is no worked-time total check on
                                            // this branch.
                                            Date initDate = slot.hourInToCurrentDate();
                                            boolean justAfterIn = DateUtils.isNearBefore(5, initDate);
                                            boolean justBeforeIn = DateUtils.isNearAfter(5, initDate);
                                            if (justAfterIn || justBeforeIn) {
                                                String sectionTitle = StringDecoder.decode(-535560781189740L);
                                                view.showFileProgress(R.drawable.menu_icon_wh, LanguageManager.getString(sectionTitle), opacity);
                                                String cardImage = StringDecoder.decode(-535483471778412L);
                                                String cardTitle = StringDecoder.decode(-535487766745708L);
                                                String groupImage = StringDecoder.decode(-536436954518124L);
                                                String groupName = StringDecoder.decode(-536441249485420L);
                                                String badge = StringDecoder.decode(-536428364583532L);
                                                String date = StringDecoder.decode(-536432659550828L);
                                                String category = StringDecoder.decode(-536454134387308L);
                                                ListCard.ListCardItem item = new ListCard.ListCardItem(cardImage, LanguageManager.getString(cardTitle), groupImage, groupName, badge, -1, date, null);
                                                view.addCard(item, category, opacity);
                                                view.hideLastSeparator();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showStories(AppStartupData whatsupData) {
        // Stores the new data before checking it; WhatsupChecker decides whether the screen has
        // anything to show, and if not the view is asked to finish.
        this.whatsupData = whatsupData;
        if (new WhatsupChecker(view.getContext()).hasContent(whatsupData)) {
            // When no legal texts are present, the success state is shown and the header
            // recomputed; rebuildList recomputes the header again anyway.
            if (this.whatsupData.getLegalTexts().isEmpty()) {
                view.showSuccess(headerTitle);
                updateHeader();
            }
            rebuildList();
        } else {
            view.finishUnlessKeptOpen();
        }
    }

    /**
     * clearList must come first, or each rebuild would add its cards on top of the old ones.
     * updateLegalFlags must run before the add calls because getItemAlpha and addPasswordSection
     * read the flags it sets.
     */
    @Override
    public void rebuildList() {
        if (whatsupData != null) {
            view.clearList();
            updateHeader();
            updateLegalFlags(whatsupData.getLegalTexts());
            addLegalItems(whatsupData.getLegalTexts());
            addPasswordSection(whatsupData);
            addStoryItems(whatsupData.getPosts());
            addSurveyItems(whatsupData.getSurveys());
            addWorkingHoursItem(whatsupData.getWorkingHours());
            addProcessItems(whatsupData.getProcesses());
            // The disconnection card is added last, so it is the final section in the list.
            addDisconnectionItem(whatsupData.isOrganizationDisconnected(), whatsupData.getOrganizationDisconnectionMsg());
        }
    }

    /**
     * Uses the same WhatsupChecker test as showStories, for callers that only need to close an
     * empty screen without redrawing it.
     */
    @Override
    public void closeIfEmpty() {
        if (!new WhatsupChecker(view.getContext()).hasContent(whatsupData)) {
            view.finishUnlessKeptOpen();
        }
    }

    /**
     * Dispatches on an event string compared with decoded constants, using independent if blocks.
     * data must be the object type that matches the event, or the cast throws ClassCastException.
     */
    @Override
    public void trackEvent(String event, Object data) {
        String interactedTitle = StringDecoder.decode(-534336715510380L);
        // While a mandatory legal text is listed, only the event equal to interactedTitle reaches
        // the dispatch below. Every other event ends in showNoInternet.
        if (!interactedTitle.equals(event) && hasMandatory) {
            view.showNoInternet();
        } else {
            String itemClickedTitle = StringDecoder.decode(-534276585968236L);
            if (itemClickedTitle.equals(event)) {
                String shareTitle = buildShareTitle();
                // Passing false reads postponement state without counting a new postponement for
                // mandatory surveys. Non-mandatory surveys can still get a first record.
                String surveyText = buildSurveyMessage(false);
                // The share title wins over the survey text. Only when both are empty does the
                // post open.
                if (!shareTitle.isEmpty() || !surveyText.isEmpty()) {
                    if (!shareTitle.isEmpty()) {
                        view.showTip(shareTitle);
                    } else {
                        view.showTip(surveyText);
                    }
                } else {
                    WhatsupStory story = (WhatsupStory) data;
                    view.openStory(story.getId());
                }
            }
            // Surveys and the working-hours card are blocked only by the share title, not by
            // survey postponements.
            itemClickedTitle = StringDecoder.decode(-534246521197164L);
            if (itemClickedTitle.equals(event)) {
                String shareTitle = buildShareTitle();
                if (TextUtils.isEmpty(shareTitle)) {
                    WhatsupSurvey survey = (WhatsupSurvey) data;
                    view.openSurvey(survey.getId());
                } else {
                    view.showTip(shareTitle);
                }
            }
            itemClickedTitle = StringDecoder.decode(-534190686622316L);
            if (itemClickedTitle.equals(event)) {
                String shareTitle = buildShareTitle();
                if (TextUtils.isEmpty(shareTitle)) {
                    UserSession session = model.getUserData();
                    view.showUserStory(whatsupData.getWorkingHours(), session);
                } else {
                    view.showTip(shareTitle);
                }
            }
            itemClickedTitle = StringDecoder.decode(-534061837603436L);
            if (itemClickedTitle.equals(event)) {
                // A single legal item is wrapped in a one-element list because showLegals takes a
                // list.
                Legal legal = (Legal) data;
                ArrayList<Legal> legals = new ArrayList<>();
                legals.add(legal);
                view.showLegals(legals);
            }
            // The password event opens the change screen with no blocking check.
            itemClickedTitle = StringDecoder.decode(-534001708061292L);
            if (itemClickedTitle.equals(event)) {
                view.openChangePassword();
            }
            itemClickedTitle = StringDecoder.decode(-533950168453740L);
            if (itemClickedTitle.equals(event)) {
                String shareTitle = buildShareTitle();
                String surveyText = buildSurveyMessage(false);
                if (!shareTitle.isEmpty() || !surveyText.isEmpty()) {
                    if (!shareTitle.isEmpty()) {
                        view.showTip(shareTitle);
                    } else {
                        view.showTip(surveyText);
                    }
                } else {
                    Process process = (Process) data;
                    view.openProcess(process.getId());
                }
            }
        }
    }

    /**
     * Needs whatsupData already set by showStories or restoreState, since it writes into it before
     * checking content. It then redraws or finishes like showStories.
     */
    @Override
    public void updateWorkingHours(WorkingHours workingHours) {
        whatsupData.setWorkingHours(workingHours);
        if (new WhatsupChecker(view.getContext()).hasContent(whatsupData)) {
            rebuildList();
        } else {
            view.finishUnlessKeptOpen();
        }
    }

    /**
     * When no blocking message applies, the combined notification text is shown if non-empty and
     * onRetry is called. A blocking message shows a tip and skips the retry.
     */
    @Override
    public void refresh() {
        String storyMessage = buildStoriesMessage();
        if (storyMessage.isEmpty()) {
            String messageNotification = buildNotificationText();
            if (!messageNotification.isEmpty()) {
                view.showInfo(messageNotification);
            }
            view.onRetry();
        } else {
            view.showTip(storyMessage);
        }
    }

    // Items are dimmed while a mandatory legal or password action is pending.
    private float getItemAlpha() {
        // Example: hasMandatory false and requiresAction true still gives 0.3.
        return (hasMandatory || requiresAction) ? 0.3f : 1f;
    }

    /**
     * Plain pass-through to the model; the dialog logic lives there.
     */
    @Override
    public void showDialog() {
        model.showDialog();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The bundle key is a decoded constant; it must match the key used when the data was
            // saved.
            String bubbleTitle = StringDecoder.decode(-533301628392044L);
            // This restores the data only. The list is drawn on the next rebuildList call.
            whatsupData = (AppStartupData) savedInstanceState.getSerializable(bubbleTitle);
        }
    }

    /**
     * The request goes to the model, which is registered to call showStories or errorService on
     * this object.
     */
    @Override
    public void requestStories() {
        this.model.requestStories();
    }

    @Override
    public void errorService(HappyException e) {
        // Errors from the model are passed to the view unchanged.
        view.errorService(e);
    }

    /**
     * The Activity is taken from the view on each call, not cached here.
     */
    @Override
    public Activity getActivity() {
        return this.view.getActivity();
    }
}
