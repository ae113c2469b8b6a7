/*
 * Response wrapper carrying one MendData page; getData returns null until setData stores it.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class MendResponse extends BaseResponse {
    private MendData data;


    public MendData getData() {
        return data;
    }

    public void setData(MendData data) {
        this.data = data;
    }
}
