/*
 * Builds the body of a clock-in or clock-out dialog: a card with the last clock time and the day
 * and week totals, plus an optional mood prompt. After a clock-in, setMoodInfo shows the prompt
 * when the day total is empty and a random draw falls below the configured percentage. After a
 * clock-out, it needs a stored flag to be false, a clock-out at or after the end of a timeslot,
 * and getShowMood equal to 1. A chosen mood goes from MoodPopup through onMoodSelected and
 * sendMood to ApiClient, and the result comes back through onMoodChanged or failureCall to the
 * popup. The view also runs the popup's fade requests on the card and dismisses the host dialog
 * when asked.
 */
package app.worktime;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.MoodSettings;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.network.ApiClient;
import app.data.ApiResponse;
import app.data.SecurePrefs;
import databinding.MoodViewBinding;
import strings.StringDecoder;
import app.model.UserSession;
import app.model.WorkingHours;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import dialogs.DialogUtils;

import mood.MoodCallback;
import mood.MoodPopup;

import java.util.ArrayList;
import java.util.Date;

public class MoodView extends LinearLayout implements MoodCallback, ApiClient.Callback {
  private WorkingHours workingHours;
  private AlertDialog dialog;
  private Activity activity;
  /**
   * 0 when the prompt follows a clock-in, 1 after a clock-out; passed as-is to buildMoodRequest.
   */
  private int moodType;
  /**
   * Created only when the prompt is shown and the view is not read-only; both API callbacks
   * dereference it.
   */
  private MoodPopup moodPopup;
  /**
   * Hides the prompt even when moodShown is set, although the stored flags in setMoodInfo are
   * still written.
   */
  private boolean readOnly;
  private boolean moodShown = false;
  private MoodViewBinding binding;

  public MoodView(Activity activity, AlertDialog dialog, WorkingHours workingHours,
      boolean readOnly) {
    super(activity);
    this.activity = activity;
    this.dialog = dialog;
    this.workingHours = workingHours;
    this.readOnly = readOnly;
    _init();
  }

  /**
   * Order matters: binding must exist before bindInfo and setMoodInfo touch its views, and the
   * root view is handed to MoodPopup.
   */
  private void _init() {
    binding = MoodViewBinding.inflate(
        (LayoutInflater) getContext().getSystemService(
            StringDecoder.decode(-203018643329644L)
        ),
        this,
        true
    );
    bindInfo();
    setMoodInfo(binding.getRoot());
  }

  /**
   * When there is no session, nothing is sent, so the popup receives neither a success nor a
   * failure callback.
   */
  private void sendMood(MoodPopup.MoodOption option) {
    UserSession user = UserSession.getInstance(activity);
    if (user != null) {
      ApiClient.execute(
          JsonBodyBuilder.buildMoodRequest(
              user.getSessionId(), moodType, option.getValue(),
              workingHours.getInterval().getDay(), AppHelper.getVersionCode(activity),
              AppHelper.getStoredSetting(activity)
          ), MoodView.this
      );
    }
  }

