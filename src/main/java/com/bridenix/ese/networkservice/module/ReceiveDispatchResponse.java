/*
 * Carries one page of ReceiveDispatchData rows through PageData, beside BaseResponse status.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 收发记录(分页)
 */
public class ReceiveDispatchResponse extends BaseResponse {
    private PageData<ReceiveDispatchData> data;

    public PageData<ReceiveDispatchData> getData() {
        return data;
    }
}
