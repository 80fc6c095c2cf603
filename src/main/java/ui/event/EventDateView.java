/*
 * Shows an event's date or date range in a tinted chip and, on tap, sends the story's title, start
 * and end times and a generated link to a calendar activity through an Intent. setDate must run
 * before a tap does anything, because it stores the story that addToCalendar reads.
 * createWarningView works apart from that stored story: it fills in each concurrent date's
 * formatted text, builds a second chip whose text depends on how many there are, and opens a list
 * dialog whose picks go to WallScreen.showEventDate.
 */
package ui.event;

import app.social.WallScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.ConcurrentDate;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.utils.AppUtils;

import java.util.TimeZone;

import app.util.DateUtils;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import strings.StringDecoder;

/**
 * Extends InfoChipView, so by the time setupViews runs the superclass constructor has already
 * inflated binding and tinted the icon and background.
 */
public class EventDateView extends InfoChipView {

    /**
     * Set by setDate and null until then; addToCalendar does nothing while it is null.
     */
    private Story story;

    public EventDateView(Context context) {
        super(context);
        // Must follow super(context), which creates binding through initLayout.
        setupViews();
    }

    protected void setupViews() {
        binding.icon.setImageDrawable(
                ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.wallcell_icon_event_date, null)
        );
        setOnClickListener(this::onCardClick);
    }

    /**
     * Builds the visible text in one of three forms, chosen by whether there is a finish date and
     * whether it falls on the start's day. It then appends a smaller grey tail after the date
     * text.
     */
    public void setDate(Story story) {
        this.story = story;
        String startDate;

        // Muestra fecha del evento
        if (TextUtils.isEmpty(story.getEventDateFinish())) {
            startDate = LanguageManager.getString(StringDecoder.decode(-235557315564140L))
                    + StringDecoder.decode(-235531545760364L)
                    + DateUtils.formatDateCapitalized(this.story.getEventDateStart(),
                    StringDecoder.decode(-235527250793068L));
        } else {
            // Same day: start and finish are formatted with two patterns and joined directly, with
            // no localized words between them.
            if (DateUtils.isSameDay(this.story.getEventDateStart(), this.story.getEventDateFinish())) {
                startDate = DateUtils.formatDateCapitalized(this.story.getEventDateStart(),
                        StringDecoder.decode(-235406991708780L));
                startDate += DateUtils.formatDateCapitalized(this.story.getEventDateFinish(),
                        StringDecoder.decode(-235355452101228L));
            } else {
                // Different days: a localized prefix with the start, a joining piece, then a
                // second localized prefix with the finish.
                startDate = LanguageManager.getString(StringDecoder.decode(-236373359350380L))
                        + StringDecoder.decode(-236381949284972L)
                        + DateUtils.formatDateCapitalized(this.story.getEventDateStart(),
                        StringDecoder.decode(-236343294579308L));
                startDate += StringDecoder.decode(-236291754971756L);
                startDate += LanguageManager.getString(StringDecoder.decode(-236283165037164L))
                        + StringDecoder.decode(-236231625429612L)
                        + DateUtils.formatDateCapitalized(this.story.getEventDateFinish(),
                        StringDecoder.decode(-236244510331500L));
            }
        }

        // Everything from startDate.length() to the end is the appended tail, so both spans cover
        // only that part. For example, a 20-character date with a 12-character tail gives spans
        // over 20 to 32.
        Spannable spannable = new SpannableString(startDate + StringDecoder.decode(-236124251247212L)
                + LanguageManager.getString(StringDecoder.decode(-236150021050988L)));
        // The tail is drawn in grey_800, with exclusive bounds so text inserted at either edge
        // doesn't take the color.
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.grey_800)),
                startDate.length(),
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the tail to 80% of the normal text size.
        spannable.setSpan(
                new RelativeSizeSpan(0.8f),
                startDate.length(),
                spannable.length(), 0);

        binding.text.setText(spannable);
    }

    private void onCardClick(View view) {
        addToCalendar(view.getContext());
    }

    /**
     * Converts the stored dates with DateUtils.parseToMillis. When the finish date is empty, the
     * start millis is sent a second time in its place.
     */
    private void addToCalendar(Context context) {
        if (story != null) {
            String startDate = this.story.getEventDateStart();
            String endDate = this.story.getEventDateFinish();

            Intent calendarIntent = new Intent(StringDecoder.decode(-229939498340972L));
            // The data URI CalendarContract.Events.CONTENT_URI points the intent at calendar
            // events.
            calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
            calendarIntent.putExtra(StringDecoder.decode(-229857893962348L), story.getTitle());
            calendarIntent.putExtra(
                    StringDecoder.decode(-229832124158572L),
                    DateUtils.parseToMillis(startDate));
            if (TextUtils.isEmpty(endDate)) {
                calendarIntent.putExtra(
                        StringDecoder.decode(-230888686113388L),
                        DateUtils.parseToMillis(startDate));
            } else {
                calendarIntent.putExtra(
                        StringDecoder.decode(-230811376702060L),
                        DateUtils.parseToMillis(endDate));
            }

            // A deep link to this event date, built from the story and event-date ids, travels
            // with the calendar entry.
            String eventUrl = buildEventUrl();
            calendarIntent.putExtra(StringDecoder.decode(-230777016963692L), eventUrl);
            calendarIntent.putExtra(StringDecoder.decode(-230759837094508L), false);
            calendarIntent.putExtra(StringDecoder.decode(-230721182388844L), 1);
            // The time zone extra is the device default's display name, read at tap time.
            calendarIntent.putExtra(StringDecoder.decode(-230691117617772L),
                    TimeZone.getDefault().getDisplayName());
            calendarIntent.putExtra(StringDecoder.decode(-230596628337260L), Color.GREEN);
            context.startActivity(calendarIntent);
        }
    }

    /**
     * Needs story to be set. The third UniversalLink argument joins the story id and the
     * event-date id with a separator, so ids 12 and 3 give "12", then the separator, then "3".
     */
    private String buildEventUrl() {
        return new UniversalLink(StringDecoder.decode(-230575153500780L),
                StringDecoder.decode(-230437714547308L),
                story.getId() + StringDecoder.decode(-230411944743532L) + story.getIdEventDate()).getGeneratedUrl();
    }

    // Event warning
    public View createWarningView(Activity activity, Story story, WallScreen wallScreen) {
        // Stores a formatted range on every ConcurrentDate of the passed story (not the stored
        // story field) before the chip and dialog are built.
        for (ConcurrentDate concurrentDate : story.getConcurrentDates()) {
            concurrentDate.setDateFormatted(formatDateRange(concurrentDate.getEventDateStart(),
                    concurrentDate.getEventDateFinish()));
        }
        InfoChipView warning = new InfoChipView(activity);

        // Exactly one concurrent date uses a fixed localized text. Zero or several use the count
        // template, so an empty list shows a count of 0.
        if (story.getConcurrentDates().size() == 1) {
            warning.setText(LanguageManager.getString(StringDecoder.decode(-236029761966700L)));
        } else {
            warning.setText(concurrentDatesText(story.getConcurrentDates().size()));
        }

        warning.setIcon(R.drawable.icon_warning);
        // The listener captures activity, story and wallScreen and opens the list dialog on each
        // tap.
        warning.setOnClickListener(v -> showConcurrentDates(activity, story, wallScreen, v));

        return warning;
    }

    /**
     * Puts the count, as a string, into a localized template through AppUtils.replacePlaceholder;
     * a size of 3 puts "3" in the placeholder.
     */
    private String concurrentDatesText(int size) {
        return AppUtils.replacePlaceholder(
                LanguageManager.getString(StringDecoder.decode(-230141361803884L)),
                String.valueOf(size));
    }

    /**
     * Casts activity to BaseActivity, so callers must pass one or a ClassCastException follows.
     * The dialog title is the story title followed by a localized phrase set between two fixed
     * pieces.
     */
    private static void showConcurrentDates(Activity activity, Story story, WallScreen wallScreen, View v) {
        DialogUtils.showListDialog((BaseActivity) activity,
                story.getTitle() + StringDecoder.decode(-230403354808940L)
                        + LanguageManager.getString(StringDecoder.decode(-230360405135980L))
                        + StringDecoder.decode(-229243713639020L),
                story.getConcurrentDates(),
                (item, dialog) ->
                        openConcurrentDate(wallScreen, story, item, dialog));
    }

    private static void openConcurrentDate(WallScreen screen, Story story, Object obj, AlertDialog dialog) {
        // obj comes from story.getConcurrentDates(), so the cast holds. Only the chosen date's id
        // is passed on with the story.
        screen.showEventDate(story, ((ConcurrentDate) obj).getId());
    }

    /**
     * Follows setDate's three cases but uses DateUtils.formatDate instead of the capitalized
     * variant. The result is the prefixed start alone, a same-day start and end joined by a
     * separator, or the prefixed start followed by a localized word and the end.
     */
    private String formatDateRange(String start, String end) {
        String dateFormatted = LanguageManager.getString(StringDecoder.decode(-235948157588076L))
                + StringDecoder.decode(-235888028045932L)
                + DateUtils.formatDate(start, StringDecoder.decode(-235900912947820L));
        if (!TextUtils.isEmpty(end)) {
            if (DateUtils.isSameDay(start, end)) {
                // Replaces, rather than extends, the prefixed text built above.
                dateFormatted = DateUtils.formatDate(start, StringDecoder.decode(-230321750430316L))
                        + StringDecoder.decode(-230257325920876L) +
                        DateUtils.formatDate(end, StringDecoder.decode(-230248735986284L));

            } else {
                // Different days: appends a separator, a localized word, another separator and the
                // end to the prefixed start.
                dateFormatted += StringDecoder.decode(-230218671215212L)
                        + LanguageManager.getString(StringDecoder.decode(-230244441018988L))
                        + StringDecoder.decode(-230192901411436L)
                        + DateUtils.formatDate(end, StringDecoder.decode(-230205786313324L));
            }
        }

        return dateFormatted;
    }
}
