package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

import app.util.LanguageManager;

import strings.StringDecoder;

/**
 * Presentador del listado de tabs de recompensas.
 */
public class TabsPresenter implements TabsPresenterContract
{
	private final TabsView view;
	private final TabsRepositoryContract repository;

	/**
	 * Constructor principal.
	 *
	 * @param view Vista sobre la que se actúa.
	 */
	public TabsPresenter(TabsView view)
	{
		this.view = view;
		this.repository = new TabsRepository(view.getContext());
		// The tabs are added during construction, so the view must be able to take addTab calls
		// before this constructor returns.
		addTabs();
	}

	/**
	 * Añade los tabs de recompensas.
	 */
	private void addTabs()
	{
		String lblTabOne = LanguageManager.getString(StringDecoder.decode(-320498883777132L));
		String lblTabTwo = LanguageManager.getString(StringDecoder.decode(-320464524038764L));

		// The third argument is the tab id; selecting a tab later hands the selected tab's tag to
		// CatalogFragment.
		view.addTab(0, lblTabOne, 1001);
		view.addTab(1, lblTabTwo, 1002);
		// Runs after both tabs exist, because setupTabs reads the tab at index 0.
		view.setupTabs();
	}
}
