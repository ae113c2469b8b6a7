/*
 * Turns a BannerSource into one ImageView per ViewPager position and shows them either as a finite
 * run of pages or as a looping banner padded with a copy of the last page in front and of the
 * first page behind. Each setter rebuilds pageViews, installs a fresh adapter over that list and
 * swaps in a single internal page listener. That listener keeps currentPage equal to the raw
 * position, jumps off the padding pages without animation and maps positions back to source
 * indexes for PageChangeListener. startAutoScroll runs a self-reposting Runnable; the listener
 * pauses it during a drag and restarts it when scrolling settles.
 */
package com.bridenix.ese.library.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridenix.ese.library.image.ImageLoader;

import java.util.ArrayList;

/**
 * 轮播图、引导页等功能集合ViewPager
 * 注意支持滑动到末尾退出功能（enableFlingGesture）时，不要将该viewpager放到别的嵌套viewpager里
 */
public class WZPMutifunctionalViewPager extends ViewPager {
    /**
     * Holds one ImageView per adapter position; buildPages clears and refills this same list
     * object, and each setter hands it to a new adapter.
     */
    private ArrayList<View> pageViews;
    private PageChangeListener pageSelectListener;
    private BannerSource pageProvider;

    private Context context;
    private int placeholderRes;

    //当前的页码
    private int currentPage = 0;

    /**
     * Counts adapter positions, not source pages: in loop mode it is the source count plus 2, so 3
     * source pages give 5.
     */
    private int pageCount;

    //开始拖动时所在的页面
    private int lastPage = -1;

    //自动轮播时间间隔
    private long autoScrollInterval;

    /**
     * Created in startAutoScroll with the no-argument constructor, so it posts to the Looper of
     * the thread that called startAutoScroll.
     */
    private Handler scrollHandler; //自动轮播任务的订阅

    long lastScrollTime = System.currentTimeMillis(); //最后一次滚动的时间

    private Runnable autoScrollRunnable; //自动轮播Runnable

    //拖动时停止了自动轮播，滚动结束后需要恢复时为true
    private boolean resumeAutoScroll = false;

    //是否自动滚动标识
    private boolean autoScrollEnabled = false;

    //快速滑动
    private GestureDetector gestureDetector;
    /**
     * Pixel distance set by enableFlingGesture; it stays 0 until then.
     */
    private float flingThreshold; //快速滑动的临界值
    private boolean gestureEnabled = false;

    //页面监听，重新设置页面时替换
    private OnPageChangeListener loopPageListener;

    /**
     * 页面点击事件接口【对viewpager操作】
     */
    public interface BannerSource {
        //获取页面个数
        public int getPageCount();

        //获取对应页面资源
        public int getPageResource(int index);

        //获取对应页面描述
        public String getPageDescription(int index);

        //页面点击事件
        public void onPageClick(int index);
    }

    /**
     * 页面切换事件接口【对页面操作】
     * fromFlingGesture标识是否快速滑出（true为在最后一页快速滑出，
     * false为普通的页面切换）
     */
    public interface PageChangeListener {
        //页面切换
        public void onPageChanged(int index, boolean fromFlingGesture);
    }

    /**
     * 快速滑动到达viewpager尽头手势监听
     * 需要通过enableFlingGesture（Activity activity）启用快速滑动手势
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Returning true makes dispatchTouchEvent turn the current event into ACTION_CANCEL.
            boolean flag = false;

            //右滑动
            int psX = (int) (e1.getRawX() - e2.getRawX());

            // psX is positive when the finger moves left, toward pages past the end; on a
            // 1080-pixel-wide screen the threshold is 180, so a fling covering 180 pixels or more
            // on the last position counts, while a shorter or rightward one does not.
            if (currentPage == pageCount - 1 //当前在最后一页即引导页
                    && psX >= flingThreshold) {//滑动距离不小于临界值
                flag = true;
                if (pageSelectListener != null) {
                    pageSelectListener.onPageChanged(currentPage, true);
                }
            }
            return flag;
        }
    };


    public WZPMutifunctionalViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public WZPMutifunctionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //设置占位图
    public void setPlaceholderRes(int res) {
        this.placeholderRes = res;
    }

    //设置页面切换监听事件
    public void setPageChangeListener(PageChangeListener listener) {
        this.pageSelectListener = listener;
    }

    private ImageLoader imageLoader;

    {
        // An instance initializer runs before either constructor body, so the loader is ready
        // before any page is built.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 设置引导页(有限页面）
     */
    public void setGuidePages(BannerSource pageProvider) {
        this.pageProvider = pageProvider;
        pageCount = this.pageProvider.getPageCount();

        // With no pages buildPages is skipped and pageViews keeps what it held; a list never built
        // reaches the adapter as null, which it counts as zero pages.
        if (pageCount > 0) {
            //构建页面（资源图片，非循环）
            buildPages(pageCount, true, false);
        }

        setAdapter(new WZPMutifunctionalViewPagerAdapter(pageViews));
        // Passing false replaces any looping listener left by setUnlimitPages, so positions are no
        // longer remapped or wrapped.
        addLoopPageListener(false);
    }