  /**
   * Background is the green colour at alpha 25 of 255 with 12px corners, because GradientDrawable
   * radii are in pixels.
   */
  private void bindInfo() {
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(ColorUtils.setAlphaComponent(
        getContext().getResources().getColor(R.color.green), 25
    ));
    gd.setCornerRadii(new float[] {12, 12, 12, 12, 12, 12, 12, 12});
    binding.infoCard.setBackground(gd);
    // Clocked in shows the interval's clock-in time, otherwise its clock-out time; both paths need
    // a non-null interval.
    if (workingHours.isClockedIn()) {
      String lastIn = DateUtils.formatDateString(workingHours.getInterval().getDateIn(),
          StringDecoder.decode(-206145379521132L));
      binding.lastClockText.setText(
          AppUtils.replacePlaceholder(
              LanguageManager.getString(
                  StringDecoder.decode(-202949923852908L)
              ), lastIn
          )
      );
    } else {
      String lastOut = DateUtils.formatDateString(workingHours.getInterval().getDateOut(),
          StringDecoder.decode(-206020825469548L));
      binding.lastClockText.setText(
          AppUtils.replacePlaceholder(
              LanguageManager.getString(
                  StringDecoder.decode(-206119609717356L)
              ), lastOut
          )
      );
    }
    binding.dayTotalText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-205960695927404L)
            ), AppUtils.formatDuration(
                workingHours.getDayTotal())
        )
    );
    binding.weekTotalText.setText(
        AppUtils.replacePlaceholder(
            LanguageManager.getString(
                StringDecoder.decode(-205831846908524L)
            ), AppUtils.formatDuration(
                workingHours.getWeekTotal())
        )
    );
  }

  private void setMoodInfo(View rootView) {
    // With no mood icons configured, moodShown stays false and the prompt layout is hidden.
    if (workingHours.getConfig().getMoodIcons() != null) {

      if (workingHours.isClockedIn()) {
        this.moodType = 0;
        binding.moodTitleText.setText(
            LanguageManager.getString(
                StringDecoder.decode(-205733062660716L)
            )
        );
        // The clock-in prompt needs an empty day total and a random draw under moodPercent; when
        // shown, false is stored under a preference key.
        if (workingHours.isDayTotalEmpty() && shouldShowMood()) {
          moodShown = true;
          SecurePrefs.putBoolean(activity, StringDecoder.decode(-205638573380204L), false);
        }
      } else {
        // The clock-out check runs only while this stored boolean is false.
        if (!SecurePrefs.getBoolean(activity, StringDecoder.decode(-206574876250732L))) {
          this.moodType = 1;
          binding.moodTitleText.setText(
              LanguageManager.getString(
                  StringDecoder.decode(-206446027231852L)
              )
          );
          // The interval's day is parsed to a day of week, and timeslots are fetched for
          // AppUtils.getPreviousValue of that value; the last slot in the list is used.
          int dow = DateUtils.getDayOfWeek(
              DateUtils.parseDate(workingHours.getInterval().getDay(), StringDecoder.decode(-206390192657004L))
          );
          ArrayList<Timeslot> timeslots = workingHours.getConfig().getTimeslotsByDay(AppUtils.getPreviousValue(dow));
          // No timeslots for that day means no clock-out prompt.
          if (timeslots.size() > 0) {
            Timeslot timeslot = timeslots.get(timeslots.size() - 1);
            Date lunchMood = timeslot.hourOutToCurrentDate();
            // Clock-out within 5 minutes of, or after, the end of the last timeslot
            if (DateUtils.isWithinMinutes(5, lunchMood,
                DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-206299998343788L))) ||
                DateUtils.isBefore(lunchMood,
                    DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-206248458736236L))
                )) {
              // Even when the timing matches, the prompt also needs getShowMood equal to 1, and
              // showing it stores true under a preference key.
              if (workingHours.getShowMood() == 1) {
                moodShown = true;
                SecurePrefs.putBoolean(activity, StringDecoder.decode(-205028688024172L), true);
              }
            }
          }
        }
      }
    }

    if (moodShown && !readOnly) {
      binding.moodLayout.setVisibility(View.VISIBLE);
      MoodSettings mSet = workingHours.getConfig().getMoodIcons();
      // The popup is built against the inflated root view, full width, with this view as its
      // callback.
      moodPopup = new MoodPopup(activity, rootView, mSet, ViewGroup.LayoutParams.FILL_PARENT,
          MoodView.this);
    } else {
      binding.moodLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void fadeIn() {
    // A 100 ms fade-in shared by the three views; fillAfter keeps them at full opacity when it
    // ends.
    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    alphaAnimation.setDuration(100);
    alphaAnimation.setFillAfter(true);
    binding.infoCard.startAnimation(alphaAnimation);
    binding.moodTitleText.startAnimation(alphaAnimation);
    binding.detailLayout.startAnimation(alphaAnimation);
  }

  @Override
  public void fadeOut() {
    // A slower 200 ms fade-out; fillAfter leaves the views invisible until fadeIn runs again.
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    alphaAnimation.setDuration(200);
    alphaAnimation.setFillAfter(true);
    binding.infoCard.startAnimation(alphaAnimation);
    binding.moodTitleText.startAnimation(alphaAnimation);
    binding.detailLayout.startAnimation(alphaAnimation);
  }

  @Override
  public void failureCall(HappyException e) {
    DialogUtils.showErrorDialog((BaseActivity) activity);
    moodPopup.onSendFailed();
  }

  /**
   * Compares a draw against the percentage: with moodPercent 30, a draw of 25 shows the prompt and
   * a draw of 30 does not.
   */
  private boolean shouldShowMood() {
    return AppUtils.randomInRange(0, 100) < workingHours.getConfig().getMoodPercent();
  }

  @Override
  public void dismissDialog() {
    dialog.dismiss();
  }

  @Override
  public void onMoodSelected(MoodPopup.MoodOption moodOption) {
    sendMood(moodOption);
  }

  @Override
  public void onMoodChanged(ApiResponse response) {
    moodPopup.onSendSucceeded();
  }
}
