/*
 * Pager adapter backed by two parallel lists, where addFragment appends a fragment and its title
 * together so both share an index. The order of addFragment calls is the page and tab order.
 * getItem returns the instance that was added rather than creating a new one.
 */
package com.taltetia.unitconverterpro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public SectionPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together; adding out of step would shift titles against pages.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the added range throw from the list lookup.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Page count follows the title list, which grows in step with the fragment list in
        // addFragment.
        return titles.size();
    }
}
