/*
 * Supplies a pager with fragments and tab titles kept in two parallel lists, filled by addFragment
 * in display order. getItem, getCount and getPageTitle all index into these lists, so a page's
 * position is also its title's position.
 */
package com.eltalor.Adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments added in order with addFragment; each page's title is the one given with it.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * addFragment appends to both lists, so they stay the same length. getPageTitle finds a title
     * for every position that getCount reports only while that holds.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    ArrayList<String> mTitles = new ArrayList<>();

    public ViewPagerAdapter(Context mContext, FragmentManager fm) {
        // Only the current page's fragment reaches the resumed state; the other pages stop at
        // started. The context argument is not kept.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
