/*
 * Response wrapper whose payload is one QueryRecordData object, stored and returned unchanged by
 * setData and getData.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class CheckResultResponse extends BaseResponse{

    private QueryRecordData data;

    public QueryRecordData getData() {
        return data;
    }

    public void setData(QueryRecordData data) {
        this.data = data;
    }
}
