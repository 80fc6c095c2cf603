package com.valtevel.woworker.ui.profile.detail_option.detail_skills_competences;

import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Competence;
import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import app.model.UserSession;
import app.model.UserProfile;
import app.profile.options.OptionView;
import app.profile.options.DetailView;
import java.util.ArrayList;
import app.util.LanguageManager;
import dialogs.DialogUtils;

/**
 * The skills presenter as its interactor and screen see it.
 */
public interface IProfileOptionSkillsPresenter {
    void initPresenter();

    void reloadProfile(UserProfile profile);

    void addActionButton();

    /**
     * errorService, finishLoading and startLoading are how the interactor reports on its requests
     * to the presenter.
     */
    void errorService(HappyException he);

    void finishLoading();

    void startLoading(String message, boolean isloading);
}
