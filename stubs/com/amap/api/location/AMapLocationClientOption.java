// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location, not served): the settings of a location request.
package com.amap.api.location;

/**
 * The setters only store their values, which nothing reads, so unlike AMap's option class these
 * settings shape no location request.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean gpsFirst;
    private AMapLocationMode locationMode;
    private boolean needAddress;
    private boolean onceLocation;
    private long httpTimeOut;
    private boolean wifiScan;
    private boolean mockEnable;
    private long interval;

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
