package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 分期订单(分页)
 */
public class StageOrderResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private int pageSize;
        private int pageNO;
        private int totalPageNO;
        private List<StageOrderEntity> data;

        public List<StageOrderEntity> getData() {
            return data;
        }
    }
}
