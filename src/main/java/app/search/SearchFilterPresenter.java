/*
 * Drives the search filter screen. restoreState reloads the previous filter and the category data,
 * setupViews builds a FormView prefilled from that filter, and applyFilter reads the form back
 * into a new SearchFilter that it shows via showDetail. Options come from DataSource items, and
 * subcategories come from its subcategory map keyed by category key. The answers field remembers
 * the last seen form answers, so refreshAnswers, run on each field action, rebuilds the
 * subcategory options only when the category choice changes. The form is found again by the id set
 * in createFormViews, so every call that reads it must come after setupViews.
 */
package app.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.GenericFieldsResponse;

import app.form.FormEvents;
import app.form.FormView;

import app.ui.evaluation.BaseView;
import evaluation.DataSource;
import app.ui.evaluation.ScreenView;

import app.base.model.BaseDataSource;

import app.util.LanguageManager;

import strings.StringDecoder;

import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter for the search filter form with three fields: free text, category, and a subcategory
 * that depends on the chosen category. applyFilter turns the current answers into a SearchFilter.
 */
public class SearchFilterPresenter implements BaseView {
    public static final String FORM_KEY = StringDecoder.decode(-329320746603116L);
    public static final String OPTIONS_KEY = StringDecoder.decode(-328173990335084L);
    public static final String RESULT_KEY = StringDecoder.decode(-328143925564012L);

    private ScreenView view;
    /**
     * Last applied filter; the build*Answers methods read it to prefill the form, and each
     * applyFilter replaces it.
     */
    private BaseDataSource filter;
    private DataSource dataSource;
    /**
     * Answers seen at the last check; seeded with the restored category answer and swapped for the
     * current list after each refreshAnswers.
     */
    private ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

    @Override
    public void attachView(ScreenView view) {
        this.view = view;
    }

    @Override
    public void setupViews() {
        view.setupSaveButton();
        view.setupCancelButton();

        view.showViews(createFormViews());
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Both values must be restored before setupViews, since buildForm reads them to fill
        // options and preset answers.
        filter = (BaseDataSource) savedInstanceState.getSerializable(StringDecoder.decode(-329002919023212L));
        dataSource = (DataSource) savedInstanceState.getSerializable(StringDecoder.decode(-328964264317548L));
    }

