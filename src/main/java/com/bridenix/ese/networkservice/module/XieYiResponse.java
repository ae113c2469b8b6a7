/*
 * Pairs BaseResponse status with the XieYiData that holds the article link.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

public class XieYiResponse extends BaseResponse {
    private XieYiData data;

    public XieYiData getData() {
        return data;
    }
}
