/*
 * A generic page whose data list holds that page's items of type T.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

/**
 * 分页返回的一页数据
 */
public class PageData<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
