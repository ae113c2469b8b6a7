/*
 * Pages MendBean items from the "find" call of getMendList into one held list, reporting results
 * to the RefreshCallback supplied by BaseRefresh. The request carries the inherited pageIndex and
 * the phone number from the stored login response. Page 1 replaces the list and later pages
 * append. Empty or absent pages give onEmpty, and a non-1 status or a failed request gives
 * onError.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.MendBean;
import com.bridenix.ese.networkservice.module.MendResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class MendListRefresher extends BaseRefresh {

    private List<MendBean> mendList;
    private Date lastUpdate;

    /**
     * The activity kept as a Context, used to look up the stored login response each time a page
     * is requested.
     */
    private Context context;

    public MendListRefresher(Activity activity) {
        super(activity);
        context = activity;
    }

    @Override
    public void stopRefresh() {
        // Emptied rather than nulled, so a later page-1 reply skips the refresh branch, which
        // needs a non-empty list, and gets a fresh lastUpdate.
        if (mendList != null && !mendList.isEmpty())
            mendList.clear();
    }

    //加载数据
    @Override
    protected <R> void loadData(RefreshCallback<R> callback) {
        final RefreshCallback callback1 = callback;
        HashMap map = new HashMap<>();

        map.put("pageNO", "" + pageIndex);
        // The chained getters expect a stored login response with data; its phone number is sent
        // as the "phone" parameter alongside the page number.
        map.put("phone", userInfoStore.getLoginResponse(context).getData().getPhone());

        netWorkService.getMendList("find", MendResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object data) {
                // The listener gets an untyped object; the cast relies on the service building the
                // MendResponse class passed in the call.
                handleResponse(response, (MendResponse) data);
            }

            public void handleResponse(Response<MendResponse> response, MendResponse data) {
                if (data.getStatus() == 1) {
                    if (data.getData() != null) {
                        List<MendBean> pageItems = data.getData().getData();
                        if (pageIndex == FIRST_PAGE) {
                            // Refresh while items are shown: a returned list replaces them, and the old
                            // lastUpdate is reported with false.
                            if (mendList != null && !mendList.isEmpty() && pageItems != null) {
                                // An empty but non-null reply also lands here, so the held items
                                // give way to an empty list reported through onSuccess, not
                                // onEmpty.
                                mendList = pageItems;
                                if (callback1 != null) {
                                    callback1.onSuccess(mendList, true, false, lastUpdate);
                                }
                            } else {
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Only a first load with items moves the timestamp; for
                                    // example, 8 items with nothing held are kept and reported
                                    // with true and this new date.
                                    lastUpdate = new Date();
                                    mendList = pageItems;
                                    if (callback1 != null) {
                                        callback1.onSuccess(mendList, true, true, lastUpdate);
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
                            if (callback1 != null) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Appending only runs when a callback exists; for example, 8
                                    // held and 8 more returned make 16, sent with a null date.
                                    mendList.addAll(pageItems);
                                    callback1.onSuccess(mendList, true, false, null);
                                } else {
                                    callback1.onEmpty(SECOND_PAGE);

                                }
                            }
                        }
                    } else {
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
                    // Only the exact text "登录已过期" is passed through; every other failure,
                    // including a null result, is reported as the fixed "网络异常" message.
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
