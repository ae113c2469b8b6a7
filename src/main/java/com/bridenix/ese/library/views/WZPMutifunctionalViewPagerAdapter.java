/*
 * Serves a list of prebuilt views to a ViewPager: instantiateItem adds the view for a position to
 * the container and returns that view as its key, and destroyItem removes it again.
 */
package com.bridenix.ese.library.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图、引导页等功能集合Viewpager
 *
 */
public class WZPMutifunctionalViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public WZPMutifunctionalViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // A view can have only one parent, so a page must have been removed in destroyItem before
        // it is added here again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

}
