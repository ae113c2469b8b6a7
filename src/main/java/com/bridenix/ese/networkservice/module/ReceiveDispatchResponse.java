package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

/**
 * 收发记录(分页)
 */
public class ReceiveDispatchResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private int pageSize;
        private int pageNO;
        private int totalPageNO;
        private List<ReceiveDispatchData> data;

        public List<ReceiveDispatchData> getData() {
            return data;
        }
    }
}