    @Override
    public void refreshData() {
        // Reloads the form's fields before reading them, so the filter that is shown reflects the
        // refreshed values.
        FormView formView = (FormView) view.findViewInContainer(254194947);
        formView.refreshAllFields();

        applyFilter();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void errorService(HappyException e) {

    }

    @Override
    public void applyFilter() {
        // This local list shadows the answers field, which applyFilter leaves unchanged.
        ArrayList<GenericFieldAnswer> answers = getFormValidation().getGenericFieldAnswers();

        GenericFieldAnswer textAnswer =
                findAnswer(answers, StringDecoder.decode(-329548379869804L));

        GenericFieldAnswer categoryAnswer =
                findAnswer(answers, StringDecoder.decode(-329518315098732L));

        GenericFieldAnswer subcategoryAnswer =
                findAnswer(answers, StringDecoder.decode(-329505430196844L));

        // Text falls back to a fixed default when the form has no text answer.
        String text = StringDecoder.decode(-329475365425772L);
        if (textAnswer != null) {
            text = textAnswer.getValue();
        }

        BaseData category = findSelectedOption(categoryAnswer);

        // A subcategory is searched only inside the chosen category's list, so an answer left over
        // from another category resolves to null rather than to a mismatched item.
        BaseData subcategory = null;
        if (category != null) {
            subcategory = findSubcategoryOption(subcategoryAnswer, category.getKey());
        }

        // Stored so that the next form this presenter builds is prefilled with this filter.
        filter = new SearchFilter(text, category, subcategory);

        SearchFilter filterBean = (SearchFilter) this.filter;
        view.showDetail(filterBean);
    }

    @Override
    public int getColor() {
        return AppUtils.primaryColor;
    }

    @Override
    public boolean usesTintedToolbar() {
        return true;
    }

    /**
     * Assembles the three fields in display order (text, category, subcategory), each prefilled
     * from the current filter. The subcategory options depend on the category id resolved here, so
     * they match only the initial selection until refreshAnswers replaces them.
     */
    private GenericFieldsResponse buildForm() {
        ArrayList<GenericField> result = new ArrayList<>();

        GenericField search = new GenericField(StringDecoder.decode(-328835415298668L),
                LanguageManager.getString(StringDecoder.decode(-328805350527596L)),
                0, 0, 1,
                StringDecoder.decode(-328809645494892L), StringDecoder.decode(-328813940462188L),
                buildTextAnswers());

        ArrayList<GenericFieldAnswer> initialCategoryAnswers =
                buildInitialAnswers();
        GenericField category = new GenericField(
                StringDecoder.decode(-328766695821932L),
                LanguageManager.getString(StringDecoder.decode(-329836142678636L)),
                5,
                0, 1,
                StringDecoder.decode(-329840437645932L), StringDecoder.decode(-329844732613228L),
                initialCategoryAnswers, buildCategoryFields());
        // The preset answers are also set as the field's values, which showMissingRequired later
        // checks.
        category.setValues(initialCategoryAnswers);

        // Example: a restored filter with category key 7 makes categoryId "7", so the subcategory
        // options come from the map entry for "7". With no preset answer, a fixed default id is
        // used.
        String categoryId = StringDecoder.decode(-329797487972972L);
        if (!initialCategoryAnswers.isEmpty()) {
            categoryId = String.valueOf(initialCategoryAnswers.get(0).getOptionId());
        }

        GenericField subcategory = new GenericField(
                StringDecoder.decode(-329788898038380L),
                LanguageManager.getString(StringDecoder.decode(-329758833267308L)),
                5,
                0, 1,
                StringDecoder.decode(-329724473528940L), StringDecoder.decode(-329745948365420L),
                buildSubcategoryAnswers(),
                buildSubcategoryFields(categoryId));

        result.add(search);
        result.add(category);
        result.add(subcategory);

        GenericFieldsResponse response = new GenericFieldsResponse();
        response.setFields(result);

        return response;
    }

    /**
     * Creates one option per DataSource item, using its key as the option id and its value as the
     * label; the list is empty when no DataSource was restored.
     */
    private ArrayList<GenericField> buildCategoryFields() {
        ArrayList<GenericField> result = new ArrayList<>();

        if (dataSource != null) {
            for (BaseData category : dataSource.getItems()) {
                GenericField item = new GenericField(category.getKey(), category.getValue(),
                        0, 0,
                        StringDecoder.decode(-329741653398124L),
                        StringDecoder.decode(-329694408757868L));
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Returns an empty list when there is no DataSource, no subcategory map, or no entry for the
     * given category id.
     */
    private ArrayList<GenericField> buildSubcategoryFields(String categoryId) {
        ArrayList<GenericField> result = new ArrayList<>();

        if (dataSource != null) {
            HashMap<String, ArrayList<BaseData>> map =
                    dataSource.getSubcategoryMap();

            if (map != null) {
                ArrayList<BaseData> subcategories = map.get(categoryId);
                if (subcategories != null) {
                    for (BaseData category : subcategories) {
                        GenericField item = new GenericField(category.getKey(), category.getValue(),
                                0, 0,
                                StringDecoder.decode(-329750243332716L),
                                StringDecoder.decode(-329737358430828L));
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Besides returning the preset category answer, this adds it to the answers field. The first
     * refreshAnswers then compares against the restored choice and keeps the subcategory options
     * if that choice is unchanged.
     */
    private ArrayList<GenericFieldAnswer> buildInitialAnswers() {
        ArrayList<GenericFieldAnswer> result =
                new ArrayList<>();

        if (filter != null) {
            if (filter instanceof SearchFilter) {
                SearchFilter searchFilter =
                        (SearchFilter) this.filter;

                if (searchFilter.getCategory() != null) {
                    GenericFieldAnswer answer =
                            new GenericFieldAnswer(StringDecoder.decode(-329677228888684L),
                                    searchFilter.getCategory().getKey(),
                                    0,
                                    StringDecoder.decode(-329647164117612L),
                                    StringDecoder.decode(-329634279215724L));
                    result.add(answer);
                }

                answers.addAll(result);
            }
        }

        return result;
    }

    /**
     * Prefills the text field only when the last filter had non-empty text.
     */
    private ArrayList<GenericFieldAnswer> buildTextAnswers() {
        ArrayList<GenericFieldAnswer> result =
                new ArrayList<>();

        if (filter != null) {
            if (filter instanceof SearchFilter) {
                SearchFilter searchFilter =
                        (SearchFilter) this.filter;

                if (!TextUtils.isEmpty(searchFilter.getText())) {
                    GenericFieldAnswer answer =
                            new GenericFieldAnswer(StringDecoder.decode(-329638574183020L),
                                    StringDecoder.decode(-329556969804396L),
                                    0,
                                    searchFilter.getText(),
                                    StringDecoder.decode(-329561264771692L));
                    result.add(answer);
                }
            }
        }

        return result;
    }

    private GenericFormValidation getFormValidation() {
        FormView formView = (FormView) view.findViewInContainer(254194947);

        return formView.buildValidation();
    }

    /**
     * Looks for a field with the checked id that has preset values; if none has any, the other
     * named field is hidden in the form.
     */
    private void showMissingRequired(GenericFieldsResponse response, FormView formView) {
        boolean hasOptions = false;

        for (GenericField field : response.getFields()) {

            if (StringDecoder.decode(-328947084448364L).equals(field.getId())
                    && !field.getValues().isEmpty()) {
                hasOptions = true;

            }
        }

        if (!hasOptions) {

            formView.hideField(StringDecoder.decode(-328917019677292L));
        }
    }

    /**
     * Keeps scanning after a match, so with duplicate field ids the last matching answer wins;
     * returns null when nothing matches.
     */
    private GenericFieldAnswer findAnswer(ArrayList<GenericFieldAnswer> answers, String fieldId) {
        GenericFieldAnswer result = null;

        for (GenericFieldAnswer item : answers) {
            if (item.getFieldId().equals(fieldId)) {
                result = item;
            }
        }

        return result;
    }

    /**
     * Matches the answer's option id against DataSource item keys, with the last match winning.
     * dataSource is dereferenced whenever an answer exists, so it must be set by then.
     */
    private BaseData findSelectedOption(GenericFieldAnswer categoryAnswer) {
        BaseData result = null;

        if (categoryAnswer != null) {
            for (BaseData item : dataSource.getItems()) {
                if (categoryAnswer.getOptionId().equals(item.getKey())) {
                    result = item;
                }
            }
        }

        return result;
    }

    /**
     * Looks only in the subcategory list for categoryId, returning null when that list is absent
     * or no key matches.
     */
    private BaseData findSubcategoryOption(GenericFieldAnswer subcategoryAnswer, String categoryId) {
        BaseData result = null;

        if (subcategoryAnswer != null) {
            ArrayList<BaseData> subs = dataSource.getSubcategoryMap().get(categoryId);
            if (subs != null) {
                for (BaseData item : subs) {
                    if (subcategoryAnswer.getOptionId().equals(item.getKey())) {
                        result = item;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Prefills the subcategory with the last filter's subcategory key, if there is one.
     */
    private ArrayList<GenericFieldAnswer> buildSubcategoryAnswers() {
        ArrayList<GenericFieldAnswer> result =
                new ArrayList<>();

        if (filter != null) {
            if (filter instanceof SearchFilter) {
                SearchFilter searchFilter =
                        (SearchFilter) this.filter;

                if (searchFilter.getSubcategory() != null) {
                    GenericFieldAnswer answer =
                            new GenericFieldAnswer(StringDecoder.decode(-329698703725164L),
                                    searchFilter.getSubcategory().getKey(),
                                    0,
                                    StringDecoder.decode(-329651459084908L),
                                    StringDecoder.decode(-329655754052204L));
                    result.add(answer);
                }
            }
        }

        return result;
    }

    /**
     * The FormView is loaded before its events listener is attached and before showMissingRequired
     * hides a field on it.
     */
    private ArrayList<View> createFormViews() {
        ArrayList<View> result = new ArrayList<>();

        GenericFieldsResponse source = buildForm();

        FormView formView = new FormView(view.getActivity(), source, null, null);
        // Later lookups through findViewInContainer rely on this id.
        formView.setId(254194947);
        formView.setColorView(AppUtils.primaryColor);
        formView.loadForm();

        // Every field action goes through refreshAnswers, which decides whether the subcategory
        // options need reloading.
        formView.setFormEvents(new FormEvents() {
            @Override
            public void onFieldAction(GenericField field) {
                SearchFilterPresenter.this.refreshAnswers();
            }
        });
        result.add(formView);

        showMissingRequired(source, formView);

        return result;
    }

    // Reloads the dependent options when the selected option changed since the last check
    private void refreshAnswers() {
        GenericFormValidation validation =
                getFormValidation();

        ArrayList<GenericFieldAnswer> answers =
                validation.getGenericFieldAnswers();

        GenericFieldAnswer currentCategory =
                findAnswer(answers, StringDecoder.decode(-329462480523884L));

        GenericFieldAnswer lastAnswer =
                findAnswer(this.answers, StringDecoder.decode(-329432415752812L));
        // Example: last option 3 and current option 3 give no change, while last 3 and current 5,
        // or a category being cleared, trigger a reload.
        boolean changed = isAnswerChanged(lastAnswer, currentCategory);

        if (changed) {
            // With no category selected, the default id is used, as when the form is built.
            String categoryId = StringDecoder.decode(-329797487972972L);
            if (currentCategory != null) {
                categoryId = String.valueOf(currentCategory.getOptionId());
            }
            updateSubcategories(categoryId);
        }

        // Replaced after the comparison, so the next field action is compared with this one.
        this.answers = answers;
    }

    /**
     * Replaces the options of the subcategory field in place on the existing form instead of
     * rebuilding the form.
     */
    private void updateSubcategories(String categoryId) {
        FormView formView = (FormView) view.findViewInContainer(254194947);
        ArrayList<GenericField> options =
                buildSubcategoryFields(categoryId);

        formView.setFieldOptions(StringDecoder.decode(-329350811374188L), options);
    }

    /**
     * Both missing counts as unchanged, and exactly one missing counts as a change; otherwise the
     * option ids are compared with equals.
     */
    private boolean isAnswerChanged(GenericFieldAnswer lastAnswer, GenericFieldAnswer currentAnswer) {
        if (lastAnswer == null && currentAnswer == null) {
            return false;
        }

        if (lastAnswer == null || currentAnswer == null
                || !lastAnswer.getOptionId().equals(currentAnswer.getOptionId())) {
            return true;
        }

        return false;
    }
}
