/*
 * One page of messages: the total count, page size, current and total page numbers, and the
 * message list. The counters are ints, so callers can compare them directly, and nothing here
 * validates how they relate to each other or to the size of the list.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class ZSLMsgData {

    //消息总数
    private int total;
    //每页消息条数
    private int pageSize;
    //当前页数
    private int pageNO;
    //总页数
    private int totalPageNO;
    //具体消息
    private List<ZSLMsgSubData> data;

    /**
     * The only constructor; it stores every value as given, including a null list or counters that
     * disagree with the list's size.
     */
    public ZSLMsgData(int total, int pageSize, int pageNO, int totalPageNO, List<ZSLMsgSubData> data) {
        this.total = total;
        this.pageSize = pageSize;
        this.pageNO = pageNO;
        this.totalPageNO = totalPageNO;
        this.data = data;
    }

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

    public List<ZSLMsgSubData> getData() {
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

    public void setData(List<ZSLMsgSubData> data) {
        this.data = data;
    }

}
