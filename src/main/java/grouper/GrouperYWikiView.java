/*
 * GrouperYWikiPresenterImpl.load calls initViews, then setAdapter or showEmptyView, and then
 * finishLoading. A tap on a grouper calls openWiki with the category bundle.
 */
package grouper;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import categoryadapters.CategoryAdapter;

/**
 * The screen that lists the wiki groupers of the company.
 */
public interface GrouperYWikiView extends ContextView {

    void showProgress(String progressMessage);

    void openWiki(Bundle bundle);

    void setAdapter(CategoryAdapter categoryAdapter);

    void showEmptyView();

    void initViews();

    void errorService(HappyException e);

    void finishLoading();
}
