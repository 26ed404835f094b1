/*
 * Keeps pager pages and tab titles in two parallel lists filled only by addFragment, so count,
 * page and title share one index in the order added.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GongdanFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public GongdanFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to both lists together, so index i pairs a fragment with its title; add every page
     * before handing the adapter to a pager.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
