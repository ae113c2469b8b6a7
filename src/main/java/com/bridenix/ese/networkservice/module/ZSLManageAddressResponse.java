/*
 * A reply whose data is the address list itself, as ZSLManageAddressBean entries, with no page
 * wrapper.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 地址列表
 */
public class ZSLManageAddressResponse extends BaseResponse {
    private List<ZSLManageAddressBean> data;

    public List<ZSLManageAddressBean> getData() {
        return data;
    }
}
