/*
 * Presents a three-field filter form with a fixed view id 254194947, which is shared by
 * createFormViews, getFormValidation and refreshData. The starting filter comes from restoreState,
 * and attachView must run before setupViews or getColor. The three builders prefill the fields
 * only when that filter is a LannoLio. applyFilter reads the answers back by field id and passes
 * the new LannoLio to view.showDetail.
 */
package expense;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.model.BaseDataSource;
import app.form.FormView;
import app.model.GenericFieldsResponse;
import app.ui.evaluation.BaseView;
import app.ui.evaluation.ScreenView;
import app.util.DateUtils;
import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.Calendar;

import static strings.StringDecoder.decode;

/**
 * Builds a single form from the current LannoLio and turns the answers the user enters back
 * into a new LannoLio.
 */
public class ExpenseFormPresenter implements BaseView {
    private ScreenView view;
    /**
     * Null or any BaseDataSource after restoreState; applyFilter always replaces it with a
     * LannoLio, so later form builds prefill from the user's last values.
     */
    private BaseDataSource filter;

    public static final String STATE_KEY_1 = decode(-326915564917356L);
    public static final String STATE_KEY_2 = decode(-326868320277100L);
    public static final String STATE_KEY_3 = decode(-326838255506028L);

    /**
     * The form gets the fixed id so the other methods can find it again, and loadForm runs before
     * the view is handed out.
     */
    private ArrayList<View> createFormViews()
    {
        ArrayList<View> views = new ArrayList<>();

        GenericFieldsResponse genericFieldsResponse = buildFormData();
        FormView formView = new FormView(view.getActivity(), genericFieldsResponse, null, null);
        formView.setId(254194947);
        formView.setColorView(getColor());
        formView.loadForm();

        views.add(formView);

        return views;
    }

    /**
     * Scans every answer and keeps the last match, so for duplicate ids the later one wins;
     * returns null when none match.
     */
    private GenericFieldAnswer findAnswer(ArrayList<GenericFieldAnswer> fields, String fieldId)
    {
        GenericFieldAnswer answer = null;
        for (GenericFieldAnswer child : fields)
        {
            if (child.getFieldId().equals(fieldId))
            {
                answer = child;
            }
        }

        return answer;
    }

    private GenericFormValidation getFormValidation()
    {
        // The cast assumes the view with this id is the FormView built in createFormViews.
        FormView form = (FormView) view.findViewInContainer(254194947);

        return form.buildValidation();
    }

    /**
     * Returns one prefilled answer when the filter is a LannoLio with a non-empty second value,
     * otherwise an empty list.
     */
    private ArrayList<GenericFieldAnswer> buildSecondAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        if (filter == null || !(filter instanceof LannoLio)) {
            return answers;
        }

        LannoLio filter = (LannoLio) this.filter;
        if (!TextUtils.isEmpty(filter.getSecondValue())) {
            answers.add(new GenericFieldAnswer(decode(-332670821093996L),
                    decode(-332623576453740L),
                    0,
                    filter.getSecondValue(),
                    decode(-332627871421036L)));
        }

