/*
 * Builds a dialog anchored to the bottom of the screen, where the user sets a start time and an
 * end time on two horizontally scrolling rulers and toggles seven weekday views, then hands one
 * Timeslot per selected weekday to a ScheduleActionListener. The constructor fixes dialogWidth,
 * then init inflates the binding and wires the buttons, the day toggles, the ruler padding, the
 * scroll listeners and the first scroll positions. Each scroll becomes seconds since midnight,
 * snapped to five minutes, and is written to a time label, and the two labels feed the duration
 * text. The dialog has to be displayed through show(), which stores the AlertDialog that confirm
 * and close act on.
 */
package app.timeslot.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.utils.AppUtils;

import app.databinding.TimeslotPickerBinding;
import dialogs.DialogUtils;
import callbacks.ScheduleActionListener;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import strings.StringDecoder;
import app.weekday.view.WeekdayToggle;
import display.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeslotPickerDialog extends AlertDialog.Builder {

    /**
     * Also the ruler scale: one dp of scroll stands for one minute, so an hour spans 60 dp.
     */
    private static final int MINUTES_PER_HOUR = 60;
    /**
     * Five minutes in seconds; ruler positions are rounded down to multiples of this.
     */
    private static final int SNAP_SECONDS = 60 * 5;

    private final int themeColor;
    private final Timeslot timeslot;
    private final ScheduleActionListener listener;
    private final Activity activity;
    private TimeslotPickerBinding binding;

    private AlertDialog dialog;

    /**
     * Start time from the ruler in seconds since midnight, a multiple of 300; it is compared with
     * endHour to detect a slot that runs past midnight.
     */
    private float startHour;

    private float endHour;

    /**
     * Left and right ruler padding in px, half the content width less 60 dp; the scroll handlers
     * subtract it back when they convert an offset to minutes.
     */
    private int scrollPadding;

    private int contentWidth;

    private final ArrayList<WeekdayToggle> dayViews = new ArrayList<>();

    private final int dialogWidth;

    public TimeslotPickerDialog(Activity activity, int themeColor, Timeslot timeslot, ScheduleActionListener timeslotListener) {
        super(activity);
        this.activity = activity;

        this.themeColor = themeColor;
        this.timeslot = timeslot;
        this.listener = timeslotListener;
        // Multiplying before dividing keeps precision: a 1080 px screen gives 1080 * 95 / 100 =
        // 1026 px. It must be set before init(), which sizes the day views and the rulers from it.
        dialogWidth = (DisplayUtils.getScreenWidth(activity) * 95) / 100;
        init();
    }

    /**
     * Reads back both time labels, splits each on a decoded separator into an hour and a minute,
     * and shows the length of the slot.
     */
    private void updateDuration() {
        String startString = binding.startTimeText.getText().toString();
        String[] startParts = startString.split(StringDecoder.decode(-357963883500140L));

        String endString = binding.endTimeText.getText().toString();
        String[] endParts  = endString.split(StringDecoder.decode(-357989653303916L));

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startParts[0]));
        calendarStart.set(Calendar.MINUTE, Integer.parseInt(startParts[1]));

        Date startTime = calendarStart.getTime();

        Calendar calendarEnd = Calendar.getInstance();
        Date endTime;

        // An end before the start means the slot ends on the next day
        if (endHour < startHour) {
            // For example, 22:00 to 02:00 gives an endHour of 7200, below the startHour of 79200,
            // so the end moves to the next day and the difference is four hours rather than minus
            // twenty.
            calendarEnd.add(Calendar.DATE, 1);
            calendarEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endParts[0]));
            calendarEnd.set(Calendar.MINUTE, Integer.parseInt(endParts[1]));
            endTime = calendarEnd.getTime();
        } else {
            calendarEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endParts[0]));
            calendarEnd.set(Calendar.MINUTE, Integer.parseInt(endParts[1]));
            endTime = calendarEnd.getTime();
        }

        long diffMillis = DateUtils.millisBetween(startTime, endTime);
        // The millisecond difference is cut down to seconds for formatDuration; the text shown is
        // a localized label, a decoded separator and that duration.
        String timeFormatted = AppUtils.formatDuration(diffMillis / 1000);
        String msg = LanguageManager.getString(StringDecoder.decode(-357981063369324L)) + StringDecoder.decode(-357950998598252L) + timeFormatted;
        binding.durationText.setText(msg);
    }

    private void applyArrowPadding() {
        binding.startRuler.setPadding(scrollPadding, 0, scrollPadding, 0);
        binding.endRuler.setPadding(scrollPadding, 0, scrollPadding, 0);
    }

    /**
     * Thin white divider, 2 dp wide and full height, added after each weekday toggle.
     */
    private LinearLayout createSeparator() {
        LinearLayout separator = new LinearLayout(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(AppHelper.dpToPx(2), LinearLayout.LayoutParams.MATCH_PARENT);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(Color.WHITE);
        return separator;
    }


    /**
     * Replaces one particular decoded label value with another before it is stored in a Timeslot;
     * any other text passes through unchanged.
     */
    private String normalizeHour(String hour) {
        return hour.equals(StringDecoder.decode(-357912343892588L)) ? StringDecoder.decode(-356787062461036L) : hour;
    }

    /**
     * Picks where each ruler starts: the given timeslot's hour in and hour out as minutes since
     * midnight, or 540 and 840 (9:00 and 14:00) when none was given. For example, 09:30 gives
     * 34200 s, and 34200 / 3600 * 60 = 570, so the ruler scrolls to 570 dp. Parts that are not
     * numeric throw NumberFormatException.
     */
    private void scrollToInitialTimes() {
        final int startScroll;
        final int endScroll;

        if (timeslot != null) {
            String[] startParts = timeslot.getHourIn().split(StringDecoder.decode(-358015423107692L));
            String[] endParts = timeslot.getHourOut().split(StringDecoder.decode(-357972473434732L));

            float start = Integer.parseInt(startParts[0]) * 3600 + Integer.parseInt(startParts[1]) * 60;
            float end = Integer.parseInt(endParts[0]) * 3600 + Integer.parseInt(endParts[1]) * 60;

            startScroll = (int) (start / 3600f * MINUTES_PER_HOUR);
            endScroll = (int) (end / 3600f * MINUTES_PER_HOUR);
        } else {
            startScroll = 9 * MINUTES_PER_HOUR;
            endScroll = 14 * MINUTES_PER_HOUR;
        }

        // Scrolling waits for the first global layout, once the rulers have been measured; the
        // start listener then removes itself, so later layouts leave the user's position alone.
        binding.startScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.startScrollView.scrollTo(AppHelper.dpToPx(startScroll), 0);
                        binding.startScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        binding.startScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.endScrollView.scrollTo(AppHelper.dpToPx(endScroll), 0);
                        binding.endScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void setupConfirmButton() {
        binding.confirmButton.setText(LanguageManager.getString(StringDecoder.decode(-357908048925292L)));
        binding.confirmButton.setColorButton(AppUtils.primaryColor);
        binding.confirmButton.setClickListener(this::onConfirmClicked);
    }

    /**
     * Scroll listeners on a ViewTreeObserver fire when anything in the tree scrolls, so moving
     * either ruler re-runs both handlers; each handler reads only its own view's offset.
     */
    private void setupScrollListeners() {
        binding.startScrollView.getViewTreeObserver().addOnScrollChangedListener(this::onStartScrolled);

        binding.endScrollView.getViewTreeObserver().addOnScrollChangedListener(this::onEndScrolled);
    }

    /**
     * Order matters here: contentWidth feeds computePadding, and the padding has to be set before
     * the scroll handlers convert offsets with it.
     */
    private void setupLayout() {
        computeContentWidth();
        computePadding();
        applyArrowPadding();
        setupScrollListeners();
    }

    private void setupButtons() {
        binding.startIndicator.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.endIndicator.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);

        // The title key depends on whether a timeslot was passed in.
        if (timeslot != null) {
            binding.titleText.setText(LanguageManager.getString(StringDecoder.decode(-358105617420908L)));
        } else {
            binding.titleText.setText(LanguageManager.getString(StringDecoder.decode(-358045487878764L)));
        }

        binding.closeButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(this::onCancelClicked);
    }

    private void createDayViews() {
        int padding = AppHelper.dpToPx(12);
        int separatorSize = AppHelper.dpToPx(2);

        // Leaves 12 dp of padding on each side and room for six 2 dp separators, then splits the
        // rest seven ways; at density 1 with a dialogWidth of 1026 that is (1026 - 24 - 12) / 7 =
        // 141 px.
        int dayWidth = (dialogWidth - (padding * 2) - (separatorSize * 6)) / 7;
        boolean hasTimeslot = timeslot != null;

        // The toggles get weekday numbers 1 to 7, and each is followed by a separator.
        for (int i = 1; i <= 7; i++) {
            WeekdayToggle dayView = new WeekdayToggle(activity, themeColor, i, dayWidth, hasTimeslot);
            dayViews.add(dayView);
            binding.daysContainer.addView(dayView);
            binding.daysContainer.addView(createSeparator());
        }
    }

    /**
     * The binding has to be inflated first, because every setup step after it reads its views.
     */
    private void init() {
        binding = TimeslotPickerBinding.inflate(LayoutInflater.from(activity), null, false);
        setView(binding.getRoot());
        setupButtons();
        createDayViews();
        setupLayout();
        scrollToInitialTimes();
        setupConfirmButton();
        setOnDismissListener(TimeslotPickerDialog::onDismiss);
        setOnCancelListener(TimeslotPickerDialog::onCancel);
    }

    /**
     * Each selected toggle yields a new Timeslot with the same start and end label text. The list,
     * the original timeslot (null when none was given) and the dialog stored by show() go to the
     * listener. With nothing selected, an alert appears instead and the dialog stays open; this
     * path casts the activity to BaseActivity.
     */
    private void onConfirmClicked(View v) {
        ArrayList<Timeslot> timeslots = new ArrayList<>();
        boolean at_least_one_timeslot = false;

        for (WeekdayToggle day : dayViews) {
            if (day.isDaySelected()) {
                at_least_one_timeslot = true;
                Timeslot newTimeslot = new Timeslot();
                // The stored weekday is AppUtils.getPreviousValue of the toggle's number from 1 to
                // 7, not that number itself.
                newTimeslot.setWeekday(AppUtils.getPreviousValue(day.getWeekday()));
                newTimeslot.setHourIn(normalizeHour(binding.startTimeText.getText().toString()));
                newTimeslot.setHourOut(normalizeHour(binding.endTimeText.getText().toString()));
                timeslots.add(newTimeslot);
            }
        }

        if (at_least_one_timeslot) {
            listener.confirmTimeslots(timeslots, timeslot, dialog);
        } else {
            DialogUtils.showAlert((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-356726932918892L)),
                    LanguageManager.getString(StringDecoder.decode(-356692573180524L)));
        }
    }

    /**
     * Converts the start ruler's scroll offset into seconds. Since scrollPadding in dp is about
     * half the content width less 60, both branches come to about x + 60 minutes, and subtracting
     * one hour leaves x minutes. For example, x = 572.5 dp gives 632.5 minutes and 9.5417 hours,
     * which is 34350 s, snapped down to 34200 s, or 9 h 30 min.
     */
    private void onStartScrolled() {
        int scrollStartX = binding.startScrollView.getScrollX();
        float value = (AppHelper.pxToDp(contentWidth) / 2f);
        float x = AppHelper.pxToDp(scrollStartX);

        float totalMinutes = (x < value) ? x + MINUTES_PER_HOUR : value + x - AppHelper.pxToDp(scrollPadding);

        float hours = (totalMinutes / MINUTES_PER_HOUR) - 1;

        // Converted to seconds and snapped down to 5-minute steps
        float seconds = hours * 3600;
        startHour = seconds - (seconds % SNAP_SECONDS);

        setStartText((long) startHour);
        updateDuration();
    }

    /**
     * Same conversion as onStartScrolled, for the end ruler; the result may fall below startHour,
     * which updateDuration treats as ending on the next day.
     */
    private void onEndScrolled() {
        int scrollEndX = binding.endScrollView.getScrollX();
        float value = (AppHelper.pxToDp(contentWidth) / 2f);
        float x = AppHelper.pxToDp(scrollEndX);

        float totalMinutes = (x < value) ? x + MINUTES_PER_HOUR : value + x - AppHelper.pxToDp(scrollPadding);

        float hours = (totalMinutes / MINUTES_PER_HOUR) - 1;

        // Converted to seconds and snapped down to 5-minute steps
        float seconds = hours * 3600;
        endHour = seconds - (seconds % SNAP_SECONDS);

        setEndText((long) endHour);
        updateDuration();
    }

    /**
     * Only this method sets the dialog field that confirm and close use. The window's existing
     * attributes are copied, so only gravity, width and animation change, and the background
     * becomes a rectangle with 20 px corners.
     */
    @Override
    @SuppressLint("InflateParams")
    public AlertDialog show() {
        dialog = super.show();

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(20);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(shape);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.gravity = Gravity.BOTTOM;
        params.width = dialogWidth;
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    private void computeContentWidth() {
        // Ruler content width: the dialog width less 12 dp on each side.
        contentWidth = dialogWidth - AppHelper.dpToPx(12) * 2;
    }

    private void computePadding() {
        // Half the content width less 60 dp, which is one hour of ruler.
        scrollPadding = contentWidth / 2 - AppHelper.dpToPx(60);
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    private static void onDismiss(DialogInterface d) {
    }

    private static void onCancel(DialogInterface d) {
    }

    /**
     * Takes seconds since midnight and formats them with AppUtils.formatHoursMinutes;
     * updateDuration later parses this text back into an hour and a minute.
     */
    private void setEndText(long seconds) {
        binding.endTimeText.setText(AppUtils.formatHoursMinutes(seconds));
    }

    private void setStartText(long seconds) {
        binding.startTimeText.setText(AppUtils.formatHoursMinutes(seconds));
    }
}
