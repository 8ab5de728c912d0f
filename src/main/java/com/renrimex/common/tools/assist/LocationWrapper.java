package com.renrimex.common.tools.assist;

import android.location.Location;

/**
 * A location fix as the app uses it: latitude, longitude and, when it could be looked up, the
 * city. Passed to pages as JSON, so the field names are part of what they read.
 */
public class LocationWrapper {
    private double latitude;
    private double longitude;
    private String city;
    private long time;

    public LocationWrapper(Location location, String city) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.time = location.getTime();
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The city name, or "" when it could not be looked up.
     */
    public String getCity() {
        return city == null ? "" : city;
    }

    /** The time of the fix, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }
}