        return answers;
    }

    /**
     * A date-range definition bounded by the date ten years ago and today; each call builds a new
     * list, so fields two and three never share one.
     */
    private ArrayList<GenericField> buildFieldDefinitions() {
        ArrayList<GenericField> definitions = new ArrayList<>();


        GenericField dateRangeField = new GenericField(decode(-332838324818540L), decode(-332808260047468L), 0, 0,
                getTenYearsAgoDate(), DateUtils.getCurrentDateString());
        definitions.add(dateRangeField);

        return definitions;
    }

    private ArrayList<GenericFieldAnswer> buildThirdAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        if (filter == null || !(filter instanceof LannoLio)) {
            return answers;
        }

        LannoLio filter = (LannoLio) this.filter;
        if (!TextUtils.isEmpty(filter.getThirdValue())) {
            answers.add(new GenericFieldAnswer(decode(-332675116061292L),
                    decode(-332645051290220L),
                    0,
                    filter.getThirdValue(),
                    decode(-332666526126700L)));
        }

        return answers;
    }



    /**
     * The first field, of type 0, is built from buildFirstAnswers, and the second and third, both
     * of type 7, each carry their own answers and a date-range definition.
     */
    private GenericFieldsResponse buildFormData() {
        ArrayList<GenericField> fields = new ArrayList<>();

        GenericField genericField = new GenericField(decode(-333078842987116L),
                LanguageManager.getString(decode(-333048778216044L)), 0, 0, 1,
                decode(-332984353706604L), decode(-332988648673900L), buildFirstAnswers());

        GenericField genericField2 = new GenericField(decode(-333010123510380L),
                LanguageManager.getString(decode(-332980058739308L)), 7, 0, 1,
                decode(-332937109066348L), decode(-332889864426092L), buildSecondAnswers(), buildFieldDefinitions());

        GenericField genericField3 = new GenericField(decode(-332894159393388L),
                LanguageManager.getString(decode(-332846914753132L)), 7, 0, 1,
                decode(-332812555014764L), decode(-332816849982060L), buildThirdAnswers(), buildFieldDefinitions());

        fields.add(genericField);
        fields.add(genericField2);
        fields.add(genericField3);




        GenericFieldsResponse genericFieldsResponse = new GenericFieldsResponse();
        genericFieldsResponse.setFields(fields);

        return genericFieldsResponse;
    }


    private String getTenYearsAgoDate() {
        Calendar calendar = Calendar.getInstance();
        // For example, a run on 15 March yields 15 March ten years earlier, formatted with a fixed
        // pattern.
        calendar.add(Calendar.YEAR, -10);
        return DateUtils.formatDate(calendar.getTime(), decode(-332795375145580L));
    }

    /**
     * Same rule as the other builders: one answer only when the filter is a LannoLio and its first
     * value is non-empty.
     */
    private ArrayList<GenericFieldAnswer> buildFirstAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        if (filter == null || !(filter instanceof LannoLio)) {
            return answers;
        }

        LannoLio filter = (LannoLio) this.filter;
        if (!TextUtils.isEmpty(filter.getFirstValue())) {
            answers.add(new GenericFieldAnswer(decode(-327083068641900L),
                    decode(-327053003870828L),
                    0,
                    filter.getFirstValue(),
                    decode(-327040118968940L)));
        }

        return answers;
    }

    @Override
    public void setupViews() {
        view.setupSaveButton();
        view.setupCancelButton();
        view.showViews(createFormViews());
    }

    @Override
    public void errorService(HappyException error) {

    }

    @Override
    public void refreshData() {
        FormView formView = (FormView) view.findViewInContainer(254194947);

        // Fields are refreshed before applyFilter, so the LannoLio sent to showDetail reflects the
        // refreshed form.
        formView.refreshAllFields();
        applyFilter();
    }

    @Override
    public void applyFilter()
    {
        ArrayList<GenericFieldAnswer> fields = getFormValidation().getGenericFieldAnswers();

        GenericFieldAnswer firstField = findAnswer(fields, decode(-327044413936236L));
        GenericFieldAnswer secondField = findAnswer(fields, decode(-327031529034348L));
        GenericFieldAnswer thirdField = findAnswer(fields, decode(-327001464263276L));


        // Fixed fallbacks, kept when the matching field id is absent from the answers.
        String firstValue = decode(-326954219623020L);
        String secondValue = decode(-326958514590316L);
        String thirdValue = decode(-326911269950060L);


        if (firstField != null) {
            firstValue = firstField.getValue();
        }
        if (secondField != null) {
            secondValue = secondField.getValue();
        }
        if (thirdField != null) {
            thirdValue = thirdField.getValue();
        }


        // The field is replaced before showDetail, so later form builds prefill from these values.
        filter = new LannoLio(firstValue, secondValue, thirdValue);
        view.showDetail((LannoLio) filter);
    }

    @Override
    public void showMessage(String message) {

    }


    @Override
    public void restoreState(Bundle arguments)
    {
        // Arguments must be non-null; the stored value may be null or any BaseDataSource, and the
        // builders treat anything but a LannoLio as having no prefill.
        filter = (BaseDataSource) arguments.getSerializable(decode(-333117497692780L));

    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void attachView(ScreenView view) {
        this.view = view;
    }

    @Override
    public void finishLoading() {

    }



    @Override
    public int getColor() {
        // createFormViews uses it as the form colour.
        return view.getContext().getResources().getColor(R.color.profile_expenses_1);
    }

    @Override
    public boolean usesTintedToolbar() {
        return false;
    }
}
