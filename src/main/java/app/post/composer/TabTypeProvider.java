/*
 * BaseAdapter subclass whose only addition reports the fixed type id 6.
 */
package app.post.composer;

import adapters.BaseAdapter;

public class TabTypeProvider extends BaseAdapter {

    public int getTypeId() {
        return 6;
    }
}
