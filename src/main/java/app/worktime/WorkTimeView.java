/*
 * Renders one card of a working-time panel in one of three modes chosen by mode. Mode 0 summarises
 * the current interval's elapsed time with start and end times, mode 1 compares the day total with
 * the expected day duration, and mode 2 does the same for the week. _init first derives day and
 * initialValue, the extra seconds added to the stored totals, from the interval state and
 * isOpenEnded, then sizes the card and dispatches on mode. In modes 1 and 2 the progress view
 * updates in two steps: after 300 ms the share of the expected duration is drawn in green, then
 * any excess is redrawn in red over a green ring. When isOpenEnded, the interval's own duration is
 * taken off the totals.
 */
package app.worktime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.apuntmedia.somapunt.R;

import databinding.WorkTimeLayoutBinding;
import strings.StringDecoder;
import app.model.WorkingHours;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class WorkTimeView extends LinearLayout {
  private WorkingHours workingHours;
  /**
   * Day total read once at construction; later changes to workingHours are not picked up.
   */
  private int baseValue;
  /**
   * Seconds added to the stored totals, derived in _init from the interval and the reference date.
   */
  private long initialValue;
  private boolean isOpenEnded;
  /**
   * 0 summary, 1 day progress, 2 week progress; any other value leaves both layouts at their
   * inflated defaults.
   */
  private int mode;
  private int widthPx;
  private WorkTimeLayoutBinding binding;
  /**
   * The interval's day, or today's date formatted when there is no interval or a closed interval
   * that is not open-ended.
   */
  private String day;
  /**
   * Reference instant from the caller, used as one end of the elapsed-time calculations and as the
   * summary's end time.
   */
  private Date date;

  public WorkTimeView(Context context, WorkingHours workingHours, boolean isOpenEnded, int mode, int width,
      Date currentDate) {
    super(context);
    this.workingHours = workingHours;
    this.isOpenEnded = isOpenEnded;
    this.mode = mode;
    this.widthPx = width;
    this.date = currentDate;
    _init();
  }

  private void _init() {
    binding = WorkTimeLayoutBinding.inflate(
        (LayoutInflater) getContext().getSystemService(
            StringDecoder.decode(-202675045945964L)
        ), WorkTimeView.this, true
    );

    baseValue = workingHours.getDayTotal();
    // With no interval, the card shows today with nothing extra added.
    if (workingHours.getInterval() == null) {
      day = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-202606326469228L));
      initialValue = 0;
    } else if (workingHours.isClockedIn()) {
      day = workingHours.getInterval().getDay();
      if (isOpenEnded) {
        initialValue = DateUtils.millisBetween(date, Calendar.getInstance().getTime()) / 1000;
      } else {
        initialValue = workingHours.getInterval().getElapsedSecondsFromInitDate(date);
      }
    } else {
      // Clocked out and open-ended counts from the clock-in time to date, so 08:00 to 12:00 gives
      // 14400; otherwise today is shown with 0 added.
      if (isOpenEnded) {
        day = workingHours.getInterval().getDay();
        initialValue = DateUtils.millisBetween(
            DateUtils.parseDateOrNow(workingHours.getInterval().getDateIn()),
            date
        ) / 1000;
      } else {
        day = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-202533312025196L));
        initialValue = 0;
      }
    }

    adjustLayoutSize();

    switch (mode) {
      case 0:
        showSummary();
        break;
      case 1:
        showInProgress();
        break;
      case 2:
        showCompleted();
        break;
    }
  }

  /**
   * The card has square corners while clocked in or open-ended; otherwise only its left corners
   * are rounded.
   */
  private void showInProgress() {
    if (workingHours.isClockedIn() || isOpenEnded) {
      setCornerRadii(binding.cardLayout, 0, 0, 0, 0);
    } else {
      setCornerRadii(binding.cardLayout, 12, 0, 0, 12);
    }

    binding.progressLayout.setVisibility(View.VISIBLE);
    binding.summaryLayout.setVisibility(View.GONE);
    Date parsedDate = DateUtils.parseDate(day, StringDecoder.decode(-203383715549804L));
    // Today's day gets a fixed label; any other day shows its date reformatted.
    if (DateUtils.isSameDayAsToday(parsedDate)) {
      binding.titleText.setText(LanguageManager.getString(
          StringDecoder.decode(-203362240713324L)
      ));
    } else {
      binding.titleText.setText(
          DateUtils.reformatDate(
              day,
              StringDecoder.decode(-203336470909548L),
              StringDecoder.decode(-203297816203884L)
          )
      );
    }

    // With baseValue 3600, initialValue 1800 and an interval duration of 1800, the open-ended
    // total shows formatDuration(3600).
    if (isOpenEnded) {
      binding.totalText.setText(AppUtils.formatDuration((baseValue + initialValue) - workingHours.getInterval().getDuration()));
    } else {
      binding.totalText.setText(AppUtils.formatDuration(baseValue + initialValue));
    }

    long countDown = workingHours.getDayDuration();
    binding.expectedText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-203181852086892L)
            ), AppUtils.formatDuration(countDown)
        )
    );

    // A zero expected duration leaves nothing to measure against, so the total is enlarged and the
    // progress ring and expected text are hidden.
    if (countDown == 0) {
      binding.totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
      binding.progressView.setVisibility(View.INVISIBLE);
      binding.expectedText.setVisibility(View.INVISIBLE);
    } else {
      // The handler posts to the looper of the thread building the view; after 300 ms the green
      // share is drawn, and the overtime step is then scheduled.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          scheduleProgressUpdate(computeCountdownProgress());
        }
      }, 300);
    }
  }

  /**
   * Mirrors showInProgress for the week: right corners are rounded and the card's margins are
   * cleared.
   */
  private void showCompleted() {
    setCornerRadii(binding.cardLayout, 0, 12, 12, 0);
    binding.progressLayout.setVisibility(View.VISIBLE);
    binding.summaryLayout.setVisibility(View.GONE);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.cardLayout.getLayoutParams();
    params.setMargins(0, 0, 0, 0);
    binding.cardLayout.setLayoutParams(params);

    Date today = Calendar.getInstance().getTime();
    Date date = DateUtils.parseDate(day, StringDecoder.decode(-203151787315820L));
    // Only week numbers are compared, not years; the current week gets a fixed label, any other
    // week gets a label, a separator and its number.
    if (DateUtils.getWeekOfYear(today) == DateUtils.getWeekOfYear(date)) {
      binding.titleText.setText(
          LanguageManager.getString(
              StringDecoder.decode(-203130312479340L)
          )
      );
    } else {
      binding.titleText.setText(
          LanguageManager.getString(
              StringDecoder.decode(-203087362806380L)
          ) + StringDecoder.decode(-203040118166124L) + DateUtils.getWeekOfYear(date)
      );
    }

    if (isOpenEnded) {
      binding.totalText.setText(AppUtils.formatDuration((workingHours.getWeekTotal() + initialValue) -
          workingHours.getInterval().getDuration()));
    } else {
      binding.totalText.setText(AppUtils.formatDuration(workingHours.getWeekTotal() + initialValue));
    }

    // Expected week duration; zero hides the progress ring the same way as in the day view.
    long countDown = workingHours.getWeekDuration();
    binding.expectedText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-203065887969900L)
            ),
            AppUtils.formatDuration(countDown)
        )
    );

    if (countDown == 0) {
      binding.totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
      binding.progressView.setVisibility(View.INVISIBLE);
      binding.expectedText.setVisibility(View.INVISIBLE);
    } else {
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          scheduleOvertimeUpdate(computeOvertimeProgress());
        }
      }, 300);
    }
  }

  /**
   * A zero share runs the overtime check at once; otherwise it runs 2.5 s later, after the green
   * share has been on screen.
   */
  private void scheduleProgressUpdate(final int progress) {
    if (progress == 0) {
      tickCountdown();
    }

    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (progress != 0) {
          tickCountdown();
        }
      }
    }, 2500);
  }

  /**
   * Left corners are rounded; the summary shows the computed elapsed time, the interval's clock-in
   * time and the reference date as the end time.
   */
  private void showSummary() {
    setCornerRadii(binding.cardLayout, 12, 0, 0, 12);
    binding.progressLayout.setVisibility(View.GONE);
    binding.summaryLayout.setVisibility(View.VISIBLE);
    binding.titleText.setText(
        LanguageManager.getString(
            StringDecoder.decode(-202511837188716L)
        )
    );

    // Shows initialValue only, without the stored day total.
    binding.elapsedText.setText(AppUtils.formatDuration(initialValue));
    binding.startTimeText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-202447412679276L)
            ), DateUtils.formatDateString(
                workingHours.getInterval().getDateIn(),
                StringDecoder.decode(-202404463006316L)
            )
        )
    );
    binding.endTimeText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-202378693202540L)
            ), DateUtils.formatDate(
                date,
                StringDecoder.decode(-202344333464172L)
            )
        )
    );
  }

  /**
   * Week counterpart of scheduleProgressUpdate, with the same immediate or 2.5 s timing rule.
   */
  private void scheduleOvertimeUpdate(final int progress) {
    if (progress == 0) {
      tickOvertime();
    }
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (progress != 0) {
          tickOvertime();
        }
      }
    }, 2500);
  }

  /**
   * Width is taken as given; height is width plus 40dp, capped at 160dp, so 100dp wide gives 140dp
   * and 200dp wide gives 160dp.
   */
  private void adjustLayoutSize() {
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.cardLayout.getLayoutParams();
    params.width = widthPx;
    if (widthPx < AppHelper.dpToPx(120)) {
      params.height = widthPx + AppHelper.dpToPx(40);
    } else {
      params.height = AppHelper.dpToPx(120) + AppHelper.dpToPx(40);
    }
    binding.cardLayout.setLayoutParams(params);
  }

  /**
   * Redraws the ring only when the day total exceeds the expected duration; the excess is shown as
   * a percentage of the expectation.
   */
  private void tickCountdown() {
    int progress = 0;
    long getTotal = workingHours.getDayDuration();
    long getCurrent;
    if (isOpenEnded) {
      getCurrent = (baseValue + initialValue) - workingHours.getInterval().getDuration();
    } else {
      getCurrent = baseValue + initialValue;
    }
    long remaining = getCurrent - getTotal;
    if (remaining > 0) {
      // With an expected duration of 0, any excess counts as a full 100.
      if (getTotal > 0) {
        progress = percentOf(remaining, getTotal);
      } else {
        progress = 100;
      }
      setProgressWarn();
      setProgressValue(progress);
    }
  }

  /**
   * Draws the day total as a share of the expected duration, capped at 100, in green on grey, and
   * returns it to decide when the overtime check runs.
   */
  private int computeCountdownProgress() {
    int progress = 0;
    long getTotal = workingHours.getDayDuration();
    long getCurrent;
    if (isOpenEnded) {
      getCurrent = (baseValue + initialValue) - workingHours.getInterval().getDuration();
    } else {
      getCurrent = baseValue + initialValue;
    }
    progress = percentOf(getCurrent, getTotal);
    setProgressOk();
    setProgressValue(progress);

    return progress;
  }

  /**
   * The radii array holds an x and y pair for each corner, clockwise from top-left, in pixels,
   * over the table header colour.
   */
  private void setCornerRadii(LinearLayout element, int topLeft, int topRight, int bottomRight, int bottomLeft) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(getContext().getResources().getColor(R.color.table_header));
    float[] radii = new float[8];
    radii[0] = topLeft;
    radii[1] = topLeft;
    radii[2] = topRight;
    radii[3] = topRight;
    radii[4] = bottomRight;
    radii[5] = bottomRight;
    radii[6] = bottomLeft;
    radii[7] = bottomLeft;
    drawable.setCornerRadii(radii);
    element.setBackground(drawable);
  }

  /**
   * Week counterpart of tickCountdown, measuring the excess over getWeekDuration.
   */
  private void tickOvertime() {
    int progress = 0;
    long getTotal = workingHours.getWeekDuration();
    long getCurrent;
    if (isOpenEnded) {
      getCurrent = (workingHours.getWeekTotal() + initialValue) - workingHours.getInterval().getDuration();
    } else {
      getCurrent = workingHours.getWeekTotal() + initialValue;
    }

    long remaining = getCurrent - getTotal;
    if (remaining > 0) {
      if (getTotal > 0) {
        progress = percentOf(remaining, getTotal);
      } else {
        progress = 100;
      }
      setProgressWarn();
      setProgressValue(progress);
    }
  }

  /**
   * Week counterpart of computeCountdownProgress, using the week total plus initialValue.
   */
  private int computeOvertimeProgress() {
    long getTotal = workingHours.getWeekDuration();
    long getCurrent;
    if (isOpenEnded) {
      getCurrent = (workingHours.getWeekTotal() + initialValue) - workingHours.getInterval().getDuration();
    } else {
      getCurrent = workingHours.getWeekTotal() + initialValue;
    }
    int progress = percentOf(getCurrent, getTotal);
    setProgressOk();
    setProgressValue(progress);

    return progress;
  }

  public void setProgressOk() {
    binding.progressView.setProgressColor(getContext().getResources().getColor(R.color.green));
    binding.progressView.setExternalColor(Color.LTGRAY);
  }

  /**
   * The ring is reset before recolouring, so the red excess arc starts from empty on a green outer
   * ring that marks the completed expected time.
   */
  public void setProgressWarn() {
    binding.progressView.reset();
    binding.progressView.setProgressColor(getContext().getResources().getColor(R.color.red));
    binding.progressView.setExternalColor(getContext().getResources().getColor(R.color.green));
  }

  // Percentage of a relative to b, capped at 100; 0 when b is 0
  private int percentOf(long a, long b) {
    int x;
    if (b != 0) {
      // Only a is passed through roundToNearestMinute; the product is computed as a long and
      // truncated by integer division, so a = 1800 and b = 3600 give 50 if rounding leaves 1800
      // unchanged.
      long aux = (AppUtils.roundToNearestMinute(a) * 100) / b;
      x = (int) aux;
      if (x > 100) {
        x = 100;
      }
    } else {
      x = 0;
    }

    return x;
  }

  /**
   * Passes the percentage straight to the progress view; callers keep it within 0 to 100 through
   * percentOf or the fixed value 100.
   */
  public void setProgressValue(int progress) {
    binding.progressView.setProgress(progress);
  }
}
