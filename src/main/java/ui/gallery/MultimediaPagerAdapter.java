/*
 * Pages a list of MultimediaFile entries in a ViewPager2. It builds one MediaViewerFragment per
 * page from the file, from its matching Multimedia item when that list is not empty, and from the
 * category. Each created fragment is kept by page index, so a replaced file can be pushed to the
 * page that already shows it.
 */
package ui.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.Multimedia;
import com.valtevel.woworker.beans.MultimediaFile;

import app.media.viewer.MediaViewerFragment;

import java.util.ArrayList;

public class MultimediaPagerAdapter extends FragmentStateAdapter {

    private ArrayList<MultimediaFile> files;
    private final ArrayList<Multimedia> multimedia;
    private final ArrayList<MediaViewerFragment> fragments;
    private final Category category;


    public MultimediaPagerAdapter(FragmentActivity fragmentActivity, ArrayList<MultimediaFile> files, ArrayList<Multimedia> multimedia, Category category) {
        super(fragmentActivity);
        this.files = files;
        this.multimedia = multimedia;
        this.category = category;
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment createFragment(int position) {
        Multimedia media = null;
        // An empty multimedia list is allowed and gives a null media. A non-empty one must be at
        // least as long as files, since both are read at the same position.
        if (!multimedia.isEmpty()) {
            media = multimedia.get(position);
        }
        Fragment fragment = MediaViewerFragment.newInstance(files.get(position),media,category);
        // Fragments are stored at their page position, replacing any earlier fragment for that page.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (MediaViewerFragment) fragment);
        return fragment;
    }

    public void onPageSelected(int position) {
        // Nothing to do here
    }

    public void updateFile(MultimediaFile file, int position) {
        fragments.get(position).showFile(file);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
