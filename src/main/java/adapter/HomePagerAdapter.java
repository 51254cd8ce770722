/*
 * Supplies a two-page ViewPager with a personal profile page at position 0 and an official profile
 * page at position 1. Along with the paging done by FragmentStatePagerAdapter, it keeps a map of
 * the fragments attached at present, so the host can reach the page at a position through
 * getActiveFragment.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import fragments.OfficialProfileFragment;
import fragments.PersonalProfileFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    int count;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages attached at
     * present.
     */
    SparseArray<Fragment> activeFragments = new SparseArray<>();

    private PersonalProfileFragment personalFragment;
    private OfficialProfileFragment officialFragment;

    public HomePagerAdapter(FragmentManager fm, int count) {
        super(fm);

        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment restored from saved state without calling getItem,
        // so the map is filled here and not in getItem.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        activeFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activeFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                personalFragment = new PersonalProfileFragment();
                return personalFragment;
            case 1:
                officialFragment = new OfficialProfileFragment();
                return officialFragment;
        }
        return null;
    }

    /**
     * Returns null for a position whose page is not attached.
     */
    public Fragment getActiveFragment(int position) {
        return activeFragments.get(position);
    }

}