    /**
     * 设置确定数量页面
     *
     */
    public void setOrginalPages(BannerSource pageProvider, boolean... isDrawble) {
        // isDrawble needs at least two values: [0] picks resource ids over loading descriptions as
        // images, [1] picks the update adapter; index 1 is read even with zero pages, so a shorter
        // array throws ArrayIndexOutOfBoundsException.
        this.pageProvider = pageProvider;
        pageCount = this.pageProvider.getPageCount();

        if (pageCount > 0) {
            //构建页面（区分是drawble还是图片加载，非循环）
            buildPages(pageCount, isDrawble[0], false);
        }

        if (!isDrawble[1]) { //不是更新轮播图
            setAdapter(new WZPMutifunctionalViewPagerAdapter(pageViews));
        } else {
            setAdapter(new WZPMutifunctionUpdateViewpagerAdapter(pageViews));
        }

        addLoopPageListener(false);
    }

    /**
     * 设置无限页面
     */
    public void setUnlimitPages(BannerSource pageProvider, boolean... isDrawble) {
        this.pageProvider = pageProvider;
        pageCount = this.pageProvider.getPageCount() + 2; //多两页用于循环轮播

        // Tests the source count because pageCount here is always at least 2.
        if (this.pageProvider.getPageCount() > 0) {
            //构建页面（区分是drawble还是图片加载，无限页面）
            buildPages(pageCount, isDrawble[0], true);
        }

        if (!isDrawble[1]) { //不是更新轮播图
            setAdapter(new WZPMutifunctionalViewPagerAdapter(pageViews));
        } else { //更新轮播图
            setAdapter(new WZPMutifunctionUpdateViewpagerAdapter(pageViews));
        }

        //无限循环轮播
        addLoopPageListener(true);

        //当前Item为第二页
        setCurrentItem(1);
        // Position 1 is the first real page; currentPage is assigned as well so the first
        // auto-scroll step moves on from it.
        currentPage = 1;
    }

    /**
     * 构建页面
     *
     * @param pageCount      页面数量
     * @param isDrawble 是否是资源图片(引导页和确定页面用这个）
     * @param isLoop    是否是循环轮播
     */
    private void buildPages(int pageCount, boolean isDrawble, boolean isLoop) {
        //页面数量
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        // Clearing drops pages from an earlier call, since the same list object is reused.
        pageViews.clear();

        for (int i = 0; i < pageCount; i++) {
            // The click listener gets the raw position and maps it to a source index itself.
            ImageView imageView = createPageView(i, isLoop);

            //不是循环轮播就从正常页面中取
            if (!isLoop) {
                if (isDrawble) {
                    imageView.setBackgroundResource(pageProvider.getPageResource(i));
                } else { //用图片地址加载显示图片
                    imageLoader.loadPicImage(context, pageProvider.getPageDescription(i),
                            imageView, placeholderRes);
                }
            } else {
                //正在进行无限轮模式
                //是那种引导页或者确定页面的数据
                if (isDrawble) { //第一页显示最后一张，最后一页显示第一张
                    // Position 0 shows the last source page, the final position shows source page
                    // 0, and position i between them shows page i-1; with 3 source pages positions
                    // 0 to 4 show 2, 0, 1, 2, 0.
                    if (i == 0) {
                        imageView.setBackgroundResource(
                                pageProvider.getPageResource(pageProvider.getPageCount() - 1));
                    } else if (i == pageCount - 1) {
                        imageView.setBackgroundResource(
                                pageProvider.getPageResource(0));
                    } else {
                        imageView.setBackgroundResource(
                                pageProvider.getPageResource(i - 1));
                    }
                } else { //用图片地址加载显示图片
                    if (i == 0) {
                        imageLoader.loadPicImage(context,
                                pageProvider.getPageDescription(pageProvider.getPageCount() - 1),
                                imageView, placeholderRes);
                    } else if (i == pageCount - 1) {
                        imageLoader.loadPicImage(context,
                                pageProvider.getPageDescription(0),
                                imageView, placeholderRes);
                    } else {
                        imageLoader.loadPicImage(context,
                                pageProvider.getPageDescription(i - 1),
                                imageView, placeholderRes);
                    }
                }
            }

            pageViews.add(imageView);
        }
    }

    /**
     * 创建页面
     *
     * @param index  页面位置
     * @param isLoop 是否是循环轮播
     */
    private ImageView createPageView(int index, boolean isLoop) {

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new WZPMutifunctionalViewPager.PageClickListener(index, isLoop));

