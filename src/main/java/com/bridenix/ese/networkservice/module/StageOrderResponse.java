/*
 * Carries one page of StageOrderEntity rows in PageData, next to the BaseResponse status.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 分期订单(分页)
 */
public class StageOrderResponse extends BaseResponse {
    private PageData<StageOrderEntity> data;

    public PageData<StageOrderEntity> getData() {
        return data;
    }
}
