/*
 * Carries a page of BillData rows in the generic PageData wrapper, beside BaseResponse status.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 收支明细(分页)
 */
public class BillResponse extends BaseResponse {
    private PageData<BillData> data;

    public PageData<BillData> getData() {
        return data;
    }
}
