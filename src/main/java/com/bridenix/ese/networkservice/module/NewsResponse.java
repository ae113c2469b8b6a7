/*
 * Pairs BaseResponse status with the NewsData payload that getData returns.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 新闻、机型列表(分页)
 */
public class NewsResponse extends BaseResponse {
    private NewsData data;

    public NewsData getData() {
        return data;
    }
}
