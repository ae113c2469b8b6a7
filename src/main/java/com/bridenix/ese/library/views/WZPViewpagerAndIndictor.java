/*
 * Inflates a layout holding the multifunctional pager, a row of indicator views and an enter
 * button, and ties them together through the pager's single PageChangeListener slot, so
 * setIndicatorPageListener and setIndicatorCycle replace each other. Guide pages come in as
 * resource ids copied into pageResources, whose size then serves as the guide length. On each page
 * change the listener disables the previous indicator child and enables the new one, and for
 * guides it shows the enter button on the last page or, with fling exit on, calls
 * GuideFinishListener on a fling past it.
 */
package com.bridenix.ese.library.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridenix.ese.library.R;

import java.util.ArrayList;

/**
 * 注意使用顺序：
 * 1.普通类型viewpager切换setGuidePages()|setOrginalPages（）|setUnlimitPages()
 * 轮播类型则用下面三个方法
 * <p>
 * 2.引导页setGuideScrollFinish()|setGuideEnterBackground()|setGuideEnterParams()
 * <p>
 * 3.如果是引导页，设置引导页功能：
 * setGuideScrollFinish()|setGuideEnterBackground()
 * setGuidePages()|setIndicatorPageListener()
 * 其他的轮播图则不需要
 */
public class WZPViewpagerAndIndictor extends RelativeLayout {

    private Context context;

    //轮播ViewPager以及标识指示器
    private WZPMutifunctionalViewPager viewPager;
    private LinearLayout indicatorLayout;

    //存放轮播页面组件
    private ArrayList<Object> pageResources = new ArrayList<>();

    //引导页进入按钮：当最后一个页面滑动结束时，进入按钮从隐藏到显示即消失到出现
    private ImageView enterButton;

    //引导页滑动结束后进入相应activity
    public interface GuideFinishListener {
        /**
         * Called when the user taps the enter button or flings past the last guide page.
         */
        void onGuideFinish();
    }

    //引导页标识：默认false 不是引导页 true为引导页
    private boolean guideFlag;

    //上次指示器所在的页码，刚开始为0
    private int currentIndicator;

    /**
     * When true the enter button stays hidden and the guide ends only through the pager's fling
     * callback on the last page.
     */
    private boolean guideScrollFinished = false;

    public WZPViewpagerAndIndictor(Context context) {
        super(context);
        initViews(context);
    }

    public WZPViewpagerAndIndictor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WZPViewpagerAndIndictor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WZPViewpagerAndIndictor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        this.context = context;

        //加载视图
        LayoutInflater.from(context).inflate(R.layout.indictor_viewpager, this, true);

