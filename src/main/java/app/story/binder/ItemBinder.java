/*
 * Contract for filling a RecyclerView holder from an item, in a plain form and a flagged form.
 */
package app.story.binder;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemBinder {
    void bindItem(Object item, RecyclerView.ViewHolder holder);
    void bindItemWithFlag(Object item, RecyclerView.ViewHolder holder, boolean boolFlag);
}
