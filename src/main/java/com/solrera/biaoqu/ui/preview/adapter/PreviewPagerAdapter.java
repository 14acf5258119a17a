/*
 * Serves a fixed list of fragments to a ViewPager, with page titles from a separate list. getCount
 * follows the fragment list alone; titles are looked up by the same position, and a null title
 * list gives "" for every page.
 */
package com.solrera.biaoqu.ui.preview.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: fragment预览adapter
 */
public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;

    public PreviewPagerAdapter(FragmentManager fm,
                               List<Fragment> fragments,
                               List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : "";
    }

    /**
     * Replaces the title at position by removing and re-inserting it, then calls
     * notifyDataSetChanged. A position outside the title list changes nothing, and the list must
     * support remove and add.
     */
    public void setTitleAt(int position, String title) {
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.remove(i);
                titles.add(i, title);
                notifyDataSetChanged();
            }
        }
    }
}
