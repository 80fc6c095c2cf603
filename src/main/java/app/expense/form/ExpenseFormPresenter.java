/*
 * Runs an expense form screen by sitting between a view and an interactor: onStart reads the saved
 * draft and asks the interactor for cost centers, and onCostCentersLoaded restores the selection
 * before telling the view to show them. The view then pulls option fields for cost centers,
 * categories and countries, plus pre-filled answers built from the expense being edited, the saved
 * draft or the current selection. updateFromAnswers copies the user's choices back into
 * costCenter, category and country, in that order, since category and country lookups read the
 * selected cost center. save turns the answers into ExpenseFormData and hands it to the
 * interactor, checking it only for expenses whose status is not 0. Expense is set only by
 * restoreState, so it must run before the cost centers arrive for loadSelection to restore from
 * it.
 */
package app.expense.form;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.CategoryExpense;
import com.valtevel.woworker.beans.CostCenter;
import com.valtevel.woworker.beans.Country;
import com.valtevel.woworker.beans.DocumentExpense;
import com.valtevel.woworker.beans.DocumentItem;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.beans.ImageSize;
import com.valtevel.woworker.beans.UserChat;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.DateUtils;
import app.util.StringUtils;

import expense.ExpenseFormData;

import strings.StringDecoder;

import app.model.CostCentersResponse;
import app.model.DocumentsResponse;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the form's selection state across calls; the getters that build fields also change it,
 * because a list with a single option makes that option the selection.
 */
public class ExpenseFormPresenter implements ExpenseFormSource{

    private final ExpenseFormView view;
    private final ExpenseFormInteractor interactor;
    /**
     * Cost centers from the last response; null until onCostCentersLoaded, and getCostCenterFields
     * and findCostCenter iterate it directly.
     */
    private ArrayList<CostCenter> costCenters;
    /**
     * Selected cost center, always one of the objects in costCenters once set; set by
     * loadSelection, by the single-option rule in getCostCenterFields, or by updateFromAnswers.
     */
    private CostCenter costCenter;
    /**
     * Selected category, taken from the selected cost center's categories; updateFromAnswers
     * clears it whenever the cost center changes.
     */
    private CategoryExpense category;
    /**
     * Selected country; resolveCountry uses it only when neither an edited expense nor a draft
     * country id is present.
     */
    private Country country;
    /**
     * Expense being edited, filled only by restoreState; null means a new expense, which the
     * answer getters treat as nothing to pre-fill.
     */
    private Expense expense;
    /**
     * Draft saved by the interactor, read once in onStart; loadSelection and the location and
     * country answers fall back to it when no expense is set.
     */
    private ExpenseFormData formData;

    /**
     * Builds the interactor from the view's context and registers this presenter with it through
     * setPresenter, so the interactor holds a reference back to this object.
     */
    public ExpenseFormPresenter(ExpenseFormView view) {
        this.view = view;
        interactor = new ExpenseFormInteractorImpl(view.getContext());
        interactor.setPresenter(this);
    }

    /**
     * These three methods pass interactor notices straight to the view without change.
     */
    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showLoadingMessage(String message) {
        view.showLoadingMessage(message);
    }

    /**
     * Reads the draft before requesting cost centers, so formData is already set when
     * loadSelection runs on their arrival.
     */
    @Override
    public void onStart() {
        formData = interactor.getSavedFormData();
        interactor.loadCostCenters();
        view.showLoading();
    }


    /**
     * loadSelection runs before showCostCenters so the view builds its fields with the edited or
     * drafted selection already in place.
     */
    @Override
    public void onCostCentersLoaded(CostCentersResponse response) {
        costCenters = response.getCostCenters();
        loadSelection();
        view.showCostCenters();
    }

    /**
     * Each document's display name is the last segment of its URL as returned by
     * AppUtils.getLastSegment, kept in the response order.
     */
    @Override
    public void onDocumentsLoaded(DocumentsResponse response) {
        ArrayList<String> docTitles = new ArrayList<>();
        for (DocumentExpense doc : response.getData().getDocuments()) {
            String name = AppUtils.getLastSegment(doc.getUrl());
            docTitles.add(name);
        }
        view.setDocumentNames(docTitles);
        view.showDocuments();
    }

