/*
 * Order string and signature, both read by ZSLRechargeActivity and handed to
 * AddressManager.payByAliPay.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 支付宝订单信息和签名
 */
public class ZhiFuBaoData {
    private String orderInfo;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSign() {
        return sign;
    }
}
