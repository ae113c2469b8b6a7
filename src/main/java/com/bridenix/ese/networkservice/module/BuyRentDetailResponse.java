/*
 * Wraps a single BuyRentDetailData object as the response payload; getData yields null until
 * setData stores one.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class BuyRentDetailResponse extends BaseResponse {

    public BuyRentDetailData getData() {
        return data;
    }

    public void setData(BuyRentDetailData data) {
        this.data = data;
    }

    private BuyRentDetailData data;

}
