/*
 * Alipay order reply; ZSLRechargeActivity passes its orderInfo and sign to payByAliPay.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 支付宝支付下单返回
 */
public class PayZhiFuBaoResponse extends BaseResponse {
    private ZhiFuBaoData data;

    public ZhiFuBaoData getData() {
        return data;
    }
}