        return imageView;
    }

    /**
     * 开始自动轮播
     *
     * @param rate 设置自动轮播的时间间隔（毫秒）
     */
    public void startAutoScroll(final long rate) {
        this.autoScrollInterval = rate;
        autoScrollEnabled = true;

        //发起自动轮播循环
        scrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // With 3 finite pages the steps go 0, 1, 2, 0. In loop mode with 5 positions, once
                // a scroll settles on position 4 the page listener jumps to 1 and resets
                // currentPage, so the next step goes to 2.
                if (currentPage >= (pageCount - 1)) {
                    currentPage = 0;
                } else if (currentPage < pageCount) {
                    currentPage += 1;
                }

                //轮播图滚动
                setCurrentItem(currentPage);

                // Reposting keeps the loop going until stopAutoScroll removes the runnable.
                scrollHandler.postDelayed(autoScrollRunnable, rate);

                lastScrollTime = System.currentTimeMillis();
            }
        };

        //开始轮播
        scrollHandler.postDelayed(autoScrollRunnable, rate);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        // Both are null before the first startAutoScroll, so stopping first does nothing.
        if (scrollHandler != null && autoScrollRunnable != null) {
            scrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * 添加页面监听（开启自动轮播时，拖动中停止轮播，滚动结束后重新开启）
     * isLoop用于无限页面的位置修正
     */
    private void addLoopPageListener(final boolean isLoop) {
        // Only one listener of this kind is kept, so a later setter does not leave an older one
        // with a different isLoop active.
        if (loopPageListener != null) {
            removeOnPageChangeListener(loopPageListener);
        }
        addOnPageChangeListener(loopPageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                //允许循环播放
                if (isLoop && positionOffset == 0) {
                    if (position == 0) {
                        setCurrentItem(pageCount - 2, false);
                    } else if (position == pageCount - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage stays a raw adapter position, which the auto-scroll runnable steps
                // from.
                currentPage = position;

                int realPosition = position;

                //循环播放
                if (isLoop) {
                    // Listeners get source indexes: with 5 positions, 0 maps to 2, 4 maps to 0,
                    // and 1 to 3 map to 0 to 2.
                    if (position == 0) {
                        realPosition = pageProvider.getPageCount() - 1;
                    } else if (position == pageCount - 1) {
                        realPosition = 0;
                    } else {
                        realPosition = position - 1;
                    }
                }

                if (pageSelectListener != null) {
                    pageSelectListener.onPageChanged(realPosition, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (autoScrollEnabled) {
                    switch (state) {
                        //滚动未开始或者已经结束
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (resumeAutoScroll) {
                                // This builds a new Handler and runnable and waits a full interval
                                // before the next step.
                                startAutoScroll(autoScrollInterval); //重新滚动
                                resumeAutoScroll = false;
                            }
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            stopAutoScroll();
                            // currentPage is synced to where the drag started so the next
                            // automatic step continues from the page the user was on.
                            lastPage = getCurrentItem();
                            resumeAutoScroll = true;
                            currentPage = lastPage; //防止中途上下滑动页面混乱
                            break;
                    }
                }
            }
        });
    }

    /**
     * 滑动到达尽头退出
     * enableFlingGesture(Activity activity)
     * 只有在滑动到页面尽头的时候才会回调退出页面函数
     * 要想退出对应activity还得在回调函数中退出
     */
    public void enableFlingGesture(Activity activity) {
        this.gestureEnabled = true;

        //获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        // The width is divided by 6 in integer arithmetic before being stored, so both 1080 and
        // 1083 pixels give 180.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        //右滑动距离的临界值为屏幕宽度的1/6
        flingThreshold = metric.widthPixels / 6;

        //初始化手势处理
        gestureDetector = new GestureDetector(activity, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            // When the detector reports a qualifying fling, the event is rewritten to
            // ACTION_CANCEL before the ViewPager sees it, so its own drag is cancelled instead of
            // completing.
            if (gestureDetector.onTouchEvent(event)) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 图片点击事件
     */
    private class PageClickListener implements OnClickListener {
        private int pageIndex;

        /**
         * The source index is fixed here from pageProvider and pageCount, which every setter
         * assigns before buildPages; in loop mode with 5 positions, a click on position 0 reports
         * 2 and on position 4 reports 0.
         */
        public PageClickListener(int pageIndex, boolean isLoop) {
            if (isLoop) {
                if (pageIndex == 0) {
                    this.pageIndex = pageProvider.getPageCount() - 1;
                } else if (pageIndex == pageCount - 1) {
                    this.pageIndex = 0;
                } else {
                    this.pageIndex = pageIndex - 1;
                }
            } else {
                this.pageIndex = pageIndex;
            }
        }

        @Override
        public void onClick(View v) {
            pageProvider.onPageClick(pageIndex);
        }
    }

}
