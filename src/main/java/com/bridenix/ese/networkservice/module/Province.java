/*
 * A province by name with its list of City entries, as nested in Location.
 */
package com.bridenix.ese.networkservice.module;

import java.util.List;

public class Province {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }
}
