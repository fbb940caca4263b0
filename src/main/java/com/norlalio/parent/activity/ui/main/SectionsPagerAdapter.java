package com.norlalio.parent.activity.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private ArrayList<String> mPhotoList;

    public SectionsPagerAdapter(Context context, ArrayList<String> photoList, FragmentManager fm) {
        super(fm);
        mContext = context;
        mPhotoList = photoList;

    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return PlaceholderFragment.newInstance(mPhotoList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }
}