        // The inflated layout must contain these ids with these view types, or the casts fail.
        this.viewPager = (WZPMutifunctionalViewPager) findViewById(R.id.viewpager);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.lin_indictor);
        this.enterButton = (ImageView) findViewById(R.id.enter);
    }

    /**
     * 先调用此开启引导页退出动画设置
     * 设置引导页的滑动退出（滑动到最后一个引导页不能再向右滑动退出）
     * 滑动到最后一个引导页静止可正常显示进入按钮
     * 再继续继续滑动直至手指离开屏幕即可进入应用
     */
    public void setGuideScrollFinish(Activity activity) {
        this.guideScrollFinished = true;

        // Sets the fling threshold from the activity's screen width and starts routing touches to
        // the gesture detector.
        viewPager.enableFlingGesture(activity);

        //注意在此隐藏进入主页面的按钮
        enterButton.setVisibility(View.GONE);
    }

    /**
     * 设置引导页进入页面图片
     */
    public void setGuideEnterBackground(int resId) {
        this.enterButton.setBackgroundResource(resId);

        //设置引导页将进入按钮设置为inVisible
        this.enterButton.setVisibility(INVISIBLE);
    }

    /**
     * 设置引导页进入按钮的底部边距
     */
    public void setGuideEnterParams(int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Margins in layout params are pixels, so dp values must be converted before they are
        // passed in.
        layoutParams.bottomMargin = bottomMargin;
        this.enterButton.setLayoutParams(layoutParams);
    }

    /**
     * 设置引导页图片
     *
     * @param resources 引导页图片资源
     */
    public void setGuidePages(final int[] resources) {
        Log.i("你好", "图片的===》" + resources.length);
        // getPageCount copies the ids into pageResources as a side effect; the pager calls it
        // before any getPageResource, and the page listener later uses the list's size to spot the
        // last guide page.
        this.viewPager.setGuidePages(new WZPMutifunctionalViewPager.BannerSource() {
            @Override
            public int getPageCount() {
                for (int resId : resources) {
                    pageResources.add(resId);
                }
                return resources.length;
            }

            @Override
            public void onPageClick(int index) {

            }

            @Override
            public int getPageResource(int index) {
                // The stored Integer is unboxed back to a resource id.
                return (int) pageResources.get(index);
            }

            @Override
            public String getPageDescription(int index) {
                // setGuidePages builds pages from resource ids only, so descriptions are never
                // asked for.
                return null;
            }
        });
    }

    /**
     * 设置轮播指示器
     *
     * @param pageCount   页面数量
     * @param res         指示器背景
     * @param width       宽度
     * @param height      高度
     * @param rightMargin 右侧边距
     */
    public void setBannerIndictor(int pageCount, int res, int width, int height, int rightMargin) {
        indicatorLayout.removeAllViews();

        if (indicatorLayout.getVisibility() == View.GONE) {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < pageCount; i++) {
            View view = new View(context);
            // Every dot starts disabled; the enabled flag marks the current page, with one child
            // enabled at a time.
            view.setEnabled(false);

            view.setBackgroundResource(res);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.rightMargin = rightMargin;
            view.setLayoutParams(layoutParams);
            indicatorLayout.addView(view);
        }

        currentIndicator = 0;

        // pageCount must be at least 1, since getChildAt(0) returns null on an empty row.
        indicatorLayout.getChildAt(0).setEnabled(true);
    }

    /**
     * 隐藏指示器
     */
    public void hideIndicator() {
        indicatorLayout.setVisibility(View.GONE);
    }

    public void setBannerParams(int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = bottomMargin;

        indicatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置指示器的的滚动监听以及引导页最后一页的进入处理
     *
     * @param isGuide 为true时同步更新指示器
     */
    public void setIndicatorPageListener(final boolean isGuide, final GuideFinishListener listener) {
        //ViewPager滚动监听，指示器为当前屏幕索引指示器
        this.viewPager.setPageChangeListener(new WZPMutifunctionalViewPager.PageChangeListener() {
            @Override
            public void onPageChanged(int pageIndex, boolean isFling) {
                //最后一个引导页面
                if (pageIndex == (pageResources.size() - 1)) {

                    // Without fling exit the last page reveals the enter button, and its click
                    // listener is set again on each arrival.
                    if (!guideScrollFinished) { //未开启滑动退出
                        //初始化进入按钮
                        enterButton.setVisibility(View.VISIBLE);
                        enterButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onGuideFinish();
                                }
                            }
                        });
                    } else if (listener != null && isFling) {
                        //当前快速滑动到末尾，即数据滑动终止点
                        listener.onGuideFinish();
                    }
                } else {
                    // With fling exit on, the button stays hidden on every page.
                    if (!guideScrollFinished) { //防止滑动到尽头再向反方向滑动时，进入按钮改变状态
                        //往前滑动点隐藏最后一个页面滑动的进入标识
                        enterButton.setVisibility(View.INVISIBLE);
                    }
                }

                //设置标识
                if (isGuide) {
                    // The modulo keeps the child index within the guide length; with 3 guide
                    // pages, moving from page 2 to 0 disables child 2 and enables child 0. The row
                    // needs at least as many children as guide pages.
                    indicatorLayout.getChildAt(currentIndicator % pageResources.size()).setEnabled(false);
                    indicatorLayout.getChildAt(pageIndex % pageResources.size()).setEnabled(true);
                    currentIndicator = pageIndex;
                }
            }
        });
    }

    /*
     * 获取轮播控件的viewpager
     */
    public WZPMutifunctionalViewPager getBannerViewpager() {
        return this.viewPager;
    }

    /**
     * 设置轮播指示器循环（或者无限轮播的时候）
     *
     * @param count 指定循环数量
     */
    public void setIndicatorCycle(final int count) {
        //指示器滚动监听（循环指示器）
        this.viewPager.setPageChangeListener(new WZPMutifunctionalViewPager.PageChangeListener() {

            @Override
            public void onPageChanged(int index, boolean isFling) {
                // count must not exceed the number of indicator children; with count 3 an index of
                // 4 selects child 1.
                indicatorLayout.getChildAt(currentIndicator % count).setEnabled(false);
                indicatorLayout.getChildAt(index % count).setEnabled(true);
                currentIndicator = index;
            }
        });
    }

    /**
     * 开始轮播
     *
     * @param interval 轮播时间间隔
     */
    public void startAutoScroll(long interval) {
        // Delegates to the pager, which restarts scrolling itself after a drag ends.
        viewPager.startAutoScroll(interval);
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }
}
