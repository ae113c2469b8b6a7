/*
 * Response wrapper holding one EquimentControlData page as payload; getData returns null until
 * setData is called.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class EquimentControlResponse extends BaseResponse {


    private EquimentControlData data;

    public EquimentControlData getData() {
        return data;
    }

    public void setData(EquimentControlData data) {
        this.data = data;
    }
}
