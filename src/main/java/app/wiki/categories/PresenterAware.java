/*
 * Lets a component receive the category list presenter it serves.
 */
package app.wiki.categories;

public interface PresenterAware {
    void setPresenter(CategoryListPresenter presenter);
}
