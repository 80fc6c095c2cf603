package itembuilders;

import com.valtevel.woworker.BaseFragment;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import app.wall3.CategoryListener;

/**
 * Creates the page fragment of one category type for an area's category tab. Pages that open
 * other categories report them to the listener given to build.
 */
public abstract class ItemBuilder {

    /**
     * Fixed when the builder is made. Every build call reads them again to make a new fragment.
     */
    protected final CompanyArea area;
    protected final Category category;

    public ItemBuilder(CompanyArea area, Category category) {
        this.area = area;
        this.category = category;
    }

    /**
     * Each call returns a new fragment. Pages that open no other category may ignore listener.
     */
    public abstract BaseFragment build(CategoryListener listener);
}
