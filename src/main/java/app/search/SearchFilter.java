/*
 * Value object for a search with optional text, category and subcategory, whose getKey builds a
 * readable summary of whichever parts are set.
 */
package app.search;

import android.text.TextUtils;

import com.valtevel.woworker.beans.BaseData;

import app.base.model.BaseDataSource;

import app.util.LanguageManager;

import strings.StringDecoder;

public class SearchFilter extends BaseDataSource {
    private String text;
    private BaseData category;
    private BaseData subcategory;

    public SearchFilter(String text, BaseData category, BaseData subcategory) {
        this.text = text;
        this.category = category;
        this.subcategory = subcategory;
    }

    @Override
    public String getKey() {
        // Starts from a fixed base string. Each present part is passed with its translated label
        // to buildMessage, inherited from BaseDataSource, in the order text, category,
        // subcategory, using the display value rather than the key.
        String result = StringDecoder.decode(-329075933467244L);

        if (!TextUtils.isEmpty(text)) {
            result = buildMessage(result,
                    LanguageManager.getString(StringDecoder.decode(-329080228434540L)), text);
        }

        if (category != null) {
            result = buildMessage(result,
                    LanguageManager.getString(StringDecoder.decode(-329084523401836L)),
                    category.getValue());
        }

        if (subcategory != null) {
            result = buildMessage(result,
                    LanguageManager.getString(StringDecoder.decode(-329037278761580L)), subcategory.getValue());
        }

        return result;
    }

    @Override
    public boolean isEnabled() {
        // True only when no part is set: the text is empty or null and both selections are null.
        return TextUtils.isEmpty(text) && category == null && subcategory == null;
    }

    public BaseData getCategory() {
        return category;
    }

    public BaseData getSubcategory() {
        return subcategory;
    }

    public String getText() {
        return text;
    }
}
