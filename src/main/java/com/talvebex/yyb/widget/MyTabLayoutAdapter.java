/*
 * Backs a pager with a given list of fragments and a parallel title array, so position i shows
 * fragment i under title i.
 */
package com.talvebex.yyb.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvebex.yyb.base.BaseFragment;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with the tab titles a TabLayout shows.
 */
public class MyTabLayoutAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private List<BaseFragment> mFragments;

    public MyTabLayoutAdapter(FragmentManager fm, Context context, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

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
        // The title array must have at least as many entries as there are fragments. getCount
        // follows the fragment list, so a shorter array throws here.
        return mTitles[position];
    }
}
