/*
 * A page of records with totals and page numbers, but only the data list has a getter.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

/**
 * 一页设备记录
 */
public class QueryRecordList {
    private int total;
    private int pageSize;
    private int pageNO;
    private int totalPageNO;
    private List<QueryRecordData> data;

    public List<QueryRecordData> getData() {
        return data;
    }
}
