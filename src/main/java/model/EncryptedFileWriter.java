package model;

/**
 * A date split into its day, month and year texts.
 */
public class EncryptedFileWriter {
    private final String day;
    private final String month;
    private final String year;

    /**
     * The parts are kept as the texts given, so a leading zero such as "05" stays.
     */
    public EncryptedFileWriter(String day, String month, String year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
