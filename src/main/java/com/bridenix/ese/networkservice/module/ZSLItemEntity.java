/*
 * Pairs a province name with a City, each with a setter. Both types are Serializable, so a built
 * item serializes whole, City included.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * 地区列表的一项:省份和城市
 */
public class ZSLItemEntity implements Serializable {
    private String provice;
    private City city;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
