/*
 * Pairs BaseResponse status with the ConfirmOrderData that getData returns.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 确认订单
 */
public class ConfirmOrderDataResponse extends BaseResponse {
    private ConfirmOrderData data;

    public ConfirmOrderData getData() {
        return data;
    }
}
