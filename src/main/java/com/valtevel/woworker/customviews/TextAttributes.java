package com.valtevel.woworker.customviews;

/**
 * The raw text and hint attributes of a view, kept so that language keys in them can be looked up
 * again after a language change.
 */
public class TextAttributes {

    /**
     * Both values are fixed at construction, so one instance can be looked up again any number of
     * times.
     */
    private final String text;
    private final String hint;

    public TextAttributes(String text, String hint) {
        this.text = text;
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }
}
