package com.aldatia.ppy.utils;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Keeps the app's position from the Tencent location SDK. The SDK delivers each fix to this
 * object's onLocationChanged; the last good fix is kept for getLocation() and handed on to the
 * interface given in initTencentLocationRequest.
 */
public class LocationTxUtils implements TencentLocationListener {

    /** Gets each result of the running request: a fix, or null when the SDK reports an error. */
    public interface TencentLocationInterface {
        void getLocation(TencentLocation tencentLocation);
    }

    private static final long INTERVAL = 60 * 1000;
    private static LocationTxUtils instance;
    private TencentLocation location;
    private TencentLocationInterface locationInterface;
    private boolean requested;

    public static synchronized LocationTxUtils getInstance() {
        if (instance == null) {
            instance = new LocationTxUtils();
        }
        return instance;
    }

    /**
     * Starts the updates once (they keep running) and makes tencentLocationInterface the receiver
     * of results. A fix known already is handed over at once.
     */
    public void initTencentLocationRequest(Context context, TencentLocationInterface tencentLocationInterface) {
        locationInterface = tencentLocationInterface;
        if (location != null && locationInterface != null) {
            locationInterface.getLocation(location);
        }
        if (requested) {
            return;
        }
        try {
            TencentLocationRequest request = TencentLocationRequest.create()
                    .setInterval(INTERVAL)
                    .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
            int error = TencentLocationManager.getInstance(context.getApplicationContext())
                    .requestLocationUpdates(request, this, Looper.getMainLooper());
            requested = error == 0;
        } catch (Exception e) {
            Log.e("LocationTxUtils", "location request failed", e);
        }
    }

    /** The last good fix, or null before the first one. */
    public TencentLocation getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK && tencentLocation != null) {
            location = tencentLocation;
            if (locationInterface != null) locationInterface.getLocation(tencentLocation);
        } else if (locationInterface != null) {
            locationInterface.getLocation(null);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
