/*
 * WeChat order reply; AddressManager.payByWeChat passes its prepay id to PayService.pay as the
 * order.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 微信支付下单返回
 */
public class WeChantResponse extends BaseResponse {
    private String prepayid;

    public String getPrepayid() {
        return prepayid;
    }
}
