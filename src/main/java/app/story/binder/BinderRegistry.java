/*
 * Keeps one ItemBinder per integer key, all built in the constructor from the same activity,
 * listener, image loader and session, and a second table that turns incoming view types into other
 * integer codes. Callers fetch a binder with getBinder and can turn a raw view type into a code
 * with mapViewType. The static isSupportedType accepts exactly 0 to 8, which are the binder keys
 * registered here.
 */
package app.story.binder;

import android.app.Activity;

import java.util.HashMap;

import app.feed2.StoryListener;

import images.ImageLoader;

import app.model.UserSession;

public class BinderRegistry {
    private final HashMap<Integer, ItemBinder> binders;
    private final HashMap<Integer, Integer> typeMap;

    public BinderRegistry(
            final Activity activity,
            final StoryListener listener,
            final ImageLoader imageLoader,
            final UserSession session) {
        this.binders = new HashMap<>();
        this.typeMap = new HashMap<>();

        // Register binders
        this.binders.put(0, new ImportantPostBinder(activity, listener, imageLoader,  session));
        // Keys 0 and 1 get two separate ImportantPostBinder instances.
        this.binders.put(1, new ImportantPostBinder(activity, listener, imageLoader,  session));
        this.binders.put(4, new PlainPostBinder(activity, listener, imageLoader,  session));
        this.binders.put(3, new IdeaPostBinder(activity, listener, imageLoader,  session));
        this.binders.put(2, new IdeaFeedRenderer(activity, listener, imageLoader,  session));
        this.binders.put(5, new StoryFeedRenderer(activity, listener, imageLoader,  session));
        this.binders.put(6, new DaysCounterBinder(activity, listener, imageLoader,  session));
        this.binders.put(7, new EmbeddedTextPostBinder(activity, listener, imageLoader,  session));
        this.binders.put(8, new TextPostBinder(activity, listener, imageLoader,  session));

        // Map view types
        this.typeMap.put(1, 1);
        // Every mapped value lies between 1 and 8, so it is also a binder key: mapViewType(21)
        // gives 7, and getBinder(7) returns the EmbeddedTextPostBinder. Keys 1, 5 and 20 all
        // collapse to 1.
        this.typeMap.put(5, 1);
        this.typeMap.put(7, 3);
        this.typeMap.put(6, 2);
        this.typeMap.put(4, 4);
        this.typeMap.put(10, 5);
        this.typeMap.put(9, 6);
        this.typeMap.put(21, 7);
        this.typeMap.put(22, 8);
        this.typeMap.put(20, 1);
    }

    public int mapViewType(int viewType) {
        Integer mapped = this.typeMap.containsKey(viewType) ? this.typeMap.get(viewType) : null;
        // Unknown view types yield -1; for example, mapViewType(3) returns -1 because 3 is not a
        // key of typeMap.
        return mapped != null ? mapped : -1;
    }

    public static boolean isSupportedType(int viewType) {
        return viewType == 0
                || viewType == 1
                || viewType == 4
                || viewType == 3
                || viewType == 2
                || viewType == 5
                || viewType == 6
                || viewType == 7
                || viewType == 8;
    }

    public ItemBinder getBinder(int viewType) {
        // Returns null for any key outside 0 to 8, because HashMap.get finds no entry.
        return this.binders.get(viewType);
    }
}
