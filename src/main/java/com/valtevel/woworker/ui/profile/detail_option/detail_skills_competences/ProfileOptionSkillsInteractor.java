/*
 * Sends add-skill and delete-skill requests for the signed-in user and reports the outcome to an
 * IProfileOptionSkillsPresenter. Each send builds a JSON body from the session id, the skill
 * fields, the app version code and a stored setting, starts the presenter's loading state, then
 * calls the service with this object as listener. The success callbacks end loading, then reload
 * the profile or report a ConnectionServiceException when no profile came back. failureCall ends
 * loading and forwards the error. setPresenter must be called before any send or callback, because
 * these use mPresenter.
 */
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

public class ProfileOptionSkillsInteractor implements IProfileOptionSkillsInteractor, SkillAddService.AddSkillListener, SkillRemoveService.RemoveSkillListener {

    private final Context mContext;
    private final AppDatabase mDb;
    /**
     * This is set after construction through setPresenter, not in the constructor.
     */
    private IProfileOptionSkillsPresenter mPresenter;

    public ProfileOptionSkillsInteractor(Context context) {
        this.mContext = context;
        // The database is obtained once at construction and is only handed out through
        // getDataBase.
        this.mDb = AppDatabase.getInstance(context);
    }

    @Override
    public void setPresenter(IProfileOptionSkillsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void sendAddSkill(String id, String name, String description, int years, String message) {
        UserSession userData = this.getUserData();
        // Without a session nothing is sent and no loading state starts.
        if (userData != null) {
            String json = JsonBodyBuilder.buildAddSkillBody(userData.getSessionId(),
                    id,
                    name,
                    description,
                    AppHelper.getVersionCode(this.mContext),
                    AppHelper.getStoredSetting(this.mContext),
                    years);
            // Loading starts before the request, so the message is already showing when a callback
            // arrives.
            this.mPresenter.startLoading(message, false);
            SkillAddService.sendAdd(json, this);
        }
    }

    @Override
    public void addSkillSuccess(UserProfile userProfile) {
        this.mPresenter.finishLoading();
        if(userProfile != null) {
            this.mPresenter.reloadProfile(userProfile);
        } else {
            this.mPresenter.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void sendDeleteSkill(String id, String name, int years) {
        UserSession userData = this.getUserData();
        if (userData != null) {
            String json = JsonBodyBuilder.buildDeleteSkillBody(userData.getSessionId(),
                    id,
                    name,
                    AppHelper.getVersionCode(this.mContext),
                    AppHelper.getStoredSetting(this.mContext),
                    years);
            // Deletion shows its own localized loading message instead of one passed in by the
            // caller.
            this.mPresenter.startLoading(LanguageManager.getString(StringDecoder.decode(-321211848348268L)), false);
            SkillRemoveService.sendRemove(json, this);
        }
    }

    @Override
    public void removeSkillSuccess(UserProfile userProfile) {
        this.mPresenter.finishLoading();
        if(userProfile != null) {
            this.mPresenter.reloadProfile(userProfile);
        } else {
            this.mPresenter.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void failureCall(HappyException error) {
        this.mPresenter.finishLoading();
        if(this.mPresenter != null)
            this.mPresenter.errorService(error);
    }

    @Override
    public AppDatabase getDataBase() {
        return this.mDb;
    }

    @Override
    public UserSession getUserData() {
        // The session is fetched on every call, not cached in a field.
        return UserSession.getInstance(this.mContext);
    }
}
