package grouper;

import android.os.Bundle;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import java.util.ArrayList;

import app.model.UserSession;
import categoryadapters.CategoryAdapter;
import strings.StringDecoder;

/**
 * Collects the wiki categories (type 18) of every area of the user's company, without repeating a
 * category id, and lists them; choosing one opens the wiki with the category id and name.
 */
public class GrouperYWikiPresenterImpl implements GrouperYWikiPresenter {

    private final GrouperYWikiView view;

    public GrouperYWikiPresenterImpl(GrouperYWikiView view) {
        this.view = view;
    }

    @Override
    public void load() {
        // The views are set up before the adapter or the empty view is given to them.
        view.initViews();
        ArrayList<Category> groupers = findGroupers(UserSession.getInstance(view.getContext()));
        if (groupers.isEmpty()) {
            view.showEmptyView();
        } else {
            view.setAdapter(new CategoryAdapter(view.getActivity(), groupers, this::onGrouperClicked));
        }
        // Loading ends in both branches.
        view.finishLoading();
    }

    /**
     * A missing session, company or area list gives an empty result, which shows the empty view.
     */
    ArrayList<Category> findGroupers(UserSession session) {
        ArrayList<Category> groupers = new ArrayList<>();
        if (session != null && session.getCompany() != null && session.getCompany().getAreas() != null) {
            // The first occurrence wins: an id already seen in an earlier area keeps that area's
            // category.
            ArrayList<String> ids = new ArrayList<>();
            for (CompanyArea area : session.getCompany().getAreas()) {
                // Areas without categories are skipped and do not end the search.
                if (area.getCategories() == null) {
                    continue;
                }
                for (Category category : area.getCategories()) {
                    if (category.getType() == 18 && !ids.contains(category.getId())) {
                        ids.add(category.getId());
                        groupers.add(category);
                    }
                }
            }
        }
        return groupers;
    }

    /**
     * The keys are the ones WikiActivity reads the category id and name from.
     */
    private void onGrouperClicked(Category category) {
        Bundle bundle = new Bundle();
        // These keys must match the ones WikiActivity reads.
        bundle.putString(StringDecoder.decode(-436609029657196L), category.getId());
        bundle.putString(StringDecoder.decode(-436518835343980L), category.getName());
        view.openWiki(bundle);
    }
}
