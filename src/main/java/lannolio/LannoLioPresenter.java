/*
 * Runs the expense filter screen. It asks CostCenterLoader for cost centers, builds a dynamic form
 * from them, keeps the category options in step with the chosen cost center, and turns the answers
 * into a LannoLio that it gives to the screen. The calls must come in order: attachView creates
 * the loader and registers this presenter, setupViews sends the request, and showData builds and
 * shows the form once the loader succeeds. A LannoLio held in params, for example from
 * restoreState, pre-fills the answers. Later methods find the form again by the numeric id set in
 * buildForm, so they need showData to have run first.
 */
package lannolio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.CategoryExpense;
import com.valtevel.woworker.beans.CostCenter;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CostCentersResponse;
import app.model.GenericFieldsResponse;

import app.base.model.BaseDataSource;

import app.form.FormEvents;
import app.form.FormView;

import app.ui.evaluation.BaseView;
import app.ui.evaluation.ScreenView;

import app.util.DateUtils;
import app.util.LanguageManager;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the expense filter form from cost centers and turns the form answers back into an
 * LannoLio.
 */
public class LannoLioPresenter implements BaseView {

    //region CONSTANTS
    public static final String KEY_FILTER_TEXT = StringDecoder.decode(-326425938645612L);
    public static final String KEY_COST_CENTER = StringDecoder.decode(-326413053743724L);
    public static final String KEY_CATEGORY = StringDecoder.decode(-326382988972652L);
    public static final String KEY_MIN_VALUE = StringDecoder.decode(-326335744332396L);
    public static final String KEY_MAX_VALUE = StringDecoder.decode(-326305679561324L);
    //endregion

    //region variables
    private ArrayList<CostCenter> costCenters;
    /**
     * The last filter built by applyFilter or restored by restoreState. It stays null until one of
     * them runs, and only a LannoLio instance pre-fills the form.
     */
    private BaseDataSource params;
    private ScreenView view;
    private CostCenterLoader costCenterLoader;
    /**
     * The answers last seen in the form, which onCostCenterChanged uses to detect a change of cost
     * center. It starts with the pre-filled cost center and category answers, and each field
     * action replaces it with the form's current answers.
     */
    private ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

    //endregion

