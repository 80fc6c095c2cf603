/*
 * Builds and drives a bottom-anchored dialog for clocking in and out. It inflates the layout,
 * requests working-hours data and, once workingHours is set, refresh() lays out status cells, an
 * optional location notice, the incidence and change-time links, and a drag slider. Dragging the
 * slider sends the selected incidence, the optional time in selectedCalendar and the location to
 * SaveRequests, and onWorkingHoursUpdated then replaces the content with a MoodView. The pickers
 * (DatePickedListener, TimePickedListener) write back into selectedCalendar. Together with
 * changingTime, mode and the clocked-in state, it picks labels, limits and request flags. show()
 * registers the dialog with ListenerRegistry, and dismissal unregisters it after possibly offering
 * reminders.
 */
package app.workinghours3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.DialogPopupOption;
import com.valtevel.woworker.beans.Interval;
import com.valtevel.woworker.beans.WorkingHourIncidence;
import com.valtevel.woworker.customviews.TextViewCF;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.event.listeners.ActionType;
import app.event.listeners.ListenerRegistry;
import app.event.listeners.ResultInterceptor;
import app.model.UserSession;
import app.model.WorkingHours;
import app.notify.NotificationScheduler;
import app.storage2.TextBuilder;
import app.data.SecurePrefs;
import app.util.AppHelper;
import app.util.DateUtils;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.util.PopupDialogBuilder;
import app.worktime.MoodView;
import app.worktime.WorkTimeView;

import display.DisplayUtils;

import permissions.PermissionCallback;
import permissions.PermissionRequest;

import app.network.ApiClient;
import api.SaveRequests;

import dialogs.DialogUtils;

import widgets.DragButton;

import strings.StringDecoder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the dialog builder and also as the callback target for the data request
 * (onWorkingHoursReceived/onError), the save request (onWorkingHoursUpdated/failureCall), location
 * updates and ListenerRegistry dispatches.
 */
public class WorkingHoursDialog extends AlertDialog.Builder implements LocationListener, ApiClient.ApiCallback, SaveRequests.SaveCallback, ResultInterceptor {

    private static final int DIALOG_GRAVITY = Gravity.BOTTOM;
    private LinearLayout dialogContainer;
    private LinearLayout container;
    private LinearLayout buttonContainer;
    private TextViewCF locationInfo;
    private TextViewCF changeTimeView;
    private TextViewCF addIncidenceView;
    /**
     * Assigned only in show(); the close icons, reminder options, MoodView and isDialogShowing all
     * use this instance.
     */
    private AlertDialog dialog;
    /**
     * Holds the time chosen in the pickers, or the one derived from the interval by
     * updateCurrentDate. Null means no custom time, and hasTime() tests exactly that.
     */
    Calendar selectedCalendar;
    private LocationManager locationManager;
    /**
     * Latitude and longitude joined by a decoded separator and overwritten by each
     * onLocationChanged. It stays null until the first fix arrives.
     */
    private String currentLocation;
    /**
     * Set to true by setChangingTime when updateCurrentDate runs in mode 1 or 2; nothing in this
     * class sets it back to false. It flips the status cells, slider labels and save arguments.
     */
    boolean changingTime = false;
    Activity activity;
    private UserSession employee;
    WorkingHours workingHours;
    private WorkingHoursView listener;
    /**
     * A value of 1 enables the reminder popup and the DIALOG_DISMISSED dispatch on dismissal.
     */
    private int type;
    /**
     * Modes 1 and 2 switch the dialog into change-time state and select their own validation
     * windows and picker limits. Any other value uses the remaining branches.
     */
    private int mode;
    private String guid;

