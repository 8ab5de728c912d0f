package com.renrimex.common.tools.assist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks {@link LocationManager} for a location fix and keeps the last one. Each fix is turned into
 * a {@link LocationWrapper} with its city looked up by {@link Geocoder} off the main thread, then
 * kept as the last known location and passed to the registered change listeners.
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";
    private static volatile LocationUtils sInstance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private final List<LocationChangeListener> changeListeners = new ArrayList<>();
    private volatile LocationWrapper lastLocation;

    private LocationUtils(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationUtils.class) {
                if (sInstance == null) {
                    sInstance = new LocationUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Told on the main thread of each new fix.
     */
    public interface LocationChangeListener {
        void onLocationChange(LocationWrapper locationWrapper);
    }

    public void registerLocationChangeListener(LocationChangeListener listener) {
        synchronized (changeListeners) {
            if (listener != null && !changeListeners.contains(listener)) {
                changeListeners.add(listener);
            }
        }
    }

    public void unregisterLocationChangeListener(LocationChangeListener listener) {
        synchronized (changeListeners) {
            changeListeners.remove(listener);
        }
    }

    /**
     * Waits for one fix and then stops listening. {@link #locationWrapper} stays null until the
     * fix has arrived and its city has been looked up; it is set from a worker thread, so it may
     * be polled from any thread.
     */
    public class LocationListenner implements LocationListener {
        public volatile LocationWrapper locationWrapper;

        @Override
        public void onLocationChanged(final Location location) {
            locationManager.removeUpdates(this);
            geocodeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final LocationWrapper wrapper = new LocationWrapper(location, lookUpCity(location));
                    lastLocation = wrapper;
                    locationWrapper = wrapper;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLocationChange(wrapper);
                        }
                    });
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Asks for one fix from the network provider if enabled, else from GPS. May be called from
     * any thread: the updates come on the main looper. Without a location permission or an
     * enabled provider nothing is asked, and the returned listener never gets a location.
     */
    public LocationListenner startLoaction() {
        LocationListenner listener = new LocationListenner();
        if (locationManager == null || !hasLocationPermission()) {
            return listener;
        }
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            return listener;
        }
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "request location failed: " + e);
        }
        return listener;
    }

    /**
     * The last fix this class got; before any, the newest last known location of the system's
     * providers, without a city. Null when there is none or no location permission.
     */
    public LocationWrapper getLastKnowLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (locationManager == null || !hasLocationPermission()) {
            return null;
        }
        Location newest = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "last known location failed: " + e);
        }
        return newest == null ? null : new LocationWrapper(newest, "");
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The city (locality, else sub-admin area) of the location; "" when the geocoder is missing
     * or finds nothing.
     */
    private String lookUpCity(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String city = address.getLocality();
                if (TextUtils.isEmpty(city)) {
                    city = address.getSubAdminArea();
                }
                return city == null ? "" : city;
            }
        } catch (Exception e) {
            Log.e(TAG, "geocode failed: " + e);
        }
        return "";
    }

    private void notifyLocationChange(LocationWrapper wrapper) {
        List<LocationChangeListener> listeners;
        synchronized (changeListeners) {
            listeners = new ArrayList<>(changeListeners);
        }
        for (LocationChangeListener listener : listeners) {
            listener.onLocationChange(wrapper);
        }
    }
}