    //region Helper Methods
    private GenericFormValidation getFormValidation() {
        // The cast assumes the view with this id is the FormView added in buildForm. Before
        // showData has shown it, the lookup has no form to find.
        FormView form = (FormView) view.findViewById(254194947);
        return form.buildValidation();
    }
    private ArrayList<GenericField> buildCostCenterFields() {
        ArrayList<GenericField> cost_center_fields = new ArrayList<>();
        // Each cost center becomes one option whose id is the cost center id and whose title is
        // code, separator, name. For example, code 10 and name Sales give "10", the separator,
        // then "Sales".
        for (CostCenter center: costCenters) {
            String cost_center_code = center.getCode();
            String cost_center_name = center.getName();
            String title = cost_center_code + StringDecoder.decode(-325910542570092L) + cost_center_name;
            GenericField field = new GenericField(center.getId(), title, 0, 0,
                    StringDecoder.decode(-325927722439276L), StringDecoder.decode(-325880477799020L));
            cost_center_fields.add(field);
        }
        return cost_center_fields;
    }
    private BaseData findCostCenter(GenericFieldAnswer costCenterAnswer) {
        BaseData cost_center = null;
        if (costCenterAnswer != null) {
            for (CostCenter center : costCenters) {
                // Matches on option id and stops at the first cost center that matches, using its
                // name as the BaseData value. It returns null for a null answer or an id that
                // matches no cost center.
                if (costCenterAnswer.getOptionId().equals(center.getId())) {
                    cost_center = new BaseData(center.getId(), center.getName());
                    break;
                }
            }
        }
        return cost_center;
    }
    private GenericFieldAnswer findAnswer(ArrayList<GenericFieldAnswer> genericFieldAnswers,
                                          String id) {
        GenericFieldAnswer answer = null;
        // The loop has no break, so when several answers share the field id the last one is
        // returned. It returns null when none matches.
        for (GenericFieldAnswer costCenterAnswer: genericFieldAnswers) {
            if (costCenterAnswer.getFieldId().equals(id)) {
                answer = costCenterAnswer;
            }
        }
        return answer;
    }
    private ArrayList<GenericFieldAnswer> buildCostCenterAnswers() {
        ArrayList<GenericFieldAnswer> cost_center_answers = new ArrayList<>();
        if (params != null && params instanceof LannoLio) {
            LannoLio filter = (LannoLio) params;
            // Only a cost center in the earlier filter produces an answer, and that answer holds
            // its key as the selected option.
            if (filter.getCostCenter() != null) {
                GenericFieldAnswer answer =
                        new GenericFieldAnswer(StringDecoder.decode(-325734448910956L),
                                filter.getCostCenter().getKey(),
                                0,
                                StringDecoder.decode(-325704384139884L)
                                , StringDecoder.decode(-325725858976364L)
                                );

                cost_center_answers.add(answer);
            }
            //Colección id que guarda todos los valores insertados en el form.
            answers.addAll(cost_center_answers);
        }
        // Besides returning the list, the call has appended it to answers, which seeds the
        // baseline that onCostCenterChanged compares against. Each call appends again.
        return cost_center_answers;
    }
    private ArrayList<GenericField> buildCategoryFields(String costCenterIdAnswer) {
        ArrayList<GenericField> category_fields = new ArrayList<>();
        // A null or empty id yields no options. This is how the category list is emptied when no
        // cost center is selected.
        if (!TextUtils.isEmpty(costCenterIdAnswer)) {
            for (CostCenter center : costCenters) {
                // Only the first cost center with a matching id supplies its categories, and each
                // one becomes an option keyed by the category id.
                if (center.getId().equals(costCenterIdAnswer)) {
                    for (CategoryExpense category : center.getCategories()) {
                        GenericField field = new GenericField(category.getId(), category.getName(), 0, 0,
                                StringDecoder.decode(-325919132504684L), StringDecoder.decode(-325906247602796L));
                        category_fields.add(field);
                    }
                    break;
                }
            }
        }
        return category_fields;
    }
    private ArrayList<GenericFieldAnswer> buildCategoryAnswers() {
        ArrayList<GenericFieldAnswer> category_answers = new ArrayList<>();
        if (params != null && params instanceof LannoLio) {
            LannoLio filter = (LannoLio) params;
            // Mirrors the cost center answer. The stored category key becomes the selected option,
            // and the list is also appended to answers.
            if (filter.getCategory() != null) {
                GenericFieldAnswer answer = new GenericFieldAnswer(
                        StringDecoder.decode(-325824643224172L), filter.getCategory().getKey(),
                        0,
                        StringDecoder.decode(-325743038845548L),
                        StringDecoder.decode(-325747333812844L));
                category_answers.add(answer);
            }
            //Colección id que guarda todos los valores insertados en el form.
            answers.addAll(category_answers);
        }
        return category_answers;
    }
    private BaseData findCategory(GenericFieldAnswer categoryAnswer,
                                         String costCenterId) {

        BaseData category = null;
        if (categoryAnswer != null) {
            // Searches only the categories of cost centers whose id equals costCenterId. A
            // category answer left over from a different cost center therefore yields null.
            for (CostCenter center : costCenters) {
                if (center.getId().equals(costCenterId)) {
                    for (CategoryExpense expense : center.getCategories()) {
                        if (categoryAnswer.getOptionId().equals(expense.getId())) {
                            category = new BaseData(expense.getId(), expense.getName());
                            break;
                        }
                    }
                }
            }
        }
        return category;
    }
    /**
     * Supplies one date option whose range runs from getDefaultDate (ten years back) to today. Min
     * and max each get their own list from a separate call.
     */
    private ArrayList<GenericField> buildDateFields() {
        ArrayList<GenericField> date_fields = new ArrayList<>();
        GenericField field = new GenericField(StringDecoder.decode(-327156083085932L),
                StringDecoder.decode(-327108838445676L),
                0,
                0, 0,
                StringDecoder.decode(-327113133412972L),
                StringDecoder.decode(-327134608249452L),
                getDefaultDate(), DateUtils.getCurrentDateString(), null, null);
        date_fields.add(field);
        return date_fields;
    }
    /**
     * Pre-fills the minimum field with the stored min value when one is set. Unlike the cost
     * center and category builders, this one does not add its answer to answers. buildMaxAnswers
     * works the same way for the maximum.
     */
    private ArrayList<GenericFieldAnswer> buildMinAnswers() {
        ArrayList<GenericFieldAnswer> min_answers = new ArrayList<>();
        if (params != null && params instanceof LannoLio) {
            LannoLio filter = (LannoLio) params;
            if (!TextUtils.isEmpty(filter.getMinValue())) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-325863297929836L),
                        StringDecoder.decode(-325833233158764L), 0,
                        filter.getMinValue(), StringDecoder.decode(-325820348256876L));

