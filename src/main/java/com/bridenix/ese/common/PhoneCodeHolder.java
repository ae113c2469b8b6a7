/*
 * Keeps the last phone-code response for one owner and marks it expired on each read, returning
 * null when no response is held or it carries no code.
 */
package com.bridenix.ese.common;

import com.bridenix.ese.networkservice.module.PhoneCodeResponse;

/**
 * 保存获取到的验证码,5分钟内有效;没有验证码的回复不算
 */
public class PhoneCodeHolder {
    public static final long VALID_TIME = 5 * 60 * 1000;
    private PhoneCodeResponse phoneCode;

    public void savePhoneCode(PhoneCodeResponse phoneCode) {
        this.phoneCode = phoneCode;
    }

    public PhoneCodeResponse getPhoneCodeIfValid(long sendTime) {
        if (phoneCode == null || phoneCode.getCode() == null) {
            return null;
        }
        // sendTime is in epoch milliseconds; sent 300001 ms ago gives true, exactly 300000 ms ago
        // still gives false.
        phoneCode.setGoOut(System.currentTimeMillis() - sendTime > VALID_TIME);
        return phoneCode;
    }
}
