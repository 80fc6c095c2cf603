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

/**
 * The add-question presenter as its screen sees it.
 */
public interface QuestionPresenter {
    /**
     * hasChanges lets the screen tell edited form data from untouched data.
     */
    boolean hasChanges();

    void onSave();

    BlockQuestion buildQuestion();

    /**
     * isNew tells a question being added from one being edited.
     */
    boolean isNew();
}
