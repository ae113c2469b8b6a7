/*
 * Wraps one QueryRecordList page, whereas QueryAllResponse's data is the list itself.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 首页设备记录(分页)
 */
public class QueryRecordResponse extends BaseResponse {
    private QueryRecordList data;

    public QueryRecordList getData() {
        return data;
    }
}
