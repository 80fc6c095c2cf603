/*
 * Drives a form that reports a working-hours incidence. The WorkingHours data comes from the saved
 * bundle in restoreState, and showForm, getIncidenceFields, getPlannedHoursMessage and getMaxDate
 * all read it. The presenter builds the field definitions: a date field running from today to the
 * planned-day limit, plus one field for each deferred-date incidence. On submit it either sends
 * four answers through IncidenceRemoteModel or shows the validation errors. The model reports back
 * through the IncidencePresenter methods, which are passed on to the view.
 */
package app.incidence;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.beans.WorkingHourIncidence;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.WorkingHours;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.DateUtils;
import app.util.StringUtils;

public class IncidenceFormPresenter implements IncidencePresenter {

    private final IncidenceFormView view;
    private final IncidenceModel model;

    private WorkingHours incidenceData;


    public IncidenceFormPresenter(IncidenceFormView view) {
        this.view = view;
        // The model is built from the view's context and linked back through setView, so its
        // success and failure callbacks reach this presenter.
        this.model = new IncidenceRemoteModel(view.getContext());
        model.setView(this);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves incidenceData as it was, which is null on a fresh start.
        if (savedInstanceState != null) {
            incidenceData = (WorkingHours) savedInstanceState
                    .getSerializable(StringDecoder.decode(-341131906667116L));
        }
    }

    /**
     * Scans every answer, so if several share the key the last one wins; returns null when none
     * matches.
     */
    private GenericFieldAnswer findAnswer(
            ArrayList<GenericFieldAnswer> answers, String key) {
        GenericFieldAnswer result = null;
        for (GenericFieldAnswer answer : answers) {
            if (key.equals(answer.getFieldId())) {
                result = answer;
            }
        }
        return result;
    }

    private String getCurrentDate() {
        String format =
                StringDecoder.decode(-341574288298604L);
        return DateUtils.formatDate(
                Calendar.getInstance().getTime(), format);
    }

    @Override
    public void showForm() {
        // Without restored data, nothing is shown.
        if (incidenceData != null) {
            view.showForm();
        }
    }

    @Override
    public ArrayList<GenericField> getDefaultFields() {
        ArrayList<GenericField> personalFieldArray = new ArrayList<>();
        // A single date field whose range starts at today's date and ends at getMaxDate.
        GenericField dataField =
                new GenericField(StringDecoder.decode(-341879230976620L),
                        StringDecoder.decode(-341836281303660L),
                        0, 0, getCurrentDate(),
                        getMaxDate());
        personalFieldArray.add(dataField);
        return personalFieldArray;
    }

    @Override
    public ArrayList<GenericField> getIncidenceFields() {
        ArrayList<GenericField> incidenceFields = new ArrayList<>();
        // Only incidences of TYPE_DEFERRED_DATE become form fields.
        for (WorkingHourIncidence incidence : incidenceData.getConfig().getIncidences()) {
            // Incidences of any other type are skipped and get no field.
            if (incidence.getType() == WorkingHourIncidence.TYPE_DEFERRED_DATE) {
                GenericField genericField = new GenericField(
                        String.valueOf(incidence.getId()),
                        incidence.getName(), 0, 0,
                        StringDecoder.decode(-341789036663404L),
                        StringDecoder.decode(-341793331630700L)
                );
                incidenceFields.add(genericField);
            }
        }
        return incidenceFields;
    }

    @Override
    public String getPlannedHoursMessage() {
        // The configured duration is a string parsed as an int before formatting; a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        String duration = DateUtils.formatDuration(
                Integer.parseInt(incidenceData.getConfig()
                        .getPlannedHoursConfig().getPlannedIntervalTimeDuration()));
        String start = incidenceData.getConfig().getPlannedHoursConfig().getPlannedIntervalTimeStart();
        String end = incidenceData.getConfig().getPlannedHoursConfig().getPlannedIntervalTimeEnd();

        // Combines a translated heading, a separator, and a translated template whose placeholders
        // are filled with the duration, start and end.
        return StringUtils.translate(StringDecoder.decode(-341033122419308L)) +
                        StringDecoder.decode(-340899978433132L) +
                        AppUtils.replaceTokensAndPlaceholder(
                                StringUtils.translate(StringDecoder.decode(-340912863335020L)),
                                duration, start, end);
    }

    @Override
    public void submit() {
        GenericFormValidation genericFormValidation = view.getFormValidation();
        String errors = genericFormValidation.getErrors();
        ArrayList<GenericFieldAnswer> genericFieldAnswers =
                genericFormValidation.getGenericFieldAnswers();
        // A null or empty error string means the form passed validation.
        if (TextUtils.isEmpty(errors)) {
            GenericFieldAnswer answerDate = findAnswer(genericFieldAnswers,
                    StringDecoder.decode(-341780446728812L));
            GenericFieldAnswer answerFrom = findAnswer(genericFieldAnswers,
                    StringDecoder.decode(-341771856794220L));
            GenericFieldAnswer answerAction = findAnswer(genericFieldAnswers,
                    StringDecoder.decode(-341728907121260L));
            GenericFieldAnswer answerTo = findAnswer(genericFieldAnswers,
                    StringDecoder.decode(-341651597709932L));
            // For the action answer, the selected option id is sent; for the date and time
            // answers, the entered value is sent.
            model.sendIncidence(answerDate.getValue(), answerFrom.getValue(),
                    answerAction.getOptionId(), answerTo.getValue());
        } else {
            view.showDialog(
                    StringUtils.translate(StringDecoder.decode(-341608648036972L)),
                    errors);
        }
    }

    public String getMaxDate() {
        Calendar now = Calendar.getInstance();
        // Subtracting one counts today as the first allowed day; for example, a limit of 7 gives a
        // last date six days after today.
        now.add(Calendar.DATE, incidenceData.getConfig().getPlannedHoursConfig().getPlannedLimitDays() - 1);
        String format = StringDecoder.decode(-341522748691052L);
        return DateUtils.formatDate(now.getTime(), format);
    }

    /**
     * The methods from here on are model callbacks, each passed straight to the view.
     */
    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void onIncidenceSent() {
        view.closeScreen();
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
