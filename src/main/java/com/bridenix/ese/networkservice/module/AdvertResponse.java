/*
 * Carries a list of AdvertData as its payload; getData returns the list setData stored, or null
 * before any call.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AdvertResponse extends BaseResponse implements Serializable {

    private List<AdvertData> data;

    public void setData(List<AdvertData> data) {
        this.data = data;
    }

    public List<AdvertData> getData() {
        return data;
    }
}
