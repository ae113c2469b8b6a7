package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 收支明细(分页)
 */
public class BillResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private int pageSize;
        private int pageNO;
        private int totalPageNO;
        private List<BillData> data;

        public List<BillData> getData() {
            return data;
        }
    }
}
