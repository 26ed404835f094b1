/*
 * Builds one SplashItemFragment per image id and flags the last page so that it acts as the
 * guide's exit.
 */
package com.briveto.yonggongbao.modules.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SplashPagerAdapter extends FragmentPagerAdapter {
    List<Integer> imageIds;

    public SplashPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public void setImageIds(List<Integer> data){
        this.imageIds = data;
    }

    @Override
    public int getCount() {
        // Reports no pages until setImageIds supplies a list.
        return imageIds != null ? imageIds.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        SplashItemFragment fragment = new SplashItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_ID", imageIds.get(position));
        // With three ids only position 2 gets INTENT_KEY, so only the final page responds to taps.
        if (position == imageIds.size() - 1) {
            bundle.putBoolean("INTENT_KEY", true);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
