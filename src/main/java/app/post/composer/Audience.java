/*
 * Pairs a company area with a category as one publishing target, which the composer shows,
 * publishes to and uses as the key for drafts.
 */
package app.post.composer;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

public class Audience {
    private Category category;
    private CompanyArea area;

    public Audience(CompanyArea area, Category category) {
        this.area = area;
        this.category = category;
    }

    public Category getCategory() {
        return this.category;
    }

    public CompanyArea getArea() {
        return this.area;
    }
}
