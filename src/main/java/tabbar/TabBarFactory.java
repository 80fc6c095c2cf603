/*
 * Builds the bottom tab setup as a map from an integer key to a TabModel. Four fixed tabs use keys
 * 0 to 3, and an extra tab goes under key -7 when a first section area is given. A 0 in the two
 * unread icon slots means the tab has no unread variant. Each call returns a new HashMap.
 */
package tabbar;

import android.content.Context;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;

import app.tabs.TabModel;

import strings.StringDecoder;

import java.util.HashMap;


public class TabBarFactory {

    public HashMap<Integer, TabModel> buildTabs(CompanyArea firstSectionArea, Context context) {
        HashMap<Integer, TabModel> mapValues = new HashMap<>();

        mapValues.put(0, new TabModel(R.drawable.tabbar_icon_social,
                R.drawable.tabbar_icon_social_selected, 0, 0,
                StringDecoder.decode(-559604008112748L), AppUtils.createGroupsArea(), 0));

        mapValues.put(1, new TabModel(R.drawable.tabbar_icon_chats,
                R.drawable.tabbar_icon_chats_selected, R.drawable.tabbar_icon_chats_unread,
                R.drawable.tabbar_icon_chats_unread_selected, StringDecoder.decode(-559582533276268L), AppUtils.createConversationsArea(), 0));

        mapValues.put(2, new TabModel(R.drawable.tabbar_icon_profile,
                R.drawable.tabbar_icon_profile_selected, 0, 0, StringDecoder.decode(-559522403734124L), null, 2));

        mapValues.put(3, new TabModel(R.drawable.tabbar_icon_alerts,
                R.drawable.tabbar_icon_alerts_selected, R.drawable.tabbar_icon_alerts_unread,
                R.drawable.tabbar_icon_alerts_unread_selected, StringDecoder.decode(-559500928897644L), null, 1));

        // With a null area the map holds four entries; otherwise it holds five, and the section
        // tab uses the given area.
        if (firstSectionArea != null) {
            mapValues.put(-7, new TabModel(R.drawable.tabbar_icon_home,
                    R.drawable.tabbar_icon_home_selected, 0, 0, StringDecoder.decode(-559440799355500L),
                    firstSectionArea, 0));
        }

        return mapValues;
    }
}
