/*
 * One page of withdrawal records together with its paging counters. The counters are strings, so
 * any page arithmetic needs parsing first. For example, total "45" with pageSize "20" fits in
 * three pages, but nothing here computes totalPageNO or checks it against the other counters.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class ZSLCrashRegisterData {
    //数据总条数
    public String total;
    // 每页长度
    public String pageSize;
    // 当前页码 1开始
    public String pageNO;
    // 总页数
    public String totalPageNO;
    // 每页显示提现
    public List<ZSLCashRegisterBean> data;//提现申请记录

    /**
     * Stores all five values exactly as passed, including a null list. No no-argument constructor
     * exists, so every instance is built through this one.
     */
    public ZSLCrashRegisterData(String total, String pageSize, String pageNO, String totalPageNO, List<ZSLCashRegisterBean> data) {
        this.total = total;
        this.pageSize = pageSize;
        this.pageNO = pageNO;
        this.totalPageNO = totalPageNO;
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageNO() {
        return pageNO;
    }

    public String getTotalPageNO() {
        return totalPageNO;
    }

    public List<ZSLCashRegisterBean> getData() {
        return data;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNO(String pageNO) {
        this.pageNO = pageNO;
    }

    public void setTotalPageNO(String totalPageNO) {
        this.totalPageNO = totalPageNO;
    }

    public void setData(List<ZSLCashRegisterBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ZSLCrashRegisterData{" +
                "total='" + total + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", pageNO='" + pageNO + '\'' +
                ", totalPageNO='" + totalPageNO + '\'' +
                ", data=" + data +
                '}';
    }
}