                min_answers.add(answer);
            }
        }
        return min_answers;
    }
    private ArrayList<GenericFieldAnswer> buildMaxAnswers() {
        ArrayList<GenericFieldAnswer> max_answers = new ArrayList<>();
        if (params != null && params instanceof LannoLio) {
            LannoLio filter = (LannoLio) params;
            if (!TextUtils.isEmpty(filter.getMaxValue())) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-325884772766316L),
                        StringDecoder.decode(-325837528126060L), 0,
                        filter.getMaxValue(), StringDecoder.decode(-325841823093356L));
                max_answers.add(answer);
            }
        }
        return max_answers;
    }
    private String getDefaultDate() {
        final Calendar cl = Calendar.getInstance();
        // For example, today's date in year Y becomes the same day in year Y minus 10, formatted
        // with the decoded pattern.
        cl.add(Calendar.YEAR, -10);

        return DateUtils.formatDate(cl.getTime(), StringDecoder.decode(-327138903216748L));
    }
    private ArrayList<GenericFieldAnswer> buildTextAnswers() {
        ArrayList<GenericFieldAnswer> text_answers = new ArrayList<>();
        if (params != null && params instanceof LannoLio) {
            LannoLio filter = (LannoLio)params;
            if (!TextUtils.isEmpty(filter.getFilterText())) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-325730153943660L),
                        StringDecoder.decode(-325682909303404L), 0, filter.getFilterText(),
                        StringDecoder.decode(-325687204270700L));

                text_answers.add(answer);
            }
        }
        return text_answers;

    }
    /**
     * Replaces only the options of the category field. Whatever category answer the form currently
     * holds is not cleared here.
     */
    private void refreshCategories(String costCenterIdAnswer) {
        FormView form = (FormView) view.findViewById(254194947);
        ArrayList<GenericField> category_fields = buildCategoryFields(costCenterIdAnswer);
        form.setFieldOptions(StringDecoder.decode(-326456003416684L), category_fields);
    }
    private void onCostCenterChanged() {
        // Compares the cost center answer in the form now with the one in the previous snapshot,
        // which detects a change no matter which field fired the action.
        ArrayList<GenericFieldAnswer> actual_answers = getFormValidation().getGenericFieldAnswers();
        GenericFieldAnswer cost_center_answer = findAnswer(actual_answers, StringDecoder.decode(-326533312828012L));
        GenericFieldAnswer current_cost_center_answer = findAnswer(answers, StringDecoder.decode(-326503248056940L));
        if (answersDiffer(current_cost_center_answer, cost_center_answer)) {
            // If the cost center was cleared, cost_center_answer is null here and the category
            // options are emptied.
            refreshCategories(cost_center_answer != null
                    ? String.valueOf(cost_center_answer.getOptionId()) : null);
        }
        // The snapshot is stored after the comparison, so the next action compares against this
        // state.
        answers = actual_answers;
    }
    /**
     * Answers differ when exactly one is null, or when both exist with different option ids. For
     * example, previous option "3" and current "5" differ, while two nulls do not.
     */
    private boolean answersDiffer(GenericFieldAnswer previous, GenericFieldAnswer answer) {
        if (previous == null && answer == null) {
            return false;
        }
        if (previous != null && answer != null) {
            return !previous.getOptionId().equals(answer.getOptionId());
        }
        return true;
    }
    /**
     * Builds five fields in display order: text, cost center, category, min, max. The numeric
     * arguments (5 for cost center and category, 7 for min and max) pass to GenericField
     * unchanged, and each field gets its pre-filled answers from the matching builder.
     */
    private GenericFieldsResponse buildFormValidation() {
        final ArrayList<GenericField> fields = new ArrayList<>();
        //region Texto libre
        GenericField campoText = new GenericField(StringDecoder.decode(-327615644586604L),
                LanguageManager.getString(StringDecoder.decode(-327585579815532L)),
                0,
                0, 1,
                StringDecoder.decode(-327521155306092L), StringDecoder.decode(-327525450273388L), buildTextAnswers());
        //endregion

        //region Centro de costos
        ArrayList<GenericFieldAnswer> cost_center_answers = buildCostCenterAnswers();
        GenericField costCenterField = new GenericField(StringDecoder.decode(-327546925109868L),
                LanguageManager.getString(StringDecoder.decode(-327516860338796L)),
                5,
                0,
                1, StringDecoder.decode(-327430960992876L),
                StringDecoder.decode(-327418076090988L),
                cost_center_answers,
                buildCostCenterFields());
        //endregion

        //region Categorias
        // Mandar id del centro de costos para construir categorias.
        String cost_center_id = StringDecoder.decode(-327422371058284L);
        // When a cost center was pre-filled, its id chooses which categories are offered.
        // Otherwise buildCategoryFields receives the constant default.
        if (!cost_center_answers.isEmpty()) {
            cost_center_id = cost_center_answers.get(0).getOptionId();
        }
        // Runs after buildCostCenterAnswers, so answers holds the cost center entry before the
        // category entry.
        ArrayList<GenericFieldAnswer> category_answers = buildCategoryAnswers();
        GenericField categoryField = new GenericField(StringDecoder.decode(-327448140862060L),
                LanguageManager.getString(StringDecoder.decode(-327400896221804L)),
                5, 0,
                1, StringDecoder.decode(-327370831450732L),
                StringDecoder.decode(-327323586810476L),
                category_answers,
                buildCategoryFields(cost_center_id));

        //endregion

        //region Valor minimo
        GenericField min_field = new GenericField(StringDecoder.decode(-327327881777772L),
                LanguageManager.getString(StringDecoder.decode(-327280637137516L)),
                7, 0,
                1, StringDecoder.decode(-327272047202924L),
                StringDecoder.decode(-327276342170220L),
                buildMinAnswers(),
                buildDateFields());

        //endregion

        //region Valor Maximo
        GenericField max_field = new GenericField(StringDecoder.decode(-327263457268332L),
                LanguageManager.getString(StringDecoder.decode(-327233392497260L)),
                7, 0,
                1, StringDecoder.decode(-327199032758892L),
                StringDecoder.decode(-327151788118636L),
                buildMaxAnswers(),
                buildDateFields());
        //endregion

        fields.add(campoText);
        fields.add(costCenterField);
        fields.add(categoryField);
        fields.add(min_field);
        fields.add(max_field);
        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(fields);
        return response;
    }
    /**
     * Looks through the built fields for one id. If that field is missing or its values list is
     * empty, another field is hidden on the form.
     */
    private void validateSelection(GenericFieldsResponse fields, FormView form) {
        boolean has_category = false;
        for (GenericField field : fields.getFields()) {
            if (StringDecoder.decode(-326559082631788L).equals(field.getId())) {
                if (!field.getValues().isEmpty()) {
                    has_category = true;
                }
            }
        }
        if (!has_category) {
            form.hideField(StringDecoder.decode(-327628529488492L));
        }
    }
    private ArrayList<View> buildForm() {
        ArrayList<View> views = new ArrayList<>();
        GenericFieldsResponse response = buildFormValidation();

        // The fixed id lets getFormValidation, refreshCategories and refreshData find this form
        // later through the screen view. The color is set before loadForm.
        final FormView form = new FormView(this.view.getActivity(), response, null, null);
        form.setId(254194947);
        form.setColorView(getColor());
        form.loadForm();

        // Any field action, not only one on the cost center field, runs onCostCenterChanged. The
        // field argument is ignored.
        FormEvents fm = new FormEvents() {
            @Override
            public void onFieldAction(GenericField field) {
                onCostCenterChanged();
            }
        };

        form.setFormEvents(fm);

        views.add(form);
        validateSelection(response, form);
        return views;
    }
    //endregion

    @Override
    public void setupViews() {
        // The save and cancel buttons are set up before the cost center request starts.
        view.setupSaveButton();
        view.setupCancelButton();
        costCenterLoader.sendRequest();
    }

    @Override
    public void refreshData() {
        // Refreshes every field first, so applyFilter reads the refreshed answers.
        FormView form = (FormView) view.findViewById(254194947);
        form.refreshAllFields();
        applyFilter();
    }

    @Override
    public void showData(Object data) {
        // The cast is unchecked, but CostCenterLoader.onSuccess only ever passes a
        // CostCentersResponse. costCenters must be set before buildForm, because the field
        // builders iterate over it.
        costCenters = ((CostCentersResponse)data).getCostCenters();
        ArrayList<View> views = buildForm();
        view.showViews(views);
    }

    @Override
    public void attachView(ScreenView view) {
        this.view = view;
        costCenterLoader = new CostCenterLoader(view.getContext());
        costCenterLoader.setView(this);
    }

    @Override
    public void applyFilter() {
        // This local list shadows the answers field, so applying a filter leaves the
        // change-detection snapshot untouched.
        ArrayList<GenericFieldAnswer> answers = getFormValidation().getGenericFieldAnswers();
        GenericFieldAnswer text = findAnswer(answers, StringDecoder.decode(-325639959630444L));
        GenericFieldAnswer cost_center_answer = findAnswer(answers, StringDecoder.decode(-325609894859372L));
        GenericFieldAnswer category_answer = findAnswer(answers, StringDecoder.decode(-325562650219116L));
        GenericFieldAnswer min_answer = findAnswer(answers, StringDecoder.decode(-325532585448044L));
        GenericFieldAnswer max_answer = findAnswer(answers, StringDecoder.decode(-325519700546156L));
        // When an answer is missing, text and prices fall back to decoded constants, while cost
        // center and category stay null.
        BaseData cost_center = null;
        String text_value = StringDecoder.decode(-325489635775084L);
        String min_price = StringDecoder.decode(-325476750873196L);
        String max_price = StringDecoder.decode(-325481045840492L);

        BaseData category = null;
        if (cost_center_answer != null) {
            cost_center = findCostCenter(cost_center_answer);
        }

        // A category is looked up only under the chosen cost center. With no cost center, any
        // category answer is dropped, and findCategory also returns null for a null category
        // answer.
        if (cost_center != null ) {
            category = findCategory(category_answer, cost_center.getKey());
        }
        if (text != null) {
            text_value = text.getValue();
        }

        if (min_answer != null) {
            min_price = min_answer.getValue();
        }

        if (max_answer != null) {
            max_price = max_answer.getValue();
        }

        // Replaces params, so the next form build pre-fills from this filter.
        params = new LannoLio(text_value, cost_center, category, min_price, max_price);
        view.showDetail(params);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only params is restored. The form is rebuilt from it when showData next runs.
        params = (BaseDataSource) savedInstanceState.getSerializable(StringDecoder.decode(-326597737337452L));
    }

    @Override
    public void errorService(HappyException exception) {
        // Loader failures reach the screen through this method and finishLoading, because the
        // loader's view is this presenter.
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public boolean usesTintedToolbar() {
        return false;
    }

    /**
     * The color comes from the app resources, and buildForm applies it to the form before loading
     * it.
     */
    @Override
    public int getColor() {
        // buildForm passes it to the form as its color.
        return view.getContext().getResources().getColor(R.color.profile_expenses_1);
    }
}
