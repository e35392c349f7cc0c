package ir.cylanor.map.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Follows the device's GPS fixes from the moment it is built until the process ends. The caller
 * must hold the fine location permission.
 */
public class LocationService implements LocationListener {

    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private GetLocationListener mGetLocationListener;

    public interface GetLocationListener {
        void updateLocation(Location location);
        void location_Error(String e);
    }

    /**
     * Hands over the last known fix at once, if there is one, then every new fix. Updates are
     * delivered on the main thread. When the GPS provider is missing the listener gets an error
     * and nothing is requested; when it is only switched off the listener gets an error and the
     * fixes follow once it is switched on.
     */
    @SuppressLint("MissingPermission")
    public LocationService(Context context, GetLocationListener listener) {
        mGetLocationListener = listener;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            mGetLocationListener.location_Error("GPS provider is not available");
            return;
        }

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            mGetLocationListener.location_Error("GPS provider is disabled");

        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null)
            mGetLocationListener.updateLocation(lastLocation);

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M,
                this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        mGetLocationListener.updateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        mGetLocationListener.location_Error("GPS provider is disabled");
    }
}
