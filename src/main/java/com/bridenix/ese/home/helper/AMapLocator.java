/*
 * Resolves the device's current place name through the AMap location SDK and hands it to a
 * LocationCallback as one string. startLocation stores the client and callback, registers this
 * object as the listener, then configures and starts the client. onLocationChanged reports the
 * district if there is one, else the city, else an empty string. It stops the client after that
 * first report whatever the outcome.
 */
package com.bridenix.ese.home.helper;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocator implements AMapLocationListener {
    private AMapLocationClient locationClient;
    private LocationCallback callback;
    private Activity activity;

    public void startLocation(AMapLocationClient client, Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.locationClient = client;
        this.callback = callback;
        // The listener is registered before the client is started so that the first result is
        // delivered here.
        client.setLocationListener(this);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setGpsFirst(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address lookup must stay on, because onLocationChanged reads the city and district from
        // each result.
        option.setNeedAddress(true);
        // The client runs in continuous mode with a 2000 ms interval and a 20000 ms HTTP timeout.
        // Because onLocationChanged stops the client after its first callback, each startLocation
        // call yields a single report.
        option.setOnceLocation(false);
        option.setHttpTimeOut(20000);
        option.setWifiScan(true);  //设置是否开启wifi扫描
        option.setMockEnable(false); //设置是否允许模拟定位
        option.setInterval(2000);

        client.setLocationOption(option);

        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is the success path. Any other code, like a null location,
            // produces an empty-string report.
            if (amapLocation.getErrorCode() == 0) {

                String city = amapLocation.getCity();//定位成功后从定位信息中获得当前城市
                String district = amapLocation.getDistrict();//定位成功后从定位信息中获得当前区县
                // The district takes priority over the city. A fix with both set reports the
                // district, and a fix with only a city reports the city.
                if (district == null || district.equals("")) {
                    if (city == null || city.equals("")) {
                        if (callback != null) {
                            callback.onCityResolved("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onCityResolved(city);
                        }
                    }
                } else if (callback != null) {
                    callback.onCityResolved(district);
                }


                locationClient.stopLocation();
            } else {
                if (callback != null) {
                    callback.onCityResolved("");
                }
                locationClient.stopLocation();
            }
        } else {
            if (callback != null) {
                callback.onCityResolved("");
            }
            locationClient.stopLocation();
        }
    }

    public interface LocationCallback {
        void onCityResolved(String city);
    }
}
