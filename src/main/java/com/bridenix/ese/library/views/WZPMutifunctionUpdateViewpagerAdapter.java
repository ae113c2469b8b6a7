/*
 * Page adapter whose getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes
 * the ViewPager destroy and recreate every page.
 */
package com.bridenix.ese.library.views;

import android.view.View;

import java.util.ArrayList;

/**
 * 可更新的轮播图Adapter：刷新数据后重建全部页面
 */
public class WZPMutifunctionUpdateViewpagerAdapter extends WZPMutifunctionalViewPagerAdapter {

    public WZPMutifunctionUpdateViewpagerAdapter(ArrayList<View> views) {
        super(views);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
