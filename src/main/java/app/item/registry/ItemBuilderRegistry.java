/*
 * Maps integer item type ids to ItemBuilder objects that create a BaseFragment for a given
 * category and company area. The two-argument constructor fills the SparseArray once, and
 * buildItem later looks up the builder for a type and passes the CategoryListener to its build
 * method. Several ids share a builder class, and ids 3 to 7, 13 and -2 share the very same
 * NewsItemBuilder instance.
 */
package app.item.registry;

import android.util.SparseArray;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;

import java.util.ArrayList;
import java.util.Arrays;

import itembuilders.ItemBuilder;
import itembuilders.ItemType10Builder;
import itembuilders.ItemType11Builder;
import itembuilders.ItemType15Builder;
import itembuilders.ItemType16Builder;
import itembuilders.ItemType17Builder;
import itembuilders.ItemType18Builder;
import itembuilders.ItemType1Builder;
import itembuilders.ItemType20Builder;
import itembuilders.ItemType2Builder;
import itembuilders.ItemType8Builder;
import itembuilders.ItemType9Builder;
import itembuilders.ItemTypeMinus10Builder;
import itembuilders.ItemTypeMinus5Builder;
import itembuilders.ItemTypeMinus6Builder;
import itembuilders.NewsItemBuilder;

public class ItemBuilderRegistry {

    // Builder for each item type id
    protected SparseArray<ItemBuilder> builders = new SparseArray<>();

    /**
     * Leaves builders empty, so buildItem has nothing to find unless entries are put into builders
     * directly.
     */
    public ItemBuilderRegistry() {
    }

    /**
     * type must be a key present in builders; for an unknown id SparseArray.get returns null and
     * calling build on it throws NullPointerException.
     */
    public BaseFragment buildItem(int type, CategoryListener listener) {
        return builders.get(type).build(listener);
    }

    public ItemBuilderRegistry(Category category, CompanyArea area) {
        // One news builder serves many ids, while every other put creates its own object even when
        // the class repeats, so ids 2 and 12 get two separate ItemType2Builder instances.
        NewsItemBuilder newsBuilder = new NewsItemBuilder(area, category);

        builders.put(11, new ItemType11Builder(area, category));
        builders.put(2, new ItemType2Builder(area, category));
        builders.put(12, new ItemType2Builder(area, category));
        builders.put(1, new ItemType1Builder(area, category));
        builders.put(14, new ItemType1Builder(area, category));
        builders.put(13, newsBuilder);
        builders.put(3, newsBuilder);
        builders.put(4, newsBuilder);
        builders.put(5, newsBuilder);
        builders.put(6, newsBuilder);
        builders.put(7, newsBuilder);
        builders.put(8, new ItemType8Builder(area, category));
        builders.put(9, new ItemType9Builder(area, category));
        builders.put(10, new ItemType10Builder(area, category));
        builders.put(15, new ItemType15Builder(area, category));
        builders.put(16, new ItemType16Builder(area, category));
        builders.put(17, new ItemType17Builder(area, category));
        builders.put(-9, new ItemType10Builder(area, category));
        builders.put(-2, newsBuilder);
        builders.put(-5, new ItemTypeMinus5Builder(area, category));
        builders.put(-8, new ItemTypeMinus5Builder(area, category));
        builders.put(-6, new ItemTypeMinus6Builder(area, category));
        builders.put(-10, new ItemTypeMinus10Builder(area, category));
        builders.put(18, new ItemType18Builder(area, category));
        builders.put(19, new ItemType18Builder(area, category));
        builders.put(20, new ItemType20Builder(area, category));

    }

    /**
     * A new ArrayList on every call, so callers may change it without touching later results; the
     * order is fixed, with 14 listed before 13, and no negative id appears in it.
     */
    public ArrayList<Integer> getTypeIds() {
        return new ArrayList<>(Arrays.asList(
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 13, 15, 16, 17, 18, 19, 20, 21, 22
        ));
    }
}
