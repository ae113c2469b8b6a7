/*
 * Response wrapper carrying one ZSLManageAddressBean as payload; getData returns null until
 * setData stores a value.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 默认地址
 */

public class DefaultAddressResponse extends BaseResponse {
    public void setData(ZSLManageAddressBean data) {
        this.data = data;
    }

    public ZSLManageAddressBean getData() {
        return data;
    }

    private ZSLManageAddressBean data;
}
