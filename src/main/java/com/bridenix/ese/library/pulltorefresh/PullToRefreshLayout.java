/*
 * FrameLayout holding one content view between a header and a footer TextView it adds itself, all
 * three shifted by the current pull distance in onLayout. dispatchTouchEvent tracks drags at half
 * the finger distance; a release past refreshDist enters REFRESHING or LOADING and calls
 * OnRefreshListener, after which the caller must call refreshFinish or loadMoreFinish to return to
 * INIT. RefreshTimeListener lets the screen show the last refresh time when a pull starts and save
 * it after a successful refresh.
 */
package com.bridenix.ese.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局，只放一个内容子视图（列表）
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Results passed back by the caller; they share values with the state constants but are never
     * compared to them.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * Moves and releases are handled only in INIT, so a running refresh or load ignores new pulls.
     */
    private static final int INIT = 0, REFRESHING = 1, LOADING = 2;

    private int state = INIT;
    private int refreshDist;
    /**
     * pullDownY is zero or more and pullUpY zero or less; at most one is non-zero, since pulling
     * down needs pullUpY at 0 and pulling up is only reached when pullDownY is 0.
     */
    private float pullDownY, pullUpY, lastY;
    private boolean canLoadMore = true;
    private String refreshTime;
    private TextView headerView, footerView;
    private OnRefreshListener onRefreshListener;
    private RefreshTimeListener timeListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 at density 3; it is both each bar's height and the release
        // threshold.
        refreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = makeBar(context);
        footerView = makeBar(context);
    }

    private TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xff666666);
        // Bars are added in the constructor, before any XML child, and content() skips them.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        return bar;
    }

    /**
     * Only the first child that is not a bar is treated and positioned as content.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setListener(RefreshTimeListener listener) {
        timeListener = listener;
    }

    /** 头部显示的上次刷新时间 */
    public void setRefreshTime(String time) {
        refreshTime = time;
        // Rewrites the header with the new time, keeping the refreshing wording while a refresh
        // runs.
        setHeaderText(state == REFRESHING ? "正在刷新..." : "下拉刷新");
    }

    private void setHeaderText(String text) {
        // The time goes on a second line under the status text; a null or empty time shows the
        // text alone.
        headerView.setText(refreshTime == null || refreshTime.length() == 0 ? text : text + "\n" + refreshTime);
    }

    private void showRefreshTime() {
        if (timeListener != null) timeListener.onShowRefreshTime();
    }

    /** 不用手势，直接开始刷新 */
    public void autoRefresh() {
        // Ignored while refreshing or loading.
        if (state != INIT) return;
        showRefreshTime();
        pullUpY = 0;
        // Pretends a pull of exactly the threshold so the header shows fully.
        pullDownY = refreshDist;
        startRefresh();
    }

    private void startRefresh() {
        state = REFRESHING;
        // Each refresh re-enables pull-up, undoing hideLoadMore.
        canLoadMore = true;
        setHeaderText("正在刷新...");
        // Triggers onLayout, which places the views from the new pull offsets.
        requestLayout();
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footerView.setText("正在加载...");
        requestLayout();
        if (onRefreshListener != null) onRefreshListener.onLoadMore(this);
    }

    /** 刷新结束，result 为 SUCCEED 或 FAIL */
    public void refreshFinish(int result) {
        // The time is saved only on success, before the header text changes.
        if (result == SUCCEED && timeListener != null) timeListener.onSaveRefreshTime();
        setHeaderText(result == SUCCEED ? "刷新成功" : "刷新失败");
        // Resets at once, so state returns to INIT and the header is hidden at the next layout.
        reset();
    }

    /** 加载更多结束，result 为 SUCCEED 或 FAIL */
    public void loadMoreFinish(int result) {
        footerView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        reset();
    }

    /** 没有更多数据：收起底部，下次刷新前不再上拉加载 */
    public void hideLoadMore() {
        canLoadMore = false;
        // Collapses the footer only if loading now; otherwise it just blocks later pull-ups.
        if (state == LOADING) reset();
    }

    public void finishLoadMore() {
        hideLoadMore();
    }

    private void reset() {
        state = INIT;
        pullDownY = 0;
        pullUpY = 0;
        requestLayout();
    }

    private boolean canPullDown(View content) {
        // canScrollVertically(-1) is false when the content is at its top.
        return content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        // Needs the content at its bottom and load-more enabled; an empty AdapterView cannot pull
        // up.
        return content != null && canLoadMore && !content.canScrollVertically(1)
                && !(content instanceof AdapterView && ((AdapterView) content).getCount() == 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved for resistance: a 40 px finger move shifts 20 px, so with refreshDist 180
                // the finger travels 360 px.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // lastY is updated even outside INIT so a later drag has no jump.
                if (state != INIT) break;
                // Once pulled, the down branch keeps running while the finger moves back up, until
                // max clamps it at 0.
                if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown(content)))) {
                    if (pullDownY == 0) showRefreshTime();
                    // Only the first move of a fresh pull, from 0, asks the screen to show the
                    // refresh time.
                    pullDownY = Math.max(0, pullDownY + dy);
                    setHeaderText(pullDownY >= refreshDist ? "释放立即刷新" : "下拉刷新");
                } else if (pullUpY < 0 || (dy < 0 && canPullUp(content))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    footerView.setText(-pullUpY >= refreshDist ? "释放立即加载" : "上拉加载更多");
                } else {
                    // No pull in progress, so the event passes to the children and the list
                    // scrolls normally.
                    break;
                }
                requestLayout();
                // A move used for pulling is not passed to the children, so the list does not
                // scroll meanwhile.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == INIT) {
                    if (pullDownY >= refreshDist) {
                        // Snaps to exactly the threshold so the header stays fully visible during
                        // the refresh.
                        pullDownY = refreshDist;
                        startRefresh();
                    } else if (-pullUpY >= refreshDist) {
                        pullUpY = -refreshDist;
                        startLoadMore();
                    } else if (pullDownY > 0 || pullUpY < 0) {
                        // A pull short of the threshold springs back.
                        reset();
                    }
                }
                break;
        }
        // Down, up, cancel and unused moves reach the children; returning true keeps this layout
        // receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top;
        // e.g. pullDownY 100 with refreshDist 180 shifts everything down 100 px and places the
        // header from -80 to 100.
        int offset = (int) (pullDownY + pullUpY);
        headerView.layout(0, offset - refreshDist, width, offset);
        View content = content();
        // The content keeps the full layout height, and the footer sits just below it, off-screen
        // until pulled up.
        if (content != null) content.layout(0, offset, width, offset + height);
        footerView.layout(0, offset + height, width, offset + height + refreshDist);
    }

    /** 刷新控件自身的刷新、加载更多 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** 界面保存、显示上次刷新时间 */
    public interface RefreshTimeListener {
        void onSaveRefreshTime();

        void onShowRefreshTime();
    }
}
