package app.profile.options;

/**
 * The option data source as the option detail presenter holds it; it offers nothing more yet.
 */
public interface OptionDataSourceContract {
}
