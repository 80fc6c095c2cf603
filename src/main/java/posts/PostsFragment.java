package posts;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.AppUtils;

import app.wall3.WallFragment;

/**
 * The posts of an area whose wall has no categories: its wall under the helper category, the one
 * GardaDexFragment also composes into when no category tab is shown.
 */
public class PostsFragment extends WallFragment {

    public static PostsFragment newInstance(CompanyArea area) {
        PostsFragment fragment = new PostsFragment();
        // Keeps only the arguments of a WallFragment built for the helper category and the area,
        // so this subclass reads the same arguments.
        fragment.setArguments(WallFragment.newInstance(AppUtils.createHelpedCategory(), area).getArguments());
        return fragment;
    }
}
