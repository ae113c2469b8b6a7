/*
 * Root of the location data: a list of provinces, each with its cities.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class Location {
    private List<Province> province;

    public List<Province> getProvince() {
        return province;
    }
}
