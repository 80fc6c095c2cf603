/*
 * Holds the logic of the add or edit question screen behind the AddQuestionView interface. The
 * constructor reads the intent: the period data, the current block and, when present, an existing
 * question to edit. Blocks of type 2 also get a spinner of other blocks. Right after reading, the
 * current field values are recorded so hasChanges can compare against them. onSave validates the
 * fields and either shows an info dialog or asks the view to return a result; returning the result
 * calls buildQuestion and isNew.
 */
package com.valtevel.woworker.ui.profile.evaluations.add_question;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.BlockQuestion;
import com.valtevel.woworker.beans.PeriodBlock;
import com.valtevel.woworker.beans.UserPeriodComplete;

import java.util.ArrayList;

import app.util.LanguageManager;

import strings.StringDecoder;

class AddQuestionPresenter implements QuestionPresenter {

    private final AddQuestionView view;
    private UserPeriodComplete periodData;
    private PeriodBlock block;
    private BlockQuestion question;
    /**
     * Set in readIntent: false when an existing question was passed in, true otherwise; stays
     * false when the intent has no extras.
     */
    boolean isNew;

    private String initialTitle;
    private String initialDescription;
    /**
     * Stays -1 unless the block is type 2, matching the -1 that hasChanges uses for other block
     * types, so for those the block comparison always holds.
     */
    private int initialBlockId = -1;

    /**
     * Spinner model: index 0 is a placeholder with id -1, followed by the period's blocks of other
     * types.
     */
    private ArrayList<PeriodBlock> blocks = new ArrayList<>();

    public AddQuestionPresenter(AddQuestionView view, Intent extras) {
        this.view = view;
        readIntent(extras);

    }

    private void readIntent(Intent intent) {
        if (intent.getExtras() != null) {
            periodData = (UserPeriodComplete) intent.getSerializableExtra(
                    StringDecoder.decode(-288449837814380L)
            );
            block = (PeriodBlock) intent.getSerializableExtra(
                    StringDecoder.decode(-288316693828204L)
            );
            // Blocks are loaded before the question is shown, because setSelectedBlock below looks
            // the question's block up in this list.
            if (block.getType() == 2) {
                loadBlocks();
            }
            if (intent.hasExtra(StringDecoder.decode(-288303808926316L))) {
                isNew = false;
                question = (BlockQuestion) intent.getSerializableExtra(
                        StringDecoder.decode(-288230794482284L)
                );
                view.showTitle(
                        LanguageManager.getString(StringDecoder.decode(-288174959907436L))
                );
                view.showQuestion(question);
                if (block.getType() == 2) {
                    view.setSelectedBlock(findBlockIndex());
                }
            } else {
                isNew = true;
                view.showTitle(
                        LanguageManager.getString(StringDecoder.decode(-288080470626924L))
                );
            }
        }
        // Runs after the question has been shown and the spinner positioned, so a loaded question
        // counts as the unchanged baseline rather than as an edit.
        saveInitialState();
    }

    private void saveInitialState() {
        if (block.getType() == 2) {
            initialBlockId = view.getSelectedBlockId();
        }
        initialTitle = view.getTitleText();
        initialDescription = view.getDescriptionText();
    }

    private int findBlockIndex() {
        // Defaults to 0, the placeholder; if several blocks share the referenced id, the last one
        // wins. Example: blocks [placeholder -1, 5, 9] with reference 9 select index 2.
        int selected = 0;
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).getId() == question.getBlockReference()) {
                selected = i;
            }
        }
        return selected;
    }

    private void loadBlocks() {

        view.showFields();

        // onSave rejects the placeholder's id of -1 for type 2 blocks, so the user must pick a
        // real block before saving.
        PeriodBlock todos = new PeriodBlock();
        todos.setId(-1);
        todos.setTitle(
                LanguageManager.getString(StringDecoder.decode(-289115557745260L)) +
                StringDecoder.decode(-289128442647148L) +
                LanguageManager.getString(StringDecoder.decode(-289085492974188L)).toLowerCase()
         );
        blocks.add(todos);
        if (periodData != null) {
            for (PeriodBlock p : periodData.getPeriodBlocks()) {
                // Blocks of types 2 and 3 are left out of the spinner.
                if (p.getType() != 2
                        && p.getType() != 3) {
                    blocks.add(p);
                }
            }
        }
        // Both overrides set the text from getTitle, because ArrayAdapter would otherwise show
        // each item's toString; the closed spinner view is also centered, while dropdown rows keep
        // their default gravity.
        ArrayAdapter<PeriodBlock> adapter = new ArrayAdapter<PeriodBlock>(view.getContext(),
                R.layout.working_hours_incidence_type_view, blocks) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setText(blocks.get(position).getTitle());
                tv.setTextSize(16.0F);
                tv.setTextColor(
                        AddQuestionPresenter.this.view.getContext().getResources()
                        .getColor(R.color.other_evaluations_1)
                );
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setText(blocks.get(position).getTitle());
                tv.setTextSize(16.0F);
                tv.setTextColor(
                        AddQuestionPresenter.this.view.getContext().getResources()
                                .getColor(R.color.other_evaluations_1)
                );
                tv.setGravity(Gravity.CENTER);
                return view;
            }
        };
        view.getBlockSpinner().setAdapter(adapter);
    }

    @Override
    public boolean hasChanges() {

        // Example: editing a question in a type 2 block and changing only the spinner from id 5 to
        // id 9 makes currentBlockId differ from initialBlockId, so the method returns true.
        int currentBlockId = (block.getType() == 2)?
                view.getSelectedBlockId() :
                -1;

        return !(
                view.getTitleText().equals(initialTitle)
                && view.getDescriptionText().equals(initialDescription)
                && currentBlockId == initialBlockId
        );
    }

    @Override
    public void onSave() {
        // An empty title or description, or a type 2 block left on the placeholder, produces the
        // info dialog; otherwise returnResult is called.
        if (
                TextUtils.isEmpty(view.getTitleText()) ||
                TextUtils.isEmpty(view.getDescriptionText()) ||
                (block.getType() == 2 && view.getSelectedBlockId() == -1)
        ) {
            view.showDialog(
                    LanguageManager.getString(StringDecoder.decode(-289003888595564L)),
                    LanguageManager.getString(StringDecoder.decode(-288978118791788L))
            );
        } else {
            view.returnResult();
        }
    }

    @Override
    public BlockQuestion buildQuestion() {
        // New question: custom is set to 1 and the selected option to -1.0, with a block reference
        // only for type 2 blocks. The local variable shadows the field, so the field stays null
        // and each call builds a fresh object.
        if (question == null) {
            BlockQuestion question = new BlockQuestion();
            question.setTitle(view.getTitleText());
            question.setDescription(view.getDescriptionText());
            question.setCustom(1);
            question.setSelectedOptionId(-1.0);
            if (block.getType() == 2) {
                question.setBlockReference(
                        ((PeriodBlock) view.getBlockSpinner().getSelectedItem()).getId()
                );
            }
            return question;
        }
        // Editing changes the BlockQuestion read from the intent in place and returns that same
        // instance.
        question.setTitle(view.getTitleText());
        question.setDescription(view.getDescriptionText());
        if (block.getType() == 2) {
            PeriodBlock selectedBlock = (PeriodBlock) view.getBlockSpinner().getSelectedItem();
            question.setBlockReference(selectedBlock.getId());
        }
        return question;
    }

    @Override
    public boolean isNew() { return isNew; }
}
