/*
 * Holds the app database instance for a context and the presenter it serves, which the presenter
 * attaches through PresenterAware right after creating it.
 */
package app.wiki.categories;

import android.content.Context;

import app.storage2.AppDatabase;

public class CategoryLoader implements PresenterAware {

    private final AppDatabase storage;
    private final Context context;
    private CategoryListPresenter presenter;

    public CategoryLoader(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public void setPresenter(CategoryListPresenter presenter) {
        this.presenter = presenter;
    }
}
