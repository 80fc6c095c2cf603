/*
 * Actions the category fragment drives: restoreState with its arguments, then start.
 */
package app.wiki.categories;

import android.os.Bundle;

public interface CategoryListPresenter {

    void start();

    void restoreState(Bundle arguments);

    void onOpenClick();
}
