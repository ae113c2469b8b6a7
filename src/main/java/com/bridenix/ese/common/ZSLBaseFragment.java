/*
 * Base for tab fragments: onCreateView captures the host activity, asks the subclass for its view,
 * then calls initView and onViewInflated in that order. Showing a hidden fragment calls onShown,
 * destroying the view calls releaseResources, and clicks go to onViewClick.
 */
package com.bridenix.ese.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridenix.ese.networkservice.ZSLNetWorkService;

/**
 * 首页标签页的基类
 */
public abstract class ZSLBaseFragment extends Fragment implements View.OnClickListener {
    protected Activity activity;
    protected ZSLNetWorkService networkService = ZSLNetWorkService.getInstance();
    protected UserInfoStore userInfoStore = UserInfoStore.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = createView(inflater, container, savedInstanceState);
        // Runs before the view is returned to the framework, so getView() is still null here;
        // subclasses should keep the references they made in createView.
        initView();
        onViewInflated();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on hide and show transactions, not on first display, so onShown is
        // not called when the tab is first added.
        if (!hidden) {
            onShown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView() {
    }

    protected void onViewInflated() {
    }

    /**
     * 切换到该标签时调用
     */
    protected void onShown() {
    }

    protected void onViewClick(View v) {
    }

    protected void releaseResources() {
    }

    protected void startActivityWithBundle(Bundle bundle, Class<?> clazz) {
        // Uses the activity captured in onCreateView, so this needs the view to have been created.
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
