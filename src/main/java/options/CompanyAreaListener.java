package options;

/**
 * Hears which option of an OptionsView was chosen (an area, a catalog category...).
 */
public interface CompanyAreaListener {

    /**
     * item is the option object exactly as it was in the list given to OptionsView.
     */
    void onAreaSelected(Object item);
}
