package imageeditor;

/**
 * The image editor's model (ImageEditorModel), linked back to its presenter.
 */
public interface ImageEditorModelContract {
    /**
     * Must be called before the model needs to reach its presenter.
     */
    void setPresenter(ImageEditorPresenterContract presenter);
}
