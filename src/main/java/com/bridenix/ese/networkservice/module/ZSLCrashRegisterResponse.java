/*
 * Pairs BaseResponse status with the ZSLCrashRegisterData payload that getData returns.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 提现记录(分页)
 */
public class ZSLCrashRegisterResponse extends BaseResponse {
    private ZSLCrashRegisterData data;

    public ZSLCrashRegisterData getData() {
        return data;
    }
}
