/*
 * Builds the product screen from three independent network requests: a banner carousel, a short
 * news list and a grid of models. createView hides the "more" links and divider lines of the news
 * and model sections, and each section is revealed only when its own request succeeds with status
 * 1. loadData runs in onViewInflated and again in every onShown, replacing the adapters and the
 * newsItems and modelList fields that the item click listeners read. Failed requests are ignored,
 * so the affected section stays as it was.
 */
package com.bridenix.ese.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.library.views.WZPMutifunctionalViewPager;
import com.bridenix.ese.library.views.WZPViewpagerAndIndictor;
import com.bridenix.ese.library.views.ZSLGridView;
import com.bridenix.ese.library.views.ZSLListView;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.AdvertData;
import com.bridenix.ese.networkservice.module.AdvertResponse;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.NewsResponse;
import com.bridenix.ese.news.adapter.NewsGridAdapter;
import com.bridenix.ese.news.adapter.NewsListAdapter;
import com.bridenix.ese.news.activity.ZSLEqumentDetailActivity;
import com.bridenix.ese.news.activity.ZSLMoreModelActivity;
import com.bridenix.ese.news.activity.ZSLMoreNewsActivity;
import com.bridenix.ese.news.activity.ZSLNewsDetailActivity;

import java.util.HashMap;
import java.util.List;

public class ShareFragment extends ZSLBaseFragment {

    private TextView moreNewsView,moreModelView;
    private TextView titleView;
    private ZSLGridView modelGrid;
    private ZSLListView newsList;
    private WZPViewpagerAndIndictor bannerPager;
    private LinearLayout moreNewsLayout,moreModelLayout;
    private View newsLine,modelLine;
    private List<String> labelList;
    /**
     * Hold the most recently loaded pages. The click listeners index into them by position, so
     * each must match the adapter currently attached to its view.
     */
    private List<NewsBean> newsItems,modelList;;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        moreNewsView = (TextView) rootView.findViewById(R.id.tv_moreone);
        moreModelView = (TextView) rootView.findViewById(R.id.tv_moretwo);
        modelGrid = (ZSLGridView) rootView.findViewById(R.id.gridview);
        newsList = (ZSLListView) rootView.findViewById(R.id.lv_news);
        moreNewsLayout = (LinearLayout) rootView.findViewById(R.id.lay_morenew);
        moreModelLayout = (LinearLayout) rootView.findViewById(R.id.lay_moremodel);
        newsLine = rootView.findViewById(R.id.linenews);
        modelLine = rootView.findViewById(R.id.linemodels);
        // Set to INVISIBLE rather than GONE, so the layout keeps their space while the lists are
        // empty. The news and model callbacks in loadData switch them to VISIBLE.
        moreNewsLayout.setVisibility(View.INVISIBLE);
        moreModelLayout.setVisibility(View.INVISIBLE);
        newsLine.setVisibility(View.INVISIBLE);
        modelLine.setVisibility(View.INVISIBLE);
        bannerPager = (WZPViewpagerAndIndictor) rootView.findViewById(R.id.imageView);

