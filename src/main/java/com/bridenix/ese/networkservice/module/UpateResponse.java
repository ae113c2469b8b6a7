/*
 * A version update reply whose data is an UpdateData holding the version and download address.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 版本更新
 */
public class UpateResponse extends BaseResponse {
    private UpdateData data;

    public UpdateData getData() {
        return data;
    }
}
