/*
 * Shows either the skills or the competences of a viewed profile in a RecyclerView, and turns taps
 * on its rows into add, delete or validation requests. initPresenter must run first, because it
 * creates the interactor and reads the session userData that isMyProfile and every click handler
 * depend on. Click listeners send their requests through mInteractor, and the presenter registers
 * itself with the interactor through setPresenter. The overriding methods reloadProfile,
 * errorService, finishLoading and startLoading pass results and progress on to the DetailView, so
 * one adapter instance is kept and refreshed with setData.
 */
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

public class ProfileOptionSkillsPresenter implements IProfileOptionSkillsPresenter, OptionView {

    /**
     * A value of 1 selects skills mode; any other value selects competences mode. It fixes which
     * adapter class mAdapter holds, and reloadProfile casts to that class.
     */
    private int origin_type;
    private UserProfile profile;

    private UserSession userData;
    private IProfileOptionSkillsInteractor mInteractor;
    private RecyclerView recyclerView;
    /**
     * Created on the first load only, and later loads call setData, so the same instance stays
     * attached to recyclerView.
     */
    private RecyclerView.Adapter mAdapter;
    private final DetailView mView;

    public ProfileOptionSkillsPresenter(DetailView mView, RecyclerView recyclerView, UserProfile profile, int origin_type) {
        this.mView = mView;
        this.recyclerView = recyclerView;
        this.profile = profile;
        this.origin_type = origin_type;

    }

    /**
     * A null list changes nothing. The first listener handles the row's action icon and the second
     * handles the validations tap; isMyProfile is captured once as the adapter's mode.
     */
    private void loadCompetencesData(ArrayList<Competence> competences) {
        if (competences != null) {
            if (mAdapter == null) {
                mAdapter = new ProfileCompetencesAdapter(mView.getContext(), userData, competences, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Competence comp = (Competence) v.getTag();

                        // On the user's own profile this action does nothing. For another user, a
                        // validated competence is removed and an unvalidated one is sent as a
                        // validation with type 2, where skills use type 1.
                        if (!isMyProfile()) {
                            if (comp.isValidated()) {
                                sendDeleteSkill(comp.getId());
                            } else {
                                sendValidationSkill(comp.getName(), comp.getId(), 2);
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Competence comp = (Competence) v.getTag();
                        // The dialog opens only when there is at least one validation. Its title
                        // is chosen by pluralize from three localized strings according to the
                        // count.
                        if (comp.getValidations() != null && comp.getValidations().size() > 0) {
                            DialogUtils.showValidations((BaseActivity) mView.getActivity(), AppUtils.pluralize(LanguageManager.getString(StringDecoder.decode(-321143128871532L)), LanguageManager.getString(StringDecoder.decode(-321125949002348L)), LanguageManager.getString(StringDecoder.decode(-322135266316908L)), comp.getValidations().size()), userData, comp.getValidations());
                        }
                    }
                }, isMyProfile());
                // The adapter is attached only when it is created; later updates reach it through
                // setData.
                recyclerView.setAdapter(mAdapter);
            } else {
                ((ProfileCompetencesAdapter) mAdapter).setData(competences);
            }
        }
    }

