/*
 * Presenter for one category's document list. It reads the category, area and flags from the
 * arguments bundle, creates a DocumentLoader and a DocumentaryPresenter list, and at once shows
 * whatever loadDocument parses from stored data. The loader later calls back through
 * onDocumentsReceived, errorService, startLoading and finishLoading, and each is forwarded to the
 * DocumentaryAreaView. The current category is replaced whenever fresh documents arrive, so reload
 * and getCategory use the latest one.
 */
package app.documentary;

import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.ui.wall.documentary_area.DocumentaryAreaActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.documentary2.DocumentaryPresenter;

import app.model.DocumentsResponse;
import app.model.UserSession;
import strings.StringDecoder;

class CategoryPresenterImpl implements CategoryPresenter {

	private final DocumentaryAreaView view;
	private final DocumentSource loader;
	private final UserSession userData;
	private DocumentListView listView;
	private Category category;
	private boolean readOnly;
	private CompanyArea area;
	private String parentId;
	private boolean clickable;
	/**
	 * Sets the empty state from the document count, then hands the whole response to the list; an
	 * empty response still reaches setDocuments.
	 */
	private void updateDocuments(DocumentsResponse response) {
		if (response.getDocuments().size() > 0) {
			view.setEmptyState(false);
		} else {
			view.setEmptyState(true);
		}
		listView.setDocuments(response);
	}

	/**
	 * Order matters: the loader gets this presenter before loadDocument runs so its callbacks
	 * arrive here, and readArguments must run before category, area and the flags are used below.
	 */
	public CategoryPresenterImpl(DocumentaryAreaView view, Bundle extras) {
		this.view = view;
		loader = new DocumentLoader(view.getContext());
		loader.setPresenter(CategoryPresenterImpl.this);
		readArguments(extras);
		// Taken from the category in the arguments; it is not refreshed when onDocumentsReceived
		// later replaces category.
		parentId = category.getParentId();
		userData = loader.getUserData();
		if (isGallery()) {
			listView = new DocumentaryPresenter(view.getActivity(), userData, category, area, view.getRecyclerView(), CategoryPresenterImpl.this);
		} else {
			listView = new DocumentaryPresenter(view.getActivity(), userData, category, area, view.getRecyclerView(), CategoryPresenterImpl.this);
		}
		// A read-only or non-clickable screen gets no listener; otherwise a click opens the parent
		// category.
		if (readOnly || !clickable) {
			listView.setClickListener(null);
		} else {
			listView.setClickListener(v -> onCategoryClicked(v));
		}
		// loadDocument also sends a network request, so this direct result is only what it parsed
		// from stored data, and it is null when there is no session.
		DocumentsResponse content = loader.loadDocument(category.getId(), category.getExternalId());
		if (content != null) {
			updateDocuments(content);
			if (view.getActivity() instanceof DocumentaryAreaActivity) {
				DocumentaryAreaActivity activity = ((DocumentaryAreaActivity) view.getActivity());
				activity.setupActionBar(content.getCategory().getName(), content.getCategory().getImage(), content.getCategory().getProviderIcon());
			}
		}
	}

	/**
	 * Looks the parent up in the area; when no category matches parentId the click does nothing.
	 */
	private void onCategoryClicked(View e) {
		Category found = area.findCategoryById(parentId);
		if (found != null) {
			view.openCategory(found);
		}
	}

	/**
	 * Each key has to match the one used when the bundle was built; a missing boolean reads as
	 * false, and a missing category makes the constructor fail at getParentId.
	 */
	private void readArguments(Bundle extras) {
		String category_key = StringDecoder.decode(-417389051007596L);
		category = (Category) extras.getSerializable(category_key);
		String area_key = StringDecoder.decode(-417358986236524L);
		area = (CompanyArea) extras.getSerializable(area_key);
		String read_key = StringDecoder.decode(-417294561727084L);
		readOnly = extras.getBoolean(read_key);
		String clickable_key = StringDecoder.decode(-416134920557164L);
		clickable = extras.getBoolean(clickable_key);
	}

	@Override
	public void onDocumentsReceived(DocumentsResponse value) {
		category = value.getCategory();
		updateDocuments(value);
		view.setHeaderInfo(category.getName(), category.getImage(), category.getProviderIcon());
	}

	@Override
	public void reload() {
		loader.loadDocument(category.getId(), category.getExternalId());
	}

	@Override
	public void errorService(HappyException e) {
		view.errorService(e);
	}

	@Override
	public void finishLoading() {
		view.finishLoading();
	}

	@Override
	public Category getCategory() {
		return category;
	}

	@Override
	public boolean canCreateDocument() {
		if (area.isInteractiveEnabled()) {
			boolean enableInteraction = userData != null && userData.getConfig().isInteractiveEnabled();
			if (enableInteraction) {
				return category.isCreateEnabled();
			}
		}
		return false;
	}

	@Override
	public boolean isGallery() {
		return category.getGallery() == 1;
	}

	@Override
	public void startLoading(String message, boolean finishing) {
		view.showToast(message);
	}
}
