/*
 * Renders a survey question answered with a date from a calendar and a time from a 24-hour picker,
 * and turns the pair into one free-text answer. The calendar listener and the time listener each
 * rebuild dateTime from the shared datePart and timePart fields, so the two halves can be picked
 * in any order, and each reports progress through the callback. setQuestion must run first,
 * because getAnswers, getNextQuestionId and the listeners all read the stored question. setAnswers
 * restores a saved answer by splitting it back into its two parts and moving both widgets to it.
 */
package survey.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.valtevel.woworker.beans.Answer;
import com.valtevel.woworker.beans.Decision;
import com.valtevel.woworker.beans.Question;
import com.valtevel.woworker.beans.SurveyGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import databinding.DateTimeQuestionBinding;
import questiontype.QuestionTypeListener;
import questiontype.QuestionTypeView;
import strings.StringDecoder;
import calendarview.OnCellClickListener;
import eventcalendar.StoryDetail;

import com.valtevel.woworker.utils.AppUtils;

public class DateTimeQuestionHolder implements QuestionTypeView {
    /**
     * Receives the answered signal through onOptionSelected and supplies the activity used for
     * measuring the screen.
     */
    private final QuestionTypeListener callback;

    private final DateTimeQuestionBinding binding;
    private Question question;
    /**
     * Full answer text; it stays null until a date is tapped, the time changes, a required
     * question is prefilled or setAnswers runs, and getNextQuestionId routes only once it is
     * non-null.
     */
    private String dateTime;
    /**
     * The two halves start from fixed decoded strings and are replaced as the user picks, so a tap
     * on one widget keeps whatever the other last set.
     */
    private String datePart = StringDecoder.decode(-223711795761772L);
    private String timePart = StringDecoder.decode(-223716090729068L);
    private ArrayList<Answer> answers;

    public DateTimeQuestionHolder(Context context, QuestionTypeListener callback) {
        this.callback = callback;
        // Inflated with no parent and not attached; the caller adds getView() to its own layout.
        binding = DateTimeQuestionBinding.inflate((LayoutInflater) context.getSystemService(StringDecoder.decode(-223703205827180L)), null, false);
    }

