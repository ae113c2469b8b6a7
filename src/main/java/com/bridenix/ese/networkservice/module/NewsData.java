/*
 * Page of NewsBean items with the counters total, pageSize, pageNO and totalPageNO. Each value is
 * stored and returned as given, and totalPageNO is not derived from total and pageSize. data is
 * null until setData is called, so callers must check it before iterating.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class NewsData {
    private int total;
    private int pageSize;
    private int pageNO;
    private int totalPageNO;
    private List<NewsBean> data;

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

    public List<NewsBean> getData() {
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

    public void setData(List<NewsBean> data) {
        this.data = data;
    }
}
