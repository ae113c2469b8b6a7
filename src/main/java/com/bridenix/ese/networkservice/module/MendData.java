/*
 * Page of MendBean items plus the counters total, pageSize, pageNO and totalPageNO. The setters
 * store each value unchanged, so no counter is derived from another, and data stays null until
 * setData is called.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class MendData {
    private int total;
    private int pageSize;
    private int pageNO;
    private int totalPageNO;
    private List<MendBean> data;

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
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

    public void setData(List<MendBean> data) {
        this.data = data;
    }

    public int getPageNO() {

        return pageNO;
    }

    public int getTotalPageNO() {
        return totalPageNO;
    }

    public List<MendBean> getData() {
        return data;
    }
}
