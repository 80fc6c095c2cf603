/*
 * Holds three optional filter strings, fixed at construction, for the screen that
 * ExpenseFormPresenter drives. newItemList and getKey consider only the non-empty values, always
 * in the order first, second, third. The presenter builds instances in applyFilter and reads the
 * getters back to prefill its form.
 */
package expense;

import android.text.TextUtils;

import com.valtevel.woworker.beans.BaseData;

import java.util.ArrayList;

import app.base.model.BaseDataSource;
import app.util.LanguageManager;

import static strings.StringDecoder.decode;

public class LannoLio extends BaseDataSource {
    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;

    public LannoLio(String firstValue, String secondValue, String thirdValue) {

        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }




    /**
     * Each non-empty value becomes one BaseData under its own constant key; for example, only a
     * second value gives a single-item list.
     */
    @Override
    public ArrayList<BaseData> newItemList() {
        ArrayList<BaseData> baseData = new ArrayList<>();
        if (!TextUtils.isEmpty(firstValue)) {
            baseData.add(new BaseData(decode(-326722291389036L), firstValue));
        }
        if (!TextUtils.isEmpty(secondValue)) {

            baseData.add(new BaseData(decode(-326675046748780L), secondValue));
        }
        if (!TextUtils.isEmpty(thirdValue)) {

            baseData.add(new BaseData(decode(-326632097075820L), thirdValue));
        }
        return baseData;
    }

    @Override
    public String getKey() {
        // Starts from a fixed string and folds in each non-empty value with buildMessage and a
        // localized label, so empty values leave no trace.
        String message = decode(-326825370604140L);
        if (!TextUtils.isEmpty(firstValue)) {
            message = buildMessage(message, LanguageManager.getString(decode(-326829665571436L)), firstValue);
        }
        if (!TextUtils.isEmpty(secondValue)) {
            message = buildMessage(message, LanguageManager.getString(decode(-326765241061996L)), secondValue);
        }
        if (!TextUtils.isEmpty(thirdValue)) {
            message = buildMessage(message, LanguageManager.getString(decode(-326756651127404L)), thirdValue);
        }

        return message;
    }

    @Override
    public boolean isEnabled() {
        // True only when all three values are empty; any non-empty value makes it false.
        return TextUtils.isEmpty(firstValue)
                && TextUtils.isEmpty(secondValue)
                && TextUtils.isEmpty(thirdValue);
    }



    public String getSecondValue() {
        return secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getFirstValue() { return firstValue; }


}
