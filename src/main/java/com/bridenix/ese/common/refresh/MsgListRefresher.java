/*
 * Pages ZSLMsgSubData items from the "myMsg" call of getMineMsg into one held list and reports
 * each outcome to the RefreshCallback that BaseRefresh supplies. A request goes out only when a
 * login response is stored, and it carries that response's mId and the inherited pageIndex. On
 * page 1 the list is either replaced or, when nothing usable is held, started fresh with a new
 * timestamp. Later pages append, empty pages give onEmpty and failures give onError.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.ZSLMsgResponse;
import com.bridenix.ese.networkservice.module.ZSLMsgSubData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class MsgListRefresher extends BaseRefresh {

    private List<ZSLMsgSubData> msgList;
    private Date lastUpdate;
    /**
     * The activity as a Context, needed to read the stored login response on each load.
     */
    private Context context;

    public MsgListRefresher(Activity activity) {
        super(activity);
        context = activity;
    }

    @Override
    public void stopRefresh() {
        // Cleared in place, so the next page-1 reply no longer meets the non-empty condition and
        // is handled as a first load.
        if (msgList != null && !msgList.isEmpty())
            msgList.clear();
    }

    //加载数据
    @Override
    protected <R> void loadData(RefreshCallback<R> callback) {
        final RefreshCallback callback1 = callback;
        HashMap map = new HashMap<>();

        // The page number is sent as decimal text, so page 2 becomes "2".
        map.put("pageNO", "" + pageIndex);
        LoginResponse loginResponse = userInfoStore.getLoginResponse(context);
        // With no stored login response nothing is sent and no callback method is called, so the
        // caller hears neither success, empty nor error.
        if (loginResponse != null) {
            map.put("mId", loginResponse.getData().getmId());
            netWorkService.getMineMsg("myMsg", ZSLMsgResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
                @Override
                public void success(Response response, Object data) {
                    handleResponse(response, (ZSLMsgResponse) data);
                }

                public void handleResponse(Response<ZSLMsgResponse> response, ZSLMsgResponse data) {
                    // Status 1 means success; any other value routes the server's msg text to
                    // onError.
                    if (data.getStatus() == 1) {
                        if (data.getData() != null) {
                            List<ZSLMsgSubData> pageItems = data.getData().getData();
                            if (pageIndex == FIRST_PAGE) {
                                // Refresh while items are shown: a returned list replaces them and the
                                // earlier timestamp is kept.
                                if (msgList != null && !msgList.isEmpty() && pageItems != null) {
                                    // A non-null empty reply also takes this path, so the held
                                    // messages are replaced by an empty list and onSuccess still
                                    // fires.
                                    msgList = pageItems;
                                    if (callback1 != null) {
                                        callback1.onSuccess(msgList, true, false, lastUpdate);
                                    }
                                } else {
                                    LogUtil.log("你好", "第一次群殴你求" + String.valueOf(callback1));
                                    if (pageItems != null && pageItems.size() > 0) {
                                        // Example: with nothing held and 12 messages returned, the
                                        // current time is stamped and the 12 are reported with
                                        // true as the third argument.
                                        lastUpdate = new Date();
                                        msgList = pageItems;
                                        if (callback1 != null) {
                                            callback1.onSuccess(msgList, true, true, lastUpdate);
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
                                        // Example: 12 held and 4 returned leave 16 in the list,
                                        // reported with a null date; with no callback the append
                                        // is skipped.
                                        msgList.addAll(pageItems);
                                        callback1.onSuccess(msgList, true, false, null);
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
                        // Only an exact "登录已过期" result is forwarded; any other failure text, or
                        // none, becomes "网络异常".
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

}
