/*
 * Pages NewsBean items from getNewsAndModel into one held list, reporting to the RefreshCallback
 * from BaseRefresh. The newsType given at construction is passed to the service as the call's
 * first argument, and only the inherited pageIndex goes in the parameter map. A page-1 reply
 * replaces or starts the list and later pages append. Empty pages give onEmpty, and a non-1 status
 * or a failed request gives onError.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.NewsResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class NewsListRefresher extends BaseRefresh {

    private List<NewsBean> newsList;
    private Date lastUpdate;

    public NewsListRefresher(Activity activity, String newsType) {
        super(activity);
        // Runs after the field initializers, so the caller's value replaces the "1" default below.
        this.newsType = newsType;
    }

    @Override
    public void stopRefresh() {
        // The list is emptied rather than dropped; because the refresh branch needs a non-empty
        // list, the next page-1 reply becomes a first load with a new lastUpdate.
        if (newsList != null && !newsList.isEmpty())
            newsList.clear();
    }


    private String filterName = null;
    /**
     * Overwritten by the constructor argument, so this initial value never reaches a request.
     */
    private String newsType = "1";

    //加载数据
    @Override
    protected <R> void loadData(RefreshCallback<R> callback) {
        final RefreshCallback callback1 = callback;
        HashMap map = new HashMap<>();

        // Only the page number is sent here, as decimal text; page 4 goes out as "4".
        map.put("pageNO", "" + pageIndex);
        netWorkService.getNewsAndModel(newsType, NewsResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object data) {
                // The cast assumes the service built the NewsResponse class it was given.
                handleResponse(response, (NewsResponse) data);
            }

            public void handleResponse(Response<NewsResponse> response, NewsResponse data) {
                if (data.getStatus() == 1) {
                    if (data.getData() != null) {
                        List<NewsBean> pageItems = data.getData().getData();
                        if (pageIndex == FIRST_PAGE) {
                            // Refresh while items are shown: a returned list replaces the list and the
                            // earlier lastUpdate is reported.
                            if (newsList != null && !newsList.isEmpty() && pageItems != null) {
                                LogUtil.log("你好", "不是第一次");
                                // Only non-null is checked, so an empty reply here still replaces
                                // the held news and reports onSuccess instead of onEmpty.
                                newsList = pageItems;
                                if (callback1 != null) {
                                    callback1.onSuccess(newsList, true, false, lastUpdate);
                                }
                            } else {
                                LogUtil.log("你好", "第一次群殴你求" + String.valueOf(callback1));
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Example: with nothing held and 20 items returned, lastUpdate
                                    // is set to now and the 20 are reported with true as the third
                                    // argument.
                                    lastUpdate = new Date();
                                    newsList = pageItems;
                                    if (callback1 != null) {
                                        callback1.onSuccess(newsList, true, true, lastUpdate);
                                    }
                                } else {
                                    LogUtil.log("你好", "第一次quan是空");
                                    if (callback1 != null) {
                                        LogUtil.log("你好", "第一次quan是空...");
                                        callback1.onEmpty(FIRST_PAGE);
                                    }
                                }
                            }
                        } else {
                            LogUtil.log("你好", "zslorderListHelper");
                            if (callback1 != null) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Example: 20 held plus 20 returned gives 40, reported with
                                    // null as the date; without a callback this append does not
                                    // happen.
                                    newsList.addAll(pageItems);
                                    callback1.onSuccess(newsList, true, false, null);
                                } else {
                                    LogUtil.log("你好", "zslorderListHelper++");
                                    callback1.onEmpty(SECOND_PAGE);

                                }
                            }
                        }
                    } else {
                        LogUtil.log("你好", "data为空");
                        if (callback1 != null) {
                            // Page 1 without a payload calls onEmpty(1), whatever the list held.
                            if (pageIndex == FIRST_PAGE) {
                                callback1.onEmpty(FIRST_PAGE);
                            } else {
                                callback1.onEmpty(SECOND_PAGE);

                            }
                        }
                    }

                } else {
                    if (callback1 != null) {
                        String value = data.getMsg();
                        callback1.onError(value);

                    }
                }

            }

            @Override
            public void falied(Response response, int errorCode, String result) {
                if (callback1 != null) {
                    // The exact "登录已过期" text is forwarded; all other failure texts, or a null one,
                    // become "网络异常".
                    if (result != null && result.equals("登录已过期")) {
                        callback1.onError(result);
                    } else {
                        callback1.onError("网络异常");
                    }
                }

            }
        });
    }

}
