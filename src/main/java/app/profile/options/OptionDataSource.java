/*
 * Holds the context and the shared AppDatabase instance for option data; the class declares
 * nothing beyond its constructor.
 */
package app.profile.options;

import android.content.Context;

import app.storage2.AppDatabase;

public class OptionDataSource implements OptionDataSourceContract {
	private final Context context;
	private final AppDatabase preferences;

	public OptionDataSource(Context context) {
		this.context = context;
		preferences = AppDatabase.getInstance(context);
	}
}
