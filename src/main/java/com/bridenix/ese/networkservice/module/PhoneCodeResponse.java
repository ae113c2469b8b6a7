/*
 * Holds the verification code from the reply as text.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 验证码返回;goOut由客户端按发送时间判断
 */
public class PhoneCodeResponse extends BaseResponse {
    private String code;
    /**
     * Marked transient so serializers that honour the modifier skip it; only setGoOut changes its
     * value.
     */
    private transient boolean goOut;

    public String getCode() {
        return code;
    }

    public boolean isGoOut() {
        return goOut;
    }

    public void setGoOut(boolean goOut) {
        this.goOut = goOut;
    }
}
