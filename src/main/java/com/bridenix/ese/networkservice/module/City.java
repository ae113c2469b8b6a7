/*
 * A city with its numeric srId and name; Province lists these, and ZSLItemEntity pairs one with a
 * province.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

/**
 * location.json中的城市
 */
public class City implements Serializable {
    private int srId;
    private String name;

    public int getSrId() {
        return srId;
    }

    public String getName() {
        return name;
    }
}
