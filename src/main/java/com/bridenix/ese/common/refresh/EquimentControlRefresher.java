/*
 * Loads pages of equipment control entries for the logged-in user and builds them into one list in
 * items. The page number comes from BaseRefresh, and the user's mId comes from the stored login
 * response. Replies are turned into one RefreshCallback call each. A transport failure also shows
 * a toast through the context taken from the activity. stopRefresh clears the list, so the
 * following first page is handled as a fresh load.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquimentControlBean;
import com.bridenix.ese.networkservice.module.EquimentControlResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EquimentControlRefresher extends BaseRefresh {
    private Context context;

    private List<EquimentControlBean> items;
    private Date lastUpdated;

    public EquimentControlRefresher(Activity activity) {
        super(activity);
        // The activity is kept as a Context for the store lookup and the failure toast.
        context = activity;
    }

    @Override
    public void stopRefresh() {
        // Emptying items also empties the list the callback received, because both refer to the
        // same object.
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    @Override
    protected void loadData(final RefreshCallback callback) {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("pageNO", pageIndex + "");
        // Reads the mId of the stored login response, so the user must be logged in with saved
        // data before loading.
        parms.put("",userInfoStore.getLoginResponse(context).getData().getmId());
        netWorkService.equimentControl("orderDetail", EquimentControlResponse.class, parms, new ZSLNetWorkService.NetworkServiceListener<EquimentControlResponse>() {
            @Override
            public void success(Response<EquimentControlResponse> response, EquimentControlResponse responseObject) {
                handleResponse(response, responseObject);
            }

            @Override
            public void falied(Response<EquimentControlResponse> response, int code, String msg) {
                // Each transport failure shows a toast of the code followed directly by the
                // message, for example code 404 and message "x" show "404x", before the callback
                // is told.
                ToastHelper.show(context,code+""+msg);
                if (callback != null) {
                    // A null or empty message reaches onError as an empty string.
                    if (msg != null && !msg.equals("")) {
                        callback.onError(msg);
                    } else {
                        callback.onError("");
                    }
                }
            }

            private void handleResponse(Response<EquimentControlResponse> response, EquimentControlResponse responseObject) {
                int status = responseObject.getStatus();
                // Status 1 is success. Any other status goes to onError with the server message.
                if (status == 1) {
                    if (responseObject.getData() != null) {
                        List<EquimentControlBean> pageItems = responseObject.getData().getData();
                        if (pageIndex == FIRST_PAGE) {
                            // A fresh load happens when nothing is held or the reply has no list.
                            // A non-empty page is stored with a new lastUpdated and the third flag
                            // true. Otherwise onEmpty(FIRST_PAGE) is sent.
                            if (items == null || items.isEmpty() || pageItems == null) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    lastUpdated = new Date();
                                    items = pageItems;
                                    if (callback != null) {
                                        callback.onSuccess(items, true, true, lastUpdated);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onEmpty(FIRST_PAGE);
                                    }
                                }
                            } else {
                                // Page one arriving again over held data replaces it, sends the
                                // third flag false and keeps the first lastUpdated.
                                items = pageItems;
                                if (callback != null) {
                                    callback.onSuccess(items, true, false, lastUpdated);
                                }
                            }
                        } else {
                            //请求更多数据
                            if (callback != null) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    items.addAll(pageItems);
                                    callback.onSuccess(items, true, false, null);
                                } else {
                                    LogUtil.d("", "zslorderListHelper++");
                                    callback.onEmpty(SECOND_PAGE);
                                }
                            }
                        }
                    } else {
                        LogUtil.d("", "");
                        // Missing data maps to onEmpty, with FIRST_PAGE on page one and
                        // SECOND_PAGE on later pages.
                        if (callback != null) {
                            if (pageIndex == FIRST_PAGE) {
                                callback.onEmpty(FIRST_PAGE);
                            } else {
                                callback.onEmpty(SECOND_PAGE);
                            }
                        }
                    }
                } else {
                    //数据请求失败
                    if (callback != null) {
                        String msg = responseObject.getMsg();
                        callback.onError(msg);
                    }
                }
            }
        });
    }
}
