/*
 * Data side of the search screen: sends search and page requests and exposes the user session.
 */
package app.search2;

import app.model.UserSession;

public interface SearchDataSource {

    void setView(SearchPresenter view);

    void requestSearch(String text, String areaId, int page);

    void requestPage(String areaId, int page);

    UserSession getUserData();


}
