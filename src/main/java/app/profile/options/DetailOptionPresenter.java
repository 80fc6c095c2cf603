/*
 * Sets up the detail screen for one profile option from the launching Intent. The constructor
 * first reads the option type, profile, document list and document from the extras. It then sets
 * the header title and gradient for that type and builds a PresenterRegistry from the same values,
 * so a document built from a URL extra reaches the registry. OptionHolder exposes the type and the
 * registry, which maps types to option presenters.
 */
package app.profile.options;

import android.content.Intent;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import app.model.UserProfile;
import app.util.LanguageManager;

import java.util.ArrayList;

public class DetailOptionPresenter implements OptionHolder {

	private final DetailView view;
	private PresenterRegistry presenterRegistry;
	private UserProfile optionDetail;
	/**
	 * Starts empty but is overwritten whenever the Intent has extras. It becomes null if the list
	 * extra itself is absent.
	 */
	private ArrayList<DocumentProfile> documents = new ArrayList<>();
	private DocumentProfile document;
	private int optionType;
	private final OptionDataSourceContract dataSource;
	public DetailOptionPresenter(DetailView view, Intent intent) {
		this.view = view;
		this.dataSource = new OptionDataSource(view.getContext());

		// Must run before applyHeaderColors and the registry constructor, because both use the
		// optionType and documents set here.
		readIntentExtras(intent);
		applyHeaderColors();
		// The view's activity must be a ProfileOptionDetailActivity for this cast.
		presenterRegistry = new PresenterRegistry((ProfileOptionDetailActivity) view.getActivity(),
				view.getRecyclerView(), optionDetail, documents, document, optionType);
	}

	private void applyHeaderColors() {
		// Types with no case, such as 0 or any unlisted value, leave the header untouched. Types 1
		// and 2 share the primary-color gradient; 202, 203 and 205 use fixed color resource pairs.
		switch (optionType) {
			case 1:

				view.showGradientHeader(LanguageManager.getString(StringDecoder.decode(-324381534212716L)),
						new int[]{AppUtils.primaryColor, androidx.core.graphics.ColorUtils.setAlphaComponent(
								AppUtils.primaryColor, 150)});

				break;
			case 2:

				view.showGradientHeader(LanguageManager.getString(StringDecoder.decode(-325442391134828L)),
						new int[]{AppUtils.primaryColor, androidx.core.graphics.ColorUtils.setAlphaComponent(
								AppUtils.primaryColor, 150)});

				break;
			case 203:

				view.showGradientHeader(LanguageManager.getString(StringDecoder.decode(-325343606887020L)),
						new int[]{view.getContext().getResources().getColor(R.color.profile_score_1),
								  view.getContext().getResources().getColor(R.color.profile_score_2)});

				break;
			case 202:

				view.showGradientHeader(LanguageManager.getString(StringDecoder.decode(-325356491788908L)),
						new int[]{view.getContext().getResources().getColor(R.color.profile_documents_1),
								  view.getContext().getResources().getColor(R.color.profile_documents_2)});

				break;
			case 205:

				view.showGradientHeader(LanguageManager.getString(StringDecoder.decode(-325317837083244L)),
						new int[]{view.getContext().getResources().getColor(R.color.vacations_1),
								  view.getContext().getResources().getColor(R.color.vacations_2)});

				break;
		}
	}

	private void readIntentExtras(Intent intent) {
		if (intent.getExtras() != null) {

			optionDetail = (UserProfile) intent.getSerializableExtra(StringDecoder.decode(-324673591988844L));
			documents = (ArrayList<DocumentProfile>) intent.getSerializableExtra(StringDecoder.decode(-324609167479404L));
			// Defaults to 0 when the extra is missing. No header case and no registry entry match
			// 0.
			optionType = intent.getIntExtra(StringDecoder.decode(-324531858068076L), 0);
			document = (DocumentProfile) intent.getSerializableExtra(StringDecoder.decode(-324514678198892L));

			// A document URL extra overrides everything read above. The type is forced to 202, and
			// the document becomes a new type-0 DocumentProfile whose container is the URL.
			if (intent.hasExtra(StringDecoder.decode(-324484613427820L))) {
				final String documentUrl = intent.getStringExtra(StringDecoder.decode(-324394419114604L));
				optionType = 202;

				DocumentProfile documentProfile = new DocumentProfile();
				documentProfile.setType(0);
				documentProfile.setContainer(documentUrl);
				// The file name is the last piece after splitting on the decoded pattern. If the
				// pattern is not found, split returns one element, and the whole URL becomes the
				// name.
				String[] result = documentUrl.split(StringDecoder.decode(-324390124147308L));
				documentProfile.setFileName(result[result.length - 1]);

				document = documentProfile;
			}
		}
	}

	@Override
	public int getType() {
		return optionType;
	}

	@Override
	public PresenterRegistry getPresenter() {
		return presenterRegistry;
	}

}
