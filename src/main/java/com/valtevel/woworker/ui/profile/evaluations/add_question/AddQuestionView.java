/*
 * Operations the add question presenter needs from its screen: reading and filling the title and
 * description fields, the block spinner and its selection, the action bar title, dialogs and
 * returning the result.
 */
package com.valtevel.woworker.ui.profile.evaluations.add_question;

import android.widget.Spinner;

import app.base.ContextView;

import com.valtevel.woworker.beans.BlockQuestion;

interface AddQuestionView extends ContextView {

    String getTitleText();
    String getDescriptionText();
    void showTitle(String title);
    void setSelectedBlock(int selectedBlock);
    int getSelectedBlockId();
    void showQuestion(BlockQuestion question);
    void returnResult();
    void showFields();
    Spinner getBlockSpinner();

    void showDialog(String title, String description);
}
