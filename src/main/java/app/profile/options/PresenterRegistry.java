/*
 * Maps option types to the OptionView presenter that fills the shared RecyclerView for that type.
 * All four presenters are built at once in the constructor from the same activity, list and
 * profile data. getPresenter then looks one up by type.
 */
package app.profile.options;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.ui.profile.detail_option.detail_skills_competences.ProfileOptionSkillsPresenter;

import app.documents2.ProfileDocumentsPresenter;
import app.model.UserProfile;

import app.score.ProfileScorePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class PresenterRegistry {
	private final HashMap<Integer, OptionView> presenters;

	public PresenterRegistry(ProfileOptionDetailActivity activity, RecyclerView recyclerView, UserProfile optionDetail, ArrayList<DocumentProfile> documents, DocumentProfile document, int optionType) {
		this.presenters = new HashMap<>();


		// Types 1 and 2 get separate skills presenter instances. Only the documents presenter at
		// 202 receives the document list and single document.
		this.presenters.put(1, new ProfileOptionSkillsPresenter(activity, recyclerView, optionDetail, optionType));
		this.presenters.put(2, new ProfileOptionSkillsPresenter(activity, recyclerView, optionDetail, optionType));
		this.presenters.put(202, new ProfileDocumentsPresenter(activity, recyclerView, optionDetail, documents, document, optionType));
		this.presenters.put(203, new ProfileScorePresenter(activity, recyclerView, optionDetail, optionType));
	}

	public OptionView getPresenter(final int id) {
		// Returns null for any type not registered, such as 0 or 205, even though 205 has its own
		// header.
		return this.presenters.get(id);
	}
}
