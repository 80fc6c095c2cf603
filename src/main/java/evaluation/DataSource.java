package evaluation;

import com.valtevel.woworker.beans.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories a search filter offers, and the subcategories of each, keyed by category id.
 */
public class DataSource implements Serializable {
    private ArrayList<BaseData> items = new ArrayList<>();
    private HashMap<String, ArrayList<BaseData>> subcategoryMap = new HashMap<>();

    /**
     * Both collections are kept as given, not copied, so a null argument leaves that field null
     * and the caller's later changes show through the getters.
     */
    public DataSource(ArrayList<BaseData> items, HashMap<String, ArrayList<BaseData>> subcategoryMap) {
        this.items = items;
        this.subcategoryMap = subcategoryMap;
    }

    public ArrayList<BaseData> getItems() {
        return items;
    }

    public HashMap<String, ArrayList<BaseData>> getSubcategoryMap() {
        return subcategoryMap;
    }
}
