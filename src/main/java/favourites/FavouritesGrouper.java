/*
 * Splits a list of favourites into labelled sections for an expandable list, keeping only those
 * that match an optional search text. The constructor does all the work once: it sorts each item
 * by its numeric type into one of six lists, then stores each non-empty list in a map under a
 * label looked up through LanguageManager. The position-based getters then read that map, turning
 * a group position into a label by copying the key set into a list. Group order is therefore the
 * HashMap's iteration order, not the order in which the sections were added.
 */
package favourites;

import android.text.TextUtils;

import com.valtevel.woworker.beans.Favourite;
import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.LanguageManager;

public class FavouritesGrouper {

    /**
     * Keyed by section label; if two labels resolved to the same text, the later put would replace
     * the earlier list.
     */
    HashMap<String, ArrayList<Favourite>> groupedItems = new HashMap<>();

    public FavouritesGrouper(ArrayList<Favourite> items, String filterText) {

        ArrayList<Favourite> piblications = new ArrayList<>();
        ArrayList<Favourite> events = new ArrayList<>();
        ArrayList<Favourite> comments = new ArrayList<>();
        ArrayList<Favourite> surveys = new ArrayList<>();
        ArrayList<Favourite> docs = new ArrayList<>();
        ArrayList<Favourite> messages = new ArrayList<>();

        // Types 2 and 3 share one section, and items whose type is not 0 to 6 are dropped. An
        // empty or null filter keeps every item of a known type.
        for (Favourite fav : items) {
            if (fav.getType() == 0) {
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, false)) {
                    piblications.add(fav);
                }
            } else if (fav.getType() == 1) {
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, false)) {
                    events.add(fav);
                }
            } else if (fav.getType() == 2 || fav.getType() == 3) {
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, false)) {
                    comments.add(fav);
                }
            } else if (fav.getType() == 4) {
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, false)) {
                    surveys.add(fav);
                }
            } else if (fav.getType() == 5) {
                // Only type 5 asks matchesFilter to format the text, so searches on those rows run
                // against the same size string that the list adapter shows.
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, true)) {
                    docs.add(fav);
                }
            } else if (fav.getType() == 6) {
                if (TextUtils.isEmpty(filterText) || matchesFilter(fav, filterText, false)) {
                    messages.add(fav);
                }
            }
        }

        if (!piblications.isEmpty()) {
            groupedItems.put(LanguageManager.getString("PUBLICATIONS"), piblications);
        }

        if (!events.isEmpty()) {
            groupedItems.put(LanguageManager.getString("EVENTS"), events);
        }

        if (!comments.isEmpty()) {
            groupedItems.put(LanguageManager.getString("COMMENT_PLURAL"), comments);
        }

        if (!surveys.isEmpty()) {
            groupedItems.put(LanguageManager.getString("SURVEYS"), surveys);
        }

        if (!docs.isEmpty()) {
            groupedItems.put(LanguageManager.getString("DOCUMENTS"), docs);
        }

        if (!messages.isEmpty()) {
            groupedItems.put(LanguageManager.getString("MESSAGES"), messages);
        }
    }

    /**
     * Matches by case-sensitive substring in either the title or the text. With format set, the
     * text is first converted by formatMicrosToDecimal and given a " MB" suffix, so a query of
     * "MB" matches every item checked that way.
     */
    private boolean matchesFilter(Favourite favourite, String filterText, boolean format) {
        String title = favourite.getTitle();
        String text = favourite.getText();

        if (format) {
            text = AppUtils.formatMicrosToDecimal(text) + " MB";
        }

        return (title.contains(filterText) || text.contains(filterText));
    }

    public Favourite getChildItem(int groupPosition, int childPosition) {

        String title = getGroupTitle(groupPosition);
        ArrayList<Favourite> listFav = groupedItems.get(title);
        if (listFav != null) {
            return listFav.get(childPosition);
        }
        return null;
    }

    public int getChildCount(int groupPosition) {
        String title = getGroupTitle(groupPosition);
        ArrayList<Favourite> listFav = groupedItems.get(title);
        if (listFav != null) {
            return listFav.size();
        }

        return 0;
    }

    public String getGroupTitle(int groupPosition) {
        // Rebuilds a list from the key set on every call; a position outside 0 to getGroupTotal()
        // - 1 throws from ArrayList.get.
        return new ArrayList<>(groupedItems.keySet()).get(groupPosition);
    }

    public int getGroupTotal() {
        return groupedItems.keySet().size();
    }
}
