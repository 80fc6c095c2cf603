package com.valtevel.woworker.ui.profile.awards.catalog_tabs;

import android.content.Context;

import app.storage2.AppDatabase;

/**
 * Repositorio para obtener datos relacionados con los tabs de recompensas.
 */
class TabsRepository implements TabsRepositoryContract
{
	private final Context context;
	private final AppDatabase database;

	/**
	 * Constructor principal.
	 *
	 * @param context Contexto asociado al acceso a base de datos y otros recursos.
	 */
	public TabsRepository(Context context)
	{
		this.context = context;
		// The database instance is taken once, at construction, and kept for the repository's
		// lifetime.
		database = AppDatabase.getInstance(context);
	}
}
