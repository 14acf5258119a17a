/*
 * Feeds a ViewPager a fixed list of fragments and an optional array of tab titles, with each
 * position indexing both of them in parallel.
 */
package com.solrera.biaoqu.ui.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;
    public FragmentTabPagerAdapter(FragmentManager fm, List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The base pager adapter asks for a position only when it holds no fragment for it yet,
        // and gets back the instance already stored in the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so a titles array, when given, needs
        // at least as many entries.
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        if(titles!=null){
            return  titles[position];
        }else{
            // With no titles array, every tab gets an empty title.
            return "";
        }
    }
}