        return rootView;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        titleView.setText("产品");
        loadData();
    }


    /**
     * Rebuilds the carousel from the given adverts through a BannerSource that reads the captured
     * list by index. Each page's description is the item's getPicUrl value, getPageResource
     * supplies 0 and page clicks do nothing. Auto-scroll is stopped before the source is replaced
     * and restarted only when the list has items, so an empty reload leaves the carousel still.
     */
    private void setupBanner(final List<AdvertData> data) {
        // 轮播图
        bannerPager.stopAutoScroll();
        WZPMutifunctionalViewPager bannerViewPager = bannerPager
                .getBannerViewpager();
        bannerViewPager.setPlaceholderRes(R.mipmap.pic_default);
        bannerViewPager.setUnlimitPages(new WZPMutifunctionalViewPager.BannerSource() {

            @Override
            public int getPageCount() {
                return data.size();
            }

            @Override
            public String getPageDescription(int index) {
                return data.get(index).getPicUrl();
            }

            @Override
            public int getPageResource(int index) {
                return 0;
            }

            @Override
            public void onPageClick(int position) {
            }
        }, false, false);
        // For example, three adverts give three indicator dots and an indicator cycle of three.
        // With no adverts, no indicator is set and scrolling is not restarted.
        if (data.size() > 0) {
            bannerPager.setBannerIndictor(data.size(),
                    R.drawable.pointselector, 10, 10, 20);
            bannerPager.setBannerParams(10);
            bannerPager.setIndicatorCycle(data.size());
            bannerPager.startAutoScroll(3000L);

        }
    }



    /**
     * Sends the three requests back to back without waiting, so their callbacks may arrive in any
     * order, and each touches only its own section. The first argument differs per request: "0"
     * with AdvertResponse and no paging, "1" for the news list and "2" for the model grid.
     */
    private void loadData() {
        HashMap<String ,String > params = new HashMap<>();
        networkService.getNewsAndModel("0",AdvertResponse.class,params,new ZSLNetWorkService.NetworkServiceListener<AdvertResponse>(){

            @Override
            public void success(Response<AdvertResponse> response, AdvertResponse data) {
                if(data.getStatus()==1){
                    List<AdvertData> bannerList= data.getData();
                    setupBanner(bannerList);
                }
            }

            @Override
            public void falied(Response<AdvertResponse> response, int code, String msg) {

            }
        });


        HashMap<String ,String > params2 = new HashMap<>();
        // Asks for the first page with four news items.
        params2.put("pageSize","4");
        params2.put("pageNO","1");
        networkService.getNewsAndModel("1",NewsResponse.class,params2,new ZSLNetWorkService.NetworkServiceListener<NewsResponse>(){

            @Override
            public void success(Response<NewsResponse> response, NewsResponse data) {
                if(data.getStatus()==1){
                    // The payload is nested: the response's data object carries the item list in
                    // its own data field. Every successful load attaches a new adapter, which
                    // replaces both the list shown and the newsItems that the click listener
                    // reads.
                    newsItems = data.getData().getData();
                    NewsListAdapter adapter1 = new NewsListAdapter(activity,newsItems,R.layout.itemlist_manage);
                    newsList.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    moreNewsLayout.setVisibility(View.VISIBLE);
                    newsLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void falied(Response<NewsResponse> response, int code, String msg) {

            }
        });

        HashMap<String ,String > params3 = new HashMap<>();
        // Same paging as the news request, but with six items per page for the model grid.
        params3.put("pageSize","6");
        params3.put("pageNO","1");
        networkService.getNewsAndModel("2",NewsResponse.class,params3,new ZSLNetWorkService.NetworkServiceListener<NewsResponse>(){

            @Override
            public void success(Response<NewsResponse> response, NewsResponse data) {
                if(data.getStatus()==1){
                    modelList = data.getData().getData();
                    NewsGridAdapter adapter2 = new NewsGridAdapter(activity,modelList,R.layout.itemgrid_mamage);
                    modelGrid.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    moreModelLayout.setVisibility(View.VISIBLE);
                    modelLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void falied(Response<NewsResponse> response, int code, String msg) {

            }
        });
    }

    @Override
    protected void initView() {
        moreNewsView.setOnClickListener(this);
        moreModelView.setOnClickListener(this);
        // Reads newsItems at click time, so it uses the list from the latest successful news load.
        // The position indexes straight into that list because the adapter was built on the same
        // list.
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("img",newsItems.get(position).getPicUrl());
                bundle.putString("link",newsItems.get(position).getLink());
                startActivityWithBundle(bundle,ZSLNewsDetailActivity.class);
            }
        });

        modelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = null;
                // The selected NewsBean is passed whole as a Serializable under "equmentDetail" to
                // the detail screen.
                if(modelList != null & modelList.size()>0){
                    bundle = new Bundle();
                    bundle.putSerializable("equmentDetail",modelList.get(position));
                    startActivityWithBundle(bundle,ZSLEqumentDetailActivity.class);
                }
            }
        });


    }

    @Override
    protected void onViewClick(View v) {
        // The more-news and more-models links open their list screens with no extras.
        switch (v.getId()){
            case R.id.tv_moreone://更多新闻
                startActivityWithBundle(null,ZSLMoreNewsActivity.class);
                break;
            case R.id.tv_moretwo://更多机型
                startActivityWithBundle(null,ZSLMoreModelActivity.class);
                break;

        }
    }

    /**
     * Reloading here refreshes all three sections each time the fragment is shown, on top of the
     * load already made in onViewInflated.
     */
    @Override
    protected void onShown() {
        super.onShown();
        this.loadData();
    }
}
