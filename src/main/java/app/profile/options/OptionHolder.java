package app.profile.options;

/**
 * Exposes the option type and the registry mapping types to option presenters.
 */
public interface OptionHolder {
	int getType();
	PresenterRegistry getPresenter();
}
