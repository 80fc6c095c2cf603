package app.workinghours3;

import android.app.Activity;
import android.content.Context;

import app.data.SecurePrefs;
import app.model.UserSession;
import app.model.WorkingHours;
import app.notify.NotificationScheduler;
import app.util.DateUtils;
import app.util.Logger;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.utils.AppUtils;
import strings.StringDecoder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Esta clase se encarga de comprobar si es necesario mostrar un diálogo para fichar en cada Activity.
 */
public class WorkingHoursChecker {

    private static final String TAG = StringDecoder.decode(-334393102979692L);

    private Context context;
    private UserSession settings;
    private WorkingHours workingHours;

    private WorkingHoursView view;
    private String selectedDay;

    public WorkingHoursChecker(Activity activity, UserSession settings, WorkingHours workingHours, WorkingHoursView view) {
        this.context = activity;
        this.settings = settings;
        this.workingHours = workingHours;
        this.view = view;
    }

    /**
     * Shows the clock dialog only when clocking is enabled, the user is available, the day isn't
     * planned, no alarm is scheduled, at least 5 minutes passed since the last check, and a stored
     * flag is not set.
     */
    public void check() {
        // Validaciones previas:
        // 1.- Fichar activado
        // 2.- Usuario disponible para fichar
        // 3.- Si la jornada ha sido planificada. En este caso no mostrar el mensaje.
        if (settings.getConfig().isWorkingHoursEnabled() && workingHours.isUserAvailable() && !workingHours.isCurrentDayPlanned()) {
            // Cálculo del día seleccionado:
            // - Si ya existe un fichaje anterior y estás fichado, usar la fecha del fichaje
            // - Si ya existe un fichaje anterior y no estás fichado, usar el día actual
            // - Si nunca has fichado, usar el día actual
            if (workingHours.getInterval() == null) {
                this.selectedDay = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-336076730159724L));
            } else {
                if (workingHours.isClockedIn()) {
                    // While clocked in, the interval's day is used so an interval started on a
                    // previous day is checked against that day's timeslots.
                    this.selectedDay = workingHours.getInterval().getDay();
                } else {
                    this.selectedDay = DateUtils.formatDate(Calendar.getInstance().getTime(), StringDecoder.decode(-336072435192428L));
                }
            }

            // Validación 1: ¿Hay alguna alarma programada?
            if (new NotificationScheduler(context).isNotScheduled(0, 0)) {
                String lastCheckTime = SecurePrefs.getString(context, StringDecoder.decode(-335982240879212L) + settings.getId());
                // A missing or unparsable last check time stays 0, so the 5 minute check always
                // passes in that case.
                long parsed = 0;

                try {
                    parsed = Long.parseLong(lastCheckTime);
                } catch (Exception ex) {
                    Logger.logError(StringDecoder.decode(-334775355069036L), StringDecoder.decode(-334633621148268L), ex);
                }

                // Si desde la última comprobación ha pasado menos de 5 minutos, no volvemos a comprobar
                long spamThreshold = 1000L * 60 * 5;

                // Validación 2: comprobar que desde la última comprobación ha pasado más de 5 minutos.
                if (System.currentTimeMillis() - parsed > spamThreshold && !SecurePrefs.getBoolean(context, StringDecoder.decode(-334629326180972L))) {
                    int previousDayOfWeek = DateUtils.getDayOfWeek(DateUtils.parseDate(this.selectedDay, StringDecoder.decode(-334483297292908L)));

                    // Listas con el mismo horario
                    List<Timeslot> sameDayTS = workingHours.getConfig().getTimeslotsByDay(AppUtils.getPreviousValue(previousDayOfWeek));
                    for (Timeslot ts : sameDayTS) {
                        if (workingHours.isClockedIn()) {
                            // Si está cerca de su horario de salida o ha superado las horas totales programadas para ese día, mostrar alerta
                            Date currentOut = ts.hourOutToCurrentDate();
                            // Worked seconds plus the open interval so far, compared against the
                            // day's planned total.
                            final long totalTimeToday = workingHours.getDayTotal() + workingHours.getInterval().getElapsedSecondsFromInitDate(Calendar.getInstance().getTime());
                            // Fires within 5 minutes either side of the exit time, or once the
                            // planned total is exceeded.
                            if (DateUtils.isWithinMinutesBefore(5, currentOut) || DateUtils.isWithinMinutesAfter(5, currentOut) || totalTimeToday > workingHours.getConfig().getTotalDayDuration(AppUtils.getPreviousValue(previousDayOfWeek))) {
                                // Several matching timeslots can each call showDialog, but
                                // showDialog skips when a dialog is already showing.
                                showDialog(1, 0, null);
                            }
                        } else {
                            // Si está cerca de su hora de entrada, mostrar alerta
                            Date currentIn = ts.hourInToCurrentDate();
                            if (DateUtils.isWithinMinutesBefore(5, currentIn) || DateUtils.isWithinMinutesAfter(5, currentIn)) {
                                showDialog(1, 0, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The context must be a BaseActivity or the casts throw; no dialog is shown while one is
     * already showing or the activity is finishing.
     */
    public void showDialog(int initialTab, int action, String incidences) {
        // No mostrar el diálogo en caso de que ya haya uno en pantalla (o se vaya a cerrar la Activity)
        if (((BaseActivity) context).hoursDialog == null
                || !((BaseActivity) context).hoursDialog.isDialogShowing()) {
            if (!((BaseActivity) context).isFinishing()) {
                // Sólo mostrar si la opción está activada
                if (settings.getConfig().isWorkingHoursEnabled()) {
                    ((BaseActivity) context).hoursDialog = new WorkingHoursDialog((Activity) context, settings, workingHours, view, initialTab, action, incidences);
                    ((BaseActivity) context).hoursDialog.show();
                }
            }
        }
    }
}