    /**
     * Builds a 2dp-wide white vertical bar that separates status cells; buildStatusViews subtracts
     * the same 2dp per divider when sizing the cells.
     */
    private LinearLayout createDivider()
    {
        LinearLayout divider = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.dpToPx(2), ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.WHITE);
        return divider;
    }

    /**
     * Set by the permission checks. Together with an empty currentLocation, it makes
     * onButtonClicked ask for confirmation before saving.
     */
    private boolean locationGranted = false;
    /**
     * Limits requestPermissions to a single check per dialog, although refresh can call
     * checkLocation many times.
     */
    private boolean permissionRequested = false;

    /**
     * Either 2 or 3, recomputed on each buildStatusViews call.
     */
    private int statusCount;
    private int dialogWidth;
    /**
     * Set after a successful save so that showReminderOptions skips its popup on dismissal.
     */
    private boolean dataSaved = false;
    /**
     * The time handed to every WorkTimeView; updateIncidenceTime derives it from selectedCalendar
     * or from the current time.
     */
    private Date currentDate;
    /**
     * Requests fresh working-hours data; the result arrives in onWorkingHoursReceived, which replaces
     * workingHours and calls refresh.
     */
    public void loadData() {
        String json = JsonBodyBuilder.buildWorkingHoursBody(this.guid,employee.getSessionId(), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        ApiClient.request(json, null, this);
    }



    /**
     * Rebuilds the status row from scratch on every call; when the config hides the current
     * status, the row is left empty.
     */
    private void buildStatusViews() {
        container.removeAllViews();
        if (!workingHours.getConfig().isHideCurrentStatus()) {

            statusCount = 2;
            // The extra cell (index 0) appears exactly when isClockedIn and changingTime differ:
            // clocked in and not changing time, or clocked out and changing time.
            if (workingHours.isClockedIn() && !changingTime || !workingHours.isClockedIn() && changingTime)
                statusCount++;

            // Cell width is the dialog width minus 12dp padding per side and one 2dp divider
            // between neighbours, split evenly. For example, at 3px per dp a 1000px dialog with 3
            // cells gives (1000 - 72 - 12) / 3 = 305px, with integer division dropping the
            // remainder.
            int cellWidth = dialogWidth - AppHelper.dpToPx(12) * 2;
            cellWidth = cellWidth - AppHelper.dpToPx(2) * (statusCount-1);
            cellWidth = cellWidth / statusCount;

            if (workingHours.isClockedIn() && !changingTime || !workingHours.isClockedIn() && changingTime)
            {
                container.addView(new WorkTimeView(activity, workingHours, changingTime, 0, cellWidth, currentDate));
                container.addView(createDivider());
            }
            container.addView(new WorkTimeView(activity, workingHours, changingTime, 1, cellWidth, currentDate));
            container.addView(createDivider());
            container.addView(new WorkTimeView(activity, workingHours, changingTime, 2, cellWidth, currentDate));
        }
    }

    /**
     * Stores the inputs and fixes the dialog width at 95% of the screen width, so a 1080px screen
     * gives 1026px. It builds the content immediately, which also sends the data request before
     * show() is called.
     */
    public WorkingHoursDialog(Activity activity,
                              UserSession employeeData,
                              WorkingHours workingHours,
                              WorkingHoursView listener,
                              int type,
                              int mode,
                              String guid) {
        super(activity);
        this.activity = activity;

        this.employee = employeeData;
        this.workingHours = workingHours;
        this.listener = listener;
        this.type = type;
        this.mode = mode;
        this.guid = guid;

        dialogWidth = (DisplayUtils.getScreenWidth(activity) * 95) / 100;

        initDialog();
    }

    private void initDialog() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_working_hours_view, null);

        this.setView(view);

        loadData();

        // Every UI update needs the views bound here, including the refresh triggered by
        // onWorkingHoursReceived.
        bindViews(view);

        // workingHours may be null when the caller has no cached data; the UI then fills in only
        // when onWorkingHoursReceived returns a non-null value.
        if (workingHours != null) refresh();
        // Runs on every dismissal. It offers reminders (only for type 1 with nothing saved), stops
        // location updates, stores the current time in milliseconds under a decoded key suffixed
        // with the employee id, and leaves ListenerRegistry.
        this.setOnDismissListener(dialog -> {
            showReminderOptions();
            stopLocationUpdates();
            SecurePrefs.putString(activity, StringDecoder.decode(-335127542387308L) + employee.getId(), String.valueOf(System.currentTimeMillis()));
            ListenerRegistry.unregister(WorkingHoursDialog.this);
            // Only type 1 dialogs broadcast their dismissal through the registry.
            if (type == 1) {
                ListenerRegistry.dispatch(ActionType.DIALOG_DISMISSED, null);
            }
        });
        this.setOnCancelListener(dialog -> {

        });
    }

    private void bindViews(View view) {
        dialogContainer = view.findViewById(R.id.dialog_container);
        container = view.findViewById(R.id.container);
        buttonContainer = view.findViewById(R.id.button_container);

        locationInfo = view.findViewById(R.id.location_info);
        changeTimeView = view.findViewById(R.id.change_time);


        addIncidenceView = view.findViewById(R.id.add_incidence);

        ImageView btnConfig = view.findViewById(R.id.settings);
        btnConfig.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        // The settings icon hides the host listener's loading state before closing; the close icon
        // only dismisses.
        btnConfig.setOnClickListener(v -> {
            if (listener != null) {
                listener.hideLoading();
            }
            dialog.dismiss();
        });
        ImageView btnClose = view.findViewById(R.id.close);
        btnClose.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        btnClose.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows the dialog and then restyles its window: a rectangle background with a 20px corner
     * radius, bottom gravity, the precomputed width and a custom animation.
     */
    @Override
    @SuppressLint("InflateParams")
    public AlertDialog show() {
        dialog = super.show();

        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(20);

        dialog.getWindow().setBackgroundDrawable(d);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.gravity = DIALOG_GRAVITY;
        lp.width = dialogWidth;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);

        // Paired with the unregister call in the dismiss listener.
        ListenerRegistry.register(this);
        return dialog;
    }

    /**
     * Derives the default time for change-time modes. Mode 1 uses one minute before the interval's
     * dateOut, so dateOut 18:00 gives 17:59. Mode 2 uses dateIn when clocked in and dateOut
     * otherwise. Both modes enter change-time state and rebuild the slider; other modes leave
     * selectedCalendar untouched.
     */
    final void updateCurrentDate() {

        if (mode == 1) {
            Calendar c = DateUtils.parseCalendar(workingHours.getInterval().getDateOut());
            c.add(Calendar.MINUTE,-1);
            selectedCalendar = c;

            setChangingTime();
        }

        if (mode == 2) {
            if (workingHours.isClockedIn())
                selectedCalendar = DateUtils.parseCalendar(workingHours.getInterval().getDateIn());
            else
                selectedCalendar = DateUtils.parseCalendar(workingHours.getInterval().getDateOut());

            setChangingTime();
        }
    }

    private void setChangingTime() {
        changingTime = true;
        addStatusButton();
    }

    /**
     * Applies only when deferred entries are allowed and a time is being changed. It selects the
     * first incidence flagged as deferred-date type, and the break ignores any later ones.
     */
    private void applyDeferredIncidence() {
        if (workingHours.getConfig().getAllowDeferred() == 1 && changingTime) {
            for (WorkingHourIncidence incidence : workingHours.getConfig().getIncidences()) {
                if (incidence.isTypeDeferredDate()) {
                    selectIncidence(incidence);
                    break;
                }
            }
        }
    }

    /**
     * Runs only when the config asks for location: it shows the location notice and starts the
     * one-time permission check.
     */
    private void checkLocation() {
        if (workingHours.getConfig().getAskLocation() == 1) {
            updateLocationInfo();
            requestPermissions();
        }
    }


    private void setupButtons() {
        applyDeferredIncidence();

        if (workingHours.getInterval() != null) {
            // Lets the interval set up its selected incidence from the clock state and
            // changingTime before the link label is drawn.
            workingHours.getInterval().initSelectedIncidence(workingHours.isClockedIn(), changingTime);
            updateIncidenceText();

        }

        // The incidence link is visible only when at least one incidence is configured, and each
        // tap opens a new IncidenceDialog bound to this dialog.
        if (workingHours.getConfig().getIncidences() != null && !workingHours.getConfig().getIncidences().isEmpty()) {

            addIncidenceView.setVisibility(View.VISIBLE);

            addIncidenceView.setTextColor(AppUtils.primaryColor);
            addIncidenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidenceDialog dialog = new IncidenceDialog(activity, workingHours, changingTime, WorkingHoursDialog.this);
                    dialog.show();
                }
            });
        } else {
            addIncidenceView.setVisibility(View.GONE);
        }

        changeTimeView.setTextColor(AppUtils.primaryColor);
        // The change-time link opens the date picker, which chains to the time picker through
        // DatePickedListener.
        changeTimeView.setOnClickListener(v -> showDatePicker());
    }

    /**
     * Handles the explicit request started from the location notice. On grant it starts updates
     * and shows the granted text; on denial it only clears the flag, so the notice keeps its tap
     * action.
     */
    private void requestPermissionsAndLocation() {
        new PermissionRequest(activity).setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                locationGranted = true;
                startLocationUpdates();
                updateLocationInfo();
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {
                locationGranted = false;
            }
        }).setMessage(LanguageManager.getString(StringDecoder.decode(-351598741967468L)))
                .setPermissions(StringDecoder.decode(-351469892948588L), StringDecoder.decode(-351323864060524L)).request();

    }


    /**
     * Shows the granted text in grey with no tap action. Otherwise it shows the not-granted text
     * in the primary colour, and tapping it asks for permission again.
     */
    private void updateLocationInfo() {
        locationInfo.setVisibility(View.VISIBLE);
        if (locationGranted) {
            locationInfo.setText(LanguageManager.getString(StringDecoder.decode(-351714706084460L)));
            locationInfo.setTextColor(activity.getResources().getColor(R.color.Grey_400));
            locationInfo.setOnClickListener(null);
        } else {
            locationInfo.setText(LanguageManager.getString(StringDecoder.decode(-351667461444204L)));
            locationInfo.setTextColor(AppUtils.primaryColor);
            locationInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissionsAndLocation();
                }
            });
        }
    }

    private void requestPermissions() {

        if (permissionRequested)
            return;

        permissionRequested = true;

        boolean firstGranted = ContextCompat.checkSelfPermission(activity, StringDecoder.decode(-348454825906796L)) == PackageManager.PERMISSION_GRANTED;
        boolean secondGranted = ContextCompat.checkSelfPermission(activity, StringDecoder.decode(-348274437280364L)) == PackageManager.PERMISSION_GRANTED;

        // If both permissions are already granted, updates start at once. Otherwise a request is
        // made only when the rationale check passes for both names; if not, the flag is just
        // cleared, and the user can still tap the notice.
        if (!firstGranted || !secondGranted) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(-348102638588524L))
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(-351255144583788L))) {

                new PermissionRequest(activity).setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        locationGranted = true;
                        startLocationUpdates();
                        updateLocationInfo();
                    }

                    @Override
                    public void onDenied(ArrayList<String> deniedPermissions) {
                        locationGranted = false;
                    }
                }).setPermissions(StringDecoder.decode(-351083345891948L), StringDecoder.decode(-350902957265516L)).request();

            } else {
                locationGranted = false;
            }
        } else {
            locationGranted = true;
            startLocationUpdates();
            updateLocationInfo();
        }
    }

    /**
     * currentDate follows selectedCalendar whenever a time is set or being changed; otherwise it
     * uses the current time.
     */
    private void updateIncidenceTime() {
        if (hasTime() || changingTime)
            currentDate = selectedCalendar.getTime();
        else
            currentDate = Calendar.getInstance().getTime();
    }

    private boolean hasTime() {
        return selectedCalendar != null;
    }

    /**
     * Performs a full rebuild in a fixed order. updateCurrentDate must run first because
     * currentDate, the cells and the slider labels all read selectedCalendar and changingTime.
     * setupButtons runs last and may clear selectedCalendar through updateIncidenceText.
     */
    final void refresh() {
        updateCurrentDate();

        updateIncidenceTime();
        showStatusContainer();
        buildStatusViews();

        checkLocation();
        addStatusButton();
        setupButtons();
    }

    /**
     * Performs a lighter redraw after a valid pick in change-time mode. It leaves the default
     * time, location and links alone and refreshes only currentDate, the cells and the slider.
     */
    final void refreshTimes(){
        updateIncidenceTime();
        buildStatusViews();
        addStatusButton();
    }

    private void showStatusContainer() {
        dialogContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a first interval when none exists, so an incidence can be attached before any
     * clock-in. It then updates the link text, which may reveal the change-time link.
     */
    public void selectIncidence(WorkingHourIncidence incidence) {
        if (workingHours.getInterval() == null) {
            Interval interval = new Interval();
            interval.initFirstInterval();
            workingHours.setInterval(interval);
        }
        workingHours.getInterval().setSelectedIncidence(incidence);
        updateIncidenceText();
    }

    /**
     * Chooses the allowed window for selectedCalendar and leaves the check and the alert to
     * validateTimes. When clocked in, mode 2 allows one minute after lastDateOut (seconds zeroed)
     * up to now, and any time if lastDateOut is empty. Other modes allow dateIn up to now.
     */
    final boolean isTimeValid() {

        boolean valid = true;


        if (workingHours.isClockedIn()) {

            if (mode == 2) {

                if (!TextUtils.isEmpty(workingHours.getLastDateOut())) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(DateUtils.parseDate(workingHours.getLastDateOut(), StringDecoder.decode(-349425488515692L)));
                    c.add(Calendar.MINUTE, 1);
                    c.set(Calendar.SECOND, 0);
                    valid = validateTimes(c.getTime(), Calendar.getInstance().getTime());
                }

            } else {

                valid = validateTimes(DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-349305229431404L)), Calendar.getInstance().getTime());

            }
        } else {

            // When clocked out, mode 1 must fall strictly inside the interval, from dateIn + 1 min
            // at :00 to dateOut - 1 min at :59; an interval of 09:00–17:00 allows 09:01:00 to
            // 16:59:59. Mode 2 allows dateIn + 1 min up to now, and other modes dateOut up to now.
            if (mode == 1) {

                Calendar minCalendar = Calendar.getInstance();
                minCalendar.setTime(DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-349253689823852L)));
                minCalendar.add(Calendar.MINUTE, 1);
                minCalendar.set(Calendar.SECOND, 0);

                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTime(DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-349133430739564L)));
                maxCalendar.add(Calendar.MINUTE, -1);
                maxCalendar.set(Calendar.SECOND, 59);

                valid = validateTimes(minCalendar.getTime(), maxCalendar.getTime());

            } else if (mode == 2) {

                Calendar c = Calendar.getInstance();
                c.setTime(DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-347982379504236L)));
                c.add(Calendar.MINUTE, 1);
                c.set(Calendar.SECOND, 0);

                valid = validateTimes(c.getTime(), Calendar.getInstance().getTime());
            } else {


                valid = validateTimes(DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-347862120419948L)), Calendar.getInstance().getTime());

            }

        }

        return valid;
    }

    // Shows a message and returns false when the selected time lies outside [minDate, maxDate]
    private boolean validateTimes(Date minDate, Date maxDate) {
        StringBuilder builder = new StringBuilder();
        // The two bounds are checked separately, and each may append its own text. Any appended
        // text makes the result false and is shown in a single alert.
        if (DateUtils.isBefore(selectedCalendar.getTime(), minDate)) {
            builder.append(StringDecoder.decode(-347810580812396L)
                    + AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-347771926106732L)),
                    DateUtils.formatDate(minDate, StringDecoder.decode(-347668846891628L))));
            builder.append(StringDecoder.decode(-347587242513004L));
        }
        if (DateUtils.isAfter(selectedCalendar.getTime(), maxDate)) {
            builder.append(StringDecoder.decode(-347613012316780L)
                    + AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-347608717349484L)),
                    DateUtils.formatDate(maxDate, StringDecoder.decode(-347505638134380L))));
        }
        boolean valid;
        // TextUtils.isEmpty accepts the builder as a CharSequence, so an empty builder means
        // neither bound was broken.
        if (TextUtils.isEmpty(builder)) {
            valid = true;
        } else {
            DialogUtils.showAlert((BaseActivity) activity, LanguageManager.getString(StringDecoder.decode(-348489185645164L)), builder.toString());
            valid = false;
        }
        return valid;
    }

    /**
     * Feeds the changeTime flag in saveTime. It is true while changing time or when no time is
     * chosen; otherwise it is true only when both DateUtils one-minute checks on the chosen time
     * return false.
     */
    private boolean canChangeTime() {
        return changingTime || !hasTime() || (!DateUtils.isWithinMinutesOfNow(1, selectedCalendar.getTime()) && !DateUtils.isWithinMinutesAfter(1, selectedCalendar.getTime()));
    }

    /**
     * Removes the incidence and then does a full refresh. Through updateIncidenceText this hides
     * the change-time link and, outside change-time mode, drops any chosen time.
     */
    public void clearIncidence() {
        workingHours.getInterval().setSelectedIncidence(null);
        updateIncidenceText();
        refresh();
    }

    /**
     * With an incidence selected, the link shows a label followed by its name, and the change-time
     * link appears only if deferred entries are allowed. Without one, the change-time link is
     * hidden and, outside change-time mode, the chosen time is discarded. A custom time therefore
     * survives only alongside an incidence or while changing time.
     */
    private void updateIncidenceText() {

        if (workingHours.getInterval().existsSelectedIncidence()) {
            addIncidenceView.setText(LanguageManager.getString(StringDecoder.decode(-337395285119596L)) + StringDecoder.decode(-337352335446636L) + workingHours.getInterval().getSelectedIncidence().getName());
            if (workingHours.getConfig().getAllowDeferred() == 1) {
                changeTimeView.setVisibility(View.VISIBLE);
            }
        } else {
            addIncidenceView.setText(LanguageManager.getString(StringDecoder.decode(-337365220348524L)));
            changeTimeView.setVisibility(View.GONE);

            if (!changingTime)
                selectedCalendar = null;
        }
    }

    /**
     * Builds a new DragButton on every call. It is out-styled when clocked in and in-styled
     * otherwise, with idle and done labels that carry the chosen time when there is one (using
     * separate texts in change-time mode) and plain texts otherwise.
     */
    final void addStatusButton() {

        String idleText, doneText;

        int drawable = 0;

        if (workingHours.isClockedIn()) {
            drawable = R.drawable.wh_button_out;

            if (hasTime() || changingTime) {
                if (changingTime) {
                    idleText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-337691637863020L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-337627213353580L)));
                    doneText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-337605738517100L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-338593580995180L)));
                } else {
                    idleText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-338554926289516L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-338511976616556L)));
                    doneText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-338421782303340L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-338348767859308L)));
                }
            } else {
                idleText = LanguageManager.getString(StringDecoder.decode(-338327293022828L));
                doneText = LanguageManager.getString(StringDecoder.decode(-338271458447980L));
            }
        } else {
            drawable = R.drawable.wh_button_in;

            if (hasTime() || changingTime) {
                if (changingTime) {
                    idleText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-338202738971244L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-338125429559916L)));
                    doneText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-336935723618924L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-336897068913260L)));
                } else {
                    idleText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-336806874600044L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-336742450090604L)));
                    doneText = AppUtils.replacePlaceholder(LanguageManager.getString(StringDecoder.decode(-336720975254124L)), DateUtils.formatDate(selectedCalendar.getTime(), StringDecoder.decode(-336643665842796L)));
                }
            } else {
                idleText = LanguageManager.getString(StringDecoder.decode(-336570651398764L));
                doneText = LanguageManager.getString(StringDecoder.decode(-336544881594988L));
            }
        }

        DragButton button = new DragButton(activity, idleText, doneText, drawable);
        button.setOnDragSuccessListener(() -> onDragSuccess(button));
        buttonContainer.removeAllViews();

        // The slider is added only when the current day is not planned, a time is being changed,
        // or an incidence is selected. Otherwise the container is left empty.
        if (!workingHours.isCurrentDayPlanned() || changingTime || (workingHours.getInterval() != null && workingHours.getInterval().getSelectedIncidence() != null))
            buttonContainer.addView(button);
    }

    /**
     * Reads the clock state at the moment of the drag, not when the button was built.
     */
    private void onDragSuccess(DragButton button) {
        onButtonClicked(workingHours.isClockedIn(), button);
    }

    /**
     * Maps state to save arguments. Clocked in saves against the current interval with intervalOut
     * 1, or 0 when changing time. Clocked out saves against the current interval with 1 when
     * changing time, and otherwise with a decoded constant as intervalGuid and 0. With location
     * granted but no fix yet, a confirmation runs the same mapping on accept.
     */
    public void onButtonClicked(final boolean clockedIn, final DragButton button) {

        if ((currentLocation == null || currentLocation.isEmpty()) && locationGranted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(LanguageManager.getString(StringDecoder.decode(-336471867150956L)));
            builder.setPositiveButton(LanguageManager.getString(StringDecoder.decode(-337429644857964L)), (dialog, which) -> {
                dialog.dismiss();
                if (clockedIn) {
                    if (changingTime)
                        saveTime(workingHours.getInterval().getGuid(), 0);
                    else
                        saveTime(workingHours.getInterval().getGuid(), 1);
                } else {
                    if (changingTime)
                        saveTime(workingHours.getInterval().getGuid(), 1);
                    else
                        saveTime(StringDecoder.decode(-337781832176236L), 0);
                }
            });
            // Declining resets the slider so it can be dragged again. It also replaces the notice
            // text and gives it a click handler that does nothing, which removes its re-request
            // action.
            builder.setNegativeButton(LanguageManager.getString(StringDecoder.decode(-337446824727148L)), (dialog, which) -> {
                button.reset();
                locationInfo.setText(LanguageManager.getString(StringDecoder.decode(-337734587535980L)));
                locationInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.dismiss();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            if (clockedIn) {
                if (changingTime)
                    saveTime(workingHours.getInterval().getGuid(), 0);
                else
                    saveTime(workingHours.getInterval().getGuid(), 1);
            } else {
                if (changingTime)
                    saveTime(workingHours.getInterval().getGuid(), 1);
                else
                    saveTime(StringDecoder.decode(-337390990152300L), 0);
            }
        }
    }

    /**
     * Sends the session, interval guid, intervalOut, the selected incidence (null without an
     * interval), selectedCalendar, the changeTime flag, location, app version and stored setting
     * as one JSON body. The modal progress shown here is hidden by onWorkingHoursUpdated and by
     * failureCall.
     */
    public void saveTime(String intervalGuid, int intervalOut) {

        WorkingHourIncidence selectedIncidence = null;

        if (workingHours.getInterval() != null) {
            selectedIncidence = workingHours.getInterval().getSelectedIncidence();
        }

        // A value of 1 requires both a chosen time and canChangeTime; with no incidence and no
        // pick, selectedCalendar is null and 0 is sent.
        int changeTime = hasTime() && canChangeTime() ? 1 : 0;
        String json = JsonBodyBuilder.buildIncidenceBody(employee.getSessionId(), intervalGuid, intervalOut, selectedIncidence, selectedCalendar, changeTime, currentLocation, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
        ((BaseActivity) activity).setLoadingMessage(LanguageManager.getString(StringDecoder.decode(-337300795839084L)));
        ((BaseActivity) activity).showModalProgressDialog();
        SaveRequests.send(json, this);
    }

    /**
     * Exceptions are swallowed, which also covers the dismiss path when updates were never started
     * and locationManager is still null.
     */
    private void stopLocationUpdates() {
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignore) {

        }
    }

    /**
     * Fetches the manager only while it is null, so repeated grants do not register twice. It then
     * requests updates from two decoded providers with zero minimum time and distance, each in its
     * own try so that one failure does not skip the other.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(StringDecoder.decode(-351830670201452L));
            try {
                locationManager.requestLocationUpdates(StringDecoder.decode(-351800605430380L), 0, 0, (LocationListener) this);
            } catch (Exception ignore) {
            }
            try {
                locationManager.requestLocationUpdates(StringDecoder.decode(-351749065822828L), 0, 0, (LocationListener) this);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Returns every DragButton in the slider container to its idle state so the user can drag
     * again.
     */
    private void resetButtons() {
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            View child = buttonContainer.getChildAt(i);
            if (child instanceof DragButton) {
                DragButton b = (DragButton) child;
                b.reset();
            }
        }
    }

    /**
     * On save failure, hides the progress, lets the activity handle the exception, and makes the
     * slider draggable again.
     */
    @Override
    public void failureCall(HappyException ex) {
        ((BaseActivity) activity).hideProgressDialog();
        ((BaseActivity) activity).handleException(ex);
        resetButtons();
    }

    /**
     * On save success, marks the data as saved so no reminder is offered on dismissal and passes
     * the new data to the host view. It swaps the content for a MoodView and cancels the
     * notification with ids 0, 0, the same ids the reminder options schedule with.
     */
    @Override
    public void onWorkingHoursUpdated(WorkingHours wh) {
        ((BaseActivity) activity).hideProgressDialog();
        dataSaved = true;
        workingHours = wh;
        if (listener != null) {
            listener.showWorkingHours(workingHours);
        }

        dialogContainer.removeAllViews();
        dialogContainer.addView(new MoodView(activity, dialog, workingHours, changingTime));
        new NotificationScheduler(activity).cancelNotification(0, 0);
    }

    /**
     * Opens a date picker preset to today with limits from setDatePickerRange. The listeners fill
     * in selected, and now supplies the initial date and later the initial time.
     */
    private void showDatePicker() {

        final Calendar now = Calendar.getInstance();

        final Calendar selected = Calendar.getInstance();

        DatePickerDialog dpd = new DatePickerDialog(activity, R.style.DialogTheme, new DatePickedListener(this, selected, now), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        setDatePickerRange(dpd);


        dpd.show();
    }

    /**
     * Sets day-level limits on the picker. Mode 1 allows the interval's dateIn to dateOut. Mode 2
     * allows lastDateOut (if present) up to today when clocked in, and dateIn up to today when
     * not. Other modes allow dateIn up to today when clocked in, and dateOut up to today when not.
     */
    private void setDatePickerRange(DatePickerDialog picker) {

        if (mode == 1) {

            Date maxDate = DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-348841372963436L));
            picker.getDatePicker().setMaxDate(maxDate.getTime());

            Date minDate = DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-348721113879148L));
            picker.getDatePicker().setMinDate(minDate.getTime());

        } else if (mode == 2) {

            if (workingHours.isClockedIn()) {

                picker.getDatePicker().setMaxDate(System.currentTimeMillis());

                if (!TextUtils.isEmpty(workingHours.getLastDateOut())) {

                    Date minDate = DateUtils.parseDate(workingHours.getLastDateOut(), StringDecoder.decode(-348669574271596L));
                    picker.getDatePicker().setMinDate(minDate.getTime());

                }

            } else {

                picker.getDatePicker().setMaxDate(System.currentTimeMillis());

                Date minDate = DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-348549315187308L));
                picker.getDatePicker().setMinDate(minDate.getTime());

            }

        } else {

            picker.getDatePicker().setMaxDate(System.currentTimeMillis());

            if (workingHours.isClockedIn()) {

                Date minDate = DateUtils.parseDate(workingHours.getInterval().getDateIn(), StringDecoder.decode(-349597287207532L));
                picker.getDatePicker().setMinDate(minDate.getTime());

            } else {

                Date minDate = DateUtils.parseDate(workingHours.getInterval().getDateOut(), StringDecoder.decode(-349477028123244L));
                picker.getDatePicker().setMinDate(minDate.getTime());

            }

        }

    }

    /**
     * Runs only for type 1 dialogs closed without a save. It offers three options that schedule a
     * notification after 15, 30 or 60 minutes, with request code 1154 when clocked in and 1155
     * otherwise.
     */
    private void showReminderOptions() {

        if (type == 1 && !dataSaved) {

            final String title = LanguageManager.getString(StringDecoder.decode(-337266436100716L));
            String body = LanguageManager.getString(StringDecoder.decode(-337154766951020L));

            final int requestId;
            // workingHours can still be null if the dialog closes before data arrives; the null
            // check then selects the clocked-out text and code.
            if (workingHours != null && workingHours.isClockedIn()) {
                body = LanguageManager.getString(StringDecoder.decode(-337051687735916L));
                requestId = 1154;
            } else {
                requestId = 1155;
            }

            final String message = body;

            final int requestCode = requestId;

            ArrayList<DialogPopupOption> options = new ArrayList<>();

            options.add(new DialogPopupOption(-1, StringDecoder.decode(-349030351524460L) + LanguageManager.getString(StringDecoder.decode(-349047531393644L)), AppUtils.primaryColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationScheduler notificationScheduler = new NotificationScheduler(activity);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(-335037348074092L), String.valueOf(15));
                    bundle.putInt(StringDecoder.decode(-334990103433836L), requestCode);
                    // 60 * 60 * 1000 / 4 = 900,000 ms, which is 15 minutes.
                    notificationScheduler.scheduleNotification(title, message, 60 * 60 * 1000 / 4, bundle, 0, 0);
                    dialog.dismiss();
                }
            }));

            options.add(new DialogPopupOption(-1, StringDecoder.decode(-349013171655276L) + LanguageManager.getString(StringDecoder.decode(-348961632047724L)), AppUtils.primaryColor,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotificationScheduler notificationScheduler = new NotificationScheduler(activity);
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(-335282161209964L), String.valueOf(15));
                            bundle.putInt(StringDecoder.decode(-335217736700524L), requestCode);
                            // 60 * 60 * 1000 / 2 = 1,800,000 ms, which is 30 minutes.
                            notificationScheduler.scheduleNotification(title, message, 60 * 60 * 1000 / 2, bundle, 0, 0);
                            dialog.dismiss();
                        }
                    }));

            options.add(new DialogPopupOption(-1, StringDecoder.decode(-348927272309356L) + LanguageManager.getString(StringDecoder.decode(-348957337080428L)), AppUtils.primaryColor,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotificationScheduler notificationScheduler = new NotificationScheduler(activity);
                            Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(-334268548928108L), String.valueOf(15));
                            bundle.putInt(StringDecoder.decode(-334272843895404L), requestCode);
                            // 3,600,000 ms, which is one hour.
                            notificationScheduler.scheduleNotification(title, message, 60 * 60 * 1000, bundle, 0, 0);
                            dialog.dismiss();
                        }
                    }));

            new PopupDialogBuilder(activity, LanguageManager.getString(StringDecoder.decode(-348892912570988L)), StringDecoder.decode(-348854257865324L), options, true, true, true).show();
        }
    }

    /**
     * Each fix overwrites currentLocation, so the next save sends the most recent position.
     */
    @Override
    public void onLocationChanged(Location location) {
        updateLocationInfo();
        currentLocation = location.getLatitude() + StringDecoder.decode(-350052553740908L) + location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Replaces workingHours even with null. Only a non-null result caches its config as JSON under
     * a key built from the employee id and triggers a full refresh.
     */
    @Override
    public void onWorkingHoursReceived(WorkingHours wh, Bundle extras) {
        workingHours = wh;
        if (wh != null) {
            ((BaseActivity) activity).prefs.saveValue(TextBuilder.composeText(employee.getId()), new Gson().toJson(wh.getConfig()));
            refresh();
        }
    }

    /**
     * A load failure only shows a generic error dialog, and workingHours keeps the value passed to
     * the constructor.
     */
    @Override
    public void onError(HappyException ex) {
        DialogUtils.showErrorDialog((BaseActivity) activity);
    }

    @Override
    public boolean handle(ActionType actionType, Bundle data) {
        return actionType == ActionType.WORKING_HOURS_REQUEST;
    }

    /**
     * Reads the dialog field assigned in show(), so it must be called only after show().
     */
    public boolean isDialogShowing() {
        return dialog.isShowing();
    }
}