    private void loadSkillsData(ArrayList<Skill> skills) {
        if (skills != null) {
            if (mAdapter == null) {
                mAdapter = new ProfileSkillsAdapter(mView.getContext(), userData, skills, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declared final because the dialog's inner listener reads it after this
                        // method returns.
                        final Skill skill = (Skill) v.getTag();

                        // On the user's own profile, deleting needs a confirmation whose message
                        // ends with the skill name.
                        if (isMyProfile()) {

                            DialogUtils.showConfirmDialog((BaseActivity) mView.getActivity(), LanguageManager.getString(StringDecoder.decode(-321860388409964L)) + StringDecoder.decode(-321873273311852L) + skill.getName(), LanguageManager.getString(StringDecoder.decode(-321830323638892L)), LanguageManager.getString(StringDecoder.decode(-321774489064044L)), LanguageManager.getString(StringDecoder.decode(-321718654489196L)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendDeleteSkill(skill.getId());

                                    // The dialog is dismissed after the delete request has been
                                    // handed to the interactor.
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // A skill already validated (getValidated() == 1) is toggled off by a
                            // delete; any other value sends a validation with type 1.
                            if (skill.getValidated() == 1) {
                                sendDeleteSkill(skill.getId());
                            } else {
                                sendValidationSkill(skill.getName(), skill.getId(), 1);
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Skill skill = (Skill) v.getTag();
                        if (skill.getValidations() != null && skill.getValidations().size() > 0) {
                            DialogUtils.showValidations((BaseActivity) mView.getActivity(), AppUtils.pluralize(LanguageManager.getString(StringDecoder.decode(-321576920568428L)), LanguageManager.getString(StringDecoder.decode(-321559740699244L)), LanguageManager.getString(StringDecoder.decode(-321486726255212L)), skill.getValidations().size()), userData, skill.getValidations());

                        }
                    }
                }, isMyProfile());
                recyclerView.setAdapter(mAdapter);
            } else {
                ((ProfileSkillsAdapter) mAdapter).setData(skills);
            }
        }
    }

    @Override
    public void initPresenter() {
        // The interactor must exist before userData is read, and userData must be set before the
        // loaders run, because their listeners and isMyProfile use it.
        mInteractor = new ProfileOptionSkillsInteractor(mView.getContext());
        mInteractor.setPresenter(this);

        userData = mInteractor.getUserData();
        if (origin_type == 1) {
            loadSkillsData(profile.getSkills());
            mView.setActionButtonColor(AppUtils.primaryColor);
            // The action button shows only when interaction is enabled and the viewer either owns
            // the profile or may assign skills.
            if (userData.getConfig().isInteractiveEnabled() && (isMyProfile() || userData.getConfig().isAssignSkillsEnabled())) {
                mView.setActionButtonVisible(true);
            } else {
                mView.setActionButtonVisible(false);
            }
        } else {
            // Competences mode never shows the action button.
            mView.setActionButtonVisible(false);
            loadCompetencesData(profile.getCompetences());
        }
    }

    @Override
    public void reloadProfile(UserProfile profile) {
        // The result is marked OK before the list is refreshed from the new profile.
        mView.setResultOk();
        if (origin_type == 1) {
            ((ProfileSkillsAdapter) mAdapter).setData(profile.getSkills());
        } else {
            ((ProfileCompetencesAdapter) mAdapter).setData(profile.getCompetences());
        }
    }

    private boolean isMyProfile() {
        // Compares the session user id with the profile id using equals, so the result is true
        // only for the same id.
        return userData.getId().equals(profile.getId()) ? true : false;
    }

    private void sendAddSkill(Skill skill) {
        // An added skill always uses type 1 and a fixed localized message as the last argument.
        mInteractor.sendAddSkill(profile.getId(), skill.getName(), skill.getId(), 1, LanguageManager.getString(StringDecoder.decode(-324750901400172L)));
    }

    private void sendDeleteSkill(String skillId) {
        // Removal always passes type 1, whichever list the id came from.
        mInteractor.sendDeleteSkill(profile.getId(), skillId, 1);

    }

    private void sendValidationSkill(String skillName, String skillId, int type) {
        // Validation uses the same interactor call as adding, but with the caller's type, so
        // skills and competences share one path.
        mInteractor.sendAddSkill(profile.getId(), skillName, skillId, type, LanguageManager.getString(StringDecoder.decode(-324823915844204L)));
    }

    @Override
    public void addActionButton() {
        // The candidates come from the local database for the session's company and user, while
        // the chosen skill is added to the viewed profile.
        ArrayList<Skill> availables = mInteractor.getDataBase().getSkills(userData.getCompany().getId(), userData.getId());
        DialogUtils.showSingleChoiceDialog((BaseActivity) mView.getActivity(), LanguageManager.getString(StringDecoder.decode(-324716541661804L)), availables, new DialogUtils.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object selectedItem, AlertDialog dialog) {
                Skill skill = (Skill) selectedItem;
                // The qualified this reaches the presenter from inside the anonymous listener.
                ProfileOptionSkillsPresenter.this.sendAddSkill(skill);
            }
        });
    }

    @Override
    public void errorService(HappyException he) {
        mView.errorService(he);
    }

    @Override
    public void finishLoading() {
        mView.finishLoading();

    }

    @Override
    public void startLoading(String message, boolean isloading) {
        // Only the message is shown, as a toast; the isloading flag is not used.
        mView.showToast(message);
    }
}
