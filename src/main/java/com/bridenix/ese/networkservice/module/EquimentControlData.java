/*
 * Page of EquimentControlBean results with the paging counters total, pageSize, pageNO and
 * totalPageNO, all stored as given. Nothing computes or checks a relation between them, so
 * totalPageNO need not equal total divided by pageSize rounded up, and data may be null or shorter
 * than pageSize.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class EquimentControlData {
    private int total;
    private int pageSize;
    private int pageNO;
    private int totalPageNO;
    private List<EquimentControlBean> data;

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNO() {
        return pageNO;
    }

    public int getTotalPageNO() {
        return totalPageNO;
    }

    public List<EquimentControlBean> getData() {
        return data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNO(int pageNO) {
        this.pageNO = pageNO;
    }

    public void setTotalPageNO(int totalPageNO) {
        this.totalPageNO = totalPageNO;
    }

    public void setData(List<EquimentControlBean> data) {
        this.data = data;
    }
}