    /**
     * A null bundle or a bundle without the key leaves expense as it was, so the form stays in
     * new-expense mode.
     */
    @Override
    public void restoreState(Bundle state){
        if(state != null) {
            if (state.containsKey(StringDecoder.decode(-264496805204588L))) {
                expense = (Expense)state.getSerializable(StringDecoder.decode(-264462445466220L));
            }
        }
    }

    /**
     * True once a cost center is selected by any route: restore, single-option rule or user
     * answer.
     */
    @Override
    public boolean hasCostCenter() {
        return getCostCenter() != null;
    }

    @Override
    public UserSession getUserData() {
        return interactor.getUserData();
    }

    /**
     * One option field per cost center, labelled code, a decoded separator and the name, with the
     * cost center id as field id so answers can be matched back by findCostCenter. With exactly
     * one cost center it also becomes the selection; with zero or several the selection is left
     * alone.
     */
    @Override
    public ArrayList<GenericField> getCostCenterFields() {
        ArrayList<GenericField> fields = new ArrayList<>();

        for (CostCenter cc : costCenters) {
            String name = cc.getCode() + StringDecoder.decode(-267967138779756L) + cc.getName();
            GenericField field = new GenericField(cc.getId(), name, 0, 0, 0, StringDecoder.decode(-267915599172204L), StringDecoder.decode(-267919894139500L), StringDecoder.decode(-267907009237612L), StringDecoder.decode(-267911304204908L), null, null);
            fields.add(field);
        }

        if (costCenters.size() == 1) {
            costCenter = costCenters.get(0);
        }

        return fields;
    }

    /**
     * Returns the field as it is; every caller handles null as no selection.
     */
    private CostCenter getCostCenter() {
        return costCenter == null ? null : costCenter;
    }

    /**
     * Returns an empty list while no cost center is selected; otherwise one option per category of
     * the selected cost center, and a lone category becomes the selected one.
     */
    @Override
    public ArrayList<GenericField> getCategoryFields() {
        ArrayList<GenericField> fields = new ArrayList<>();
        CostCenter cc = getCostCenter();
        if(cc != null) {
            for (CategoryExpense category : cc.getCategories()) {
                GenericField field = new GenericField(category.getId(), category.getName(), 0, 0, 0, StringDecoder.decode(-267846879695468L), StringDecoder.decode(-267851174662764L), StringDecoder.decode(-267838289760876L), StringDecoder.decode(-267842584728172L), null, null);
                fields.add(field);
            }

            if (cc.getCategories().size() == 1) {
                category = cc.getCategories().get(0);
            }
        }
        return fields;
    }

    /**
     * Order matters: the cost center is handled first because a change clears category and
     * findCategory and findCountry search the selected cost center. Example: with A and category X
     * selected, the user picks B; costCenter becomes B and category null, then the category answer
     * still holding X's id counts as changed, so X is looked up among B's categories and becomes
     * null if B lacks it. A field with no answer is skipped, so it never clears a selection.
     */
    @Override
    public void updateFromAnswers() {
        ArrayList<GenericFieldAnswer> answers = view.getFormValidation().getGenericFieldAnswers();
        GenericFieldAnswer answer = findAnswer(answers, StringDecoder.decode(-266137482711660L));
        String id;

        if(answer != null){
            // Called with a non-null answer, so a null selection always counts as changed and a
            // set one is compared by id.
            if (isCostCenterChanged(costCenter, answer)) {
                id = String.valueOf(answer.getOptionId());
                costCenter = findCostCenter(id);
                category = null;
                view.onCostCenterChanged();
            }
        }

        answer = findAnswer(answers, StringDecoder.decode(-267159684928108L));
        if(answer != null) {
            if (isCategoryChanged(category, answer)) {
                id = String.valueOf(answer.getOptionId());
                category = findCategory(id);
                view.onCategoryChanged();
            }
        }

        answer = findAnswer(answers, StringDecoder.decode(-267116735255148L));
        if(answer != null) {
            if (isCountryChanged(country, answer)) {
                id = String.valueOf(answer.getOptionId());
                country = findCountry(id);
                view.onCountryChanged();
            }
        }
    }

