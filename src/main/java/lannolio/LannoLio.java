/*
 * Holds one set of expense filter criteria (free text, cost center, category, minimum and maximum)
 * and expresses it in two forms for BaseDataSource. newItemList turns each criterion that is set
 * into a key/value BaseData entry, sending the keys of the cost center and the category. getKey
 * joins localized labels and readable values into one descriptive string through buildMessage.
 * Every field is final, so a new instance is built whenever the criteria change.
 */
package lannolio;

import android.text.TextUtils;

import com.valtevel.woworker.beans.BaseData;

import java.util.ArrayList;

import app.base.model.BaseDataSource;
import app.util.LanguageManager;
import strings.StringDecoder;

public class LannoLio extends BaseDataSource {

    //region variables
    private final String filterText;
    /**
     * For costCenter and category, newItemList uses getKey() and getKey() uses getValue(), so both
     * parts of each BaseData are used.
     */
    private final BaseData costCenter;
    private final BaseData category;
    /**
     * Min and max are kept as plain strings, and this class never compares or parses them.
     */
    private final String minValue;
    private final String maxValue;
    //endregion

    //region Constructors

    public LannoLio(String filterText,
                         BaseData costCenter,
                         BaseData category,
                         String minValue,
                         String maxValue) {
        this.filterText = filterText;
        this.costCenter = costCenter;
        this.category = category;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    //endregion

    //region Helper Methods

    @Override
    public ArrayList<BaseData> newItemList() {
        ArrayList<BaseData> new_item_list = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so an empty criterion adds no entry. When
        // nothing is set, the result is an empty list, never null.
        if (!TextUtils.isEmpty(filterText)) {
            BaseData text = new BaseData(StringDecoder.decode(-326030801654380L),
                    filterText);
            new_item_list.add(text);
        }
        if (costCenter != null) {
            BaseData costCenterFilter = new BaseData(StringDecoder.decode(-329299271766636L),
                    costCenter.getKey());
            new_item_list.add(costCenterFilter);
        }
        if (category != null) {
            BaseData categoryFilter = new BaseData(StringDecoder.decode(-329204782486124L),
                    category.getKey());
            new_item_list.add(categoryFilter);
        }
        if (!TextUtils.isEmpty(minValue)) {
            BaseData minFilter = new BaseData(StringDecoder.decode(-329187602616940L),
                    minValue);
            new_item_list.add(minFilter);
        }
        if (!TextUtils.isEmpty(maxValue)) {
            BaseData maxFilter = new BaseData(StringDecoder.decode(-329110293205612L),
                    maxValue);
            new_item_list.add(maxFilter);
        }
        return new_item_list;
    }

    @Override
    public String getKey() {
        // Starts from a constant prefix and appends label and value for each criterion that is
        // set, in the fixed order text, cost center, category, min, max. An unset criterion leaves
        // the string unchanged, so a filter with only a max value gives prefix plus the max label
        // and value.
        String filterKey = StringDecoder.decode(-326181125509740L);
        if (!TextUtils.isEmpty(filterText)) {
            filterKey  = buildMessage(filterKey, LanguageManager.getString(
                    StringDecoder.decode(-326185420477036L)), filterText);
        }
        if (costCenter != null) {
            filterKey  = buildMessage(filterKey, LanguageManager.getString(
                    StringDecoder.decode(-326155355705964L)), costCenter.getValue());
        }
        if (category != null) {
            filterKey  = buildMessage(filterKey, LanguageManager.getString(
                    StringDecoder.decode(-326138175836780L)), category.getValue());
        }
        if (!TextUtils.isEmpty(minValue)) {
            filterKey  = buildMessage(filterKey, LanguageManager.getString(
                    StringDecoder.decode(-326108111065708L)), minValue);
        }
        if (!TextUtils.isEmpty(maxValue)) {
            filterKey  = buildMessage(filterKey, LanguageManager.getString(
                    StringDecoder.decode(-326065161392748L)), maxValue);
        }
        return filterKey;
    }

    @Override
    public boolean isEnabled() {
        // True only when every criterion is unset. It uses the same tests as newItemList, so it is
        // true exactly when newItemList returns an empty list.
        return TextUtils.isEmpty(filterText)
                && costCenter == null
                && category == null
                && TextUtils.isEmpty(minValue)
                && TextUtils.isEmpty(maxValue);
    }

    /**
     * The presenter reads these getters back to pre-fill the filter form with an earlier filter.
     */
    public BaseData getCategory() {
        return category;
    }

    public BaseData getCostCenter() {
        return costCenter;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getFilterText() {
        return filterText;
    }

    //endregion
}
