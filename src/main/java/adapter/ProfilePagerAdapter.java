/*
 * Supplies a two-page ViewPager whose pages are handed in by the caller through addFragment: a
 * CoursesFragment at position 0 and a RecommendedFragment at position 1. getItem returns them from
 * that list. Like the home pager, it keeps a map of the fragments attached at present for
 * getActiveFragment.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import fragments.CoursesFragment;
import fragments.RecommendedFragment;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    private int count;
    private SparseArray<Fragment> activeFragments = new SparseArray<>();

    /**
     * List order is page order: addFragment must be called first with the courses page and then
     * with the recommended page, before the pager asks for items, or the casts and index lookups
     * in getItem fail.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private CoursesFragment coursesFragment;
    private RecommendedFragment recommendedFragment;

    public ProfilePagerAdapter(FragmentManager fm, int count) {
        super(fm);

        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can hand back a fragment restored from saved state without calling
        // getItem, so attached pages are recorded here.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        activeFragments.put(position, fragment);
        return fragment;
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activeFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 give a page; any other position gets null.
        switch (position) {
            case 0:
                coursesFragment = (CoursesFragment) fragmentList.get(position);
                return coursesFragment;
            case 1:
                recommendedFragment = (RecommendedFragment) fragmentList.get(position);
                return recommendedFragment;
        }

        return null;
    }

    public Fragment getActiveFragment(int position) {
        return activeFragments.get(position);
    }

}
