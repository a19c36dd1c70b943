package com.taltetia.unitconverterpro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles and fragments are appended together, so index N in one list always matches index N in the
 * other.
 */
public class SectionPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> lFragments = new ArrayList<>();
    private List<String> lTitle = new ArrayList<>();

    public SectionPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(Fragment frag, String titles) {
        lFragments.add(frag);
        lTitle.add(titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lTitle.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return lFragments.get(position);
    }

    @Override
    public int getCount() {
        // Page count follows the title list, which grows in step with the fragment list in
        // addFragments.
        return lTitle.size();
    }
}
