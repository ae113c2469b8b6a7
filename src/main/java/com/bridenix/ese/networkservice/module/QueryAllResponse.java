/*
 * A reply whose data is a bare list of QueryRecordData with no paging fields, unlike
 * QueryRecordResponse.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 已租售设备列表(不分页)
 */
public class QueryAllResponse extends BaseResponse {
    private List<QueryRecordData> data;

    public List<QueryRecordData> getData() {
        return data;
    }
}
