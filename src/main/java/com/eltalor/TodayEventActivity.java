/*
 * Shows today's events in two tabs, one TodayEventFragment per mode constant, birthdate and
 * anivarsary, paged by a ViewPager and linked to a TabLayout.
 */
package com.eltalor;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.eltalor.Adapter.ViewPagerAdapter;
import com.eltalor.Fragment.TodayEventFragment;
import com.eltalor.Utility.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class TodayEventActivity extends BaseActivity{

    ViewPager pager;
    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_day_activity);
        initToolbar(mContext.getResources().getString(R.string.to_day_event));
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabLayout);
    }

    @Override
    public void initData() {
        viewPagerAdapter = new ViewPagerAdapter(mContext, getSupportFragmentManager());
        // Tabs appear in the order the fragments are added, with titles from the string resources
        // passed alongside.
        viewPagerAdapter.addFragment(new TodayEventFragment(TodayEventFragment.birthdate), mContext.getResources().getString(R.string.birthdate));
        viewPagerAdapter.addFragment(new TodayEventFragment(TodayEventFragment.anivarsary), mContext.getResources().getString(R.string.anivarsary));
        pager.setAdapter(viewPagerAdapter);
        // This runs after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void initClickListner() {

    }
}
