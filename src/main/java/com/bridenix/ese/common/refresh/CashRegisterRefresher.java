/*
 * Loads cash register entries for the logged-in user one page per request and collects them in
 * items across pages. The user's id comes from the login response kept in userInfoStore, and
 * pageIndex and the page constants come from BaseRefresh. Each reply becomes exactly one
 * RefreshCallback call: onSuccess, onEmpty or onError. stopRefresh empties the collected list, so
 * the next first-page load is reported as fresh.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ZSLCashRegisterBean;
import com.bridenix.ese.networkservice.module.ZSLCrashRegisterResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CashRegisterRefresher extends BaseRefresh {
    private List<ZSLCashRegisterBean> items;
    private Date lastUpdated;


    public CashRegisterRefresher(Activity activity){
        super(activity);
    }

    @Override
    public void stopRefresh(){
        // Clears the very list given to the callback, so the caller's view of the data empties
        // too, and the next first page counts as fresh.
        if (items!=null && !items.isEmpty()){
            items.clear();
        }
    }

    @Override
    protected void loadData(final RefreshCallback callback) {
        HashMap<String, String> parms = new HashMap<String, String>();
        // The request carries the mId of the saved login response. The call chain means a login
        // with data must already be stored before the first load.
        parms.put("",userInfoStore.getLoginResponse(activity).getData().getmId());
        parms.put("pageNO",pageIndex+"");

        netWorkService.getCashList("query",ZSLCrashRegisterResponse.class, parms, new ZSLNetWorkService.NetworkServiceListener<ZSLCrashRegisterResponse>() {
            @Override
            public void success(Response<ZSLCrashRegisterResponse> response, ZSLCrashRegisterResponse responseObject) {
                handleResponse(response, responseObject);
            }

            @Override
            public void falied(Response<ZSLCrashRegisterResponse> response, int code, String msg) {
                // A null message is turned into an empty string before it reaches onError.
                if(callback != null) {
                    if(msg != null && !msg.equals("")) {
                        callback.onError(msg);
                    } else {
                        callback.onError("");
                    }
                }
            }

            private void handleResponse(Response<ZSLCrashRegisterResponse> response, ZSLCrashRegisterResponse responseObject) {
                int status = responseObject.getStatus();
                // Only status 1 is success. Other statuses report the server message through
                // onError.
                if (status == 1) {
                    if(responseObject.getData() != null) {
                        List<ZSLCashRegisterBean> pageItems = responseObject.getData().getData();
                        if(pageIndex == FIRST_PAGE) {
                            // With no list held yet, or no list in the reply, a non-empty page
                            // starts the collection, sets lastUpdated to now and sends the third
                            // flag true. An empty or missing page gives onEmpty(FIRST_PAGE).
                            if(items == null || items.isEmpty() || pageItems == null) {
                                LogUtil.d("", "第一次群殴你求" + String.valueOf(callback));
                                if(pageItems != null && pageItems.size() > 0) {
                                    lastUpdated  = new Date();
                                    items = pageItems;
                                    if(callback != null) {
                                        callback.onSuccess(items, true, true, lastUpdated);
                                    }
                                } else {
                                    LogUtil.d("", "");
                                    if(callback != null) {
                                        LogUtil.d("", "");
                                        callback.onEmpty(FIRST_PAGE);
                                    }
                                }
                            } else {
                                LogUtil.d("", "");
                                // A repeated first page replaces the held entries, sends the third
                                // flag false and reuses the lastUpdated from the fresh load.
                                items = pageItems;
                                if(callback != null) {
                                    callback.onSuccess(items, true, false, lastUpdated);
                                }
                            }
                        } else {
                            //请求更多数据
                            LogUtil.d("", "zslorderListHelper");
                            // Each page past the first grows the same list, for example 20 held
                            // and 8 more gives 28, and is reported with a null date. An empty page
                            // gives onEmpty(SECOND_PAGE) whatever the page number. A null callback
                            // skips all of this.
                            if(callback != null) {
                                if(pageItems != null && pageItems.size() > 0) {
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
                        // A reply with no data object is treated as empty: FIRST_PAGE for page
                        // one, SECOND_PAGE for any other.
                        if(callback != null) {
                            if(pageIndex == FIRST_PAGE) {
                                callback.onEmpty(FIRST_PAGE);
                            } else {
                                callback.onEmpty(SECOND_PAGE);
                            }
                        }
                    }
                } else {
                    //数据请求失败
                    if(callback != null) {
                        String msg = responseObject.getMsg();
                        callback.onError(msg);
                    }
                }
            }
        });
    }
}
