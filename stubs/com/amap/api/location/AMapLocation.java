// Stand-in for AMap's AMapLocation (com.amap.api.location, not served): a location fix with its place names.
package com.amap.api.location;

public class AMapLocation {
    private int errorCode;
    private String city;
    private String district;

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
