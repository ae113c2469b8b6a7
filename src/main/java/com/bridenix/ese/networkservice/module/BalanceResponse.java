/*
 * The balance reply adds a data object to BaseResponse, and that object keeps the balance as a
 * String for callers to parse or show.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 会员余额
 */
public class BalanceResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