    @Override
    public void setQuestion(final Question question, SurveyGroup surveyGroup, boolean isEnabled) {
        this.question = question;
        binding.questionText.setText(question.getQuestion());
        binding.groupTitle.setText(surveyGroup.getTitle());
        // The question has no media to show; answers are reported through onOptionSelected.
        callback.onShowMedia(false);
        // A dark group colour gets white title text and a light one black text, while the title
        // background is tinted with the colour; with no colour only the text takes the primary
        // colour.
        if (!TextUtils.isEmpty(surveyGroup.getColor())) {
            int color = Color.parseColor(surveyGroup.getColor());
            if (AppUtils.isDarkColor(color)) {
                binding.groupTitle.setTextColor(Color.WHITE);
            } else {
                binding.groupTitle.setTextColor(Color.BLACK);
            }
            binding.groupTitle.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.groupTitle.setTextColor(AppUtils.primaryColor);
        }
        if (isEnabled) {
            // Only an enabled question gets a cell listener, so on a disabled one tapping the
            // calendar never changes the answer.
            binding.calendarView.setClickCell(new OnCellClickListener() {

                @Override
                public void onCellClick(int year, int month, int day, StoryDetail storyDetail) {
                    datePart = formatDatePart(year, month, day);
                    dateTime = datePart + StringDecoder.decode(-224287321379436L) + timePart;
                    // Progress is reported only when both halves are non-empty, so a date alone
                    // does not count as an answer if timePart is still empty.
                    if (!TextUtils.isEmpty(datePart) && !TextUtils.isEmpty(timePart)) {
                        callback.onOptionSelected(question, 0);
                    }

                    // Parsing the combined text and moving the calendar to it marks the tapped
                    // day; if parsing returns null the calendar is left as it was.
                    Date date = app.util.DateUtils.parseDate(dateTime, StringDecoder.decode(-224244371706476L));
                    if (date != null) {
                        binding.calendarView.setDate(date.getTime());
                        binding.calendarView.refresh();
                    }
                }
            });
        } else {
            // The time listener below is attached either way, but a disabled picker does not take
            // input, so neither widget can change the answer.
            binding.timePicker.setEnabled(false);
        }
        binding.timeLabel.setText(LanguageManager.getString(StringDecoder.decode(-223634486350444L)));
        binding.timeLabel.setText(LanguageManager.getString(StringDecoder.decode(-223548587004524L)));

        Display display = callback.getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The calendar is sized to the screen width minus a 24dp margin, measured from the default
        // display of the callback's activity.
        width = width - AppHelper.dpToPx(24);

        binding.calendarView.setColor(AppUtils.primaryColor);
        binding.calendarView.setWidth(width);
        // The colour and width take effect only after refresh, so setColor and setWidth must come
        // first.
        binding.calendarView.refresh();

        binding.timePicker.setIs24HourView(true);
        // Mirrors the calendar listener: the time half is replaced and the full text rebuilt from
        // the current datePart.
        binding.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                timePart = formatTimePart(hourOfDay, minute);
                dateTime = datePart + StringDecoder.decode(-220877117346412L) + timePart;
                if (!TextUtils.isEmpty(datePart) && !TextUtils.isEmpty(timePart)) {
                    callback.onOptionSelected(question, 0);
                }
            }
        });

        // A required question is prefilled with the current moment so it has an answer straight
        // away. The date and time parts are set to the same moment, so a later tap keeps both.
        if (question.getRequired() == 1) {
            Calendar now = Calendar.getInstance();
            datePart = formatDatePart(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            timePart = formatTimePart(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            Date date = now.getTime();
            // Unlike the listeners, the prefill builds dateTime by formatting the Date with a
            // pattern instead of joining datePart and timePart.
            dateTime = app.util.DateUtils.formatDate(date, StringDecoder.decode(-223531407135340L));
            callback.onOptionSelected(question, 0);
        }
    }

    // The month is incremented before padding, so month 2 and day 5 give the parts 03 and 05.
    private static String formatDatePart(int year, int month, int day) {
        return year + StringDecoder.decode(-224270141510252L) + AppUtils.padTwoDigits(month + 1) + StringDecoder.decode(-224295911314028L) + AppUtils.padTwoDigits(day);
    }

    /**
     * Hour and minute are padded the same way as the date, so 9 and 5 give the parts 09 and 05.
     */
    private static String formatTimePart(int hourOfDay, int minute) {
        return AppUtils.padTwoDigits(hourOfDay) + StringDecoder.decode(-220920067019372L) + AppUtils.padTwoDigits(minute);
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public ArrayList<Answer> getAnswers() {
        // Each call replaces the list in the field; with no dateTime the list is empty, not null,
        // and otherwise holds one answer with the question id and the full date-time text.
        answers = new ArrayList<Answer>();
        if (!TextUtils.isEmpty(dateTime)) {
            Answer answer = new Answer();
            answer.setId(question.getId());
            answer.setFreeText(dateTime);
            answers.add(answer);
        }

        return answers;
    }

    @Override
    public String getNextQuestionId() {
        // Returned unchanged when nothing is answered or no decision matches.
        String destination = StringDecoder.decode(-223415443018348L);

        if (dateTime != null) {
            // The first matching decision wins; OP_NO_CONDITION is the unconditional fallback
            for (Decision decision : question.getDecisions()) {
                // OP_EQUALS means same date, OP_GREATER after and OP_LESS before, each compared
                // against the decision's date value.
                if (decision.getOperator() == Decision.OP_EQUALS) {
                    // Every comparison reads the answer and the decision's date with a pattern, so
                    // both must be in a form that pattern can parse.
                    if (app.util.DateUtils.isSameDate(dateTime, decision.getValueDate(), StringDecoder.decode(-223428327920236L))) {
                        destination = decision.getDestinationId();
                        break;
                    }
                }
                if (decision.getOperator() == Decision.OP_GREATER) {
                    if (app.util.DateUtils.isDateAfter(dateTime, decision.getValueDate(), StringDecoder.decode(-223363903410796L))) {
                        destination = decision.getDestinationId();
                        break;
                    }
                }
                if (decision.getOperator() == Decision.OP_LESS) {
                    if (app.util.DateUtils.isDateBefore(dateTime, decision.getValueDate(), StringDecoder.decode(-223247939293804L))) {
                        destination = decision.getDestinationId();
                        break;
                    }
                }
                if (decision.getOperator() == Decision.OP_NO_CONDITION) {
                    destination = decision.getDestinationId();
                    break;
                }
            }
        }

        return destination;
    }

    @Override
    public String getErrorMessage() {
        // Fixed text, the same whatever the current answer.
        return StringDecoder.decode(-224283026412140L);
    }

    @Override
    public void setAnswers(ArrayList<Answer> answers) {
        // Only the first saved answer is read, so an empty list throws.
        dateTime = answers.get(0).getFreeText();
        if (!TextUtils.isEmpty(dateTime)) {
            Calendar calendar = app.util.DateUtils.parseCalendar(dateTime);
            if (calendar != null) {
                // The date half is everything before the first match of the decoded separator and
                // the time half everything from one character after its first match.
                datePart = dateTime.substring(0, dateTime.indexOf(StringDecoder.decode(-223466982625900L)));
                timePart = dateTime.substring(dateTime.indexOf(StringDecoder.decode(-223424032952940L)) + 1);

                binding.calendarView.setDate(calendar.getTimeInMillis());

                binding.calendarView.refresh();
                // From API 23 the hour and minute setters are used; older releases need the
                // setCurrentHour and setCurrentMinute pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    binding.timePicker.setMinute(calendar.get(Calendar.MINUTE));
                } else {
                    binding.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                    binding.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                }
            }
        }
    }
}
