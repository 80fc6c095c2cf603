package com.valtevel.woworker.ui.profile.detail_option.detail_skills_competences;

import android.content.Context;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import strings.StringDecoder;
import app.model.UserProfile;
import app.model.UserSession;
import services.SkillAddService;
import services.SkillRemoveService;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.storage2.AppDatabase;

/**
 * Sends skill additions and removals for the skills presenter.
 */
public interface IProfileOptionSkillsInteractor {
    /**
     * The presenter set here receives the results of sendAddSkill and sendDeleteSkill, so set it
     * before either is called.
     */
    void setPresenter(IProfileOptionSkillsPresenter presenter);

    void sendAddSkill(String id, String name, String description, int years, String message);

    void sendDeleteSkill(String id, String name, int years);

    AppDatabase getDataBase();

    UserSession getUserData();
}
