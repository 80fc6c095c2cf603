/*
 * Supplies the gallery pager with MediaBucketFragment pages, each given the selection limits and a
 * mode flag through its arguments. Page 0 stores either multiSelect or showVideos depending on the
 * flags, and page 1 always stores showVideos. getCount returns whatever pageCount the caller gave.
 */
package gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import strings.StringDecoder;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;
    int selectionLimit;
    int minSelection;
    private final boolean multiSelect;
    private final boolean showVideos;

    public GalleryPagerAdapter(FragmentManager fm, int pageCount, int selectionLimit, int minSelection, boolean multiSelect, boolean showVideos) {
        super(fm);
        this.pageCount = pageCount;
        this.selectionLimit = selectionLimit;
        this.minSelection = minSelection;
        this.multiSelect = multiSelect;
        this.showVideos = showVideos;
    }

    /**
     * Positions other than 0 and 1 return null, so pageCount must not exceed 2.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MediaBucketFragment();
                Bundle main = new Bundle();
                main.putInt(StringDecoder.decode(-195897587552876L), selectionLimit);
                main.putInt(StringDecoder.decode(-195858932847212L), minSelection);
                // Only one boolean is stored. When multiSelect is true or videos are off,
                // multiSelect goes under the first key; only multiSelect false with showVideos
                // true stores showVideos under the other key. For example, both flags false stores
                // false under the first key.
                if (multiSelect || !showVideos) main.putBoolean(StringDecoder.decode(-195751558664812L), multiSelect);
                else main.putBoolean(StringDecoder.decode(-195837458010732L), showVideos);
                fragment.setArguments(main);
                break;
            case 1:
                fragment = new MediaBucketFragment();
                Bundle videos = new Bundle();
                videos.putInt(StringDecoder.decode(-195734378795628L), selectionLimit);
                videos.putInt(StringDecoder.decode(-196760875979372L), minSelection);
                // The video page always stores showVideos, whatever multiSelect is.
                videos.putBoolean(StringDecoder.decode(-196739401142892L), showVideos);
                fragment.setArguments(videos);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
