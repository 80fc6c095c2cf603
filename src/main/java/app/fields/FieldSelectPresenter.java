/*
 * Drives a screen that lists one form field's options, lets the user drill into nested options,
 * pick one option or toggle several, filter by keywords, and confirm. The constructor reads the
 * accent colour, parent field, current field and earlier answers from the Intent, restores
 * selections, then shows the current field's options in a new GenericFieldAdapter. allOptions
 * collects the fields returned on confirm, while selectedOptions tracks the picks counted against
 * the parent's minimum and maximum. A parent of type 11 is multi-select; for other types, tapping
 * a leaf option returns it at once.
 */
package app.fields;

import android.content.Intent;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;

import strings.StringDecoder;
import app.util.LanguageManager;

import java.util.ArrayList;

public class FieldSelectPresenter implements FieldSelectContract {

    private final FieldSelectView view;
    private final ArrayList<GenericField> allOptions = new ArrayList<>();
    private final ArrayList<GenericField> selectedOptions = new ArrayList<>();
    private ArrayList<GenericFieldAnswer> answers = new ArrayList<>();
    private GenericField currentField, parentField;
    private int accentColor;
    private GenericFieldAdapter adapter;

    /**
     * readIntent must run first, since the toolbar, title and options depend on the fields it
     * sets. restoreAnswers runs before showOptions so that restored options already carry their
     * selected flag when first drawn.
     */
    public FieldSelectPresenter(FieldSelectView view, Intent intent) {
        this.view = view;
        readIntent(intent);
        view.setToolbarColor(accentColor);
        view.setTitle(currentField.getName());
        restoreAnswers();
        showOptions(currentField.getOptions());
    }

    /**
     * Returns the index in allOptions of the first option with the given id, or 0 when none
     * matches.
     */
    private int indexOfOptionId(String id){
        int pos = 0;
        for(int i = 0; allOptions.size() > i ; i++){
            if(allOptions.get(i).getId().equals(id)){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Searches only the current field's options, not allOptions, and returns null when no id
     * matches.
     */
    private GenericField findOptionById(String id){
        GenericField field = null;
        for(GenericField option : currentField.getOptions()){
            if(option.getId().equals(id)){
                field = option;
                break;
            }
        }
        return field;
    }

    /**
     * Each call with a non-empty list builds a new adapter over that list; an empty list keeps the
     * old adapter and shows an error-style empty state.
     */
    private void showOptions(ArrayList<GenericField> options){
        if(options.size() > 0) {
            view.showEmptyState(LanguageManager.getString(StringDecoder.decode(-251543183839852L)), false);
            adapter = new GenericFieldAdapter(view.getActivity(), options, accentColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenericField field = (GenericField) v.getTag();
                    // Options with children open the next level under the same parent and answers.
                    // Leaf options are toggled in a type 11 parent or returned directly otherwise.
                    if (field.getOptions().size() > 0) {
                        view.openSubOptions(parentField, field, answers);
                    } else if (parentField.getType() == 11) {
                        toggleSelection(field);
                    } else {
                        view.returnField(field);
                    }
                }
            });
            view.getRecyclerView().setAdapter(adapter);
        }else{
            view.showEmptyState(LanguageManager.getString(StringDecoder.decode(-251465874428524L)), true);
        }
    }

    // Selects or deselects an option, up to the parent field's maximum
    private void toggleSelection(GenericField option) {
            // Deselecting removes the option from both lists and flips the flag on the matching
            // current-field option.
            if (selectedOptions.contains(option)) {
                allOptions.remove(indexOfOptionId(option.getId()));
                selectedOptions.remove(option);
                findOptionById(option.getId()).setSelected(!option.isSelected());
            } else {
                // The limit is checked before adding: with a maximum of 3 and 3 already selected,
                // a fourth tap shows an error ending in the maximum and changes nothing.
                if (selectedOptions.size() == parentField.getMax()) {
                    view.showError(LanguageManager.getString(StringDecoder.decode(-251251126063724L)) + StringDecoder.decode(-254502416306796L) + parentField.getMax());
                } else {
                    allOptions.add(option);
                    selectedOptions.add(option);
                    findOptionById(option.getId()).setSelected(!option.isSelected());
                }
            }
        // The adapter is reset to all of the current field's options, so the selection marks are
        // redrawn even after a filtered search.
        adapter.setData(currentField.getOptions());
    }

    private void readIntent(Intent intent){
        accentColor = intent.getIntExtra(StringDecoder.decode(-251727867433580L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
        parentField = (GenericField) intent.getSerializableExtra(StringDecoder.decode(-251702097629804L));
        currentField = (GenericField) intent.getSerializableExtra(StringDecoder.decode(-251680622793324L));
        // Without a separate current field, the screen shows the parent's own options.
        if(currentField == null){
            currentField = parentField;
        }
        // answers may be null when the extra is absent; restoreAnswers checks for that.
        answers = (ArrayList<GenericFieldAnswer>) intent.getSerializableExtra(StringDecoder.decode(-251586133512812L));
    }

    private void restoreAnswers(){
        if(answers != null && answers.size() > 0) {
            for (GenericFieldAnswer answer : answers) {
                // Each answer's original field goes into allOptions even when its option is not
                // among this level's options; only the matching ones are marked and counted as
                // selected.
                allOptions.add(answer.getOriginalField());
                GenericField field = findOptionById(answer.getOptionId());
                if(field != null) {
                    selectedOptions.add(field);
                    field.setSelected(true);
                }
            }
        }
    }



    @Override
    public boolean isCheckable() {
        return parentField.getType() == 11;
    }

    @Override
    public void onConfirm() {
        // Confirm is refused while fewer options than the parent's minimum are selected: with a
        // minimum of 1 and nothing selected, an error shows and nothing is returned.
        if(selectedOptions.size() < parentField.getMin()) {
            view.showError(LanguageManager.getString(StringDecoder.decode(-251354205278828L)));
            return;
        }

        // Returns allOptions, which holds restored answers' original fields as well as the options
        // picked here.
        view.returnSelection(allOptions);
    }

    @Override
    public void onSearch(String keywords, boolean uniqueClick) {
        // A single remaining result confirmed directly is opened or returned
        if (adapter != null && view.getRecyclerView().getVisibility() == View.VISIBLE
                && adapter.getItemCount() == 1 && uniqueClick) {
            if (adapter.getItems().get(0).getOptions().size() > 0) {
                // The single result is passed as the current field for the next level, under the same parent.
                view.openSubOptions(parentField, adapter.getItems().get(0), answers);
            } else {
                view.returnField(adapter.getItems().get(0));
            }
        } else {
            // Matching is a case-insensitive substring test on name or description, so empty
            // keywords match every option and restore the full list.
            ArrayList<GenericField> filteredList = new ArrayList<>();
            for (GenericField field : currentField.getOptions()) {
                if (field.getName().toLowerCase().contains(keywords.toLowerCase())
                        || field.getDescription().toLowerCase().contains(keywords.toLowerCase())) {
                    filteredList.add(field);
                }
            }
            showOptions(filteredList);
        }
    }
}
