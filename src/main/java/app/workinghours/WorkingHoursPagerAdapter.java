/*
 * A FragmentPagerAdapter backed by two parallel lists. addPage always appends a page and its title
 * together, so the same index finds both. The count, titles and items are all read from these
 * lists by position.
 */
package app.workinghours;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkingHoursPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public WorkingHoursPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Pages should be added before the adapter is set on a pager, or notifyDataSetChanged must
     * follow.
     */
    public void addPage(Fragment page, String title) {
        fragments.add(page);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the live list, which the presenter iterates to push refreshed data into each page.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }
}
