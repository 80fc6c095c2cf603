package app.profile.options;

/**
 * Contract for an option presenter: initialize it, then add its action button.
 */
public interface OptionView {
	void initPresenter();
	void addActionButton();
}
