package com.draralio.sdk.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draralio.sdk.common.entity.LocationInfo;

import java.util.List;

/**
 * Device location from the system's last known fixes. Nothing here starts location updates, and
 * without permission or a fix the result holds 0, 0. Never returns null.
 */
public class LocationUtil {

    private static LocationInfo sLocationInfo;

    /**
     * Reads the newest last-known fix over all enabled providers now.
     */
    public static LocationInfo getLastLocation(Context context) {
        LocationInfo info = new LocationInfo();
        LocationManager lm = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            Location best = null;
            try {
                List<String> providers = lm.getProviders(true);
                for (String provider : providers) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                FSLogcat.w("LocationUtil", "no location permission");
            }
            if (best != null) {
                info.getLocation().setLat(best.getLatitude());
                info.getLocation().setLng(best.getLongitude());
            }
        }
        sLocationInfo = info;
        return info;
    }

    /**
     * The location read last, reading it once when none has been read yet.
     */
    public static LocationInfo getLocationInfo(Context context) {
        if (sLocationInfo == null) {
            return getLastLocation(context);
        }
        return sLocationInfo;
    }
}
