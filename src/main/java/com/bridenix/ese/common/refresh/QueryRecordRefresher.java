/*
 * Pages QueryRecordData items into one held list from one of two service calls and reports
 * outcomes to the RefreshCallback from BaseRefresh. loadData builds a map with the member id and
 * the inherited pageIndex, then reads a stored boolean flag to choose queryCheck or queryRecord.
 * Both listeners apply the same rules to the reply: page 1 replaces or starts the list and later
 * pages append. Empty or missing pages give onEmpty, and a non-1 status or a failed request gives
 * onError.
 */
package com.bridenix.ese.common.refresh;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.PreferenceHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.QueryRecordData;
import com.bridenix.ese.networkservice.module.QueryRecordList;
import com.bridenix.ese.networkservice.module.QueryRecordResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class QueryRecordRefresher extends BaseRefresh {

    /**
     * The list object handed to onSuccess; both listeners write to it, so whichever endpoint
     * answered last decides its contents.
     */
    private List<QueryRecordData> records;
    /**
     * Set only on a first load with at least one record; refreshes report it unchanged and later
     * pages pass null.
     */
    private Date lastUpdate;

    public QueryRecordRefresher(Activity activity) {
        super(activity);
    }

    @Override
    public void stopRefresh() {
        // Cleared in place: the refresh branch needs a non-empty list, so afterwards page 1 is
        // treated as a first load and gets a new timestamp.
        if (records != null && !records.isEmpty())
            records.clear();
    }


    private String filterName = null;
    private String filterValue;

    public void setFilter(String filterName, String filterValue) {
        this.filterName = filterName;
        this.filterValue = filterValue;
    }

    //加载数据
    @Override
    protected <R> void loadData(RefreshCallback<R> callback) {
        final RefreshCallback callback1 = callback;
        HashMap map = new HashMap<>();
        // The member id and page number are the only parameters, and both endpoints get the same
        // map.
        map.put("mId", userInfoStore.getMemberId(activity));

        // Decimal text of the page number, so page 2 is sent as "2".
        map.put("pageNO", "" + pageIndex);

        PreferenceHelper preferenceHelper = new PreferenceHelper();
        // Read fresh on every load with a default of false, so a missing preference sends the
        // request to queryRecord, and changing the flag between pages switches endpoints partway
        // through a list.
        boolean isCheckMan = preferenceHelper.getBoolean("gdxk", "isCheckMan", false, activity);
        if (isCheckMan) {
            netWorkService.queryCheck("queryCheck", QueryRecordResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
                @Override
                public void success(Response response, Object data) {
                    // The cast assumes the service built the QueryRecordResponse class it was
                    // given.
                    handleResponse(response, (QueryRecordResponse) data);
                }

                public void handleResponse(Response<QueryRecordResponse> response, QueryRecordResponse data) {
                    // Status 1 is the only success value; any other status sends the getMsg text
                    // to onError.
                    if (data.getStatus() == 1) {
                            QueryRecordList recordPage = data.getData();
                            if (recordPage != null) {
                                if (pageIndex == FIRST_PAGE) {
                                    // Refresh while items are shown: a returned page-1 list replaces
                                    // them, and the earlier lastUpdate is reported unchanged with
                                    // false as the third argument.
                                    if (records != null && !records.isEmpty() && recordPage.getData() != null) {
                                        // getData is non-null but may be empty here, in which case
                                        // the held records give way to an empty list and onSuccess
                                        // still fires, not onEmpty.
                                        LogUtil.log("你好", "不是第一次");
                                        records = recordPage.getData();
                                        if (callback1 != null) {
                                            callback1.onSuccess(records, true, false, lastUpdate);
                                        }
                                    } else {
                                        LogUtil.log("你好", "第一次" + String.valueOf(callback1));
                                        if (recordPage.getData() != null && recordPage.getData().size() > 0) {
                                            // Example: with nothing held and 15 records returned,
                                            // the current time is stamped and the 15 are reported
                                            // with true as the third argument; zero or null
                                            // records give onEmpty.
                                            lastUpdate = new Date();
                                            records = recordPage.getData();
                                            if (callback1 != null) {
                                                callback1.onSuccess(records, true, true, lastUpdate);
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
                                        if (recordPage.getData() != null && recordPage.getData().size() > 0) {
                                            // Example: 15 held and 7 returned make 22, reported
                                            // with a null date; the append is inside the callback
                                            // check, so with no callback the list stays as it was.
                                            records.addAll(recordPage.getData());
                                            callback1.onSuccess(records, true, false, null);
                                        } else {
                                            LogUtil.log("你好", "zslorderListHelper++");
                                            callback1.onEmpty(SECOND_PAGE);

                                        }
                                    }
                                }
                            } else {
                                LogUtil.log("你好", "data为空");
                                if (callback1 != null) {
                                    // With no list payload on page 1, onEmpty(1) fires, whatever
                                    // the list held.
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
                        // Only the exact text "登录已过期" is forwarded; every other failure text, or a
                        // null one, is replaced by "网络异常".
                        if (result != null && result.equals("登录已过期")) {
                            callback1.onError(result);
                        } else {
                            callback1.onError("网络异常");
                        }
                    }

                }
            });
        } else {
            // Taken when the flag is false or unset; the listener below repeats the queryCheck
            // handling step for step, so a change to these rules must be made in both.
            netWorkService.queryRecord("queryRecord", QueryRecordResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
                @Override
                public void success(Response response, Object data) {
                    handleResponse(response, (QueryRecordResponse) data);
                }

                public void handleResponse(Response<QueryRecordResponse> response, QueryRecordResponse data) {
                    // Anything but status 1 ends in onError with the server's msg.
                    if (data.getStatus() == 1) {
                            QueryRecordList recordPage = data.getData();
                            if (recordPage != null) {
                                // Page 1 counts as a refresh only when items are already held
                                // and a list came back; otherwise it is a first load.
                                if (pageIndex == FIRST_PAGE) {
                                    if (records != null && !records.isEmpty() && recordPage.getData() != null) {
                                        LogUtil.log("你好", "不是第一次");
                                        // As in the queryCheck listener, an empty non-null list
                                        // still replaces the held records and is reported through
                                        // onSuccess.
                                        records = recordPage.getData();
                                        if (callback1 != null) {
                                            callback1.onSuccess(records, true, false, lastUpdate);
                                        }
                                    } else {
                                        LogUtil.log("你好", "第一次" + String.valueOf(callback1));
                                        if (recordPage.getData() != null && recordPage.getData().size() > 0) {
                                            // The timestamp moves only here, when page 1 brings at
                                            // least one record and the refresh branch did not
                                            // apply.
                                            lastUpdate = new Date();
                                            records = recordPage.getData();
                                            if (callback1 != null) {
                                                callback1.onSuccess(records, true, true, lastUpdate);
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
                                        if (recordPage.getData() != null && recordPage.getData().size() > 0) {
                                            // Later pages grow the same list the caller holds; for
                                            // example, 22 records plus 3 gives 25.
                                            records.addAll(recordPage.getData());
                                            callback1.onSuccess(records, true, false, null);
                                        } else {
                                            LogUtil.log("你好", "zslorderListHelper++");
                                            // A later page with zero or null records reports
                                            // SECOND_PAGE to onEmpty and leaves the held list
                                            // untouched.
                                            callback1.onEmpty(SECOND_PAGE);

                                        }
                                    }
                                }
                            } else {
                                LogUtil.log("你好", "data为空");
                                if (callback1 != null) {
                                    // With no list payload on page 1, onEmpty(1) fires, whatever
                                    // the list held.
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
                        // Same failure mapping as queryCheck: "登录已过期" passes through, and any
                        // other text becomes "网络异常".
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