    /**
     * A single date field ranging from getMinDate, ten years back, to today's date from DateUtils.
     */
    @Override
    public ArrayList<GenericField> getFields() {
        ArrayList<GenericField> genericFields = new ArrayList<>();
        GenericField field = new GenericField(StringDecoder.decode(-267778160218732L), StringDecoder.decode(-267735210545772L), 0, 0, 0, StringDecoder.decode(-267739505513068L), StringDecoder.decode(-267760980349548L), getMinDate(), DateUtils.getCurrentDate(), null, null);
        genericFields.add(field);
        return genericFields;
    }

    private CategoryExpense getCategory() {
        return category == null ? null : category;
    }

    /**
     * Collapses the expense status to 0 or 1: 0 for a new expense or status 0, 1 for any other
     * status, so a status of 2 also yields 1.
     */
    @Override
    public int getStatus() {
        if (expense == null) {
            return 0;
        } else if (expense.getStatus() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Falls back to a decoded default when no category is selected or its unit name is empty.
     */
    @Override
    public String getUnitName() {
        String defaultValue = StringDecoder.decode(-267026540941932L);
        CategoryExpense cat = getCategory();
        if (cat != null) {
            if (!TextUtils.isEmpty(cat.getUnitName())) {
                defaultValue = cat.getUnitName();
            }
        }
        return defaultValue;
    }

    /**
     * Appends the cost center's currency name, wrapped between two decoded strings, to the
     * translated label; with no cost center a decoded default suffix is appended instead.
     */
    @Override
    public String getTotalLabel() {
        String label = StringUtils.translate(StringDecoder.decode(-267108145320556L));
        String currency = StringDecoder.decode(-267052310745708L);
        CostCenter cc = getCostCenter();

        if (cc != null) {
            currency = StringDecoder.decode(-267073785582188L) + cc.getCurrencyName() + StringDecoder.decode(-267069490614892L);
        }
        label = label + currency;
        return label;
    }

    /**
     * Same construction as getTotalLabel, with its own translation key and wrapping strings.
     */
    @Override
    public String getAmountLabel() {
        String label = StringUtils.translate(StringDecoder.decode(-266987886236268L));
        String currency = StringDecoder.decode(-266975001334380L);
        CostCenter cc = getCostCenter();

        if (cc != null) {
            currency = StringDecoder.decode(-266962116432492L) + cc.getCurrencyName() + StringDecoder.decode(-266923461726828L);
        }
        label = label + currency;
        return label;
    }

    /**
     * Multiplies the amount by the category's conversion rate and formats it with a decoded
     * pattern in the default locale; amount 3 with rate 2 formats 6. Without a category the
     * decoded default comes back.
     */
    @Override
    public String getConvertedAmount(int amount) {
        String converted = StringDecoder.decode(-267013656040044L);
        if(category != null) {
            converted = String.format(Locale.getDefault(), StringDecoder.decode(-267017951007340L), amount * category.getConversionToCurrency());
        }
        return converted;
    }

    /**
     * False both when no category is selected and when the selected one is special.
     */
    @Override
    public boolean isCategoryNotSpecial() {
        CategoryExpense cat = getCategory();
        return cat != null && !cat.isSpecial();
    }

    /**
     * Expenses that are new or have status 0 are saved with no checks. Any other status must first
     * pass the form's own validation, then the checks below. Each failing check overwrites
     * errorMsg, so only the last one is shown: with no attachments and an amount of 0 on a normal
     * category, only the amount message appears. A new expense is saved under a decoded default
     * id.
     */
    @Override
    public void save() {
        String expenseId = StringDecoder.decode(-267726620611180L);
        if (expense != null) {
            expenseId = expense.getId();
        }
        ExpenseFormData data;
        GenericFormValidation validation = view.getFormValidation();
        ArrayList<GenericFieldAnswer> answers = validation.getGenericFieldAnswers();

        if (expense == null || expense.getStatus() == 0) {
            data = buildFormData(answers);
            interactor.saveExpense(expenseId, data);

        } else {
            String errorMsg = validation.getErrors();
            if (TextUtils.isEmpty(errorMsg)) {

                data = buildFormData(answers);

                // At least one attachment is required, either a picked file or an existing
                // document.
                if(data.getFilenames().isEmpty() && data.getDocuments().isEmpty()) {
                    errorMsg = StringUtils.translate(StringDecoder.decode(-267730915578476L)) + StringDecoder.decode(-267541937017452L);
                }

                CategoryExpense cat = getCategory();
                // Special categories are checked on units and others on amount, matching which of
                // these inputs each kind uses.
                if (cat.isSpecial()) {
                    if(TextUtils.isEmpty(data.getUnits())) {
                        errorMsg = StringUtils.translate(StringDecoder.decode(-267533347082860L)) + StringDecoder.decode(-267443152769644L) + getUnitName();
                    }
                } else {
                    if (data.getAmount() == 0) {
                        errorMsg = StringUtils.translate(StringDecoder.decode(-267391613162092L)) + StringDecoder.decode(-267318598718060L) + getTotalLabel();
                    }
                }
                // Saving happens only if no check left a message; otherwise the view shows the
                // translated title with the last message.
                if (TextUtils.isEmpty(errorMsg)) {
                    interactor.saveExpense(expenseId, data);
                } else {
                    view.showError(StringUtils.translate(StringDecoder.decode(-267267059110508L)), errorMsg);
                }
            } else {
                view.showError(StringUtils.translate(StringDecoder.decode(-267232699372140L)), errorMsg);
            }
        }
    }

    /**
     * Cost center and category ids come from the current selection, not from the answers, and fall
     * back to decoded defaults when nothing is selected. Files and documents gather every matching
     * answer; the other values come from findAnswerValue, and the amount is parsed by
     * AppUtils.parseDoubleSafe.
     */
    private ExpenseFormData buildFormData(ArrayList<GenericFieldAnswer> answers) {
        String ccId = StringDecoder.decode(-267198339633772L);
        CostCenter cc = getCostCenter();
        if (cc != null) {
            ccId = cc.getId();
        }
        String cat = StringDecoder.decode(-267185454731884L);
        CategoryExpense selectedCategory = getCategory();
        if(selectedCategory != null){
            cat = selectedCategory.getId();
        }
        String dt = findAnswerValue(answers, StringDecoder.decode(-267189749699180L));
        ArrayList<String> fn = getFilenames(answers);
        ArrayList<DocumentItem> urlDocuments = getDocumentItems(answers);
        String un = findAnswerValue(answers, StringDecoder.decode(-268280671392364L));
        String amount = findAnswerValue(answers, StringDecoder.decode(-268237721719404L));
        String ctry = findAnswerValue(answers, StringDecoder.decode(-268160412308076L));
        String _location = findAnswerValue(answers, StringDecoder.decode(-268117462635116L));
        String obs = findAnswerValue(answers, StringDecoder.decode(-268108872700524L));

        return new ExpenseFormData(ccId, cat, dt, fn, urlDocuments, un, AppUtils.parseDoubleSafe(amount), ctry, _location, obs);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate answers for one field the
     * later one wins; null when there is none.
     */
    private GenericFieldAnswer findAnswer(ArrayList<GenericFieldAnswer> answers, String fieldId) {
        GenericFieldAnswer fieldAnswer = null;

        for (GenericFieldAnswer answer : answers) {
            if (fieldId.equals(answer.getFieldId())) {
                fieldAnswer = answer;
            }
        }

        return fieldAnswer;
    }

    /**
     * Both null means no change, one null means changed, and when both are set the selection's id
     * is compared with the answer's option id.
     */
    private boolean isCostCenterChanged(CostCenter costCenter, GenericFieldAnswer answer) {
        if (costCenter == null && answer == null) {
            return false;
        } else if (costCenter != null && answer != null) {
            return !costCenter.getId().equals(answer.getOptionId());

        }
        return true;
    }

    /**
     * Same rule as isCostCenterChanged, applied to the category.
     */
    private boolean isCategoryChanged(CategoryExpense category, GenericFieldAnswer answer) {
        if (category == null && answer == null) {
            return false;
        } else if (category != null && answer != null) {
            return !category.getId().equals(answer.getOptionId());
        }
        return true;
    }

    /**
     * Same rule as isCostCenterChanged, applied to the country.
     */
    private boolean isCountryChanged(Country country, GenericFieldAnswer answer) {
        if (country == null && answer == null) {
            return false;
        } else if (country != null && answer != null) {
            return !country.getId().equals(answer.getOptionId());
        }
        return true;
    }

    /**
     * Returns null for an empty id; otherwise returns the first category of the selected cost
     * center with that id, or null.
     */
    private CategoryExpense findCategory(String categoryId) {
        if(!TextUtils.isEmpty(categoryId)) {
            List<CategoryExpense> cats = getCostCenter().getCategories();
            for (CategoryExpense cat : cats) {
                if (cat.getId().equals(categoryId)) {
                    return cat;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first cost center in costCenters whose id equals the given one; an empty id or
     * no match gives null.
     */
    private CostCenter findCostCenter(String costCenterId) {
        if(!TextUtils.isEmpty(costCenterId)) {
            for (CostCenter cc : costCenters) {
                if (cc.getId().equals(costCenterId)) {
                    return cc;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the selected cost center's countries, so with no cost center selected the
     * result is null.
     */
    private Country findCountry(String countryId) {
        CostCenter cc = getCostCenter();
        if (cc != null) {
            for (Country country : cc.getCountries()) {
                if (country.getId().equals(countryId)) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Collects the filename of every answer with the file field id, in answer order, keeping
     * duplicates.
     */
    private ArrayList<String> getFilenames(ArrayList<GenericFieldAnswer> answers) {
        ArrayList<String> filenames = new ArrayList<>();
        String id = StringDecoder.decode(-267988613616236L);
        for (GenericFieldAnswer answer : answers) {
            if (id.equals(answer.getFieldId())) {
                filenames.add(answer.getFilename());
            }
        }
        return filenames;
    }

    /**
     * Turns each document answer into a DocumentItem whose title is the answer value and whose URL
     * is reduced by AppUtils.getFileNameFromUrl.
     */
    private ArrayList<DocumentItem> getDocumentItems(ArrayList<GenericFieldAnswer> answers) {
        ArrayList<DocumentItem> items = new ArrayList<>();
        String id = StringDecoder.decode(-268065923027564L);

        for (GenericFieldAnswer answer : answers) {
            if (id.equals(answer.getFieldId())) {
                DocumentItem item = new DocumentItem();
                item.setTitle(answer.getValue());
                item.setUrl(AppUtils.getFileNameFromUrl(answer.getUrl()));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * A non-empty option id overrides the typed value, so option fields yield the chosen id; a
     * missing answer yields a decoded default.
     */
    private String findAnswerValue(ArrayList<GenericFieldAnswer> answers, String fieldId) {
        String val = StringDecoder.decode(-267945663943276L);
        GenericFieldAnswer answer = findAnswer(answers, fieldId);
        if (answer != null) {
            val = answer.getValue();
            if(!TextUtils.isEmpty(answer.getOptionId())){
                val = String.valueOf(answer.getOptionId());
            }
        }
        return val;
    }

    /**
     * Always pre-fills today's date, even when editing an expense; an empty date string gives no
     * answer.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getDateAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        String date = DateUtils.getCurrentDate();

        if (!TextUtils.isEmpty(date)) {
            GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-267765275316844L), StringDecoder.decode(-266622814016108L), 0, date, StringDecoder.decode(-266575569375852L));
            answers.add(answer);
        }
        return answers;
    }

    /**
     * One answer per document of the edited expense, carrying its title, file name and URL; empty
     * for a new expense.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getDocumentAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (expense != null) {
            if (!expense.getDocuments().isEmpty()) {
                for (DocumentExpense doc : expense.getDocuments()) {
                    GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266558389506668L), doc.getTitle(), AppUtils.getFileNameFromPath(doc.getUrl()), doc.getUrl());
                    answers.add(answer);
                }
            }
        }
        return answers;
    }

    /**
     * One answer per image of the edited expense, with a decoded value and the image's file name
     * and URL.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getImageAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (expense != null) {
            if (!expense.getImages().isEmpty()) {
                for (ImageSize image : expense.getImages()) {
                    GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266579864343148L), StringDecoder.decode(-266536914670188L), AppUtils.getFileNameFromPath(image.getUrl()), image.getUrl());
                    answers.add(answer);
                }
            }
        }
        return answers;
    }

    /**
     * Pre-fills the expense total only when it is non-zero; a total of 0 is treated as no value.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getAmountAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (expense != null) {
            if(expense.getTotalCurrency() != 0) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266326461272684L), StringDecoder.decode(-266317871338092L), 0, String.valueOf(expense.getTotalCurrency()), StringDecoder.decode(-266322166305388L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Pre-fills the selected category's conversion rate; no category or a rate of 0 gives an empty
     * list.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getConversionAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        CategoryExpense cat = getCategory();
        if (cat != null) {
            if(cat.getConversionToCurrency() != 0) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266412360618604L), StringDecoder.decode(-266335051207276L), 0, String.valueOf(cat.getConversionToCurrency()), StringDecoder.decode(-266339346174572L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Emits an answer only when the resolved country's id appears among the given fields, stopping
     * at the first match; the attached original field carries the country's name and id.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getCountryAnswers(ArrayList<GenericField> fields) {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        Country cty = resolveCountry();
        if (cty != null) {
            for (GenericField field: fields){
                if(field.getId().equals(cty.getId())){
                    GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266257741795948L), cty.getId(), 0, StringDecoder.decode(-266249151861356L), StringDecoder.decode(-266253446828652L));
                    answer.setOriginalField(new GenericField());
                    answer.getOriginalField().setName(cty.getName());
                    answer.getOriginalField().setId(cty.getId());
                    answers.add(answer);
                    break;
                }
            }
        }
        return answers;
    }

    /**
     * Needs an edited expense or a draft; an empty location from either gives no answer.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getLocationAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (expense != null || formData != null) {
            String _location = getLocation();

            if (!TextUtils.isEmpty(_location)) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266240561926764L), StringDecoder.decode(-266163252515436L), 0, _location, StringDecoder.decode(-266167547482732L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * The edited expense wins over the draft; with neither the result is null.
     */
    private String getLocation() {
        String _location;
        if(expense != null){
            _location = expense.getLocation();
        } else {
            _location = formData != null ? formData.getLocation() : null;
        }
        return _location;
    }

    /**
     * Pre-fills the edited expense's observations when they are not empty.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getObservationAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        if (expense != null) {
            if(!TextUtils.isEmpty(expense.getObservations())) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266154662580844L), StringDecoder.decode(-266146072646252L), 0, String.valueOf(expense.getObservations()), StringDecoder.decode(-266150367613548L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Pre-fills the edited expense's units when they are not empty.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getUnitsAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        if (expense != null) {
            if(!TextUtils.isEmpty(expense.getUnits())) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266429540487788L), StringDecoder.decode(-266420950553196L), 0, expense.getUnits(), StringDecoder.decode(-266425245520492L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Pre-fills the selected cost center as an option answer whose original field holds its name
     * and id.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getCostCenterAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        CostCenter cc = getCostCenter();
        if (cc != null) {
            GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-267932779041388L), cc.getId(), 0, StringDecoder.decode(-267889829368428L), StringDecoder.decode(-267894124335724L));
            answer.setOriginalField(new GenericField());
            answer.getOriginalField().setName(cc.getName());
            answer.getOriginalField().setId(cc.getId());
            answers.add(answer);
        }
        return answers;
    }

    /**
     * Pre-fills the selected category the same way as getCostCenterAnswers.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getCategoryAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
        CategoryExpense cat = getCategory();
        if (cat != null) {
            GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-267864059564652L), cat.getId(), 0, StringDecoder.decode(-267821109891692L), StringDecoder.decode(-267825404858988L));
            answer.setOriginalField(new GenericField());
            answer.getOriginalField().setName(cat.getName());
            answer.getOriginalField().setId(cat.getId());
            answers.add(answer);
        }
        return answers;
    }

    /**
     * Priority: the edited expense's country, even if null; else the draft's country id looked up
     * in the selected cost center, null when nothing matches; else the in-memory country. A draft
     * with a country id never falls through to the country field.
     */
    private Country resolveCountry() {
        Country cty = null;

        if(expense != null) {
            cty = expense.getCountry();
        } else if (formData != null && !TextUtils.isEmpty(formData.getCountryId())){
            CostCenter cc = getCostCenter();
            if (cc != null) {
                for (Country country : cc.getCountries()) {
                    if (country.getId().equals(formData.getCountryId())) {
                        cty = country;
                        break;
                    }
                }
            }
        } else if (country != null){
            cty = country;
        }
        return cty;
    }

    /**
     * Builds the same kind of answer as getAmountAnswers under its own field id, also skipping a
     * total of 0.
     */
    @Override
    public ArrayList<GenericFieldAnswer> getTotalCurrencyAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        if (expense != null) {
            if(expense.getTotalCurrency() != 0) {
                GenericFieldAnswer answer = new GenericFieldAnswer(StringDecoder.decode(-266515439833708L), StringDecoder.decode(-266438130422380L), 0, String.valueOf(expense.getTotalCurrency()), StringDecoder.decode(-266442425389676L));
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * The status argument is used, not the expense's own status. A new expense is always editable;
     * a settlement manager may edit at status 1 or 2, a cost center manager only at 1, and anyone
     * else only as owner. A settlement manager at status 3 gets false.
     */
    @Override
    public boolean canEdit(int status){
        boolean canEdit = true;
        if (expense != null) {

            if (expense.isSettlementManager()) {
                if (status == 2 || status == 1) {
                    canEdit = true;
                } else {
                    canEdit = false;
                }
            } else if (expense.isCostcenterManager()) {
                if (status == 1) {
                    canEdit = true;
                } else {
                    canEdit = false;
                }
            } else {
                canEdit = isOwner(expense.getUser(), interactor.getUserData());
            }
        }
        return canEdit;
    }

    /**
     * Both users must be present and share an id; a missing user on either side means not the
     * owner.
     */
    private boolean isOwner(UserChat user, UserSession usr) {
        return user != null && usr != null && usr.getId().equals(user.getId());
    }

    /**
     * One option field per country of the selected cost center; a lone country becomes the
     * selected one.
     */
    @Override
    public ArrayList<GenericField> getCountryFields() {
        ArrayList<GenericField> fields = new ArrayList<>();
        CostCenter cc = getCostCenter();
        if (cc != null) {
            for (Country cty : cc.getCountries()) {
                GenericField field = new GenericField(cty.getId(), cty.getName(), 0, 0, 0, StringDecoder.decode(-266309281403500L), StringDecoder.decode(-266313576370796L), StringDecoder.decode(-266266331730540L), StringDecoder.decode(-266270626697836L), null, null);
                fields.add(field);
            }
            if (cc.getCountries().size() == 1) {
                country = cc.getCountries().get(0);
            }
        }
        return fields;
    }

    /**
     * Ten years before now, formatted with a decoded pattern; getFields uses it as the date
     * field's lower bound.
     */
    private String getMinDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -10);
        return DateUtils.formatDate(cal.getTime(), StringDecoder.decode(-266914871792236L));
    }

    // Restores the selected cost center and category from the edited expense or the saved form data.
    private void loadSelection() {
        // An edited expense takes precedence and the draft is used only without one; each loop
        // keeps the last match by id.
        if(expense != null){
            if(expense.getCostcenter() != null) {
                for (CostCenter cc : costCenters) {
                    if (cc.getId().equals(expense.getCostcenter().getId())) {
                        costCenter = cc;
                    }
                }
            }
            if(expense.getCategory() != null && costCenter != null) {
                // Reads the categories of costCenter, which is only set if the expense's cost
                // center id matched one in costCenters; with no match the category is not restored.
                for (CategoryExpense cat : costCenter.getCategories()) {
                    if (cat.getId().equals(expense.getCategory().getId())) {
                        category = cat;
                    }
                }
            }
        } else {
            // With neither an expense nor a draft, nothing is restored and the selection stays as
            // it was.
            if (formData != null) {
                if (!TextUtils.isEmpty(formData.getCostCenterId())) {
                    for (CostCenter cc : costCenters) {
                        if (cc.getId().equals(formData.getCostCenterId())) {
                            costCenter = cc;
                        }
                    }
                }
                if (!TextUtils.isEmpty(formData.getCategoryId()) && costCenter != null) {
                    // Reads the categories of costCenter, so it needs a cost center to have
                    // matched formData.getCostCenterId() first; if none matched, the category is
                    // not restored.
                    for (CategoryExpense cat : costCenter.getCategories()) {
                        if (cat.getId().equals(formData.getCategoryId())) {
                            category = cat;
                        }
                    }
                }
            }
        }
    }
}
