/*
 * Response wrapper whose payload is a list of installment records, adding one data field to what
 * BaseResponse provides.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

public class StageOrderDetailsResponse extends BaseResponse {

    private List<StageOrderDetailsEntity> data;

    public List<StageOrderDetailsEntity> getData() {
        return data;
    }

    public void setData(List<StageOrderDetailsEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data, leaving out the fields inherited from BaseResponse; each element is
        // printed through StageOrderDetailsEntity.toString.
        return "StageOrderDetailsResponse{" +
                "data=" + data +
                '}';
    }
}
