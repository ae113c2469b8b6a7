/*
 * Pages dispatch items from the network service's "query" call into one held list and reports each
 * outcome to the RefreshCallback that BaseRefresh passes in. loadData sends the inherited
 * pageIndex with the member id. A page-1 reply replaces the list and a later page appends to it.
 * An empty or absent page gives onEmpty, and a non-1 status or a failed request gives onError.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ReceiveDispatchData;
import com.bridenix.ese.networkservice.module.ReceiveDispatchResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class DispatchListRefresher extends BaseRefresh {

    /**
     * The object passed to onSuccess is this list itself, so the clear in stopRefresh and the
     * appends on later pages act on what the caller already received.
     */
    private List<ReceiveDispatchData> dispatchList;
    /**
     * Set only on a first load with at least one item; refreshes report it unchanged and later
     * pages pass null instead.
     */
    private Date lastUpdate;

    public DispatchListRefresher(Activity activity) {
        super(activity);
    }

    @Override
    public void stopRefresh() {
        // Clearing in place leaves the list non-null but empty, so the next page-1 reply fails the
        // isEmpty test and is handled as a first load with a new timestamp.
        if (dispatchList != null && !dispatchList.isEmpty())
            dispatchList.clear();
    }

    //加载数据
    @Override
    protected <R> void loadData(RefreshCallback<R> callback) {
        final RefreshCallback callback1 = callback;
        HashMap map = new HashMap<>();

        // Concatenation turns the int page number into its decimal text, so page 3 is sent as "3".
        map.put("pageNO", "" + pageIndex);
        map.put("mId", userInfoStore.getMemberId(activity));
        netWorkService.query("query", ReceiveDispatchResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object data) {
                handleResponse(response, (ReceiveDispatchResponse) data);
            }

            public void handleResponse(Response<ReceiveDispatchResponse> response, ReceiveDispatchResponse data) {
                if (data.getStatus() == 1) {
                    if (data.getData() != null) {
                        List<ReceiveDispatchData> pageItems = data.getData().getData();
                        if (pageIndex == FIRST_PAGE) {
                            // Refresh while items are shown: a returned list replaces them with the
                            // earlier timestamp and false as the third argument.
                            if (dispatchList != null && !dispatchList.isEmpty() && pageItems != null) {
                                LogUtil.log("你好", "不是第一次");
                                // Only non-null is required, so an empty reply here replaces the
                                // held items with an empty list and still reports onSuccess rather
                                // than onEmpty.
                                dispatchList = pageItems;
                                if (callback1 != null) {
                                    callback1.onSuccess(dispatchList, true, false, lastUpdate);
                                }
                            } else {
                                LogUtil.log("你好", "第一次群殴你求" + String.valueOf(callback1));
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Example: with nothing held and 10 items returned, lastUpdate
                                    // is set to now and those 10 are reported with true as the
                                    // third argument.
                                    lastUpdate = new Date();
                                    dispatchList = pageItems;
                                    if (callback1 != null) {
                                        callback1.onSuccess(dispatchList, true, true, lastUpdate);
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
                                    // Example: 10 held plus 5 returned gives 15, reported with a
                                    // null date; the append sits inside the callback check, so
                                    // without a callback the list does not grow.
                                    dispatchList.addAll(pageItems);
                                    callback1.onSuccess(dispatchList, true, false, null);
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
                    // The transport's result text goes to onError unchanged; this refresher does
                    // not map it to a fixed message.
                    callback1.onError(result);
                }

            }
        });
    }

}
