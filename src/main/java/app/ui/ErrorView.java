package app.ui;

/**
 * A screen that can show the profile's error state, drawn with the given user image.
 */
public interface ErrorView {
    void showError(String imageUrl);
}
